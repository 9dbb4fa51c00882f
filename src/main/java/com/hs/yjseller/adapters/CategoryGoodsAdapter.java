/*
 * A list adapter that shows market products for a category-editing screen in one of two modes, DEL
 * or ADD, chosen by currentAction. getView inflates or recycles a row, binds the title, the
 * goods-type label and the image, then calls addCategoryView to fill an AutoWrapView with one
 * label per category. The width of the label area is measured from the first bound row and cached
 * in autoViewWidth, and every later row reuses it. Tapping a row's check icon removes that product
 * from the list, refreshes it, and then reports the action and product to the hosting Activity if
 * it implements OnButtonClick.
 */
package com.hs.yjseller.adapters;

import android.app.Activity;
import android.graphics.Color;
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

/**
 * 分类商品列表展示
 */
public class CategoryGoodsAdapter extends CustomBaseAdapter<MarketProduct> {

    public static final int DEL = 1;//删除
    public static final int ADD = 2;//添加
    /**
     * Read on every bind and every click, so a new value shows up in the icon and labels on the
     * next redraw.
     */
    public int currentAction;
    private Category editCategory;
    /**
     * Zero means not yet measured. getView computes it once, and labels whose text is at least
     * this wide get a fixed width.
     */
    private int autoViewWidth;
    /**
     * Label text size, worked out once from 12dp through DensityUtil and passed to each label's
     * setTextSize.
     */
    private float categoryLabelTxtSize;

    /**
     * The hosting Activity may implement this. It is called after the product has already been
     * removed from the adapter's list.
     */
    public interface OnButtonClick {
        public void onBtnClicked(int action, MarketProduct marketProduct);
    }


    /**
     * editCategory must not be null, because addCategoryView reads its id and name without a
     * check.
     */
    public CategoryGoodsAdapter(Activity context, Category editCategory, int currentAction) {
        super(context);
        this.currentAction = currentAction;
        this.editCategory = editCategory;
        categoryLabelTxtSize = DensityUtil.px2sp(context, DensityUtil.dp2px(context, 12f));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        SelectedClick selectedClick = null;
        // Each new row view gets its own SelectedClick, stored as a keyed tag under the check
        // icon's id. A recycled row therefore gets back the same listener and only needs its
        // position updated.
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

            viewHolder.checkImgView.setOnClickListener(selectedClick);
            convertView.setTag(viewHolder.checkImgView.getId(), selectedClick);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            selectedClick = (SelectedClick) convertView.getTag(viewHolder.checkImgView.getId());
        }
        // Must run on every bind because row views are recycled. Without it a click would act on
        // the product the view showed before.
        selectedClick.setPosition(position);
        MarketProduct marketProduct = dataList.get(position);
        viewHolder.nameTxtView.setText(marketProduct.getTitle());
        ImageLoaderUtil.displayGoodsTagImage(context, viewHolder.nameTxtView, marketProduct.getTitle(), marketProduct.getTagImgUrlList());
        if (marketProduct.isSelfGoods()) {
            viewHolder.goodsTypeLabelTxtView.setText("自营商品");
        } else {
            viewHolder.goodsTypeLabelTxtView.setText("代销商品");
        }
        ImageLoaderUtil.displayImage(context, marketProduct.getIndex_image(), viewHolder.productImgView, getDisplayImageOptions());
        // Runs for the first bound row only. If that row has not been laid out yet, it is measured
        // by force. The result is the parent width minus the content's left margin, the row
        // paddings, the check icon and the product image. For example, 720 − 20 − 10 − 10 − 60 −
        // 200 = 420.
        if (autoViewWidth == 0) {
            if (viewHolder.checkImgView.getMeasuredWidth() == 0) {
                ViewUtils.measureView(convertView);
            }
            // The cast assumes contentLinLay sits inside a RelativeLayout in
            // adapter_category_goods_item.
            int contentMarginLeft = ((RelativeLayout.LayoutParams) viewHolder.contentLinLay.getLayoutParams()).leftMargin;
            autoViewWidth = parent.getMeasuredWidth() - contentMarginLeft
                    - convertView.getPaddingLeft()
                    - convertView.getPaddingRight()
                    - viewHolder.checkImgView.getMeasuredWidth()
                    - viewHolder.productImgView.getMeasuredWidth();
        }
        viewHolder.checkImgView.setImageResource(currentAction == DEL ? R.drawable.btn_delete : R.drawable.pluse);
        addCategoryView(viewHolder.autoWrapView, marketProduct);
        return convertView;
    }

    /**
     * Clears the labels left over from a recycled row. It then adds one label per category, and in
     * DEL mode it may add pin and recommend labels.
     */
    private void addCategoryView(AutoWrapView autoWrapView, MarketProduct marketProduct) {
        autoWrapView.removeAllViews();
        if (marketProduct.getCategory_list() != null && marketProduct.getCategory_list().size() != 0) {
            for (Category category : marketProduct.getCategory_list()) {
                // In ADD mode, the label for the category being edited is skipped when
                // editCategory has a non-empty id equal to category_id. For example, when editing
                // id "5", a product in categories 3 and 5 shows only 3. In DEL mode every category
                // is shown.
                if (!(!Util.isEmpty(editCategory.getId()) && editCategory.getId().equals(category.getCategory_id()) && currentAction == ADD)) {
                    TextView textView = new TextView(context);
                    textView.setSingleLine(true);
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                    textView.setBackgroundResource(R.drawable.bg_round_grey);
                    textView.setTextColor(Color.BLACK);
                    textView.setTextSize(categoryLabelTxtSize);
                    textView.setGravity(Gravity.CENTER);
                    textView.setText(category.getName());
                    // A null or empty name is measured as "", so measureText never receives null.
                    float txtWidth = textView.getPaint().measureText(Util.isEmpty(category.getName()) ? "" : category.getName());
                    // A label at least as wide as the area gets a fixed width, autoViewWidth minus
                    // its own padding, so the END ellipsis truncates it. Narrower labels keep
                    // their default layout params.
                    if (txtWidth >= autoViewWidth) {
                        int txtViewWidth = autoViewWidth - textView.getPaddingLeft() - textView.getPaddingRight();
                        textView.setLayoutParams(new LinearLayout.LayoutParams(txtViewWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
                    }
                    autoWrapView.addView(textView);
                }
            }
        }
        // In DEL mode a pin label is added when the product is flagged top. It is also added when
        // the edited category's name is "置顶商品", so in that category every row shows it.
        if ((marketProduct.isTop() || "置顶商品".equals(editCategory.getName())) && currentAction == DEL) {
            TextView textView = new TextView(context);
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setBackgroundResource(R.drawable.bg_round_grey);
            textView.setTextColor(Color.BLACK);
            textView.setTextSize(categoryLabelTxtSize);
            textView.setGravity(Gravity.CENTER);
            textView.setText("置顶");
            float txtWidth = textView.getPaint().measureText("置顶");
            if (txtWidth >= autoViewWidth) {
                int txtViewWidth = autoViewWidth - textView.getPaddingLeft() - textView.getPaddingRight();
                textView.setLayoutParams(new LinearLayout.LayoutParams(txtViewWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            autoWrapView.addView(textView);
        }

        // Same rule as the pin label, applied to the recommend flag and the "店长推荐" category name.
        if ((marketProduct.isRecommend() || "店长推荐".equals(editCategory.getName())) && currentAction == DEL) {
            TextView textView = new TextView(context);
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setBackgroundResource(R.drawable.bg_round_grey);
            textView.setTextColor(Color.BLACK);
            textView.setTextSize(categoryLabelTxtSize);
            textView.setGravity(Gravity.CENTER);
            textView.setText("推荐");
            float txtWidth = textView.getPaint().measureText("推荐");
            if (txtWidth >= autoViewWidth) {
                int txtViewWidth = autoViewWidth - textView.getPaddingLeft() - textView.getPaddingRight();
                textView.setLayoutParams(new LinearLayout.LayoutParams(txtViewWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            autoWrapView.addView(textView);
        }
    }

    class SelectedClick implements View.OnClickListener {
        private int position;

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // A null item ends the click with no change.
            MarketProduct marketProduct = getItem(position);
            if (marketProduct != null) {
                // The product is removed and the list refreshed before the callback runs, so the
                // callback gets a product that is no longer in the list.
                getDataList().remove(marketProduct);
                notifyDataSetChanged();
                if (context instanceof OnButtonClick && context != null) {
                    ((OnButtonClick) context).onBtnClicked(currentAction, marketProduct);
                }
            }

        }
    }

    /**
     * Cached as the row view's default tag. The listener is stored under a separate keyed tag.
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

        /**
         * Used only for its left margin in the autoViewWidth calculation.
         */
        View contentLinLay;
    }


}
