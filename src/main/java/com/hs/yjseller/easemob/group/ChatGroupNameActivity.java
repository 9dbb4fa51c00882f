/*
 * Lets the user edit a chat group's name and submit it through an update task, then hands the
 * resulting list back to the caller. The caller passes a ChatGroup in the intent. initData derives
 * the starting name from it, and initView fills and length-caps the edit box. save and back both
 * compare the box with that starting name through isEdit. A successful task reply reaches
 * refreshUI, which returns the result list as RESULT_OK and finishes. Leaving with unsaved edits
 * first asks, through a dialog, whether to save.
 */
package com.hs.yjseller.easemob.group;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.easemob.group.task.UpdateGroupNameTask;
import com.hs.yjseller.entities.ChatGroup;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.utils.D;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.ClearEditTextView;

import java.util.ArrayList;

/**
 * 群组名编辑Activity
 *
 */
public class ChatGroupNameActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTitleTxtView;
    private Button mBackBtn;
    private Button mRightBtn;
    private ClearEditTextView mEtGroupName;
    /**
     * Group sent to the update task; after a successful update it is replaced by the first element
     * of the returned list.
     */
    private ChatGroup mChatGroup;
    private Intent mIntent;
    /**
     * Baseline for isEdit, set to an empty string when the group uses a default name, so any
     * non-blank text then counts as an edit.
     */
    private String mGroupName;

    public static final String CHATGROUP = "chatGroup";
    // 判断是否是默认的群名
    public static final String IS_DEFALUT_NAME = "isDefalutName";
    // 新群名
    public static final String NEW_NAME = "newName";
    // 更新群名后返回的结果列表
    private ArrayList resultList;
    public static final String EXTRA_RESULT_LIST_KEY = "resultList";
    /**
     * Set true only by a successful update reply; while true, back() with edits neither shows the
     * dialog nor finishes.
     */
    private boolean isSaveNewName = false;
    /**
     * Cached by isEdit, which keeps the previous value whenever mGroupName is null.
     */
    private boolean isEdited = false;// 群名是否被编辑

    /**
     * On a successful save the caller gets RESULT_OK with the updated list under
     * EXTRA_RESULT_LIST_KEY; other exits finish without setting a result here.
     */
    public static void startActivityForResult(Activity context,
                                              int requestCode, ChatGroup mChatGroup) {

        Intent intent = new Intent(context, ChatGroupNameActivity.class);
        intent.putExtra(CHATGROUP, mChatGroup);
        context.startActivityForResult(intent, requestCode);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initData must run before initView, which reads mGroupName. When initData finishes on bad
        // input it only returns from itself, so initView still runs with mGroupName null and shows
        // an empty box.
        initData();
        initView();
        initTitleBar();
    }

    private void initData() {
        mIntent = getIntent();
        mIntent = getIntent();
        if (mIntent == null) {
            showToastMsgAndFinish("\u6570\u636e\u5f02\u5e38");
            return;
        }
        mChatGroup = (ChatGroup) mIntent.getSerializableExtra(CHATGROUP);
        if (mChatGroup == null) {
            showToastMsgAndFinish("\u6570\u636e\u5f02\u5e38");
            return;
        }
        // 该群默认群名
        if (mChatGroup.isDefaultName()) {
            mGroupName = "";
        } else {
            mGroupName = mChatGroup.getGroupName();
        }
    }

    private void initView() {
        setContentView(R.layout.activity_chat_group_detail_groupname);
        mTitleTxtView = (TextView) findViewById(R.id.titleTxtView);
        mEtGroupName = (ClearEditTextView) findViewById(R.id.edt_group_name);
        mBackBtn = (Button) findViewById(R.id.backBtn);
        mRightBtn = (Button) findViewById(R.id.rightBtn);
        mEtGroupName.requestFocus();
        mEtGroupName.setText(mGroupName == null || "".equals(mGroupName) ? "" : mGroupName);
        // Puts the cursor after the prefilled name.
        mEtGroupName.setSelection(mEtGroupName.getText().length());
        mEtGroupName.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // 群名超过32长度时截断
            @Override
            public void afterTextChanged(Editable s) {
                // Replaces the text with the first element returned by Util.getLimitSubstring for
                // limit 32 whenever that element is non-empty and differs from the current text.
                // The setText call fires this watcher again, but on that pass the text already
                // equals the limited string, so the loop stops after one extra call.
                if (!Util.isEmpty(s)
                        && !Util.isEmpty((String) Util.getLimitSubstring(s.toString(),
                                32).get(0))
                        && !s.toString().equals(
                                (String) Util.getLimitSubstring(s.toString(),
                                        32).get(0))) {
                    mEtGroupName.setText((String) Util.getLimitSubstring(s.toString(),
                            32).get(0));
                    mEtGroupName.setSelection(mEtGroupName.getText().length());
                }

            }
        });
    }

    private void initTitleBar() {
        mTitleTxtView.setText("\u7fa4\u540d\u79f0");
        mRightBtn.setText("\u4fdd\u5b58");
        mRightBtn.setVisibility(View.VISIBLE);
        mRightBtn.setOnClickListener(this);
        mBackBtn.setOnClickListener(this);
    }

    /**
     * Links the task started in requestNet to its case in refreshUI.
     */
    private final int UPDATE_GROUP_NAME_TASK_ID = 1011;

    @Override
    public void refreshUI(int taskid, MSG msg) {
        super.refreshUI(taskid, msg);
        switch (taskid) {
            case UPDATE_GROUP_NAME_TASK_ID:
                // On failure the screen stays open so the user can retry; on success the whole
                // list, not just the group, is sent back.
                if (msg.getIsSuccess()) {
                    isSaveNewName = true;
                    resultList = (ArrayList) msg.getObj();
                    mChatGroup = (ChatGroup) resultList.get(0);
                    backToDeTailActivity(true);
                } else {
                    isSaveNewName = false;
                }
                break;
            default:
                break;
        }
        // The progress dialog is dismissed after any task reply, whatever its id.
        dismissProgressDialog();
    }

    private void back() {
        if (isEdit()) {
            if (!isSaveNewName) {
                showDialog();
            }
        } else {
            backToDeTailActivity(false);
        }
    }

    private void showDialog() {
        D.showCustomHorizontal(ChatGroupNameActivity.this, null, "\u4fdd\u5b58\u672c\u6b21\u7f16\u8f91\uff1f",
                "\u4e0d\u4fdd\u5b58", "\u4fdd\u5b58", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Choosing save may start a network request and keep the screen open;
                        // either choice dismisses the dialog.
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                save();
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                backToDeTailActivity(false);
                                break;
                            default:
                                break;
                        }
                        dialog.dismiss();
                    }
                });
    }

    /**
     * @param isNameChanged true 保存群名改变后的数据
     */
    private void backToDeTailActivity(boolean isNameChanged) {
        // With false no result is set before finishing, so the caller receives Android's default
        // cancelled result.
        if (isNameChanged) {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_RESULT_LIST_KEY, resultList);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                back();
                break;
            case R.id.rightBtn:
                save();
                break;
            default:
                break;
        }
    }

    private void save() {
        // 输入为空时以空串保存
        if (Util.isEmpty(mEtGroupName.getText().toString())
                || mEtGroupName.getText().toString().trim().length() <= 0) {
            requestNet("");
            return;
        }
        // 未编辑则直接返回，否则提交新群名
        if (!isEdit()) {
            backToDeTailActivity(false);
            return;
        } else {
            requestNet(mEtGroupName.getText().toString().trim());
        }
    }

    private void requestNet(String newName) {
        showProgressDialog();
        execuTask(new UpdateGroupNameTask(UPDATE_GROUP_NAME_TASK_ID, mChatGroup, newName));

    }

    /**
     * 说明:判断群名是否被编辑过
     */
    public boolean isEdit() {
        // Compares the trimmed box text, so whitespace added around the old name does not count as
        // an edit.
        if (mGroupName != null) {
            if (mEtGroupName.getText().toString().trim().equals(mGroupName)) {
                isEdited = false;
            } else {
                isEdited = true;
            }
        }
        return isEdited;
    }

}
