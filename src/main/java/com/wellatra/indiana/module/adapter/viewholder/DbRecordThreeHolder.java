/*
 * Binds one purchase-record row: a strip of action buttons built from the record's action list,
 * plus a product card filled from its picture info. initView must run on every bind, because it
 * looks up the child views each time and rebuilds the button strip. Button taps come back to this
 * holder's onClick, which shares, hands the tap to the listener given to the constructor, or opens
 * a page, depending on the tag. Tapping the whole row opens the page named by the picture info's
 * segue.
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
import com.wellatra.indiana.utils.ImageLoaderUtil;
import com.wellatra.indiana.utils.ShareUtil;
import com.hs.yjseller.view.NumberProgressBar;
import com.wellatra.indiana.webview.Controller.WebViewNativeHelperController;
import com.wellatra.indiana.webview.Controller.WebViewNativeMethodController;
import com.hs.yjseller.webview.Model.Segue.GlobalPageSegue;

import java.util.List;

public class DbRecordThreeHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
    /**
     * Used to inflate the button layout, load images and build the page-routing controller.
     */
    Context context;
    /**
     * Receives button taps whose GoodsInfo index is "3", so that callback can handle them with the
     * same tagged view.
     */
    private final View.OnClickListener onClickListener;

    public DbRecordThreeHolder(View view, Context context, View.OnClickListener onClickListener) {
        super(view);
        this.context=context;
        this.onClickListener=onClickListener;
    }

    public void initView(GetDBRecord getDBRecord){
        ImageView iv_product_pic=(ImageView)itemView.findViewById(R.id.iv_product_pic);
        ImageView iv_label_pic=(ImageView)itemView.findViewById(R.id.iv_label_pic);
        TextView tv_name=(TextView)itemView.findViewById(R.id.tv_name);
        TextView tv_join=(TextView)itemView.findViewById(R.id.tv_join);
        NumberProgressBar progressBar=(NumberProgressBar)itemView.findViewById(R.id.pro_text);
        TextView tv_time=(TextView)itemView.findViewById(R.id.tv_time);
        TextView tv_second=(TextView)itemView.findViewById(R.id.tv_second);
        TextView tv_residue=(TextView)itemView.findViewById(R.id.tv_residue);
        LinearLayout ll_content=(LinearLayout)itemView.findViewById(R.id.ll_content);
        View lineone=itemView.findViewById(R.id.lineone);


        // A null or empty action list hides the button strip but leaves the divider line visible.
        if(getDBRecord.getActionList()!=null&&getDBRecord.getActionList().size()>0){
            ll_content.setVisibility(View.VISIBLE);
            lineone.setVisibility(View.VISIBLE);
            List<GoodsInfo> actionList=getDBRecord.getActionList();
            // A recycled holder still holds the buttons from its previous record, so they are
            // cleared before new ones are added.
            ll_content.removeAllViews();
            for(int i=0;i<actionList.size();i++){
                GoodsInfo goodsInfo=actionList.get(i);
                // Null entries are skipped but still count toward the index, so a null last entry
                // means no button gets the highlight.
                if(goodsInfo!=null){
                    View view=View.inflate(context, R.layout.bt_view_layout_indiana,null);
                    TextView bt_oder_des=(TextView)view.findViewById(R.id.bt_oder_des);
                    String text=goodsInfo.getTitle();
                    // Each button carries its GoodsInfo as its tag, and onClick reads that tag to
                    // decide what to do.
                    bt_oder_des.setOnClickListener(this);
                    bt_oder_des.setText(text);
                    bt_oder_des.setTag(goodsInfo);
                    // Only the button at the final list position gets the orange text and rounded
                    // border. With three actions, that is index 2.
                    if(i==actionList.size()-1){
                        bt_oder_des.setTextColor(Color.parseColor("#fb6947"));
                        bt_oder_des.setBackgroundResource(R.drawable.border_orange_round);
                    }
                    ll_content.addView(view);
                }
            }
        }else{
            ll_content.setVisibility(View.GONE);
            lineone.setVisibility(View.VISIBLE);
        }
        PictureInfo pictureInfo=getDBRecord.getPictureInfo();
        if(pictureInfo!=null){
            tv_name.setText(pictureInfo.getTitle());
            ImageLoaderUtil.display(context,pictureInfo.getPictureUrl(),iv_product_pic);
            ImageLoaderUtil.display(context,pictureInfo.getTitleIconUrl(),iv_label_pic);

            // extInfo is read by position: 0 is the join text, 1 the progress value, 2 to 4 three
            // more text lines. Entries past index 4 are ignored, and a shorter list leaves the
            // remaining views as they were.
            List<String> list=pictureInfo.getExtInfo();
            if(list!=null){
                for(int i=0;i<list.size();i++) {
                    switch (i){
                        case 0:
                            tv_join.setText(Html.fromHtml(list.get(0)));
                            break ;
                        case 1:
                            // The progress value is passed to the progress bar as the raw string.
                            progressBar.setProgress(list.get(1));
                            break;
                        case 2:
                            tv_time.setText(Html.fromHtml(list.get(2)));
                            break;
                        case 3:
                            tv_second.setText(Html.fromHtml(list.get(3)));
                            break;
                        case 4:
                            tv_residue.setText(Html.fromHtml(list.get(4)));
                            break;
                    }
            }
            }
            // The row's tag is the segue, and the click listener below casts it back to
            // GlobalPageSegue to route the tap.
            itemView.setTag(pictureInfo.getSegue());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GlobalPageSegue invocation = (GlobalPageSegue) v.getTag();
                    WebViewNativeMethodController webViewNativeMethodController = new WebViewNativeMethodController(context, null);
                    webViewNativeMethodController.segueAppSpecifiedPages(invocation);

                }
            });
        }
    }

    /**
     * Dispatches on the tapped view's tag. A GoodsInfo tag is handled by its index, and a
     * GlobalPageSegue tag opens that page.
     */
    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if(tag!=null&& tag instanceof GoodsInfo ){
            GoodsInfo goodsInfo=(GoodsInfo)tag;
            try {
                // Index "5" shares: the "webViewShareMap" entry from the nested segue link info is
                // turned into JSON with Gson and stored in the helper singleton, then read back
                // and passed to the share call. Other indices except "3" do nothing.
                if("5".equals(goodsInfo.getIndex())){
                    Object share = goodsInfo.getSegue().getSegue().getLinkInfo().get("webViewShareMap");
                    WebViewNativeHelperController.INSTANCE.setShareMap(new Gson().toJson(share));
                    ShareUtil.directShare(context,WebViewNativeHelperController.INSTANCE.getShareMap());
                }else if("3".equals(goodsInfo.getIndex())){
                    onClickListener.onClick(v);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if(tag!=null&& tag instanceof GlobalPageSegue){
            WebViewNativeMethodController webViewNativeMethodController = new WebViewNativeMethodController(context, null);
            webViewNativeMethodController.segueAppSpecifiedPages((GlobalPageSegue) tag);
        }
    }
}
