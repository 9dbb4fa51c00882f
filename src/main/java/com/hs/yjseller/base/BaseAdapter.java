/*
 * Adapts a list of T rows for list views. getCount and getItem read the list with guards, setList
 * replaces it and addList extends it, and the ...AndNotifyDataSetChanged variants then redraw the
 * view. Subclasses also get helpers to inflate rows, find view ids by name and build Universal
 * Image Loader options.
 */
package com.hs.yjseller.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.hs.yjseller.utils.BitmapPreProcessor;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over list, built from a Context.
 */
public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {

	protected Context context;
	protected LayoutInflater inflater;
	/**
	 * Starts empty, and setList swaps null for a new list, so addList can call addAll on it
	 * directly.
	 */
	protected List<T> list = new ArrayList<T>();
	private DisplayImageOptions displayImageOptions;

	public BaseAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// A position out of range gives null rather than an exception; for example, position 3 of
		// a 3-item list gives null.
		if (list == null || position < 0 || position >= list.size()) {
			return null;
		}
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so a row's id changes when rows before it are added or
		// removed.
		return position;
	}

	public List<T> getList() {
		return list;
	}

	/**
	 * Replaces the list (null gives an empty one); the caller refreshes the view.
	 */
	public void setList(List<T> list) {
		// The caller's list is kept as it is, so changes the caller makes to it later show up
		// here.
		this.list = list == null ? new ArrayList<T>() : list;
	}

	/**
	 * Appends to the list; null is ignored.
	 */
	public void addList(List<T> list) {
		if (list != null) {
			this.list.addAll(list);
		}
	}

	public void addListAndNotifyDataSetChanged(List<T> list) {
		addList(list);
		notifyDataSetChanged();
	}

	public void setListAndNotifyDataSetChanged(List<T> list) {
		setList(list);
		notifyDataSetChanged();
	}

	/**
	 * Inflates a row layout without a parent.
	 */
	protected View inflater(int layoutId) {
		// With no parent, the layout_* attributes on the row's root element in XML are not
		// applied.
		return inflater.inflate(layoutId, null);
	}

	/**
	 * 通过名字取控件id, e.g. "iv_good0" gives R.id.iv_good0; 0 when there is none.
	 */
	protected int getViewId(String name) {
		return context.getResources().getIdentifier(name, "id", context.getPackageName());
	}

	protected DisplayImageOptions.Builder getBaseDisplayImageOptions() {
		// Fades in over 200 ms for images loaded from the network or disk, but not for those from
		// memory.
		return new DisplayImageOptions.Builder().displayer(new FadeInBitmapDisplayer(200, true, true, false))
				.considerExifParams(true).cacheInMemory(true).cacheOnDisk(true);
	}

	protected DisplayImageOptions getDisplayImageOptions() {
		// Built on first use, then shared by every row.
		if (displayImageOptions == null) {
			displayImageOptions = getBaseDisplayImageOptions().build();
		}
		return displayImageOptions;
	}

	protected DisplayImageOptions getDisplayImageOptions(int targetWidth, int targetHeight) {
		// Built anew on each call, since each call may ask for a different target size.
		return getBaseDisplayImageOptions().preProcessor(new BitmapPreProcessor(targetWidth, targetHeight)).build();
	}
}
