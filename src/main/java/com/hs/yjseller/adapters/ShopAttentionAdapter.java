/*
 * Builds the rows of a followed-shops list: logo, name, either a level view or a type label with
 * score, and up to three product thumbnails with optional overseas labels. getView fills a
 * recycled ViewHolder, then setInfo, showGoods and picInfo populate it. Each click handler
 * recovers its row from a view tag rather than from captured variables. A shop with an empty or
 * "0" shop_id opens ShopIndexActivity by aid, while any other shop opens a web page keyed by
 * shop_id. Tapping a product opens GoodsDetailActivity with parameters chosen by the same shop_id
 * test.
 */
package com.hs.yjseller.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.base.BaseAdapter;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.entities.Model.ShopAttentionList;
import com.hs.yjseller.goodstuff.GoodsDetailActivity;
import com.hs.yjseller.shopmamager.index.ShopIndexActivity;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.ShopLevelView;
import com.hs.yjseller.view.ShopWithLabelView;
import com.hs.yjseller.webview.BaseWebViewActivity;
import com.hs.yjseller.webview.Model.Segue.BaseSegueParams;
import com.hs.yjseller.webview.Model.Segue.GoodsDetail;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * Description:关注的店铺列表
 */
public class ShopAttentionAdapter extends BaseAdapter<ShopAttentionList> {

    /** 商品位置的偏移量（用于店铺和商品进入商品详情页面） */
    private final int OFFSET = 100;

    public ShopAttentionAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_shop_attention_list_item, null);
            holder = new ViewHolder();
            holder.layout_shop = (LinearLayout) convertView.findViewById(R.id.layout_shop);
            holder.item_icon = (CircleImageView) convertView.findViewById(R.id.item_icon);
            holder.item_name = (TextView) convertView.findViewById(R.id.item_name);
            holder.view_shop_level = (ShopLevelView) convertView.findViewById(R.id.view_shop_level);
            holder.shopWithLabelView = (ShopWithLabelView) convertView.findViewById(R.id.shopWithLabelView);
            holder.item_shop_score = (TextView) convertView.findViewById(R.id.item_shop_score);
            holder.tv_none_pic = (TextView) convertView.findViewById(R.id.tv_none_pic);
            holder.layout_goods = (LinearLayout) convertView.findViewById(R.id.layout_goods);
            // The layout must supply ids whose names end in 0 to 2 for each of the four per-slot
            // views. Each id is looked up by that name, which fills the three-element arrays in
            // ViewHolder.
            for (int i = 0; i < 3; i++) {
                holder.iv_good[i] = (ImageView) convertView.findViewById(getViewId("iv_good" + i));
                holder.layout_label[i] = (RelativeLayout) convertView.findViewById(getViewId("layout_label" + i));
                holder.tv_label_country[i] = (TextView) convertView.findViewById(getViewId("tv_label_country" + i));
                holder.iv_country[i] = (ImageView) convertView.findViewById(getViewId("iv_country" + i));
            }
            // The goods strip height is fixed once, when the row is inflated, so that each of the
            // three thumbnails is square-ish against a third of the screen width. The existing
            // LayoutParams are edited in place when present, which keeps their parent-specific
            // type.
            ViewGroup.LayoutParams lp = holder.layout_goods.getLayoutParams();
            if (lp == null) {
                lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getLayoutGoodHeight());
            } else {
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = getLayoutGoodHeight();
            }
            holder.layout_goods.setLayoutParams(lp);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The shop is re-read on every bind. The helpers below overwrite visibility and content
        // for both branches, so a recycled row does not keep the previous shop's state.
        ShopAttentionList shop = (ShopAttentionList) getItem(position);
        // 设置店铺头像
        setPicture(holder.item_icon, shop.getLogo());
        // 设置姓名等信息
        setInfo(holder, shop);
        // 设置商品图片
        showGoods(holder, shop.getGoods_detail(), position);
        // The listener reads the position back from the tag at click time. Because the tag is
        // reset on each bind, a recycled row always opens the shop it currently shows.
        holder.layout_shop.setTag(position);//设置店铺的tag
        holder.layout_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (Integer)v.getTag();
                ShopAttentionList shop = (ShopAttentionList)getItem(position);
                // An empty or "0" shop_id means a preview shop, opened natively by aid. Any other
                // shop_id is used as the vid of a web shop home page under the configured
                // hbase_url.
                if ((Util.isEmpty(shop.getShop_id()) || shop.getShop_id().equals("0"))) {//预览店铺
                    BaseSegueParams segueParams = new BaseSegueParams();
                    segueParams.setAid(shop.getAid());
                    BaseActivity.startActivity(context, ShopIndexActivity.class, segueParams);
                } else {//新店铺，进入微店店铺详情
                    // For example, a shop_id of 42 yields the configured base URL followed by
                    // "/buyer/home?vid=42".
                    String url = VkerApplication.getInstance().getConfig().getHbase_url() + "/buyer/home?vid=" + shop.getShop_id();
                    Intent it = new Intent(context,BaseWebViewActivity.class);
                    it.putExtra("url", url);
                    context.startActivity(it);
            }
        }
        });
        return convertView;
    }

    /**
     * 获取图片布局的高度
     */
    private int getLayoutGoodHeight() {
        // The width minus two 20dp margins, divided by three. For example, a 1080px screen where
        // 20dp is 60px gives (1080 - 120) / 3 = 320px.
        int width = context.getResources().getDisplayMetrics().widthPixels;
        return (width - Util.dpToPx(context.getResources(), 20) * 2) / 3;
    }

    /**
     * 设置图片
     */
    private void setPicture(final ImageView iv, String url) {
        // An empty URL skips loading entirely, and the image view is left untouched. On success
        // the bitmap is set explicitly on the view passed to the listener.
        if (!Util.isEmpty(url)) {
            ImageLoader.getInstance().displayImage(url, iv, getBaseDisplayImageOptions().build(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    ((ImageView) view).setImageBitmap(bitmap);
                }
            });
        }
    }

    /**
     * 设置信息
     */
    private void setInfo(ViewHolder holder, ShopAttentionList shop) {
        // 设置姓名
        holder.item_name.setText(shop.getTitle());
        // This view choice tests aid, while the click handlers test shop_id. An empty or "0" aid
        // shows only the level view with credit_rating, and hides both the label and the score.
        if (Util.isEmpty(shop.getAid()) || "0".equals(shop.getAid())) {
            //预览地址
            holder.view_shop_level.setVisibility(View.VISIBLE);
            holder.shopWithLabelView.setVisibility(View.GONE);
            holder.item_shop_score.setVisibility(View.GONE);
            holder.view_shop_level.drawLevel(shop.getCredit_rating(), false);//头像下面星星
        } else {
            //新地址,shop_id就是vid
            if (!Util.isEmpty(shop.getShopType()) && !"0".equals(shop.getShopType())) {
                // The type label is filled only when shopType is non-empty and not "0"; otherwise
                // the label view is hidden.
                holder.shopWithLabelView.setShopLabel(shop.getShopType(), shop.getShopTypeTxt());
            } else {
                holder.shopWithLabelView.setVisibility(View.GONE);
            }
            holder.item_shop_score.setVisibility(View.VISIBLE);
            // The score is shown as two HTML font spans in different colors: the label text, then
            // the score followed by its unit.
            holder.item_shop_score.setText(Html.fromHtml("<font color='#cecece'>评分 </font><font color='#fd6847'>" + shop.getScore() + "分</font>"));
            holder.view_shop_level.setVisibility(View.GONE);
        }
    }

    /**
     * 显示商品图片
     */
    private void showGoods(ViewHolder holder, ArrayList<MarketProduct> goods_details, int position) {
        // With no products, layout_goods becomes INVISIBLE rather than GONE, so it keeps its fixed
        // height while the placeholder text shows.
        if (goods_details == null || goods_details.size() == 0) {
            // 商家没有设置任何商品
            holder.layout_goods.setVisibility(View.INVISIBLE);
            holder.tv_none_pic.setVisibility(View.VISIBLE);
        } else {
            holder.layout_goods.setVisibility(View.VISIBLE);
            holder.tv_none_pic.setVisibility(View.GONE);
            for (int i = 0; i < goods_details.size(); i++) {
                picInfo(holder, position, i, goods_details.get(i));
            }
            // Slots past the last product are hidden so that a recycled row cannot show an earlier
            // shop's thumbnails. For example, with one product, slots 1 and 2 are hidden.
            for (int i = goods_details.size(); i < 3; i++) {
                holder.iv_good[i].setVisibility(View.INVISIBLE);
                holder.layout_label[i].setVisibility(View.GONE);
            }
        }
    }

    /**
     * 显示商品图片信息
     */
    private void picInfo(ViewHolder holder, int position, int index, MarketProduct marketProduct) {
        holder.iv_good[index].setVisibility(View.VISIBLE);
        setPicture(holder.iv_good[index], marketProduct.getIndex_image());// 商品图片
        // The row position and slot index are packed into one tag as position * 100 + index. For
        // example, row 7 and slot 2 give the tag 702, which decodes to 702 / 100 = 7 and 702 - 700
        // = 2. Decoding is exact only while index stays below OFFSET.
        holder.iv_good[index].setTag(position * OFFSET + index);//设置Tag
        holder.iv_good[index].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int tag = (Integer) v.getTag();//初始设置position * OFFSET + index (999)
                int position = tag / OFFSET;//999/100 = 9
                int index = tag - (position * OFFSET);//999-（9*100）= 99

                ShopAttentionList shop = (ShopAttentionList) getItem(position);
                // The product is looked up again from the adapter's current data at click time,
                // using the decoded position and index.
                MarketProduct marketProduct = shop.getGoods_detail().get(index);
                BaseSegueParams segueParams = new BaseSegueParams();
                segueParams.setPid(marketProduct.getActivityId());
                // A real shop_id sends the shop id and the raw product id. A preview shop sends
                // aid and a composite id of aid, "_" and the product id, so aid "12" with product
                // "34" gives "12_34".
                if (!Util.isEmpty(shop.getShop_id()) && !shop.getShop_id().equals("0")) {//压暗账号为vid, 新账号为shop_id
                    segueParams.setShop_id(shop.getShop_id());//店铺id
                    segueParams.setGoods(new GoodsDetail(marketProduct.getSellTypeInt(), marketProduct.getId(), null, marketProduct.getGoodsType(), marketProduct.getTopic()));//商品id
                } else {//预览中的店铺
                    segueParams.setAid(shop.getAid());//店铺aid
                    segueParams.setGoods(new GoodsDetail(marketProduct.getSellTypeInt(), null, segueParams.getAid() + "_" + marketProduct.getId(), marketProduct.getGoodsType(), marketProduct.getTopic()));//商品id
                }

                BaseActivity.startActivity(context, GoodsDetailActivity.class, segueParams);
            }
        });

        // The overseas label appears only when both its name and its flag URL are non-empty;
        // otherwise its container is hidden.
        if (Util.isEmpty(marketProduct.getOverseasTagName()) || Util.isEmpty(marketProduct.getOverseasTagUrl())) {
            holder.layout_label[index].setVisibility(View.GONE);
        } else {
            holder.layout_label[index].setVisibility(View.VISIBLE);
            holder.tv_label_country[index].setText(marketProduct.getOverseasTagName());
            setPicture(holder.iv_country[index], marketProduct.getOverseasTagUrl());
        }
    }

    /**
     * Each array has three slots, one per product thumbnail position, and is indexed by the same
     * index used in the tag encoding.
     */
    public class ViewHolder {
        public LinearLayout layout_shop = null;
        public CircleImageView item_icon = null;
        public TextView item_name = null;
        public ShopLevelView view_shop_level = null;
        public ShopWithLabelView shopWithLabelView = null;
        public TextView item_shop_score = null;
        public TextView tv_none_pic = null;
        public LinearLayout layout_goods = null;
        public ImageView[] iv_good = new ImageView[3];
        public RelativeLayout[] layout_label = new RelativeLayout[3];
        public TextView[] tv_label_country = new TextView[3];
        public ImageView[] iv_country = new ImageView[3];
    }
}
