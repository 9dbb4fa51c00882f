/*
 * Shows a pull-to-refresh list backed by a WholeSaleListAdapter that is built from the host
 * activity and attached once the annotation framework has injected the list view.
 */
package com.hs.yjseller.wholesale;

import com.hs.yjseller.R;
import com.hs.yjseller.adapters.WholeSaleListAdapter;
import com.hs.yjseller.base.BaseFragment;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshListView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.wholesale_listfragment_layout)
public class WholesaleListFragment extends BaseFragment
{
    @ViewById(R.id.wholesale_listfragment_listview)
    PullToRefreshListView listView;

    private WholeSaleListAdapter adapter;

    @AfterViews
    void afterViews()
    {
        // @AfterViews runs only after listView has been injected, so the adapter can be attached
        // to it straight away.
        adapter = new WholeSaleListAdapter(getActivity());
        listView.setAdapter(adapter);
    }
}
