/*
 * Builds a category filter panel from a list: a header row with the "分类" title and an arrow, then
 * the category tags in rows of three, then a divider line. With more than three categories, only
 * the first row stays visible and the other rows go into bottomLayout, which starts folded.
 * Tapping the arrow runs changeArrow, which shows or hides that section and rotates the arrow.
 * Index i of tagTextViews always matches index i of the list. Each tag toggles its own checked
 * state when tapped; getCategoryIds collects the ids of checked tags and resetTagViews unchecks
 * them all. Before loadView, getCategoryIds returns an empty list and resetTagViews does nothing.
 */
package com.wellatra.indiana.view;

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

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.hs.yjseller.entities.Category;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.view.tagView.TagTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 箭头能伸缩的分类列表，用于分类选择的视图
 * 
 *
 */
public class ArrowChangeListLayout extends LinearLayout {
	
	/**
	 * 箭头正下的线性布局
	 */
	private LinearLayout bottomLayout = null;
	
	/**
	 * 所有分类的分类标签视图数组，便于统计选择的分类
	 */
	private TagTextView[] tagTextViews;
	

	// 箭头切换时是否在动画中标记
	private boolean isAniming;
	// 动画时间
	private long ANIM_DURATION = 300;
	
	/**
	 * None of the constructors builds content; the view stays empty until loadView is called.
	 */
	public ArrowChangeListLayout(Context context) {
		super(context);
	}
		
	public ArrowChangeListLayout(Context context, AttributeSet attrs) {
			super(context, attrs);
	}
	
	public ArrowChangeListLayout(Context context, AttributeSet attrs,int defStyle) {
			super(context, attrs, defStyle);
	}
	
	/**
	 * 加载视图
	 * 
	 * @param listCategory
	 */
		public void loadView(List<Category> listCategory) {
			// A null or empty list returns early, so the views and tags from an earlier call stay
			// as they were.
			if (listCategory == null || listCategory.size() == 0)
				return;
			
			// Clears the rows of any earlier call so the panel can be rebuilt from the new list.
			removeAllViews();
			// 设置为垂直方向，确保最上面的1排是"分类"标题
			setOrientation(LinearLayout.VERTICAL);

			// 分类标签视图对象数组，便于统计选择的分类
			tagTextViews = new TagTextView[listCategory.size()];

			// 线性布局参数
			LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);

			// 相对布局属性
			RelativeLayout.LayoutParams relativeParams;
			// 用于放置"分类"与右边的箭头
			RelativeLayout layout = new RelativeLayout(getContext());
			// 添加"分类"文字
			TextView tx = new TextView(getContext());
			tx.setText("分类");
			// Padding is in raw pixels, while setTextSize(15) is read as sp.
			tx.setPadding(8, 8, 8, 8);	
			tx.setTextColor(getResources().getColor(R.color.grey11));
			tx.setTextSize(15);
			relativeParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			relativeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			relativeParams.addRule(RelativeLayout.CENTER_VERTICAL);
			layout.addView(tx, relativeParams);
			// 添加右边的箭头图片
			final ImageView imgView = new ImageView(getContext());
			imgView.setPadding(10, 10, 10, 10);
			imgView.setImageResource(R.drawable.arrow_down_black_xiao);
			relativeParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			relativeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);	
			relativeParams.addRule(RelativeLayout.CENTER_VERTICAL);
			layout.addView(imgView, relativeParams);
			imgView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The clicked view is the arrow itself, and changeArrow rotates it.
					changeArrow(v);
				}
			});
			// 添加布局
			addView(layout, linearParams);

			// 默认显示3个明细分类，但数量只有3个或者少于3个的时候只显示这些个数
			if (listCategory.size() <= 3) {
				// In this branch size / 3 is 1 only when there are exactly 3 categories, which
				// gives one full row. For 1 or 2 categories it is 0, and only the remainder branch
				// below adds a row.
				for (int i = 0; i < listCategory.size() / 3; i++) {
					View altTiemView = LayoutInflater.from(getContext()).inflate(
							R.layout.arrow_change_list_layout_indiana, null);
					// Slot i * 3 + k (left, middle, right) keeps the tag array in the same order
					// as the list.
					tagTextViews[i * 3] = (TagTextView) altTiemView
							.findViewById(R.id.filter_category_txt_left);

					tagTextViews[i * 3 + 1] = (TagTextView) altTiemView
							.findViewById(R.id.filter_category_txt_middle);
					tagTextViews[i * 3 + 2] = (TagTextView) altTiemView
							.findViewById(R.id.filter_category_txt_right);
					addView(altTiemView, linearParams);
				}
				
				// 如果少于3的时候只显示部分视图，其他区域空白
				// 1个数时中间和右边空白
				if ((listCategory.size() % 3) == 1) {
					// With one category, only the left slot is used. INVISIBLE rather than GONE
					// keeps the space of the other two, so the lone tag stays in the left column.
					View altTiemView = LayoutInflater.from(getContext()).inflate(
							R.layout.arrow_change_list_layout_indiana, null);
					tagTextViews[listCategory.size() - 1] = (TagTextView) altTiemView
							.findViewById(R.id.filter_category_txt_left);
					altTiemView.findViewById(R.id.filter_category_txt_middle)
							.setVisibility(View.INVISIBLE);
					altTiemView.findViewById(R.id.filter_category_txt_right)
							.setVisibility(View.INVISIBLE);
					addView(altTiemView, linearParams);
				}
				// 2个数时右边空白
				else if ((listCategory.size() % 3) == 2) {
					// With two categories, the left and middle slots take the last two indexes and
					// the right slot is kept blank.
					View altTiemView = LayoutInflater.from(getContext()).inflate(
							R.layout.arrow_change_list_layout_indiana, null);
					tagTextViews[listCategory.size() - 2] = (TagTextView) altTiemView
							.findViewById(R.id.filter_category_txt_left);
					tagTextViews[listCategory.size() - 1] = (TagTextView) altTiemView
							.findViewById(R.id.filter_category_txt_middle);
					altTiemView.findViewById(R.id.filter_category_txt_right)
							.setVisibility(View.INVISIBLE);
					addView(altTiemView, linearParams);
				}
			}
			// 多于3时需要全部显示，这里先写要全部显示时的视图
			else {
				// 第一排一定是有3个的标签
				View altTiemView = LayoutInflater.from(getContext()).inflate(
						R.layout.arrow_change_list_layout_indiana, null);
				// With more than three categories the first row is always full and stays visible
				// outside the folding section.
				tagTextViews[0] = (TagTextView) altTiemView
						.findViewById(R.id.filter_category_txt_left);
				tagTextViews[1] = (TagTextView) altTiemView
						.findViewById(R.id.filter_category_txt_middle);
				tagTextViews[2] = (TagTextView) altTiemView
						.findViewById(R.id.filter_category_txt_right);
				addView(altTiemView, linearParams);
				
				// 第2排开始的视图都放到bottomLayout中，以便折叠时可以一起隐藏
				bottomLayout = new LinearLayout(getContext());
				bottomLayout.setOrientation(LinearLayout.VERTICAL);
				
				// tagview数有可能超过6个，分3个一排要料理完全
				// 从第2排开始循环
				for (int i = 1; i < listCategory.size() / 3; i++) {
					View dropView = LayoutInflater.from(getContext()).inflate(
							R.layout.arrow_change_list_layout_indiana, null);
					tagTextViews[i * 3] = (TagTextView) dropView
							.findViewById(R.id.filter_category_txt_left);

					tagTextViews[i * 3 + 1] = (TagTextView) dropView
							.findViewById(R.id.filter_category_txt_middle);
					tagTextViews[i * 3 + 2] = (TagTextView) dropView
							.findViewById(R.id.filter_category_txt_right);
					bottomLayout.addView(dropView, linearParams);
				}
				// 处理剩余的标签视图，处理方法与上面相同
				if ((listCategory.size() % 3) == 1) {
					View dropView = LayoutInflater.from(getContext()).inflate(
							R.layout.arrow_change_list_layout_indiana, null);
					tagTextViews[listCategory.size() - 1] = (TagTextView) dropView
							.findViewById(R.id.filter_category_txt_left);
					dropView.findViewById(R.id.filter_category_txt_middle)
							.setVisibility(View.INVISIBLE);
					dropView.findViewById(R.id.filter_category_txt_right)
							.setVisibility(View.INVISIBLE);
					bottomLayout.addView(dropView, linearParams);
				} else if ((listCategory.size() % 3) == 2) {
					View dropView = LayoutInflater.from(getContext()).inflate(
							R.layout.arrow_change_list_layout_indiana, null);
					tagTextViews[listCategory.size() - 2] = (TagTextView) dropView
							.findViewById(R.id.filter_category_txt_left);
					tagTextViews[listCategory.size() - 1] = (TagTextView) dropView
							.findViewById(R.id.filter_category_txt_middle);
					dropView.findViewById(R.id.filter_category_txt_right)
							.setVisibility(View.INVISIBLE);
					bottomLayout.addView(dropView, linearParams);
				}
				// 添加折叠视图
				bottomLayout.setVisibility(View.GONE);
				addView(bottomLayout);
			}

			// Added after bottomLayout, so the divider stays at the bottom whether the section is
			// folded or not.
			ImageView bottomLine = new ImageView(getContext());
			bottomLine.setClickable(false);
			bottomLine.setPadding(0, 10, 0, 6);
			bottomLine.setImageDrawable(new ColorDrawable(getResources().getColor(R.color.common_line_color)));
			addView(bottomLine, linearParams);


			// 设置所有明细分类的标签视图
			for (int i = 0; i < tagTextViews.length; i++) {
				tagTextViews[i].setTagId(listCategory.get(i).getId());
				tagTextViews[i].setText(listCategory.get(i).getName());
				// The listener holds the index, not the view, and looks the tag up in tagTextViews
				// when it is clicked.
				tagTextViews[i].setOnClickListener(new OnTagClickListener(i));
			}
		}
	
	/**
	 * 获取所有选中的分类的ID
	 * 
	 * @return
	 */
	public List<String> getCategoryIds() {
		// Before loadView has run, the result is an empty list rather than null.
		if(tagTextViews == null)
			return new ArrayList<String>();
		
		List<String> listCategoryId = new ArrayList<String>();
		// Ids come back in list order, one for each checked tag.
		for (int i = 0; i < tagTextViews.length; i++) {
			if (tagTextViews[i].isChecked()) {
				listCategoryId.add(tagTextViews[i].getTagId());
			}
		}
		
		return listCategoryId;
	}

	/**
	 * 伸缩箭头切换
	 * 
	 * @param arrowView
	 */
	public void changeArrow(View arrowView) {
		// bottomLayout is assigned only when a list of more than three categories has been loaded;
		// until then the arrow does nothing.
		if(bottomLayout == null)
			return;
		
		// isShown is also false when this panel or one of its ancestors is hidden.
		if (bottomLayout.isShown()) {
			hiddenAnim(arrowView);
			bottomLayout.setVisibility(GONE);
		} else {
			showAnim(arrowView);
			bottomLayout.setVisibility(VISIBLE);
		}
	}

	/**
	 * 重置所有tag为非选中状态
	 */
	public void resetTagViews() {
		if(tagTextViews != null) {
			for (int i = 0; i < tagTextViews.length; i++) {
				tagTextViews[i].setChecked(false);
			}
			
		}
	}
	
	/**
	 * 单种类标签点击监听器，相同的标签可以复用
	 * 
	 *
	 */
	private class OnTagClickListener implements OnClickListener {

		private int position;

		public OnTagClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Flips the checked state of the tag at the stored position.
			if (tagTextViews[position].isChecked())
				tagTextViews[position].setChecked(false);
			else
				tagTextViews[position].setChecked(true);
		}
	}
	
	/**
	 * 用于箭头显示的显示时动画
	 * 
	 * @param arrowImgView
	 *            箭头图片视图
	 */
	private void showAnim(View arrowImgView) {
		// isAniming is set in onAnimationStart and cleared in onAnimationEnd, so a tap during the
		// 300 ms rotation starts no second rotation.
		if (!isAniming) {
			AnimatorSet set = new AnimatorSet();
			// Turns the arrow from 0 to 180 degrees; hiddenAnim plays the reverse, from 180 back
			// to 0.
			set.playTogether(ObjectAnimator
					.ofFloat(arrowImgView, "rotation", 0, 180));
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
	 * 用于箭头隐藏的显示时动画
	 * 
	 * @param arrowImgView
	 *            箭头图片视图
	 */
	private void hiddenAnim(View arrowImgView) {
		if (!isAniming) {
			AnimatorSet set = new AnimatorSet();
			set.playTogether(ObjectAnimator
					.ofFloat(arrowImgView, "rotation", 180, 0));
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

}
