package com.hs.yjseller.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.hs.yjseller.goodstuff.GoodStuffFragment;
import com.hs.yjseller.market.CategoryProductFragment;
import com.hs.yjseller.market.ProsperousPuFragment;

import java.util.List;

/**
 * Endless paging over a fixed list of fragments: the pager has getPageIndexOffset() pages per
 * fragment, page i showing fragment i % size, so swiping past the last fragment comes back to the
 * first. With fewer than three fragments it pages plainly (offset 0). The page-change listener is
 * told the fragment's index, not the page's.
 */
public class ConsignmentFragmentPagerAdapter extends PagerAdapter {
    private static final int LOOP_PAGE_INDEX_OFFSET = 1000;

    private final FragmentManager fragmentManager;
    private final List<Fragment> fragmentList;
    private final ViewPager viewPager;
    private final boolean isLoop;

    public ConsignmentFragmentPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragmentList, ViewPager viewPager) {
        this.fragmentManager = fragmentManager;
        this.fragmentList = fragmentList;
        this.viewPager = viewPager;
        this.isLoop = fragmentList.size() >= 3;
        if (viewPager.getId() == View.NO_ID) {
            viewPager.setId(View.generateViewId());
        }
    }

    public List<Fragment> getFragmentList() {
        return fragmentList;
    }

    /**
     * Pages per fragment; the middle of the pager is getPageIndexOffset() / 2 * size.
     */
    public int getPageIndexOffset() {
        return isLoop ? LOOP_PAGE_INDEX_OFFSET : 0;
    }

    public Fragment getItemFragment(int position) {
        if (fragmentList.isEmpty()) {
            return null;
        }
        return fragmentList.get(position % fragmentList.size());
    }

    public void setOnPageChangeListener(final ViewPager.OnPageChangeListener listener) {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                listener.onPageScrolled(toFragmentIndex(position), positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                listener.onPageSelected(toFragmentIndex(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                listener.onPageScrollStateChanged(state);
            }
        });
    }

    private int toFragmentIndex(int position) {
        return fragmentList.isEmpty() ? position : position % fragmentList.size();
    }

    @Override
    public int getCount() {
        return isLoop ? fragmentList.size() * LOOP_PAGE_INDEX_OFFSET : fragmentList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = getItemFragment(position);
        if (!fragment.isAdded()) {
            fragmentManager.beginTransaction().add(container.getId(), fragment).commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        } else if (fragment.isDetached()) {
            fragmentManager.beginTransaction().attach(fragment).commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
        return fragment;
    }

    /**
     * The page shown loads its data through showByViewPager (only its first call loads).
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        if (object instanceof ProsperousPuFragment) {
            ((ProsperousPuFragment) object).showByViewPager();
        } else if (object instanceof GoodStuffFragment) {
            ((GoodStuffFragment) object).showByViewPager();
        } else if (object instanceof CategoryProductFragment) {
            ((CategoryProductFragment) object).showByViewPager();
        }
    }

    /**
     * Fragments stay added: the same fragment comes back at another page.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }
}
