/*
 * Shows the wallet screen: a header with total assets, a grid of entry cells, an optional
 * insurance row, a marketing banner and a notice strip. onCreate wires the views, fills the grid
 * with placeholder cells and sends the finance and banner requests. onResume sends the finance,
 * insurance and notice requests again. Every reply comes back through refreshUI, which picks the
 * update by request id: initHead and initCells for finance, showInsuranceInfo, setMdRecomAdData
 * for the banner, and noticeView.setAction. initCells and refreshUI share list_cell, and
 * isRequestingComplete stops a second notice request while one is pending.
 */
package com.hs.yjseller.module.financial.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.adapters.WalletBannerPagerAdapter;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.Model.ZongAnInfo;
import com.hs.yjseller.entities.Model.marketing.MaterialInfo;
import com.hs.yjseller.entities.resp.FinanceResp;
import com.hs.yjseller.fortune.FortuneListActivity;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.httpclient.AppRestUsage;
import com.hs.yjseller.httpclient.FinanceRestUsage;
import com.hs.yjseller.httpclient.MarketingRestUsage;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.module.financial.wallet.adapter.WalletViewAdapter;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.L;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.GridViewNoScroll;
import com.hs.yjseller.view.MoreDropDownView;
import com.hs.yjseller.view.NumberRunView;
import com.hs.yjseller.view.UIComponent.Banner.BannerView;
import com.hs.yjseller.view.noticeView.NoticeView;
import com.hs.yjseller.webview.Controller.WebViewNativeMethodController;
import com.hs.yjseller.webview.Model.Segue.GlobalPageSegue;
import com.hs.yjseller.webview.Model.Segue.MessageDialog;
import com.hs.yjseller.webview.Model.Segue.MessageTips;
import com.wellatra.library.net.bean.model.Action;
import com.wellatra.library.net.bean.model.MultiActionItem;
import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * 钱包界面
 */
public class WalletViewActivity extends BaseActivity {

    // 这几个常量用来标记请求结果，在refreshUI方法中使用。
    private final int REQ_ID_FINANCE_INDXE_V2 = 1001;
    /**
     * Each id is sent with its request and returns as the taskId in refreshUI, so all four values
     * must stay distinct.
     */
    private final int REQ_ID_ZONGAN_INFO = 1002;
    private final int REQ_ID_BANNER_INFO = 1003;
    private final int REQ_ID_NOTICE_DETAIL = 1004;

    private RelativeLayout layout_investment_information = null;
    private LinearLayout billLayView = null;
    private GridViewNoScroll gridview = null;
    private WalletViewAdapter mAdapter = null;
    private ImageView img_right_btn = null;
    private NumberRunView tv_expected_income = null;
    private LinearLayout layout_insurance = null;
    private ImageView iv_insurance_logo = null;
    private TextView tv_insurance_content = null;
    private NoticeView noticeView = null;

    /**
     * Grid cells, replaced by a new list on every initCells call; the adapter is given this same
     * list.
     */
    private List<PictureInfo> list_cell = null;

    /**
     * Reassigned on each finance reply; the bill strip's listener reads this field when clicked,
     * so a newer reply changes where an older listener leads.
     */
    private Action action = null;

    private WalletBannerPagerAdapter mdRecomPagerAdapter = null;

    private Timer mdRecomTimer = null;
    private BannerView bannerView = null;
    /**
     * False while a notice request is pending. refreshUI sets it back to true whether or not that
     * request succeeded, so a failure never blocks the next onResume.
     */
    private boolean isRequestingComplete = true;

    /**
     * Opens this screen with a plain explicit intent and no extras.
     */
    public static void startActivity(Context context) {
        Intent i = new Intent();
        i.setClass(context, WalletViewActivity.class);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_view);
        ((TextView) findViewById(R.id.titleTxtView)).setText("钱包");
        ((MoreDropDownView) findViewById(R.id.moreDropDownView)).setVisibility(View.GONE);
        tv_expected_income = (NumberRunView) findViewById(R.id.tv_expected_income);
        img_right_btn = (ImageView) findViewById(R.id.img_right_btn);
        iv_insurance_logo = (ImageView) findViewById(R.id.iv_insurance_logo);
        layout_insurance = (LinearLayout) findViewById(R.id.layout_insurance);
        tv_insurance_content = (TextView) findViewById(R.id.tv_insurance_content);
        // The stock right button is hidden, and the text view below takes its place as the bill
        // entry that opens FortuneListActivity.
        img_right_btn.setVisibility(View.GONE);
        TextView myRewardTxtView = (TextView) findViewById(R.id.myRewardTxtView);
        myRewardTxtView.setVisibility(View.VISIBLE);
        myRewardTxtView.setText("账单");
        myRewardTxtView.setTextColor(getResources().getColor(R.color.grey11));
        myRewardTxtView.setTextSize(15);
        myRewardTxtView.setPadding(10, 10, 30, 10);
        myRewardTxtView.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                FortuneListActivity.startActivity(WalletViewActivity.this);
            }
        });
        layout_investment_information = (RelativeLayout) findViewById(R.id.layout_investment_information);
        billLayView = (LinearLayout) findViewById(R.id.billLayView);
        gridview = (GridViewNoScroll) findViewById(R.id.gridview);
        noticeView = (NoticeView) findViewById(R.id.noticeView);
        // The listener only records a statistics event; the notice content itself comes from
        // setAction in refreshUI.
        noticeView.setOnNoticeViewClickListener(new NoticeView.OnNoticeViewClickListener() {
            @Override
            public void onClickListener() {
                IStatistics.getInstance(WalletViewActivity.this).pageStatistic(VkerApplication.getInstance().getPageName(), "announcement", "tap");
            }
        });

        // Order matters: the adapter must exist before initCells, which ends with
        // mAdapter.setList; with null and true it shows titles and icons but no subtitles until
        // the finance reply arrives.
        mAdapter = new WalletViewAdapter(this);
        initCells(null, true);
        initBanner();
        gridview.setAdapter(mAdapter);
        // The finance index is also requested in onResume, which Android runs right after
        // onCreate, so the first display sends it from both places; the banner is requested only
        // here.
        requestFinanceIndex();
        getBannerInfo();
        IStatistics.getInstance(this).pageStatistic(VkerApplication.getInstance().getPageName(), "pv", "view");
    }

    private void initBanner() {
        bannerView = (BannerView) findViewById(R.id.bannerView);
        mdRecomPagerAdapter = new WalletBannerPagerAdapter(this);
    }

    /**
     * Shows the banner only for a non-empty list and hides it otherwise. The first element decides
     * the pages: if it has its own material list, those materials become the pages and the other
     * elements are ignored; if not, every outer element becomes a page. E.g. three elements whose
     * first holds five materials give five pages, and three elements whose first holds none give
     * three.
     */
    private void setMdRecomAdData(final List<MaterialInfo> marketingAdvertisementList) {
        if (marketingAdvertisementList != null && marketingAdvertisementList.size() != 0) {
            bannerView.setVisibility(View.VISIBLE);
        } else {
            bannerView.setVisibility(View.GONE);
            return;
        }

        ArrayList<PictureInfo> bannerDatas = new ArrayList<PictureInfo>();
        List<MaterialInfo> info = marketingAdvertisementList.get(0).getMaterialList();
        // Taken from the first element only, so every page's tap statistic reports the same
        // material type.
        final int type = marketingAdvertisementList.get(0).getMaterialType();
        mdRecomPagerAdapter.setType(marketingAdvertisementList.get(0).getMaterialType());
        if (info == null || info.size() <= 0) {
            info = marketingAdvertisementList;
        }
        // Each page keeps only the title, picture URL and segue of its material.
        for (int i = 0; i < info.size(); i++) {
            final PictureInfo pictureInfo = new PictureInfo();
            pictureInfo.setTitle(info.get(i).getTitle());
            pictureInfo.setPictureUrl(info.get(i).getPictureUrl());
            pictureInfo.setSegue(info.get(i).getSegue());
            bannerDatas.add(pictureInfo);
        }

        bannerView.setDefaultAdapter(bannerDatas);
        bannerView.setOnViewItemClickListener(new BannerView.OnViewItemClickListener() {
            @Override
            public void onViewItemClick(int index, Object object) {
                PictureInfo pinfo = (PictureInfo) object;
                Map<String, String> map = new HashMap<>();
                map.put("title", pinfo.getTitle());
                map.put("materialtype", "" + type);
                map.put("url", pinfo.getPictureUrl());
                // A page with no segue does nothing on tap and records no ad statistic.
                if (pinfo.getSegue() != null) {
                    IStatistics.getInstance(WalletViewActivity.this).pageStatistic(VkerApplication.getInstance().getPageName(), "ad", "tap", map);
                    WebViewNativeMethodController webViewNativeMethodController = new WebViewNativeMethodController(WalletViewActivity.this, null);
                    webViewNativeMethodController.segueAppSpecifiedPages(pinfo.getSegue());
                }

            }
        });
    }

    /**
     * Cancels the timer if there is one and clears the field, so calling it twice only clears it
     * again.
     */
    private void cancelAutoSwitch() {
        if (mdRecomTimer != null) {
            mdRecomTimer.cancel();
        }
        mdRecomTimer = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so totals, the insurance row and the notice are
        // fetched again after visits to other pages.
        requestFinanceIndex();
        getInsuranceInfo();
        requestNoticeViewData();
    }

    private void requestNoticeViewData() {
        if (isRequestingComplete) {
            isRequestingComplete = false;
            MarketingRestUsage.requestNoticeData(REQ_ID_NOTICE_DETAIL, getIdentification(), this, "Wallet");
        }
    }

    private void requestFinanceIndex() {
        // With no logged-in user nothing is sent, and the grid keeps its current cells.
        if (GlobalHolder.getHolder().getUser() != null) {
            FinanceRestUsage.indexV2(REQ_ID_FINANCE_INDXE_V2, getIdentification(), this, GlobalHolder.getHolder().getUser().wid, "1");
        }
    }

    private void getBannerInfo() {
        MarketingRestUsage.requestWalletBanner(REQ_ID_BANNER_INFO, getIdentification(), this, "Wallet");
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        // Every path ends in dismissProgressDialog, including failed requests and unknown ids. A
        // failure leaves the UI as it was; only the notice gate changes.
        super.refreshUI(taskId, msg);
        switch (taskId) {
            case REQ_ID_FINANCE_INDXE_V2:
                if (msg.getIsSuccess()) {
                    FinanceResp resp = (FinanceResp) msg.getObj();
                    if (resp != null) {
                        // initHead and initCells both read the same reply, and the header is
                        // updated first.
                        initHead(resp, false);
                        initCells(resp, false);
                        // A new listener is set on each successful reply and replaces the previous
                        // one; it opens WalletAssetActivity.
                        layout_investment_information.setOnClickListener(new View.OnClickListener() {

                            public void onClick(View v) {
                                startActivity(new Intent(WalletViewActivity.this, WalletAssetActivity.class));
                            }
                        });
                    }

                    // Runs on any success, even when the reply object is null; in that case
                    // list_cell still holds the cells from the previous initCells call.
                    mAdapter.setListAndNotifyDataSetChanged(list_cell);
                }

                break;
            case REQ_ID_ZONGAN_INFO:
                if (msg.getIsSuccess()) {
                    showInsuranceInfo((ZongAnInfo) msg.getObj());
                }
                break;
            case REQ_ID_BANNER_INFO:
                if (msg.getIsSuccess()) {
                    MaterialInfo resp = (MaterialInfo) msg.getObj();
                    if (resp != null) {
                        setMdRecomAdData(resp.getMaterialList());
                    }
                }
                break;
            case REQ_ID_NOTICE_DETAIL:
                // Reset before the success check, so a failed notice request still lets the next
                // onResume ask again.
                isRequestingComplete = true;
                if (msg.getIsSuccess()) {
                    MultiActionItem multiActionItem = (MultiActionItem) msg.getObj();
                    noticeView.setAction(multiActionItem);
                }
                break;
        }
        dismissProgressDialog();
    }

    /**
     * 展示保险相关展示信息
     */
    private void showInsuranceInfo(ZongAnInfo zongAn) {
        // Can only show the insurance row. It needs is_show equal to "1" and a non-empty logo and
        // content, and a later reply that fails these checks does not hide a row shown earlier.
        if (zongAn != null) {
            if ("1".equals(zongAn.getIs_show()) && !Util.isEmpty(zongAn.getLogo()) && !Util.isEmpty(zongAn.getContent())) {
                layout_insurance.setVisibility(View.VISIBLE);
                tv_insurance_content.setText(zongAn.getContent());
                ImageLoaderUtil.display(this, zongAn.getLogo(), iv_insurance_logo);
            }
        }
    }

    private void getInsuranceInfo() {
        AppRestUsage.getInsurance(REQ_ID_ZONGAN_INFO, getIdentification(), this);
    }

    private void initHead(FinanceResp resp, boolean isFirst) {
        // An empty total keeps the previous figure and skips the counting animation.
        if (!Util.isEmpty(resp.getTotal_assets())) {
            tv_expected_income.setText(resp.getTotal_assets());
            tv_expected_income.startRun();
        }
        action = resp.getShare_help_url();
        // The bill strip is shown only when the reply has a share help action. The click handler
        // checks the field and its segue again, because the field may have changed by the time of
        // the click.
        if (action != null) {
            billLayView.setVisibility(View.VISIBLE);

            billLayView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (action != null && action.getSegue() != null) {
                        WebViewNativeMethodController webViewNativeMethodController = new WebViewNativeMethodController(WalletViewActivity.this, null);
                        webViewNativeMethodController.segueAppSpecifiedPages(action.getSegue());
                    }
                }
            });
        } else {
            billLayView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds four cells in a fixed order: income, balance, bank card, regular investment. Indices
     * 4 and 5 match no case, so the list always holds four cells. Subtitles from resp are set only
     * when isFirst is false and resp is not null; the investment subtitle is fixed text.
     */
    private void initCells(FinanceResp resp, boolean isFirst) {
        list_cell = new ArrayList<PictureInfo>();
        for (int i = 0; i < 6; i++) {
            switch (i) {
                case 0:
                    PictureInfo cell0 = new PictureInfo();
                    cell0.setTitle("收入");
                    if (!isFirst && resp != null) {
                        cell0.setSubtitle(resp.getTotal_income());
                    }
                    // The drawable resource id is stored as its decimal string in the icon URL
                    // field.
                    cell0.setTitleIconUrl(String.valueOf(R.drawable.entrance_income));
                    list_cell.add(cell0);
                    break;
                case 1:
                    PictureInfo cell1 = new PictureInfo();
                    cell1.setTitle("余额");
                    if (!isFirst && resp != null) {
                        cell1.setSubtitle(resp.getBalance());
                        if (resp.getFxfd() != null) {
                            String status = resp.getFxfd().getStatus();
                            L.v("WalletViewActivity=================> FxFd_status:" + status);
                            // For any status other than "1", the status goes into extInfo, e.g.
                            // "0" gives ["0"]. A dialog from the reply, if present, is wrapped in
                            // MessageTips inside a GlobalPageSegue and attached to the cell.
                            // Status "1" leaves the cell plain.
                            if (!"1".equals(status)) {
                                List<String> extInfo = new ArrayList<String>();
                                extInfo.add(status);
                                cell1.setExtInfo(extInfo);

                                MessageDialog dialog = resp.getFxfd().getDialog();
                                if (dialog != null) {
                                    MessageTips tips = new MessageTips();
                                    tips.setDialog(dialog); //把数据取出来后组装到跳转的model中
                                    GlobalPageSegue segue = new GlobalPageSegue();
                                    segue.setTips(tips);

                                    cell1.setSegue(segue);
                                }
                            }
                        }
                    }
                    cell1.setTitleIconUrl(String.valueOf(R.drawable.entrance_balance));
                    list_cell.add(cell1);
                    break;
                case 2:
                    PictureInfo cell2 = new PictureInfo();
                    cell2.setTitle("银行卡");
                    if (!isFirst && resp != null) {
                        // A bank total of 3, for example, shows as 3张.
                        cell2.setSubtitle(resp.getBank_total() + "张");
                    }
                    cell2.setTitleIconUrl(String.valueOf(R.drawable.entrance_bank_card));
                    list_cell.add(cell2);
                    break;
                case 3:
                    PictureInfo cell3 = new PictureInfo();
                    cell3.setTitle("聚宝匯理财");
                    cell3.setSubtitle("小额定期，高收益");
                    cell3.setTitleIconUrl(String.valueOf(R.drawable.entrance_regular_invest));
                    list_cell.add(cell3);
                    break;
            }
        }
        // Sets the list without a notify. For replies, refreshUI calls
        // setListAndNotifyDataSetChanged afterwards; in onCreate, the adapter is attached to the
        // grid afterwards.
        mAdapter.setList(list_cell);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the banner's auto scrolling when the screen is destroyed.
        bannerView.stopAutoScroll();
    }
}
