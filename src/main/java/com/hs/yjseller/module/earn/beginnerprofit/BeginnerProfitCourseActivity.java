/*
 * Runs a step-by-step tutorial overlay for the ShowTipsTask held by the application: a back image
 * with a front image over it, moved on one step per tap on the front image. On start it checks
 * that every image file listed for the task's folder under the cache root exists. If any is
 * missing, it clears the folder and downloads a zip chosen by screen density, and refreshUI checks
 * the files again before showing them or falling back to UserProfitActivity. showImg fades the
 * front image out and loads the next pair, showNextImgAnim slides the back images when they
 * differ, and showFront fades the front image back in or, at the last step, shows the action
 * panel.
 */
package com.hs.yjseller.module.earn.beginnerprofit;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.ShowTipsTask;
import com.hs.yjseller.home.VDNewMainActivity;
import com.hs.yjseller.module.earn.beginnerprofit.task.DownloadImgTask;
import com.hs.yjseller.utils.FileUtil;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.utils.VKConstants;
import com.hs.yjseller.view.CustomImageView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

public class BeginnerProfitCourseActivity extends BaseActivity implements View.OnClickListener{
    private ShowTipsTask showTipsTask;
    //上面教程图片
    private CustomImageView back_img;
    private CustomImageView front_img;
    /**
     * Holds the previous back image so it can slide out to the left while back_img slides in with
     * the new one.
     */
    private CustomImageView tmpBackImgView;
    private TextView textView;
    private String imgPath;
    /**
     * Set when a tap advances the step and cleared at the end of showFront's delayed runnable, so
     * taps made during a transition are ignored and one tap moves exactly one step.
     */
    private boolean hasTouched;
    private RelativeLayout layout;
    private TextView doTask;
    private TextView otherTask;

    private final static int DOWNLOAD_IMG_TASK_ID = 101;

    /**
     * True until the first showImg call, which loads all three views directly instead of fading
     * the front image out first.
     */
    private boolean isFirst = true;

    private TextView close_top;
    private TextView close_bottom;

    // 每项第0个为目录名，其后为该任务所需的图片文件
    private String[][] taskName = { {}, {"shopInformation/","1.png","1_1.png","1_2.png","2.png","2_1.png","2_2.png","2_3.png"},
            {"shopDecoration/","1.png","1_1.png","1_2.png","2.png","2_1.png","3.png","3_1.png","3_2.png","4.png","4_1.png","4_2.png","4_3.png","4_4.png","5.png","5_1.png","5_2.png"},
            {"consignmentGoods/","1.png","1_1.png","1_2.png","2.png","2_1.png","2_2.png","2_3.png"}, {}, {},
            {"apprentice/","1.png","1_1.png","1_2.png","2.png","2_1.png","2_2.png","2_3.png"},};
    /**
     * Indexed by task id for tutorial steps; index 0 is used when the step is a real task, see
     * showFront.
     */
    private String [] doTaskTxt = {"立即做任务","立即完善","立即装饰","立即代销","","","立即收徒"};

    public static void startActivity(Context context){
        Intent intent = new Intent(context, BeginnerProfitCourseActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beginnerprofit_course);
        initView();
        initData();
    }
    private void initView(){
        close_top = (TextView)findViewById(R.id.close_top);
        close_bottom = (TextView)findViewById(R.id.close_bottom);
        layout = (RelativeLayout)findViewById(R.id.layout);
        otherTask =(TextView)findViewById(R.id.otherTask);
        doTask =(TextView)findViewById(R.id.doTask);
        textView = (TextView)findViewById(R.id.course_txt);
        front_img = (CustomImageView) findViewById(R.id.front_img);
        back_img = (CustomImageView) findViewById(R.id.back_img);
        tmpBackImgView = (CustomImageView) findViewById(R.id.tmpBackImgView);

        close_top.setOnClickListener(this);
        close_bottom.setOnClickListener(this);
        otherTask.setOnClickListener(this);
        doTask.setOnClickListener(this);
        front_img.setOnClickListener(this);
        close_top.setVisibility(View.VISIBLE);
        close_bottom.setVisibility(View.GONE);
        layout.setVisibility(View.GONE);
    }

    private void initData(){
        showTipsTask = VkerApplication.getInstance().getShowTipsTask();
        if(showTipsTask!=null){
            // The same folder is used by checkImg and as the unzip target of DownloadImgTask, for
            // example the cache root plus shopInformation/ for task id 1.
            imgPath = VKConstants.CACHE_ROOT+taskName[showTipsTask.getTaskId()][0];
            if(checkImg()){
                showImg();
            }else{
                // Clears whatever subset of files is present, so after the download the folder
                // holds only the new set.
                FileUtil.deleteDirectory(imgPath);
                downloadImg();
            }
        }
    }

    // 按屏幕密度选择要下载的图片包
    private String getScreenWH() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int densityDpi = dm.densityDpi;
        // Example: 160 dpi gives the 480x800 pack, 213 dpi gives 720x1280, and 240 dpi or more
        // gives 1080x1800.
        if (densityDpi <= 160) {
            return "480x800.zip";
        } else if (densityDpi < 240) {
            return "720x1280.zip";
        } else {
            return "1080x1800.zip";
        }
    }

    private boolean checkImg(){
        // Makes sure the folder exists, then checks the files from index 1 on, because index 0 is
        // the folder name; the check stops and returns false at the first missing file.
        FileUtil.createFloder(imgPath);
        for(int i=1;i<taskName[showTipsTask.getTaskId()].length;i++){
            File file = new File(imgPath+taskName[showTipsTask.getTaskId()][i]);
            if(file==null || !file.exists())return false;
        }
        return true;
    }

    private void downloadImg(){
        String imgReleaseUrl = VkerApplication.getInstance().getConfig().getImgReleaseBaseUrl();
        if(Util.isEmpty(imgReleaseUrl)){
            imgReleaseUrl = "http://images.example/" ;
        }
        // Built as base URL, fixed path, task folder, then density zip name, for example base plus
        // appNewUserEarn/android/apprentice/ plus 720x1280.zip.
        String url =imgReleaseUrl+"appNewUserEarn/android/"+taskName[showTipsTask.getTaskId()][0]+getScreenWH();
        showProgressDialog();
        // The result returns through refreshUI under DOWNLOAD_IMG_TASK_ID, which also dismisses
        // the progress dialog.
        execuTask(new DownloadImgTask(DOWNLOAD_IMG_TASK_ID, url, VKConstants.CACHE_ROOT+taskName[showTipsTask.getTaskId()][0]));
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        switch (taskId) {
            case DOWNLOAD_IMG_TASK_ID:
                if(msg.getIsSuccess()){
                    // A successful download is checked again, because the zip may not hold every
                    // listed file; any gap leads to loadFail.
                    if(checkImg()){
                        showImg();
                    }else{
                        loadFail();
                    }
                }else{
                    loadFail();
                }
                break;
            default:
                break;
        }
        // Runs for every task id, so the dialog shown in downloadImg is always dismissed, whatever
        // the outcome.
        dismissProgressDialog();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.front_img:
                // Taps count only when no transition is running and the task has more steps; on
                // the last step the front image does nothing.
                if(!hasTouched){
                    if(!showTipsTask.isOver()){
                        hasTouched = true;
                        // The index must advance before showImg, because showImg and its callbacks
                        // read getCurrentShowTipsObject for the new step.
                        showTipsTask.autoAddCurrentIndex();
                        showImg();
                    }
                }
                break;
            case R.id.otherTask:
                backToUserProfitActivity();
                break;
            case R.id.doTask:
                Intent intent = new Intent(this, VDNewMainActivity.class);
                startActivity(intent);
                // The shared tips task is ended before finishing, so it is not left active after
                // the user leaves for the main screen.
                VkerApplication.getInstance().endShowTipsTask();
                finish();
                break;
            case R.id.close_top:
            case R.id.close_bottom:
                backToUserProfitActivity();
                break;

        }
    }


    private void loadFail(){
        UserProfitActivity.startActivityShowDialog(this, true);
        finish();
    }

    private void showImg(){
        // Does nothing if there is no task, the list is empty or the index is past the end.
        if(showTipsTask!=null && showTipsTask.getListSize()>0 && showTipsTask.getCurrentIndex()<showTipsTask.getListSize()){
            if(!isFirst){
                // Both close buttons are hidden during the transition; showFront shows the correct
                // one again afterwards.
                close_top.setVisibility(View.GONE);
                close_bottom.setVisibility(View.GONE);
                final Animation animation = AnimationUtils.loadAnimation(this, R.anim.alpha_exit);
                front_img.startAnimation(animation);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        front_img.clearAnimation();
                        front_img.setAnimation(null);
                       front_img.setVisibility(View.INVISIBLE);
                        // The old bitmap is recycled only after the view has been made invisible,
                        // so it is no longer drawn when the new image replaces it.
                        recyleImageViewBitmap(front_img);
                        ImageLoaderUtil.displayImage(BeginnerProfitCourseActivity.this, "file://"+showTipsTask.getCurrentShowTipsObject().getFrontImageUrl(), front_img);
                        ImageLoaderUtil.displayImage(BeginnerProfitCourseActivity.this, "file://"+showTipsTask.getCurrentShowTipsObject().getBackImageUrl(), back_img, null, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                // The transition continues whether the back image loads or fails,
                                // so a missing file does not stall the overlay; a cancelled load
                                // does nothing.
                                showNextImgAnim();
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                showNextImgAnim();
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {

                            }
                        });
                    }
                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }else{
                // On the first step tmpBackImgView is also given the back image, so it is ready to
                // slide out at the next step.
                ImageLoaderUtil.displayImage(BeginnerProfitCourseActivity.this, "file://"+showTipsTask.getCurrentShowTipsObject().getBackImageUrl(),  tmpBackImgView);
                ImageLoaderUtil.displayImage(BeginnerProfitCourseActivity.this, "file://"+showTipsTask.getCurrentShowTipsObject().getBackImageUrl(), back_img);
                ImageLoaderUtil.displayImage(BeginnerProfitCourseActivity.this, "file://"+showTipsTask.getCurrentShowTipsObject().getFrontImageUrl(), front_img);
                isFirst = false;
                showFront();
            }
        }
    }

    private void showNextImgAnim() {
        // If the previous step used the same back image the slide is skipped and only the front
        // image fades in.
        if (showTipsTask.getPreviousShowTipsObject() != null && showTipsTask.getPreviousShowTipsObject().getBackImageUrl().equals(showTipsTask.getCurrentShowTipsObject().getBackImageUrl())) {
            showFront();
        } else {
            tmpBackImgView.setVisibility(View.VISIBLE);
            // Uses the measured widths: tmpBackImgView moves from 0 to minus its width while
            // back_img enters from plus its width to 0, both over 400 ms.
            ObjectAnimator leftOutObjAnimator = ObjectAnimator.ofFloat(tmpBackImgView, "translationX", 0, -tmpBackImgView.getMeasuredWidth());
            ObjectAnimator rightInObjAnimator = ObjectAnimator.ofFloat(back_img, "translationX", back_img.getMeasuredWidth(), 0);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    tmpBackImgView.setVisibility(View.INVISIBLE);
                    recyleImageViewBitmap(tmpBackImgView);
                    // Reloads tmpBackImgView with the back image now shown, so at the next change
                    // it slides out the right picture.
                    ImageLoaderUtil.displayImage(BeginnerProfitCourseActivity.this, "file://" + showTipsTask.getCurrentShowTipsObject().getBackImageUrl(), tmpBackImgView);
                    showFront();
                }
            });
            animatorSet.playTogether(leftOutObjAnimator, rightInObjAnimator);
            animatorSet.setDuration(400);
            animatorSet.start();
        }
    }

    private void showFront(){
        // Waits 100 ms after the image or slide work before fading the front image and close
        // button in.
        back_img.postDelayed(new Runnable() {
            @Override
            public void run() {
                Animation alphaAnim = AnimationUtils.loadAnimation(BeginnerProfitCourseActivity.this, R.anim.alpha_enter);
                if(!showTipsTask.isOver()){
                    front_img.setVisibility(View.VISIBLE);
                    front_img.setAnimation(alphaAnim);
                }else{
                    // At the last step a real task replaces the front image with reward text on a
                    // darkened panel, while a tutorial keeps the front image visible.
                    if (showTipsTask.isTask()) {
                        front_img.setVisibility(View.GONE);
                        if (showTipsTask.isShouTuTask()) {
                            textView.setText(Html.fromHtml(getShouTuText()));
                        } else {
                            textView.setText(Html.fromHtml(getText()));
                        }
                        textView.setVisibility(View.VISIBLE);
                        layout.setBackgroundResource(R.color.transparent_deep);
                    } else {
                        front_img.setVisibility(View.VISIBLE);
                        front_img.setAnimation(alphaAnim);
                        textView.setVisibility(View.GONE);
                    }

                    if(showTipsTask.isTask()){
                        doTask.setText(doTaskTxt[0]);
                        doTask.setBackgroundResource(R.drawable.border_red_has_round);
                        otherTask.setText("其他任务");
                    }else {
                        // For tutorials the button text follows the task id; for example id 6
                        // picks the seventh entry of doTaskTxt.
                        doTask.setText(doTaskTxt[showTipsTask.getTaskId()]);
                        doTask.setBackgroundResource(R.drawable.border_oringe_has_round);
                        otherTask.setText("学习其他");
                    }
                    // The button for other tasks is hidden when no tasks are left, leaving only
                    // the action button.
                    if(showTipsTask.getLeftTaskCount()==0){
                        otherTask.setVisibility(View.GONE);
                    }
                    layout.setAnimation(alphaAnim);
                    layout.setVisibility(View.VISIBLE);
                }
                // Location 0 puts the close button at the top; any other value puts it at the
                // bottom.
                if (showTipsTask.getCurrentShowTipsObject().getCloseBtnLocation() == 0)  {
                    close_top.setAnimation(alphaAnim);
                    close_top.setVisibility(View.VISIBLE);
                } else {
                    close_bottom.setAnimation(alphaAnim);
                    close_bottom.setVisibility(View.VISIBLE);
                }
                // Taps are accepted again only here, after the step has fully appeared.
                hasTouched = false;
            }
        }, 100);

    }

    private String getText(){
        StringBuffer sb = new StringBuffer();
        // The HTML shows the reward amount in an enlarged yellow font; Html.fromHtml turns the big
        // and font tags into styled spans.
        sb.append("任务完成后即可赚")
                .append("<big><big><font color=\'#fff10c\' size =30>")
                .append(showTipsTask.getTask_reward())
                .append("元</font></big></big>")
                .append("现金<br/>速速行动吧！");
        return sb.toString();
    }
    private String getShouTuText(){
        StringBuffer sb = new StringBuffer();
        // Same layout as getText, with wording for the apprentice task chosen in showFront by
        // isShouTuTask.
        sb.append("分享链接后，徒弟拜师成功即可领取<br/>")
                .append("<big><big><font color=\'#fff10c\' size =30>")
                .append(showTipsTask.getTask_reward())
                .append("元</font></big></big>")
                .append("任务奖金");
        return sb.toString();
    }

    /**
     * 回收ImageView中Bitmap的空间
     */
    public static void recyleImageViewBitmap(ImageView imageView) {
        // After recycling, the view must not draw its bitmap again; in this class the callers hide
        // the view first and then load a new image into it.
        if (null != imageView) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) imageView.getDrawable();
            if (null != bitmapDrawable && null != bitmapDrawable.getBitmap()) {
                bitmapDrawable.getBitmap().recycle();
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is handled on key down and consumed, so the default finish does not run and the
        // user goes back to UserProfitActivity.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            backToUserProfitActivity();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private void backToUserProfitActivity(){
        // Opens UserProfitActivity, ends the shared tips task, and then closes this screen, the
        // same path used by both close buttons and the other-task button.
        UserProfitActivity.startActivitySpecialExit(this, true);
        VkerApplication.getInstance().endShowTipsTask();
        finish();
    }
}
