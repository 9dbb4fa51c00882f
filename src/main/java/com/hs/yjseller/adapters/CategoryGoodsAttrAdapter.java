/*
 * A list adapter that lets the user toggle products in or out of one special category, recommended
 * or pinned, while tracking what changed. Three maps keyed by wk_itemid share the state:
 * selectedMap holds the current selection, oldSelectedMap the selection loaded by setSelectedMap,
 * and delSelectedMap the originally selected products the user has since unchecked. A row tap
 * toggles selectedMap, updates delSelectedMap, and redraws that row's icon and labels in place
 * through addCategoryView. setSelectedMap needs to run before rows are shown for the first render
 * to match, and callers read getSelectedMap and getDelSelectedMap to find the result.
 */
package com.hs.yjseller.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.CustomBaseAdapter;
import com.hs.yjseller.entities.Category;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.utils.DensityUtil;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.utils.ViewUtils;
import com.hs.yjseller.view.AutoWrapView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 分类商品列表展示
 */
public class CategoryGoodsAttrAdapter extends CustomBaseAdapter<MarketProduct> {

    /**
     * Both drawables are loaded once and shared by every row's check icon.
     */
    private Drawable checkedDrawable;
    private Drawable noCheckedDrawable;
    private ArrayMap<String, MarketProduct> selectedMap = new ArrayMap<String, MarketProduct>();
    /**
     * A snapshot filled only by setSelectedMap. Clicks never change it, so it can tell a newly
     * added selection from an original one.
     */
    private ArrayMap<String, MarketProduct> oldSelectedMap = new ArrayMap<String, MarketProduct>();
    /**
     * Holds items from oldSelectedMap that are currently unchecked.
     */
    private ArrayMap<String, MarketProduct> delSelectedMap = new ArrayMap<String, MarketProduct>();
    private Category editCategory;
    private int autoViewWidth;
    private float categoryLabelTxtSize;

    public CategoryGoodsAttrAdapter(Activity context, Category editCategory) {
        super(context);
        this.editCategory = editCategory;
        checkedDrawable = context.getResources().getDrawable(R.drawable.xx_icon_2);
        noCheckedDrawable = context.getResources().getDrawable(R.drawable.xx_icon_3);
        categoryLabelTxtSize = DensityUtil.px2sp(context, DensityUtil.dp2px(context, 12f));
    }

    /**
     * Adds products already flagged for the edited category. Under the name "店长推荐" it uses
     * isRecommend, and under "置顶商品" it uses isTop. Any other name adds nothing. The maps are not
     * cleared first, so repeated calls accumulate, and a duplicate id overwrites the earlier
     * entry.
     */
    public void setSelectedMap(List<MarketProduct> list) {
        Iterator<MarketProduct> iterator = list.iterator();
        MarketProduct obj = null;
        while (iterator.hasNext()) {
            obj = iterator.next();
            if ("店长推荐".equals(editCategory.getName()) && obj.isRecommend()) {
                selectedMap.put(obj.getWk_itemid(), obj);
                oldSelectedMap.put(obj.getWk_itemid(), obj);
            } else {
                if ("置顶商品".equals(editCategory.getName()) && obj.isTop()) {
                    selectedMap.put(obj.getWk_itemid(), obj);
                    oldSelectedMap.put(obj.getWk_itemid(), obj);
                }
            }
        }
    }

    /**
     * Returns the adapter's own map rather than a copy, so changes the caller makes affect how
     * rows are drawn.
     */
    public ArrayMap<String, MarketProduct> getSelectedMap() {
        return selectedMap;
    }

    public ArrayMap<String, MarketProduct> getDelSelectedMap() {
        return delSelectedMap;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        SelectedClick selectedClick = null;
        if (convertView == null) {
            selectedClick = new SelectedClick();
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_category_goods_item, null);
            viewHolder.nameTxtView = (TextView) convertView.findViewById(R.id.nameTxtView);
            viewHolder.goodsTypeLabelTxtView = (TextView) convertView.findViewById(R.id.goodsTypeLabelTxtView);
            viewHolder.productImgView = (ImageView) convertView.findViewById(R.id.productImgView);
            viewHolder.checkImgView = (ImageView) convertView.findViewById(R.id.checkImgView);
            viewHolder.autoWrapView = (AutoWrapView) convertView.findViewById(R.id.autoWrapView);
            viewHolder.contentLinLay = convertView.findViewById(R.id.contentLinLay);
            convertView.setTag(viewHolder);

            // Here the whole row is the click target, not just the check icon. The listener is
            // still stored under the check icon's id.
            convertView.setOnClickListener(selectedClick);
            convertView.setTag(viewHolder.checkImgView.getId(), selectedClick);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            selectedClick = (SelectedClick) convertView.getTag(viewHolder.checkImgView.getId());
        }
        // Rebinds the listener to this row's current views and position on every bind, so a click
        // updates the views now showing the product.
        selectedClick.setCheckImgViewPosition(viewHolder.autoWrapView, viewHolder.checkImgView, position);
        MarketProduct marketProduct = dataList.get(position);
        viewHolder.nameTxtView.setText(marketProduct.getTitle());
        if (marketProduct.isSelfGoods()) {
            viewHolder.goodsTypeLabelTxtView.setText("自营商品");
        } else {
            viewHolder.goodsTypeLabelTxtView.setText("代销商品");
        }
        ImageLoaderUtil.displayImage(context, marketProduct.getIndex_image(), viewHolder.productImgView, getDisplayImageOptions());
        // Same one-time width calculation as in CategoryGoodsAdapter: parent width minus the
        // content margin, the row paddings, the check icon and the image.
        if (autoViewWidth == 0) {
            if (viewHolder.checkImgView.getMeasuredWidth() == 0) {
                ViewUtils.measureView(convertView);
            }
            int contentMarginLeft = ((RelativeLayout.LayoutParams) viewHolder.contentLinLay.getLayoutParams()).leftMargin;
            autoViewWidth = parent.getMeasuredWidth() - contentMarginLeft
                    - convertView.getPaddingLeft()
                    - convertView.getPaddingRight()
                    - viewHolder.checkImgView.getMeasuredWidth()
                    - viewHolder.productImgView.getMeasuredWidth();
        }
        addCategoryView(viewHolder.autoWrapView, viewHolder.checkImgView, marketProduct);
        return convertView;
    }

    /**
     * Called from getView and again from onClick, so the labels and icon match selectedMap right
     * after a toggle without a full list refresh.
     */
    private void addCategoryView(AutoWrapView autoWrapView, ImageView checkImgView, MarketProduct marketProduct) {
        autoWrapView.removeAllViews();
        if (marketProduct.getCategory_list() != null && marketProduct.getCategory_list().size() != 0) {
            for (Category category : marketProduct.getCategory_list()) {
                TextView textView = new TextView(context);
                textView.setSingleLine(true);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setBackgroundResource(R.drawable.bg_round_grey);
                textView.setTextColor(Color.BLACK);
                textView.setTextSize(categoryLabelTxtSize);
                textView.setGravity(Gravity.CENTER);
                textView.setText(category.getName());
                float txtWidth = textView.getPaint().measureText(Util.isEmpty(category.getName()) ? "" : category.getName());
                if (txtWidth >= autoViewWidth) {
                    int txtViewWidth = autoViewWidth - textView.getPaddingLeft() - textView.getPaddingRight();
                    textView.setLayoutParams(new LinearLayout.LayoutParams(txtViewWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                autoWrapView.addView(textView);
            }
        }

        // A selected product gets an extra label with the edited category's name. The label
        // appears or disappears as the row is toggled.
        if (selectedMap.get(marketProduct.getWk_itemid()) != null) {
            TextView textView = new TextView(context);
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setBackgroundResource(R.drawable.bg_round_grey);
            textView.setTextColor(Color.BLACK);
            textView.setTextSize(categoryLabelTxtSize);
            textView.setGravity(Gravity.CENTER);
            textView.setText(editCategory.getName());
            float txtWidth = textView.getPaint().measureText(Util.isEmpty(editCategory.getName()) ? "" : editCategory.getName());
            if (txtWidth >= autoViewWidth) {
                int txtViewWidth = autoViewWidth - textView.getPaddingLeft() - textView.getPaddingRight();
                textView.setLayoutParams(new LinearLayout.LayoutParams(txtViewWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            autoWrapView.addView(textView);
        }
        checkImgView.setImageDrawable(selectedMap.get(marketProduct.getWk_itemid()) != null ? checkedDrawable : noCheckedDrawable);
    }

    class SelectedClick implements View.OnClickListener {
        private int position;
        private AutoWrapView autoWrapView;
        private ImageView checkImgView;

        public void setCheckImgViewPosition(AutoWrapView autoWrapView, ImageView checkImgView, int position) {
            this.autoWrapView = autoWrapView;
            this.checkImgView = checkImgView;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            MarketProduct marketProduct = getItem(position);
            if (marketProduct != null) {
                String wkItemId = marketProduct.getWk_itemid();
                List<Category> categories = marketProduct.getCategory_list();
                // A null category list is replaced with an empty list stored on the product
                // itself.
                if (categories == null) {
                    categories = new ArrayList<Category>();
                    marketProduct.setCategory_list(categories);
                }
                // Toggles membership: present is removed, absent is added.
                if (selectedMap.containsKey(wkItemId)) {
                    selectedMap.remove(wkItemId);
                } else {
                    selectedMap.put(wkItemId, marketProduct);
                }
                boolean isChecked = (selectedMap.get(wkItemId) != null) ? true : false;
                checkImgView.setImageDrawable(isChecked ? checkedDrawable : noCheckedDrawable);
                // Example: product A starts selected (it is in oldSelectedMap). Unchecking it adds
                // A to delSelectedMap, and checking it again removes A. For a product B not in
                // oldSelectedMap, toggling only changes selectedMap and never touches
                // delSelectedMap.
                if (isChecked) {
                    if (oldSelectedMap.containsKey(wkItemId)) {
                        delSelectedMap.remove(wkItemId);
                    }
                } else {
                    if (oldSelectedMap.containsKey(wkItemId) && !delSelectedMap.containsKey(wkItemId)) {
                        delSelectedMap.put(wkItemId, marketProduct);
                    }
                }
                // Redraws only this row's labels and icon instead of calling notifyDataSetChanged.
                addCategoryView(autoWrapView, checkImgView, marketProduct);
            }

        }
    }

    /**
     * Cached as the row view's default tag. The same layout is used as in CategoryGoodsAdapter.
     */
    class ViewHolder {
        ImageView productImgView;
        /**
         * 商品名称
         */
        TextView nameTxtView;
        /**
         * 商品类型
         */
        TextView goodsTypeLabelTxtView;
        /**
         * 选中状态
         */
        ImageView checkImgView;
        /**
         * 自动换行容器
         */
        AutoWrapView autoWrapView;

        View contentLinLay;
    }


}
