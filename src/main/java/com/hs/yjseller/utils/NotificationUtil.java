/*
 * Posts system notifications through NotificationManager. The main notify builds a notification
 * whose tap launches NotificationTransferActivity with the given GlobalPageSegue, choosing sound
 * and vibration from SettingSimpleDB settings and shop flags. Each such notification gets a new id
 * from a static counter, so they stack rather than replace each other until cancelAll resets the
 * counter. The auto-cancel helpers post under a fixed id and cancel it at once.
 */
package com.hs.yjseller.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.database.SettingSimpleDB;
import com.hs.yjseller.entities.EaseMessageObject;
import com.hs.yjseller.webview.Model.Segue.GlobalPageSegue;

public class NotificationUtil {
    private static final int DEFAULT_NOTIFICATION_ID=5000;
    /**
     * Static and unsynchronized, so the sequence is shared by every caller in the process and
     * restarts after cancelAll or a process restart.
     */
    private static int notificationId=DEFAULT_NOTIFICATION_ID;
    private static int getNewNotificationId(){
        // Pre-increment: the first id handed out after start or cancelAll is 5001, then 5002, and
        // so on.
        return ++notificationId;
    }
    public static void notifyTipAutoCancel(Context context, String content, boolean isOk) {
        if (isOk) {
            notifyAutoCancel(context, R.drawable.ok_icon, content);
        } else {
            notifyAutoCancel(context, R.drawable.wrong_icon, content);
        }
    }

    /**
     * Posts under fixed id 1 and cancels that id straight away, so no entry is left in the shade
     * and each call reuses the same slot.
     */
    public static void notifyAutoCancel(Context context,int resIconId,String content)
    {
        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification=new NotificationCompat.Builder(context).setSmallIcon(resIconId).setTicker(content).build();
        mNotificationManager.notify(1, notification);
        mNotificationManager.cancel(1);
    }
    /**
     * 从对方发过来的消息
     */
    public static void notify(Context context,EaseMessageObject easeMessageObject,boolean isMsgNotDis) {
        // For type "11", the text is passed through SmileUtils.replaceAtTxt before posting; either
        // way it goes out as msg_type 6 with isIM true and no segue.
        String content = easeMessageObject.getTipMessageByType(true);

        if("11".equals(easeMessageObject.getType())) {
            content = SmileUtils.replaceAtTxt(content);
        }
        notify(context, 6, content, true, isMsgNotDis,null);
    }

    public static void notify(Context context, int msg_type, String message_text, boolean isIM,boolean isMsgNotDis,GlobalPageSegue segue) {
        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder notificationBuilder;

        boolean isSoundOpening = false;
        String title = context.getResources().getString(R.string.xinxiaoxitongzhi);
        String content = "";
        // msg_type picks which per-category setting enables sound; any value outside 1 to 6 leaves
        // sound off.
        switch (msg_type)
        {
            case 1:
                content = context.getResources().getString(R.string.notification_order);
                isSoundOpening = SettingSimpleDB.getBoolean(context, "SETTING_NOTIFY_MESSAGE_ORDER");
                break;
            case 2:
                content = context.getResources().getString(R.string.notification_goods);
                isSoundOpening = SettingSimpleDB.getBoolean(context, "SETTING_NOTIFY_MESSAGE_GOODS");
                break;
            case 3:
                content = context.getResources().getString(R.string.notification_cash);
                isSoundOpening = SettingSimpleDB.getBoolean(context, "SETTING_NOTIFY_MESSAGE_TX");
                break;
            case 4:
                content = context.getResources().getString(R.string.notification_vshop);
                isSoundOpening = SettingSimpleDB.getBoolean(context, "SETTING_NOTIFY_MESSAGE_YJ");
                break;
            case 5:
                content = context.getResources().getString(R.string.notification_college);
                isSoundOpening = SettingSimpleDB.getBoolean(context, "SETTING_NOTIFY_MESSAGE_WXY");
                break;
            case 6:
                isSoundOpening = SettingSimpleDB.getBoolean(context,"SETTING_NOTIFY_MESSAGE_IM");
                break;
        }

        // The stored sound choice maps to one of three raw resources; an unmatched value keeps
        // R.raw.type_1.
        int sound_type = SettingSimpleDB.getInt(context, "SETTING_NOTIFY_MESSAGE_SOUND_TYPE");
        int sound_res = R.raw.type_1;
        switch(sound_type)
        {
            case SettingSimpleDB.SETTING_NOTIFY_MESSAGE_SOUND_DIDI:
                sound_res = R.raw.type_1;
                break;
            case SettingSimpleDB.SETTING_NOTIFY_MESSAGE_SOUND_CLASSIC:
                sound_res = R.raw.type_2;
                break;
            case SettingSimpleDB.SETTING_NOTIFY_MESSAGE_SOUND_SANQUAN:
                sound_res = R.raw.type_3;
                break;
        }

        /**For a custom sound */
        Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + sound_res);
        // Standard Android vibration pattern: wait 0 ms, vibrate 100 ms, pause 200 ms, vibrate 300
        // ms.
        long[] ls=new long[]{0,100,200,300};
        // PendingIntents that differ only in extras are treated as the same intent, so a distinct
        // request code per call stops FLAG_UPDATE_CURRENT from overwriting the segue of an earlier
        // notification.
        int requestID = (int) System.currentTimeMillis();

        Intent notificationIntent = new Intent(context, NotificationTransferActivity.class);

        notificationIntent.putExtra(NotificationTransferActivity.GLOBAL_SEGUE, segue);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        PendingIntent contentIntent = PendingIntent.getActivity(
                context, requestID, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // When the shop hides message details, IM text is replaced with a fixed generic message in
        // both the ticker and the body.
        if(isIM&&!VkerApplication.getInstance().getShop().isShowDetailInNotice()){
            message_text = "收到一条新消息";
        }
        notificationBuilder = new NotificationCompat.Builder(
                context)
                .setSmallIcon(R.drawable.xx_icon2)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.app_logo))
                .setTicker(message_text)
                .setContentText(message_text)
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .setContentTitle(context.getResources().getString(R.string.v_dian_message));
        // Sound and vibration are set only when the caller did not request silence and the shop's
        // anti-harassment flag is off; otherwise the notification posts silently.
        if(!isMsgNotDis&&!VkerApplication.getInstance().getShop().isAntiHarassment()) {
            notificationBuilder.setSound(isSoundOpening ? uri : null)
                    .setVibrate(SettingSimpleDB.getBoolean(context, "SETTING_NOTIFY_VIBRATION") ? ls : null);
        }
        Notification notification = notificationBuilder.build();

        mNotificationManager.notify(getNewNotificationId(), notification);
    }

    /**
     * Non-IM path: the text is shown as given, and sound and vibration follow the settings.
     */
    public static void notify(Context context, int msg_type, final String message_text,GlobalPageSegue segue) {
        notify(context, msg_type, message_text,false,false,segue);
    }

    public static void cancelAll(Context context) {
        // Resetting the counter lets new notifications reuse ids from 5001 once all existing ones
        // are gone.
        notificationId=DEFAULT_NOTIFICATION_ID;
        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancelAll();
    }

    public static void notifyLoadingAutoCancel(Context context, String content) {
        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // FLAG_NO_CREATE returns an existing matching PendingIntent or null and never creates one,
        // so the content intent may be null.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                new Intent(), PendingIntent.FLAG_NO_CREATE);

        Notification notification = new NotificationCompat.Builder(context).setSmallIcon(R.anim.notification_loading).setTicker(content).setContentIntent(pendingIntent).build();
        // Posts under fixed id 0 and cancels it straight away, keeping this separate from the id 1
        // slot used by notifyAutoCancel.
        mNotificationManager.notify(0, notification);
        mNotificationManager.cancel(0);
    }

}
