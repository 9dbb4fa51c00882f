/*
 * Binds the fixed-fund header row: three auto-sized amount fields, recharge and withdraw buttons,
 * and an optional notice strip. FixedFundAdapter calls setHeaderInfo, setHeaderClick and
 * setNoticeInfo as one chain on each bind, and each returns this so the chain works. The notice
 * strip starts hidden and becomes visible only when setNoticeInfo gets a notice with a pid plus a
 * title or an icon URL. A null asset info or a null listener leaves the matching views as they
 * already were.
 */
package com.hs.yjseller.module.financial.fixedfund.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.module.earn.adapter.ChViewHolder.BaseRecyclerViewHolder.SingleLineRecyclerViewHolder;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.SelfAdaptTxtView;
import com.wellatra.library.net.bean.model.PictureInfo.FxFdPictureInfo;
import com.wellatra.library.net.bean.model.Vo.FixedFund.FxFdAssetVo;

/**
 * Holds the header views looked up once at construction and reused on every rebind.
 */
public class FxFdHeaderViewHolder extends SingleLineRecyclerViewHolder {
    private SelfAdaptTxtView totalAssets;
    private SelfAdaptTxtView availableBalance;
    private SelfAdaptTxtView accumulatedEarning;
    private TextView recharge;
    private TextView withdraw;
    //提示层
    private final LinearLayout noticeLayout ;
    private ImageView noticeIcon;
    private TextView noticeInfoTxt;

    private View.OnClickListener rechargeClickLis;
    private View.OnClickListener withDrwaCashClickLis;
    private View.OnClickListener noticeClickLis;

    public FxFdHeaderViewHolder(View view,Context context) {
        super(view,context);
        totalAssets = (SelfAdaptTxtView) view.findViewById(R.id.totalAssets);
        availableBalance = (SelfAdaptTxtView) view.findViewById(R.id.availableBalance);
        accumulatedEarning = (SelfAdaptTxtView) view.findViewById(R.id.accumulatedEarning);
        recharge = (TextView) view.findViewById(R.id.recharge);
        withdraw = (TextView) view.findViewById(R.id.withdraw);
        noticeLayout = (LinearLayout) view.findViewById(R.id.noticeLayout);
        noticeIcon = (ImageView) view.findViewById(R.id.noticeIcon);
        noticeInfoTxt = (TextView) view.findViewById(R.id.noticeInfoTxt);
        // Hidden from the start so no strip appears until setNoticeInfo has checked the notice.
        noticeLayout.setVisibility(View.GONE);
    }

    public FxFdHeaderViewHolder setHeaderInfo(FxFdAssetVo assetInfo){
        if(assetInfo != null){
            // The context is cast to Activity to read the screen width, so this holder must be
            // built with an Activity context. Total assets may use the full width with a text size
            // cap of 60, while the two smaller amounts each get half the width with a cap of 20.
            // An empty value is shown as "0.00".
            totalAssets.setMaxWidthV2(Util.getScreenWidth((Activity)context))
                    .setAdaptText(Util.isEmpty(assetInfo.getTotalMoney()) ?"0.00":assetInfo.getTotalMoney())
                    .setMaxTextSize(60)
                    .show();
            availableBalance.setMaxWidthV2(Util.getScreenWidth((Activity)context) / 2)
                    .setAdaptText(Util.isEmpty(assetInfo.getTotalBalance()) ?"0.00":assetInfo.getTotalBalance())
                    .setMaxTextSize(20)
                    .show();
            accumulatedEarning.setMaxWidthV2(Util.getScreenWidth((Activity)context) / 2)
                    .setAdaptText(Util.isEmpty(assetInfo.getTotalProfits()) ?"0.00":assetInfo.getTotalProfits())
                    .setMaxTextSize(20)
                    .show();
        }
        return this;
    }

    public FxFdHeaderViewHolder setNoticeInfo(FxFdPictureInfo noticeInfo){
        // Needs a non-empty pid and at least a title or an icon URL, e.g. a notice with a pid, an
        // empty title and an icon URL still shows, with empty text beside the icon.
        if(noticeInfo != null && !Util.isEmpty(noticeInfo.getPid())
                && (!Util.isEmpty(noticeInfo.getTitle())  || !Util.isEmpty(noticeInfo.getTitleIconUrl()))){
            noticeLayout.setVisibility(View.VISIBLE);
            // The icon is loaded only when a URL is present; otherwise the ImageView keeps
            // whatever it last showed.
            if(!Util.isEmpty(noticeInfo.getTitleIconUrl())){
                ImageLoaderUtil.displayImage(context,noticeInfo.getTitleIconUrl(), noticeIcon);
            }
            if(!Util.isEmpty(noticeInfo.getDescript())){
                // The descript field is read as the strip's background colour string, and
                // Color.parseColor throws IllegalArgumentException for any text it cannot parse.
                noticeLayout.setBackgroundColor(Color.parseColor(noticeInfo.getDescript()));
            }
            // A null title becomes an empty string before HTML parsing, so the text is cleared
            // rather than left from an earlier bind.
            noticeInfoTxt.setText(Html.fromHtml(noticeInfo.getTitle() == null ? "" : noticeInfo.getTitle()));
        }else{
            noticeLayout.setVisibility(View.GONE);
        }
        return this;
    }

    public FxFdHeaderViewHolder setHeaderClick(View.OnClickListener rechargeClickLis
                                           , View.OnClickListener withDrwaCashClickLis
                                           ,View.OnClickListener noticeClickLis){
        this.rechargeClickLis = rechargeClickLis;
        this.withDrwaCashClickLis = withDrwaCashClickLis;
        this.noticeClickLis = noticeClickLis;
        // Listeners are attached right after being stored, and a null one keeps whatever listener
        // that view already had.
        initClick();
        return this;
    }

    private void initClick() {
        if(rechargeClickLis != null){
            recharge.setOnClickListener(rechargeClickLis);
        }
        if(withDrwaCashClickLis != null){
            withdraw.setOnClickListener(withDrwaCashClickLis);
        }
        if(noticeClickLis != null){
            noticeLayout.setOnClickListener(noticeClickLis);
        }
    }
}
