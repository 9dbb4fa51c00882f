/*
 * Renders groups of filter tags, each as a title, its tag views and a divider line, and in SKU
 * mode enables or disables tags by stock. addTags stores the group map, SKU list and mode,
 * collects the keys of in-stock SKUs, builds the views and runs the availability pass. A click
 * unchecks the other tags of the same group, so each group keeps at most one checked tag, then
 * reruns that pass and notifies the click listener. Each tag view carries its FilterTag as the
 * view tag, and tagViewList mirrors the tag views.
 */
package com.hs.yjseller.view.tagView;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.entities.FilterTag;
import com.hs.yjseller.entities.ProductSku;
import com.hs.yjseller.utils.L;
import com.hs.yjseller.utils.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TagListView extends FlowLayout implements View.OnClickListener {
    /**
     * Group name to its tags; these FilterTag objects are the ones attached to the views, so
     * checked flags change in place and getSelectedMap returns them.
     */
    private Map<String, List<FilterTag>> tagsMap;
    /**
     * Holds only tag views, not titles or dividers, in the order they were added; the click and
     * availability passes walk this list.
     */
    private List<TagView> tagViewList = new ArrayList<TagView>();
    private boolean mIsDeleteMode;

    private int mTagViewTextColorResId;
    private int mTagViewBackgroundResId;

    private OnTagCheckedChangedListener mOnTagCheckedChangedListener;

    public interface OnTagCheckedChangedListener {
        void onTagCheckedChanged(TagView buttonView);
    }

    public void setOnTagCheckedChangedListener(OnTagCheckedChangedListener onTagCheckedChangedListener) {
        mOnTagCheckedChangedListener = onTagCheckedChangedListener;
    }

    public interface OnTagClickListener{
        void onTagClick(TagView tagView,FilterTag tag);
    }
    private OnTagClickListener mOnTagClickListener;

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        mOnTagClickListener = onTagClickListener;
    }

    private Context context;

    public TagListView(Context context) {
        super(context);
        init(context);
    }

    public TagListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        this.setBackgroundColor(context.getResources().getColor(R.color.white));
    }

    private List<ProductSku> skuList = null;
    private boolean isDataFormSkuNameList = true;
    /**
     * Every key found in some SKU with stock above zero, possibly repeated; updateTagViews
     * disables any tag not in it.
     */
    private ArrayList<String> allHasStockKeyList = new ArrayList<>();

    @Override
    public void onClick(View view) {
        if (view instanceof TagView) {
            // The view's new checked state is copied into its FilterTag first, so the sibling loop
            // and the availability pass see it; siblings are matched by parent name and told apart
            // by id.
            FilterTag curTag = (FilterTag) view.getTag();
            curTag.setChecked(((TagView) view).isChecked());

            for (TagView tagView : tagViewList) {
                FilterTag tag = (FilterTag) tagView.getTag();
                if (curTag.getParentName().equals(tag.getParentName()) && !tag.getId().equals(curTag.getId())) {
                    tag.setChecked(false);
                    tagView.setChecked(false);
                }
            }
            // Availability is recomputed after siblings are cleared, and the listener runs last so
            // it sees the updated states.
            updateTagViews();
            if (mOnTagClickListener!= null) {
                mOnTagClickListener.onTagClick((TagView) view,(FilterTag)view.getTag());
            }
        }
    }

    private void updateTagViews() {
        // Skipped when there are no groups or tags do not come from SKU names; in SKU mode skuList
        // must be non-null.
        if (Util.isEmpty(tagsMap) || !isDataFormSkuNameList) return;
        // The key and parent-name lists are filled together, so index i in one matches index i in
        // the other; the per-group pass relies on this.
        ArrayList<String> checkedSkuKey = new ArrayList<>();
        ArrayList<String> checkedParentName = new ArrayList<>();
        for (TagView tagView : tagViewList) {
            FilterTag filterTag = (FilterTag) tagView.getTag();
            if (filterTag.isChecked()) {
                checkedParentName.add(filterTag.getParentName());
                checkedSkuKey.add(filterTag.getId());
            }
        }
        L.v("123", "allHasStockKeyList" + allHasStockKeyList.toString());
        L.v("123", "checkedSkuKey" + checkedSkuKey.toString());
        ArrayList<String> noStockkeyList = new ArrayList<>();
        ArrayList<String> hasStockkeyList = new ArrayList<>();
        boolean isContains = false;
        // First pass: for each SKU whose keys, split on ':', include every checked key, its keys
        // go to the no-stock list when its count is zero and to the in-stock list otherwise.
        for (ProductSku sku : skuList) {
            int skuNum = sku.getSku_numInt();
            String[] skuKey = sku.getSku_key_list().split(":");
            ArrayList<String> keys = new ArrayList<>(Arrays.asList(skuKey));
            if (checkedSkuKey.size() > 0 && keys.containsAll(checkedSkuKey)) {
                isContains = true;
                if (skuNum == 0) {
                    noStockkeyList.addAll(keys);
                } else {
                    hasStockkeyList.addAll(keys);
                }
            }
        }
        // If nothing is checked or no SKU holds the whole checked combination, the checked keys
        // themselves are marked unavailable.
        if (!isContains) {
            noStockkeyList.addAll(checkedSkuKey);
        }
        // Second pass: for each checked group, every tag of that group is tried in place of the
        // group's choice, keeping the other checked keys; a tag with no in-stock SKU containing
        // that combination is marked unavailable. The group's list must be an ArrayList for the
        // cast.
        for (int i = 0; i < checkedParentName.size(); i++) {

            String curParentName = checkedParentName.get(i);
            ArrayList<String> filterCheckedSkuKey = (ArrayList<String>) (checkedSkuKey).clone();
            ArrayList<FilterTag> tags = (ArrayList<FilterTag>) tagsMap.get(curParentName);
            for (FilterTag tag : tags) {
                // Slot i holds this group's checked key, so replacing it swaps only that group's
                // choice.
                filterCheckedSkuKey.remove(i);
                filterCheckedSkuKey.add(i, tag.getId());
                boolean isCheckable = false;
                for (ProductSku sku : skuList) {
                    int skuNum = sku.getSku_numInt();
                    String[] skuKey = sku.getSku_key_list().split(":");
                    ArrayList<String> keys = new ArrayList<>(Arrays.asList(skuKey));
                    if (keys.containsAll(filterCheckedSkuKey) && skuNum != 0) {
                        isCheckable = true;
                        break;
                    }
                }
                if (!isCheckable) {
                    noStockkeyList.add(tag.getId());
                }
            }
        }
        L.v("123", "noStockkeyList" + noStockkeyList.toString());
        L.v("123", "hasStockkeyList" + hasStockkeyList.toString());
        // Any key seen in an in-stock SKU during the first pass is struck from the no-stock list;
        // stepping j back after a removal re-checks the shifted slot so repeated entries all go.
        for (int i = 0; i < hasStockkeyList.size(); i++) {
            String key = hasStockkeyList.get(i);
            for (int j = 0; j < noStockkeyList.size(); j++) {
                if (key.equals(noStockkeyList.get(j))) {
                    noStockkeyList.remove(j);
                    j--;
                }
            }
        }
        L.v("123", "noStockkeyList" + noStockkeyList.toString());
        // Example: SKUs a:x with 0, a:y with 3 and b:x with 2, only a checked. The first pass
        // gives no-stock [a, x] and in-stock [a, y]; trying a and b in a's slot both find stock;
        // subtracting leaves [x], so x is disabled and a, y, b enabled.
        for (TagView t : tagViewList) {
            FilterTag tag = (FilterTag) t.getTag();
            if (noStockkeyList.contains(tag.getId())) {
                t.setCheckEnable(false);
            } else {
                if (allHasStockKeyList.contains(tag.getId())) {
                    t.setCheckEnable(true);
                } else {
                    t.setCheckEnable(false);
                }
            }
        }

    }

    public void addTags(Map<String, List<FilterTag>> tagsMap, List<ProductSku> skuList, boolean isDataFormSkuNameList) {
        // An empty map returns at once and leaves the current views and data untouched.
        if (Util.isEmpty(tagsMap)) {
            return;
        }
        removeAllViews();
        this.tagsMap = tagsMap;
        this.skuList = skuList;
        this.isDataFormSkuNameList = isDataFormSkuNameList;
        // The in-stock key list is rebuilt only in SKU mode; otherwise it keeps its previous
        // contents.
        if (isDataFormSkuNameList) {
            allHasStockKeyList.clear();
            for (ProductSku sku : skuList) {
                int skuNum = sku.getSku_numInt();
                if (skuNum > 0) {
                    String[] skuKey = sku.getSku_key_list().split(":");
                    ArrayList<String> keys = new ArrayList<>(Arrays.asList(skuKey));
                    allHasStockKeyList.addAll(keys);
                }
            }
        }
        if (tagsMap.size() > 0) {
            tagViewList.clear();
            for (String key : tagsMap.keySet()) {
                addTitleView(key);
                addTagView(tagsMap.get(key));
                addLineView(R.color.common_line_color);
            }
            updateTagViews();
        }
    }

    /**
     * Unlike the three-argument form this does not remove existing child views, leaves skuList and
     * the mode unchanged, and runs no availability pass; a null map does nothing.
     */
    public void addTags(Map<String, List<FilterTag>> mTagMap) {
        if (mTagMap != null) {
            this.tagsMap = mTagMap;
            tagViewList.clear();
            for (String key : mTagMap.keySet()) {
                addTitleView(key);
                addTagView(mTagMap.get(key));
                addLineView(R.color.common_line_color);

            }
        }
    }

    public void addTitleView(String title) {
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setClickable(false);
        titleView.setTextSize(15);
        titleView.setPadding(0, 0, 0, 10);
        titleView.setTextColor(context.getResources().getColor(R.color.grey11));
        ViewGroup.LayoutParams mLayoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(titleView, mLayoutParams);
    }

    /**
     * An ImageView filled with the given color resource, 25 px tall with 12 px top and bottom
     * padding, spanning the parent's width.
     */
    public void addLineView(int color) {
        ImageView view = new ImageView(context);
        view.setClickable(false);
        view.setPadding(0, 12, 0, 12);
        view.setImageDrawable(new ColorDrawable(context.getResources().getColor(color)));
        ViewGroup.LayoutParams mLayoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 25);
        addView(view, mLayoutParams);
    }

    private void addTagView(List<FilterTag> tagList) {
        for (final FilterTag filterTag : tagList) {
            TagView newTagView = (TagView) View.inflate(getContext(), R.layout.filter_tag, null);
            newTagView.setText(filterTag.getTitle());
            newTagView.setTag(filterTag);
            // Grey text is applied only when no custom color id is set.
            if (mTagViewTextColorResId <= 0) {
                int color = getResources().getColor(R.color.grey9);
                newTagView.setTextColor(color);
            }
            // The default background id is written back to the field, so later tags reuse it.
            if (mTagViewBackgroundResId <= 0) {
                mTagViewBackgroundResId = R.drawable.tag_bg;
            }
            newTagView.setBackgroundResource(mTagViewBackgroundResId);
            // Delete mode adds 5 dp right padding and a right-side icon; per-tag drawables set
            // below replace these compound drawables.
            if (mIsDeleteMode) {
                int paddingRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
                        getContext().getResources().getDisplayMetrics());
                newTagView.setPadding(newTagView.getPaddingLeft(), newTagView.getPaddingTop(), paddingRight,
                        newTagView.getPaddingBottom());
                newTagView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.xzzysp_icon, 0);
            }
            if (filterTag.getBackgroundResId() > 0) {
                newTagView.setBackgroundResource(filterTag.getBackgroundResId());
            }
            if (filterTag.getLeftDrawableResId() > 0 || filterTag.getRightDrawableResId() > 0) {
                newTagView.setCompoundDrawablesWithIntrinsicBounds(filterTag.getLeftDrawableResId(), 0, filterTag.getRightDrawableResId(), 0);
            }
            // The initial state is set before the checked-change listener is attached, so building
            // the views fires no checked callback.
            newTagView.setChecked(filterTag.isChecked());
            newTagView.setOnClickListener(TagListView.this);
            // Keeps the FilterTag's checked flag in step with every checked change the view
            // reports.
            newTagView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    FilterTag tag = (FilterTag) buttonView.getTag();
                    tag.setChecked(isChecked);
                    if (mOnTagCheckedChangedListener != null) {
                        mOnTagCheckedChangedListener.onTagCheckedChanged((TagView) buttonView);
                    }
                }
            });
            tagViewList.add(newTagView);
            addView(newTagView);
        }
    }

    /**
     * Returns the stored group map itself, checked and unchecked tags alike, or a new empty map
     * when none is set.
     */
    public Map<String, List<FilterTag>> getSelectedMap() {
        return tagsMap != null ? tagsMap : new HashMap<String, List<FilterTag>>();
    }

    public View getViewByTag(FilterTag tag) {
        return findViewWithTag(tag);
    }

    public void removeTag(FilterTag tag) {
        // Drops only this tag from its own group; the other tags stay in the map.
        if (tagsMap != null && tagsMap.get(tag.getParentName()) != null) {
            tagsMap.get(tag.getParentName()).remove(tag);
        }
        // findViewWithTag matches the tag by equals; the view is looked up once for the list and
        // again for removal.
        tagViewList.remove(getViewByTag(tag));
        removeView(getViewByTag(tag));
    }

    public void setDeleteMode(boolean isDeleteMode) {
        mIsDeleteMode = isDeleteMode;
    }

    public void setTagViewBackgroundRes(int backgroundResId) {
        mTagViewBackgroundResId = backgroundResId;
    }

    public void setTagViewTextColorRes(int textColorResId) {
        mTagViewTextColorResId = textColorResId;
    }

}
