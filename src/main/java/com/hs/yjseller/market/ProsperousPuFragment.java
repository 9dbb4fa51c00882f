/*
 * Shows a second-level menu and swaps a list fragment into proPusFrameLay for the label from
 * FoundRestUsage.LABELS_SHOP at the chosen position. The click handler set in initUI does the swap
 * and records selectedIndex, so a repeated position is ignored. Both refresh and showByViewPager
 * drive position 0 through that handler; showByViewPager does so only once per instance.
 */
package com.hs.yjseller.market;

import android.content.Intent;

import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseFragment;
import com.hs.yjseller.httpclient.FoundRestUsage;
import com.hs.yjseller.view.SlideGuideMenu;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 旺铺二级分类页Fragment
 */
@EFragment(R.layout.fragment_prosperous_pu)
public class ProsperousPuFragment extends BaseFragment {

	@ViewById
	SlideGuideMenu slideGuideMenu;

	/**
	 * Starts at -1, so the first click on position 0 still loads a list.
	 */
	private int selectedIndex = -1;
	private ProsperousPuListFragment_ currPuListFragment;
	private boolean isInit = true;
	
	public ProsperousPuFragment() {
		
	}
	
	public static ProsperousPuFragment_ newInstance() {
		return new ProsperousPuFragment_();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwards the result to the list now shown, if one has been created.
		if(currPuListFragment != null) {
			currPuListFragment.onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
    public void initUI() {
		slideGuideMenu.setOnSlideGuideClick(new SlideGuideMenu.SlideGuideClick() {

			@Override
			public void onSlideGuideClick(int position) {
				if (selectedIndex != position) {
					//此处判断防止动态加载数据的时候出现数组越界
					if (position < FoundRestUsage.LABELS_SHOP.length && getView() != null
							&& getView().findViewById(R.id.proPusFrameLay) != null) {
						currPuListFragment = ProsperousPuListFragment.newInstance(FoundRestUsage.LABELS_SHOP[position]);
						replaceFragment(R.id.proPusFrameLay, currPuListFragment, false, false);
					}
					// Recorded even when the swap was skipped, so a later click on the same
					// position does not try again.
					selectedIndex = position;
				}
			}
		});
	}

	public void refresh() {
		// Has no effect once position 0 is already selected, since the handler ignores a repeated
		// position.
		slideGuideMenu.getOnSlideGuideClick().onSlideGuideClick(0);
	}
	
	public void showByViewPager() {
		if (isInit) {
			isInit = false;
			slideGuideMenu.getOnSlideGuideClick().onSlideGuideClick(0);
		}
	}
}
