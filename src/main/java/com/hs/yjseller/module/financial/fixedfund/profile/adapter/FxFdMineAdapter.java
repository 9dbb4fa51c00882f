/*
 * Adapter for the "my investments" list, where each Cell is either a section header (non-empty
 * title) or an investment row (empty title). getView reuses a tagged ViewHolder, binds body fields
 * only for investment rows, and then setTitle switches between the head and body layouts. Tapping
 * a body row looks up the cell by its bound position and opens the product detail screen with the
 * cell info's title.
 */
package com.hs.yjseller.module.financial.fixedfund.profile.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseAdapter;
import com.hs.yjseller.module.financial.fixedfund.product.FxFdProdDetailActivity;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.Util;
import com.wellatra.library.net.bean.model.Vo.FixedFund.FxFdMyInvestmentVo;

import java.util.List;

/**
 * 我投資數據適配器
 */
public class FxFdMineAdapter extends BaseAdapter<FxFdMyInvestmentVo.Cell> {

	public FxFdMineAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder vh = null;
		if (view == null) {
			vh = new ViewHolder();

			view = inflater.inflate(R.layout.adapter_fxfd_mine_item, null);

			vh.layout_head = (RelativeLayout) view.findViewById(R.id.layout_head);
			vh.tv_item_title = (TextView) view.findViewById(R.id.tv_item_title);

			vh.layout_body = (LinearLayout) view.findViewById(R.id.layout_body);
			vh.tv_project_name = (TextView) view.findViewById(R.id.tv_project_name);

			vh.iv_value = (ImageView) view.findViewById(R.id.iv_value);
			vh.tv_deadline_date = (TextView) view.findViewById(R.id.tv_deadline_date);

			vh.tv_label_investment = (TextView) view.findViewById(R.id.tv_label_investment);
			vh.tv_investment = (TextView) view.findViewById(R.id.tv_investment);

			vh.tv_label_income = (TextView) view.findViewById(R.id.tv_label_income);
			vh.tv_income = (TextView) view.findViewById(R.id.tv_income);

			view.setTag(vh);

		} else {
			vh = (ViewHolder) view.getTag();

		}

		// list is the backing data held by BaseAdapter.
		FxFdMyInvestmentVo.Cell result = list.get(i);

		// Header cells skip body binding; their body layout is hidden by setTitle, so stale body
		// text from a recycled view is never shown.
		if (Util.isEmpty(result.getTitle())) {
			setData(i, vh, result);
		}

		// Always runs, so head/body visibility is correct whichever kind of row the recycled view
		// showed before.
		setTitle(i, vh, result);

		return view;
	}

	public class ViewHolder {
		//头部布局
		public RelativeLayout layout_head = null;
		public TextView tv_item_title = null;
		//内容布局
		public LinearLayout layout_body = null;
		public TextView tv_project_name = null;//理财产品名称
		public TextView tv_deadline_date = null;//理财截至日期
		public ImageView iv_value = null;//跳转标志
		public TextView tv_label_investment = null;//投资金额标签
		public TextView tv_investment = null;//投资金额
		public TextView tv_label_income = null;//到期总收益标签
		public TextView tv_income = null;//累计收益
	}

	private void setTitle(int i, ViewHolder vh, FxFdMyInvestmentVo.Cell result) {

		//判断是否type类型，如果是type类型，则显示title值即可
		if (!Util.isEmpty(result.getTitle())) {
			vh.layout_head.setVisibility(View.VISIBLE);
			vh.layout_body.setVisibility(View.GONE);

			vh.tv_item_title.setText(result.getTitle());

		} else {
			vh.layout_head.setVisibility(View.GONE);
			vh.layout_body.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 设置数据
	 */
	private void setData(int i, ViewHolder vh, FxFdMyInvestmentVo.Cell result) {
		// A new listener replaces the old one on the recycled layout_body, so a tap always uses
		// the position of the current binding.
		onSelectedClickListener listener = new onSelectedClickListener();
		listener.setPosition(i);
		vh.layout_body.setOnClickListener(listener);


		// Empty text is mapped to "" before Html.fromHtml, so the view is cleared rather than
		// keeping recycled text.
		vh.tv_project_name.setText(Html.fromHtml(Util.isEmpty(result.getItem().getText()) ? "" : result.getItem().getText()));

		vh.tv_deadline_date.setText(Html.fromHtml(Util.isEmpty(result.getItem().getAction().getTitle()) ? "" : result.getItem().getAction().getTitle()));

		//标志情况
		if (!Util.isEmpty(result.getInfo().getTitleIconUrl())) {
			ImageLoaderUtil.display(context, result.getInfo().getTitleIconUrl(), vh.iv_value);
		} else {
			vh.iv_value.setImageDrawable(context.getResources().getDrawable(R.drawable.arrow_right_black2));
		}


		// Positions 0 to 3 are the investment label, investment amount, income label and income,
		// so extInfo must hold at least four entries.
		List<String> extInfo = result.getInfo().getExtInfo();
		vh.tv_label_investment.setText(Html.fromHtml(Util.isEmpty(extInfo.get(0)) ? "" : extInfo.get(0)));
		vh.tv_investment.setText(Html.fromHtml(Util.isEmpty(extInfo.get(1)) ? "" : extInfo.get(1)));

		vh.tv_label_income.setText(Html.fromHtml(Util.isEmpty(extInfo.get(2)) ? "" : extInfo.get(2)));
		vh.tv_income.setText(Html.fromHtml(Util.isEmpty(extInfo.get(3)) ? "" : extInfo.get(3)));


	}

	//作为item的选中回调,封装数据，用以回调处理
	class onSelectedClickListener implements View.OnClickListener {
		private int position = 0;

		public void setPosition(int pos) {
			position = pos;
		}

		@Override
		public void onClick(View view) {
			// The cell is read from the list at click time, so the position refers to whatever the
			// list holds then.
			FxFdMyInvestmentVo.Cell dataResult = list.get(position);

			switch (view.getId()) {

				case R.id.layout_body:
					// The detail screen is opened only when info exists and has a non-empty title,
					// which is passed as its argument.
					if (dataResult.getInfo() != null && !Util.isEmpty(dataResult.getInfo().getTitle())) {
						FxFdProdDetailActivity.startActivity(context, dataResult.getInfo().getTitle());
					}
					break;
			}

		}
	}


}
