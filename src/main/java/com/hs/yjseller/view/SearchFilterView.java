/*
 * A drop-down search filter panel with price range inputs, selectable service tags and a
 * collapsible grid of delivery-area tags, plus a slide-in tip shown when GPS is off. loadData
 * turns a FilterConfig into tag views whose tags are SearchFilterItemData pairs of label and
 * backing object, and clicks on them update the selected lists and the location label. Pressing OK
 * normalizes the prices, snapshots the choices into the currOk fields and passes them to
 * OnButtonClickListener.ok. showFilterAnim restores that snapshot each time the panel slides down,
 * so unconfirmed edits are dropped when it is hidden and reopened.
 */
package com.hs.yjseller.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.util.ArrayMap;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.hs.yjseller.R;
import com.hs.yjseller.utils.DensityUtil;
import com.hs.yjseller.utils.FloatRoute;
import com.wellatra.indiana.utils.InputMethodUtil;
import com.wellatra.indiana.utils.LocationUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.MultiExpandView.FilterArea;
import com.hs.yjseller.view.MultiExpandView.FilterConfig;
import com.hs.yjseller.view.MultiExpandView.FilterDomestic;
import com.hs.yjseller.view.MultiExpandView.FilterService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchFilterView extends RelativeLayout implements View.OnClickListener{

	private EditText priceLowEditTxt, priceMaxEditTxt;
	private ImageView deliveryPlaceArrowImgView;
	private RelativeLayout noGpsTipReLay;
	private LinearLayout deliveryPlaceAreaLinLay;
	private TextView locationTxtView;
	private AutoWrapView serviceAutoWrapView;
	/**选中的服务标签*/
	private List<SearchFilterItemData> selectedServiceList = new ArrayList<>(); 
	/**选中高亮的地区筛选标签*/
	private List<TextView> selectedDeliveryPlaceTxtViewList = new ArrayList<>();
	/**所有标签*/
	private List<TextView> allDeliveryPlaceTxtViewList = new ArrayList<>();
	private OnButtonClickListener onButtonClickListener;
	private ILocationListener locationListener;
	/**
	 * Height used as the slide distance; read lazily from getMeasuredHeight the first time either
	 * animation runs, so a call before layout caches 0 and the panel then animates over zero
	 * distance.
	 */
	private int searchFilterViewHeight;
	private String defaultAreaName = "全部地区";
	private FloatRoute floatRoute;
	private String currOkLowPrice;//最后一次确定时，输入框的最小值
	private String currOkMaxPrice;//最后一次确定时，输入框的最大值
	/**
	 * The currOk fields form the snapshot taken in okClick; initLastOkDataView rebuilds the views
	 * from them, and only reset() clears them.
	 */
	private List<Object> currOkServiceList;//最后一次确定时，服务
	private List<Object> currOkShipMentAreaList;//最后一次确定时，配送地区
	/**
	 * Area chosen from a GPS fix, as opposed to a tapped tag; cleared by tag clicks, by an empty
	 * location label and by getShipMentAreaList when any tag is selected.
	 */
	private SearchFilterItemData gpsSearchFilterItemData;//gps位置
	private SearchFilterItemData currOkGpsSearchFilterItemData;//最后一次确定时，gps位置
	
	private void init(){
		floatRoute = new FloatRoute();
		// Inflation and view lookup are skipped in the layout editor, so every view field stays
		// null there and the other methods must not run in that mode.
		if(!isInEditMode()){
			inflate(getContext(), R.layout.view_search_filter, this);
			// The tip layout is inflated after the main layout, so as the later child of this
			// RelativeLayout it is drawn over the filter content.
			inflate(getContext(), R.layout.view_search_filter_no_gps_tip, this);
			setVisibility(View.INVISIBLE);
			
			noGpsTipReLay = (RelativeLayout) findViewById(R.id.noGpsTipReLay);
			noGpsTipReLay.setVisibility(View.INVISIBLE);
			priceLowEditTxt = (EditText) findViewById(R.id.priceLowEditTxt);
			priceMaxEditTxt = (EditText) findViewById(R.id.priceMaxEditTxt);
			priceLowEditTxt.setOnFocusChangeListener(new OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					// Normalizing on focus loss means leading zeros or unparsable text are
					// rewritten before OK is pressed; formatPrice rewrites both boxes, not just
					// the one losing focus.
					if(!hasFocus){
						formatPrice();
					}
				}
			});
			priceMaxEditTxt.setOnFocusChangeListener(new OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if(!hasFocus){
						formatPrice();
					}
				}
			});
			deliveryPlaceArrowImgView = (ImageView) findViewById(R.id.deliveryPlaceArrowImgView);
			TextView reLocateTxtView = (TextView) findViewById(R.id.reLocateTxtView);
			deliveryPlaceAreaLinLay = (LinearLayout) findViewById(R.id.deliveryPlaceAreaLinLay);
			locationTxtView = (TextView) findViewById(R.id.locationTxtView);
			
			Button knowBtn = (Button) findViewById(R.id.knowBtn);
			Button resetBtn = (Button) findViewById(R.id.resetBtn);
			Button okBtn = (Button) findViewById(R.id.okBtn);
			
			knowBtn.setOnClickListener(this);
			resetBtn.setOnClickListener(this);
			okBtn.setOnClickListener(this);
			reLocateTxtView.setOnClickListener(this);
			deliveryPlaceArrowImgView.setOnClickListener(this);
			
			serviceAutoWrapView = (AutoWrapView) findViewById(R.id.serviceAutoWrapView);
		}
	}
	
	private void startLBS(){
		// Without GPS no location request is made and the user gets the slide-in tip instead,
		// which knowBtn dismisses.
		if(LocationUtil.isOpenGPS(getContext())){
			LocationUtil.getInstace(getContext()).startLocation(new AMapLocationListener() {
				@Override
				public void onLocationChanged(AMapLocation amapLocation) {
					if(amapLocation != null){
						// Only an error code of 0 reaches locationListener; a null location or any
						// other code is dropped with no callback, so the caller sees nothing on
						// failure.
						if(amapLocation.getErrorCode() == 0){
							if(locationListener != null){
								locationListener.locationEnd(amapLocation);
							}
						}
					}
					// The locator is destroyed after the first callback, success or not, so each
					// reLocate tap yields at most one fix.
					LocationUtil.getInstace(getContext()).destroy();
				}
			});
		}else{
			showNoGpsTipAnim();
		}
	}
	
	private void addServiceView(List<SearchFilterItemData> serviceList){
		// A null or empty list returns early and leaves any existing service tags and selection
		// untouched.
		if(serviceList != null && serviceList.size() != 0){
			selectedServiceList.clear();
			serviceAutoWrapView.removeAllViews();
			
			int marginLR = getResources().getDimensionPixelOffset(R.dimen.dp10);
			int marginTB = getResources().getDimensionPixelOffset(R.dimen.dp8);
			//Horizontal 水平   Vertical 垂直
			serviceAutoWrapView.setHorizontalSpaceMargin(DensityUtil.dp2px(getContext(), 10));
			serviceAutoWrapView.setVerticalSpaceMargin(DensityUtil.dp2px(getContext(), 16));
			
			float txtSize = getResources().getDimensionPixelSize(R.dimen.sp15);
			for (final SearchFilterItemData searchFilterItemData : serviceList) {
				final TextView txtView = new TextView(getContext());
				
				txtView.setTag(searchFilterItemData);
				txtView.setPadding(marginLR, marginTB, marginLR, marginTB);
				txtView.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtSize);
				txtView.setGravity(Gravity.CENTER);
				
				// Each tag starts in the unselected style; selection lives only in
				// selectedServiceList, which is matched by reference because SearchFilterItemData
				// does not override equals.
				switchTxtStyle(txtView, true);
				
				txtView.setText(searchFilterItemData.nameTxt);
				
				txtView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						TextView txtView = (TextView) v;
						// Tapping toggles: a selected tag is removed and restyled as default, an
						// unselected one is added and highlighted, so any number of services can
						// be chosen at once.
						if(selectedServiceList.contains(searchFilterItemData)){
							selectedServiceList.remove(searchFilterItemData);
							switchTxtStyle(txtView, true);
						}else{
							selectedServiceList.add(searchFilterItemData);
							switchTxtStyle(txtView, false);
						}
					}
				});
				serviceAutoWrapView.addView(txtView);
			}
		}
	}
    //添加地区
	private void addDeliveryPlaceView(ArrayMap<String, List<SearchFilterItemData>> deliveryPlaceMap){
		// The location label is reset before the map is checked, so even an empty map restores the
		// default area name and clears the GPS choice, while previously built tags stay on screen.
		switchLocationTxtStatus(null);
		if(deliveryPlaceMap != null && deliveryPlaceMap.size()!=0){
			gpsSearchFilterItemData = null;
			allDeliveryPlaceTxtViewList.clear();
			selectedDeliveryPlaceTxtViewList.clear();
			deliveryPlaceAreaLinLay.removeAllViews();
			
			int column = 4;//一排显示子个数；
			int deliveryPlaceLinLayMarginBottom = getResources().getDimensionPixelSize(R.dimen.dp10);
			int deliveryPlaceLinLayMarginTop = getResources().getDimensionPixelSize(R.dimen.dp12);
			for (Map.Entry<String, List<SearchFilterItemData>> entrydelivery : deliveryPlaceMap.entrySet()) {
				String keyStr = entrydelivery.getKey();
				List<SearchFilterItemData> SearchFilterItemDataList = entrydelivery.getValue();
				
				TextView labelTxtView = new TextView(getContext());
				labelTxtView.setPadding(0, deliveryPlaceLinLayMarginBottom, 0, 0);
				labelTxtView.setTextColor(Color.BLACK);
				labelTxtView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.sp16));
				labelTxtView.setText(keyStr);
				deliveryPlaceAreaLinLay.addView(labelTxtView);
				
				//上取整
				int sumRows = (int) Math.ceil(SearchFilterItemDataList.size() / (column * 1.0f));//一共有几行
				for (int i = 0; i < sumRows; i++) {
					int fromIndex = column * i;//截取开始
					int endIndex = fromIndex + column;
					if(fromIndex < SearchFilterItemDataList.size()){
						// Clamping endIndex keeps subList inside the list; in the 6-area example
						// the second row's end of 8 becomes 6.
						if(endIndex >= SearchFilterItemDataList.size()){
							endIndex = SearchFilterItemDataList.size();
						}
						List<SearchFilterItemData> subList = SearchFilterItemDataList.subList(fromIndex, endIndex);
						if(subList != null && subList.size() != 0){
							LinearLayout deliveryPlaceLinLay = new LinearLayout(getContext());
							deliveryPlaceLinLay.setOrientation(LinearLayout.HORIZONTAL);
							// Weight sum 4 with weight 1 per tag gives every cell a quarter of the
							// row, whether or not the row is full.
							deliveryPlaceLinLay.setWeightSum(column);
							LinearLayout.LayoutParams deliveryPlaceLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
							
							if(i == 0){
								deliveryPlaceLayoutParams.topMargin = deliveryPlaceLinLayMarginTop;
							}
							
							deliveryPlaceLayoutParams.bottomMargin = deliveryPlaceLinLayMarginBottom;
							deliveryPlaceAreaLinLay.addView(deliveryPlaceLinLay, deliveryPlaceLayoutParams);
							
							int count = subList.size();
							for (int j = 0; j < count; j++) {
								final SearchFilterItemData searchFilterItemData = subList.get(j);
								
								final TextView txtView = new TextView(getContext());
								txtView.setTag(searchFilterItemData);
								switchTxtStyle(txtView, true);
								txtView.setPadding(getResources().getDimensionPixelOffset(R.dimen.dp5), getResources().getDimensionPixelOffset(R.dimen.dp7), getResources().getDimensionPixelOffset(R.dimen.dp5), getResources().getDimensionPixelOffset(R.dimen.dp7));
								txtView.setGravity(Gravity.CENTER);
								txtView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.sp15));
								txtView.setText(searchFilterItemData.nameTxt);
								
								LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
								// The dp10 gap goes to the right of every tag except the last one
								// in the row.
								if(j != count -1){
									layoutParams.rightMargin = deliveryPlaceLinLayMarginBottom;
								}
								allDeliveryPlaceTxtViewList.add(txtView);
								deliveryPlaceLinLay.addView(txtView, layoutParams);
								
								// A short last row is padded with an empty spacer carrying the
								// missing weight and matching right margin: a row of 2 gets a
								// spacer of weight 2 and margin 2 × dp10, so its two tags keep the
								// same width as tags in full rows.
								if(j == count -1 && count < column){
									View view = new View(getContext());
									int weight = column - count;
									LinearLayout.LayoutParams viewLayoutParams = new LinearLayout.LayoutParams(0, 10, weight);
									int allRightMargin = weight * deliveryPlaceLinLayMarginBottom;
									if(allRightMargin > 0){
										viewLayoutParams.rightMargin = allRightMargin;
									}
									deliveryPlaceLinLay.addView(view, viewLayoutParams);
								}
								
								txtView.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										// Tapping any area tag discards the GPS choice, so a tag
										// and a GPS location are never both active through this
										// path.
										gpsSearchFilterItemData = null;
										
										TextView txtView = (TextView) v;
										// Area selection is single-choice: tapping the selected
										// tag deselects it and restores the default label, tapping
										// another clears the old highlights first and shows the
										// new tag's text in the location label.
										if(selectedDeliveryPlaceTxtViewList.contains(txtView)){
											selectedDeliveryPlaceTxtViewList.remove(txtView);
											switchTxtStyle(txtView, true);
											switchLocationTxtStatus(null);
										}else{
											//设置所有TextView为没有高亮
											for (TextView selectedTxtView : selectedDeliveryPlaceTxtViewList) {
												switchTxtStyle(selectedTxtView, true);
											}
											
											//之前的数据清掉
											selectedDeliveryPlaceTxtViewList.clear();
											
											//当前的加入List和高亮显示
											selectedDeliveryPlaceTxtViewList.add(txtView);
											switchTxtStyle(txtView, false);
											switchLocationTxtStatus(txtView.getText().toString());
										}
									}
								});
							}
						}
					}
				}
			}
		}
	}
	
	/**拿到gps位置*/
	public void setGpsLocationData(Object obj, String addrStr){
		// A null object is ignored entirely, leaving the previous GPS choice and label in place.
		if(obj != null){
			gpsSearchFilterItemData = new SearchFilterItemData(addrStr, obj);
			boolean isExits = false;
			for (TextView txtView : allDeliveryPlaceTxtViewList) {
				SearchFilterItemData searchFilterItemData = (SearchFilterItemData) txtView.getTag();
				// Matching is by reference to the backing object; if the fix corresponds to a
				// displayed area, that tag is highlighted as if tapped, while
				// gpsSearchFilterItemData also stays set.
				if(searchFilterItemData.targetObj == obj){
					isExits = true;
					//设置所有TextView为没有高亮
					for (TextView selectedTxtView : selectedDeliveryPlaceTxtViewList) {
						switchTxtStyle(selectedTxtView, true);
					}
					
					//之前的数据清掉
					selectedDeliveryPlaceTxtViewList.clear();
					
					//当前的加入List和高亮显示
					selectedDeliveryPlaceTxtViewList.add(txtView);
					switchTxtStyle(txtView, false);
					switchLocationTxtStatus(txtView.getText().toString());
					break;
				}
			}
			
			// With no matching tag the address text is shown and all tag highlights are cleared;
			// an empty addrStr takes the empty branch of switchLocationTxtStatus, which nulls the
			// GPS data just created.
			if(!isExits){
				switchLocationTxtStatus(addrStr);
				resetDeliveryPlaceView();
			}
		}
	}
	
	/**更新数据*/
	public void loadData(FilterConfig filterConfig){
		if(filterConfig != null){
			// Service state is cleared here as well as in addServiceView, because addServiceView
			// does nothing for an empty list and the old tags would otherwise remain.
			selectedServiceList.clear();
			serviceAutoWrapView.removeAllViews();
			
			if(filterConfig.getService() != null && filterConfig.getService().size() != 0){
				List<SearchFilterItemData> serviceList = new ArrayList<>();
				for (FilterService filterService : filterConfig.getService()) {
					serviceList.add(new SearchFilterItemData(filterService.getServerName(), filterService));
				}
				addServiceView(serviceList);
			}
			if(filterConfig.getShipmentArea() != null && filterConfig.getShipmentArea().getDomestic() != null){
				// The default area name changes only when the config supplies a non-empty one;
				// otherwise the previous value is kept.
				if(filterConfig.getShipmentArea().getDefaultArea() != null && !Util.isEmpty(filterConfig.getShipmentArea().getDefaultArea().getName())){
					defaultAreaName = filterConfig.getShipmentArea().getDefaultArea().getName();
				}
				ArrayMap<String, List<SearchFilterItemData>> deliveryPlaceMap = new ArrayMap<>();
				if(filterConfig.getShipmentArea().getDomestic() != null && filterConfig.getShipmentArea().getDomestic().size() != 0){
					for (FilterDomestic filterDomestic : filterConfig.getShipmentArea().getDomestic()) {
						if(filterDomestic.getArea() != null && filterDomestic.getArea().size() != 0){
							List<SearchFilterItemData> searchFilterItemDataList = new ArrayList<>();
							for (FilterArea filterArea : filterDomestic.getArea()) {
								// Each area object is stamped with its group's type, mutating the
								// config objects that are later returned from getShipMentAreaList.
								filterArea.setType(filterDomestic.getType());
								searchFilterItemDataList.add(new SearchFilterItemData(filterArea.getName(), filterArea));
							}
							// Groups without a name share the empty key, so a later such group
							// replaces an earlier one in the map.
							deliveryPlaceMap.put(Util.isEmpty(filterDomestic.getName()) ? "" : filterDomestic.getName(), searchFilterItemDataList);
						}
					}
				}
				addDeliveryPlaceView(deliveryPlaceMap);
			}
		}
	}
	
	private void switchLocationTxtStatus(String txt){
		// Empty or null text means no chosen area: the GPS choice is dropped, the default name
		// shown and the label made unclickable.
		if(Util.isEmpty(txt)){
			gpsSearchFilterItemData = null;
			locationTxtView.setText(defaultAreaName);
			locationTxtView.setOnClickListener(null);
		}else{
			locationTxtView.setText(txt);
			// With a chosen area the label itself becomes a clear control, dropping the GPS
			// choice, restoring the default name and removing tag highlights.
			locationTxtView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					gpsSearchFilterItemData = null;
					switchLocationTxtStatus(null);
					resetDeliveryPlaceView();
				}
			});
		}
	}
	
	//切换标签的默认/选中样式
	private void switchTxtStyle(TextView txtView,boolean isDefault){
		// true gives the unselected look (black text on gray), false the selected look (white text
		// on orange).
		if(isDefault){
			txtView.setTextColor(Color.BLACK);
			txtView.setBackgroundResource(R.drawable.bg_gray_round2);
		}else{
			txtView.setTextColor(Color.WHITE);
			txtView.setBackgroundResource(R.drawable.bg_orange_big_round);
		}
	}
	
	//服务关键词重置
	private void resetServiceView(){
		selectedServiceList.clear();
		for (int i = 0; i < serviceAutoWrapView.getChildCount(); i++) {
			View childView = serviceAutoWrapView.getChildAt(i);
			if(childView != null && childView instanceof TextView){
				TextView txtView = (TextView) childView;
				switchTxtStyle(txtView, true);
			}
		}
	}
	
	//配送地区全部取消
	private void resetDeliveryPlaceView(){
		// Only highlights and the selection list are cleared; the GPS choice and the location
		// label are handled by resetLocationView.
		for (TextView selectedTxtView : selectedDeliveryPlaceTxtViewList) {
			switchTxtStyle(selectedTxtView, true);
		}
		selectedDeliveryPlaceTxtViewList.clear();
	}
	
	//配送地区 我的位置 和后面设置按钮重置
	private void resetLocationView(){
		switchLocationTxtStatus(null);
	}
	
	//重置价格筛选，服务关键词，配送地区 GPS 数据
	public void reset(){
		// Unlike the reset button, this also discards the snapshot, so the next showFilterAnim
		// opens with everything empty.
		resetView();
		currOkLowPrice = null;
		currOkMaxPrice = null;
		currOkServiceList = null;
		currOkShipMentAreaList = null;
		currOkGpsSearchFilterItemData = null;
	}
	
	//重置视图
	private void resetView(){
		priceLowEditTxt.setText("");
		priceMaxEditTxt.setText("");
		
		resetServiceView();
		resetDeliveryPlaceView();
		resetLocationView();
	}
	
	/**格式化价格, 把前面的 0 过滤掉 */
	private void formatPrice(){
		String lowPriceStr = priceLowEditTxt.getText().toString();
		String maxPriceStr = priceMaxEditTxt.getText().toString();
		// Empty boxes are left empty; only non-empty text is rewritten.
		if("".equals(lowPriceStr)){
			lowPriceStr = null;
		}
		if("".equals(maxPriceStr)){
			maxPriceStr = null;
		}
		
		if(lowPriceStr != null){
			int price = 0;
			// A failed parse falls back to 0: "007" becomes "7", while "abc" or a value beyond int
			// range such as "99999999999" becomes "0".
			try {
				price = Integer.parseInt(lowPriceStr);
			} catch (Exception e) {
				e.printStackTrace();
			}
			lowPriceStr = String.valueOf(price);
			priceLowEditTxt.setText(lowPriceStr);
		}
		
		if(maxPriceStr != null){
			int price = 0;
			try {
				price = Integer.parseInt(maxPriceStr);
			} catch (Exception e) {
				e.printStackTrace();
			}
			maxPriceStr = String.valueOf(price);
			priceMaxEditTxt.setText(maxPriceStr);
		}
	}
	
	/**把大的值和小的值换过位置*/
	private void switchPriceTxt(){
		String lowPriceStr = priceLowEditTxt.getText().toString();
		String maxPriceStr = priceMaxEditTxt.getText().toString();
		
		if("".equals(lowPriceStr)){
			lowPriceStr = null;
		}
		if("".equals(maxPriceStr)){
			maxPriceStr = null;
		}
		
		// Swapping needs both bounds; with low "500" and max "100" the boxes become "100" and
		// "500", and a single bound is left as typed.
		if(lowPriceStr != null && maxPriceStr != null){
			int lowPrice = 0;
			int maxPrice = 0;
			try {
				lowPrice = Integer.parseInt(lowPriceStr);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				maxPrice = Integer.parseInt(maxPriceStr);
			} catch (Exception e) {
				e.printStackTrace();
			}
			priceLowEditTxt.setText(String.valueOf(Math.min(lowPrice, maxPrice)));
			priceMaxEditTxt.setText(String.valueOf(Math.max(lowPrice, maxPrice)));
		}
	}
	
	private void okClick(){
		// Nothing is normalized or saved when no listener is set, so the snapshot stays at its
		// previous value.
		if(onButtonClickListener != null){
			// Formatting must come before swapping so both values parse as plain integers when
			// compared.
			formatPrice();
			switchPriceTxt();
			String lowPriceStr = priceLowEditTxt.getText().toString();
			String maxPriceStr = priceMaxEditTxt.getText().toString();
			
			if("".equals(lowPriceStr)){
				lowPriceStr = null;
			}
			if("".equals(maxPriceStr)){
				maxPriceStr = null;
			}
			
			currOkLowPrice = lowPriceStr;
			currOkMaxPrice = maxPriceStr;
			
			currOkServiceList = getSelectedService();
			// getShipMentAreaList may clear gpsSearchFilterItemData, so it has to run before the
			// GPS choice is copied into the snapshot.
			currOkShipMentAreaList = getShipMentAreaList();
			currOkGpsSearchFilterItemData = gpsSearchFilterItemData;
			
			onButtonClickListener.ok(currOkLowPrice,currOkMaxPrice,currOkServiceList,currOkShipMentAreaList);
		}
	}
	
	private List<Object> getSelectedService(){
		List<Object> serviceList = new ArrayList<>();
		for (SearchFilterItemData searchFilterItemData : selectedServiceList) {
			// Tags without a backing object are skipped, so the returned list can be shorter than
			// the selection.
			if(searchFilterItemData.targetObj != null){
				serviceList.add(searchFilterItemData.targetObj);
			}
		}
		return serviceList;
	}
	
	private List<Object> getShipMentAreaList(){
		List<Object> shipMentAreaList = new ArrayList<>();
		// Selected tags take priority over the GPS choice; when any tag is selected the GPS data
		// is cleared, otherwise the list holds at most the GPS area's object.
		if(selectedDeliveryPlaceTxtViewList.size() != 0){
			for (TextView txtView : selectedDeliveryPlaceTxtViewList) {
				SearchFilterItemData searchFilterItemData = (SearchFilterItemData) txtView.getTag();
				if(searchFilterItemData != null && searchFilterItemData.targetObj != null){
					shipMentAreaList.add(searchFilterItemData.targetObj);
				}
			}
			gpsSearchFilterItemData = null;
		}else {
			if(gpsSearchFilterItemData != null && gpsSearchFilterItemData.targetObj != null){
				shipMentAreaList.add(gpsSearchFilterItemData.targetObj);
			}
		}
		
		return shipMentAreaList;
	}
	
	/**
	 * Reports true when at least one price bound is missing from the snapshot and no services or
	 * areas were confirmed; a snapshot that was never taken counts as default.
	 */
	public boolean isLastOkAllDefaultData(){
		boolean result = false;
		
		String lowPriceStr = currOkLowPrice;
		String maxPriceStr = currOkMaxPrice;
		
		if("".equals(lowPriceStr)){
			lowPriceStr = null;
		}
		if("".equals(maxPriceStr)){
			maxPriceStr = null;
		}
		
		if((lowPriceStr == null || maxPriceStr == null) 
				&& (currOkServiceList == null || currOkServiceList.size() == 0) 
				&& (currOkShipMentAreaList == null || currOkShipMentAreaList.size() == 0)
				){
			result = true;
		}
		return result;
	}
	
	public boolean isShow(){
		return getVisibility() == View.VISIBLE;
	}
	
	private void showNoGpsTipAnim(){
		// Already-visible tips are not re-animated; otherwise the tip slides down from one tip
		// height above into place over 300 ms.
		if(noGpsTipReLay.getVisibility() != View.VISIBLE){
			noGpsTipReLay.setVisibility(View.VISIBLE);
			ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(noGpsTipReLay, "translationY", -noGpsTipReLay.getMeasuredHeight(),0);
			objectAnimator.setDuration(300);
			objectAnimator.start();
		}
	}
	
	private void hiddenNoGpsTipAnim(){
		if(noGpsTipReLay.getVisibility() != View.INVISIBLE){
			// The tip stays visible while sliding up and becomes invisible only when the animation
			// ends.
			noGpsTipReLay.setVisibility(View.VISIBLE);
			ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(noGpsTipReLay, "translationY",  0, -noGpsTipReLay.getMeasuredHeight());
			objectAnimator.setDuration(300);
			objectAnimator.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					noGpsTipReLay.setVisibility(View.INVISIBLE);
				}
			});
			objectAnimator.start();
		}
	}
	
	private void initLastOkDataView(){
		// A null snapshot price sets the box to empty text.
		priceLowEditTxt.setText(currOkLowPrice);
		priceMaxEditTxt.setText(currOkMaxPrice);
		
		resetServiceView();
		if(currOkServiceList != null && currOkServiceList.size() != 0){
			for (Object selectedServiceObj : currOkServiceList) {
				for (int i = 0; i < serviceAutoWrapView.getChildCount(); i++) {
					View childView = serviceAutoWrapView.getChildAt(i);
					if(childView != null && childView instanceof TextView){
						TextView txtView = (TextView) childView;
						if(txtView.getTag() != null && txtView.getTag() instanceof SearchFilterItemData){
							SearchFilterItemData searchFilterItemData = (SearchFilterItemData) txtView.getTag();
							// Services are matched by reference between the snapshot and each
							// tag's backing object; a snapshot object that no current tag holds,
							// for example after loadData rebuilt the tags, is simply not
							// reselected.
							if(searchFilterItemData.targetObj != null && searchFilterItemData.targetObj == selectedServiceObj){
								selectedServiceList.add(searchFilterItemData);
								switchTxtStyle(txtView, false);
								break;
							}
						}
					}
				}
			}
		}
		
		// Clearing highlights and the label first ensures the performClick below takes the select
		// branch of the tag's click handler.
		resetDeliveryPlaceView();
		resetLocationView();
		if(currOkShipMentAreaList != null && currOkShipMentAreaList.size() != 0){
			boolean isExits = false;
			for (Object selectedShipMentAreaObj : currOkShipMentAreaList) {
				for (TextView txtView : allDeliveryPlaceTxtViewList) {
					if(txtView.getTag() != null && txtView.getTag() instanceof SearchFilterItemData){
						SearchFilterItemData searchFilterItemData = (SearchFilterItemData) txtView.getTag();
						if(searchFilterItemData.targetObj == selectedShipMentAreaObj){
							isExits = true;
							// Clicking programmatically reuses the tag handler, so highlight,
							// selection list and label are set exactly as for a user tap.
							txtView.performClick();
							break;
						}
					}
				}
				// This break ends the outer loop after its first pass, so only the first snapshot
				// area is looked up.
				break;
			}
			// When no tag matches, the saved GPS choice is restored as the current one and its
			// name is shown on the location label.
			if(!isExits){
				if(currOkGpsSearchFilterItemData != null && currOkGpsSearchFilterItemData.targetObj != null){
					gpsSearchFilterItemData = currOkGpsSearchFilterItemData;
					switchLocationTxtStatus(currOkGpsSearchFilterItemData.nameTxt);
				}
			}
		}
	}
	
	public boolean showFilterAnim(ImageView arrowImgView){
		boolean result = false;
		// Caching the height keeps later calls from reading a different measured height while the
		// panel is off screen.
		if(searchFilterViewHeight == 0){
			searchFilterViewHeight = getMeasuredHeight();
		}
		
		// Returns false without doing anything if the panel is already visible, so callers can
		// tell whether this call opened it.
		if(getVisibility() != View.VISIBLE){
			initLastOkDataView();
			
			// Toggling first resets the area arrow's rotation to 0 before the section is forced to
			// GONE, so every open starts with the area grid collapsed.
			if(deliveryPlaceAreaLinLay.getVisibility() == View.VISIBLE){
				showOrHiddenDeliveryPlaceView();
			}
			noGpsTipReLay.setVisibility(View.INVISIBLE);
			deliveryPlaceAreaLinLay.setVisibility(View.GONE);
			
			setVisibility(View.VISIBLE);
			
			AnimatorSet animatorSet = new AnimatorSet();
			// The panel slides from one panel height above its place down to 0 while the optional
			// arrow turns from 0 to 180 degrees, both over 300 ms.
			AnimatorSet.Builder builder = animatorSet.play(ObjectAnimator.ofFloat(this, "translationY", -searchFilterViewHeight, 0));
			if(arrowImgView != null){
				builder.with(ObjectAnimator.ofFloat(arrowImgView, "rotation", 0f, 180f));
			}
			animatorSet.setDuration(300);
			animatorSet.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationStart(Animator animation) {
					setVisibility(View.VISIBLE);
				}
			});
			animatorSet.start();
			result = true;
		}
		return result;
	}
	
	private void hiddenSoftInput(){
		if(getContext() instanceof Activity){
			// The keyboard is hidden through priceLowEditTxt, and only when the context is an
			// Activity.
			InputMethodUtil.hiddenSoftInput((Activity) getContext(), priceLowEditTxt);
		}
	}
	
	public boolean hiddenFilterAnim(ImageView arrowImgView){
		boolean result = false;
		hiddenSoftInput();
		if(searchFilterViewHeight == 0){
			searchFilterViewHeight = getMeasuredHeight();
		}
		// Returns false when already invisible; any other state, including GONE, is made visible
		// so the slide-up can be seen.
		if(getVisibility() != View.INVISIBLE){
			setVisibility(View.VISIBLE);
			
			AnimatorSet animatorSet = new AnimatorSet();
			AnimatorSet.Builder builder = animatorSet.play(ObjectAnimator.ofFloat(this, "translationY", 0, -searchFilterViewHeight));
			if(arrowImgView != null){
				builder.with(ObjectAnimator.ofFloat(arrowImgView, "rotation", 180f, 0f));
			}
			animatorSet.setDuration(300);
			animatorSet.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					// Visibility flips to INVISIBLE only when the slide ends, and isShow and
					// showFilterAnim read that state.
					setVisibility(View.INVISIBLE);
				}
			});
			animatorSet.start();
			result = true;
		}
		return result;
	}
	
	private void showOrHiddenDeliveryPlaceView(){
		if(deliveryPlaceAreaLinLay.getVisibility() == View.VISIBLE){
			// The arrow points down (0) when the grid is collapsed and up (180) when it is
			// expanded.
			deliveryPlaceArrowImgView.setRotation(0.0f);
			deliveryPlaceAreaLinLay.setVisibility(View.GONE);
		}else{
			deliveryPlaceArrowImgView.setRotation(180.0f);
			deliveryPlaceAreaLinLay.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.knowBtn:
			hiddenNoGpsTipAnim();
			break;
		case R.id.resetBtn:
			// The listener is told before the views are cleared; the snapshot is kept, so
			// reopening the panel without pressing OK brings back the last confirmed choices.
			if(onButtonClickListener != null){
				onButtonClickListener.reset();
			}
			resetView();
			break;
		case R.id.okBtn:
			okClick();
			break;
		case R.id.reLocateTxtView:
			startLBS();
			break;
		case R.id.deliveryPlaceArrowImgView:
			showOrHiddenDeliveryPlaceView();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Pairs the label shown on a tag with the config object it stands for; as equals is not
	 * overridden, every lookup in this class compares instances by reference.
	 */
	class SearchFilterItemData{
		String nameTxt;
		Object targetObj;
		
		public SearchFilterItemData(String nameTxt) {
			super();
			this.nameTxt = nameTxt;
		}
		public SearchFilterItemData(String nameTxt, Object targetObj) {
			super();
			this.nameTxt = nameTxt;
			this.targetObj = targetObj;
		}
	}

	public ILocationListener getLocationListener() {
		return locationListener;
	}

	public void setLocationListener(ILocationListener locationListener) {
		this.locationListener = locationListener;
	}

	public OnButtonClickListener getOnButtonClickListener() {
		return onButtonClickListener;
	}

	public void setOnButtonClickListener(
			OnButtonClickListener onButtonClickListener) {
		this.onButtonClickListener = onButtonClickListener;
	}

	public interface OnButtonClickListener{
		public void reset();
		/**
		 * Prices arrive as normalized integer strings or null when empty; the lists hold the
		 * backing FilterService and area objects, never the wrapper items.
		 */
		public void ok(String lowPriceStr, String maxPriceStr,List<Object> serviceList, List<Object> shipMentAreaList);
	}
	public interface ILocationListener{
		public void locationEnd(AMapLocation amapLocation);
	}
	public SearchFilterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public SearchFilterView(Context context) {
		super(context);
		init();
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Touches are observed here before they reach children, and the event is always passed on
		// unchanged.
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				floatRoute.setDown(ev.getX(), ev.getY());
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				float drift = floatRoute.getTotalDeltaY();
				// An up or cancel whose vertical drift from floatRoute is within 5 in magnitude
				// counts as a tap and hides the keyboard, while larger moves such as scrolls leave
				// it open.
				if(Math.abs(drift) <= 5 && Math.abs(drift) >= 0){//hidden
					hiddenSoftInput();
				}
				floatRoute.reset();
				break;
			case MotionEvent.ACTION_MOVE:
				floatRoute.setCurrent(ev.getX(), ev.getY());
				break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
