/*
 * Shows a red packet envelope that, when tapped, spins and then flips to a result panel filled
 * from a coupon request. onCreate reads the "number" and "timeStamp" extras. onResume sends the
 * request with them each time the screen resumes. refreshUI fills the result views, or closes the
 * screen when the request fails or the reply is empty. The flip needs both the tap and the reply,
 * and whichever comes second posts it one second later. The back key is blocked, so the screen
 * closes only through the close icon or the action button's no-action case.
 */
package com.hs.yjseller.home.popmanager.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.entities.Coupon;
import com.hs.yjseller.entities.CouponItem;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.home.popmanager.base.BasePopDialog;
import com.hs.yjseller.httpclient.CouponSoaRestUsage;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.utils.ShareUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.webview.Controller.WebViewNativeHelperController;
import com.hs.yjseller.webview.Controller.WebViewNativeMethodController;
import com.hs.yjseller.webview.Model.Segue.GlobalPageSegue;
import com.hs.yjseller.webview.Model.WebShare;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.wellatra.library.net.bean.model.Business.Coupon.GetCrainCoupon;
import com.wellatra.library.net.bean.model.Vo.Coupon.GetCrainCouponVo;

import java.util.List;

public class NewRedPacketDialog extends BasePopDialog {
    /**
     * Matched in refreshUI to pick out the coupon reply.
     */
    protected final int REQ_ID_GET_CRAIN_COUPON = 1000;
    /**
     * Sent as the hit number. It is 0 when the extra is absent.
     */
    private int number = 0;
    /**
     * Sent with the request. It is 0 when the extra is absent.
     */
    private long timeStamp = 0;
    /**
     * Holds the last successful reply and stays null until then. While it is null, the tap does
     * not schedule the flip and the action button does nothing.
     */
    private GetCrainCouponVo vo = null;
    private RelativeLayout layoutEnvelope = null;
    private ImageView envBtn = null;

    private RelativeLayout layoutInfo = null;
    private RelativeLayout layoutEnvelopeOpenBg = null;
    private ImageView ivClose = null;
    private TextView title = null;
    private RelativeLayout layoutNull = null;
    private TextView tvTitle = null;
    private ImageView ivNull = null;
    private RelativeLayout layoutCoupon = null;
    private TextView subtitle = null;
    private TextView postfix = null;
    private ImageView image = null;
    private TextView descript = null;
    private LinearLayout layoutNextTips = null;
    private TextView tvInfo = null;
    private TextView tvBtn = null;

    /**
     * Set by the envelope tap and cleared by switchLayout. A non-null value means the tap came
     * before the reply.
     */
    private Runnable runnable = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_new_redpacket);

        number = getIntent().getIntExtra("number", 0);
        timeStamp = getIntent().getLongExtra("timeStamp", 0);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from a share or a linked page sends the request again
        // and refills the views.
        getCrainCoupon();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is swallowed so the dialog can only be closed from its own controls
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initView() {
        initEnvelopeView();
        initOpenEnvelopeView();
    }

    private void initEnvelopeView() {
        layoutEnvelope = (RelativeLayout) findViewById(R.id.layoutEnvelope);
        layoutEnvelope.setVisibility(View.VISIBLE);
        envBtn = (ImageView) findViewById(R.id.envBtn);
        envBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IStatistics.getInstance(NewRedPacketDialog.this).pageStatistic(VkerApplication.getInstance().getPageName(), "open", "tap");
                // Spins 36000 degrees, which is 100 full turns, over 100000 ms at a constant rate.
                // That is far longer than the one-second wait, so the envelope keeps turning until
                // the panel swaps.
                ObjectAnimator ratate = ObjectAnimator.ofFloat(envBtn, "rotationY", 0.0F, (float) 36000);
                ratate.setDuration(100000);
                ratate.setInterpolator(new LinearInterpolator());
                ratate.start();

                runnable = new Runnable() {
                    @Override
                    public void run() {
                        switchLayout();
                    }
                };

                // If the reply has not arrived yet, refreshUI posts the runnable when it does.
                if (vo != null) {
                    layoutEnvelope.postDelayed(runnable, 1000);
                }
            }
        });
    }

    private void initOpenEnvelopeView() {
        layoutInfo = (RelativeLayout) findViewById(R.id.layoutInfo);
        // The result panel stays hidden until switchLayout.
        layoutInfo.setVisibility(View.GONE);
        layoutEnvelopeOpenBg = (RelativeLayout) findViewById(R.id.layoutEnvelopeOpenBg);
        ivClose = (ImageView) findViewById(R.id.ivClose);
        title = (TextView) findViewById(R.id.title);
        layoutNull = (RelativeLayout) findViewById(R.id.layoutNull);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        ivNull = (ImageView) findViewById(R.id.ivNull);
        layoutCoupon = (RelativeLayout) findViewById(R.id.layoutCoupon);
        subtitle = (TextView) findViewById(R.id.subtitle);
        postfix = (TextView) findViewById(R.id.postfix);
        image = (ImageView) findViewById(R.id.image);
        descript = (TextView) findViewById(R.id.descript);
        layoutNextTips = (LinearLayout) findViewById(R.id.layoutNextTips);
        tvInfo = (TextView) findViewById(R.id.tvInfo);
        tvBtn = (TextView) findViewById(R.id.tvBtn);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IStatistics.getInstance(NewRedPacketDialog.this).pageStatistic(VkerApplication.getInstance().getPageName(), "closeWindow", "tap");
                backNoAnim();
            }
        });

        setOpenEnvelopeBtn();
    }

    private void switchLayout() {
        layoutEnvelope.setVisibility(View.GONE);
        layoutInfo.setVisibility(View.VISIBLE);
        // Clearing the runnable stops a later reply from posting the switch again.
        runnable = null;
    }

    private void setOpenEnvelopeBtn() {
        tvBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IStatistics.getInstance(NewRedPacketDialog.this).pageStatistic(VkerApplication.getInstance().getPageName(), "button", "tap");
                // With no reply or no action, the tap does nothing. A share takes precedence over
                // a segue when both exist. The dialog is closed only when both are null.
                if ((vo != null) && (vo.getAction() != null)) {
                    GlobalPageSegue segue = vo.getAction().getSegue();
                    WebShare share = vo.getShare();
                    if ((segue == null) && (share == null)) {
                        backNoAnim();
                    } else if (share != null) {
                        // The share is stored on the shared helper before directShare runs.
                        WebViewNativeHelperController.INSTANCE.setWebShare(share);
                        ShareUtil.directShare(NewRedPacketDialog.this, null, share.getShare());
                    } else {
                        WebViewNativeMethodController controller = new WebViewNativeMethodController(NewRedPacketDialog.this, null);
                        controller.segueAppSpecifiedPages(segue);
                    }
                }
            }
        });
    }

    /**
     * Fills the result panel while it is still hidden. setNothing chooses between the message
     * layout and the coupon layout, and the bottom area is always set.
     */
    private void openEnvelope(GetCrainCouponVo vo) {
        title.setText(vo.getTitle());
        if (!setNothing(vo)) {
            setRedPacketInfo(vo);
        }
        setBottom(vo);
    }

    /**
     * Returns true when the reply has a subtitle and shows the message layout. That layout shows
     * the first coupon's picture on the open-envelope background if there are coupons; otherwise
     * it uses the alternative background with no picture. Returns false and shows the coupon
     * layout when the subtitle is empty.
     */
    private boolean setNothing(GetCrainCouponVo vo) {
        boolean ret = true;
        if (!Util.isEmpty(vo.getSubtitle())) {
            layoutCoupon.setVisibility(View.GONE);
            layoutNull.setVisibility(View.VISIBLE);
            ivNull.setVisibility(View.GONE);
            tvTitle.setText(vo.getSubtitle());

            if ((vo.getCoupons() != null) && (vo.getCoupons().size() > 0)) {
                layoutEnvelopeOpenBg.setBackgroundResource(R.drawable.rp_envelope_open);
                ImageLoader.getInstance().displayImage(vo.getCoupons().get(0).getCouponInfo().getPictureUrl(), ivNull, getBaseDisplayImageOptions().build());
                ivNull.setVisibility(View.VISIBLE);
            }else{
                layoutEnvelopeOpenBg.setBackgroundResource(R.drawable.rp_fu_envelope_open);
            }
        } else {
            ret = false;
            layoutNull.setVisibility(View.GONE);
            layoutCoupon.setVisibility(View.VISIBLE);
        }
        return ret;
    }

    private void setRedPacketInfo(GetCrainCouponVo vo) {
        if ((vo.getCoupons() != null) && (vo.getCoupons().size() > 0)) {
            // Only the first coupon is shown.
            Coupon coupon = vo.getCoupons().get(0).getCouponInfo();
            if (!Util.isEmpty(coupon.getPictureUrl())) {
                image.setVisibility(View.VISIBLE);
                subtitle.setVisibility(View.GONE);
                postfix.setVisibility(View.GONE);
                ImageLoader.getInstance().displayImage(coupon.getPictureUrl(), image, getBaseDisplayImageOptions().build());
            } else {
                image.setVisibility(View.GONE);
                // Example: the title "50_off" shows "50" as the amount and "off" as the postfix. A
                // title without an underscore shows the whole text at 48sp with no postfix.
                String[] titles = coupon.getTitle().split("_");

                subtitle.setText(titles[0]);
                subtitle.setVisibility(View.VISIBLE);

                if (titles.length > 1) {
                    postfix.setVisibility(View.VISIBLE);
                    postfix.setText(titles[1]);
                } else {
                    postfix.setVisibility(View.GONE);
                    subtitle.setTextSize(48);
                }
            }
            // The description is the coupon's first extra-info line, so that list needs at least
            // one entry.
            descript.setText(coupon.getExtInfo().get(0));
        }
    }

    private void setBottom(GetCrainCouponVo vo) {
        // The reply's extInfo needs at least one entry. The first feeds the next-time tips and the
        // second, if present, fills the info line. Entries after the second are not shown.
        List<String> extInfo = vo.getExtInfo();
        // The row is cleared first because a resume refills it.
        layoutNextTips.removeAllViews();
        setNextTimeTip(layoutNextTips, extInfo.get(0));

        if (extInfo.size() == 1) {
            tvInfo.setVisibility(View.GONE);
        } else {
            tvInfo.setVisibility(View.VISIBLE);
            tvInfo.setText(extInfo.get(1));
        }

        // The reply's action must be non-null here.
        tvBtn.setText(vo.getAction().getTitle());
    }

    /**
     * Splits the tip on underscores into separate white labels. The second part is 22sp and every
     * other part is 18sp. Example: "a_b_c" gives a at 18, b at 22 and c at 18. An empty tip adds
     * nothing.
     */
    private void setNextTimeTip(ViewGroup layout, String nextTimeTip) {
        if (!Util.isEmpty(nextTimeTip)) {
            String[] tips = nextTimeTip.split("_");
            for (int i = 0; i < tips.length; i++) {
                layout.addView(getNextTextView(tips[i], i == 1 ? 22 : 18));
            }
        }
    }

    private TextView getNextTextView(String text, float textSize) {
        TextView tv = new TextView(NewRedPacketDialog.this);
        tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(textSize);
        return tv;
    }

    private void getCrainCoupon() {
        GetCrainCoupon coupon = new GetCrainCoupon();
        coupon.setHitNum(number);
        coupon.setTimeStamp(timeStamp);
        // The result arrives in refreshUI under REQ_ID_GET_CRAIN_COUPON.
        CouponSoaRestUsage.getCrainCoupon(REQ_ID_GET_CRAIN_COUPON, getIdentification(), this, coupon);
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);
        switch (taskId) {
            case REQ_ID_GET_CRAIN_COUPON:
                if (msg.getIsSuccess()) {
                    vo = (GetCrainCouponVo) msg.getObj();
                    if (vo != null) {
                        openEnvelope(vo);
                        // A non-null runnable here means the envelope was tapped before the reply,
                        // so the flip is scheduled now.
                        if (runnable != null) {
                            layoutEnvelope.postDelayed(runnable, 1000);
                        }
                    } else {
                        // An empty reply, like a failed request, closes the dialog without
                        // animation.
                        backNoAnim();
                    }
                } else {
                    backNoAnim();
                }
                break;
        }
    }
}
