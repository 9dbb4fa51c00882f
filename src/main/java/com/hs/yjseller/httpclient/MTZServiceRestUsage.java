/*
 * Sends three requests to the same relative path, "mtz/app", through the inherited executeRequest.
 * The path is identical for all three, so the request object type and the response class given to
 * GsonSoaHttpResponseHandler tell them apart. None of the three methods shows a loading indicator;
 * each passes false as the last flag.
 */
package com.hs.yjseller.httpclient;

import android.content.Context;

import com.hs.yjseller.entities.resp.MyQrCodeResp;
import com.hs.yjseller.module.menghead.bean.MembersInfo;
import com.hs.yjseller.module.menghead.bean.MengHeadInfo;
import com.hs.yjseller.module.menghead.req.InfoParam;
import com.hs.yjseller.module.menghead.req.MembersParam;
import com.wellatra.library.net.bean.model.QrcodeParam;

public class MTZServiceRestUsage extends BaseV3RestUsage {


    public static void getQrcode(int taskId, String identification, Context context) {
        // The QR code request is built empty here, so callers pass no parameters.
        QrcodeParam info = new QrcodeParam();
        executeRequest(context, "mtz/app", info,
                new GsonSoaHttpResponseHandler(taskId, identification, MyQrCodeResp.class, false));
    }

    public static void getMembersList(Context context, int taskId, String identification,
                                      MembersParam membersParam) {
        // The members list and the info call send caller-built params and parse into MembersInfo
        // or MengHeadInfo.
        executeRequest(context, "mtz/app", membersParam,
                new GsonSoaHttpResponseHandler(taskId, identification, MembersInfo.class, false));
    }

    public static void getMengHeadInfo(Context context, int taskId, String identification,
                                       InfoParam membersParam) {
        executeRequest(context, "mtz/app", membersParam,
                new GsonSoaHttpResponseHandler(taskId, identification, MengHeadInfo.class, false));
    }
}
