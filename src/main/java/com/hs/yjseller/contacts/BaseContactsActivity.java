/*
 * Abstract contact-list screen that shows the full contact set through a bounded window of rows,
 * loaded by background tasks and extended or replaced as the user scrolls, jumps by sidebar letter
 * or searches. Every task result comes back to refreshUI keyed by task ID, which updates the
 * adapter and the shared paging state firstItemNum, itemCount, currentValue, slideItemNum and
 * isLoading. Scrolling to either end pages in up to 100 rows, a sidebar letter reloads a 300-row
 * window positioned from per-letter counts in groupList, and typed text is debounced 300 ms before
 * a search fills a separate list. Letter jumps only run after getGroupTitleCountTask has filled
 * groupList, and forward paging only once itemCount is non-zero. Subclasses supply titles, the
 * header view, both adapters, empty-view content and the reaction to the loaded master object.
 */
package com.hs.yjseller.contacts;

import android.content.res.Resources.NotFoundException;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.adapters.ContactsBaseAdapter;
import com.hs.yjseller.adapters.ContactsBaseAdapter.OnCheckBoxCLicker;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.contacts.task.ContactsPinyinGroupTask;
import com.hs.yjseller.contacts.task.GetFirendsCountTask;
import com.hs.yjseller.contacts.task.LoadContactsMasterTask;
import com.hs.yjseller.database.operation.ContactsOperation;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.home.task.LoadContactsTask;
import com.hs.yjseller.home.task.SearchContactsTask;
import com.wellatra.indiana.utils.InputMethodUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.CustomHorizontalScrollView;
import com.hs.yjseller.view.CustomHorizontalScrollView.OnRemoveSelectedImageClick;
import com.hs.yjseller.view.MoreDropDownView;
import com.hs.yjseller.view.SideBar;
import com.hs.yjseller.view.SideBar.OnTouchingLetterChangedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录基类
 *
 */
public abstract class BaseContactsActivity<T> extends BaseActivity implements OnClickListener, OnRemoveSelectedImageClick,
        OnCheckBoxCLicker {
    // 刷新
    protected final int LOAD_CONTACTS_LIST_REFRESH_TASK_ID = 1001;
    // 向前加载
    protected final int LOAD_CONTACTS_LIST_FRONT_TASK_ID = 1002;
    // 向后加载
    protected final int LOAD_CONTACTS_LIST_NEXT_TASK_ID = 1003;
    // 滑动
    protected final int LOAD_CONTACTS_LIST_SLIDE_TASK_ID = 1004;
    // 分组
    protected final int LOAD_CONTACTS_PINYINGROUP_TASK_ID = 1005;
    // mastertask
    protected final int LOAD_CONTACTS_MASTER_TASK_ID = 1006;
    // 搜索
    protected final int LOAD_CONTACTS_LIST_SEARCH_TASK_ID = 1007;
    // 好友个数
    protected final int LOAD_CONTACTS_LIST_COUNT_TASK_ID = 1008;
    // 标题布局元素
    TextView top_title, common_toplayout_left;
    /**
     * Right title button; updateBottomBtn rebuilds its text with the current selection count.
     */
    protected TextView common_toplayout_right;

    protected MoreDropDownView moreDropDownView;
    // 侧边条
    protected SideBar sidebar;
    // 滑动提示弹出框
    TextView dialog;
    // 列表element
    ListView main_listview;
    // 列表（搜索出来的）
    ListView main_listview_search;
    // 搜索结果为空的提示
    TextView contacts_search_no_data_txt;
    // 没有数据的布局
    LinearLayout contacts_no_data_layout;
    // 没有数据的icon
    ImageView contacts_no_data_img;
    // 没有数据的提示文字
    TextView contacts_no_data_txt;
    /**
     * Action button of the empty layout; it is hidden when getEmptyViewBtnTxt returns null,
     * otherwise a tap calls emptyBtnClick.
     */
    TextView contacts_no_data_btn;
    // 搜索listview和联系人listview的父layout
    FrameLayout content_layout;
    // 底部选中的人员列表
    protected CustomHorizontalScrollView main_contacts_bottom_scrollview;
    // 底部选中人员的scrollview布局
    LinearLayout contacts_bottom_scrollview_layout;
    /**
     * Search area inside the optional list header; it is null when initHeaderView returns null,
     * and isShowHeader shows it only while the window starts at the first contact.
     */
    private View search_root_layout;
    /**
     * Query field found inside the bottom selection strip; each edit schedules a delayed search,
     * and an empty text returns to the main list.
     */
    private EditText searchText;

    // 人员统计总数
    protected int itemCount;
    // 第一个item的position，和listview中的位置无关，是所有人中的位置
    protected int firstItemNum;
    // 每页展示的人员个数
    public static final int pagesize = 300;
    // 当前的每页人员个数
    protected int currentValue;
    // 向前/向后加载的pagesize
    protected final int loadPagesize = 100;
    /**
     * Adapter of the main list holding the current window of rows and the selection map that the
     * search list and the bottom strip also rely on.
     */
    protected ContactsBaseAdapter adapter;
    /**
     * May be null when getSearchAdapter returns null; the search list then gets no adapter and
     * refreshUI drops search results.
     */
    protected ContactsBaseAdapter searchAdapter;
    // 是否正在加载
    protected boolean isLoading;
    // 首个item的位置，和listview中的位置有关
    protected int firstVisiblePosition;
    // 滑动时显示的人员相对位置
    protected int slideItemNum;
    /**
     * Object loaded by the master task; while it is null and the adapter is empty, the sidebar is
     * hidden and the empty layout shown.
     */
    protected T master;
    // 是否初始化完成
    protected boolean isInited;
    // 是否有头部
    protected boolean isHaveHeaderView;

    /**
     * Passed unchanged to every load and count task started here.
     */
    protected ContactsBaseAdapter.Model dataModel = ContactsBaseAdapter.Model.MODEL_FIREND;
    protected ContactsOperation contactsOperation;
    /**
     * Letter groups in the order delivered by the pinyin group task; the front and next counts
     * treat this order as the order of contacts in the full list.
     */
    protected List<GroupObject> groupList = new ArrayList<BaseContactsActivity<T>.GroupObject>();
    /**
     * Single pending search, reposted on each edit so only the text present 300 ms after the last
     * change is searched.
     */
    private SearchSimilarRunnable searchSimilarRunnable;


    /**
     * One sidebar letter and how many contacts fall under it; '#' stands for every title that is
     * not a single A-Z letter.
     */
    private class GroupObject {
        private char title;
        private int count;

        public GroupObject(char title, int count) {
            this.title = title;
            this.count = count;
        }

        public char getTitle() {
            return title;
        }

        public void setTitle(char title) {
            this.title = title;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contactsOperation = new ContactsOperation();
        // setContentView must precede initUI, whose findViewById lookups would otherwise return
        // null.
        setContentView(R.layout.select_contacts_fragment_layout);
        initUI();
    }

    @Override
    public void initUI() {
        top_title = (TextView) findViewById(R.id.common_toplayout_title);
        common_toplayout_left = (TextView) findViewById(R.id.common_toplayout_left);
        common_toplayout_right = (TextView) findViewById(R.id.common_toplayout_right);
        moreDropDownView = (MoreDropDownView) findViewById(R.id.moreDropDownView);
        dialog = (TextView) findViewById(R.id.dialog);
        sidebar = (SideBar) findViewById(R.id.sidebar);
        main_listview = (ListView) findViewById(R.id.main_listview);
        main_listview_search = (ListView) findViewById(R.id.main_listview_search);
        contacts_search_no_data_txt = (TextView) findViewById(R.id.contacts_search_no_data_txt);
        contacts_no_data_layout = (LinearLayout) findViewById(R.id.contacts_no_data_layout);
        contacts_no_data_img = (ImageView) findViewById(R.id.contacts_no_data_img);
        contacts_no_data_txt = (TextView) findViewById(R.id.contacts_no_data_txt);
        contacts_no_data_btn = (TextView) findViewById(R.id.contacts_no_data_btn);
        content_layout = (FrameLayout) findViewById(R.id.content_layout);
        main_contacts_bottom_scrollview = (CustomHorizontalScrollView) findViewById(R.id.main_contacts_bottom_scrollview);
        contacts_bottom_scrollview_layout = (LinearLayout) findViewById(R.id.contacts_bottom_scrollview_layout);
        // initTitleView runs first; initSearchListView assigns searchText before initListView
        // installs the scroll listener that uses it.
        initTitleView();
        initEmptyView();
        initSiderView();
        initSearchListView();
        initListView();
    }

    @SuppressWarnings("unchecked")
	@Override
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);
        List<T> list = null;
        switch (taskId) {
            // Full reload from offset 0; the sidebar and the subclass view are updated even when
            // the task fails, in which case updateRefreshView receives null.
            case LOAD_CONTACTS_LIST_REFRESH_TASK_ID:
                if (msg.getIsSuccess()) {
                    list = (List<T>) msg.getObj();
                        if (list != null && list.size() > 0) {
                            adapter.refresh(list);
                            // The reload always starts at the first contact, so the header search
                            // area becomes visible.
                            firstItemNum = 0;
                            isShowHeader();
                            this.main_listview.setSelection(0);
                        }
                }
                updateSilderView();
                updateRefreshView(list);

                // Cleared for every paging result, success or not, so a failed load does not block
                // later scroll loads.
                isLoading = false;
                break;
            // Prepended rows: firstItemNum moves back by the count added at the head, and the
            // selection moves forward by the same count so the row seen before stays in view.
            case LOAD_CONTACTS_LIST_FRONT_TASK_ID:
                if (msg.getIsSuccess()) {
                    list = (List<T>) msg.getObj();
                    if (list != null && list.size() > 0) {
                        int addedHeadNum = adapter.addHeader(list);
                        firstItemNum -= addedHeadNum;
                        isShowHeader();
                        this.main_listview.setSelection(firstVisiblePosition + addedHeadNum + 1);
                    }

                }
                isLoading = false;
                break;
            // Appended rows: the returned count is used as the shift of the window, so
            // firstItemNum advances by it and the selection moves back by it, clamped at 0.
            // Example: firstVisiblePosition 250 and 100 added gives selection 151.
            case LOAD_CONTACTS_LIST_NEXT_TASK_ID:
                if (msg.getIsSuccess()) {
                    list = (List<T>) msg.getObj();
                    if (list != null && list.size() > 0) {
                        int addedFootNum = adapter.addFooter(list);
                        firstItemNum += addedFootNum;
                        isShowHeader();
                        int selectPos = firstVisiblePosition - addedFootNum + 1 > 0 ? firstVisiblePosition - addedFootNum + 1 : 0;
                        this.main_listview.setSelection(selectPos);
                    }
                }
                isLoading = false;
                break;
            // Letter jump: the adapter is replaced with the window chosen in slidePartnerList and
            // the list scrolls to the letter's first row, one further down when a header row
            // precedes it.
            case LOAD_CONTACTS_LIST_SLIDE_TASK_ID:
                if (msg.getIsSuccess()) {
                    list = (List<T>) msg.getObj();
                    if (list != null && list.size() > 0) {
                        isShowHeader();
                        adapter.refresh(list);
                        this.main_listview.setSelection(slideItemNum + (isHaveHeaderView ? 1 : 0));
                    }
                }
                isLoading = false;
                break;
            // Fills groupList from [letter, count] pairs; on failure groupList stays as it was and
            // letters missing from it are ignored by the sidebar.
            case LOAD_CONTACTS_PINYINGROUP_TASK_ID:
                if (msg.getIsSuccess()) {
                    getGroupTitleCount((List<String[]>) msg.getObj());
                }

                break;
            // updateMasterView runs even on failure, then with the previously held master, which
            // may be null.
            case LOAD_CONTACTS_MASTER_TASK_ID:
                if (msg.getIsSuccess()) {
                    master = (T) msg.getObj();
                }
                updateMasterView(master);
                break;
            // Results are shown for the text currently in the field and marked with the main
            // adapter's selection, then the search list replaces the contact list.
            case LOAD_CONTACTS_LIST_SEARCH_TASK_ID:
                if (msg.getIsSuccess() && searchAdapter != null) {
                    list = (List<T>) msg.getObj();
					searchAdapter.refresh(searchText.getText().toString(), list, adapter.getSelectedMap());
                    updateNoDataView(true);
                }
                break;
            // itemCount bounds forward paging; while it is 0 nextPartnerList does nothing. The
            // case falls through to default, which only breaks.
            case LOAD_CONTACTS_LIST_COUNT_TASK_ID:
                if (msg.getIsSuccess()) {
                    itemCount = (Integer) msg.getObj();
                }
            default:
                break;
        }
    }

    /**
     * Hides the sidebar when there is neither a master object nor any row, and shows it again as
     * soon as either exists.
     */
    protected void updateSilderView() {
        if (master == null && adapter.getCount() == 0) {
            if (sidebar != null && sidebar.isShown()) {
                sidebar.setVisibility(View.GONE);
            }
        } else {
            if (sidebar != null && !sidebar.isShown()) {
                sidebar.setVisibility(View.VISIBLE);
            }
        }
    }


    private void initTitleView() {
        // The subclass texts pass through Util.isEmptyString before display; updateBottomBtn
        // reuses the right text when appending the selection count.
        top_title.setText(Util.isEmptyString(getTitleViewTxt()));
        common_toplayout_left.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.btn_black_back), null, null, null);
        common_toplayout_left.setCompoundDrawablePadding(Util.dpToPx(getResources(), 5));
        common_toplayout_right.setText(Util.isEmptyString(getTitleViewRightTxt()));
        // Clicks on all three views reach onClick, which acts only on the left button.
        common_toplayout_left.setOnClickListener(this);
        common_toplayout_right.setOnClickListener(this);
        main_contacts_bottom_scrollview.setOnClickListener(this);
    }

    /**
     * 隐藏底部view
     */
    public void hideScrollView() {
        contacts_bottom_scrollview_layout.setVisibility(View.GONE);
    }


    /**
     * 初始化主人员列表
     */
    private void initListView() {
        // A non-null header is added as the list's first row, which is why the slide case adds one
        // to the target position.
        View searchlayout = initHeaderView();
        if (null != searchlayout) {
            isHaveHeaderView = true;
            search_root_layout = searchlayout.findViewById(R.id.search_root_layout);
            main_listview.addHeaderView(searchlayout);
        } else {
            isHaveHeaderView = false;
        }
        // addHeaderView precedes setAdapter, an order older platform versions require.
        adapter = getAdapter();
        main_listview.setAdapter(adapter);
        main_listview.setDivider(null);
        main_listview.setCacheColorHint(Color.TRANSPARENT);
        main_listview.setOnScrollListener(new OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any scroll state change clears search focus and hides the keyboard.
                searchText.clearFocus();
				InputMethodUtil.hiddenSoftInput(BaseContactsActivity.this, searchText);
                // Paging is checked only when scrolling stops: reaching row 0 (the header when
                // present) asks for earlier rows, reaching the last row asks for later ones.
                if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
                    if (view.getFirstVisiblePosition() == 0) {
                        frontPartnerList();
                    } else if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        nextPartnerList(adapter.getCount());
                    }
                    // Saved for the front and next result handlers, which offset the selection
                    // from this position.
                    firstVisiblePosition = view.getFirstVisiblePosition();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    /**
     * Lets subclasses react to taps on contact rows; the positions they receive count the header
     * row when present.
     */
    protected void setMainListViewLintener(OnItemClickListener lintener) {
        if (main_listview != null) {
            main_listview.setOnItemClickListener(lintener);
        }
    }

    /**
     * 初始化搜索listview
     */
    private void initSearchListView() {
        // The search list starts hidden; updateNoDataView(true) is the only place that shows it.
        main_listview_search.setVisibility(View.GONE);
        searchSimilarRunnable = new SearchSimilarRunnable();
		searchAdapter = getSearchAdapter();
		if (searchAdapter != null) {
			main_listview_search.setAdapter(searchAdapter);
			main_listview_search.setDivider(null);
			main_listview_search.setCacheColorHint(Color.TRANSPARENT);
			main_listview_search.setOnItemClickListener(new OnItemClickListener() {

				@SuppressWarnings("unchecked")
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Tapping a result selects it in the main adapter, informs the subclass, and
					// clears the query, which through afterTextChanged returns to the main list.
					adapter.addSearchObject(searchAdapter.getItem(position));
					updateHeaderViewFromSearch((T) searchAdapter.getItem(position), false);
					searchText.setText("");
				}
			});
		}
        searchText = (EditText) main_contacts_bottom_scrollview.findViewById(R.id.rightTxt);
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
				// Removing the pending runnable on each edit debounces the search: typing 'ab'
				// quickly leads to one search, run 300 ms after the 'b'.
				searchText.removeCallbacks(searchSimilarRunnable);
                // An emptied field hides the keyboard, clears the search results and shows the
                // contact list again.
                if (s.length() == 0) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    searchText.clearFocus();
					if (searchAdapter != null) {
						searchAdapter.resetData();
					}
                    updateNoDataView(false);
                } else {
					searchText.requestFocus();
					searchText.postDelayed(searchSimilarRunnable, 300);
                }
            }
        });
    }

    /**
     * 初始化侧边栏的view
     */
    private void initSiderView() {
        sidebar.setOnTouchingLetterChangedListener(new OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // '*' reloads from the first contact; any other letter jumps to its group, which
                // is ignored when the letter is absent from groupList or a load is running.
                if ("*".toUpperCase().charAt(0) == s.charAt(0)) {
                    refreshPartnerList();
                } else {
                    slidePartnerList(s.charAt(0));
                }
            }
        });
        sidebar.setTextView(dialog);
    }

    private void initEmptyView() {
        contacts_no_data_layout.setVisibility(View.GONE);
        contacts_search_no_data_txt.setVisibility(View.GONE);
        Drawable iconDrawable = null;
        // A resource ID that cannot be resolved, such as the -1 documented on
        // getEmptyViewIconResId, throws NotFoundException here and leads to the icon being hidden.
        try {
            iconDrawable = getResources().getDrawable(getEmptyViewIconResId());
        } catch (NotFoundException e) {
            e.printStackTrace();
        }
        if (iconDrawable != null) {
            contacts_no_data_img.setBackgroundDrawable(iconDrawable);
        } else {
            contacts_no_data_img.setVisibility(View.GONE);
        }
        if (!Util.isEmpty(getEmptyViewTipTxt())) {
            contacts_no_data_txt.setText(getEmptyViewTipTxt());
        } else {
            contacts_no_data_txt.setVisibility(View.GONE);
        }
        if (getEmptyViewBtnTxt() != null) {
            contacts_no_data_btn.setText(getEmptyViewBtnTxt());
            contacts_no_data_btn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    emptyBtnClick();
                }
            });
        } else {
            contacts_no_data_btn.setVisibility(View.GONE);
        }
        // A value of -1 keeps the button's layout background.
        if (getEmptyViewBtnBackGround() != -1) {
            contacts_no_data_btn.setBackgroundResource(getEmptyViewBtnBackGround());
        }
        // The real message is set later by updateNoDataView(true) from the current query.
        contacts_search_no_data_txt.setText("");
    }

    /**
     * 更新空view，以及搜索等view的显示情况
     *
     * @param isSearchView false:显示通讯录列表；true:显示搜索结果列表
     */
    protected void updateNoDataView(boolean isSearchView) {
        // Search mode hides the whole contact area and shows the no-result message only when the
        // search adapter has no rows; this branch requires searchAdapter to be non-null.
        if (isSearchView) {
            if (View.VISIBLE != main_listview_search.getVisibility()) {
                main_listview_search.setVisibility(View.VISIBLE);
            }
            if (View.GONE != content_layout.getVisibility()) {
                content_layout.setVisibility(View.GONE);
            }
            // The query is HTML-escaped so characters such as < or & in it display literally
            // instead of being parsed by Html.fromHtml.
            String search = "<font color='#7a7a7a'>没有找到\"</font>"
                    + "<font color='#fd6847'>"
                    + TextUtils.htmlEncode(searchText.getText().toString())
                    + "</font>"
                    + "<font color='#7a7a7a'>\"相关的结果</font>";
            contacts_search_no_data_txt.setText(Html.fromHtml(search));
            contacts_search_no_data_txt.setVisibility(searchAdapter.getCount() > 0 ? View.GONE : View.VISIBLE);
        } else {
            if (View.VISIBLE != content_layout.getVisibility()) {
                content_layout.setVisibility(View.VISIBLE);
            }
            if (View.GONE != main_listview_search.getVisibility()) {
                main_listview_search.setVisibility(View.GONE);
            }
            // Same rule as updateSilderView: the empty layout appears only with no master and no
            // rows.
            if (master == null && adapter.getCount() == 0) {
                contacts_no_data_layout.setVisibility(View.VISIBLE);
            } else {
                contacts_no_data_layout.setVisibility(View.GONE);
            }
            contacts_search_no_data_txt.setVisibility(View.GONE);
        }
    }

    /**
     * The header search area is visible only while the window begins at the first contact, so it
     * does not appear above rows loaded from the middle of the list.
     */
    private void isShowHeader() {
        if (search_root_layout != null) {
            if (firstItemNum == 0) {
                search_root_layout.setVisibility(View.VISIBLE);
            } else {
                search_root_layout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The result sets itemCount in refreshUI.
     */
    protected void getFriendsCount() {
        execuTask(new GetFirendsCountTask(LOAD_CONTACTS_LIST_COUNT_TASK_ID, dataModel));
    }

    /**
     * Loads the first 300 contacts; isLoading is not set here, but refreshUI clears it when the
     * result arrives.
     */
    protected void refreshPartnerList() {
        firstItemNum = 0;
        currentValue = pagesize;
        execuTask(new LoadContactsTask(LOAD_CONTACTS_LIST_REFRESH_TASK_ID, dataModel, firstItemNum, currentValue));
    }

    /**
     * Loads up to 100 rows just before the window, never more than exist before it. Example:
     * firstItemNum 250 fetches offset 150 count 100; firstItemNum 40 fetches offset 0 count 40.
     * Nothing happens at the first contact or while another load runs.
     */
    protected void frontPartnerList() {
        if (firstItemNum != 0 && !isLoading) {
            isLoading = true;
            currentValue = firstItemNum < loadPagesize ? firstItemNum : loadPagesize;
            execuTask(new LoadContactsTask(LOAD_CONTACTS_LIST_FRONT_TASK_ID, dataModel, firstItemNum - currentValue, currentValue));
        }

    }

    /**
     * Loads up to 100 rows after the window, capped at the contacts left. Example: firstItemNum 0,
     * 300 rows and itemCount 350 fetch offset 300 count 50; with itemCount 1000 the count is 100.
     */
    protected void nextPartnerList(int adpterCount) {
        int lastItemNum = firstItemNum + adpterCount;
        if (itemCount != 0 && lastItemNum < itemCount && !isLoading) {
            isLoading = true;
            currentValue = lastItemNum + loadPagesize > itemCount ? itemCount - lastItemNum : loadPagesize;
            execuTask(new LoadContactsTask(LOAD_CONTACTS_LIST_NEXT_TASK_ID, dataModel, lastItemNum, currentValue));
        }
    }

    /**
     * Chooses a 300-row window around the letter's first contact and the row to scroll to. With
     * groups A 50, B 80, C 40, touching B gives front 50 and next 120; the total 170 fits, so the
     * window starts at 0 and slideItemNum is 50.
     */
    protected void slidePartnerList(char c) {
        if (!isLoading && isGroupTitleExist(c)) {
            isLoading = true;
            int frontValue = getGroupTitleFrontCount(c);
            int nextValue = getGroupTitleNextCount(c);
            if ((frontValue + nextValue) <= pagesize) {
                firstItemNum = 0;
                currentValue = pagesize;
                slideItemNum = frontValue;
            } else {
                // When not all contacts fit but those from the letter onward do, the window ends
                // at the last contact. Example: front 400, next 120 gives firstItemNum 220 and
                // slideItemNum 180, so row 220+180 is the letter's first contact.
                if (nextValue < pagesize) {
                    firstItemNum = frontValue + nextValue - pagesize;
                    currentValue = pagesize;
                    slideItemNum = pagesize - nextValue;
                } else {
                    // Enough contacts follow the letter to fill the window, so it starts exactly
                    // at the letter.
                    firstItemNum = frontValue;
                    currentValue = pagesize;
                    slideItemNum = 0;
                }
            }
            execuTask(new LoadContactsTask(LOAD_CONTACTS_LIST_SLIDE_TASK_ID, dataModel, firstItemNum, currentValue));
        }
    }

    /**
     * The result arrives in refreshUI under the search ID and is shown only if searchAdapter
     * exists.
     */
    protected void searchPartnerList(String similarTxt) {
        execuTask(new SearchContactsTask(LOAD_CONTACTS_LIST_SEARCH_TASK_ID, similarTxt, false));
    }

    /**
     * The result is stored in master and passed to updateMasterView.
     */
    protected void getMasterObjectTask() {
        execuTask(new LoadContactsMasterTask(LOAD_CONTACTS_MASTER_TASK_ID, null));
    }

    /**
     * Starts both tasks that letter jumps and forward paging depend on: the count fills itemCount
     * and the group task fills groupList.
     */
    protected void getGroupTitleCountTask() {
        getFriendsCount();
        execuTask(new ContactsPinyinGroupTask(LOAD_CONTACTS_PINYINGROUP_TASK_ID));
    }

    /**
     * Posted on searchText with a delay; it reads the field when it runs, not when posted.
     */
    class SearchSimilarRunnable implements Runnable {

        @Override
        public void run() {
            searchPartnerList(searchText.getText().toString());
        }
    }

    /**
     * Called when a contact is checked: its avatar joins the bottom strip, and the right button
     * count is refreshed only when asked.
     */
    @Override
    public void addItem(String shopId, String avatar, boolean isUpdateRightBtn) {
        main_contacts_bottom_scrollview.addImage(shopId, avatar);
        if (isUpdateRightBtn) {
            updateBottomBtn();
        }
    }

    @Override
    public void removeItem(String shopId, boolean isUpdateRightBtn) {
        main_contacts_bottom_scrollview.removeImage(shopId);
        if (isUpdateRightBtn) {
            updateBottomBtn();
        }
    }

    @Override
    public void updateRightBtn() {
        updateBottomBtn();
    }

    /**
     * Removing an avatar by tapping it also clears the search text, ending any search.
     */
    @Override
    public void removeSelectedImageClickByImage(String shopId) {
        removeSelectedImageClickByKeyBoard(shopId);
        searchText.setText("");
    }

    /**
     * Undoes a selection in order: subclass header hook, adapter selection map, then the right
     * button count.
     */
    @Override
    public void removeSelectedImageClickByKeyBoard(String shopId) {
        updateHeaderView(shopId, true);
        adapter.removeSelected(shopId);
        updateBottomBtn();
    }

    /**
     * Empty hooks for subclasses to mirror selection changes in their header view.
     */
    protected void updateHeaderView(String shopId, boolean isCancel) {

    }

    protected void updateHeaderViewFromSearch(T t, boolean isCancel){

    }

    /**
     * 更新右侧按钮文字以及颜色
     */
    protected void updateBottomBtn() {
        // Example: 5 selected shows 'text(5)' in orange at full opacity; 120 shows 'text(99+)'; 0
        // shows the plain text in black at half opacity.
        int selectedNum = adapter.getSelectedMapCount();
        String rightText = Util.isEmptyString(getTitleViewRightTxt());
        if (selectedNum > 0) {
            if (selectedNum > 99) {
                common_toplayout_right.setText(rightText + "(99+)");
            } else {
                common_toplayout_right.setText(rightText + "(" + selectedNum + ")");
            }
            common_toplayout_right.setTextColor(getResources().getColor(R.color.common_orange));
            common_toplayout_right.setAlpha(1.0f);

        } else {
            common_toplayout_right.setText(rightText);
            common_toplayout_right.setTextColor(getResources().getColor(R.color.black));
            common_toplayout_right.setAlpha(0.5f);
        }
    }

    /**
     * 判断传入的字母是否存在与分组中
     *
     * @param c 待判断字母
     * @return 是否存在
     */
    protected boolean isGroupTitleExist(char c) {
        // Linear scan; a letter counts as present if any group has it as title, '#' included.
        boolean reb = false;
        for (GroupObject s : groupList) {
            if (c == s.getTitle()) {
                reb = true;
                break;
            }
        }
        return reb;
    }

    /**
     * Called after every master task result, with null if none has loaded.
     */
    protected abstract void updateMasterView(T master);

    /**
     * Called after every refresh result, with the loaded list, or null when the task failed.
     */
    protected abstract void updateRefreshView(List<T> list);

    /**
     * 统计传入字母之前的人员总个数
     *
     * @param c 待判断字母
     * @return 字母之前的人员总个数
     */
    protected int getGroupTitleFrontCount(char c) {
        // Sums counts of the groups before the first match; for an absent letter it returns the
        // total of all groups.
        int ret = 0;
        for (GroupObject s : groupList) {
            if (c == s.getTitle()) {
                break;
            }
            ret += s.getCount();
        }
        return ret;
    }

    /**
     * 统计传入字母及其之后的人员总个数
     *
     * @param c 待判断字母
     * @return 字母（含）之后的人员总个数
     */
    protected int getGroupTitleNextCount(char c) {
        // Sums from the last group back to and including the first match found from the end; for
        // an absent letter it also returns the total.
        int ret = 0;
        for (int i = groupList.size() - 1; i >= 0; i--) {
            ret += groupList.get(i).getCount();
            if (c == groupList.get(i).getTitle()) {
                break;
            }
        }
        return ret;
    }

    /**
     * Appends one group per pair to groupList without clearing it. A title is kept only when the
     * whole string is one A-Z capital, otherwise it becomes '#'; pairs not of length 2 are
     * skipped, and a count that fails to parse becomes 0.
     */
    protected void getGroupTitleCount(List<String[]> group) {

        if (group != null && group.size() > 0) {
            for (String[] s : group) {
                if (s != null && s.length == 2) {
                    char c;
                    if (!Util.isEmpty(s[0]) && s[0].matches("[A-Z]")) {
                        c = s[0].charAt(0);
                    } else {
                        c = "#".charAt(0);
                    }
                    int count = 0;
                    try {
                        count = Integer.parseInt(s[1]);
                    } catch (Exception e) {
                        // 解析失败时个数按0计
                    }
                    GroupObject obj = new GroupObject(c, count);
                    groupList.add(obj);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The right button and bottom strip also route their clicks here but get no action in this
        // method.
        if (v.getId() == common_toplayout_left.getId()) {
            back();
        }

    }

    /**
     * 没有数据的按钮点击事件
     */
    protected void emptyBtnClick() {

    }

    /**
     * 返回事件
     */
    protected void back() {
        // Default leaving action shared by the left title button and the back key; subclasses can
        // override back to change it.
        finish();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The back key is consumed on its down event and sent through back(), so the framework's
        // own back handling does not run.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                back();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 是否显示没有数据的图片
     *
     * @return -1：不显示； > 0 显示
     */
    protected abstract int getEmptyViewIconResId();

    /**
     * 没有数据的显示内容
     *
     * @return null：不显示； !null 显示
     */
    protected abstract String getEmptyViewTipTxt();

    /**
     * 没有数据的按钮
     *
     * @return null：不显示； !null 显示
     */
    protected abstract Spanned getEmptyViewBtnTxt();

    /**
     * 按钮背景
     *
     * @return -1：没有背景； > 0 有背景
     */
    protected abstract int getEmptyViewBtnBackGround();

    protected abstract String getTitleViewTxt();

    /**
     * Right button text, reused as the prefix of the selection count in updateBottomBtn.
     */
    protected abstract String getTitleViewRightTxt();

    /**
     * Return null for no header; a returned view that contains search_root_layout gets it toggled
     * by isShowHeader.
     */
    protected abstract View initHeaderView();

    /**
     * Called once in initListView; the result is used throughout without null checks.
     */
    protected abstract ContactsBaseAdapter getAdapter();

	/**
	 * May return null to leave the search result list without an adapter.
	 */
	protected abstract ContactsBaseAdapter getSearchAdapter();

}
