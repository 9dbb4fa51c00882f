/*
 * Shows search results for a keyword or a category, with a header and tab layout chosen by the
 * integer code of `searchType`. `initUI` sets up the header for that type and then starts the
 * first load by calling its own tab listener. `switchFragment` builds a new `SearchResultFragment`
 * from the shared fields (`keyWord`, `label`, `orderType`, `category`, `currSwitchType`) and
 * replaces the container with it. Tapping the search bar opens `SearchActivity` for a result. A
 * returned keyword clears the category, resets the shop tab and runs `initUI` again.
 * `hiddenTopLayout` and `showTopLayout` slide the top bar by animating its top margin, and the
 * `isAniming` flag keeps the two animations from overlapping.
 */
package com.hs.yjseller.market;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseFragmentActivity;
import com.hs.yjseller.entities.Category;
import com.hs.yjseller.entities.SearchType;
import com.hs.yjseller.httpclient.FoundRestUsage;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.utils.VKConstants;
import com.hs.yjseller.view.SlideGuideMenu;
import com.hs.yjseller.view.WpGoodsSearchTabView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ArgbEvaluator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 搜索结果界面
 */
@EActivity(R.layout.activity_search_result)
public class SearchResultActivity extends BaseFragmentActivity {
    /**
     * These keys are also read back from the result intent in `onActivityResult`, so the search
     * screen must return its keyword and type under the same names.
     */
    public final static String EXTRA_KEYWORD_KEY = "keyWord";
    public final static String EXTRA_SEARCH_TYPE_KEY = "searchType";
    public final static String EXTRA_CATEGORY_KEY = "category";
    //搜索请求CODE
    private final int SEARCH_REQUEST_CODE = 0x65;
    @Extra(EXTRA_KEYWORD_KEY)
    String keyWord;
    @Extra(EXTRA_SEARCH_TYPE_KEY)
    SearchType searchType;
    @Extra(EXTRA_CATEGORY_KEY)
    Category category;
    @ViewById
    protected LinearLayout wpGoodsTabLinLay;
    @ViewById
    protected LinearLayout topLinLayout;
    @ViewById
    protected WpGoodsSearchTabView wpGoodsSearchTabView;
    @ViewById
    protected FrameLayout searchResultFrameLay;
    @ViewById
    protected LinearLayout searchHitLinLay;
    @ViewById
    protected TextView titleTxtView;
    @ViewById
    protected TextView searchTxtView;
    @ViewById
    protected TextView typeTxtView;
    @ViewById
    protected RelativeLayout shopTabReLay;
    @ViewById
    protected SlideGuideMenu shopSlideGuideMenu;
    @ViewById
    protected LinearLayout topTypeLinLay;
    /**
     * Replaced on every `switchFragment` call; the goods tab's list/grid toggle acts on whichever
     * fragment is current.
     */
    private SearchResultFragment_ currFragment;
    /**
     * Set while a show or hide animation runs; both animation methods return at once while it is
     * true.
     */
    private boolean isAniming;
    /**
     * A value of -1 means no shop tab is chosen yet, and `initUI` then selects tab 0.
     */
    private int currSlideMenuPosition = -1;//当前选择分页位置
    /**
     * Passed into every new fragment, so the list/grid choice carries over when results reload.
     */
    private int currSwitchType = SearchResultFragment.SWITCH_TYPE_GRID_INT;
    /**
     * For goods searches this is set by the tab menu; for shop searches `switchFragment`
     * overwrites it from `LABELS_SHOP`.
     */
    private String label;
    private String orderType;
    /**
     * True only while `initUI` fires the first selection itself, so `statistics` skips that
     * automatic load; the listener clears it afterwards, so only later user taps are counted.
     */
    private boolean isOnSlideGuideOrOnMenuSelectedClick;
    public static void startActivity(Context context,String keyWord,SearchType searchType){
        SearchResultActivity_.intent(context).extra(EXTRA_KEYWORD_KEY,keyWord).extra(EXTRA_SEARCH_TYPE_KEY,searchType).start();
    }
    
    /**
     * The `SELECT_GOODS_SEARCHTYPE` is handled by the last branch of `initUI`, which hides the
     * type row and has no tabs.
     */
    public static void startActivitySelectGoods(Context context,String keyWord, int requestCode){
        SearchResultActivity_.intent(context).extra(EXTRA_KEYWORD_KEY,keyWord).extra(EXTRA_SEARCH_TYPE_KEY,VKConstants.SELECT_GOODS_SEARCHTYPE).startForResult(requestCode);
    }
    
    /**
     * Starts with a category and no keyword; `initUI` then shows the category name as the search
     * text.
     */
    public static void startActivity(Context context,Category category){
        SearchResultActivity_.intent(context).extra(EXTRA_CATEGORY_KEY,category).extra(EXTRA_SEARCH_TYPE_KEY,VKConstants.GOODSSEARCHTYPE).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SEARCH_REQUEST_CODE://搜索
                // If the search is cancelled or returns no data, the current results stay as they
                // are.
                if(resultCode == RESULT_OK && data!=null){
                    // The category is cleared, so the new search uses only the keyword and
                    // `switchFragment` passes null category ids.
                    category = null;
                    keyWord = data.getStringExtra(EXTRA_KEYWORD_KEY);
                    SearchType resultSearchType = (SearchType)data.getSerializableExtra(EXTRA_SEARCH_TYPE_KEY);
                    // If the search returns no type, the previous search type is kept.
                    if(resultSearchType!=null){
                        searchType = resultSearchType;
                    }
                    // The shop tab handler ignores a position equal to the current one, so without
                    // this reset the rerun of `initUI` would reselect the same tab and load
                    // nothing.
                    currSlideMenuPosition = -1;
                    initUI();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void initUI() {
        // Chooses a layout by comparing `getType()` codes; a type matching no branch leaves the UI
        // unchanged and loads nothing.
        if (searchType.getType() == VKConstants.NAME_SEARCHTYPE.getType()
                || searchType.getType() == VKConstants.PHONE_SEARCHTYPE.getType()) {
            typeTxtView.setText(searchType.getTypeName());
            searchTxtView.setText(keyWord);
            // Non-shop types ignore the position argument of `switchFragment`.
            switchFragment(0);
        } else if (searchType.getType() == VKConstants.GOODSSEARCHTYPE.getType()) {
            String searchTxt;
            // For example, a category with an empty keyword shows the category name, while a
            // category plus the keyword "shoes" shows "shoes".
            if (category != null) {
                if(Util.isEmpty(keyWord)){
                    searchTxt = category.getCat_name();
                }else{
                    searchTxt = keyWord;
                }
            } else {
                searchTxt = keyWord;
            }
            searchTxtView.setText(searchTxt);
            typeTxtView.setText(searchType.getTypeName());
            searchHitLinLay.setVisibility(View.VISIBLE);
            titleTxtView.setVisibility(View.GONE);
            shopTabReLay.setVisibility(View.GONE);
            wpGoodsTabLinLay.setVisibility(View.VISIBLE);
            wpGoodsSearchTabView.setOnMenuSelectedListener(new WpGoodsSearchTabView.OnMenuSelectedListener() {
                @Override
                public void onSwitchListGrid(String switchType) {
                    if(currFragment!=null){
                        currSwitchType = currFragment.switchListGrid();
                    }
                }

                @Override
                public void onMenuSelectedListener(String label, String orderType) {
                    SearchResultActivity.this.label = label;
                    SearchResultActivity.this.orderType = orderType;
                    switchFragment(0);
                    isOnSlideGuideOrOnMenuSelectedClick = false;
                }

            });
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) searchResultFrameLay.getLayoutParams();
            layoutParams.topMargin = 0;
            // The flag is raised before the listener is called below, so this first automatic load
            // is not recorded as a tab tap.
            isOnSlideGuideOrOnMenuSelectedClick = true;
            // Calls its own listener to load the first page, using the tab view's current label
            // and sort order.
            wpGoodsSearchTabView.getOnMenuSelectedListener().onMenuSelectedListener(wpGoodsSearchTabView.getLabel(),wpGoodsSearchTabView.getOrderType());
        } else if (searchType.getType() == VKConstants.SHOPSEARCHTYPE.getType()) {
            typeTxtView.setText(searchType.getTypeName());
            searchTxtView.setText(keyWord);
            searchHitLinLay.setVisibility(View.VISIBLE);
            titleTxtView.setVisibility(View.GONE);
            wpGoodsTabLinLay.setVisibility(View.GONE);
            shopTabReLay.setVisibility(View.VISIBLE);
            shopSlideGuideMenu.setOnSlideGuideClick(new SlideGuideMenu.SlideGuideClick() {

                @Override
                public void onSlideGuideClick(int position) {
                    if(currSlideMenuPosition!=position){
                        // This bounds check matters because `switchFragment` indexes `LABELS_SHOP`
                        // with this position.
                        if(position<FoundRestUsage.LABELS_SHOP.length){
                            currSlideMenuPosition = position;
                            switchFragment(position);
                            isOnSlideGuideOrOnMenuSelectedClick = false;
                        }
                    }
                }
            });
            wpGoodsSearchTabView.reset();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) searchResultFrameLay.getLayoutParams();
            // Shop results sit 18dp below the tab strip, while the other layouts use a zero top
            // margin.
            layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.dp_18);
            isOnSlideGuideOrOnMenuSelectedClick = true;
            // Reopens the remembered tab if there is one, otherwise the first tab (0).
            shopSlideGuideMenu.getOnSlideGuideClick().onSlideGuideClick(currSlideMenuPosition!=-1?currSlideMenuPosition:0);
        }  else if (searchType.getType() == VKConstants.GOODS_SELF_SEARCHTYPE.getType()||searchType.getType() == VKConstants.SELECT_GOODS_SEARCHTYPE.getType()) {
            topTypeLinLay.setVisibility(View.GONE);
            searchTxtView.setText(keyWord);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) searchResultFrameLay.getLayoutParams();
            layoutParams.topMargin = 0;
            switchFragment(0);
        }
    }

    /**
     * 展示搜索结果，根据不同分页位置展示-参数目前只对店铺分页起作用
     * 
     * @param currSlideMenuPosition
     */
    private void switchFragment(int currSlideMenuPosition) {
        // Only shop searches derive the label from the position; for example, position 2 gives
        // `LABELS_SHOP[2]`. Other types keep the label set by the goods menu, or null.
        if(searchType.getType() == VKConstants.SHOPSEARCHTYPE.getType()){
            label = FoundRestUsage.LABELS_SHOP[currSlideMenuPosition];
        }
        String wpCategoryID = null;
        String cat_id = null;
        // Without a category, both ids are null, which makes the search keyword-only.
        if (category != null) {
            wpCategoryID = category.getWp_category_id();
            cat_id = category.getCat_id();
        }
        // A new fragment is built on every call rather than reusing the old one.
        currFragment = SearchResultFragment.newInstance(keyWord, label, orderType, cat_id, wpCategoryID, searchType.getType(),currSwitchType);
        replaceFragment(R.id.searchResultFrameLay, currFragment, false, false);
        statistics();
    }

    /***
     * 各种统计
     * 
     */
    private void statistics() {
        // Counts only goods or shop tab changes that the user made, never the automatic first
        // load.
        if ((searchType.getType() == VKConstants.GOODSSEARCHTYPE.getType())&&!isOnSlideGuideOrOnMenuSelectedClick) {
            IStatistics.getInstance(this).pageStatisticWithGoodsListGuideTab(label);
        }
        if ((searchType.getType() == VKConstants.SHOPSEARCHTYPE.getType())&&!isOnSlideGuideOrOnMenuSelectedClick) {
            IStatistics.getInstance(this).pageStatisticWithShopGuideTab(label);
        }
    }
    
    private boolean isHiddenTopLayTab(){
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topLinLayout.getLayoutParams();
        // `hiddenTopLayout` drives the margin down to minus the bar's height, so any negative
        // value counts as hidden.
        return layoutParams.topMargin < 0;
    }

    /**
     * Slides the top bar up out of view and, at the same time, fades the goods tab background from
     * white to gray.
     */
    public void hiddenTopLayout() {
        if (isAniming){
            return;
        }
        if (isHiddenTopLayTab()){
            return;
        }
        // Set before the animator starts, so a second call made in the meantime returns early.
        isAniming = true;
        int from = getResources().getColor(R.color.white);
        int to = getResources().getColor(R.color.gray);
        final ObjectAnimator colorAnimator = ObjectAnimator.ofObject(wpGoodsTabLinLay, "backgroundColor", new ArgbEvaluator(), from, to);
        // For example, a measured height of 120px animates the margin from 0 to -120, which moves
        // the bar fully above the screen.
        final ValueAnimator valueAnimator = ValueAnimator.ofInt(0, -topLinLayout.getMeasuredHeight());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentValue = Integer.parseInt(animation.getAnimatedValue()
                        .toString());
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topLinLayout.getLayoutParams();
                layoutParams.topMargin = currentValue;
                // Setting the params again on each frame applies the new margin while the
                // animation runs.
                topLinLayout.setLayoutParams(layoutParams);
            }
        });
        AnimatorSet animatorSet = new AnimatorSet();
        // This duration applies to both animators, which run together.
        animatorSet.setDuration(300);
        animatorSet.playTogether(colorAnimator, valueAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                isAniming = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Clearing the flag only when the animation ends lets the next show or hide call
                // proceed.
                isAniming = false;
            }
        });
        animatorSet.start();
    }
    
    //下拉时，展示菜单标签
    public void showTopLayout(){
        if(isAniming){
            return;
        }
        RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) topLinLayout.getLayoutParams();
        // A margin of 0 means the bar is already fully shown; any other value animates from minus
        // the full height back to 0.
        if (layoutParams.topMargin == 0) {
            return;
        }
        isAniming = true;
        int from = getResources().getColor(R.color.gray);
        int to = getResources().getColor(R.color.white);
        final ObjectAnimator colorAnimator = ObjectAnimator.ofObject(wpGoodsTabLinLay, "backgroundColor", new ArgbEvaluator(), from, to);
        final ValueAnimator valueAnimator = ValueAnimator.ofInt(-topLinLayout.getMeasuredHeight(),0);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentValue = Integer.parseInt(animation.getAnimatedValue()
                        .toString());
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topLinLayout.getLayoutParams();
                layoutParams.topMargin = currentValue;
                topLinLayout.setLayoutParams(layoutParams);
            }
        });
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(300);
        animatorSet.playTogether(colorAnimator, valueAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                isAniming = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isAniming = false;
            }
        });
        animatorSet.start();
    }

    @Click(R.id.searchContainerRelLay)
    public void searchViewClick() {
        // Name and phone searches open the order search entry; every other type opens the general
        // search. Both return to `onActivityResult` under `SEARCH_REQUEST_CODE`.
        if (searchType.getType() == VKConstants.NAME_SEARCHTYPE.getType()
                || searchType.getType() == VKConstants.PHONE_SEARCHTYPE.getType()) {
            SearchActivity.startActivityOrderForResult(this,SEARCH_REQUEST_CODE, keyWord, searchType);
        } else {
            SearchActivity.startActivityForResult(this, SEARCH_REQUEST_CODE, keyWord, searchType);
        }
    }

}
