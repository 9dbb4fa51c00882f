/*
 * Lists reward records for one product category, chosen from a drop-down list under the title.
 * onCreate takes the default pid from the segue when there is one, otherwise from the intent
 * extra, and otherwise leaves it at "0". initData then requests the reward state, which is the
 * list of categories. That reply marks the category whose pid matches the default and requests the
 * reward list for it. The drop-down opens and closes with 300 ms animations when the title or
 * arrow is tapped. Picking an entry moves the "1" marker, updates the title, requests the list
 * again and closes the drop-down. Both replies arrive through refreshUI, which switches between
 * the empty layout and the data layout.
 */
package com.hs.yjseller.module.financial.fixedfund.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.httpclient.FxFdRestUsage;
import com.hs.yjseller.module.financial.fixedfund.FxFdBaseActivity;
import com.hs.yjseller.module.financial.fixedfund.adapter.FxFdRewardListAdapter;
import com.hs.yjseller.module.financial.fixedfund.adapter.FxFdRewardListPWAdapter;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.MoreDropDownView;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshListView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.wellatra.library.net.bean.model.GetRewardList;
import com.wellatra.library.net.bean.model.GetRewardState;
import com.wellatra.library.net.bean.model.PictureInfo.FxFdPictureInfo;
import com.wellatra.library.net.bean.model.Vo.FixedFund.FxFdRewardList;

import java.util.ArrayList;
import java.util.List;

public class FxFdRewardListActivity extends FxFdBaseActivity implements View.OnClickListener {

    // 功能: 奖励记录
    // 类型: Activity

    private static final String GET_DEFAULT_PID = "getDefaultPid";

    // ui---------------------------------------------------------------------------------------------
    private TextView titleTxtView = null;
    private ImageView arrowImgView = null;


    private TextView tv_total_reward = null; // 总奖励：
    private RelativeLayout layout_data = null; // 有数据
    private RelativeLayout layout_empty = null; // 没数据
    private PullToRefreshListView list_item = null;

    private LinearLayout popuplayout_grey = null; // 灰色区域，可关闭popuplayout
    private ListView popuplayout = null;

    private FxFdRewardListPWAdapter pwAdapter = null;
    /**
     * Categories from the reward-state reply; null until that reply arrives. The selected entry
     * has descript "1" and the others have "0".
     */
    private List<FxFdPictureInfo> PWData = null;
    /**
     * Index into PWData of the selected category. It starts at 0, so when no pid matches defPid
     * the first entry is requested but not marked "1".
     */
    private int currPWIndex = 0;

    // param-----------------------------------------------------------------------------------------
    private String defPid = "0";

    /**
     * onCreate reads this extra only when no segue exists and the value is non-empty.
     */
    public static void startActivity(Context context, String defPid) {
        Intent intent = new Intent(context, FxFdRewardListActivity.class);
        intent.putExtra(GET_DEFAULT_PID, defPid);
        context.startActivity(intent);
    }

    /**
     * Without an extra, defPid stays "0" unless a segue supplies a pid.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, FxFdRewardListActivity.class);
        context.startActivity(intent);
    }

    // data------------------------------------------------------------------------------------------
    private List<FxFdPictureInfo> listData = null;
    private FxFdRewardListAdapter mAdapter = null;

    /**
     * refreshUI uses these ids to tell the category reply (1002) from the list reply (1003).
     */
    public static final int REQ_REWARD_STATE = 1002;
    public static final int REQ_REWARD_LIST = 1003;

    // init----------------------------------------------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fx_fd_reward_list);
        // The segue takes priority. When a segue exists but its pid is empty, the intent extra is
        // never read and defPid stays "0".
        if (segue == null){
            if (!Util.isEmpty(getIntent().getStringExtra(GET_DEFAULT_PID))){
                defPid = getIntent().getStringExtra(GET_DEFAULT_PID);
            }
        }else if (!Util.isEmpty(segue.getPid())) {
            defPid = segue.getPid();
        }
        // UI must run before initData, because initData sets adapters on popuplayout and
        // list_item.
        UI();
        initData();
    }

    private void UI() {
        // more -------------------------------------------------------------------------------
        MoreDropDownView moreDropView = (MoreDropDownView) findViewById(R.id.moreDropDownView);
        // The shared header's more menu is not used on this screen.
        moreDropView.setVisibility(View.GONE);
        // title -------------------------------------------------------------------------------
        titleTxtView = (TextView) findViewById(R.id.titleTxtView);
        arrowImgView = (ImageView) findViewById(R.id.arrowImgView);
        arrowImgView.setImageResource(R.drawable.icon_arrow_black_x);
        arrowImgView.setVisibility(View.VISIBLE);
        arrowImgView.setOnClickListener(this);
        titleTxtView.setOnClickListener(this);
        // data -------------------------------------------------------------------------------
        list_item = (PullToRefreshListView) findViewById(R.id.list_item);
        tv_total_reward = (TextView) findViewById(R.id.tv_total_reward);
        layout_empty = (RelativeLayout) findViewById(R.id.layout_empty);
        layout_data = (RelativeLayout) findViewById(R.id.layout_data);
        // PW ---------------------------------------------------------------------------------
        popuplayout_grey = (LinearLayout) findViewById(R.id.popuplayout_grey);
        popuplayout = (android.widget.ListView) findViewById(R.id.popuplayout);
    }

    private void initData() {
        // PW ---------------------------------------------------------------------------------
        pwAdapter = new FxFdRewardListPWAdapter(this);
        popuplayout.setAdapter(pwAdapter);
        FxFdRewardListPWAdapter.IChangeSelected iChangeSelected = new FxFdRewardListPWAdapter.IChangeSelected() {
            @Override
            public void selectedChanged(int pos, String pid) {
                // Ignores selections made before the categories load and any position outside the
                // list.
                if (PWData == null || pos < 0 || pos >= PWData.size()){
                    return;
                }
                // Clears the old marker before setting the new one. For example, moving from index
                // 0 to 2 sets entry 0 to "0" and entry 2 to "1".
                PWData.get(currPWIndex).setDescript("0");
                PWData.get(pos).setDescript("1");
                currPWIndex = pos;
                titleTxtView.setText(PWData.get(pos).getTitle());
                pwAdapter.setListAndNotifyDataSetChanged(PWData);
                // get list -----------------------
                UIChangeSelected();
                // dismiss popup !
                dismissPopupLayout();
            }
        };
        pwAdapter.setiChangeSelected(iChangeSelected);
        // get list -------------------
        mAdapter = new FxFdRewardListAdapter(this);
        list_item.setAdapter(mAdapter);
        // get reward state -----------
        getRewardState();
    }

    private void showPopupListView(){ // 显示理财方式选择popup列表
        AnimatorSet as = new AnimatorSet();
        // The measured height is the slide distance, so the list drops from one full height above
        // its place down to 0 while the grey area fades in and the arrow turns 0→180. If the list
        // has not been measured yet, the height is 0 and there is no slide.
        float transY = popuplayout.getMeasuredHeight();
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(popuplayout, "translationY", -transY, 0);
        ObjectAnimator animator4 = ObjectAnimator.ofFloat(popuplayout_grey, "alpha", 0.0f, 1.0f);
        ObjectAnimator animator5 = ObjectAnimator.ofFloat(arrowImgView, "rotation", 0.0f, 180.0f);
        as.playTogether(animator1, animator4, animator5);
        as.setDuration(300);
        as.addListener(new Animator.AnimatorListener() { // 监听动画
            @Override
            public void onAnimationStart(Animator animation) { // 动作开始
                // The views are shown at the start so that the whole slide and fade are visible.
                if (popuplayout_grey != null && popuplayout != null) {
                    popuplayout.setVisibility(View.VISIBLE);
                    popuplayout_grey.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void onAnimationEnd(Animator animation) { }
            @Override
            public void onAnimationCancel(Animator animation) { } //取消
            @Override
            public void onAnimationRepeat(Animator animation) { } //重复
        });
        as.start();
    }
    private void dismissPopupLayout(){ // 取消理财方式选择列表
        AnimatorSet as = new AnimatorSet();
        float transY = popuplayout.getMeasuredHeight();
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(popuplayout, "translationY", 0, -transY);
        ObjectAnimator animator4 = ObjectAnimator.ofFloat(popuplayout_grey,"alpha", 1.0f, 0.0f);
        // The arrow turns from -180 to 0. -180 is the same angle on screen as the 180 where the
        // show animation ends, so the arrow does not jump.
        ObjectAnimator animator5 = ObjectAnimator.ofFloat(arrowImgView, "rotation", -180.0f, 0.0f);
        as.playTogether(animator1, animator4, animator5);
        as.setDuration(300);
        as.addListener(new Animator.AnimatorListener() { // 监听动画
            @Override
            public void onAnimationStart(Animator animation) { } // 动作开始
            @Override
            public void onAnimationEnd(Animator animation) {
                // The views are hidden only after the animation ends. Until then they stay
                // VISIBLE, which is the state onClick checks.
                if (popuplayout_grey != null && popuplayout != null) {
                    popuplayout.setVisibility(View.INVISIBLE);
                    popuplayout_grey.setVisibility(View.INVISIBLE);
                }
            }
            @Override
            public void onAnimationCancel(Animator animation) { } //取消
            @Override
            public void onAnimationRepeat(Animator animation) { } //重复
        });
        as.start();
    }

    // native---------------------------------------------------------------------------------------------

    private void getRewardState() { // 查询基金收益状态
        GetRewardState info = new GetRewardState();
        // No fields are set on this request. The reply is the category list that refreshUI handles
        // under REQ_REWARD_STATE.
        FxFdRestUsage.getRewardState(this, REQ_REWARD_STATE, getIdentification(), info);
    }
    private void getRewardList() { // 查询奖励基金列表
        showProgressDialog();
        GetRewardList info = new GetRewardList();
        info.setWid(GlobalHolder.getHolder().getUser().wid);
        // The pid is set only after categories have loaded and the index is in range; otherwise
        // the request goes out without a pid.
        if (PWData != null && PWData.size() > 0 && PWData.size() > currPWIndex) {
            info.setPid(PWData.get(currPWIndex).getPid());
        }
        FxFdRestUsage.getRewardList(this, REQ_REWARD_LIST, getIdentification(), info);
    }
    // normal---------------------------------------------------------------------------------------------

    private void UIChangeSelected() {
        if(PWData != null && PWData.size() > 0 && PWData.size() > currPWIndex) {
            titleTxtView.setText(PWData.get(currPWIndex).getTitle());
        }
        getRewardList();
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);
        // For either task a failure changes nothing, and the dialog is still dismissed below.
        if (msg.getIsSuccess()) {
            switch (taskId) {
                case REQ_REWARD_STATE:
                    if (msg.getObj() != null) { // 查询基金收益状态
                        List<FxFdPictureInfo> data = (ArrayList<FxFdPictureInfo>) msg.getObj();
                        if (data != null && data.size() > 0){
                            for (int i = 0; i < data.size(); i++) {
                                FxFdPictureInfo info = data.get(i);
                                // The first pid match wins. equals is called on the entry's pid,
                                // not on defPid.
                                if (info.getPid().equals(defPid)){
                                    currPWIndex = i;
                                    info.setDescript("1");
                                    break;
                                }
                            }
                            // The list is stored even when nothing matched; currPWIndex then keeps
                            // its earlier value, which is 0 at first.
                            PWData = data; // 存PID
                            pwAdapter.setListAndNotifyDataSetChanged(PWData); // 通知PW刷新
                            // The reward list is fetched only after the category reply succeeds
                            // with at least one entry.
                            UIChangeSelected(); // 通知刷新请求列表
                        }
                    }
                    break;
                case REQ_REWARD_LIST:
                    if (msg.getObj() != null) { // 查询奖励基金列表
                        FxFdRewardList data = (FxFdRewardList) msg.getObj();
                        if (data == null){
                            break;
                        }
                        // total --------------------------------------------------------------------------------
                        if (!Util.isEmpty(data.getTotalReward())){
                            tv_total_reward.setText(Html.fromHtml(data.getTotalReward()));
                        }
                        // list --------------------------------------------------------------------------------
                        if (data.getRewardList() == null || data.getRewardList().size() <= 0){
                            layout_empty.setVisibility(View.VISIBLE);
                            layout_data.setVisibility(View.GONE);
                        }else {
                            layout_empty.setVisibility(View.GONE);
                            layout_data.setVisibility(View.VISIBLE);
                            listData = data.getRewardList(); // 存基金列表明细
                            mAdapter.setListAndNotifyDataSetChanged(listData);
                        }
                    }
                    break;
            }
        }
        dismissProgressDialog();
    }

    // ui--------------------------------------------------------------------------------------------

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.arrowImgView:
            case R.id.titleTxtView:
                // Toggles on visibility; after being closed, the list is INVISIBLE rather than
                // GONE.
                if (popuplayout.getVisibility() == View.VISIBLE) {  // 隐藏popuplayout列表
                    dismissPopupLayout();
                } else {                                            // 显示popuplayout列表
                    showPopupListView();
                }
                break;
        }
    }
}
