/*
 * Runs a one-to-one chat screen with a peer whose id, name and other details arrive as intent
 * extras; it offers text entry with a smiley picker, hold-to-talk voice recording, and a list of
 * sent messages. On each resume it makes sure the chat SDK is logged in and then loads or creates
 * the conversation for userId, closing the screen if login cannot happen. The bottom area switches
 * between keyboard, smiley pager, "more" panel and voice panel by toggling the same set of views
 * in each click handler. Voice capture ties together a touch listener, a wake lock, a
 * once-a-second Timer, a looping ring animation and a VoiceRecorder, which must be started and
 * torn down together. Sent text is appended to the list adapter as a locally built message object.
 */
package com.hs.yjseller.easemob;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.util.VoiceRecorder;
import com.hs.yjseller.R;
import com.hs.yjseller.adapters.ChatListAdapter;
import com.hs.yjseller.adapters.FaceExpressionPagerAdapter;
import com.hs.yjseller.adapters.FaceGridAdapter;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.EaseMessageObject;
import com.hs.yjseller.holders.EasemobHolder;
import com.hs.yjseller.holders.GlobalHolder;
import com.wellatra.indiana.utils.InputMethodUtil;
import com.hs.yjseller.utils.L;
import com.hs.yjseller.utils.SmileUtils;
import com.hs.yjseller.utils.TextUtils;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.ExpandGridView;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshBase;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshListView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_im_single_chat)
public class IMSingleChatActivity extends BaseActivity {

    private static final String EXTRA_USER_ID ="userId";
    private static final String EXTRA_USER_NICKNAME ="nickname";
    private static final String EXTRA_USER_HEAD_IMG ="headImg";
    private static final String EXTRA_SHOP_ID ="shopId";
    private static final String EXTRA_BIZ_TYPE_ID ="bizTypeId";
    private static final String EXTRA_INTRODUCE ="introduce";
    private static final String EXTRA_MESSAGE_ID ="msgId";
    private static final String EXTRA_PRODUCTION_ID ="product_id";
    private static final String EXTRA_PRODUCTION_TITLE ="product_title";
    private static final String EXTRA_PRODUCTION_ICON ="product_icon";
    private static final String EXTRA_PRODUCTION_LINK ="product_link";

    /**
     * Intent extras are read into these fields by the generated subclass; any extra not supplied
     * stays null, which matters for userId because the conversation lookup, recording and sent
     * messages all use it.
     */
    @Extra(EXTRA_USER_ID)
    String userId;
    @Extra(EXTRA_USER_NICKNAME)
    String nickname;
    @Extra(EXTRA_USER_HEAD_IMG)
    String headImg;
    @Extra(EXTRA_SHOP_ID)
    String shopId;
    @Extra(EXTRA_INTRODUCE)
    String introduce;
    @Extra(EXTRA_MESSAGE_ID)
    String msg_id;
    @Extra(EXTRA_PRODUCTION_ID)
    String product_id;
    @Extra(EXTRA_PRODUCTION_TITLE)
    String product_title;
    @Extra(EXTRA_PRODUCTION_ICON)
    String product_icon;
    @Extra(EXTRA_PRODUCTION_LINK)
    String product_link;


    @ViewById
    TextView titleTxtView;
    @ViewById
    PullToRefreshListView chatListView;
    @ViewById
    View voiceReLay;
    @ViewById
    ImageView imArrowImgView,faceImgView, moreImgView, voiceAnimImgView, voiceKeyBoardImgView, faceKeyBoardImgView,
            voiceAnimImgView1, voiceAnimImgView2, voiceAnimImgView3, voiceAnimImgView4;
    @ViewById
    View hiddenView, moreLinLay;
    @ViewById
    TextView voiceLabelTxtView, voiceTimeTxtView;
    @ViewById
    EditText contentEditTxt;
    @ViewById
    Button sendBtn;
    @ViewById
    ViewPager faceViewPager;


    /**
     * Keeps the screen on, dimmed, while a voice clip records; acquired in startVoiceRecord and
     * released in stopVoiceRecord or endReleaseVoiceRecord.
     */
    private PowerManager.WakeLock wakeLock;
    private ChatListAdapter chatListAdapter;
    private AnimatorSet voiceAnimatorSet;
    private VoiceRecorder voiceRecorder;
    private Timer voiceTimer;
    /**
     * Elapsed recording time, written by the Timer thread and read by the UI-thread Runnable it
     * posts; endVoiceTimer resets both to zero.
     */
    private int voiceMinute, voiceSecond;
    /**
     * Pixels the finger must move above the top edge of the talk button (event.getY() below -70)
     * before releasing cancels the clip.
     */
    private final int CANCEL_VOICE_DISTANCE = 70;
    /**
     * Recording cap in seconds; the timer compares it against voiceMinute*60, so recording stops
     * when the minute counter reaches 1.
     */
    private final int MAX_VOICE_LENGTH=60;

    private EMConversation conversation;
    
    /**
     * Name of the extra last cell on each smiley page; the grid click handler treats it as a
     * backspace instead of a smiley.
     */
    private final static String DEL_RES_NAME="delete_expression";

    public static void startActivity(Context context) {
        IMSingleChatActivity_.intent(context).start();
    }


    /**
     * bizTypeId is put on the intent under EXTRA_BIZ_TYPE_ID even though no field in this class
     * reads that key.
     */
    public static void startActivityByShop(Context context,String userId,String nickname,String headImg,String shopId,String bizTypeId,String introduce) {
        IMSingleChatActivity_.intent(context)
                .extra(EXTRA_USER_ID,userId)
                .extra(EXTRA_USER_NICKNAME,nickname)
                .extra(EXTRA_USER_HEAD_IMG,headImg)
                .extra(EXTRA_SHOP_ID,shopId)
                .extra(EXTRA_BIZ_TYPE_ID,bizTypeId)
                .extra(EXTRA_INTRODUCE,introduce)
                .start();
    }

    /**
     * Login is checked on every resume, not only at creation, so a connection dropped while the
     * screen was hidden is re-established before the conversation is used.
     */
    @Override
    protected void onResume() {
        super.onResume();
        requestEmLogin();
    }

    /**
     * Leaving the screen mid-recording discards the partial clip, frees the wake lock and hides
     * the timer so nothing keeps running in the background.
     */
    @Override
    protected void onPause() {
        super.onPause();
        endReleaseVoiceRecord();
        endVoiceTimer();
    }

    /**
     * Touches the bound views, so it depends on view injection having run first; the wake lock and
     * recorder are created here, and the talk button only records once its touch listener is set
     * at the end.
     */
    @Override
    public void initUI() {
        titleTxtView.setText(nickname);
        initListView();
        initImojIcon();
        initEditTxt();
        initVoiceAnim();
        wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "demo");
        voiceRecorder = new VoiceRecorder(voiceHandler);
        voiceAnimImgView.setOnTouchListener(new PressToSpeakListener());
    }

    /**
     * Three outcomes: not connected with an empty stored uid or password shows a toast and
     * finishes; not connected with credentials logs in asynchronously and sets conversation only
     * on success, finishing on error; already connected sets conversation straight away.
     */
    private void requestEmLogin(){
        if (!Easemob.getInstance().isConnected()){
            if (TextUtils.isEmpty(EasemobHolder.getInstance().getImucUid())||TextUtils.isEmpty(EasemobHolder.getInstance().getPasswd())){
                ToastUtil.showCenterForBusiness(IMSingleChatActivity.this,"登录IM服务器失败");
                IMSingleChatActivity.this.finish();
            }else {
                Easemob.getInstance().login(EasemobHolder.getInstance().getImucUid(), EasemobHolder.getInstance().getPasswd(), new EMCallBack() {
                            @Override
                            public void onSuccess() {
                                conversation = getConversation();
                            }

                            @Override
                            public void onError(int i, String s) {
                                ToastUtil.showCenterForBusiness(IMSingleChatActivity.this,"登录IM服务器失败");
                                IMSingleChatActivity.this.finish();
                            }

                            @Override
                            public void onProgress(int i, String s) {

                            }
                        }

                );
            }
        }else if (Easemob.getInstance().isConnected()){
            conversation=getConversation();
        }else {
            ToastUtil.showCenterForBusiness(IMSingleChatActivity.this,"登录IM服务器失败");
            IMSingleChatActivity.this.finish();
        }
    }

    /**
     * Returns the SDK's stored conversation for userId, or a fresh empty one when the SDK has
     * none, so the result is never null.
     */
    private EMConversation getConversation(){
        EMConversation conversation=EMChatManager.getInstance().getConversation(userId);
        if (conversation==null){
            conversation=new EMConversation(userId);
        }
        return conversation;
    }

    /**
     * The list only pulls from the top; a pull does no loading here and just closes the refresh
     * header after 500 ms.
     */
    private void initListView() {
        chatListAdapter = new ChatListAdapter(this);
        chatListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        chatListView.getRefreshableView().setAdapter(chatListAdapter);
        chatListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> listView) {
                        chatListView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                chatListView.onRefreshComplete();

                            }
                        }, 500);

                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> listView) {
                    }
                });
    }

    /**
     * Passed to VoiceRecorder in initUI; any message delivered here is ignored.
     */
    private Handler voiceHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

        }
    };

    private void initEditTxt() {
        contentEditTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            // Shows the send button only while the field holds text and hides it when emptied; the
            // visibility checks skip calls that would change nothing.
            @Override
            public void afterTextChanged(Editable editable) {
                if (!Util.isEmpty(editable.toString())) {
                    if (sendBtn.getVisibility() == View.GONE)
                        sendBtn.setVisibility(View.VISIBLE);
                } else {
                    if (sendBtn.getVisibility() == View.VISIBLE)
                        sendBtn.setVisibility(View.GONE);
                }
            }
        });
        // Tapping the field swaps any open smiley, more or voice panel back to the soft keyboard.
        contentEditTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showKeyBoardClick();
            }
        });
    }

    /**
     * Builds two pager pages: "ee_1".."ee_20" plus the delete cell gives 21 cells, and
     * "ee_21".."ee_35" plus delete gives 16.
     */
    private void initImojIcon() {
        List<String> firstPageIconList = getFaceIconRes(1, 20);
        List<String> secondPageIconList=getFaceIconRes(21,35);
        List<View> viewList=new ArrayList<>();
        View gv1 = createGridChildView(firstPageIconList);
        View gv2 = createGridChildView(secondPageIconList);
        viewList.add(gv1);
        viewList.add(gv2);
        faceViewPager.setAdapter(new FaceExpressionPagerAdapter(this,viewList));
    }
    
    /**
     * Appends the delete name to the list it is given, so the caller's list grows by one.
     */
    private View createGridChildView(List<String> pageIconList){
        pageIconList.add(DEL_RES_NAME);
        View view = View.inflate(this, R.layout.expression_gridview, null);
        ExpandGridView expandGridView=(ExpandGridView)view.findViewById(R.id.gridview);
        FaceGridAdapter faceGridAdapter=new FaceGridAdapter(this);
        faceGridAdapter.getDataList().addAll(pageIconList);
        expandGridView.setAdapter(faceGridAdapter);
        expandGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FaceGridAdapter adapter = (FaceGridAdapter) parent.getAdapter();
                String resFileName = adapter.getItem(position);
                // Empty names are skipped; any other name is either inserted as a smiley at the
                // cursor or, for the delete cell, acts as backspace.
                if (!Util.isEmpty(resFileName)) {
                    if (!DEL_RES_NAME.equals(resFileName)) {
                        try {
                            // the smiley text is looked up by resource name among SmileUtils' fields
                            Class clz=Class.forName("com.hs.yjseller.utils.SmileUtils");
                            // The field is static, hence get(null); its string value is turned
                            // into smiley text and inserted at the cursor, and a name with no
                            // matching field is printed and nothing is inserted.
                            Field field=clz.getField(resFileName);
                            contentEditTxt.getEditableText()
                                    .insert(contentEditTxt.getSelectionStart(),
                                            SmileUtils.getSmiledText(IMSingleChatActivity.this,
                                                    (String) field.get(null)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Backspace only acts when the field has text and the cursor is past
                        // position 0.
                        if (!TextUtils.isEmpty(contentEditTxt.getText())) {
                            int selectionStart = contentEditTxt.getSelectionStart();
                            if (selectionStart > 0) {
                                String body = contentEditTxt.getText().toString();
                                // substring runs from the character before the cursor to the end
                                // of the text, so it equals "]" only when the cursor sits at the
                                // end right after a "]".
                                String lastChar = body.substring(selectionStart - 1);
                                // Deletes a whole bracketed smiley code at once: for "hi[ab]" with
                                // the cursor at 6, lastIndexOf("[") is 2 and delete(2, 6) leaves
                                // "hi"; otherwise one character before the cursor is removed.
                                if ("]".equals(lastChar) && body.lastIndexOf("[") >= 0) {
                                    int start = body.lastIndexOf("[");
                                    int end = selectionStart;
                                    contentEditTxt.getText().delete(start, end);
                                } else {
                                    contentEditTxt.getText().delete(selectionStart - 1, selectionStart);
                                }
                            }
                        }
                    }
                }
            }
        });
        return view;
    }
    
    /**
     * Both bounds are inclusive: (1, 20) yields 20 names, "ee_1" through "ee_20".
     */
    private List<String> getFaceIconRes(int startIndex,int endIndex){
        List<String> reslist = new ArrayList<String>();
        for (int x = startIndex; x<= endIndex; x++) {
            String filename = "ee_" + x;
            reslist.add(filename);

        }
        return reslist;
    }

    /**
     * Returning true consumes every event so the button keeps receiving MOVE and UP after DOWN;
     * DOWN starts a clip, UP ends it, and MOVE sets the cancel flag from the finger's height.
     */
    class PressToSpeakListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startVoiceRecord();
                    break;
                case MotionEvent.ACTION_UP:
                    stopVoiceRecord();
                    break;
                case MotionEvent.ACTION_MOVE:
                	// getY is relative to the button, so a negative value means the finger is
                	// above its top edge; the label flips between the cancel hint and the slide-up
                	// hint as the finger crosses -70.
                	if (event.getY() < -CANCEL_VOICE_DISTANCE) {
                		isCancelVoiceSend=true;
                        voiceLabelTxtView.setText("松开手指，取消发送");
                    }else {
                    	isCancelVoiceSend=false;
                        voiceLabelTxtView.setText("手指上滑，取消发送");
                    }
                    break;
            }
            return true;
        }
    }

    /**
     * Set by MOVE events and read by stopVoiceRecord on release; reset at each recording start so
     * one cancelled clip does not cancel the next.
     */
    private boolean isCancelVoiceSend = false;

    /**
     * Order: reset the cancel flag, check storage, start the ring animation if idle, then take the
     * wake lock, start the timer and begin recording; if any of the last three throws, timer, wake
     * lock and recording are undone and a failure toast shown.
     */
    private void startVoiceRecord() {
        isCancelVoiceSend = false;
        if (!CommonUtils.isExitsSdcard()) {
            ToastUtil.showCenterForBusiness(IMSingleChatActivity.this,"发送语音需要sdcard支持");
            return;
        } else {
            // Both checks stop a second DOWN from restarting an animation already in progress.
            if (!voiceAnimatorSet.isStarted() && !voiceAnimatorSet.isRunning()) {
                voiceAnimatorSet.start();
            }
            voiceLabelTxtView.setText("手指上滑，取消发送");
            try {
            	wakeLock.acquire();
                startVoiceTimer();
                voiceRecorder.startRecording(null, userId, getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
                endReleaseVoiceRecord();
                endVoiceTimer();
                ToastUtil.showCenterForBusiness(IMSingleChatActivity.this, "录制失败");
            }
        }
    }
    
    /**
     * Stops the timer, releases the wake lock and discards any recording in progress.
     */
    private void endReleaseVoiceRecord() {
        endVoiceTimer();
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        if (voiceRecorder != null) {
            voiceRecorder.discardRecording();
        }
    }
    
    /**
     * Stops the timer and animation and frees the wake lock before reading the clip length, so the
     * UI resets whatever the result.
     */
    private void stopVoiceRecord() {
        endVoiceTimer();
        if (voiceAnimatorSet.isRunning() || voiceAnimatorSet.isStarted())
            voiceAnimatorSet.end();
        voiceLabelTxtView.setText("按住说话");
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        // A positive length is a usable clip; -1011 is reported as missing record permission, and
        // any other value, such as 0, as a clip too short.
        int length = voiceRecorder.stopRecoding();
        if (length > 0) {
            // A release while the finger is above the cancel line discards the file just recorded;
            // otherwise the clip's path, name and length are logged.
            if (isCancelVoiceSend) {
                endReleaseVoiceRecord();
            } else{
                L.v("发送语音========>  "+voiceRecorder.getVoiceFilePath()+"  "+voiceRecorder.getVoiceFileName(userId)+"   "+length);
            }
        } else if (length == -1011) {
            ToastUtil.showCenterForBusiness(IMSingleChatActivity.this, "无录音权限");
        } else {
            ToastUtil.showCenterForBusiness(IMSingleChatActivity.this, "录音时间太短");
        }
    }
    
    /**
     * Cancels any earlier timer first so two timers never tick at once, then shows "00:00"; the
     * first tick comes after 1000 ms and then once a second.
     */
    private void startVoiceTimer(){
    	endVoiceTimer();
    	voiceTimeTxtView.setText("00:00");
        voiceTimeTxtView.setVisibility(View.VISIBLE);
    	voiceTimer = new Timer();
    	voiceTimer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				// Runs on the Timer thread, so the counters are updated here but the text view
				// only changes inside the Runnable posted to the UI thread.
				voiceSecond++;
	    		// Seconds roll over into minutes: after the 60th tick, second 0 and minute 1
	    		// display as "01:00".
	    		if (voiceSecond==60) {
					voiceSecond=0;
					voiceMinute++;
				}
	    		voiceTimeTxtView.post(new Runnable() {
					
					@Override
					public void run() {
						voiceTimeTxtView.setText(formatTwoNum(voiceMinute)+":"+formatTwoNum(voiceSecond));
						// With MAX_VOICE_LENGTH at 60, this is true once minute reaches 1, i.e. on
						// the 60th tick, and the recording is stopped as if the finger had lifted.
						if (voiceMinute*60==MAX_VOICE_LENGTH) {
							stopVoiceRecord();
							endVoiceTimer();
						}
					}
				});
			}
		}, 1000,1000);
    }
    
    /**
     * Safe to call repeatedly: the counters are reset and the timer cancelled only if one exists,
     * and the time label is hidden either way.
     */
    private void endVoiceTimer(){
    	voiceMinute=0;
    	voiceSecond=0;
    	if (voiceTimer!=null) {
			voiceTimer.cancel();
			voiceTimer=null;
		}
    	voiceTimeTxtView.setVisibility(View.INVISIBLE);
    }
    
    /**
     * Left-pads single digits with a zero: 5 gives "05", 12 stays "12".
     */
    private String formatTwoNum(int num){
    	String numStr=Integer.toString(num);
    	if (Util.isEmpty(numStr)) {
			numStr="0";
		}
    	if (numStr.length()==1) {
    		numStr="0"+num;
		}
    	return numStr;
    }

    /**
     * Four rings on the talk button each grow from 1.0 to 1.6 times size while fading from 0.8 to
     * 0 alpha; the rings start at 0, 200, 400 and 600 ms so they ripple outward one after another.
     */
    private void initVoiceAnim() {
        float scale = 1.6F;
        float default_start_alpha = 0.8F;
        float default_alpha = 0.0F;
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(voiceAnimImgView1, "scaleX", 1.0F, scale);
        // A repeat count of Integer.MAX_VALUE with RESTART makes each ring loop until
        // stopVoiceRecord ends the set.
        objectAnimator1.setRepeatCount(Integer.MAX_VALUE);
        objectAnimator1.setRepeatMode(ObjectAnimator.RESTART);
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(voiceAnimImgView1, "scaleY", 1.0F, scale);
        objectAnimator2.setRepeatCount(Integer.MAX_VALUE);
        objectAnimator2.setRepeatMode(ObjectAnimator.RESTART);
        ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(voiceAnimImgView1, "alpha", default_start_alpha, default_alpha);
        objectAnimator3.setRepeatCount(Integer.MAX_VALUE);
        objectAnimator3.setRepeatMode(ObjectAnimator.RESTART);


        int DEFAULT_DELAY_1 = 200;
        ObjectAnimator objectAnimator4 = ObjectAnimator.ofFloat(voiceAnimImgView2, "scaleX", 1.0F, scale);
        objectAnimator4.setRepeatCount(Integer.MAX_VALUE);
        objectAnimator4.setRepeatMode(ObjectAnimator.RESTART);
        objectAnimator4.setStartDelay(DEFAULT_DELAY_1);
        ObjectAnimator objectAnimator5 = ObjectAnimator.ofFloat(voiceAnimImgView2, "scaleY", 1.0F, scale);
        objectAnimator5.setRepeatCount(Integer.MAX_VALUE);
        objectAnimator5.setRepeatMode(ObjectAnimator.RESTART);
        objectAnimator5.setStartDelay(DEFAULT_DELAY_1);
        ObjectAnimator objectAnimator6 = ObjectAnimator.ofFloat(voiceAnimImgView2, "alpha", default_start_alpha, default_alpha);
        objectAnimator6.setRepeatCount(Integer.MAX_VALUE);
        objectAnimator6.setRepeatMode(ObjectAnimator.RESTART);
        objectAnimator6.setStartDelay(DEFAULT_DELAY_1);

        int DEFAULT_DELAY_2 = 400;
        ObjectAnimator objectAnimator7 = ObjectAnimator.ofFloat(voiceAnimImgView3, "scaleX", 1.0F, scale);
        objectAnimator7.setRepeatCount(Integer.MAX_VALUE);
        objectAnimator7.setRepeatMode(ObjectAnimator.RESTART);
        objectAnimator7.setStartDelay(DEFAULT_DELAY_2);
        ObjectAnimator objectAnimator8 = ObjectAnimator.ofFloat(voiceAnimImgView3, "scaleY", 1.0F, scale);
        objectAnimator8.setRepeatCount(Integer.MAX_VALUE);
        objectAnimator8.setRepeatMode(ObjectAnimator.RESTART);
        objectAnimator8.setStartDelay(DEFAULT_DELAY_2);
        ObjectAnimator objectAnimator9 = ObjectAnimator.ofFloat(voiceAnimImgView3, "alpha", default_start_alpha, default_alpha);
        objectAnimator9.setRepeatCount(Integer.MAX_VALUE);
        objectAnimator9.setRepeatMode(ObjectAnimator.RESTART);
        objectAnimator9.setStartDelay(DEFAULT_DELAY_2);


        int DEFAULT_DELAY_3 = 600;
        ObjectAnimator objectAnimator10 = ObjectAnimator.ofFloat(voiceAnimImgView4, "scaleX", 1.0F, scale);
        objectAnimator10.setRepeatCount(Integer.MAX_VALUE);
        objectAnimator10.setRepeatMode(ObjectAnimator.RESTART);
        objectAnimator10.setStartDelay(DEFAULT_DELAY_3);
        ObjectAnimator objectAnimator11 = ObjectAnimator.ofFloat(voiceAnimImgView4, "scaleY", 1.0F, scale);
        objectAnimator11.setRepeatCount(Integer.MAX_VALUE);
        objectAnimator11.setRepeatMode(ObjectAnimator.RESTART);
        objectAnimator11.setStartDelay(DEFAULT_DELAY_3);
        ObjectAnimator objectAnimator12 = ObjectAnimator.ofFloat(voiceAnimImgView4, "alpha", default_start_alpha, default_alpha);
        objectAnimator12.setRepeatCount(Integer.MAX_VALUE);
        objectAnimator12.setRepeatMode(ObjectAnimator.RESTART);
        objectAnimator12.setStartDelay(DEFAULT_DELAY_3);

        voiceAnimatorSet = new AnimatorSet();
        voiceAnimatorSet.playTogether(objectAnimator1, objectAnimator2, objectAnimator3,
                objectAnimator4, objectAnimator5, objectAnimator6,
                objectAnimator7, objectAnimator8, objectAnimator9,
                objectAnimator10, objectAnimator11, objectAnimator12);
        // The set's duration and interpolator are applied to all twelve child animators, so each
        // ring pass lasts 1200 ms with an overshoot at the end.
        voiceAnimatorSet.setInterpolator(new OvershootInterpolator());
        voiceAnimatorSet.setDuration(1200L);

        voiceAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

    }
    
    /**
     * Resets the bottom bar to the plain text state: field visible and focused, keyboard hidden,
     * and the smiley, more and voice panels and their toggles all hidden.
     */
    private void hiddenBottomAllView(){
    	 contentEditTxt.setVisibility(View.VISIBLE);
         contentEditTxt.requestFocus();
         InputMethodUtil.hiddenSoftInput(this);
         faceKeyBoardImgView.setVisibility(View.GONE);
         faceViewPager.setVisibility(View.GONE);
         moreLinLay.setVisibility(View.GONE);
         voiceReLay.setVisibility(View.GONE);
         voiceKeyBoardImgView.setVisibility(View.GONE);
         hiddenView.setVisibility(View.GONE);
         imArrowImgView.setVisibility(View.INVISIBLE);
    }

    /**
     * Switches to the smiley pager: hides the keyboard, shows the pager and its keyboard-toggle
     * icon, and hides the more and voice panels.
     */
    @Click(R.id.faceImgView)
    public void showSelectFaceClick() {
        contentEditTxt.setVisibility(View.VISIBLE);
        contentEditTxt.requestFocus();
        InputMethodUtil.hiddenSoftInput(this);
        faceKeyBoardImgView.setVisibility(View.VISIBLE);
        faceViewPager.setVisibility(View.VISIBLE);
        moreLinLay.setVisibility(View.GONE);
        voiceKeyBoardImgView.setVisibility(View.GONE);
        voiceReLay.setVisibility(View.GONE);
        hiddenView.setVisibility(View.GONE);
        imArrowImgView.setVisibility(View.INVISIBLE);
    }

    /**
     * Toggles the "more" panel: a second tap closes everything via hiddenBottomAllView, otherwise
     * it opens the panel and hides the others.
     */
    @Click(R.id.moreImgView)
    public void showMoreClick() {
        if (moreLinLay.getVisibility() == View.VISIBLE) {
        	hiddenBottomAllView();
        } else {
            contentEditTxt.setVisibility(View.VISIBLE);
            contentEditTxt.requestFocus();
            InputMethodUtil.hiddenSoftInput(this);
            moreLinLay.setVisibility(View.VISIBLE);
            faceKeyBoardImgView.setVisibility(View.GONE);
            faceViewPager.setVisibility(View.GONE);
            voiceReLay.setVisibility(View.GONE);
            voiceKeyBoardImgView.setVisibility(View.GONE);
            hiddenView.setVisibility(View.GONE);
            imArrowImgView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Bound both to the keyboard icon on the smiley panel and to the text field itself; shows the
     * soft keyboard and hides every panel.
     */
    @Click({R.id.faceKeyBoardImgView,R.id.contentEditTxt})
    public void showKeyBoardClick() {
        contentEditTxt.setVisibility(View.VISIBLE);
        contentEditTxt.requestFocus();
        InputMethodUtil.showSoftInput(this);
        faceKeyBoardImgView.setVisibility(View.GONE);
        faceViewPager.setVisibility(View.GONE);
        moreLinLay.setVisibility(View.GONE);
        voiceKeyBoardImgView.setVisibility(View.GONE);
        voiceReLay.setVisibility(View.GONE);
        hiddenView.setVisibility(View.GONE);
        imArrowImgView.setVisibility(View.INVISIBLE);
    }

    /**
     * Enters voice mode: the text field is hidden, the voice panel and its arrow shown, and the
     * arrow set to the down icon to match the open panel.
     */
    @Click(R.id.voiceKeyBoardImgView)
    public void showVoiceClick() {
        contentEditTxt.requestFocus();
        InputMethodUtil.hiddenSoftInput(this);
        faceKeyBoardImgView.setVisibility(View.GONE);
        faceViewPager.setVisibility(View.GONE);
        moreLinLay.setVisibility(View.GONE);
        contentEditTxt.setVisibility(View.GONE);
        hiddenView.setVisibility(View.VISIBLE);
        imArrowImgView.setImageResource(R.drawable.icon_down_arrow_big);
        imArrowImgView.setVisibility(View.VISIBLE);
        voiceKeyBoardImgView.setVisibility(View.VISIBLE);
        voiceReLay.setVisibility(View.VISIBLE);
    }

    /**
     * Collapses or reopens the voice panel while staying in voice mode, keeping the arrow icon in
     * step: down while open, up while collapsed.
     */
    @Click(R.id.imArrowImgView)
    public void hiddenVoiceClick() {
        if (voiceReLay.getVisibility() == View.GONE) {
            imArrowImgView.setImageResource(R.drawable.icon_down_arrow_big);
            voiceReLay.setVisibility(View.VISIBLE);
        } else {
            imArrowImgView.setImageResource(R.drawable.icon_up_arrow_big);
            voiceReLay.setVisibility(View.GONE);
        }
    }
    
    @Click(R.id.sendBtn)
    public void sendMsgClick(){
    	sendText(contentEditTxt.getText().toString());
    }
    /**
     * Builds a message from the current user's wid, the peer's userId, the current time in
     * milliseconds and the text, with fixed type, direction and status codes, then appends it to
     * the adapter list and redraws; the input field is not cleared.
     */
    public void sendText(String text){
        EaseMessageObject easeMessageObject=new EaseMessageObject();
        easeMessageObject.setWid(GlobalHolder.getHolder().getUser().wid);
        easeMessageObject.setType("11");
        easeMessageObject.setIo_type("2");
        easeMessageObject.setStatus("5");
        easeMessageObject.setUser_id(userId);
        easeMessageObject.setTimestamp(String.valueOf(System.currentTimeMillis()));
        easeMessageObject.setTxt(text);
        chatListAdapter.getDataList().add(easeMessageObject);
        chatListAdapter.notifyDataSetChanged();
    }
}
