/*
 * Channel landing screen showing the article list for the page name carried by segue. The screen
 * finishes at once if there is no page name. The search bar opens ProfitsSearchActivity. A page
 * view and each search tap are recorded under the channel.
 */
package com.hs.yjseller.module.earn.hairwindfall;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.utils.Util;

public class ProfitsActivity extends BaseActivity {

	private GlobalSearchArticleResultFragment fragment;
	private View search;
	private TextView titleView;
	private String channel = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profits_layout);
		search = findViewById(R.id.profit_top);
		titleView = (TextView) findViewById(R.id.titleTxtView);
		// initUI must run after setContentView, because it writes to titleView and places the
		// fragment into profit_container.
		initUI();
		findViewById(R.id.profit_search_layout).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				submit();
			}
		});
		
		findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void initUI() {
		if (segue != null && segue.getMc() != null && !Util.isEmpty(segue.getMc().getPn())) {
			channel = segue.getMc().getPn();
		} else {
			// The return stops the fragment from being created with a null channel. finish does
			// not end onCreate, so the listeners below are still attached.
			finish();
			return;
		}
		titleView.setText(R.string.profit_schoolroom);
		fragment = GlobalSearchArticleResultFragment.newInstance(channel);
		replaceFragment(R.id.profit_container, fragment, false, false);
		// The channel doubles as the statistics page name, so views and search taps are grouped
		// per channel.
		IStatistics.getInstance(this).pageStatistic(channel,"pv","view");
	}

	private void submit() {
		ProfitsSearchActivity.startActivity(this);
		IStatistics.getInstance(this).pageStatistic(channel,"search","tap");
	}


}
