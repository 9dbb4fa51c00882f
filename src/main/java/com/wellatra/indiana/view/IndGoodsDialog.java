/*
 * Shows a bottom dialog where the user picks how many entries ("人次") to buy and commits that
 * count. setData fills the header texts, the price line and a row of preset radio buttons from a
 * JoinNumResponse, and sets restNum, the upper bound that the presets, the finish button and the
 * QuantityView2 all share. The radio group, the quantity view's add/sub and text callbacks and the
 * finish button all read or write the same quantity: a preset pick writes the count, manual
 * changes clear the preset, and each text change reprices. The caller sets the listener, calls
 * setData, then show. After onCommitOrder the finish button stays unclickable until
 * setComfirBtnEnble(true) is called.
 */
package com.wellatra.indiana.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;
import com.wellatra.library.net.bean.model.Vo.treasure.GoodsInfo;
import com.wellatra.library.net.bean.model.Vo.treasure.JoinNumResponse;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.wellatra.indiana.library.R;
import com.hs.yjseller.utils.DisplayUtil;
import com.wellatra.indiana.utils.ImageLoaderUtil;
import com.wellatra.indiana.utils.ToastUtil;

import java.util.List;
import com.hs.yjseller.view.CustomDialog;

public class IndGoodsDialog {
	

	/**
	 * Callbacks to the owner: onCommitOrder gets the checked count, onSelectJoinNum is fired by
	 * loadData, and onDialogCancel is fired by the close button after the dialog is dismissed.
	 */
	public interface OnDialogClickListener {
		/**
		 * 提交订单
		 */
		public abstract void onCommitOrder(int selNum);

		/** 选择夺宝次数 */
		public abstract void onSelectJoinNum();

		public abstract void onDialogCancel();
	}

	private RadioGroup radioGroup;
	private TextView tvPeriods;
	private TextView tvAllCount;
	private TextView tvRestCount;
	private ImageView imgInGoodsCover;
	private ImageButton btnClose;
	private TextView tvDesc;
	private TextView tvMoney,tvTips;
	private RadioButton checkedButton;
	private Button btnFinish;
	/**
	 * Remaining entries, parsed in setData from the last preset's index. It caps the quantity on
	 * commit and on restore, and is 0 when that index is not a number.
	 */
	public int restNum = 0;
	private double price=0;
	/**
	 * Money line template from extList entry 3, where "@@@" is replaced by the formatted total. It
	 * stays null until setData receives an ext list, and while it is null the text callback does
	 * not reprice.
	 */
	private String moneyTips=null;
	/**
	 * Count above which tvTips is shown. The initial -1 keeps the tip hidden, but a failed parse
	 * sets 0, so any count of 1 or more shows it.
	 */
	private int riskCount = -1;
	
	/**
	 * Count last passed to onCommitOrder; setData with isFirst false restores it, capped at
	 * restNum.
	 */
	public int selQuantity = 0;
	private QuantityView2 quantityView;
	private OnDialogClickListener onDialogClickListener;
	Context context;
	CustomDialog customDialog;
	/**
	 * Set by the group's change callback and reset by each preset's click callback, so the click
	 * handler can tell a fresh check from a tap on the button that was already checked.
	 */
	private boolean isCheck=false;
	
	public IndGoodsDialog(Context context) {

		this.context = context;
		customDialog = new CustomDialog(context);

		View view = LayoutInflater.from(context).inflate(R.layout.dialog_ind_goods_indiana, null);
		customDialog.setContentView(view);

		findViews(view);
		// The listeners use the views, so findViews must run first.
		setListener();
	}

	private void findViews(View view) {
		tvPeriods = (TextView) view.findViewById(R.id.tvPeriods);
		tvAllCount = (TextView) view.findViewById(R.id.tvAllCount);
		tvRestCount = (TextView) view.findViewById(R.id.tvRestCount);
		imgInGoodsCover = (ImageView) view.findViewById(R.id.imgInGoodsCover);
		btnClose = (ImageButton) view.findViewById(R.id.btnClose);
		tvDesc = (TextView) view.findViewById(R.id.tvDesc);
		radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup);
		tvTips=(TextView) view.findViewById(R.id.tvTips);
		tvMoney=(TextView) view.findViewById(R.id.tvMoney);
		btnFinish = (Button) view.findViewById(R.id.btnFinish);
		quantityView = (QuantityView2) view.findViewById(R.id.quantityView);
	}

	private void setListener() {

		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// A checked id of -1, as sent by clearCheck, finds no button, so checkedButton
				// becomes null and the quantity is left unchanged.
				checkedButton = (RadioButton) group.findViewById(checkedId);
				isCheck=true;
				if (checkedButton != null ) {
					// Each preset's tag holds its GoodsInfo index string, so picking a preset
					// tagged "10" writes "10" into the quantity view.
					quantityView.setNumStr((String)checkedButton.getTag());
					}

			}

		});

		btnFinish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				if (onDialogClickListener != null) {
					// A count over the cap is cut to restNum and then committed, so 25 with
					// restNum 20 commits 20. A count of zero shows a toast and commits nothing.
					if (quantityView.getNumInt() > restNum) {
						quantityView.setNum(restNum);
					} else if(quantityView.getNumInt()==0) {
						ToastUtil.showCenter(context, "人次不能为0");
						return;
					}
					selQuantity = quantityView.getNumInt();
					onDialogClickListener.onCommitOrder(selQuantity);
					// Prevents a second commit; the owner has to call setComfirBtnEnble(true) to
					// allow another.
					setComfirBtnEnble(false);

				}
			}
		});

		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				customDialog.dismiss();
				if (onDialogClickListener != null) {
					onDialogClickListener.onDialogCancel();
				}
			}
		});

		quantityView.setOnAddSubClickListener(new QuantityView2.OnAddSubClickListener() {
			@Override
			public boolean onAddSubClickListener(boolean isAdd) {
				// Any add or subtract clears the preset selection, except an add made while the
				// count already equals restNum, which keeps it.
				if (!(isAdd && quantityView.getNumInt() == restNum)) {// 已加到最大数量时不清除选择
					if (radioGroup != null) {
						radioGroup.clearCheck();
					}
				}
				return true;
			}
		});
		
		quantityView.setOnTextWatcherListener(new QuantityView2.OnTextWatcherListener() {
			
			@Override
			public void afterTextChanged(String text) {
				if(moneyTips!=null){
					// The total is count times price to two decimals, so 3 entries at 1.5 give
					// "4.50", which replaces "@@@".
					String result=String.format("%.2f", quantityView.getNumInt()*price);
					tvMoney.setText(Html.fromHtml(moneyTips.replace("@@@", result+"")));
				}
				if(riskCount!=-1&&quantityView.getNumInt()>riskCount){
					tvTips.setVisibility(View.VISIBLE);
				}else{
					tvTips.setVisibility(View.INVISIBLE);
				}
				
			}
		});
	}

	public void show() {
		DisplayMetrics d = context.getResources().getDisplayMetrics();
		// Docks the dialog at the bottom and passes the full screen width in pixels.
		customDialog.show(Gravity.BOTTOM, d.widthPixels);
	}

	public void dismiss() {
		if (customDialog != null) {
			customDialog.dismiss();
		}
	}

	/**
	 * 
	 * @param result
	 * @param isFirst
	 *            为true时将数量默认为1；
	 *            否则默认对话框里的数量=用户上次选择的数量（不超过剩余人次）
	 */
	public void setData(JoinNumResponse result, boolean isFirst) {
		PictureInfo goods = result.getGoods();
		List<GoodsInfo> item = result.getActionItemList();
		

		// A null list leaves the previous presets and restNum as they were. A non-null list
		// rebuilds the group from scratch.
		if(item!=null){
			radioGroup.removeAllViews();
			for (int i = 0; i < item.size(); i++) {
				final GoodsInfo data = item.get(i);
				// Only the last item sets the cap: items indexed "5", "10", "20" give restNum 20
				// and a maximum of 20 in the quantity view. A non-numeric index gives 0.
				if (i == (item.size() - 1)) {
					try {
						restNum = Integer.parseInt(data.getIndex());	
					} catch (Exception e) {
						restNum = 0;
					}
					quantityView.setMaxCountNum(restNum);
				}
				
				RadioButton rb = (RadioButton) LayoutInflater.from(context).inflate(R.layout.layout_rb_ind_goods_indiana, null);
				rb.setText(data.getTitle());
				rb.setTag(data.getIndex());
				// A subtitle of "0" marks a preset as unavailable. It is greyed out, made
				// unclickable and given no click listener.
				if(data.getSubtitle().equals("0")){	
					rb.setClickable(false);
					rb.setTextColor(Color.parseColor("#dddddd"));
				}else{
					rb.setOnClickListener( new View.OnClickListener() {	
						@Override
						public void onClick(View v) {
							RadioButton radioButton=(RadioButton)v;
							//避免重复选择还更新数量
							if(radioButton.isChecked()&&(!isCheck)){
								radioGroup.clearCheck();
							}
							isCheck=false;
						}
					});
				}
				
				// Each preset is a 35dp square with 5dp margins on every side, converted to pixels
				// for the current density.
				RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(DisplayUtil.dip2px(context, 35), DisplayUtil.dip2px(context, 35));
				int different = DisplayUtil.dip2px(context, 5);
				params.setMargins(different, different, different, different);
				radioGroup.addView(rb, params);
			}
		}

		if (goods != null) {
			List<String> extList = goods.getExtInfo();
			goods.getSegue();
			goods.getTitle();
			String subtitle = goods.getSubtitle();
			String titleIconUrl = goods.getTitleIconUrl();
			

			// Entries 0 to 4 are read without a guard, so the list needs at least five. Entries 5
			// (price) and 6 (risk count) fall back to 0 when missing or not numeric, because the
			// catch also covers the index error.
			if(extList!=null){
				tvAllCount.setText(Html.fromHtml(extList.get(0)));
				tvRestCount.setText(Html.fromHtml(extList.get(1)));
				tvPeriods.setText(Html.fromHtml((extList.get(2))));
				moneyTips=extList.get(3);
				tvTips.setText(Html.fromHtml(extList.get(4)));
				try {
					price=Double.parseDouble(extList.get(5));
				} catch (Exception e) {
					price=0;
				}
				String result1=String.format("%.2f", price);
				// The initial money line shows the unit price, the total for one entry, until the
				// quantity text callback reprices it.
				tvMoney.setText(Html.fromHtml(moneyTips.replace("@@@", result1+"")));
					try {
						riskCount=Integer.parseInt(extList.get(6));
					} catch (Exception e) {
						riskCount=0;
					}
				
			}
			tvDesc.setText(Html.fromHtml((subtitle)));
			DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.displayer(new RoundedBitmapDisplayer(DisplayUtil.dip2px(context, 3)))
			.build();
			ImageLoaderUtil.displayImage(context, titleIconUrl, imgInGoodsCover,displayImageOptions);
		}
		// A first show starts at 1. Otherwise the last committed count is restored, capped at
		// restNum: selQuantity 30 with restNum 20 shows 20.
		if (isFirst) {
			quantityView.setNumStr("1");
		} else {
			if (selQuantity > restNum) {
				quantityView.setNumStr(restNum + "");
			} else {
				quantityView.setNumStr(selQuantity + "");
			}

		}
	}

	/**
	 * Passes the request to the owner through onSelectJoinNum; nothing here loads data itself.
	 */
	public void loadData() {
		if (onDialogClickListener != null) {
			onDialogClickListener.onSelectJoinNum();
		}
	}

	public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
		this.onDialogClickListener = onDialogClickListener;
	}

	/**
	 * Changes clickability only, not the enabled state, so drawables that depend on the enabled
	 * state do not change.
	 */
	public void setComfirBtnEnble(boolean isClickable) {
		if (btnFinish != null) {
			btnFinish.setClickable(isClickable);
		}
	}
}
