/*
 * Lists every article held by CollegeHolder in a pull-to-refresh list. Tapping a row stores its
 * position in the holder, clears the from-card flag and opens CollegeArticleActivity, which uses
 * that position to pick the article.
 */
package com.hs.yjseller.college;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.hs.yjseller.R;
import com.hs.yjseller.adapters.CollegeListAdapter;
import com.hs.yjseller.base.BaseFragment;
import com.hs.yjseller.holders.CollegeHolder;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshListView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.college_listcard_layout)
public class CollegeListCardFragment extends BaseFragment {

    @ViewById(R.id.college_listcard_listview)
    PullToRefreshListView listView;

    private CollegeListAdapter adapter;

    private CollegeHolder holder;

    @AfterViews
    void afterView() {
        holder = CollegeHolder.getHolder();
        adapter = new CollegeListAdapter(getActivity());
        listView.setAdapter(adapter);
        // Shows whatever articles the holder has at this moment; onHiddenChanged refreshes the
        // list later.
        adapter.setListAndNotifyDataSetChanged(holder.getCardObjects());
        listView.setOnItemClickListener(onItemClickListener);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Shows the articles the holder has now each time the fragment is shown again.
        if (!hidden && adapter != null) {
            adapter.setListAndNotifyDataSetChanged(holder.getCardObjects());
        }
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Stores the raw row position; the article screen takes one off to get the index.
            holder.setList_position(position);
            holder.setFromCard(false);
            Intent intent = new Intent(getActivity(), CollegeArticleActivity.class);
            startActivity(intent);
        }
    };


}
