/*
 * Deprecated gate that sends the user to IndianaMainLoginActivity when not signed in. Once signed
 * in, it opens the requested activity class or runs the stored Runnable, then finishes. The source
 * context and Runnable live in static fields, so only one pending request exists at a time and a
 * new call replaces the previous one.
 */
package com.wellatra.indiana.module.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.wellatra.indiana.base.BaseActivity;
import com.wellatra.indiana.utils.GlobalHolder;

@Deprecated
public class IndianaCheckLoginActivity extends BaseActivity {
	private static Context srcContext = null;
	private static Runnable destRunnable = null;
	private boolean check = false;
	
	private static final String EXTRA_KEY_CLASS = "class";
	private Class<?> destClass = null;

	/**
	 * 启动此Activity之前检查登录
	 */
	public static void startActivity(Context context, Class<?> clz){
		srcContext = context;
		Intent it  = new Intent(context, IndianaCheckLoginActivity.class);
		it.putExtra(EXTRA_KEY_CLASS, clz);
		context.startActivity(it);
	}

	/**
	 * 启动此Activity之前检查登录
	 * @param context
	 * @param runnable 回调，startActivity操作建议写在这里，这样登录可以直接到destActivity。
	 */
	@Deprecated
	public static void startActivity(Context context, Runnable runnable){
		destRunnable = runnable;
		Intent it = new Intent(context, IndianaCheckLoginActivity.class);
		context.startActivity(it);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Object obj = getIntent().getSerializableExtra(EXTRA_KEY_CLASS);
		if(obj != null){
			destClass = (Class<?>) obj;
		}
		check = true;
		checkSign();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(GlobalHolder.getHolder().hasSignIn()){
			alreadySign();
		}
		// check is true only on the resume right after onCreate. On any later resume, such as
		// returning from the login screen, a signed-in user gets the target via alreadySign; the
		// gate then clears the statics and finishes, so backing out of login without signing in
		// drops the request.
		if(!check){
			srcContext = null;
			destRunnable = null;
			finish();
		}
		check = false;
	}

	private void checkSign(){
		if(GlobalHolder.getHolder().hasSignIn()){
			alreadySign();
		}else{
			//去登录
			startActivity(new Intent(this, IndianaMainLoginActivity.class));
		}
	}

	private void alreadySign(){
		if(srcContext==null && destRunnable == null){
			//srcContext没有初始化，退出
			finish();
		}else{
			if(srcContext != null && destClass != null){
				startActivity(new Intent(srcContext, destClass));
				srcContext = null;
				destClass = null;
			}
			if(destRunnable != null){
				runOnUiThread(destRunnable);
				destRunnable = null;
			}
			finish();
		}
	}
}
