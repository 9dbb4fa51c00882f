/*
 * Shows the user's treasure center: avatar, name and three action rows, all loaded from one
 * user-data request. onCreateView builds the views and sends the request; refreshUI hands a
 * MyDuoBaoResponse to fillData, which labels the rows from the reply's action items and stores the
 * third item's action as the help row's tag. Clicks go back to the first tab, open the two record
 * screens, or follow the stored action through a web-view controller. A missing tag on resume
 * means no reply has filled the page yet, so it requests again.
 */
package com.hs.yjseller.module.treasure.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.home.AbsHomeFragment;
import com.hs.yjseller.httpclient.IndianPageRestUsage;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.module.treasure.IndianaActivity;
import com.hs.yjseller.module.treasure.MyIndRecordActivity;
import com.hs.yjseller.module.treasure.WinHistoryActivity;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.view.MoreDropDownView;
import com.hs.yjseller.webview.Controller.WebViewNativeMethodController;
import com.hs.yjseller.webview.View.MdAppWebView;
import com.wellatra.library.net.bean.model.Action;
import com.wellatra.library.net.bean.model.ActionItem;
import com.wellatra.library.net.bean.model.GetMyDuoBaoRequest;
import com.wellatra.library.net.bean.model.MyDuoBaoResponse;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class MyIndianaFragment extends AbsHomeFragment implements View.OnClickListener{
	/**
	 * Task id that matches this fragment's request to its reply in refreshUI.
	 */
	public final int HOME_CENTER_CODE=1118;
	private TextView common_toplayout_title;
	private TextView tv_user_name;
	private CircleImageView iv_circle_user;
	private TextView common_toplayout_left;
	private TextView tv_rob_record;
	private TextView tv_get_record;
	private TextView tv_help_center;
	private MoreDropDownView moreDropDownView;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_toplayout_left:
			((IndianaActivity)getActivity()).goToFirstTabPage();
			break;
		case R.id.tv_rob_record:
			MyIndRecordActivity.startActivity(getActivity());
			break;
		case R.id.tv_get_record:
			WinHistoryActivity.startActivity(getActivity());
			break;
		case R.id.tv_help_center:
			// Only fillData sets the tag, from the third action item; until that happens, clicking
			// the help row does nothing.
			if(v.getTag()!=null){
				Action mAction=(Action)v.getTag();
				if(mAction.getSegue()!=null){
					// A new controller and web view are built on each click just to route the
					// segue to its target page.
					WebViewNativeMethodController controller = new WebViewNativeMethodController(getActivity(), new MdAppWebView(getActivity()));
					controller.segueAppSpecifiedPages(mAction.getSegue());
				}
			}
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// A null tag means fillData has not yet handled a third action item, so the data is
		// fetched again. This also runs right after onCreateView, so the first display can send
		// two requests.
		if(tv_help_center.getTag()==null){
			getData();
		}
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		VkerApplication.getInstance().setPageName("MyIndianaActivity");
		IStatistics.getInstance(getActivity()).pageStatistic(VkerApplication.getInstance().getPageName(), "pv", "view");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_myindiana_layout, container, false);
		initView(rootView);
		getData();
		return rootView;
	}
	private void initView(View rootView) {
		iv_circle_user = (CircleImageView) rootView.findViewById(R.id.iv_circle_user);
		tv_user_name = (TextView) rootView.findViewById(R.id.tv_user_name);
		tv_rob_record = (TextView) rootView.findViewById(R.id.tv_rob_record);
		tv_get_record = (TextView) rootView.findViewById(R.id.tv_get_record);
		tv_help_center = (TextView) rootView.findViewById(R.id.tv_help_center);
		common_toplayout_title = (TextView) rootView.findViewById(R.id.common_toplayout_title);
		common_toplayout_left = (TextView) rootView.findViewById(R.id.common_toplayout_left);
		moreDropDownView = (MoreDropDownView) rootView.findViewById(R.id.moreDropDownView);
		common_toplayout_title.setText(getString(R.string.myindiana));
        common_toplayout_left.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.btn_black_back), null, null, null);
        common_toplayout_left.setPadding(20, 0, 0, 0);
		moreDropDownView.setVisibility(View.VISIBLE);
		tv_rob_record.setOnClickListener(this);
		tv_get_record.setOnClickListener(this);
		common_toplayout_left.setOnClickListener(this);
		tv_help_center.setOnClickListener(this);
	}
	private void getData(){
		showProgressDialog(getString(R.string.jiazaizhong));
		GetMyDuoBaoRequest request=new GetMyDuoBaoRequest();
		// wid must be a decimal long value; Long.parseLong throws NumberFormatException otherwise.
		request.setwId(Long.parseLong(globalHolder.getUser().wid));
		IndianPageRestUsage.getUserData(getActivity(), HOME_CENTER_CODE, getIdentification(), request);
	}

	@Override
	public void refreshUI(int taskId, MSG msg) {
		switch (taskId) {
		case HOME_CENTER_CODE:
			dismissProgressDialog();
			// A null or non-matching reply only dismisses the progress dialog and leaves the
			// current text in place.
			if(msg.getObj()!=null&&msg.getObj() instanceof MyDuoBaoResponse){
				fillData((MyDuoBaoResponse)msg.getObj());
			}
			break;
		}
	}
	private void fillData(MyDuoBaoResponse mMyDuoBaoResponse) {
		ImageLoaderUtil.display(getActivity(), mMyDuoBaoResponse.getUserInfo().getTitleIconUrl(), iv_circle_user);
		tv_user_name.setText(mMyDuoBaoResponse.getUserInfo().getTitle());

		// Items map by position: 0 to the purchase record row, 1 to the win record row, 2 to help
		// (text plus action tag). Extra items are ignored. With only two items, help keeps its
		// layout text and stays untagged, so onResume keeps fetching again.
		List<ActionItem> actionItemList = mMyDuoBaoResponse.getActionItemList();
		if (actionItemList != null&&actionItemList.size()>0) {
			for (int i = 0; i < actionItemList.size(); i++) {
				switch (i) {
				case 0:
					tv_rob_record.setText(actionItemList.get(i).getText());
					break;
				case 1:
					tv_get_record.setText(actionItemList.get(i).getText());
					break;
				case 2:
					tv_help_center.setTag(actionItemList.get(i).getAction());
					tv_help_center.setText(actionItemList.get(i).getText());
					break;
				}
			}
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Records the page name and a page-view statistic each time the fragment becomes visible
		// again, as onActivityCreated does on first creation.
		if (!hidden) {
			VkerApplication.getInstance().setPageName("MyIndianaActivity");
			IStatistics.getInstance(getActivity()).pageStatistic(VkerApplication.getInstance().getPageName(), "pv", "view");
		}
	}
}
