/*
 * Builds a category filter panel: a header with a label and an arrow, then the categories as
 * toggleable tags laid out three per row. With more than three categories only the first row stays
 * visible and the others go into bottomLayout, which the arrow expands and collapses while
 * rotating itself. loadView must run first, since it creates tagTextViews, the array that the
 * click listeners, getCategoryIds, resetTagViews and getTagTextViews all read; a tag's index there
 * equals its category's index in the list.
 */
package com.hs.yjseller.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.entities.Category;
import com.hs.yjseller.view.tagView.TagTextView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.List;

public class ArrowChangeListLayout extends LinearLayout{
	public ArrowChangeListLayout(Context context) {
		super(context);
	}

	public ArrowChangeListLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ArrowChangeListLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	private TagTextView[] tagTextViews;
	/**
	 * Created only when there are more than three categories; while it is null the arrow click
	 * does nothing.
	 */
	private LinearLayout bottomLayout = null;
	/**
	 * Arrow rotation time in milliseconds, used for both directions.
	 */
	private long ANIM_DURATION = 300;
	public void loadView(List<Category> categories){
		// Null or empty input returns at once, keeping any views and tags from an earlier call.
		if (categories == null || categories.size() == 0) {
			return;
		}
		// Clears earlier rows so a repeated call rebuilds the panel rather than appending; the
		// array is sized to the category count, and the row code below fills each slot.
		removeAllViews();
		setOrientation(LinearLayout.VERTICAL);
		tagTextViews = new TagTextView[categories.size()];
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		RelativeLayout topLayout = new RelativeLayout(getContext());
		TextView categoryText = new TextView(getContext());
		categoryText.setText("分类");
		// Padding is in pixels; size 15 is in sp, the TextView default unit.
		categoryText.setPadding(8, 8, 8, 8);
		categoryText.setTextColor(getResources().getColor(R.color.grey11));
		categoryText.setTextSize(15);
		RelativeLayout.LayoutParams categoryParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		categoryParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		categoryParams.addRule(RelativeLayout.CENTER_VERTICAL);
		topLayout.addView(categoryText, categoryParams);
		ImageView arrowImgView = new ImageView(getContext());
		arrowImgView.setPadding(10, 10, 10, 10);
		arrowImgView.setImageResource(R.drawable.arrow_down_black_xiao);
		RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		arrowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		arrowParams.addRule(RelativeLayout.CENTER_VERTICAL);
		topLayout.addView(arrowImgView, arrowParams);
		// The arrow is the only control for the extra rows; the header label has no click
		// handling.
		arrowImgView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				changeArrow(v);
			}
		});
		
		addView(topLayout, layoutParams);
		// Small lists get at most one full row from the loop (size 3 gives i = 0 only), then a
		// partial row for the remainder, e.g. size 2 fills left and middle and hides right.
		if (categories.size() <= 3) {
			for (int i = 0; i < categories.size()/3; i++) {
				View categoryLayout = LayoutInflater.from(getContext()).inflate(R.layout.arrow_change_list_layout, null);
				tagTextViews[i*3] = (TagTextView) categoryLayout.findViewById(R.id.filter_category_txt_left);
				tagTextViews[i*3+1] = (TagTextView) categoryLayout.findViewById(R.id.filter_category_txt_middle);
				tagTextViews[i*3+2] = (TagTextView) categoryLayout.findViewById(R.id.filter_category_txt_right);
				addView(categoryLayout, layoutParams);
			}
			if (categories.size() % 3 == 1) {
				View categoryLayout = LayoutInflater.from(getContext()).inflate(R.layout.arrow_change_list_layout, null);
				tagTextViews[categories.size() -1] = (TagTextView) categoryLayout.findViewById(R.id.filter_category_txt_left);
				// INVISIBLE rather than GONE keeps the empty slots' space, so a partial row lines
				// up with full rows.
				categoryLayout.findViewById(R.id.filter_category_txt_middle).setVisibility(View.INVISIBLE);
				categoryLayout.findViewById(R.id.filter_category_txt_right).setVisibility(View.INVISIBLE);
				addView(categoryLayout, layoutParams);
			}else if (categories.size() % 3 == 2) {
				View categoryLayout = LayoutInflater.from(getContext()).inflate(R.layout.arrow_change_list_layout, null);
				tagTextViews[categories.size()-2] = (TagTextView) categoryLayout.findViewById(R.id.filter_category_txt_left);
				tagTextViews[categories.size()-1] = (TagTextView) categoryLayout.findViewById(R.id.filter_category_txt_middle);
				categoryLayout.findViewById(R.id.filter_category_txt_right).setVisibility(View.INVISIBLE);
				addView(categoryLayout, layoutParams);
			}
			
		} else {
			// Large lists always put categories 0 to 2 in a first row that sits outside the
			// collapsible block.
			View categoryLayout = LayoutInflater.from(getContext()).inflate(R.layout.arrow_change_list_layout, null);
			tagTextViews[0] = (TagTextView) categoryLayout.findViewById(R.id.filter_category_txt_left);
			tagTextViews[1] = (TagTextView) categoryLayout.findViewById(R.id.filter_category_txt_middle);
			tagTextViews[2] = (TagTextView) categoryLayout.findViewById(R.id.filter_category_txt_right);
			addView(categoryLayout, layoutParams);
			
			bottomLayout = new LinearLayout(getContext());
			bottomLayout.setOrientation(LinearLayout.VERTICAL);
			
			// Starts at i = 1 because row 0 is already placed; e.g. 7 categories give one row here
			// for 3 to 5, then the remainder row puts 6 on the left.
			for (int i = 1; i < categories.size()/3; i++) {
				View topCategoryLayout = LayoutInflater.from(getContext()).inflate(R.layout.arrow_change_list_layout, null);
				tagTextViews[i*3] = (TagTextView) topCategoryLayout.findViewById(R.id.filter_category_txt_left);
				tagTextViews[i*3+1] = (TagTextView) topCategoryLayout.findViewById(R.id.filter_category_txt_middle);
				tagTextViews[i*3+2] = (TagTextView) topCategoryLayout.findViewById(R.id.filter_category_txt_right);
				bottomLayout.addView(topCategoryLayout, layoutParams);
			}
			if (categories.size() % 3 == 1) {
				View topCategoryLayout = LayoutInflater.from(getContext()).inflate(R.layout.arrow_change_list_layout, null);
				tagTextViews[categories.size() -1] = (TagTextView) topCategoryLayout.findViewById(R.id.filter_category_txt_left);
				topCategoryLayout.findViewById(R.id.filter_category_txt_middle).setVisibility(View.INVISIBLE);
				topCategoryLayout.findViewById(R.id.filter_category_txt_right).setVisibility(View.INVISIBLE);
				bottomLayout.addView(topCategoryLayout, layoutParams);
			}else if (categories.size() % 3 == 2) {
				View topCategoryLayout = LayoutInflater.from(getContext()).inflate(R.layout.arrow_change_list_layout, null);
				tagTextViews[categories.size()-2] = (TagTextView) topCategoryLayout.findViewById(R.id.filter_category_txt_left);
				tagTextViews[categories.size()-1] = (TagTextView) topCategoryLayout.findViewById(R.id.filter_category_txt_middle);
				topCategoryLayout.findViewById(R.id.filter_category_txt_right).setVisibility(View.INVISIBLE);
				bottomLayout.addView(topCategoryLayout, layoutParams);
			}
			// Starts collapsed, so the first arrow click expands it.
			bottomLayout.setVisibility(View.GONE);
			addView(bottomLayout);
		}
		
		// The divider is added last, so it sits below the collapsible rows whether they are shown
		// or not.
		ImageView line = new ImageView(getContext());
		line.setClickable(false);
		line.setPadding(0, 10, 0, 6);
		line.setImageDrawable(new ColorDrawable(getResources().getColor(R.color.common_line_color)));
		addView(line, layoutParams);
		
		// Binds each tag to its category's id and name; each listener keeps the index, not the
		// view, and looks the tag up in tagTextViews when clicked.
		for (int i = 0; i < tagTextViews.length; i++) {
			tagTextViews[i].setTagId(categories.get(i).getId());
			tagTextViews[i].setText(categories.get(i).getName());
			tagTextViews[i].setOnClickListener(new OnTagClickListener(i));
		}
	}
	
	/**
	 * Returns a new list on every call: empty before loadView, otherwise the ids of checked tags
	 * in category order, including tags inside collapsed rows.
	 */
	public List<String> getCategoryIds(){
		List<String> categoryIds = null;
		if (tagTextViews == null) {
			categoryIds = new ArrayList<>();
		}else{
			categoryIds = new ArrayList<>();
			for (int i = 0; i < tagTextViews.length; i++) {
				if (tagTextViews[i].isChecked()) {
					categoryIds.add(tagTextViews[i].getTagId());
				}
			}
		}
		return categoryIds;
	}
	

	private class OnTagClickListener implements OnClickListener {
		private int position;

		public OnTagClickListener(int id) {
			position = id;
		}

		@Override
		public void onClick(View v) {
			// Flips the checked state of the tag at this listener's index.
			if (tagTextViews[position].isChecked()) {
				tagTextViews[position].setChecked(false);
			} else {
				tagTextViews[position].setChecked(true);
			}
		}
	}
	/**
	 * Branches on whether bottomLayout is currently on screen, starts the matching arrow rotation,
	 * then flips the visibility; the visibility flips even when the rotation is skipped because
	 * one is still running.
	 */
	public void changeArrow(View v){
		if (bottomLayout != null) {
			if (bottomLayout.isShown()) {
				hiddenAnim(v);
				bottomLayout.setVisibility(View.GONE);
			} else {
				showAnim(v);
				bottomLayout.setVisibility(View.VISIBLE);
			}
		}
	}
	/**
	 * Unchecks every tag; does nothing before loadView.
	 */
	public void resetTagViews(){
		if (tagTextViews != null) {
			for (int i = 0; i < tagTextViews.length; i++) {
				tagTextViews[i].setChecked(false);
			}
		}
	}
	/**
	 * Set when a rotation starts and cleared when it ends, so a click during a rotation starts no
	 * second one.
	 */
	private boolean isAniming;
	/**
	 * Turns the arrow from 0 to 180 degrees, flipping the downward arrow image while the rows are
	 * open.
	 */
	private void showAnim(View arrowImgView) {
		if (!isAniming) {
			AnimatorSet set = new AnimatorSet();
			set.playTogether(ObjectAnimator.ofFloat(arrowImgView,
					"rotation", 0, 180));
			set.setDuration(ANIM_DURATION);
			set.addListener(new Animator.AnimatorListener() {
				
				@Override
				public void onAnimationStart(Animator animation) {
					isAniming = true;
				}
				
				@Override
				public void onAnimationRepeat(Animator animation) {
				}
				
				@Override
				public void onAnimationEnd(Animator animation) {
					isAniming = false;
				}
				
				@Override
				public void onAnimationCancel(Animator animation) {
				}
			});
			set.start();
		}
	}

	/**
	 * Turns the arrow back from 180 to 0, its resting pose.
	 */
	private void hiddenAnim(View arrowImgView) {
		if (!isAniming) {
			AnimatorSet set = new AnimatorSet();
			set.playTogether(ObjectAnimator.ofFloat(arrowImgView,
					"rotation", 180, 0));
			set.setDuration(ANIM_DURATION);
			set.addListener(new Animator.AnimatorListener() {
				
				@Override
				public void onAnimationStart(Animator animation) {
					isAniming = true;
				}
				
				@Override
				public void onAnimationRepeat(Animator animation) {
				}
				
				@Override
				public void onAnimationEnd(Animator animation) {
					isAniming = false;
				}
				
				@Override
				public void onAnimationCancel(Animator animation) {
				}
			});
			set.start();
		}
	}
	/**
	 * Returns the array itself, null before loadView, so changes to these tags change this
	 * layout's state.
	 */
	public TagTextView[] getTagTextViews(){
		return tagTextViews;
	}
}
