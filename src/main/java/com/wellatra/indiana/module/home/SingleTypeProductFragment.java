/*
 * Shows a paged list of goods, optionally limited to the group ids passed to newInstance. The view
 * is inflated once and reused. onActivityCreated reads the ids, sets up the list and starts the
 * first load through onHeaderRefresh. Header and footer pulls adjust pageNum and call
 * requestGoods, and refreshUI either replaces the list for page 1 or appends later pages.
 */
package com.wellatra.indiana.module.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellatra.library.net.bean.model.AllGoodsResponse;
import com.wellatra.library.net.bean.model.GetAllGoodsRequest;
import com.wellatra.indiana.base.BaseFragment;
import com.hs.yjseller.entities.MSG;
import com.wellatra.indiana.httpclient.IndianPageRestUsage;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.module.adapter.AllGoodsAdapter;
import com.hs.yjseller.view.UIComponent.ExRecyclerView.ExRecyclerView;

import java.util.ArrayList;

public class SingleTypeProductFragment extends BaseFragment implements ExRecyclerView.OnRefreshListener{

    private ExRecyclerView recyclerView;
    private AllGoodsAdapter mAllGoodsAdapter;
    /**
     * Bundle key shared by newInstance and onActivityCreated.
     */
    private static final String EXTRA_PICTURE_INFO_KEY="pictureInfo";
    private View rootView;
    private ArrayList pictureInfo;

    final private int REQUEST_GOODS_TASK_ID=1001;

    /**
     * Packs the group ids into the arguments so they survive the framework recreating the
     * fragment.
     */
    public static SingleTypeProductFragment newInstance(ArrayList pictureInfo){
        SingleTypeProductFragment singleTypeProductFragment = new SingleTypeProductFragment();
        Bundle bundle = new Bundle();
        bundle.putCharSequenceArrayList(EXTRA_PICTURE_INFO_KEY, pictureInfo);
        singleTypeProductFragment.setArguments(bundle);
        return singleTypeProductFragment;
    }

    public SingleTypeProductFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // The view is kept across onCreateView calls and first detached from any previous parent,
        // because a view that already has a parent cannot be added to another container.
        if(rootView==null){
            rootView=inflater.inflate(R.layout.rob_public_recycler_indiana_view, container,
                    false);
        }
        ViewGroup parent=(ViewGroup)rootView.getParent();
        if(parent!=null){
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(getArguments()!=null) {
            pictureInfo = getArguments().getStringArrayList(EXTRA_PICTURE_INFO_KEY);
        }
        // initView needs getView(), so it runs here after onCreateView; onHeaderRefresh then loads
        // page 1.
        initView();
        onHeaderRefresh();
    }

    private void initView() {
        recyclerView = (ExRecyclerView) getView().findViewById(R.id.recyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1,StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setHeaderView(R.layout.uicomponent_header_view_indiana);
        recyclerView.setFooterView(R.layout.uicomponent_footer_view_indiana);
        recyclerView.setOnRefreshListener(this);

        mAllGoodsAdapter = new AllGoodsAdapter(getActivity());
        recyclerView.setAdapter(mAllGoodsAdapter);
    }

    private void requestGoods(){
        GetAllGoodsRequest request = new GetAllGoodsRequest();
        // Without arguments the request carries no group ids.
        if(pictureInfo!=null) {
            request.setGoodsGroupIds(pictureInfo);
        }
        request.setPagenum(pageNum);
        IndianPageRestUsage.getAllGoods(getActivity(), REQUEST_GOODS_TASK_ID, getIdentification(), request);
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        switch (taskId){
            case REQUEST_GOODS_TASK_ID:
                if(msg.getIsSuccess()) {
                    AllGoodsResponse mAllGoodsResponse = (AllGoodsResponse) msg.getObj();
                    // Fewer than 20 goods ends paging; a null list takes the other branch and
                    // leaves the footer ready for another page.
                    if(mAllGoodsResponse.getGoods()!=null&&mAllGoodsResponse.getGoods().size()<20){//一页是20条
                        recyclerView.onLoadNoMoreComplete();
                    }else {
                        recyclerView.onRefreshComplete();
                    }
                    if (mAllGoodsResponse.getGoods() != null) {
                        // Page 1 replaces the list, so a header pull clears the old goods only
                        // once its reply arrives.
                        if (pageNum == 1)
                            mAllGoodsAdapter.getInfos().clear();
                        mAllGoodsAdapter.getInfos().addAll(mAllGoodsResponse.getGoods());
                        mAllGoodsAdapter.notifyDataSetChanged();
                    }
                }else {
                    // Never drops below 1; a failed page 2 resets the counter to 1, so the next
                    // footer pull asks for page 2 again.
                    if (pageNum > 1)
                        pageNum--;
                    recyclerView.onRefreshComplete();
                }
                break;
        }
        // The dialog is closed after every reply, whatever its task id.
        super.refreshUI(taskId, msg);
        dismissProgressDialog();
    }

    @Override
    public void onHeaderRefresh() {
        // Each header pull restarts from page 1 behind a progress dialog, while footer pulls load
        // without one.
        pageNum = 1;
        showProgressDialog(getString(R.string.jiazaizhong));
        requestGoods();
    }

    @Override
    public void onFooterRefresh() {
        pageNum++;
        requestGoods();
    }
}
