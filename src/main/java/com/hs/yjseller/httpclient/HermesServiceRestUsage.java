/*
 * Static entry points for the hermes service. Each one sends its request bean through
 * executeRequest under the name "hermes" and attaches a GsonSoaHttpResponseHandler. That handler
 * parses the responseVo field and reports to the UI controller registered under identification,
 * tagged with taskId. Each call takes the caller's context, taskId and identification unchanged.
 */
package com.hs.yjseller.httpclient;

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

    public static void index(Context context, int taskId, String identification, GetHomeTaskInfoList req) {
        // The last argument is isShowLoading. It is false here, as in every call in this class
        // except getShareTaskDetails.
        executeRequest(context, "hermes", req, new GsonSoaHttpResponseHandler<>(taskId, identification, HermesIndexVo.class, false));
    }

    /**
     * 获取收益列表
     *
     * @param context
     * @param taskId
     * @param identification
     * @param req
     */
    public static void getSharedProfitList(Context context, int taskId, String identification, GetShareChannelTaskInfoList req) {
        executeRequest(context, "hermes", req, new GsonSoaHttpResponseHandler<>(taskId, identification, BizContainer.class, false));
    }

    /**
     * 签到记录获取
     *
     * @param context
     * @param taskId
     * @param identification
     * @param req
     */
    public static void getUserSigninTaskRecords(Context context, int taskId, String identification, GetUserSigninTaskRecords req) {
        executeRequest(context, "hermes", req, new GsonSoaHttpResponseHandler<>(taskId, identification, SignRecordsVo.class, false));
    }

    /**
     * 获取分享任务详情
     *
     * @param context
     * @param taskId
     * @param identification
     * @param req
     */
    public static void getShareTaskDetails(Context context, int taskId, String identification, GetShareTaskDetails req) {
        // This is the only call here that shows the loading indicator while the request runs.
        executeRequest(context, "hermes", req, new GsonSoaHttpResponseHandler<>(taskId, identification, SigninDetalVo.class, true));
    }

    /**
     * 接受任务，获取任务分享信息
     *
     * @param context
     * @param taskId
     * @param identification
     * @param req
     */
    public static void acceptTask(Context context, int taskId, String identification, GetTaskShareInfo req) {
        executeRequest(context, "hermes", req, new GsonSoaHttpResponseHandler<>(taskId, identification, ShareInfo.class, false));
    }

    /**
     * 任务回调
     *
     * @param context
     * @param taskId
     * @param identification
     * @param req
     */
    public static void taskResponse(Context context, int taskId, String identification, UserSigninTask req) {
        executeRequest(context, "hermes", req, new GsonSoaHttpResponseHandler<>(taskId, identification, ShareResponse.class, false));
    }

    /**
     * 获取分享报表统计
     *
     * @param context
     * @param taskId
     * @param identification
     * @param req
     */
    public static void getShareTaskReportStatistics(Context context, int taskId, String identification, GetShareTaskReportStatistics req) {
        // The anonymous TypeToken captures List<GraphicStatistic> as a Type, so JsonUtil parses a
        // list. An empty payload yields an empty ArrayList, because that type is not a plain
        // Class.
        executeRequest(context, "hermes", req, new GsonSoaHttpResponseHandler<>(taskId, identification, new TypeToken<List<GraphicStatistic>>() {
        }.getType(), false));
    }

}
