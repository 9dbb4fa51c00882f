/*
 * Lists goods for a set of group ids passed in its arguments, paged through an ExRecyclerView.
 * onActivityCreated reads the ids, sets up the list and triggers a header refresh. A header
 * refresh clears the list and loads page 1, a footer refresh loads the next page, and refreshUI
 * appends each successful reply. The inherited pageNum is shared by both refresh paths and the
 * request builder.
 */
package com.hs.yjseller.module.treasure.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseFragment;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.httpclient.IndianPageRestUsage;
import com.hs.yjseller.module.treasure.adapter.AllGoodsAdapter;
import com.hs.yjseller.view.UIComponent.ExRecyclerView.ExRecyclerView;
import com.wellatra.library.net.bean.model.AllGoodsResponse;
import com.wellatra.library.net.bean.model.GetAllGoodsRequest;

import java.util.ArrayList;

public class SingleTypeProductFragment extends BaseFragment implements ExRecyclerView.OnRefreshListener {
	private static final String EXTRA_PICTURE_INFO_KEY="pictureInfo";
	private ExRecyclerView recyclerView;
	private AllGoodsAdapter mAllGoodsAdapter;
	private final int REQUEST_GOODS_TASK_ID =1001;
	private ArrayList pictureInfo;

	public SingleTypeProductFragment() {}

	/**
	 * The ids are stored as a CharSequence list and read back with getStringArrayList, using the
	 * same key on both sides.
	 */
	public static SingleTypeProductFragment newInstance(ArrayList ids) {
		SingleTypeProductFragment singleTypeProductFragment = new SingleTypeProductFragment();
		Bundle bundle=new Bundle();
		bundle.putCharSequenceArrayList(EXTRA_PICTURE_INFO_KEY,ids);
		singleTypeProductFragment.setArguments(bundle);
		return singleTypeProductFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.rob_public_recycler_view, container,false);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Without arguments pictureInfo stays null, and requests go out without group ids.
		if(getArguments()!=null){
			pictureInfo = getArguments().getStringArrayList(EXTRA_PICTURE_INFO_KEY);
		}
		// Runs here rather than in onCreateView because initView finds the list through getView(),
		// which is set only after onCreateView returns.
		initView();
		onHeaderRefresh();
	}

	private void initView() {
		recyclerView= (ExRecyclerView)getView().findViewById(R.id.recyclerView);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
		recyclerView.setHeaderView(R.layout.uicomponent_header_view);
		recyclerView.setFooterView(R.layout.uicomponent_footer_view);
		recyclerView.setOnRefreshListener(this);
		mAllGoodsAdapter = new AllGoodsAdapter(getActivity());
		recyclerView.setAdapter(mAllGoodsAdapter);
	}
	private void requestGoods() {
		GetAllGoodsRequest request=new GetAllGoodsRequest();
		if(pictureInfo!=null){
			request.setGoodsGroupIds(pictureInfo);
		}
		request.setPagenum(pageNum);
		IndianPageRestUsage.getAllGoods(getActivity(), REQUEST_GOODS_TASK_ID, getIdentification(), request);
	}
	@Override
	public void refreshUI(int taskId, MSG msg) {
		super.refreshUI(taskId, msg);
		switch (taskId) {
			case REQUEST_GOODS_TASK_ID:
				recyclerView.onRefreshComplete();
				dismissProgressDialog();
				// On failure the page counter steps back, so the next footer refresh asks for the
				// same page again. For example, page 3 fails, pageNum drops to 2, and the next
				// footer refresh moves it back to 3. It never drops below 1.
				if(msg.getIsSuccess()){
					AllGoodsResponse mAllGoodsResponse=(AllGoodsResponse) msg.getObj();
					if (mAllGoodsResponse.getGoods()!= null) {
						mAllGoodsAdapter.getInfos().addAll(mAllGoodsResponse.getGoods());
						mAllGoodsAdapter.notifyDataSetChanged();
					}
				} else if (pageNum > 1) {
					pageNum--;
				}
				break;
		}
	}

	@Override
	public void onHeaderRefresh() {
		pageNum=1;
		// Cleared and notified at once so the visible list matches the adapter data
		// until the response arrives.
		mAllGoodsAdapter.getInfos().clear();
		mAllGoodsAdapter.notifyDataSetChanged();
		showProgressDialog(getString(R.string.jiazaizhong));
		requestGoods();
	}
	@Override
	public void onFooterRefresh() {
		// Advances before the request is sent; refreshUI undoes the step if the request fails.
		pageNum++;
		requestGoods();
	}
}
