/*
 * Builds a drop-down popup menu backed by a MoreMenuListAdapter that starts with a message entry
 * and a home entry, which callers can extend, replace, remove and badge. Each constructor stores
 * direction and isFromMessageFragment before calling init(), which reads both to pick the layout,
 * configure the list and create the CustomPopupWindow. showDrawDownMenu places the window under an
 * anchor view and plays a scale-and-fade-in. Dismissal plays the reverse animation through the
 * window's before-dismiss hook. A click dismisses the popup, then routes by menu name and login
 * flag to the OnItemClickListener, the first tab or MessageActivity.
 */
package com.hs.yjseller.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.hs.yjseller.CheckLoginTool;
import com.hs.yjseller.R;
import com.hs.yjseller.adapters.MoreMenuListAdapter;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.entities.MenuInfo;
import com.hs.yjseller.home.MessageActivity;
import com.hs.yjseller.view.CustomPopupWindow;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class MoreMenuListPopWindow {
	/**
	 * One duration shared by the show animation, the hide animation and the delayed dismiss, so
	 * the window stays up until the hide animation has run.
	 */
	private final long ANIM_DURATION=250;
	/**
	 * Items are matched by display name against these two constants in the click handler,
	 * delByMenuName callers and showNewMsgTip, so a caller-added item with the same name gets the
	 * same treatment.
	 */
	private final String DEFAULT_MESSAGE_MENU_NAME="消息";
	private final String DEFAULT_HOME_MENU_NAME="首页";
	private final int DEFAULT_WIDTH_DP=135;
	private Context context;
	private CustomPopupWindow menuPopupWindow;
	boolean direction;//true 为向左，false为向右
	private MoreMenuListAdapter moreMenuListAdapter;
	private OnItemClickListener onItemClickListener;
	private View contentView;
	/**
	 * Passed to the adapter and used to remove list dividers; it must be set before init() runs,
	 * as the third constructor does.
	 */
	private boolean isFromMessageFragment;

	public interface OnItemClickListener {
		public void onItemClick(int menuIconResId, String menuName,int position);
	}
	public MoreMenuListPopWindow(Context context) {
		this.context = context;
		init();
	}
	public MoreMenuListPopWindow(Context context, boolean direction){
		this.context = context;
		this.direction=direction;
		init();
	}
	public MoreMenuListPopWindow(Context context, boolean direction,boolean isFromMessageFragment){
		this.context = context;
		this.direction=direction;
		this.isFromMessageFragment = isFromMessageFragment;
		init();
	}

	/**
	 * Must run only once per instance, after the direction and isFromMessageFragment fields are
	 * set, because it bakes both into the inflated layout and the adapter.
	 */
	private void init() {
		// The context must be an Activity here, or the cast throws ClassCastException.
		moreMenuListAdapter = new MoreMenuListAdapter((Activity) context,isFromMessageFragment);
		if(direction)
		{
			contentView = LayoutInflater.from(context).inflate(R.layout.dialog_select_more_menu_left,
							null);
		}else{
			contentView = LayoutInflater.from(context).inflate(R.layout.dialog_select_more_menu,
							null);
		}
		ListView menuListView = (ListView) contentView
				.findViewById(R.id.menuListView);
		if (isFromMessageFragment) {
			menuListView.setDividerHeight(0);
		}
		menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
						// The popup is dismissed before any action runs, so every branch below
						// starts with the menu closing.
						dismissPopWin();
						final  MenuInfo menuInfo = moreMenuListAdapter.getItem(position);
						if(menuInfo != null) {
							// The home entry bypasses the login check: the listener is told first,
							// then the app switches to its first tab.
							if(DEFAULT_HOME_MENU_NAME.equals(menuInfo.getMenuName())) {
								if (onItemClickListener != null) {
									onItemClickListener.onItemClick(menuInfo.getMenuIconResId(), menuInfo.getMenuName(),position);
								}
								VkerApplication.getInstance().goToFirstTabPage();
								return;
							}

							// Items not flagged as needing login report the click directly, with
							// no navigation of their own.
							if(!menuInfo.isNeedLoginClick()) {
								if (onItemClickListener != null) {
									onItemClickListener.onItemClick(menuInfo.getMenuIconResId(), menuInfo.getMenuName(),position);
								}
								return;
							}
							// Login-gated items defer their work to a Runnable handed to
							// CheckLoginTool.startActivity; position and menuInfo are final so the
							// Runnable can capture them.
							CheckLoginTool.startActivity(context, new Runnable() {
								@Override
								public void run() {
                                      // The message entry additionally opens MessageActivity after
                                      // notifying the listener; other gated items only notify the
                                      // listener.
                                      if(DEFAULT_MESSAGE_MENU_NAME.equals(menuInfo.getMenuName())) {
											if (onItemClickListener != null) {
												onItemClickListener.onItemClick(menuInfo.getMenuIconResId(), menuInfo.getMenuName(),position);
											}
											MessageActivity.startActivity(context);
									   }else{
											if (onItemClickListener != null) {
												onItemClickListener.onItemClick(menuInfo.getMenuIconResId(), menuInfo.getMenuName(),position);
											}
									   }
								}
							});

						}

					}
				});

		// Clearing first and then appending the defaults makes the list start as exactly two
		// items: message at index 0 and home at index 1.
		moreMenuListAdapter.getDataList().clear();

		//默认加消息,跟首页菜单在这里加
		appendDefaultMenu();

		menuListView.setAdapter(moreMenuListAdapter);
		// Width is a fixed 135 dp converted to pixels; height wraps the list, and the final true
		// makes the window focusable.
		menuPopupWindow = new CustomPopupWindow(contentView,DensityUtil.dp2px(context, DEFAULT_WIDTH_DP), ViewGroup.LayoutParams.WRAP_CONTENT, true);
		menuPopupWindow.setAnimationStyle(0);
		menuPopupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
		menuPopupWindow.setOutsideTouchable(true);
		menuPopupWindow.setFocusable(true);
		menuPopupWindow.setDelayDismiss(ANIM_DURATION);
		// Each dismiss first triggers hiddenAnim, so the shrink-and-fade plays while the delayed
		// dismiss is pending.
		menuPopupWindow.setOnDismissBeforeListener(new CustomPopupWindow.OnDismissBeforeListener() {
			@Override
			public void onDismissBefore() {
				hiddenAnim();
			}
		});
	}

	/**
	 * The pivot sets the corner the menu grows from: 25 dp in from the left edge for the left
	 * layout, or 18 dp in from the right edge of the window width otherwise, both at the top edge.
	 */
	private void showAnim() {

		if(direction)
		{
			contentView.setPivotX(DensityUtil.dp2px(context, 25));
			contentView.setPivotY(0);
		}
		else{
			contentView.setPivotX(menuPopupWindow.getWidth() - DensityUtil.dp2px(context, 18));
			contentView.setPivotY(0);
		}
		AnimatorSet animatorSet = new AnimatorSet();
		ObjectAnimator oa1 = ObjectAnimator.ofFloat(contentView, "scaleX", 0f, 1f);
		ObjectAnimator oa2 = ObjectAnimator.ofFloat(contentView, "scaleY", 0f, 1f);
		// Alpha starts at 0.2 rather than 0, so the menu is faintly visible from the first frame
		// while scaling from zero.
		ObjectAnimator oa3 = ObjectAnimator.ofFloat(contentView, "alpha", 0.2f, 1f);
		animatorSet.playTogether(oa1, oa2, oa3);
		animatorSet.setDuration(ANIM_DURATION);
		animatorSet.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animator) {
			}

			@Override
			public void onAnimationEnd(Animator animator) {
			}

			@Override
			public void onAnimationCancel(Animator animator) {
			}

			@Override
			public void onAnimationRepeat(Animator animator) {

			}
		});
		animatorSet.start();


	}

	/**
	 * Mirrors showAnim, scaling to zero and fading to 0.2 about whatever pivot showAnim last set.
	 */
	private void hiddenAnim() {
		AnimatorSet animatorSet = new AnimatorSet();
		ObjectAnimator oa1 = ObjectAnimator.ofFloat(contentView, "scaleX", 1f, 0f);
		ObjectAnimator oa2 = ObjectAnimator.ofFloat(contentView, "scaleY", 1f, 0f);
		ObjectAnimator oa3 = ObjectAnimator.ofFloat(contentView, "alpha", 1f, 0.2f);
		animatorSet.playTogether(oa1, oa2,oa3);
		animatorSet.setDuration(ANIM_DURATION);
		animatorSet.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animator) {
			}

			@Override
			public void onAnimationEnd(Animator animator) {
			}

			@Override
			public void onAnimationCancel(Animator animator) {
			}

			@Override
			public void onAnimationRepeat(Animator animator) {
			}
		});
		animatorSet.start();
	}

	/**
	 * 弹出菜单
	 */
	public void showDrawDownMenu(View view) {
		// Uses a default horizontal shift of 94 dp for the right-facing layout.
		showDrawDownMenu(view,94);
	}

	/**
	 * The vertical offset pulls the popup up over the anchor; for an anchor measured at 78 px tall
	 * it is -(int)(78 / 3.9) = -20 px. The left layout shifts right by 10 px, the other layout
	 * left by leftDis dp.
	 */
	public void showDrawDownMenu(View view,int leftDis) {
		if(direction)
		{
			menuPopupWindow.showAsDropDown(view, 10, -(int)(view.getMeasuredHeight()/3.9f));
		}
		else{
			menuPopupWindow.showAsDropDown(view,-DensityUtil.dp2px(context, leftDis), -(int)(view.getMeasuredHeight()/3.9f));
		}
		// The animation starts after showAsDropDown, because showAnim reads
		// menuPopupWindow.getWidth() for the pivot.
		showAnim();
	}

	public void dismissPopWin(){
		if(menuPopupWindow != null) {
			menuPopupWindow.dismiss();
		}
	}

	/**
	 * Home is built with its login flag explicitly false; the message entry takes the two-argument
	 * MenuInfo constructor's default.
	 */
	private void appendDefaultMenu() {
		if(moreMenuListAdapter != null) {
			moreMenuListAdapter.getDataList().add(new MenuInfo(R.drawable.icon_gray_message,DEFAULT_MESSAGE_MENU_NAME));
			moreMenuListAdapter.getDataList().add(new MenuInfo(R.drawable.icon_gray_home,DEFAULT_HOME_MENU_NAME,false));
		}
	}

	/**
	 * Out-of-range positions are clamped rather than rejected: with the two default items,
	 * position 5 appends at index 2, position -1 inserts at index 0, and position 1 inserts
	 * between message and home.
	 */
	public void addMenu(int position,int menuIconResId,String menuName,boolean isNeedLoginClick) {
		if(moreMenuListAdapter != null) {
			if(position >= moreMenuListAdapter.getCount()) {
				moreMenuListAdapter.getDataList().add(new MenuInfo(menuIconResId,menuName,isNeedLoginClick));
			}
			else if(position <= 0) {
				moreMenuListAdapter.getDataList().add(0,new MenuInfo(menuIconResId,menuName,isNeedLoginClick));
			} else {
				moreMenuListAdapter.getDataList().add(position,new MenuInfo(menuIconResId,menuName,isNeedLoginClick));
			}

			moreMenuListAdapter.notifyDataSetChanged();
		}
	}

	public void replaceMenu(int position, int menuIconResId, String menuName) {
		replaceMenu(position,menuIconResId,menuName,true);
	}

	/**
	 * Unlike addMenu, only a negative position inserts at the front; 0 up to count - 1 overwrites
	 * in place, and count or more appends, so with two items replaceMenu(0, ...) overwrites
	 * message while replaceMenu(2, ...) adds a third item.
	 */
	public void replaceMenu(int position, int menuIconResId, String menuName,boolean isNeedLoginClick) {
		if(moreMenuListAdapter != null) {
			if(position >= moreMenuListAdapter.getCount()) {
				moreMenuListAdapter.getDataList().add(new MenuInfo(menuIconResId,menuName,isNeedLoginClick));
			}
			else if(position < 0) {
				moreMenuListAdapter.getDataList().add(0,new MenuInfo(menuIconResId,menuName,isNeedLoginClick));
			} else {
				moreMenuListAdapter.getDataList().set(position,new MenuInfo(menuIconResId,menuName,isNeedLoginClick));
			}

			moreMenuListAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Always appends at the end, after the default entries unless they were cleared.
	 */
	public void addMenu(int menuIconResId,String menuName,boolean isNeedLoginClick) {
		if(moreMenuListAdapter != null) {
			moreMenuListAdapter.getDataList().add(new MenuInfo(menuIconResId,menuName,isNeedLoginClick));
			moreMenuListAdapter.notifyDataSetChanged();
		}
	}

	private void delMessageMenu() {
		delByMenuName(DEFAULT_MESSAGE_MENU_NAME);
	}
	private void delHomeMenu() {
		delByMenuName(DEFAULT_HOME_MENU_NAME);
	}

	/**
	 * Removes only the first item whose name equals menuName; a null menuName matches nothing, but
	 * the adapter is still notified.
	 */
	public void delByMenuName(String menuName) {
		 if(moreMenuListAdapter != null) {
			 int count = moreMenuListAdapter.getCount();
			 for(int i=0; i<count; i++) {
				 MenuInfo item =  moreMenuListAdapter.getItem(i);
				 if(item != null &&
						 menuName != null &&
						 menuName.equals(item.getMenuName()) &&
						 item != null) {
					 moreMenuListAdapter.getDataList().remove(item);
					 break;
				 }
			 }
			 moreMenuListAdapter.notifyDataSetChanged();
		}

	}

	public void setMenuTxtColor(int colorResId) {
		if(moreMenuListAdapter != null) {
			moreMenuListAdapter.setTxtColorResId(colorResId);
			moreMenuListAdapter.notifyDataSetChanged();
		}
	}


	/**
	 * Removes the default message and home entries too; they are only added again by building a
	 * new instance.
	 */
	public void clearMenu() {
		if(moreMenuListAdapter != null) {
			moreMenuListAdapter.getDataList().clear();
			moreMenuListAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Stores count on the first message entry only; if no item carries the message name, nothing
	 * changes and the adapter is not notified.
	 */
	public void showNewMsgTip(String count) {
		if(moreMenuListAdapter != null) {
			int size = moreMenuListAdapter.getCount();
			MenuInfo item = null;
			 for(int i=0; i<size; i++) {
				 item = moreMenuListAdapter.getItem(i);
				 if(item != null && DEFAULT_MESSAGE_MENU_NAME.equals(item.getMenuName())) {
					 item.setCount(count);
					 moreMenuListAdapter.notifyDataSetChanged();
					 break;
				 }
			 }

		}
	}

	public OnItemClickListener getOnItemClickListener() {
		return onItemClickListener;
	}

	/**
	 * May be null; every dispatch site checks for null, so navigation to the first tab or
	 * MessageActivity still happens without a listener.
	 */
	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

}
