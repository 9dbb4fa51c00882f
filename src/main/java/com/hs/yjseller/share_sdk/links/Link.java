/*
 * A custom share platform that copies: share() takes the text from the parameters, or the URL when
 * the text is null or empty. It puts that value on the clipboard and shows a short toast.
 */
package com.hs.yjseller.share_sdk.links;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

import cn.sharesdk.framework.CustomPlatform;
import cn.sharesdk.framework.Platform;

/**
 * "Copy link" share: puts the share text (which carries the link) on the clipboard.
 */
public class Link extends CustomPlatform {
    public static final String NAME = Link.class.getSimpleName();
    /**
     * Kept for share(), which needs a context for the clipboard and the toast.
     */
    private Context mContext = null;

    public Link(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int getSortId() {
        return 40;
    }

    @Override
    protected boolean checkAuthorize(int i, Object o) {
        return false;
    }

    @Override
    public void share(Platform.ShareParams shareParams) {
        // The text is tried first, so a share with both text and URL copies the text.
        String text = shareParams.getText();
        if (text == null || text.length() == 0) {
            text = shareParams.getUrl();
        }
        clioboar(mContext, text);
        Toast.makeText(mContext, "已复制", Toast.LENGTH_SHORT).show();
    }

    /**
     * Static so other code can copy with any context; the clip is labelled "link".
     */
    public static void clioboar(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("link", text));
    }
}
