/*
 * Searches one conversation's chat history and lists every matching message. startActivity passes
 * the user id, supplier id, relation, shop name, query and hit count as extras. initUI fills the
 * header, builds the list and starts MessageSearchDetailTask. refreshUI swaps in the task's
 * results, and tapping a row opens SingleChatActivity at that message. initListData is a
 * deprecated path that builds the same kind of items from local database operations.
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
import com.hs.yjseller.adapters.MessageSearchAdapter;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.database.operation.EaseMessageOperation;
import com.hs.yjseller.database.operation.RefreshMessageOperation;
import com.hs.yjseller.easemob.SingleChatActivity;
import com.hs.yjseller.entities.EaseMessageObject;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.RefreshMessageObject;
import com.hs.yjseller.entities.SearchMessageObject;
import com.hs.yjseller.home.message.task.MessageSearchDetailTask;
import com.hs.yjseller.utils.L;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshBase;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshListView;

import java.util.List;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.message_search_detail_layout)
public class MessageSearchDetailActivity extends BaseActivity{
	
    
	private static final String EXTRA_USER_ID_KEY = "userId";
	private static final String EXTRA_SUPPLY_IMUCID_KEY = "supplyImucid";
	private static final String EXTRA_RELATION_KEY = "relation";
	private static final String EXTRA_MSG_COUNT_KEY = "msgCount";
	
	@Extra(EXTRA_USER_ID_KEY)
    protected String userId;
    
    @Extra(EXTRA_SUPPLY_IMUCID_KEY)
    protected String supplyImucid;
    
    @Extra(EXTRA_RELATION_KEY)
    protected String relation;
    
    /**
     * The count comes from the caller and is used only for the tip text, not worked out from the
     * results.
     */
    @Extra(EXTRA_MSG_COUNT_KEY)
    protected int msgCount;
    
	@Extra("shopName")String shopName;
	@Extra("similarTxt")String similarTxt;
	@ViewById
	Button backBtn,rightBtn;
	@ViewById
	ImageView arrowImgView;
	@ViewById
	TextView titleTxtView, tip_txt;
	@ViewById(R.id.listview)
	PullToRefreshListView listView;
	
	private MessageSearchAdapter messageSearchAdapter;
	
	private final int MESSAGE_SEARCH_DETAIL_TASK_ID = 1001;
	
	public static void startActivity(Context context, String _userId,
			String supplyImucid,
			String relation,
			String _shopName,
			String _similarTxt, int msgCount) {
		MessageSearchDetailActivity_.intent(context)
		.extra(EXTRA_USER_ID_KEY, _userId)
		.extra(EXTRA_SUPPLY_IMUCID_KEY, supplyImucid)
		.extra(EXTRA_RELATION_KEY, relation)
		.extra("shopName", _shopName)
		.extra("similarTxt", _similarTxt)
		.extra(EXTRA_MSG_COUNT_KEY, msgCount)
		.start();
	}
	
	@Override
	public void initUI() {
		arrowImgView.setVisibility(View.GONE);
		backBtn.setText("返回");
		rightBtn.setVisibility(View.GONE);
		titleTxtView.setText(shopName);
		// The tip shows the count passed in before any results arrive. With msgCount 5 and "hi" it
		// reads 共5条与“hi”相关的聊天记录.
		tip_txt.setText("共"+msgCount+"条与“"+similarTxt+"”相关的聊天记录");
		// Must run before the request, because requestSearchMessageDetail clears the adapter that
		// this call creates.
		initSearchResultsListView();
		requestSearchMessageDetail(similarTxt);
	}
	
	@Override
	public void refreshUI(int taskId, MSG msg) {
		super.refreshUI(taskId, msg);
		switch (taskId) {
			case MESSAGE_SEARCH_DETAIL_TASK_ID :
				 // A failed task or an empty list leaves the data as it is, which is still empty
				 // because the request cleared it.
				 if (msg.getIsSuccess()) {
					List<SearchMessageObject> searchMessageObjectList = (List<SearchMessageObject>)msg.getObj();
					if (searchMessageObjectList != null && searchMessageObjectList.size() != 0) {
						// Clearing before addAll replaces the rows instead of adding to them.
						messageSearchAdapter.getDataList().clear();
						messageSearchAdapter.getDataList().addAll(searchMessageObjectList);
					   messageSearchAdapter.notifyDataSetChanged();
					}
				 }
			     break;
		}
	}
	
	private void requestSearchMessageDetail(String content) {
		messageSearchAdapter.getDataList().clear();
		// Sends the query together with this conversation's user id, supplier id and relation so
		// the task can narrow its search.
		execuTask(new MessageSearchDetailTask(MESSAGE_SEARCH_DETAIL_TASK_ID,
				content, userId, supplyImucid, relation));
	}
	
	private void initSearchResultsListView() {
		messageSearchAdapter = new MessageSearchAdapter(this);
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
				// Click positions are taken to be one ahead of the adapter data, so position 1
				// maps to index 0.
				SearchMessageObject object = messageSearchAdapter.getDataList().get(position - 1);
				if (object != null) {
					// Every chat parameter comes from the tapped hit, including its own
					// conversation object and message id.
					SingleChatActivity.goChat(MessageSearchDetailActivity.this, 
							object.getImucIdOrCusServiceImucId(), 
							object.getSupplierImucId(),
							object.getBizId(), 
							object.getBizTypeId(), 
							object.getRelation(),
							object.getOriginUserNickName(), 
							object.getUser_head_img(),
							object.getMsg_id(), 
							object.getLineQueueId(),
							object.getRefreshMessageObj(), null,null);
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
		if(keyCode==KeyEvent.KEYCODE_BACK){
			back();
			return true;
        }
		return super.onKeyDown(keyCode, event);
	}

	@Deprecated
	private void initListData(String similarStr) {
		L.d("start search Data");
		messageSearchAdapter.getDataList().clear();
		// A blank query skips both database queries but still notifies the adapter, which then
		// shows an empty list.
		if(!similarStr.trim().isEmpty()){
			RefreshMessageOperation operation = new RefreshMessageOperation();
			EaseMessageOperation easeMessageOperation = new EaseMessageOperation();
			
			List<EaseMessageObject> EaseMessageObjects = easeMessageOperation.queryAllByIdAndSmilerTxt(userId, similarStr);
			
			if(EaseMessageObjects != null && EaseMessageObjects.size() > 0){
				// Conversation details come from the record for the first hit's user id. That
				// single record supplies the supplier id, avatar, business ids, nickname and queue
				// id for every item.
				List<RefreshMessageObject> refreshMessageObjects = operation.orderByUserIdOne(EaseMessageObjects.get(0).getUser_id());
				if(refreshMessageObjects == null || refreshMessageObjects.size() == 0){
					// Returns before notifyDataSetChanged, even though the data list has already
					// been cleared.
					return;
				}else{
					for(EaseMessageObject obj:EaseMessageObjects){
						L.wd("C uid:"+obj.getUser_id()+" txt:"+obj.getTxt());
						SearchMessageObject item = new SearchMessageObject();
						item.setType(2);
						item.setMsg_id(obj.getEase_msg_id());
						item.setUser_id(obj.getUser_id());
						item.setSupplierImucId(refreshMessageObjects.get(0).getSupplierImucId());
						item.setUser_head_img(refreshMessageObjects.get(0).getUser_head_img());
						item.setBizId(refreshMessageObjects.get(0).getBizId());
						item.setUser_nickname(refreshMessageObjects.get(0).getUser_nickname());
						item.setBizTypeId(refreshMessageObjects.get(0).getBizTypeId());
						item.setLineQueueId(refreshMessageObjects.get(0).getLineQueueId());
						// The hit's own text and timestamp fill the message and date fields; the
						// query is then passed to changeColor.
						item.setLastChatMessage(obj.getTxt());
						item.setLastMessagedate(obj.getTimestamp());
						item.changeColor(similarStr);
						messageSearchAdapter.getDataList().add(item);
					}
				}
			}
		}
		messageSearchAdapter.notifyDataSetChanged();
		L.d("end search Data");
	}
}
