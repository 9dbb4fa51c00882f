/*
 * Binds a list of MaterialInfo items, each a shop with its goods, to list rows in one of two
 * layouts chosen per item by its show style. Style 0 puts a shop info block beside a vertical
 * column of two goods, and style 1 puts a shop header over a horizontal row of three goods.
 * getView reuses a recycled row only when its ViewHolder holds the container for the item's style,
 * fills in the shop fields, then calls setGoodsView to size the goods container from screen
 * metrics and rebuild its children. Every click goes through a selectClick listener that carries
 * the row position, the goods index and a target id. showType is shared instance state set at the
 * start of each getView call and read by matchesStyle and setGoodsView.
 */
package com.hs.yjseller.module.earn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.CheckLoginTool;
import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.base.BaseAdapter;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.entities.Model.marketing.MaterialInfo;
import com.hs.yjseller.goodstuff.GoodsDetailActivity;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.shopmamager.index.ShopIndexActivity;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.L;
import com.hs.yjseller.utils.MathUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.ShopWithLabelView;
import com.hs.yjseller.view.UIComponent.VerticalGoodsInfoView;
import com.hs.yjseller.webview.Model.Segue.BaseSegueParams;
import com.hs.yjseller.webview.Model.Segue.GoodsDetail;

import java.util.List;

public class MerchantAdapter extends BaseAdapter<MaterialInfo> {
	public int getChangedPosition() {
		return changedPosition;
	}

	private int changedPosition = -1;
	private IMerchantCallback iMerchantCallback;
	/**
	 * Overwritten from the item at the start of every getView call; 0 and 1 pick a layout.
	 */
	private int showType = 0;
	/**
	 * Number of goods slots for the current style: 2 for style 0, 3 for style 1.
	 */
	private int goods_cnt = 0;
	/**
	 * Display width in pixels, read on the first setGoodsView call; 0 means not yet read.
	 */
	private double Screen_Width = 0;
	/**
	 * Pixel width below which goods labels get smaller font sizes.
	 */
	private int Standard_Screen_Width = 1440;
	/**
	 * Height of the style-0 shop block and goods column, computed once from the screen height;
	 * each goods slot gets half of it.
	 */
	private int Vertical_Height = 0;
	private int dpi = 0;
	/**
	 * When true, the last row of the list shows its layout_full_bottom footer.
	 */
	private boolean isLastPage = false;
	/**
	 * Passed as the page name to every statistics call made by the click listeners.
	 */
	private String pageName = null;
	
	public void setPageName(String pageName){
		this.pageName = pageName;
	}
	
	public MerchantAdapter(Context context) {
		super(context);
	}

	/**
	 * Returns this so the setter can be chained after construction.
	 */
	public MerchantAdapter setiMerchantCallback(
			IMerchantCallback iMerchantCallback) {
		this.iMerchantCallback = iMerchantCallback;
		return this;
	}
	

	public void setIsLastPage(boolean b) {
		isLastPage = b;
	}
	/**
	 * Receives follow-button taps with the row position and that row's MaterialInfo.
	 */
	public interface IMerchantCallback {
		public void shopAttentionClick(int position,MaterialInfo info);
	}

	
	/**
	 * One listener is created per clickable view, and its setters run before it is attached. Id
	 * selects the branch in onClick: a layout view id, or the literal 3 for a goods view.
	 */
	class selectClick implements View.OnClickListener{
		
		private int MaterialIndex = -1;
		private int GoodIndex = -1;
		private int Id = -1;
		
		public void setMaterialIndex(int i){
			MaterialIndex = i;
		}
		
		public void setGoodIndex(int i){
			GoodIndex = i;
		}
		
		public void setId(int i){
			Id = i;
		}
		
		@SuppressWarnings("deprecation")
		@Override
		public void onClick(final View v) {
			
			// With the default index of -1 the click does nothing.
			if(MaterialIndex>=0){
				// The item is looked up when the click happens, not when the row was bound.
				final MaterialInfo materal = list.get(MaterialIndex);
				
				
				switch(Id){
				case R.id.layout_attention_button:
					// The tap is logged before the callback check, so it is logged even when no
					// callback is registered.
					IStatistics.getInstance(context).pageStatistic(pageName, "like", "tap");
					if (iMerchantCallback != null) {
						// When the user is not signed in, the callback is wrapped in a Runnable
						// and handed to CheckLoginTool instead of being called directly.
						if(!GlobalHolder.getHolder().hasSignIn()){
							CheckLoginTool.startActivity(context,new Runnable() {
								@Override
								public void run() {
									iMerchantCallback.shopAttentionClick(MaterialIndex,materal);
								}
							});
						}
						else
							iMerchantCallback.shopAttentionClick(MaterialIndex,materal);
					}
					break;
				// Both ids share this branch: style 0 uses a button and style 1 an image to enter
				// the shop.
				case R.id.btn_enter_shop:
				case R.id.img_enter_shop:
					
					IStatistics.getInstance(context).pageStatistic(pageName, "store", "tap");
					
					ShopIndexActivity.startActivity(context, materal.getSupplierInfo().getAid());
					break;
				// 3 is the id setGoodsView gives goods views; GoodIndex indexes the item's goods
				// list.
				case 3:  // goods item click
					if(GoodIndex>=0){	
						MarketProduct good = materal.getGoodsList().get(GoodIndex);
						// Builds the segue from the goods entry: activity id as pid, aid, shop id
						// and a GoodsDetail. The same params are then logged with the tap.
						BaseSegueParams params = new BaseSegueParams();
						params.setPid(good.getActivityId());
						params.setAid(good.getAid());
						params.setShop_id(good.getShop_id());
						params.setGoods(new GoodsDetail(good.getSellTypeInt(), null, good.getGid(),good.getGoodsType(),good.getTopic()));
						BaseActivity.startActivity(context,
								GoodsDetailActivity.class, params);
						IStatistics.getInstance(context).pageStatisticWithSegue(pageName, "good", "tap", params);
					}
					break;
					
				}
				
			}	
				
		}
		
	}
	
	/**
	 * Caches a row's child views. The vertical goods and base-info containers are set only for
	 * style 0, and the horizontal goods container only for style 1, which is how matchesStyle
	 * tells which layout a recycled row holds.
	 */
	public class ViewHolder {
		public ImageView img_shop_image = null;
		public TextView tv_shop_name = null;

		public ShopWithLabelView iv_shop_property = null;
		public LinearLayout layout_shop_goods_h = null;
		public LinearLayout layout_shop_goods_v = null;
		public LinearLayout layout_shop_base_info_v = null;
		

		public TextView tv_commission = null;
		public TextView tv_seller_count = null;
		public TextView tv_shop_introduce = null;

		public RelativeLayout layout_attention_button = null;
		public TextView tv_attented_count = null;
		
		public RelativeLayout layout_full_bottom = null;
		
		public ImageView img_enter_shop = null;
		public Button btn_enter_shop = null;
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		MaterialInfo materal = (MaterialInfo) getItem(position);
		
		// Must be set before matchesStyle and setGoodsView, which both read it.
		showType = materal.getShowStyle();
		
		// A recycled row is kept only if its holder fits the current style. For example, a style-1
		// row offered to a style-0 item lacks layout_shop_goods_v, so a new row is inflated and
		// tagged instead.
		if (convertView == null || !matchesStyle((ViewHolder) convertView.getTag())) {
			holder = new ViewHolder();
			
			
			switch(showType){
			case 0:

				convertView = inflater.inflate(R.layout.adapter_golden_merchant_item, null);
				holder.layout_shop_goods_v = (LinearLayout) convertView.findViewById(R.id.layout_shop_goods_v);
				holder.layout_shop_base_info_v = (LinearLayout) convertView.findViewById(R.id.layout_shop_base_info_v);
				break;
			case 1:
				convertView = inflater.inflate(R.layout.adapter_high_commission_shop_item, null);
				holder.layout_shop_goods_h = (LinearLayout) convertView.findViewById(R.id.layout_shop_goods_h);
				break;
			default:
				break;
			}
			
			// These views are looked up by the same ids in both layouts.
			holder.img_shop_image = (ImageView) convertView
					.findViewById(R.id.img_shop_image);
			holder.tv_shop_name = (TextView) convertView
					.findViewById(R.id.tv_shop_name);
			
			holder.iv_shop_property = (ShopWithLabelView) convertView.findViewById(R.id.iv_shop_property);
			
			
			holder.tv_commission = (TextView) convertView.findViewById(R.id.tv_commission);
			
			holder.tv_seller_count = (TextView) convertView
					.findViewById(R.id.tv_seller_count);

			holder.tv_shop_introduce = (TextView) convertView
					.findViewById(R.id.tv_shop_introduce);

			holder.layout_attention_button = (RelativeLayout) convertView
					.findViewById(R.id.layout_attention_button);
			
			holder.tv_attented_count = (TextView) convertView
					.findViewById(R.id.tv_attented_count);
			
			holder.layout_full_bottom = (RelativeLayout) convertView.findViewById(R.id.layout_full_bottom);
			
			
			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
			
		}


		// Goods slots are rebuilt on every bind because their content depends on the item, not on
		// the recycled row.
		holder = setGoodsView(holder,materal,position);
		
		String shopType = materal.getSupplierInfo().getShopType();
		String shopTypeName = materal.getSupplierInfo().getShopTypeName();
		int attentionCnt = materal.getAttentionInfo().getAttentionCount();
		boolean isAttented = materal.getAttentionInfo().isAttention();
		
		
		
		if(!Util.isEmpty(materal.getSupplierInfo().getPictureUrl()))
			ImageLoaderUtil.displayImage(context, materal.getSupplierInfo()
				.getPictureUrl(),holder.img_shop_image);
		holder.tv_shop_name.setText(materal.getSupplierInfo().getName());
		
		holder.iv_shop_property.setShopLabel(shopType, shopTypeName);
		
		switch(showType){
		case 0:
			// The same TextView shows the shop score in grey for style 0 and the highest
			// commission in red for style 1.
			holder.tv_commission.setText("店铺"+materal.getSupplierInfo().getShopScore()+"分");
			holder.tv_commission.setTextColor(context.getResources().getColor(R.color.grey10));
			break;
		case 1:
			holder.tv_commission.setText(materal.getSupplierInfo().getTheHighestCommission());
			holder.tv_commission.setTextColor(context.getResources().getColor(R.color.red8));
			break;
		}
			

		if(!Util.isEmpty(materal.getSupplierInfo().getSellerCount())){
			holder.tv_seller_count.setVisibility(View.VISIBLE);
			// The seller count arrives as a string. Values over 9999 go through
			// MathUtil.getFormatMoney. If parsing throws, the exception is printed and no text is
			// set.
			try {
				if(Integer.parseInt(materal.getSupplierInfo().getSellerCount())>9999){
					holder.tv_seller_count.setText(MathUtil.getFormatMoney(materal.getSupplierInfo().getSellerCount())+"人在卖");
				}else{
					holder.tv_seller_count.setText(materal.getSupplierInfo().getSellerCount()+"人在卖");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}else
			holder.tv_seller_count.setVisibility(View.GONE);

		if(!Util.isEmpty(materal.getSupplierInfo().getShop_desc())){
			holder.tv_shop_introduce.setVisibility(View.VISIBLE);
			holder.tv_shop_introduce.setText(materal.getSupplierInfo().getShop_desc());
		}else{
			// For an empty description, style 0 hides the view but keeps its space, while style 1
			// collapses it.
			switch(showType){
			case 0:
				holder.tv_shop_introduce.setVisibility(View.INVISIBLE);
				break;
			case 1:
				holder.tv_shop_introduce.setVisibility(View.GONE);
				break;
			}
		}
				
		
		
		// For example, 12000 is formatted by getFormatMoney, while 9999 shows as "9999".
		if(attentionCnt>9999){
			holder.tv_attented_count.setText(MathUtil.getFormatMoney(String.valueOf(attentionCnt)));
		}
		else
			holder.tv_attented_count.setText(String.valueOf(attentionCnt));
		
		// The drawable above the count shows whether the shop is followed.
		if(isAttented)
			holder.tv_attented_count.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.high_commission_focused), null, null);
		else
			holder.tv_attented_count.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.high_commission_unfocused), null, null);
		
		
		holder.layout_attention_button.setTag(position);
		
		// New listeners are made on every bind so that a recycled row's views point at the current
		// position.
		selectClick click_attention = new selectClick();
		click_attention.setMaterialIndex(position);
		click_attention.setId(holder.layout_attention_button.getId());
		holder.layout_attention_button.setOnClickListener(click_attention);
		
		
		
		selectClick click_enter_shop = new selectClick();
		click_enter_shop.setMaterialIndex(position);

				
		// The enter-shop view is looked up on each bind, not when the holder is created. Id is set
		// to that view's own id so it matches a case in onClick.
		switch(showType){
		case 0:
			holder.btn_enter_shop = (Button) convertView.findViewById(R.id.btn_enter_shop);	
			click_enter_shop.setId(holder.btn_enter_shop.getId());
			holder.btn_enter_shop.setOnClickListener(click_enter_shop);
			break;
		case 1:
			holder.img_enter_shop = (ImageView) convertView.findViewById(R.id.img_enter_shop);	
			click_enter_shop.setId(holder.img_enter_shop.getId());
			holder.img_enter_shop.setOnClickListener(click_enter_shop);
			break;
		}
		
		
		// The footer shows only on the final row of the last page.
		if(isLastPage&&(position == list.size()-1))
			holder.layout_full_bottom.setVisibility(View.VISIBLE);
		else
			holder.layout_full_bottom.setVisibility(View.GONE);		
		
		return convertView;
	}

	/**
	 * Style 0 needs the vertical goods container and style 1 the horizontal one; any other style
	 * accepts any holder.
	 */
	private boolean matchesStyle(ViewHolder holder) {
		if (showType == 0)
			return holder.layout_shop_goods_v != null;
		return showType != 1 || holder.layout_shop_goods_h != null;
	}

	private ViewHolder setGoodsView(ViewHolder holder, MaterialInfo materal,int position) {
		List<MarketProduct> goods = materal.getGoodsList();
		
		// Screen width and density are read once and cached for all later rows.
		if(Screen_Width==0)
			Screen_Width = context.getResources().getDisplayMetrics().widthPixels;
		if(dpi==0){
			dpi = context.getResources().getDisplayMetrics().densityDpi;
			L.e("=====================DPI",dpi+"");
		}
		switch(showType){
		case 0:

			goods_cnt = 2;
			// For example, a screen height above 2300 px gives 105dp; a height between 1300 and
			// 2000 px (both exclusive) gives 115dp. Any other height, including 2000–2300, gives
			// 225dp.
			if(Vertical_Height==0){
				int Screen_Height = context.getResources().getDisplayMetrics().heightPixels;
				if(Screen_Height>2300){
					Vertical_Height = Util.dpToPx(context.getResources(),105);
				}
				else if((Screen_Height<2000)&&(Screen_Height>1300)){
					Vertical_Height = Util.dpToPx(context.getResources(),115);
				}				
				else{
					Vertical_Height = Util.dpToPx(context.getResources(),225);
				}
			}
			
			// At densities up to 400 dpi the goods column takes 27% of the screen width; above
			// that it takes 25%.
			double goods_rate = 0.27;
			if(dpi<=400)
				goods_rate = 0.27;
			else
				goods_rate = 0.25;
				
			L.e("=====================goods_rate",goods_rate+"");
			int marginSep_1 = Util.dpToPx(context.getResources(), 15);
			int centerSep = Util.dpToPx(context.getResources(), 10);
			// Example at 480 dpi (3x) with a 1080 px screen: 15dp is 45 px and 10dp is 30 px, so
			// the total is 1080−90−30 = 960. The rate is 0.25, so the goods column is 270 px and
			// the shop block is 690 px.
			double total_layout_width = Screen_Width - (marginSep_1*2) - centerSep;
			double good_width = Screen_Width * goods_rate;
			double img_width = total_layout_width - good_width;
			//shop image,name,label
			{
				LinearLayout layout_shop_base_info_v = holder.layout_shop_base_info_v;
						
				RelativeLayout.LayoutParams left_param = new RelativeLayout.LayoutParams((int) img_width, Vertical_Height);
				left_param.setMargins(marginSep_1, marginSep_1, centerSep, 0);
				left_param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				layout_shop_base_info_v.setLayoutParams(left_param);
			}
			
			//goods
			{
				LinearLayout layout_shop_goods_v = holder.layout_shop_goods_v;
						
				layout_shop_goods_v.setOrientation(LinearLayout.VERTICAL);
				RelativeLayout.LayoutParams right_param = new RelativeLayout.LayoutParams((int) good_width, Vertical_Height);
				right_param.setMargins(0, marginSep_1, marginSep_1, 0);
				right_param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				layout_shop_goods_v.setLayoutParams(right_param);
				// Clears the goods left by a previous bind before new ones are added.
				layout_shop_goods_v.removeAllViewsInLayout();
				
				for(int i=0;i<goods_cnt;i++){
					// Missing slots become white placeholders of the same height; with one goods
					// entry, slot 0 is real and slot 1 is blank. Goods beyond goods_cnt are never
					// shown.
					if((goods.size()<goods_cnt)&&((i+1)>goods.size())){
						ImageView empty = new ImageView(context);
						empty.setBackgroundColor(context.getResources().getColor(R.color.white)); 
						LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Vertical_Height/goods_cnt);
						empty.setLayoutParams(param);
						layout_shop_goods_v.addView(empty);
					}
					else{
						MarketProduct good = goods.get(i);
						// A goods entry with an empty seller count adds no view, so the container
						// then has fewer children than slots.
						if(!Util.isEmpty(good.getSellerCount())){
							VerticalGoodsInfoView goods_info = new VerticalGoodsInfoView(context);
							LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Vertical_Height/goods_cnt);
							goods_info.setLayoutParams(param);
							param.weight = 1;
							// The goods image is square, as wide as the goods column.
							goods_info.setGoodsImageRatioByWidth((int)good_width, 1.0f);
							goods_info.setSellInfoVisible(false);	
							goods_info.setInfoMargin(0, 0, 0, Util.dpToPx(context.getResources(), 2));
							goods_info.setMoneyMargin(0, 0, 0, 0);
							goods_info.setGoodsInfo(good);
							goods_info.setLayoutsLines(2).needShowSeperate(false);
							goods_info.setGoodsName(good.getTitle());
							goods_info.setPrice(good.getCommission());

							selectClick click_good_detal = new selectClick();
							click_good_detal.setGoodIndex(i);
							click_good_detal.setMaterialIndex(position);
							// The literal 3 sends the click to the goods branch of onClick.
							click_good_detal.setId(3);
							goods_info.setOnClickListener(click_good_detal);
							
							// Screens narrower than 1440 px use 14.5 for label and price sizes;
							// wider screens use 16.
							if(Screen_Width<Standard_Screen_Width){
								goods_info.setLabelCommissionAttr(14.5f,"#fd6847",0);
								goods_info.setMoneyViewAttr(14.5f, "#fd6847", 14.5f, "#fd6847", 14.5f,"#fd6847");
							}
							else{
								goods_info.setLabelCommissionAttr(16f,"#fd6847",0);
								goods_info.setMoneyViewAttr(16f, "#fd6847", 16f, "#fd6847", 16f,"#fd6847");
							}
							layout_shop_goods_v.addView(goods_info);
							
						}
					}
					
				}
			}
			
			
			break;
		case 1:
			goods_cnt = 3;
			int marginSep_0 = Util.dpToPx(context.getResources(), 20);
			int goodsSep = Util.dpToPx(context.getResources(), 10);
			int btn_width = Util.dpToPx(context.getResources(), 54);
			// Example at 3x on a 1080 px screen: 1080−162−120 = 798 px for the row. Each of the
			// three slots gets 266 px, plus a 10dp right margin and weight 1.
			int goods_width = (int)(Screen_Width) - btn_width - (marginSep_0*2);
			
			LinearLayout layout_shop_goods_h = holder.layout_shop_goods_h;
			
			RelativeLayout.LayoutParams shop_param = new RelativeLayout.LayoutParams(goods_width, LinearLayout.LayoutParams.MATCH_PARENT);
			layout_shop_goods_h.setLayoutParams(shop_param);
			layout_shop_goods_h.removeAllViewsInLayout();

			for(int i=0;i<goods_cnt;i++){
				// Slots with no goods entry get a white placeholder with the same width, margin
				// and weight as a real slot.
				if((goods.size()<goods_cnt)&&((i+1)>goods.size())){
					ImageView empty = new ImageView(context);
					empty.setBackgroundColor(context.getResources().getColor(R.color.white)); 
					LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(goods_width/goods_cnt, LinearLayout.LayoutParams.MATCH_PARENT);
					param.setMargins(0, 0, goodsSep, 0);
					param.weight = 1;
					empty.setLayoutParams(param);
					layout_shop_goods_h.addView(empty);
				}
				else{
					MarketProduct good = goods.get(i);
					if(!Util.isEmpty(good.getSellerCount())){
						VerticalGoodsInfoView goods_info = new VerticalGoodsInfoView(context);
						LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(goods_width/goods_cnt, LinearLayout.LayoutParams.MATCH_PARENT);
						param.setMargins(0, 0, goodsSep, 0);
						param.weight = 1;
						goods_info.setLayoutParams(param);
						goods_info.setGoodsImageRatioByWidth(goods_width/goods_cnt, 1.0f);
						goods_info.setSellInfoVisible(false);	
						goods_info.setInfoMargin(0, 0, 0, Util.dpToPx(context.getResources(), 2));
						goods_info.setMoneyMargin(0, 0, 0, 0);
						
						// Narrow screens use smaller sizes here than in style 0: 11.5 for the
						// label and 13.5 for prices.
						if(Screen_Width<Standard_Screen_Width){
							goods_info.setLabelCommissionAttr(11.5f,"#fd6847",0);
							goods_info.setMoneyViewAttr(13.5f, "#fd6847", 13.5f, "#fd6847", 13.5f,"#fd6847");
						}
						else{
							goods_info.setLabelCommissionAttr(16f,"#fd6847",0);
							goods_info.setMoneyViewAttr(16f, "#fd6847", 16f, "#fd6847", 16f,"#fd6847");
						}
						
						goods_info.setGoodsInfo(good);
						goods_info.setLayoutsLines(2).needShowSeperate(false);
						goods_info.setGoodsName(good.getTitle());
						goods_info.setPrice(good.getCommission());
						
						selectClick click_good_detal = new selectClick();
						click_good_detal.setGoodIndex(i);
						click_good_detal.setMaterialIndex(position);
						click_good_detal.setId(3);
						goods_info.setOnClickListener(click_good_detal);
						
						layout_shop_goods_h.addView(goods_info);
						
					}
				}
				
			}
			break;
		}
		// Returns the same holder it was given, now with freshly populated goods children.
		return holder;
	}

}
