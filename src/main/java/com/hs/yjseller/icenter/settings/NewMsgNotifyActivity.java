/*
 * Settings screen for message notifications. It opens the sound settings, holds two switches
 * (detail shown in notifications, night quiet) and clears chat data through a background task
 * after a confirm dialog. A user toggle sends the change to the server at once through
 * ShopRestUsage.edit. Any change made in code goes through setCheckedSilently, so it does not
 * start another save. refreshUI either commits the new state locally or flips the switch back when
 * the server reports failure.
 */
package com.hs.yjseller.icenter.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.database.SettingSimpleDB;
import com.hs.yjseller.easemob.Easemob;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.Model.AppConfig;
import com.hs.yjseller.entities.Model.ClientConfig;
import com.hs.yjseller.entities.Shop;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.httpclient.ShopRestUsage;
import com.hs.yjseller.icenter.settings.task.ClearAllChatDataTask;
import com.wellatra.indiana.utils.IosAlertDialog;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.SwitchButton;

public class NewMsgNotifyActivity extends BaseActivity {

    /**
     * These three ids tell the replies apart in refreshUI.
     */
    private final int REQ_ID_EDIT_NOTIFY_DETAIL = 1001;
    private final int REQ_ID_EDIT_NIGHT_QUITE = 1002;
    private final int REQ_ID_CLEAR_CHAT_DATA = 1003;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_msg_notify);
        initView();
    }

    /** titlebar */
    private void initTitlebar() {
        TextView tv_title = (TextView) findViewById(R.id.titleTxtView);
        tv_title.setText(R.string.xinxiaoxitongzhi);
    }

    /** main_view */
    private void initView() {
        initTitlebar();
        initSoundLayout();
        initSwitchNotifyMsgDetail();
        initSwitchNightQuite();
        initClearChatData();
    }

    private void initSoundLayout() {
        RelativeLayout layout_sound = (RelativeLayout) findViewById(R.id.layout_sound);
        layout_sound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundSettingActivity.startActivity(NewMsgNotifyActivity.this);
            }
        });
    }

    private SwitchButton switch_notify_msg_detail = null;
    private SwitchButton switch_night_quite = null;
    /**
     * True only during setCheckedSilently, so a checked-change listener invoked during that call
     * skips the server save.
     */
    private boolean mSilentCheck = false;

    /**
     * Wraps setChecked in the mSilentCheck flag so code-driven changes reach no save.
     */
    private void setCheckedSilently(SwitchButton button, boolean checked) {
        mSilentCheck = true;
        button.setChecked(checked);
        mSilentCheck = false;
    }

    private void initSwitchNotifyMsgDetail() {
        switch_notify_msg_detail = (SwitchButton) findViewById(R.id.switch_notify_msg_detail);
        switch_notify_msg_detail.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!mSilentCheck) {
                    saveNotifyDetailSetting(isChecked);
                }
            }
        });
        // Defaults to showing details; only a stored client config whose app value
        // is_show_detail_in_notice equals 0 turns it off.
        boolean bShow = true;
        if (VkerApplication.getInstance().getShop() != null) {
            String con = VkerApplication.getInstance().getShop().getClient_config();
            if (!Util.isEmpty(con)) {
                ClientConfig config = (new Gson()).fromJson(con,ClientConfig.class);
                if (config != null && config.getApp().getIs_show_detail_in_notice() == 0) {
                    bShow = false;
                }
            }
        }
        // Applies the starting value to the notification library, the switch, the cached shop and
        // the local store, not just to the switch.
        setNotifyDetail(bShow);
    }

    private void initSwitchNightQuite() {
        switch_night_quite = (SwitchButton) findViewById(R.id.switch_night_quite);
        switch_night_quite.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!mSilentCheck) {
                    saveNightQuiteSetting(isChecked);
                }
            }
        });
        // The starting state comes from GlobalHolder.isQuietNight and is set silently, so opening
        // the screen sends no request.
        setCheckedSilently(switch_night_quite, GlobalHolder.isQuietNight(this));
    }

    private void initClearChatData() {
        TextView tv_clear_chat_data = (TextView) findViewById(R.id.tv_clear_chat_data);
        tv_clear_chat_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IosAlertDialog alterdialog = new IosAlertDialog(NewMsgNotifyActivity.this);
                alterdialog.setCancelTextSize(15);
                alterdialog.setCancelTextColor(getResources().getColor(R.color.black4));
                // The dialog has a single action button, at index 0, which is the only index that
                // starts the clear.
                alterdialog.setBtnGruops(new String[]{"清空聊天记录"}, new int[]{15, 19}, new int[]{R.color.grey38,
                        R.color.red4});
                alterdialog.setListener(new IosAlertDialog.onBtnClick() {
                    @Override
                    public void onClick(int index) {
                        if (index == 0) {
                            requestClearChatData();
                        }
                    }

                });
                alterdialog.show();
            }
        });
    }

    private void requestClearChatData() {
        showProgressDialog();
        // The progress dialog shown here is dismissed in refreshUI under REQ_ID_CLEAR_CHAT_DATA.
        execuTask(new ClearAllChatDataTask(REQ_ID_CLEAR_CHAT_DATA, GlobalHolder.getHolder().getUser().wid));
    }

    /**
     * Builds the JSON from the switch's current state, not from an argument. A checked switch
     * gives an app object with is_show_detail_in_notice 1; unchecked gives 0.
     */
    private String getNotifyDetailConfig() {
        ClientConfig config = new ClientConfig();
        AppConfig app = new AppConfig();
        app.setIs_show_detail_in_notice(switch_notify_msg_detail.isChecked() ? 1 : 0);
        config.setApp(app);
        return (new Gson()).toJson(config);
    }

    /**
     * The config it sends is read from the switch itself, which already holds the new state when
     * the listener calls this.
     */
    private void saveNotifyDetailSetting(boolean isChecked) {
        if (VkerApplication.getInstance().getShop() != null) {
            // The request sends a fresh Shop with only the shop id and the changed field, so the
            // cached shop stays as it was until a successful reply.
            Shop shop = new Shop();
            shop.setShop_id(VkerApplication.getInstance().getShop().getShop_id());
            shop.setClient_config(getNotifyDetailConfig());
            ShopRestUsage.edit(REQ_ID_EDIT_NOTIFY_DETAIL, getIdentification(), this, shop);
        }
    }

    private void saveNightQuiteSetting(boolean isChecked) {
        if (VkerApplication.getInstance().getShop() != null) {
            Shop shop = new Shop();
            shop.setShop_id(VkerApplication.getInstance().getShop().getShop_id());
            // Night quiet is sent as the string "1" or "0", the same encoding stored on the cached
            // shop after success.
            shop.setNight_anti_interference(isChecked ? "1" : "0");
            ShopRestUsage.edit(REQ_ID_EDIT_NIGHT_QUITE, getIdentification(), this, shop);
        }
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        // The base handling runs first, before this screen's own handling for each task.
        super.refreshUI(taskId, msg);
        switch (taskId) {
            case REQ_ID_EDIT_NOTIFY_DETAIL:
                if (msg.getIsSuccess()) {
                    // On success the switch already shows the new value, so it is re-applied to
                    // the notification library, the cached shop and the local store.
                    setNotifyDetail(switch_notify_msg_detail.isChecked());
                } else {
                    //还原开关
                    setCheckedSilently(switch_notify_msg_detail, !switch_notify_msg_detail.isChecked());
                }
                break;
            case REQ_ID_EDIT_NIGHT_QUITE:
                if (msg.getIsSuccess()) {
                    // Mirrors the saved value on the cached shop and in SettingSimpleDB under the
                    // night anti-harassment key.
                    VkerApplication.getInstance().getShop().setNight_anti_interference(switch_night_quite.isChecked() ? "1" : "0");
                    SettingSimpleDB.store(this, SettingSimpleDB.getNightAntiHarassmentKey(), switch_night_quite.isChecked());
                } else {
                    // On failure the switch is flipped back silently, so flipping it does not send
                    // another save.
                    setCheckedSilently(switch_night_quite, !switch_night_quite.isChecked());
                }
                break;
            case REQ_ID_CLEAR_CHAT_DATA:
                // Only the clear task showed a progress dialog, so it is dismissed only here.
                dismissProgressDialog();
                if (msg.getIsSuccess()) {
                    ToastUtil.showCenterForBusiness(this, "清理完毕");
                } else {
                    ToastUtil.showCenterForBusiness(this, "清理失败");
                }
                break;
            default:
                break;
        }
    }

    /**
     * The order matters: the switch is set before getNotifyDetailConfig runs, because that method
     * reads the switch to build the config cached on the shop. The same value is also stored under
     * SETTING_NOTIFY_DETAIL.
     */
    private void setNotifyDetail(boolean show) {
        //初始化
        Easemob.getInstance().setShowNotificationInBackgroud(show);
        setCheckedSilently(switch_notify_msg_detail, show);
        Shop shop = VkerApplication.getInstance().getShop();
        if (shop != null) {
            shop.setClient_config(getNotifyDetailConfig());
        }
        SettingSimpleDB.store(this, "SETTING_NOTIFY_DETAIL", show);
    }
}
