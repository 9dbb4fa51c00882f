/*
 * A ListView with a pull-to-refresh header and a load-more footer, each run by its own small state
 * machine. The header is hidden by a negative top padding equal to its measured height. Touch
 * moves that padding and steps mViewState through normal, pull, release and loading; releasing
 * past the header height calls the refresh listener. Scrolling to the end or tapping the footer
 * button moves mLoadMoreState to loading and calls the load-more listener. The two operations
 * exclude each other, since neither starts while the other is loading, and callers end them with
 * onRefreshComplete and onLoadMoreComplete.
 */
package com.hs.yjseller.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hs.yjseller.R;

import java.util.Date;

/**
 * 实现了下拉刷新、加载更多、增加了头部控制布局、增加了尾部加载更多布局，提供接口，可以根据各种操作的进行状态更改对应的显示效果
 */
@SuppressWarnings("ALL")
public class RefreshLoadMoreListView extends ListView implements AbsListView.OnScrollListener, View.OnClickListener {

    //---------------------------------------
    private boolean mIsRecord = false; // 用作标记可记录状态
    /**
     * The pull distance is measured from here. If the list reaches the top mid-gesture, this is
     * the Y where recording began, not the ACTION_DOWN point.
     */
    private int mStartY = 0; //当手指按下下去后，用MOVE事件中记录Y轴坐标
    private View mHeadView; // 下拉刷新的头部控件
    private TextView mRefreshTextview; // 下拉刷新的文本说明
    private TextView mLastUpdateTextView; // 最后刷新时间说明
    private ImageView mArrowImageView;// 下拉刷新箭头图片
    private ProgressBar mHeadProgressBar;// 进度条
    private int mHeadContentWidth; // 下拉控件的宽度
    private int mHeadContentHeight; // 下拉控件的高度
    /**
     * Starts at -1, so no pull can be recorded before the first onScroll reports the top position.
     */
    private int mFirstItemIndex = -1; // 第一个显示在listview显示界面控件的索引
    private RotateAnimation animation; // 设置动画
    private RotateAnimation reverseAnimation;//反转动画
    private boolean mBack = false;// 用于记录箭头方向的状态
    private int mMoveY = 0; //在MOVE事件中记录Y轴坐标的实时变化
    /**
     * E.g. a 200 px finger drag reveals 100 px of header.
     */
    private static final int RATIO = 2;//手指移动距离与头部下拉距离的比例

    // 下拉刷新状态
    private int mViewState = IListViewState.LVS_NORMAL;//用于记录下拉刷新的状态

    //---------------------------------------

    private View mFootView;//加载更多的view
    private Button mLoadMoreView;
    private View mLoadingView;
    private TextView mLoadMoreTextView;
    /**
     * Only LMVS_NORMAL lets the footer button start a load. LMVS_OVER stays until
     * onLoadMoreComplete(false) or another state update.
     */
    private int mLoadMoreState = ILoadMoreViewState.LMVS_NORMAL;


    private ListAdapter adapter;//列表数据适配器
    private IOnRefreshListener mOnRefreshListener;//下拉刷新监听器（接口类型）
    private IOnLoadMoreListener mLoadMoreListener;//最底部加载监听器（接口类型）
    /**
     * One past the last visible position, counting header and footer rows, so it equals getCount()
     * exactly when the footer is on screen.
     */
    private int lastItem;//最底部listview的索引
    private boolean isEnableScroll = true;

    public RefreshLoadMoreListView(Context context) {
        super(context);
        init(context);
    }

    public RefreshLoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * @description:初始化下拉刷新和加载更多的view、包括布局和相关动画、监听
     */
    private void init(Context context) {

        // The header is added with selectable false, so taps on it are not treated as item
        // selection.
        initHeadView(context);
        initLoadMoreView(context);
        setOnScrollListener(this); // 注意此处的OnSrollListener是ListView自带的监听器
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!isEnableScroll) {
            // With scrolling disabled the list is measured AT_MOST a huge height, so it reports
            // the full height of all its rows. The value is shifted right by 2 so it fits in the
            // size bits of a MeasureSpec.
            int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);

        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }

    /**
     * @return : null
     * @param: : null
     * @throws:
     * @description: 初始化下拉刷新的view、包括布局和相关动画、监听
     */
    private void initHeadView(Context context) {
        // In the layout editor nothing is inflated, so the header fields stay null.
        if (isInEditMode()) {
            return;
        }
        // head是下拉刷新的头部布局
        mHeadView = LayoutInflater.from(context).inflate(R.layout.head, null);
        mArrowImageView = (ImageView) mHeadView.findViewById(R.id.head_arrowImageView);
        mArrowImageView.setImageResource(R.drawable.arrow);
        mArrowImageView.setMinimumWidth(60);
        mHeadProgressBar = (ProgressBar) mHeadView.findViewById(R.id.head_progressBar);
        mRefreshTextview = (TextView) mHeadView.findViewById(R.id.head_tipsTextView);
        mLastUpdateTextView = (TextView) mHeadView.findViewById(R.id.head_lastUpdatedTextView);
        // The header is measured before it is attached so its height is known for the hiding
        // padding; e.g. a 60 px header gets top padding -60.
        measureView(mHeadView);
        mLastUpdateTextView.setVisibility(View.GONE);
        mHeadContentHeight = mHeadView.getMeasuredHeight();
        mHeadContentWidth = mHeadView.getMeasuredWidth();
        mHeadView.setPadding(0, -1 * mHeadContentHeight, 0, 0);
        mHeadView.invalidate();
        addHeaderView(mHeadView, null, false);
        // Flips the arrow when the pull passes the release threshold, and fillAfter keeps it
        // flipped. reverseAnimation turns it back when the user drags back below the threshold.
        animation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(250);
        animation.setFillAfter(true);
        reverseAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        reverseAnimation.setInterpolator(new LinearInterpolator());
        reverseAnimation.setDuration(200);
        reverseAnimation.setFillAfter(true);
    }


    /**
     * @description: 初始化加载更多的view、包括布局和相关动画、监听
     */
    private void initLoadMoreView(Context context) {
        if (isInEditMode()) {
            return;
        }
        mFootView = LayoutInflater.from(context).inflate(R.layout.more_loading, null);
        mLoadMoreView = (Button) mFootView.findViewById(R.id.moreBtn);
        mLoadMoreView.setOnClickListener(this);
        mLoadingView = mFootView.findViewById(R.id.loading);
        mLoadMoreTextView = (TextView) mFootView.findViewById(R.id.load_more_tv);
        addFooterView(mFootView);
    }


    /**
     * @param: child他是一个子结点，我们根据它来获得子结点的LayoutParams，进而计算出高度
     * @return :
     * @throws:
     * @description: 测量子控件，以便获取其宽高
     */
    private void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        // A view inflated with a null root has no LayoutParams, so defaults are supplied here.
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // The width comes from the layout width with a zero parent size. The height is exact only
        // for a positive fixed height; otherwise it is UNSPECIFIED, so the view reports its
        // natural height.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
                    MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }


    /**
     * @param: [view, firstVisiableItem, visibleItemCount, totalItemCount] :
     * @return :
     * @description:当ListView滚动时，记录当前屏幕显示的第一个和最后一个子控件索引
     */
    @Override
    public void onScroll(AbsListView view, int firstVisiableItem, int visibleItemCount, int totalItemCount) {
        //第一个显示在listview显示界面控件的索引
        mFirstItemIndex = firstVisiableItem;
        //lastItem是listview显示在当前界面的子控件（view）的最后一个索引
        lastItem = firstVisiableItem + visibleItemCount;
    }

    /**
     * @param: [view, scrollState] :
     * @return :
     * @description: 当ListView在滑动时，这里主要是要根据当前滑动数值是否显示了底部（moreBtn）来控制是否进行自动加载
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads more only once scrolling stops with the footer visible. E.g. 20 rows plus header
        // and footer give getCount() 22, which is reached when the first visible position is 15
        // and 7 rows are visible.
        if (lastItem == getCount() && scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
            if (!isLoadingMore() && !isRefresh()) {
                OnLoadMore();
            }
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // 只有在设置了刷新监听且不在刷新或加载更多时才处理下拉
        if (mOnRefreshListener != null && !isRefresh() && !isLoadingMore()) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    doActionDown(ev);
                    break;
                case MotionEvent.ACTION_MOVE:
                    doActionMove(ev);
                    break;
                case MotionEvent.ACTION_UP:
                    doActionUp(ev);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // A cancelled gesture drops any partial pull and hides the header again.
                    mIsRecord = false;
                    mBack = false;
                    if (mViewState != IListViewState.LVS_NORMAL) {
                        mHeadView.setPadding(0, -1 * mHeadContentHeight, 0, 0);
                        switchViewState(IListViewState.LVS_NORMAL);
                    }
                    break;
            }
        }
        // Exceptions from ListView's own touch handling are caught here, and the event is then
        // reported as handled.
        boolean flag = true;
        try {
            flag = super.onTouchEvent(ev);
        } catch (Exception e) {

        }
        return flag;
    }

    /**
     * @param: ev :
     * @return :
     * @throws:
     * @description: 获取当按下时候的Y坐标，由此将要根据此数值
     */
    private void doActionDown(MotionEvent ev) {
        // Recording starts only when the first visible position is 0, that is, when the header row
        // is at the top.
        if (!mIsRecord && mFirstItemIndex == 0) {
            mStartY = (int) ev.getY();
            mIsRecord = true;
        }
    }

    /**
     * @param: ev :
     * @return :
     * @throws:
     * @description: 手指移动时根据偏移量更新头部位置并对显示状态进行处理
     */
    private void doActionMove(MotionEvent ev) {
        mMoveY = (int) ev.getY();
        // Covers a drag that began lower in the list: recording starts at the move where the list
        // reaches the top.
        if (!mIsRecord && mFirstItemIndex == 0) {
            mStartY = (int) ev.getY();
            mIsRecord = true;
        }

        // While a refresh is loading, dragging does not move the header.
        if (mIsRecord && mViewState != IListViewState.LVS_LOADING) {
            // 保证在设置padding的过程中，当前的位置一直是在头部，
            // 用于保证下拉的过程始终只有一个item的位置可以保证是在第一个
            // 可以松手去刷新了
            int moveOffSet = (mMoveY - mStartY) / RATIO;
            switch (mViewState) {
                case IListViewState.LVS_NORMAL:
                    if (moveOffSet > 0) {
                        mHeadView.setPadding(0, moveOffSet - mHeadContentHeight, 0, 0);
                        switchViewState(IListViewState.LVS_PULL_REFRESH);
                    }
                    break;
                case IListViewState.LVS_PULL_REFRESH:
                    // Keeps the header as the first row while its padding grows, so the drag moves
                    // the header instead of scrolling the list.
                    setSelection(0); // 使listview永远显示第一个Item
                    mHeadView.setPadding(0, moveOffSet - mHeadContentHeight, 0, 0);
                    if (moveOffSet < 0) {
                        switchViewState(IListViewState.LVS_NORMAL);
                    } else if (moveOffSet > mHeadContentHeight) { // 可以松手去刷新了
                        switchViewState(IListViewState.LVS_RELEASE_REFRESH);
                    }
                    break;
                case IListViewState.LVS_RELEASE_REFRESH:
                    setSelection(0);
                    mHeadView.setPadding(0, moveOffSet - mHeadContentHeight, 0, 0);
                    if ((moveOffSet >= 0) && (moveOffSet <= mHeadContentHeight)) {
                        mBack = true;
                        switchViewState(IListViewState.LVS_PULL_REFRESH);
                    } else if (moveOffSet < 0) {
                        switchViewState(IListViewState.LVS_NORMAL);
                    }
                    break;
            }
        }
    }

    /**
     * @param: :松开后把数值恢复到最初默认状态，进行相应的刷新操作或者显示状态
     * @return :
     * @throws:
     * @description:
     */
    private void doActionUp(MotionEvent ev) {
        mIsRecord = false;
        mBack = false;
        // A release during a refresh or load leaves both states unchanged.
        if (mViewState == IListViewState.LVS_LOADING || isLoadingMore()) {
            return;
        }
        switch (mViewState) {
            case IListViewState.LVS_NORMAL:
                break;

            // Released before the threshold, so the header is hidden without a refresh.
            case IListViewState.LVS_PULL_REFRESH:
                mHeadView.setPadding(0, -1 * mHeadContentHeight, 0, 0);
                switchViewState(IListViewState.LVS_NORMAL);
                break;

            // onRefresh shows the header at full height and switches to loading.
            case IListViewState.LVS_RELEASE_REFRESH:
                onRefresh();
                break;
        }
    }


    /**
     * @param: state : IListViewState.LVS_NORMAL 正常状态
     * @param: IListViewState.LVS_PULL_REFRESH 下拉刷新
     * @param: IListViewState.LVS_RELEASE_REFRESH 松开刷新数据
     * @param: IListViewState.LVS_LOADING刷新正在加载中
     * @return :
     * @throws:
     * @description: 根据不同行为，执行对应的操作，状态切换(headView这个控件)
     */
    private void switchViewState(int state) {
        // Unknown values reach default and return without changing mViewState; every listed state
        // is stored at the end.
        switch (state) {
            case IListViewState.LVS_NORMAL:
                mArrowImageView.clearAnimation();
                mArrowImageView.setImageResource(R.drawable.arrow);
                break;
            case IListViewState.LVS_PULL_REFRESH:
                mHeadProgressBar.setVisibility(GONE);
                mArrowImageView.setVisibility(VISIBLE);
                mRefreshTextview.setText("下拉可以刷新");
                mArrowImageView.clearAnimation();
                // mBack is set only when dropping back from release to pull. The arrow therefore
                // turns back only then, not on the first entry into the pull state.
                if (mBack) {
                    mBack = false;
                    mArrowImageView.clearAnimation();
                    mArrowImageView.startAnimation(reverseAnimation);
                }
                break;
            case IListViewState.LVS_RELEASE_REFRESH:
                mHeadProgressBar.setVisibility(GONE);
                mArrowImageView.setVisibility(VISIBLE);
                mRefreshTextview.setText("松开刷新数据");
                mArrowImageView.clearAnimation();
                mArrowImageView.startAnimation(animation);
                break;
            case IListViewState.LVS_LOADING:
                mHeadProgressBar.setVisibility(View.VISIBLE);
                mArrowImageView.clearAnimation();
                mArrowImageView.setVisibility(View.GONE);
                mRefreshTextview.setText("载入中...");
                break;
            default:
                return;
        }
        mViewState = state;
    }


    /**
     * @param: isRefreshEnable :true 启用下拉刷新，false 禁用下拉刷新
     * @return :
     * @throws:
     * @description: 是否启用（禁用）下拉刷新功能
     */
    public void setEnableRefresh(boolean isRefreshEnable) {
        // Only the false case has an effect; passing true does not add the header back.
        if (!isRefreshEnable) {
            removeHeaderView(mHeadView);
        }
    }

    /**
     * @param: isLoadMoreEnable :true 启用加载更多，false 禁用加载更多
     * @return :
     * @throws:
     * @description: 是否启用（禁用）加载更多功能
     */
    public void setEnableLoadMore(boolean isLoadMoreEnable) {
        if (!isLoadMoreEnable) {
            removeFooterView(mFootView);
        }
    }

    /**
     * @param: isHidden： 是否要隐藏加载更多按钮
     * @return :
     * @throws:
     * @description:设置是否要隐藏加载更多按钮
     */
    public void setHiddenMoreBtn(boolean isHidden) {
        // Only hiding is handled; false leaves the button as it is. setHiddenFooterView below
        // behaves the same way for the whole footer.
        if (isHidden) {
            mLoadMoreView.setVisibility(GONE);
        }
    }


    /**
     * @param: isHidden： 是否要隐藏整个加载更多布局
     * @return :
     * @throws:
     * @description:设置是否要隐藏整个加载更多布局
     */
    public void setHiddenFooterView(boolean isHidden) {
        if (isHidden) {
            mFootView.setVisibility(GONE);
        }
    }


    @Override
    public void setAdapter(ListAdapter adapter) {
        //记录引用传来的adapter，否则无法获取
        this.adapter = adapter;
        super.setAdapter(adapter);
    }


    /**
     * @param: :获取原始传入的adapter
     * @return :
     * @throws:
     * @description:
     */
    public ListAdapter getBaseAdapter() {
        return this.adapter;
    }


    /**
     * @param: :把具体实体类的监听传送过来
     * @return :
     * @throws:
     * @description: 加载更多
     */
    public void setOnLoadMoreListener(IOnLoadMoreListener listener) {
        this.mLoadMoreListener = listener;
    }


    /**
     * @param: :底部加载更多
     * @return :
     * @throws:
     * @description:
     */
    public void OnLoadMore() {
        // Goes through performClick so automatic loads take the same path as a tap in onClick,
        // including the switch to the loading state.
        if (!isLoadingMore() && !isRefresh()) {
            if (mLoadMoreListener != null) {
                mLoadMoreView.performClick();
            }
        }
    }


    /**
     * @param: :
     * @return :
     * @throws:
     * @description: 响应加载更多的按钮的点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.moreBtn:
                if (mLoadMoreListener != null) {
                    // Requiring LMVS_NORMAL blocks duplicate loads while one is running and stops
                    // further loads once LMVS_OVER is set.
                    if (mLoadMoreState == ILoadMoreViewState.LMVS_NORMAL) {
                        if (!isRefresh()) {
                            updateLoadMoreViewState(ILoadMoreViewState.LMVS_LOADING);
                            mLoadMoreListener.OnLoadMore(); // 执行加载的实体方法
                        }
                    }
                }
                break;
        }
    }


    /**
     * @param: flag : true 代表没有数据，false则不是
     * @return :
     * @throws:
     * @description: 加载更多完成后的处理
     */
    public void onLoadMoreComplete(boolean flag) {
        // true means there is no more data: the footer shows its end text, and automatic loading
        // stops because the state is no longer normal.
        if (flag) {
            updateLoadMoreViewState(ILoadMoreViewState.LMVS_OVER);
        } else {
            updateLoadMoreViewState(ILoadMoreViewState.LMVS_NORMAL);
        }
    }

    /**
     * @param: :加载更多完成后的处理 视觉上反馈 延时300ms
     * @return :
     * @throws:
     * @description:
     */
    public void onLoadMoreCompleteDelay(final boolean flag) {
        // Same as onLoadMoreComplete but delayed 300 ms. The state stays LMVS_LOADING until then,
        // so no new load or refresh can start in the meantime.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (flag) {
                    updateLoadMoreViewState(ILoadMoreViewState.LMVS_OVER);
                } else {
                    updateLoadMoreViewState(ILoadMoreViewState.LMVS_NORMAL);
                }
            }
        }, 300);

    }

    /**
     * @param: :正在加载中
     * @return :
     * @throws:
     * @description:
     */
    public void setLoadMoreState() {
        // Changes only the footer display; no listener is called.
        updateLoadMoreViewState(ILoadMoreViewState.LMVS_LOADING);
    }

    public void setRefreshingState() {
        // Shows the loading row without changing the header padding or calling the refresh
        // listener.
        switchViewState(IListViewState.LVS_LOADING);
    }

    /**
     * @param: :
     * @return :
     * @throws:
     * @description: 更改加载更多样式
     */
    private void updateLoadMoreViewState(int loadMoreViewState) {
        // The three footer children are shown one at a time: the button for normal, the progress
        // view for loading and the end text for over.
        switch (loadMoreViewState) {
            case ILoadMoreViewState.LMVS_NORMAL:
                mLoadMoreView.setVisibility(View.VISIBLE);
                mLoadingView.setVisibility(View.GONE);
                mLoadMoreTextView.setVisibility(View.GONE);
                break;
            case ILoadMoreViewState.LMVS_LOADING:
                mLoadMoreView.setVisibility(View.GONE);
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadMoreTextView.setVisibility(View.GONE);
                break;
            case ILoadMoreViewState.LMVS_OVER:
                mLoadMoreView.setVisibility(View.GONE);
                mLoadingView.setVisibility(View.GONE);
                mLoadMoreTextView.setVisibility(View.VISIBLE);
                break;
        }
        mLoadMoreState = loadMoreViewState;
    }

    /**
     * @param: :判断是否在加载更多数据
     * @return :
     * @throws:
     * @description:
     */
    public boolean isLoadingMore() {
        return mLoadMoreState == ILoadMoreViewState.LMVS_LOADING;
    }


    /**
     * @param: :判断是否在刷新数据
     * @return :
     * @throws:
     * @description:
     */
    public boolean isRefresh() {
        return mViewState == IListViewState.LVS_LOADING;
    }


    /**
     * 是否允许滚动，为 false 时按全部内容高度显示 ListView
     */
    public boolean isEnableScroll() {
        return isEnableScroll;
    }

    public void setEnableScroll(boolean enableScroll) {
        isEnableScroll = enableScroll;
    }


    /**
     * @param:
     * @return :
     * @throws:
     * @description: 移除底部加载更多的view
     */
    public void removeFootView() {
        removeFooterView(mFootView);
    }


    public void setOnRefreshListener(IOnRefreshListener refreshListener) {
        mOnRefreshListener = refreshListener;
    }


    /**
     * @param: :刷新数据，可由外部接口进行调用
     * @return :
     * @throws:
     * @description:
     */
    //此处为便于外部使用之用
    public void onRefresh() {
        // Callable from outside as well. Padding 0 shows the full header while loading, so a
        // refresh started in code looks the same as a pulled one.
        if (!isLoadingMore() && !isRefresh()) {
            mHeadView.setPadding(0, 0, 0, 0);
            switchViewState(IListViewState.LVS_LOADING);
            if (mOnRefreshListener != null) {
                mOnRefreshListener.OnRefresh();
            }
        }
    }


    /**
     * @param: :刷新完成后进行显示状态的处理
     * @return :
     * @throws:
     * @description:
     */
    public void onRefreshComplete() {
        // The reset is delayed 300 ms, and mViewState stays LVS_LOADING until then, so pulls and
        // loads stay blocked. The timestamp uses the device's locale format.
        postDelayed(new Runnable() {

            @Override
            public void run() {
                mLastUpdateTextView.setVisibility(View.VISIBLE);
                mHeadView.setPadding(0, -1 * mHeadContentHeight, 0, 0);
                mLastUpdateTextView.setText("最近更新:" + new Date().toLocaleString());
                switchViewState(IListViewState.LVS_NORMAL);
            }
        }, 300);
    }


    //-----------------------------------------------------------------------------------
    public interface ILoadMoreViewState {
        int LMVS_NORMAL = 0; //刚加载或者加载结束后的状态
        int LMVS_LOADING = 1;//正在加载中的状态
        int LMVS_OVER = 2;//全部加载完毕的状态
    }


    /**
     * @param: :定义一个接口，用以实现底部加载更多
     * @return :
     * @throws:
     * @description:
     */
    public interface IOnLoadMoreListener {
        void OnLoadMore();
    }


    //-----------------------------------------------------------------------------------
    public interface IListViewState {
        int LVS_NORMAL = 0; //刚启动或恢复的状态
        int LVS_PULL_REFRESH = 1;//正在进行下拉的状态
        int LVS_RELEASE_REFRESH = 2;//松手刷新数据的状态
        int LVS_LOADING = 3;//正在加载中的状态
    }


    /**
     * 下拉刷新实现接口，由使用者进行监听实现，会传入具体实体类进行实现
     */
    public interface IOnRefreshListener {
        public void OnRefresh();
    }
}
