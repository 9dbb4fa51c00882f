/*
 * Shows a shop's certification details, passed in as a serialized response object along with the
 * shop name. Callers open it through startActivity, which stores both values as extras under the
 * same keys that onCreate reads back. If the detail object is missing, the screen shows a centered
 * toast and closes. Otherwise it wires the back button and copies each field into its label.
 */
package com.hs.yjseller.shopmamager.index;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.resp.AidShopAuthDetailResp;
import com.hs.yjseller.utils.ToastUtil;

public class ShopAuthDetailActivity extends BaseActivity {
    private TextView titleTxt;
    private String shopName;
    private AidShopAuthDetailResp authDetailResp;
    private TextView companyAddressTxt;
    private TextView shopServiceTelTxt;
    private TextView companyNameTxt;
    private Button backBtn;
    private TextView companyTimeTxt;
    private TextView supplierShopName;
    private TextView qrganizationCodeTxt;
    private TextView auth_time_info;
    private TextView companyRangTxt;
    private TextView companyTypeTxt;

    /**
     * Extra keys shared by startActivity and onCreate; a change to either key must be made in both
     * places.
     */
    private static final String EXTRA_AIDSHOP_AUTH_DETAIL = "AidShopAuthDetail";
    private static final String EXTRA_SHOP_NAME = "shopName";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_auth_detail);
        titleTxt = (TextView) findViewById(R.id.titleTxtView);
        // topTitle, topRight and topLeft are inherited from BaseActivity and are bound here so
        // that it can use them.
        topTitle = (TextView) findViewById(R.id.common_toplayout_title);
        topRight = (TextView) findViewById(R.id.common_toplayout_right);
        topLeft = (TextView) findViewById(R.id.common_toplayout_left);

        companyAddressTxt = (TextView) findViewById(R.id.companyAddressTxt);
        shopServiceTelTxt = (TextView) findViewById(R.id.shopServiceTelTxt);
        companyNameTxt = (TextView) findViewById(R.id.companyNameTxt);
        companyTimeTxt = (TextView) findViewById(R.id.companyTimeTxt);
        supplierShopName = (TextView) findViewById(R.id.supplierShopName);
        qrganizationCodeTxt = (TextView) findViewById(R.id.qrganizationCodeTxt);
        auth_time_info = (TextView) findViewById(R.id.auth_time_info);
        companyRangTxt = (TextView) findViewById(R.id.companyRangTxt);
        companyTypeTxt = (TextView) findViewById(R.id.companyTypeTxt);
        Intent intent = this.getIntent();
        // The cast requires the caller to have put an AidShopAuthDetailResp, which is what
        // startActivity does.
        authDetailResp = (AidShopAuthDetailResp)intent.getSerializableExtra(EXTRA_AIDSHOP_AUTH_DETAIL);
        shopName = intent.getStringExtra(EXTRA_SHOP_NAME);
        
        titleTxt.setText("萌店认证详情");
        // The detail is checked only after the title is set, but before the back button is wired
        // and before setData reads it.
        if(authDetailResp==null){
            ToastUtil.showCenter(this, "数据异常");
            finish();
            // The return is required, because finish() does not stop onCreate and setData would
            // otherwise dereference the null detail.
            return;
        }
        
        backBtn = (Button) findViewById(R.id.backBtn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShopAuthDetailActivity.this.finish();
            }
        });
        setData();
        
    }
    
    private void setData(){
        companyNameTxt.setText(authDetailResp.getCompany_name());
        qrganizationCodeTxt.setText(authDetailResp.getQrganization_code());
        companyRangTxt.setText(authDetailResp.getCompany_rang());
        companyTypeTxt.setText(authDetailResp.getCompany_type());
        companyTimeTxt.setText(authDetailResp.getCompany_time());
        companyAddressTxt.setText(authDetailResp.getCompany_address());
        shopServiceTelTxt.setText(authDetailResp.getShop_service_tel());
        // The shop name travels as its own extra rather than inside the detail object; if it is
        // null, TextView shows empty text.
        supplierShopName.setText(shopName);
    }
    
    
    /**
     * The detail object is put as a Serializable extra and read back with getSerializableExtra.
     */
    public static void startActivity(Context context,String shopName, AidShopAuthDetailResp authDetailResp){
        Intent intent = new Intent(context,ShopAuthDetailActivity.class);
        intent.putExtra(EXTRA_AIDSHOP_AUTH_DETAIL,authDetailResp);
        intent.putExtra(EXTRA_SHOP_NAME,shopName);
        context.startActivity(intent);
    }
}
