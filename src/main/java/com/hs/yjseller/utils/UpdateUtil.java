/*
 * Acts on a version-check result code given at construction. check compares the code to three
 * constants. The latest code only fires its own callback. Both new-version codes fire their
 * callback and then show a dialog that cannot be cancelled. Any other value, null included, fires
 * the default callback. The dialog's update button opens the download URL in an external viewer
 * and then reports to the must or normal callback. Only the optional-update dialog has a second
 * button, and it reports null. The callback fields are public and must be assigned before check
 * runs.
 */
package com.hs.yjseller.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.hs.yjseller.entities.Model.AppVersion;

/**
 * 版本检查结果的处理. 返回码: 0 已是最新, 200003 有新版本(可不更新), 200004 有新版本(必须更新), 其它走默认.
 * 有新版本时弹框, 点"立即更新"用浏览器打开下载地址.
 */
public class UpdateUtil {

    public static final String CODE_LATEST = "0";
    public static final String CODE_NEW_VERSION = "200003";
    public static final String CODE_MUST_UPDATE = "200004";

    private Activity activity;
    private AppVersion appVersion;
    private String code;

    /**
     * Every callback is optional, and a null field is skipped.
     */
    public iRespCDDef iRespCDDef;
    public IRespCD0 iRespCD0;
    public IRespCD200003 iRespCD200003;
    public IRespCD200004 iRespCD200004;
    public IPosNormal iPosNormal;
    public IPosMust iPosMust;

    public UpdateUtil(Activity activity, AppVersion appVersion, String code) {
        this.activity = activity;
        this.appVersion = appVersion;
        this.code = code;
    }

    public void check() {
        // The constants are on the left so a null code does not throw and falls to the default
        // branch.
        if (CODE_LATEST.equals(code)) {
            if (iRespCD0 != null) {
                iRespCD0.execute0();
            }
        } else if (CODE_NEW_VERSION.equals(code)) {
            if (iRespCD200003 != null) {
                iRespCD200003.execute200003();
            }
            // The callback runs before the dialog is built, so it still runs if the dialog is
            // skipped below.
            showUpdateDialog(false);
        } else if (CODE_MUST_UPDATE.equals(code)) {
            if (iRespCD200004 != null) {
                iRespCD200004.execute200004();
            }
            showUpdateDialog(true);
        } else {
            if (iRespCDDef != null) {
                iRespCDDef.executeDef();
            }
        }
    }

    private void showUpdateDialog(final boolean isMust) {
        // A missing or finishing Activity cannot host the dialog, so nothing is shown and neither
        // button callback can fire.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // A missing AppVersion gives a null URL and the default message.
        final String downloadUrl = appVersion == null ? null : appVersion.getDownload_url();
        String message = appVersion == null ? null : appVersion.getMessage();
        // setCancelable(false) stops the back key and outside touches from closing the dialog. For
        // a forced update, the update button is the only way out.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("发现新版本")
                .setMessage(Util.isEmpty(message) ? "有新版本可以更新" : message)
                .setCancelable(false)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The callback receives the URL even when it is empty and nothing was
                        // opened.
                        openDownload(downloadUrl);
                        if (isMust) {
                            if (iPosMust != null) {
                                iPosMust.exePosMust(downloadUrl);
                            }
                        } else if (iPosNormal != null) {
                            iPosNormal.exePosNormal(downloadUrl);
                        }
                    }
                });
        // A forced update gets no dismiss button.
        if (!isMust) {
            builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (iPosNormal != null) {
                        // null tells the normal callback that the later button was chosen, not the
                        // update.
                        iPosNormal.exePosNormal(null);
                    }
                }
            });
        }
        builder.show();
    }

    private void openDownload(String downloadUrl) {
        // A null or empty URL opens nothing.
        if (Util.isEmpty(downloadUrl)) {
            return;
        }
        try {
            // Failures, such as no installed app able to view the URL, are caught and only logged.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 其它返回码 */
    public interface iRespCDDef {
        void executeDef();
    }

    /** 已是最新版本 */
    public interface IRespCD0 {
        void execute0();
    }

    /** 有新版本, 可不更新 */
    public interface IRespCD200003 {
        void execute200003();
    }

    /** 有新版本, 必须更新 */
    public interface IRespCD200004 {
        void execute200004();
    }

    /** 非强制更新的弹框关闭, path 为下载地址(选了以后再说时为 null) */
    public interface IPosNormal {
        void exePosNormal(String path);
    }

    /** 强制更新: 已打开下载地址 */
    public interface IPosMust {
        void exePosMust(String downloadURI);
    }
}
