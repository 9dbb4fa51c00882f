/*
 * Binds one win-history record into a recycled row: picture, title, four text fields taken by
 * position from the record's extra info, and up to two action buttons. The constructor looks up
 * the views once. setInfo runs on each binding and sets the text fields and button visibility
 * every time, so values from a previously bound record do not stay visible. Tapping the row opens
 * the record's own page, while the two buttons send their action's segue through onItemClick,
 * which opens the page for a result.
 */
package com.hs.yjseller.module.treasure.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.module.earn.adapter.ChViewHolder.BaseRecyclerViewHolder.SingleLineRecyclerViewHolder;
import com.hs.yjseller.module.treasure.WinHistoryActivity;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.webview.Controller.WebViewNativeMethodController;
import com.hs.yjseller.webview.Model.Segue.GlobalPageSegue;
import com.wellatra.library.net.bean.model.GetDBRecord;
import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;
import com.wellatra.library.net.bean.model.Vo.treasure.GoodsInfo;

import java.util.List;

public class WinHistoryHolder extends SingleLineRecyclerViewHolder {

    ImageView icon;
    ImageView pictrue;
    TextView title;
    TextView periodsNum;
    TextView usersNum;
    TextView userName;
    TextView time;

    View line;
    View btnLayout;
    TextView orderDetail;
    TextView shareOrder;
    Context context;
    View dividerView;

    public WinHistoryHolder(View itemView, Context context) {
        super(itemView, context);
        this.context = context;
        icon = (ImageView) itemView.findViewById(R.id.iv_label_pic);
        pictrue = (ImageView) itemView.findViewById(R.id.iv_product_pic);
        title = (TextView) itemView.findViewById(R.id.tv_name);
        periodsNum = (TextView) itemView.findViewById(R.id.tv_periods);
        usersNum = (TextView) itemView.findViewById(R.id.tv_periods_join);
        userName = (TextView) itemView.findViewById(R.id.tv_periods_ward);
        time = (TextView) itemView.findViewById(R.id.tv_publish_time);
        line = itemView.findViewById(R.id.line);

        btnLayout = itemView.findViewById(R.id.adapter_win_btn_layout);
        orderDetail = (TextView) itemView.findViewById(R.id.bt_oder_des);
        shareOrder = (TextView) itemView.findViewById(R.id.bt_win_history_order);

        dividerView = itemView.findViewById(R.id.win_history_divider);
    }

    public void setInfo(GetDBRecord dbRecord) {
        // The record must carry a PictureInfo with a non-null extra-info list, since both are used
        // here without checks.
        PictureInfo record = dbRecord.getPictureInfo();
        ImageLoaderUtil.display(context, record.getPictureUrl(), pictrue);
        title.setText(Html.fromHtml(record.getTitle()));
        // ExtInfo is read by position: 0 is periods, 1 is participants, 2 is user name, 3 is time.
        // With fewer than four entries these views are cleared.
        if (record.getExtInfo().size()>3) {
            periodsNum.setText(Html.fromHtml(record.getExtInfo().get(0)));
            userName.setText(Html.fromHtml(record.getExtInfo().get(2)));
            usersNum.setText(Html.fromHtml(record.getExtInfo().get(1)));
            time.setText(Html.fromHtml(record.getExtInfo().get(3)));
        } else {
            periodsNum.setText("");
            userName.setText("");
            usersNum.setText("");
            time.setText("");
        }

        // With no actions, the separator line and the whole button area are hidden; a null list is
        // treated the same as an empty one.
        List<GoodsInfo> actionList = dbRecord.getActionList();
        if (actionList == null || actionList.size() == 0){
            line.setVisibility(View.GONE);
            btnLayout.setVisibility(View.GONE);
        } else {
            line.setVisibility(View.VISIBLE);
            btnLayout.setVisibility(View.VISIBLE);
            // The flags record which button got an action in this binding, so an unmatched button
            // is hidden afterwards rather than showing a previous record's state.
            boolean isOrder = false;
            boolean isShare = false;
            // Actions are matched only by exact title text, and unmatched titles are ignored. If
            // two actions share a title, the later one's listener and text replace the earlier
            // one's, because a view keeps a single click listener.
            for (final GoodsInfo action : actionList){
                if ("订单详情".equals(action.getTitle())) {
                    isOrder = true;
                    // Each listener captures its own loop action, so a click sends that action's
                    // segue, not the last one looped over.
                    orderDetail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                           onItemClick(0,action.getSegue());
                        }
                    });
                } else if ("晒单".equals(action.getTitle()) || "完善订单".equals(action.getTitle())) {
                    isShare = true;
                    // The share button shows whichever of the two share titles matched, so one
                    // view serves both.
                    shareOrder.setText(Html.fromHtml(action.getTitle()));
                    shareOrder.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onItemClick(0,action.getSegue());
                        }
                    });
                }
            }
            if (isOrder) {
                orderDetail.setVisibility(View.VISIBLE);
            } else {
                orderDetail.setVisibility(View.GONE);
            }
            if (isShare) {
                shareOrder.setVisibility(View.VISIBLE);
            } else {
                shareOrder.setVisibility(View.GONE);
            }
        }

        // The segue is stored as the row's tag and read back at click time, so the listener opens
        // the segue of the record bound last.
        itemView.setTag(record.getSegue());
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the buttons, the row opens its page without a request code.
                GlobalPageSegue tag = (GlobalPageSegue) v.getTag();
                WebViewNativeMethodController webViewNativeMethodController = new WebViewNativeMethodController(context, null);
                webViewNativeMethodController.segueAppSpecifiedPages(tag);
            }
        });
    }

    /**
     * Both buttons route here with position 0 and pass an action segue, which is cast to
     * GlobalPageSegue. The page is opened for a result with WinHistoryActivity.CODE_REQUST_START_ACTIVITY.
     */
    @Override
    protected void onItemClick(int position, Object object) {
        super.onItemClick(position, object);
        GlobalPageSegue segue = (GlobalPageSegue) object;
        WebViewNativeMethodController webViewNativeMethodController = new WebViewNativeMethodController(context, null);
        webViewNativeMethodController.segueAppSpecifiedPagesForResult(segue, WinHistoryActivity.CODE_REQUST_START_ACTIVITY);
    }
}
