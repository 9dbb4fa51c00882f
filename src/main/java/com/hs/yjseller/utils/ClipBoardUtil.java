/*
 * Puts plain text with no label on the system clipboard, writing an empty string for null content
 * and doing nothing if the clipboard service is unavailable.
 */
package com.hs.yjseller.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * 剪贴板
 */
public class ClipBoardUtil {

    public static void copy(String content, Context context) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cmb != null) {
            cmb.setPrimaryClip(ClipData.newPlainText(null, content == null ? "" : content));
        }
    }
}
