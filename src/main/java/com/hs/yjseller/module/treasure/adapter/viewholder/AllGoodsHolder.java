/*
 * Binds one goods row of a list from a PictureInfo. The constructor looks up the row's views once.
 * setDataIntoView then fills the title, the icon image, four HTML-formatted texts and a progress
 * bar, and makes the whole row open the item's segue page when tapped.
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
import com.hs.yjseller.view.NumberProgressBar;
import com.hs.yjseller.webview.Controller.WebViewNativeMethodController;
import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;

import java.util.List;

public class AllGoodsHolder extends RecyclerView.ViewHolder {

	private Context mContext;
	private ImageView iv_product_pic;
	private TextView tv_name, tv_time, tv_second, tv_residue, tv_join;
	private NumberProgressBar pro_text;
	private ImageView ib_buy_car;

	public AllGoodsHolder(View view, Context mContext) {
		super(view);
		this.mContext = mContext;
		this.iv_product_pic = (ImageView) itemView
				.findViewById(R.id.iv_product_pic);
		this.tv_name = (TextView) itemView.findViewById(R.id.tv_name);
		this.tv_time = (TextView) itemView.findViewById(R.id.tv_time);
		this.tv_second = (TextView) itemView.findViewById(R.id.tv_second);
		this.tv_residue = (TextView) itemView.findViewById(R.id.tv_residue);
		this.tv_join = (TextView) itemView.findViewById(R.id.tv_join);
		this.pro_text = (NumberProgressBar) itemView
				.findViewById(R.id.pro_text);
		this.ib_buy_car = (ImageView) itemView.findViewById(R.id.ib_buy_car);
		
	}

	public void setDataIntoView(final PictureInfo info) {
		// The listener is replaced on every bind, so a recycled row always opens the segue of the
		// latest info passed in; each tap builds a new controller with the holder's context.
		itemView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				WebViewNativeMethodController controller = new WebViewNativeMethodController(mContext, null);
				controller
						.segueAppSpecifiedPages(info.getSegue());

			}
		});
		tv_name.setText(info.getTitle());
		ImageLoaderUtil.displayImage(mContext,info.getTitleIconUrl(),iv_product_pic);
		List<String> extInfo = info.getExtInfo();
		// Entries are mapped by position: index 0 goes to tv_second, 1 to tv_time, 2 to
		// tv_residue, 3 to tv_join and 4 to the progress bar. Extra entries are ignored, and views
		// for missing positions keep their previous text.
		for (int i=0;i<extInfo.size();i++){
			String res = extInfo.get(i);
			switch(i){
				case 0:
					tv_second.setText(Html.fromHtml(res));
					break;
				case 1:
					tv_time.setText(Html.fromHtml(res));
					break;
				//剩余
				case 2:
					tv_residue.setText(Html.fromHtml(res));
					break;
				case 3:
					tv_join.setText(Html.fromHtml(res));
					break;
				case 4:
					pro_text.setProgress(res);
					break;
			}
		}
	}
}
