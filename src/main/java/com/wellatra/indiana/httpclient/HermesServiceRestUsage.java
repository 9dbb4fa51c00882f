/*
 * Static entry points for the "hermes" service's share-earnings and sign-in task calls. Each one
 * builds a GsonSoaHttpResponseHandler keyed by the caller's taskId and taskLabel, with the class
 * or type the data node should parse into. It then hands that handler and the request bean to
 * executeRequest under the service name "hermes". Results reach the UI controller that TaskManager
 * holds under taskLabel, because none of these handlers overrides the hooks.
 */
package com.wellatra.indiana.httpclient;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.wellatra.library.net.bean.model.Business.Hermes.BizContainer;
import com.wellatra.library.net.bean.model.GetHomeTaskInfoList;
import com.wellatra.library.net.bean.model.GetShareChannelTaskInfoList;
import com.wellatra.library.net.bean.model.GetTaskShareInfo;
import com.wellatra.library.net.bean.model.Graphic.GraphicStatistic;
import com.wellatra.library.net.bean.model.ShareInfo;
import com.wellatra.library.net.bean.model.ShareResponse;
import com.wellatra.library.net.bean.model.UserSigninTask;
import com.wellatra.library.net.bean.model.Vo.Hermes.HermesIndexVo;
import com.wellatra.library.net.bean.model.Vo.Hermes.SignRecordsVo;
import com.wellatra.library.net.bean.model.Vo.Hermes.SigninDetalVo;
import com.wellatra.library.net.bean.req.GetShareTaskDetails;
import com.wellatra.library.net.bean.req.GetShareTaskReportStatistics;
import com.wellatra.library.net.bean.req.GetUserSigninTaskRecords;

import java.util.List;

public class HermesServiceRestUsage extends BaseV3RestUsage {


    //分享赚收益
    public static void index(Context mContext, int taskId, String taskLabel,
                             GetHomeTaskInfoList mpParameter) {
        // The false argument hides the loading indicator; the refresh callback stays on by
        // default.
        GsonSoaHttpResponseHandler rspHandler = new GsonSoaHttpResponseHandler(taskId, taskLabel, HermesIndexVo.class, false);
        executeRequest(mContext, "hermes", mpParameter, rspHandler);
    }

    //分享赚收益列表
    public static void getSharedProfitList(Context mContext, int taskId, String taskLabel,
                                           GetShareChannelTaskInfoList mpParameter) {
        GsonSoaHttpResponseHandler rspHandler = new GsonSoaHttpResponseHandler(taskId, taskLabel, BizContainer.class, false);
        executeRequest(mContext, "hermes", mpParameter, rspHandler);
    }

    //用户签到任务记录
    public static void getUserSigninTaskRecords(Context mContext, int taskId, String taskLabel,
                                                GetUserSigninTaskRecords mpParameter) {
        GsonSoaHttpResponseHandler rspHandler = new GsonSoaHttpResponseHandler(taskId, taskLabel, SignRecordsVo.class, false);
        executeRequest(mContext, "hermes", mpParameter, rspHandler);
    }


    /**
     * 获取分享任务详情
     */
    public static void getShareTaskDetails(Context mContext, int taskId, String taskLabel, GetShareTaskDetails mpParameter) {
        // Of these calls, only this one shows loading; the response is parsed into SigninDetalVo.
        GsonSoaHttpResponseHandler rspHandler = new GsonSoaHttpResponseHandler(taskId, taskLabel, SigninDetalVo.class, true);
        executeRequest(mContext, "hermes", mpParameter, rspHandler);
    }

    // 接受分享
    public static void acceptTask(Context mContext, int taskId, String taskLabel, GetTaskShareInfo  mpParameter){

        // Accepting a share returns ShareInfo and runs without a loading indicator.
        GsonSoaHttpResponseHandler rspHandler = new GsonSoaHttpResponseHandler(taskId, taskLabel, ShareInfo.class, false);
        executeRequest(mContext, "hermes", mpParameter, rspHandler);
    }

    // 接受分享之后任务返回
    public static void taskResponse(Context mContext, int taskId, String taskLabel, UserSigninTask mpParameter){

        GsonSoaHttpResponseHandler rspHandler = new GsonSoaHttpResponseHandler(taskId, taskLabel, ShareResponse.class, false);
        executeRequest(mContext, "hermes", mpParameter, rspHandler);
    }

    //分享赚收益统计列表
    public static void getShareTaskReportStatistics(Context mContext, int taskId, String taskLabel,
                                                GetShareTaskReportStatistics mpParameter) {
        // The anonymous TypeToken subclass captures List<GraphicStatistic>, so the handler's type
        // branch parses a list. The empty-data shortcut cannot instantiate this parameterized
        // type, so an empty array is still passed to the normal list parse.
        GsonSoaHttpResponseHandler rspHandler = new GsonSoaHttpResponseHandler(taskId, taskLabel,
                new TypeToken<List<GraphicStatistic>>() {
                }.getType(), false);
        executeRequest(mContext, "hermes", mpParameter, rspHandler);
    }


}
