/*
 * Shows the given platforms as an item list in an AlertDialog and reports the choice. Each
 * platform name is turned into a label from ShareMappingConstants, then from the app's own
 * platform names, else left as it is. Picking an item closes the dialog, calls the
 * OnPlatformPickedListener and reports success to ShareUtil; cancelling reports failure.
 */
package com.wellatra.indiana.share_sdk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import cn.sharesdk.framework.Platform;

import com.wellatra.indiana.share_sdk.multiImage.MultiPicture;
import com.wellatra.indiana.share_sdk.qrcode.GreenQRCode;
import com.hs.yjseller.share_sdk.ShareMappingConstants;
import com.wellatra.indiana.share_sdk.sendToFriend.SendToFriend;
import com.wellatra.indiana.utils.ShareUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The share panel: a list of the platforms to pick from. Not a registered Activity; it shows as a
 * dialog over the calling screen. Picking a platform either hands it to the IndirectListener or
 * shares to it; closing the panel counts as cancel.
 */
public class PlatformListFakeActivity {

    public interface IndirectListener {
        void onClick(List<Platform> checkPlatform);
    }

    public interface OnPlatformPickedListener {
        void onPlatformPicked(Platform platform);
    }

    private final List<Platform> platforms;
    private CharSequence title = null;

    public PlatformListFakeActivity(List<Platform> platforms) {
        this.platforms = platforms;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public void show(Context context, final OnPlatformPickedListener listener) {
        // Labels share their index with platforms, so the clicked index maps straight back to its
        // platform.
        String[] labels = new String[platforms.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = getLabel(platforms.get(i).getName());
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (title != null) {
            builder.setTitle(title);
        }
        builder.setItems(labels, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog closes before the listener runs, so whatever the listener opens is
                // not left under it.
                dialog.dismiss();
                listener.onPlatformPicked(platforms.get(which));
                // Success is reported once the pick is handed on, whatever the share itself does.
                ShareUtil.onResult(true);
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Fires on back or a touch outside, not on an item click, so each showing reports
                // at most one result.
                ShareUtil.onResult(false);
            }
        });
        builder.show();
    }

    private static String getLabel(String platformName) {
        for (String[] row : ShareMappingConstants.ShareNameArray) {
            // Column 2 of each row is compared with the platform name and column 1 is returned as
            // its label.
            if (row[2].equals(platformName)) {
                return row[1];
            }
        }
        if (MultiPicture.NAME.equals(platformName)) {
            return "多图分享";
        } else if (GreenQRCode.NAME.equals(platformName)) {
            return "二维码";
        } else if (SendToFriend.NAME.equals(platformName)) {
            return "发送给好友";
        }
        // A name with no mapping is shown as it is.
        return platformName;
    }
}
