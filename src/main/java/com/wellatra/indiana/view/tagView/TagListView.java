/*
 * Shows product option groups, such as size or colour, as titled rows of checkable tags and keeps
 * each group to one selection. addTags with a map and a sku list rebuilds the view, and the map's
 * key order fixes both the display order and the slot order of currentSelectedSkuId. A click runs
 * onClick and then updateTagViews. That writes the checked flag into the FilterTag objects shared
 * with tagMap and unchecks sibling views. With several groups, it also enables or disables tags in
 * the other groups according to getClickbleBySkuNameId. Callers read the choices back through
 * getSelectedMap.
 */
package com.wellatra.indiana.view.tagView;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.hs.yjseller.entities.FilterTag;
import com.wellatra.indiana.entities.ProductSku;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.hs.yjseller.view.tagView.FlowLayout;
import com.hs.yjseller.view.tagView.TagView;

/**
 * 商品款式 颜色 等描述信息。
 * 
 */
public class TagListView extends FlowLayout implements View.OnClickListener {
	private Context context;
	/**
	 * Holds every TagView inflated by this view, across all groups, in insertion order;
	 * updateTagViews walks this list to sync sibling and cross-group state.
	 */
	private List<TagView> FilterTagList = new ArrayList<TagView>();
	private int mTagViewTextColorResId;
	private int mTagViewBackgroundResId;

	private Map<String, List<FilterTag>> tagMap;
	private List<ProductSku> skuList = null;
	private boolean isDataFormSkuNameList = true;
	/**
	 * Has one slot per map key, indexed by getIndexValueAtMap. It is scratch space refilled on
	 * every availability check and reallocated whenever a new map is set.
	 */
	private String[] currentSelectedSkuId;

	private boolean mIsDeleteMode;

	private OnTagClickListener mOnTagClickListener;
	private OnTagCheckedChangedListener mOnTagCheckedChangedListener;
	
	public TagListView(Context context) {
		super(context);
		init(context);
	}

	public TagListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public TagListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	@Override
	public void onClick(View v) {
		if (v instanceof TagView) {
			updateTagViews(v);
			if (mOnTagClickListener != null) {
				mOnTagClickListener.onTagClick((TagView) v,
						(FilterTag) v.getTag());
			}
		}

	}

	private void updateTagViews(View v) {
		if (tagMap == null) {
			return;
		}
		FilterTag clickedTag = (FilterTag) v.getTag();
		boolean isChecked = ((TagView) v).isChecked();
		clickedTag.setChecked(isChecked);

		// 更新已选中的标签
		for (String key : tagMap.keySet()) {
			if (key.equals(clickedTag.getParentName())) {
				List<FilterTag> list = tagMap.get(key);
				for (FilterTag t : list) {
					if (t.getId() == clickedTag.getId()) {
						t.setChecked(isChecked);
					}else{
						t.setChecked(false);
					}
				}
				break;
			}
		}
		for (TagView v1 : FilterTagList) {
			FilterTag tag = ((FilterTag) v1.getTag());
			if (clickedTag.getParentName().equals(tag.getParentName())) {
				if (!tag.getId().equals(clickedTag.getId())) {
					v1.setChecked(false);
				}
			}
			
			// Availability is recomputed only when there are several groups, and only for tags
			// outside the clicked group. For example, with groups size and colour, clicking size
			// 12 rechecks every colour tag against the key 12:<colour id>.
			if (tagMap != null && tagMap.size() > 1) {
				if(!clickedTag.getParentName().equals(tag.getParentName())){
					v1.setCheckEnable(getClickbleBySkuNameId(tag.getId(),tag.getParentName(),tag.getTitle()));
				}
			}
		}
		
	}
	
	/**
	 * Builds the sku key from one selected id per group, in tagMap key order, with skuNameId in
	 * its own group's slot, joined by ":". For example, size "12" selected and candidate colour
	 * "34" gives "12:34". The result is false only when a sku with exactly that key has zero
	 * stock. Requires the array set by addTags.
	 */
	public boolean getClickbleBySkuNameId(String skuNameId, String parentName,
			String name) {
		boolean isCanClickble = true;
		if (Util.isEmpty(parentName)) {
			return isCanClickble;
		} else {
			StringBuilder skuBuilder = new StringBuilder();
			// 初始化集合id
			for (int m = 0; m < currentSelectedSkuId.length; m++) {
				currentSelectedSkuId[m] = "";
			}

			// 获取当前选中的skuname id:skuname id
			for (String key : tagMap.keySet()) {
				List<FilterTag> list = tagMap.get(key);
				if (list != null) {
					for (FilterTag filterTag : list) {
						if (filterTag.isChecked()) {
							currentSelectedSkuId[getIndexValueAtMap(filterTag
									.getParentName())] = filterTag.getId();
							break;// 找到一个就跳出,
						}
					}
				}
			}
			// The candidate replaces whatever is selected in its own group, so the key describes
			// the combination the user would get by choosing it.
			currentSelectedSkuId[getIndexValueAtMap(parentName)] = skuNameId;

			for (int i2 = 0; i2 < currentSelectedSkuId.length; i2++) {
				// Groups with no selection are skipped, so the key can have fewer parts than there
				// are groups; with nothing else selected, colour 34 alone gives the key 34.
				if (!Util.isEmpty(currentSelectedSkuId[i2])) {
					skuBuilder.append(currentSelectedSkuId[i2] + ":");
				}
			}

			skuBuilder.deleteCharAt(skuBuilder.length() - 1);

			// 当前选中的skuname组合
			String tempStr = null;
			if (skuBuilder.length() > 0) {
				tempStr = skuBuilder.toString();
				if (skuList != null && skuList.size() > 0) {
					for (ProductSku sku : skuList) {
						if (tempStr != null
								&& tempStr.equals(sku.getSku_key_list())
								&& sku.isSku_numZero()) {
							isCanClickble = false;
							break;
						}
					}
				}
			}
		}
		return isCanClickble;
	}

	/**
	 * 返回按钮是否可用
	 * 
	 * @param sid
	 * @return
	 */
	private boolean isBtnCheckEnble(String sid) {
		// Takes the opposite default to getClickbleBySkuNameId: a key is enabled only when a sku
		// with exactly that key exists and has stock. An empty id or an empty or missing sku list
		// gives false.
		boolean isCanClickble = false;
		if (Util.isEmpty(sid)) {
			return isCanClickble;
		} else {
			if (skuList != null && skuList.size() > 0) {
					for (ProductSku sku : skuList) {
						if (sid.equals(sku.getSku_key_list()) && !sku.isSku_numZero()) {
							isCanClickble = true;
							break;
						}
					}
			}
		}
		return isCanClickble;
	}

	/**
	 * Returns the position of parentName in tagMap's key order; for example, keys [size, colour]
	 * give 1 for colour. An unknown name counts past the end and is clamped to the last slot (2
	 * becomes 1), and a null or empty map gives 0.
	 */
	private int getIndexValueAtMap(String parentName) {
		if (tagMap == null || tagMap.size() == 0) {
			return 0;
		}
		int indexValue = 0;
		for (String key : tagMap.keySet()) {
			if (key.equals(parentName)) {
				break;
			}
			indexValue++;
		}
		if (indexValue >= currentSelectedSkuId.length) {
			indexValue = currentSelectedSkuId.length - 1;
		}
		return indexValue;
	}

	private void init(Context context) {
		this.context = context;
		setBackgroundColor(context.getResources().getColor(R.color.white));


	}

	public void addTitleView(String title) {
		TextView ShowTitle = new TextView(context);
		ShowTitle.setText(title);
		ShowTitle.setClickable(false);
		ShowTitle.setTextSize(15F);
		ShowTitle.setPadding(0, 0, 0, 10);
		ShowTitle.setTextColor(context.getResources().getColor(R.color.grey11));
		ViewGroup.LayoutParams mLayoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		addView(ShowTitle, mLayoutParams);
	}

	public void addLineView(int colorResId) {
		ImageView line = new ImageView(context);
		line.setClickable(false);
		line.setPadding(0, 12, 0, 12);
		line.setImageDrawable(new ColorDrawable(context.getResources().getColor(
				colorResId)));
		ViewGroup.LayoutParams mLayoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 25);
		addView(line, mLayoutParams);
	}

	private void inflateTagView(final FilterTag t, boolean isCheckEnable) {
		TagView tagView = (TagView) View.inflate(getContext(),
				R.layout.filter_tag, null);
		tagView.setText(t.getTitle());
		tagView.setTag(t);
		// 默认文字颜色和背景
		if (mTagViewTextColorResId <= 0) {
			int grey9 = getResources().getColor(R.color.grey9);
			tagView.setTextColor(grey9);
		}
		if (mTagViewBackgroundResId <= 0) {
			mTagViewBackgroundResId = R.drawable.tag_bg;
		}
		tagView.setBackgroundResource(mTagViewBackgroundResId);

		// The initial checked and enabled state is set before the checked-change listener is
		// attached, so building the view does not notify mOnTagCheckedChangedListener.
		tagView.setChecked(t.isChecked());
		tagView.setCheckEnable(isCheckEnable);

		// Delete mode adds a right-hand icon with 5dp of right padding; a tag's own left or right
		// drawable, set below, replaces this icon.
		if (mIsDeleteMode) {
			int right = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 5, getContext()
							.getResources().getDisplayMetrics());
			tagView.setPadding(tagView.getPaddingLeft(),
					tagView.getPaddingTop(), right,
					tagView.getPaddingBottom());
			tagView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.xzzysp_icon, 0);
		}
		if (t.getBackgroundResId() > 0) {
			tagView.setBackgroundResource(t.getBackgroundResId());
		}
		if (t.getLeftDrawableResId() > 0 || t.getRightDrawableResId() > 0) {
			tagView.setCompoundDrawablesWithIntrinsicBounds(
					t.getLeftDrawableResId(), 0, t.getRightDrawableResId(), 0);
		}
		// Disabled tags get no click listener, so they never reach updateTagViews or onTagClick.
		if (isCheckEnable) {
			tagView.setOnClickListener(this);
		}
		tagView
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Keeps the FilterTag, which is shared with tagMap, in step with every
						// checked change, including changes made in code by updateTagViews.
						t.setChecked(isChecked);
						if (mOnTagCheckedChangedListener != null) {
							mOnTagCheckedChangedListener.onTagCheckedChanged(
									(TagView) buttonView, t);
						}
					}
				});
		FilterTagList.add(tagView);
		addView(tagView);
	}

	public void addTag(FilterTag tag) {
		addTag(tag, false);
	}

	public void addTag(FilterTag tag, boolean isCheckEnable) {
		inflateTagView(tag, isCheckEnable);
	}

	public void addTags(List<FilterTag> tags, boolean isCheckEnable) {
		for (FilterTag tag : tags) {
			addTag(tag, isCheckEnable);
		}
	}

	/**
	 * 添加标签，无库存的标签设置为不可用
	 * 
	 * @param tags
	 */
	public void addTagsFalse(List<FilterTag> tags) {
		boolean isCheckEnable = false;
		for (FilterTag tag : tags) {
			// A tag is disabled and unchecked when its stock count is "0", or when it has no count
			// and no in-stock sku has a key equal to its id. Any other non-empty count enables it
			// without a sku lookup.
			if ("0".equals(tag.getSkuNum()) || (Util.isEmpty(tag.getSkuNum()) && !isBtnCheckEnble(tag.getId()))) {
				isCheckEnable = false;
				tag.setChecked(false);
			} else {
				isCheckEnable = true;
			}
			addTag(tag, isCheckEnable);
		}
	}

	/**
	 * Appends to the existing views without clearing them or FilterTagList, and leaves skuList
	 * unchanged, so every tag added here starts enabled.
	 */
	public void addTags(Map<String, List<FilterTag>> map) {
		if (map != null) {
			tagMap = map;
			currentSelectedSkuId = new String[map.size()];
			for (String key : map.keySet()) {
				addTitleView(key);
				addTags(map.get(key), true);
				addLineView(R.color.common_line_color);
			}
		}
	}

	public void addTags(Map<String, List<FilterTag>> map,List<ProductSku> skuList,boolean isDataFormSkuNameList) {
		if (map != null) {
			// Clears both the layout and FilterTagList, so updateTagViews never syncs views left
			// over from a previous map.
			removeAllViews();
			FilterTagList.clear();
			tagMap = map;
			this.skuList = skuList;
			this.isDataFormSkuNameList = isDataFormSkuNameList;
			currentSelectedSkuId = new String[map.size()];
			// 将集合筛选项文字以及tag信息获取
			if (map.size() > 1) {
				for (String key : map.keySet()) {
					addTitleView(key);
					addTags(map.get(key), true);
					addLineView(R.color.common_line_color);
				}
			} else {
				for (String key : map.keySet()) {
					addTitleView(key);
					addTagsFalse(map.get(key));
					addLineView(R.color.common_line_color);
				}
			}
		}
	}

	public Map<String, List<FilterTag>> getSelectedMap() {
		// Returns the live map, whose FilterTags carry the checked flags set by clicks, so
		// modifying it changes this view's state; a new empty map is returned when no map has been
		// set.
		return tagMap != null ? tagMap : new HashMap<String, List<FilterTag>>();
	}

	public View getViewByTag(FilterTag tag) {
		return findViewWithTag(tag);
	}

	public void removeTag(FilterTag tag) {
		// Drops only this tag from its own group; the other groups keep their tags and selection.
		if (tagMap != null && tagMap.get(tag.getParentName()) != null) {
			tagMap.get(tag.getParentName()).remove(tag);
		}
		FilterTagList.remove(getViewByTag(tag));
		removeView(getViewByTag(tag));
	}

	public void setDeleteMode(boolean isDeleteMode) {
		mIsDeleteMode = isDeleteMode;
	}

	public void setOnTagCheckedChangedListener(
			OnTagCheckedChangedListener onTagCheckedChangedListener) {
		this.mOnTagCheckedChangedListener = onTagCheckedChangedListener;
	}

	/**
	 * 设置默认的tagview的背景
	 * 
	 * @param resId
	 */
	public void setTagViewBackgroundRes(final int resId) {
		mTagViewBackgroundResId = resId;
	}

	public void setTagViewTextColorRes(final int resId) {
		mTagViewTextColorResId = resId;
	}

	public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
		this.mOnTagClickListener = onTagClickListener;
	}

	public interface OnTagClickListener {
		public void onTagClick(TagView view, FilterTag tag);
	}

	public static interface OnTagCheckedChangedListener {
		public void onTagCheckedChanged(TagView tagView, FilterTag tag);
	}
}
