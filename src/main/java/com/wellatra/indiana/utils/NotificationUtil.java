/*
 * Posts status-bar notifications for the app. The tip and loading helpers post a ticker-only
 * notification under a fixed id and cancel it at once. The message path builds a full
 * notification: its sound depends on per-type settings read from SettingSimpleDB, and tapping it
 * opens NotificationTransferActivity with an optional GlobalPageSegue. Message notifications take
 * ids from a static counter, so each stays as its own entry until cancelAll clears them and
 * restarts the counter.
 */
package com.wellatra.indiana.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.wellatra.indiana.application.IndApplication;
import com.wellatra.indiana.database.SettingSimpleDB;
import com.wellatra.indiana.entities.EaseMessageObject;
import com.wellatra.indiana.library.R;
import com.hs.yjseller.webview.Model.Segue.GlobalPageSegue;

/**
 * <p/>
 * 用来发送消息通知的Util
 */
public class NotificationUtil {
    /**
     * Base for message notification ids. The counter is incremented before use, so the first id
     * handed out is 5001, and ids 0 and 1, used by the auto-cancel helpers, are never produced
     * here.
     */
    private static final int DEFAULT_NOTIFICATION_ID = 5000;
    /**
     * Shared by all calls; it only grows between calls to cancelAll, which sets it back to the
     * base.
     */
    private static int notificationId = DEFAULT_NOTIFICATION_ID;

    /**
     * Increments before returning, so successive calls after a reset yield 5001, 5002, 5003.
     */
    private static int getNewNotificationId() {
        notificationId++;
        return notificationId;
    }

    /**
     * Chooses the ok or the wrong icon from isOk and shows content as a short-lived tip.
     */
    public static void notifyTipAutoCancel(Context context, String content, boolean isOk) {
        if (isOk) {
            notifyAutoCancel(context, R.drawable.ok_icon, content);
        } else {
            notifyAutoCancel(context, R.drawable.wrong_icon, content);
        }
    }

    /**
     * 显示Tip不需要设置PendingIntent
     *
     * @param context
     * @param resIconId
     * @param content
     */
    public static void notifyAutoCancel(Context context, int resIconId, String content) {
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new NotificationCompat.Builder(context)
                .setSmallIcon(resIconId)
                .setTicker(content)
                .build();
        // Posting and then at once cancelling the same id 1 means the tip does not remain in the
        // notification list; every tip reuses id 1.
        mNotificationManager.notify(1, notification);
        mNotificationManager.cancel(1);
    }

    /**
     * 直接用EaseMessageObject通知
     *
     * @param context
     * @param easeMessageObject
     */
    public static void notify(Context context, EaseMessageObject easeMessageObject, boolean isMsgNotDis) {
        // Type "11" text is passed through SmileUtils.replaceAtTxt before display; other types use
        // the tip text as returned.
        String tipMessage = easeMessageObject.getTipMessageByType(true);
        if ("11".equals(easeMessageObject.getType())) {
            tipMessage = SmileUtils.replaceAtTxt(tipMessage);
        }
        // Routed as msg_type 6, which selects the IM sound setting, with isIM true so the
        // detail-hiding rule below applies; no segue is passed.
        notify(context, 6, tipMessage, true, isMsgNotDis, null);
    }

    /**
     * 消息源 IM 不能处理，就不用传segue
     *
     * @param context
     * @param msg_type
     * @param message_text
     */
    public static void notify(Context context, int msg_type, String message_text, boolean isIM, boolean isMsgNotDis, GlobalPageSegue segue) {
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        context.getResources().getString(R.string.xinxiaoxitongzhi);
        // A type switched off in the message settings is still posted, but without its sound.
        boolean isSoundOpening = true;
        // Each known msg_type reads its own settings key; an unknown type keeps the sound on.
        switch (msg_type) {
            case 1: {
                context.getResources().getString(R.string.notification_order);
                isSoundOpening = SettingSimpleDB.getBoolean(context, "SETTING_NOTIFY_MESSAGE_ORDER");
                break;
            }
            case 2: {
                context.getResources().getString(R.string.notification_goods);
                isSoundOpening = SettingSimpleDB.getBoolean(context, "SETTING_NOTIFY_MESSAGE_GOODS");
                break;
            }
            case 3: {
                context.getResources().getString(R.string.notification_cash);
                isSoundOpening = SettingSimpleDB.getBoolean(context, "SETTING_NOTIFY_MESSAGE_TX");
                break;
            }
            case 4: {
                context.getResources().getString(R.string.notification_vshop);
                isSoundOpening = SettingSimpleDB.getBoolean(context, "SETTING_NOTIFY_MESSAGE_YJ");
                break;
            }
            case 5: {
                context.getResources().getString(R.string.notification_college);
                isSoundOpening = SettingSimpleDB.getBoolean(context, "SETTING_NOTIFY_MESSAGE_WXY");
                break;
            }
            case 6: {
                isSoundOpening = SettingSimpleDB.getBoolean(context, "SETTING_NOTIFY_MESSAGE_IM");
                break;
            }
            default:
                break;
        }
        // A stored sound choice of 1 to 3 selects that raw resource; any other value falls back to
        // type_1.
        int sound_type = SettingSimpleDB.getInt(context, "SETTING_NOTIFY_MESSAGE_SOUND_TYPE");
        int sound_res = R.raw.type_1;
        switch (sound_type) {
            case 1:
                sound_res = R.raw.type_1;
                break;
            case 2:
                sound_res = R.raw.type_2;
                break;
            case 3:
                sound_res = R.raw.type_3;
                break;
            default:
                break;
        }
        // Builds an android.resource URI from the package name and resource id so the notification
        // plays a bundled sound.
        Uri sound_uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + sound_res);
        // Vibration pattern in milliseconds: no delay, vibrate 100, pause 200, vibrate 300.
        long vibrate[] = new long[]{0, 100, 200, 300};

        // A time-based request code keeps each PendingIntent distinct. With a shared code,
        // FLAG_UPDATE_CURRENT would overwrite the segue extra of earlier notifications whose
        // Intent matches this one.
        int requestID = (int) System.currentTimeMillis();
        //利用pendingIntent是让通知启动activity
        Intent notificationIntent = new Intent(context, NotificationTransferActivity.class);
        notificationIntent.putExtra("globalSegue", segue);
        // CLEAR_TOP with SINGLE_TOP reuses an existing NotificationTransferActivity at the top of
        // the task instead of stacking a new one.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(context, requestID, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        //是否显示私密消息
        if (isIM && !IndApplication.getInstance().getShop().isShowDetailInNotice()) {
            // For IM messages, when the shop hides details in notices, a fixed generic text
            // replaces the message for both the ticker and the content text.
            message_text = "收到一条新消息";
        }
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.icon_app_notify)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_ind_big_notify))
                .setTicker(message_text)
                .setContentText(message_text)
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .setContentTitle(context.getResources().getString(R.string.v_dian_message));
        // The sound is dropped when the type's setting is off; vibration is set in every case.
        notificationBuilder.setSound(isSoundOpening ? sound_uri : null)
                .setVibrate(vibrate);
        Notification notification = notificationBuilder.build();
        // A fresh id per message keeps earlier notifications visible instead of replacing them.
        mNotificationManager.notify(getNewNotificationId(), notification);
    }

    public static void notify(Context context, int msg_type, String message_text, GlobalPageSegue segue) {
        notify(context, msg_type, message_text, false, false, segue);
    }


    public static void cancelAll(Context context) {
        // Resets the id counter together with clearing this app's notifications, so numbering
        // restarts at 5001.
        notificationId = DEFAULT_NOTIFICATION_ID;
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancelAll();
    }

    public static void notifyLoadingAutoCancel(Context context, String content) {
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // FLAG_NO_CREATE only looks up an existing matching PendingIntent and returns null when
        // there is none; it never creates one.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, new Intent(), PendingIntent.FLAG_NO_CREATE);
        Notification notification = new NotificationCompat.Builder(context)
                .setSmallIcon(R.anim.notification_loading)
                .setTicker(content)
                .setContentIntent(pendingIntent)
                .build();
        // Like the tip helper, it is posted under id 0 and cancelled immediately, so it does not
        // remain in the list.
        mNotificationManager.notify(0, notification);
        mNotificationManager.cancel(0);
    }
}
