/*
 * Lets the user pick recommended slideshow images from a server-supplied grid and return them to
 * the caller. initUI wires an adapter whose observer keeps a count badge on the save button in
 * step with the selection, then fetches the image list; refreshUI later fills the adapter with the
 * returned image URLs. Grid clicks toggle a URL in the adapter's selected map, capped so that
 * slides the caller already has plus new picks stay at five or fewer, and the save button hands
 * the picked URLs back as the result.
 */
package com.hs.yjseller.shopmamager;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.adapters.SelectRecoMitoAdapter;
import com.hs.yjseller.base.BaseFragmentActivity;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.ShopDecorationTemplate;
import com.hs.yjseller.entities.ShopDecorationTemplateResponseObj;
import com.hs.yjseller.httpclient.InfoRestUsage;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.view.BadgeView;

import java.util.ArrayList;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_select_reco_mito)
public class SelectRecomitoActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener {

    @ViewById
    TextView titleTxtView;
    @ViewById
    Button backBtn;
    @ViewById
    Button rightBtn;
    @ViewById
    GridView photoGridView;
    @ViewById
    RelativeLayout topReLay;
    /**
     * Tags the slide request so refreshUI can tell its response apart from other tasks routed
     * through the base activity.
     */
    private final int SLIDE_SHOW_MITO_TASK_ID = 1001;
    private BadgeView badgeView;
    /**
     * Number of slides the caller already has, counted against the five-image cap in onItemClick;
     * filled from the extra set by startActivityForResult.
     */
    @Extra(EXTRA_SHOP_SLIDE_SHOW_NUM_KEY)
    int slideShowNum;
    private static final String EXTRA_SHOP_SLIDE_SHOW_NUM_KEY = "slideShowNum";
    /**
     * Set by onItemClick just before it notifies the adapter, so the observer can tell a selection
     * change from the data reload in refreshUI.
     */
    private boolean isItemClick = false;

    /**
     * hasNum becomes slideShowNum; the picked URLs come back in the result intent under
     * "selectedList".
     */
    public static void startActivityForResult(Context context, int hasNum, int requesCode) {
        SelectRecomitoActivity_.intent(context).extra(EXTRA_SHOP_SLIDE_SHOW_NUM_KEY, hasNum).startForResult(requesCode);
    }

    @Override
    public void initUI() {
        topReLay.setBackgroundColor(0x00000000);
        titleTxtView.setText("选择推荐美图");
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setText("保存");
        rightBtn.setPadding(12, 0, 0, 0);
        backBtn.setText("取消");
        // The badge is attached to the save button and shows how many images are currently picked.
        badgeView = new BadgeView(this, rightBtn);
        badgeView.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
        badgeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        badgeView.setBackgroundResource(R.drawable.badgeview_red_background);
        badgeView.setGravity(Gravity.CENTER);
        SelectRecoMitoAdapter adapter = new SelectRecoMitoAdapter(this);
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                // Only refresh the selection badge when the change came from an item click
                if (isItemClick) {
                    SelectRecoMitoAdapter adapter = (SelectRecoMitoAdapter) photoGridView.getAdapter();
                    // Badge text is the size of the selected map, e.g. three picked URLs show "3".
                    int count = adapter.getSelectedMap().size();
                    badgeView.setText(count + "");
                    // An empty selection hides a visible badge; otherwise a badge that is GONE is
                    // shown again with the new count.
                    if (count == 0 && badgeView.getVisibility() == View.VISIBLE) {
                        badgeView.hide(true);
                    } else if (badgeView.getVisibility() == View.GONE) {
                        badgeView.show(true);
                    }
                }
                // Cleared after every change, including reloads, so a later notify from refreshUI
                // leaves the badge as it is.
                isItemClick = false;
            }
        });
        photoGridView.setAdapter(adapter);
        photoGridView.setOnItemClickListener(this);
        // The request is sent after the adapter is attached, since refreshUI reads the adapter
        // back from the grid.
        requestShopMito();
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);
        switch (taskId) {
            case SLIDE_SHOW_MITO_TASK_ID:
                // On failure the grid keeps its current list; the progress dialog is still
                // dismissed below.
                if (msg.getIsSuccess()) {
                    ShopDecorationTemplateResponseObj shopDecorationTemplateResponseObj = (ShopDecorationTemplateResponseObj) msg.getObj();
                    if (shopDecorationTemplateResponseObj != null && shopDecorationTemplateResponseObj.getMitoslide() != null) {
                        SelectRecoMitoAdapter adapter = (SelectRecoMitoAdapter) photoGridView.getAdapter();
                        // Clearing before adding makes each response replace the list rather than
                        // append to it.
                        adapter.getDataList().clear();
                        for (ShopDecorationTemplate shopDecorationTemplate : shopDecorationTemplateResponseObj.getMitoslide()) {
                            adapter.getDataList().add(shopDecorationTemplate.getImage_url());
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
        }
        // Runs for every task id, not only the slide request.
        dismissProgressDialog();
    }

    private void requestShopMito() {
        showProgressDialog();
        InfoRestUsage.slideShowMito(SLIDE_SHOW_MITO_TASK_ID, getIdentification(), this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SelectRecoMitoAdapter adapter = (SelectRecoMitoAdapter) parent.getAdapter();
        String imgUrl = adapter.getItem(position);
        // The URL is both key and value, so equal URLs in two cells share one selection state.
        if (adapter.getSelectedMap().containsKey(imgUrl)) {
            adapter.getSelectedMap().remove(imgUrl);
        } else {
            adapter.getSelectedMap().put(imgUrl, imgUrl);
        }
        // Existing slides plus the new selection may not exceed five
        if (slideShowNum + adapter.getSelectedMap().size() > 5) {
            // The just-added URL is dropped again; e.g. with slideShowNum 3 and two picks, a third
            // pick gives 3 + 3 = 6 > 5 and is undone, and a toast is shown.
            adapter.getSelectedMap().remove(imgUrl);
            ToastUtil.showCenterForBusiness(this, "最多选择5张");
        }
        isItemClick = true;
        adapter.notifyDataSetChanged();
    }

    @Click(R.id.rightBtn)
    public void saveClick() {
        SelectRecoMitoAdapter adapter = (SelectRecoMitoAdapter) photoGridView.getAdapter();
        // Returns the selected map's values, which are the picked image URLs, as an ArrayList
        // extra under "selectedList".
        setResult(RESULT_OK, new Intent().putExtra("selectedList", new ArrayList(adapter.getSelectedMap().values())));
        finish();
    }
}
