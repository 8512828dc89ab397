/*
 * Finds videos in browser pages and drives a download button around them. onNavigateComplete
 * matches the page URL against the script patterns and injects the matching script; the page
 * script then calls back through the @JavascriptInterface methods, which run on a WebView bridge
 * thread and so post small Runnable tasks to handler. pendingVideo, startedUrl and pageUrl decide
 * when a reported video may show the button: reports that come before the page is ready are parked
 * as pending and shown later by onAction. Sniffing either runs the detect function in the current
 * page or reloads the page in a separate DetectorWebView under its own user agent.
 */
package com.leo.browser.detector;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.app.BrowserViewManager;
import com.leo.browser.app.LeoBrowserActivity;
import com.leo.browser.explorer.ActionListener;
import com.leo.browser.explorer.LeoWebview;
import com.leo.browser.sdk.SdkWrapper;
import com.leo.browser.util.BrowserUtils;
import com.leo.browser.util.GuidePopup;
import com.leo.browser.util.LogUtils;
import com.leo.browser.util.NetworkUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VideoDetector implements ActionListener{
	/**
	 * Used as an Activity as well: the guide popup casts it to LeoBrowserActivity.
	 */
	Context context;
	/**
	 * Result of inflating the button layout; it and downloadButton are null whenever the button is
	 * not shown, which is the test every show and hide method relies on.
	 */
	View downloadLayout;
	View downloadButton;

	/**
	 * Page WebView; set only by onNavigateComplete, and its parent is where the button layout is
	 * inflated.
	 */
	WebView webView;
	
	//下载按钮展示的时候是否需要放大
	boolean scaleOnShow = true;
	
	//嗅探时loading页面和结果页面webview时使用
	String pageUrl = "";
	/**
	 * Taken from the matched script entry's url field; empty means sniff in the current page,
	 * otherwise sniff reloads pageUrl in the detector WebView with this agent.
	 */
	String userAgent = "";
	/**
	 * Script text injected on a match, taken from the matched entry's path field.
	 */
	String jsCode = "";
	/**
	 * 0 means the next error triggers one automatic retry; VideoErrorTask raises it to 1 and the
	 * show tasks reset it.
	 */
	int retryCount = 0;
    
    /**
     * Set when the script reports a video before the page is ready; onAction shows the button for
     * it later, and onPageFinished on another URL drops it.
     */
    boolean pendingVideo = false;
    /**
     * Last URL passed to onPageStarted; empty until the first page starts.
     */
    private String startedUrl = "";
    
    /**
     * Bound to the looper of the thread that builds the detector; every view change from script
     * callbacks goes through it, and messages 1000 and 1001 drive the button animations.
     */
    Handler handler;
    /**
     * Created lazily on first use and reused afterwards.
     */
    private DetectorWebView detectorWebView; //嗅探页面
    
    /**
     * Registers itself as the WebView's progress-finish listener so onAction runs, and reads the
     * default agent from a throwaway WebView for DetectorNetwork.
     */
    public VideoDetector(Context context, LeoWebview webView){
    	this.context = context;
    	handler = new Handler(new AnimationMessageCallback(this));
    	webView.setOnProgressFinish(this);
    	DetectorNetwork.getInstance().setUserAgent(new WebView(context).getSettings().getUserAgentString());
    }
    
    /**在指定的url加载js并开始检测视频
     */
    final void loadInDetectorWebView(String url, String js, String ua){
    	LogUtils.info(TAG, "loadUrlInDetectorWebView:" + js + ":" + url);
    	// The WebView and its leoDetector bridge are made only once; later calls reuse them, so
    	// the page loaded there calls the same callbacks as the main page.
    	if(detectorWebView == null){
    		detectorWebView = new DetectorWebView(context);
    		detectorWebView.addJavascriptInterface(this, "leoDetector");
    	}
    	
    	// An empty agent keeps whatever agent the detector WebView already has.
    	if(!TextUtils.isEmpty(ua)){
    		detectorWebView.setUserAgent(ua);
    	}
    	
    	detectorWebView.setJs(js);
    	detectorWebView.loadUrl(url);
    }

	/**
	 * 放大下载按钮
	 */
    private void scaleDetectorButton(boolean isScale){
    	// The animation change runs in the handler: arg1 1 starts the endless scale, 0 stops it.
    	LogUtils.info(TAG, "scaleDetectorButton" + ":" + isScale);
    		Message message = handler.obtainMessage(1000);
    		message.arg1 = isScale ? 1 : 0;
    		handler.sendMessage(message);
    }
    
    /**加注入载js并开始检测视频
     * 
     */
    void startSniff(){
    	//嗅探发生时发送统计
    	SdkWrapper.addEvent(context, "sniff", "all");
    	
    	//发送带有域名的统计
    	try {
			// new URL("") throws MalformedURLException, so with no matched page only the generic
			// sniff event is sent.
			String host = new java.net.URL(pageUrl).getHost();
			if(!TextUtils.isEmpty(host)){
				SdkWrapper.addEvent(context, "download_domain_all", host);
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		
    	//loading界面显示
    	DetectorActivity.showLoading(context);
        
        // An empty agent means the matched script already lives in the page, so only its detect
        // function is called; otherwise the page is reloaded in the detector WebView under the
        // script's agent.
        if (TextUtils.isEmpty(userAgent)) {
        	LogUtils.info(TAG, "loadUrl in current WebView");
        	webView.loadUrl("javascript:leoVideoDetect()");
        } else {
        	LogUtils.info(TAG, "loadUrl in new WebView");
        	loadInDetectorWebView(pageUrl,jsCode,userAgent);
        }
    }
    
    /**
	 * 取出参数中各项的键
	 * @param params 用|号连接的参数，例如(参数no=3434|no2=33|)
	 */
    private static String[] extractKeys(String params){
    	// Example: "no=3434|no2=33|" splits into two parts, since split drops the trailing empty
    	// one, giving keys no and no2. Parts with no "=" or a leading "=" are skipped and leave
    	// nulls at the end of the array, whose length is the part count. Null or empty input gives
    	// null.
    	String[] results = null;
    	String[] temp = null;
    	int i=0;
    	if(params != null && !"".equals(params)){
    		temp = params.split("\\|");
    		results = new String[temp.length];
    		if(temp != null && temp.length > 0){
    			for(int n=0; n<temp.length; n++){
    				String result = temp[n];
    				if(result != null && result.indexOf("=") > 0){
    					results[i++] = result.substring(0, result.indexOf("="));
    				}
    			}
    		}
    	}
    	return results;
    }
    
    /**
	 * 取出参数中各项的值
	 * @param params 用|号连接的参数，例如(参数no=3434|no2=33|)
	 */
    private static String[] extractValues(String params){
    	// Takes everything after the first "=", so "a=b=c" gives "b=c"; it skips exactly the parts
    	// extractKeys skips, so both arrays line up index by index.
    	String[] results = null;
    	String[] temp = null;
    	int i=0;
    	if(params != null && !"".equals(params)){
    		temp = params.split("\\|");
    		results = new String[temp.length];
    		if(temp != null && temp.length > 0){
    			for(int n=0; n<temp.length; n++){
    				String result = temp[n];
    				if(result != null && result.indexOf("=") > 0){
    					results[i++] = result.substring(result.indexOf("=") + 1);
    				}
    			}
    		}
    	}
    	return results;
    }

    /**
     * Inflates the button layout into the page WebView's parent the first time, then shows the
     * button with a sniff click action and any scale animation stopped. The guide popup appears
     * only with a non-empty pageUrl, network, and a current tab that is not on either bundled
     * local page.
     */
    void showSniffButton(){
    	if (downloadButton == null) {
    		ViewGroup container = (ViewGroup) webView.getParent();
    		downloadLayout = (FrameLayout) View.inflate(context, R.layout.web_download_button, container);
            downloadButton = (ImageButton) downloadLayout.findViewById(R.id.download_button);
    	}
        downloadButton.setVisibility(View.VISIBLE);
        downloadButton.setOnClickListener(new SniffClickListener(this));
        
        scaleDetectorButton(false);
        //显示下载引导遮罩
        if(!"".equals(pageUrl) &&
        		!"file:///android_asset/html/sailor_home.html".equals(
        				 BrowserViewManager.getInstance().getViewController().getCurrentTab().getWebView().getUrl()) &&
        				 !"file:///android_asset/nav/index.html".equals(
                		 BrowserViewManager.getInstance().getViewController().getCurrentTab().getWebView().getUrl())
        		){
        	if(NetworkUtil.isNetworkAvailable(context)){
                if(downloadButton != null && downloadButton.getVisibility() == View.VISIBLE){
                	GuidePopup.showDownloadGuide(
                			((LeoBrowserActivity)context), R.layout.download_guid, "download_button");
                }
        	}
        }
    }
    
    /**
     * Lets the page script write to the debug log.
     */
    @JavascriptInterface
    public void debug(String msg){
    	LogUtils.debug(TAG, "JS_DEBUG:" + msg);
    }
    
	/**
	 * 隐藏下载按钮
	 */
    final void hideDownloadButton(){
        // Removes the button's parent from the page container, stops its animation and drops both
        // references so the next show inflates a fresh layout. Pending 1000 and 1001 messages are
        // removed so the handler never runs them after downloadButton is null.
        if(downloadLayout != null && downloadButton != null){
        		ViewGroup container = (ViewGroup) webView.getParent();
        		View v = (View) downloadButton.getParent();
        		if(container != null && v != null){
        			container.removeView(v);
                }
                downloadButton.clearAnimation();
                downloadLayout = null;
                downloadButton = null;
        	handler.removeMessages(1000);
        	handler.removeMessages(1001);
        }
    }
	
	@Override
	public final void onAction() {
		// Runs when the page WebView's progress finishes. A parked video is shown only if it
		// belongs to the page that started (pageUrl equals startedUrl), the network is up and the
		// browser can go back.
		if(!"".equals(pageUrl) && pageUrl.equals(startedUrl) && pendingVideo &&NetworkUtil.isNetworkAvailable(context)){
			if(BrowserViewManager.getInstance().canGoBack()){
	    		handler.post(new ResetAndShowButtonTask(this));
	        }
		}
	}
	
	/**
	 * 显示下载按钮
	 */
      final void showDownloadButton() {
        // Same inflation as showSniffButton, but the click goes to the download listener and,
        // while scaleOnShow is set, the endless scale animation starts.
        if (downloadButton == null) {
                ViewGroup container = (ViewGroup) webView.getParent();
                downloadLayout = (FrameLayout) View.inflate(context, R.layout.web_download_button, container);
                downloadButton = (ImageButton) downloadLayout.findViewById(R.id.download_button);
        	}
        downloadButton.setVisibility(View.VISIBLE);
                downloadButton.setOnClickListener(new DownloadButtonClickListener(this));

            if (scaleOnShow) {
                scaleDetectorButton(true);
            }

		//显示下载引导遮罩
		if (!"".equals(pageUrl)
				&& !"file:///android_asset/html/sailor_home.html".equals(BrowserViewManager.getInstance().getViewController().getCurrentTab().getWebView().getUrl())
				&& !"file:///android_asset/nav/index.html".equals(BrowserViewManager.getInstance().getViewController().getCurrentTab().getWebView().getUrl())) {
			if (NetworkUtil.isNetworkAvailable(context)) {
				if (downloadButton != null && downloadButton.getVisibility() == View.VISIBLE) {

					GuidePopup.showDownloadGuide(((LeoBrowserActivity) context), R.layout.download_guid, "download_button");
				}
			}
		}
	}
	
	/**
	 * Only toggles VISIBLE to INVISIBLE, and showButton only INVISIBLE back to VISIBLE; a button
	 * not yet inflated, or in any other state, is left as is.
	 */
	public final void hideButton() {
    	if(downloadButton != null){
    		if(downloadButton.getVisibility() == View.VISIBLE){
	    		LogUtils.debug(TAG, "hide");
	    		downloadButton.setVisibility(View.INVISIBLE);		
    		}
    	}
    }
	public final void showButton() {
    	if(downloadButton != null){
    		if(downloadButton.getVisibility() == View.INVISIBLE){
    			LogUtils.debug(TAG, "show");
    			downloadButton.setVisibility(View.VISIBLE);
    		}
    	}
	}
	
	public final void onNavigateComplete(WebView v, String url) {
    	// Each script entry's name is a regex that must match the whole URL; the first match wins
    	// and its data replaces pageUrl, webView, userAgent and jsCode. With no match the earlier
    	// values stay.
    	List<DetectorServer> scripts = DetectorManager.getInstance().getScripts();
    	if( scripts != null && url != null){
    		LogUtils.info(TAG, scripts.size() + "onNavigateComplete:" + url);
	        
        	for(DetectorServer item : scripts){
        		if( item.name != null ) {
        			// Compiled on every call; a bad pattern throws PatternSyntaxException.
        			Pattern pattern = Pattern.compile(item.name);
        			Matcher matcher = pattern.matcher(url);
        			if(matcher != null && matcher.matches()){
        		    	this.pageUrl = url;
		        		this.webView = v;
		        		this.userAgent = item.url;
		        		this.jsCode = item.path;
		        		
		        		if (this.jsCode != null && (this.webView != null)) {
		        			LogUtils.info(TAG, "prepare:" + this.jsCode);
		        			// Order matters: the script must be defined in the page before
		        			// leoVideoPrepare is called.
		        			webView.loadUrl("javascript:" + jsCode);
		                    webView.loadUrl("javascript:leoVideoPrepare()");
		                    
		                    LogUtils.info(TAG, "detactor test: js matched");
		        		}
		        		// Returns even when jsCode is null, so later entries are not tried.
		        		return;
        			}
            	}
        	}
        	LogUtils.info(TAG, "detactor test: js not matched");
    	}
    }
	
	public final void onPageFinished(String url) {
		LogUtils.info(TAG, "onPageFinished:" + url);
		// Finishing a URL other than the matched page clears the pending video and the button;
		// finishing the matched page keeps them.
		if(!pageUrl.equals(url)){
			pendingVideo = false;
			hideDownloadButton();
		}
	}
	
	public final void onResume() {
		LogUtils.info(TAG, "onResume");
		//如果显示出按钮，那么显示加载动画
			if(webView != null && (downloadButton != null && downloadButton.getVisibility() == View.VISIBLE)){
				// Re-inflating a visible button restarts its show animation, since hide clears
				// animations and show starts the scale again while scaleOnShow is set.
				hideDownloadButton();
				showDownloadButton();
			}
	}
	
	public final void doUpdateVisitedHistory() {
		LogUtils.info(TAG, "doUpdateVisitedHistory");
		// Any history update removes the button.
		hideDownloadButton();
	}
    
    @JavascriptInterface
    public void onVideoInWindow() {
    	LogUtils.info(TAG, "onVideoInWindow invoke");	
    	
    	// Before any page has started, the report is parked as pending. Afterwards, for a matched
    	// page with no pending report and with network, the retry count is reset and the sniff
    	// button is shown from the handler thread.
    	if(!TextUtils.isEmpty(startedUrl)){
    		if(!TextUtils.isEmpty(pageUrl) && !pendingVideo){
    			if(NetworkUtil.isNetworkAvailable(context)){
    				pendingVideo = false;
    				retryCount = 0;
    				handler.post(new ShowButtonTask(this));
    			}
    		}
    	}else{
    		pendingVideo = true;
    	}
    }
    
    public final void onPageStarted(String url){
    	LogUtils.info(TAG, "onPageStarted");	
    	// Recorded before hiding so onAction and the script callbacks see the new page.
    	startedUrl = url;
		hideDownloadButton();
    }
    
    @JavascriptInterface
    public void onVideoLoadNewUrl(String pageUrl, String jsCode, String ua){
    	LogUtils.info(TAG, "onVideoLoadNewUrl:" + jsCode + ":" + pageUrl);	
    	// Posted because the WebView work must leave the bridge thread.
    	handler.post(new LoadNewUrlTask(this, pageUrl, jsCode, ua));
    }
    
    @JavascriptInterface
    public void onVideoPrepared(){		
    	LogUtils.info(TAG, "onVideoPrepared");
    	// While the current tab is still loading (progress below 100) or no page has started, the
    	// report is parked for onAction. Otherwise, for a matched page with no pending report and
    	// with network, PreparedResetTask shows the download button.
    	if(BrowserViewManager.getInstance().getViewController().getCurrentTab().getWebView().getProgress()< 100 || "".equals(startedUrl)){
    		pendingVideo = true;
    	}else{
			if(!"".equals(pageUrl) && !pendingVideo ){
				if(NetworkUtil.isNetworkAvailable(context)){
					handler.post(new PreparedResetTask(this));
				}
			}
    	}
    }
    
    @JavascriptInterface
    public void onNoneVideoInWindow() {
		LogUtils.info(TAG, "onNoneVideoInWindow invoke");
    	// Hides the button through the handler thread.
    	handler.post(new HideButtonTask(this));
    }
    
    @JavascriptInterface
    public void onVideoDetected(String title, String url) {
				LogUtils.info(TAG, url);
    	// The result screen opens on the handler thread with the reported title and URL.
    	handler.post(new ShowResultTask(this, title, url));
    }
    
    @JavascriptInterface
    public void onVideoError(String errorMsg) {
    	// Records the failure by country, then by connection type; with network it also reports
    	// the failed page to DetectorNetwork. In every case VideoErrorTask is posted to choose
    	// between a retry and the error screen.
    	String country = Locale.getDefault().getCountry();
    	SdkWrapper.addEvent(context, "sniff_faied_contury", country);
    	
    	if (!NetworkUtil.isNetworkAvailable(context)) {
    		SdkWrapper.addEvent(context, "sniff", "first_failed");
		} else {
			    NetworkInfo networkInfo = ((ConnectivityManager)context
                        .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		        String nt = "";
				// Mobile subtypes map to 2g, 3g or 4g as listed; any other subtype, or a network
				// that is neither Wi-Fi nor mobile, sends no connection-type event.
				if (networkInfo == null) {
					nt = "null";
					
				} else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				    nt = "wifi";
				} else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
					
					int networkType = networkInfo.getSubtype();
					switch (networkType) {
					case TelephonyManager.NETWORK_TYPE_GPRS:
					case TelephonyManager.NETWORK_TYPE_EDGE:
					case TelephonyManager.NETWORK_TYPE_CDMA:
						
						nt = "2g";
						break;
						
					case TelephonyManager.NETWORK_TYPE_UMTS:
					case TelephonyManager.NETWORK_TYPE_HSDPA:
					case TelephonyManager.NETWORK_TYPE_EVDO_A:
					case TelephonyManager.NETWORK_TYPE_EVDO_0:
					case TelephonyManager.NETWORK_TYPE_EVDO_B:
						nt = "3g";
						break;
					// 4G
					case 13:
						nt = "4g";
						break;
					}
				}
				
				if( "2g".equals(nt) || "3g".equals(nt) ||"4g".equals(nt)){
					SdkWrapper.addEvent(context, "sniff", "failed_3G");
				}else if( "wifi".equals(nt)){
					SdkWrapper.addEvent(context, "sniff", "failed_wifi");
				}
    		    // Reads the page WebView's URL, so this path needs webView to have been set by
    		    // onNavigateComplete.
    		    DetectorNetwork.getInstance().reportDownloadError( BrowserUtils.getDeviceId(context), "", webView.getUrl(), Locale.getDefault().getCountry(),
					Build.VERSION.SDK_INT+"", BrowserUtils.getVersionCode(context)+"", "3", context.getString(R.string.channel_code));
		}
		LogUtils.info(TAG, errorMsg);		
		handler.post(new VideoErrorTask(this));
	}

	/**
	 * Inner class, so context, downloadButton and downloadLayout are the outer detector's fields
	 * and owner is that same detector. Returning false lets Handler go on to its own
	 * handleMessage, which by default does nothing.
	 */
	final class AnimationMessageCallback implements Callback {
    	final VideoDetector owner;
    	
    	AnimationMessageCallback(VideoDetector owner){
    		this.owner = owner;
    	}
		
		@Override
		public boolean handleMessage(Message msg) {
			
			// 1000: arg1 1 starts the scale animation repeating forever, any other value stops it;
			// downloadButton must still exist, which hideDownloadButton ensures by removing these
			// messages.
			if(msg.what == 1000){
				if(msg.arg1 == 1){
					final Animation scale = AnimationUtils.loadAnimation(context, R.anim.download_scale);
					scale.setRepeatCount(Animation.INFINITE);
					downloadButton.startAnimation(scale);
				}else{
					downloadButton.clearAnimation();
				}
			}else if(msg.what == 1001){
				// 1001 plays the bounce only once per show: it needs scaleOnShow and a visible
				// button, then clears scaleOnShow. Otherwise any running animation is just
				// cleared.
				if(downloadLayout != null && downloadButton != null){
	            	if(owner.scaleOnShow && downloadButton.getVisibility() == View.VISIBLE){
	            		downloadButton.clearAnimation();
	            		final Animation animation = AnimationUtils.loadAnimation(context, R.anim.download_button);
	            		animation.setRepeatMode(Animation.REVERSE);
	            		// Reverse mode with repeat count 5 plays the animation six times,
	            		// alternating direction.
	            		animation.setRepeatCount(5);
	            		DelayAnimListener listener = new DelayAnimListener();
	            		listener.setAnimation(downloadButton, animation);
	            		animation.setAnimationListener(listener);
	            		listener.startAnimation();
	            		owner.scaleOnShow = false;
	            	}else{
	            		downloadButton.clearAnimation();
	            	}
				}
			}
			return false;
		}
    }

    static final String TAG = VideoDetector.class.getSimpleName();

    /**
     * 根据指定的url获取正文内容（针对Get请求方式）
     */
    @JavascriptInterface
    public String getBodyFromUrl(String url, String ua) {
        // Returns "" for a missing URL or a non-200 reply and null when the URL is malformed or
        // I/O fails. Only a 5000 ms connect timeout is set. Lines are joined without separators,
        // so a body "a\nb" comes back as "ab".
        if (url == null || "".equals(url)) return "";

        HttpURLConnection connection = null;
        InputStream inputStream = null;
        BufferedReader reader = null;
        try {
            URL urlObj = new URL(url);
            connection = (HttpURLConnection) urlObj.openConnection();
            connection.setConnectTimeout(5000);
            connection.setRequestProperty("User-Agent", (ua == null ? "" : ua));
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                inputStream = connection.getInputStream();
                reader = new BufferedReader(new InputStreamReader(inputStream));
                String tempLine = null;
                String resultStr = "";
                while ((tempLine = reader.readLine()) != null) {
                    resultStr += tempLine;
                }
                return resultStr;
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Closes stream, reader and connection on every path, including the early returns.
            try {
                if (inputStream != null) inputStream.close();
                if (reader != null) reader.close();
                if (connection != null) connection.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * 根据指定的url获取正文内容（针对post请求方式）
     */
    @JavascriptInterface
    public String getBodyFromUrlOverPost(String url, String ua, int method, String data) {
        String result = "";
        // method 1 sends a POST; any other value falls back to the GET version with the same URL
        // and agent.
        if (method == 1) {
            HttpURLConnection connection = null;
            InputStream inputStream = null;
            BufferedReader reader = null;
            try {
                URL url1 = new URL(url);
                connection = (HttpURLConnection) url1.openConnection();
                connection.setConnectTimeout(5000);
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("User-Agent", (ua == null ? "" : ua));
                byte[] postData = null;
                // The form body is built only for non-empty data: "no=3434|no2=33|" becomes
                // "no=3434&no2=33", sent without URL encoding; entries whose key is null are
                // skipped.
                if (data != null && !"".equals(data)) {
                    String[] keys = extractKeys(data);
                    String[] values = extractValues(data);
                    StringBuffer sb = new StringBuffer();
                    if (keys != null && values != null && keys.length == values.length) {
                        for (int i = 0; i < keys.length; i++) {
                            if (keys[i] != null) sb.append(keys[i]).append("=").append(values[i]).append("&");
                        }
                    }
                    // The trailing & is cut off; if no pair survived, an empty body of length 0 is
                    // sent.
                    postData = (sb.length() > 0 ? sb.substring(0, sb.length() - 1) : "").getBytes();
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    connection.setRequestProperty("Content-Length", "" + postData.length);
                    connection.getOutputStream().write(postData);
                }
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    inputStream = connection.getInputStream();
                    reader = new BufferedReader(new InputStreamReader(inputStream));
                    String tempLine = null;
                    String resultStr = "";
                    while ((tempLine = reader.readLine()) != null) {
                        resultStr += tempLine;
                    }
                    return resultStr;
                }
            } catch (Exception e) {
                // Any failure here returns "", unlike the GET version, which returns null.
                e.printStackTrace();
            } finally {
                try {
                    if (inputStream != null) inputStream.close();
                    if (reader != null) reader.close();
                    if (connection != null) connection.disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            result = getBodyFromUrl(url, ua);
        }
        return result;
    }
}
