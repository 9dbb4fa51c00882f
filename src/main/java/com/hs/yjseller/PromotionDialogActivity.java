/*
 * Shows a title and an HTML body passed as extras, and closes on the close icon or the Back key.
 * The title goes through Html.fromHtml into a TextView, and the body is loaded into an
 * MdAppWebView. A missing or empty extra is shown as an empty string.
 */
package com.hs.yjseller;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.webview.View.MdAppWebView;

public class PromotionDialogActivity extends BaseActivity {

    /**
     * The "title" and "content" extra keys here must match the ones onCreate reads.
     */
    public static void startActivity(Context context, String title, String content) {
        Intent it = new Intent(context, PromotionDialogActivity.class);
        it.putExtra("title", title);
        it.putExtra("content", content);
        context.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion_dialog);
        String title = getIntent().getStringExtra("title");
        String content = getIntent().getStringExtra("content");
        // Null or empty extras become "", so Html.fromHtml and the web view always get a non-null
        // string.
        if (Util.isEmpty(title)) {
            title = "";
        }
        if (Util.isEmpty(content)) {
            content = "";
        }

        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(Html.fromHtml(title));

        MdAppWebView webView = (MdAppWebView) findViewById(R.id.webView);

        String summary = content;
        // The content is loaded as-is with a UTF-8 encoding and no base URL.
        webView.loadDataWithBaseURL(null, summary, "text/html", "UTF-8", null);

        ImageView iv_close = (ImageView) findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    private void back() {
        finish();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the Back key's ACTION_DOWN is consumed, closing the screen through back(); every
        // other event, including Back's key-up, goes to the default dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    back();
                    return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
