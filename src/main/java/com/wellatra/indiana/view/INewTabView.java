/*
 * Builds a five-tab bottom bar with badges on the message and contacts tabs, keeping one tab
 * selected at a time. It has no nav data and reports plain array positions to the listener.
 * Clicking the contacts tab hides that tab's badge when it is showing. init binds the five
 * layouts, builds both badges and clicks the first tab, which selects it before any listener can
 * be set.
 */
package com.wellatra.indiana.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.wellatra.indiana.library.R;
import com.wellatra.indiana.utils.Util;
import com.hs.yjseller.view.BadgeView;

/**
 * 主界面下方TabView
 */
public class INewTabView extends LinearLayout implements
        View.OnClickListener {

    public static final int TAB_ID_HOME = 0;
    public static final int TAB_ID_MESSAGE = 1;
    public static final int TAB_ID_DISCOVER = 2;
    public static final int TAB_ID_CONTACT = 3;
    public static final int TAB_ID_MY = 4;

    /**
     * Array order gives the positions reported to the listener and matches the TAB_ID constants,
     * from 0 for home to 4 for my.
     */
    private TabManager[] mTabManager = {new TabManager(R.id.main_tab_homepage),
            new TabManager(R.id.main_tab_message),
            new TabManager(R.id.main_tab_discover),
            new TabManager(R.id.main_tab_contact),
            new TabManager(R.id.main_tab_my)};

    private OnTabChangeListener onTabChangeListener = null;

    private Context context = null;
    private BadgeView badgeView = null;//角标
    private BadgeView badgeViewContacts = null;

    public class TabManager {
        public int resId = 0;
        public LinearLayout mLayout = null;

        public TabManager(int resId) {
            this.resId = resId;
        }
    }

    /**
     * Position of the selected tab, -1 until the first click so nothing is deselected then.
     */
    private int mLastIndex = -1;

    public INewTabView(Context context) {
        this(context, null);
    }

    public INewTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public INewTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public INewTabView(Context context, AttributeSet attrs, int defStyleAttr,
                       int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    //初始化底部tab
    public void init(Context context) {
        this.context = context;
        View view = inflate(context, R.layout.inewtab_view_layout, null);
        addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        initLayout();
        initBadge();//初始化角标

        // No listener exists yet, so this only marks position 0 selected; later clicks report 0 as
        // the previous position.
        mTabManager[0].mLayout.performClick();

    }

    private void initLayout() {
        for (int i = 0; i < mTabManager.length; i++) {
            mTabManager[i].mLayout = (LinearLayout) findViewById(mTabManager[i].resId);
            mTabManager[i].mLayout.setOnClickListener(this);
        }
    }

    private void initBadge() {
        LinearLayout tab_msg_indicator_container = (LinearLayout) findViewById(R.id.tab_msg_indicator_container);
        LinearLayout tab_contacts_indicator_container = (LinearLayout) findViewById(R.id.tab_contacts_indicator_container);

        // Both badges share the same setup apart from the horizontal margin, 8 dp here and 15 dp
        // for contacts. Gravity.CENTER and CENTER_HORIZONTAL | CENTER_VERTICAL are the same value.
        badgeView = new BadgeView(context, tab_msg_indicator_container);
        badgeView.setBadgePosition(2);
        badgeView.setBadgeMargin(Util.dpToPx(getResources(), 8), 0);
        badgeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        badgeView.setBackgroundResource(R.drawable.badgeview_red_background);
        badgeView.setGravity(Gravity.CENTER);


        badgeViewContacts = new BadgeView(context, tab_contacts_indicator_container);
        badgeViewContacts.setBadgePosition(2);
        badgeViewContacts.setBadgeMargin(Util.dpToPx(getResources(), 15), 0);
        badgeViewContacts.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        badgeViewContacts.setBackgroundResource(R.drawable.badgeview_red_background);
        badgeViewContacts.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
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
        // Re-clicking the selected tab does nothing. Otherwise the contacts badge is checked
        // first, then the listener gets the new and previous positions, so moving from home to
        // contacts reports onTabClick(3, 0).
        if (mLastIndex != index) {
            hideBadgeView(v.getId());
            if (onTabChangeListener != null) {
                onTabChangeListener.onTabClick(index, mLastIndex);
            }
            mTabManager[index].mLayout.setSelected(true);
            if (mLastIndex >= 0) {
                mTabManager[mLastIndex].mLayout.setSelected(false);
            }
            mLastIndex = index;
        }

    }

    /**
     * The argument is a view id, not a position. It is compared with the id of the contacts layout
     * at position 3, and hide is called only while that badge is shown.
     */
    private void hideBadgeView(int tabIndex) {
        if (mTabManager[3].resId == tabIndex
                && badgeViewContacts != null
                && badgeViewContacts.isShown()) {
            badgeViewContacts.hide();
        }
    }

    public void setOnTabChangeListener(OnTabChangeListener onTabChangeListener) {
        this.onTabChangeListener = onTabChangeListener;
    }

    public interface OnTabChangeListener {
        /**
         * index and lastIndex are array positions; lastIndex is -1 only before any tab has been
         * selected.
         */
        public void onTabClick(int index, int lastIndex);
    }


}
