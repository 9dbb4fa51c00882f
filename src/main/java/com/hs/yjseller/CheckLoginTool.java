/*
 * Puts a navigation step behind sign-in. A caller uses one of the static startActivity overloads,
 * which store the source context or a Runnable in static fields. If GlobalHolder reports a
 * signed-in user, the pending class is launched or the Runnable runs, and this activity finishes.
 * Otherwise MainLoginActivity opens, and onResume repeats the check when the user returns.
 */
package com.hs.yjseller;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.holders.GlobalHolder;

public class CheckLoginTool extends BaseActivity {

	private static final String EXTRA_KEY_CLASS = "class";
	private static Context srcContext = null;
	private static Runnable destRunnable = null;
	
	private boolean check = false;
	private Class<?> destClass = null;
	
	public static void startActivity(Context context, Class<?> clz) {
		srcContext = context;
		Intent it = new Intent(context, CheckLoginTool.class);
		it.putExtra(EXTRA_KEY_CLASS, clz);
		context.startActivity(it);
	}
	
	public static void startActivity(Context context, Runnable runnable) {
		destRunnable = runnable;
		context.startActivity(new Intent(context, CheckLoginTool.class));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		destClass = (Class<?>)getIntent().getSerializableExtra(EXTRA_KEY_CLASS);
		// Marks the first onResume, which still runs after MainLoginActivity is started here, so
		// that resume does not finish this activity too early.
		check = true;
		checkSign();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (GlobalHolder.getHolder().hasSignIn()) {
			alreadySign();
		}
		// On any later resume, such as returning from login without signing in, the activity
		// closes.
		if (!check) {
			finish();
		}
		check = false;
	}
	
	private void checkSign() {
		if (GlobalHolder.getHolder().hasSignIn()) {
			alreadySign();
		}
		else {
			startActivity(new Intent(this, MainLoginActivity.class));
		}
	}
	
	private void alreadySign() {
		if (srcContext == null && destRunnable == null) {
			finish();
		}
		else {	
			if (srcContext != null && destClass != null) {
				startActivity(new Intent(srcContext, destClass));
				// Clearing the statics means the onResume call that follows finds nothing pending
				// and only finishes, so the target is not launched twice.
				srcContext = null;
				destClass = null;
			}
			if (destRunnable != null) {
				runOnUiThread(destRunnable);
				destRunnable = null;
			}
			finish();
		}
	}
}
