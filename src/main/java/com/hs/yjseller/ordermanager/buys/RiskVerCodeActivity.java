/*
 * Shows a captcha image full screen and returns the code the user types to the caller. Callers
 * start it through startActivityForResult with an image URL. onCreate binds the views, then initUI
 * downloads the image, keeps the first Set-Cookie value from that response in cookie, and focuses
 * the input with the keyboard. Tapping the image downloads it again, and a new Set-Cookie header
 * replaces cookie. The save button returns the code and cookie with RESULT_OK, while the close
 * button and the back key finish without setting a result.
 */
package com.hs.yjseller.ordermanager.buys;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.httpclient.CustomResponseHandler;
import com.hs.yjseller.httpclient.YjSellerRestClient;
import com.wellatra.indiana.utils.InputMethodUtil;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.CustomImageViewAware;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RiskVerCodeActivity extends BaseActivity {
	public static final String EXTRA_IMG_URL_KEY = "imgUrl";
	public static final String EXTRA_VERIFY_CODE_KEY = "verifyCode";
	public static final String EXTRA_COOKIE_KEY = "cookie";
	protected ImageView verCodeImgView;
	protected EditText verCodeEditTxt;
	protected String imgUrl;
	private DisplayImageOptions displayImageOptions;
	private CustomImageViewAware customImageViewAware;
	/**
	 * Passed to the image options as the downloader extra and read by getVerCookie, which expects
	 * a Map of headers as its first element; showVerCodeImg clears it before each load.
	 */
	private List headerList = new ArrayList();
	private String cookie;

	public static void startActivityForResult(Activity context, int requestCode, String imgUrl) {
		context.startActivityForResult(new Intent(context, RiskVerCodeActivity.class).putExtra(EXTRA_IMG_URL_KEY, imgUrl), requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_risk_ver_code);
		initView();
		initUI();
	}

	private void initView() {
		verCodeEditTxt = (EditText) findViewById(R.id.verCodeEditTxt);
		verCodeImgView = (ImageView) findViewById(R.id.verCodeImgView);
		imgUrl = getIntent().getStringExtra(EXTRA_IMG_URL_KEY);
		((ImageView) findViewById(R.id.selectCloseImgView)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				closeClick();
			}
		});

		((Button) findViewById(R.id.saveBtn)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				saveClick();
			}
		});
		((ImageView) findViewById(R.id.verCodeImgView)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				verCodeImgClick();
			}
		});
	}

	@Override
	public void initUI() {
		// -1 is MATCH_PARENT, so the window fills the screen in both directions.
		getWindow().setLayout(-1, -1);
		displayImageOptions = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(false).extraForDownloader(headerList).build();
		customImageViewAware = new CustomImageViewAware(verCodeImgView);
		// When the image-aware wrapper reports that a bitmap was set, the cookie is read again
		// from headerList through getVerCookie.
		customImageViewAware.setOnSetImageBitmapCallBack(new CustomImageViewAware.OnSetImageBitmapCallBack() {

			@Override
			public void onSetImageBitmapCallBack() {
				getVerCookie();
			}
		});
		showVerCodeImg();

		verCodeEditTxt.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// Removing the listener first makes the focus and keyboard request run only on the
				// first layout pass, not on every later relayout.
				verCodeEditTxt.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				verCodeEditTxt.requestFocus();
				// Shows the keyboard 500 ms after that first layout instead of immediately.
				verCodeEditTxt.postDelayed(new Runnable() {

					@Override
					public void run() {
						InputMethodUtil.showSoftInput(RiskVerCodeActivity.this, verCodeEditTxt);
					}
				}, 500L);
			}
		});
	}

	private void showVerCodeImg() {
		// Clearing here means getVerCookie finds nothing to read until headers are added again, so
		// it cannot pick up headers from an earlier load.
		headerList.clear();
		setImageView(imgUrl);
	}
	
	private void setImageView(String imgUrl) {
		YjSellerRestClient.get(imgUrl, new CustomResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Map<String, List<String>> headerMap, final byte[] responseBody) {
				// Only a 200 response is used; any other status leaves the current image and
				// cookie unchanged.
				if (statusCode == 200) {
					if (headerMap != null) {
						// This local list shadows the field of the same name; only the first
						// Set-Cookie value is kept, so if two cookies are set only the first is
						// returned.
						List<String> headerList = headerMap.get("Set-Cookie");
						if (headerList != null && headerList.size() != 0) {
							cookie = headerList.get(0);
						}
					}
					
					// Decoding runs on a new thread and the bitmap is posted back with
					// runOnUiThread because views may only be changed on the UI thread;
					// undecodable bytes give a null bitmap, which clears the image view.
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							final Bitmap bitmap = BitmapFactory.decodeByteArray(responseBody, 0, responseBody.length);
							runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									verCodeImgView.setImageBitmap(bitmap);
								}
							});
						}
						
					}).start();
				}
			}
		});
	}


	private void getVerCookie() {
		if(headerList!=null&&headerList.size()!=0) {
			Object obj = headerList.get(0);
			if(obj!=null&&obj instanceof Map){
				Map map =(Map)obj;
				// A failed cast or a missing Set-Cookie entry throws, and the exception is caught
				// and logged, leaving cookie unchanged.
				try {
					cookie = (String) ((List)map.get("Set-Cookie")).get(0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
	}

	public void verCodeImgClick() {
		showVerCodeImg();
	}

	public void saveClick() {
		// An empty code shows a prompt and keeps the screen open; otherwise the code and the
		// latest cookie are returned, and the cookie is null if no Set-Cookie header was seen.
		if (Util.isEmpty(verCodeEditTxt.getText().toString())) {
			ToastUtil.showCenterForBusiness(this, "请输入验证码");
		} else {
			setResult(Activity.RESULT_OK, new Intent().putExtra(EXTRA_VERIFY_CODE_KEY, verCodeEditTxt.getText().toString()).putExtra(EXTRA_COOKIE_KEY, cookie));
			back();
		}
	}

	private void back() {
		// Applies the slide transition and then finishes; nothing sets a result here, so closing
		// without saving gives the caller RESULT_CANCELED.
		overridePendingTransition(R.anim.push_up_in_p, R.anim.push_down_out_p);
		finish();
	}

	public void closeClick() {
		back();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Consumes only the back key's down event, so back always goes through back() with its
		// animation; other events use the default dispatch.
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			back();
			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}

}
