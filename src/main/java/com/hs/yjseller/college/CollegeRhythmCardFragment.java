/*
 * Shows a swipeable pager of college cards above a rhythm strip, and fills both from the shared
 * CollegeHolder. After the views are injected, afterView registers a change callback on the
 * holder, builds the pager adapter over the fragment's own card list, and installs a page
 * listener. It then fills both lists once. Each later holder change refills both lists in place
 * and refreshes the adapter and the strip. Selecting a page writes its index back to the holder
 * and moves the rhythm strip to match.
 */
package com.hs.yjseller.college;

import android.support.v4.view.ViewPager;

import com.hs.yjseller.R;
import com.hs.yjseller.adapters.CollegeRhythmViewPagerAdapter;
import com.hs.yjseller.base.BaseFragment;
import com.hs.yjseller.entities.CollegeCardObject;
import com.hs.yjseller.holders.CollegeHolder;
import com.hs.yjseller.utils.L;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshViewPager;
import com.hs.yjseller.view.wanghuan.viewpager.RhythmLayout;
import com.hs.yjseller.view.wanghuan.viewpager.RhythmObject;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/*
 * 节奏卡页面
 */
@EFragment(R.layout.college_rhythmcard_layout)
public class CollegeRhythmCardFragment extends BaseFragment {
    @ViewById(R.id.rhythmcard_viewpager)
    PullToRefreshViewPager pullToRefreshViewPager;
    private CollegeRhythmViewPagerAdapter pagerAdapter;

    @ViewById(R.id.rhythmcard_rhythmlayout)
    RhythmLayout rhythmLayout;

    /**
     * This same list instance is handed to the adapter in afterView, so updateDataSet refills it
     * in place instead of replacing it.
     */
    private List<CollegeCardObject> list = new ArrayList<>();
    private List<RhythmObject> rhythmSmallObjects = new ArrayList<>();

    private CollegeHolder holder;
    /**
     * The holder calls this whenever its card data changes, which keeps the pager and strip in
     * step with the holder.
     */
    private CollegeHolder.ArticleChangedCallback articleChangedCallback = new CollegeHolder.ArticleChangedCallback() {
        @Override
        public void onChanged() {
            L.d("articleChangedCallback");
            updateDataSet();
        }
    };

    @AfterViews
    void afterView() {
        // The holder must be assigned before updateDataSet runs, because updateDataSet reads its
        // cards and rhythm objects.
        holder = CollegeHolder.getHolder();
        holder.setChangedCallback(articleChangedCallback);
        pagerAdapter = new CollegeRhythmViewPagerAdapter(getFragmentManager(), list);
        pullToRefreshViewPager.getRefreshableView().setAdapter(pagerAdapter);
        pullToRefreshViewPager.getRefreshableView().setOnPageChangeListener(onPageChangeListener);
        // Runs after the adapter and listener exist, so the first fill goes straight into a
        // wired-up pager.
        updateDataSet();
    }

    public void updateDataSet() {
        if (list.size() > 0) {
            list.clear();
        }
        list.addAll(holder.getCardObjects());
        L.d("updateDataSet list size" + list.size());
        // The adapter is given the refilled list and then notified, so the pager redraws with the
        // holder's current cards.
        pagerAdapter.updateFragmentListSet(list);
        pagerAdapter.notifyDataSetChanged();

        if (rhythmSmallObjects.size() > 0) {
            rhythmSmallObjects.clear();
        }
        rhythmSmallObjects.addAll(holder.getRhythmObjects());
        L.d("updateDataSet rhythmSmallObjects size" + rhythmSmallObjects.size());
        // The strip gets its own copy of the holder's rhythm objects, separate from the card list.
        rhythmLayout.setData(rhythmSmallObjects);
        rhythmLayout.notifyViewDataSetChanged();
    }


    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // The selected index is stored on the holder so it records which card is current.
            holder.setCard_position(position);
            // Passes the new page index to the strip's listener so the strip follows the pager.
            rhythmLayout.getRhythmListener().onViewpagerChanged(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
}
