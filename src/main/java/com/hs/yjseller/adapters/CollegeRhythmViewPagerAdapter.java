/*
 * Pages college cards in a ViewPager, building one CardFragment per card up front and serving them
 * by index. The page count comes from the card list, while getItem returns from the parallel
 * fragment list, so both are replaced together when updateFragmentListSet runs.
 */
package com.hs.yjseller.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.hs.yjseller.college.CardFragment;
import com.hs.yjseller.entities.CollegeCardObject;

import java.util.ArrayList;
import java.util.List;

public class CollegeRhythmViewPagerAdapter extends FragmentStatePagerAdapter {

	private List<Fragment> fragments;
	private List<CollegeCardObject> list;

	public CollegeRhythmViewPagerAdapter(FragmentManager fm, List<CollegeCardObject> list) {
		super(fm);
		this.fragments = new ArrayList<Fragment>();
		for (CollegeCardObject collegeCardObject : list) {
			fragments.add(CardFragment.getInstance(collegeCardObject));
		}
		this.list = list;
	}
	
	/**
	 * Rebuilds every fragment from the new list and swaps the list in. The method does not call
	 * notifyDataSetChanged itself.
	 */
	public void updateFragmentListSet(List<CollegeCardObject> list){
	    if (fragments.size()>0){
	        fragments.clear(); 
	    }
	    for (CollegeCardObject collegeCardObject : list) {
            fragments.add(CardFragment.getInstance(collegeCardObject));
        }
	    // keep the page count in step with the rebuilt fragments
	    this.list = list;
	}
	
	@Override public Fragment getItem(int i) {
		return fragments.get(i);
	}
	
	@Override public int getCount() {
		return list!=null?list.size():0;
	}
}
