/*
 * Binds one record to a recycled list row. The title, the product and label images, and up to four
 * HTML text lines come from the record's picture info. For type 4, a row of action buttons is
 * built from the record's action list. A tap on the row opens the page in the picture info's
 * segue. A tap on a button goes to this holder's onClick, which reads the button's tag to choose
 * between sharing and opening a page.
 */
package com.hs.yjseller.module.treasure.adapter.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hs.yjseller.R;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.ShareUtil;
import com.hs.yjseller.webview.Controller.WebViewNativeHelperController;
import com.hs.yjseller.webview.Controller.WebViewNativeMethodController;
import com.hs.yjseller.webview.Model.Segue.GlobalPageSegue;
import com.wellatra.library.net.bean.model.GetDBRecord;
import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;
import com.wellatra.library.net.bean.model.Vo.treasure.GoodsInfo;

import java.util.List;

/**
 * Acts as the click listener for every action button it inflates, so the button's tag must carry
 * what the tap should do.
 */
public class DbRecordOneHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private Context context;

    public DbRecordOneHolder(View itemView, Context context) {
        super(itemView);
        this.context=context;
    }

    public void initView(final GetDBRecord req, int type){
        // The segue is stored as the row's tag so the click listener below reads it back from the
        // clicked view instead of capturing this record.
        itemView.setTag(req.getPictureInfo().getSegue());
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlobalPageSegue segue = (GlobalPageSegue) v.getTag();
                WebViewNativeMethodController controller = new WebViewNativeMethodController(context, null);
                controller.segueAppSpecifiedPages(segue);
            }
        });
        TextView tv_name= (TextView) itemView.findViewById(R.id.tv_name);//商品名字
        TextView tv_periods = (TextView) itemView.findViewById(R.id.tv_periods);//截止日期
        TextView tv_periods_join = (TextView) itemView.findViewById(R.id.tv_periods_join);//参与次数
        TextView tv_periods_ward = (TextView) itemView.findViewById(R.id.tv_periods_ward);//赠送
        TextView tv_publish_time=(TextView) itemView.findViewById(R.id.tv_publish_time);
        View line=itemView.findViewById(R.id.line);
        LinearLayout layBottomAction = (LinearLayout) itemView.findViewById(R.id.layBottomAction);
        ImageView iv_product_pic = (ImageView) itemView.findViewById(R.id.iv_product_pic);//商品图片
        ImageView iv_label_pic = (ImageView) itemView.findViewById(R.id.iv_label_pic);//标签图片
        PictureInfo info=req.getPictureInfo();
        // Without picture info, the texts and images keep whatever the recycled row last showed.
        if(info!=null){
                tv_name.setText(info.getTitle());
                ImageLoaderUtil.display(context,info.getPictureUrl(),iv_product_pic);
                ImageLoaderUtil.display(context,info.getTitleIconUrl(),iv_label_pic);
                List<String> ext=info.getExtInfo();
                if(ext!=null){
                    // Entries are matched by position: 0 goes to the periods text, 1 to the join
                    // count, 2 to the ward text and 3 to the publish time. With two entries only
                    // the first two views change, and entries past index 3 are ignored.
                    for(int i=0;i<ext.size();i++){
                        switch (i){
                            case 0://截止日期
                                tv_periods.setText(Html.fromHtml(ext.get(0)));
                                break;
                            case  1://参与人数
                                tv_periods_join.setText(Html.fromHtml(ext.get(1)));
                                break;
                            case  2://数量
                                tv_periods_ward.setText(Html.fromHtml(ext.get(2)));
                                break;
                            case 3://公布时间
                                tv_publish_time.setText(Html.fromHtml(ext.get(3)));
                                break;
                        }
                    }
                }
          }
        // Only types 4 and 2 touch the action area; any other type leaves its visibility as the
        // previous bind set it.
        switch (type){
            case 4:
                if (req.getActionList() != null && req.getActionList().size() > 0) {
                    line.setVisibility(View.VISIBLE);
                    layBottomAction.setVisibility(View.VISIBLE);
                    List<GoodsInfo> actions = req.getActionList();
                    // Clearing first keeps buttons from an earlier bind of this recycled row from
                    // piling up.
                    layBottomAction.removeAllViews();
                    for (int i = 0; i < actions.size(); i++) {
                        GoodsInfo action = actions.get(i);
                        if (action != null) {
                            View rootView = View.inflate(context, R.layout.bt_view_layout, null);
                            TextView bt_oder_des = (TextView) rootView.findViewById(R.id.bt_oder_des);
                            String index = action.getIndex();
                            String title = action.getTitle();
                            bt_oder_des.setOnClickListener(this);
                            bt_oder_des.setText(title);
                            // Index 6 buttons carry the whole GoodsInfo so onClick takes the share
                            // path; all others carry only the segue and navigate.
                            if ("6".equals(index)) {
                                bt_oder_des.setTag(action);
                            } else {
                                bt_oder_des.setTag(action.getSegue());
                            }
                            // Only the last button gets the orange text and round orange border;
                            // with three actions that is the one at i == 2.
                            if (i == actions.size() - 1) {
                                bt_oder_des.setTextColor(Color.parseColor("#fb6947"));
                                bt_oder_des.setBackgroundResource(R.drawable.border_orange_round);
                            }
                            layBottomAction.addView(rootView);

                        }
                    }

                } else {
                    line.setVisibility(View.GONE);
                    layBottomAction.setVisibility(View.GONE);
                    layBottomAction.removeAllViews();
                }
                break;
            case 2:
                // Hides the area but leaves any old buttons as children, which the next type 4
                // bind removes.
                line.setVisibility(View.GONE);
                layBottomAction.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onClick(View v) {

        // The tag set in initView decides the action by its runtime type. A null tag, such as a
        // null segue, matches neither branch, and the tap does nothing.
        Object parmas=v.getTag();
        if (parmas!=null&&parmas instanceof GoodsInfo){
            GoodsInfo goodsInfo = (GoodsInfo) parmas;
            try {
                // Pulls the share data out of the segue's link info, serializes it with Gson and
                // stores it in the helper singleton, then shares what the singleton hands back.
                // Any failure along the chain, such as a null segue, is caught and only logged.
                Object webViewShareMap = goodsInfo.getSegue().getSegue().getLinkInfo().get("webViewShareMap");
                String shareString = new Gson().toJson(webViewShareMap);
                WebViewNativeHelperController.INSTANCE.setShareMap(shareString);
                ShareUtil.directShare(context, WebViewNativeHelperController.INSTANCE.getShareMap());
            }catch (Exception e){
                e.printStackTrace();
            }
        }else if (parmas!=null&&parmas instanceof GlobalPageSegue){
            WebViewNativeMethodController controller = new WebViewNativeMethodController(context, null);
            controller.segueAppSpecifiedPages((GlobalPageSegue)parmas);
        }
    }
}
