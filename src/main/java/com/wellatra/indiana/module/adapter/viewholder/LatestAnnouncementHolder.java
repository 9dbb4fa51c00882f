/*
 * Binds an IndianaBean to a card with a header link and up to four announcement slots, each made
 * of a name, a countdown view, a picture, a winner text and a clickable container. setData fills
 * slot n from entry n-1 of the announcement list through initView. initView either shows the
 * winner text or starts a countdown, tags the container with the entry's segue and routes its
 * clicks to onClick. When a countdown in any slot ends, onTimerFinish passes the event on to the
 * OnFinishListenner given to the constructor.
 */
package com.wellatra.indiana.module.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.library.net.bean.model.ActionItem;
import com.wellatra.library.net.bean.model.IndianaBean;
import com.wellatra.library.net.bean.model.XpictureInfo;
import com.wellatra.indiana.application.IndApplication;
import com.wellatra.indiana.istatistics.IStatistics;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.utils.ImageLoaderUtil;
import com.wellatra.indiana.utils.Util;
import com.wellatra.indiana.view.DbCountDownView;
import com.wellatra.indiana.webview.Controller.WebViewNativeMethodController;
import com.hs.yjseller.webview.Model.Segue.GlobalPageSegue;

import java.util.List;
import com.hs.yjseller.module.treasure.adapter.viewholder.OnFinishListenner;

public class LatestAnnouncementHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DbCountDownView.OnTimerListener {

    /**
     * The four slots use parallel field sets numbered 1 to 4, the last two with an area suffix;
     * setData pairs each set with its container id, rl_one to rl_four.
     */
    private TextView tv_name1_new,tv_name2_new,tv_name3_area,tv_name4_area,tv_latest_publish;
    private ImageView iv_product_pic1_new,iv_product_pic2_new,iv_product_pic3_area,iv_product_pic4_area;
    private Context mContext;
    private DbCountDownView tv_time1_new;
    private DbCountDownView tv_time2_new;
    private DbCountDownView tv_time3_area;
    private DbCountDownView tv_time4_area;
    private TextView tv_winner,tv_winner2,tv_winner3,tv_winner4;
    /**
     * Receives onEnd whenever a countdown in any slot finishes; when it is null, the finish is
     * dropped.
     */
    private OnFinishListenner onTimerListener;

    public LatestAnnouncementHolder(View itemView,Context context,OnFinishListenner timerListener) {
        super(itemView);
        mContext = context;
        onTimerListener = timerListener;
        tv_name1_new = (TextView) itemView.findViewById(R.id.tv_name1_new);
        tv_time1_new = (DbCountDownView) itemView.findViewById(R.id.tv_time1_new);
        iv_product_pic1_new = (ImageView) itemView.findViewById(R.id.iv_product_pic1_new);

        tv_name2_new = (TextView) itemView.findViewById(R.id.tv_name2_new);
        tv_name3_area = (TextView) itemView.findViewById(R.id.tv_name3_area);
        tv_time3_area = (DbCountDownView) itemView.findViewById(R.id.tv_time3_area);
        iv_product_pic3_area = (ImageView) itemView.findViewById(R.id.iv_product_pic3_area);

        tv_time2_new = (DbCountDownView) itemView.findViewById(R.id.tv_time2_new);
        iv_product_pic2_new = (ImageView) itemView.findViewById(R.id.iv_product_pic2_new);

        tv_name4_area = (TextView) itemView.findViewById(R.id.tv_name4_area);
        tv_latest_publish = (TextView) itemView.findViewById(R.id.tv_recommend);

        tv_winner = (TextView) itemView.findViewById(R.id.tv_winner);
        tv_winner2 = (TextView) itemView.findViewById(R.id.tv_winner2);
        tv_winner3 = (TextView) itemView.findViewById(R.id.tv_winner3);
        tv_winner4 = (TextView) itemView.findViewById(R.id.tv_winner4);

        tv_time4_area = (DbCountDownView) itemView.findViewById(R.id.tv_time4_area);
        iv_product_pic4_area = (ImageView) itemView.findViewById(R.id.iv_product_pic4_area);
    }

    public void setData(IndianaBean mIndianaBeanList){

        // The header text and click handler are set only when an ActionItem exists; otherwise the
        // view keeps whatever it showed before.
        if (mIndianaBeanList != null && mIndianaBeanList.getActionItem()!=null){
            tv_latest_publish.setText(mIndianaBeanList.getActionItem().getText());
            tv_latest_publish.setTag(mIndianaBeanList.getActionItem());
            tv_latest_publish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getTag()==null){
                        return;
                    }
                    if (v.getTag() instanceof ActionItem){
                        ActionItem mActionItem = (ActionItem) v.getTag();
                        // A controller is built on each click with the holder's Context, and the
                        // action's segue is handed to its segueAppSpecifiedPages.
                        WebViewNativeMethodController mWebController = new WebViewNativeMethodController(mContext, null);
                        mWebController.segueAppSpecifiedPages(mActionItem.getAction().getSegue());

                        //统计
                        IStatistics.getInstance(mContext).pageStatistic(
                                IndApplication.getInstance().getPageName(),
                                "latestpublish_more",
                                "tap"
                        );
                    }
                }
            });
        }

        // The second row container; it is made visible once a third entry exists and is not hidden
        // again by this method.
        LinearLayout ll_two = (LinearLayout) itemView.findViewById(R.id.ll_two);

        List<XpictureInfo> list = mIndianaBeanList.getLatestAnnouncementList();
        if (list != null && list.size() > 0){
            // Entries past the fourth fall through the switch and are ignored; when the list is
            // shorter, the unused slots are left as they were.
            for (int i=0; i<list.size(); i++){
                switch (i){
                    case 0:
                        {
                            XpictureInfo mXpictureInfo = list.get(i);
                            initView(onTimerListener, mXpictureInfo, tv_name1_new, tv_time1_new, iv_product_pic1_new, R.id.rl_one, tv_winner);
                        }
                        break;
                    case 1:
                        {
                            XpictureInfo mXpictureInfo = list.get(i);
                            initView(onTimerListener, mXpictureInfo, tv_name2_new, tv_time2_new, iv_product_pic2_new, R.id.rl_two, tv_winner2);
                        }
                        break;
                    case 2:
                        {
                            ll_two.setVisibility(View.VISIBLE);

                            XpictureInfo mXpictureInfo = list.get(i);
                            initView(onTimerListener, mXpictureInfo, tv_name3_area, tv_time3_area, iv_product_pic3_area, R.id.rl_three, tv_winner3);
                        }
                        break;
                    case 3:
                        XpictureInfo mXpictureInfo = list.get(i);
                        initView(onTimerListener, mXpictureInfo, tv_name4_area, tv_time4_area, iv_product_pic4_area, R.id.rl_four, tv_winner4);
                        break;
                }
            }
        }else {
            // An empty or missing list blanks all four slots: names are cleared, and countdowns
            // and winner texts are made invisible.
            hideAllChildView(tv_name1_new, tv_time1_new, iv_product_pic1_new, tv_winner);
            hideAllChildView(tv_name2_new, tv_time2_new, iv_product_pic2_new, tv_winner2);
            hideAllChildView(tv_name3_area, tv_time3_area, iv_product_pic3_area, tv_winner3);
            hideAllChildView(tv_name4_area, tv_time4_area, iv_product_pic4_area, tv_winner4);
        }
    }

    /**
     * Fills one slot from an entry, and a null entry blanks the slot. Only extInfo positions 0 and
     * 1 are read, so when both are non-empty the second overrides the first. getIndex() picks the
     * mode: 1 for a fixed winner text, 0 for a running countdown.
     */
    private void initView(OnFinishListenner onTimerListener,
                          XpictureInfo mXpictureInfo,
                         TextView tv_name1_new,
                         DbCountDownView tv_time1_new,
                         ImageView iv_product_pic1_new,
                         int layoutId,
                         TextView tv_winner
    ){
        if (mXpictureInfo == null){
            hideAllChildView(tv_name1_new,tv_time1_new,iv_product_pic1_new, tv_winner);
        }else {

            List<String> extInfos = mXpictureInfo.getExtInfo();
            if (extInfos != null && extInfos.size()>0){
                for (int m=0; m<extInfos.size(); m++){
                    String time1_String = extInfos.get(m);
                    // An empty entry hides both the countdown and the winner text, even if an
                    // earlier entry had shown one of them.
                    if (Util.isEmpty(time1_String)){
                        tv_time1_new.setVisibility(View.INVISIBLE);
                        tv_winner.setVisibility(View.INVISIBLE);
                        continue;
                    }

                    switch (m){
                        case 0:
                        case 1:
                            if (mXpictureInfo.getIndex() == 1) {
                                // The timer listener is attached here and again before a
                                // countdown starts in the index 0 branch.
                                tv_time1_new.setOnTimerListener(this);
                                tv_winner.setText(Html.fromHtml(time1_String));
                                tv_time1_new.setVisibility(View.GONE);
                                tv_winner.setVisibility(View.VISIBLE);
                            } else if (mXpictureInfo.getIndex() == 0){

                                tv_time1_new.setVisibility(View.VISIBLE);
                                tv_winner.setVisibility(View.GONE);
                                // The entry holds an offset that is added to the entry's current
                                // time to form the stop time; for example, "60000" with
                                // getCurentTime() 1000000 gives 1060000. A non-numeric entry makes
                                // Long.parseLong throw NumberFormatException out of setData.
                                long newT = Long.parseLong(time1_String) + mXpictureInfo.getCurentTime();
                                tv_time1_new.setOnTimerListener(this);
                                tv_time1_new.setStopTimeAndRun(newT, "努力开奖中");
                                tv_time1_new.hidenTipView();
                                // The winner text is filled with the raw entry but stays hidden
                                // while the countdown shows.
                                tv_winner.setText(Html.fromHtml(time1_String));
                            }
                            break;
                        default:
                            break;
                    }
                }
            }else {
                // Without extInfo the slot shows neither countdown nor winner text, but the name,
                // picture and click target are still bound below.
                tv_time1_new.setVisibility(View.INVISIBLE);
                tv_winner.setVisibility(View.INVISIBLE);
            }

            tv_name1_new.setText(Html.fromHtml(Util.isEmptyString(mXpictureInfo.getTitle())));

            ImageLoaderUtil.displayImage(mContext, mXpictureInfo.getTitleIconUrl(), iv_product_pic1_new);

            View mViewById = itemView.findViewById(layoutId);
            // The container carries the segue as its tag; onClick reads it back to know where to
            // navigate.
            mViewById.setTag(mXpictureInfo.getSegue());
            mViewById.setOnClickListener(LatestAnnouncementHolder.this);
        }
    }

    /**
     * Blanks a slot by clearing its name and making its countdown and winner text invisible.
     */
    private void hideAllChildView(TextView tv_name1_new, DbCountDownView tv_time1_new, ImageView iv_product_pic1_new, TextView tv_winner) {
        tv_name1_new.setText("");
        tv_time1_new.setVisibility(View.INVISIBLE);
        tv_winner.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Handles clicks on the four slot containers; tags that are not a GlobalPageSegue,
        // including null, are ignored.
        Object mTag = v.getTag();
        if (mTag != null && mTag instanceof GlobalPageSegue){

            GlobalPageSegue globalPageSegue = (GlobalPageSegue) mTag;
            WebViewNativeMethodController mWebViewNativeMethodController = new WebViewNativeMethodController(mContext, null);
            mWebViewNativeMethodController.segueAppSpecifiedPages(globalPageSegue);

            //统计
            if (globalPageSegue.getSegue() != null) {
                // The statistic is logged only when the segue has an inner segue, and it supplies
                // that segue's aid, goods id and shop id.
                IStatistics.getInstance(mContext).pageStatisticWithInDianProduct(
                        IndApplication.getInstance().getPageName(),
                        "latestpublish_goods",
                        "tap",
                        globalPageSegue.getSegue().getAid(),
                        globalPageSegue.getSegue().getGoods_id(),
                        globalPageSegue.getSegue().getShop_id()
                );
            }
        }
    }

    /**
     * Called by any of the four countdown views when it ends, since each of them registers this
     * holder as its listener.
     */
    @Override
    public void onTimerFinish() {
        if (onTimerListener!=null){
            onTimerListener.onEnd();
        }
    }
}
