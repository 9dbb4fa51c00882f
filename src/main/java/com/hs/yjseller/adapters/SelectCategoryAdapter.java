/*
 * Lists categories as rows with a check icon and keeps a map of the selected categories keyed by
 * id, which callers read through getSelectedCategoryMap. Construction seeds the map from a given
 * list, or with the dialog's UN_CLASS_CATEGORY when that list is null or empty, and loads both
 * icons. getView binds each recycled row and re-points that row's single SelectedClick at the
 * current position. A click toggles the category through addSelectCategoryAndSwitchView, which
 * keeps a "NOT_CLASS_APP_ID" entry apart from all other entries and puts UN_CLASS_CATEGORY back
 * when the map would otherwise be empty.
 */
package com.hs.yjseller.adapters;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.CustomBaseAdapter;
import com.hs.yjseller.entities.Category;
import com.hs.yjseller.market.SelectCategoryDialog;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.utils.ViewUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectCategoryAdapter extends CustomBaseAdapter<Category> {
    // 初始化一个选中或没选中的图片
    private Drawable checkedDrawable;
    private Drawable noCheckedDrawable;
    /**
     * 选中的分类
     */
    private Map<String, Category> selectedCategoryMap = new HashMap<String, Category>();

    /**
     * init runs after super because it reads the context field to load the drawables.
     */
    public SelectCategoryAdapter(Activity context, List<Category> selectedCategoryList) {
        super(context);
        init(selectedCategoryList);
    }

    /**
     * 初始化
     */
    private void init(List<Category> selectedCategoryList) {
        selectedCategoryMap.clear();
        if (selectedCategoryList == null || selectedCategoryList.size() == 0) {
            selectedCategoryMap.put(SelectCategoryDialog.UN_CLASS_CATEGORY.getId(), SelectCategoryDialog.UN_CLASS_CATEGORY);
        } else {
            for (Category category : selectedCategoryList) {
                // An item with an empty id takes its category_id as id, so the map key matches the
                // id that switchCheckImgState looks up later; this changes the caller's Category
                // objects in place.
                if (Util.isEmpty(category.getId())) {
                    category.setId(category.getCategory_id());
                }
                selectedCategoryMap.put(category.getId(), category);
            }
        }
        // 初始化一个选中或没选中的图片
        this.checkedDrawable = context.getResources().getDrawable(R.drawable.xx_icon_2);
        noCheckedDrawable = context.getResources().getDrawable(R.drawable.xx_icon_3);

    }

    /**
     * 获取选中的分类map
     */
    public Map<String, Category> getSelectedCategoryMap() {
        return selectedCategoryMap;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        SelectedClick selectedClick = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            selectedClick = new SelectedClick();
            convertView = inflater.inflate(R.layout.adapter_select_category_item, null);
            viewHolder.categroyNameTxtView = (TextView) convertView.findViewById(R.id.categroyNameTxtView);
            viewHolder.goodsCountTxtView = (TextView) convertView.findViewById(R.id.goodsCountTxtView);
            viewHolder.checkImgView = (ImageView) convertView.findViewById(R.id.checkImgView);
            viewHolder.categoryLinLay = convertView.findViewById(R.id.categoryLinLay);
            convertView.setOnClickListener(selectedClick);
            convertView.setTag(viewHolder);
            // The listener is also kept as a tag keyed by the check image's id, so a recycled row
            // gets its own SelectedClick back instead of allocating a new one.
            convertView.setTag(viewHolder.checkImgView.getId(), selectedClick);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            selectedClick = (SelectedClick) convertView.getTag(viewHolder.checkImgView.getId());
        }
        // Because the row's listener is reused, its position and image view are replaced on every
        // bind; otherwise a click would act on the item the row showed before.
        selectedClick.setPositionCheckImgView(position, viewHolder.checkImgView);
        final Category category = dataList.get(position);
        viewHolder.categroyNameTxtView.setText(category.getName());
        // An empty count is shown as zero, giving for example "(0件商品)".
        viewHolder.goodsCountTxtView.setText("(" + (Util.isEmpty(category.getCount()) ? "0" : category.getCount()) + "件商品)");
        switchCheckImgState(category, viewHolder.checkImgView);

        // The row is measured only while the check image has no measured width yet, so the width
        // arithmetic below works with real sizes.
        if (viewHolder.checkImgView.getMeasuredWidth() <= 0) {
            ViewUtils.measureView(convertView);
        }
        // 设置名字的最大长度
        int categoryLinLayMarginLeft = ((RelativeLayout.LayoutParams) viewHolder.categoryLinLay.getLayoutParams()).leftMargin;
        int checkImgViewMarginRight = ((RelativeLayout.LayoutParams) viewHolder.checkImgView.getLayoutParams()).rightMargin;
        int checkImgViewMarginLeft = ((RelativeLayout.LayoutParams) viewHolder.checkImgView.getLayoutParams()).leftMargin;
        int goodsCountMarginLeft = ((LinearLayout.LayoutParams) viewHolder.goodsCountTxtView.getLayoutParams()).leftMargin;
        // Worked example: parent 720, check image 48, margins 20, 20 and 10 give sumWidth1 = 622.
        // Count text 120 plus margin 8 gives sumWidth2 = 128, so maxWidth = 494. A name measuring
        // 500 is clamped to 494, and a name measuring 300 wraps its content.
        int sumWidth1 = parent.getMeasuredWidth() - viewHolder.checkImgView.getMeasuredWidth() - categoryLinLayMarginLeft - checkImgViewMarginRight
                - checkImgViewMarginLeft;
        int sumWidth2 = (int) viewHolder.goodsCountTxtView.getPaint().measureText(viewHolder.goodsCountTxtView.getText().toString()) + goodsCountMarginLeft;
        int maxWidth = sumWidth1 - sumWidth2;
        float categroyNameTxtWidth = viewHolder.categroyNameTxtView.getPaint().measureText(viewHolder.categroyNameTxtView.getText().toString());
        if (categroyNameTxtWidth >= maxWidth) {
            viewHolder.categroyNameTxtView.getLayoutParams().width = maxWidth;
        } else {
            // The width is reset here because a recycled row may still carry the clamped width it
            // got for a longer name.
            viewHolder.categroyNameTxtView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        return convertView;
    }

    /**
     * 切换当选中时的视图与没选中的视图
     */
    private void switchCheckImgState(Category category, ImageView checkImgView) {
        // A category counts as checked only when its id is a key in the map.
        boolean isChecked = selectedCategoryMap.get(category.getId()) != null;
        checkImgView.setImageDrawable(isChecked ? checkedDrawable : noCheckedDrawable);
    }

    /**
     * 
     * @param category
     *            添加一个选中的分类
     */
    public void addSelectCategory(Category category) {
        addSelectCategoryAndSwitchView(category, null);
    }

    /**
     * 添加一个选中的分类与切换视图
     */
    private void addSelectCategoryAndSwitchView(Category category, ImageView checkImgView) {
        // Choosing the "NOT_CLASS_APP_ID" category drops every other selection, so the whole list
        // is refreshed to update all icons.
        if ("NOT_CLASS_APP_ID".equals(category.getId())) {
            selectedCategoryMap.clear();
            selectedCategoryMap.put(category.getId(), category);
            notifyDataSetChanged();
        } else {
            // Choosing any other category first clears the map if the "NOT_CLASS_APP_ID" entry is
            // present, so the two kinds never stay selected together.
            if (selectedCategoryMap.containsKey("NOT_CLASS_APP_ID")) {
                selectedCategoryMap.clear();
                notifyDataSetChanged();
            }
            // 选中或点，则移除选中的map
            if (selectedCategoryMap.containsKey(category.getId())) {
                selectedCategoryMap.remove(category.getId());
            }
            // 没选中，则添加到选中的map
            else {
                selectedCategoryMap.put(category.getId(), category);
            }
            // The click path passes the row's image view so only that icon is redrawn;
            // addSelectCategory passes null and refreshes the whole list instead.
            if (checkImgView != null) {
                switchCheckImgState(category, checkImgView);
            } else {
                notifyDataSetChanged();
            }

            // Deselecting the last category puts UN_CLASS_CATEGORY back, so this method never
            // leaves the map empty.
            if (selectedCategoryMap.size() == 0) {
                selectedCategoryMap.put(SelectCategoryDialog.UN_CLASS_CATEGORY.getId(), SelectCategoryDialog.UN_CLASS_CATEGORY);
                notifyDataSetChanged();
            }
        }

    }

    /**
     * 点击选中
     * 
     */
    class SelectedClick implements View.OnClickListener {
        /**
         * Set through setPositionCheckImgView on each bind of the row that owns this listener.
         */
        private int position;
        private ImageView checkImgView;

        public void setPositionCheckImgView(int position, ImageView checkImgView) {
            this.position = position;
            this.checkImgView = checkImgView;
        }

        @Override
        public void onClick(View v) {
            // The item is read from dataList when the click happens, so it is whatever item sits
            // at the stored position at that moment.
            Category category = dataList.get(position);
            addSelectCategoryAndSwitchView(category, checkImgView);
        }

    }

    class ViewHolder {
        TextView categroyNameTxtView;
        TextView goodsCountTxtView;
        View categoryLinLay;
        ImageView checkImgView;
    }

}
