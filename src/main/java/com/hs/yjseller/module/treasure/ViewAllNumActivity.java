/*
 * Lists the numbers recorded for one period and one account, ten per page, with pull-to-refresh
 * and load-more. initUI requires the period id (pid) and account id (aid) in the segue, then
 * builds the list and asks for page 1. The header and footer listeners reset or advance pageNum
 * before calling requestData again. refreshUI merges each reply into listAll, hands the whole list
 * to the adapter and updates a summary line from the reply's description. It then shows or hides
 * the list and summary depending on whether listAll is empty.
 */
package com.hs.yjseller.module.treasure;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.DbNumRecordList;
import com.hs.yjseller.entities.GetDBNumRequest;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.PeriodsResponse;
import com.hs.yjseller.httpclient.RecordPageRestUsage;
import com.hs.yjseller.module.treasure.adapter.AllNumAdapter;
import com.hs.yjseller.view.MoreDropDownView;
import com.hs.yjseller.view.UIComponent.ExRecyclerView.ExRecyclerView;
import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_allnum_layout)
public class ViewAllNumActivity extends BaseActivity {

	private final int REQ_ID_VIEW_ALLNUM = 1000;

	/**
	 * Page to request next. A header refresh sets it to 1, a footer refresh raises it, and a
	 * failed later page lowers it again.
	 */
	private int pageNum = 1;
	private final int pageCount = 10;

	/**
	 * All rows loaded so far across pages: page 1 clears it and later pages append to it.
	 */
	List<DbNumRecordList> listAll;

	AllNumAdapter allAdapter;

	@ViewById(R.id.moreDropDownView)
	MoreDropDownView moreView;

	@ViewById(R.id.view_allnum_recyclerView)
	ExRecyclerView recyclerView;

	@ViewById(R.id.tv_allnum_attend)
	TextView attendNum;

	@Override
	public void initUI() {
		if (segue == null || segue.getPid() == null || segue.getAid() == null) {
			finish();
			return;
		}
		showTopLeftArrow();
		topTitle.setText(getString(R.string.period_num));
		moreView.setVisibility(View.VISIBLE);
		initRecyclerView();
		requestData();
	}

	private void requestData() {
		GetDBNumRequest request = new GetDBNumRequest();
		request.setWid(segue.getAid());
		// The optional type is read as a Double and cut to an int, so 2.0 becomes 2. A value of
		// another type throws ClassCastException, which is caught and printed, and the request
		// then goes out without a type.
		if (segue.getLinkInfo().get("getDBNumType") != null) {
			try {
				Double type = (Double) segue.getLinkInfo().get(
						"getDBNumType");
				request.setGetDBNumType(type.intValue());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		request.setPeriodsId(segue.getPid());
		request.setPage(pageNum);
		request.setPageCount(pageCount);
		RecordPageRestUsage.getDBNumRequest(this, REQ_ID_VIEW_ALLNUM,
				getIdentification(), request);
	}

	private void initRecyclerView() {
		listAll = new ArrayList<DbNumRecordList>();
		allAdapter = new AllNumAdapter(this);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(1,
				StaggeredGridLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(manager);
		recyclerView.setAdapter(allAdapter);
		recyclerView.setHeaderView(R.layout.uicomponent_header_view);
		recyclerView.setFooterView(R.layout.uicomponent_footer_view);
		recyclerView.setOnRefreshListener(new ExRecyclerView.OnRefreshListener() {
			@Override
			public void onHeaderRefresh() {
				pageNum = 1;
				requestData();
			}

			@Override
			public void onFooterRefresh() {
				pageNum++;
				requestData();
			}
		});
	}

	@Click(R.id.common_toplayout_left)
	void common_toplayout_left() {
		finish();
	}

	@Override
	public void refreshUI(int taskId, MSG msg) {
		switch (taskId) {
		case REQ_ID_VIEW_ALLNUM:
			if (msg.getIsSuccess()) {
				List<DbNumRecordList> records = ((PeriodsResponse) msg.getObj())
						.getDbNumRecordList();
				PictureInfo info = ((PeriodsResponse) msg.getObj()).getDesc();
				if (info != null) {
					// The summary text is parsed as HTML, so its markup is rendered rather than
					// shown literally.
					attendNum.setText(Html.fromHtml(info.getTitle()));
				}
				if (records != null) {
					// Page 1 replaces the earlier rows, so a pull-to-refresh does not duplicate
					// them.
					if (pageNum == 1) {
						listAll.clear();
					}
					listAll.addAll(records);
					allAdapter.setListsAndRefresh(listAll);
				}
				// A short page marks the end. With pageCount 10, a reply of 7 rows, or no list at
				// all, tells the view there is nothing more to load.
				if (records == null || records.size() < pageCount) {
					recyclerView.onLoadNoMoreComplete();
				}
			} else if (pageNum > 1) {
				// A failed load-more asks for the same page again next time.
				pageNum--;
			}
			break;
		}
		super.refreshUI(taskId, msg);
		// Runs for every task id and result, so the header or footer spinner stops even when the
		// load failed.
		recyclerView.onRefreshComplete();
		switchEmptyView();
		dismissProgressDialog();
	}

	/**
	 * With no rows, the list and the summary line are hidden together.
	 */
	private void switchEmptyView() {
		if (listAll.size() == 0) {
			recyclerView.setVisibility(View.GONE);
			attendNum.setVisibility(View.GONE);
		} else {
			recyclerView.setVisibility(View.VISIBLE);
			attendNum.setVisibility(View.VISIBLE);
		}
	}
}
