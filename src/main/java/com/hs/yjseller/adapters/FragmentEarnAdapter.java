/*
 * Feeds a list of BizPicInfoBlock items into two row layouts: rows inside a share range set by the
 * caller use the share layout, and every other row uses the commission layout. The owner sets the
 * range indexes and fills the header and footer maps, keyed by type, before rows are drawn or
 * refreshed. getView reads this state to show a section header on the first row of each range and
 * a footer on the last row. Each inflated row keeps its view holder and five click listeners as
 * tags, and every bind rewrites those listeners' fields for the current position. Taps log
 * statistics, then open a segue page, an activity or a dialog, or call the commission listener.
 */
package com.hs.yjseller.adapters;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.CheckLoginTool;
import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.base.CustomBaseAdapter;
import com.hs.yjseller.home.EarnFragment;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.module.earn.highcommission.ChannelActivity;
import com.hs.yjseller.module.earn.sharedprofit.ShareProActivity;
import com.hs.yjseller.module.earn.sharedprofit.ShareTaskDetailActivity;
import com.hs.yjseller.module.earn.sharedprofit.SharedProfitDialog;
import com.hs.yjseller.utils.DensityUtil;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.ImageUtils;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.CustomImageView;
import com.hs.yjseller.view.horizontalProgressbar.HorizontalProgressBar;
import com.hs.yjseller.webview.Controller.WebViewNativeMethodController;
import com.hs.yjseller.webview.Model.Segue.BaseSegueParams;
import com.hs.yjseller.webview.Model.Segue.MkChannel;
import com.wellatra.library.net.bean.model.Action;
import com.wellatra.library.net.bean.model.ActionItem;
import com.wellatra.library.net.bean.model.Business.Hermes.BizPicInfoBlock;
import com.wellatra.library.net.bean.model.MultiActionItem;
import com.wellatra.library.net.bean.model.PictureInfo.PicInfoBlock;
import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;
import com.wellatra.library.net.bean.model.PictureInfo.PictureInfoEx;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * dataList and context used below come from CustomBaseAdapter; each element of dataList is one
 * row, indexed by list position.
 */
public class FragmentEarnAdapter extends CustomBaseAdapter<BizPicInfoBlock> {

    /**
     * These view-type values also serve as the keys of headerItems, footerItems and the fragment's
     * measurement maps, so they must stay 0 and 1 to match getViewTypeCount.
     */
    public static final int TYPE_SHARE_PROFIT = 0;
    public static final int TYPE_COMMISSION_PROFIT = 1;
    public static final int TYPE_COUNT = 2;

    /**
     * Values of BizPicInfoBlock.getBizStatus compared in switchItemState and the click handlers;
     * share rows react to 1 to 4, commission rows only to 1 and 2, and any other value leaves the
     * defaults in place.
     */
    public static final int STATE_PROCESS = 1;
    public static final int STATE_NO_CHANCE = 2;
    public static final int STATE_SOLD_OUT = 3;
    public static final int STATE_ACCEPT_TASK = 4;
    public static final int STATE_TASK_END = 5;

    public static final int STATE_TASK_CONTINUE_SHARE = 1;
    public static final int STATE_TASK_JUST_BEGINNING = 2;

    /**
     * Set only when the adapter is built from an EarnFragment; it stays null for the Activity
     * constructor and for other fragments, and the header measurement callback then skips
     * reporting.
     */
    private EarnFragment fragment;
    /**
     * Header data per row type; there is no setter, so callers fill the live map returned by
     * getHeaderItems.
     */
    private Map<Integer, MultiActionItem> headerItems = new HashMap<>();
    /**
     * Footer "see more" action per row type, filled through getFooterItems in the same way.
     */
    private Map<Integer, Action> footerItems = new HashMap<>();
    /**
     * A value of zero makes every row a commission row, whatever the share range says.
     */
    private int shareItemSize;
    /**
     * Inclusive dataList indexes of the share section; the first row gets the section header and
     * the last row gets the footer.
     */
    private int firstShareItem;
    private int lastShareItem;
    /**
     * Inclusive dataList indexes of the commission section, used only to place the header and
     * footer, since getItemViewType never reads them.
     */
    private int firstCommissionItem;
    private int lastCommissionItem;

    /**
     * Goods image size shared by both row types: three quarters of the screen width, with height
     * in a 125:282 ratio.
     */
    private int imgWidth;
    private int imgHeight;

    public FragmentEarnAdapter(Fragment fragment) {
        super(fragment);

        // Multiplying before dividing keeps integer precision; for a 1080 px screen, width is
        // 1080*3/4 = 810 and height is 810*125/282 = 101250/282 = 359.
        imgWidth = (Util.getScreenWidth(context) * 3) / 4;
        imgHeight = (imgWidth * 125) / 282;

        if(fragment instanceof EarnFragment)
            this.fragment = (EarnFragment) fragment;
    }
    /**
     * Receives the commission task id when a commission row's button is tapped while its status is
     * STATE_PROCESS; if it is null, that tap only logs statistics.
     */
    private CommissionClickListener listener;

    /**
     * With this constructor fragment stays null, so header heights are never reported back.
     */
    public FragmentEarnAdapter(Activity context) {
        super(context);

        imgWidth = (Util.getScreenWidth(context) * 3) / 4;
        imgHeight = (imgWidth * 125) / 282;
    }

    public void setShareItemSize(int shareItemSize) {
        this.shareItemSize = shareItemSize;
    }

    public void setFirstShareItem(int firstShareItem) {
        this.firstShareItem = firstShareItem;
    }

    public void setLastShareItem(int lastShareItem) {
        this.lastShareItem = lastShareItem;
    }

    /**
     * Static copy of the count that getViewTypeCount returns, for callers without an adapter
     * instance.
     */
    public static int getTypeCount() {
        return 2;
    }

    public int getFirstShareItem() {
        return firstShareItem;
    }

    public int getLastShareItem() {
        return lastShareItem;
    }

    public int getFirstCommissionItem() {
        return firstCommissionItem;
    }

    public void setFirstCommissionItem(int firstCommissionItem) {
        this.firstCommissionItem = firstCommissionItem;
    }

    public int getLastCommissionItem() {
        return lastCommissionItem;
    }

    public void setLastCommissionItem(int lastCommissionItem) {
        this.lastCommissionItem = lastCommissionItem;
    }

    /**
     * Returns the live map, so entries put by the caller are seen on the next bind.
     */
    public Map<Integer, MultiActionItem> getHeaderItems() {
        return headerItems;
    }

    public Map<Integer, Action> getFooterItems() {
        return footerItems;
    }

    public void setAcceptCommissionTaskListener(CommissionClickListener listener) {
        this.listener = listener;
    }

    /**
     * Example: with shareItemSize 3, firstShareItem 0 and lastShareItem 2, positions 0 to 2 are
     * share rows and 3 onward are commission rows; with shareItemSize 0, all rows are commission
     * rows.
     */
    @Override
    public int getItemViewType(int position) {
        if (shareItemSize == 0 || position < firstShareItem || position > lastShareItem)
            return TYPE_COMMISSION_PROFIT;
        return TYPE_SHARE_PROFIT;
    }

    /**
     * ListView passes a recycled convertView only from the same view type, which makes the tag
     * casts in getView's recycle branch match the inflated layout.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only one of the two groups of locals below is filled on each call, chosen by this type.
        int currType = getItemViewType(position);
        ShareViewHolder shareViewHolder = null;
        EarnDetailClick shareDetailClick = null;
        EarnHelpClick shareHelpClick = null;
        EarnSeeMoreClick shareSeeMoreClick = null;
        AcceptTaskClick shareAcceptTaskClick = null;
        EarnHeadClick shareEarnHeadClick = null;

        CommissionViewHolder commissionViewHolder = null;
        EarnDetailClick commissionDetailClick = null;
        EarnHelpClick commissionHelpClick = null;
        EarnSeeMoreClick commissionSeeMoreClick = null;
        AcceptTaskClick commissionAcceptTaskClick = null;
        EarnHeadClick commissionHeadClick = null;
        // A new row view gets its holder and listeners once; later binds reuse those same objects
        // through the tags.
        if (convertView == null) {
            switch (currType) {
                case TYPE_SHARE_PROFIT:
                    shareViewHolder = new ShareViewHolder();
                    shareDetailClick = new EarnDetailClick();
                    shareHelpClick = new EarnHelpClick();
                    shareSeeMoreClick = new EarnSeeMoreClick();
                    shareAcceptTaskClick = new AcceptTaskClick();
                    shareEarnHeadClick = new EarnHeadClick();

                    convertView = LayoutInflater.from(context).inflate(R.layout.adapter_earn_share_item, null);
                    shareViewHolder.headerView = (LinearLayout) convertView.findViewById(R.id.headerView);
                    shareViewHolder.earnIconImgView = (ImageView) convertView.findViewById(R.id.earnIconImgView);
                    shareViewHolder.earnTipTxtView = (TextView) convertView.findViewById(R.id.earnTipTxtView);
                    shareViewHolder.earnTipLinLay = (LinearLayout) convertView.findViewById(R.id.earnTipLinLay);
                    shareViewHolder.helpImgView = (ImageView) convertView.findViewById(R.id.helpImgView);
                    shareViewHolder.taskRootView = (RelativeLayout) convertView.findViewById(R.id.taskRootView);
                    shareViewHolder.goodsImgView = (CustomImageView) convertView.findViewById(R.id.goodsImgView);
                    shareViewHolder.sharedMoneyTxtView = (TextView) convertView.findViewById(R.id.sharedMoneyTxtView);
                    shareViewHolder.goodsTitleTxtView = (TextView) convertView.findViewById(R.id.goodsTitleTxtView);
                    shareViewHolder.soldPercentageTxtView = (TextView) convertView.findViewById(R.id.soldPercentageTxtView);
                    shareViewHolder.soldPercentageProgressbar = (HorizontalProgressBar) convertView.findViewById(R.id.soldPercentageProgressbar);
                    shareViewHolder.shareBtn = (TextView) convertView.findViewById(R.id.shareBtn);
                    shareViewHolder.quantityTxtView = (TextView) convertView.findViewById(R.id.quantityTxtView);
                    shareViewHolder.leftTimeTxtView = (TextView) convertView.findViewById(R.id.leftTimeTxtView);
                    shareViewHolder.stateImgView = (ImageView) convertView.findViewById(R.id.stateImgView);
                    shareViewHolder.alreadyGetTaskReLay = (RelativeLayout) convertView.findViewById(R.id.alreadyGetTaskReLay);
                    shareViewHolder.alreadyGetReLay = (RelativeLayout) convertView.findViewById(R.id.alreadyGetReLay);
                    shareViewHolder.noChangeReLay = (RelativeLayout) convertView.findViewById(R.id.noChangeReLay);
                    shareViewHolder.soldOutTxtView = (TextView) convertView.findViewById(R.id.soldOutTxtView);
                    shareViewHolder.footerView = (LinearLayout) convertView.findViewById(R.id.footerView);
                    shareViewHolder.seeMoreTxtView = (TextView) convertView.findViewById(R.id.seeMoreTxtView);
                    shareViewHolder.seeMoreImgView = (ImageView) convertView.findViewById(R.id.seeMoreImgView);

                    shareViewHolder.taskRootView.setOnClickListener(shareDetailClick);
                    shareViewHolder.helpImgView.setOnClickListener(shareHelpClick);
                    shareViewHolder.footerView.setOnClickListener(shareSeeMoreClick);
                    shareViewHolder.shareBtn.setOnClickListener(shareAcceptTaskClick);
                    shareViewHolder.headerView.setOnClickListener(shareEarnHeadClick);

                    // The holder goes in the plain tag, and each listener is stored under the
                    // resource id of the view it listens on, so a recycled row returns the exact
                    // instances already attached.
                    convertView.setTag(shareViewHolder);
                    convertView.setTag(shareViewHolder.taskRootView.getId(), shareDetailClick);
                    convertView.setTag(shareViewHolder.helpImgView.getId(), shareHelpClick);
                    convertView.setTag(shareViewHolder.footerView.getId(), shareSeeMoreClick);
                    convertView.setTag(shareViewHolder.shareBtn.getId(), shareAcceptTaskClick);
                    convertView.setTag(shareViewHolder.headerView.getId(), shareEarnHeadClick);

                    break;
                case TYPE_COMMISSION_PROFIT:
                    commissionViewHolder = new CommissionViewHolder();
                    commissionDetailClick = new EarnDetailClick();
                    commissionHelpClick = new EarnHelpClick();
                    commissionSeeMoreClick = new EarnSeeMoreClick();
                    commissionAcceptTaskClick = new AcceptTaskClick();
                    commissionHeadClick = new EarnHeadClick();

                    convertView = LayoutInflater.from(context).inflate(R.layout.adapter_earn_commission_item, null);
                    commissionViewHolder.headerView = (LinearLayout) convertView.findViewById(R.id.headerView);
                    commissionViewHolder.earnIconImgView = (ImageView) convertView.findViewById(R.id.earnIconImgView);
                    commissionViewHolder.earnTipTxtView = (TextView) convertView.findViewById(R.id.earnTipTxtView);
                    commissionViewHolder.earnTipLinLay = (LinearLayout) convertView.findViewById(R.id.earnTipLinLay);
                    commissionViewHolder.helpImgView = (ImageView) convertView.findViewById(R.id.helpImgView);
                    commissionViewHolder.taskRootView = (RelativeLayout) convertView.findViewById(R.id.taskRootView);
                    commissionViewHolder.goodsImgView = (CustomImageView) convertView.findViewById(R.id.goodsImgView);
                    commissionViewHolder.sharedMoneyTxtView = (TextView) convertView.findViewById(R.id.sharedMoneyTxtView);
                    commissionViewHolder.goodsTitleTxtView = (TextView) convertView.findViewById(R.id.goodsTitleTxtView);
                    commissionViewHolder.shareBtn = (TextView) convertView.findViewById(R.id.shareBtn);
                    commissionViewHolder.quantityTxtView = (TextView) convertView.findViewById(R.id.quantityTxtView);
                    commissionViewHolder.leftTimeTxtView = (TextView) convertView.findViewById(R.id.leftTimeTxtView);
                    commissionViewHolder.stateImgView = (ImageView) convertView.findViewById(R.id.stateImgView);
                    commissionViewHolder.alreadyGetTaskReLay = (RelativeLayout) convertView.findViewById(R.id.alreadyGetTaskReLay);
                    commissionViewHolder.noChangeReLay = (RelativeLayout) convertView.findViewById(R.id.noChangeReLay);
                    commissionViewHolder.soldOutTxtView = (TextView) convertView.findViewById(R.id.soldOutTxtView);
                    commissionViewHolder.footerView = (LinearLayout) convertView.findViewById(R.id.footerView);
                    commissionViewHolder.seeMoreTxtView = (TextView) convertView.findViewById(R.id.seeMoreTxtView);
                    commissionViewHolder.seeMoreImgView = (ImageView) convertView.findViewById(R.id.seeMoreImgView);
                    commissionViewHolder.sharedMoneyReLay = (RelativeLayout) convertView.findViewById(R.id.sharedMoneyReLay);

                    commissionViewHolder.taskRootView.setOnClickListener(commissionDetailClick);
                    commissionViewHolder.helpImgView.setOnClickListener(commissionHelpClick);
                    commissionViewHolder.footerView.setOnClickListener(commissionSeeMoreClick);
                    commissionViewHolder.shareBtn.setOnClickListener(commissionAcceptTaskClick);
                    commissionViewHolder.headerView.setOnClickListener(commissionHeadClick);

                    convertView.setTag(commissionViewHolder);
                    convertView.setTag(commissionViewHolder.taskRootView.getId(), commissionDetailClick);
                    convertView.setTag(commissionViewHolder.helpImgView.getId(), commissionHelpClick);
                    convertView.setTag(commissionViewHolder.footerView.getId(), commissionSeeMoreClick);
                    convertView.setTag(commissionViewHolder.shareBtn.getId(), commissionAcceptTaskClick);
                    convertView.setTag(commissionViewHolder.headerView.getId(), commissionHeadClick);

                    break;
            }
        } else {
            // Recycled row: the holder and listeners are read back from the tags, with keys taken
            // from the same child ids used at creation.
            switch (currType) {
                case TYPE_SHARE_PROFIT:
                    shareViewHolder = (ShareViewHolder) convertView.getTag();
                    shareDetailClick = (EarnDetailClick) convertView.getTag(shareViewHolder.taskRootView.getId());
                    shareHelpClick = (EarnHelpClick) convertView.getTag(shareViewHolder.helpImgView.getId());
                    shareSeeMoreClick = (EarnSeeMoreClick) convertView.getTag(shareViewHolder.footerView.getId());
                    shareAcceptTaskClick = (AcceptTaskClick) convertView.getTag(shareViewHolder.shareBtn.getId());
                    shareEarnHeadClick = (EarnHeadClick) convertView.getTag(shareViewHolder.headerView.getId());
                    break;
                case TYPE_COMMISSION_PROFIT:
                    commissionViewHolder = (CommissionViewHolder) convertView.getTag();
                    commissionDetailClick = (EarnDetailClick) convertView.getTag(commissionViewHolder.taskRootView.getId());
                    commissionHelpClick = (EarnHelpClick) convertView.getTag(commissionViewHolder.helpImgView.getId());
                    commissionSeeMoreClick = (EarnSeeMoreClick) convertView.getTag(commissionViewHolder.footerView.getId());
                    commissionAcceptTaskClick = (AcceptTaskClick) convertView.getTag(commissionViewHolder.shareBtn.getId());
                    commissionHeadClick = (EarnHeadClick) convertView.getTag(commissionViewHolder.headerView.getId());
                    break;
                default:
                    break;
            }
        }

        // Listener fields are rewritten on every bind because a recycled row may last have shown a
        // different position.
        switch (currType) {
            case TYPE_SHARE_PROFIT:
                shareDetailClick.setPosition(position);
                shareDetailClick.setType(TYPE_SHARE_PROFIT);
                // If the item is null, only position and type are updated, and the views keep
                // whatever the previous binding left in them.
                BizPicInfoBlock shareItem = dataList.get(position);
                shareSeeMoreClick.setType(TYPE_SHARE_PROFIT);
                shareAcceptTaskClick.setPosition(position);
                if (shareItem != null) {
                    shareDetailClick.setBizId(shareItem.getBizId());
                    shareDetailClick.setBizState(shareItem.getBizStatus());
                    shareAcceptTaskClick.setBizPicInfoBlock(shareItem);
                    shareAcceptTaskClick.setType(TYPE_SHARE_PROFIT);
                    // switchItemState first resets the badge, the accepted overlay and the enabled
                    // state, then applies the status-specific text and state.
                    switchItemState(shareItem.getBizStatus(), shareViewHolder,position);
                    switchItemState(shareItem.getBizStatus(), shareViewHolder,position);
                    PicInfoBlock itemData = shareItem.getPicInfoBloc();
                    if (itemData != null) {
                        PictureInfo itemInfo = itemData.getPictureInfo();
                        if (itemInfo != null) {
                            shareAcceptTaskClick.setTitle(itemInfo.getTitle());
                            shareViewHolder.goodsTitleTxtView.setText(itemInfo.getTitle());
                            // Image, money label and accepted overlay get the precomputed size on
                            // each bind, so all share rows show the same image box whatever the
                            // image's own size.
                            shareViewHolder.goodsImgView.getLayoutParams().width = imgWidth;
                            shareViewHolder.goodsImgView.getLayoutParams().height = imgHeight;
                            shareViewHolder.sharedMoneyTxtView.getLayoutParams().height = imgHeight;
                            shareViewHolder.alreadyGetReLay.getLayoutParams().width = imgWidth;
                            shareViewHolder.alreadyGetReLay.getLayoutParams().height = imgHeight;
                            ImageLoaderUtil.displayImage(context, itemInfo.getPictureUrl(), shareViewHolder.goodsImgView,getDisplayImageOptions());
                            ImageLoaderUtil.displayImage(context, itemInfo.getTitleIconUrl(), shareViewHolder.stateImgView,getDisplayImageOptions());
                            // The subtitle passes through Util.isEmptyString and is then rendered
                            // as HTML markup, so tags in the server text style the label.
                            shareViewHolder.sharedMoneyTxtView.setText(Html.fromHtml(Util.isEmptyString(itemInfo.getSubtitle())));
                            List<String> itemExtInfo = itemInfo.getExtInfo();
                            // The extra info is used only when it has exactly two entries, the
                            // first for quantity and the second for remaining time; any other size
                            // leaves both labels unchanged from the last bind.
                            if (itemExtInfo != null && itemExtInfo.size() == 2) {
                                shareViewHolder.quantityTxtView.setText(Html.fromHtml(Util.isEmptyString(itemExtInfo.get(0))));
                                shareViewHolder.leftTimeTxtView.setText(Html.fromHtml(Util.isEmptyString(itemExtInfo.get(1))));
                            }
                            shareDetailClick.setPictureInfo(itemInfo);
                        }
                        PictureInfoEx itemProgress = itemData.getPictureInfoExt();
                        if (itemProgress != null) {
                            shareViewHolder.soldPercentageTxtView.setText(itemProgress.getProgressDesc());
                            // The cast to int drops any fraction of the progress value, for
                            // example 45.8 becomes 45.
                            shareViewHolder.soldPercentageProgressbar.setProgress((int) itemProgress.getProgress());
                        }
                    }
                }
                // Both are hidden first because a recycled row may have been a section edge; a
                // range with a single row shows both header and footer on that row.
                shareViewHolder.headerView.setVisibility(View.GONE);
                shareViewHolder.footerView.setVisibility(View.GONE);
                if (position == firstShareItem) {
                    shareEarnHeadClick.setType(TYPE_SHARE_PROFIT);
                    loadHeaderData(shareViewHolder.headerView, shareViewHolder.earnIconImgView, shareViewHolder.earnTipLinLay, shareViewHolder.helpImgView, shareHelpClick, TYPE_SHARE_PROFIT);
                    shareViewHolder.headerView.setVisibility(View.VISIBLE);
                }
                if (position == lastShareItem) {
                    shareViewHolder.footerView.setVisibility(View.VISIBLE);
                    loadFooterData(shareViewHolder.seeMoreTxtView, shareViewHolder.seeMoreImgView, shareSeeMoreClick, TYPE_SHARE_PROFIT);
                }
                break;
            case TYPE_COMMISSION_PROFIT:
                commissionDetailClick.setPosition(position);
                commissionDetailClick.setType(TYPE_COMMISSION_PROFIT);
                // Commission binding mirrors the share branch but has no sold-progress views and
                // sizes the money container instead of the money label.
                BizPicInfoBlock commissionItem = dataList.get(position);
                commissionSeeMoreClick.setType(TYPE_COMMISSION_PROFIT);
                commissionAcceptTaskClick.setPosition(position);
                if (commissionItem != null) {
                    commissionDetailClick.setBizId(commissionItem.getBizId());
                    commissionAcceptTaskClick.setBizPicInfoBlock(commissionItem);
                    commissionAcceptTaskClick.setType(TYPE_COMMISSION_PROFIT);
                    // The commission version of switchItemState changes only the button text.
                    switchItemState(commissionItem.getBizStatus(), commissionViewHolder,position);
                    PicInfoBlock itemData = commissionItem.getPicInfoBloc();
                    if (itemData != null) {
                        PictureInfo itemInfo = itemData.getPictureInfo();
                        if (itemInfo != null) {
                            commissionAcceptTaskClick.setTitle(itemInfo.getTitle());
                            commissionViewHolder.goodsTitleTxtView.setText(itemInfo.getTitle());
                            commissionViewHolder.goodsImgView.getLayoutParams().width = imgWidth;
                            commissionViewHolder.goodsImgView.getLayoutParams().height = imgHeight;
                            commissionViewHolder.sharedMoneyReLay.getLayoutParams().height = imgHeight;
                            ImageLoaderUtil.displayImage(context, itemInfo.getPictureUrl(), commissionViewHolder.goodsImgView,getDisplayImageOptions());
                            commissionViewHolder.sharedMoneyTxtView.setText(Html.fromHtml(Util.isEmptyString(itemInfo.getSubtitle())));
                            List<String> itemExtInfo = itemInfo.getExtInfo();
                            if (itemExtInfo != null && itemExtInfo.size() == 2) {
                                commissionViewHolder.quantityTxtView.setText(Html.fromHtml(Util.isEmptyString(itemExtInfo.get(0))));
                                commissionViewHolder.leftTimeTxtView.setText(Html.fromHtml(Util.isEmptyString(itemExtInfo.get(1))));
                            }
                            commissionDetailClick.setPictureInfo(itemInfo);
                        }
                    }
                }
                commissionViewHolder.headerView.setVisibility(View.GONE);
                commissionViewHolder.footerView.setVisibility(View.GONE);
                // Header is shown only on the first commission row, with its content loaded from
                // headerItems for TYPE_COMMISSION_PROFIT.
                if (position == firstCommissionItem) {
                    commissionHeadClick.setType(TYPE_COMMISSION_PROFIT);
                    commissionViewHolder.headerView.setVisibility(View.VISIBLE);
                    loadHeaderData(commissionViewHolder.headerView, commissionViewHolder.earnIconImgView, commissionViewHolder.earnTipLinLay, commissionViewHolder.helpImgView, commissionHelpClick, TYPE_COMMISSION_PROFIT);
                }
                if (position == lastCommissionItem) {
                    commissionViewHolder.footerView.setVisibility(View.VISIBLE);
                    loadFooterData(commissionViewHolder.seeMoreTxtView, commissionViewHolder.seeMoreImgView, commissionSeeMoreClick, TYPE_COMMISSION_PROFIT);
                }
                break;
        }
        return convertView;
    }

    /**
     * Builds the section header for a type from headerItems: one icon-and-text entry per action
     * item goes into earnTipLinLay, which is cleared first so that rebinding a recycled row does
     * not duplicate entries. If the header is missing or has no action items, nothing is touched
     * and the previous content stays. After layout, a posted task sizes the big icon and reports
     * heights to the fragment.
     */
    private void loadHeaderData(LinearLayout headerView, ImageView earnIconImgView, LinearLayout earnTipLinLay, ImageView helpImgView, EarnHelpClick helpClick, int type) {
        final MultiActionItem headerItem = headerItems.get(type);
        if(headerItem != null && headerItem.getActionItems() != null && headerItem.getActionItems().size() > 0) {
            List<ActionItem> actionItems = headerItem.getActionItems();
            // Final copies so the anonymous Runnable below can read the parameters.
            final ImageView earnIconImgViewTemp = earnIconImgView;
            final LinearLayout earnTipLinLayTemp = earnTipLinLay;
            final LinearLayout headViewTemp = headerView;
            final int typeTemp = type;

            earnTipLinLay.removeAllViews();
            for(ActionItem actionItem : actionItems) {
                View circleReLay = LayoutInflater.from(context).inflate(R.layout.layout_cirle_and_title, null);
                ImageView circle = (ImageView) circleReLay.findViewById(R.id.circleImgView);
                TextView title = (TextView) circleReLay.findViewById(R.id.titleTxtView);

                ImageLoaderUtil.displayImage(context, actionItem.getIconUrl(), circle, getDisplayImageOptions());
                title.setText(Html.fromHtml(Util.isEmptyString(actionItem.getText())));

                earnTipLinLay.addView(circleReLay);
            }
            // post runs the task later on the UI thread, by which time the newly added tip entries
            // are normally measured, so the measured heights are meaningful.
            earnTipLinLay.post(new Runnable() {
                @Override
                public void run() {
                    int tipHeight = earnTipLinLayTemp.getMeasuredHeight();
                    // The icon height is at least 43dp; at density 3 this is 129 px, so a measured
                    // tip height of 100 px is raised to 129.
                    int minHeight =  DensityUtil.dp2px(context, 43);
                    if (tipHeight < minHeight)
                        tipHeight = minHeight;
                    earnIconImgViewTemp.getLayoutParams().height = tipHeight;
                    ImageLoaderUtil.displayImage(context, headerItem.getIconUrl(), earnIconImgViewTemp, getDisplayImageOptions());
                    if(fragment != null) {
                        // The header's measured height and the tip height are stored under this
                        // type in the fragment's two maps.
                        fragment.getEarnHeadViewWidths().put(typeTemp, headViewTemp.getMeasuredHeight());
                        fragment.getEarnTipViewWidths().put(typeTemp, tipHeight);
                    }
                }
            });

            // Only the first action item supplies the help icon and its tap target; the other
            // items add only an icon and text.
            Action action = headerItem.getActionItems().get(0).getAction();
            if (action != null) {
                ImageLoaderUtil.displayImage(context, action.getIconUrl(), helpImgView,getDisplayImageOptions());
                helpClick.setAction(action);
            }
        }
    }

    /**
     * Sets the footer text and tap action when a footer exists for the type; the see-more icon is
     * not changed here, and with no footer the listener keeps any action it already had.
     */
    private void loadFooterData(TextView seeMoreTxtView, ImageView seeMoreImgView, EarnSeeMoreClick seeMoreClick, int type) {
        Action footerItem = footerItems.get(type);
        if(footerItem != null) {
            seeMoreTxtView.setText(footerItem.getTitle());
            seeMoreClick.setMoreAction(footerItem);
        }
    }

    /**
     * Every status starts from the same reset, so a recycled row never keeps a badge, overlay or
     * disabled button from an earlier item. For statuses outside 1 to 4 only the reset applies and
     * the button keeps its old text. setTextSize values are in sp.
     */
    private void switchItemState(int bizStatus, ShareViewHolder shareViewHolder, int position) {
        shareViewHolder.alreadyGetTaskReLay.setVisibility(View.GONE);
        shareViewHolder.stateImgView.setVisibility(View.GONE);
        shareViewHolder.shareBtn.setEnabled(true);
        switch (bizStatus) {
            case STATE_PROCESS:
                // Status 1 leaves the button enabled with the larger 14sp text.
                shareViewHolder.shareBtn.setText("抢任务");
                shareViewHolder.shareBtn.setTextSize(14);
                break;
            // Status 2 shows the state badge and disables the button.
            case STATE_NO_CHANCE:
                shareViewHolder.stateImgView.setVisibility(View.VISIBLE);
                shareViewHolder.shareBtn.setText("机会已用完");
                 shareViewHolder.shareBtn.setEnabled(false);
                shareViewHolder.shareBtn.setTextSize(12);
                break;
            // Status 3 also shows the badge and disables the button, with 13sp text.
            case STATE_SOLD_OUT:
                shareViewHolder.stateImgView.setVisibility(View.VISIBLE);
                shareViewHolder.shareBtn.setText("还有机会");
                shareViewHolder.shareBtn.setEnabled(false);
                shareViewHolder.shareBtn.setTextSize(13);
                break;
            // Status 4 shows the accepted overlay and keeps the button enabled.
            case STATE_ACCEPT_TASK:
                shareViewHolder.alreadyGetTaskReLay.setVisibility(View.VISIBLE);
                shareViewHolder.shareBtn.setText("继续分享");
                shareViewHolder.shareBtn.setTextSize(13);
                break;
        }
    }

    /**
     * Frees the goods image bitmap of a row view through ImageUtils, picking the holder type from
     * the view's tag; views with no tag or another tag are ignored.
     */
    public void release(View view)
    {
        if(view != null && view.getTag() != null)
        {
            if(view.getTag() instanceof ShareViewHolder)
                ImageUtils.recyleImageViewBitmap(((ShareViewHolder)view.getTag()).goodsImgView);
            else
            if(view.getTag() instanceof CommissionViewHolder)
                ImageUtils.recyleImageViewBitmap(((CommissionViewHolder)view.getTag()).goodsImgView);
        }
    }

    /**
     * Commission rows change only the button text: status 1 and 2 get their own label, and other
     * statuses keep the text from the earlier bind.
     */
    private void switchItemState(int bizStatus, CommissionViewHolder commissionViewHolder, int position) {
        switch (bizStatus) {
            case STATE_PROCESS:
                commissionViewHolder.shareBtn.setText("我要分享");
                break;
            case STATE_NO_CHANCE:
                commissionViewHolder.shareBtn.setText("即将开始");
                break;
        }
    }

    /**
     * Implemented by the owner to act on a commission task id; called from AcceptTaskClick.
     */
    public interface CommissionClickListener {
        void onAcceptCommissionTask(int commissionTaskId);
    }

    /**
     * Cached child views of a share row, filled once when the row is inflated.
     */
    class ShareViewHolder {
        LinearLayout headerView;
        ImageView earnIconImgView;
        TextView earnTipTxtView;
        LinearLayout earnTipLinLay;
        ImageView helpImgView;
        RelativeLayout taskRootView;
        CustomImageView goodsImgView;
        TextView sharedMoneyTxtView;
        TextView goodsTitleTxtView;
        TextView soldPercentageTxtView;
        HorizontalProgressBar soldPercentageProgressbar;
        TextView shareBtn;
        TextView quantityTxtView;
        TextView leftTimeTxtView;
        ImageView stateImgView;
        RelativeLayout alreadyGetTaskReLay;
        RelativeLayout alreadyGetReLay;
        RelativeLayout noChangeReLay;
        TextView soldOutTxtView;
        LinearLayout footerView;
        TextView seeMoreTxtView;
        ImageView seeMoreImgView;
    }

    /**
     * Cached child views of a commission row; unlike the share holder it has no sold-progress
     * views and adds the money container.
     */
    class CommissionViewHolder {
        LinearLayout headerView;
        ImageView earnIconImgView;
        TextView earnTipTxtView;
        LinearLayout earnTipLinLay;
        ImageView helpImgView;
        RelativeLayout taskRootView;
        CustomImageView goodsImgView;
        TextView sharedMoneyTxtView;
        TextView goodsTitleTxtView;
        TextView shareBtn;
        TextView quantityTxtView;
        TextView leftTimeTxtView;
        ImageView stateImgView;
        RelativeLayout alreadyGetTaskReLay;
        RelativeLayout noChangeReLay;
        RelativeLayout sharedMoneyReLay;
        TextView soldOutTxtView;
        LinearLayout footerView;
        TextView seeMoreTxtView;
        ImageView seeMoreImgView;
    }

    /**
     * Tap on a row's task area: logs a tap event with title, index and id under a type-specific
     * event name, then opens either the task detail screen or the item's segue page. getView sets
     * all of its fields on each bind.
     */
    class EarnDetailClick implements View.OnClickListener {

        private PictureInfo pictureInfo;
        private int position;
        private int type;
        private int bizId;
        private int bizState;

        public void setPictureInfo(PictureInfo pictureInfo) {
            this.pictureInfo = pictureInfo;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setBizId(int bizId) {
            this.bizId = bizId;
        }

        public void setBizState(int bizState) {
            this.bizState = bizState;
        }

        @Override
        public void onClick(View v) {
            Map<String, String> map = new HashMap<>();
            switch (type) {
                case TYPE_SHARE_PROFIT:
                    map.clear();
                    map.put("title", pictureInfo.getTitle());
                    map.put("index", position + "");
                    map.put("task_id", bizId + "");
                    IStatistics.getInstance(context).pageStatistic(
                            VkerApplication.getInstance().getPageName(), "sharez_task", "tap", map);
                    break;
                case TYPE_COMMISSION_PROFIT:
                    map.clear();
                    map.put("title", pictureInfo.getTitle());
                    map.put("index", position + "");
                    map.put("topic_id", bizId + "");
                    IStatistics.getInstance(context).pageStatistic(VkerApplication.getInstance().getPageName(), "daixiaoz_topic", "tap", map);
                    break;
            }

            // Only STATE_ACCEPT_TASK opens the task detail screen by bizId; any other state
            // follows the segue from the bound PictureInfo.
            if(bizState == STATE_ACCEPT_TASK){
                ShareTaskDetailActivity.startActivity(context, bizId);
            }else{
                WebViewNativeMethodController controller = new WebViewNativeMethodController(
                        context, null);
                controller.segueAppSpecifiedPages(pictureInfo.getSegue());
            }
        }
    }

    /**
     * Tap on the section header's help icon; opens the segue of the action set by loadHeaderData
     * and does nothing until one has been set.
     */
    class EarnHelpClick implements View.OnClickListener {

        private Action action;

        public void setAction(Action action) {
            this.action = action;
        }

        @Override
        public void onClick(View v) {
            if (action == null)
                return;
            WebViewNativeMethodController controller = new WebViewNativeMethodController(
                    context, null);
            controller.segueAppSpecifiedPages(action.getSegue());
        }
    }

    /**
     * Tap on a section footer; the statistics event is logged even when no footer action exists,
     * and navigation happens only if loadFooterData supplied one.
     */
    class EarnSeeMoreClick implements View.OnClickListener {

        private Action moreAction;
        private int type;

        public void setMoreAction(Action moreAction) {
            this.moreAction = moreAction;
        }

        public void setType(int type) {
            this.type = type;
        }

        @Override
        public void onClick(View v) {
            switch (type) {
                case TYPE_SHARE_PROFIT:
                    IStatistics.getInstance(context).pageStatistic(VkerApplication.getInstance().getPageName(), "sharez_more", "tap");
                    break;
                case TYPE_COMMISSION_PROFIT:
                    IStatistics.getInstance(context).pageStatistic(VkerApplication.getInstance().getPageName(), "daixiaoz_more", "tap");
                    break;
            }
            if (moreAction == null)
                return;
            WebViewNativeMethodController controller = new WebViewNativeMethodController(
                    context, null);
            controller.segueAppSpecifiedPages(moreAction.getSegue());
        }
    }

    /**
     * Tap on a row's button. The work is passed as a Runnable to CheckLoginTool.startActivity,
     * which decides whether and when it runs; the fields it reads are the ones set at the latest
     * bind.
     */
    class AcceptTaskClick implements View.OnClickListener {

        private BizPicInfoBlock bizPicInfoBlock;
        private int type;
        private int position;
        private String title;

        public void setBizPicInfoBlock(BizPicInfoBlock bizPicInfoBlock) {
            this.bizPicInfoBlock = bizPicInfoBlock;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        @Override
        public void onClick(View v) {
            CheckLoginTool.startActivity(context, new Runnable() {
                @Override
                public void run() {
                    Map<String, String> map = new HashMap<>();
                    switch (type) {
                        case TYPE_SHARE_PROFIT:
                            map.put("title", title);
                            map.put("index", position + "");
                            map.put("task_id", bizPicInfoBlock.getBizId() + "");
                            IStatistics.getInstance(context).pageStatistic(
                                    VkerApplication.getInstance().getPageName(), "pick",
                                    "tap", map);
                            // The result comes back with this request code in the context
                            // that started the dialog.
                            SharedProfitDialog.startActivityForResult(context, bizPicInfoBlock.getBizId(), title, true, EarnFragment.REQUEST_CODE_ACCEPT_TASK);
                            break;
                        case TYPE_COMMISSION_PROFIT:
                            map.put("title", title);
                            map.put("index", position + "");
                            map.put("topic_id", bizPicInfoBlock.getBizId() + "");
                            IStatistics.getInstance(context).pageStatistic(VkerApplication.getInstance().getPageName(), "daixiaoz_share", "tap", map);
                            // Commission rows act by status: 1 hands the id to the listener, 2
                            // opens the item's segue page through the PicInfoBlock and PictureInfo
                            // chain, and any other status only logs the tap.
                            int currState = bizPicInfoBlock.getBizStatus();
                            switch (currState) {
                                case STATE_PROCESS:
                                    if (listener != null) {
                                        listener.onAcceptCommissionTask(bizPicInfoBlock.getBizId());
                                    }
                                    break;
                                case STATE_NO_CHANCE:
                                    PicInfoBlock picInfoBlock = bizPicInfoBlock.getPicInfoBloc();
                                    if(picInfoBlock != null) {
                                        PictureInfo pictureInfo = picInfoBlock.getPictureInfo();
                                        if(pictureInfo != null) {
                                            WebViewNativeMethodController controller = new WebViewNativeMethodController(
                                                    context, null);
                                            controller.segueAppSpecifiedPages(pictureInfo.getSegue());
                                        }
                                    }
                                    break;
                            }
                            break;
                    }
                }
            });
        }
    }

    /**
     * Tap on a section header: share opens ShareProActivity, and commission opens ChannelActivity
     * with params whose MkChannel carries a fixed page name.
     */
    class EarnHeadClick implements View.OnClickListener {

        private int type;

        public void setType(int type) {
            this.type = type;
        }

        @Override
        public void onClick(View v) {
            switch (type) {
                case TYPE_SHARE_PROFIT:
                    ShareProActivity.startActivity(context);
                    break;
                case TYPE_COMMISSION_PROFIT:
                    BaseSegueParams params = new BaseSegueParams();
                    MkChannel mkChannel = new MkChannel();
                    mkChannel.setPn("HiHome");
                    params.setMc(mkChannel);
                    BaseActivity.startActivity(context, ChannelActivity.class, params);
                    break;
            }
        }
    }
}
