/*
 * Binds a record row and, for one view type, builds a row of action buttons. The item tap
 * navigates through the picture info's segue stored as the tag. The texts come from positional
 * ext-info. The type argument decides whether the bottom action bar is hidden or rebuilt from the
 * action list. Each button's tag holds either a whole GoodsInfo or only a segue, and onClick
 * dispatches on that tag type to either share or navigate.
 */
package com.wellatra.indiana.module.adapter.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.wellatra.library.net.bean.model.GetDBRecord;
import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;
import com.wellatra.library.net.bean.model.Vo.treasure.GoodsInfo;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.module.adapter.DbRecordAdapter;
import com.wellatra.indiana.utils.ImageLoaderUtil;
import com.wellatra.indiana.utils.ShareUtil;
import com.wellatra.indiana.webview.Controller.WebViewNativeHelperController;
import com.wellatra.indiana.webview.Controller.WebViewNativeMethodController;
import com.hs.yjseller.webview.Model.Segue.GlobalPageSegue;

import java.util.List;

/**
 * The holder itself is the click listener for every action button it inflates.
 */
public class DbRecordOneHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private Context context;

    public DbRecordOneHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
    }

    /**
     * type picks the bottom action bar: VIEW_TPYE2 hides it, VIEW_TPYE4 builds buttons from the
     * action list. Other values leave the bar as it was.
     */
    public void initView(GetDBRecord req, int type) {
        // req and req.getPictureInfo() must be non-null here, because the segue is read before the
        // info null check below.
        itemView.setTag(req.getPictureInfo().getSegue());
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                GlobalPageSegue segue = (GlobalPageSegue) v.getTag();
                WebViewNativeMethodController webViewNativeMethodController = new WebViewNativeMethodController(context, null);
                webViewNativeMethodController.segueAppSpecifiedPages(segue);
            }
        });

        TextView tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        TextView tv_periods = (TextView) itemView.findViewById(R.id.tv_periods);
        TextView tv_periods_join = (TextView) itemView.findViewById(R.id.tv_periods_join);
        TextView tv_periods_ward = (TextView) itemView.findViewById(R.id.tv_periods_ward);
        TextView tv_publish_time = (TextView) itemView.findViewById(R.id.tv_publish_time);
        LinearLayout layBottomAction = (LinearLayout) itemView.findViewById(R.id.layBottomAction);
        ImageView iv_product_pic = (ImageView) itemView.findViewById(R.id.iv_product_pic);
        ImageView iv_label_pic = (ImageView) itemView.findViewById(R.id.iv_label_pic);

        PictureInfo info = req.getPictureInfo();
        if (info != null) {
            tv_name.setText(info.getTitle());
            ImageLoaderUtil.display(context, info.getPictureUrl(), iv_product_pic);
            ImageLoaderUtil.display(context, info.getTitleIconUrl(), iv_label_pic);
            List<String> extInfo = info.getExtInfo();
            if (extInfo != null) {
                // Ext-info maps by position: 0 is the periods, 1 the join text, 2 the ward text
                // and 3 the publish time. Extra entries are ignored, and missing ones leave those
                // views unchanged.
                for (int i = 0; i < extInfo.size(); i++) {
                    switch (i) {
                        case 0:
                            tv_periods.setText(Html.fromHtml(extInfo.get(0)));
                            break;
                        case 1:
                            tv_periods_join.setText(Html.fromHtml(extInfo.get(1)));
                            break;
                        case 2:
                            tv_periods_ward.setText(Html.fromHtml(extInfo.get(2)));
                            break;
                        case 3:
                            tv_publish_time.setText(Html.fromHtml(extInfo.get(3)));
                            break;
                    }
                }
            }
        }
        switch (type) {
            case DbRecordAdapter.VIEW_TPYE2:
                layBottomAction.setVisibility(View.GONE);
                break;
            case DbRecordAdapter.VIEW_TPYE4:
                // With a null or empty action list, the bar is cleared and hidden.
                if (req.getActionList() != null && req.getActionList().size() > 0) {
                    layBottomAction.setVisibility(View.VISIBLE);
                    List<GoodsInfo> actionList = req.getActionList();

                    // The old buttons are removed first, so a recycled row does not collect
                    // buttons from earlier binds.
                    layBottomAction.removeAllViews();
                    //----------------- 底部操作按钮-------------------------
                    for (int i = 0; i < actionList.size(); i++) {
                        GoodsInfo goodsInfo = actionList.get(i);
                        if (goodsInfo != null) {
                            // Each action gets a freshly inflated button. Null entries are skipped
                            // but still count in i, so if the last entry is null, no button gets
                            // the highlight. For example, three actions with the last one null
                            // give two plain buttons.
                            View view = View.inflate(context, R.layout.bt_view_layout_indiana, null);
                            TextView tv = (TextView)view.findViewById(R.id.bt_oder_des);
                            String index = goodsInfo.getIndex();
                            String title = goodsInfo.getTitle();
                            tv.setOnClickListener(this);
                            tv.setText(title);
                            // The tag type chooses the click path: for index "6", the whole
                            // GoodsInfo is stored so that onClick takes the share branch; for
                            // every other index, only the segue is stored, which leads to
                            // navigation.
                            if ("6".equals(index)){
                                tv.setTag(goodsInfo);
                            }else {
                                tv.setTag(goodsInfo.getSegue());
                            }
                            // Only the last action's button gets the highlight text color and the
                            // border_orange_round background.
                            if (i == actionList.size() - 1){
                                tv.setTextColor(Color.parseColor("#fb6947"));
                                tv.setBackgroundResource(R.drawable.border_orange_round);
                            }
                            layBottomAction.addView(view);
                        }
                    }
                } else {
                    layBottomAction.removeAllViews();
                    layBottomAction.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Dispatches on the runtime type of the tag that initView set: a GoodsInfo shares, a
     * GlobalPageSegue navigates, and any other tag, including null, does nothing.
     */
    @Override public void onClick(View v) {
        Object tag = v.getTag();
        if (tag != null && tag instanceof GoodsInfo){
            //------------------------------share----------------------------------
            GoodsInfo goodsInfo = (GoodsInfo) tag;
            try {
                // The share data is taken from the segue's link info under "webViewShareMap",
                // turned into JSON, stored on the helper singleton and read back for the share
                // call. Any exception along this chain, such as a null in the getter chain, is
                // caught and printed, so the tap then does nothing.
                Object webViewShareMap = goodsInfo.getSegue().getSegue().getLinkInfo().get("webViewShareMap");
                WebViewNativeHelperController.INSTANCE.setShareMap(new Gson().toJson(webViewShareMap));
                ShareUtil.directShare(context, WebViewNativeHelperController.INSTANCE.getShareMap());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if (tag != null && tag instanceof GlobalPageSegue){
            //------------------------------- 页面跳转 -------------------------------------------
            WebViewNativeMethodController webViewNativeMethodController = new WebViewNativeMethodController(context, null);
            webViewNativeMethodController.segueAppSpecifiedPages((GlobalPageSegue) tag);
        }
    }
}
