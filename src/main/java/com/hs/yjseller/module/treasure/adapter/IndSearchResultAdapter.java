/*
 * A ListView-style adapter that shows a mixed search result list in which each entry's Java type
 * chooses its row. A PictureInfo is a treasure product row (type 0), a List of MarketProduct is a
 * two-up goods row (type 1), and a PictureInfo whose title equals HEADER_CODE is a tip header
 * (type 2). appendHeaderData keeps at most one such header and puts it at the front. getView
 * recycles rows through a TreasureProductHolder kept in the view's tag, and a type-0 row also
 * keeps its click handler under a second tag key. setKeyWord supplies the query that the "more"
 * link on the last goods row hands to global search.
 */
package com.hs.yjseller.module.treasure.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.goodstuff.GoodsDetailActivity;
import com.hs.yjseller.module.search.GlobalSearchResultActivity;
import com.hs.yjseller.module.search.adapter.SearchResultAdapter;
import com.hs.yjseller.utils.DensityUtil;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.NumberProgressBar;
import com.hs.yjseller.view.UIComponent.VerticalGoodsInfoView;
import com.hs.yjseller.webview.Controller.WebViewNativeMethodController;
import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;

import java.util.List;

public class IndSearchResultAdapter extends SearchResultAdapter<Object> {

    /**
     * Passed to GlobalSearchResultActivity when the "more" link is tapped; it stays null unless
     * setKeyWord was called.
     */
    private String keyWord;
    /**
     * Marker title: any PictureInfo whose title equals this string is treated as the header row,
     * not as a product.
     */
    private final String HEADER_CODE = "!@#$appSearchCode";


    public IndSearchResultAdapter(Activity context) {
        super(context);
    }

    public IndSearchResultAdapter(Fragment fragment) {
        super(fragment);
    }

    /**
     * Returns this so that the call can be chained after construction.
     */
    public IndSearchResultAdapter setKeyWord(String keyWord) {
        this.keyWord = keyWord;
        return this;
    }

    public void appendHeaderData(String desc) {

        // Removes the first existing header; the break straight after remove stops the for-each
        // loop before it would touch the changed list and throw ConcurrentModificationException.
        for (Object obj : dataList) {
            if (obj instanceof PictureInfo
                    && HEADER_CODE.equals(((PictureInfo) obj).getTitle())) {
                dataList.remove(obj);
                break;
            }
        }

        PictureInfo pictureInfo = new PictureInfo();
        pictureInfo.setTitle(HEADER_CODE);
        pictureInfo.setDescript(desc);

        // Index 0 keeps the header first, which is the position isHeaderByFirstData checks.
        dataList.add(0, pictureInfo);

        notifyDataSetChanged();
    }

    /**
     * True only when item 0 is a header marker; an empty list gives false.
     */
    public boolean isHeaderByFirstData() {
        boolean result = false;

        if(getCount() >= 1) {
            Object object = getItem(0);
            if(object != null && object instanceof PictureInfo) {
                result = HEADER_CODE.equals(((PictureInfo)object).getTitle());
            }
        }

        return result;
    }

    @Override
    public int getItemViewType(int position) {
        // Everything that is neither a List nor the header marker, that is a product PictureInfo,
        // is type 0.
        int type = 0;

        Object object = getItem(position);

        if(object != null && object instanceof List) {
            type = 1;
        } else if (object instanceof PictureInfo && HEADER_CODE.equals(((PictureInfo) object).getTitle())){//header
            type = 2;
        }

        return type;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover the types 0, 1 and 2 that getItemViewType returns, because ListView requires
        // each type to be below this count.
        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        TreasureProductHolder hold = null;
        IndGoodsDetailClick indGoodsDetailClick = null;

        // ListView only passes back a recycled view of the same type, so a new holder is built
        // only when there is no view to reuse.
        if (convertView == null) {
            hold = new TreasureProductHolder();

            switch (getItemViewType(position)) {
                case 0:
                    // One click handler per row view; it is reused with the view, and getView
                    // updates its position on every bind.
                    indGoodsDetailClick = new IndGoodsDetailClick();
                    convertView = inflater.inflate(R.layout.rob_trasure_left_home_layout, parent, false);
                    hold.iv_product_pic = (ImageView) convertView.findViewById(R.id.iv_product_pic);
                    hold.pro_text = (NumberProgressBar) convertView.findViewById(R.id.pro_text);
                    hold.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                    hold.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                    hold.tv_second = (TextView) convertView.findViewById(R.id.tv_second);
                    hold.tv_residue = (TextView) convertView.findViewById(R.id.tv_residue);
                    hold.tv_join = (TextView) convertView.findViewById(R.id.tv_join);

                    convertView.setTag(hold);

                    //ImageView 的点击事件,需要独立分割
                    convertView.setTag(hold.iv_product_pic.getId(), indGoodsDetailClick);
                    convertView.setOnClickListener(indGoodsDetailClick);

                    break;
                case 1:
                    convertView = inflater.inflate(R.layout.adapter_treasure_searchdetail_item, parent, false);
                    hold.likeLabelTxtView = (TextView) convertView.findViewById(R.id.likeLabelTxtView);
                    hold.goodsLinLay = (LinearLayout) convertView.findViewById(R.id.goodsLinLay);
                    hold.moreRootLinLay = (LinearLayout) convertView.findViewById(R.id.moreRootLinLay);

                    convertView.setTag(hold);

                    // The goods row itself takes no clicks; each goods view added in addGoodsInfo
                    // gets its own listener.
                    convertView.setOnClickListener(null);

                    break;
                case 2://提醒信息Header

                    convertView = inflater.inflate(R.layout.adapter_header_ind_search_no_data_item, parent, false);

                    hold.noDataTipTxtView = (TextView) convertView.findViewById(R.id.noDataTipTxtView);

                    convertView.setTag(hold);

                    break;
            }

        } else {
            // Only type-0 rows have iv_product_pic, so only they get their click handler back.
            // Header rows carry a holder without iv_product_pic, so they get no click handler.
            hold = (TreasureProductHolder) convertView.getTag();

            // Only type-0 holders have iv_product_pic, so only those rows get their click handler
            // back.
            if (hold != null && hold.iv_product_pic != null) {
                indGoodsDetailClick = (IndGoodsDetailClick) convertView.getTag(hold.iv_product_pic.getId());
            }
        }

        Object object = dataList.get(position);

        switch (getItemViewType(position)) {
            case 0:
                // Points the reused handler at the item now shown, so a tap opens this row and not
                // the one the view last held.
                indGoodsDetailClick.setPosition(position);

                PictureInfo pictureInfo = (PictureInfo) object;

                setPictureInfo(hold, pictureInfo);

                break;
            case 1:

                List<MarketProduct> marketProductList = (List<MarketProduct>) object;
                addGoodsInfo(hold, marketProductList, position);

                break;
            case 2:
                if(hold != null && hold.noDataTipTxtView != null) {
                    PictureInfo headerPictureInfo = (PictureInfo) object;
                    // The header description is rendered as HTML, and an empty description clears
                    // the text.
                    hold.noDataTipTxtView.setText(Util.isEmpty(headerPictureInfo.getDescript()) ? "" : Html.fromHtml(headerPictureInfo.getDescript()));
                }
                break;
        }

        return convertView;
    }

    /**
     * The extInfo strings are mapped by index: 0 to tv_second, 1 to tv_time, 2 to tv_residue, 3 to
     * tv_join and 4 to the progress bar, and later entries are ignored. For example, a list of
     * three entries sets the first three views and leaves tv_join and the progress bar as a
     * recycled view had them.
     */
    private void setPictureInfo(TreasureProductHolder hold, PictureInfo pictureInfo) {
        hold.tv_name.setText(pictureInfo.getTitle());

        ImageLoaderUtil.displayImage(context, pictureInfo.getTitleIconUrl(), hold.iv_product_pic);

        List<String> extInfoList = pictureInfo.getExtInfo();
        if (extInfoList != null) {
            for (int i = 0; i < extInfoList.size(); i++) {
                String res = extInfoList.get(i);
                // Null or empty entries become "" so that Html.fromHtml always receives a string.
                if (Util.isEmpty(res)) res = "";

                switch (i) {
                    case 0:
                        hold.tv_second.setText(Html.fromHtml(res));
                        break;
                    case 1:
                        hold.tv_time.setText(Html.fromHtml(res));
                        break;
                    case 2:
                        hold.tv_residue.setText(Html.fromHtml(res));
                        break;
                    case 3:
                        hold.tv_join.setText(Html.fromHtml(res));
                        break;
                    case 4:
                        // Any exception from setting the progress is printed, and the row keeps
                        // its earlier progress instead of failing the whole getView.
                        try {
                            hold.pro_text.setProgress(res);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        }

    }

    private void addGoodsInfo(TreasureProductHolder hold, List<MarketProduct> marketProductList, int position) {

        // A recycled row may still hold the goods views and "more" link of another position, so
        // both are reset before rebuilding.
        hold.goodsLinLay.removeAllViews();
        hold.moreRootLinLay.setVisibility(View.GONE);

        Object preObj = getItem(position - 1);

        // The label shows when the item before this one is any PictureInfo, either the header or a
        // product row, which marks where the goods section begins.
        if (preObj != null && preObj instanceof PictureInfo) {
            // header 模块:
            hold.likeLabelTxtView.setVisibility(View.VISIBLE);
        } else {
            hold.likeLabelTxtView.setVisibility(View.GONE);
        }


        if (marketProductList == null || marketProductList.size() == 0) {
            // ignore
        } else {

            // Each product view gets width 0 and weight 1, so the views split the row equally.
            // Even indexes get 2.5dp of right padding and odd indexes 2.5dp of left padding; with
            // two products each takes half the width and there is a 5dp gap between them.
            int count = marketProductList.size();
            for (int i = 0; i < count; i++) {
                MarketProduct marketProduct = marketProductList.get(i);

                VerticalGoodsInfoView verticalGoodsInfoView = new VerticalGoodsInfoView(context);
                // The image is sized for half the screen width with a 1:1 ratio, to match the
                // two-column layout.
                verticalGoodsInfoView.setGoodsImageRatioByWidth(Util.getScreenWidth(context) / 2, 1f);
                verticalGoodsInfoView.setGoodsNameMaxLines(2).setLayoutsLines(2).needShowCommissionLayout(true);
                verticalGoodsInfoView.setGoodsInfo(marketProduct);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                if (i % 2 == 0) {// left one
                    verticalGoodsInfoView.setPadding(0, 0, DensityUtil.dp2px(context, 2.5f), 0);
                } else {// right one
                    verticalGoodsInfoView.setPadding(DensityUtil.dp2px(context, 2.5f), 0, 0, 0);
                }

                hold.goodsLinLay.addView(verticalGoodsInfoView, layoutParams);
                // The product is kept in the view's tag, and the click listener reads it back from
                // the tapped view.
                verticalGoodsInfoView.setTag(marketProduct);
                verticalGoodsInfoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MarketProduct marketProduct = (MarketProduct) v.getTag();


                        GoodsDetailActivity.startActivityWpGoods(context, marketProduct.getAid(), marketProduct.getWp_goods_id(), marketProduct.getGoodsType(),
                                marketProduct.getSellTypeInt(), marketProduct.getTopic(), marketProduct.getActivityId());
                    }
                });
            }

            // 查看更多:
            if (position == getCount() - 1) {
                hold.moreRootLinLay.setVisibility(View.VISIBLE);
                hold.moreRootLinLay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        GlobalSearchResultActivity.startActivity(context, keyWord);
                    }
                });
            }
        }


    }


    /**
     * One holder class serves all three row types, and only the fields of the row's own type are
     * filled while the rest stay null; getView uses a null iv_product_pic to tell non-product rows
     * apart.
     */
    static class TreasureProductHolder {
        ImageView iv_product_pic;
        NumberProgressBar pro_text;//当前进度
        TextView tv_name;// 商品名称
        TextView tv_time;//超时时间
        TextView tv_second;//金额
        TextView tv_residue;//剩余次数
        TextView tv_join;//参与人数

        // 热卖数据信息:
        public TextView likeLabelTxtView;
        public LinearLayout goodsLinLay;
        public LinearLayout moreRootLinLay;
        // 无数据时header提示信息:
        public TextView noDataTipTxtView;

    }

    /**
     * An inner, non-static class, so that it can reach the adapter's getItem and context at click
     * time.
     */
    class IndGoodsDetailClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            // Reads the item at the position from the last bind, and navigates only when that item
            // carries a segue.
            PictureInfo pictureInfo = (PictureInfo) getItem(position);
            if (pictureInfo != null && pictureInfo.getSegue() != null) {
                WebViewNativeMethodController webViewNativeMethodController = new WebViewNativeMethodController(context, null);
                webViewNativeMethodController.segueAppSpecifiedPages(pictureInfo.getSegue());
            }

        }

        /**
         * Set by getView on every bind of the row that owns this handler.
         */
        private int position;

        public void setPosition(int position) {
            this.position = position;
        }
    }
}
