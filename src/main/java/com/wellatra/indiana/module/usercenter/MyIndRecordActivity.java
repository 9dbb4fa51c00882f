/*
 * Shows the user's treasure record screen as tabs. On launch it requests the tab labels for the
 * current user under task id 202, and refreshUI turns each returned ActionItem into a
 * GetDBRecordRequest whose findType is that item's index. Those requests fill the MenuView, which
 * stays hidden until labels arrive, and the first one is shown at once in a
 * TreasureRecordStatusFragment placed in fl_content. Tapping a tab passes its request object to
 * switchFragment, which replaces the fragment, so each tab change builds a fresh list with its own
 * paging.
 */
package com.wellatra.indiana.module.usercenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.wellatra.library.net.bean.model.ActionItem;
import com.wellatra.library.net.bean.model.GetDBRecordRequest;
import com.wellatra.library.net.bean.model.GetDBRecordResponse;
import com.wellatra.indiana.base.BaseActivity;
import com.hs.yjseller.entities.MSG;
import com.wellatra.indiana.httpclient.IndianPageRestUsage;
import com.wellatra.indiana.library.R;
import com.hs.yjseller.utils.DensityUtil;
import com.wellatra.indiana.utils.GlobalHolder;
import com.wellatra.indiana.utils.ToastUtil;
import com.wellatra.indiana.view.MoreDropDownView;
import com.hs.yjseller.view.UIComponent.MenuView;
import com.hs.yjseller.view.UIComponent.SortTabView;

import java.util.ArrayList;
import java.util.List;

public class MyIndRecordActivity extends BaseActivity {

    private TextView topLeft;
    private TextView topRight;
    private TextView topTitle;
    private TextView back;
    private MenuView menuView;
    private MoreDropDownView moreDropDownView;


    /**
     * Starts the screen with a plain intent that carries no extras; all data is fetched after
     * creation.
     */
    public static void startActivity(Context context){
        Intent intent = new Intent(context, MyIndRecordActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_treasure_recordor_layout_indiana);
        topLeft = (TextView) findViewById(R.id.common_toplayout_left);
        topRight = (TextView) findViewById(R.id.common_toplayout_right);
        topTitle = (TextView) findViewById(R.id.common_toplayout_title);
        menuView= (MenuView) findViewById(R.id.menuView);
        // Stays hidden until refreshUI receives at least one tab label; after an empty or failed
        // reply it remains hidden and no fragment is added.
        menuView.setVisibility(View.GONE);
        moreDropDownView = (MoreDropDownView) findViewById(R.id.moreDropDownView);
        // Looks up the same view as topLeft; initUI later sets its own listener on that view, and
        // the later setOnClickListener call is the one that stays in effect.
        back = (TextView)findViewById(R.id.common_toplayout_left);
        back.setOnClickListener(this);
        initUI();
    }

    @Override
    public void initUI() {
        super.initUI();
        topTitle.setText(getString(R.string.rob_treasure_rocord));
        topLeft.setVisibility(View.VISIBLE);
        moreDropDownView.setVisibility(View.VISIBLE);
        topLeft.setVisibility(View.VISIBLE);
        topLeft.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.btn_black_back),null,null,null);
        topLeft.setPadding(20,0,0,0);
        topLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        menuView.setOnItemClickListener(new SortTabView.OnItemClickListener() {
            @Override
            public void setOnItemClickListener(int position, Object object) {
                // Only GetDBRecordRequest items are handled, which are the objects refreshUI
                // passed to setDataToItem; anything else is ignored.
                if(null!=object&&object instanceof GetDBRecordRequest) {
                    GetDBRecordRequest obj = (GetDBRecordRequest) object;
                    switchFragment(obj);
                }
            }
        });
        getData();
    }

    private void getData() {
        GetDBRecordRequest getDBRecordRequest = new GetDBRecordRequest();
        // The user's wid string is parsed to a long, so a non-numeric wid throws
        // NumberFormatException here.
        getDBRecordRequest.setwId(Long.parseLong(GlobalHolder.getHolder().getUser().wid));
        // 202 is the task id refreshUI matches to recognise this reply.
        IndianPageRestUsage.robTreasureRecord(this, 202, getIdentification(), getDBRecordRequest);

    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        switch (taskId) {
            case 202:
                if (msg.getIsSuccess()) {
                    GetDBRecordResponse req = (GetDBRecordResponse) msg.getObj();
                    List<ActionItem> itemList = req.getActionItemList();
                    if(null!=itemList&&itemList.size()>0){
                        // One request is built per label, with findType set to the label's
                        // position; the fragment uses that value to pick its empty-state text, so
                        // three labels give tabs with findType 0, 1 and 2.
                        List<GetDBRecordRequest>requests = new ArrayList<>();
                        for (int i = 0; i < itemList.size(); i++) {
                            GetDBRecordRequest request= new GetDBRecordRequest();
                            request.setwId(Long.parseLong(GlobalHolder.getHolder().getUser().wid));
                            request.setTitle(itemList.get(i).getText());
                            request.setFindType(i);
                            requests.add(request);
                        }
                        // The 40 dp item height is converted to pixels for the current screen
                        // density.
                        menuView.setDataToItem(requests,itemList.size(), DensityUtil.dp2px(this,40));
                       // The first tab's list is shown without waiting for a tap.
                       switchFragment(requests.get(0));
                        menuView.setVisibility(View.VISIBLE);
                    }
                }else{
                    // On failure the server message is shown and the menu stays hidden.
                    ToastUtil.showCenter(this,msg.getMsg());
                }
            default:
                break;
        }
    }
    
    /**
     * Each call creates a new fragment from the given request; the two false flags are passed
     * through to replaceFragment unchanged.
     */
    private void switchFragment(GetDBRecordRequest Info){
        replaceFragment(R.id.fl_content, TreasureRecordStatusFragment.newInstance(Info), false, false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The base class handles the click first; only the right-hand title button finishes the
        // screen here.
        if (v.getId() == R.id.common_toplayout_right) {
            finish();
        }
    }
}
