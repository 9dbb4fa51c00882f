/*
 * Binds one record row from a GetDBRecord. It shows the PictureInfo's name, product and label
 * images and up to four HTML texts from extInfo, and makes the row open the PictureInfo's segue.
 * Views are looked up on every initView call rather than kept from the constructor.
 */
package com.hs.yjseller.module.treasure.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.webview.Controller.WebViewNativeMethodController;
import com.hs.yjseller.webview.Model.Segue.GlobalPageSegue;
import com.wellatra.library.net.bean.model.GetDBRecord;
import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;

import java.util.List;

public class DbRecordFourHolder extends RecyclerView.ViewHolder {

	private Context context;

	public DbRecordFourHolder(View itemView, Context context) {
		super(itemView);
		this.context = context;
	}

	public void initView(GetDBRecord req) {
		// A record without a PictureInfo gets a null tag, so the click listener returns without
		// navigating.
		itemView.setTag(req.getPictureInfo() != null ? req.getPictureInfo().getSegue() : null);
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GlobalPageSegue segue = (GlobalPageSegue) v.getTag();
				if (segue == null) {
					return;
				}
				WebViewNativeMethodController controller = new WebViewNativeMethodController(context, null);
				controller.segueAppSpecifiedPages(segue);
			}
		});

		TextView tv_name = (TextView) this.itemView.findViewById(R.id.tv_name);
		TextView tv_periods = (TextView) this.itemView.findViewById(R.id.tv_periods);
		TextView tv_periods_join = (TextView) this.itemView.findViewById(R.id.tv_periods_join);
		TextView tv_xiajia_reason = (TextView) this.itemView.findViewById(R.id.tv_xiajia_reason);
		TextView tv_xiajia_status = (TextView) this.itemView.findViewById(R.id.tv_xiajia_status);
		ImageView iv_product_pic = (ImageView) this.itemView.findViewById(R.id.iv_product_pic);
		ImageView iv_label_pic = (ImageView) this.itemView.findViewById(R.id.iv_label_pic);

		PictureInfo info = req.getPictureInfo();
		// When info is null nothing is written, so a reused row keeps the texts and images of its
		// previous record.
		if(info != null){
			tv_name.setText(info.getTitle());
			ImageLoaderUtil.display(context, info.getPictureUrl(), iv_product_pic);
			ImageLoaderUtil.display(context, info.getTitleIconUrl(), iv_label_pic);
			List<String> extInfo = info.getExtInfo();
			if(extInfo!=null) {
				// Entries 0 to 3 go to tv_periods, tv_periods_join, tv_xiajia_reason and
				// tv_xiajia_status. Further entries are ignored, and a shorter list leaves the
				// remaining views unchanged.
				for (int i = 0; i < extInfo.size(); i++) {
					switch (i) {
						case 0:
							tv_periods.setText(Html.fromHtml(extInfo.get(0)));
							break;
						case 1:
							tv_periods_join.setText(Html.fromHtml(extInfo.get(1)));
							break;
						case 2:
							tv_xiajia_reason.setText(Html.fromHtml(extInfo.get(2)));
							break;
						case 3:
							tv_xiajia_status.setText(Html.fromHtml(extInfo.get(3)));
							break;
					}
				}
			}
		}
	}
}
