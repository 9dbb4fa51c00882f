/*
 * Shows one line chart of shop statistics for a single time range and metric, titled with the
 * total of the plotted values. The host sets the time type (1 to 6) and the metric index (0 to 4)
 * through the setters. Both values are saved with the instance state and restored in
 * onActivityCreated. After the views are bound, getHandlerData picks the request settings, the
 * chart is set up for decimal or whole values, and getRespUsage sends the matching
 * StatisticsRestUsage request under TASK_GET_DATA. refreshUI takes an MSG whose object is a result
 * list and, when that list is non-empty, rebuilds the chart and title.
 */
package com.hs.yjseller.statistics;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseFragment;
import com.hs.yjseller.entities.GetStatisticObject;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.StatisticResultObject;
import com.hs.yjseller.httpclient.StatisticsRestUsage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BaseProjectFragment extends BaseFragment {
	LineChart lineChart;
	TextView graph_title;
	public static final int MAX_COUNT_SHOP = 5;
	/**
	 * Metric indices used as currentProjectType values; BaseTimeFragment creates one page per
	 * index in this order.
	 */
	public static final int INDEX_SHOP_INCOME = 0;
	public static final int INDEX_SHOP_ORDER_COUNT = 1;
	public static final int INDEX_SHOP_TRADING_VOLUME = 2;
	public static final int INDEX_SHOP_VISITOR_COUNT = 3;
	public static final int INDEX_SHOP_SCANNED_COUNT = 4;
	/**
	 * 根布局
	 */
	private View mRoot;
	private int currentTimeType = 1;    //1本周,2本月,3今年,4近一周,5近一月,6近一年
	private int currentProjectType = 0;  //0收入总额,1订单量,2成交额,3访客数,4浏览量
	/**
	 * Running sum of the plotted values; it is reset on each update and formatted into the title.
	 */
	private double totalMoney = 0.0;

	/**
	 * Task id passed with every statistics request this fragment sends.
	 */
	private static final int TASK_GET_DATA = 1001;

	/**
	 * The value is read only when onActivityCreated requests data, so a change made afterwards
	 * does not reload the chart.
	 */
	public void setCurrentTimeType(int currentTimeType) {
		this.currentTimeType = currentTimeType;
	}

	public void setCurrentFragmentType(int type) {
		this.currentProjectType = type;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved so that a recreated instance, whose setters have not been called again, restores
		// the same range and metric.
		outState.putInt("currentTimeType", currentTimeType);
		outState.putInt("currentProjectType", currentProjectType);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRoot = inflater.inflate(R.layout.statistics_graph_layout, container,
				false);
		return mRoot;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (savedInstanceState != null) {
			// A missing key keeps the value already in the field, which is the setter's value or
			// the default.
			currentTimeType = savedInstanceState.getInt("currentTimeType", currentTimeType);
			currentProjectType = savedInstanceState.getInt("currentProjectType", currentProjectType);
		}
		// Views must be bound before getData, because getData configures lineChart.
		initViews();
		getData();
	}


	/**
	 * 初始化默认View
	 */
	private void initViews() {
		lineChart = (LineChart) mRoot.findViewById(R.id.linechart);
		graph_title = (TextView) mRoot.findViewById(R.id.graph_title);
	}

	private void getData() {
		StatisticsDataEntity entity = getHandlerData();
		// Income and trading volume use the plain initLineChart setup; counts use the overload
		// that takes true.
		if (entity.isDecimal) {
			StatisticsHandler.getHandler().initLineChart(lineChart);
		} else {
			StatisticsHandler.getHandler().initLineChart(lineChart, true);
		}
		getRespUsage(entity);
	}


	/**
	 * Maps time type and metric to request settings. The data type string depends only on the time
	 * type: 1 this_week, 2 this_month, 3 this_year, 4 nearly_a_week, 5 nearly_a_month, 6
	 * nearly_a_year. isDecimal is true only for income and trading volume. Visitor and scanned
	 * counts also get method type uv or pv. For example, time type 5 with metric 3 gives
	 * nearly_a_month, uv and isDecimal false. An unknown time type or metric leaves the data type
	 * and method type null and isDecimal false.
	 */
	private StatisticsDataEntity getHandlerData() {
		StatisticsDataEntity entity = new StatisticsDataEntity();
		switch (currentTimeType) {
			case 1: {
				switch (currentProjectType) {
					case INDEX_SHOP_INCOME: {
						entity.setStatisticObject("this_week");
						entity.setIsDecimal(true);
					}
					break;
					case INDEX_SHOP_ORDER_COUNT:
						entity.setStatisticObject("this_week");
						entity.setIsDecimal(false);
						break;
					case INDEX_SHOP_TRADING_VOLUME:
						entity.setStatisticObject("this_week");
						entity.setIsDecimal(true);
						break;
					case INDEX_SHOP_VISITOR_COUNT:
						entity.setStatisticObject("this_week");
						entity.setMethodType("uv");
						entity.setIsDecimal(false);
						break;
					case INDEX_SHOP_SCANNED_COUNT:
						entity.setStatisticObject("this_week");
						entity.setMethodType("pv");
						entity.setIsDecimal(false);
						break;
					default:
						break;
				}
			}
			break;
			case 2: {
				switch (currentProjectType) {
					case INDEX_SHOP_INCOME: {
						entity.setStatisticObject("this_month");
						entity.setIsDecimal(true);
					}
					break;
					case INDEX_SHOP_ORDER_COUNT:
						entity.setStatisticObject("this_month");
						entity.setIsDecimal(false);
						break;
					case INDEX_SHOP_TRADING_VOLUME:
						entity.setStatisticObject("this_month");
						entity.setIsDecimal(true);
						break;
					case INDEX_SHOP_VISITOR_COUNT:
						entity.setStatisticObject("this_month");
						entity.setMethodType("uv");
						entity.setIsDecimal(false);
						break;
					case INDEX_SHOP_SCANNED_COUNT:
						entity.setStatisticObject("this_month");
						entity.setMethodType("pv");
						entity.setIsDecimal(false);
						break;
					default:
						break;
				}
			}
			break;
			case 3: {
				switch (currentProjectType) {
					case INDEX_SHOP_INCOME: {
						entity.setStatisticObject("this_year");
						entity.setIsDecimal(true);
					}
					break;
					case INDEX_SHOP_ORDER_COUNT:
						entity.setStatisticObject("this_year");
						entity.setIsDecimal(false);
						break;
					case INDEX_SHOP_TRADING_VOLUME:
						entity.setStatisticObject("this_year");
						entity.setIsDecimal(true);
						break;
					case INDEX_SHOP_VISITOR_COUNT:
						entity.setStatisticObject("this_year");
						entity.setMethodType("uv");
						entity.setIsDecimal(false);
						break;
					case INDEX_SHOP_SCANNED_COUNT:
						entity.setStatisticObject("this_year");
						entity.setMethodType("pv");
						entity.setIsDecimal(false);
						break;
					default:
						break;
				}
			}
			break;
			case 4: {
				switch (currentProjectType) {
					case INDEX_SHOP_INCOME: {
						entity.setStatisticObject("nearly_a_week");
						entity.setIsDecimal(true);
					}
					break;
					case INDEX_SHOP_ORDER_COUNT:
						entity.setStatisticObject("nearly_a_week");
						entity.setIsDecimal(false);
						break;
					case INDEX_SHOP_TRADING_VOLUME:
						entity.setStatisticObject("nearly_a_week");
						entity.setIsDecimal(true);
						break;
					case INDEX_SHOP_VISITOR_COUNT:
						entity.setStatisticObject("nearly_a_week");
						entity.setMethodType("uv");
						entity.setIsDecimal(false);
						break;
					case INDEX_SHOP_SCANNED_COUNT:
						entity.setStatisticObject("nearly_a_week");
						entity.setMethodType("pv");
						entity.setIsDecimal(false);
						break;
					default:
						break;
				}
			}
			break;
			case 5: {
				switch (currentProjectType) {
					case INDEX_SHOP_INCOME: {
						entity.setStatisticObject("nearly_a_month");
						entity.setIsDecimal(true);
					}
					break;
					case INDEX_SHOP_ORDER_COUNT:
						entity.setStatisticObject("nearly_a_month");
						entity.setIsDecimal(false);
						break;
					case INDEX_SHOP_TRADING_VOLUME:
						entity.setStatisticObject("nearly_a_month");
						entity.setIsDecimal(true);
						break;
					case INDEX_SHOP_VISITOR_COUNT:
						entity.setStatisticObject("nearly_a_month");
						entity.setMethodType("uv");
						entity.setIsDecimal(false);
						break;
					case INDEX_SHOP_SCANNED_COUNT:
						entity.setStatisticObject("nearly_a_month");
						entity.setMethodType("pv");
						entity.setIsDecimal(false);
						break;
					default:
						break;
				}
			}
			break;
			case 6: {
				switch (currentProjectType) {
					case INDEX_SHOP_INCOME: {
						entity.setStatisticObject("nearly_a_year");
						entity.setIsDecimal(true);
					}
					break;
					case INDEX_SHOP_ORDER_COUNT:
						entity.setStatisticObject("nearly_a_year");
						entity.setIsDecimal(false);
						break;
					case INDEX_SHOP_TRADING_VOLUME:
						entity.setStatisticObject("nearly_a_year");
						entity.setIsDecimal(true);
						break;
					case INDEX_SHOP_VISITOR_COUNT:
						entity.setStatisticObject("nearly_a_year");
						entity.setMethodType("uv");
						entity.setIsDecimal(false);
						break;
					case INDEX_SHOP_SCANNED_COUNT:
						entity.setStatisticObject("nearly_a_year");
						entity.setMethodType("pv");
						entity.setIsDecimal(false);
						break;
					default:
						break;
				}
			}
			break;
			default:
				break;
		}
		return entity;
	}


	/**
	 * Holds the settings getHandlerData chooses and carries them into getData and getRespUsage;
	 * only isDecimal, statisticObject and methodType are set in the code.
	 */
	private class StatisticsDataEntity {
		private boolean isDecimal;
		private JSONObject jsonObject;
		private String statisticObject;
		private String methodType;

		public boolean isDecimal() {
			return isDecimal;
		}

		public void setIsDecimal(boolean isDecimal) {
			this.isDecimal = isDecimal;
		}

		public JSONObject getJsonObject() {
			return jsonObject;
		}

		public void setJsonObject(JSONObject jsonObject) {
			this.jsonObject = jsonObject;
		}


		public String getStatisticObject() {
			return statisticObject;
		}

		public void setStatisticObject(String statisticObject) {
			this.statisticObject = statisticObject;
		}

		public String getMethodType() {
			return methodType;
		}

		public void setMethodType(String methodType) {
			this.methodType = methodType;
		}
	}

	/**
	 * Builds the request from the user's shop id and the chosen data type, then calls the endpoint
	 * for the current metric. Visitor and scanned counts share pv_uv and differ only in
	 * method_type. An unknown metric sends no request.
	 */
	private void getRespUsage(StatisticsDataEntity entity) {
		GetStatisticObject object = new GetStatisticObject();
		object.setShop_id(user.shop_id);
		object.setData_type(entity.getStatisticObject());
		switch (currentProjectType) {
			case INDEX_SHOP_INCOME: {
				StatisticsRestUsage.income(getActivity(), TASK_GET_DATA, this.getIdentification(), object);
			}
			break;
			case INDEX_SHOP_ORDER_COUNT:
				StatisticsRestUsage.orders(getActivity(), TASK_GET_DATA, this.getIdentification(), object);
				break;
			case INDEX_SHOP_TRADING_VOLUME:
				StatisticsRestUsage.turnover(getActivity(), TASK_GET_DATA, this.getIdentification(), object);
				break;
			case INDEX_SHOP_VISITOR_COUNT:
			case INDEX_SHOP_SCANNED_COUNT:
				// The method type is read straight from the field, and it is set only for the uv
				// and pv metrics.
				object.setMethod_type(entity.methodType);
				StatisticsRestUsage.pv_uv(getActivity(), TASK_GET_DATA, this.getIdentification(), object);
				break;
			default:
				break;
		}
	}


	@Override
	public void refreshUI(int taskId, MSG msg) {
		super.refreshUI(taskId, msg);
		// Only a successful MSG with a non-empty list changes the chart; otherwise the previous
		// chart and title stay.
		if (msg.getIsSuccess()) {
			// Raw cast: the MSG object is taken to be a list of StatisticResultObject.
			List<StatisticResultObject> resultList = (ArrayList) msg.getObj();
			if (resultList != null && resultList.size() > 0) {
				updateData(resultList);
			}
		}
	}

	/**
	 * Each result adds its x label and an Entry at index i whose value is static_num parsed as a
	 * float; the same values are summed into totalMoney. For example, static_num values "1.5", "2"
	 * and "3.5" give entries (1.5,0), (2,1) and (3.5,2) and a total of 7.0.
	 */
	private void updateData(List<StatisticResultObject> resultList) {
		ArrayList<String> xVals = new ArrayList<String>();
		ArrayList<Entry> yVals = new ArrayList<Entry>();
		totalMoney = 0.0;
		if (resultList.size() > 0) {
			for (int i = 0; i < resultList.size(); i++) {
				StatisticResultObject result = resultList.get(i);
				xVals.add(result.getX());
				float num = Float.parseFloat(result.getStatic_num());
				totalMoney = num + totalMoney;
				yVals.add(new Entry(Float.parseFloat(result.getStatic_num()), i));
			}
		}
		// A single data set holds all the points; StatisticsHandler applies its styling before the
		// data is wrapped with the x labels.
		LineDataSet set1 = new LineDataSet(yVals, "DataSet 1");
		StatisticsHandler.getHandler().initLineDataSet(getActivity(), set1);
		ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
		dataSets.add(set1);
		LineData data = new LineData(xVals, dataSets);
		lineChart.setData(data);
		// The chart is shown with the new data before the title text changes.
		StatisticsHandler.getHandler().show(lineChart);
		// getResources needs the fragment to be attached, so the title is set only while isAdded()
		// is true.
		if (isAdded()) {
			switch (currentProjectType) {
				case INDEX_SHOP_INCOME: {
					graph_title.setText(getResources().getString(R.string.dianpushourugong_, com.hs.yjseller.utils.TextUtils.decimalFormat(totalMoney)));
				}
				break;
				case INDEX_SHOP_ORDER_COUNT:
					// The order count total goes through decimalFormatInteger; every other metric
					// uses decimalFormat.
					graph_title.setText(getResources().getString(R.string.dianpudingdanlianggong_, com.hs.yjseller.utils.TextUtils.decimalFormatInteger(totalMoney)));

					break;
				case INDEX_SHOP_TRADING_VOLUME:
					graph_title.setText(getResources().getString(R.string.dianpujiaoyiegong_, com.hs.yjseller.utils.TextUtils.decimalFormat(totalMoney)));
					break;
				case INDEX_SHOP_VISITOR_COUNT:
					graph_title.setText(getResources().getString(R.string.dianpufangkeshu_, com.hs.yjseller.utils.TextUtils.decimalFormat(totalMoney)));
					break;
				case INDEX_SHOP_SCANNED_COUNT:
					graph_title.setText(getResources().getString(R.string.dianpuliulanliang_, com.hs.yjseller.utils.TextUtils.decimalFormat(totalMoney)));
					break;
				default:
					break;
			}
		}
	}
}
