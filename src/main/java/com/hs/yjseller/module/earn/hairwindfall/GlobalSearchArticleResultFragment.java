/*
 * Article search result list, built on AbstractSearchResultFragment, which calls the overrides
 * here for the adapter, empty-view content, requests and paging. newInstance stores the channel
 * under the "Article" key, and initUI reads it back into the adapter that getAdapter created.
 * requestData sends a MarketingPageInfo for the current page and returns its task id. Each
 * response is appended to the adapter's list. A page shorter than PAGE_SIZE ends load-more.
 */
package com.hs.yjseller.module.earn.hairwindfall;

import android.os.Bundle;
import android.text.TextUtils;

import com.hs.yjseller.R;
import com.hs.yjseller.adapters.ArticleListAdapter;
import com.hs.yjseller.entities.Model.marketing.MarketingPageInfo;
import com.hs.yjseller.entities.resp.MarketingGetPageInfoResp;
import com.hs.yjseller.httpclient.MarketingRestUsage;
import com.hs.yjseller.module.search.AbstractSearchResultFragment;
import com.hs.yjseller.module.search.adapter.SearchResultAdapter;

/**
 * 全局搜索--文章-搜索结果-Fragment
 */
public class GlobalSearchArticleResultFragment extends AbstractSearchResultFragment {

	/**
	 * This string is used both as the argument key and, in requestData, as the channel value sent
	 * with every request.
	 */
	private static final String EXTRA_PROFIT_CHANNEL_ARTICLE = "Article";

	private final int SEARCH_PRODUCT_TASK_ID = 1011;

	public static final int PAGE_SIZE = 10;

	private ArticleListAdapter adapter;
	private String channel;

	public static GlobalSearchArticleResultFragment newInstance(String channel) {
		Bundle args = new Bundle();
		args.putString(EXTRA_PROFIT_CHANNEL_ARTICLE, channel);
		args.putString("currExhiBitType", "list");
		args.putSerializable("currSearchType", null);
		GlobalSearchArticleResultFragment fragment = new GlobalSearchArticleResultFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void initUI() {
		super.initUI();

		if (getArguments() != null) {
			channel = getArguments().getString(EXTRA_PROFIT_CHANNEL_ARTICLE);
			// This uses the adapter field, which is assigned only in getAdapter. It therefore
			// relies on super.initUI having already obtained the adapter.
			adapter.setChannel(channel);
			adapter.setKey(keyWord);
		}
	}
	
	@Override
	protected SearchResultAdapter getAdapter() {
		adapter = new ArticleListAdapter(getActivity());
		adapter.setKey(keyWord);
		return adapter;
	}
	
	@Override
	protected int getEmptyViewIconResId() {
		return R.drawable.icon_no_article_data;
	}
	
	@Override
	protected String getEmptyViewTipTxt() {
		return getActivity().getResources().getString(R.string.empty_articles);
	}
	
	@Override
	protected String getEmptyViewBtnTxt() {
		return getActivity().getResources().getString(R.string.search_again);
	}
	
	@Override
	protected void emptyBtnClick() {
		getActivity().finish();
	}

	@Override
	protected int requestData() {
		MarketingPageInfo pageInfo = new MarketingPageInfo();
		pageInfo.setSearchTitle(keyWord);
		pageInfo.setChannel(EXTRA_PROFIT_CHANNEL_ARTICLE);
		// The sub-channel is sent only when there is no search keyword. Browsing a channel filters
		// by it, while a typed search goes across the whole "Article" channel.
		if (TextUtils.isEmpty(keyWord) && !TextUtils.isEmpty(channel)) {
			pageInfo.setSubChannel(channel);
		}
		pageInfo.setPage(pageNum);
		MarketingRestUsage.getPageInfo(SEARCH_PRODUCT_TASK_ID, getIdentification(), getActivity(), pageInfo);
		return SEARCH_PRODUCT_TASK_ID;
	}

	@Override
	protected void appendResponseDataList(Object objResp) {
		MarketingGetPageInfoResp pageInfoResp = (MarketingGetPageInfoResp) objResp;
		// Pages are added to the existing list rather than replacing it, so loaded pages
		// accumulate. switchEmptyView then rechecks whether the list is empty.
		adapter.getDataList().addAll(pageInfoResp.getMaterialList());
		switchEmptyView();
	}

	@Override
	protected boolean isLoadMoreCompleteAndNoData(Object objResp) {
		MarketingGetPageInfoResp pageInfoResp = (MarketingGetPageInfoResp) objResp;
		// For example, a response with 7 items is below 10 and stops further loading. A full page
		// of 10 falls through to the base class rule.
		if (pageInfoResp != null && pageInfoResp.getMaterialList() != null && pageInfoResp.getMaterialList().size() < PAGE_SIZE) {
			return true;
		}
		
		return super.isLoadMoreCompleteAndNoData(objResp);
	}

}
