/*
 * Shows a popup after a beginner task is done. The popup is opened through the static
 * startActivity, which passes an EarnResultResponse as a serializable intent extra. onCreate
 * checks that the response has a price and a task type; if either is missing it shows a toast and
 * closes. Otherwise initView hides the coin, the close button and the bottom bar. initCoinAnim
 * then reveals them in sequence: the coin with a sound and a frame animation at 400 ms, and the
 * buttons at 2000 ms. onClick handles the more-tasks, share and close buttons.
 */
package com.hs.yjseller.module.earn.beginnerprofit;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.EarnResultResponse;
import com.hs.yjseller.utils.ShareUtil;
import com.hs.yjseller.utils.SoundHelper;
import com.hs.yjseller.utils.Util;

/**
 * 新手任务完成的提示框
 * 依次出现！！！
 *
 */
public class BeginnerCompleteActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Extra key shared by startActivity and onCreate; both must use it to pass and read the same
     * response.
     */
    private static String TASK_INFO = "taskInfo";
    private RelativeLayout bottomLayout;
    private EarnResultResponse earnResultResponse;
    private TextView otherTask, share, close;
    private TextView content;
    private ImageView coin_img;

    public static void startActivity(Context context, EarnResultResponse earnResultResponse) {
        Intent intent = new Intent(context, BeginnerCompleteActivity.class);
        intent.putExtra(TASK_INFO, earnResultResponse);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beginner_complete);
        earnResultResponse = (EarnResultResponse) getIntent().getSerializableExtra(TASK_INFO);
        // Return right after finishing, so that initView and the delayed runnables never run with
        // a missing or incomplete response.
        if (earnResultResponse == null || Util.isEmpty(earnResultResponse.getPrice()) || Util.isEmpty(earnResultResponse.getTask_type())) {
            showToastMsgAndFinish("数据异常");
            return;
        }
        initView();
        initCoinAnim();
    }

    private void initView() {
        bottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
        close = (TextView) findViewById(R.id.beginner_complete_close);
        coin_img = (ImageView) findViewById(R.id.coin_img);
        content = (TextView) findViewById(R.id.beginner_complete_txt);
        otherTask = (TextView) findViewById(R.id.beginner_complete_otherTask);
        share = (TextView) findViewById(R.id.beginner_complete_share);
        close.setOnClickListener(this);
        otherTask.setOnClickListener(this);
        share.setOnClickListener(this);
        // These start hidden so the delayed runnables can reveal them one after another.
        bottomLayout.setVisibility(View.GONE);
        close.setVisibility(View.GONE);
        coin_img.setVisibility(View.GONE);

        showText();
    }

    private void showText() {
        // The message is read as HTML, so markup in it styles the text; when the message is empty,
        // the layout's own text stays.
        if (earnResultResponse != null && !Util.isEmpty(earnResultResponse.getMessage())) {
            content.setText(Html.fromHtml(earnResultResponse.getMessage()));
        }
    }


    private void initCoinAnim() {
        // An OutOfMemoryError while loading the animation frames is caught, so the activity keeps
        // running without this drawable being set.
        try {
            Drawable drawableCoinAnim = getResources().getDrawable(R.drawable.anim_coin_img);
            coin_img.setImageDrawable(drawableCoinAnim);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        // First step of the sequence, at 400 ms: play the coin sound, show the coin and start its
        // frame animation.
        coin_img.postDelayed(new Runnable() {
            @Override
            public void run() {
                SoundHelper.getInstance(BeginnerCompleteActivity.this).soundPlay(R.raw.coin_down);
                coin_img.setVisibility(View.VISIBLE);
                final AnimationDrawable animationDrawable=(AnimationDrawable)coin_img.getDrawable();
                if(animationDrawable!=null){
                    animationDrawable.start();
                }
            }
        }, 400);

        // Second step, at 2000 ms, which is 1.6 s after the coin: the more-tasks button is hidden
        // when no tasks are left, then the close button fades in and the bottom bar slides up.
        bottomLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (earnResultResponse.isLeftTaskCountZero()) {
                    otherTask.setVisibility(View.GONE);
                }
                bottomLayout.setVisibility(View.VISIBLE);
                close.setVisibility(View.VISIBLE);
                Animation animAlpha = AnimationUtils.loadAnimation(BeginnerCompleteActivity.this, R.anim.alpha_enter);
                close.startAnimation(animAlpha);
                Animation animShare = AnimationUtils.loadAnimation(BeginnerCompleteActivity.this, R.anim.push_up_in_p);
                bottomLayout.startAnimation(animShare);
            }
        }, 2000);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // More tasks: opens UserProfitActivity, ends the tips task, then closes with the
            // slide-down exit.
            case R.id.beginner_complete_otherTask:
                //更多任务
                UserProfitActivity.startActivitySpecialExit(BeginnerCompleteActivity.this, true);
                VkerApplication.getInstance().endShowTipsTask();
                back();
                break;
            case R.id.beginner_complete_share:
                //分享
                if (earnResultResponse != null && earnResultResponse.getShare_info() != null) {
                    // The QR flag is set before directShare so the share it starts uses it;
                    // sharing leaves this popup open.
                    ShareUtil.haveGreenQrCode(true);
                    ShareUtil.directShare(BeginnerCompleteActivity.this, earnResultResponse.getShare_info());
                }
                break;
            case R.id.beginner_complete_close:
                //关闭
                VkerApplication.getInstance().endShowTipsTask();
                finish();
                break;
        }
    }

    /**
     * overridePendingTransition is called right after finish so that the fade and slide-down exit
     * animations apply to this close.
     */
    public void back() {
        finish();
        overridePendingTransition(R.anim.alpha, R.anim.push_down_out_p);
    }

}
