/*
 * Builds a four-tab bottom bar from an inflated layout and keeps one tab selected at a time. init
 * reads stored navigation data and lets its sort strings override each tab's default sort number.
 * It then binds the tab views, applies the normal titles, colors and icons, and clicks the first
 * tab so the bar starts on it. Clicks and activeTabChange both end in tabChange, which shares
 * mLastIndex, mLastSort and mCurrentSort, restyles the new and old tab, and reports sort numbers
 * rather than positions to the listener. Opening the fourth tab needs a signed-in user; otherwise
 * a login screen starts and nothing changes.
 */
package com.wellatra.indiana.view;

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

import com.wellatra.indiana.database.GlobalSimpleDB;
import com.hs.yjseller.entities.HomeBottomNav;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.module.login.IndianaMainLoginActivity;
import com.wellatra.indiana.utils.GlobalHolder;
import com.wellatra.indiana.utils.ImageLoaderUtil;
import com.wellatra.indiana.utils.Util;

import java.util.List;
import com.hs.yjseller.view.BadgeView;

/**
 * 夺宝主界面下方TabView
 */
public class IDbTabView extends LinearLayout implements
        View.OnClickListener {
    public static final int INDIANA = 0;//夺宝
    public static final int ALLGOODS = 1;//一元购
    public static final int LASTPUBLISH = 2;//最新揭晓
    public static final int MYINDIANA = 3;//个人中心
    private List<HomeBottomNav> mHomeBottomNavData;
    /**
     * One entry per tab in on-screen order. The array index is the position tabChange works with,
     * while the last constructor argument is only the default sort reported to the listener until
     * nav data replaces it.
     */
    private TabManager[] mTabManager = {
            new TabManager(R.id.main_tab_earn, R.id.main_text_earn,R.id.main_img_earn, 0),
            new TabManager(R.id.main_tab_buy, R.id.main_text_buy,R.id.main_img_buy, 1),
            new TabManager(R.id.main_tab_message, R.id.main_text_message,R.id.tab_icon_message, 2),
            new TabManager(R.id.main_tab_my, R.id.main_text_my,R.id.main_img_my, 3)};

    private OnTabChangeListener onTabChangeListener = null;

    private Context context = null;
    private BadgeView badgeView = null;//角标

    /**
     * Holds a tab's layout, text and icon ids plus the views found for them; the views stay null
     * until initLayout runs.
     */
    public class TabManager {
        public int resId = 0;
        public int textResId = 0;
        public int imageResId=0;
        public int sort=0;
        public LinearLayout mLayout = null;
        public TextView mText = null;
        public ImageView mIcon=null;

        public TabManager(int resId,int textResId,int imageResId, int sort) {
            this.resId = resId;
            this.sort = sort;
            this.textResId=textResId;
            this.imageResId=imageResId;
        }
    }

    /**
     * Position of the selected tab, -1 until the first selection so that no previous tab is
     * deselected or restyled.
     */
    private int mLastIndex = -1;
    /**
     * Sort of the tab that was selected before the current switch, passed as lastSort to the
     * listener.
     */
    private int mLastSort=-1;
    private int mCurrentSort=0;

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
    public IDbTabView(Context context, AttributeSet attrs, int defStyleAttr,
                      int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    //初始化底部tab
    public void init(Context context) {
        this.context = context;
        View view = inflate(context, R.layout.idbtab_view_layout_indiana, null);
        addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        initHomeBottomNavData();//初始化导航栏数据
        initLayout();

        // No listener can be set during construction, so this first click only selects and styles
        // position 0 without a callback; the two lines after it store the sort that tabChange has
        // already recorded.
        mTabManager[0].mLayout.performClick();
        mLastSort=mTabManager[0].sort;
        mCurrentSort=mTabManager[0].sort;
    }

    /**
     * 读取导航数据并重写各按钮的sort值
     */
    private void initHomeBottomNavData() {
        HomeBottomNav homeBottomNavData = GlobalSimpleDB.getHomeBottomNavData(context,true);
        if (homeBottomNavData != null) {
            mHomeBottomNavData = homeBottomNavData.getNavList();
            if (mHomeBottomNavData != null && mHomeBottomNavData.size() > 0) {//重新排序
                // Sort strings are copied onto tabs by position and parsed with Integer.parseInt,
                // so a non-numeric one throws NumberFormatException. Example: sorts "3", "" give
                // tab 0 sort 3, stop at the empty second entry, and leave tabs 1 to 3 at 1, 2 and
                // 3, so two tabs share sort 3 and activeTabChange(3) picks position 0.
                for (int i=0;i<mHomeBottomNavData.size() && i<mTabManager.length;i++) {
                    if (Util.isEmpty(mHomeBottomNavData.get(i).getSort())){
                        break;
                    }
                    mTabManager[i].sort=Integer.parseInt(mHomeBottomNavData.get(i).getSort());
                }
            }
        }
    }

    private void initLayout() {
        for (int i = 0; i < mTabManager.length; i++) {
            mTabManager[i].mLayout = (LinearLayout) findViewById(mTabManager[i].resId);
            mTabManager[i].mText = (TextView) findViewById(mTabManager[i].textResId);
            mTabManager[i].mIcon=(ImageView)findViewById(mTabManager[i].imageResId);
            mTabManager[i].mLayout.setOnClickListener(this);
        }
        refreshLayoutView();
    }
    //刷新底部样式
    private void refreshLayoutView(){
        // Each tab reads the entry at its own position, so a non-empty list must hold at least
        // four entries. Colors go through Color.parseColor, which throws IllegalArgumentException
        // on an unparseable string, and a tab whose icon URL is null keeps the icon it already
        // shows.
        if(mHomeBottomNavData!=null &&mHomeBottomNavData.size()>0){
            for (int i = 0; i < mTabManager.length; i++) {
                mTabManager[i].mText.setText(mHomeBottomNavData.get(i).getTitle());
                mTabManager[i].mText.setTextColor(Color.parseColor(mHomeBottomNavData.get(i).getFontColor()));
                if(mHomeBottomNavData.get(i).getTitleIconUrl()!=null){
                    ImageLoaderUtil.displayImage(context, mHomeBottomNavData.get(i).getTitleIconUrl(), mTabManager[i].mIcon);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // A view matching no tab falls back to position 0.
        int index = 0;
        for (int i = 0; i < mTabManager.length; i++) {
            if (mTabManager[i].resId == v.getId()) {
                index = i;
                break;
            }
        }
        tabChange(index);
    }

    /**
     * 导航按钮切换后的操作处理
     * @param index 点击按钮索引
     */
    private void tabChange(int index) {
        // Re-selecting the current tab does nothing, so the listener is not told twice.
        if (mLastIndex != index) {
            // Only position 3 is guarded. While signed out the login screen opens and mLastIndex,
            // mCurrentSort and the selected state stay as they were.
            if (index == 3 && !GlobalHolder.getHolder().hasSignIn()) {//未登陆则跳转登陆界面
                if (Util.isMDApp()) {
                    Util.startMDLoginActivity(context);
                } else {
                    IndianaMainLoginActivity.startActivity(context);
                }
            } else {
                mCurrentSort=mTabManager[index].sort;
                // The listener runs before the selected state moves, so it gets the new sort
                // together with the sort of the tab being left.
                if(onTabChangeListener!=null){//事件接口监听
                    onTabChangeListener.onTabClick(mCurrentSort,mLastSort);
                }
                mTabManager[index].mLayout.setSelected(true);
                if (mLastIndex >= 0) {
                    mTabManager[mLastIndex].mLayout.setSelected(false);
                }
                //刷新图标、文字、颜色
                if(mHomeBottomNavData!=null &&mHomeBottomNavData.size()>0){
                    //选中样式
                    mTabManager[index].mText.setText(mHomeBottomNavData.get(index).getTitle());
                    // The new tab takes its focus color and focus icon, while the previous tab
                    // below returns to its normal color and icon; without nav data only the
                    // selected state changes.
                    mTabManager[index].mText.setTextColor(Color.parseColor(mHomeBottomNavData.get(index).getFocusFontColor()));
                    if(mHomeBottomNavData.get(index).getFocusTitleIconUrl()!=null){
                        ImageLoaderUtil.displayImage(context, mHomeBottomNavData.get(index).getFocusTitleIconUrl(), mTabManager[index].mIcon);
                    }
                    //原选中按钮样式
                    if(mLastIndex>=0){
                        mTabManager[mLastIndex].mText.setTextColor(Color.parseColor(mHomeBottomNavData.get(mLastIndex).getFontColor()));
                        if(mHomeBottomNavData.get(mLastIndex).getTitleIconUrl()!=null){
                            ImageLoaderUtil.displayImage(context, mHomeBottomNavData.get(mLastIndex).getTitleIconUrl(), mTabManager[mLastIndex].mIcon);
                        }
                    }
                }
                // Both fields are written last so the next call sees this tab as the previous one.
                mLastSort = mTabManager[index].sort;
                mLastIndex = index;
            }

        }
    }

    public void setOnTabChangeListener(OnTabChangeListener onTabChangeListener) {
        this.onTabChangeListener = onTabChangeListener;
    }

    public interface OnTabChangeListener {
        public void onTabClick(int currentSort, int lastSort);
    }
    /**
     * 根据按钮sort值，激活切换点击事件
     *
     * @param tabId
     */
    public void activeTabChange(int tabId) {
        // Matches the sort value, not the position, and the first tab holding it wins. With
        // default sorts activeTabChange(2) selects position 2, but if nav data gave position 0
        // sort 2 it selects position 0. A sort that no tab holds does nothing.
        for (int i = 0; i < mTabManager.length; i++) {
            if (tabId == mTabManager[i].sort) {
                tabChange(i);
                break;
            }
        }
    }
    /*获取当前点击的sort*/
    public int getmCurrentSort() {
        return mCurrentSort;
    }

    /**
     * Goes through onClick, so it does nothing when the first tab is already selected; position 0
     * needs no sign-in.
     */
    public void goToFirstTabPage() {
        mTabManager[0].mLayout.performClick();
    }

    /**
     * 仅刷新底部tab的图标和文字
     * @param homeBottomNav
     */
    public void setIconAndTextOnly(HomeBottomNav homeBottomNav){
        // Replaces the list used for styling but keeps the sort values parsed in init. Every tab,
        // the selected one included, is set to its normal color and icon. homeBottomNav itself
        // must not be null.
        mHomeBottomNavData=homeBottomNav.getNavList();
        refreshLayoutView();
    }


}
