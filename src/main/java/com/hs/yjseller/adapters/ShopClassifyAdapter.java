/*
 * Shows each ShopCategory as a header with the parent classification's name over a GridView of its
 * child classifications. Tapping either the header or a child passes that ClassifyInfo to
 * jumpToActivity. That method either returns the choice to the hosting activity or opens the
 * search page, depending on isFromSearchResult and the aid fixed at construction.
 */
package com.hs.yjseller.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseAdapter;
import com.hs.yjseller.entities.ClassifyInfo;
import com.hs.yjseller.entities.ShopCategory;
import com.hs.yjseller.shopmamager.index.search.ShopIndexSearchV4Activity;

public class ShopClassifyAdapter extends BaseAdapter<ShopCategory> {

	/**
	 * This is kept as an Activity, not a plain Context, because jumpToActivity needs setResult and
	 * finish on it.
	 */
	private Activity mContext;
	private boolean isFromSearchResult;
	private String aid;

	public ShopClassifyAdapter(Activity context, boolean isFromSearchResult, String aid) {
		super(context);
		mContext = context;
		this.aid = aid;
		this.isFromSearchResult = isFromSearchResult;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_shop_classify_item, null);
			holder = new ViewHolder();
			holder.groupLayout = (LinearLayout) convertView.findViewById(R.id.groupLayout);
			holder.groupTxt = (TextView) convertView.findViewById(R.id.groupTxt);
			holder.childView = (GridView) convertView.findViewById(R.id.childView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// list is the inherited backing list, and position indexes it directly.
		ShopCategory shopCategory = list.get(position);
		// parentClassify is final so that the header listener created on this bind captures this
		// row's category. The listener is replaced on every bind, so a recycled row opens the
		// category it currently shows.
		final ClassifyInfo parentClassify = shopCategory.getParentClassify();

		holder.groupLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jumpToActivity(parentClassify);
			}
		});

		holder.groupTxt.setText(parentClassify.getName());
		// A new InnerAdapter is built for each bind and given this category's children. This
		// replaces whatever grid contents the recycled row held before.
		InnerAdapter adapter = new InnerAdapter(mContext);
		adapter.setList(shopCategory.getChildClassifys());
        holder.childView.setAdapter(adapter);

		holder.childView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The grid's item comes from the InnerAdapter just set, so it is a ClassifyInfo
				// child of this row's category.
				ClassifyInfo classifyInfo = (ClassifyInfo) parent.getItemAtPosition(position);
				jumpToActivity(classifyInfo);
			}
		});

		return convertView;
	}

	/**
	 * From search results, the aid and classify id are passed back through setResult and the
	 * activity is finished. Otherwise it opens the search page with the search id and
	 * name. Note that the two paths use different ids: getId versus getSearchId.
	 */
	private void jumpToActivity(ClassifyInfo classifyInfo) {
		if (isFromSearchResult) {
			Intent intent = new Intent();
			intent.putExtra("aid", aid);
			intent.putExtra("classifyId", classifyInfo.getId());
			// The result is set before finish so that it is delivered to the activity that started
			// this one for a result.
			mContext.setResult(Activity.RESULT_OK, intent);
			mContext.finish();
		} else {
			ShopIndexSearchV4Activity.startActivity(mContext, aid, classifyInfo.getSearchId(), classifyInfo.getName(), null);
		}
	}

	/**
	 * It inflates rows with the outer class's mContext and shows only each child's name. Click
	 * handling stays with the outer grid listener.
	 */
	class InnerAdapter extends BaseAdapter<ClassifyInfo> {

		public InnerAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_shop_classify_child2, null);
				holder = new ViewHolder();
				holder.childTxt = (TextView) convertView.findViewById(R.id.childTxt);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ClassifyInfo classifyInfo = list.get(position);
			holder.childTxt.setText(classifyInfo.getName());
			return convertView;
		}

		class ViewHolder {
			TextView childTxt;
		}
	}

	class ViewHolder {
		LinearLayout groupLayout;
		TextView groupTxt;
		GridView childView;
	}
}
