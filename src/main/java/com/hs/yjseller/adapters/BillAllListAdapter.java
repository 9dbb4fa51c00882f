/*
 * Binds bill entries to list rows that can slide to expose flag and delete buttons. getView wraps
 * the inflated row layout in a SlideView, keeps the child views in a ViewHolder stored as its tag,
 * and fills them from the BillAllListObject at that position. The adapter listens to every row
 * itself. It forwards slide events to the listener given to setOnSlideListener, and turns taps on
 * flag or delete back into the row position for the MsgSliderCallback. When either listener is
 * null, its events are dropped.
 */
package com.hs.yjseller.adapters;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseAdapter;
import com.hs.yjseller.entities.BillAllListObject;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.SlideView;

import de.hdodenhof.circleimageview.CircleImageView;

public class BillAllListAdapter extends BaseAdapter implements
		SlideView.OnSlideListener, View.OnClickListener {
	/**
	 * Receives every slide event the rows report to this adapter; stays null until
	 * setOnSlideListener is called.
	 */
	private SlideView.OnSlideListener onSlideListener;
	private MsgSliderCallback msgSliderCallback;

	public interface MsgSliderCallback {
		public void onClickFlag(int index);

		public void onClickDelete(int index);
	}

	public BillAllListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(final int position, View slideView, ViewGroup parent) {
		// Recycled rows come back as the SlideView this method returned earlier, so the cast holds
		// for rows it built; null means a new row must be built.
		SlideView slideView1 = (SlideView) slideView;
		ViewHolder viewHolder;
		if (slideView1 == null) {
			View itemView = inflater.inflate(
					R.layout.bill_all_listitem_layout, null);

			slideView1 = new SlideView(context, 1);
			slideView1.setContentView(itemView);

			viewHolder = new ViewHolder(slideView1);
			// Each row reports its slides to this adapter, which passes them on in onSlide.
			slideView1.setOnSlideListener(BillAllListAdapter.this);
			slideView1.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) slideView1.getTag();
		}
		BillAllListObject bill = (BillAllListObject) list.get(position);

		viewHolder.title.setText(bill.getDesc());
		// The subtitle is always cleared, so a recycled row never keeps subtitle text from another
		// item.
		viewHolder.subtitle.setText("");
		ImageLoaderUtil.displayImage(context, bill.getImg(),
				viewHolder.imageView, getDisplayImageOptions());
		// A balance number of zero or more gets a leading plus before the balance text, so 12.5
		// shows as "+" followed by the balance; negative numbers get no prefix added here.
		viewHolder.price.setText((bill.getOrderBalanceNum() >= 0 ? "+" : "")
				+ bill.getOrder_balance());
		if (!Util.isEmpty(bill.getCreate_time()))
			viewHolder.date.setText(bill.getCreate_time());
		// A non-empty message takes priority and is rendered as HTML. Without one, the status code
		// picks a string: "0", "1" and "2" each map to their own resource, and any other non-empty
		// code falls to bill_status_3.
		if (!Util.isEmpty(bill.getMessage())) {
			viewHolder.status.setText(Html.fromHtml(bill.getMessage()));
		} else {
			if (!Util.isEmpty(bill.getStatus())) {
				if (bill.getStatus().equals("0")) {
					viewHolder.status.setText(context.getResources()
							.getString(R.string.bill_status_0));
				} else if (bill.getStatus().equals("1")) {
					viewHolder.status.setText(context.getResources().getString(
							R.string.bill_status_1));
				} else if (bill.getStatus().equals("2")) {
					viewHolder.status.setText(context.getResources().getString(
							R.string.bill_status_2));
				} else {
					viewHolder.status.setText(context.getResources().getString(
							R.string.bill_status_3));
				}
			}
		}
		// The bill keeps a reference to the row view now showing it. shrink() runs on every bind
		// because a recycled SlideView may still be in the state it had for another item.
		bill.setSlideView(slideView1);
		bill.getSlideView().shrink();
		// The position is stored as the tag so the shared onClick can tell which row's button was
		// tapped.
		viewHolder.flag.setTag(position);
		viewHolder.flag.setOnClickListener(BillAllListAdapter.this);
		viewHolder.delete.setTag(position);
		viewHolder.delete.setOnClickListener(BillAllListAdapter.this);
		return slideView1;
	}

	@Override
	public void onSlide(View view, int status) {
		if (onSlideListener != null) {
			onSlideListener.onSlide(view, status);
		}
	}

	public void setOnSlideListener(SlideView.OnSlideListener onSlideListener) {
		this.onSlideListener = onSlideListener;
	}

	@Override
	public void onClick(View v) {
		// Dispatch is by view id, and only flag and delete are handled. The tag holds the Integer
		// position set in getView and is parsed back from its string form.
		switch (v.getId()) {
		case R.id.flag:
			if (msgSliderCallback != null)
				msgSliderCallback.onClickFlag(Integer.parseInt(v.getTag()
						.toString()));
			break;
		case R.id.delete:
			if (msgSliderCallback != null)
				msgSliderCallback.onClickDelete(Integer.parseInt(v.getTag()
						.toString()));
			break;
		default:
			break;
		}
	}

	class ViewHolder {
		CircleImageView imageView;
		TextView title;
		TextView subtitle;
		TextView date;
		TextView price;
		TextView status;
		public ImageView flag;
		public ImageView delete;

		ViewHolder(View view) {
			imageView = (CircleImageView) view
					.findViewById(R.id.bill_all_listitem_headimage);
			title = (TextView) view.findViewById(R.id.bill_all_listitem_title);
			subtitle = (TextView) view
					.findViewById(R.id.bill_all_listitem_subtitle);
			date = (TextView) view.findViewById(R.id.bill_all_listitem_date);
			price = (TextView) view.findViewById(R.id.bill_all_listitem_price);
			status = (TextView) view
					.findViewById(R.id.bill_all_listitem_status);
			flag = (ImageView) view.findViewById(R.id.flag);
			delete = (ImageView) view.findViewById(R.id.delete);
		}
	}

	public void setMsgSliderCallback(MsgSliderCallback msgSliderCallback) {
		this.msgSliderCallback = msgSliderCallback;
	}
}
