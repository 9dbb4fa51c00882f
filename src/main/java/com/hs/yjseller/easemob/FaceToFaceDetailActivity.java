/*
 * Shows the members of a just-created face-to-face group and lets the user join it. The creation
 * response and the entered code arrive as intent extras. The code is displayed with spaces between
 * characters, and the response's user list seeds the grid adapter. While alive, the activity sits
 * in NewMsgCallback.callbacks, and face-to-face command messages add or remove members on the UI
 * thread. The enter button runs a join task whose result in refreshUI opens the group chat;
 * onDestroy unregisters the activity and, if a response was received, sends an abort request.
 */
package com.hs.yjseller.easemob;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.adapters.GroupMemberAdapter;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.easemob.group.task.JoinFace2FaceGroupTask;
import com.wellatra.indiana.entities.CMDGroupMessageObj;
import com.hs.yjseller.entities.ChatGroup;
import com.hs.yjseller.entities.ChatGroupUser;
import com.hs.yjseller.entities.EaseMessageObject;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.RefreshMessageObject;
import com.hs.yjseller.entities.resp.CreateFaceToFaceGroupResp;
import com.hs.yjseller.httpclient.ImucGroupActionRestUsage;
import com.hs.yjseller.utils.TextUtils;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.MoreDropDownView;

import java.util.ArrayList;

/**
 * @ClassName: FaceToFaceDetailActivity
 * @Description 面对面建群后详情页
 */
public class FaceToFaceDetailActivity extends BaseActivity implements NewMsgCallback {
    /**
     * Extra keys shared by startActivity and the reads in onCreate and initContentView.
     */
    private static final String EXTRA_FACE_NUM = "number";
    private static final String EXTRA_RESPONSE = "response";
    /**
     * refreshUI here handles only the join id, so abort results pass through the switch untouched.
     */
    public final int ABORT_FACE_TO_FACE_TASK_ID = 1001;
    public final int JOIN_FACE_TO_FACE_TASK_ID = 1002;

    private TextView face_num;
    private GridView groupMemberGridView;
    private GroupMemberAdapter adapter;
    private Button enterGroupBtn;
    private String faceNumStr;
    /**
     * Read from the intent; it supplies the initial member list and the f2f user id used by both
     * the join and the abort request.
     */
    private CreateFaceToFaceGroupResp resp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_to_face_detail);
        // Registering here and removing in onDestroy bounds how long the shared callback list
        // holds this activity; while registered, cmdFaceToFaceMsg receives membership changes.
        NewMsgCallback.callbacks.add(FaceToFaceDetailActivity.this);
        resp = (CreateFaceToFaceGroupResp) getIntent().getSerializableExtra(EXTRA_RESPONSE);
        initView();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        NewMsgCallback.callbacks.remove(FaceToFaceDetailActivity.this);
        // Runs on every destroy where a response exists, including after a successful join.
        requestAbortGroup();
    }

    private void initView() {
        initTitleBar();
        initContentView();

        initGridViewData(resp.getUsers());
    }

    private void initTitleBar() {
        TextView titleTxt = (TextView) findViewById(R.id.titleTxtView);
        titleTxt.setText(getString(R.string.face2faceTitle));

        MoreDropDownView moreDropDownView = (MoreDropDownView) findViewById(R.id.moreDropDownView);
        moreDropDownView.setVisibility(View.INVISIBLE);
    }

    private void initContentView() {
        face_num = (TextView) findViewById(R.id.face_num);
        groupMemberGridView = (GridView) findViewById(R.id.groupMemberGridView);

        enterGroupBtn = (Button) findViewById(R.id.enterGroupBtn);
        // The activity is the click listener itself; onClick dispatches on the view id.
        enterGroupBtn.setOnClickListener(this);

        faceNumStr = getIntent().getStringExtra(EXTRA_FACE_NUM);
        face_num.setText(processNumber(faceNumStr));
    }

    private void initGridViewData(ArrayList<ChatGroupUser> list) {
        adapter = new GroupMemberAdapter(this);
        adapter.getDataList().addAll(list);
        groupMemberGridView.setAdapter(adapter);
    }

    /**
     * Puts two spaces after every character except the last, e.g. "1234": i=0 inserts at 1 giving
     * "1  234", i=1 at 4 giving "1  2  34", i=2 at 7 giving "1  2  3  4". The index 3i+1 accounts
     * for the i gaps already inserted; null or empty input returns "".
     */
    private String processNumber(String string) {
        String retStr = "";
        if (TextUtils.isEmpty(string)) {
            retStr = "";
        } else {
            StringBuffer buffer = new StringBuffer(string);
            for (int i = 0; i < string.length() - 1; i++) {
                buffer.insert(i * 2 + (i + 1), "  ");
            }
            retStr = buffer.toString();
        }
        return retStr;
    }

    private void requestAbortGroup() {
        if (resp != null) {
            ImucGroupActionRestUsage.abortFace2FaceGroup(ABORT_FACE_TO_FACE_TASK_ID, getIdentification(), this, resp.getF2fUserId());
        }
    }

    private void requestJoinFace2FaceGroup() {
        showProgressDialog();
        // The group is identified by the response's f2f user id, as a string, together with the
        // entered code.
        execuTask(new JoinFace2FaceGroupTask(JOIN_FACE_TO_FACE_TASK_ID, String.valueOf(resp.getF2fUserId()), faceNumStr));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.enterGroupBtn:
                requestJoinFace2FaceGroup();
                break;
            default:
                break;
        }
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);
        switch (taskId) {
            case JOIN_FACE_TO_FACE_TASK_ID:
                if (msg.getIsSuccess()) {
                    // A successful join with a null group does nothing beyond dismissing the
                    // dialog.
                    ChatGroup chatGroup = (ChatGroup) msg.getObj();
                    if (chatGroup != null) {
                        SingleChatActivity.goGroupChat(this, chatGroup.getEasemobId(), null, chatGroup.getRefMsgObj(), null, null);
                        // exitCreateGroup runs 700 ms after the chat screen is launched, posted
                        // through the button's view.
                        enterGroupBtn.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                VkerApplication.getInstance().exitCreateGroup();
                            }
                        }, 700);
                    }
                }
                break;
        }
        // Dismissed for every task id and for failures too, after the switch.
        dismissProgressDialog();
    }

    public static void startActivity(Context context, CreateFaceToFaceGroupResp response, String number) {
        Intent intent = new Intent(context, FaceToFaceDetailActivity.class);
        intent.putExtra(EXTRA_RESPONSE, response);
        intent.putExtra(EXTRA_FACE_NUM, number);
        context.startActivity(intent);
    }


    /**
     * This screen ignores chat messages, plain commands and new-friend commands; only
     * cmdFaceToFaceMsg acts.
     */
    @Override
    public void newMsg(RefreshMessageObject msgObj, EaseMessageObject easeMessageObject, boolean isOversea) {

    }

    @Override
    public void cmdMsg(RefreshMessageObject msgObj, EaseMessageObject easeMessageObject, boolean isOversea) {

    }

    @Override
    public void cmdNewFriendMsg(CMDGroupMessageObj cmd) {

    }

    @Override
    public void cmdFaceToFaceMsg(final CMDGroupMessageObj cmd) {
        // Commands without an imuc uid are dropped because membership is matched by that uid.
        // Posting to the grid view runs the adapter changes on the UI thread.
        if (cmd != null && !Util.isEmpty(cmd.getImucUid())) {
            groupMemberGridView.post(new Runnable() {
                @Override
                public void run() {
                    // Linear search by imuc uid; -1 means the user is not in the grid.
                    int index = -1;//该CMD面对面群成员在GridView Adapter中index
                    for (int i = 0, len = adapter.getCount(); i < len; i++) {
                        ChatGroupUser user = adapter.getItem(i);
                        if (user != null && cmd.getImucUid().equals(user.getImucUid())) {
                            index = i;
                            break;
                        }
                    }
                    if (cmd.isUserJoinFaceToFace()) {//有用户加入面对面群
                        // A join adds a member only when absent, so repeated join commands do not
                        // duplicate a tile; an exit removes one only when found. Commands of any
                        // other kind change nothing.
                        if (index == -1) {//判断该用户是否已经加入过群
                            adapter.getDataList().add(cmd.getFaceToFaceUser());
                            adapter.notifyDataSetChanged();
                        }
                    } else if (cmd.isUserOutFaceToFace()) { //有用户主动退出面对面群
                        if (index != -1) {
                            adapter.getDataList().remove(index);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            });

        }
    }
}
