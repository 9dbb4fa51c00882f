/*
 * Shows a share sheet as a panel that slides up over a fading background, then passes the chosen
 * channel's text to ShareUtil. It has two entry paths. A native launch sends requestAcceptTask,
 * and refreshUI then fills the grid through showShareDialog or showDefaultShareDialog. An H5
 * launch builds the grid in initGridView from the web share held by WebViewNativeHelperController.
 * A cell tap stores currPosition. If checkTaskStatus was passed, the tap first sends a
 * task-response request whose reply, handled in refreshUI, either shares or dismisses the panel
 * and shows a tip dialog. Otherwise it shares at once. shareItems, currPosition, isAniming and
 * requestDataSuccess are shared by the callbacks and the adapter.
 */
package com.hs.yjseller.module.earn.sharedprofit;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.base.BaseAdapter;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.httpclient.HermesServiceRestUsage;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.share_sdk.ShareMappingConstants;
import com.hs.yjseller.utils.ShareUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.ColorBtnsDialog;
import com.hs.yjseller.view.OneBtnDialog;
import com.hs.yjseller.webview.BaseWebViewActivity;
import com.hs.yjseller.webview.Controller.WebViewNativeHelperController;
import com.hs.yjseller.webview.Controller.WebViewNativeMethodController;
import com.hs.yjseller.webview.Model.Segue.MessageDialog;
import com.hs.yjseller.webview.Model.Segue.MessageTips;
import com.hs.yjseller.webview.Model.WebShare;
import com.hs.yjseller.webview.Model.WebViewShare;
import com.wellatra.library.net.bean.model.Action;
import com.wellatra.library.net.bean.model.Business.Hermes.BizContainer;
import com.wellatra.library.net.bean.model.Business.Hermes.BizPicInfoBlock;
import com.wellatra.library.net.bean.model.GetTaskShareInfo;
import com.wellatra.library.net.bean.model.ShareChannel;
import com.wellatra.library.net.bean.model.ShareInfo;
import com.wellatra.library.net.bean.model.ShareItem;
import com.wellatra.library.net.bean.model.ShareResponse;
import com.wellatra.library.net.bean.model.UserSigninTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SharedProfitDialog extends BaseActivity {

    /**
     * Sets no checkTaskStatus or isFromH5 extra, so initVariable reads both as false and a tap
     * shares at once. taskId travels as a string, so 42 becomes "42".
     */
    public static void startActivity(final Context context, final int taskId, String title) {
        Intent intent = new Intent(context, SharedProfitDialog.class);
        intent.putExtra("taskId", taskId + "");
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * Passes checkTaskStatus as false, so grid taps share directly without the task-response round
     * trip.
     */
    public static void startActivityForResult(final Context context, final int taskId, final String title, int requestCode) {
        startActivityForResult(context, taskId, title, false, requestCode);
    }

    /**
     * context must be an Activity, because it is cast for startActivityForResult; any other
     * Context throws ClassCastException. When checkTaskStatus is true, checkShareResponse sets
     * RESULT_OK with the task state under STATE_ID.
     */
    public static void startActivityForResult(final Context context, final int taskId, final String title, boolean checkTaskStatus,
                                              int requestCode) {
        Intent intent = new Intent(context, SharedProfitDialog.class);
        intent.putExtra("taskId", taskId + "");
        intent.putExtra("title", title);
        intent.putExtra("checkTaskStatus", checkTaskStatus);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * Sends no taskId or title. initUI takes taskId from the first extInfo entry of the current
     * web share, and dealWithTaskStateFromH5 takes title from the server reply.
     */
    public static void startActivityFromH5(final Context context, boolean checkTaskStatus, boolean isFromH5) {
        Intent intent = new Intent(context, SharedProfitDialog.class);
        intent.putExtra("checkTaskStatus", checkTaskStatus);
        intent.putExtra("isFromH5", isFromH5);
        context.startActivity(intent);
    }

    /**
     * Request ids passed to HermesServiceRestUsage and matched in refreshUI to route each reply:
     * this one fills the grid, and the other two carry the native and H5 task checks.
     */
    private static final int REQ_ID_SHARE_DETAIL = 1001;

    private static final int REQ_ID_SHARE_RESPONSE = 1002;

    private static final int REQ_ID_SHARE_RESPONSE_FROM_H5 = 1003;

    /**
     * Show runs 500 ms, and the slide also starts 100 ms late, so the panel settles after about
     * 600 ms; hide runs 400 ms with no delay.
     */
    private final long SHOW_ANIM_DURATION = 500;
    private final long HIDE_ANIM_DURATION = 400;
    private View dialogRootView;
    private LinearLayout bgView;
    private RelativeLayout shareReLay;
    private EditText shareTitleEditTxt;
    private EditText shareContentEditTxt;
    private ImageView deleteImgView1;
    private ImageView deleteImgView2;
    private GridView shareChannelGridView;
    private ShareChannelAdapter mAdapter;
    private WebShare webShare = null;
    /**
     * Backing list handed to the adapter. A grid position indexes both this list and platforms.
     * This class only appends to it and never clears it, so each builder runs once per activity.
     */
    private List<ShareItem> shareItems = new ArrayList<ShareItem>();

    /**
     * Set true by the start callback and false by the end callback of either animation. While it
     * is true, showDialogAnim and dismissDialogAnim do nothing, so a back press during the
     * slide-in is ignored.
     */
    private boolean isAniming;

    /**
     * Index of the tapped cell, or -1 for none. packageShareObject returns null at -1, and share
     * resets it to -1 after handing off, so a later reply cannot share twice.
     */
    private int currPosition = -1;

    /**
     * Platform name per grid position for native lists and default lists. Lowercased, it also
     * names the label and logo resources; for example, position 0 looks up string "wechat" and
     * drawable "logo_wechat".
     */
    private String[] platforms = {"Wechat", "WechatMoments", "QQ", "QZone",};

    /**
     * Fallback texts used by the default list and by H5 entries whose fields are empty.
     */
    private String defaultTitle = "分享赚";
    private String defaultContent = "分享赚内容";

    /**
     * Fallback link used when an item has no link, both when items are built and again in
     * packageShareObject.
     */
    private String defaultLink = "http://www.shop.example";

    /**
     * Filled from the intent. On the H5 path, initUI may replace taskId and
     * dealWithTaskStateFromH5 replaces title; both then go into the statistics map.
     */
    String taskId;
    String title;
    /**
     * Set to true only by showShareDialog. While false, the adapter labels cells from the item's
     * platformName, or from platforms[position] when the item has none.
     */
    private boolean requestDataSuccess;
    /**
     * isCheckTaskStatus decides whether a tap asks the server before sharing. isFromH5 picks the
     * data source, the response handler and the tip dialog type.
     */
    boolean isCheckTaskStatus;
    boolean isFromH5;

    /**
     * Result extra key holding the task status that checkShareResponse reads from the first
     * business block.
     */
    public static final String STATE_ID = "stateId";
    public static final String SHARE_Object = "shareObject";
    //任务状态
    public static final int STATE_NOT_EXIST = -1;
    public static final int STATE_PROCESS = 1;
    public static final int STATE_NO_CHANCE = 2;
    public static final int STATE_TASK_FAIL = 3;
    /**
     * Only this state goes straight to share in checkShareResponse, and it is the one state for
     * which switchDialogEndAction shows no native tip.
     */
    public static final int STATE_ACCEPT_TASK = 4;
    public static final int STATE_TASK_END = 5;
    public static final int STATE_SOLD_OUT = 6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initVariable must read the extras before initUI uses isFromH5, and
        // findViewById must bind the views before initUI sets filters and the adapter on them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_shared_profit);
        initVariable();
        findViewById();
        initUI();
    }

    private void initVariable() {
        // With no intent, every field keeps its default: null strings and false flags.
        final Intent intent = getIntent();
        if (intent != null) {
            taskId = intent.getStringExtra("taskId");
            title = intent.getStringExtra("title");
            isCheckTaskStatus = intent.getBooleanExtra("checkTaskStatus", false);
            isFromH5 = intent.getBooleanExtra("isFromH5", false);
        }
    }

    /**
     * Binds every view field through Activity.findViewById(int); a field whose id the layout lacks
     * stays null and fails at its first use.
     */
    private void findViewById() {
        dialogRootView = findViewById(R.id.dialogRootView);
        bgView = (LinearLayout) findViewById(R.id.bgView);
        shareReLay = (RelativeLayout) findViewById(R.id.shareReLay);
        shareTitleEditTxt = (EditText) findViewById(R.id.shareTitleEditTxt);
        shareContentEditTxt = (EditText) findViewById(R.id.shareContentEditTxt);
        deleteImgView1 = (ImageView) findViewById(R.id.deleteImgView1);
        deleteImgView2 = (ImageView) findViewById(R.id.deleteImgView2);
        shareChannelGridView = (GridView) findViewById(R.id.shareChannelGridView);
    }

    @Override
    public void initUI() {
        super.initUI();
        // On the H5 path, taskId becomes the first extInfo entry when one exists. Otherwise it
        // keeps the intent value, which startActivityFromH5 never sets.
        if (isFromH5) {
            webShare = WebViewNativeHelperController.INSTANCE.getWebShare();
            if (webShare != null && webShare.getInfo() != null && webShare.getInfo().getExtInfo() != null
                    && webShare.getInfo().getExtInfo().size() > 0) {
                taskId = webShare.getInfo().getExtInfo().get(0);
            }
        }
        // The spinner stays up until the grid is filled: initGridView dismisses it on the H5 path,
        // and refreshUI does so on the native path.
        showProgressDialog();
        initEditText();
        initGridView();
    }

    private void initEditText() {
        // Caps the title at 28 characters and the content at 44. Longer setText values are cut
        // too, because the filters are already in place when either path seeds the fields.
        shareTitleEditTxt.setFilters(new InputFilter[] {new InputFilter.LengthFilter(28)});
        shareContentEditTxt.setFilters(new InputFilter[] {new InputFilter.LengthFilter(44)});

        shareTitleEditTxt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon shows only while the field has text. INVISIBLE, not GONE, keeps
                // the field's layout from shifting.
                if (Util.isEmpty(s)) {
                    deleteImgView1.setVisibility(View.INVISIBLE);
                } else {
                    deleteImgView1.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        shareContentEditTxt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same rule for the content field and its clear icon.
                if (Util.isEmpty(s)) {
                    deleteImgView2.setVisibility(View.INVISIBLE);
                } else {
                    deleteImgView2.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initGridView() {
        mAdapter = new ShareChannelAdapter(this);
        shareChannelGridView.setAdapter(mAdapter);
        // The H5 path builds items in place and shows the panel at once; the native path waits for
        // the network reply in refreshUI.
        if (isFromH5) {
            if (webShare != null && webShare.getShare() != null && webShare.getShare().size() != 0) {
                // Grid order follows the map's iteration order. share() picks the platform from
                // each item's platformName.
                Iterator<Map.Entry<String, WebViewShare>> iter = webShare.getShare().entrySet().iterator();
                // Acts as a flag: only the first entry with a non-null value seeds the two edit
                // fields.
                int i = 0;
                while (iter.hasNext()) {
                    Map.Entry<String, WebViewShare> entry = iter.next();
                    String key = entry.getKey().toString();
                    if (key != null) {
                        ShareItem shareItem = new ShareItem();
                        // Keys that ShareMappingConstants maps to no platform are skipped
                        // entirely. An entry whose value is null is still added, with only
                        // platformName set.
                        String channelName = ShareMappingConstants.getPlatformByKey(key);
                        if (channelName != null) {
                            shareItem.setPlatformName(channelName);
                            WebViewShare item = webShare.getShare().get(key);
                            if (item != null) {
                                String title = item.getTitle();
                                // Empty fields fall back to the defaults, so a key with a blank
                                // title still gets defaultTitle on its item.
                                if (!Util.isEmpty(title)) {
                                    shareItem.setTitle(title);
                                } else {
                                    shareItem.setTitle(defaultTitle);
                                }
                                String content = item.getDesc();
                                if (!Util.isEmpty(content)) {
                                    shareItem.setDesc(content);
                                } else {
                                    shareItem.setDesc(defaultContent);
                                }

                                String link = item.getLink();
                                if (!Util.isEmpty(link)) {
                                    shareItem.setLink(link);
                                } else {
                                    shareItem.setLink(defaultLink);
                                }
                                // There is no image default: without imgUrl the item keeps
                                // whatever ShareItem holds by default.
                                String imgUrl = item.getImgUrl();
                                if (!Util.isEmpty(imgUrl)) {
                                    shareItem.setImgUrl(imgUrl);
                                }

                                if (i == 0) {
                                    // Seeds the fields with the raw values, not the defaults. A
                                    // blank H5 title therefore leaves the field empty, and
                                    // packageShareObject then uses the item's defaulted title
                                    // instead.
                                    shareTitleEditTxt.setText(item.getTitle());
                                    shareContentEditTxt.setText(item.getDesc());
                                    i++;
                                }
                            }
                            shareItems.add(shareItem);
                        }

                    }

                }
                mAdapter.setList(shareItems);
                mAdapter.notifyDataSetChanged();
                dismissProgressDialog();
            } else {
                // A missing or empty share map falls back to four default items, labeled by their
                // positions in platforms.
                showDefaultShareDialog();
                dismissProgressDialog();
            }

            // Posted so show runs after layout, when shareReLay has a measured height; earlier,
            // the slide would start from offset 0 and not move.
            shareChannelGridView.post(new Runnable() {

                @Override
                public void run() {
                    show();
                }
            });
            VkerApplication.getInstance().getActivities();

        } else {
            // The native path sends the request here; the grid and the panel wait for
            // REQ_ID_SHARE_DETAIL in refreshUI.
            requestAcceptTask();
        }

        // Tap handling is the same on both paths; whether a tap checks with the server first is
        // decided in switchItemClick.
        shareChannelGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switchItemClick(position);
            }
        });
    }

    public void show() {
        // Skips the animation when the root is already visible, so a repeated post cannot replay
        // the slide-in.
        if (dialogRootView.getVisibility() != View.VISIBLE) {
            showDialogAnim();
        }
    }

    /**
     * With needFinish true, the activity finishes once the panel is hidden. Otherwise currState
     * and dialog choose the tip dialog in switchDialogEndAction. Nothing happens when the root is
     * already GONE or INVISIBLE.
     */
    public void dismiss(final boolean needFinish, final int currState, final MessageDialog dialog) {
        if (dialogRootView.getVisibility() != View.GONE && dialogRootView.getVisibility() != View.INVISIBLE) {
            dismissDialogAnim(needFinish, currState, dialog);
        }
    }

    private void showDialogAnim() {
        if (!isAniming) {
            ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(bgView, "alpha", 0f, 1);
            alphaAnim.setDuration(SHOW_ANIM_DURATION);

            // Slides the panel up by its own height; a panel measured at 600 px starts 600 px
            // below its place and rises to 0.
            ObjectAnimator heightAnim =
                    ObjectAnimator.ofFloat(shareReLay, "translationY", shareReLay.getMeasuredHeight(), 0);
            heightAnim.setDuration(SHOW_ANIM_DURATION);
            heightAnim.setStartDelay(100);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(alphaAnim, heightAnim);
            animatorSet.setInterpolator(new DecelerateInterpolator());
            animatorSet.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // The start values are set before the root becomes visible, so the panel does
                    // not appear at its final place during the 100 ms start delay.
                    isAniming = true;
                    bgView.setAlpha(0);
                    shareReLay.setTranslationY(shareReLay.getMeasuredHeight());
                    dialogRootView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    isAniming = false;
                    bgView.setAlpha(1);
                    // Click listeners are attached only after the slide-in ends, so background
                    // taps during the animation cannot start a dismiss.
                    bgView.setOnClickListener(SharedProfitDialog.this);
                    deleteImgView1.setOnClickListener(SharedProfitDialog.this);
                    deleteImgView2.setOnClickListener(SharedProfitDialog.this);
                    shareReLay.setOnClickListener(SharedProfitDialog.this);
                }
            });
            animatorSet.start();
        }
    }

    private void dismissDialogAnim(final boolean needFinish, final int currState, final MessageDialog dialog) {
        // Also skips when the root is GONE, so a hide never runs on a panel that was never shown.
        if (!isAniming && dialogRootView.getVisibility() != View.GONE) {
            ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(bgView, "alpha", 1, 0f);
            alphaAnim.setDuration(HIDE_ANIM_DURATION);

            ObjectAnimator heightAnim =
                    ObjectAnimator.ofFloat(shareReLay, "translationY", 0, shareReLay.getMeasuredHeight());
            heightAnim.setDuration(HIDE_ANIM_DURATION);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(alphaAnim, heightAnim);
            animatorSet.setInterpolator(new AccelerateInterpolator());
            animatorSet.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    isAniming = true;
                    // Keeps the root visible while the panel slides out.
                    dialogRootView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    isAniming = false;
                    // INVISIBLE here lets a later show call pass its visibility check again, and
                    // it makes further dismiss calls no-ops.
                    dialogRootView.setVisibility(View.INVISIBLE);
                    // Runs only after the hide finishes, so finish() or a tip dialog never covers
                    // a panel that is still moving.
                    switchDialogEndAction(needFinish, currState, dialog);

                }
            });
            animatorSet.start();
        }
    }

    public void clearTitle() {
        // Clearing fires the text watcher, which hides the matching clear icon.
        setShareTitle(null);
    }

    public void clearContent() {
        setShareContentTxtView(null);
    }

    public void setShareTitle(String text) {
        shareTitleEditTxt.setText(text);
    }

    public void setShareContentTxtView(String text) {
        shareContentEditTxt.setText(text);
    }

    private void requestAcceptTask() {
        GetTaskShareInfo info = new GetTaskShareInfo();
        // Shop id, wid and task id are set only when both the shop and the user exist; otherwise
        // the request goes out with an unfilled info.
        if (VkerApplication.getInstance().getShop() != null && GlobalHolder.getHolder().getUser() != null) {
            info.setShopId(GlobalHolder.getHolder().getUser().shop_id);
            info.setWid(GlobalHolder.getHolder().getUser().wid);
            info.setTaskId(taskId);
        }
        // The reply comes back to refreshUI under REQ_ID_SHARE_DETAIL.
        HermesServiceRestUsage.acceptTask(this, REQ_ID_SHARE_DETAIL, getIdentification(), info);
    }

    /**
     * Native task check with share case 1; the reply is handled by dealWithTaskState.
     */
    private void requestShareResponse() {
        UserSigninTask info = new UserSigninTask();
        if (GlobalHolder.getHolder().getUser() != null) {
            info.setShopId(GlobalHolder.getHolder().getUser().shop_id);
            info.setWid(GlobalHolder.getHolder().getUser().wid);
            info.setTaskId(taskId);
            info.setShareCase(1);
        }
        HermesServiceRestUsage.taskResponse(this, REQ_ID_SHARE_RESPONSE, getIdentification(), info);
    }

    /**
     * Same check with share case 2; the reply goes to dealWithTaskStateFromH5.
     */
    private void requestShareResponseFromH5() {
        UserSigninTask info = new UserSigninTask();
        if (GlobalHolder.getHolder().getUser() != null) {
            info.setShopId(GlobalHolder.getHolder().getUser().shop_id);
            info.setWid(GlobalHolder.getHolder().getUser().wid);
            info.setTaskId(taskId);
            info.setShareCase(2);
        }
        HermesServiceRestUsage.taskResponse(this, REQ_ID_SHARE_RESPONSE_FROM_H5, getIdentification(), info);
    }

    @Override
    public void refreshUI(int id, MSG msg) {
        super.refreshUI(id, msg);

        switch (id) {
            case REQ_ID_SHARE_DETAIL:
                // Success uses the server's channels and failure uses the four defaults. Either
                // way the spinner closes and the panel slides in after layout.
                if (msg.getIsSuccess()) {
                    ShareInfo shareInfo = (ShareInfo) msg.getObj();
                    showShareDialog(shareInfo);
                } else {
                    showDefaultShareDialog();
                }
                dismissProgressDialog();
                shareChannelGridView.post(new Runnable() {

                    @Override
                    public void run() {
                        show();
                    }
                });
                break;
            case REQ_ID_SHARE_RESPONSE:
                // A failed reply does nothing here, so the panel stays open and currPosition keeps
                // the tapped index.
                if (msg.getIsSuccess()) {
                    ShareResponse response = (ShareResponse) msg.getObj();
                    dealWithTaskState(response);
                }
                break;
            case REQ_ID_SHARE_RESPONSE_FROM_H5:

                if (msg.getIsSuccess()) {
                    ShareResponse response = (ShareResponse) msg.getObj();
                    dealWithTaskStateFromH5(response);
                }

                break;

            default:
                break;
        }
    }

    private void showShareDialog(ShareInfo shareInfo) {
        // Set before the null checks, so a null shareInfo or channel still switches the adapter to
        // its server branch while adding no items.
        requestDataSuccess = true;
        if (shareInfo != null) {
            ShareChannel shareChannel = shareInfo.getWebViewShareMap();
            if (shareChannel != null) {
                ShareItem weixin = shareChannel.getWeixin();
                shareItems.add(weixin);
                if (weixin != null) {
                    weixin.setPlatformName(platforms[0]);
                    // Only the Wechat item seeds the fields. Tapping QQ therefore shares the
                    // Wechat title and desc unless the user edited them, and QQ's own text is used
                    // only when a field is empty.
                    shareTitleEditTxt.setText(weixin.getTitle());
                    shareContentEditTxt.setText(weixin.getDesc());
                }

                // These three channel items are also added even when null, so positions still
                // match platforms.
                ShareItem wechatMoments = shareChannel.getTimeline();
                if (wechatMoments != null) {
                    wechatMoments.setPlatformName(platforms[1]);
                }
                shareItems.add(wechatMoments);

                ShareItem qq = shareChannel.getQq();
                if (qq != null) {
                    qq.setPlatformName(platforms[2]);
                }
                shareItems.add(qq);
                ShareItem qzone = shareChannel.getQzone();
                if (qzone != null) {
                    qzone.setPlatformName(platforms[3]);
                }
                shareItems.add(qzone);
                mAdapter.setList(shareItems);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    private void showDefaultShareDialog() {
        // The default items have no platformName, so the adapter labels them and share picks their
        // platform from platforms[position].
        requestDataSuccess = false;
        shareTitleEditTxt.setText(defaultTitle);
        shareContentEditTxt.setText(defaultContent);
        // Exactly four items, one per platforms entry, so every default position has a name.
        for (int i = 0; i < 4; i++) {
            ShareItem shareItem = new ShareItem();
            shareItem.setLink(defaultLink);
            shareItem.setTitle(defaultTitle);
            shareItem.setDesc(defaultContent);
            shareItems.add(shareItem);
        }
        mAdapter.setList(shareItems);
        mAdapter.notifyDataSetChanged();
    }

    private void dealWithTaskState(ShareResponse response) {
        if (response != null) {
            BizContainer container = response.getBizContainer();
            if (container != null) {
                List<BizPicInfoBlock> itemList = container.getBizBlocks();
                // Only the first business block's status is used. A null response, container, list
                // or first block leaves the panel open and does nothing else.
                if (itemList != null && itemList.size() >= 1) {
                    BizPicInfoBlock responseItem = itemList.get(0);
                    if (responseItem != null) {
                        final int currState = responseItem.getBizStatus();
                        checkShareResponse(currState, response);
                    }
                }
            }
        }
    }

    private void dealWithTaskStateFromH5(ShareResponse response) {
        if (response != null) {
            // Title comes from the reply. Statistics are recorded only when it is non-empty.
            title = response.getTaskTitle();
            if (!Util.isEmpty(title)) {
                //页面统计
                doIStatistics();
            }
            MessageTips messageTips = response.getMessageTips();
            // With tips, the panel hides and showTipDialog follows, since isFromH5 is true. Tips
            // with no dialog do nothing, and no tips at all means share.
            if (messageTips != null) {
                final MessageDialog dialog = messageTips.getDialog();
                if (dialog != null) {
                    dismiss(false, -1, dialog);
                }
            } else {
                share();
            }
        }

    }

    /**
     * Picks the channel key by position: 0 is weixin, 1 timeline, 2 qq and 3 qzone. Any other
     * position, including -1, records nothing. H5 lists are ordered by their map, so position, not
     * platformName, decides the key.
     */
    private void doIStatistics() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("title", title);
        map.put("task_id", taskId);
        switch (currPosition) {
            case 0:

                IStatistics.getInstance(this).shareStatistic("weixin", map);

                break;
            case 1:

                IStatistics.getInstance(this).shareStatistic("timeline", map);

                break;
            case 2:

                IStatistics.getInstance(this).shareStatistic("qq", map);

                break;
            case 3:

                IStatistics.getInstance(this).shareStatistic("qzone", map);

                break;
            default:
                break;
        }
    }

    private void checkShareResponse(final int currState, ShareResponse response) {
        final MessageTips messageTips = response.getMessageTips();
        // The result is set before branching, so the caller gets the state whether the activity
        // ends through share or through the tip dialog.
        Intent intent = new Intent();
        intent.putExtra(STATE_ID, currState);
        setResult(Activity.RESULT_OK, intent);
        if (currState == STATE_ACCEPT_TASK) {
            share();
        } else {
            // Statistics are recorded only for non-accept states here; the accept branch shares
            // without calling them.
            doIStatistics();
            if (messageTips != null) {
                final MessageDialog messageDialog = messageTips.getDialog();
                if (messageDialog != null) {
                    // Without tips or a dialog, nothing happens, and the panel stays open for
                    // another tap.
                    dismiss(false, currState, messageDialog);
                }

            }
        }
    }

    private void switchDialogEndAction(boolean needFinish, int currState, MessageDialog dialog) {
        // needFinish true simply finishes. Otherwise the native path shows the one-button tip for
        // every state but STATE_ACCEPT_TASK, and the H5 path always shows the two-button tip.
        if (!needFinish) {
            if (!isFromH5) {
                if (currState != STATE_ACCEPT_TASK) {
                    showTipDialog2(dialog);
                }
            } else {
                showTipDialog(null, -1, dialog);

            }
        } else {
            finish();
        }
    }

    private WebViewShare packageShareObject() {
        WebViewShare share;
        // Returns null when no cell is selected or the selected item is null.
        if (currPosition != -1 && shareItems.get(currPosition) != null) {
            share = new WebViewShare();
            ShareItem shareItem = shareItems.get(currPosition);
            String currTitleTxt = shareTitleEditTxt.getText() + "";
            String currContentTxt = shareContentEditTxt.getText() + "";
            // Edited text wins over the item's text. For example, a user-typed title "Hi" replaces
            // the item title, while a cleared field falls back to the item's own title.
            if (Util.isEmpty(currTitleTxt)) {
                share.setTitle(shareItem.getTitle() + "");
            } else {
                share.setTitle(currTitleTxt);
            }
            if (Util.isEmpty(currContentTxt)) {
                share.setDesc(shareItem.getDesc() + "");
            } else {
                share.setDesc(currContentTxt);
            }
            share.setImgUrl(shareItem.getImgUrl());
            String link = shareItem.getLink();
            // Links still empty at this point get defaultLink.
            if (Util.isEmpty(link)) {
                link = defaultLink;
            }
            share.setLink(link);
        } else {
            share = null;
        }
        return share;
    }

    private void share() {
        WebViewShare shareObject = packageShareObject();
        if (shareObject != null && currPosition != -1 && shareItems.size() > currPosition) {
            ShareItem shareItem = shareItems.get(currPosition);
            if (shareItem != null) {

                HashMap<String, WebViewShare> map = new HashMap<String, WebViewShare>();
                // Every key in ShareMappingConstants.KEYS maps to the same share object, so
                // whichever platform ShareUtil uses gets the same text.
                for (int i = 0; i < ShareMappingConstants.KEYS.length; i++) {
                    map.put(ShareMappingConstants.KEYS[i], shareObject);
                }
                // A named item uses its own platform; unnamed default items use
                // platforms[currPosition].
                String platform = Util.isEmpty(shareItem.getPlatformName()) ? platforms[currPosition]
                        : shareItem.getPlatformName();
                ShareUtil.shareSharedProfitObjectByPlatform(this, new String[] {platform}, map);
                // Reset right after the hand-off, so a later call finds no selection and does not
                // share again.
                currPosition = -1;
            }
            // The activity closes 1 s after the share starts, whether or not the share finishes.
            shareChannelGridView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    finish();
                }
            }, 1000);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bgView:
                // A background tap hides the panel and then finishes. The listener exists only
                // after the slide-in, and shareReLay, though registered, matches no case.
                dismiss(true, -1, null);
                break;
            case R.id.deleteImgView1:
                clearTitle();
                break;
            case R.id.deleteImgView2:
                clearContent();
                break;
        }
    }

    private void switchItemClick(int position) {
        // Stored before any request, because the task-response reply and share both read it later.
        currPosition = position;
        if (isCheckTaskStatus) {
            if (isFromH5) {
                requestShareResponseFromH5();
            } else {
                requestShareResponse();
            }
        } else {
            share();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back hides the panel with finish. Returning false and never calling super.onKeyDown
        // leaves every key, back included, without the default handling here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss(true, -1, null);
        }
        return false;
    }

    /**
     * Used only on the H5 path. A button's action runs only when the message dialog has that
     * action, and each button also makes the tip's dismissal finish this activity.
     */
    private void showTipDialog(String title, final int currState, final MessageDialog messageDialog) {
        ColorBtnsDialog tipDialog = new ColorBtnsDialog(this, new ColorBtnsDialog.OnColorDialogCallBack() {

            @Override
            public void next(Dialog dialog) {
                if (isFromH5) {
                    List<Action> actions = messageDialog.getActions();

                    // The confirm button uses the second action; the cancel button below uses the
                    // first. Both need enough entries, so one action serves only cancel.
                    if (actions != null && actions.size() > 1) {
                        Action action = actions.get(1);
                        if (action != null) {
                            WebViewNativeMethodController controller =
                                    new WebViewNativeMethodController(SharedProfitDialog.this, null);
                            controller.segueAppSpecifiedPages(action.getSegue());
                            // After 400 ms, exitFirstAppear is called with
                            // BaseWebViewActivity.class and this activity finishes, giving the
                            // segue time to start.
                            bgView.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    VkerApplication.getInstance().exitFirstAppear(BaseWebViewActivity.class);
                                    finish();
                                }
                            }, 400);
                        }
                    }
                }
                // Attached after the callback runs, so finishing waits for the tip dialog to
                // close.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                });
            }

            @Override
            public void cancel(Dialog dialog) {
                if (isFromH5) {
                    List<Action> actions = messageDialog.getActions();

                    if (actions != null && actions.size() >= 1) {
                        Action action = actions.get(0);
                        if (action != null) {
                            WebViewNativeMethodController controller =
                                    new WebViewNativeMethodController(SharedProfitDialog.this, null);
                            controller.segueAppSpecifiedPages(action.getSegue());
                            bgView.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    VkerApplication.getInstance().exitFirstAppear(BaseWebViewActivity.class);
                                    finish();
                                }
                            }, 400);
                        }
                    }
                }

                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                });
            }
        });
        // The H5 path takes title and content from the message dialog; otherwise a non-empty title
        // argument is used, and showTipDialog always passes null.
        initTipDialogTitle(tipDialog, isFromH5, title, messageDialog);
        tipDialog.show();

    }

    private void initTipDialogTitle(ColorBtnsDialog tipDialog, boolean isFromH5, String title,
            final MessageDialog messageDialog) {
        if (isFromH5) {
            tipDialog.setDialogTitle(messageDialog.getTitle());
            tipDialog.setDialogContent(messageDialog.getContent());
        } else if (!Util.isEmpty(title)) {
            tipDialog.setDialogTitle(title);
        }
    }

    /**
     * Opens BaseWebViewActivity at url with the share and shared-profit buttons hidden and the
     * more menu shown.
     */
    @SuppressWarnings("unused")
    private void startNewWebPage(String url) {
        Intent it = new Intent(this, BaseWebViewActivity.class);
        it.putExtra("url", url);
        it.putExtra("isHiddenShareBtn", true);
        it.putExtra("isHiddenMoreMenu", false);
        it.putExtra("isHiddenSharedProfitBtn", true);
        startActivity(it);
    }

    /**
     * Native tip with one button. Its text comes from the message dialog, and confirming makes its
     * dismissal finish this activity.
     */
    private void showTipDialog2(final MessageDialog dialog) {
        OneBtnDialog tipDialog = new OneBtnDialog(this, new OneBtnDialog.OnOneBtnDialogCallBack() {

            @Override
            public void confirm(Dialog dialog) {
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                });
            }
        });
        tipDialog.setText(dialog.getTitle(), dialog.getContent());
        tipDialog.show();
    }

    /**
     * Colors at most the first five characters with the given ARGB color. "abcdefg" is colored
     * from 0 to 5, and "abc" from 0 to 3.
     */
    public static SpannableString getShareTip(final String shareTip) {
        String s = Util.isEmpty(shareTip) ? "" : shareTip;
        final SpannableString noChanceString = new SpannableString(s);
        noChanceString.setSpan(new ForegroundColorSpan(0xffff5d37), 0, Math.min(5, s.length()),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return noChanceString;
    }

    /**
     * Draws one grid cell per share item. The label and logo come from resources named by the
     * lowercased platform name, looked up by name at runtime.
     */
    class ShareChannelAdapter extends BaseAdapter<ShareItem> {

        private Context context;

        public ShareChannelAdapter(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Standard holder reuse: recycled views are not inflated again, and a cell whose
            // lookup finds nothing keeps the text and icon it already had.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_share_channel_item, null);
                viewHolder = new ViewHolder();
                viewHolder.shareChannelImgView = (ImageView) convertView.findViewById(R.id.shareChannelImgView);
                viewHolder.shareChannelTxtView = (TextView) convertView.findViewById(R.id.shareChannelTxtView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            ShareItem shareItem = list.get(position);
            // In server mode a null item or an empty platformName gets no label or logo, unlike
            // the fallback branch below.
            if (requestDataSuccess) {
                if (shareItem != null) {
                    String platformName = shareItem.getPlatformName();
                    if (!Util.isEmpty(platformName)) {
                        int id = context.getResources().getIdentifier(platformName.toLowerCase(), "string",
                                context.getPackageName());
                        // getIdentifier returns 0 when no resource has that name, so the check
                        // leaves the cell unchanged instead of failing.
                        if (id > 0) {
                            viewHolder.shareChannelTxtView.setText(context.getString(id));
                        }
                        id = context.getResources().getIdentifier("logo_" + platformName.toLowerCase(), "drawable",
                                context.getPackageName());
                        if (id > 0) {
                            viewHolder.shareChannelImgView.setImageResource(id);
                        }
                    }

                }
            } else {
                // Labels for lists built while requestDataSuccess is false, which includes every
                // H5 list: the item's platformName, else the position in platforms.
                String name = (shareItem != null && !Util.isEmpty(shareItem.getPlatformName()))
                        ? shareItem.getPlatformName() : platforms[position];
                int id = context.getResources().getIdentifier(name.toLowerCase(), "string",
                        context.getPackageName());
                if (id > 0) {
                    viewHolder.shareChannelTxtView.setText(context.getString(id));
                }
                id = context.getResources().getIdentifier("logo_" + name.toLowerCase(), "drawable",
                        context.getPackageName());
                if (id > 0) {
                    viewHolder.shareChannelImgView.setImageResource(id);
                }
            }

            return convertView;
        }

        /**
         * Caches the two child views in the cell tag so getView does not search the tree again.
         */
        class ViewHolder {
            ImageView shareChannelImgView;
            TextView shareChannelTxtView;
        }
    }
}
