/*
 * Fills the product header of a detail screen from two PictureInfo objects. info supplies the
 * name, images, segue and a status string in its subtitle; desc supplies only the
 * participant-count text. initView picks one of five layouts by comparing the subtitle with fixed
 * strings, toggling six views and reading the extInfo entries that layout needs by index. In the
 * countdown state it starts DbCountDownView and asks MyIndDetailActivity to refresh its header
 * when the timer ends.
 */
package com.hs.yjseller.module.treasure.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.module.treasure.MyIndDetailActivity;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.view.DbCountDownView;
import com.hs.yjseller.view.NumberProgressBar;
import com.hs.yjseller.webview.Controller.WebViewNativeMethodController;
import com.hs.yjseller.webview.Model.Segue.GlobalPageSegue;
import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;

import java.util.List;

public class DbDetailBannerHolder extends RecyclerView.ViewHolder {

	private final TextView tv_party_count;
	private final ImageView iv_product_pic;
	private final ImageView iv_label_pic;
	private final TextView tv_name;
	private final TextView tv_periods;
	private final TextView tv_people;
	private final TextView tv_publish_time;
	private final TextView tv_xiajia;
	private final DbCountDownView ll_time;
	private final NumberProgressBar pro_text;
	private final LinearLayout ll_bottom;
	private final TextView tv_time;
	private final TextView tv_second;
	private final TextView tv_residue;
	private final MyIndDetailActivity myIndDetailActivity;

	public DbDetailBannerHolder(View itemView, MyIndDetailActivity myIndDetailActivity) {
		super(itemView);
		this.myIndDetailActivity = myIndDetailActivity;
		this.tv_party_count = (TextView) itemView.findViewById(R.id.tv_party_count);
		this.iv_product_pic = (ImageView) itemView.findViewById(R.id.iv_product_pic);
		this.iv_label_pic = (ImageView) itemView.findViewById(R.id.iv_label_pic);
		this.tv_name = (TextView) itemView.findViewById(R.id.tv_name);
		this.tv_periods = (TextView) itemView.findViewById(R.id.tv_periods);
		this.tv_people = (TextView) itemView.findViewById(R.id.tv_people);
		this.tv_publish_time = (TextView) itemView.findViewById(R.id.tv_publish_time);
		this.tv_xiajia = (TextView) itemView.findViewById(R.id.tv_xiajia);
		this.ll_time = (DbCountDownView) itemView.findViewById(R.id.ll_time);
		this.pro_text = (NumberProgressBar) itemView.findViewById(R.id.pro_text);
		this.ll_bottom = (LinearLayout) itemView.findViewById(R.id.ll_bottom);
		this.tv_time = (TextView) itemView.findViewById(R.id.tv_time);
		this.tv_second = (TextView) itemView.findViewById(R.id.tv_second);
		this.tv_residue = (TextView) itemView.findViewById(R.id.tv_residue);
	}

	/**
	 * A null info leaves every view untouched, while desc is read without a null check. curTime is
	 * the base to which the countdown offset is added.
	 */
	public void initView(final PictureInfo info, PictureInfo desc, long curTime) {
		if (info == null) {
			return;
		}
		// The segue is kept as the row's tag and read back in the listener, so a tap always opens
		// the page of the most recent bind.
		itemView.setTag(info.getSegue());
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GlobalPageSegue segue = (GlobalPageSegue) v.getTag();
				WebViewNativeMethodController controller = new WebViewNativeMethodController(myIndDetailActivity, null);
				controller.segueAppSpecifiedPages(segue);
			}
		});

		tv_party_count.setText(Html.fromHtml(desc.getTitle()));
		tv_name.setText(Html.fromHtml(info.getTitle()));
		ImageLoaderUtil.display(myIndDetailActivity, info.getPictureUrl(), iv_product_pic);
		ImageLoaderUtil.display(myIndDetailActivity, info.getTitleIconUrl(), iv_label_pic);
		String type = info.getSubtitle();
		List<String> extInfo = info.getExtInfo();
		if ("进行中".equals(type)) {
			// Each branch sets the visibility of all six switchable views, so rebinding a recycled
			// holder with another status fully swaps the layout.
			tv_people.setVisibility(View.GONE);
			tv_publish_time.setVisibility(View.GONE);
			ll_bottom.setVisibility(View.VISIBLE);
			pro_text.setVisibility(View.VISIBLE);
			ll_time.setVisibility(View.GONE);
			tv_xiajia.setVisibility(View.GONE);

			// This status needs five extInfo entries: 0 for periods, 1 for the progress value, and
			// 2 to 4 for the three bottom texts.
			tv_periods.setText(Html.fromHtml(extInfo.get(0)));
			pro_text.setProgress(extInfo.get(1));
			tv_time.setText(Html.fromHtml(extInfo.get(2)));
			tv_second.setText(Html.fromHtml(extInfo.get(3)));
			tv_residue.setText(Html.fromHtml(extInfo.get(4)));


		} else if ("即将揭晓".equals(type)) {
			tv_people.setVisibility(View.GONE);
			tv_publish_time.setVisibility(View.GONE);
			ll_time.setVisibility(View.VISIBLE);
			pro_text.setVisibility(View.GONE);
			ll_bottom.setVisibility(View.GONE);
			tv_xiajia.setVisibility(View.GONE);

			tv_periods.setText(Html.fromHtml(extInfo.get(0)));
			// The stop time is curTime plus the number parsed from extInfo[2]; for example,
			// curTime 1000 and "5000" give 6000. Entry 1 is not read in this state.
			ll_time.setStopTimeAndRun(curTime+Long.parseLong(extInfo.get(2)),"努力开奖中...");
			ll_time.setOnTimerListener(new DbCountDownView.OnTimerListener() {
				@Override
				public void onTimerFinish() {
					//开奖完成的刷新
					myIndDetailActivity.onHeaderRefresh();
				}
			});


		} else if ("获奖".equals(type)) {
			// This state and the next share one layout. The texts from entries 1 and 2 are shown,
			// and the progress bar, countdown and bottom bar are hidden.
			tv_people.setVisibility(View.VISIBLE);
			tv_publish_time.setVisibility(View.VISIBLE);
			ll_time.setVisibility(View.GONE);
			pro_text.setVisibility(View.GONE);
			ll_bottom.setVisibility(View.GONE);
			tv_xiajia.setVisibility(View.GONE);

			tv_periods.setText(Html.fromHtml(extInfo.get(0)));
			tv_people.setText(Html.fromHtml(extInfo.get(1)));
			tv_publish_time.setText(Html.fromHtml(extInfo.get(2)));


		} else if ("已揭晓".equals(type)) {
			tv_people.setVisibility(View.VISIBLE);
			tv_publish_time.setVisibility(View.VISIBLE);
			ll_time.setVisibility(View.GONE);
			pro_text.setVisibility(View.GONE);
			ll_bottom.setVisibility(View.GONE);
			tv_xiajia.setVisibility(View.GONE);

			tv_periods.setText(Html.fromHtml(extInfo.get(0)));
			tv_people.setText(Html.fromHtml(extInfo.get(1)));
			tv_publish_time.setText(Html.fromHtml(extInfo.get(2)));

		} else if ("商品已下架".equals(type)) {
			// Only entries 0 and 1 are read here. A subtitle matching none of the five strings
			// changes no visibility, so a recycled holder keeps its previous layout.
			tv_people.setVisibility(View.GONE);
			tv_publish_time.setVisibility(View.GONE);
			ll_time.setVisibility(View.GONE);
			pro_text.setVisibility(View.GONE);
			ll_bottom.setVisibility(View.GONE);
			tv_xiajia.setVisibility(View.VISIBLE);

			tv_periods.setText(Html.fromHtml(extInfo.get(0)));
			tv_xiajia.setText(Html.fromHtml(extInfo.get(1)));

		}
	}
}
