/*
 * Opens the system dialer or SMS composer through implicit intents with the numbers already filled
 * in. The multi-number variant joins its numbers with semicolons into one smsto address and can
 * prefill the message body.
 */
package com.hs.yjseller.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.List;

/**
 * 打电话、发短信
 */
public class PhoneUtil {

    /**
     * 打开拨号界面, 号码已填好
     */
    public static void callPhoneDial(Context context, String phone) {
        if (Util.isEmpty(phone)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.trim()));
        // NEW_TASK lets a context that is not an Activity, such as the application context, start
        // the activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 打开短信界面
     */
    public static void sendSms(Context context, String phone) {
        sendSms(context, phone, null);
    }

    private static void sendSms(Context context, String phones, String content) {
        // A null address becomes an empty smsto address, so the composer opens with no recipient.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + (phones == null ? "" : phones)));
        if (content != null) {
            intent.putExtra("sms_body", content);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 给多个号码发同一条短信
     */
    public static void sendSmsMutilPhone(Context context, List<String> phoneList, String content) {
        StringBuilder phones = new StringBuilder();
        if (phoneList != null) {
            for (String phone : phoneList) {
                if (Util.isEmpty(phone)) {
                    continue;
                }
                // The separator goes only between kept numbers, and entries that Util.isEmpty
                // rejects add nothing, so two kept numbers a and b give a;b with no leading or
                // trailing separator.
                if (phones.length() > 0) {
                    phones.append(";");
                }
                phones.append(phone.trim());
            }
        }
        sendSms(context, phones.toString(), content);
    }
}
