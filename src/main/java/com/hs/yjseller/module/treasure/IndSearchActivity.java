/*
 * Shows a search screen whose custom toolbar has a back button and a keyword label, while the
 * inherited search flow supplies the history and result views. Results are drawn by
 * IndSearchFragment in list mode. The toolbar is inflated in initUI before the parent setup runs,
 * and each search start copies the current search text into the label.
 */
package com.hs.yjseller.module.treasure;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.entities.SearchType;
import com.hs.yjseller.module.search.AbstractSearchResultActivity;
import com.hs.yjseller.module.search.AbstractSearchResultFragment;
import com.hs.yjseller.module.treasure.fragment.IndSearchFragment;

import java.util.List;

public class IndSearchActivity extends AbstractSearchResultActivity {
	private TextView keyWordView;
	private View topView;
	
	public static void startActivity(Context context) {
		Intent intent = new Intent(context, IndSearchActivity.class);
		context.startActivity(intent);
	}
	
	@Override
	public void initUI() {
		// Inflates the toolbar first so that topView and keyWordView are already set when the
		// parent setup runs and before searchStart can write to the label.
		initTopView();
		super.initUI();
	}

	private void initTopView() {
		topView = inflateView(R.layout.rob_search_treasure_toolbar);
		Button backBtn = (Button) topView.findViewById(R.id.backBtn);
		keyWordView = (TextView) topView.findViewById(R.id.keywordTxtView);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backClick(v);
			}
		});
		keyWordView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showHistoryOrResult(true);
			}
		});
	}

	@Override
	protected View getTopSearchLayoutView() {
		return topView;
	}

	@Override
	protected View getTopLabelTabView() {
		// No tab row and no search type list are supplied for this screen.
		return null;
	}

	@Override
	protected List<SearchType> getSearchTypeList() {
		return null;
	}

	@Override
	protected void searchStart() {
		super.searchStart();
		keyWordView.setText(getSearchTxt());
	}

	@Override
	protected String getDefaultSwitchType() {
		return "list";
	}

	@Override
	protected AbstractSearchResultFragment getSearchResultFragment() {
		return IndSearchFragment.newInstance();
	}

	@Override
	protected int getSearchHistoryType() {
		return 104;
	}
}
