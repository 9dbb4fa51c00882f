/*
 * Lists categories by name and goods count, and in manager mode shows delete and up/down controls
 * for reordering. getView creates three click listeners per inflated row view and keeps them in
 * the view's keyed tags, so recycled rows reuse them with an updated position. The up and down
 * listeners move an item inside dataList in memory and refresh the list. The delete listener hands
 * the item to CategoriesActivity.delCategory when the context is that activity. After setting
 * visibilities, getView measures the row and caps the name's width so it fits beside the trailing
 * count or delete icon.
 */
package com.hs.yjseller.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.CustomBaseAdapter;
import com.hs.yjseller.entities.Category;
import com.hs.yjseller.market.CategoriesActivity;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.utils.ViewUtils;

public class GoodsCategoryAdapter extends CustomBaseAdapter<Category> {

    public GoodsCategoryAdapter(Activity context) {
        super(context);
    }

    /**
     * Read only in getView, so a change shows on the next bind of each row.
     */
    private boolean isManagerModen = false;

    public boolean isManagerModen() {
        return isManagerModen;
    }

    public void setManagerModen(boolean isManagerModen) {
        this.isManagerModen = isManagerModen;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // The listeners are stored under each ImageView's resource id with setTag(int, Object),
        // which requires a resource id as the key. This lets a recycled row find its own listener
        // instances.
        DelClick delClick = null;
        DownSortClick downSortClick = null;
        UpSortClick upSortClick = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            delClick = new DelClick();
            downSortClick = new DownSortClick();
            upSortClick = new UpSortClick();
            convertView = inflater.inflate(R.layout.adapter_goods_category_item,
                    null);
            viewHolder.categroyNameTxtView = (TextView) convertView
                    .findViewById(R.id.categroyNameTxtView);
            viewHolder.goodsCountTxtView = (TextView) convertView
                    .findViewById(R.id.goodsCountTxtView);
            viewHolder.delImgView = (ImageView) convertView.findViewById(R.id.delImgView);
            viewHolder.downArrowImgView = (ImageView) convertView.findViewById(R.id.downArrowImgView);
            viewHolder.upArrowImgView = (ImageView) convertView.findViewById(R.id.upArrowImgView);
            viewHolder.arrowImgView = (ImageView) convertView.findViewById(R.id.arrowImgView);
            viewHolder.sortLinLay = convertView.findViewById(R.id.sortLinLay);
            viewHolder.categoryLinLay = convertView.findViewById(R.id.categoryLinLay);
            viewHolder.delImgView.setOnClickListener(delClick);
            viewHolder.downArrowImgView.setOnClickListener(downSortClick);
            viewHolder.upArrowImgView.setOnClickListener(upSortClick);
            convertView.setTag(viewHolder);
            convertView.setTag(viewHolder.delImgView.getId(), delClick);
            convertView.setTag(viewHolder.downArrowImgView.getId(), downSortClick);
            convertView.setTag(viewHolder.upArrowImgView.getId(), upSortClick);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            delClick = (DelClick) convertView.getTag(viewHolder.delImgView.getId());
            downSortClick = (DownSortClick) convertView.getTag(viewHolder.downArrowImgView.getId());
            upSortClick = (UpSortClick) convertView.getTag(viewHolder.upArrowImgView.getId());
        }
        // A recycled view may have shown another row, so every listener gets the current position
        // on each bind.
        delClick.setPosition(position);
        downSortClick.setPosition(position);
        upSortClick.setPosition(position);

        Category category = dataList.get(position);
        viewHolder.categroyNameTxtView.setText(category.getName());
        // An empty count is shown as "0"; for example, a count of 5 gives "(5件商品)".
        viewHolder.goodsCountTxtView.setText("(" + (Util.isEmpty(category.getCount()) ? "0" : category.getCount()) + "件商品)");
        if (getCount() == 1) {//一条数据不显示上移下移
            viewHolder.downArrowImgView.setVisibility(View.GONE);
            viewHolder.upArrowImgView.setVisibility(View.GONE);
        } else {
            if (position == 0) {//第一条不显示上移
                viewHolder.downArrowImgView.setVisibility(View.VISIBLE);
                viewHolder.upArrowImgView.setVisibility(View.GONE);
            } else if (position == getCount() - 1) {//最后一条不显示下移
                viewHolder.downArrowImgView.setVisibility(View.GONE);
                viewHolder.upArrowImgView.setVisibility(View.VISIBLE);
            } else {//默认都显示
                viewHolder.downArrowImgView.setVisibility(View.VISIBLE);
                viewHolder.upArrowImgView.setVisibility(View.VISIBLE);
            }
        }
        int width = 0;
        // In manager mode the trailing width is the delete icon plus its left margin. Otherwise it
        // is the rendered count text plus its margin. The sort block is INVISIBLE rather than GONE
        // in normal mode, so its width is still subtracted below.
        if (isManagerModen) {
            viewHolder.goodsCountTxtView.setVisibility(View.GONE);
            viewHolder.delImgView.setVisibility(View.VISIBLE);
            viewHolder.arrowImgView.setVisibility(View.GONE);
            viewHolder.sortLinLay.setVisibility(View.VISIBLE);
            // Measures the row only when the sort block has no measured width yet, as on a fresh
            // inflate, so the measured widths read below are set.
            if (viewHolder.sortLinLay.getMeasuredWidth() <= 0) {
                ViewUtils.measureView(convertView);
            }
            int marginLeft = ((LinearLayout.LayoutParams) viewHolder.delImgView
                    .getLayoutParams()).leftMargin;
            width = viewHolder.delImgView.getMeasuredWidth() + marginLeft;
        } else {
            viewHolder.goodsCountTxtView.setVisibility(View.VISIBLE);
            viewHolder.delImgView.setVisibility(View.GONE);
            viewHolder.arrowImgView.setVisibility(View.VISIBLE);
            viewHolder.sortLinLay.setVisibility(View.INVISIBLE);
            if (viewHolder.sortLinLay.getMeasuredWidth() <= 0) {
                ViewUtils.measureView(convertView);
            }
            int marginLeft = ((LinearLayout.LayoutParams) viewHolder.goodsCountTxtView
                    .getLayoutParams()).leftMargin;
            width = (int) viewHolder.goodsCountTxtView.getPaint().measureText(
                    viewHolder.goodsCountTxtView.getText().toString())
                    + marginLeft;
        }
        int marginMarginLeft = ((RelativeLayout.LayoutParams) viewHolder.categoryLinLay
                .getLayoutParams()).leftMargin;
        // Example: parent 720, sort block 160 and margin 30 leave 530. Count text 90 plus margin
        // 10 leaves categoryWidth 430. A name measuring 500 is capped at 430, while a name of 200
        // keeps WRAP_CONTENT.
        int parentWidth = parent.getMeasuredWidth()
                - viewHolder.sortLinLay.getMeasuredWidth() - marginMarginLeft;
        int categoryWidth = parentWidth - width;
        float categoryTextWidth = viewHolder.categroyNameTxtView.getPaint()
                .measureText(viewHolder.categroyNameTxtView.getText().toString());
        if (categoryTextWidth >= categoryWidth) {
            viewHolder.categroyNameTxtView.getLayoutParams().width = categoryWidth;
        } else {
            viewHolder.categroyNameTxtView.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
        }
        return convertView;
    }

    /**
     * Looks up the item through getItem at the stored position. Deletion and any refresh are left
     * to CategoriesActivity, and no action is taken for other contexts.
     */
    class DelClick implements View.OnClickListener {

        private int position;

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (context instanceof CategoriesActivity) {
                Category category = getItem(position);
                if (category != null) {
                    ((CategoriesActivity) context).delCategory(category);
                }

            }
        }

    }

    /**
     * Moves the item one place down by removing it and reinserting it at position + 1. For
     * example, index 2 of 5 ends at index 3. On the last row the guard makes this a no-op.
     */
    class DownSortClick implements View.OnClickListener {

        private int position;

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (position + 1 < getCount()) {
                Category category = dataList.remove(position);
                dataList.add(position + 1, category);
                notifyDataSetChanged();
            }
        }

    }

    /**
     * Mirror of DownSortClick that moves the item to position - 1, and is a no-op on row 0.
     */
    class UpSortClick implements View.OnClickListener {

        private int position;

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (position - 1 >= 0) {
                Category category = dataList.remove(position);
                dataList.add(position - 1, category);
                notifyDataSetChanged();
            }
        }

    }

    /**
     * getView casts the layout params of delImgView and goodsCountTxtView to
     * LinearLayout.LayoutParams and those of categoryLinLay to RelativeLayout.LayoutParams. The
     * layout's parent containers must match those types.
     */
    class ViewHolder {
        TextView categroyNameTxtView;
        TextView goodsCountTxtView;
        ImageView delImgView;
        ImageView downArrowImgView;
        ImageView upArrowImgView;
        ImageView arrowImgView;
        View sortLinLay;
        View categoryLinLay;
    }

}
