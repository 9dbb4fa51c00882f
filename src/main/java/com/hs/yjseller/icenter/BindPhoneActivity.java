/*
 * Shows the account's bound mobile number and starts the flow to change it. onCreate sets up the
 * title bar with a back button that finishes the screen, then fills the number and wires the
 * change button. That button packs the user's wid and current mobile into an EditMobile and hands
 * it to ValidPhoneHolderActivity.
 */
package com.hs.yjseller.icenter;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.Model.account.EditMobile;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.utils.Util;

public class BindPhoneActivity extends BaseActivity {
    private TextView tv_phone=null;
    private Button btn_change=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone_layout);
        initTitlebar();
        initView();
    }
    private void initTitlebar() {
        TextView title = (TextView) findViewById(R.id.titleTxtView);
        title.setText(R.string.bangdingshoujihao);

        Button backBtn = (Button) findViewById(R.id.backBtn);
        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    private void initView(){
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        // The number is read from the inherited user record once, in onCreate, so a change made
        // elsewhere shows only when this screen is created again.
        tv_phone.setText(Util.formatOurMobile(globalHolder.getUser().mobile));
        btn_change= (Button) findViewById(R.id.btn_change);
        btn_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The object carries the current number, not a new one; the next screen gets both
                // values through it.
                EditMobile edit = new EditMobile();
                edit.setWid(GlobalHolder.getHolder().getUser().wid);
                edit.setMobile(globalHolder.getUser().mobile);
                ValidPhoneHolderActivity.startActivity(BindPhoneActivity.this,edit);
            }
        });
    }

}
