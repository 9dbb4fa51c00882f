/*
 * Lets the user edit their own nickname inside one chat group and save it to the server. A caller
 * opens it through startActivityForResult and passes a ChatGroup. initData reads that group and
 * picks the starting nickname, and initView and initTitleBar fill the editor and leave the save
 * button disabled. afterTextChanged limits the text and enables saving only when the text has
 * changed and is not blank. Saving runs UpdateUserNickNameTask. On success, refreshUI sends the
 * group that task returns back as a RESULT_OK extra under CHATGROUP.
 */
package com.hs.yjseller.easemob.group;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.easemob.group.task.UpdateUserNickNameTask;
import com.hs.yjseller.entities.ChatGroup;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.ClearEditTextView;

public class UserGroupNickRemarkActivity extends BaseActivity implements ClearEditTextView.SearchActionListener {
    public static final String NEW_NICK_NAME = "new_nick_name";
    /**
     * Extra key used both for the group passed in and for the group returned in the result Intent.
     */
    public static final String CHATGROUP = "chatGroup";

    private ClearEditTextView mEtUserNickName;
    private Button mBackBtn, mRightBtn;
    private TextView mTitleTxtView;

    private Intent mIntent;
    /**
     * Links the task submitted in requestFromNet to its branch in refreshUI.
     */
    private final int OP_USER_GROUP_NICK_TASK_ID = 1014;
    private ChatGroup mChatGroup;
    /**
     * Starting nickname, which is either the group's stored remark or the shop nickname;
     * afterTextChanged compares edits against it to decide whether saving is allowed.
     */
    private String mUserGroupNickRemark;

    /**
     * The caller gets the result in its onActivityResult under the given requestCode.
     */
    public static void startActivityForResult(Activity context, int requestCode, ChatGroup chatGroup) {
        Intent intent = new Intent(context, UserGroupNickRemarkActivity.class);
        intent.putExtra(CHATGROUP, chatGroup);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData runs before initView because initView writes mUserGroupNickRemark into the
        // editor.
        initData();
        initView();
        // initTitleBar comes after initView because it uses the title and button views that
        // initView looks up.
        initTitleBar();
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);
        // Only a successful nickname update closes the screen; after a failure it stays open, and
        // the progress dialog is dismissed for every task id.
        switch (taskId) {
            case OP_USER_GROUP_NICK_TASK_ID:
                if (msg.getIsSuccess()) {
                    ToastUtil.showCenterForBusiness(UserGroupNickRemarkActivity.this, "修改成功");
                    // Keeps the group object produced by the task, so sucBack returns that one
                    // rather than the group passed in.
                    mChatGroup = (ChatGroup) msg.getObj();
                    sucBack();
                }
                break;

            default:
                break;
        }
        dismissProgressDialog();
    }

    private void initData() {
        mIntent = getIntent();
        if (mIntent == null) {
            showToastMsgAndFinish("数据异常");
            return;
        }
        mChatGroup = (ChatGroup) mIntent.getSerializableExtra(CHATGROUP);
        if (mChatGroup == null) {
            showToastMsgAndFinish("数据异常");
            return;
        }
        mUserGroupNickRemark = mChatGroup.getUserGroupNickRemark();
        // A null or empty remark falls back to the shop-wide nickname.
        if (mUserGroupNickRemark==null||"".equals(mUserGroupNickRemark)){
            mUserGroupNickRemark=VkerApplication.getApplication().getShop().getNickname();
        }

    }

    private void initView() {
        setContentView(R.layout.activity_usergroupnickkremark);
        mTitleTxtView = (TextView) findViewById(R.id.titleTxtView);
        mEtUserNickName = (ClearEditTextView) findViewById(R.id.edt_user_nickname);
        mBackBtn = (Button) findViewById(R.id.backBtn);
        mRightBtn = (Button) findViewById(R.id.rightBtn);

        mBackBtn.setOnClickListener(this);
        mRightBtn.setOnClickListener(this);

        mEtUserNickName.setSearchActionListener(this);
        mEtUserNickName.setText(mUserGroupNickRemark);
        mEtUserNickName.requestFocus();
        // Cursor placement is skipped when the starting text is null or empty.
        if (!Util.isEmpty(mUserGroupNickRemark))
            mEtUserNickName.setSelection(mUserGroupNickRemark.length()); // 光标移动到末尾
    }

    private void initTitleBar() {
        mTitleTxtView.setText("我在本群的昵称");
        mRightBtn.setText("保存");
        mRightBtn.setTextColor(Color.parseColor("#FF7551"));
        mRightBtn.setVisibility(View.VISIBLE);

        // Saving starts disabled because the editor still holds the unchanged starting nickname.
        mRightBtn.setEnabled(false);
        mRightBtn.setTextColor(Color.GRAY);

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // 昵称最多保留32个长度单位
        if (!Util.isEmpty(s)) {
            // The first element of getLimitSubstring is the text cut to 32 length units; if it
            // differs from the current text, the editor is rewritten and the cursor moved to the
            // end, and on any re-entry the text already matches, so no further rewrite happens.
            if (!Util.isEmpty(Util.getLimitSubstring(s.toString(), 32).get(0))) {
                if (!s.toString().equals(Util.getLimitSubstring(s.toString(), 32).get(0))) {
                    mEtUserNickName.setText((String) Util.getLimitSubstring(s.toString(), 32).get(0));
                    mEtUserNickName.setSelection(mEtUserNickName.getText().length());// 光标移动到末尾
                }
            }
        }
        // With a starting nickname "Amy", the text "Amy" or "   " keeps save gray and disabled,
        // while "Amy2" enables it; the comparison is untrimmed, so "Amy " enables save although
        // the text sent is "Amy".
        if (s.toString().equals(mUserGroupNickRemark) || s.toString().trim().equals("")) {
            mRightBtn.setEnabled(false);
            mRightBtn.setTextColor(Color.GRAY);
        } else {
            mRightBtn.setEnabled(true);
            mRightBtn.setTextColor(Color.parseColor("#FF7551"));
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.rightBtn:
                requestFromNet();
                break;
            default:
                break;
        }
    }

    private void requestFromNet() {
        showProgressDialog();
        // The progress dialog shown here is dismissed in refreshUI, and surrounding spaces are
        // trimmed before sending.
        execuTask(new UpdateUserNickNameTask(OP_USER_GROUP_NICK_TASK_ID, mChatGroup, mEtUserNickName.getText().toString().trim()));
    }

    private void sucBack() {
        Intent intent = new Intent();
        intent.putExtra(CHATGROUP, mChatGroup);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // System back, like the back button, finishes without setResult, so the caller sees a
        // cancelled result.
        finish();
    }
}
