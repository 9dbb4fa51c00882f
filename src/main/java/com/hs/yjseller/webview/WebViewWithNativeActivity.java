/*
 * Shows a web page with a native panel beneath it for switching the shop's sale-rights setting on
 * or off. The setting arrives as a SaleRightsInfo extra. The checkbox gates enabling, the
 * agreement link opens in a plain web view with its menu and share buttons hidden, and the button
 * sends a shop edit whose successful reply closes the screen.
 */
package com.hs.yjseller.webview;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.Model.SaleRightsInfo;
import com.hs.yjseller.entities.Shop;
import com.hs.yjseller.httpclient.ShopRestUsage;
import com.hs.yjseller.utils.D;
import com.hs.yjseller.utils.Util;

import java.util.Locale;

public class WebViewWithNativeActivity extends BaseWebViewActivity {
    /**
     * Request id passed to ShopRestUsage.edit and matched again in refreshUI.
     */
    private final int REQ_ID_SHOP_EDIT = 1000;

    private SaleRightsInfo saleRightsInfo = null;
    private ImageView iv_checkbox = null;
    private TextView tv_agreement = null;
	private Button btn = null;

    @Override
    public void afterInitSetting() {
        super.afterInitSetting();
        // Without this extra the panel has nothing to show, so the screen closes at once.
        saleRightsInfo = (SaleRightsInfo) getIntent().getSerializableExtra("saleRightsInfo");

        if (saleRightsInfo != null) {
            initSaleRightsInfoLayouts();
        }else{
            finish();
        }
    }

    private void initSaleRightsInfoLayouts() {
        // The web view shrinks to its content with a 20dp top gap. The container is detached from
        // the parent bottom and placed under the web view, so the panel follows the page text.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getWebview().getLayoutParams();
        params.setMargins(0, Util.dpToPx(getResources(), 20), 0, 0);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWebview().setLayoutParams(params);

        RelativeLayout rl = getLayoutContainer();

        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) rl.getLayoutParams();
        params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
        params1.addRule(RelativeLayout.BELOW, getWebview().getId());
        params1.setMargins(0, Util.dpToPx(getResources(), 20), 0, Util.dpToPx(getResources(), 20));

        View v = LayoutInflater.from(this).inflate(R.layout.sale_rights_layout, null);
        rl.addView(v);

        LinearLayout layout = (LinearLayout) v.findViewById(R.id.layout);

        iv_checkbox = (ImageView) v.findViewById(R.id.iv_checkbox);
        iv_checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkboxClick();
            }
        });

        tv_agreement = (TextView) v.findViewById(R.id.tv_agreement);
        tv_agreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(WebViewWithNativeActivity.this, BaseWebViewActivity.class);
                it.putExtra("url", saleRightsInfo.getAgreement_url());
                it.putExtra("isHiddenMoreMenu", true);
                it.putExtra("isHiddenShareBtn", true);
                startActivity(it);
            }
        });

        btn = (Button) v.findViewById(R.id.btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (saleRightsInfo.isRights_status()) {
                    // Turning the feature off asks first, with the default rights days filled into
                    // the tip. Only the positive button sends the edit.
                    D.show(WebViewWithNativeActivity.this, "", String.format(Locale.getDefault(), getResources().getString(R.string.sale_rights_tips), saleRightsInfo.getDefault_rights_days()),
                            getResources().getString(R.string.cancel),
                            getResources().getString(R.string.ok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        shopEditRightsInfo(false);
                                    }
                                }
                            });
                } else {
                    // Enabling needs the checkbox's Boolean tag to be true, which means the
                    // agreement is accepted. The tag is first set to true in the off branch below.
                    if ((boolean) iv_checkbox.getTag()) {
                        shopEditRightsInfo(true);
                    }
                }
            }
        });


        // When the feature is on, the checkbox layout is hidden and the button offers to turn it
        // off. Otherwise the checkbox starts checked and the button is orange.
        if (saleRightsInfo.isRights_status()) {
            layout.setVisibility(View.GONE);
            btn.setText("关闭此功能");
            btn.setBackgroundResource(R.drawable.common_button_background_grey_pressed);
        } else {
            layout.setVisibility(View.VISIBLE);
            iv_checkbox.setTag(true);
            btn.setText("开通");
            btn.setBackgroundResource(R.drawable.common_button_background_orange);
        }
    }

    /**
     * Flips the Boolean tag and restyles to match: unchecking greys the button and agreement text,
     * and checking turns both orange. The button stays clickable either way and reads the tag
     * itself.
     */
    private void checkboxClick() {
        boolean isChecked = (boolean) iv_checkbox.getTag();
        if (isChecked) {
            btn.setBackgroundResource(R.drawable.common_button_background_grey_pressed);
            tv_agreement.setTextColor(getResources().getColor(R.color.grey30));
            iv_checkbox.setImageResource(R.drawable.btn_uncheck);
            iv_checkbox.setTag(false);
        } else {
            btn.setBackgroundResource(R.drawable.common_button_background_orange);
            tv_agreement.setTextColor(getResources().getColor(R.color.common_orange));
            iv_checkbox.setImageResource(R.drawable.btn_checked);
            iv_checkbox.setTag(true);
        }
    }

    /**
     * A new Shop carries only the app's current sale-rights info, with its status set to the
     * requested value. The reply arrives in refreshUI under REQ_ID_SHOP_EDIT.
     */
    private void shopEditRightsInfo(boolean status) {
		Shop shop = new Shop();
        shop.setSale_rights_info(VkerApplication.getInstance().getShop().getSale_rights_info());
		shop.getSale_rights_info().setRights_status(status);
        ShopRestUsage.edit(REQ_ID_SHOP_EDIT, getIdentification(), this, shop);
    }

    @Override
    public void refreshUI(int what, MSG msg) {
        switch (what) {

            case REQ_ID_SHOP_EDIT:
                // Success closes the screen and failure leaves it open. The base class still
                // receives every reply below.
                if (msg.getIsSuccess()) {
                    finish();
                }
                break;

        }
        super.refreshUI(what, msg);
    }
}
