/*
 * Article search screen on AbstractSearchResultActivity with its own top bar. It shows search
 * history first. Results come from GlobalSearchArticleResultFragment with the fixed "Article"
 * channel. Tapping the text field goes back to history, and the right-hand button reruns the
 * search with the text currently in the field. searchStart writes the search term back into that
 * field.
 */
package com.hs.yjseller.module.earn.hairwindfall;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.entities.SearchType;
import com.hs.yjseller.module.search.AbstractSearchResultActivity;
import com.hs.yjseller.module.search.AbstractSearchResultFragment;

import java.util.List;

/**
 * 文章-搜索结果-Activity
 */
public class ProfitsSearchActivity extends AbstractSearchResultActivity {
	private static final String EXTRA_PROFIT_CHANNEL_ARTICLE = "Article";

	private View titieView;
	private Button backBtn;

	private TextView editText;
	private Button search;
	private String searchResultTxt;

	GlobalSearchArticleResultFragment currFragment;

	@Override
	public void initUI() {
		// The top bar views are created before super.initUI so getTopSearchLayoutView has a view
		// to return. Listeners are attached afterwards because they need those views.
		initTopView();
		super.initUI();
		initListener();
	}

	private void initListener() {
		backBtn.setOnClickListener(this);
		search.setOnClickListener(this);
		editText.setOnClickListener(this);
	}

	private void initTopView() {
		titieView = inflateView(R.layout.profits_main_top_layout);
		backBtn = (Button) titieView.findViewById(R.id.backBtn);
		editText = (TextView) titieView.findViewById(R.id.profit_searchEditTxt);
		search = (Button) titieView.findViewById(R.id.profitSearchCancelBtn);
	}

	@Override
	public void onClick(View v) {
		// The base handler runs first for every click. The cases below only add this screen's own
		// buttons.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.backBtn:
			this.finish();
			break;
		case R.id.profit_searchEditTxt:
			showHistoryOrResult(true);
			break;
		case R.id.profitSearchCancelBtn:
			// The search uses whatever text the field currently shows, which searchStart keeps in
			// sync with the last search.
			replaceResultFragment(getSearchResultTxt());
			break;
		}
	}

	public static void startActivity(Activity activity) {
		Intent intent = new Intent(activity, ProfitsSearchActivity.class);
		activity.startActivity(intent);
	}

	@Override
	protected View getTopSearchLayoutView() {
		return titieView;
	}

	@Override
	protected View getTopLabelTabView() {
		return null;
	}

	@Override
	protected boolean isShowHistoryFirst() {
		return true;
	}

	@Override
	protected List<SearchType> getSearchTypeList() {
		return null;
	}

	@Override
	protected String getDefaultSwitchType() {
		return "list";
	}

	@Override
	protected AbstractSearchResultFragment getSearchResultFragment() {
		// A new fragment is built on each call, and currFragment keeps the latest one. Passing
		// "Article" as the channel means sub-channel filtering never narrows these searches.
		currFragment = GlobalSearchArticleResultFragment.newInstance(EXTRA_PROFIT_CHANNEL_ARTICLE);
		return currFragment;
	}

	@Override
	protected void searchStart() {
		super.searchStart();
		editText.setText(getSearchTxt());
	}

	@Override
	protected int getSearchHistoryType() {
		// History type 103 keeps article searches separate from the goods search histories (101,
		// 102, 105) in GFSearchResultActivity.
		return 103;
	}

	public String getSearchResultTxt() {
		// Returns null before initTopView has found the field.
		return editText != null ? editText.getText().toString() : null;
	}

	@Override
	protected String getDefaultSearchHItTxt() {
		return "搜索你想要的文章";
	}

}
