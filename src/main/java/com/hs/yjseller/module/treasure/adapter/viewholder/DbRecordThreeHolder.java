/*
 * Binds a record to a recycled row that shows progress. Action buttons are rebuilt from the
 * record's action list. The title, images, join count, progress bar, two time texts and remaining
 * count are filled from the picture info's extra strings. Every action button carries its
 * GoodsInfo and routes through this holder's onClick. That method shares for index 5 and passes
 * index 3 to the listener supplied by the creator. A tap elsewhere on the row opens the page in
 * the picture info's segue.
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
import com.hs.yjseller.view.NumberProgressBar;
import com.hs.yjseller.webview.Controller.WebViewNativeHelperController;
import com.hs.yjseller.webview.Controller.WebViewNativeMethodController;
import com.hs.yjseller.webview.Model.Segue.GlobalPageSegue;
import com.wellatra.library.net.bean.model.GetDBRecord;
import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;
import com.wellatra.library.net.bean.model.Vo.treasure.GoodsInfo;

import java.util.List;

public class DbRecordThreeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    Context context;
    /**
     * Supplied by the creator and called for index 3 buttons with the tapped view, so it can read
     * the GoodsInfo from that view's tag.
     */
    private final View.OnClickListener onClickListener;
    public DbRecordThreeHolder(View view, Context context, View.OnClickListener onClickListener) {
        super(view);
        this.context=context;
        this.onClickListener=onClickListener;
    }

    public void initView(final GetDBRecord req){

        ImageView iv_product_pic = (ImageView) itemView.findViewById(R.id.iv_product_pic);//商品图片
        ImageView iv_label_pic = (ImageView) itemView.findViewById(R.id.iv_label_pic);//标签图片
        TextView tv_name= (TextView) itemView.findViewById(R.id.tv_name);//商品名字
        TextView tv_join = (TextView) itemView.findViewById(R.id.tv_join);//参与人数
        NumberProgressBar  pro_text=(NumberProgressBar) itemView.findViewById(R.id.pro_text);//进度
        TextView tv_time=(TextView) itemView.findViewById(R.id.tv_time);
        TextView tv_second=(TextView) itemView.findViewById(R.id.tv_second);
        TextView tv_residue=(TextView) itemView.findViewById(R.id.tv_residue);//剩余次数
        LinearLayout ll_content=(LinearLayout) itemView.findViewById(R.id.ll_content);
        View lineone=itemView.findViewById(R.id.lineone);
        // Buttons are rebuilt on each bind; removeAllViews drops the previous record's buttons
        // before the new ones are added.
        if (req.getActionList()!=null&&req.getActionList().size()>0){
            ll_content.setVisibility(View.VISIBLE);
            lineone.setVisibility(View.VISIBLE);
            List<GoodsInfo> actions = req.getActionList();
            ll_content.removeAllViews();
            for (int i=0;i<actions.size();i++){
                GoodsInfo action=actions.get(i);
                if (action!=null){
                    View rootView = View.inflate(context, R.layout.bt_view_layout, null);
                    TextView bt_oder_des = (TextView) rootView.findViewById(R.id.bt_oder_des);
                    String title = action.getTitle();
                    bt_oder_des.setOnClickListener(this);
                    bt_oder_des.setText(title);
                    // Unlike DbRecordOneHolder, every button gets the full GoodsInfo, so onClick
                    // can branch on its index.
                    bt_oder_des.setTag(action);
                    // Only the final button, at index size - 1, is styled with the orange text and
                    // round border.
                    if (i==actions.size()-1){
                        bt_oder_des.setTextColor(Color.parseColor("#fb6947"));
                        bt_oder_des.setBackgroundResource(R.drawable.border_orange_round);
                    }
                    ll_content.addView(rootView);
                }

            }
        }else {
            ll_content.setVisibility(View.GONE);
            lineone.setVisibility(View.VISIBLE);
        }

       View line=itemView.findViewById(R.id.line);
        PictureInfo info=req.getPictureInfo();
        // Without picture info, the texts, images, row tag and row click listener stay as the
        // recycled row last had them.
        if (info!=null){
            tv_name.setText(info.getTitle());
            ImageLoaderUtil.display(context,info.getPictureUrl(),iv_product_pic);
            ImageLoaderUtil.display(context,info.getTitleIconUrl(),iv_label_pic);
            List<String> ext=info.getExtInfo();
            if(ext!=null){
                // Positions map to views: 0 to the join count, 1 to the progress, 2 and 3 to the
                // two time texts, and 4 to the remaining count. Missing positions leave their
                // views unchanged, and extra ones are ignored.
                for(int i=0;i<ext.size();i++){
                    switch (i){
                        case 0://参与人数
                            tv_join.setText(Html.fromHtml(ext.get(0)));
                            break;
                        case  1://进度
                            // The progress bar receives the raw string; turning it into a value is
                            // left to NumberProgressBar.
                            pro_text.setProgress(ext.get(1));
                            break;
                        case  2:
                            tv_time.setText(Html.fromHtml(ext.get(2)));
                            break;
                        case  3:
                            tv_second.setText(Html.fromHtml(ext.get(3)));
                            break;
                        case 4://剩余次数
                            tv_residue.setText(Html.fromHtml(ext.get(4)));
                            break;
                    }
                }

            }
            // The segue goes into the row tag so the listener below reads it from the clicked
            // view.
            itemView.setTag(info.getSegue());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GlobalPageSegue segue = (GlobalPageSegue) v.getTag();
                    WebViewNativeMethodController controller = new WebViewNativeMethodController(context, null);
                    controller.segueAppSpecifiedPages(segue);
                }
            });
        }
        }

    @Override
    public void onClick(View v) {
        Object parmas=v.getTag();
        if (parmas!=null&&parmas instanceof GoodsInfo){
            GoodsInfo goodsInfo = (GoodsInfo) parmas;
            try {
                    // Index 5 reads the share map from the segue's link info, serializes it with
                    // Gson, stores it in the helper singleton and shares it. Index 3 delegates to
                    // the creator's listener, and other indexes do nothing. Exceptions from either
                    // path, such as a null in the segue chain, are caught and logged.
                    if("5".equals(goodsInfo.getIndex())) {
                        Object webViewShareMap = goodsInfo.getSegue().getSegue().getLinkInfo().get("webViewShareMap");
                        String shareString = new Gson().toJson(webViewShareMap);
                        WebViewNativeHelperController.INSTANCE.setShareMap(shareString);
                        ShareUtil.directShare(context, WebViewNativeHelperController.INSTANCE.getShareMap());
                    }else if("3".equals(goodsInfo.getIndex())){
                        onClickListener.onClick(v);
                    }
               }catch (Exception e){
                e.printStackTrace();
            }
        }else if (parmas!=null&&parmas instanceof GlobalPageSegue){
            WebViewNativeMethodController controller = new WebViewNativeMethodController(context, null);
            controller.segueAppSpecifiedPages((GlobalPageSegue)parmas);
        }
    }
}
