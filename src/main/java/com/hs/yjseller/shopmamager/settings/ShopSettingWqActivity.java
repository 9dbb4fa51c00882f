/*
 * Shows the guarantee-trade screen, with a title, a back button and a line of HTML-styled text
 * whose underlined blue terms open LocalHtmlActivity. onCreate sets the layout, binds the views to
 * this activity's click handling, then fills them in afterView.
 */
package com.hs.yjseller.shopmamager.settings;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.webview.LocalHtmlActivity;
import com.hs.yjseller.webview.Model.BaseModel.LocalWebViewData;

public class ShopSettingWqActivity extends BaseActivity {

    private TextView link_tk, back, title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopsetting_wq_layout);
        findViewById();
        afterView();
    }

    /**
     * findViewById
     */
    private void findViewById() {
        link_tk = (TextView) this.findViewById(R.id.link_tk);
        back = (TextView) this.findViewById(R.id.common_toplayout_left);
        title = (TextView) this.findViewById(R.id.common_toplayout_title);

        link_tk.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    private void afterView() {
        // setCompoundDrawables uses the drawable's existing bounds, so the inherited
        // TOP_LEFT_COMPOUND must already have them set.
        back.setCompoundDrawables(TOP_LEFT_COMPOUND, null, null, null);
        back.setCompoundDrawablePadding(5);
        title.setText(getString(R.string.danbaojiaoyi));
        // The anchor has no href, so Html.fromHtml only styles the text; opening the terms page
        // happens through the view's click listener in link_tk().
        String str = "*担保交易，让您的买家购物更有保障！<a><u><hr><font color='blue'>担保交易服务条款" + "</font></hr></u></a>";
        link_tk.setText(Html.fromHtml(str));
        link_tk.setMovementMethod(LinkMovementMethod.getInstance());
    }


    /**
     * 按钮点击事件
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.common_toplayout_left:
                close();
                break;
            case R.id.link_tk:
                link_tk();
                break;
        }
    }

    private void close() {
        iFinish();
    }

    private void link_tk() {
        Intent it = new Intent(this, LocalHtmlActivity.class);
        // The "type" extra carries the TYPE_GUARANTEE value for LocalHtmlActivity.
        it.putExtra("type", LocalWebViewData.LocalWebViewType.TYPE_GUARANTEE.value);
        startActivity(it);
    }

}
