/*
 * Shows the account-security screen and keeps its payment-password row in step with the server and
 * with the screens it opens. onCreate sends two requests, a payment-password check and the
 * bank-card list, under one progress dialog. refreshUI counts the replies and hides the dialog
 * once both have come back. A tap on the password row opens the edit screen or the set screen,
 * depending on hasPayPassword. Their results come back through onActivityResult, which can set the
 * flag and redraw the row through fillData. fillData also runs on every onResume.
 */
package com.wellatra.indiana.icenter.settings;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatra.indiana.base.BaseActivity;
import com.hs.yjseller.entities.BankCard;
import com.hs.yjseller.entities.MSG;
import com.wellatra.indiana.httpclient.BankCardRestUsage;
import com.wellatra.indiana.httpclient.PaymentPasswordRestUsage;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.module.login.IndBindPhoneActivity;
import com.wellatra.indiana.utils.GlobalHolder;
import com.wellatra.indiana.utils.MoreMenuListPopWindow;
import com.wellatra.indiana.utils.TextUtils;
import com.wellatra.indiana.utils.ToastUtil;
import com.wellatra.indiana.utils.Util;
import com.wellatra.indiana.view.MoreDropDownView;

import java.util.ArrayList;

/**
 * 安全设置
 */
public class AccountSecurityActivity extends BaseActivity{

    /**
     * Task IDs passed to the REST helpers and matched in refreshUI to tell which reply arrived;
     * the request codes are matched separately in onActivityResult.
     */
    private static final int HAS_PAYMENT_PASSWORD_TASK_ID = 1003;
    private static final int REQUEST_CODE_SET_PASSWORD = 1001;
    private static final int REQUEST_CODE_EDIT_PASSWORD = 1002;
    /**
     * Key of the boolean extra that the set and edit screens return; true means the password
     * change succeeded.
     */
    private static final String EXTRA_PAYMENT_PASSWORD = "paymentPassword";

    private final int GET_BANK_CARD_LIST_TASK_ID = 1004;

    /**
     * Stays null until the card-list request succeeds. refreshUI removes cards with an empty card
     * id, and the list is then handed to PasswordEditActivity.
     */
    private ArrayList<BankCard> bankCardList;

    // 是否有支付密码
    private boolean hasPayPassword = false;

    /**
     * Number of replies still expected from the two requests sent in onCreate. Each refreshUI call
     * lowers it by one, whatever its ID or outcome. Example: password reply leaves 1, card-list
     * reply leaves 0, and the progress dialog is dismissed.
     */
    private int requestCount = 2;

    private RelativeLayout layout_login_pswd = null;
    private RelativeLayout layout_mobile_change = null;
    private RelativeLayout layout_pay_pwd = null;

    private TextView tv_mobile_change_title = null;
    private TextView tv_pay_pwd_title = null;
    private TextView tv_pay_pwd = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initTitlebar and initView look up their views.
        setContentView(R.layout.activity_account_security_indiana);
        initTitlebar();
        initView();

        // The progress dialog shown by requestCheckPayPassword covers both requests, because
        // requestBankCardList shows none of its own.
        requestCheckPayPassword();
        requestBankCardList();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Redrawing on every resume lets a mobile number changed in IndBindPhoneActivity appear
        // when the user comes back.
        fillData();
    }

    private void initTitlebar() {
        TextView titleTxtView = (TextView) findViewById(R.id.titleTxtView);
        titleTxtView.setText(R.string.activity_account_security_title);

        Button backBtn = (Button) findViewById(R.id.backBtn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        MoreDropDownView moreDropDownView = (MoreDropDownView) findViewById(R.id.moreDropDownView);
        moreDropDownView.setOnItemClickListener(new MoreMenuListPopWindow.OnItemClickListener() {
            @Override
            public void onItemClick(int iconResId, String menuName, int position) {

            }
        });
    }

    private void initView() {
        layout_login_pswd = (RelativeLayout) findViewById(R.id.layout_login_pswd);
        layout_mobile_change = (RelativeLayout) findViewById(R.id.layout_mobile_change);
        layout_pay_pwd = (RelativeLayout) findViewById(R.id.layout_pay_pwd);

        // The activity itself is the listener; onClick tells the rows apart by view id.
        layout_login_pswd.setOnClickListener(this);
        layout_mobile_change.setOnClickListener(this);
        layout_pay_pwd.setOnClickListener(this);

        tv_mobile_change_title = (TextView) findViewById(R.id.tv_mobile_change_title);
        tv_pay_pwd_title = (TextView) findViewById(R.id.tv_pay_pwd_title);
        tv_pay_pwd = (TextView) findViewById(R.id.tv_pay_pwd);
    }

    // 加载检查支付密码
    private void requestCheckPayPassword() {
        showProgressDialog();
        PaymentPasswordRestUsage.hasPaymentPassword(HAS_PAYMENT_PASSWORD_TASK_ID, getIdentification(), this);
    }

    private void requestBankCardList() {
        BankCardRestUsage.getBankCardList(GET_BANK_CARD_LIST_TASK_ID, getIdentification(), this);
    }

    @Override
    public void refreshUI(int requestId, MSG msg) {
        super.refreshUI(requestId, msg);

        requestCount--;
        if(requestCount <= 0) {
            dismissProgressDialog();
        }

        if(requestId == HAS_PAYMENT_PASSWORD_TASK_ID) {
            if(msg.getIsSuccess()) {
                String s = (String)msg.getObj();
                // The server sends "0" for no payment password. Any other value, null included,
                // sets the flag to true.
                if("0".equals(s)) {
                    hasPayPassword = false;
                } else {
                    hasPayPassword = true;
                }

                // The row is redrawn only after a successful check; on failure the flag keeps its
                // previous value.
                fillData();
            }
        } else if(requestId == GET_BANK_CARD_LIST_TASK_ID) {
            if(msg.getIsSuccess()) {
                bankCardList = (ArrayList<BankCard>)msg.getObj();
                if(bankCardList != null && !bankCardList.isEmpty()) {
                    for (int i = 0; i < bankCardList.size(); i++) {
                        BankCard bankCard = bankCardList.get(i);
                        // Cards are removed while indexing forward, so i is stepped back to
                        // recheck the element that slid into slot i. Example: [A(empty id), B]
                        // removes A at 0, i becomes -1, and the loop's i++ then checks B at index
                        // 0.
                        if(TextUtils.isEmpty(bankCard.getCard_id())) {
                            bankCardList.remove(bankCard);
                            i--;
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result with no Intent, for example a back press, changes nothing.
        if(data != null) {
            boolean success = data.getBooleanExtra(EXTRA_PAYMENT_PASSWORD, false);
            if(requestCode == REQUEST_CODE_SET_PASSWORD) {
                if(success) {
                    // fillData is called only when the flag actually flips from false to true.
                    if(!hasPayPassword) {
                        hasPayPassword = true;

                        fillData();
                    }

                    ToastUtil.showCenter(this, "支付密码设置成功");
                }
            } else if(requestCode == REQUEST_CODE_EDIT_PASSWORD) {
                if(success) {
                    if(!hasPayPassword) {
                        hasPayPassword = true;
                        fillData();
                    }

                    ToastUtil.showCenter(this, "支付密码重置成功");
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.layout_login_pswd) {

        } else if (id == R.id.layout_mobile_change) {
            startActivity(new Intent(this, IndBindPhoneActivity.class));

        } else if (id == R.id.layout_pay_pwd) {
            if(hasPayPassword) {
                Intent intent = getIntent();
                boolean isAuth = false;
                if(intent != null) {
                    // The "auth" extra of the Intent that opened this screen is forwarded to
                    // PasswordEditActivity.
                    isAuth = intent.getBooleanExtra("auth", false);
                }

                // bankCardList may still be null here if the card-list reply has not arrived or
                // failed.
                PasswordEditActivity.startActivityForResult(this,
                        REQUEST_CODE_EDIT_PASSWORD, isAuth, bankCardList);

            } else {
                PasswordSettingActivity.startActivityForResult(this,
                        REQUEST_CODE_SET_PASSWORD);

            }

        }
    }

    private void fillData() {
        // The mobile row title gets a suffix with the last four digits of the number. With no
        // mobile number, the title keeps its layout text.
        if(!Util.isEmpty(GlobalHolder.getHolder().getUser().mobile)) {
            tv_mobile_change_title.setText(getResources().getString(R.string.activity_account_security_bind_mobile) +
                    "(尾号" + Util.getLastFourNumber(GlobalHolder.getHolder().getUser().mobile) + ")");
        }

        if(hasPayPassword) {
            tv_pay_pwd_title.setCompoundDrawables(getDrawableByResId(R.drawable.icon_green_checked),
                    null, null, null);
            tv_pay_pwd.setText(getResources().getString(R.string.common_reset));

        } else {
            tv_pay_pwd_title.setCompoundDrawables(getDrawableByResId(R.drawable.icon_orange_info),
                    null, null, null);
            tv_pay_pwd.setText(getResources().getString(R.string.setting));

        }
    }

    /**
     * Loads a drawable with the theme-less two-argument getDrawable on API 21 and up. It sets
     * bounds to the minimum size because setCompoundDrawables, unlike its WithIntrinsicBounds
     * variant, uses whatever bounds the drawable already has.
     */
    private Drawable getDrawableByResId(int resId) {
        Drawable drawable;
        if(Build.VERSION.SDK_INT < 21) {
            drawable = getResources().getDrawable(resId);
        } else {
            drawable = getResources().getDrawable(resId, null);
        }
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        return drawable;
    }
}
