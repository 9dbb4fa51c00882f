/*
 * Shows chat-history search hits for one conversation, taking every result from intent extras
 * instead of running a query. startActivity bundles the conversation, title, avatars, query text
 * and matching messages. initUI checks the conversation, fills the header and tip, and loads the
 * adapter. Tapping a row opens either a group chat or a single chat, positioned at that row's
 * message id.
 */
package com.hs.yjseller.home.message;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.adapters.EaseMessageSearchAdapter;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.easemob.SingleChatActivity;
import com.hs.yjseller.entities.EaseMessageObject;
import com.hs.yjseller.entities.RefreshMessageObject;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshBase;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshListView;

import java.io.Serializable;
import java.util.List;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.message_search_detail_layout)
public class EaseMessageSearchDetailActivity extends BaseActivity{
	
	/**
	 * Required input: when it is null, initUI shows a toast and finishes before touching any
	 * views.
	 */
	@Extra(EXTRA_REFRESH_MSGOBJ_KEY)
    protected RefreshMessageObject refreshMessageObject;
	
    
	private static final String EXTRA_REFRESH_MSGOBJ_KEY = "refreshMessageObject";
	
	@Extra("groupName")String groupName;
	@Extra("groupHeadUrl")String[] groupHeadUrl;
	@Extra("similarTxt")String similarTxt;
	/**
	 * startActivity casts the list to Serializable, so the list passed in must implement it or the
	 * cast throws ClassCastException.
	 */
	@Extra("messageData") java.util.ArrayList<EaseMessageObject> easeMessageObjectList= null;
	@ViewById
	Button backBtn,rightBtn;
	@ViewById
	ImageView arrowImgView;
	@ViewById
	TextView titleTxtView, tip_txt;
	@ViewById(R.id.listview)
	PullToRefreshListView listView;
	
	private EaseMessageSearchAdapter messageSearchAdapter;
	
	private final int MESSAGE_SEARCH_DETAIL_TASK_ID = 1001;
	
	public static void startActivity(Context context,
			RefreshMessageObject refreshMessageObject,
			String _groupName,
			String[] _groupHeadUrl,
			String _similarTxt, List<EaseMessageObject> _easeMessageObjectList) {
		EaseMessageSearchDetailActivity_.intent(context)
		.extra(EXTRA_REFRESH_MSGOBJ_KEY, refreshMessageObject)
		.extra("groupName", _groupName)
		.extra("groupHeadUrl", _groupHeadUrl)
		.extra("similarTxt", _similarTxt)
		.extra("messageData", (Serializable)_easeMessageObjectList)
		.start();
	}
	
	@Override
	public void initUI() {
		if(refreshMessageObject == null){
			showToastMsgAndFinish("参数异常");
		}else{
			arrowImgView.setVisibility(View.GONE);
			backBtn.setText("返回");
			rightBtn.setVisibility(View.GONE);
			titleTxtView.setText(groupName);
			initSearchResultsListView();
			
			// A null or empty list leaves the tip text and the adapter untouched.
			if(easeMessageObjectList == null || easeMessageObjectList.size() == 0){}else{
				// For 3 hits on "abc" the tip reads 共3条与“abc”相关的聊天记录.
				tip_txt.setText("共"+easeMessageObjectList.size()+"条与“"+similarTxt+"”相关的聊天记录");
				messageSearchAdapter.setGroupName(groupName);
				messageSearchAdapter.setGroupHeadUrls(groupHeadUrl);
				messageSearchAdapter.refresh(easeMessageObjectList, similarTxt);
			}
		}
	}
	
	private void initSearchResultsListView() {
		messageSearchAdapter = new EaseMessageSearchAdapter(this);
		listView.getRefreshableView().setAdapter(messageSearchAdapter);
		listView.getRefreshableView().setDivider(new ColorDrawable(getResources().getColor(
				R.color.common_line_color)));
		listView.getRefreshableView().setDividerHeight(2);
		listView.getRefreshableView().setCacheColorHint(Color.TRANSPARENT);
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		listView.setVisibility(View.VISIBLE);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Click positions are taken to be one ahead of the adapter data, so the first data
				// row arrives as position 1.
				EaseMessageObject object = messageSearchAdapter.getDataList().get(position - 1);
				if (object != null) {
					// Group conversations open by user id and the hit's message id; all others go
					// through goChat with the full set of conversation fields.
					if(refreshMessageObject.isGroupType()){
						SingleChatActivity.goGroupChat(EaseMessageSearchDetailActivity.this, refreshMessageObject.getUser_id(), object.getEase_msg_id(),refreshMessageObject, null,null);
					}else{
						SingleChatActivity.goChat(EaseMessageSearchDetailActivity.this, 
								refreshMessageObject.getImucIdOrCusServiceImucId(), 
								refreshMessageObject.getSupplierImucId(),
								refreshMessageObject.getBizId(), 
								refreshMessageObject.getBizTypeId(), 
								refreshMessageObject.getRelation(),
								refreshMessageObject.getUser_nickname(), 
								refreshMessageObject.getUser_head_img(),
								object.getEase_msg_id(), 
								refreshMessageObject.getLineQueueId(),
								refreshMessageObject, null,null);
					}
				}
			}
		});
	}
	
	@Override
	public void backClick(View v) {
		back();
	}
	
	private void back(){
		finish();
	}
	
	/**
	 * 点击返回键后的模拟动作
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any back key-down closes the screen straight away, with no custom animation.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			back();
			return true;
        }
		return super.onKeyDown(keyCode, event);
	}

}
