/*
 * Binds SubscriberInfo rows showing an avatar, a name and the last message, filling in the message
 * lazily. When getView meets an item with no last message, it queues the position on SubMsgThread.
 * The worker looks up the newest stored subscription message for the item's aid, writes that
 * message's first entry name onto the item, and posts to handler so the list is redrawn and the
 * row rebinds with text. The worker is started in the constructor and runs until destroy
 * interrupts it. posList is the queue shared between the UI thread and the worker, guarded by its
 * own monitor.
 */
package com.hs.yjseller.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseAdapter;
import com.hs.yjseller.database.operation.SubscriptionMsgOperation;
import com.hs.yjseller.entities.Model.SubscriptionMsgContent;
import com.hs.yjseller.entities.Model.marketing.MarketingAdvertisement;
import com.hs.yjseller.entities.Model.marketing.SubscriberInfo;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.Util;

import java.util.Vector;

public class SubscriberAdapter extends BaseAdapter<SubscriberInfo>{
	private SubMsgThread subMsgThread = null;
	
	private SubscriptionMsgOperation operation = null;
	
	public SubscriberAdapter(Context cxt) {
		super(cxt);
		subMsgThread = new SubMsgThread();
		operation = new SubscriptionMsgOperation();
		
		subMsgThread.start();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_subscriber_list_item, null);
			// Rows are fixed at 60dp tall, converted to pixels for the current screen.
			convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, Util.dpToPx(context.getResources(), 60)));
			holder = new ViewHolder();
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_subtitle = (TextView) convertView.findViewById(R.id.tv_subtitle);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SubscriberInfo info = (SubscriberInfo) getItem(position);
		
		ImageLoaderUtil.displayImage(context, info.getHead_img(), holder.iv_icon);
		holder.tv_title.setText(info.getName());
		if(Util.isEmpty(info.getLastMsg())) {
			// the last message is loaded in the background and the list refreshed afterwards
			subMsgThread.setPosition(position);
		}else {
			holder.tv_subtitle.setText(info.getLastMsg());
		}
		return convertView;
	}

	/**
	 * Ends the background thread; the screen using the adapter calls this when it is destroyed or
	 * replaces the adapter.
	 */
	public void destroy() {
		subMsgThread.interrupt();
	}

	public class ViewHolder {
		public ImageView iv_icon = null;
		public TextView tv_title = null;
		public TextView tv_subtitle = null;
	}
	
	/**
	 * A Handler built with no Looper argument binds to the thread that constructs the adapter, so
	 * notifyDataSetChanged runs there rather than on the worker.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			notifyDataSetChanged();
			super.handleMessage(msg);
		}
	};
	
	public class SubMsgThread extends Thread {
		
		private Vector<Integer> posList = new Vector<Integer>();
		
		/**
		 * Ignores a position that is already waiting, so repeated binds of the same row while its
		 * lookup is pending queue it only once. notify must run while holding posList's monitor,
		 * and it wakes the worker if the worker is waiting.
		 */
		public void setPosition(int pos) {
			synchronized (posList) {
				for(Integer p : posList) {
					if(p == pos) {
						return ;
					}
				}
				posList.add(pos);
				posList.notify();
			}
		}
		@Override
		public void run() {
			while(!isInterrupted()) {
				if(posList.size() > 0) {
					// Positions are served first in, first out, and the item is looked up by
					// position at this moment, so the worker reads whatever item sits there when
					// the lookup runs.
					int pos = posList.remove(0);
					SubscriberInfo info = (SubscriberInfo) getItem(pos);
					SubscriptionMsgContent msgContent = operation.getLastestItem(info.getAid());
					if(msgContent != null && msgContent.getMessage() != null && msgContent.getMessage().size() > 0) {
						info.setLastMsg(msgContent.getMessage().get(0).getName());
					}else {
						info.setLastMsg(" ");
					}
					handler.sendEmptyMessage(0);
				} else {
					// Waits for setPosition instead of spinning on the empty queue.
					synchronized (posList) {
						try {
							if (posList.isEmpty()) posList.wait();
						} catch (InterruptedException e) {
							return;
						}
					}
				}
			}
		}
	}
}
