/*
 * Shows a fixed bar of four tabs inflated from idbtab_view_layout and reports tab switches to an
 * OnTabChangeListener as pairs of sort values. On construction it reads the stored bottom-nav data
 * and lets that data override each tab's sort. It then binds each tab's layout, text and icon and
 * selects the first tab. Clicks map the view id to a tab index and go through tabChange, which
 * updates the selection, the focus colours and icons, and the last index and sort. The fourth tab
 * opens the login screen instead when the user is not signed in.
 */
package com.hs.yjseller.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hs.yjseller.MainLoginActivity;
import com.hs.yjseller.R;
import com.hs.yjseller.database.GlobalSimpleDB;
import com.hs.yjseller.entities.HomeBottomNav;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.Util;

import java.util.List;

/**
 * 积点首页下面标签栏
 *
 */
public class IDbTabView extends LinearLayout implements View.OnClickListener {
	/**
	 * Default sort values of the four tabs, matching the sort each TabManager starts with before
	 * stored nav data can replace it.
	 */
	public static final int INDIANA = 0;//幸运夺宝
	public static final int ALLGOODS = 1;//夺宝商品
	public static final int LASTPUBLISH = 2;//最新揭晓
	public static final int MYINDIANA = 3;//我的幸运
	
	private List<HomeBottomNav> mHomeBottomNavData;
	private TabManager[] mTabManager = new TabManager[]{new TabManager(R.id.main_tab_earn, R.id.main_text_earn, R.id.main_img_earn, 0),
			new TabManager(R.id.main_tab_buy, R.id.main_text_buy, R.id.main_img_buy, 1),
			new TabManager(R.id.main_tab_message, R.id.main_text_message, R.id.tab_icon_message, 2),
			new TabManager(R.id.main_tab_my, R.id.main_text_my, R.id.main_img_my, 3)
	};
	
	private OnTabChangeListener onTabChangeListener = null;
	private Context context = null;
	private BadgeView badgeView = null;
	
	/**
	 * -1 means no tab is selected yet, so the first switch has no previous tab to unselect.
	 */
	private int mLastIndex = -1;
	private int mLastSort = -1;
	private int mCurrentSort = 0;
	
	public interface OnTabChangeListener {
		void onTabClick(int currentSort, int lastSort);
	}
	
	public class TabManager {
		public int resId = 0;
		public int textResId = 0;
		public int imageResId = 0;
		public int sort = 0;
		
		public LinearLayout mLayout = null;
		public TextView mText = null;
		public ImageView mIcon = null;
		
		public TabManager(int resId, int textResId, int imageResId, int sort) {
			this.resId = resId;
			this.sort = sort;
			this.textResId = textResId;
			this.imageResId = imageResId;
		}
		
	}
	
	public IDbTabView(Context context) {
		this(context, null);
	}
	
	public IDbTabView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public IDbTabView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}
	
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public IDbTabView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}
	
	public void init(Context context) {
		this.context = context;
		View view = inflate(context, R.layout.idbtab_view_layout, null);
		addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		initHomeBottomNavData();// 初始化
		initLayout();
		// Selects tab 0 through the normal click path. No listener can be set yet inside the
		// constructor, so this styles the tab without a callback.
		mTabManager[0].mLayout.performClick();
		mLastSort = mTabManager[0].sort;
		mCurrentSort = mTabManager[0].sort;
	}
	
	/**
	 * 初始化导航条数据
	 */
	private void initHomeBottomNavData() {
		HomeBottomNav homeBottomNav = GlobalSimpleDB.getHomeBottomNavData(context, true);
		if(homeBottomNav!=null){
			mHomeBottomNavData = homeBottomNav.getNavList();
		}
		// Copies sorts in order onto the tabs and stops at the list end, at the fourth tab or at
		// the first empty sort; later tabs keep their defaults. For example, sorts "2", "0", ""
		// give the tabs sorts 2, 0, 2, 3. A non-numeric sort throws NumberFormatException.
		if(mHomeBottomNavData!=null&&mHomeBottomNavData.size()>0){
			for(int i=0;i<mHomeBottomNavData.size()&&i<mTabManager.length;i++){
				if(!Util.isEmpty(mHomeBottomNavData.get(i).getSort())){
					mTabManager[i].sort = Integer.parseInt(mHomeBottomNavData.get(i).getSort());
				}else{
					break;
				}
			}
		}
	}
	
	private void initLayout() {
		for (int i = 0; i < mTabManager.length; i++) {
			mTabManager[i].mLayout = (LinearLayout)findViewById(mTabManager[i].resId);
			mTabManager[i].mText = (TextView)findViewById(mTabManager[i].textResId);
			mTabManager[i].mIcon = (ImageView)findViewById(mTabManager[i].imageResId);
			mTabManager[i].mLayout.setOnClickListener(this);
		}
		
		refreshLayoutView();
	}
	
	/**
	 * 刷新图标和文字
	 */
	private void refreshLayoutView(){
		// Applies nav entry i to tab i with the normal colour and icon, even on the selected tab.
		// Color.parseColor throws IllegalArgumentException on a malformed colour.
		if(mHomeBottomNavData!=null&&mHomeBottomNavData.size()>0){
			for (int i = 0; i < mTabManager.length; i++) {
				mTabManager[i].mText.setText(mHomeBottomNavData.get(i).getTitle());
				mTabManager[i].mText.setTextColor(Color.parseColor(mHomeBottomNavData.get(i).getFontColor()));
				if(mHomeBottomNavData.get(i).getTitleIconUrl()!=null){
					ImageLoaderUtil.displayImage(context, mHomeBottomNavData.get(i).getTitleIconUrl(), mTabManager[i].mIcon);
				}
			}
		}
	}
	
	/*
	 * tab click listener
	 */
	@Override
	public void onClick(View v) {
		// Falls back to tab 0 when the view id matches no tab.
		int index = 0;
		
		for (int i = 0; i < mTabManager.length; i++) {
			if (mTabManager[i].resId == v.getId()) {
				index = i;
				break;
			}
		}
		tabChange(index);
	}
	
	
	private void tabChange(int index) {
		// Re-selecting the current tab does nothing, so the listener hears only real changes.
		if (mLastIndex == index) {
			return;
		}
		// Index 3 is the fourth tab. Without sign-in, the login screen opens and the selection,
		// sorts and styling stay unchanged.
		if(index == 3&&!GlobalHolder.getHolder().hasSignIn())
		{
			MainLoginActivity.startActivity(context);
		}
		else
		{
			mCurrentSort = mTabManager[index].sort;
			if (onTabChangeListener != null) {
				// Fires before the visual state changes, with the new sort and the previously
				// selected sort. For example, going from tab 1 to tab 2 with default sorts calls
				// onTabClick(2, 1).
				onTabChangeListener.onTabClick(mCurrentSort, mLastSort);
			}
			mTabManager[index].mLayout.setSelected(true);
			if (mLastIndex >= 0) {
				mTabManager[mLastIndex].mLayout.setSelected(false);
			}
			
			// With nav data, the new tab gets its focus colour and focus icon, and the old tab
			// gets back its normal ones.
			if(mHomeBottomNavData!=null&&mHomeBottomNavData.size()>0){
				mTabManager[index].mText.setText(mHomeBottomNavData.get(index).getTitle());
				mTabManager[index].mText.setTextColor(Color.parseColor(mHomeBottomNavData.get(index).getFocusFontColor()));
				if(mHomeBottomNavData.get(index).getFocusTitleIconUrl()!=null){
					ImageLoaderUtil.displayImage(context, mHomeBottomNavData.get(index).getFocusTitleIconUrl(), mTabManager[index].mIcon);
				}
				if(mLastIndex>=0){
					mTabManager[mLastIndex].mText.setTextColor(Color.parseColor(mHomeBottomNavData.get(mLastIndex).getFontColor()));
					if(mHomeBottomNavData.get(mLastIndex).getTitleIconUrl()!=null){
						ImageLoaderUtil.displayImage(context, mHomeBottomNavData.get(mLastIndex).getTitleIconUrl(), mTabManager[mLastIndex].mIcon);
					}
				}
			}
			
			// Recorded only after a completed switch, so a blocked login attempt keeps the
			// previous tab as the reference.
			mLastSort = mTabManager[index].sort;
			mLastIndex = index;
		}
	}
	
	
	/**
	 * set tab change listener
	 * @param onTabChangeListener
	 */
	public void setOnTabChangeListener(OnTabChangeListener onTabChangeListener) {
		this.onTabChangeListener = onTabChangeListener;
	}
	
	/**
	 * Matches by sort value, not by position, so after stored data changes the sorts, the matching
	 * tab may sit at another index. An unknown sort does nothing.
	 */
	public void activeTabChange(int tabId) {
		for (int i = 0; i < mTabManager.length; i++) {
			if (tabId == mTabManager[i].sort) {
				this.tabChange(i);
				return;
			}
		}
	}
	
	/**
	 * Sort from the last completed switch; a login-blocked click does not change it.
	 */
	public int getmCurrentSort() {
		return mCurrentSort;
	}
	
	public void goToFirstTabPage() {
		// Goes through onClick and tabChange, so this does nothing when tab 0 is already selected.
		mTabManager[0].mLayout.performClick();
	}
	
	public void setIconAndTextOnly(HomeBottomNav homeBottomNav){
		// Restyles every tab with normal colours and icons from the new data. Sorts and the
		// selected index are left as they were.
		this.mHomeBottomNavData = homeBottomNav.getNavList();
		refreshLayoutView();
	}
}
