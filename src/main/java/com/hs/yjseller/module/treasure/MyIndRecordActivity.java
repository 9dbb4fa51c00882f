/*
 * Shows the user's treasure records as tabs. initUI requests the tab list under task id 202.
 * refreshUI turns each returned action item into a GetDBRecordRequest whose findType is the item's
 * position, fills the tab menu and shows the first tab's fragment. A tab click swaps in a
 * TreasureRecordStatusFragment built from that tab's request.
 */
package com.hs.yjseller.module.treasure;

import android.content.Context;
import android.view.View;

import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.httpclient.IndianPageRestUsage;
import com.hs.yjseller.module.treasure.fragment.TreasureRecordStatusFragment;
import com.hs.yjseller.utils.DensityUtil;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.view.MoreDropDownView;
import com.hs.yjseller.view.UIComponent.MenuView;
import com.hs.yjseller.view.UIComponent.SortTabView;
import com.wellatra.library.net.bean.model.ActionItem;
import com.wellatra.library.net.bean.model.GetDBRecordRequest;
import com.wellatra.library.net.bean.model.GetDBRecordResponse;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_treasure_recordor_layout)
public class MyIndRecordActivity extends BaseActivity{
    @ViewById(R.id.menuView)
    MenuView menuView;

    @ViewById(R.id.moreDropDownView)
    MoreDropDownView moreDropDownView;

    public static void startActivity(Context context){
        MyIndRecordActivity_.intent(context).start();
    }

    @Click(R.id.common_toplayout_left)
    void leftBt(){
        finish();
    }

    @Override
    public void initUI() {
        super.initUI();
        topTitle.setText(getString(R.string.rob_treasure_rocord));
        topLeft.setVisibility(View.VISIBLE);
        moreDropDownView.setVisibility(View.VISIBLE);
        topLeft.setVisibility(View.VISIBLE);
        topLeft.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.btn_black_back), null, null, null);
        topLeft.setPadding(20, 0, 0, 0);
        // This listener and the @Click method both just finish the activity.
        topLeft.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        menuView.setOnItemClickListener(new SortTabView.OnItemClickListener() {
            @Override
            public void setOnItemClickListener(int position, Object listData) {
                // The instanceof test also rejects null, so only request objects built in
                // refreshUI switch the fragment.
                if (listData != null && listData instanceof GetDBRecordRequest) {
                    GetDBRecordRequest info = (GetDBRecordRequest) listData;
                    switchFragment(info);
                }
            }
        });
        getData();
    }

    private void getData(){
        GetDBRecordRequest obj = new GetDBRecordRequest();
        // user.wid must be numeric, or parseLong throws NumberFormatException.
        obj.setwId(Long.parseLong(user.wid));
        // 202 is the task id that refreshUI matches; the two numbers must stay equal.
        IndianPageRestUsage.robTreasureRecord(this, 202, getIdentification(), obj);
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        switch (taskId) {
            case 202:
                if (msg.getIsSuccess()) {
                    GetDBRecordResponse req = (GetDBRecordResponse) msg.getObj();
                    List<ActionItem> itemList = req.getActionItemList();
                    // A null or empty list builds no tabs and shows no fragment.
                    if(itemList!=null&&itemList.size()>0){
                        List<GetDBRecordRequest> actionList = new ArrayList<>();
                        for(int i=0;i<itemList.size();i++){
                            GetDBRecordRequest action = new GetDBRecordRequest();
                            action.setwId(Long.parseLong(user.wid));
                            action.setTitle(itemList.get(i).getText());
                            // findType is the tab's position in the reply, so the third item
                            // becomes findType 2. Reordering items on the server changes which
                            // records each tab asks for.
                            action.setFindType(i);
                            actionList.add(action);
                        }
                        // Every item becomes a tab, and the tab height is 40dp converted to
                        // pixels.
                        menuView.setDataToItem(actionList,itemList.size(), DensityUtil.dp2px(this,40));
                        // The first tab's fragment is shown right away, without waiting for a
                        // click.
                        switchFragment(actionList.get(0));
                    }
                } else {
                    ToastUtil.showCenterForServer(MyIndRecordActivity.this, msg);
                }
                break;
        }
    }

    private void switchFragment(GetDBRecordRequest Info){
        // Each switch builds a new fragment from the tab's request and replaces the content of
        // fl_content.
        replaceFragment(R.id.fl_content, TreasureRecordStatusFragment.newInstance(Info), false, false);
    }
}
