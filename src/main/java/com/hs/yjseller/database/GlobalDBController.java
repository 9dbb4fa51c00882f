/*
 * Persists the signed-in user's uuid, mobile, token, wid and shop_id as one entry in
 * GlobalSimpleDB under USER_INFO_KEY. Writes turn a UserInfo into JSON with Gson and then
 * Base64-encode it without line wraps. Reads undo both steps, so a change to one side must be
 * mirrored in the other.
 */
package com.hs.yjseller.database;

import android.util.Base64;

import com.google.gson.Gson;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.database.model.UserInfo;

public class GlobalDBController {
	
	  public GlobalDBController(){
	  }
	  
	  /**
	   * Removes the stored entry, then writes a new UserInfo holding only these five values, so
	   * fields set by earlier calls are not carried over.
	   */
	  public static void storeUser(String uuid, String mobile, String token, String wid,String shop_id){
	    deleteUserInfoSP();
	    UserInfo  userInfo = new UserInfo();
	    userInfo.uuid = uuid;
	    userInfo.mobile = mobile;
	    userInfo.token = token;
	    userInfo.wid = wid;
	    userInfo.shop_id = shop_id;
	    saveUserInfoSP(userInfo);
	  }
	  
	  public static UserInfo getUser(){
	    UserInfo userInfo = null;
	    String userString =  GlobalSimpleDB.getString(VkerApplication.getInstance().getApplicationContext(), GlobalSimpleDB.USER_INFO_KEY);
	    // A missing or empty entry yields null. Any decode or parse failure below is swallowed and
	    // also yields null.
	    if(userString!=null && userString.length()>0){
	      try {
	        userString = new String(Base64.decode(userString.getBytes(), Base64.NO_WRAP));
	        userInfo = new Gson().fromJson(userString, UserInfo.class);
	      } catch (Exception e) {
	      }
	    }
	    return userInfo;
	  }
	  
	  public static void updateUser(String mobile){
		UserInfo  userInfo = getUser();
	    // If no readable user is stored, nothing is written.
	    if(userInfo!=null){
	    	userInfo.mobile = mobile;
			saveUserInfoSP(userInfo);
	    }
	  }
	  
	  private static void saveUserInfoSP(UserInfo userInfo){
		Gson gson = new Gson();
	    String userStr = gson.toJson(userInfo);
	    userStr = new String(Base64.encode(userStr.getBytes(), Base64.NO_WRAP));
	    GlobalSimpleDB.store(VkerApplication.getInstance().getApplicationContext(), GlobalSimpleDB.USER_INFO_KEY, userStr);
	  }
	  
	  public static void deleteUserInfoSP(){
	    // commit() writes synchronously, so a later getUser sees no user.
	    GlobalSimpleDB.getEditor(VkerApplication.getInstance().getApplicationContext()).remove(GlobalSimpleDB.USER_INFO_KEY).commit();
	  }
}
