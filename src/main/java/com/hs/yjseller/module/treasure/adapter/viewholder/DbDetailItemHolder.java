/*
 * Binds one participation record on a detail screen. The time and count texts come from
 * dbTimeAndNumInfo, and the titles of every dbNumList entry are shown in a grid through a
 * GoodsPeriodsGridAdapter that the holder creates once and refills on each bind.
 */
package com.hs.yjseller.module.treasure.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.module.earn.adapter.GoodsPeriodsGridAdapter;
import com.wellatra.library.net.bean.model.DBDetailResponse;
import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;

import java.util.ArrayList;
import java.util.List;

public class DbDetailItemHolder extends RecyclerView.ViewHolder {

	private final GoodsPeriodsGridAdapter goodsPeriodsGridAdapter;
	private final TextView tv_time;
	private final TextView tv_count;
	private final View line;
	private final GridView gridView;
	private Context context;

	public DbDetailItemHolder(View itemView, Context context) {
		super(itemView);
		this.context = context;
		this.goodsPeriodsGridAdapter = new GoodsPeriodsGridAdapter(context);
		this.tv_time = (TextView) itemView.findViewById(R.id.tv_time);
		this.tv_count = (TextView) itemView.findViewById(R.id.tv_count);
		this.line = itemView.findViewById(R.id.line);
		this.gridView = (GridView) itemView.findViewById(R.id.gridView);
		this.gridView.setAdapter(goodsPeriodsGridAdapter);
		gridView.setEnabled(false);
	}

	public void initView(DBDetailResponse.GetDBNumRecord info, boolean isLast) {
		List<PictureInfo> dbNumList = info.dbNumList;
		PictureInfo dbTimeAndNumInfo = info.dbTimeAndNumInfo;
		List<String> extInfo = new ArrayList<>();
		// Only the titles are kept, in dbNumList order; for example, three entries yield a
		// three-item list.
		for(int i=0;i<dbNumList.size();i++){
			extInfo.add(dbNumList.get(i).getTitle());
		}
		tv_time.setText(Html.fromHtml(dbTimeAndNumInfo.getTitle()));
		tv_count.setText(Html.fromHtml(dbTimeAndNumInfo.getSubtitle()));
		if(isLast) {
			line.setVisibility(View.GONE);
		}else{
			line.setVisibility(View.VISIBLE);
		}


		// The list is cleared before adding because the holder is reused for other records and
		// would otherwise pile up numbers from earlier binds.
		goodsPeriodsGridAdapter.getList().clear();
		goodsPeriodsGridAdapter.addList(extInfo);
		goodsPeriodsGridAdapter.setShowAll(true);
		goodsPeriodsGridAdapter.notifyDataSetChanged();
	}
}
