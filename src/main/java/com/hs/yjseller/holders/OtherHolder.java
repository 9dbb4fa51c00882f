/*
 * Holds one lazily created shared instance with the latest spread-homepage, activity and
 * bonus-notice responses, and derives share texts, links, money labels and the share picture from
 * them. Callers store responses through the setters, then read derived values; each getter falls
 * back to an empty string, null, 0, -1 or a default when its response is absent. Setting the
 * activity response rewrites the money template in the shared share-text tables and recomputes the
 * picture from the current homepage response. The homepage response therefore has to be set first
 * for its image to be chosen.
 */
package com.hs.yjseller.holders;

import android.content.Context;

import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.entities.Shop;
import com.hs.yjseller.entities.resp.BonusNoticeResp;
import com.hs.yjseller.entities.resp.PopGetActivityResp;
import com.hs.yjseller.entities.resp.SpreadHomepageResp;
import com.hs.yjseller.utils.FileUtil;
import com.hs.yjseller.utils.L;
import com.hs.yjseller.utils.MathUtil;
import com.hs.yjseller.utils.TextUtils;
import com.hs.yjseller.utils.Util;

import java.util.Calendar;
import java.util.Locale;

public class OtherHolder {

	private static OtherHolder holder;
	/**
	 * Rows of share title and description used with a share heading; row 0 carries a %2.2f money
	 * placeholder and row 3 a %d count placeholder. The array is static, so edits made by
	 * setActivityResp are seen by every reader.
	 */
	public static Object[][] mShareWithTitle = {
		{"成为我的合伙人，送%2.2f元现金红包！", "诚邀您成为我的合伙人，开店零门槛，货源有保障~"},
		{"成为我的合伙人，送神秘现金红包！", "诚邀您成为我的合伙人，开店零门槛，货源有保障~"},
		{"成为我的合伙人，一起赚丰厚佣金！", "我在招募合伙人，开店零门槛，货源有保障~"},
		{"汪涵喊你抢亿元现金红包！", "已有%d人领取，最高可领1000元，快快来领吧！"}};

	/**
	 * Single-text counterparts of mShareWithTitle for shares shown without a heading, indexed the
	 * same way; row 0 also holds a %2.2f placeholder.
	 */
	public static Object[][] mShareWithNoTitle = {
		{"成为我的合伙人，开店零门槛，货源有保障，还送%2.2f元现金红包哦~"},
		{"成为我的合伙人，开店零门槛，货源有保障，还送神秘现金红包哦~"},
		{"我在招募合伙人，开店零门槛，货源有保障，快来加入，一起赚丰厚佣金吧~"},
		{"汪涵喊你抢亿元现金红包！最高可领1000元，快快来领吧！"}};

	private SpreadHomepageResp resp = null;
	private PopGetActivityResp activityResp = null;
	private BonusNoticeResp bnResp = null;
	private String mPicPath = null;//保存当前分享要显示的图片地址

	private OtherHolder() {
	}
	
	public SpreadHomepageResp getResp() {
		return resp;
	}
	
	/**
	 * These share-title and image getters read the share object of the stored homepage response;
	 * with no response they return an empty string.
	 */
	public String getMainTitle(){
		String title = "";
		if (resp != null) {
			title = resp.getShare().getMainTitle();
		}
		return title;
	}
	
	public String getSubTitle(){
		String title = "";
		if (resp != null) {
			title = resp.getShare().getSubTitle();
		}
		return title;
	}
	
	public String getMergeTitle(){
		String title = "";
		if (resp != null) {
			title = resp.getShare().getMergeTitle();
		}
		return title;
	}
	
	public String getShareImg(){
		String img = "";
		if (resp != null) {
			img = resp.getShare().getImg();
		}
		return img;
	}

	public void setResp(SpreadHomepageResp resp) {
		this.resp = resp;
	}

	public PopGetActivityResp getActivityResp() {
		return activityResp;
	}

	/**
	 * Besides storing the response, formats row 0 of both share tables in place with the
	 * new-account bonus amount when the bonus type is 1, then recomputes the picture. Passing null
	 * only clears the field and leaves the tables and the picture untouched.
	 */
	public void setActivityResp(PopGetActivityResp activityResp) {
		this.activityResp = activityResp;
		if (activityResp != null) {
			if (activityResp.getNewAccountBonusType() == 1) {
				// Formatting uses the device locale, so the decimal separator of the amount
				// follows it.
				mShareWithTitle[0][0] = String.format(Locale.getDefault(), (String)mShareWithTitle[0][0], MathUtil.with2DEC(activityResp.getNewAccountBonusMoney1()));
				mShareWithNoTitle[0][0] = String.format(Locale.getDefault(), (String)mShareWithNoTitle[0][0], MathUtil.with2DEC(activityResp.getNewAccountBonusMoney1()));
			}
			resetPicture();
		}
	}

	public BonusNoticeResp getBnResp() {
		return bnResp;
	}

	public void setBnResp(BonusNoticeResp resp) {
		this.bnResp = resp;
	}

	/**
	 * Created on first call and returned unchanged afterwards, so this state lives for the process
	 * and is shared by every caller.
	 */
	public static OtherHolder getHolder() {
		if (holder == null)
			holder = new OtherHolder();
		return holder;
	}
	
	/**
	 * Starts from the configured base URL and switches to the response's spread URL only when a
	 * response exists and that URL is non-empty.
	 */
	public String getUrl(){
		String default_url = VkerApplication.getInstance().getConfig().getHbase_url();
		if (resp != null && !Util.isEmpty(resp.getSpread_url())) {
			default_url = resp.getSpread_url();
		}
		return default_url;
	}
	
	public boolean isPop(){
		String popString = "";
		if (resp != null && !Util.isEmpty(resp.getSpread_type())) {
			popString = resp.getSpread_type();
		}
		// True only for a spread type exactly equal to "pop"; a missing response or type gives
		// false.
		return !Util.isEmpty(popString) && popString.equals("pop");
	}
	
	/**
	 * A stored homepage response is taken as the sign that its request has finished.
	 */
	public boolean isRequestOver(){
		return resp != null;
	}
	
	public int getActiveTpye(){
		int type = 0;
		if (activityResp != null) {
			type = activityResp.get_activeTpye_();
		}
		return type;
	}
	
	public  String getH5Url(){
		String url = null;
		if (resp != null) {
			url = resp.getQrcode();
		}
		return url;
	}
	
	/**
	 * Active means the homepage response carries a non-empty QR code URL; with no response
	 * getH5Url returns null and this is false.
	 */
	public boolean hasActive(){
		String h5Url = getH5Url();
		return !TextUtils.isEmpty(h5Url);
	}
	
	public int getNumber(){
		// -1 marks that no activity response is stored, distinct from a real count of 0.
		int num = -1;
		if (activityResp != null) {
			num = activityResp.getSendRedNumber();
		}
		return num;
	}
	
	public String getActiveRule(){
		String rule = null;
		if (activityResp != null) {
			rule = activityResp.getActiveRule();
		}
		return rule;
	}
	
	/**
	 * Now is taken in seconds and must lie strictly between the start and end times, with a
	 * non-zero budget left and a non-empty end time, to give an activity type. For example, start
	 * 100, end 200, now 150, budget 3 and bonus type 1 give 0; bonus type 2 gives 1; now 200 gives
	 * 2.
	 */
	public int getMoneyType() {
		// 0:新用户红包  1:其他活动  2:默认
		int type = 2;
		if (activityResp != null) {
			long now = Calendar.getInstance().getTimeInMillis() / 1000;
			L.e("start = " + activityResp.getActiveStartTime()
					+ ", now = " + now
					+ ", end = " + activityResp.getActiveEndTime()
					+ ", left = " + activityResp.getActiveBudgetLeft());
			if (!Util.isEmpty(activityResp.getActiveEndTime())) {
				if (activityResp.getActiveBudgetLeft() != 0 && now > activityResp.getActiveStartTime() && now < activityResp.getActiveEndTime()) {
					if (activityResp.getNewAccountBonusType() == 1) {
						type = 0;
					} else {
						type = 1;
					}
				}
			}
		}
		return type;
	}
	
	public String getMoney(Context context){
		String str;
		// Amounts above zero are shown with two decimals through MathUtil; otherwise the string
		// resource is used.
		if (activityResp != null && activityResp.getNewAccountBonusMoney1() > 0) {
			str = MathUtil.with2DEC(activityResp.getNewAccountBonusMoney1()) + "元红包";
		} else {
			str = context.getResources().getString(R.string.invite_cash_package);
		}
		return str;
	}
	
	/**
	 * Prints whole amounts without decimals: if the two-decimal value equals its integer part,
	 * e.g. 5.0, the label is "5元红包", while 5.5 gives "5.5元红包". A missing response or an amount of
	 * 0 or less falls back to the string resource.
	 */
	public String getInvitorMoney(Context context){
		String str;
		if (activityResp != null && activityResp.getComplimentaryMoney1() > 0) {
			int money1 = (int) activityResp.getComplimentaryMoney1();
			float money2 = MathUtil.with2DEC(activityResp.getComplimentaryMoney1());
			if (money1 == money2) {
				str = money1 + "元红包";
			} else {
				str = money2 + "元红包";
			}
		} else {
			str = context.getResources().getString(R.string.invite_cash_package);
		}
		return str;
	}
	
	public String getBonusTitle(){
		String str = "";
		if (bnResp != null && !Util.isEmpty(bnResp.getTitle())) {
			str = bnResp.getTitle();
		}
		return str;
	}
	
	public String getBonusContent(){
		String str = "";
		if (bnResp != null && !Util.isEmpty(bnResp.getContent())) {
			str = bnResp.getContent();
		}
		return str;
	}
	
	public void setPicture(String picPath){
		mPicPath = picPath;
		if(mPicPath != null && mPicPath.indexOf(FileUtil.SDCard) == 0){
			mPicPath = "file://" + mPicPath;
		}
		L.e("filePath = " + mPicPath);
	}
	
	public String getPicture(){
		return mPicPath;
	}
	
	/**
	 * For the default money type, uses the shop avatar, or a default avatar URL when it is empty,
	 * and changes nothing when no shop is set. For activity types, uses the share image of the
	 * homepage response, falling back to the red-package picture when the image or the response is
	 * missing.
	 */
	public void resetPicture(){
		if(getMoneyType() == 2){//默认红包
			Shop shop = VkerApplication.getInstance().getShop();
			if (shop != null) {
				if (Util.isEmpty(shop.getAvatar())) {
					setPicture("http://static.example/app-resource/default_avatar.png");
				}else{
					setPicture(shop.getAvatar());
				}
			}
		}else{
			if(resp != null){
				String img = resp.getShare().getImg();
				if(!TextUtils.isEmpty(img)){
					setPicture(img);
				}else{
					setPicture("http://static.example/app-resource/red_package.png");
				}
			}else{
				setPicture("http://static.example/app-resource/red_package.png");
			}
		}
	}
	
	private final String CHANNEL_INFO = "&channelInfo=";
	
	
}
