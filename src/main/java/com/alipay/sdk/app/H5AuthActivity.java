/*
 * Hosts a web page for an authorization flow in a WebView built in code and records the outcome in
 * static fields before finishing. onCreate reads the url extra, checks it with i.b, configures the
 * WebView and loads the page. AuthWebViewClient then routes each navigation: app-launch links
 * start an activity unless the named package's signature differs from a hard-coded value, quit
 * links set p.a and finish, and any other url loads in place. Every finish wakes one thread
 * waiting on AuthTask.a. A timeout task is posted on each page start and cancelled when the page
 * finishes or the activity is destroyed.
 */
package com.alipay.sdk.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import java.lang.reflect.Method;
import java.net.URLDecoder;

@SuppressLint("DefaultLocale")
public class H5AuthActivity extends Activity {
	/**
	 * Created in onCreate only after the url check passes, which is why onDestroy null-checks it.
	 */
	private Handler mainHandler;

	private WebView webView;

	boolean sslProceed;

	private Runnable timeoutTask = new d(this);

	com.alipay.sdk.widget.a_2 loadingDialog;

	/**
	 * Set by onReceivedError and read by onBackPressed.
	 */
	private boolean hasLoadError;

	private static void notifyAuthTask() {
		// notify requires holding the object's monitor, hence the synchronized block; any
		// exception is swallowed.
		synchronized (AuthTask.a) {
			try {
				AuthTask.a.notify();
			} catch (Exception e) {
			}
		}
	}

	private void showLoading() {
		if (this.loadingDialog == null) {
			this.loadingDialog = new com.alipay.sdk.widget.a_2(this, "正在加载");
		}
		try {
			this.loadingDialog.a();
		} catch (Exception e) {
			this.loadingDialog = null;
		}
	}

	private void dismissLoading() {
		if (this.loadingDialog != null) this.loadingDialog.b();
		// Cleared even when nothing was shown, so showLoading always builds a fresh dialog after a
		// dismiss.
		this.loadingDialog = null;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final String url;
		try {
			Bundle extras = getIntent().getExtras();
			// Missing extras, or any exception while reading them, close the activity at once;
			// finish also wakes the thread waiting on AuthTask.a.
			if (extras == null) {
				finish();
				return;
			}
			url = extras.getString("url");
		} catch (Exception e) {
			finish();
			return;
		}
		// A url that fails i.b ends the activity before any view is built.
		if (!com.alipay.sdk.util.i.b(url)) {
			finish();
			return;
		}
		// Window features must be requested before setContentView, so this precedes the layout.
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.mainHandler = new Handler(getMainLooper());

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		LinearLayout linearLayout = new LinearLayout(getApplicationContext());
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		setContentView(linearLayout, lp);
		this.webView = new WebView(getApplicationContext());
		// Weight 1 lets the WebView take all the vertical space of the linear layout.
		lp.weight = 1.0F;
		this.webView.setVisibility(View.VISIBLE);
		linearLayout.addView(this.webView, lp);

		WebSettings settings = this.webView.getSettings();
		// The string from i.c is appended to the WebView's default user agent.
		settings.setUserAgentString(settings.getUserAgentString() + com.alipay.sdk.util.i.c(getApplicationContext()));
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		settings.setSupportMultipleWindows(true);
		settings.setJavaScriptEnabled(true);
		settings.setSavePassword(false);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setMinimumFontSize(settings.getMinimumFontSize() + 8);
		settings.setAllowFileAccess(false);
		settings.setTextSize(WebSettings.TextSize.NORMAL);
		this.webView.setVerticalScrollbarOverlay(true);
		this.webView.setWebViewClient(new AuthWebViewClient());
		this.webView.setDownloadListener(new b(this));
		this.webView.loadUrl(url);
		this.webView.setDownloadListener(new c(this));

		// On SDK 7 or later, DOM storage is turned on through reflection; any failure is ignored.
		if (Build.VERSION.SDK_INT >= 7) {
			try {
				Method method = this.webView.getSettings()
						.getClass()
						.getMethod("setDomStorageEnabled", new Class[] { Boolean.TYPE });
				if (method != null) {
					method.invoke(this.webView.getSettings(), new Object[] { Boolean.valueOf(true) });
				}
			} catch (Exception ignored) {
			}

		}

		try
		{
			// Removes three named script interfaces from the WebView so page script cannot call
			// them.
			this.webView.removeJavascriptInterface("searchBoxJavaBridge_");
			this.webView.removeJavascriptInterface("accessibility");
			this.webView.removeJavascriptInterface("accessibilityTraversal");
		} catch (Throwable t) {
			// Fall back to reflection when the direct call is unavailable
			try {
				Method removeMethod = this.webView.getClass().getMethod("removeJavascriptInterface");
				if (removeMethod != null) {
					removeMethod.invoke(this.webView, new Object[] { "searchBoxJavaBridge_" });
					removeMethod.invoke(this.webView, new Object[] { "accessibility" });
					removeMethod.invoke(this.webView, new Object[] { "accessibilityTraversal" });
				}
			} catch (Throwable ignored) {
			}

		}

		if (Build.VERSION.SDK_INT >= 19)
			this.webView.getSettings().setCacheMode(1);
	}

	@Override
	public void onBackPressed() {
		// With history and a recorded load error, p.a gets a result built from q.NETWORK_ERROR's
		// code and the activity closes. With history and no error, the press does nothing. With no
		// history, p.a gets p.a() and the activity closes.
		if (this.webView.canGoBack()) {
			if (this.hasLoadError) {
				q errorCome = q.a(q.NETWORK_ERROR.a());
				p.a = p.a(errorCome.a(), errorCome.b(), "");
				finish();
			}
		} else {
			p.a = p.a();
			finish();
		}
	}

	@Override
	public void finish() {
		// Every finish, from any path, first wakes one thread waiting on AuthTask.a.
		synchronized (AuthTask.a) {
			try {
				AuthTask.a.notify();
			} catch (Exception e) {
			}
		}
		super.finish();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (this.mainHandler != null) {
			// Cancels any pending timeout so it cannot run after destruction.
			this.mainHandler.removeCallbacks(this.timeoutTask);
		}
		if (this.webView != null) {
			// Child views are removed before destroy, and a failing destroy is ignored.
			this.webView.removeAllViews();
			try {
				this.webView.destroy();
			} catch (Throwable ignored) {
			}

			this.webView = null;
			this.webView = null;
		}
	}

	final class AuthWebViewClient extends WebViewClient {
		private AuthWebViewClient() {
		}

		public final boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (!TextUtils.isEmpty(url)) {
				// Both the url and the prefixes are lower-cased, so upper-case variants of either
				// prefix match too.
				if ((url.toLowerCase().startsWith("alipays://platformapi/startApp?".toLowerCase())) || (url.toLowerCase().startsWith("intent://platformapi/startapp?".toLowerCase()))) {
					try {
						// If i.a returns null for the named package, nothing is launched, but the
						// url is still consumed.
						com.alipay.sdk.util.i.a_2 pInfo = com.alipay.sdk.util.i.a(H5AuthActivity.this, "com.eg.android.AlipayGphone");
						if (pInfo != null) {
							String sign = com.alipay.sdk.util.i.a(pInfo.a);
							// A signature that differs from the hard-coded value is only logged; a
							// matching or null signature leads to the launch.
							if ((sign != null) && (!TextUtils.equals(sign, "b6cbad6cbd5ed0d209afc69ad3b7a617efaae9b3c47eabe0be42d924936fa78c8001b1fd74b079e5ff9690061dacfa4768e981a526b9ca77156ca36251cf2f906d105481374998a7e6e6e18f75ca98b8ed2eaf86ff402c874cca0a263053f22237858206867d210020daa38c48b20cc9dfd82b44a51aeb5db459b22794e2d649"))) {
								com.alipay.sdk.app.statistic.a_2.a("biz", "ClientSignError", sign);
							} else {
								if (url.toLowerCase().startsWith("intent://platformapi/startapp")) {
									// The (?i) flag makes the rewrite case-insensitive, so the
									// intent form is turned into the other scheme before
									// launching.
									url = url.replaceFirst("(?i)intent://platformapi/startapp\\?", "alipays://platformapi/startApp?");
								}
								Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
								H5AuthActivity.this.startActivity(intent);
							}
						}
					} catch (Throwable ignore) {
					}
				} else if ((TextUtils.equals(url, "sdklite://h5quit")) || (TextUtils.equals(url, "http://m.alipay.com/?action=h5quit"))) {
					p.a = p.a();
					H5AuthActivity.this.finish();
				} else if (url.startsWith("sdklite://h5quit?result=")) {
					try {
						String qq = url.substring(url.indexOf("sdklite://h5quit?result=") + 24);
						int endLen = Integer.parseInt(qq.substring(qq.lastIndexOf("&end_code=") + 10));
						if (endLen == q.SUCCEEDED.a()) {
							// On success the whole url is URL-decoded first, and the text between
							// the prefix and the last "&end_code=" becomes the result passed to
							// p.a.
							url = URLDecoder.decode(url);
							qq = url.substring(url.indexOf("sdklite://h5quit?result=") + 24, url.lastIndexOf("&end_code="));
							q succ = q.a(endLen);
							p.a = p.a(succ.a(), succ.b(), qq);
						} else {
							q succ = q.a(q.FAILED.a());
							p.a = p.a(succ.a(), succ.b(), "");
						}
					} catch (Exception e) {
						// Any parse failure, such as a non-numeric end code, sets p.a from p.b().
						p.a = p.b();
					}
					Runnable r = new h(this);
					// The h task is posted to the UI thread, not run inline in this callback.
					H5AuthActivity.this.runOnUiThread(r);
				} else {
					// Other urls load in this same WebView instead of an external app.
					view.loadUrl(url);
				}
			}
			// Returning true for every url, even an empty one, means the WebView never navigates
			// on its own; all loads go through this method.
			return true;
		}

		public final void onPageStarted(WebView view, String url, Bitmap favicon) {
			H5AuthActivity.this.showLoading();
			// Each page start posts the timeout task 30000 ms ahead, and onPageFinished removes
			// it.
			H5AuthActivity.this.mainHandler.postDelayed(H5AuthActivity.this.timeoutTask, 30000L);
			super.onPageStarted(view, url, favicon);
		}

		public final void onPageFinished(WebView view, final String stype) {
			H5AuthActivity.this.dismissLoading();
			H5AuthActivity.this.mainHandler.removeCallbacks(H5AuthActivity.this.timeoutTask);
		}

		public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			H5AuthActivity.this.hasLoadError = true;
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// The SSL error is logged, then passed to the default WebViewClient handling.
			com.alipay.sdk.app.statistic.a_2.a("net", "SSLAUTHError", "证书错误");
			super.onReceivedSslError(view, handler, error);
		}
	}
}
