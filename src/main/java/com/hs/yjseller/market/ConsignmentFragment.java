/*
 * Hosts a tabbed screen whose menu strip and ViewPager are built only after a category request
 * returns: two fixed tabs come first, then one tab per category. initUI reads the arguments,
 * attaches a badge to storeHouseImgView and sends two requests. refreshUI tells the two responses
 * apart by task id: the category result rebuilds the menu and pager, and the shelves count updates
 * the badge. A tab click moves the pager, and a page change highlights and scrolls the menu. When
 * isFromFound is true the chosen tab is kept in the static MENU_FOUND_INDEX, so a later instance
 * reopens on it.
 */
package com.hs.yjseller.market;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.hs.yjseller.R;
import com.hs.yjseller.adapters.ConsignmentFragmentPagerAdapter;
import com.hs.yjseller.base.BaseFragment;
import com.hs.yjseller.entities.Category;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.entities.ResponseObj;
import com.hs.yjseller.goodstuff.GoodStuffFragment;
import com.hs.yjseller.httpclient.FoundRestUsage;
import com.hs.yjseller.httpclient.GoodsRestUsage;
import com.hs.yjseller.shopmamager.GoodsManagerActivity;
import com.hs.yjseller.utils.MathUtil;
import com.hs.yjseller.utils.VKConstants;
import com.hs.yjseller.view.BadgeView;
import com.hs.yjseller.view.SlideGuideMenu;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 代销商品
 */
@EFragment(R.layout.fragment_consignment)
public class ConsignmentFragment extends BaseFragment {
	/**
	 * Static, so it outlives this instance; -1 means no tab is remembered yet. It is written on
	 * each tab click or page selection while isFromFound is true, and initSlideMenuPager prefers
	 * it over defaultIndex.
	 */
	public static int MENU_FOUND_INDEX= -1;
	/**
	 * Index 1 is the second fixed page, built by GoodStuffFragment.newInstance in getFragmentList.
	 */
	public static final int DEAULT_MENU_INDEX= 1;
	@ViewById
	LinearLayout bottomLinLay;
	@ViewById
	RelativeLayout topViewReLay;
	@ViewById
	ImageView backImgView;
	@ViewById
	HorizontalScrollView horizonScrollView;
	@ViewById
	SlideGuideMenu slideGuideMenu;

	@ViewById
    ProgressBar progressBar;
    /**
     * Not injected: initViewPager creates a new ViewPager on each category response and adds it to
     * topViewReLay, so it is null until the first response.
     */
    ViewPager viewPager;
	/**
	 * Sent with each request and matched again in refreshUI to route the response.
	 */
	private final int CATEGORY_LIST_TASK_ID = 1001;
	private final int SHELVES_COUNT_TASK_ID =1002;
	private List<Category> categorieList = new ArrayList<Category>();
	private int defaultIndex =DEAULT_MENU_INDEX;
    /**
     * Defaults to true; only the one-argument newInstance stores false, so instances from the
     * two-argument factory keep remembering their tab in MENU_FOUND_INDEX.
     */
    private boolean isFromFound = true ;
    @ViewById
    ImageView storeHouseImgView;
    
    private static final String IS_SHOW_BACK_BTN_KEY = "isShowBackBtn";
    private static final String EXTRA_MENU_INDEX_KEY = "menuIndex";
    private static final String IS_FROM_FOUND_KEY = "isFromFound";
    
    /**
     * Static so the static refreshTip can reach it; cleared in onDestroyView and onDestroy, and
     * refreshTip does nothing while it is null.
     */
    private static BadgeView badgeView;

    public ConsignmentFragment() {
    }

    /**
     * Returns the generated subclass that performs the view injection; isFromFound is stored as
     * false, so tab choices are not remembered.
     */
    public static ConsignmentFragment_ newInstance(boolean isShowBackBtn) {
        ConsignmentFragment_ consignmentFragment_ = new ConsignmentFragment_();
        Bundle bundle = new Bundle();
        bundle.putBoolean(IS_SHOW_BACK_BTN_KEY, isShowBackBtn);
        bundle.putBoolean(IS_FROM_FOUND_KEY, false);
        consignmentFragment_.setArguments(bundle);
        return consignmentFragment_;
    }
    
    /**
     * Leaves isFromFound unset, so initUI keeps its default of true; defaultMenuIndex is used
     * unless MENU_FOUND_INDEX already holds a tab.
     */
    public static ConsignmentFragment_ newInstance(boolean isShowBackBtn, int defaultMenuIndex) {
    	ConsignmentFragment_ consignmentFragment_ = new ConsignmentFragment_();
    	Bundle bundle = new Bundle();
    	bundle.putBoolean(IS_SHOW_BACK_BTN_KEY, isShowBackBtn);
    	bundle.putInt(EXTRA_MENU_INDEX_KEY, defaultMenuIndex);
    	consignmentFragment_.setArguments(bundle);
    	return consignmentFragment_;
    }
    
    @Override
    public void onHiddenChanged(boolean hidden) {
    	super.onHiddenChanged(hidden);
    	// Re-requests only when the fragment becomes visible and no categories are held, for
    	// example after a failed first response left the list empty.
    	if(!hidden && (categorieList == null || categorieList.size() == 0)) {
    		requestData();
    	}
    }
    
    @Override
    public void onDestroyView() {
    	super.onDestroyView();
    	badgeView = null;
    }
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	badgeView = null;
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Pages are child fragments held by the adapter, so the result is passed to the page now
    	// shown; skipped before the first category response creates the pager.
    	if(viewPager != null && viewPager.getAdapter() != null) {
    		ConsignmentFragmentPagerAdapter adapter = (ConsignmentFragmentPagerAdapter) viewPager.getAdapter();
    		Fragment currFragment = adapter.getItemFragment(viewPager.getCurrentItem());
    		if(currFragment != null) {
    			currFragment.onActivityResult(requestCode, resultCode, data);
    		}
    	}
    	super.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    public void initUI() {
    	if (getArguments() != null && getArguments().getBoolean(IS_SHOW_BACK_BTN_KEY, false)) {
            // The margin is set only when the parent is a RelativeLayout; the value is in pixels.
            if (bottomLinLay.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)bottomLinLay.getLayoutParams();
                params.bottomMargin = 10;
            }
            backImgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        } else {
            backImgView.setVisibility(View.GONE);
        }
    	if(getArguments() != null){
    		// The fallback in each call applies when a key is absent, such as the menu index from
    		// the one-argument factory.
    		defaultIndex = getArguments().getInt(EXTRA_MENU_INDEX_KEY, DEAULT_MENU_INDEX);
    		isFromFound = getArguments().getBoolean(IS_FROM_FOUND_KEY, isFromFound) ;
    	}
    	// A new badge replaces the static one on each initUI; its text and visibility are set
    	// later by refreshTip.
    	badgeView = new BadgeView(getActivity(), storeHouseImgView);
		badgeView.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
        badgeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        badgeView.setBackgroundResource(R.drawable.badgeview_red_background);
        badgeView.setGravity(Gravity.CENTER);
    	requestData();
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);
        switch (taskId) {
        case CATEGORY_LIST_TASK_ID:
            // Cleared before the success check, so a failed response leaves an empty list: the
            // menu gets only the two fixed names and getFragmentList builds no pages.
            categorieList.clear();
            if (msg.getIsSuccess()) {
                ResponseObj responseObj = (ResponseObj)msg.getObj();
                if (responseObj.getCategory_lists() != null) {
                    categorieList = responseObj.getCategory_lists();
                }
            }
            initSlideMenuPager();
            // Hidden on both success and failure.
            progressBar.setVisibility(View.GONE);
            break;
        case SHELVES_COUNT_TASK_ID:
            if (msg.getIsSuccess()) {
                MarketProduct marketProduct = (MarketProduct) msg.getObj();
                // The count arrives as a string and is parsed only when MathUtil.isNumber accepts
                // it; otherwise the previous global count stays and refreshTip shows it again.
                if (marketProduct != null && MathUtil.isNumber(marketProduct.getCount())) {
                    VKConstants.SHELVES_GOODS_COUNT = Integer.parseInt(marketProduct.getCount());
                }
            }
            refreshTip();
            break;
        default:
            break;
        }
    }

    /**
     * Each response is handled on its own branch in refreshUI.
     */
    private void requestData() {
        requestCategroy();
        requestShelvesCount();
    }
    
    private void requestShelvesCount() {
        GoodsRestUsage.shopGoodsShelvesCount(SHELVES_COUNT_TASK_ID, getIdentification(), getActivity());
    }

    private void requestCategroy() {
        // Hidden again in the category branch of refreshUI.
        progressBar.setVisibility(View.VISIBLE);
        FoundRestUsage.category(CATEGORY_LIST_TASK_ID, getIdentification(), getActivity(), null);
    }
    

    /**
     * The order matters: the menu must be loaded first because getFragmentList sizes the pages by
     * slideGuideMenu.getMenuCount(), and the pager must exist before getLargePagePosition reads
     * its adapter.
     */
    private void initSlideMenuPager() {
        slideGuideMenu.setMenuNameList(getMenuNameList());
        slideGuideMenu.loadMenu();
        initViewPager();
        slideGuideMenu.setOnSlideGuideClick(new SlideGuideMenu.SlideGuideClick() {
            
            @Override
            public void onSlideGuideClick(int position) {
                viewPager.setCurrentItem(getLargePagePosition(position), true);
                if(isFromFound){
            			MENU_FOUND_INDEX=position;
                }
            }
        });
        // A tab remembered from the found path takes precedence over the index passed in the
        // arguments.
        if(isFromFound && MENU_FOUND_INDEX!=-1){
        	defaultIndex = MENU_FOUND_INDEX;
        }
        ConsignmentFragmentPagerAdapter pagerAdapter = (ConsignmentFragmentPagerAdapter)viewPager.getAdapter();
        // Flags the starting page through setInInitUI(true) when it is a category page or the
        // second fixed page; skipped when no categories loaded.
        if (categorieList != null && categorieList.size() != 0 && pagerAdapter.getCount() > defaultIndex) {
        	if (pagerAdapter.getFragmentList().get(defaultIndex) instanceof CategoryProductFragment) {
        		((CategoryProductFragment)pagerAdapter.getFragmentList().get(defaultIndex)).setInInitUI(true);
        	} else if (pagerAdapter.getFragmentList().get(defaultIndex) instanceof GoodStuffFragment) {
        		((GoodStuffFragment)pagerAdapter.getFragmentList().get(defaultIndex)).setInInitUI(true);
        	}
        }
        // Jumps without animation to this tab's copy near the middle of the large page range.
        viewPager.setCurrentItem(getLargePagePosition(defaultIndex));
        // After 250 ms the menu is laid out again. The first fixed page is refreshed only when
        // both the pager position and defaultIndex are 0. The click handler is then replayed for
        // defaultIndex, which moves the pager and records MENU_FOUND_INDEX when isFromFound is
        // true.
        slideGuideMenu.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				slideGuideMenu.requestLayout();
				if (viewPager.getCurrentItem() == 0 && defaultIndex == 0) {
					ConsignmentFragmentPagerAdapter pagerAdapter = (ConsignmentFragmentPagerAdapter)viewPager.getAdapter();
					if ((pagerAdapter.getCount() > defaultIndex) && 
							pagerAdapter.getFragmentList().get(defaultIndex) instanceof ProsperousPuFragment) {
						((ProsperousPuFragment)pagerAdapter.getFragmentList().get(defaultIndex)).refresh();
					}
				}
				slideGuideMenu.getOnSlideGuideClick().onSlideGuideClick(defaultIndex);
			}
		}, 250);
    }

    private void initViewPager() {
        // Removes the previous pager with any other child, so each category response starts with a
        // fresh pager and adapter.
        topViewReLay.removeAllViews();
        viewPager = new ViewPager(getActivity());
        topViewReLay.addView(viewPager);
        // The adapter gets the pager and carries the page listener set below, so the listener is
        // registered on the adapter rather than on the ViewPager.
        final ConsignmentFragmentPagerAdapter pagerAdapter = new ConsignmentFragmentPagerAdapter(getChildFragmentManager(), getFragmentList(), viewPager);
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            
            @Override
            public void onPageSelected(final int position) {
            	if(isFromFound){
                	MENU_FOUND_INDEX=position;
                }
                slideGuideMenu.setSelected(position);
                // The scroll runs 150 ms later; the null checks cover views that are gone by then.
                slideGuideMenu.postDelayed(new Runnable() {
                    
                    @Override
                    public void run() {
                        if (slideGuideMenu != null && horizonScrollView != null) {
                            RadioButton radioButton = slideGuideMenu.getMenuView(position);
                            if (radioButton != null) {
                                int txtWidth = (int)radioButton.getPaint().measureText(radioButton.getText().toString());
                                int x = slideGuideMenu.getMenuLeft(position);
                                int width = horizonScrollView.getMeasuredWidth();
                                // With a menu left of 400, a scroll view width of 600 and a text
                                // width of 80, x = 400 - 300 + 80 = 180.
                                x = x - width / 2 + txtWidth;
                                horizonScrollView.smoothScrollTo(x, 0);
                            }
                        }
                    }
                }, 150);
            }
            
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private List<Fragment> getFragmentList() {
        List<Fragment> fragmentList = new ArrayList<Fragment>();
        if (categorieList != null && categorieList.size() != 0) {
            // One page per menu entry: 0 is the shop page, 1 is the second fixed page, and each
            // later entry i is category i - 2, since the menu has two more names than categories.
            for (int i = 0; i < slideGuideMenu.getMenuCount(); i++) {
                if (i == 0) {
                    fragmentList.add(ProsperousPuFragment.newInstance());
                } else if (i == 1) {
                    fragmentList.add(GoodStuffFragment.newInstance());
                } else {
                    int index = i - 2;
                    if (index <= categorieList.size() && index >= 0) {
                        fragmentList.add(CategoryProductFragment.newInstance(categorieList.get(index)));
                    }
                }
            }
        }
        return fragmentList;
    }

    private int getLargePagePosition(int position) {
        /**
         * 由于使用了大页，所以根据小页的坐标计算出大页的坐标(只适用于固定数量的情况)
         */
        ConsignmentFragmentPagerAdapter pagerAdapter = (ConsignmentFragmentPagerAdapter)viewPager.getAdapter();
        // Integer division runs first. With an offset of 1000 and 5 tabs, tab 2 maps to 1000 / 2 *
        // 5 + 2 = 2502, and 2502 modulo 5 gives back 2.
        return pagerAdapter.getPageIndexOffset() / 2 * slideGuideMenu.getMenuCount() + position;
    }

    /**
     * The name order must match getFragmentList: two fixed names, then the categories in list
     * order.
     */
    private List<String> getMenuNameList() {
        List<String> menuNameList = new ArrayList<String>();
        menuNameList.add("旺铺");
        menuNameList.add("推荐");
        for (Category category : categorieList) {
            menuNameList.add(category.getName());
        }
        return menuNameList;
    }
    
    /**
     * Shared by both slide animations, so neither can start while the other runs; set in the start
     * and end callbacks.
     */
    private boolean isAniming = false;
    public void hiddenDownBottomView(int toY) {
        // Starts only when the bar is at rest at translation 0, so repeated calls while it is
        // hidden do nothing.
        if (!isAniming && ViewHelper.getTranslationY(bottomLinLay) == 0) {
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(bottomLinLay, "translationY", 0, toY).setDuration(300);
            objectAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    isAniming = true;
                }
                
                @Override
                public void onAnimationEnd(Animator animation) {
                    isAniming = false;
                }
            });
            objectAnimator.start();
        }
    }
    
    public void showUpBottomView(int fromY) {
        // Starts only when the bar is offset; it animates from fromY, which the caller supplies,
        // rather than from the current translation.
        if (!isAniming && ViewHelper.getTranslationY(bottomLinLay) != 0) {
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(bottomLinLay, "translationY", fromY, 0).setDuration(300);
            objectAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    isAniming = true;
                }
                
                @Override
                public void onAnimationEnd(Animator animation) {
                    isAniming = false;
                }
            });
            objectAnimator.start();
        }
    }
    
    /**
     * Synchronized on the class because the method is static and rewrites the global count.
     * Negative counts are clamped to 0. The badge is hidden at 0 and shown otherwise, and show or
     * hide is called only when its current visibility differs.
     */
    public synchronized static void refreshTip() {
        if (badgeView != null) {
            if (VKConstants.SHELVES_GOODS_COUNT < 0) {
                VKConstants.SHELVES_GOODS_COUNT = 0;
            }
            int count = VKConstants.SHELVES_GOODS_COUNT;
            badgeView.setText(count + "");
            if (count == 0 && badgeView.isBadgeViewShow()) {
                badgeView.hide(true);
            } else if (count != 0 && !badgeView.isBadgeViewShow()) {
                badgeView.show(true);
            }
        }
    }
    
    
    @Click(R.id.searchImgView)
    public void searchImgViewClick() {
    	SearchActivity_.intent(this).start();
		// Called right after start so the alpha animation applies to this transition.
		getActivity().overridePendingTransition(R.anim.alpha, R.anim.alpha);
    }
    
    @Click(R.id.consignmentRightRelLay)
    public void cloudClick() {
    	GoodsManagerActivity.startActivity(getActivity());
    }
}
