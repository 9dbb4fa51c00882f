/*
 * Adapter for the "my rewards" list, which mixes two row kinds: separator rows (null entry or
 * empty title) and two-text rows. getItemViewType picks the kind and getViewTypeCount reports two,
 * so ListView hands each row a recycled view of the same kind. A two-text row picks its bottom
 * divider from its neighbour: a 1dp long line before a separator, a 0.5dp long line at the end of
 * the list, and a short line otherwise. Tapping a two-text row passes its entry's segue to
 * WebViewNativeMethodController.
 */
package com.hs.yjseller.module.financial.fixedfund.profile.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.CustomBaseAdapter;
import com.hs.yjseller.utils.DensityUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.webview.Controller.WebViewNativeMethodController;
import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;

/**
 * 我的奖励 适配器
 */
public class FxFdMyRewardAdapter extends CustomBaseAdapter<PictureInfo> {


	public FxFdMyRewardAdapter(Activity context) {
		super(context);
	}

	/**
	 * These values are the view types returned by getItemViewType; TYPE_COUNT is how many there
	 * are.
	 */
	public static final int TYPE_VIEWLINE = 0;//横线
	public static final int TYPE_TWO_TXTVIEW = 1;//两个文本
	public static final int TYPE_COUNT = 2;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The type is computed first because both the layout to inflate and the tag casts depend
		// on it.
		int type = getItemViewType(position);
		ViewLineViewHolder viewLineholder = null;
		TwoTxtViewViewHolder twoTxtViewholder = null;
		ItemClick itemClick = null;

		if (convertView == null) {
			switch (type) {
				case TYPE_VIEWLINE:
					convertView = LayoutInflater.from(context).inflate(R.layout.adapter_jubaohui_viewline, null);
					viewLineholder = new ViewLineViewHolder();

					viewLineholder.topLine = convertView.findViewById(R.id.topLine);
					viewLineholder.middleLine = convertView.findViewById(R.id.middleLine);
					viewLineholder.bottomLine = convertView.findViewById(R.id.bottomLine);

					convertView.setTag(viewLineholder);
					break;
				case TYPE_TWO_TXTVIEW:
					convertView = LayoutInflater.from(context).inflate(R.layout.adapter_jubaohui_two_txtview, null);
					twoTxtViewholder = new TwoTxtViewViewHolder();
					itemClick = new ItemClick();

					twoTxtViewholder.contentView = (RelativeLayout) convertView.findViewById(R.id.contentView);
					twoTxtViewholder.titleTxtView = (TextView) convertView.findViewById(R.id.titleTxtView);
					twoTxtViewholder.contentTxtView = (TextView) convertView.findViewById(R.id.contentTxtView);
					twoTxtViewholder.contentTxtView2 = (TextView) convertView.findViewById(R.id.contentTxtView2);
					twoTxtViewholder.rightImgView = (ImageView) convertView.findViewById(R.id.rightImgView);
					twoTxtViewholder.longLine = convertView.findViewById(R.id.longline);
					twoTxtViewholder.shortLine = convertView.findViewById(R.id.shortline);

					twoTxtViewholder.contentView.setOnClickListener(itemClick);

					convertView.setTag(twoTxtViewholder);
					// The listener is kept under contentView's id, so a recycled row gets it back
					// in the else branch.
					convertView.setTag(twoTxtViewholder.contentView.getId(), itemClick);
					break;
			}
		} else {
			switch (type) {
				case TYPE_VIEWLINE:
					viewLineholder = (ViewLineViewHolder) convertView.getTag();
					break;
				case TYPE_TWO_TXTVIEW:
					twoTxtViewholder = (TwoTxtViewViewHolder) convertView.getTag();
					itemClick = (ItemClick) convertView.getTag(twoTxtViewholder.contentView.getId());
					break;
			}
		}


		PictureInfo info = dataList.get(position);

		// Null entries are separator rows but are not bound, so their lines keep the state from
		// inflation or recycling.
		if (info != null) {

			switch (type) {
				case TYPE_VIEWLINE:
					// A separator row shows only its middle line.
					viewLineholder.showTopLine(false)
							.showMiddleLine(true)
							.showBottomLine(false);
					break;
				case TYPE_TWO_TXTVIEW:

					itemClick.setInfo(info);
					// The bound check guards the position + 1 lookup; with 5 items, position 3 may
					// look at 4, while position 4 falls to the last-row branch.
					if (position <= getCount() - 2 && getItemViewType(position + 1) == TYPE_VIEWLINE) {
						twoTxtViewholder.setContent(info)
								.showLongLine(true)
								.showShortLine(false)
								.setLongLineHeight(1f);
					} else if (position == getCount() - 1) {
						twoTxtViewholder.setContent(info)
								.showLongLine(true)
								.showShortLine(false)
								.setLongLineHeight(.5f);
					} else {
						twoTxtViewholder.setContent(info)
								.showLongLine(false)
								.showShortLine(true)
								.setLongLineHeight(1f);
					}
					break;
			}
		}

		return convertView;
	}


	@Override
	public int getItemViewType(int position) {
		PictureInfo info = dataList.get(position);

		// Null or empty-title entries become separators; everything else is a two-text row.
		if (info == null || Util.isEmpty(info.getTitle())) {
			return TYPE_VIEWLINE;
		} else {
			return TYPE_TWO_TXTVIEW;
		}

	}

	@Override
	public int getViewTypeCount() {
		// Must equal the number of distinct values getItemViewType returns (0 and 1), since
		// ListView keeps one recycle pool per type.
		return TYPE_COUNT;
	}


	class ItemClick implements View.OnClickListener {

		private PictureInfo info;

		public void setInfo(PictureInfo info) {
			this.info = info;
		}

		@Override
		public void onClick(View v) {
			// A controller is built per tap and navigates with the segue of the entry last set by
			// getView.
			WebViewNativeMethodController controller = new WebViewNativeMethodController(context, null);
			controller.segueAppSpecifiedPages(info.getSegue());
		}
	}


	class TwoTxtViewViewHolder {
		RelativeLayout contentView;
		TextView titleTxtView;
		TextView contentTxtView;
		TextView contentTxtView2;
		ImageView rightImgView;
		View longLine, shortLine;

		TwoTxtViewViewHolder setContent(PictureInfo pictureInfo) {
			if (pictureInfo != null) {
				titleTxtView.setText(Html.fromHtml(Util.isEmptyString(pictureInfo.getTitle())));
				// Without a segue the arrow is hidden and the subtitle goes to contentTxtView2;
				// with one, it goes to contentTxtView beside the arrow. The unused view is cleared
				// so a recycled row shows no stale text.
				if (pictureInfo.getSegue() == null) {
					rightImgView.setVisibility(View.GONE);
					contentTxtView.setText(null);
					contentTxtView2.setText(Html.fromHtml(Util.isEmptyString(pictureInfo.getSubtitle())));
				} else {
					rightImgView.setVisibility(View.VISIBLE);
					contentTxtView2.setText(null);
					contentTxtView.setText(Html.fromHtml(Util.isEmptyString(pictureInfo.getSubtitle())));
				}
			}
			return this;
		}

		TwoTxtViewViewHolder showLongLine(boolean yesOrNo) {
			longLine.setVisibility(yesOrNo ? View.VISIBLE : View.GONE);
			return this;
		}

		TwoTxtViewViewHolder showShortLine(boolean yesOrNo) {
			shortLine.setVisibility(yesOrNo ? View.VISIBLE : View.GONE);
			return this;
		}

		TwoTxtViewViewHolder setLongLineHeight(float dp) {
			// The dp value is converted to pixels and written straight into the existing layout
			// params.
			longLine.getLayoutParams().height = DensityUtil.dp2px(context, dp);
			return this;
		}
	}

	/**
	 * The setters return this so getView can chain the three line settings.
	 */
	class ViewLineViewHolder {
		private View topLine;
		private View middleLine;
		private View bottomLine;

		ViewLineViewHolder showTopLine(boolean yesOrNo) {
			topLine.setVisibility(yesOrNo ? View.VISIBLE : View.GONE);
			return this;
		}

		ViewLineViewHolder showMiddleLine(boolean yesOrNo) {
			middleLine.setVisibility(yesOrNo ? View.VISIBLE : View.GONE);
			return this;
		}

		ViewLineViewHolder showBottomLine(boolean yesOrNo) {
			bottomLine.setVisibility(yesOrNo ? View.VISIBLE : View.GONE);
			return this;
		}
	}


}
