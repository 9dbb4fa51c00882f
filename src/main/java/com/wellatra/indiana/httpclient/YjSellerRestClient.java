/*
 * Wraps one shared asynchronous and one shared synchronous loopj client behind static methods that
 * request code calls with relative or absolute URLs. Relative paths become full URLs through
 * getAbsoluteUrl, which either prefixes the configured base URL or trims a signed absolute URL.
 * Some methods first call setHeaders, which writes identifying headers onto both shared clients.
 * Those headers persist, so every later request on either client carries the last values set, as
 * it does the Cookie header and timeout that get_normal(Context, ...) puts on the async client.
 * Retry behaviour is configured once, in the static block, before any request runs.
 */
package com.wellatra.indiana.httpclient;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.wellatra.indiana.application.IndApplication;
import com.wellatra.indiana.utils.GlobalHolder;
import com.hs.yjseller.utils.L;

import java.net.SocketTimeoutException;
import java.util.UUID;

import org.apache.commons.httpclient.ConnectionPoolTimeoutException;
import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;

public class YjSellerRestClient {

	/**
	 * Milliseconds, passed to setTimeout on the async client only, so clientSync keeps the
	 * library's own timeouts.
	 */
	private static final int DEFAULT_SOCKET_TIMEOUT = 30000;
	/**
	 * With the settings below, an async request that fails with a whitelisted exception is tried
	 * up to 5 more times, sleeping 5000 ms between attempts.
	 */
	private static final int DEFAULT_MAX_RETRIES = 5;
	private static final int DEFAULT_RETRY_SLEEP_TIME_MILLIS = 5000;

	public static final String KEY = "YOUR_KEY";

	public static final String SUCCESS_CODE = "0";
	public static final String SUCCESS_CODE_SOA = "000000";

	/**
	 * Shared by every async method here, so a header or timeout change made by one call affects
	 * all later calls.
	 */
	private static AsyncHttpClient client = new AsyncHttpClient();
	/**
	 * Runs each request on the calling thread and blocks until the handler has been called; the
	 * *Sync methods use it.
	 */
	private static SyncHttpClient clientSync = new SyncHttpClient();

	/**
	 * Counter embedded in the requestId header; each setHeaders call advances it by one, and
	 * nothing resets it while the class stays loaded.
	 */
	private static int requestId = 0;

	static {

		// allowRetryExceptionClass is static, so these entries mark connect, host-connect, pool
		// and socket timeouts as retryable for every client instance, not only client.
		AsyncHttpClient.allowRetryExceptionClass(ConnectTimeoutException.class);
		AsyncHttpClient.allowRetryExceptionClass(HttpHostConnectException.class);
		AsyncHttpClient.allowRetryExceptionClass(org.apache.commons.httpclient.ConnectTimeoutException.class);
		AsyncHttpClient
				.allowRetryExceptionClass(ConnectionPoolTimeoutException.class);
		AsyncHttpClient.allowRetryExceptionClass(SocketTimeoutException.class);

		// setMaxRetriesAndTimeout takes the retry count and the sleep between retries, not a
		// request timeout.
		client.setTimeout(DEFAULT_SOCKET_TIMEOUT);
		client.setMaxRetriesAndTimeout(DEFAULT_MAX_RETRIES,
				DEFAULT_RETRY_SLEEP_TIME_MILLIS);

	}

	/**
	 * Headers are stored on the shared async and sync clients and stay there, so requests that skip this
	 * method still send the last values. wid is set only once a user exists and is not cleared
	 * here.
	 */
	private static void setHeaders() {
		client.addHeader("uuid", IndApplication.getInstance()
				.getServiceUUID());
		clientSync.addHeader("uuid", IndApplication.getInstance()
				.getServiceUUID());
		client.addHeader("pageName", IndApplication.getInstance()
				.getPageName());
		clientSync.addHeader("pageName", IndApplication.getInstance()
				.getPageName());

		// Example: with requestId at 3 the header reads 3_ followed by a random UUID, so two
		// values still differ even if the counter repeats.
		String requestIdValue = String.format("%d_%s", requestId, UUID.randomUUID().toString());
		client.addHeader("requestId", requestIdValue);
		clientSync.addHeader("requestId", requestIdValue);

		if (GlobalHolder.getHolder().getUser() != null) {
			client.addHeader("wid", GlobalHolder.getHolder().getUser().wid);
			clientSync.addHeader("wid", GlobalHolder.getHolder().getUser().wid);
		}

		// Incremented after the headers are written, so the first request carries 0.
		requestId++;
	}

	/**
	 * 下载文件
	 * 
	 * @param absoluteUrl
	 * @param fileAsyncHttpResponseHandler
	 */
	public static void download(String absoluteUrl,
			FileAsyncHttpResponseHandler fileAsyncHttpResponseHandler) {
		// No setHeaders call, so the download sends whatever headers the last header-setting
		// request left on client; the URL is used as given.
		client.get(absoluteUrl, fileAsyncHttpResponseHandler);
	}

	public static void downloadSync(String absoluteUrl,
			FileAsyncHttpResponseHandler fileAsyncHttpResponseHandler) {
		// Blocks the calling thread until the file handler has finished.
		clientSync.get(absoluteUrl, fileAsyncHttpResponseHandler);
	}

	public static void get(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		// Converts the path but does not refresh headers.
		client.get(getAbsoluteUrl(url), params, responseHandler);
	}

	public static void getSync(String url,
			AsyncHttpResponseHandler responseHandler) {

		L.d("absolute_url=========>" + getAbsoluteUrl(url));

		setHeaders();

		// params is null, so any query must already be part of url.
		clientSync.get(getAbsoluteUrl(url), null, responseHandler);
	}

	public static void get(String relativeUrl,
			AsyncHttpResponseHandler responseHandler) {

		L.d("absolute_url=========>" + getAbsoluteUrl(relativeUrl));

		setHeaders();

		client.get(getAbsoluteUrl(relativeUrl), null, responseHandler);
	}

	/**
	 * Fire-and-forget: the URL skips getAbsoluteUrl, and the empty handler discards both success
	 * and failure.
	 */
	public static void get(String user_statistics) {
		L.msg("statistic = [" + user_statistics + "]");
		client.get(user_statistics, null, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
			}

		});

	}

	/**
	 * Same fire-and-forget pattern as get(String), sent as a POST with no body parameters.
	 */
	public static void post(String user_statistics) {
		client.post(user_statistics, null, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
			}

		});
	}

	/**
	 * Takes a full URL and skips both getAbsoluteUrl and setHeaders.
	 */
	public static void get_normal(String absolute_url,
			AsyncHttpResponseHandler responseHandler) {

		L.d("absolute_url===========>" + absolute_url);

		client.get(absolute_url, null, responseHandler);
	}

	
	public static void get_normal(Context context,String absolute_url,
			AsyncHttpResponseHandler responseHandler) {

		L.d("absolute_url======1=====>" + absolute_url);

		// addHeader stores the Cookie on the shared client, so every later request through client
		// also sends it.
		client.addHeader("Cookie", "YOUR_COOKIE");
		// Sets the shared client's timeout back to the same 30000 ms used at start-up.
		client.setTimeout(30000);
		client.get("http://api.m.taobao.com/h5/com.taobao.search.api.getshopitemlist/2.0/?v=2.0&api=com.taobao.search.api.getShopItemList&appKey=YOUR_APP_KEY&t=1436247733983&callback=mtopjsonp1&type=jsonp&sign=YOUR_SIGN&data=%7B%22shopId%22%3A%22116368755%22%2C%22currentPage%22%3A1%2C%22pageSize%22%3A%2230%22%2C%22sort%22%3A%22oldstarts%22%2C%22q%22%3A%22%22%7D", null, responseHandler);
	}

	public static void post(String relativeUrl, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		client.post(getAbsoluteUrl(relativeUrl), params, responseHandler);
	}

	public static void post(Context context, String relativeUrl,
			HttpEntity entity, String contentType,
			AsyncHttpResponseHandler responseHandler) {
		// The only overload here that takes the content type from the caller; headers are not
		// refreshed.
		client.post(context, getAbsoluteUrl(relativeUrl), entity, contentType,
				responseHandler);
	}

	public static void post(Context context, String relativeUrl,
			HttpEntity entity, AsyncHttpResponseHandler responseHandler) {

		String absolute_url = getAbsoluteUrl(relativeUrl);
		L.v("absolute_url==========> " + absolute_url + "  "
				+ client.getConnectTimeout() + "  "
				+ client.getResponseTimeout());

		// Called just before the post, so this request gets a fresh requestId and the current uuid
		// and pageName.
		setHeaders();

		client.post(context, absolute_url, entity, "application/json",
				responseHandler);

	}

	/**
	 * The URL is passed through unchanged, so callers must supply a full address.
	 */
	public static void postRelativeUrl(Context context, String absolute_url,
			HttpEntity entity, AsyncHttpResponseHandler responseHandler) {

		L.v("absolute_url==========> " + absolute_url);

		setHeaders();

		client.post(context, absolute_url, entity, "application/json",
				responseHandler);

	}

	public static void post(Context context, String relativeUrl,
			RequestParams params, AsyncHttpResponseHandler responseHandler) {

		String absolute_url = getAbsoluteUrl(relativeUrl);
		L
				.v("absolute_url=====>  " + absolute_url);

		// Sends params as a form body, with no setHeaders call.
		client.post(context, absolute_url, params, responseHandler);

	}

	public static void postSync(Context context, String relativeUrl,
			HttpEntity entity, AsyncHttpResponseHandler responseHandler) {

		String absolute_url = getAbsoluteUrl(relativeUrl);

		L.d("absolute_url=========>" + absolute_url);

		setHeaders();

		// Blocks until responseHandler has run. setHeaders writes to both clients, so the async
		// client also picks up this requestId.
		clientSync.post(context, absolute_url, entity, "application/json",
				responseHandler);

	}

	/**
	 * Makes the same call as post(String, RequestParams, AsyncHttpResponseHandler).
	 */
	public static void upload(String relativeUrl, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		client.post(getAbsoluteUrl(relativeUrl), params, responseHandler);
	}

	/**
	 * A null relativeUrl throws NullPointerException at startsWith.
	 */
	public static String getAbsoluteUrl(String relativeUrl) {
		String absolute_url = "";

		// Both tests must hold: an http URL without _sign still gets the base URL prepended.
		if (relativeUrl.startsWith("http") && relativeUrl.contains("_sign")) {
			// 去掉"_sign"及其前面的一个字符
			int intTemp = relativeUrl.indexOf("_sign");
			absolute_url = relativeUrl.substring(0, intTemp - 1);

		} else {
			// No slash is inserted, so either the base URL or the path must supply one.
			absolute_url = IndApplication.getInstance().getConfig().getBase_url()
					+ relativeUrl;
		}

		return absolute_url;
	}

}
