/*
 * Hosts two tabs, categories and brands, in a ViewPager kept in step with a SlideGuideMenu. The
 * static starters put the starting tab index in the intent, along with a default search keyword or
 * a DistributeCat segue. onCreate works out selectedIndex from the segue pid and then the extra,
 * builds the menu, then the pager. onResume moves the pager to selectedIndex. Menu taps and page
 * swipes both write selectedIndex, so it always names the current tab. The segue's channel name
 * decides which category feed the fragment loads and which search screen the search button opens.
 */
package com.hs.yjseller.market.shoppingguide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.home.BrandFragment;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.module.earn.hairwindfall.search.GFSearchResultActivity;
import com.hs.yjseller.module.search.GlobalSearchResultActivity;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.SlideGuideMenu;
import com.hs.yjseller.webview.Model.Segue.BaseSegueParams;
import com.hs.yjseller.webview.Model.Segue.MkChannel;

import java.util.ArrayList;
import java.util.List;

public class GoodsCategoriesActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private ViewPager	viewpager;
    private ImageView btn_search, btn_left;
    private SlideGuideMenu goods_slide_menu;

    /**
     * Filled once in initViewPager. The pager adapter hands back these same instances, so valid
     * indexes are 0 for categories and 1 for brands.
     */
    private ArrayList<Fragment> fragmentList = new ArrayList<>();
    private int selectedIndex = 0;
    protected final static String EXTRA_KEY_SELECTED_INDEX = "selectedIndex";
    protected final static String EXTRA_KEY_DEFAULT_SEARCH_KEYWORD = "defaultSearchKeyWord";
    private String defaultSearchKeyWord = null;

    /**
     * The keyword is used only by the search button when not in distribution mode.
     */
    public static void startActivity(Context context, int selectedIndex, String defaultSearchKeyWord) {
        Intent intent = new Intent(context, GoodsCategoriesActivity.class);
        intent.putExtra(EXTRA_KEY_SELECTED_INDEX, selectedIndex);
        intent.putExtra(EXTRA_KEY_DEFAULT_SEARCH_KEYWORD, defaultSearchKeyWord);
        context.startActivity(intent);
    }

    /**
     * No keyword is passed, so defaultSearchKeyWord stays null and the buyer search opens without
     * a default word.
     */
    public static void startActivity(Context context, int selectedIndex) {
        Intent intent = new Intent(context, GoodsCategoriesActivity.class);
        intent.putExtra(EXTRA_KEY_SELECTED_INDEX, selectedIndex);
        context.startActivity(intent);
    }

    /**
     * Builds a segue whose channel name is "DistributeCat" and puts it in the intent under
     * "segue". That name switches the category feed and the search target.
     */
    public static void startActivityDistributeCat(Context context, int selectedIndex){
        BaseSegueParams baseSegueParams = new BaseSegueParams();
        MkChannel mkChannel = new MkChannel();
        mkChannel.setPn("DistributeCat");
        baseSegueParams.setMc(mkChannel);
        Intent intent = new Intent(context, GoodsCategoriesActivity.class);
        intent.putExtra(EXTRA_KEY_SELECTED_INDEX, selectedIndex);
        intent.putExtra("segue", baseSegueParams);
        context.startActivity(intent);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_categories);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        btn_search = (ImageView) findViewById(R.id.btn_search);
        goods_slide_menu = (SlideGuideMenu) findViewById(R.id.goods_slide_menu);
        btn_left = (ImageView) findViewById(R.id.btn_left);

        btn_search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                btn_search();
            }
        });

        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A non-numeric pid falls back to tab 0. getExtras runs after this, and replaces the value
        // with the extra only when the extra is present.
        if(segue != null && !Util.isEmpty(segue.getPid())){
            try{
                selectedIndex = Integer.parseInt(segue.getPid());
            }catch(Exception e){
                selectedIndex = 0;
            }
        }
        // Extras are read before the menu and pager are built, so both start from the final
        // selectedIndex.
        getExtras();
        initTitleView();
        initSlideMenu();
        initViewPager();
    }

    private void getExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            // The current selectedIndex is the default, so a value taken from the segue pid
            // survives when the intent has no index extra.
            selectedIndex = intent.getIntExtra(EXTRA_KEY_SELECTED_INDEX, selectedIndex);
            defaultSearchKeyWord = intent.getStringExtra(EXTRA_KEY_DEFAULT_SEARCH_KEYWORD);
        }
    }

    private void initTitleView() {
        if (segue != null && segue.getMc() != null && "DistributeCat".equals(segue.getMc().getPn())) {
        }
    }

    private void initViewPager() {
        CategoriesFragment categoriesFragment = CategoriesFragment.newInstance(segue);
        BrandFragment brandFragment = new BrandFragment();
        fragmentList.add(categoriesFragment);
        fragmentList.add(brandFragment);
        // The adapter is set only after fragmentList is filled, because getCount and getItem read
        // that list directly.
        viewpager.setAdapter(new FragmentAdapter(getSupportFragmentManager()));
        viewpager.setOnPageChangeListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The pager is moved on every resume. Swipes and taps keep selectedIndex current, so
        // coming back shows the last tab viewed.
        viewpager.setCurrentItem(selectedIndex);
    }

    private void initSlideMenu() {
        List<String> menuNameList = new ArrayList<String>() {
            {
                add("分类");
                add("品牌");
            }
        };
        goods_slide_menu.setMenuNameList(menuNameList);
        goods_slide_menu.loadMenu();
        goods_slide_menu.setOnSlideGuideClick(new SlideGuideMenu.SlideGuideClick() {
            @Override
            public void onSlideGuideClick(int position) {
                // Tapping the tab that is already selected does nothing, so it neither moves the
                // pager nor records a page view.
                if (selectedIndex != position) {
                    selectedIndex = position;
                    switchFragment(position);
                }
            }
        });
        goods_slide_menu.getOnSlideGuideClick().onSlideGuideClick(selectedIndex);
    }

    private void switchFragment(int position) {
        if (viewpager != null) {
            viewpager.setCurrentItem(position);
        }
        // Index 0 is logged as the category page and any other index as the brand page.
        if (position == 0) {
            IStatistics.getInstance(this).pageStatistic("category", "pv", "view");
        } else {
            IStatistics.getInstance(this).pageStatistic("brand", "pv", "view");
        }
    }

    private class FragmentAdapter extends FragmentStatePagerAdapter {

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed whenever the adapter is
            // notified, so pages are rebuilt rather than reused.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps selectedIndex matched to swipes and moves the menu highlight to the same tab.
        selectedIndex = position;
        if (goods_slide_menu != null) {
            goods_slide_menu.setSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private void btn_search() {
        // In distribution mode the search opens the GF search screen with channel "SellSearch".
        // Otherwise it opens the buyer global search with defaultSearchKeyWord, which may be null.
        if (segue != null && segue.getMc() != null && "DistributeCat".equals(segue.getMc().getPn())) {
            BaseSegueParams params = new BaseSegueParams();
            params.setMc(new MkChannel("SellSearch", 0));
            BaseActivity.startActivity(this, GFSearchResultActivity.class, params);
        } else {
            GlobalSearchResultActivity.startBuyerSearchDefaultWordActivity(this, defaultSearchKeyWord, null);
        }
    }
}
