/*
 * Shows the "latest announcement" section of a list row: a "more" link plus up to four product
 * slots taken from an IndianaBean. The constructor looks up every slot's views once; setData wires
 * the link and passes each of the first four announcements to initView together with that slot's
 * views. initView either shows the winner text or starts a countdown, depending on the item's
 * index flag, and sets the slot's container tag to its segue. Clicks on a slot come back to
 * onClick to open the page and log ids, and a finished countdown is passed on to the outer
 * OnFinishListenner through onTimerFinish.
 */
package com.hs.yjseller.module.treasure.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.DbCountDownView;
import com.hs.yjseller.webview.Controller.WebViewNativeMethodController;
import com.hs.yjseller.webview.Model.Segue.GlobalPageSegue;
import com.wellatra.library.net.bean.model.ActionItem;
import com.wellatra.library.net.bean.model.IndianaBean;
import com.wellatra.library.net.bean.model.XpictureInfo;

import java.util.List;

/**
 * The holder itself is the click listener for every product slot and the timer listener for every
 * countdown view, so both callbacks read their data from the clicked view's tag or from shared
 * fields.
 */
public class LatestAnnouncementHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DbCountDownView.OnTimerListener {
    /**
     * The listener is kept so that any countdown finishing in this row can notify the owner
     * through onEnd.
     */
    public LatestAnnouncementHolder(View view, Context context, OnFinishListenner onTimerListener) {
        super(view);
        mContext = context;
        this.onTimerListener = onTimerListener;
        tv_name1_new = (TextView)itemView.findViewById(R.id.tv_name1_new);
        time1 = (DbCountDownView) itemView.findViewById(R.id.tv_time1_new);
        iv_product_pic1_new = (ImageView)itemView.findViewById(R.id.iv_product_pic1_new);
        tv_name2_new = (TextView)itemView.findViewById(R.id.tv_name2_new);
        tv_name3_area = (TextView)itemView.findViewById(R.id.tv_name3_area);
        tv_time3_area = (DbCountDownView) itemView.findViewById(R.id.tv_time3_area);
        iv_product_pic3_area = (ImageView)itemView.findViewById(R.id.iv_product_pic3_area);
        tv_time2_new = (DbCountDownView) itemView.findViewById(R.id.tv_time2_new);
        iv_product_pic2_new = (ImageView)itemView.findViewById(R.id.iv_product_pic2_new);
        tv_name4_area = (TextView)itemView.findViewById(R.id.tv_name4_area);
        // The "more" link is the layout's tv_recommend view.
        tv_latest_publish = (TextView)itemView.findViewById(R.id.tv_recommend);

        tv_winner = (TextView)itemView.findViewById(R.id.tv_winner);
        tv_winner2 = (TextView)itemView.findViewById(R.id.tv_winner2);
        tv_winner3 = (TextView)itemView.findViewById(R.id.tv_winner3);
        tv_winner4 = (TextView)itemView.findViewById(R.id.tv_winner4);
        tv_time4_area = (DbCountDownView) itemView.findViewById(R.id.tv_time4_area);
        iv_product_pic4_area = (ImageView)itemView.findViewById(R.id.iv_product_pic4_area);
    }

    private Context mContext;
    private TextView tv_name1_new;
    private DbCountDownView time1;
    private ImageView iv_product_pic1_new;
    private TextView tv_name2_new;
    private TextView tv_name3_area;
    private DbCountDownView tv_time3_area;
    private ImageView iv_product_pic3_area;
    private DbCountDownView tv_time2_new;
    private ImageView iv_product_pic2_new;
    private TextView tv_name4_area;
    private TextView tv_latest_publish;
    /**
     * Outer callback for countdown completion; it may be null, and onTimerFinish checks for that.
     */
    private OnFinishListenner onTimerListener;
    private TextView tv_winner;
    private TextView tv_winner2;
    private TextView tv_winner3;
    private TextView tv_winner4;
    private DbCountDownView tv_time4_area;
    private ImageView iv_product_pic4_area;

    /**
     * Slots are filled by list position: indexes 0 to 3 map to fixed views and containers, and any
     * items past the fourth are not shown.
     */
    public void setData(IndianaBean indianaBean) {
        // The "more" link is set up only when both the bean and its action item are present;
        // otherwise its text, tag and listener stay as they were.
        if (indianaBean == null || indianaBean.getActionItem() == null) {
        } else {
            //跳转到"更多最新揭晓"
            tv_latest_publish.setText(indianaBean.getActionItem().getText());
            // The click handler reads the item back from the tag instead of capturing it, and acts
            // only when that tag is an ActionItem.
            tv_latest_publish.setTag(indianaBean.getActionItem());
            tv_latest_publish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getTag() != null) {
                        if (v.getTag() instanceof ActionItem) {
                            ActionItem item = (ActionItem)v.getTag();
                            WebViewNativeMethodController webViewNativeMethodController = new WebViewNativeMethodController(mContext, null);
                            // Navigation uses the segue nested in the item's action; the tap
                            // statistic follows with the fixed label "latestpublish_more".
                            webViewNativeMethodController.segueAppSpecifiedPages(item.getAction().getSegue());
                            IStatistics.getInstance(mContext).pageStatistic(VkerApplication.getInstance().getPageName(), "latestpublish_more", "tap");
                        }
                    }
                }
            });
        }

        // The second row is only ever set VISIBLE here, when a third item exists; this code never
        // hides it.
        LinearLayout ll_two = (LinearLayout) itemView.findViewById(R.id.ll_two);

        List<XpictureInfo> list = indianaBean.getLatestAnnouncementList();
        if (list != null && list.size() > 0) {
            // Slots 0 and 1 fill the first row, and slots 2 and 3 fill the second row.
            for (int i = 0; i < list.size(); i++) {
                XpictureInfo bean;
                switch (i) {
                    case 0:
                        bean = list.get(0);
                        initView(onTimerListener, bean, tv_name1_new, time1, iv_product_pic1_new, R.id.rl_one, tv_winner);
                        break;
                    case 1:
                        bean = list.get(1);
                        initView(onTimerListener, bean, tv_name2_new, tv_time2_new, iv_product_pic2_new, R.id.rl_two, tv_winner2);
                        break;
                    case 2:
                        bean = list.get(2);
                        //有三个的时候才显示第二排
                        ll_two.setVisibility(View.VISIBLE);
                        initView(onTimerListener, bean, tv_name3_area, tv_time3_area, iv_product_pic3_area, R.id.rl_three, tv_winner3);
                        break;
                    case 3:
                        bean = list.get(3);
                        initView(onTimerListener, bean, tv_name4_area, tv_time4_area, iv_product_pic4_area, R.id.rl_four, tv_winner4);
                        break;
                }
            }
        }
    }

    /**
     * Parameter names shadow fields of the same name, so inside this method they refer to the slot
     * passed in, not always the first slot. The timer listener registered on the countdown is this
     * holder.
     */
    private void initView(OnFinishListenner onTimerListener, XpictureInfo bean, TextView tv_name1_new, DbCountDownView tv_time1_new, ImageView iv_product_pic1_new, int parentResId, TextView tv_winner1) {
        //得到倒计时时间
        List<String> list = bean.getExtInfo();

        if (list != null && list.size() > 0) {
            // Only entries 0 and 1 of the ext info are read, and empty strings are skipped; when
            // both are present the branch runs twice, so entry 1's text and stop time overwrite
            // entry 0's.
            for (int i = 0; i < list.size(); i++) {
                String stop_time = list.get(i);
                if (!Util.isEmpty(stop_time)) {
                    switch (i) {
                        case 0:
                        case 1:
                            //等于开奖状态
                            if (bean.getIndex() == 1) {
                                // Index 1 shows the winner text as HTML and hides the countdown;
                                // the holder is still registered as the countdown's listener.
                                tv_time1_new.setOnTimerListener(this);
                                tv_winner1.setText(Html.fromHtml(stop_time));
                                tv_time1_new.setVisibility(View.GONE);
                                tv_winner1.setVisibility(View.VISIBLE);
                                //开奖中
                            } else if (bean.getIndex() == 0) {
                                tv_time1_new.setVisibility(View.VISIBLE);
                                tv_winner1.setVisibility(View.GONE);
                                // The entry must be a plain number or Long.parseLong throws
                                // NumberFormatException; an offset "30000" with a current time of
                                // 1,000,000 gives a stop time of 1,030,000.
                                long stoptime = Long.parseLong(stop_time) + bean.getCurentTime();
                                // Starts the countdown toward the computed stop time, with the
                                // given text passed along to the countdown view.
                                tv_time1_new.setStopTimeAndRun(stoptime, "努力开奖中");
                                tv_time1_new.setOnTimerListener(this);
                                tv_time1_new.hidenTipView();
                                tv_winner1.setText(Html.fromHtml(stop_time));
                            }
                            break;
                    }
                }
            }
        }
        //题目
        tv_name1_new.setText(Html.fromHtml(bean.getTitle()));
        //图片URL
        ImageLoaderUtil.displayImage(mContext, bean.getTitleIconUrl(), iv_product_pic1_new);
        //点击进入商品详情
        View rl1 = itemView.findViewById(parentResId);
        // The slot's container, not the image, carries the segue and the click, so a tap anywhere
        // in the slot opens the same page.
        rl1.setTag(bean.getSegue());
        rl1.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        //点击进入商品详情
        Object object = v.getTag();
        // Containers whose bean had no GlobalPageSegue carry a non-matching tag, and a click on
        // them is ignored.
        if (object != null && object instanceof GlobalPageSegue) {
            GlobalPageSegue pageSegue = (GlobalPageSegue)object;
            WebViewNativeMethodController webViewNativeMethodController = new WebViewNativeMethodController(mContext, null);
            webViewNativeMethodController.segueAppSpecifiedPages(pageSegue);
            // The ids are logged only when pageSegue.getSegue() is non-null.
            if (pageSegue.getSegue() != null) {
                // The logged ids are the segue's aid, goods_id and shop_id, under the current page
                // name with the label "latestpublish_goods".
                IStatistics.getInstance(mContext).pageStatisticWithInDianProduct(VkerApplication.getInstance().getPageName(), "latestpublish_goods", "tap", pageSegue.getSegue().getAid(), pageSegue.getSegue().getGoods_id(), pageSegue.getSegue().getShop_id());
            }
        }
    }

    @Override
    public void onTimerFinish() {
        //回调告诉外层嵌套初始化
        if (onTimerListener != null) {
            // Each countdown in the row registers this holder, so whichever slot finishes first,
            // and every later one, triggers onEnd.
            onTimerListener.onEnd();
        }
    }
}
