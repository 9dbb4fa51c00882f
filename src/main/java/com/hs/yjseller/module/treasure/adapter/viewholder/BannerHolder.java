/*
 * Drives a header row made of an infinitely scrolling image banner and a one-line notice strip
 * that cycles through winner entries. setData stores the winner list and calls refreshBanner,
 * which builds the slides only while the banner is empty and restarts auto-scroll on every call. A
 * ValueAnimator serves only as a 4-second timer whose repeat callback swaps the notice text and
 * its segue tag. It is started in the constructor, restarted on reattach and cancelled on detach.
 * Taps on a slide or on the notice open the stored segue and may send a statistics event.
 */
package com.hs.yjseller.module.treasure.adapter.viewholder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.jakewharton.viewpagerindicator.InfiniteIndicatorLayout;
import com.hs.yjseller.view.jakewharton.viewpagerindicator.slideview.BaseSliderView;
import com.hs.yjseller.view.jakewharton.viewpagerindicator.slideview.DefaultSliderView;
import com.hs.yjseller.webview.Controller.WebViewNativeMethodController;
import com.hs.yjseller.webview.Model.Segue.GlobalPageSegue;
import com.wellatra.library.net.bean.model.IndianaBean;
import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;

import java.util.List;

public class BannerHolder extends RecyclerView.ViewHolder implements View.OnClickListener,BaseSliderView.OnSliderClickListener, ViewSwitcher.ViewFactory{

	private Context c;
	InfiniteIndicatorLayout mBannerLayout;
	private TextSwitcher tv_swtich;
	private List<PictureInfo> winners;
	/**
	 * Index of the next winner the repeat callback shows. setData does not reset it; it only wraps
	 * back to 0 once it passes the end of the list.
	 */
	private int i;
	private ValueAnimator valueAnimator;

	public BannerHolder(View view, Context c) {
		super(view);
		this.c = c;
		this.mBannerLayout = (InfiniteIndicatorLayout) itemView.findViewById(R.id.banner);

		LinearLayout ll_notice = (LinearLayout) itemView.findViewById(R.id.ll_notice);
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.dpToPx(VkerApplication.getInstance().getResources(), 40));
		tv_swtich = new TextSwitcher(VkerApplication.getInstance());
		tv_swtich.setLayoutParams(p);
		tv_swtich.setOutAnimation(VkerApplication.getInstance(), R.anim.slide_out_to_top);
		tv_swtich.setInAnimation(VkerApplication.getInstance(), R.anim.slide_in_from_bottom);
		ll_notice.addView(tv_swtich);
		// The factory must be set before any setText call. TextSwitcher creates its child
		// TextViews through makeView, and refreshBanner and the animator both call setText later.
		tv_swtich.setFactory(this);
		tv_swtich.setOnClickListener(this);
		// each repeat of the animator rotates to the next winner notice
		valueAnimator = ValueAnimator.ofInt(1, 0);
		// The int range itself is never read; only the timing matters. With a 4000 ms duration and
		// 30000 repeats, onAnimationRepeat fires about every 4 seconds for roughly 33 hours of
		// running time.
		valueAnimator.setRepeatCount(30000);
		valueAnimator.setDuration(4 * 1000);
		valueAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationRepeat(Animator animation) {
				if (winners != null && winners.size() > 0) {
					// With 3 winners the repeats show entries 0, 1 and 2; then i reaches 3, is
					// reset to 0 and the cycle starts again. The first repeat shows entry 0, which
					// refreshBanner already displayed.
					if (i > winners.size() - 1) {
						i = 0;
					}
					tv_swtich.setTag(winners.get(i).getSegue());
					String title = winners.get(i).getTitle();
					if (!Util.isEmpty(title)) {
						tv_swtich.setText(Html.fromHtml(title));
					}
					i++;
				}
			}
		});
		valueAnimator.start();
		itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) {
				if (!valueAnimator.isStarted()) {
					valueAnimator.start();
				}
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
				// A cancelled animator reports not started, so onViewAttachedToWindow starts it
				// again when the row returns to the screen.
				valueAnimator.cancel();
			}
		});
	}

	@Override
	public void onSliderClick(BaseSliderView slider) {
		// The "banner" and "position" keys are the ones filled in refreshBanner. The statistic is
		// sent only when the slide's PictureInfo has a segue.
		PictureInfo pictureInfo = (PictureInfo) slider.getBundle().getSerializable("banner");
		WebViewNativeMethodController controller = new WebViewNativeMethodController(c, null);
		if(pictureInfo != null && pictureInfo.getSegue() != null) {
			controller.segueAppSpecifiedPages(pictureInfo.getSegue());
			IStatistics.getInstance(VkerApplication.getInstance()).pageStatisticWithInDianBanner(VkerApplication.getInstance().getPageName(), "topbanner", "tap", pictureInfo.getTitle(), slider.getBundle().getInt("position"));
		}
	}

	public void setData(IndianaBean bean) {
		// A null or empty winner list keeps the previously stored winners, so the notice goes on
		// cycling the old entries.
		if(bean.getWinningUserInfoList() != null && bean.getWinningUserInfoList().size() > 0) {
			winners = bean.getWinningUserInfoList();
		}
		refreshBanner(bean);
	}

	private void refreshBanner(IndianaBean bean) {
		// Slides are added only while the banner has no data, so later calls with a new banner
		// list do not rebuild it; they only restart auto-scroll. On this first build the notice
		// shows winner 0 at once instead of waiting for the first animator repeat.
		if(mBannerLayout.getDataCount() == 0) {
			if(winners != null && winners.size() > 0) {
				String title = winners.get(0).getTitle();
				if(!Util.isEmpty(title)) {
					tv_swtich.setText(Html.fromHtml(title));
					tv_swtich.setTag(winners.get(0).getSegue());
				}
			}

			mBannerLayout.setIndicatorPosition(InfiniteIndicatorLayout.IndicatorPosition.Center_Bottom);
			List<PictureInfo> bannerList = bean.getBannerList();
			for(int i=0;i<bannerList.size();i++){
				BaseSliderView bsView = new DefaultSliderView(c);
				bsView.image(bannerList.get(i).getPictureUrl())
						.setOnSliderClickListener(this).getBundle()
						.putSerializable("banner", bannerList.get(i));
				// The position is the zero-based index in the banner list and is reported with the
				// tap statistic.
				bsView.getBundle().putInt("position", i);
				mBannerLayout.addSlider(bsView);
			}
			mBannerLayout.setInfinite(true);
		}
			mBannerLayout.startAutoScroll();
	}


	@Override
	public void onClick(View v) {
		Object tag = v.getTag();
		// The tag is the segue set by the animator callback or by refreshBanner; any other tag,
		// including null, is ignored.
		if(tag != null && tag instanceof GlobalPageSegue){
			GlobalPageSegue segue = (GlobalPageSegue) tag;
			WebViewNativeMethodController controller = new WebViewNativeMethodController(c, null);
			controller.segueAppSpecifiedPages(segue);
			if (segue.getSegue() != null) {
				IStatistics.getInstance(VkerApplication.getInstance()).pageStatisticWithInDianProduct(VkerApplication.getInstance().getPageName(), "userannounce", "tap", segue.getSegue().getAid(), segue.getSegue().getGoods_id(), segue.getSegue().getShop_id());
			}
		}
	}

	@Override
	public View makeView() {
		TextView tv = new TextView(VkerApplication.getInstance());
		tv.setTextSize(12);
		tv.setSingleLine();
		tv.setGravity(Gravity.CENTER_VERTICAL);
		tv.setCompoundDrawablesWithIntrinsicBounds(VkerApplication.getInstance().getResources().getDrawable(R.drawable.icon_star), null, null, null);
		tv.setPadding(Util.dpToPx(VkerApplication.getInstance().getResources(), 9), 0, 0, 0);
		tv.setCompoundDrawablePadding(Util.dpToPx(VkerApplication.getInstance().getResources(), 5));
		tv.setHeight(Util.dpToPx(VkerApplication.getInstance().getResources(), 38));
		tv.setBackgroundColor(Color.WHITE);
		return tv;
	}
}
