/*
 * Shows the user's rewards with an invite button in a bottom bar. onCreate binds the views, shows
 * the progress dialog, configures the list and sends one rewards request for the current user.
 * refreshUI appends the returned rows to the adapter, reveals the bottom bar and copies the
 * returned share map. A tap on the invite button records a statistic and passes that whole map to
 * ShareUtil.directShare.
 */
package com.hs.yjseller.module.financial.fixedfund.profile;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.httpclient.FxFdRestUsage;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.module.financial.fixedfund.FxFdBaseActivity;
import com.hs.yjseller.module.financial.fixedfund.profile.adapter.FxFdMyRewardAdapter;
import com.hs.yjseller.utils.ShareUtil;
import com.hs.yjseller.webview.Model.WebViewShare;
import com.wellatra.library.net.bean.model.GetMyRewards;
import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;
import com.wellatra.library.net.bean.model.Vo.FixedFund.MyRewardVo;

import java.util.HashMap;
import java.util.List;

public class FxFdMyRewardActivity extends FxFdBaseActivity {
    /**
     * refreshUI handles the rewards response only when its taskId equals this value.
     */
    private final int REQ_ID_MY_REWARD_PAGE_DETAIL = 1002;
    private ListView listView;
    private RelativeLayout bottomReLay;
    private TextView inviteBtn;

    private FxFdMyRewardAdapter mAdapter;

    /**
     * Filled from the response's share map. It stays empty until a successful response carries a
     * non-null map.
     */
    private HashMap<String, WebViewShare> shareMap = new HashMap<>();

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, FxFdMyRewardActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finance_my_reward);
        listView = (ListView) findViewById(R.id.listView);
        bottomReLay = (RelativeLayout) findViewById(R.id.bottomReLay);
        inviteBtn = (TextView) findViewById(R.id.inviteBtn);
        showProgressDialog();
        initListView();
        // The activity itself receives clicks. The invite button's tap is handled in onClick
        // below.
        inviteBtn.setOnClickListener(this);
    }

    private void initListView() {
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        listView.setCacheColorHint(Color.TRANSPARENT);
        listView.setDivider(new ColorDrawable(Color.TRANSPARENT));
        mAdapter = new FxFdMyRewardAdapter(this);
        listView.setAdapter(mAdapter);
        // The request is sent only after the adapter is attached, so the response always has an
        // adapter to fill.
        requestMyRewordPageInfo();
    }

    private void requestMyRewordPageInfo() {
        GetMyRewards req = new GetMyRewards();
        req.setWid(GlobalHolder.getHolder().getUser().wid);
        FxFdRestUsage.myRewards(this, REQ_ID_MY_REWARD_PAGE_DETAIL, getIdentification(), req);
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);
        switch (taskId) {
            case REQ_ID_MY_REWARD_PAGE_DETAIL:
                if (msg.getIsSuccess()) {
                    MyRewardVo response = (MyRewardVo) msg.getObj();
                    if (response != null) {
                        List<PictureInfo> infos = response.getData();
                        if (infos != null) {
                            // Rows are appended rather than replaced. The request is sent only
                            // once, from initListView.
                            mAdapter.getDataList().addAll(infos);
                            mAdapter.notifyDataSetChanged();
                            // The bottom bar is shown through a runnable posted to the list, and
                            // only when the data list is non-null. Otherwise it keeps the
                            // visibility given by the layout.
                            listView.post(new Runnable() {
                                @Override
                                public void run() {
                                    bottomReLay.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                        HashMap<String, WebViewShare> share = response.getShare();
                        if (share != null) {
                            shareMap.putAll(share);
                        }
                    }
                }
                // Runs on both success and failure, so the dialog always closes once the response
                // arrives.
                dismissProgressDialog();
                break;
        }
    }


    /**
     * An invite tap records a "share" / "tap" statistic under the current page name, then shares
     * using whatever shareMap holds at that moment.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.inviteBtn:
                IStatistics.getInstance(this).pageStatistic(VkerApplication.getInstance().getPageName(),"share","tap");
                if (shareMap != null) {
                    ShareUtil.directShare(this, shareMap);
                }
                break;
        }
    }
}
