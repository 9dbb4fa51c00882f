/*
 * Requests search suggestions from the "suggest" service through executeRequest. Both methods
 * expect a List of SuggestVo back and differ only in the request body and in how they set up the
 * response handler.
 */
package com.hs.yjseller.httpclient;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.wellatra.library.net.bean.model.HotWordsDetailRequest;
import com.wellatra.library.net.bean.model.SuggestByKeyWordRequest;
import com.wellatra.library.net.bean.model.SuggestVo;

import java.lang.reflect.Type;
import java.util.List;

public class SuggestRestUsage extends BaseV3RestUsage {
	
	public static void getHotWordsDetail(Context context, int taskId, String taskFlag, HotWordsDetailRequest hotWordsDetailRequest, Object target) {
		// The anonymous TypeToken subclass keeps the generic List<SuggestVo> type at runtime so
		// Gson knows the element class.
		Type type = new TypeToken<List<SuggestVo>>() {
		}.getType();
		// The handler has the superclass UI refresh switched off and has the caller's target
		// attached.
		executeRequest(context, "suggest", hotWordsDetailRequest, new GsonSoaHttpResponseHandler<>(taskId, taskFlag, type, false).setIsCallSuperRefreshUI(false).setTargetObj(target));
	}
	
	public static void getSuggestByKeyWord(Context context, int taskId, String taskFlag, SuggestByKeyWordRequest suggestByKeyWordRequest, String key) {
		Type type = new TypeToken<List<SuggestVo>>() {
		}.getType();
		// The handler keeps its default refresh behaviour and has the search key attached as its
		// target object.
		executeRequest(context, "suggest", suggestByKeyWordRequest, new GsonSoaHttpResponseHandler<>(taskId, taskFlag, type, false).setTargetObj(key));
	}

}
