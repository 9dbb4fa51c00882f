/*
 * Base fragment for search-result screens: a pull-to-refresh staggered grid, a back-to-top and
 * counter overlay, and an empty view. The arguments bundle configures the search type, filters,
 * keyword, order and display form. Subclasses supply the adapter, the request, the appending of
 * responses and the empty-view content through abstract hooks. A pull-down resets the inherited
 * pageNum and calls requestData, storing the returned task id. refreshUI handles only that id: it
 * appends the data, advances pageNum and updates the load-more and empty states. Scrolling drives
 * the overlay animations and hides or shows the host's top layout when the host is an
 * AbstractSearchResultActivity.
 */
package com.hs.yjseller.module.search;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseFragment;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.SearchResultFilterConfig;
import com.hs.yjseller.entities.SearchType;
import com.hs.yjseller.module.search.adapter.SearchResultAdapter;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.BackTopAndCounterView;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshBase;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshStaggeredGridView;
import com.hs.yjseller.view.staggeredGridView.StaggeredGridView;
import com.wellatra.library.net.bean.model.SuggestVo;

/**
 * 搜索结果列表的基类
 *
 */
public abstract class AbstractSearchResultFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Keys read from the arguments bundle; the first three carry Serializable values, the rest
	 * carry strings.
	 */
	public static final String EXTRA_CURR_SEARCH_TYPE_KEY="currSearchType";//SerializableExtra
	public static final String EXTRA_SEARCH_RESULT_FILTER_CONFIG_KEY="searchResultFilterConfig";//SerializableExtra
	public static final String EXTRA_CURR_SUGGEST_VO_KEY="currSuggestVo";//SerializableExtra
	public static final String EXTRA_KEY_WORD_KEY="keyWord";//keyWord
	public static final String EXTRA_LABEL_KEY="label";//label
	public static final String EXTRA_ORDER_TYPE_KEY="orderType";//orderType
	public static final String EXTRA_CURR_EXHI_BIT_TYPE_KEY="currExhiBitType";//currExhiBitType
	public static final String EXTRA_DEFAULT_SWITCH_TYPE_KEY="defaultSwitchType";//defaultSwitchType
	
	
	protected SearchType currSearchType;
	protected SearchResultFilterConfig searchResultFilterConfig;//筛选条件
	protected SuggestVo currSuggestVo;//点击suggest的vo
	protected String keyWord;
	protected String label;
    protected String orderType; //排序字段
	/**
	 * Set to "waterfall" when the argument is empty; "list" gives one column.
	 */
	private String currExhiBitType;//展示形式：list、grid或waterfall
    protected PullToRefreshStaggeredGridView dataListGridView;
    private BackTopAndCounterView backTopAndCounterView;
	private SearchResultAdapter searchResultAdapter;
	private View mRootView;
    private RelativeLayout emptyRootReLay;//空视图的根布局
    private TextView emptyTxtView;
    private boolean isAniming=false;
    private Drawable emptyDrawable = null;
    /**
     * First visible position recorded the last time scroll direction was judged; it updates only
     * on jumps of more than one position.
     */
    private int lastFirstVisibleItem;
    /**
     * Id returned by the latest requestData call; refreshUI ignores messages with any other id, so
     * an older response cannot overwrite newer state.
     */
    private int requestDataTaskId;
    /**
     * True for a pull-down refresh and false for a last-item load-more; it decides whether the
     * adapter's list is cleared before new data is appended.
     */
    private boolean isPullDownToRefresh;
    
    
	@Override
	public final View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.fragment_abstract_search_result, container, false);
		return mRootView;
	}
	
    /**
     * initUI runs here, after onCreateView has set mRootView, so the findViewById calls have a
     * root to search.
     */
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initUI();
    }
    
	@Override
    public void initUI() {
		// With no arguments every field stays null, and currExhiBitType reaches the adapter as
		// null and takes the non-list branch in initListGridView.
		if(getArguments()!=null){
			Bundle bundle = getArguments();
			currSearchType=(SearchType) bundle.getSerializable(EXTRA_CURR_SEARCH_TYPE_KEY);
			searchResultFilterConfig=(SearchResultFilterConfig) bundle.getSerializable(EXTRA_SEARCH_RESULT_FILTER_CONFIG_KEY);
			currSuggestVo = (SuggestVo) bundle.getSerializable(EXTRA_CURR_SUGGEST_VO_KEY);
			keyWord=bundle.getString(EXTRA_KEY_WORD_KEY);
			label=bundle.getString(EXTRA_LABEL_KEY);
			orderType=bundle.getString(EXTRA_ORDER_TYPE_KEY);
			currExhiBitType=bundle.getString(EXTRA_CURR_EXHI_BIT_TYPE_KEY);
			if(Util.isEmpty(currExhiBitType)){
				currExhiBitType= "waterfall";
			}
		}
		// Runs after the arguments are parsed but before any view is bound, so subclasses can read
		// the fields but not the views.
		initExtra();
    	dataListGridView=(PullToRefreshStaggeredGridView) mRootView.findViewById(R.id.dataListGridView);
		emptyRootReLay=(RelativeLayout) mRootView.findViewById(R.id.emptyRootReLay);
		backTopAndCounterView=(BackTopAndCounterView) mRootView.findViewById(R.id.backTopAndCounterView);
		backTopAndCounterView.getBackTopImgView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backTopClick();
			}
		});
		// The empty view must be ready before initListGridView, whose refresh can lead to
		// switchEmptyView.
		initEmptyView();
		initListGridView();
	}
	
	@Override
	public void refreshUI(int what, MSG msg) {
		super.refreshUI(what, msg);
		// Handles only the response to the most recent request.
		if(what==requestDataTaskId){
			// On success with a payload, the data is appended, any fling is stopped, the adapter
			// is notified and pageNum advances. For example, a pull-down sets pageNum to 1 and its
			// response leaves it at 2.
			if(msg.getIsSuccess() && null!=msg.getObj()){
				if(isPullDownToRefresh){
					// The list is cleared only once new data has arrived, so the old items stay on
					// screen during the refresh.
					searchResultAdapter.getDataList().clear();
				}
				appendResponseDataList(msg.getObj());
				stopScroll();
				searchResultAdapter.notifyDataSetChanged();
				pageNum++;
			}
			// Runs on failure as well, so the load-more footer is always ended; the subclass
			// decides whether it shows the no-more-data state.
			if(isLoadMoreCompleteAndNoData(msg.getObj())){
				dataListGridView.onLoadMoreCompleteAndNoData();
			}else{
				dataListGridView.onLoadMoreComplete();				
			}
			// A pull-down brings back the top layout that scrolling may have hidden.
			if(isPullDownToRefresh && getActivity() instanceof AbstractSearchResultActivity){
				((AbstractSearchResultActivity)getActivity()).showTopLayout();
			}
			if(isSwitchEmptyViewWhenDataAfter()){
				switchEmptyView();
			}
		}
	}

	/**
	 * Hook that does nothing by default.
	 */
	protected void initExtra(){};
	
	/**
	 * 初始化grid或list
	 */
	private void initListGridView() {
		// The adapter is fetched once; a null adapter throws at once, because every later step
		// uses it.
		searchResultAdapter=getAdapter();
		if(searchResultAdapter==null){
			throw new RuntimeException("getAdapter为空!!");
		}
		dataListGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		dataListGridView.setAdapter(searchResultAdapter);
		dataListGridView.setReciprocalCount(3);
    	// Load-more: the flag is cleared before requestData so that refreshUI appends instead of
    	// replacing.
    	dataListGridView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				isPullDownToRefresh = false;
				requestDataTaskId = requestData();
			}
		});
		dataListGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<StaggeredGridView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<StaggeredGridView> refreshView) {
				isPullDownToRefresh = true;
				// The page is reset before the request is made.
				pageNum=getStartPageNum();
				requestDataTaskId = requestData();
			}

			// Pull-up is ignored; load-more comes only from the last-item listener.
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<StaggeredGridView> refreshView) {
				// 上拉不处理
			}
		});
		if(!this.isDisableScrollAnim()){
			dataListGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(final AbsListView view, int scrollState) {
					// While scrolling, the counter shows if a denominator above 0 has been set,
					// and otherwise the back-top button shows after a delay. When idle, the
					// overlay hides at position 0 and the back-top button shows anywhere else.
					if(scrollState==SCROLL_STATE_FLING || scrollState==SCROLL_STATE_TOUCH_SCROLL){//惯性滑动和触摸滑动
						if (backTopAndCounterView.getListCounterView().getDenominatorInt() > 0) {
							backTopAndCounterView.showListCounterAnim();
						}else {
							backTopAndCounterView.showBackToTopAnimDelay();
						}
					}else{
						if (dataListGridView.getRefreshableView().getFirstVisiblePosition() == 0) {
							backTopAndCounterView.hiddenAnim();
						}else {
							backTopAndCounterView.showBackToTopAnimDelay();
						}
					}
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
					// The numerator is the last visible position plus one: with positions 0 to 9
					// on screen it shows 10.
					backTopAndCounterView.getListCounterView().setMolecularTxt(String.valueOf(dataListGridView.getRefreshableView().getLastVisiblePosition() + 1));

					// Needs at least 7 items and a jump of more than one position. For example,
					// with last at 3, a move to 4 is ignored; a move to 5 hides the top layout and
					// records 5; a later move back to 3 shows it again.
					if(searchResultAdapter.getCount()>=7 && Math.abs(firstVisibleItem - lastFirstVisibleItem)>1){
						if(firstVisibleItem > lastFirstVisibleItem){
							if(getActivity() instanceof AbstractSearchResultActivity){
								((AbstractSearchResultActivity)getActivity()).hiddenTopLayout();
							}
						}else if((firstVisibleItem < lastFirstVisibleItem)){
							if(getActivity() instanceof AbstractSearchResultActivity){
								((AbstractSearchResultActivity)getActivity()).showTopLayout();
							}
						}
						if(lastFirstVisibleItem!=firstVisibleItem){
							lastFirstVisibleItem = firstVisibleItem;
						}
					}
				}
			});
		}
		// A list gets one column with the list margin; other types only get the grid margin and
		// keep the grid's column count.
		searchResultAdapter.setCurrExhiBitType(currExhiBitType);
		if("list".equals(currExhiBitType)){
			dataListGridView.getRefreshableView().setColumnCountAndItemMargin(1,getItemMargin(false));
		}else{
			dataListGridView.getRefreshableView().setItemMargin(getItemMargin(true));
		}
		dataListGridView.setTopRefreshing();
	}

	/**
	 * The null check covers calls made before initUI has bound the overlay.
	 */
	public void setAnimScrollY(int scrollY){
		if(backTopAndCounterView!=null){
			backTopAndCounterView.setTranslationY(scrollY);
		}
	}
	
	/**
	 * 停止列表惯性滑动
	 */
	public void stopScroll() {
		if (dataListGridView != null) {
			dataListGridView.getRefreshableView().stopFlingRunnable();
		}
	}
	/**
	 * Replaces the PULL_FROM_START mode set during init.
	 */
	protected void switchListGridMode(PullToRefreshBase.Mode mode){
		dataListGridView.setMode(mode);
	}
	
	/**
	 * 设置底部计数器的分母
	 */
	protected void setCounterViewDenominator(int totalResult){
		// Totals of 0 or less are ignored, and the scroll handler keeps showing back-top while the
		// denominator is not above 0.
		if(null!=backTopAndCounterView){
			if(totalResult>0){
				backTopAndCounterView.getListCounterView().setDenominatorTxt(String.valueOf(totalResult));
			}
		}
	}
	
	/**
	 * 项与项之间的间隔
	 */
	public int getItemMargin(boolean isGrid){
		// Default 0 for both layouts; it is called with true for the grid and false for the list.
		return 0;
	}
	
	/**
	 * 是否禁用滑动列表向上或向下移动显示显示动画和隐藏动画
	 */
	protected boolean isDisableScrollAnim(){
		return false;
	}
	
	/**
	 * 开始查询页码
	 */
	protected int getStartPageNum(){
		// Used when a pull-down resets pageNum.
		return 1;
	}
	
	/**
	 * 是否在数据返回后切换空视图
	 */
	protected boolean isSwitchEmptyViewWhenDataAfter(){
		// Returning false keeps the grid visible even when the adapter is empty.
		return true;
	}
	
	/**
	 * The empty view starts hidden, and the button appears only when the subclass returns
	 * non-empty text.
	 */
	private void initEmptyView(){
		emptyRootReLay.setVisibility(View.GONE);
		emptyTxtView=(TextView) emptyRootReLay.findViewById(R.id.emptyTxtView);
		Button emptyBtn = (Button) emptyRootReLay.findViewById(R.id.emptyBtn);
		setEmptyData();
		if(Util.isEmpty(getEmptyViewBtnTxt())){
			emptyBtn.setVisibility(View.GONE);
		}else{
			emptyBtn.setVisibility(View.VISIBLE);
			emptyBtn.setText(getEmptyViewBtnTxt());
			emptyBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					emptyBtnClick();
				}
			});
		}
	}
	
	/**
	 * 空按钮点击
	 */
	protected abstract void emptyBtnClick();
	
	protected void hiddenEmptyView(){
		if(emptyRootReLay!=null){
			emptyRootReLay.setVisibility(View.GONE);
		}
	}
	
	private void setEmptyData(){
		try {
			// A missing icon resource is caught, so emptyDrawable keeps its old value (null the
			// first time) and the text shows without an icon.
			emptyDrawable = getResources().getDrawable(getEmptyViewIconResId());
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
		emptyTxtView.setCompoundDrawablesWithIntrinsicBounds(null,emptyDrawable,null,null);
		// The tip is parsed as HTML; a null tip leaves the text empty.
		emptyTxtView.setText(null!=getEmptyViewTipTxt() ? Html.fromHtml(getEmptyViewTipTxt()) : null);
	}
	
	protected void switchEmptyView(){
		// With no items the grid is hidden and the custom or default empty view shows; with items
		// it is the reverse.
		if(searchResultAdapter.getCount()==0){
			View emptyView = getEmptyView();
			if(emptyView!=null){
				emptyRootReLay.setVisibility(View.VISIBLE);
				boolean isAddCustomEmptyView=false;
				// The custom view is added only if it has no parent, or is first removed from
				// another ViewGroup, because a view can have only one parent; if it is already
				// inside emptyRootReLay it is not added again.
				if(null==emptyView.getParent()){
					isAddCustomEmptyView=true;
				}else if(null!=emptyView.getParent() && emptyView.getParent()!=emptyRootReLay
						&& emptyView.getParent() instanceof ViewGroup){
					((ViewGroup)emptyView.getParent()).removeView(emptyView);
					isAddCustomEmptyView=true;
				}
				if(isAddCustomEmptyView){
					emptyView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
					emptyRootReLay.addView(emptyView);
				}
			}else{
				// The default content is reloaded each time, and the whole empty layout stays
				// hidden when there is neither an icon nor tip text.
				setEmptyData();
				if(null==emptyDrawable && Util.isEmpty(getEmptyViewTipTxt())){
					emptyRootReLay.setVisibility(View.GONE);
				}else{
					emptyRootReLay.setVisibility(View.VISIBLE);
				}
			}
			dataListGridView.setVisibility(View.GONE);
			
		}else{
			emptyRootReLay.setVisibility(View.GONE);
			dataListGridView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Null selects the default icon-and-text empty layout.
	 */
	protected View getEmptyView(){
		return null;
	}
	
	protected abstract int getEmptyViewIconResId();
	
	protected abstract String getEmptyViewTipTxt();
	
	protected abstract String getEmptyViewBtnTxt();
	
	protected abstract SearchResultAdapter getAdapter();
	
	protected abstract int requestData();
	
	/**
	 * 把服务器返回的数据添加到adapter集合中
	 */
	protected abstract void appendResponseDataList(Object obj);
	
	/**
	 * The default false ends every response with onLoadMoreComplete.
	 */
	protected boolean isLoadMoreCompleteAndNoData(Object obj){
		return false;
	}
	
	private void showTopLayAnim(){
		if(getActivity() instanceof AbstractSearchResultActivity){
			((AbstractSearchResultActivity)getActivity()).showTopLayout();
		}
	}
	
	/**
	 * grid/list切换
	 */
    public void switchListGrid(String exhiBitType){
		// "list" gives one column, and "grid" or any other value gives two; case is ignored here,
		// unlike in initListGridView. Columns are reset only when the count differs.
		currExhiBitType=exhiBitType;
		if("list".equalsIgnoreCase(exhiBitType)){//列表
			if(dataListGridView.getRefreshableView().getmColumnCountPortrait()!=1){
				dataListGridView.getRefreshableView().setColumnCountAndItemMargin(1,getItemMargin(false));
			}
		}else if("grid".equalsIgnoreCase(exhiBitType)){
			if(dataListGridView.getRefreshableView().getmColumnCountPortrait()!=2){
				dataListGridView.getRefreshableView().setColumnCountAndItemMargin(2,getItemMargin(true));
			}
		}else{
			if(dataListGridView.getRefreshableView().getmColumnCountPortrait()!=2){
				dataListGridView.getRefreshableView().setColumnCountAndItemMargin(2,getItemMargin(true));
			}
		}
		// The adapter is told the new type and notified, so the rows rebind in the new form.
		searchResultAdapter.setCurrExhiBitType(exhiBitType);
		searchResultAdapter.notifyDataSetChanged();
	}



    
	
	/**
	 * The jump to the top runs 280 ms later, while showTopLayAnim is called at once.
	 */
	private void backTopClick(){
		if(!isAniming){
			dataListGridView.postDelayed(new Runnable() {
				@Override
				public void run() {
					dataListGridView.getRefreshableView().resetToTop();
					dataListGridView.getRefreshableView().setAdapter(searchResultAdapter);
					backTopAndCounterView.hiddenAnim();
				}
			}, 280);
			showTopLayAnim();
		}
	}
	
	@Override
	public void onClick(View v) {
		// Handles only backTopImgView, which initUI already wires directly, so this path runs only
		// where the fragment itself is set as the click listener.
		switch (v.getId()) {
			case R.id.backTopImgView:
				backTopClick();
				break;
		}
	}
	
	/**
	 * Does nothing when the host is not an AbstractSearchResultActivity.
	 */
	protected void hiddenSearchTabView() {
		if(getActivity() instanceof AbstractSearchResultActivity){
			((AbstractSearchResultActivity)getActivity()).hiddenTopTabView();
			
		}
	}
	
}
