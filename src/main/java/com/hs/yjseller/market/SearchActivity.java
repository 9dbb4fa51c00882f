/*
 * Drives a search screen: an input box, a list of past searches stored under category 106, a
 * search-type selector, and the dispatch of the finished query. initUI first resolves `type` from
 * the injected extras, then builds the history list and the selector, loads history and fills in
 * the keyword. The selector is a popup menu for goods searches, a sliding panel for order
 * searches, and hidden for the two self-goods types. The search button saves the query to history,
 * then returns it to the caller, opens a result screen, or hands it to a subclass through
 * startSearch. The progress bar's visibility doubles as a busy flag read by search and
 * onItemClick.
 */
package com.hs.yjseller.market;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.adapters.HistoryV4ListAdapter;
import com.hs.yjseller.adapters.SearchTypeAdapter;
import com.hs.yjseller.adapters.SearchTypeSellerAdapter;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.database.operation.SearchHistoryV4Operation;
import com.hs.yjseller.entities.SearchHistoryV4;
import com.hs.yjseller.entities.SearchType;
import com.hs.yjseller.utils.D;
import com.hs.yjseller.utils.DensityUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.utils.VKConstants;
import com.hs.yjseller.view.CustomPopupWindow;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshListView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_search)
public class SearchActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * Used when the select-goods result screen is opened for a result; onActivityResult matches it
	 * and forwards the picked product to this screen's own caller.
	 */
	public static final int SEARCH_REQUEST_CODE = 101;
	private static final String EXTRA_KEY_WORD_KEY = "keyWord";
	private static final String EXTRA_SEARCH_TYPE_KEY = "searchType";
	private static final String EXTRA_IS_START_FOR_RESULT_KEY = "isStartForResult";
	public static final String EXTRA_RESULT_PRODUCT_KEY = "resultProduct";
	@ViewById
	PullToRefreshListView pullToRefreshListView;
	@ViewById
	ListView typeListView;
	@ViewById
	ListView histroyListView;
	@ViewById
	LinearLayout contentLinLay;
	@ViewById
	LinearLayout topTypeLinLay;
	@ViewById
	LinearLayout typeLinLay;
	@ViewById
	TextView typeTxtView;
	@ViewById
	ImageView arrowImgView;
	@ViewById
	EditText searchEditTxt;
	@ViewById
	ImageButton clearImgBtn;
	@ViewById
	Button searchCancelBtn;
	@ViewById
	ProgressBar progressBar;
	/**
	 * Footer holding the clear-all control; switchHistroyListView shows it only while the history
	 * adapter has at least one item.
	 */
	private View historyFooterView;
	private HistoryV4ListAdapter historyV4ListAdapter;
	/**
	 * Built only by initPopWindow, which runs only for the goods and order types; for the two
	 * self-goods types it stays null, and its readers sit in branches those types never reach.
	 */
	private ListView menuSearchTypeListView;
	private CustomPopupWindow searchTypePopupWindow;

	/**
	 * `type` keeps its default goods value, so the popup selector is shown; search() returns the
	 * keyword and selected type through setResult instead of opening results.
	 */
	public static void startActivityForResult(Context context, int requestCode) {
		SearchActivity_.intent(context)
				.extra(EXTRA_IS_START_FOR_RESULT_KEY, true)
				.startForResult(requestCode);
	}

	/**
	 * keyWord pre-fills the input; searchType preselects the menu entry with the same name, and
	 * initUI switches `type` when it matches one of the self-goods constants.
	 */
	public static void startActivityForResult(Context context, int requestCode,
			String keyWord, SearchType searchType) {

		SearchActivity_.intent(context)
				.extra(EXTRA_IS_START_FOR_RESULT_KEY, true)
				.extra(EXTRA_KEY_WORD_KEY, keyWord)
				.extra(EXTRA_SEARCH_TYPE_KEY, searchType)
				.startForResult(requestCode);
	}

	/**
	 * Personal goods search: initList hides the type selector and search() always uses
	 * GOODS_SELF_SEARCHTYPE.
	 */
	public static void startActivityGoodSelf(Context context) {
		SearchActivity_.intent(context).extra(EXTRA_TYPE_KEY, SEARCH_GOODS_SELF_TYPE).start();
	}

	/**
	 * Order search: the type selector becomes the sliding typeListView panel instead of the popup.
	 */
	public static void startActivityOrder(Context context) {
		SearchActivity_.intent(context).extra(EXTRA_TYPE_KEY, SEARCH_ORDER_TYPE).start();
	}
	
	/**
	 * Like startActivityOrder, but search() ends by returning the keyword and selected order type
	 * to the caller.
	 */
	public static void startActivityOrderForResult(Context context,int requestCode) {
		SearchActivity_.intent(context).extra(EXTRA_TYPE_KEY, SEARCH_ORDER_TYPE).extra(EXTRA_IS_START_FOR_RESULT_KEY, true).startForResult(requestCode);
	}
	
	public static void startActivityOrderForResult(Context context,int requestCode, String keyWord,SearchType searchType) {
		SearchActivity_.intent(context).extra(EXTRA_TYPE_KEY, SEARCH_ORDER_TYPE).extra(EXTRA_IS_START_FOR_RESULT_KEY, true)
		.extra(EXTRA_KEY_WORD_KEY, keyWord)
		.extra(EXTRA_SEARCH_TYPE_KEY, searchType).startForResult(requestCode);
	}

	@Deprecated
	public static void startActivityNewGoodShop(Context context) {
		SearchActivity_.intent(context).extra(EXTRA_TYPE_KEY, SEARCH_GOODS_TYPE).start();
	}

	// 多个入口判断
	protected static final String EXTRA_TYPE_KEY = "type";
	/**
	 * Goods (0) and order (1) show a type selector; the two self-goods values (2, 3) hide it and
	 * use a fixed search type.
	 */
	protected static final int SEARCH_GOODS_TYPE = 0;
	protected static final int SEARCH_ORDER_TYPE = 1;
	protected static final int SEARCH_GOODS_SELF_TYPE = 2; //个人货源搜索
	protected static final int SEARCH_SELECT_GOODS_SELF_TYPE = 3; //选货中心搜索
	/**
	 * Falls back to goods search when the extra is absent; initUI may still overwrite it from
	 * searchType.
	 */
	@Extra(EXTRA_TYPE_KEY)
	int type = SEARCH_GOODS_TYPE;

	@Extra(EXTRA_KEY_WORD_KEY)
	String keyWord;

	@Extra(EXTRA_SEARCH_TYPE_KEY)
	SearchType searchType;

	/**
	 * When true, search() finishes with the keyword and type as its result rather than opening a
	 * results screen.
	 */
	@Extra(EXTRA_IS_START_FOR_RESULT_KEY)
	boolean isStartForResult;

	/**
	 * 默认popWindow显示宽度dp
	 */
	private final int DEFAULT_WIDTH_DP = 140;


	/** 搜索历史操作工具类 */
	private SearchHistoryV4Operation searchHistoryV4Operation = new SearchHistoryV4Operation();

	/**
	 * Registered in initList and unregistered in onDestroy; keeps the footer visibility in step
	 * with every history change.
	 */
	private HistoryDataSetObserver historyDataSetObserver;

	/** 搜索历史Runnable */
	private SearchHistroyRunnable searchHistroyRunnable = new SearchHistroyRunnable();
	/** 保存历史Runnable */
	private SaveHistroyRunnable saveHistroyRunnable = new SaveHistroyRunnable();
	/** 搜索Runnable */
	private SearchRunnable searchRunnable = new SearchRunnable();

	/**
	 * Re-entry guard for search(); set at the start and cleared at the end of the same call.
	 */
	private boolean isStartSearch = false;

	/**
	 * Forwards a chained result: for a select-goods search the results screen returns a product,
	 * which is re-sent under the same key before finishing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case SEARCH_REQUEST_CODE:
				// A cancelled or data-less result leaves this screen open so the user can search
				// again.
				if (resultCode ==RESULT_OK && data != null) {
					setResult(RESULT_OK,new Intent().putExtra(EXTRA_RESULT_PRODUCT_KEY, data.getSerializableExtra(EXTRA_RESULT_PRODUCT_KEY)));
					finish();
				}
				break;
	
			default:
				break;
		}
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both null checks cover a destroy that happens before initList ran.
		if (historyDataSetObserver != null && historyV4ListAdapter != null) {
			historyV4ListAdapter.unregisterDataSetObserver(historyDataSetObserver);
		}
	}

	/**
	 * Order matters: `type` must be resolved before initList, which picks the selector from it,
	 * and history loads before setText(keyWord), so the query runs on the still-empty input and
	 * returns the full limited list.
	 */
	@Override
	public void initUI() {
		if(searchType != null) {
			if(searchType.getType() == VKConstants.GOODS_SELF_SEARCHTYPE.getType()) {
				type = SEARCH_GOODS_SELF_TYPE;
			} else if(searchType.getType() == VKConstants.SELECT_GOODS_SEARCHTYPE.getType()) {
				type = SEARCH_SELECT_GOODS_SELF_TYPE;
			}
		}
		
		initList();
		searchEditTxt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Acts only on transitions, using the clear button's visibility as the current
				// state; e.g. typing the first character shows the clear button and relabels the
				// button to 搜索, while later characters change nothing.
				if(Util.isEmpty(s.toString()) && clearImgBtn.getVisibility() == View.VISIBLE) {
					clearImgBtn.setVisibility(View.GONE);
					progressBar.setVisibility(View.GONE);
					searchCancelBtn.setText("取消");
				} else if(!Util.isEmpty(s.toString()) && clearImgBtn.getVisibility() == View.GONE) {
					progressBar.setVisibility(View.GONE);
					clearImgBtn.setVisibility(View.VISIBLE);
					searchCancelBtn.setText("搜索");
				}
				
			}
		});
		
		searchHistroyRunnable.run();
		searchEditTxt.requestFocus();
		searchEditTxt.setText(keyWord);
		searchEditTxt.setSelection(searchEditTxt.getText().length());
	}

	/**
	 * The footer is added before setAdapter, which older ListView versions require for footers to
	 * appear.
	 */
	private void initList() {
		historyFooterView = inflateView(R.layout.history_footer_layout);
		histroyListView.addFooterView(historyFooterView);
		View clearTxtView = historyFooterView.findViewById(R.id.clearTxtView);
		clearTxtView.setOnClickListener(this);

		historyV4ListAdapter = new HistoryV4ListAdapter(this);
		historyDataSetObserver = new HistoryDataSetObserver();
		historyV4ListAdapter.registerDataSetObserver(historyDataSetObserver);
		histroyListView.setAdapter(historyV4ListAdapter);
		histroyListView.setOnItemClickListener(this);

		// The adapter is still empty here, so the footer starts hidden until history loads.
		switchHistroyListView();

		// Self-goods types hide the selector and skip initPopWindow, leaving
		// menuSearchTypeListView null.
		if(type == SEARCH_GOODS_SELF_TYPE || type == SEARCH_SELECT_GOODS_SELF_TYPE) {
			topTypeLinLay.setVisibility(View.GONE);
		} else {
			topTypeLinLay.setVisibility(View.VISIBLE);
			typeListView.setAdapter(new SearchTypeSellerAdapter(this, getSearchTypeList()));
			typeListView.setOnItemClickListener(this);
		
			initPopWindow();
			// Preselection matches by type name and defaults to the first entry; e.g. if the
			// passed name equals the third menu item, position becomes 2.
			int position = 0;
			if (searchType != null) {
				SearchTypeAdapter searchTypeAdapter = (SearchTypeAdapter) menuSearchTypeListView.getAdapter();
				for (int i = 0; i < searchTypeAdapter.getCount(); i++) {
					SearchType searchTypeA = searchTypeAdapter.getItem(i);
					if (searchTypeA.getTypeName().equals(searchType.getTypeName())) {
						position = i;
						break;
					}
				}
			}
			// Simulates a tap so the menu listener sets the label, hint and selected position;
			// dismiss on the not-yet-shown popup is harmless. For order searches, search() reads
			// typeListView's adapter instead, not this menu.
			menuSearchTypeListView.performItemClick(null, position, position);
		}
	}

	
	/**
	 * Called on setup and from the data-set observer, so the clear-all footer disappears whenever
	 * the list empties.
	 */
	private void switchHistroyListView() {
		if (historyV4ListAdapter.getCount() > 0) {
			historyFooterView.setVisibility(View.VISIBLE);
		} else {
			historyFooterView.setVisibility(View.GONE);
		}
	}

	/**
	 * 初始化PopWindow
	 */
	private void initPopWindow() {
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.dialog_search_type_menu, null);
		// The menu is 140 dp wide converted to pixels, and the height wraps its content.
		searchTypePopupWindow = new CustomPopupWindow(contentView,
				DensityUtil.dp2px(this, DEFAULT_WIDTH_DP),
				LayoutParams.WRAP_CONTENT, true);
		// A background drawable is set so that outside touches can dismiss the popup.
		searchTypePopupWindow.setBackgroundDrawable(new BitmapDrawable(
				getResources(), (Bitmap) null));
		searchTypePopupWindow.setOutsideTouchable(true);
		searchTypePopupWindow.setFocusable(true);
		// Rotates the arrow back before the popup closes, whether by selection or by an outside
		// touch.
		searchTypePopupWindow
				.setOnDismissBeforeListener(new CustomPopupWindow.OnDismissBeforeListener() {
					@Override
					public void onDismissBefore() {
						hiddenRotationArrowView();
					}
				});
		menuSearchTypeListView = (ListView) contentView
				.findViewById(R.id.menuListView);
		menuSearchTypeListView.setAdapter(new SearchTypeAdapter(this,
				getSearchTypeList()));

		// Marks the tapped entry as selected, so getSelectedSearchType in search() returns it; it
		// also updates the label and hint and closes the menu.
		menuSearchTypeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				SearchTypeAdapter adapter = (SearchTypeAdapter) menuSearchTypeListView.getAdapter();
				adapter.setSelectedPosition(position);
				adapter.notifyDataSetChanged();
				SearchType searchType = adapter.getItem(position);
				typeTxtView.setText(searchType.getTypeName());
				searchEditTxt.setHint(searchType.getHitTxt());

				if (searchTypePopupWindow != null) {
					searchTypePopupWindow.dismiss();
				}
			}
		});
	}

	/**
	 * Self-goods types get an empty list, but initList never builds a selector for them.
	 */
	private List<SearchType> getSearchTypeList() {
		List<SearchType> searchTypeList = new ArrayList<SearchType>();
		if(type == SEARCH_GOODS_TYPE) {
			searchTypeList.addAll(Arrays.asList(VKConstants.SEARCHTYPES));
		} else if(type == SEARCH_ORDER_TYPE){
			searchTypeList.addAll(Arrays.asList(VKConstants.ORDER_SEARCHTYPES));
		}
		return searchTypeList;
	}

	/**
	 * 开始搜索
	 */
	private void search() {
		// Returns without searching while a search is running, or when the input is empty and the
		// loading spinner is showing.
		if (isStartSearch || (Util.isEmpty(searchEditTxt.getText().toString()) && progressBar.getVisibility() == View.VISIBLE)) {
			return;
		} else {
			isStartSearch = true;
		}
		
		// History is saved before the search is dispatched, so it is recorded even when the screen
		// finishes right after.
		showLoadingView();
		saveHistroy();
		
		// Subclass path: the raw text goes to startSearch without resolving a type or finishing,
		// and the spinner stays up until the subclass calls hiddenLoadingView.
		if(isDisableDefaultSearch()) {
			startSearch(searchEditTxt.getText().toString());
		} else {
			// Type resolution: self-goods types use fixed constants, order reads the sliding
			// panel's selection, and goods reads the popup menu's selection.
			SearchType searchType = null;
			if(type == SEARCH_GOODS_SELF_TYPE) {
				searchType = VKConstants.GOODS_SELF_SEARCHTYPE;
			} else if(type == SEARCH_SELECT_GOODS_SELF_TYPE) {
				searchType = VKConstants.SELECT_GOODS_SEARCHTYPE;
			} else if(type == SEARCH_ORDER_TYPE) {
				SearchTypeSellerAdapter searchTypeSellerAdapter = (SearchTypeSellerAdapter) typeListView.getAdapter();
				searchType = searchTypeSellerAdapter.getSelectedSearchType();
			} else {
				SearchTypeAdapter searchTypeAdapter = (SearchTypeAdapter) menuSearchTypeListView.getAdapter();
				searchType = searchTypeAdapter.getSelectedSearchType();
			}
			
			if(isStartForResult) {
				//返回查询结果到调用的Activity
				setResult(RESULT_OK,new Intent().putExtra(EXTRA_KEY_WORD_KEY, searchEditTxt.getText().toString()).putExtra(EXTRA_SEARCH_TYPE_KEY, searchType));
				finish();
			} else {
				//进入搜索结果列表
				if(type == SEARCH_SELECT_GOODS_SELF_TYPE) {
					//选货中心
					SearchResultActivity.startActivitySelectGoods(SearchActivity.this, searchEditTxt.getText().toString(),SEARCH_REQUEST_CODE);
				} else {
					SearchResultActivity.startActivity(SearchActivity.this,searchEditTxt.getText().toString(), searchType);
					finish();
				}
			}
		}

		// search() runs synchronously, so the flag only blocks calls made during this same call.
		isStartSearch = false;
	}
	
	/**
	 * 将搜索转给子类处理
	 */
	protected void startSearch(String keyWord) {
		
	}
	
	/**
	 * 是否停止默认搜索
	 */
	protected boolean isDisableDefaultSearch() {
		// The default keeps the built-in search; an override returning true routes queries to
		// startSearch and stops SearchHistroyRunnable from calling showHistroy.
		return false;
	}

	/**
	 * Writes the trimmed text to storage under category 106 when it is not already there. If it
	 * already exists, the matching in-memory entry is removed so the re-added copy moves to the
	 * top; e.g. history [b, a] plus a search for "a" leaves storage unchanged and the list becomes
	 * [a, b].
	 */
	private void saveHistroy() {
		if (!Util.isEmpty(searchEditTxt.getText().toString())) {
			String searchTxt = searchEditTxt.getText().toString().trim();

			// 保存历史 开始
			if (!searchHistoryV4Operation.addIfNoExitsByType(searchTxt, 106)) {
				// 清除存在记录
				int count = historyV4ListAdapter.getCount();
				for (int i = 0; i < count; i++) {
					SearchHistoryV4 searchHistoryV4 = historyV4ListAdapter
							.getItem(i);
					if (searchHistoryV4 != null
							&& searchTxt.equals(searchHistoryV4.getContent())) {
						historyV4ListAdapter.getDataList().remove(
								searchHistoryV4);
						break;
					}
				}
			}

			historyV4ListAdapter.getDataList().add(0,
					new SearchHistoryV4(searchTxt));
			historyV4ListAdapter.notifyDataSetChanged();
			// 保存历史 结束
		}
	}

	private void showLoadingView() {
		clearImgBtn.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
	}

	/**
	 * Protected so subclasses that take over the search can clear the spinner when they finish.
	 */
	protected void hiddenLoadingView() {
		clearImgBtn.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
	}

	/**
	 * Swaps the results list out for the history list.
	 */
	protected void showHistroy() {
		progressBar.setVisibility(View.GONE);
		pullToRefreshListView.setVisibility(View.GONE);
		histroyListView.setVisibility(View.VISIBLE);
	}

	private void hiddenHistroy() {
		histroyListView.setVisibility(View.GONE);
	}

	/**
	 * Storage is cleared when the dialog reports BUTTON_NEGATIVE; the list is emptied and hidden
	 * only if that clear succeeds, while any other button just refocuses the input.
	 */
	private void showClearHistroyTip() {
		D.show(this, null, "您确定要清空搜索历史吗", "确定", "取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (which == DialogInterface.BUTTON_NEGATIVE) {
							if (searchHistoryV4Operation.clearByType(106)) {
								historyV4ListAdapter.getDataList().clear();
								historyV4ListAdapter.notifyDataSetChanged();
								hiddenHistroy();
							}
						} else {
							searchEditTxt.requestFocus();
						}
					}
				});
	}

	/**
	 * Fires on each notifyDataSetChanged of the history adapter, including clears.
	 */
	class HistoryDataSetObserver extends DataSetObserver {

		@Override
		public void onChanged() {
			switchHistroyListView();
		}

	}

	class SaveHistroyRunnable implements Runnable {

		@Override
		public void run() {
			saveHistroy();
		}
	}

	/**
	 * Uses a fuzzy match on the current text when there is any, otherwise the limited full list.
	 * The adapter data is replaced only for a non-empty result, so a query that finds nothing
	 * leaves the previous list shown.
	 */
	class SearchHistroyRunnable implements Runnable {

		@Override
		public void run() {
			List<SearchHistoryV4> searchHistroyList = null;
			if (!Util.isEmpty(searchEditTxt.getText().toString())) {
				searchHistroyList = searchHistoryV4Operation
						.queryFuzzyByConType(searchEditTxt.getText().toString(), 106);
			} else {
				searchHistroyList = searchHistoryV4Operation
						.queryAllLimitByType(106);
			}
			if (searchHistroyList != null && searchHistroyList.size() != 0) {
				historyV4ListAdapter.getDataList().clear();
				historyV4ListAdapter.getDataList().addAll(searchHistroyList);
				historyV4ListAdapter.notifyDataSetChanged();
				
				if(!isDisableDefaultSearch()) {
					showHistroy();
				}
			}
		}
	}

	class SearchRunnable implements Runnable {
		@Override
		public void run() {
			search();
		}

	}

	/**
	 * Taps are ignored while the spinner is showing, so the type or text cannot change mid-search.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (progressBar.getVisibility() == View.VISIBLE) {
			return;
		}

		switch (parent.getId()) {
		case R.id.typeListView :
			// Marks the selected order type for search() to read, then collapses the panel.
			SearchTypeSellerAdapter searchTypeSellerAdapter = (SearchTypeSellerAdapter) typeListView.getAdapter();
			searchTypeSellerAdapter.setSelectedPosition(position);
			searchTypeSellerAdapter.notifyDataSetChanged();
			SearchType searchTypeSeller = searchTypeSellerAdapter.getItem(position);
			typeTxtView.setText(searchTypeSeller.getTypeName());
			searchEditTxt.setHint(searchTypeSeller.getHitTxt());
			hiddenTypeView();
			break;

		case R.id.histroyListView:
			// Converts the list position to an adapter index by removing header rows; picking an
			// entry fills the input without searching.
			int i = position - histroyListView.getHeaderViewsCount();
			SearchHistoryV4 searchHistroy = historyV4ListAdapter.getItem(i);
			searchEditTxt.setText(searchHistroy.getContent());
			searchEditTxt.setSelection(searchEditTxt.getText().length());
			break;

		}
	}
	
	/**
	 * The arrow turns 0→180 when a selector opens; hiddenRotationArrowView turns it 180→360, which
	 * looks the same as 0, so the two alternate cleanly.
	 */
	private void showRotationArrowView() {
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(ObjectAnimator.ofFloat(arrowImgView, "rotation", 0, 180));
		animatorSet.setDuration(300).start();
	}
	
	private void hiddenRotationArrowView() {
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(ObjectAnimator.ofFloat(arrowImgView, "rotation", 180, 360));
		animatorSet.setDuration(300).start();
	}
	
	private void showPopMenu() {
		if (searchTypePopupWindow != null) {
			showRotationArrowView();
			searchTypePopupWindow.showAsDropDown(contentLinLay);
		}
	}

	/**
	 * The list slides down from its panel's measured height above while the panel fades in;
	 * visibility is set at animation start so the motion is visible.
	 */
	private void showTypeView() {
		if(typeLinLay.getVisibility() != View.VISIBLE) {
			AnimatorSet animatorSet = new AnimatorSet();
			animatorSet.playTogether(
					ObjectAnimator.ofFloat(typeListView, "translationY", -typeLinLay.getMeasuredHeight(), 0), 
					ObjectAnimator.ofFloat(arrowImgView, "rotation", 0, 180),
					ObjectAnimator.ofFloat(typeLinLay, "alpha", 0, 1)
			);
			animatorSet.setDuration(300);
			
			animatorSet.addListener(new Animator.AnimatorListener() {
				
				@Override
				public void onAnimationStart(Animator animation) {
					typeLinLay.setVisibility(View.VISIBLE);
				}
				
				@Override
				public void onAnimationRepeat(Animator animation) {
				}
				
				@Override
				public void onAnimationEnd(Animator animation) {
				}
				
				@Override
				public void onAnimationCancel(Animator animation) {
				}
			});
			
			animatorSet.start();
		}
	}
	
	/**
	 * The reverse slide; the panel stays visible during the animation and becomes INVISIBLE only
	 * at the end, which is the state showTypeView and typeTxtViewClick test for.
	 */
	private void hiddenTypeView() {
		if(typeLinLay.getVisibility() != View.INVISIBLE) {
			AnimatorSet animatorSet = new AnimatorSet();
			animatorSet.playTogether(
					ObjectAnimator.ofFloat(typeListView, "translationY", 0, -typeListView.getMeasuredHeight()), 
					ObjectAnimator.ofFloat(arrowImgView, "rotation", 180, 360),
					ObjectAnimator.ofFloat(typeLinLay, "alpha", 1, 0)
			);
			animatorSet.setDuration(300);
			animatorSet.addListener(new Animator.AnimatorListener() {
				
				@Override
				public void onAnimationStart(Animator animation) {
					typeLinLay.setVisibility(View.VISIBLE);
				}
				
				@Override
				public void onAnimationRepeat(Animator animation) {
				}
				
				@Override
				public void onAnimationEnd(Animator animation) {
					typeLinLay.setVisibility(View.INVISIBLE);
				}
				
				@Override
				public void onAnimationCancel(Animator animation) {
				}
			});
			
			animatorSet.start();
		}
	}
	
	

	/**
	 * Order searches toggle the sliding panel; other types open the popup, which does nothing for
	 * self-goods types because no popup exists.
	 */
	@Click({ R.id.typeTxtView, R.id.arrowImgView, R.id.topTypeLinLay })
	public void typeTxtViewClick() {
		if(type == SEARCH_ORDER_TYPE) {
			if (typeLinLay.getVisibility() == View.VISIBLE) {
				hiddenTypeView();
			} else {
				showTypeView();
			}
		} else {
			showPopMenu();
		}
	}

	@Click(R.id.clearImgBtn)
	public void clearImgClick() {
		// Clearing fires the text watcher, which hides the clear button and relabels the button to
		// 取消.
		searchEditTxt.setText("");
	}

	@Click(R.id.searchCancelBtn)
	public void searchCancelClick() {
		// The button label doubles as its mode: 取消 while the input is empty closes the screen, 搜索
		// runs the search.
		if("取消".equals(searchCancelBtn.getText().toString())) {
			back();
		} else {
			search();
		}

	}

	/**
	 * Receives the footer's clear control, which initList wired to this activity.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.clearTxtView:
			showClearHistroyTip();
			break;

		}
	}

	/**
	 * Closes with no transition animation.
	 */
	private void back() {
		finish();
		overridePendingTransition(0, 0);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back is consumed on key down and closes this screen directly, bypassing default back
		// handling.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				back();
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}
}
