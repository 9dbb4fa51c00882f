/*
 * Shows the progress of a shop-move task by polling the server's move-house schedule, then
 * switches to a completion screen with a slide-in animation once the schedule reaches 100%.
 * onCreate sends the first poll. refreshUI handles each reply and queues the next poll as handler
 * message 200: one minute later while in progress, three minutes later after a failure.
 * handleMessage polls again only while isCurrentAvtivity is true; otherwise it sets pollStopped so
 * that onResume sends the poll instead. Strings kept in UserSimpleDB ("move_all_id", "taobao_id",
 * "shelves_id", "move_house_id", "time_out") carry state between this screen and the screens that
 * start or follow it.
 */
package com.hs.yjseller.shopmamager.house;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.database.UserSimpleDB;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.ResponseMoveHouseScheduleObject;
import com.hs.yjseller.httpclient.GoodsRestUsage;
import com.hs.yjseller.shopmamager.GoodsManagerActivity;
import com.hs.yjseller.utils.D;
import com.hs.yjseller.utils.L;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.view.git.GifView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class StartGoodsNeedMoveActivity extends BaseActivity {

    private ProgressBar moveProgressBar;
    private Button rightBtn;
    private TextView moveTopTxtView, titleTxtView, moveTimeTxtView, moveLogoTxtView, moveNumTxtView;
    private Button anotherBtn, closeBtn, shelvesBtn;
    /**
     * True between onResume and onStop; handleMessage reads it to decide whether a queued poll may
     * run.
     */
    private boolean isCurrentAvtivity = false;
    /**
     * Set when a due poll was skipped or removed while the screen was not in front, so onResume
     * can send exactly one poll and restart the chain.
     */
    private boolean pollStopped = false;
    /**
     * Built once by initCompletedAnim and started through startAnim when the schedule reaches
     * 100%.
     */
    private AnimatorSet animatorSet = new AnimatorSet();
    private RelativeLayout layout_center;
    private ImageView moveTopImageView;
    private GifView moveLogoGifView;
    /**
     * Saved strings read in onCreate; they are only ever compared with "true", so a missing value
     * acts like false.
     */
    private String isMoveAll, taobao_shop_id;
    String shelves;

    /**
     * Request ids passed to GoodsRestUsage and matched in refreshUI to tell schedule replies from
     * shelves replies.
     */
    private final int START_MOVE_HOUSE_TASK_ID = 1002;
    private final int START_MOVE_HOUSE_SHELVES_ID = 1003;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_start_goods_need_move);

        titleTxtView = (TextView) findViewById(R.id.titleTxtView);
        titleTxtView.setText("一键搬家");
        anotherBtn = (Button) findViewById(R.id.anotherBtn);
        closeBtn = (Button) findViewById(R.id.closeBtn);
        moveProgressBar = (ProgressBar) findViewById(R.id.moveProgressBar);
        moveTopTxtView = (TextView) findViewById(R.id.moveTopTxtView);
        moveLogoTxtView = (TextView) findViewById(R.id.moveLogoTxtView);
        rightBtn = (Button) findViewById(R.id.rightBtn);
        moveTopImageView = (ImageView) findViewById(R.id.moveTopImageView);
        moveTimeTxtView = (TextView) findViewById(R.id.moveTimeTxtView);
        layout_center = (RelativeLayout) findViewById(R.id.layout_center);
        moveLogoGifView = (GifView) findViewById(R.id.moveLogoGifView);
        moveNumTxtView = (TextView) findViewById(R.id.moveNumTxtView);
        shelvesBtn = (Button) findViewById(R.id.shelvesBtn);

        // Must run after the views are looked up, because each animator keeps the view it moves;
        // it only builds the set and does not start it.
        initCompletedAnim();
        moveLogoGifView.setScaleType(ImageView.ScaleType.CENTER);
        moveLogoGifView.setGifImageType(GifView.GifImageType.SYNC_DECODER);
        moveLogoGifView.setGifImage(R.drawable.moving_car);


        // rightBtn appears only once the schedule reaches 100%. In this class, shelvesBtn is made
        // visible only by the animation-start listener.
        rightBtn.setVisibility(View.GONE);
        shelvesBtn.setVisibility(View.GONE);

        // Starts the poll chain; every later poll is queued from refreshUI through the handler.
        doHttpAction();
        isMoveAll = UserSimpleDB.getUserString(this, "move_all_id");
        taobao_shop_id = UserSimpleDB.getUserString(this, "taobao_id");
        shelves = UserSimpleDB.getUserString(this, "shelves_id");
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toMainClick();
            }
        });
        anotherBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anotherBtn();
            }
        });
        shelvesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog shown here is closed at the end of refreshUI, whatever the reply.
                showProgressDialog();
                GoodsRestUsage.getMoveHouseGoodsShelves(StartGoodsNeedMoveActivity.this, START_MOVE_HOUSE_SHELVES_ID, getIdentification());
            }
        });
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, StartGoodsNeedMoveActivity.class);
        context.startActivity(intent);
    }

    /**
     * Only message 200 is used; it means a poll is due.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A poll that falls due while the screen is in the background is not sent; pollStopped
            // remembers it for onResume.
            if(msg.what == 200 && isCurrentAvtivity){
                doHttpAction();
            } else if (msg.what == 200) {
                pollStopped = true;
            }
        }
    };

    /**
     * The reply arrives in refreshUI under START_MOVE_HOUSE_TASK_ID.
     */
    private void doHttpAction() {
        GoodsRestUsage.getMoveHouseTaskSchedule(this, START_MOVE_HOUSE_TASK_ID, getIdentification());
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);
        if (taskId == START_MOVE_HOUSE_TASK_ID) {
            if (msg.getIsSuccess()) {
                // Any successful poll resets the failure clock, so the six-hour limit counts only
                // a run of failures in a row.
                UserSimpleDB.saveUserString(this, "time_out", "0");
                ResponseMoveHouseScheduleObject object = (ResponseMoveHouseScheduleObject) msg.getObj();
                // The schedule is a fraction turned into a whole percent; for example "0.456"
                // gives 45.6, which the cast cuts to 45, and "1" gives 100.
                int iNum = (int) (Float.valueOf(object.getSchedule()) * 100);
                // No new message 200 is queued in this branch, so polling ends once the move is
                // complete.
                if (iNum >= 100) {
                    UserSimpleDB.saveUserString(this, "move_house_id", "false");
                    layout_center.setVisibility(View.GONE);

                    // For a whole-shop move the finished text also shows the task count.
                    if ("true".equals(isMoveAll)) {
                        moveTopTxtView.setText(Html.fromHtml("<big><font color='#000000'>搬家成功!</font></big>") + "\r\n" + Html.fromHtml("<font color='#101010'>共" + object.getTasknumber() + "件商品</font>"));
                        anotherBtn.setText("再搬一家");
                    } else {
                        moveTopTxtView.setText(Html.fromHtml("<big><font color='#000000'>搬家成功!</font></big>"));
                        anotherBtn.setText("继续搬家");
                    }
                    rightBtn.setVisibility(View.VISIBLE);
                    startAnim();
                } else if (iNum < 100 && iNum > 0) {
                    moveProgressBar.setProgress(iNum);
                    moveNumTxtView.setText("" + iNum);
                    moveLogoTxtView.setText("正在全力搬家中...");
                    moveTimeTxtView.setText("预计搬家" + object.getTime() + "内完成，搬家成功后会消息通知您，无需在此等待哦~");
                    if (handler != null) {
                        handler.sendEmptyMessageDelayed(200, 1 * 60 * 1000);
                    }
                } else {
                    // A value of 0 or below is shown as 1%, so the bar never looks unstarted while
                    // the task runs.
                    moveProgressBar.setProgress(1);
                    moveNumTxtView.setText("" + 1);
                    moveLogoTxtView.setText("正在全力搬家中...");
                    moveTimeTxtView.setText("预计搬家" + object.getTime() + "内完成，搬家成功后会消息通知您，无需在此等待哦~");
                    if (handler != null) {
                        handler.sendEmptyMessageDelayed(200, 1 * 60 * 1000);
                    }
                }
            } else {
                    // On failure, time_out holds the time of the first failed poll since the
                    // last successful one, in milliseconds. A value of 0 means none yet.
                    L.wd("------t:"+System.currentTimeMillis()+"  s:"+UserSimpleDB.getUserLong(this,"time_out")+" dec value:"+(System.currentTimeMillis()-UserSimpleDB.getUserLong(this,"time_out")));
                // First failure of a run: store the current time and retry in 180,000 ms (three
                // minutes).
                if (UserSimpleDB.getUserLong(this, "time_out") == 0) {
                    UserSimpleDB.saveUserString(this, "time_out", System.currentTimeMillis() + "");
                    if (handler != null) {
                        handler.sendEmptyMessageDelayed(200, 3 * 60 * 1000);
                    }
                } else if((System.currentTimeMillis() - UserSimpleDB.getUserLong(this, "time_out")) > 6 * 60 *60 * 1000) {
                    D.show(this, "", "萌主，搬家人数太多，服务器君太忙啦，请稍后再试哦~", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Clearing both flags stops a later visit from resuming this move or
                            // reusing the old failure time.
                            UserSimpleDB.saveUserString(StartGoodsNeedMoveActivity.this, "move_house_id", "false");
                            UserSimpleDB.saveUserString(StartGoodsNeedMoveActivity.this, "time_out", "0");
                            dialog.dismiss();
                            back();
                        }
                    });
                }else{
                    // Failures within the six-hour window keep retrying every three minutes.
                    if (handler != null) {
                        handler.sendEmptyMessageDelayed(200, 3 * 60 * 1000);
                    }
                }
            }
        } else if(taskId == START_MOVE_HOUSE_SHELVES_ID){
            if(msg.getIsSuccess()){
                ToastUtil.showCenterForBusiness(this, "商品已上架");
            }else{
                ToastUtil.showCenterForServer(this, msg);
            }
        }
        // Runs for every reply, including polls that never showed a dialog.
        dismissProgressDialog();
    }

    private void startAnim() {
        // The guard keeps a repeated 100% reply from restarting the set while it is started or
        // running.
        if (!animatorSet.isStarted() && !animatorSet.isRunning()) {
            animatorSet.start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isCurrentAvtivity = true;
        // Sends one poll, which restarts the chain through refreshUI.
        if (pollStopped) {
            pollStopped = false;
            doHttpAction();
        }
    }

    /**
     * end() jumps the views to their final positions. Removing message 200 drops any poll that is
     * still queued; onResume sends it again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (animatorSet.isRunning() || animatorSet.isStarted()) {
            animatorSet.end();
        }
        isCurrentAvtivity = false;
        // hasMessages is checked before the removal, so pollStopped records whether a poll was
        // pending.
        if (handler.hasMessages(200)) {
            pollStopped = true;
        }
        handler.removeMessages(200);
    }

    /**
     * For a whole-shop move this goes back to choosing a shop. Otherwise it opens goods selection
     * with "1" or "0" taken from the saved shelves flag. It finishes in both cases, so this screen
     * is left behind.
     */
    private void anotherBtn() {


        if ("true".equals(isMoveAll)) {
            MoveHouseActivity.startActivity(this);
        } else {
            String shelvesTemp;
            if ("true".equals(shelves)) {
                shelvesTemp = "1";
            } else {
                shelvesTemp = "0";
            }
            SelectGoodsNeedMoveActivity_3_0.startActivity(this, "选择商品", taobao_shop_id, shelvesTemp, true);
        }
        finish();
    }

    private void toMainClick() {
        // The saved shelves flag decides which goods-manager entry is opened.
        if ("true".equals(shelves)) {
            GoodsManagerActivity.startActivity(this);
        } else {
            GoodsManagerActivity.startActivityNoShelves(this);
        }
        finish();
    }


    /**
     * The text and both buttons slide up from one screen height below to their layout place over
     * 1000 to 1200 ms. The image drops from 500 px above over 2000 ms. All start together, since
     * both delays are 0, and move at a constant speed.
     */
    private void initCompletedAnim() {
        getWindowManager().getDefaultDisplay().getWidth();
        int screenHeigh = getWindowManager().getDefaultDisplay().getHeight();

        ObjectAnimator moveTopTxtViewAnimator = ObjectAnimator.ofFloat(moveTopTxtView, "translationY", screenHeigh, 0f);
        moveTopTxtViewAnimator.setDuration(1000);

        int DEFAULT_DELAY_1 = 0;
        ObjectAnimator shelvesBtnAnimator = ObjectAnimator.ofFloat(shelvesBtn, "translationY", screenHeigh, 0f);
        shelvesBtnAnimator.setStartDelay(DEFAULT_DELAY_1);
        shelvesBtnAnimator.setDuration(1200);
        ObjectAnimator anotherBtnAnimator = ObjectAnimator.ofFloat(anotherBtn, "translationY", screenHeigh, 0f);
        anotherBtnAnimator.setStartDelay(DEFAULT_DELAY_1);
        anotherBtnAnimator.setDuration(1200);
        int DEFAULT_DELAY_2 = 0;
        ObjectAnimator moveTopImageViewAnimator = ObjectAnimator.ofFloat(moveTopImageView, "translationY", -500f, 0f);
        moveTopImageViewAnimator.setStartDelay(DEFAULT_DELAY_2);
        moveTopImageViewAnimator.setDuration(2000);

        animatorSet.playTogether(moveTopTxtViewAnimator, shelvesBtnAnimator, anotherBtnAnimator, moveTopImageViewAnimator);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.addListener(new Animator.AnimatorListener() {
            // The start shows the four views, so they are seen sliding in and stay shown however
            // the set ends.
            @Override
            public void onAnimationStart(Animator arg0) {
                moveTopTxtView.setVisibility(View.VISIBLE);
                shelvesBtn.setVisibility(View.VISIBLE);
                anotherBtn.setVisibility(View.VISIBLE);
                moveTopImageView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator arg0) {
            }

            @Override
            public void onAnimationEnd(Animator arg0) {
            }

            @Override
            public void onAnimationCancel(Animator arg0) {
            }
        });
    }

    /**
     * Shared by the title-bar back button, the hardware back key and the timeout dialog.
     */
    private void back() {
        finish();
    }

    @Override
    public void backClick(View view) {
        back();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean flag = false;
        // Only the key-down of the back key is consumed and calls back(); every other event goes
        // to the default dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            back();
            flag = true;
        } else {
            flag = super.dispatchKeyEvent(event);
        }
        return flag;
    }
}
