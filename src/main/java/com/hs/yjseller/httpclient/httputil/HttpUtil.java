package com.hs.yjseller.httpclient.httputil;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.database.GlobalSimpleDB;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.httpclient.CustomResponseHandler;
import com.hs.yjseller.utils.L;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The HTTP engine behind YjSellerRestClient. A relative url is resolved against the stored
 * "base_url" setting when one is set, else against the configured base url. Replies go to the
 * CustomResponseHandler: async calls are delivered on the UI thread, sync calls on the calling
 * thread.
 */
public class HttpUtil {

	private static final int DEFAULT_TIMEOUT_SECONDS = 30;
	private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
	private static final String DOWNLOAD_DIR = "download";

	private static HttpUtil instance;

	private final OkHttpClient client;
	private int requestId = 0;

	private HttpUtil() {
		client = new OkHttpClient.Builder()
				.connectTimeout(DEFAULT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
				.readTimeout(DEFAULT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
				.writeTimeout(DEFAULT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
				.build();
	}

	public static synchronized HttpUtil getInstance() {
		if (instance == null) {
			instance = new HttpUtil();
		}
		return instance;
	}

	/**
	 * An absolute url (starting with "http") is used as given.
	 */
	public String getAbsoluteUrl(String relativeUrl) {
		if (relativeUrl.startsWith("http")) {
			return relativeUrl;
		}
		return getBaseUrl() + relativeUrl;
	}

	private String getBaseUrl() {
		VkerApplication application = VkerApplication.getInstance();
		String baseUrl = GlobalSimpleDB.getString(application, GlobalSimpleDB.BASE_URL);
		if (baseUrl == null || baseUrl.length() == 0) {
			baseUrl = application.getConfig().getBase_url();
		}
		return baseUrl;
	}

	/**
	 * Headers sent with every API request: the A/B uuid, the current page, a request id of the form
	 * "<count>_<random UUID>", the signed-in user's wid and the stored "remark" setting.
	 */
	private Request.Builder newRequestBuilder(String absoluteUrl) {
		Request.Builder builder = new Request.Builder().url(absoluteUrl);
		VkerApplication application = VkerApplication.getInstance();
		addHeader(builder, "uuid", application.getServiceUUID());
		addHeader(builder, "pageName", application.getPageName());
		synchronized (this) {
			addHeader(builder, "requestId", String.format("%d_%s", requestId, UUID.randomUUID().toString()));
			requestId++;
		}
		if (GlobalHolder.getHolder().getUser() != null) {
			addHeader(builder, "wid", GlobalHolder.getHolder().getUser().wid);
		}
		addHeader(builder, GlobalSimpleDB.HEADER_KEY, GlobalSimpleDB.getString(application, GlobalSimpleDB.HEADER_KEY));
		return builder;
	}

	private void addHeader(Request.Builder builder, String name, String value) {
		// OkHttp refuses null values.
		if (value != null && value.length() > 0) {
			builder.header(name, value);
		}
	}

	private void prepare(Request request, CustomResponseHandler handler, boolean isSync) {
		handler.setIsSync(isSync);
		handler.setRequestURI(request.url().uri());
		// The loading dialog needs the UI thread; a sync call made on a worker thread shows none.
		if (!isSync || Looper.myLooper() == Looper.getMainLooper()) {
			handler.onStart();
		}
	}

	private void enqueue(Request request, CustomResponseHandler handler) {
		if (handler == null) {
			// Fire-and-forget (the statistics): the reply is read and dropped.
			client.newCall(request).enqueue(new Callback() {
				@Override
				public void onFailure(Call call, IOException e) {
				}

				@Override
				public void onResponse(Call call, Response response) {
					response.close();
				}
			});
			return;
		}
		prepare(request, handler, false);
		client.newCall(request).enqueue(handler);
	}

	private void execute(Request request, CustomResponseHandler handler) {
		prepare(request, handler, true);
		Call call = client.newCall(request);
		Response response;
		try {
			response = call.execute();
		} catch (IOException e) {
			handler.onFailure(call, e);
			return;
		}
		handler.onResponse(call, response);
	}

	public void get(String relativeUrl, CustomResponseHandler handler) {
		String absoluteUrl = getAbsoluteUrl(relativeUrl);
		L.d("absolute_url=========>" + absoluteUrl);
		enqueue(newRequestBuilder(absoluteUrl).get().build(), handler);
	}

	public void getSync(String relativeUrl, CustomResponseHandler handler) {
		String absoluteUrl = getAbsoluteUrl(relativeUrl);
		L.d("absolute_url=========>" + absoluteUrl);
		execute(newRequestBuilder(absoluteUrl).get().build(), handler);
	}

	/**
	 * Posts the already serialised JSON body.
	 */
	public void post(Context context, String relativeUrl, String object, CustomResponseHandler handler) {
		String absoluteUrl = getAbsoluteUrl(relativeUrl);
		L.v("absolute_url==========> " + absoluteUrl);
		enqueue(newRequestBuilder(absoluteUrl).post(RequestBody.create(JSON, object == null ? "" : object)).build(),
				handler);
	}

	public void postSync(Context context, String relativeUrl, String object, CustomResponseHandler handler) {
		String absoluteUrl = getAbsoluteUrl(relativeUrl);
		L.d("absolute_url=========>" + absoluteUrl);
		execute(newRequestBuilder(absoluteUrl).post(RequestBody.create(JSON, object == null ? "" : object)).build(),
				handler);
	}

	/**
	 * Multipart POST: every file goes under fileKey, every entry of requestParams as a form field.
	 */
	public void upload(String relativeUrl, String fileKey, List<File> files, Map<String, String> requestParams,
			CustomResponseHandler handler) {
		String absoluteUrl = getAbsoluteUrl(relativeUrl);
		L.v("absolute_url==========> " + absoluteUrl);
		MultipartBody.Builder bodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
		if (requestParams != null) {
			for (Map.Entry<String, String> entry : requestParams.entrySet()) {
				bodyBuilder.addFormDataPart(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
			}
		}
		if (files != null) {
			for (File file : files) {
				bodyBuilder.addFormDataPart(fileKey, file.getName(),
						RequestBody.create(MediaType.parse("application/octet-stream"), file));
			}
		}
		enqueue(newRequestBuilder(absoluteUrl).post(bodyBuilder.build()).build(), handler);
	}

	/**
	 * Fetches the url into a file under the app's cache and hands the file to
	 * onSuccess(int, Map, File) on the UI thread.
	 */
	public void download(final Context context, String relativeUrl, final CustomResponseHandler handler) {
		final Request request = newRequestBuilder(getAbsoluteUrl(relativeUrl)).get().build();
		prepare(request, handler, false);
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				handler.onFailure(call, e);
			}

			@Override
			public void onResponse(Call call, Response response) {
				deliverDownload(context, request, response, handler, false);
			}
		});
	}

	/**
	 * Same as downloadSyncNew.
	 */
	@Deprecated
	public void downloadSync(Context context, String relativeUrl, CustomResponseHandler handler) {
		downloadSyncNew(context, relativeUrl, handler);
	}

	/**
	 * Fetches the url into a file under the app's cache on the calling thread; the handler is
	 * called before this returns.
	 */
	public void downloadSyncNew(Context context, String relativeUrl, CustomResponseHandler handler) {
		Request request = newRequestBuilder(getAbsoluteUrl(relativeUrl)).get().build();
		prepare(request, handler, true);
		Call call = client.newCall(request);
		Response response;
		try {
			response = call.execute();
		} catch (IOException e) {
			handler.onFailure(call, e);
			return;
		}
		deliverDownload(context, request, response, handler, true);
	}

	private void deliverDownload(Context context, Request request, final Response response,
			final CustomResponseHandler handler, boolean isSync) {
		runOnThread(isSync, new Runnable() {
			@Override
			public void run() {
				handler.onFinish();
			}
		});
		final int code = response.code();
		final Map<String, List<String>> headers = response.headers().toMultimap();
		if (code != 200) {
			String body = null;
			try {
				body = response.body().string();
			} catch (IOException e) {
				e.printStackTrace();
			}
			final String errorBody = body;
			runOnThread(isSync, new Runnable() {
				@Override
				public void run() {
					handler.onFailure(code, headers, errorBody, null);
				}
			});
			return;
		}
		final File file;
		try {
			file = saveBody(context, request, response);
		} catch (final IOException e) {
			e.printStackTrace();
			runOnThread(isSync, new Runnable() {
				@Override
				public void run() {
					handler.onFailure(-1, headers, null, e);
				}
			});
			return;
		}
		runOnThread(isSync, new Runnable() {
			@Override
			public void run() {
				handler.onSuccess(code, headers, file);
			}
		});
	}

	private void runOnThread(boolean isSync, Runnable runnable) {
		if (isSync) {
			runnable.run();
		} else {
			VkerApplication.getInstance().runOnUiThread(runnable);
		}
	}

	/**
	 * The file is named after the url's last path segment, or a random name when it has none.
	 */
	private File saveBody(Context context, Request request, Response response) throws IOException {
		File dir = new File(context.getCacheDir(), DOWNLOAD_DIR);
		if (!dir.exists() && !dir.mkdirs()) {
			throw new IOException("cannot create " + dir);
		}
		String name = Uri.parse(request.url().toString()).getLastPathSegment();
		if (name == null || name.length() == 0) {
			name = UUID.randomUUID().toString();
		}
		File file = new File(dir, name);
		InputStream in = null;
		OutputStream out = null;
		try {
			in = response.body().byteStream();
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			out.flush();
		} finally {
			if (in != null) {
				in.close();
			}
			if (out != null) {
				out.close();
			}
		}
		return file;
	}
}
