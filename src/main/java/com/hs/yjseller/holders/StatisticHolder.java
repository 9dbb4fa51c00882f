/*
 * Shared single instance that holds eighteen raw JSON replies, one for each of order, income and
 * turnover combined with the This and Nearly forms of week, month and year, and turns a statistics
 * reply into a list of points. The stored replies are only set and read through their accessors;
 * parse neither reads nor writes them and works only on the object passed in. getHolder creates
 * the instance on first use and setHolder can replace it.
 */
package com.hs.yjseller.holders;

import com.hs.yjseller.entities.StatisticResultObject;
import com.hs.yjseller.utils.L;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatisticHolder {

	/**
	 * Private so instances come only from getHolder or from setHolder's argument.
	 */
	private StatisticHolder() {

	}

	private JSONObject orderThisWeekObject;
	private JSONObject orderThisMonthObject;
	private JSONObject orderThisYearObject;
	private JSONObject orderNearlyWeekObject;
	private JSONObject orderNearlyMonthObject;
	private JSONObject orderNearlyYearObject;

	private JSONObject incomeThisWeekObject;
	private JSONObject incomeThisMonthObject;
	private JSONObject incomeThisYearObject;
	private JSONObject incomeNearlyWeekObject;
	private JSONObject incomeNearlyMonthObject;
	private JSONObject incomeNearlyYearObject;

	private JSONObject turnoverThisWeekObject;
	private JSONObject turnoverThisMonthObject;
	private JSONObject turnoverThisYearObject;
	private JSONObject turnoverNearlyWeekObject;
	private JSONObject turnoverNearlyMonthObject;
	private JSONObject turnoverNearlyYearObject;
	
	
	private static StatisticHolder holder;
	
	/**
	 * Expects data to be an array of points, each copying static_num and x as strings when
	 * present, so an absent key leaves that value unset. A null argument or missing data gives an
	 * empty list. A JSONException on one element stops the loop and returns the points collected
	 * before it.
	 */
	public List<StatisticResultObject> parse(JSONObject jsonObject) {
		List<StatisticResultObject> staticResultObjectLists = new ArrayList<StatisticResultObject>();
		if (jsonObject != null) {
			try {
				JSONArray dataObject = jsonObject.getJSONArray("data");
				if (dataObject != null && dataObject.length() > 0) {
					for (int i = 0; i < dataObject.length(); i++) {

						JSONObject itemObject = dataObject.getJSONObject(i);
						StatisticResultObject statisticResultObject = new StatisticResultObject();
						if (itemObject.has("static_num")) {
							statisticResultObject.setStatic_num(itemObject.getString("static_num"));
						} 
						if (itemObject.has("x")) {
							statisticResultObject.setX(itemObject.getString("x"));
						} 
						L.d("static_num->"+statisticResultObject.getStatic_num());
						staticResultObjectLists.add(statisticResultObject);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		return staticResultObjectLists;
	}

	public JSONObject getOrderThisWeekObject() {
		return orderThisWeekObject;
	}

	public void setOrderThisWeekObject(JSONObject orderThisWeekObject) {
		this.orderThisWeekObject = orderThisWeekObject;
	}

	public JSONObject getOrderThisMonthObject() {
		return orderThisMonthObject;
	}

	public void setOrderThisMonthObject(JSONObject orderThisMonthObject) {
		this.orderThisMonthObject = orderThisMonthObject;
	}

	public JSONObject getOrderThisYearObject() {
		return orderThisYearObject;
	}

	public void setOrderThisYearObject(JSONObject orderThisYearObject) {
		this.orderThisYearObject = orderThisYearObject;
	}

	public JSONObject getOrderNearlyWeekObject() {
		return orderNearlyWeekObject;
	}

	public void setOrderNearlyWeekObject(JSONObject orderNearlyWeekObject) {
		this.orderNearlyWeekObject = orderNearlyWeekObject;
	}

	public JSONObject getOrderNearlyMonthObject() {
		return orderNearlyMonthObject;
	}

	public void setOrderNearlyMonthObject(JSONObject orderNearlyMonthObject) {
		this.orderNearlyMonthObject = orderNearlyMonthObject;
	}

	public JSONObject getOrderNearlyYearObject() {
		return orderNearlyYearObject;
	}

	public void setOrderNearlyYearObject(JSONObject orderNearlyYearObject) {
		this.orderNearlyYearObject = orderNearlyYearObject;
	}

	public JSONObject getIncomeThisWeekObject() {
		return incomeThisWeekObject;
	}

	public void setIncomeThisWeekObject(JSONObject incomeThisWeekObject) {
		this.incomeThisWeekObject = incomeThisWeekObject;
	}

	public JSONObject getIncomeThisMonthObject() {
		return incomeThisMonthObject;
	}

	public void setIncomeThisMonthObject(JSONObject incomeThisMonthObject) {
		this.incomeThisMonthObject = incomeThisMonthObject;
	}

	public JSONObject getIncomeThisYearObject() {
		return incomeThisYearObject;
	}

	public void setIncomeThisYearObject(JSONObject incomeThisYearObject) {
		this.incomeThisYearObject = incomeThisYearObject;
	}

	public JSONObject getIncomeNearlyWeekObject() {
		return incomeNearlyWeekObject;
	}

	public void setIncomeNearlyWeekObject(JSONObject incomeNearlyWeekObject) {
		this.incomeNearlyWeekObject = incomeNearlyWeekObject;
	}

	public JSONObject getIncomeNearlyMonthObject() {
		return incomeNearlyMonthObject;
	}

	public void setIncomeNearlyMonthObject(JSONObject incomeNearlyMonthObject) {
		this.incomeNearlyMonthObject = incomeNearlyMonthObject;
	}

	public JSONObject getIncomeNearlyYearObject() {
		return incomeNearlyYearObject;
	}

	public void setIncomeNearlyYearObject(JSONObject incomeNearlyYearObject) {
		this.incomeNearlyYearObject = incomeNearlyYearObject;
	}

	public JSONObject getTurnoverThisWeekObject() {
		return turnoverThisWeekObject;
	}

	public void setTurnoverThisWeekObject(JSONObject turnoverThisWeekObject) {
		this.turnoverThisWeekObject = turnoverThisWeekObject;
	}

	public JSONObject getTurnoverThisMonthObject() {
		return turnoverThisMonthObject;
	}

	public void setTurnoverThisMonthObject(JSONObject turnoverThisMonthObject) {
		this.turnoverThisMonthObject = turnoverThisMonthObject;
	}

	public JSONObject getTurnoverThisYearObject() {
		return turnoverThisYearObject;
	}

	public void setTurnoverThisYearObject(JSONObject turnoverThisYearObject) {
		this.turnoverThisYearObject = turnoverThisYearObject;
	}

	public JSONObject getTurnoverNearlyWeekObject() {
		return turnoverNearlyWeekObject;
	}

	public void setTurnoverNearlyWeekObject(JSONObject turnoverNearlyWeekObject) {
		this.turnoverNearlyWeekObject = turnoverNearlyWeekObject;
	}

	public JSONObject getTurnoverNearlyMonthObject() {
		return turnoverNearlyMonthObject;
	}

	public void setTurnoverNearlyMonthObject(JSONObject turnoverNearlyMonthObject) {
		this.turnoverNearlyMonthObject = turnoverNearlyMonthObject;
	}

	public JSONObject getTurnoverNearlyYearObject() {
		return turnoverNearlyYearObject;
	}

	public void setTurnoverNearlyYearObject(JSONObject turnoverNearlyYearObject) {
		this.turnoverNearlyYearObject = turnoverNearlyYearObject;
	}
	

	/**
	 * Replaces the shared instance; passing null makes the next getHolder call build a fresh one
	 * with all eighteen stored replies unset.
	 */
	public static void setHolder(StatisticHolder holder) {
		StatisticHolder.holder = holder;
	}

	/**
	 * Creates the instance lazily on the first call, or after setHolder(null), and returns the
	 * same object until it is replaced.
	 */
	public static StatisticHolder getHolder() {
		if (holder == null) {
			holder = new StatisticHolder();
		}
		return holder;
	}

}
