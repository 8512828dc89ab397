/*
 * Tracks each page load in a WebView and reacts to it. onPageStarted resets the per-page flags,
 * onLoadResource reports the first resource and schedules delayed detector tasks, onPageFinished
 * reports whether the load succeeded, and doUpdateVisitedHistory forwards history entries. The
 * detector URL and its notified flag are shared across these callbacks, so a notification for a
 * given URL is posted at most once until setDetectorUrl resets the flag. onReceivedError can
 * overlay an inflated error view with refresh and back buttons, and removeErrorView takes it down
 * again. shouldOverrideUrlLoading sends SMS, mail and store links to other apps, and while the
 * home page shows it routes links through BrowserViewManager.
 */
package com.leo.browser.explorer;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.app.BrowserViewManager;
import com.leo.browser.dialog.NetworkUnavailableDialog;
import com.leo.browser.framework.ui.FontLoader;
import com.leo.browser.sdk.SdkWrapper;
import com.leo.browser.util.BrowserUtils;
import com.leo.browser.util.NetworkUtil;
import com.leo.browser.util.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class LeoWebViewClient extends WebViewClient {

	private static final String logTag = LeoWebViewClient.class
			.getSimpleName();

	public static boolean enabled = true;

	/**
	 * The URL of the latest page start or history update; resource URLs that differ from it
	 * trigger the delayed URL check.
	 */
	private String currentUrl;

	private NetworkUnavailableDialog errorDialog;

	/**
	 * Set to false by onReceivedError when the main document fails; onPageFinished passes it on
	 * and then sets it back to true.
	 */
	private boolean loadSucceeded = true;

	/**
	 * Set when a navigation passes shouldOverrideUrlLoading with no hit-test result; the next
	 * history update is then not forwarded, and the flag is cleared there.
	 */
	protected boolean urlOverridden = false;

	/**
	 * Ensures onStartLoadResource runs only for the first resource after each page start.
	 */
	protected boolean resourceLoadStarted = false;

	/**
	 * Set by any error; it stops detector and URL-check scheduling until the next onPageStarted.
	 */
	private boolean pageErrored = false;

	/**
	 * True once a detector notification has been posted for detectorUrl.
	 */
	private boolean detectorNotified = false;

	private String detectorUrl = "";

	/**
	 * The overlay currently added to errorWebView, or null when no overlay is shown.
	 */
	private RelativeLayout errorView = null;

	WebView errorWebView = null;

	private boolean errorViewShown = false;

	/**
	 * Allows at most one pending DetectorNavigateRunnable; it is cleared by history updates and by
	 * page finish.
	 */
	private boolean urlCheckPending = false;

	/**
	 * Targets the store app's activity explicitly. Any failure, such as a context that is not an
	 * Activity or a missing activity, is swallowed, and the caller still returns true.
	 */
	private static void openMarket(Context context, String packageName) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		intent.setData(Uri.parse("market://details?id=" + packageName));
		intent.setComponent(new ComponentName("com.android.vending",
				"com.google.android.finsky.activities.MainActivity"));
		try {
			Activity activity = (Activity) context;
			activity.startActivity(intent);
		} catch (Exception e) {
		}
	}

	private void notifyDetectorDelayed(WebView view, String url,
			boolean delayed) {
		// Only LeoWebview hosts get the runnable; a delay of 0 still defers it to a later pass of
		// the view's message queue.
		if (null != view && view instanceof LeoWebview) {
			view.postDelayed(new NavigateCompleteRunnable(this, view, url),
					delayed ? 2000 : 0);
		}
	}

	/**
	 * A package counts as installed unless the package manager throws NameNotFoundException.
	 */
	private static boolean isPackageInstalled(String packagename, Context context) {
		PackageManager pm = context.getPackageManager();
		boolean installed = true;
		try {
			pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		return installed;
	}

	private static String extractMarketId(String nestedUrl) {
		String redirectUrl;
		int leftIndex;
		Map<String, String> params;
		String nestedUrlTemplate = "m.facebook.com/click.php?redir_url=";
		String marketIdTemplate = "market://details?";
		if (nestedUrl != null) {
			redirectUrl = nestedUrl;
			leftIndex = redirectUrl.toLowerCase().startsWith("https://") ? 8 : (redirectUrl
					.toLowerCase().startsWith("http://") ? 7 : 0);
			if (leftIndex != 0)
				redirectUrl = redirectUrl.substring(leftIndex, redirectUrl
						.length());
			// The scheme test ignores case, but the prefix test runs on the original text, so it
			// is case-sensitive; a bare prefix with nothing after it is rejected.
			if (redirectUrl.startsWith(nestedUrlTemplate)
					&& nestedUrlTemplate.length() < redirectUrl.length()) {
				redirectUrl = BrowserUtils.decodeUrl(redirectUrl
						.substring(nestedUrlTemplate.length()));
				if (redirectUrl.startsWith(marketIdTemplate)) {
					redirectUrl = redirectUrl
							.substring(marketIdTemplate.length());
					String combinedParams[] = redirectUrl.split("&");
					params = new HashMap<String, String>(combinedParams.length);
					for (String nameValuePair : combinedParams) {
						String nameValue[] = nameValuePair.split("=");
						// Pairs without a value, such as "flag" or "id=", are dropped, so an empty
						// id also yields "".
						if (nameValue.length > 1)
							params.put(nameValue[0], nameValue[1]);
					}
					if (params.get("id") != null)
						return params.get("id");
				}
			}
		}
		return "";
	}

	public final void removeErrorView(WebView webView) {
		// Acts only for the same view the overlay was added to; resetting errorViewShown lets a
		// later error show the overlay again.
		if (null != errorView && webView == errorWebView && null != webView) {
			errorWebView.removeView(errorView);
			errorViewShown = false;
			errorView = null;
			errorWebView.clearView();
		}
	}

	public final void setDetectorUrl(String s) {
		detectorNotified = false;
		detectorUrl = s;
	}

	/**
	 * Skips forwarding once after an overridden navigation. It then records the URL and bases the
	 * detector URL on view.getUrl(), which can differ from the url argument.
	 */
	@Override
	public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
		if (!urlOverridden) {
			LogUtils.info("LEO", "doUpdateVisitedHistory url="
					+ url);
			if (null != view && view instanceof LeoWebview)
				((LeoWebview) view).doUpdateVisitedHistory(view,
						url, isReload);
		}
		urlOverridden = false;
		currentUrl = url;
		urlCheckPending = false;
		String curUrl = view.getUrl();

		LogUtils.info(logTag, "doUpdateVisitedHistory cur Url=" + curUrl);
		setDetectorUrl(curUrl);
		super.doUpdateVisitedHistory(view, url, isReload);
	}

	@Override
	public void onLoadResource(WebView view, String url) {
		super.onLoadResource(view, url);
		if (!resourceLoadStarted) {
			if (view != null) {
				if(view instanceof LeoWebview) {
					((LeoWebview) view).onStartLoadResource(view, url);
				}
			}
			resourceLoadStarted = true;
		}
		// The first resource whose URL differs from the detector URL posts one notification for
		// the detector URL, delayed by 2000 ms.
		if (!detectorNotified && !pageErrored && !url.equals(detectorUrl)) {
			detectorNotified = true;
			notifyDetectorDelayed(view, detectorUrl, true);
		}
		if (!urlCheckPending && !pageErrored && !url.equals(currentUrl)) {
			urlCheckPending = true;
			// Posted on the main looper with a 1000 ms delay; urlCheckPending keeps further
			// resources from stacking more runnables.
			new Handler(Looper.getMainLooper()).postDelayed(new DetectorNavigateRunnable(this, view), 1000);
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		LogUtils.info("LEO", "onPageFinished url="
				+ url);
		super.onPageFinished(view, url);
		// After a failed load the page body is replaced through a script URL before the view is
		// told the load failed.
		if (!loadSucceeded) {
			view.loadUrl("javascript:document.body.innerHTML=\"Page NO FOUND！\"");
		}
		urlCheckPending = false;
		if (null != view && view instanceof LeoWebview) {
			((LeoWebview) view).onPageFinished(view, url, loadSucceeded);
		}
		// Reset after reporting, so each finish reports only the errors seen since the last one.
		loadSucceeded = true;
		String realURL = url;
		// A finish on the detector URL notifies at once if no notification has been posted yet;
		// any other URL becomes the new detector URL with the flag cleared.
		if (detectorUrl != null && detectorUrl.equals(realURL)) {
			if (!detectorNotified) {
				detectorNotified = true;
				notifyDetectorDelayed(view, realURL, false);
				LogUtils.info(logTag, "detactor test: onNavigateCompleteForDetector in onPageFinished");
			}
		} else {
			setDetectorUrl(realURL);
		}
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		LogUtils.info("LEO", "onPageStarted url="
				+ url);
		super.onPageStarted(view, url, favicon);
		if (null != view && view instanceof LeoWebview) {
			((LeoWebview) view).onPageStarted(view, url);
		}
		// The flags are reset per page: success is assumed, the first-resource report is re-armed
		// and the error block is lifted.
		loadSucceeded = true;
		resourceLoadStarted = false;
		pageErrored = false;
		this.currentUrl = url;
	}

	/**
	 * Only a failure of the document the view is showing (failing URL equal to view.getUrl())
	 * marks the load as failed; subresource failures only set pageErrored.
	 */
	@Override
	public void onReceivedError(WebView webView, int errorCode,
			String description, String failingUrl) {

		LogUtils.info("LEO", "onReceivedError errorCode="
				+ errorCode + ", description=" + description + ", failingUrl="
				+ failingUrl + " error Url" + webView.getUrl());

		if (null != failingUrl && null != webView.getUrl()
				&& webView.getUrl().equals(failingUrl)) {
			loadSucceeded = false;
			// Only these connection and lookup codes get the overlay; errorViewShown prevents a
			// second overlay while one is up.
			if (errorCode == WebViewClient.ERROR_CONNECT
					|| errorCode == WebViewClient.ERROR_FILE_NOT_FOUND
					|| errorCode == WebViewClient.ERROR_TIMEOUT
					|| errorCode == WebViewClient.ERROR_BAD_URL
					|| errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
				if (!errorViewShown) {
					try {
						// 已有，先移除
						if (null != webView) {
							// The layout resource id doubles as the overlay's view id, so
							// findViewById with it can find an overlay added earlier.
							if (null != webView
									.findViewById(R.layout.web_error_view)
									&& webView
											.findViewById(R.layout.web_error_view)
											.getVisibility() == View.VISIBLE) {
								webView.removeView(webView
										.findViewById(R.layout.web_error_view));
								errorView = null;
							}

							// 初始化
							if (null == errorView) {
								LayoutInflater inflater = LayoutInflater
										.from(webView.getContext());
								errorView = (RelativeLayout) inflater
										.inflate(R.layout.web_error_view,
												null);
								errorView
										.setId(R.layout.web_error_view);
							} else {
								if (null != webView) {
									webView.removeView(errorView);
								}
							}
						}

						if (webView != null) {
							// Remembered so removeErrorView can check that it is given the same
							// view.
							errorWebView = webView;
						}

						FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
								FrameLayout.LayoutParams.MATCH_PARENT,
								FrameLayout.LayoutParams.MATCH_PARENT);

						if (null != webView) {
							webView.addView(errorView, layoutParams);
						}
						errorViewShown = true;

						if (null != errorView) {
							// The refresh and back listeners get this client and the failing view.
							errorView.findViewById(R.id.refresh_btn)
									.setOnClickListener(
											new ReloadClickListener(this,
													webView));

							errorView.findViewById(R.id.back_btn)
									.setOnClickListener(
											new BackClickListener(this,
													webView));
						}
						if (null != webView
								&& webView instanceof LeoWebview) {
							((LeoWebview) webView).onError();
						}
						if (null != webView) {
							webView.clearView();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

		// Set for every error, including subresource ones, which stops detector scheduling for the
		// rest of this page.
		pageErrored = true;
		if (!NetworkUtil.isNetworkAvailable(webView.getContext())) {
			// A single dialog is created on first need and shown again later if it has been
			// dismissed.
			if (null == errorDialog) {
				errorDialog = new NetworkUnavailableDialog(
						webView.getContext());
				errorDialog.show();
			} else if (null != errorDialog && !errorDialog.isShowing()) {
				errorDialog.show();
			}
		}

		super.onReceivedError(webView, errorCode, description, failingUrl);
	}

	@Override
	public void onReceivedHttpAuthRequest(WebView view,
			HttpAuthHandler authHandler, String host, String realm) {
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		LogUtils.info("LEO", "onReceivedSslError");
		// Every certificate error cancels the load; no page with an SSL error proceeds.
		handler.cancel();
	}

	@Override
	public void onScaleChanged(WebView view, float oldScale, float newScale) {
		super.onScaleChanged(view, oldScale, newScale);
		if (null != view && view instanceof LeoWebview)
			((LeoWebview) view).onScaleChanged(oldScale, newScale);
	}

	@Override
	public void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg) {
		super.onTooManyRedirects(view, cancelMsg, continueMsg);
	}

	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
		// The default response is discarded; FontLoader's answer is returned, and a null answer
		// lets the WebView fetch the URL itself.
		super.shouldInterceptRequest(view, url);
		return FontLoader.interceptFontRequest(view, url);
	}

	/**
	 * Checks run in a fixed order, and the first match wins. True means the app handled the URL
	 * and the WebView will not load it; false, which includes any exception thrown inside, lets
	 * the WebView load it.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {

		LogUtils.info("LEO", "shouldOverrideUrlLoading url = "
				+ url);
		if (null == url) {
			return false;
		} else {
			try {
				// 拦截wandoujia链接
				if (url.startsWith("wandoujia://")) {
					return true;
				}
				/**
				 * 调起短信应用
				 */
				boolean isSms = url.startsWith("sms:?body=");
				// Example: "sms:?body=Hi%20there" opens a SENDTO intent for "smsto:" with the body
				// "Hi there".
				if (isSms) {
					Context context = view.getContext();
					if (url != null) {
						try {
							Uri smsToUri = Uri.parse("smsto:");
							Intent mIntent = new Intent(
									Intent.ACTION_SENDTO, smsToUri);
							mIntent.putExtra(
									"sms_body",
									URLDecoder
											.decode(url
													.replace(
															"sms:?body=",
															""),
													"UTF-8"));
							context.startActivity(mIntent);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
					return true;
				}
				/**
				 * 调起第三方邮箱
				 */
				boolean isEmailApp = url.startsWith("mailto:");
				if (isEmailApp) {
					Context context = view.getContext();
					if (url != null) {
						try {
							Uri uri = Uri.parse("mailto:someone@somedomain.com");
							int index = url.indexOf("body=");
							Intent i = new Intent(Intent.ACTION_SEND, uri);
							index = index > 0 ? index + 5 : url.length();
							int query = url.indexOf('?');
							String to = Uri.decode(url.substring("mailto:".length(), query > 0 ? query : url.length()));
							if (to.length() > 0) {
								i.putExtra(Intent.EXTRA_EMAIL, to.split(","));
							}
							i.putExtra(
									Intent.EXTRA_TEXT,
									URLDecoder
											.decode(url.substring(index),
													"UTF-8"));
							i.setType("message/rfc822");
							context.startActivity(Intent.createChooser(i,
									"Choose Email Client"));
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
					return true;
				}
				/**
				 * 调起应用市场
				 */
				String marketIdFacebook = extractMarketId(url);
				// A wrapped market link opens the store app directly, whether or not that app is
				// installed.
				if (!"".equals(marketIdFacebook)) {
					openMarket(view.getContext(), marketIdFacebook);
					return true;
				}
				boolean isMarketScheme = false;
				String scheme = "";
				if (url != null) {
					String _url = url.toLowerCase();
					// The market scheme is matched without regard to case.
					if (_url != null && _url.startsWith("market://")) {
						isMarketScheme = true;
					}
					if (isMarketScheme) {
						scheme = "market";
					}
				}
				if ("market".equals(scheme)) {
					// With the store app present, the id parameter is opened in it, and a link
					// without an id goes to a generic VIEW intent. Without the app, only an event
					// is logged and the URL falls through to the checks below.
					if (isPackageInstalled("com.android.vending", view.getContext())) {
						Context context = view.getContext();
						int id = SdkWrapper.DEFAULT_ID;
						SdkWrapper.addEvent(
								context,
								"GP", "installed");

						String uri = url;
						// Only the id parameter is kept, with its case as given.
						String param = uri.substring(uri.indexOf('?') + 1);
						String params[] = param.split("&");
						Map<String, String> paramsMap = new HashMap<String, String>(
								params.length);
						for (String modle : params) {
							try {
								String[] nameValue = modle.split("=");
								// A parameter named "id" with no value throws here; the exception
								// is caught and the loop goes on.
								if ("id".equals(nameValue[0])) {
									paramsMap.put(nameValue[0], nameValue[1]);
									break;
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						if (paramsMap.get("id") == null) {
							context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
							return true;
						}
						openMarket(view.getContext(), paramsMap.get("id"));
						return true;
					} else {
						int id = SdkWrapper.DEFAULT_ID;
						SdkWrapper.addEvent(view.getContext(), "GP", "uninstalled");
					}
				}
				/**
				 * 其他跳转
				 */
				String marketId = "";
				String url1 = "play.google.com/store/apps/details?id=";
				if (url != null) {
					String _url = url.toLowerCase();
					int left = _url.startsWith("https://") ? 8 : (_url
							.startsWith("http://") ? 7 : 0);
					if (left != 0)
						_url = _url.substring(left, _url.length());
					if (_url != null && _url.startsWith(url1)
							&& url1.length() < _url.length()) {
						marketId = url.substring(left + url1.length());
					}
				}

				// Store web links open in the store app only if it is installed; otherwise they
				// fall through and may load in the WebView.
				if (!"".equals(marketId)) {
					if (isPackageInstalled("com.android.vending",
							view.getContext())) {
						Context context = view.getContext();
						int id = SdkWrapper.DEFAULT_ID;
						SdkWrapper.addEvent(
								context,
								"GP", "installed");

						openMarket(view.getContext(), marketId);
						return true;
					} else {
						int id = SdkWrapper.DEFAULT_ID;
						SdkWrapper.addEvent(view.getContext(), "GP", "uninstalled");
					}
				}

				// The flag makes the next doUpdateVisitedHistory skip forwarding for this
				// navigation.
				if (null == view.getHitTestResult()) {
					urlOverridden = true;
				}

				// On the home page the link is handed to the manager, which loads it, after the
				// toolbar is shown and a browse event is logged with the country, domain and URL;
				// true keeps this view from loading it too.
				if (null != view && view instanceof LeoWebview
						&& ((LeoWebview) view).mIsOnHome) {
					if (!TextUtils.isEmpty(url)) {
						// 显示底栏
						BrowserViewManager.getInstance().getViewController()
						.getToolbarHost().setVisible(true);
						BrowserViewManager.getInstance().loadUrl(url);
						Context context = view.getContext();
						Map<String, String> extras = new TreeMap<String, String>();
						extras.put("ct", Locale.getDefault().getCountry());
						extras.put("tp", "e1");
						extras.put("dom", BrowserUtils.getDomain(url));
						extras.put("url", url);
						SdkWrapper.addExtraEvent(
								context,
								"cb_extra", "browse_website", "others",
								extras);
					}
					return true;
				}
			} catch (Exception e) {
			}
			// Returns false for anything not handled above, so the WebView loads the URL normally.
			return false;
		}
	}
}
