/*
 * Shows the detail of one coupon in one of two layouts, chosen by a page name pn. With no segue,
 * pn and a serialized CouponData come from the intent extras. With a segue, pn comes from its mc,
 * or defaults to "MDCoupons" with the segue's pid as the coupon serial. The "MDCoupons" page
 * requests the detail through getCouponDetail, and refreshUI hands the REQ_SINGLE_COUPON response
 * to RefreshUI, which fills the newer layout and wires the action button. The two FxFd page names
 * render the passed CouponData straight away in FxFdRefreshUI, with no request.
 */
package com.hs.yjseller.icenter.cardpack;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.CouponData;
import com.hs.yjseller.entities.CouponDetail;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.httpclient.CouponSoaRestUsage;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.module.financial.fixedfund.FixedFundActivity;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.PhoneUtil;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.MoreDropDownView;
import com.hs.yjseller.webview.Controller.WebViewNativeMethodController;
import com.hs.yjseller.webview.Model.Segue.GlobalPageSegue;
import com.wellatra.library.net.bean.model.Action;

import java.util.ArrayList;
import java.util.List;

public class CouponDetailActivity extends BaseActivity {


    /**
     * Extra key under which startActivity stores the coupon serial.
     */
    private static final String GET_COUPON_SN = "couponSn";
    /**
     * Task code passed with the coupon detail request and matched in refreshUI to route its
     * response.
     */
    private final int REQ_SINGLE_COUPON = 1002;
    /**
     * Task code whose response, in refreshUI, carries the inactive count, the phone lists and the
     * message text.
     */
    private final int REQ_INACTIVE_COUNT = 1006;
    private static final String GET_COUPON_OBJECT = "coupon";

    /**
     * Page name that selects the layout and the data source. An empty value leaves onCreate
     * without setting any content view.
     */
    private String pn = null;
    /**
     * Coupon passed in the intent for the FxFd pages. If it is null, FxFdRefreshUI leaves the
     * views as laid out.
     */
    private CouponData FxFdCoupon = null;
    /**
     * Coupon serial taken from the segue's pid. It is required for the MDCoupons page.
     */
    private String mCouponSN = null;
    private int mInactiveCnt = 0;

    private View coupon_detail_bg;
    private Button backBtn;
    private TextView tv_title;
    private TextView coupon_detail_title;
    private RelativeLayout coupon_detail_body;
    private TextView coupon_detail_value_condition;
    private TextView coupon_detail_effday;
    private TextView coupon_detail_value;
    private TextView coupon_detail_rule_title;
    private TextView coupon_detail_rule_content;
    private TextView coupon_detail_action;
    private ImageView coupon_detail_hongbao;
    private TextView tv_coupon_type;
    private ImageView coupon_head_bg;
    private ImageView coupon_detail_rule;
    private TextView coupon_detail_effday_sign;

    /**
     * Action from the last loaded detail. The click listener reads this field when the click
     * happens, not when the listener is set.
     */
    private Action action = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When segue is null, the page name and the coupon come only from the intent extras.
        if (segue == null) {
            if (getIntent() != null) {
                pn = getIntent().getStringExtra("getPn");
                FxFdCoupon = (CouponData) getIntent().getSerializableExtra(GET_COUPON_OBJECT);
            }
        } else {
            if (segue.getMc() != null) {
                pn = segue.getMc().getPn();
            } else {
                // A segue without mc is treated as the MDCoupons page, with its pid as the coupon
                // serial.
                pn = "MDCoupons";
                mCouponSN = segue.getPid();
            }
        }

        // An empty page name returns before setContentView, so the activity stays blank but open.
        if (Util.isEmpty(pn)) {
            return;
        } else if ("MDCoupons".equals(pn)) {
            // MDCoupons needs both a segue and a non-empty serial. Otherwise the activity closes
            // at once.
            if( segue == null || Util.isEmpty(mCouponSN)) {
                finish();
                return;
            } else {
                setContentView(R.layout.activity_coupon_detail_new);
                getCouponDetail();
            }

        } else if ("FxFdAllCoupons".equals(pn) || "FxFdFilterCoupon".equals(pn)) {
            // Both FxFd page names share the older layout. Any other non-empty page name sets no
            // layout at all.
            setContentView(R.layout.activity_coupon_detail);
            FxFdRefreshUI();
        }
    }

    private void FxFdRefreshUI() {
        MoreDropDownView titleView = (MoreDropDownView) findViewById(R.id.moreDropDownView);
        titleView.setVisibility(View.GONE);
        coupon_detail_title = (TextView) findViewById(R.id.coupon_detail_title);
        coupon_detail_body = (RelativeLayout) findViewById(R.id.coupon_detail_body);
        coupon_detail_value_condition = (TextView) findViewById(R.id.coupon_detail_value_condition);
        coupon_detail_effday = (TextView) findViewById(R.id.coupon_detail_effday);
        coupon_detail_value = (TextView) findViewById(R.id.coupon_detail_value);
        coupon_detail_rule_content = (TextView) findViewById(R.id.coupon_detail_rule_content);
        coupon_detail_hongbao = (ImageView) findViewById(R.id.coupon_detail_hongbao);
        coupon_detail_action = (TextView) findViewById(R.id.coupon_detail_action);
        coupon_detail_bg = findViewById(R.id.coupon_detail_bg);
        backBtn = (Button) findViewById(R.id.backBtn);

        tv_title = (TextView) findViewById(R.id.titleTxtView);
        tv_title.setText("红包详情");

        if (FxFdCoupon != null) {
            int type = FxFdCoupon.getStatus();
            coupon_detail_title.setText(FxFdCoupon.getCouponTitle());
            // Builds the text by plain concatenation: for example, an every value of 100 gives
            // "满100使用".
            coupon_detail_value_condition.setText("满" + FxFdCoupon.getEvery() + "使用");
            coupon_detail_effday.setText("有效期  " + FxFdCoupon.getStartDate() + "至" + FxFdCoupon.getEndDate());
            coupon_detail_value.setText(FxFdCoupon.getAmount());
            coupon_detail_rule_content.setText(FxFdCoupon.getUseRule());
            FxFdSetIcon(FxFdCoupon);
            // Status 1 styles the button as available and makes it open FixedFundActivity.
            // Statuses 2 and 3 grey it out and add no click listener. Any other status keeps the
            // layout's defaults.
            switch (type) {
                case 1:
                    coupon_detail_bg.setBackgroundResource(R.drawable.bg_coupon_detail_avaliable);
                    coupon_detail_action.setBackgroundResource(R.color.red3);
                    coupon_detail_action.setText("立即使用");
                    coupon_detail_action.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FixedFundActivity.startActivity(CouponDetailActivity.this);
                        }
                    });
                    break;
                case 2:
                    coupon_detail_bg.setBackgroundResource(R.drawable.bg_fxfd_coupon_detail_disable);
                    coupon_detail_action.setBackgroundResource(R.color.grey13);
                    coupon_detail_action.setText("已使用");
                    break;
                case 3:
                    coupon_detail_bg.setBackgroundResource(R.drawable.bg_fxfd_coupon_detail_disable);
                    coupon_detail_action.setBackgroundResource(R.color.grey13);
                    coupon_detail_action.setText("已失效");
                    break;
                default:
                    break;
            }
        }
    }

    private void getCouponDetail() {
        // Skips the request when the serial is empty, so no progress dialog is shown that nothing
        // would dismiss. The response arrives in refreshUI under REQ_SINGLE_COUPON.
        if (!Util.isEmpty(mCouponSN)) {
            showProgressDialog();
            CouponSoaRestUsage.getCouponDetail(REQ_SINGLE_COUPON, getIdentification(), this, mCouponSN);
        }
    }

    @Override
    public void refreshUI(int taskCode, MSG msg) {
        super.refreshUI(taskCode, msg);
        switch (taskCode) {
            case REQ_SINGLE_COUPON:
                // Only a successful response with a non-null CouponDetail repaints the page, but
                // the progress dialog is dismissed in every case.
                if (msg.getIsSuccess() == true) {
                    final CouponDetail coupon = (CouponDetail) msg.getObj();
                    if (coupon != null) {
                        RefreshUI(coupon);
                    }
                }
                dismissProgressDialog();
                break;
            case REQ_INACTIVE_COUNT:
                if (msg.getIsSuccess() == true) {
                    CouponData couponData = (CouponData) msg.getObj();
                    mInactiveCnt = couponData.getInactiveCount();
                    ArrayList<String> currentNumber = couponData.getCurrentNumber();
                    ArrayList<String> otherNumber = couponData.getOtherNumber();

                    // A count of exactly 1 with a non-empty currentNumber goes straight to the SMS
                    // composer for those numbers. Any count above 0 that misses that case, such as
                    // 3, or 1 with an empty list, opens CouponInactivedListActivity with both
                    // lists. A count of 0 or less shows a toast.
                    if ((mInactiveCnt == 1) && currentNumber.size() > 0) {
                        PhoneUtil.sendSmsMutilPhone(this, currentNumber, couponData.getMessageContext());
                    } else if (mInactiveCnt > 0) {
                        CouponInactivedListActivity.startActivity(this, currentNumber, otherNumber, couponData.getMessageContext());
                    } else {
                        dismissProgressDialog();
                        ToastUtil.showCenterForBusiness(CouponDetailActivity.this,"当前好友暂无联系方式");
                        // This break leaves the case after its own dismiss, skipping the dismiss
                        // below.
                        break;
                    }
                }
                dismissProgressDialog();
                break;
        }
    }

    private void RefreshUI(final CouponDetail coupon) {
        // Looks up views in activity_coupon_detail_new. Each view is filled only when its source
        // value is non-empty, so blank fields keep the layout's text.
        tv_title = (TextView) findViewById(R.id.titleTxtView);
        tv_title.setText("卡包详情");
        coupon_detail_title = (TextView) findViewById(R.id.coupon_detail_title);
        coupon_detail_bg = findViewById(R.id.coupon_detail_bg);
        coupon_detail_value_condition = (TextView) findViewById(R.id.coupon_detail_value_condition);
        coupon_detail_value = (TextView) findViewById(R.id.coupon_detail_value);
        coupon_detail_effday = (TextView) findViewById(R.id.coupon_detail_effday);
        coupon_detail_rule_content = (TextView) findViewById(R.id.coupon_detail_rule_content);
        coupon_detail_action = (TextView) findViewById(R.id.coupon_detail_action);
        tv_coupon_type = (TextView) findViewById(R.id.tv_coupon_type);
        coupon_head_bg = (ImageView) findViewById(R.id.coupon_head_bg);
        coupon_detail_rule = (ImageView) findViewById(R.id.coupon_detail_rule);
        coupon_detail_effday_sign = (TextView) findViewById(R.id.coupon_detail_effday_sign);
        coupon_detail_rule_title = (TextView)findViewById(R.id.coupon_detail_rule_title);

        if (!Util.isEmpty(coupon.getInfo().getTitle())) {
            coupon_detail_title.setText(coupon.getInfo().getTitle());
        }
        if (!Util.isEmpty(coupon.getInfo().getPictureUrl())) {
            ImageLoaderUtil.display(CouponDetailActivity.this, coupon.getInfo().getPictureUrl(), coupon_head_bg);
        }
        List<String> couponInfo = coupon.getInfo().getExtInfo();

        // Needs at least five extInfo entries, mapped in order: 0 is the type label, 1 the value,
        // 2 the condition, 3 the validity sign and 4 the validity period. With fewer entries, all
        // five views are skipped.
        if (couponInfo != null && couponInfo.size()>= 5) {
            if (!Util.isEmpty(couponInfo.get(0))) {
                tv_coupon_type.setText(couponInfo.get(0));
            }
            if (!Util.isEmpty(couponInfo.get(1))) {
                coupon_detail_value.setText(couponInfo.get(1));
            }
            if (!Util.isEmpty(couponInfo.get(2))) {
                coupon_detail_value_condition.setText(couponInfo.get(2));
            }
            if (!Util.isEmpty(couponInfo.get(3))) {
                coupon_detail_effday_sign.setText(couponInfo.get(3));
            }
            if (!Util.isEmpty(couponInfo.get(4))) {
                coupon_detail_effday.setText(couponInfo.get(4));
            }
        }

        if (!Util.isEmpty(coupon.getRule().getTitleIconUrl())) {
            ImageLoaderUtil.display(CouponDetailActivity.this, coupon.getRule().getTitleIconUrl(), coupon_detail_rule);
        }

        if (!Util.isEmpty(coupon.getRule().getTitle())) {
            coupon_detail_rule_title.setText(coupon.getRule().getTitle());
        }

        if (!Util.isEmpty(coupon.getRule().getDescript())) {
            coupon_detail_rule_content.setText(coupon.getRule().getDescript());
        }

        // The status picks the button's look and text. Statuses 1 and 5 use the available
        // selector, 2 and 7 show the used text, and 3 shows the expired text. Other statuses keep
        // the layout's default.
        switch (coupon.getInfo().getStatus()) {
            case 1:
                coupon_detail_action.setBackgroundResource(R.drawable.common_coupon_detail_avaliable_selector);
                coupon_detail_action.setText("立即使用");
                break;
            case 2:
            case 7:
                coupon_detail_action.setBackgroundResource(R.drawable.common_button_background_grey_normal3);
                coupon_detail_action.setText("已使用");
                break;
            case 3:
                coupon_detail_action.setBackgroundResource(R.drawable.common_button_background_grey_normal3);
                coupon_detail_action.setText("已失效");
                break;
            case 5:
                coupon_detail_action.setBackgroundResource(R.drawable.common_coupon_detail_avaliable_selector);
                coupon_detail_action.setText("通知好友下载萌店APP登录激活红包");
                break;
        }

        // A returned action's non-empty title replaces the status text. Only in this case is a
        // click listener attached here.
        if (coupon.getAction() != null) {
            action = coupon.getAction();
            if (!Util.isEmpty(action.getTitle()))
                coupon_detail_action.setText(action.getTitle());
            coupon_detail_action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (action != null) {
                        GlobalPageSegue gloablePageSegue = action.getSegue();
                        if (gloablePageSegue != null) {
                            // A toast in the segue's tips takes priority and ends the click, with
                            // no navigation and no statistics logged.
                            if (gloablePageSegue.getTips() != null && !Util.isEmpty(gloablePageSegue.getTips().getToast())) {
                                ToastUtil.showCenterForBusiness(CouponDetailActivity.this, gloablePageSegue.getTips().getToast());
                            } else if (gloablePageSegue.getSegue() != null) {
                                // With linkInfo present, a non-empty message and at least one
                                // phone number are both required. A non-empty dest then hands the
                                // segue to WebViewNativeMethodController; otherwise the SMS
                                // composer opens for the first number. Without linkInfo, the segue
                                // is always forwarded.
                                if (gloablePageSegue.getSegue().getLinkInfo() != null) {
                                    List<String> phoneList = (ArrayList<String>)(gloablePageSegue.getSegue().getLinkInfo().get("phonelist"));
                                    String messageContext = (String)(gloablePageSegue.getSegue().getLinkInfo().get("message"));

                                    if (!Util.isEmpty(messageContext) && phoneList != null && phoneList.size() > 0) {
                                        if (!Util.isEmpty(gloablePageSegue.getDest())) {
                                            WebViewNativeMethodController webViewNativeMethodController = new WebViewNativeMethodController(CouponDetailActivity.this, null);
                                            webViewNativeMethodController.segueAppSpecifiedPages(gloablePageSegue);
                                        } else {
                                            sendSMS(phoneList.get(0), messageContext);
                                        }
                                    }
                                } else {
                                    WebViewNativeMethodController webViewNativeMethodController = new WebViewNativeMethodController(CouponDetailActivity.this, null);
                                    webViewNativeMethodController.segueAppSpecifiedPages(gloablePageSegue);
                                }
                                // The use event is logged with the coupon's pid whenever a nested
                                // segue exists, even when the linkInfo checks led to no
                                // navigation.
                                IStatistics.getInstance(CouponDetailActivity.this).pageStatisticCoupon("use", coupon.getInfo().getPid());
                            }
                        }
                    }
                }
            });
        }
    }

    private void FxFdSetIcon(CouponData coupon) {
        // Falls back to the bundled icon when the image URL is null or empty.
        if (coupon.getCouponImg() != null && !"".equals(coupon.getCouponImg())) {
            ImageLoaderUtil.displayImage(CouponDetailActivity.this, coupon.getCouponImg(), coupon_detail_hongbao);
        } else {
            coupon_detail_hongbao.setImageResource(R.drawable.icon_fxfd_coupon);
        }
    }

    private void sendSMS(String phoneNumber, String messageContext) {
        // An ACTION_SENDTO intent with an smsto: URI and an sms_body extra opens a messaging app
        // with the number and text filled in. Nothing is sent by this code itself.
        Uri smsToUri = Uri.parse("smsto:"+phoneNumber);
        Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
        intent.putExtra("sms_body", messageContext);
        startActivity(intent);
    }

    /**
     * Stores the serial under GET_COUPON_SN and the page name under "getPn", the key that onCreate
     * reads pn from when there is no segue.
     */
    public static void startActivity(Context fromContext,String couponSn, String pn) {
        Intent it = new Intent(fromContext,CouponDetailActivity.class);
        it.putExtra(GET_COUPON_SN,couponSn);
        it.putExtra("getPn", pn);
        fromContext.startActivity(it);
    }

    /**
     * Passes the coupon as a Serializable extra under GET_COUPON_OBJECT. onCreate reads it back as
     * FxFdCoupon when no segue is present.
     */
    public static void startFxFdActivity(Context fromContext, CouponData coupon, String pn) {
        Intent it = new Intent(fromContext,CouponDetailActivity.class);
        it.putExtra(GET_COUPON_OBJECT,coupon);
        it.putExtra("getPn", pn);
        fromContext.startActivity(it);
    }
}
