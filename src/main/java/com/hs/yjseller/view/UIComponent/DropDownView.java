/*
 * Shows a list of text options as a drop-down PopupWindow under an anchor view, over a translucent
 * dark backdrop. The content layout, list and adapter are built once in the constructor. setData
 * fills the adapter, setAnchorView stores the anchor, and show creates a new PopupWindow on each
 * call. Results go to the hosting context only if it implements OnDropDownViewClickListener: it
 * gets the tapped row position, or -1 when the popup is dismissed. The context must be an
 * Activity, because the adapter is constructed with that cast.
 */
package com.hs.yjseller.view.UIComponent;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.hs.yjseller.adapters.DropDownViewAdapter;
import com.hs.yjseller.view.MultiExpandView.ExpandTabViewData;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class DropDownView extends LinearLayout{
	/**
	 * The context is kept both to build child views and to look up the result listener.
	 */
	private Context context = null;
	private View anchorView = null;
	private PopupWindow popupWindow = null;
	private DropDownViewAdapter adapter = null;
	private RelativeLayout layout = null;
	private ListView listView = null;
	/**
	 * Rows are built here and then copied into the adapter's own list.
	 */
	private ArrayList<ExpandTabViewData> datalist = new ArrayList<>();

	public DropDownView(Context context) {
		this(context, null);
	}

	public DropDownView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DropDownView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public DropDownView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		createLayout();
	}

	private void createLayout(){
		layout = new RelativeLayout(context);
		layout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		View bgView = new View(context);
		bgView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// The backdrop is semi-transparent black, and tapping it dismisses the popup.
		bgView.setBackgroundColor(Color.parseColor("#bf000000"));
		bgView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupWindow = null;
				}
			}
		});
		layout.addView(bgView);
		layout.addView(createListView());
	}

	private ListView createListView(){
		// This throws ClassCastException if the view was inflated with a context that is not an
		// Activity.
		adapter = new DropDownViewAdapter((Activity) context);

		listView = new ListView(context);
		listView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setDivider(new ColorDrawable(Color.parseColor("#ffdddddd")));
		listView.setDividerHeight(1);
		listView.setHorizontalScrollBarEnabled(false);
		listView.setVerticalScrollBarEnabled(false);
		listView.setBackgroundColor(Color.WHITE);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Dismissing here fires the dismiss listener, so the host gets -1 before the
				// tapped position.
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupWindow = null;
				}

				// The listener is found by checking the context's type; no setter exists for it.
				if(DropDownView.this.context instanceof OnDropDownViewClickListener){
					((OnDropDownViewClickListener) DropDownView.this.context).onClick(position);
				}
			}
		});

		return listView;
	}

	private void setPopupWindow(){
		// The last argument makes the popup focusable, so it takes key events such as Back.
		popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setAnimationStyle(0);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupWindow = null;
				}

				// -1 tells the host the popup closed without a new selection.
				if(DropDownView.this.context instanceof OnDropDownViewClickListener){
					((OnDropDownViewClickListener) DropDownView.this.context).onClick(-1);
				}
			}
		});
		// This calls PopupWindow's hidden setTouchModal through reflection so that touches outside
		// the popup can reach the window behind. If the call fails, the stack trace is printed and
		// the popup is shown anyway.
		setPopupWindowTouchModal(popupWindow, false);
		// The popup needs a non-null background drawable, even one with no bitmap, so that outside
		// touches can dismiss it on older Android versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
		popupWindow.showAsDropDown(anchorView);
	}

	private void setPopupWindowTouchModal(PopupWindow popupWindow, boolean touchModal) {
		if (null == popupWindow) {
			return;
		}
		Method method;
		try {
			method = PopupWindow.class.getDeclaredMethod("setTouchModal", boolean.class);
			method.setAccessible(true);
			method.invoke(popupWindow, touchModal);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public DropDownView setAnchorView(View view){
		this.anchorView = view;
		return this;
	}

	public DropDownView setData(String[] datas, int[] textColor, int[] checkIconRes, int defaultSelect){
		// A null or empty array leaves the previous rows in place.
		if(datas != null && datas.length > 0){
			datalist.clear();
			for(int i = 0 ; i < datas.length ; i++){
				ExpandTabViewData data = new ExpandTabViewData();
				// Only the row whose index equals defaultSelect is highlighted, so a value such as
				// -1 highlights none.
				if(i == defaultSelect)
					data.setHilite(1);
				data.setShowText(datas[i]);
				// Every row shares the same text colour and check icon arrays.
				data.setTextColor(textColor);
				data.setCheckIconResId(checkIconRes);
				datalist.add(data);
			}
			adapter.getDataList().clear();
			adapter.getDataList().addAll(datalist);
		}
		return this;
	}

	public void show(){
		// Without an anchor, show does nothing.
		if(anchorView != null){
			setPopupWindow();
		}
	}
	
	public interface OnDropDownViewClickListener{
		public void onClick(int position);
	}
}
