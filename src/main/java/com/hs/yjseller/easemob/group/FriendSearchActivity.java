/*
 * Runs a friend search screen in one of two modes chosen by an intent extra. Local mode filters
 * contacts passed in through extras, and net mode sends paged requests through SearchFriendTask
 * and appends each returned page. Typing toggles the clear button and switches the right-hand
 * button between cancel and search; the enter key or that button calls search(), which dispatches
 * by mode. Net results arrive in refreshUI, which grows the shop list and the page number;
 * pull-down restarts at page one and pull-up fetches the next page. isStartSearch is set while a
 * search runs and cleared when it ends, so overlapping searches are blocked.
 */
package com.hs.yjseller.easemob.group;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.hs.yjseller.R;
import com.hs.yjseller.adapters.ContactAdapter;
import com.hs.yjseller.adapters.FriendSearchAdapter;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.easemob.group.task.SearchFriendTask;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.Shop;
import com.hs.yjseller.entities.ShopExpand;
import com.hs.yjseller.entities.resp.CheckMobileIsRegisterResp.RegisterShop;
import com.hs.yjseller.share_sdk.openApi.sina.User;
import com.hs.yjseller.utils.L;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshBase;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshBase.Mode;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshBase.OnRefreshListener2;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_friend_search)
public class FriendSearchActivity extends BaseActivity implements OnItemClickListener {
    /**
     * Passed to FriendApplyActivity and checked in onActivityResult to recognise that screen's
     * reply.
     */
    public static final int SEARCH_FRIEND_REQUEST_CODE = 102;

    /**
     * Given to SearchFriendTask; refreshUI only processes results carrying this id.
     */
    public static final int NET_SEARCH_REQUEST_TASK_ID = 101;

    /**
     * Values for mSearchType: the three-argument startActivity sets LOCAL_SEARCH and the
     * one-argument one sets NET_SEARCH.
     */
    public static final int LOCAL_SEARCH = 1;
    public static final int NET_SEARCH = 2;

    /**
     * Sent as a string with every net request as the page size.
     */
    private final int MAX_PAGE_SIZE = 50;

    private final static String EXTRA_LOCAL_DATA = "localData";
    private final static String EXTRA_LOCAL_MAP = "localMap";
    private static final String EXTRA_SEARCH_TYPE = "searchType";

    @ViewById
    TextView textView;
    @ViewById
    Button searchCancelBtn;
    @ViewById
    ImageButton clearImgBtn;
    @ViewById
    EditText searchEditTxt;
    @ViewById
    PullToRefreshListView searchResultListView;

    @ViewById
    ProgressBar progressBar;

    /**
     * With a value other than the two mode constants, initUI and search take no mode-specific
     * action.
     */
    @Extra(EXTRA_SEARCH_TYPE)
    int mSearchType;

    /**
     * Page to request next; it is reset to 1 for a new search or pull-down, and incremented only
     * when a non-empty page arrives.
     */
    private int mSearchPageNum = 1;
    private FriendSearchAdapter mAdapter = null;
    /**
     * Net results accumulated across pages; the first non-empty page becomes this list itself and
     * later pages are appended to it.
     */
    private ArrayList<ShopExpand> mSearchVShopList = null;
    /**
     * Shop whose apply button was tapped last; onActivityResult looks it up in the adapter's list.
     */
    private ShopExpand mShop;

    /**
     * Items to filter in local mode, either RegisterShop objects or strings whose part before the
     * first "#" is matched.
     */
    @Extra(EXTRA_LOCAL_DATA)
    ArrayList<Object> mLocalSearchData = null;
    /**
     * Maps keys to a String name or a User; a name that matches the query makes its key a second
     * query against mLocalSearchData.
     */
    @Extra(EXTRA_LOCAL_MAP)
    HashMap<String, Object> nameInfoMap = null;
    private ContactAdapter mLocalSearchResultAdapter = null;

    private boolean isStartSearch = false;

    public static void startActivity(Context context) {
        FriendSearchActivity_.intent(context).extra(EXTRA_SEARCH_TYPE, NET_SEARCH).start();
    }

    public static void startActivity(Context context, ArrayList<Object> searchData, HashMap<String, Object> nameInfoMap) {
        FriendSearchActivity_.intent(context).extra(EXTRA_LOCAL_DATA, searchData).extra(EXTRA_LOCAL_MAP, nameInfoMap).extra(EXTRA_SEARCH_TYPE, LOCAL_SEARCH).start();
    }

    /**
     * Only net mode builds the list adapter here; the local adapter is created lazily on the first
     * local result.
     */
    @Override
    public void initUI() {
        textView.setVisibility(View.GONE);
        switch (mSearchType) {
            case LOCAL_SEARCH:
                break;
            case NET_SEARCH:
                initMasterListView();
                break;
            default:
                break;
        }

        searchEditTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The visibility checks make these changes only on the switch between empty and
                // non-empty text, not on every keystroke.
                if (Util.isEmpty(s.toString()) && clearImgBtn.getVisibility() == View.VISIBLE) {
                    clearImgBtn.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    // searchCancelClick compares against this same label to decide between closing
                    // and searching, so the two strings must match.
                    searchCancelBtn.setText("取消");
                } else if (!Util.isEmpty(s.toString()) && clearImgBtn.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.GONE);
                    clearImgBtn.setVisibility(View.VISIBLE);
                    searchCancelBtn.setText("搜索");
                }
                searchEditTxt.requestFocus();
            }
        });
        searchEditTxt.setOnEditorActionListener(new OnEditorActionListener() {
            public boolean onEditorAction(TextView arg0, int action, KeyEvent event) {
                boolean handled = false;
                searchEditTxt.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
                // An editor action delivered without a key event is not handled and starts no
                // search.
                if (event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == EditorInfo.IME_ACTION_SEARCH)) {
                    search();
                    handled = true;
                }
                return handled;
            }
        });
        searchEditTxt.requestFocus();
    }

    private void search() {
        // Because && binds tighter than ||, this returns when a search is running, or when the
        // text is empty while the progress bar shows; an empty query otherwise goes on, and the
        // search methods end the loading state for it.
        if (isStartSearch || Util.isEmpty(searchEditTxt.getText().toString()) && progressBar.getVisibility() == View.VISIBLE)
            return;
        switch (mSearchType) {
            case LOCAL_SEARCH:
                showLoadingView();
                doLocalSearch(searchEditTxt.getText().toString());
                break;
            case NET_SEARCH:
                showProgressDialog();
                // A new search restarts paging and drops old results before the request is sent.
                mSearchPageNum = 1;
                if (mSearchVShopList != null)
                    mSearchVShopList.clear();
                doNetSearch(searchEditTxt.getText().toString());
                break;
            default:
                break;
        }
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);
        // These resets run for every task result, including failures, before the task id is
        // checked.
        isStartSearch = false;
        dismissProgressDialog();
        // textView is hidden in initUI and only appears after the first result comes back.
        if (textView.getVisibility() == View.GONE) {
            textView.setVisibility(View.VISIBLE);
        }
        searchResultListView.onRefreshComplete();
        switch (taskId) {
            case NET_SEARCH_REQUEST_TASK_ID: {
                ArrayList<ShopExpand> dataList = null;
                if (msg.getIsSuccess()) {
                    dataList = (ArrayList<ShopExpand>) msg.getObj();
                }
                // A failed request or an empty page returns here, leaving the list, the page
                // number and the adapter as they were.
                if (dataList == null || dataList.size() == 0) {
                    return;
                }
                int toTal = dataList.size();
                if (toTal > 0) {
                    if (mSearchVShopList == null) {
                        mSearchVShopList = dataList;
                    } else {
                        mSearchVShopList.addAll(dataList);
                    }
                    // For example, after pages 1 and 2 both return items, mSearchPageNum is 3, so
                    // the next pull-up asks for page 3.
                    this.mSearchPageNum++;
                }
                // The highlight keyword is read from the edit text when results arrive, which can
                // differ from the query that was sent if the text changed in between.
                mAdapter.setKeyword(searchEditTxt.getText().toString());
                mAdapter.setListAndNotifyDataSetChanged(mSearchVShopList);
                break;
            }

            default:
                break;
        }
    }

    /**
     * Used by local mode; the flag set here blocks search() until hiddenLoadingView clears it.
     */
    private void showLoadingView() {
        isStartSearch = true;
        clearImgBtn.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    protected void hiddenLoadingView() {
        isStartSearch = false;
        clearImgBtn.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Taps are ignored while the progress bar is showing.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
        if (progressBar.getVisibility() == View.VISIBLE)
            return;
        parent.getId();
    }

    @Click(R.id.clearImgBtn)
    public void clearImgClick() {
        searchEditTxt.setText("");
    }

    @Click(R.id.searchCancelBtn)
    public void searchCancelClick() {
        // The button's label decides its role: the cancel label closes the screen, and any other
        // label runs a search.
        if ("取消".equals(searchCancelBtn.getText().toString()))
            back();
        else
            search();
    }

    /**
     * An empty query, or null or empty local data, only ends the loading state, and the previous
     * results stay.
     * Matching is case-sensitive substring matching. Entries found both through a name and
     * directly through the query appear only once, because matchLocalData skips duplicates.
     */
    private void doLocalSearch(String txt) {
        if (!Util.isEmpty(txt) && mLocalSearchData != null && mLocalSearchData.size() > 0) {
            ArrayList<Object> searchResultData = new ArrayList<Object>();
            // Each map entry whose name contains the query runs a match with its key; e.g. entry
            // "k1" to "Alice" with query "Ali" adds the items that contain "k1".
            if (nameInfoMap != null) {
                Iterator<Entry<String, Object>> it = nameInfoMap.entrySet().iterator();
                while (it.hasNext()) {
                    Entry<String, Object> mEntry = it.next();
                    Object tempObj = mEntry.getValue();
                    if (tempObj instanceof String) {
                        String name = (String) tempObj;
                        if (name != null && name.contains(txt)) {
                            matchLocalData(searchResultData, mEntry.getKey());
                        }
                    } else if (tempObj instanceof User) {
                        if (tempObj != null && ((User) tempObj).getScreen_name() != null && ((User) tempObj).getScreen_name().contains(txt)) {
                            matchLocalData(searchResultData, mEntry.getKey());
                        }
                    }

                }
            }
            // The raw query is matched last, so items found through names keep their earlier
            // positions.
            matchLocalData(searchResultData, txt);
            refreshLocalListView(searchResultData);
        } else {
            hiddenLoadingView();
            // hiddenLoadingView has just shown the clear button, so it is hidden again when the
            // field is empty.
            if (Util.isEmpty(txt))
                clearImgBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Adds each item of mLocalSearchData that contains txt to searchResultData, in list order;
     * indexOf (equals-based) keeps repeats out, with a scan of the results for every candidate.
     */
    private void matchLocalData(ArrayList<Object> searchResultData, String txt) {
        for (Object obj : mLocalSearchData) {
            if (obj instanceof RegisterShop) {
                RegisterShop bean = (RegisterShop) obj;
                String mobile = bean.getIdentity();
                String nickname = bean.getNickname();
                String shopkey = bean.getShopKey();
                if (((mobile != null && mobile.contains(txt)) || (nickname != null && nickname.contains(txt)) || (shopkey != null && shopkey.contains(txt))) && searchResultData.indexOf(obj) < 0) {
                    searchResultData.add(obj);
                }
            }
            if (obj instanceof String) {
                String objStr = (String) obj;
                // Only the part before the first "#" counts: for "abc#123", query "b" matches and
                // query "123" does not.
                if (objStr.split("#")[0].contains(txt)) {
                    if (searchResultData.indexOf(obj) < 0) {
                        searchResultData.add(obj);
                    }
                }
            }
        }
    }

    /**
     * The adapter is created once with nameInfoMap and reused; later searches replace the contents
     * of its data list in place.
     */
    private void refreshLocalListView(ArrayList<Object> searchResultData) {
        hiddenLoadingView();
        if (mLocalSearchResultAdapter == null) {
            mLocalSearchResultAdapter = new ContactAdapter(this, nameInfoMap);
            searchResultListView.setAdapter(mLocalSearchResultAdapter);
        }
        mLocalSearchResultAdapter.getDataList().clear();
        mLocalSearchResultAdapter.getDataList().addAll(searchResultData);
        mLocalSearchResultAdapter.notifyDataSetChanged();
    }

    private void initMasterListView() {
        mAdapter = new FriendSearchAdapter(this);
        mAdapter.setItemCLick(new FriendSearchAdapter.ItemClick() {
            @Override
            public void onClick(ShopExpand shop) {
                mShop = shop;
                //跳转到申请页面
                FriendApplyActivity.startActivity(FriendSearchActivity.this, SEARCH_FRIEND_REQUEST_CODE, shop.getShop_id(), shop.getNickname());
            }
        });
        // BOTH enables pull-down (restart) and pull-up (next page), routed through dataRequest.
        searchResultListView.setMode(Mode.BOTH);
        searchResultListView.setAdapter(mAdapter);
        searchResultListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (mSearchType == NET_SEARCH)
                    dataRequest(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (mSearchType == NET_SEARCH)
                    dataRequest(false);
            }
        });
        searchResultListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long arg3) {
                // The tapped row's item is cast to Shop and its shop id opens the personal info
                // screen.
                Shop mShop = (Shop) adapterView.getItemAtPosition(position);
                PersonalInfoActivity.startActivity(FriendSearchActivity.this, mShop.getShop_id(), null);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //更新列表
        if (requestCode == SEARCH_FRIEND_REQUEST_CODE && resultCode == RESULT_OK) {
            if (mAdapter != null && mAdapter.getListData() != null) {
                List<ShopExpand> expands = mAdapter.getListData();
                int position = expands.indexOf(mShop);
                L.e(" position =============> " + position);
                // indexOf returns -1 when mShop is no longer in the list, for instance after a new
                // search, and then nothing changes.
                if (position >= 0) {
                    mShop.setRelation("等待验证");
                    expands.remove(position);
                    expands.add(position, mShop);
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Refresh resets to page 1 and clears results; load-more requests whatever page mSearchPageNum
     * holds.
     */
    private void dataRequest(boolean bRefresh) {
        if (bRefresh) {
            mSearchPageNum = 1;
            if (mSearchVShopList != null)
                mSearchVShopList.clear();
            doNetSearch(searchEditTxt.getText().toString());
        } else {
            doNetSearch(searchEditTxt.getText().toString());
        }
    }

    private void doNetSearch(String txt) {
        // With empty text no request is sent; the dialog and pull indicator are closed so the list
        // does not stay in a refreshing state.
        if (!Util.isEmpty(txt)) {
            isStartSearch = true;
            SearchFriendTask task = new SearchFriendTask(NET_SEARCH_REQUEST_TASK_ID, String.valueOf(mSearchPageNum), String.valueOf(MAX_PAGE_SIZE), txt);
            execuTask(task);
        } else {
            isStartSearch = false;
            dismissProgressDialog();
            searchResultListView.onRefreshComplete();
        }
    }

    private void back() {
        finish();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled = false;
        // Only the key-down of back is consumed here; the key-up, like every other key, goes to
        // the superclass.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    back();
                    handled = true;
                    break;
                default:
                    break;
            }
        }
        if (!handled) {
            handled = super.dispatchKeyEvent(event);
        }
        return handled;
    }

}
