/*
 * A FlowLayout that lays out grouped FilterTag lists. Each non-empty group adds a title row with a
 * fixed trailing label, a 1-pixel divider, and one clickable TagView per tag. Clicking a tag flips
 * its checked flag and adds or removes it in selectedMap by id, which callers read through
 * getSelectedMap.
 */
package com.hs.yjseller.view.tagView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.entities.FilterTag;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ClassifyListView extends FlowLayout implements View.OnClickListener {

	private Context context;

	public ClassifyListView(Context context) {
		super(context);
		init(context);
	}

	public ClassifyListView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		init(context);
	}

	public ClassifyListView(Context context, AttributeSet attributeSet, int defStyle) {
		super(context, attributeSet, defStyle);
		init(context);
	}

	public void onClick(View v) {
		// Only TagView children react. Their tag object is the FilterTag attached by
		// inflateTagView.
		if ((v instanceof TagView)) {
			FilterTag localTag = (FilterTag) v.getTag();
			// The toggle changes the same FilterTag object passed to setData, so the caller's
			// lists see the new state.
			localTag.setChecked(!localTag.isChecked());
			// Keyed by tag id; the entry follows the tag's checked flag.
			if (!localTag.isChecked()) {
				selectedMap.remove(localTag.getId());
			} else {
				selectedMap.put(localTag.getId(), localTag);
			}
		}
	}

	private void init(Context context) {
		this.context = context;
		setBackgroundColor(context.getResources().getColor(
				R.color.white));
	}

	/**
	 * Views are appended without clearing earlier children or selectedMap. Group order follows
	 * HashMap iteration order, which is unspecified, and an empty map adds nothing.
	 */
	public void setData(HashMap<String, List<FilterTag>> data) {
		if (!data.isEmpty()) {
			Iterator<Map.Entry<String, List<FilterTag>>> entrys = data.entrySet().iterator();
			while (entrys.hasNext()) {
				Map.Entry<String, List<FilterTag>> entry = entrys.next();
				String key = entry.getKey();
				List<FilterTag> list = entry.getValue();
				if (list != null && !list.isEmpty()) {
					addTitleView(key);
					addLineView(R.color.common_line_color, 1);
					for (FilterTag tag : list) {
						inflateTagView(tag, tag.isChecked());
					}
				}
			}
		}
	}

	/**
	 * The left title has weight 1 and takes the spare width, which pushes the weight-0 label to
	 * the right edge.
	 */
	public void addTitleView(String title) {
		LinearLayout mLinearLayout = new LinearLayout(context);
		mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);

		ViewGroup.LayoutParams mLayoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mLinearLayout.setLayoutParams(mLayoutParams);

		LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llParams.weight = 1;
		TextView titleView = new TextView(context);
		titleView.setText(title);
		// Text size is in scaled pixels (sp).
		titleView.setTextSize(18);
		titleView.setTextColor(context.getResources().getColor(
				R.color.grey11));
		titleView.setLayoutParams(llParams);
		mLinearLayout.addView(titleView);

		LinearLayout.LayoutParams llParams1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llParams1.weight = 0;
		TextView titleView1 = new TextView(context);
		titleView1.setText("查看全部");
		titleView1.setTextSize(18);
		titleView1.setTextColor(context.getResources().getColor(
				R.color.grey9));
		titleView1.setLayoutParams(llParams1);
		mLinearLayout.addView(titleView1);

		addView(mLinearLayout, mLayoutParams);
	}

	/**
	 * color is a color resource id resolved here, and height is in pixels.
	 */
	public void addLineView(int color, int height) {
		View view = new View(context);
		view.setClickable(false);
		view.setBackgroundColor(context.getResources().getColor(color));
		ViewGroup.LayoutParams mLayoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, height);
		addView(view, mLayoutParams);
	}

	private void inflateTagView(FilterTag t, boolean b) {
		TagView localTagView = (TagView) inflate(getContext(),
				R.layout.filter_tag, null);
		localTagView.setText(t.getTitle());
		localTagView.setTag(t);
		// With no text color resource configured, the tag falls back to grey9.
		if (this.mTagViewTextColorResId <= 0) {
			int c = getResources().getColor(R.color.grey9);
			localTagView.setTextColor(c);
		}
		// The default background is stored on first use, so later tags reuse it.
		if (this.mTagViewBackgroundResId <= 0) {
			mTagViewBackgroundResId = R.drawable.tag_bg;
		}
		localTagView
				.setBackgroundResource(mTagViewBackgroundResId);
		localTagView.setChecked(t.isChecked());
		localTagView.setCheckEnable(b);
		// A per-tag background overrides the default applied just above, so the order of these
		// calls matters.
		if (t.getBackgroundResId() > 0) {
			localTagView.setBackgroundResource(t.getBackgroundResId());
		}
		// A 0 id means no drawable on that side. Drawables are set only when at least one side has
		// an id.
		if ((t.getLeftDrawableResId() > 0)
				|| (t.getRightDrawableResId() > 0)) {
			localTagView.setCompoundDrawablesWithIntrinsicBounds(
					t.getLeftDrawableResId(), 0,
					t.getRightDrawableResId(), 0);
		}
		localTagView.setOnClickListener(ClassifyListView.this);
		addView(localTagView);
	}

	private int mTagViewBackgroundResId;
	private int mTagViewTextColorResId;
	/**
	 * Starts empty and is returned by reference, so callers see live selection changes.
	 */
	private Map<String, FilterTag> selectedMap = new HashMap<String, FilterTag>();

	public Map<String, FilterTag> getSelectedMap() {
		return selectedMap;
	}
}
