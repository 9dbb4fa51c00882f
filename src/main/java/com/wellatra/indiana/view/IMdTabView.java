/*
 * Builds a four-tab bottom bar with a badge on the message tab, keeping one tab selected at a
 * time. Positions 0 and 1 open freely; positions 2 and 3 need a signed-in user, and without one a
 * login screen starts with a callback that retries the same switch. init loads stored nav data,
 * lets its sort strings replace each tab's default sort, binds and styles the views, creates the
 * badge and clicks the first tab. Clicks and activeTabChange end in tabChange, which keeps
 * mLastIndex, mLastSort and mCurrentSort in step and reports sort numbers to the listener.
 */
package com.wellatra.indiana.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.indiana.database.GlobalSimpleDB;
import com.hs.yjseller.entities.HomeBottomNav;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.module.login.IndianaCheckLoginActivity;
import com.wellatra.indiana.utils.GlobalHolder;
import com.wellatra.indiana.utils.ImageLoaderUtil;
import com.wellatra.indiana.utils.Util;

import java.util.List;
import com.hs.yjseller.view.BadgeView;

/**
 * 主界面下方TabView
 */
public class IMdTabView extends LinearLayout implements
        View.OnClickListener{

    /**
     * TAB_ID_BUY and TAB_ID_EARN are compared with array positions in tabChange, not with sort
     * values.
     */
    public static final int TAB_ID_BUY = 1;
    public static final int TAB_ID_EARN = 0;
    public static final int TAB_ID_MESSAGE = 2;

    public static final int TAB_ID_MY = 3;
    public static final int TAB_ID_MD = 4;
    private List<HomeBottomNav> mHomeBottomNavData;
    /**
     * The buy tab sits at position 0 with default sort 1 and the earn tab at position 1 with sort
     * 0. So the first tab shown reports sort 1, and activeTabChange(0) selects position 1.
     */
    private TabManager[] mTabManager = {new TabManager(R.id.main_tab_buy, R.id.main_text_buy,R.id.main_img_buy, 1),
            new TabManager(R.id.main_tab_earn, R.id.main_text_earn,R.id.main_img_earn, 0),
            new TabManager(R.id.main_tab_message, R.id.main_text_message,R.id.tab_icon_message, 2),
            new TabManager(R.id.main_tab_my, R.id.main_text_my,R.id.main_img_my, 3)};


    private OnTabChangeListener onTabChangeListener = null;

    private Context context = null;
    private BadgeView badgeView = null;//角标

    /**
     * Holds a tab's layout, text and icon ids plus the views initLayout finds for them; the views
     * stay null until then.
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
     * Position of the selected tab, -1 before the first selection so that no previous tab is
     * deselected or restyled.
     */
    private int mLastIndex = -1;
    /**
     * Sort of the tab selected before the current switch, handed to the listener as lastSort.
     */
    private int mLastSort=-1;
    private int mCurrentSort=0;

    public IMdTabView(Context context) {
        this(context, null);
    }

    public IMdTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IMdTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public IMdTabView(Context context, AttributeSet attrs, int defStyleAttr,
                      int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    //初始化底部tab
    public void init(Context context) {
        this.context=context;
        View view = inflate(context, R.layout.imdtab_view_layout, null);
        addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        initHomeBottomNavData();//重写初始化sort值
        initLayout();
        initBadge();//初始化角标

        // No listener can be set during construction, so this click only selects and styles
        // position 0, which needs no sign-in; the sort fields then repeat what tabChange stored.
        mTabManager[0].mLayout.performClick();
        mLastSort=mTabManager[0].sort;
        mCurrentSort=mTabManager[0].sort;
    }
    /**
     * 读取导航数据并重写各按钮的sort值
     */
    private void initHomeBottomNavData() {
        HomeBottomNav homeBottomNavData = GlobalSimpleDB.getHomeBottomNavData(context,false);
        if (homeBottomNavData != null) {
            mHomeBottomNavData = homeBottomNavData.getNavList();
            if (mHomeBottomNavData != null && mHomeBottomNavData.size() > 0) {//重新排序
                // Entries apply by position, stop at the first empty sort, and go through
                // Integer.parseInt, which throws on a non-numeric string. Example: sorts "0", "1"
                // swap the defaults so the buy tab at position 0 reports 0 and the earn tab
                // reports 1; positions 2 and 3 keep 2 and 3.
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
            mTabManager[i].mIcon = (ImageView) findViewById(mTabManager[i].imageResId);
            mTabManager[i].mLayout.setOnClickListener(this);
        }
        refreshLayoutView();
    }
    //刷新底部样式
    private void refreshLayoutView(){
        // Each tab reads the entry at its own position, so a non-empty list must hold at least
        // four entries. Color.parseColor throws IllegalArgumentException on an unparseable color,
        // and a null icon URL leaves the current icon in place.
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

    private void initBadge() {
        LinearLayout tab_msg_indicator_container = (LinearLayout) findViewById(R.id.tab_msg_indicator_container);

        // The badge is attached to the message indicator container and placed with position 2 and
        // a 24 dp horizontal margin; it is only set up here, not given a count.
        badgeView = new BadgeView(context, tab_msg_indicator_container);
        badgeView.setBadgePosition(2);
        badgeView.setBadgeMargin(Util.dpToPx(getResources(), 24), 0);
        badgeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        badgeView.setBackgroundResource(R.drawable.badgeview_red_background);
        badgeView.setGravity(Gravity.CENTER);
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
    private void tabChange(final int index) {
        // Re-selecting the current tab does nothing.
        if (mLastIndex != index) {
            // Positions 0 and 1 skip the sign-in check; in the default order these are the buy and
            // earn tabs.
            if (!(index == TAB_ID_EARN || index == TAB_ID_BUY)) {//前两个以外的tab需要登陆

                if (GlobalHolder.getHolder().hasSignIn()) {//已登陆
                    // This signed-in branch and the free branch below run the same steps in the
                    // same order: take the sort, notify the listener with the new and previous
                    // sort, move the selected state, restyle, then record the tab.
                    mCurrentSort=mTabManager[index].sort;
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
                        // returns to its normal color and icon; without nav data only the selected
                        // state changes.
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
                    // Written last so the next call treats this tab as the previous one.
                    mLastSort = mTabManager[index].sort;
                    mLastIndex = index;
                }else {//未登陆界面跳转至登陆注册界面
                    // Nothing in the bar changes here. When the Runnable runs it calls tabChange
                    // again with the same position, so mLastIndex and sign-in are checked anew
                    // instead of the switch being assumed.
                    IndianaCheckLoginActivity.startActivity(context, new Runnable(){
                        @Override
                        public void run() {
                            tabChange(index);//登陆注册回调后执行切换操作
                        }
                    });
                }
            } else {//前两个tab不需登陆

                // Free tabs follow the same steps as the signed-in branch above, with no login
                // check.
                mCurrentSort=mTabManager[index].sort;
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
                mLastSort = mTabManager[index].sort;
                // Written last so the next call treats this tab as the previous one.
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
        // Matches the sort value, not the position, and the first match wins. With default sorts
        // activeTabChange(1) selects position 0, the buy tab; a sort that no tab holds does
        // nothing. A match at position 2 or 3 still goes through the sign-in check.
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

    public void goToFirstTabPage() {
        // Goes through onClick, so it does nothing when position 0 is already selected; that
        // position needs no sign-in.
        mTabManager[0].mLayout.performClick();
    }
    /**
     * 仅刷新底部tab的图标和文字
     * @param homeBottomNav
     */
    public void setIconAndTextOnly(HomeBottomNav homeBottomNav){
        // Replaces the list used for styling but keeps the sort values parsed in init. Every tab,
        // the selected one included, gets its normal color and icon. homeBottomNav must not be
        // null.
        mHomeBottomNavData=homeBottomNav.getNavList();
        refreshLayoutView();
    }
    private void registerUnReadMsgCountReceiver() {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerUnReadMsgCountReceiver();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }


}
