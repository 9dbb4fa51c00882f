/*
 * Keeps the most recent finance-related JSON responses in one shared, lazily created instance and
 * turns them into display strings and entity lists. Screens store a response with a setter, and
 * the readers then work from its "data" object. The get_* amount methods read the summary response
 * and return each value reformatted by TextUtils.decimalFormat. isBindBankcard reads the bank card
 * response, while parse() and parseWithdrawal() both turn the stored bill response into lists, and
 * parseWithdrawal also writes total_amount and balance back into the holder. The overloads taking
 * a JSONObject ignore stored state and read only their argument.
 */
package com.hs.yjseller.holders;

import com.google.gson.Gson;
import com.hs.yjseller.entities.BillAllListObject;
import com.hs.yjseller.entities.FlowWithdrawalObject;
import com.hs.yjseller.entities.YdyObject;
import com.hs.yjseller.utils.L;
import com.hs.yjseller.utils.TextUtils;
import com.hs.yjseller.utils.Util;
import com.wellatra.library.net.bean.model.Action;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FinanceHolder {
	
	/**
	 * Single shared instance, created on the first getHolder call and then reused; the private
	 * constructor leaves getHolder as the only way to obtain it.
	 */
	private static FinanceHolder holder;
	/**
	 * Summary response read by every get_* amount method and by getShare_Help_Url; while it is
	 * null those return an empty string or null.
	 */
	private JSONObject response;
	/**
	 * Bank card list response, read only by isBindBankcard.
	 */
	private JSONObject list_bankcard_response;
	private JSONObject flow_withdrawal_response;
	/**
	 * Written only by parseWithdrawal, already formatted, from data.total_amount; stays null until
	 * a withdrawal response carrying that key has been parsed.
	 */
	private String total_amount;
	/**
	 * Filled by parseWithdrawal and read through getBalance; it is separate from get_balance,
	 * which reads the summary response and never touches this field.
	 */
	private String balance;
	
	/**
	 * Walks response, then data, then today_income, and keeps the empty default if any level is
	 * missing, so an absent figure shows as blank rather than zero. A value that is present is
	 * parsed as a double and reformatted; a non-numeric string throws NumberFormatException out of
	 * the method, because only JSONException is caught.
	 */
	public String get_today_income(){
		String today_income = "";
		try {
			if(response != null){
				if(response.has("data")){
					JSONObject dataObject = response.getJSONObject("data");
					if(dataObject.has("today_income")){
						today_income = dataObject.getString("today_income");
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Formatting is skipped when nothing was found, so the empty default passes through
		// unchanged.
		if (!Util.isEmpty(today_income)) {
			today_income = TextUtils.decimalFormat(Double.parseDouble(today_income));
		}
		return today_income;
	}
	
	/**
	 * Same lookup and formatting as get_today_income, for the having_not_received key.
	 */
	public String get_having_not_received(){
		String having_not_received = "";
		try {
			if(response != null){
				if(response.has("data")){
					JSONObject dataObject = response.getJSONObject("data");
					if(dataObject.has("having_not_received")){
						having_not_received = dataObject.getString("having_not_received");
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (!Util.isEmpty(having_not_received)) {
			having_not_received = TextUtils.decimalFormat(Double.parseDouble(having_not_received));
		}
		return having_not_received;
	}
	
	/**
	 * Reads data.balance from the summary response; the local variable shadows the balance field,
	 * which this method neither reads nor writes.
	 */
	public String get_balance(){
		String balance = "";
		try {
			if(response != null){
				if(response.has("data")){
					JSONObject dataObject = response.getJSONObject("data");
					if(dataObject.has("balance")){
						balance = dataObject.getString("balance");
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (!Util.isEmpty(balance)) {
			balance = TextUtils.decimalFormat(Double.parseDouble(balance));
		}
		return balance;
	}
	
	/**
	 * Same lookup and formatting for total_income, and logs the formatted result.
	 */
	public String get_total_income(){
		String balance = "";
		try {
			if(response != null){
				if(response.has("data")){
					JSONObject dataObject = response.getJSONObject("data");
					if(dataObject.has("total_income")){
						balance = dataObject.getString("total_income");
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (!Util.isEmpty(balance)) {
			balance = TextUtils.decimalFormat(Double.parseDouble(balance));
		}
		L.d("累计收入解析：" + balance);
		return balance;
	}
	
	/**
	 * Same lookup and formatting for month_income, logged after formatting.
	 */
	public String get_month_income(){
		String balance = "";
		try {
			if(response != null){
				if(response.has("data")){
					JSONObject dataObject = response.getJSONObject("data");
					if(dataObject.has("month_income")){
						balance = dataObject.getString("month_income");
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (!Util.isEmpty(balance)) {
			balance = TextUtils.decimalFormat(Double.parseDouble(balance));
		}
		L.d("累计收入解析：" + balance);
		return balance;
	}
	
	/**
	 * Same lookup and formatting for turnover_direct.
	 */
	public String get_turnover_direct(){
		String balance = "";
		try {
			if(response != null){
				if(response.has("data")){
					JSONObject dataObject = response.getJSONObject("data");
					if(dataObject.has("turnover_direct")){
						balance = dataObject.getString("turnover_direct");
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (!Util.isEmpty(balance)) {
			balance = TextUtils.decimalFormat(Double.parseDouble(balance));
		}
		return balance;
	}

	/**
	 * Same lookup and formatting for turnover_self.
	 */
	public String get_turnover_self(){
		String turnover_self = "";
		try {
			if(response != null){
				if(response.has("data")){
					JSONObject dataObject = response.getJSONObject("data");
					if(dataObject.has("turnover_self")){
						turnover_self = dataObject.getString("turnover_self");
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (!Util.isEmpty(turnover_self)) {
			turnover_self = TextUtils.decimalFormat(Double.parseDouble(turnover_self));
		}
		return turnover_self;
	}

	/**
	 * Same lookup and formatting for to_confirm_balance, and logs the value after conversion.
	 */
	public String get_to_confirm_balance(){
		String to_confirm_balance = "";
		try {
			if(response != null){
				if(response.has("data")){
					JSONObject dataObject = response.getJSONObject("data");
					if(dataObject.has("to_confirm_balance")){
						to_confirm_balance = dataObject.getString("to_confirm_balance");
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (!Util.isEmpty(to_confirm_balance)) {
			to_confirm_balance = TextUtils.decimalFormat(Double.parseDouble(to_confirm_balance));
		}
		L.d("待确认金额：转化后：" + to_confirm_balance);
		return to_confirm_balance;
	}

	/**
	 * Same lookup and formatting for share_income.
	 */
	public String get_share_income(){
		String share_income = "";
		try {
			if(response != null){
				if(response.has("data")){
					JSONObject dataObject = response.getJSONObject("data");
					if(dataObject.has("share_income")){
						share_income = dataObject.getString("share_income");
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (!Util.isEmpty(share_income)) {
			share_income = TextUtils.decimalFormat(Double.parseDouble(share_income));
		}
		return share_income;
	}
	
	/**
	 * Same lookup and formatting for withdrawals_balance.
	 */
	public String get_withdrawals_balance(){
		String withdrawals_balance = "";
		try {
			if(response != null){
				if(response.has("data")){
					JSONObject dataObject = response.getJSONObject("data");
					if(dataObject.has("withdrawals_balance")){
						withdrawals_balance = dataObject.getString("withdrawals_balance");
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (!Util.isEmpty(withdrawals_balance)) {
			withdrawals_balance = TextUtils.decimalFormat(Double.parseDouble(withdrawals_balance));
		}
		return withdrawals_balance;
	}
	
/**
 * Same lookup and formatting for turnover_fenxiao.
 */
public String get_turnover_fenxiao(){
		
		String turnover_fenxiao = "";
		
		try {
			if(response != null){
				if(response.has("data")){
					JSONObject dataObject = response.getJSONObject("data");
					if(dataObject.has("turnover_fenxiao")){
						turnover_fenxiao = dataObject.getString("turnover_fenxiao");
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		if (!Util.isEmpty(turnover_fenxiao)) {
			turnover_fenxiao = TextUtils.decimalFormat(Double.parseDouble(turnover_fenxiao));
		}
		return turnover_fenxiao;

	}

	/**
	 * Same lookup and formatting for partner_income.
	 */
	public String get_partner_income(){
		String partner_income = "";
		try {
			if(response != null){
				if(response.has("data")){
					JSONObject dataObject = response.getJSONObject("data");
					if(dataObject.has("partner_income")){
						partner_income = dataObject.getString("partner_income");
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (!Util.isEmpty(partner_income)) {
			partner_income = TextUtils.decimalFormat(Double.parseDouble(partner_income));
		}
		return partner_income;
	}

	/**
	 * Takes data.share_help_url as a JSON object, serializes it back to a string and lets Gson map
	 * that string onto an Action. The result is null when the response, data or key is absent, and
	 * also when the value is not an object, because getJSONObject then throws a JSONException that
	 * is caught here.
	 */
	public Action getShare_Help_Url() {
		Action share_help_url = null;
		Gson gson = new Gson();
		try {
			if(response != null){
				if(response.has("data")){
					JSONObject dataObject = response.getJSONObject("data");
					if(dataObject.has("share_help_url")){
						JSONObject help_url = dataObject.getJSONObject("share_help_url");
						if(!Util.isEmpty(help_url)){
							String tJson = help_url.toString();
							share_help_url = gson.fromJson(tJson, Action.class);
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return share_help_url;
	}

	/**
	 * Returns true only when data.is_bind in the bank card response is exactly "1"; any other
	 * value, a missing key or a null response gives false.
	 */
	public boolean isBindBankcard(){
		boolean isBindBankcard = false;
		try {
			if(list_bankcard_response != null){
				if(list_bankcard_response.has("data")){
					JSONObject dataObject = list_bankcard_response.getJSONObject("data");
					if(dataObject.has("is_bind")){
						isBindBankcard = dataObject.getString("is_bind").equals("1");
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return isBindBankcard;
	}

	public JSONObject getResponse() {
		return response;
	}
	public void setResponse(JSONObject response) {
		this.response = response;
	}
	
	public JSONObject getList_bankcard_response() {
		return list_bankcard_response;
	}
	
	public void setList_bankcard_response(JSONObject list_bankcard_response) {
		this.list_bankcard_response = list_bankcard_response;
	}
	
	private FinanceHolder() {}
	
	/**
	 * Lazily creates the instance with a plain null check on first use and returns the same object
	 * afterwards.
	 */
	public static FinanceHolder getHolder() {
		if (holder == null) {
			holder = new FinanceHolder();
		}
		return holder;
	}

	public JSONObject getFlow_withdrawal_response() {
		return flow_withdrawal_response;
	}

	public void setFlow_withdrawal_response(JSONObject flow_withdrawal_response) {
		this.flow_withdrawal_response = flow_withdrawal_response;
	}
	
	/**
	 * Shared input for both parse() and parseWithdrawal(); set it before calling either one.
	 */
	private JSONObject bill_all_response;
	
	public JSONObject getBill_all_response() {
		return bill_all_response;
	}
	
	public void setBill_all_response(JSONObject bill_all_response) {
		this.bill_all_response = bill_all_response;
	}
	
	/**
	 * Builds one BillAllListObject per entry of data.datalist in the stored bill response, copying
	 * only the keys that are present. A missing data, total_results or datalist throws a
	 * JSONException before the loop, so the method returns an empty list; an entry that is not an
	 * object stops the loop and returns only the entries built before it.
	 */
	public List<BillAllListObject> parse(){
		if (bill_all_response != null) {
			L.d("开始解析刷新数据："+bill_all_response.toString());			
		}else {
			L.d("开始解析刷新数据 but BULL");	
		}
		List<BillAllListObject> list = new ArrayList<BillAllListObject>();
		try {
			JSONObject data = bill_all_response.getJSONObject("data");
			int total_results = data.getInt("total_results");
			JSONArray listArray = data.getJSONArray("datalist");
			L.d("开始解析刷新数据 list:"+listArray.length());
			if (listArray.length() > 0) {
				for (int i = 0; i < listArray.length(); i++) {
					L.d("开始解析刷新数据 i="+i);
					JSONObject itemObject = listArray.getJSONObject(i);
					BillAllListObject object = new BillAllListObject();
					if (itemObject.has("status")) {
						object.setStatus(itemObject.getString("status"));
					}
					if (itemObject.has("img")) {
						object.setImg(itemObject.getString("img"));
					}
					if (itemObject.has("id")) {
						object.setId(itemObject.getString("id"));
					}
					if (itemObject.has("message")) {
						object.setMessage(itemObject.getString("message"));
					}
					if (itemObject.has("order_balance")) {
						object.setOrder_balance(itemObject.getString("order_balance"));
					}
					if (itemObject.has("user_nick")) {
						object.setUser_nick(itemObject.getString("user_nick"));
					}
					if (itemObject.has("create_time")) {
						object.setCreate_time(itemObject.getString("create_time"));
					}
					if (itemObject.has("desc")) {
						object.setDesc(itemObject.getString("desc"));
					}
					if (itemObject.has("bill_type")) {
						object.setBill_type(itemObject.getString("bill_type"));
					}
					if (itemObject.has("flag")) {
						object.setFlag(itemObject.getString("flag"));
					}
					if (itemObject.has("order_no")) {
						object.setOrder_no(itemObject.getString("order_no"));
					}
					if (itemObject.has("shop_id")) {
						object.setShop_id(itemObject.getString("shop_id"));
					}
					// Every entry carries the server total rather than the page size. For example,
					// total_results 57 with 10 items in datalist gives 10 objects, each holding
					// 57.
					object.setTotal_results(total_results);
					list.add(object);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		L.d("结束解析刷新数据 条数："+list.size());
		return list;
	}
	
	public String getTotal_amount() {
		return total_amount;
	}
	
	public void setTotal_amount(String total_amount) {
		this.total_amount = total_amount;
	}
	
	public String getBalance() {
		return balance;
	}
	
	public void setBalance(String balance) {
		this.balance = balance;
	}
	
	/**
	 * Reads the same bill_all_response field as parse(), but from the array key datalists, and
	 * builds FlowWithdrawalObject entries. After the list it stores the formatted
	 * data.total_amount and data.balance in the holder, so getTotal_amount and getBalance reflect
	 * the last call that reached those lines. A JSONException earlier in the method leaves the
	 * previous values in place.
	 */
	public List<FlowWithdrawalObject> parseWithdrawal(){
		List<FlowWithdrawalObject> list = new ArrayList<FlowWithdrawalObject>();
		try {
			JSONObject data = bill_all_response.getJSONObject("data");
			int total_results = data.getInt("total_results");
			JSONArray listArray = data.getJSONArray("datalists");
			if (listArray.length() > 0) {
				for (int i = 0; i < listArray.length(); i++) {
					JSONObject itemObject = listArray.getJSONObject(i);
					FlowWithdrawalObject object = new FlowWithdrawalObject();
					if (itemObject.has("ww_id")) {
						object.setWw_id(itemObject.getString("ww_id"));
					}
					if (itemObject.has("ww_sn")) {
						object.setWw_sn(itemObject.getString("ww_sn"));
					}
					if (itemObject.has("wom_id")) {
						object.setWom_id(itemObject.getString("wom_id"));
					}
					if (itemObject.has("ww_amount")) {
						// The amount is formatted here, while the other fields are copied as raw
						// strings; a non-numeric amount throws NumberFormatException out of the
						// method.
						object.setWw_amount(TextUtils.decimalFormat(Double.parseDouble(itemObject.getString("ww_amount"))));
					}
					if (itemObject.has("ww_apply_time")) {
						object.setWw_apply_time(itemObject.getString("ww_apply_time"));
					}
					if (itemObject.has("ww_pay_status")) {
						object.setWw_pay_status(itemObject.getString("ww_pay_status"));
					}
					if (itemObject.has("ww_pay_time")) {
						object.setWw_pay_time(itemObject.getString("ww_pay_time"));
					}
					object.setTotal_results(total_results);
					list.add(object);
				}
			}
			// Both keys are optional; when one is absent, the matching holder field keeps whatever
			// an earlier call stored.
			if (data.has("total_amount")) {
				this.setTotal_amount(TextUtils.decimalFormat(Double.parseDouble(data.getString("total_amount"))));
				L.d("解析出了total_amount："+data.getString("total_amount"));
			}
			
			if (data.has("balance")) {
				this.setBalance(TextUtils.decimalFormat(Double.parseDouble(data.getString("balance"))));
				L.d("解析出了balance："+data.getString("balance"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * Ignores stored state and maps data.datalist of the given object to YdyObject entries,
	 * setting each optional key only when it is present. A missing data or datalist returns an
	 * empty list, and an error partway through returns the entries already built.
	 */
	public List<YdyObject> parse(JSONObject jsonObject) {
		List<YdyObject> list = new ArrayList<YdyObject>();
		try {
			JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("datalist");
			for(int i =0;i<jsonArray.length();i++){
				YdyObject ydyObject = new YdyObject();
				JSONObject object = jsonArray.getJSONObject(i);
				if(object.has("detail_url")){
					ydyObject.setDetail_url(object.getString("detail_url"));
				}
				if(object.has("id")){
					ydyObject.setId(object.getString("id"));
				}
				if(object.has("article_content")){
					ydyObject.setArticle_content(object.getString("article_content"));
				}
				if(object.has("article_author")){
					ydyObject.setArticle_author(object.getString("article_author"));
				}
				if(object.has("article_tilte")){
					ydyObject.setArticle_tilte(object.getString("article_tilte"));
				}
				if(object.has("article_sort")){
					ydyObject.setArticle_sort(object.getString("article_sort"));
				}
				if(object.has("article_logo")){
					ydyObject.setArticle_logo(object.getString("article_logo"));
				}
				list.add(ydyObject);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Like parse(JSONObject), but every key is required: a missing id, article_discription or
	 * article_tilte in any entry throws JSONException, which ends the loop and returns only the
	 * earlier entries. The article_discription value is stored as the article content.
	 */
	public List<YdyObject> parseNoun(JSONObject jsonObject) {
		List<YdyObject> list = new ArrayList<YdyObject>();
		try {
			JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("datalist");
			for(int i =0;i<jsonArray.length();i++){
				YdyObject ydyObject = new YdyObject();
				JSONObject object = jsonArray.getJSONObject(i);
				ydyObject.setId(object.getString("id"));
				ydyObject.setArticle_content(object.getString("article_discription"));
				ydyObject.setArticle_tilte(object.getString("article_tilte"));
				list.add(ydyObject);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	
}
