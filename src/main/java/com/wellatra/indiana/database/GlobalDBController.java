/*
 * Keeps the signed-in user's record (uuid, mobile, token, wid, shop_id) as one string under
 * GlobalSimpleDB.USER_INFO_KEY. The User is serialized to JSON with Gson, then Base64-encoded with
 * NO_WRAP, and reads reverse both steps. storeUser clears the old entry before writing. queryUser
 * never returns null, and updateMobile only rewrites a record that already exists.
 */
package com.wellatra.indiana.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.gson.Gson;
import com.wellatra.indiana.application.IndApplication;
import com.wellatra.indiana.database.model.User;
import com.wellatra.indiana.utils.Util;

public class GlobalDBController {


    /**
     * 存储当前用户的信息
     */
    public static void storeUser(String uuid, String mobile, String token, String wid, String shop_id) {
        // 删除当前用户的信息
        deleteUser();
        // 保存当前用户
        User user = new User();
        user.uuid = uuid;
        user.mobile = mobile;
        user.token = token;
        user.wid = wid;
        user.shop_id = shop_id;
        String originString = new Gson().toJson(user);
        // NO_WRAP keeps the encoded value on a single line, and decoding in the read methods uses
        // the same flag. getBytes and new String both use the platform default charset.
        String afterEncrypted = new String(Base64.encode(originString.getBytes(), Base64.NO_WRAP));
        GlobalSimpleDB.store(IndApplication.getInstance().getApplicationContext(), GlobalSimpleDB.USER_INFO_KEY, afterEncrypted);
    }

    /**
     * 删除当前用户的信息
     */
    public static void deleteUser() {
        SharedPreferences.Editor editor = GlobalSimpleDB.getEditor(IndApplication.getInstance().getApplicationContext());
        editor.remove(GlobalSimpleDB.USER_INFO_KEY);
        editor.commit();
    }


    /**
     * 获取当前用户的信息
     * 如果没有用户的信息，返回一个空的User
     */
    public static User queryUser() {
        String userInfoString = GlobalSimpleDB.getString(IndApplication.getInstance(), GlobalSimpleDB.USER_INFO_KEY);
        User user = null;
        // An empty stored value skips decoding, so user stays null and falls through to the empty
        // User below.
        if (!Util.isEmpty(userInfoString)) {
            String originString = new String(Base64.decode(userInfoString.getBytes(), Base64.NO_WRAP));
            try {
                // Malformed JSON is caught and leaves user null rather than failing the caller.
                user = new Gson().fromJson(originString, User.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (user == null) {
            // Callers get a User with default field values instead of null when nothing is stored
            // or parsing failed.
            user = new User();
        }
        return user;
    }


    /**
     * 更新用户的手机号码信息到数据库
     * 出现异常，直接不更新了
     */
    public static void updateMobile(Context context, String mobile) {
        String userInfoString = GlobalSimpleDB.getString(IndApplication.getInstance().getApplicationContext(), GlobalSimpleDB.USER_INFO_KEY);
        User user = null;
        if (!Util.isEmpty(userInfoString)) {
            // Both the Base64 decode and the Gson parse are inside the try, so any failure leaves
            // user null.
            try {
                String originString = new String(Base64.decode(userInfoString.getBytes(), Base64.NO_WRAP));
                user = new Gson().fromJson(originString, User.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // With no stored record or a failed decode nothing is written, so this never creates a
        // user entry on its own.
        if (user != null) {
            user.mobile = mobile;
            String originString = new Gson().toJson(user);
            String afterEncrypted = new String(Base64.encode(originString.getBytes(), Base64.NO_WRAP));
            GlobalSimpleDB.store(IndApplication.getInstance().getApplicationContext(), GlobalSimpleDB.USER_INFO_KEY, afterEncrypted);
        }
    }

}
