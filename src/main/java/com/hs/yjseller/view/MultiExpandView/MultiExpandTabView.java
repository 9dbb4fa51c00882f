/*
 * Builds a filter bar: a row of title tabs sits above a popup that holds side-by-side cascading
 * lists. setTabItems creates the title row, plus one hidden list column per title, and each column
 * index acts as a nesting depth. Tapping a title fills column 0 from the map entry for that
 * title's index and shows the popup below the title row. Tapping an item that has children fills
 * and reveals the next column. Tapping a leaf clears the hilite flags, marks the item and its
 * ancestors through parentIndex, writes the top-level choice into the open title, closes the popup
 * and notifies the listener.
 */
package com.hs.yjseller.view.MultiExpandView;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.adapters.MultiExpandAdapter;
import com.hs.yjseller.utils.Util;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class MultiExpandTabView extends LinearLayout {

	private Context context = null;
	/**
	 * Added to a title index to make the tags of its text and image views, so they don't clash
	 * with the layout tag i. For example, title 2 has layout tag 2, text tag 0x102 and image tag
	 * 0x202. Tags stay unique while there are fewer than 256 titles.
	 */
	private final int TITLE_TEXT_LAYOUT_OFFSET = 0x100;
	private final int TITLE_IMAGE_LAYOUT_OFFSET = 0x200;
	private int displayHeight = 0;
	private LinearLayout titleLayout = null;
	private ArrayList<ExpandTabViewTitle> title = null;
	private ArrayList<View> titleList = null;
	/**
	 * One wrapper per depth, each holding its ListView as child 0. The wrapper's tag is its depth,
	 * which the item click listener reads back.
	 */
	private ArrayList<LinearLayout> viewList = null;
	/**
	 * Keyed by title index; each value holds the top-level items shown in column 0 for that title.
	 */
	private HashMap<Integer, ArrayList<ExpandTabViewData>> mapExpandTabViewData = null;
	private LinearLayout tabLayout = null;
	private PopupWindow popupWindow = null;
	/**
	 * Index of the title whose popup is open, or -1 when none is open; the dismiss listener resets
	 * it.
	 */
	private int curOpenIndex = -1;
	private OnMultiExpandTabViewClickListener listener = null;

	public MultiExpandTabView(Context context) {
		this(context, null);
	}

	public MultiExpandTabView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MultiExpandTabView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		// The cast means the context must be an Activity, or construction throws
		// ClassCastException.
		displayHeight = Util.getScreenHeight((Activity) context);
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER_VERTICAL);
		// The view takes 60% of the screen height, while the popup opened later uses 50%.
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, (int) (0.6F * displayHeight)));
	}

	public ArrayList<ExpandTabViewTitle> getExpandTabViewTitleList() {
		return title;
	}

	public void setOnClickListener(OnMultiExpandTabViewClickListener onClickListener) {
		listener = onClickListener;
	}

	public void setTabItems(ArrayList<ExpandTabViewTitle> title, HashMap<Integer, ArrayList<ExpandTabViewData>> mapExpandTabViewData) {
		// Null or empty input is ignored, and no title row or columns are built.
		if (title == null || title.size() == 0 || mapExpandTabViewData == null || mapExpandTabViewData.size() == 0) {
			return;
		}
		this.title = title;
		this.mapExpandTabViewData = mapExpandTabViewData;
		addTitleLayout(title);
		getTabView(title.size());
	}

	private void addTitleLayout(ArrayList<ExpandTabViewTitle> title) {
		titleLayout = new LinearLayout(context);
		titleLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, Util.dpToPx(context.getResources(), 50)));
		titleLayout.setGravity(Gravity.CENTER_VERTICAL);
		titleLayout.setOrientation(LinearLayout.HORIZONTAL);
		titleLayout.setBackgroundResource(R.drawable.border_grey_only_bottom_white_bg_no_padding);
		addView(titleLayout);
		titleList = new ArrayList<View>();
		for (int i = 0; i < title.size(); i++) {
			ExpandTabViewTitle data = title.get(i);
			LinearLayout layout = new LinearLayout(context);
			layout.setGravity(Gravity.CENTER);
			layout.setOrientation(LinearLayout.HORIZONTAL);
			// Weight 1 on every title layout splits the row evenly between titles.
			layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1));
			layout.setTag(i);

			TextView tv = new TextView(context);
			tv.setTag(i + TITLE_TEXT_LAYOUT_OFFSET);
			tv.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			// The hilite value is used as an array index, so it must be 0 or 1 and the color and
			// icon arrays need at least two entries.
			tv.setTextColor(data.getTextColor()[data.getHilite()]);
			tv.setTextSize(16);
			tv.setText(data.getText());
			layout.addView(tv);

			ImageView iv = new ImageView(context);
			iv.setTag(i + TITLE_IMAGE_LAYOUT_OFFSET);
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.setMargins(Util.dpToPx(context.getResources(), 4), 0, 0, 0);
			iv.setLayoutParams(lp);
			iv.setScaleType(ImageView.ScaleType.CENTER);
			iv.setImageResource(data.getTextIcon()[data.getHilite()]);
			layout.addView(iv);
			
			titleLayout.addView(layout);

			titleList.add(layout);
			setTitleLayoutClick(layout);
		}
	}

	private void setTitleStatus(int index) {
		for (int i = 0; i < title.size(); i++) {
			title.get(i).setHilite(0);
		}
		title.get(index).setHilite(1);
	}

	/**
	 * Redraws every title's color and icon from its current hilite flag, finding the child views
	 * by their offset tags.
	 */
	private void refreshTitleLayout() {
		for (int i = 0; i < titleList.size(); i++) {
			ExpandTabViewTitle data = title.get(i);
			View view = titleList.get(i);
			TextView tv = (TextView) view.findViewWithTag(i + TITLE_TEXT_LAYOUT_OFFSET);
			tv.setTextColor(data.getTextColor()[data.getHilite()]);
			ImageView iv = (ImageView) view.findViewWithTag(i + TITLE_IMAGE_LAYOUT_OFFSET);
			iv.setImageResource(data.getTextIcon()[data.getHilite()]);
		}
	}

	private void setTitleLayoutClick(View layout) {
		layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The layout tag is the title index, which is also the key into the map.
				int tag = (Integer) v.getTag();
				refreshTitleLayout();
				curOpenIndex = tag;
				// Every title index needs a non-null list in the map, or addAll below throws.
				ArrayList<ExpandTabViewData> expandTabViewDataArrayList = mapExpandTabViewData.get(tag);
				MultiExpandAdapter adapter = new MultiExpandAdapter((Activity) context);
				adapter.getDataList().addAll(expandTabViewDataArrayList);
				// Preselects the item flagged with hilite 1; if several are flagged, the last one
				// wins.
				for (int i = 0; i < expandTabViewDataArrayList.size(); i++) {
					ExpandTabViewData expandTabViewData = expandTabViewDataArrayList.get(i);
					if (expandTabViewData.getHilite() == 1) {
						adapter.setSelectedPosition(i);
					}
				}
				((ListView) viewList.get(0).getChildAt(0)).setAdapter(adapter);
				viewList.get(0).setVisibility(View.VISIBLE);
				viewList.get(0).getChildAt(0).setBackgroundColor(Color.WHITE);

				// A new focusable popup is created on every tap, reusing the same tabLayout as its
				// content.
				popupWindow = new PopupWindow(tabLayout, LayoutParams.MATCH_PARENT, (int) (0.5F * displayHeight), true);
				popupWindow.setAnimationStyle(0);
				popupWindow.setOutsideTouchable(true);
				popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						curOpenIndex = -1;
						// Starts at 1 so column 0 stays visible for the next open, while the
						// deeper columns are hidden.
						for (int i = 1; i < viewList.size(); i++) {
							viewList.get(i).setVisibility(View.GONE);
						}
					}
				});
				// Turns off touch-modal mode so touches outside the popup are not held by it; any
				// reflection failure is printed and ignored.
				setPopupWindowTouchModal(popupWindow, false);
				// Outside-touch dismissal depends on the popup having a background drawable, so an
				// empty bitmap drawable is set.
				popupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
				popupWindow.showAsDropDown(titleLayout);
			}
		});
	}

	private void getTabView(int size) {

		tabLayout = new LinearLayout(context);
		tabLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		tabLayout.setGravity(Gravity.CENTER_VERTICAL);
		tabLayout.setOrientation(LinearLayout.HORIZONTAL);
		tabLayout.setBackgroundResource(R.drawable.border_grey_only_bottom_white_bg_no_padding);

		viewList = new ArrayList<LinearLayout>();
		for (int i = 0; i < size; i++) {

			ListView v = createListView();
			LinearLayout wrapLayout = new LinearLayout(context);
			wrapLayout.setVisibility(View.GONE);
			wrapLayout.setTag(i);
			wrapLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1));
			wrapLayout.addView(v, 0);
			wrapLayout.setPadding(0, 0, 0, 6);

			viewList.add(wrapLayout);
			tabLayout.addView(wrapLayout);
			v.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The parent is the ListView; its own parent is the wrapper whose tag gives
					// this column's depth.
					int tag = (Integer) ((View) parent.getParent()).getTag();
					MultiExpandAdapter adapter = (MultiExpandAdapter) parent.getAdapter();
					ExpandTabViewData data = adapter.getItem(position);
					// An item with children opens column tag + 1, so nesting must be shallower
					// than the number of titles or the get call throws.
					if (data.getList() != null && data.getList().size() > 0) {
						MultiExpandAdapter meAdapter = new MultiExpandAdapter((Activity) context);
						meAdapter.getDataList().addAll(data.getList());
						for (int i = 0; i < data.getList().size(); i++) {
							if (data.getList().get(i).getHilite() == 1) {
								meAdapter.setSelectedPosition(i);
							}
						}
						((ListView) viewList.get(tag + 1).getChildAt(0)).setAdapter(meAdapter);
						viewList.get(tag + 1).setVisibility(View.VISIBLE);
						// Only column 0 is greyed out, to set it apart once a second column is
						// open.
						if (tag == 0) {
							adapter.setItemBackground(new int[] { Color.parseColor("#eeeeee"), Color.WHITE });
							viewList.get(0).getChildAt(0).setBackgroundColor(Color.parseColor("#eeeeee"));
							adapter.notifyDataSetChanged();
						}
					} else {
						// Clears the old flags before the new path is marked, so one selection
						// path stays flagged.
						hideAllOthers();
						hiliteAllPath(tag, data, position);
						// Dismissing runs the dismiss listener, which resets curOpenIndex and
						// hides the deeper columns.
						if (popupWindow != null && popupWindow.isShowing()) {
							popupWindow.dismiss();
							popupWindow = null;
						}
						if (listener != null) {
							listener.onClick(MultiExpandTabView.this);
						}
					}
					tabLayout.requestLayout();
					// Marks the tapped row in its own column, whether it was a branch or a leaf.
					adapter.setSelectedPosition(position);
					adapter.notifyDataSetChanged();
				}
			});
		}
	}

	private void setTitleText(int index, ExpandTabViewData data) {
		title.get(index).setId(data.getId());
		title.get(index).setShowText(data.getShowText());
		((TextView) titleList.get(index).findViewWithTag(index + TITLE_TEXT_LAYOUT_OFFSET)).setText(data.getShowText());
	}

	private void hideAllOthers() {
		// Only the top-level lists stored in the map are reset here; child lists reached through
		// getList keep their flags.
		Iterator<Integer> iter = mapExpandTabViewData.keySet().iterator();
		while (iter.hasNext()) {
			Integer key = iter.next();
			ArrayList<ExpandTabViewData> list = mapExpandTabViewData.get(key);
			if (list == null || list.size() <= 0) {
				continue;
			}
			for (int i = 0; i < list.size(); i++) {
				list.get(i).setHilite(0);
			}
		}
	}

	/**
	 * Walks from the tapped column back to column 0, flagging one item per level. For example,
	 * tapping position 3 in column 2, whose parentIndex is 1, flags item 3 there, then item 1 in
	 * column 1, then that item's parent in column 0.
	 */
	private void hiliteAllPath(int index, ExpandTabViewData data, int position) {
		if (index < 0) {
			return;
		}
		MultiExpandAdapter adapter = (MultiExpandAdapter) ((ListView) viewList.get(index).getChildAt(0)).getAdapter();
		ExpandTabViewData expandTabViewData = adapter.getItem(position);
		expandTabViewData.setHilite(1);
		hiliteAllPath(index - 1, expandTabViewData, expandTabViewData.getParentIndex());
		if (index == 0) {
			// Reads curOpenIndex, so this must run before the popup is dismissed, because the
			// dismiss listener sets it to -1.
			setTitleText(curOpenIndex, expandTabViewData);
		}
	}

	private ListView createListView() {
		ListView lv = new ListView(context);
		lv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
		lv.setCacheColorHint(Color.TRANSPARENT);
		lv.setDivider(new ColorDrawable(Color.GRAY));
		lv.setDividerHeight(1);
		lv.setHorizontalScrollBarEnabled(false);
		lv.setVerticalScrollBarEnabled(false);
		return lv;
	}

	private void setPopupWindowTouchModal(PopupWindow popupWindow, boolean touchModal) {
		if (null == popupWindow) {
			return;
		}

		Method method;
		try {
			// setTouchModal is a non-public PopupWindow method, so it is looked up and called
			// through reflection.
			method = PopupWindow.class.getDeclaredMethod("setTouchModal", boolean.class);
			method.setAccessible(true);
			method.invoke(popupWindow, touchModal);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * 暴露一些处理接口, 或可直接监听视图再行处理
	 *
	 */
	public interface OnMultiExpandTabViewClickListener {
		void onClick(View view);
	}
}
