/*
 * Shows a horizontal strip of promotion titles with an optional "more" button that opens a grid
 * popup holding the same titles. Nothing is built at construction: the first setData call with a
 * non-empty promotion list inflates the layout, creates the popup and wires the menu listeners,
 * then fills the strip. The strip and the popup take turns on screen: showPopupWindow hides
 * menuView and shows the "switch row" text, and the popup's dismiss listener reverses that. A pick
 * in the popup is sent back into menuView through scrollToPosition, and menu clicks update
 * selectPosition before reaching the outside listener. Methods that read menuView need a
 * successful setData first, and cleanDatas clears the held data so setData can build again.
 */
package com.hs.yjseller.view.UIComponent;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.entities.PromotionInfo;
import com.hs.yjseller.utils.ForOrderSortGridPopupWindow;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.UIComponent.sortbean.MenuItems;

import java.util.ArrayList;
import java.util.List;

public class ForOrderSortTabView extends LinearLayout {

    private View anchorView = null;
    private ForOrderSortMenuView menuView;
    private OnItemClickListener listener;
    private ForOrderSortGridPopupWindow sortGridPopupWindow;
    /**
     * Serves two roles: it is the title count above which the "more" button and popup are enabled,
     * and it is the column count passed to the menu.
     */
    private int DEFAULT_COLUMN_COUNT = 5;

    // 菜单滚动位置变化监听
    private OnScrollChangedListener scrollLister;
    private OnPullToMoveClickListener onPullToMoreClickListener;

    private ImageView pullToMore;//下拉更多按钮
    private LinearLayout pullToMoreLin;//下拉更多按钮以及背景
    private TextView tv_change_row;//"切换行"

    private Context context;
    private PromotionInfo promotionInfo;
    /**
     * Last position reported by the menu's click listener, used as the popup's initial selection;
     * cleanDatas does not reset it.
     */
    private int selectPosition = 0;

    public ForOrderSortTabView(Context context) {
        this(context, null);
    }

    public ForOrderSortTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ForOrderSortTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ForOrderSortTabView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        init(context);
    }

    /**
     * Intentionally builds nothing; the layout is inflated only in refreshAllViews, once setData
     * receives non-empty data.
     */
    private void init(Context context) {

    }

    /**
     * Appends a fresh copy of the layout each time it runs, so it relies on setData's guard (or a
     * prior cleanDatas) to avoid stacking duplicates.
     */
    private void refreshAllViews() {
        View view = inflate(context, R.layout.sort_tab_view_layout, null);
        this.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The popup is created before menuView is looked up; this works because its dismiss
        // listener reads menuView only when the popup closes.
        initSortGridPopWindow();

        menuView = (ForOrderSortMenuView) view.findViewById(R.id.menuView);

        // 设置点击时第一个默认位置
        menuView.initCurIndex();
        menuView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void setOnItemClickListener(int position, Object object) {
                // Recorded before forwarding so the popup can later open with this item
                // highlighted.
                selectPosition = position;
                if (listener != null) {
                    listener.setOnItemClickListener(position, object);
                }
            }
        });
        menuView.setOnScrollChangedListener(new OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int scrollX) {
                if (scrollLister != null) {
                    scrollLister.onScrollChanged(scrollX);
                }
            }
        });

        pullToMore = (ImageView) view.findViewById(R.id.pull_to_more_image);
        pullToMoreLin = (LinearLayout) view.findViewById(R.id.pull_to_more_linLay);
        tv_change_row = (TextView) view.findViewById(R.id.tv_change_row);
        // An external OnPullToMoveClickListener, when set, fully replaces the built-in popup.
        pullToMore.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // 更多的显示
                if (onPullToMoreClickListener != null) {
                    onPullToMoreClickListener.setOnPullToMoveClickListener();
                } else {
                    showPopupWindow();
                }
            }
        });
    }

    private void initSortGridPopWindow() {
        sortGridPopupWindow = new ForOrderSortGridPopupWindow(context);
        sortGridPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                menuView.setVisibility(View.VISIBLE);
                tv_change_row.setVisibility(View.GONE);
            }
        });
        sortGridPopupWindow.setOnItemClickListener(new ForOrderSortGridPopupWindow.OnItemClickListener() {
            @Override
            public void onItemClick(MenuItems menuNames, int position) {
                // Routes the popup choice into the strip with the listener flag set, so the
                // selection goes through the same path as a direct menu tap.
                ForOrderSortTabView.this.scrollToPosition(position, true);
            }
        });
    }

    public void setData(PromotionInfo promotionInfo) {
        // Later calls are ignored while data is held; call cleanDatas first to load different
        // promotions.
        if (this.promotionInfo != null) return;
        // Only a non-null list with at least one entry triggers inflation; anything else leaves
        // this.promotionInfo null and the view is hidden below.
        if (promotionInfo != null && promotionInfo.getPromotionInfos() != null && promotionInfo.getPromotionInfos().size() > 0) {
            this.promotionInfo = promotionInfo;
            refreshAllViews();
        }
        if (this.promotionInfo == null || (this.promotionInfo.getPromotionInfos() == null && this.promotionInfo.getPromotionInfos().size() == 0)) {
            setVisibility(View.GONE);
        } else {
            List<String> menuItemNames = new ArrayList<String>();
            for (PromotionInfo promotionInfoTitle : promotionInfo.getPromotionInfos()) {
                menuItemNames.add(promotionInfoTitle.getPromotionTitle());
            }
            // With 7 titles (more than 5) the "more" button shows, the menu gets a 40dp extra
            // width and the popup gets the titles; with 3 titles the button is hidden, the extra
            // width is 0 and the popup gets no items.
            if (menuItemNames.size() > DEFAULT_COLUMN_COUNT) {
                this.pullToMoreLin.setVisibility(View.VISIBLE);
                this.menuView.setDataOnlyTxt2(menuItemNames, DEFAULT_COLUMN_COUNT,
                        Util.dpToPx(getResources(), 35), Util.dpToPx(getResources(), 40));
                this.sortGridPopupWindow.initPopWindow(menuItemNames, selectPosition);
            } else {
                this.pullToMoreLin.setVisibility(View.GONE);
                this.menuView.setDataOnlyTxt2(menuItemNames, DEFAULT_COLUMN_COUNT,
                        Util.dpToPx(getResources(), 35), 0);
            }
        }
    }

    /**
     * 使menu总能滚到指定的position
     **/
    public void scrollToPosition(int pos, boolean isNeedLister) {
        menuView.setOnSelectItem(pos, isNeedLister);
    }

    public void cleanDatas() {
        this.removeAllViews();
        this.promotionInfo = null;
    }

    public void showPopupWindow() {
        // Falls back to this view as the anchor when setAnchorView was never called, and passes
        // the menu's current index so the grid marks the same item.
        sortGridPopupWindow.showDrawDownMenu(anchorView == null ? this : anchorView,
                pullToMore, 0, 0, menuView.getCurIndex());
        menuView.setVisibility(View.GONE);
        tv_change_row.setVisibility(View.VISIBLE);
    }

    public int getCurrMenuIndex() {
        return menuView.getCurIndex();
    }

    public String getForOrderSortTabCurrentTitle() {
        return menuView.getCurrentTitle();
    }

    public int getMenuViewScrollX() {
        // The returned offset can be given back to setMenuViewScrollOffsetX to restore the strip's
        // scroll position.
        return menuView.getScrollX();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        listener = onItemClickListener;
    }

    public void setOnMenuViewScrollLister(OnScrollChangedListener onScrollChangedListener) {
        scrollLister = onScrollChangedListener;
    }

    public void setOnPullToMoveClickListener(OnPullToMoveClickListener onPullToMoveClickListener) {
        onPullToMoreClickListener = onPullToMoveClickListener;
    }

    /**
     * 设置一个用于定位的view
     **/
    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    public void setMenuViewScrollOffsetX(int x) {
        // Scrolls only horizontally; the vertical offset is always reset to 0.
        menuView.scrollTo(x, 0);
    }

    public interface OnItemClickListener {
        void setOnItemClickListener(int pos, Object object);
    }

    public interface OnPullToMoveClickListener {

        void setOnPullToMoveClickListener();
    }

    public interface OnScrollChangedListener {
        void onScrollChanged(int scrollX);
    }
}
