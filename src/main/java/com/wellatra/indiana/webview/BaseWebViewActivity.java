/*
 * Hosts a web page under a native title bar whose right-side buttons are driven by one bitmask,
 * taken from the segue's web params or, if there are none, from Intent extras. onCreate reads
 * title, URL and mask, builds the title bar, then sets up the WebView and loads the URL through
 * willLoading. Subclasses customize it through the afterInitSetting, setWebViewClient and
 * willLoading hooks, which run in that order. Back presses, title-bar taps and onStart forward
 * named events to the page through callNativeMethod. File uploads store a pending callback that
 * onActivityResult answers once and then clears.
 */
package com.wellatra.indiana.webview;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatra.indiana.base.BaseActivity;
import com.wellatra.indiana.istatistics.IStatistics;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.utils.GlobalHolder;
import com.hs.yjseller.utils.L;
import com.hs.yjseller.utils.MediaUtility;
import com.wellatra.indiana.utils.ShareUtil;
import com.wellatra.indiana.utils.Util;
import com.wellatra.indiana.view.MoreDropDownView;
import com.hs.yjseller.webview.IWebView.IWebViewClient;
import com.hs.yjseller.webview.IWebView.IWebViewLife;
import com.wellatra.indiana.webview.Model.BaseModel.WebBtnIndex;
import com.hs.yjseller.webview.Model.Segue.BaseSegueParams;
import com.hs.yjseller.webview.Model.Segue.WebParam;
import com.wellatra.indiana.webview.View.MdAppWebView;

import java.io.File;

public class BaseWebViewActivity extends BaseActivity implements IWebViewLife {
	protected static final int FILECHOOSER_RESULTCODE = 101;
	private ProgressBar webProgressBar = null;
	private MdAppWebView webView = null;
	private RelativeLayout layout_container = null;
	
	protected ValueCallback<Uri> mUploadMessage = null;
	protected ValueCallback<Uri[]> mUploadMsg = null;
	
	private RelativeLayout topReLay = null;
	private Button backBtn = null;
	private TextView tv_close = null;
	private TextView titleTxtView = null;
	private MoreDropDownView moreDropDownView = null;
	private TextView rightTxtView = null;
	private TextView sharedProfitTxtView = null;
	private TextView myRewardTxtView = null;
	
	protected String title = null;
	protected String url = null;
	
	private boolean childHasBackBtn = false;
	
	protected boolean isHiddenShareBtn = false;
	protected boolean isHiddenMoreMenu = true;
	protected boolean isHiddenSharedProfitBtn = true;
	protected boolean isHiddenMyRewardBtn = true;	//我的奖励按钮
	protected boolean isHiddenCloseBtn = true; //关闭按钮
	
	protected boolean isNeedSteepStatus = true;
	
	protected static final String EXTRA_TITLE = "title";
	protected static final String EXTRA_URL = "url";
	protected static final String EXTRA_IS_HIDDEN_SHARE_BTN_KEY = "isHiddenShareBtn";
	protected static final String EXTRA_IS_HIDDEN_MORE_MENU_KEY = "isHiddenMoreMenu";
	protected static final String EXTRA_IS_HIDDEN_SHARED_PROFIT_BTN_KEY = "isHiddenSharedProfitBtn";
	protected static final String EXTRA_BTN = "btn";
	/**
	 * Packs url, title and the button mask into BaseSegueParams and hands them to the inherited
	 * startActivity overload, so onCreate takes its segue branch.
	 */
	public static void startActivity(Context context, String url, String title, int btn ){
		BaseSegueParams params = new BaseSegueParams();
		WebParam web = new WebParam();
		web.setTitle(title);
		web.setUrl(url);
		web.setBtn(btn);
		params.setWeb(web);
		startActivity(context, BaseWebViewActivity.class,params);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base_webview_indiana);
		
		// Segue web params, when present, take precedence over Intent extras. Each flag takes the
		// result of WebBtnIndex.isBtnShow for its own mask bit.
		if( segue != null && segue.getWeb() != null){
			title = segue.getWeb().getTitle();
			url = segue.getWeb().getUrl();
			
			isHiddenShareBtn = WebBtnIndex.isBtnShow(segue.getWeb().getBtn(), WebBtnIndex.BTN_MASK_SHARE);
			isHiddenMoreMenu = WebBtnIndex.isBtnShow(segue.getWeb().getBtn(), WebBtnIndex.BTN_MASK_MORE);
			isHiddenSharedProfitBtn = WebBtnIndex.isBtnShow(segue.getWeb().getBtn(), WebBtnIndex.BTN_MASK_EARN_SHARE);
			isHiddenMyRewardBtn = WebBtnIndex.isBtnShow(segue.getWeb().getBtn(), WebBtnIndex.BTN_MASK_MY_REWARD);
		}else{
			// parse intent data
			Intent it = getIntent();
			title = it.getStringExtra(EXTRA_TITLE);
			url = it.getStringExtra(EXTRA_URL);
			
			// The mask defaults to 1 for the share flag and to 0 for the other three flags when no
			// "btn" extra is given.
			isHiddenShareBtn = WebBtnIndex.isBtnShow(it.getIntExtra(EXTRA_BTN, 1), WebBtnIndex.BTN_MASK_SHARE);
			isHiddenMoreMenu = WebBtnIndex.isBtnShow(it.getIntExtra(EXTRA_BTN, 0), WebBtnIndex.BTN_MASK_MORE);
			isHiddenSharedProfitBtn = WebBtnIndex.isBtnShow(it.getIntExtra(EXTRA_BTN, 0), WebBtnIndex.BTN_MASK_EARN_SHARE);
			isHiddenMyRewardBtn = WebBtnIndex.isBtnShow(it.getIntExtra(EXTRA_BTN, 0), WebBtnIndex.BTN_MASK_MY_REWARD);
		}
		
		// The title bar must be built first: setRightBtn and setTitle in it, and later the web
		// callbacks, use views looked up there.
		initTitleBar();
		initView();
	}
	
	private void initTitleBar() {
		layout_container = (RelativeLayout) findViewById(R.id.layout_container);
		
		topReLay = (RelativeLayout) findViewById(R.id.topReLay);
		backBtn = (Button) findViewById(R.id.backBtn);
		tv_close = (TextView) findViewById(R.id.tv_close);
		titleTxtView = (TextView) findViewById(R.id.titleTxtView);
		moreDropDownView = (MoreDropDownView) findViewById(R.id.moreDropDownView);
		rightTxtView = (TextView) findViewById(R.id.rightTxtView);
		sharedProfitTxtView = (TextView) findViewById(R.id.sharedProfitTxtView);
		myRewardTxtView = (TextView) findViewById(R.id.myRewardTxtView);
		
		setRightBtn();
		// An empty title here lets onReceivedTitle and pageFinished fill it in from the page.
		setTitle(title);
		
		rightTxtView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rightClick();
			}
		});
		
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
		
		sharedProfitTxtView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sharedProfitClick();
			}
		});
		
		// The close button starts hidden; pageFinished shows it only after back() has navigated
		// back once and no title was passed in.
		tv_close.setVisibility(View.GONE);
		tv_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}});
	}
	
	/**
	 * Order matters: the chrome client, the afterInitSetting hook and the web client are all in
	 * place before willLoading starts the first load, so subclass settings apply to it.
	 */
	private void initView(){
		webProgressBar = (ProgressBar) findViewById(R.id.webProgressBar);
		webView = (MdAppWebView) findViewById(R.id.webView);
		
		webView.setVerticalScrollBarEnabled(false);
		initWebChromeClient();
		afterInitSetting();
		setWebViewClient();
		//加载特定网页内容
		willLoading(url);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes every back key press. The native back runs when the title bar is visible or a
		// subclass has claimed the back button; otherwise the page receives a "back" event and
		// decides what to do.
		if ((event.getAction() == KeyEvent.ACTION_DOWN) && keyCode == KeyEvent.KEYCODE_BACK ) {
			
			if(topReLay.getVisibility()==View.VISIBLE || childHasBackBtn){
				back();
			}else{
				webView.callNativeMethod("back", "");
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/** webView浏览回退 */
	private void back(){
		if(webView.canGoBack()==true){
			webView.goBack();
			isHiddenCloseBtn = false;
		}else{
			finish();
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		if(GlobalHolder.getHolder().hasSignIn()){
			webView.callNativeMethod("changeUserInfo", "");
		}
		webView.callNativeMethod("changeAlarm", "");
	}
	
	protected final WebView getWebview(){
		return webView;
	}
	
	protected final RelativeLayout getLayoutContainer(){
		return layout_container;
	}
	
	/**
	 * 隐藏标题栏， 不重载的话默认显示
	 */
	public final void hideTitleBar(){
		topReLay.setVisibility(View.GONE);
	}
	
	/*************************** api interface **********************************/
	
	/**
	 * 当返回按钮被点击时，原生的返回事件是否被子页面拦截
	 */
	protected final void childHasBackBtn(boolean has){
		this.childHasBackBtn = has;
	}
	
	@Override
	public void setTitle(int resId) {
		titleTxtView.setText(resId);
	}
	
	public void setTitle(String title) {
		titleTxtView.setText(title);
	}
	
	/**
	 * Applies the four hidden flags to the right-side views; used on creation and after
	 * setRightBtn(int) recomputes them.
	 */
	public void setRightBtn(){
		rightTxtView.setVisibility(isHiddenShareBtn? View.GONE : View.VISIBLE);
		moreDropDownView.setVisibility(isHiddenMoreMenu?View.GONE:View.VISIBLE);
		sharedProfitTxtView.setVisibility(isHiddenSharedProfitBtn?View.GONE:View.VISIBLE);
		myRewardTxtView.setVisibility(isHiddenMyRewardBtn ? View.GONE:View.VISIBLE);
	}
	
	public void setRightBtn(int btn){
		isHiddenShareBtn = WebBtnIndex.isBtnShow(btn, WebBtnIndex.BTN_MASK_SHARE);
		isHiddenMoreMenu = WebBtnIndex.isBtnShow(btn, WebBtnIndex.BTN_MASK_MORE);
		isHiddenSharedProfitBtn = WebBtnIndex.isBtnShow(btn, WebBtnIndex.BTN_MASK_EARN_SHARE);
		isHiddenMyRewardBtn = WebBtnIndex.isBtnShow(btn, WebBtnIndex.BTN_MASK_MY_REWARD);
		setRightBtn();
	}
	
	/** 获取标题栏文本 */
	protected String getTitleText(){
		return titleTxtView.getText().toString();
	}
	
	/** 设置左侧按钮文本 */
	protected void setLeftBtnText(int resId) {
		backBtn.setText(resId);
	}

	/** 设置左侧按钮文本 */
	protected void setLeftBtnText(String title) {
		backBtn.setText(title);
	}
	
	/** 获取左侧按钮文本 */
	protected String getLeftBtnText() {
		return backBtn.getText().toString();
	}
	
	/** 隐藏右侧按钮 */
	protected void hideRightBtn(boolean hide) {
		rightTxtView.setVisibility(hide? View.GONE : View.VISIBLE);
	}
	
	public final void setTitleBarBgColor(String color){
	}
	
	/** 设置右侧按钮文本 */
	protected void setRightBtnText(int resId) {
		rightTxtView.setText(resId);
	}
	
	protected void setRightBtnText(String title) {
		rightTxtView.setText(title);
	}
	
	/**
	 * Parameters come in left, right, top, bottom order and are reordered into
	 * setCompoundDrawables' left, top, right, bottom. A resource id of 0 or less leaves that side
	 * with no drawable.
	 */
	protected void setRightBtnOnlyImage(int drawableLeft, int drawableRight, int drawableTop, int drawableBottom){
		setRightBtnText(null);
		rightTxtView.setCompoundDrawables(getDrawableByResId(drawableLeft), getDrawableByResId(drawableTop), getDrawableByResId(drawableRight), getDrawableByResId(drawableBottom));
	}
	
	/** 隐藏右侧共享收益按钮 */
	protected void hideSharedProfitBtn(boolean hide) {
		sharedProfitTxtView.setVisibility(hide? View.GONE : View.VISIBLE);
	}
	
	/** 隐藏右侧我的奖励按钮 */
	protected void hideMyRewardBtn(boolean hide) {
		myRewardTxtView.setVisibility(hide? View.GONE : View.VISIBLE);
	}
	
	protected void setSharedProfitBtnText(int resId) {
		sharedProfitTxtView.setText(resId);
	}
	
	protected void setSharedProfitBtnText(String title) {
		sharedProfitTxtView.setText(title);
	}
	
	protected void setMyRewardBtnText(int resId) {
		myRewardTxtView.setText(resId);
	}
	
	protected void setMyRewardBtnText(String title) {
		myRewardTxtView.setText(title);
	}
	
	protected void hideMoreDropDownView(boolean hide) {
		moreDropDownView.setVisibility(hide? View.GONE : View.VISIBLE);
	}
	
	/**
	 * Returns null for a non-positive id. Bounds are set to the drawable's minimum size because
	 * setCompoundDrawables draws nothing for a drawable without bounds.
	 */
	private Drawable getDrawableByResId(int resId) {
		Drawable drawable = null;
		
		if (resId > 0) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
				drawable = getResources().getDrawable(resId);
			} else {
				drawable = getResources().getDrawable(resId, null);
			}
			
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
		}
		return drawable;
	}
	
	/**
	 * 设置chrom客户端
	 */
	private void initWebChromeClient(){

		getWebview().setWebChromeClient(new WebChromeClient(){
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);

				if (webProgressBar != null) {
					// On completion the bar is filled, hidden, then reset to 0 so the next load
					// starts from an empty bar.
					if (newProgress == 100) {
						webProgressBar.setProgress(newProgress);
						webProgressBar.setVisibility(View.GONE);
						webProgressBar.setProgress(0);
					} else {
						if (webProgressBar.getVisibility() == View.GONE)
							webProgressBar.setVisibility(View.VISIBLE);

						// Progress only moves forward within a load: reports of 30 then 20 leave
						// the bar at 30.
						if (webProgressBar.getProgress() < newProgress) {
							webProgressBar.setProgress(newProgress);
						}
					}
				}

			}
			
			@Override
			public void onConsoleMessage(final String message, int lineNumber, final String sourceID) {
			    L.e("onConsoleMessage========>  "+message+"  "+lineNumber);
			}
			
			// 以下用于上传文件的功能
			@SuppressWarnings("unused")
			public void openFileChooser(ValueCallback<Uri> uploadMsg) {    
				    mUploadMessage = uploadMsg;    
				    Intent i = new Intent(Intent.ACTION_GET_CONTENT);    
				    i.addCategory(Intent.CATEGORY_OPENABLE);    
				    i.setType("image/*");    
			    startActivityForResult(Intent.createChooser(i,"File Chooser"), FILECHOOSER_RESULTCODE);    
	    
			}    
			@SuppressWarnings("unused")    
			public void openFileChooser(ValueCallback uploadMsg, String acceptType) {    
				   mUploadMessage = uploadMsg;    
				   Intent i = new Intent(Intent.ACTION_GET_CONTENT);    
				   i.addCategory(Intent.CATEGORY_OPENABLE);    
				   i.setType("*/*");    
			   startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);    
			}    
			
			@SuppressWarnings("unused")    
			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {    
				   mUploadMessage = uploadMsg;    
				   Intent i = new Intent(Intent.ACTION_GET_CONTENT);    
				   i.addCategory(Intent.CATEGORY_OPENABLE);    
				   i.setType("image/*");    
			   startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);    
			}    
			
			// For Lollipop 5.0 
			@TargetApi(Build.VERSION_CODES.LOLLIPOP)
			@SuppressWarnings("unused") 
			public boolean onShowFileChooser(WebView webView,ValueCallback<Uri[]> filePathCallback,WebChromeClient.FileChooserParams fileChooserParams){
				
				// The callback is kept before launching so onActivityResult can answer it. If no
				// activity handles the intent it is dropped and false is returned, which tells the
				// WebView that no chooser is showing.
				mUploadMsg = filePathCallback;    

				Intent intent = fileChooserParams.createIntent();    
				try{    
					startActivityForResult(intent, FILECHOOSER_RESULTCODE);    
				}catch (ActivityNotFoundException e) {    
					mUploadMsg = null;    
					return false;  
				} 
				
				return true;
			}    
			
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// 如果外层没有赋值标题，则用web的标题
				if(Util.isEmpty(BaseWebViewActivity.this.title)){
					setTitle(title);
				}
			}
		});
	}
	
	@Override 
	  protected void onActivityResult(int requestCode, 
	int resultCode,Intent data) { 
		super.onActivityResult(requestCode, resultCode, data);
	   if(requestCode==FILECHOOSER_RESULTCODE)    
		   {    
			Uri result = null;    
			// Without a pending callback there is nothing to answer, so a result for this request
			// code is ignored.
			if (null == mUploadMessage  && null == mUploadMsg ) return;    
		   if (data != null && resultCode == RESULT_OK) {  
			   result = data.getData();    
			   }
		   // A picked content Uri is turned into a file Uri through the path that MediaUtility
		   // resolves.
		   if(result!=null){
			   String path = MediaUtility.getPath(this, result);
			   Uri uri = Uri.fromFile(new File(path));
			   result=uri;		   
			}
		   // The legacy single-Uri callback is answered first; otherwise the array callback gets a
		   // one-element array, or null on cancel. Each callback is cleared after use, so it is
		   // answered at most once.
		   if(mUploadMessage!=null){

				mUploadMessage.onReceiveValue(result);    
				mUploadMessage = null;   
			}else{
				// 取消选择时回传null
				mUploadMsg.onReceiveValue(result == null ? null : new Uri[]{result});
				mUploadMsg = null;
			}
		}
	}   
	
	protected final void resetUserAgent(){
		webView.resetUserAgent();
	}
	
	/*************************** callback **********************************/
	
	@Override
	public void afterInitSetting() {
		// here can be overrided
	}

	@Override
	public void setWebViewClient() {
		webView.setWebViewClient(new IWebViewClient(){

			@Override
			public void pageStarted(WebView view, String url, Bitmap favicon) {
			}

			@Override
			public void pageFinished(WebView view, String url) {
				// 如果外层没有赋值标题，则用web的标题
				if(Util.isEmpty(BaseWebViewActivity.this.title)){
					setTitle(view.getTitle());
					if(!isHiddenCloseBtn){
						tv_close.setVisibility(View.VISIBLE);
					}else{
						tv_close.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public boolean needOverrideUrlLoading(WebView view, String url) {
				// Returning false leaves every URL load to the WebView itself.
				return false;
			}});
	}
	
	/**
	 * 设置发起加载特定地址
	 */
	public void willLoading(String url) {
		if(url!= null){
			if(!(url.indexOf("http") == 0 || url.indexOf("https") == 0 )){
				if( url.indexOf("file") == 0){
					// 判断是否是本地html
					webView.getSettings().setDefaultTextEncodingName("UTF-8");
				}
			}
			webView.loadUrl(url);
			IStatistics.getInstance(this).pageStatisticWithWeb("web", "pv", "view",url);
		}
	}

	/**
	 * 右侧按钮点击事件，由子类重载覆盖 
	 * 
	 */
	public void rightClick(){
		if(segue != null && segue.getWeb() != null){
			ShareUtil.setShareBtn( segue.getWeb().getBtn() );
		}
		webView.callNativeMethod("onShare", (segue != null && segue.getWeb() != null)? segue.getWeb().getBtn() + "" : "");
	}
	
	/**
	 * 右侧设置按钮点击事件，由子类重载覆盖 
	 * 
	 */
	public void settingClick(){
	}
	
	/**
	 * Same steps as rightClick, but it is private and cannot be overridden.
	 */
	private void sharedProfitClick(){
		if(segue != null && segue.getWeb() != null){
			ShareUtil.setShareBtn( segue.getWeb().getBtn() );
		}
		webView.callNativeMethod("onShare", (segue != null && segue.getWeb() != null)? segue.getWeb().getBtn() + "" : "");
	}

}
