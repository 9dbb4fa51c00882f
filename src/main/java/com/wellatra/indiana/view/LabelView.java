/*
 * Two-tab switch built from an inflated pair of TextViews. A click on either side restyles both:
 * the clicked side gets the focused background and white text, the other the normal background and
 * orange text. It then tells the OnLabelChangeListener left or right. The view starts with the
 * left side selected, and setStatus changes the selection without calling the listener.
 */
package com.wellatra.indiana.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatra.indiana.library.R;

public class LabelView extends RelativeLayout implements View.OnClickListener {

	private TextView left, right;
	private int text_normal_color, text_focus_color;
	private int left_normal_background, left_focus_background, right_normal_background, right_focus_background;
	private Resources resources;

	public LabelView(Context context) {
		super(context);
		init(context);
	}

	public LabelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);

	}

	public LabelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// Inflated without a parent and added here with full width and wrapped height, so these
		// params take the place of any root layout params in the XML.
		View view = LayoutInflater.from(context).inflate(R.layout.labelview_layout, null);
		left = (TextView) view.findViewById(R.id.labelview_leftlabel);
		right = (TextView) view.findViewById(R.id.labelview_rightlabel);
		left.setOnClickListener(this);
		right.setOnClickListener(this);
		resources = getResources();
		defaultAttrs();
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addView(view, layoutParams);

	}
	
	public void setLabel(String left,String right){
		this.left.setText(left);
		this.right.setText(right);
	}

	private void defaultAttrs() {
		text_normal_color = resources.getColor(R.color.common_orange);
		text_focus_color = resources.getColor(android.R.color.white);
		// Stored as resource ids, not drawables, because setStatus applies them with
		// setBackgroundResource.
		left_normal_background = R.drawable.labelview_leftstatus_normal;
		left_focus_background = R.drawable.labelview_leftstatus_focus;
		right_normal_background = R.drawable.labelview_rightstatus_normal;
		right_focus_background = R.drawable.labelview_rightstatus_focus;
		setStatus(Status.LEFT);
	}

	/**
	 * 设置左右状态选中什么效果
	 * 
	 * @param status
	 */
	public void setStatus(Status status) {
		// Any value other than LEFT, including null, selects the right side.
		if (status == Status.LEFT) {
			left.setBackgroundResource(left_focus_background);
			left.setTextColor(text_focus_color);
			right.setBackgroundResource(right_normal_background);
			right.setTextColor(text_normal_color);
		} else {
			left.setBackgroundResource(left_normal_background);
			left.setTextColor(text_normal_color);
			right.setBackgroundResource(right_focus_background);
			right.setTextColor(text_focus_color);

		}
	}

	private void setLabelStatus() {
		
	}

	/**
	 * The two sides are told apart by view id. A click on the side that is already selected still
	 * restyles it and notifies the listener again.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.labelview_leftlabel) {
			setStatus(Status.LEFT);
			if (onLabelChangeListener != null) {
				onLabelChangeListener.left();
			}
		} else if (id == R.id.labelview_rightlabel) {
			setStatus(Status.RIGHT);
			if (onLabelChangeListener != null) {
				onLabelChangeListener.right();
			}
		}
	}

	public interface OnLabelChangeListener {
		void left();
		void right();
	}

	/**
	 * Optional; while it is null, clicks only restyle.
	 */
	private OnLabelChangeListener onLabelChangeListener;

	public void setOnLabelChangeListener(OnLabelChangeListener l) {
		this.onLabelChangeListener = l;
	}

	public enum Status {
		LEFT, RIGHT;
	}

}
