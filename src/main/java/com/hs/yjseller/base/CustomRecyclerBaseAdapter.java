/*
 * Base RecyclerView adapter whose rows live in dataList and whose item ids are their positions.
 * setOnItemClickListener stores the listener that subclasses can call on a row click. The listener
 * stays null until it is set.
 */
package com.hs.yjseller.base;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over dataList; row clicks go to onItemClickListener.
 */
public abstract class CustomRecyclerBaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	public interface OnItemClickListener {
		void onItemClick(RecyclerView.ViewHolder holder, int position, long id);
	}

	protected Activity context;
	protected Fragment fragment;
	protected LayoutInflater inflater;
	protected List<T> dataList = new ArrayList<T>();
	protected OnItemClickListener onItemClickListener;

	public CustomRecyclerBaseAdapter(Activity context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * The fragment must be attached, since both the context and the inflater come from its
	 * activity.
	 */
	public CustomRecyclerBaseAdapter(Fragment fragment) {
		this(fragment.getActivity());
		this.fragment = fragment;
	}

	@Override
	public int getItemCount() {
		return dataList.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public List<T> getDataList() {
		return dataList;
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}
}
