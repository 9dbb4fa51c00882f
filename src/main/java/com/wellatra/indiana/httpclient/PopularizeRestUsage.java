/*
 * Two parameterless calls, each sending an empty BaseEntities through executeRequest.
 * GsonHttpResponseHandler parses the activity-code reply into PopGetActivityResp and the team-size
 * reply into MasterNum, reporting under taskId and identification.
 */
package com.wellatra.indiana.httpclient;

import android.content.Context;

import com.wellatra.indiana.entities.BaseEntities;
import com.hs.yjseller.entities.MasterNum;
import com.wellatra.indiana.entities.resp.PopGetActivityResp;

public class PopularizeRestUsage extends BaseV2RestUsage {
	/** 领取推广活动码地址 **/
	private static final String POP_RECEIVE_RELATIVE_URL = "/coupon/getactivityforapp";
	/** 推广组队人数地址 **/
	private static final String POP_MASTER_NUMBER_URL = "/popularize/getmasternumber";
	
	public static void getActivity(final int taskId,final String identification,final Context context){
		BaseEntities objE = new BaseEntities();
		executeRequest(context, POP_RECEIVE_RELATIVE_URL, objE, new GsonHttpResponseHandler(taskId,identification,PopGetActivityResp.class,false));
	}
	
	public static void getMasterNumber(final int taskId,final String identification,final Context context){
		BaseEntities objE = new BaseEntities();
		executeRequest(context, POP_MASTER_NUMBER_URL, objE, new GsonHttpResponseHandler(taskId,identification,MasterNum.class,false));
	}
}
