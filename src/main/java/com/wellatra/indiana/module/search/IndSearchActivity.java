/*
 * Runs a keyword search screen whose results are shown by IndSearchFragment, and supplies the base
 * search activity with its own toolbar, a "list" default switch type and a history type. initUI
 * builds the toolbar before the base setup runs, and getTopSearchLayoutView then returns that
 * toolbar. Tapping the keyword text goes back to the history view, and each search start writes
 * the current search text into that same view. When Util.isIndianaApp is true, the toolbar
 * drop-down is shown with history and hidden with results.
 */
package com.wellatra.indiana.module.search;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.hs.yjseller.entities.SearchType;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.ordermanager.base.AbstractSearchResultActivity;
import com.wellatra.indiana.ordermanager.base.AbstractSearchResultFragment;
import com.wellatra.indiana.utils.Util;
import com.wellatra.indiana.view.MoreDropDownView;

import java.util.List;

public class IndSearchActivity extends AbstractSearchResultActivity
{
    private TextView keyWordView;
    private MoreDropDownView moreDropDownView;
    private View topView;


    public static void startActivity(Context context)
    {
        Intent i = new Intent(context, IndSearchActivity.class);
        context.startActivity(i);
    }

    @Override
    public void initUI()
    {
        // Runs before super.initUI so that topView, keyWordView and moreDropDownView are already
        // set when the base setup runs.
        initTopView();
        super.initUI();
    }

    private void initTopView()
    {
        topView = inflateView(R.layout.rob_search_treasure_toolbar_indiana);
        Button backBtn = (Button) topView.findViewById(R.id.backBtn);
        keyWordView = (TextView) topView.findViewById(R.id.keywordTxtView);
        backBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                backClick(v);
            }
        });
        keyWordView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Passing true returns to the history view, so the user can edit or pick another
                // keyword.
                showHistoryOrResult(true);
            }
        });
        moreDropDownView=(MoreDropDownView) topView.findViewById(R.id.moreDropDownView);
    }

    @Override protected View getTopSearchLayoutView()
    {
        return topView;
    }

    @Override protected View getTopLabelTabView()
    {
        // Gives the base class no label tab view and, below, no search type list.
        return null;
    }

	@Override protected List<SearchType> getSearchTypeList()
    {
        return null;
    }

    @Override protected void searchStart()
    {
        super.searchStart();
        // Shows the keyword being searched in the toolbar, replacing the text of any earlier
        // search.
        keyWordView.setText(getSearchTxt());
    }

    @Override
    protected String getDefaultSwitchType()
    {
        return "list";
    }

    @Override
    protected AbstractSearchResultFragment getSearchResultFragment()
    {
        return IndSearchFragment.newInstance();
    }

    @Override protected int getSearchHistoryType()
    {
        return 104;
    }

    @Override protected void showHistoryOrResult(boolean isShowHistory)
    {
        super.showHistoryOrResult(isShowHistory);
        if(isShowHistory)
        {
            if(Util.isIndianaApp())
            {
            	moreDropDownView.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            if(Util.isIndianaApp())
            {
            	// INVISIBLE keeps the drop-down's layout space, so the toolbar contents do not
            	// shift between history and results.
            	moreDropDownView.setVisibility(View.INVISIBLE);
            }
        }
    }
}
