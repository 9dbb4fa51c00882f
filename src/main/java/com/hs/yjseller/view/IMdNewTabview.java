/*
 * Builds a horizontal tab bar from the stored bottom-nav list, with one equal-width item per entry
 * holding an icon, a badge and a title. Each item has a TabManager that keeps the entry's strings
 * and its views. Every switch goes through tabChange, which gates tabs flagged by log behind
 * sign-in, tells the OnTabChangeListener the new and previous tabContain values, and swaps focus
 * and normal colours and icons. Selection effectively starts when the view is attached, because
 * tabChange ignores switches while no listener is set. The unread-message receiver registered for
 * a Message tab is released on detach.
 */
package com.hs.yjseller.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.CheckLoginTool;
import com.hs.yjseller.R;
import com.hs.yjseller.database.GlobalSimpleDB;
import com.hs.yjseller.entities.HomeBottomNav;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.home.receiver.UnReadMsgCountReceiver;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.L;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.utils.ViewUtils;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

/**
 * 首页底部的tab
 */
public class IMdNewTabview extends LinearLayout {
	
	/**
	 * tabContain values that identify tab kinds. Only Html tabs pass their webUrl to the listener,
	 * and Message tabs get an unread-count badge instead of a bubble.
	 */
	public static final String TAB_CONTAIN_HTML = "Html";
	public static final String TAB_CONTAIN_MD = "SellerHome";
	public static final String TAB_CONTAIN_BUY = "BuyerHome";
	public static final String TAB_CONTAIN_MESSAGE = "Message";
	public static final String TAB_CONTAIN_MY = "My";
	/**
	 * Fallback colours used when a tab's colour is empty or cannot be parsed.
	 */
	private final String defaultFontColor = "#767676";
	private final String defaultSelectedFontColor = "#F95538";
	private TabManager[] mTabManager;
	/**
	 * Width in pixels of each tab: the screen width divided by the number of tabs.
	 */
	private int itemWidth = 0;
	/**
	 * Position of the selected tab, or -1 before the first completed switch.
	 */
	private int mLastIndex = -1;
	/**
	 * tabContain reported to the listener as the previous tab; initClick presets it to tab 0's
	 * value.
	 */
	private String mLastTabContain;
	private Context context;
	private OnTabChangeListener onTabChangeListener;
	
	// 未读消息广播接收器
	private UnReadMsgCountReceiver unReadMsgCountReceiver;
	
	public IMdNewTabview(Context context) {
		this(context, null);
	}
	
	public IMdNewTabview(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public IMdNewTabview(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		init();
	}
	
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public IMdNewTabview(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		this.context = context;
		init();
	}
	
	private void init() {
		setOrientation(LinearLayout.HORIZONTAL);
		setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		setGravity(Gravity.CENTER);
		initItemView();
	}
	
	private void initItemView() {
		HomeBottomNav homeBottomNav = GlobalSimpleDB.getHomeBottomNavData(context, false);
		if (homeBottomNav != null && homeBottomNav.getNavList() != null && homeBottomNav.getNavList().size() > 0) {
			// Splits the screen width evenly, so 1080 px over 5 tabs gives 216 px each. The
			// context must be an Activity for this cast.
			itemWidth = Util.getScreenWidth((Activity)context) / homeBottomNav.getNavList().size();
			mTabManager = new TabManager[homeBottomNav.getNavList().size()];
			for (int i = 0; i < homeBottomNav.getNavList().size(); i++) {
				HomeBottomNav itData = homeBottomNav.getNavList().get(i);
				// An empty priority or log becomes 0; a non-empty value must be numeric or
				// parseInt throws.
				mTabManager[i] = new TabManager(itData.getTabContain(), itData.getTitle(), itData.getFontColor(),
						itData.getFocusFontColor(), itData.getTitleIconUrl(), itData.getFocusTitleIconUrl(),
						itData.getBubble(), itData.getWebUrl(),
						Util.isEmpty(itData.getPriority()) ? 0 : Integer.parseInt(itData.getPriority()),
						Util.isEmpty(itData.getLog()) ? 0 : Integer.parseInt(itData.getLog()));
				View view = createItemView(i, itData);
				if (view != null) {
					addView(view);
				}
			}
			// Runs inside the constructor before any listener can be set, so tabChange returns
			// early here and the first real selection comes from initClick.
			tabChange(0);
		}
	}
	
	/**
	 * 创建item view
	 */
	private View createItemView(int index, HomeBottomNav itemData) {
		RelativeLayout relativeLayout = new RelativeLayout(context);
		LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(itemWidth, LayoutParams.MATCH_PARENT);
		relativeLayout.setGravity(Gravity.CENTER_VERTICAL);
		relativeLayout.setLayoutParams(itemLayoutParams);
		
		// The badge and icon get generated ids so the title can be placed below the icon by id.
		BadgeView badgeView = new BadgeView(context);
		ImageView icon = new ImageView(context);

		badgeView.setId(ViewUtils.generateViewId());
		icon.setId(ViewUtils.generateViewId());

		RelativeLayout.LayoutParams badgeViewParams = null;
		RelativeLayout.LayoutParams iconParms = new RelativeLayout.LayoutParams(Util.dpToPx(context.getResources(),
				25), Util.dpToPx(context.getResources(), 25));
		// 判断是否为消息item
		if (!Util.isEmpty(itemData.getTabContain()) && TAB_CONTAIN_MESSAGE.equals(itemData.getTabContain())) {
			// Message tab: the badge is a small red counter, hidden at first and handed to the
			// unread-message receiver registered below.
			badgeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
			badgeView.setGravity(Gravity.CENTER);
			badgeView.setBackgroundResource(R.drawable.badgeview_red_background);
			badgeView.hide(false);
			badgeViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// Raw-pixel offset from the item's right edge, so 216 / 2 - 50 gives 58 px. The
			// negative top margin lifts the badge above the item.
			badgeViewParams.rightMargin = itemWidth / 2 - 50;
			badgeViewParams.topMargin = Util.dpToPx(context.getResources(), -5);

			// 注册广播
			unReadMsgCountReceiver = UnReadMsgCountReceiver.registerUnReadMsgCountReceiver(getContext(), badgeView);
		} else {
			badgeView.setText("");
			// Other tabs get a 9dp dot that shows the entry's bubble image as its background, or
			// stays hidden when there is no bubble.
			badgeViewParams = new RelativeLayout.LayoutParams(Util.dpToPx(context.getResources(), 9),
					Util.dpToPx(context.getResources(), 9));
			badgeViewParams.rightMargin = itemWidth / 2 - 45;
			if (Util.isEmpty(itemData.getBubble())) {
				if (badgeView.isBadgeViewShow()) {
					badgeView.hide(true);
				}
			} else {
				badgeView.setBackgroudWithUrl(itemData.getBubble());
				badgeView.show(true);
			}
		}
		// Both badge kinds sit at the top right. The badge is added after the icon so it draws
		// over it.
		badgeViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		badgeViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		iconParms.addRule(RelativeLayout.CENTER_HORIZONTAL);
		icon.setLayoutParams(iconParms);
		badgeView.setLayoutParams(badgeViewParams);

		// The views are kept on the TabManager so that tabChange and dismissBubble can restyle
		// them later.
		mTabManager[index].tipView = badgeView;
		mTabManager[index].iconView = icon;

		String drawableString = itemData.getTitleIconUrl();
		setImage(icon, drawableString);
		relativeLayout.addView(icon);
		relativeLayout.addView(badgeView);
		TextView title = new TextView(context);
		title.setGravity(Gravity.CENTER_HORIZONTAL);
		title.setTextSize(12);
		String fontColor = itemData.getFontColor();
		if (Util.isEmpty(fontColor)) {
			fontColor = defaultFontColor;
		}
		title.setTextColor(getColor(fontColor));
		title.setText(Util.isEmpty(itemData.getTitle()) ? "" : itemData.getTitle());
		RelativeLayout.LayoutParams titleLayoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		titleLayoutParam.addRule(RelativeLayout.BELOW, icon.getId());
		titleLayoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
		title.setLayoutParams(titleLayoutParam);
		mTabManager[index].titleView = title;
		relativeLayout.addView(title);

		mTabManager[index].tabContain = itemData.getTabContain();
		// The item's position is stored as its tag and read back in the click handler to pick the
		// tab.
		relativeLayout.setTag(index);
		relativeLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int position = (Integer) v.getTag();
				tabChange(position);
			}
		});
		return relativeLayout;
	}
	
	/**
	 * tab切换处理
	 */
	private void tabChange(int index) {
		if (mTabManager == null) {
			return;
		}
		if (index > mTabManager.length) {
			return;
		}
		
		String tabContain = mTabManager[index].tabContain;
		// Switches are ignored with no listener, with an empty tabContain, or on a click of the
		// tab already selected.
		if (onTabChangeListener == null || Util.isEmpty(tabContain)) {
			return;
		}
		if (mLastIndex == index) {
			return;
		}

		// 在没有登录的情况下点击需要登录的tab  弹出登录页面 并且处理完成之后 跳转至touchIndex
		final int touchIndex = index;

		//修改被选中的文字显示的颜色 及其小图标
		String currentFocusFontColor = Util.isEmpty(mTabManager[index].focusFontColor) ? defaultSelectedFontColor :
				mTabManager[index].focusFontColor;

		// An empty focus icon becomes "", which setImage ignores, so the icon keeps its current
		// image. An empty focus colour becomes #F95538.
		String currentFocusTitleIconUrl = Util.isEmpty(mTabManager[index].focusTitleIconUrl) ? "" : mTabManager[index].focusTitleIconUrl;
		// A nonzero log marks a tab that needs sign-in. Without sign-in, CheckLoginTool starts
		// with a callback that calls tabChange again for the same tab, and the selection state is
		// left unchanged.
		if (mTabManager[index].log!=0&&!GlobalHolder.getHolder().hasSignIn()) {
			CheckLoginTool.startActivity(context, new Runnable() {
				@Override
				public void run() {
					tabChange(touchIndex);
				}
			});
		} else {
			// The listener runs before the tab is restyled; Html tabs send their webUrl as data
			// and all other tabs send null.
			if (tabContain.equals(TAB_CONTAIN_HTML)) {
				onTabChangeListener.onTabClick(tabContain, mLastTabContain, mTabManager[index].webUrl);
			} else {
				onTabChangeListener.onTabClick(tabContain, mLastTabContain, null);
			}

			mTabManager[index].titleView.setTextColor(getColor(currentFocusFontColor));
			setImage(mTabManager[index].iconView, currentFocusTitleIconUrl);

			// The previous tab, if there is one, returns to its normal colour and icon, with the
			// same defaults as above.
			if (mLastIndex > -1) {
				//被选中之前的文字显示颜色及其小图标
				String lastFontColor = Util.isEmpty(mTabManager[mLastIndex].fontColor) ? defaultFontColor :
						mTabManager[mLastIndex].fontColor;

				String lastIconUrl = Util.isEmpty(mTabManager[mLastIndex].titleIconUrl) ? "" : mTabManager[mLastIndex].titleIconUrl;


				mTabManager[mLastIndex].titleView.setTextColor(getColor(lastFontColor));
				setImage(mTabManager[mLastIndex].iconView, lastIconUrl);
			}
			// Updated only after a switch completes, so the next switch reports this tab as the
			// previous one.
			mLastIndex = index;
			mLastTabContain = tabContain;
		}
	}
	
	/**
	 * 初始化点击状态
	 */
	private void initClick() {
		// Presets the previous value to tab 0's own tabContain, so a first switch to tab 0 reports
		// the same value as current and previous.
		if (mTabManager != null && mTabManager[0] != null && !Util.isEmpty(mTabManager[0].tabContain)) {
			mLastTabContain = mTabManager[0].tabContain;
		}
		tabChange(0);
	}
	
	/**
	 * 设置显示图片
	 */
	private void setImage(ImageView imageView, String drawableString) {
		if (Util.isEmpty(drawableString)) {
			return;
		}
		if (ImageDownloader.Scheme.ofUri(drawableString).equals(ImageDownloader.Scheme.DRAWABLE)) {
			String drawableIdString = ImageDownloader.Scheme.DRAWABLE.crop(drawableString);
			int drawableId = Integer.parseInt(drawableIdString);
			imageView.setImageResource(drawableId);
		} else {
			ImageLoaderUtil.displayImage(context, drawableString, imageView);
		}
	}
	
	private int getColor(String colorString) {
		// Starts from the default grey and keeps it when Color.parseColor rejects the string, so a
		// bad colour is logged instead of thrown.
		int color = Color.parseColor(defaultFontColor);
		try {
			color = Color.parseColor(colorString);
		} catch (IllegalArgumentException e) {
			L.e("======color= >:  " + e.getMessage());
		}
		return color;
	}
	
	/**
	 * 获取最高优先级的index
	 */
	private int getHighestPriorityIndex() {
		// The smallest priority value wins and ties keep the earlier tab. For example, priorities
		// 3, 1, 1, 2 give index 1, and a tab with an empty priority counts as 0.
		int priority = 0;
		int originIndex = 0;
		for (int i = 0; i < mTabManager.length; i++) {
			if (i == 0) {
				priority = mTabManager[i].priority;
			} else {
				if (mTabManager[i].priority < priority) {
					priority = mTabManager[i].priority;
					originIndex = i;
				}
			}
		}
		return originIndex;
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Runs on every attach, so a re-attached bar switches back to tab 0 if another tab was
		// selected.
		initClick();
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Releases the receiver registered in createItemView for a Message tab.
		if (unReadMsgCountReceiver != null) {
			UnReadMsgCountReceiver.unRegisterNewMsgReceiver(getContext(), unReadMsgCountReceiver);
		}
	}
	
	/**
	 * 主动切换tab
	 */
	public void activeTabChange(String tabContain) {
		// Selects the first tab whose tabContain matches. An empty or unknown value falls back to
		// the home tab chosen by priority.
		if (!Util.isEmpty(tabContain)) {
			for (int i = 0; i < mTabManager.length; i++) {
				if (tabContain.equals(mTabManager[i].tabContain)) {
					this.tabChange(i);
					return;
				}
			}
			goHomePage();
		} else {
			goHomePage();
		}
	}
	
	/**
	 * 首页显示
	 */
	public void goHomePage() {
		tabChange(getHighestPriorityIndex());
	}
	
	/**
	 * 通过优先级主动切换
	 */
	public void goWithPriority(int priority) {
		// Selects the first tab with exactly this priority, otherwise the home tab.
		for (int i = 0; i < mTabManager.length; i++) {
			if (mTabManager[i].priority == priority) {
				this.tabChange(i);
				return;
			}
		}
		goHomePage();
	}
	
	public interface OnTabChangeListener {
		void onTabClick(String currentContain, String lastContain, Object data);
	}
	
	public void setOnTabChangeListener(OnTabChangeListener onTabChangeListener) {
		this.onTabChangeListener = onTabChangeListener;
	}
	
	/**
	 * 取消在首页显示的气泡
	 */
	public void dismissBubble(String tabContain) {
		if (!Util.isEmpty(tabContain)) {
			for (int i = 0; i < mTabManager.length; i++) {
				if (tabContain.equals(mTabManager[i].tabContain)) {
					// Message tabs are skipped because their badge belongs to the unread-message
					// receiver.
					if (mTabManager[i].tipView.isBadgeViewShow() && !TAB_CONTAIN_MESSAGE.equals(tabContain)) {
						mTabManager[i].tipView.hide(true);
					}
					return;
				}
			}
		}
	}
	
	/**
	 * Per-tab record built from one nav entry; createItemView fills the three view fields.
	 */
	public class TabManager {
		public String tabContain;
		public String title;
		public String fontColor;
		public String focusFontColor;
		public String titleIconUrl;
		public String focusTitleIconUrl;
		public String bubble;
		public String webUrl;
		/**
		 * A lower value ranks higher when choosing the home tab, and a nonzero log means the tab
		 * needs sign-in.
		 */
		public int priority;
		public int log;
		
		public BadgeView tipView;
		public ImageView iconView;
		public TextView titleView;
		
		public TabManager(String tabContain, String title, String fontColor, String focusFontColor, String titleIconUrl,
				String focusTitleIconUrl, String bubble, String webUrl, int priority,int log) {
			this.tabContain = tabContain;
			this.title = title;
			this.fontColor = fontColor;
			this.focusFontColor = focusFontColor;
			this.titleIconUrl = titleIconUrl;
			this.focusTitleIconUrl = focusTitleIconUrl;
			this.bubble = bubble;
			this.webUrl = webUrl;
			this.priority = priority;
			this.log = log;
		}
	}
	
}
