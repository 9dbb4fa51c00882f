/*
 * Shows the partner list on the shared contacts screen in partner mode. initUI sets the tap
 * handler, then starts the group-count task and the list refresh. getAdapter creates the adapter
 * once, and the tap handler reads rows from that same adapter. getSearchAdapter returns a new
 * local-search adapter on each call.
 */
package com.hs.yjseller.contacts;

import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.view.View;
import android.widget.AdapterView;

import com.hs.yjseller.R;
import com.hs.yjseller.adapters.ContactsBaseAdapter;
import com.hs.yjseller.adapters.ContactsSearchLocalAdapter;
import com.hs.yjseller.adapters.PartnerAdapter;
import com.hs.yjseller.easemob.group.PersonalInfoActivity;
import com.hs.yjseller.entities.ContactsObjectV3;

import java.util.List;

/**
 * 小伙伴: the signed-in shop's partners, in pinyin groups; tapping one opens their profile.
 */
public class PartnerActivity extends BaseContactsActivity<ContactsObjectV3> {

	private PartnerAdapter adapter;

	{
		// The initializer runs at construction, before any lifecycle callback can read dataModel.
		dataModel = ContactsBaseAdapter.Model.MODEL_PARTNER;
	}

	public static void startActivity(Context context) {
		context.startActivity(new Intent(context, PartnerActivity.class));
	}

	@Override
	public void initUI() {
		super.initUI();
		setMainListViewLintener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ContactsObjectV3 partner = adapter.getItem(position);
				// Positions that have no partner are skipped.
				if (partner != null) {
					PersonalInfoActivity.startActivity(PartnerActivity.this, partner.getShopId(), null);
				}
			}
		});
		getGroupTitleCountTask();
		refreshPartnerList();
	}

	@Override
	protected void updateMasterView(ContactsObjectV3 master) {
	}

	@Override
	protected void updateRefreshView(List<ContactsObjectV3> list) {
		// Passes false to updateNoDataView whatever the refreshed list holds, even when it is
		// empty.
		updateNoDataView(false);
	}

	@Override
	protected int getEmptyViewIconResId() {
		return R.drawable.zw_icon4;
	}

	@Override
	protected String getEmptyViewTipTxt() {
		return "还没有小伙伴哦~";
	}

	@Override
	protected Spanned getEmptyViewBtnTxt() {
		return null;
	}

	@Override
	protected int getEmptyViewBtnBackGround() {
		return -1;
	}

	@Override
	protected String getTitleViewTxt() {
		return "小伙伴";
	}

	@Override
	protected String getTitleViewRightTxt() {
		// The title bar's right side shows no text.
		return "";
	}

	@Override
	protected View initHeaderView() {
		// The list has no header view.
		return null;
	}

	@Override
	protected ContactsBaseAdapter getAdapter() {
		if (adapter == null) {
			// Created once, so the tap handler and the base screen share one instance.
			adapter = new PartnerAdapter(this, 300);
		}
		return adapter;
	}

	@Override
	protected ContactsBaseAdapter getSearchAdapter() {
		// A new search adapter is built on each call.
		return new ContactsSearchLocalAdapter(this, ContactsBaseAdapter.Model.MODEL_PARTNER);
	}
}
