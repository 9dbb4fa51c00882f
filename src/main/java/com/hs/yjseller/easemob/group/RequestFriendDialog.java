/*
 * Activity laid out as a dialog that sends a friend request with a verification message to the
 * user given by imucId. AndroidAnnotations generates RequestFriendDialog_, which injects the
 * imucId extra and the EditText and binds the send and cancel clicks; startActivity launches
 * through that class. The message box is prefilled from the shop nickname, and sending calls
 * EasemobRestUsage.addFriend under ADD_FRIEND_TASK_ID. refreshUI closes the screen once that
 * request succeeds.
 */
package com.hs.yjseller.easemob.group;

import android.content.Context;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;

import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.httpclient.EasemobRestUsage;
import com.wellatra.indiana.utils.InputMethodUtil;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.dialog_request_friend)
public class RequestFriendDialog extends BaseActivity {

    private static final String EXTRA_IMUCID_KEY = "imucId";

    private static final int ADD_FRIEND_TASK_ID = 1001 ;

    @Extra(EXTRA_IMUCID_KEY)
    protected String imucId;

    @ViewById(R.id.approveEditTxt)
    protected EditText approveEditTxt;

    public static void startActivity(Context context, String imucId){
        RequestFriendDialog_.intent(context).extra(EXTRA_IMUCID_KEY, imucId).start();
    }

    @Override
    public void initUI() {
        // The window is stretched to fill the screen in both directions.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        approveEditTxt.setText("我是"+VkerApplication.getInstance().getShop().getNickname());
        approveEditTxt.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first, so focus, cursor placement and the keyboard happen only once, on
                // the first layout pass.
                approveEditTxt.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                approveEditTxt.requestFocus();
                approveEditTxt.setSelection(approveEditTxt.getText().length());
                InputMethodUtil.showSoftInput(RequestFriendDialog.this, approveEditTxt);
            }
        });
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);
        // Only the add-friend result is handled; on failure the progress dialog closes and the
        // screen stays open for editing.
        switch (taskId){
            case ADD_FRIEND_TASK_ID:
                if (msg.getIsSuccess()){
                    ToastUtil.showCenterForBusiness(this, "申请成功");
                    finish();
                }
                dismissProgressDialog();
                break;
        }
    }

    private void requestAddFriend() {
        // An empty message is refused with a toast, and no request is sent.
        if (Util.isEmpty(approveEditTxt.getText().toString())){
            ToastUtil.showCenterForBusiness(this, "请输入验证信息");
        }else {
            showProgressDialog();
            EasemobRestUsage.addFriend(this, ADD_FRIEND_TASK_ID, getIdentification(), imucId, approveEditTxt.getText().toString());
        }
    }

    @Click(R.id.sendTxtView)
    public void sendClick(){
        requestAddFriend();
    }

    @Click(R.id.cancelTxtView)
    public void cancelClick(){
        back();
    }

    private void back(){
        // Set before finish so the slide-down exit animation is applied.
        overridePendingTransition(R.anim.push_up_in_p, R.anim.push_down_out_p);
        finish();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is caught on key-down and consumed, so it closes through back() with the same
        // animation as the cancel button.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
