/*
 * Shows a pull-to-refresh grid backed by a WholeSaleGridAdapter that is built from the host
 * activity and attached once the annotation framework has injected the grid view.
 */
package com.hs.yjseller.wholesale;

import com.hs.yjseller.R;
import com.hs.yjseller.adapters.WholeSaleGridAdapter;
import com.hs.yjseller.base.BaseFragment;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshGridView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.wholesale_gridfragment_layout)
public class WholesaleGridFragment extends BaseFragment
{

    @ViewById(R.id.wholesale_gridfragment_gridview)
    PullToRefreshGridView gridView;

    private WholeSaleGridAdapter adapter;

    @AfterViews
    void afterViews()
    {
        // @AfterViews runs only after gridView has been injected, so the adapter can be attached
        // to it straight away.
        adapter = new WholeSaleGridAdapter(getActivity());
        gridView.setAdapter(adapter);
    }

}
