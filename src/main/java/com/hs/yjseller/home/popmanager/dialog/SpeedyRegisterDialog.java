/*
 * Shows a popup-style activity built from a CommandDialogBean passed in the intent: a top
 * marketing image, and optionally a bottom image with a two-stage phone login form. The form uses
 * one EditText: while isGetCode is false it collects the phone number, and after a successful
 * send-code response it flips to true and collects the SMS code. The send-code, login and
 * quick-login requests all report back through refreshUI, keyed by the request ids. A successful
 * login chains into a quick-login call that ends the activity. Tapping either image navigates
 * through WebViewNativeMethodController, and onResume closes the activity once such a jump has
 * succeeded.
 */
package com.hs.yjseller.home.popmanager.dialog;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.database.GlobalSimpleDB;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.Model.account.SendCode;
import com.hs.yjseller.entities.Model.account.WeikeLogin;
import com.hs.yjseller.entities.Model.marketing.MaterialInfo;
import com.hs.yjseller.entities.NewLogin;
import com.hs.yjseller.entities.QuickLogin;
import com.hs.yjseller.entities.QuickLoginResp;
import com.hs.yjseller.entities.SendCodeResponse;
import com.hs.yjseller.httpclient.CouponSoaRestUsage;
import com.hs.yjseller.httpclient.UserRestUsage;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.user.AccountBaseActivity;
import com.hs.yjseller.utils.BitmapCenterCropPreProcessor;
import com.hs.yjseller.utils.D;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.RoundView;
import com.hs.yjseller.view.WebViewDialog;
import com.hs.yjseller.webview.Controller.WebViewNativeMethodController;
import com.hs.yjseller.webview.Model.Segue.GlobalPageSegue;
import com.hs.yjseller.webview.View.MdAppWebView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.wellatra.library.net.bean.model.Dialog.ButtonStyle;
import com.wellatra.library.net.bean.model.Dialog.CommandDialogBean;
import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;

import java.util.ArrayList;
import java.util.List;

public class SpeedyRegisterDialog extends AccountBaseActivity {
    /**
     * These request codes are passed to the REST calls and matched in refreshUI to tell the
     * send-code, login and quick-login responses apart.
     */
    private final int REQ_ID_QUICK_LOGIN = 3002;
    private final int REQ_ID_CHECK_LOGIN = 3001;
    private final int REQ_ID_SEND_CODE = 3000;
    private RelativeLayout rootView;
    private RoundView roundView;
    private ImageView bg_image;
    private ImageView bt_image;
    private ImageView close;
    private PictureInfo bottom;
    private TextView content;
    private TextView phone_content;
    private LinearLayout bottom_layout;
    private TextView phone_edit;
    private EditText valid_number;
    private TextView get_valid_sms;
    private PictureInfo info;
    private ArrayList<PictureInfo> infos = null;
    private ArrayList<ButtonStyle> actions = null;
    private Button phone_commit;
    private CommandDialogBean bean;
    /**
     * False means the form is in the phone-number stage and true means it is in the SMS-code
     * stage. The flag decides which field afterTextChanged writes, which button style getIndex
     * applies and what the commit button does.
     */
    private boolean isGetCode;
    private String phoneNumber;
    private String phoneCode;
    private RelativeLayout image_layout;
    private WebViewDialog webViewDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_speedy_register);
        // The bean is required; without the "data" extra the activity closes at once.
        bean = (CommandDialogBean) getIntent().getSerializableExtra("data");
        if (bean == null) {
            finish();
        } else {
            // Views must be bound before the click, status and data setup touch them. checkStatus
            // runs while bottom is still null, so the phone title is set later by initData.
            initView();
            initClick();
            checkStatus();
            initData();
        }
    }

    /**
     * Set from the navigation result of an image tap. When the user comes back to this activity,
     * onResume finishes it.
     */
    private boolean isSuccessJump = false;

    @Override
    protected void onResume() {
        super.onResume();
        VkerApplication.getInstance().setPageName("home");
        if (isSuccessJump) {
            finish();
            isSuccessJump = false;
        }
    }

    private void initData() {
        infos = bean.getInfos();
        actions = bean.getActions();
        if (infos != null) {
            // A non-null list must hold at least one entry, since the first one is read
            // unconditionally; a second entry, if present, drives the bottom image and form.
            info = infos.get(0);
            if (infos.size() >= 2) {
                bottom = infos.get(1);
            }
            // Images are center-cropped to the screen width, with -1 passed for the height, cached
            // in memory and on disk, and show a transparent drawable while loading or when the URL
            // is empty.
            DisplayImageOptions options = new DisplayImageOptions.Builder().preProcessor(new BitmapCenterCropPreProcessor(Util.getScreenWidth(SpeedyRegisterDialog.this), -1)).cacheOnDisk(true).cacheInMemory(true).showImageOnLoading(R.drawable.common_transparent).showImageForEmptyUri(R.drawable.common_transparent).build();
            ImageLoaderUtil.displayImage(SpeedyRegisterDialog.this, info.getPictureUrl(), bg_image, options);
            if (Util.isEmpty(info.getTitle())) {
                content.setVisibility(View.GONE);
            } else {
                content.setText(info.getTitle());
            }
            if (bottom != null) {
                phone_content.setText(bottom.getTitle());
                ImageLoaderUtil.displayImage(SpeedyRegisterDialog.this, bottom.getPictureUrl(), bt_image, options);
                List<String> extInfo = bottom.getExtInfo();
                // Only a first extInfo entry equal to "login" shows the phone form and stretches
                // the bottom image with FIT_XY. Any other value, an empty list or a null first
                // entry crops the image and hides the form.
                if (extInfo != null && extInfo.size() > 0 && extInfo.get(0) != null) {
                    if ("login".equals(extInfo.get(0))) {
                        bt_image.setScaleType(ImageView.ScaleType.FIT_XY);
                        bottom_layout.setVisibility(View.VISIBLE);
                        handleBottom();
                    } else {
                        bt_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        bottom_layout.setVisibility(View.GONE);
                    }
                } else {
                    bt_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    bottom_layout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Styles the commit button from actions entry 0 in the phone stage and entry 1 in the code
     * stage.
     */
    private void handleBottom() {
        if (isGetCode) {
            getIndex(1);
        } else {
            getIndex(0);
        }
    }

    private void getIndex(int index) {
        // An index past the end of actions leaves the button with its layout styling.
        if (index < actions.size()) {
            ButtonStyle style = actions.get(index);
            if (style != null) {
                phone_commit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, style.getTextSize());
                // Colors arrive as "0x"-prefixed hex and are rewritten for Color.parseColor, e.g.
                // "0xFF6600" becomes "#FF6600".
                phone_commit.setTextColor(Color.parseColor(style.getTextColor().replace("0x", "#")));
                phone_commit.setText(style.getTitle());

                // Relies on the button background from the layout being a GradientDrawable; it is
                // recolored and re-rounded in place and then set again.
                GradientDrawable drawable = (GradientDrawable) phone_commit.getBackground();
                // The radius is given in dp and converted to pixels for the drawable.
                drawable.setCornerRadius(Util.dpToPx(resources, style.getRadius()));
                drawable.setColor(Color.parseColor(style.getBgColor().replace("0x", "#")));

                phone_commit.setBackgroundDrawable(drawable);
            }
        }
    }

    private void initView() {
        rootView = IFindViewByid(R.id.rootView);
        roundView = IFindViewByid(R.id.roundView);
        bottom_layout = IFindViewByid(R.id.speedy_register_bottom);
        bg_image = IFindViewByid(R.id.speedy_register_bg_image);
        bt_image = IFindViewByid(R.id.speedy_register_bottom_iv);
        close = IFindViewByid(R.id.iv_remind_close);
        content = IFindViewByid(R.id.iv_remind_title);
        phone_content = IFindViewByid(R.id.speedy_register_phone_content);
        phone_edit = IFindViewByid(R.id.speedy_register_phone_edit);
        valid_number = IFindViewByid(R.id.speedy_register_phone_edittext);
        get_valid_sms = IFindViewByid(R.id.get_valid_sms);
        phone_commit = IFindViewByid(R.id.speedy_register_phone_button);
        image_layout = IFindViewByid(R.id.speedy_register_content);
        // A one-shot listener makes the background image square once its width is known.
        bg_image.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        controlKeyboardLayout(rootView, roundView);
    }

    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                bg_image.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            } else {
                bg_image.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
            int imageWidth = bg_image.getWidth();
            if (imageWidth > 0) {
                ViewGroup.LayoutParams layoutParams = bg_image.getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = new RelativeLayout.LayoutParams(imageWidth, imageWidth);
                    bg_image.setLayoutParams(layoutParams);
                } else {
                    layoutParams.height = imageWidth;
                }
            }
        }
    };

    /**
     * 控制键盘输入的升起于隐藏
     *
     * @param root
     * @param scrollToView
     */
    private void controlKeyboardLayout(final View root, final View scrollToView) {
        // Runs on every layout of root to keep scrollToView above the soft keyboard.
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                root.getWindowVisibleDisplayFrame(rect);
                // The hidden height is the root view height minus the visible frame bottom.
                // Anything beyond the navigation bar height counts as an open keyboard. Example:
                // root 1920, visible bottom 1200 and bar 120 give 720 > 120.
                int rootInvisibleHeight = root.getRootView().getHeight() - rect.bottom;
                int softKeyboardHeight = Util.getNavigationBarHeight(SpeedyRegisterDialog.this);
                if (rootInvisibleHeight > softKeyboardHeight) {
                    int[] location = new int[2];
                    scrollToView.getLocationInWindow(location);
                    // Scrolls by how far the view's bottom sits below the visible frame. For
                    // example, a top of 900 and a height of 500 against a frame bottom of 1200
                    // scrolls root up by 200. A closed keyboard resets the scroll to 0.
                    int srollHeight = location[1] + scrollToView.getHeight() - rect.bottom;
                    root.scrollTo(0, srollHeight);
                } else {
                    root.scrollTo(0, 0);
                }
            }
        });
    }

    private void initClick() {
        phone_edit.setOnClickListener(this);
        phone_commit.setOnClickListener(this);
        get_valid_sms.setOnClickListener(this);
        image_layout.setOnClickListener(this);
        bt_image.setOnClickListener(this);
        close.setOnClickListener(this);
        // The single input field feeds phoneNumber or phoneCode depending on the current stage.
        valid_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!isGetCode) {
                    // Spaces are stripped, e.g. "138 0000 0000" becomes "13800000000".
                    phoneNumber = editable.toString().replace(" ", "");
                } else {
                    phoneCode = editable.toString().replace(" ", "");
                }
            }
        });
    }

    /**
     * Unchecked cast: a view of the wrong type fails with ClassCastException where the result is
     * assigned.
     */
    protected <T extends View> T IFindViewByid(int layoutId) {
        return (T) this.findViewById(layoutId);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.get_valid_sms:
                getValidSms(false);
                break;
            case R.id.iv_remind_close:
                backNoAnim();
                break;
            case R.id.speedy_register_content:
                // Records a tap statistic at position 0 for the top image, then navigates only if
                // it has a segue; isSuccessJump keeps the controller's result.
                WebViewNativeMethodController controller = new WebViewNativeMethodController(this, null);
                MaterialInfo materialInfo = new MaterialInfo();
                materialInfo.setMaterialType(0);
                materialInfo.setSegue(info.getSegue());
                materialInfo.setTitle(info.getTitle());
                materialInfo.setPictureUrl(info.getPictureUrl());
                IStatistics.getInstance(this).pageStatisticWithMarketing(VkerApplication.getInstance().getPageName(), String.valueOf(materialInfo.getMaterialType()), "tap", 0, materialInfo);
                if (info.getSegue() != null) {
                    isSuccessJump = controller.segueAppSpecifiedPages(info.getSegue());
                }
                break;
            case R.id.speedy_register_bottom_iv:
                if (bottom != null && bottom.getSegue() != null) {
                    // Same flow for the bottom image, recorded at position 1 and skipped when
                    // bottom or its segue is missing.
                    WebViewNativeMethodController controller1 = new WebViewNativeMethodController(this, null);
                    MaterialInfo materialInfo1 = new MaterialInfo();
                    materialInfo1.setMaterialType(0);
                    materialInfo1.setSegue(bottom.getSegue());
                    materialInfo1.setTitle(bottom.getTitle());
                    materialInfo1.setPictureUrl(bottom.getPictureUrl());
                    IStatistics.getInstance(this).pageStatisticWithMarketing(VkerApplication.getInstance().getPageName(), String.valueOf(materialInfo1.getMaterialType()), "tap", 1, materialInfo1);
                    isSuccessJump = controller1.segueAppSpecifiedPages(bottom.getSegue());
                }
                break;
            case R.id.speedy_register_phone_edit:
                // Lets the user edit the number: returns to the phone stage, which also clears the
                // field.
                changeStatus(false);
                break;
            case R.id.speedy_register_phone_button:
                // The one button sends the code in the phone stage and submits the login in the
                // code stage.
                if (!isGetCode) {
                    getValidSms(true);
                } else {
                    checkLogin();
                }
                break;
        }
    }

    private void changeStatus(boolean status) {
        if (!status) {//不是获取到验证码时，修改手机号执行统计
            IStatistics.getInstance(this).pageStatistic(VkerApplication.getInstance().getPageName(), "modify", "tap");
        }
        // The flag must change before checkStatus clears the field. That way the resulting
        // afterTextChanged empties the field of the new stage, so going back to the phone stage
        // resets phoneNumber to "". The button is restyled last.
        isGetCode = status;
        checkStatus();
        handleBottom();
    }

    private void checkStatus() {
        // In the code stage the title shows the entered number and the edit and resend controls
        // appear. The phone stage hides them and restores the bottom title.
        if (isGetCode) {
            phone_content.setText(phoneNumber);
            phone_edit.setVisibility(View.VISIBLE);
            get_valid_sms.setVisibility(View.VISIBLE);
            valid_number.setText("");
            valid_number.setHint(R.string.yanzhengmabunengweikong);
        } else {
            if (bottom != null) {
                phone_content.setText(bottom.getTitle());
            }
            phone_edit.setVisibility(View.GONE);
            get_valid_sms.setVisibility(View.GONE);
            valid_number.setText("");
            valid_number.setHint(R.string.shoujihaobunengweikong);
        }
    }

    private void getValidSms(boolean isFirst) {
        // canCount comes from the base class; when it returns false no request is sent and an
        // error is shown instead. An empty or invalid number also stops here with an error.
        if (canCount()) {
            if (Util.isEmpty(phoneNumber)) {
                D.showError(SpeedyRegisterDialog.this,
                        getString(R.string.shoujihaobunengweikong));
            } else {
                if (!Util.isValidPhone(phoneNumber)) {
                    D.showError(SpeedyRegisterDialog.this, phoneNumber,
                            getString(R.string.qingshuru11weizhengqudeshoujihaoma));
                } else {
                    SendCode param = new SendCode();
                    param.setMobile(phoneNumber);
                    // The same "newLogin" mode is used here, for the captcha resend and for the
                    // login request.
                    param.setMode("newLogin");
                    UserRestUsage.sendCode(REQ_ID_SEND_CODE, getIdentification(),
                            SpeedyRegisterDialog.this, param);
                    String elementId;
                    // isFirst separates the commit button ("obtain") from the resend control
                    // ("code") in the tap statistic.
                    if (isFirst) {
                        elementId = "obtain";
                    } else {
                        elementId = "code";
                    }
                    IStatistics.getInstance(this).pageStatistic(VkerApplication.getInstance().getPageName(), elementId, "tap");
                }
            }
        } else {
            D.showError(SpeedyRegisterDialog.this, getString(R.string.duanshijianneiwufaduocifasong));
        }
    }


    @Override
    public void refreshUI(int requestCode, final MSG msg) {
        super.refreshUI(requestCode, msg);
        switch (requestCode) {
            case REQ_ID_SEND_CODE:
                // On success the resend control starts its countdown and the form moves to the
                // code stage. Error code "200002" with a non-empty URL in the error response opens
                // the captcha web page; other failures do nothing here.
                if (msg.getIsSuccess()) {
                    countDown(get_valid_sms);
                    changeStatus(true);
                    D.show(SpeedyRegisterDialog.this, getString(R.string.fasongchenggong),
                            getString(R.string.yanzhenmayijfasong));
                } else {
                    // 如果是需要 图形验证码 的错误码
                    if ("200002".equals(msg.getCode())) {
                        SendCodeResponse response = (SendCodeResponse) msg.getErrorResponseObj();
                        if (response != null) {
                            if (!Util.isEmpty(response.getUrl()))
                                showValidCodeDialog(response.getUrl());
                        }
                    }
                }
                break;
            case REQ_ID_CHECK_LOGIN:
                // After a successful login the account is saved and quick login is requested with
                // the register flag, and "isReLogin" is stored as true. A failed login leaves the
                // form open.
                if (msg.getIsSuccess()) {
                    WeikeLogin login = (WeikeLogin) msg.getObj();
                    saveLogin(login);
                    QuickLogin quickLogin = new QuickLogin();
                    quickLogin.setRegister(login.getIs_register_and_login());
                    CouponSoaRestUsage.quickLogin(REQ_ID_QUICK_LOGIN, getIdentification(), this, quickLogin);
                    GlobalSimpleDB.store(this, "isReLogin", true);
                }
                break;
            case REQ_ID_QUICK_LOGIN:
                // Every quick-login outcome finishes the activity and records a "receive"
                // statistic; a returned segue is recorded with that statistic and navigated to
                // first.
                if (msg.getIsSuccess()) {
                    QuickLoginResp quickLoginResp = (QuickLoginResp) msg.getObj();
                    GlobalPageSegue segue = quickLoginResp.getSegue();
                    if (segue != null) {
                        IStatistics.getInstance(this).pageStatisticWithGlobalPageSegue(VkerApplication.getInstance().getPageName(), "receive", "tap", segue);
                        WebViewNativeMethodController controller = new WebViewNativeMethodController(this, null);
                        controller.segueAppSpecifiedPages(segue);
                        finish();
                    } else {
                        IStatistics.getInstance(this).pageStatistic(VkerApplication.getInstance().getPageName(), "receive", "tap");
                        finish();
                    }
                } else {
                    IStatistics.getInstance(this).pageStatistic(VkerApplication.getInstance().getPageName(), "receive", "tap");
                    finish();
                }
                break;
        }
    }

    private void checkLogin() {
        // An empty phone number returns without any message. An invalid number or an empty code
        // shows an error.
        if (!Util.isEmpty(phoneNumber)) {
            if (!Util.isValidPhone(phoneNumber)) {
                D.showError(SpeedyRegisterDialog.this, phoneNumber,
                        getString(R.string.qingshuru11weizhengqudeshoujihaoma));
            } else {
                if (Util.isEmpty(phoneCode)) {
                    D.showError(SpeedyRegisterDialog.this,
                            getString(R.string.yanzhengmabunengweikong));
                } else {
                    NewLogin login = new NewLogin();
                    login.setMobile(phoneNumber);
                    login.setCode(phoneCode);
                    login.setMode("newLogin");
                    // The device id is sent with the number, code and mode.
                    login.setDevice_uuid(Util.getDeviceUniqueID(this));
                    UserRestUsage.newLogin(REQ_ID_CHECK_LOGIN, getIdentification(),
                            SpeedyRegisterDialog.this, login);
                }
            }

        }
    }

    @Override
    public void onBackPressed() {
        // Back behaves like the close button.
        backNoAnim();
    }

    private void showValidCodeDialog(String url) {
        // The dialog and its listener are created once and reused for later captcha requests; each
        // call loads the new URL.
        if (webViewDialog == null) {
            webViewDialog = new WebViewDialog(this);
            webViewDialog.getWebView().setOnWebListener(new MdAppWebView.OnWebListener() {
                @Override
                public void onWebCallback(String data) {
                    // A non-empty callback value is sent as the pass code with the current
                    // phoneNumber. The response goes back through the REQ_ID_SEND_CODE branch, so
                    // success moves to the code stage as usual. The dialog is dismissed whether or
                    // not data came back.
                    if (!Util.isEmpty(data)) {
                        SendCode param = new SendCode();
                        param.setMobile(phoneNumber);
                        param.setMode("newLogin");
                        param.setPassCode(data);
                        UserRestUsage.sendCode(REQ_ID_SEND_CODE, getIdentification(),
                                SpeedyRegisterDialog.this, param);
                    }
                    webViewDialog.dismiss();
                }
            });
        }
        webViewDialog.getWebView().loadUrl(url);
        webViewDialog.show();
    }

    @Override
    protected String getValidBtTxt() {
        return getString(R.string.chongxinhuoqu);
    }
}
