/*
 * Drives one in-app promotion: getInstance stores the app record and context in statics,
 * startDownload fetches its image on a new thread, and the handler then calls showPromoteWindow to
 * display a bottom popup with that image. The popup's image and close button lead to
 * PromoteConfirmListener and PromoteCancelListener, which read the static popupWindow and context.
 * Confirming installs the APK if its file is already in the download directory and otherwise
 * queues a download. Each display bumps the stored show count and records the show time in
 * settings. getInstance must run first, because every other method reads apk and context set
 * there.
 */
package com.leo.browser.data;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.app.BrowserViewManager;
import com.leo.browser.download.DownloadManager;
import com.leo.browser.setting.BrowserSettings;
import com.leo.browser.setting.DefaultBrowserActivity;
import com.leo.browser.sdk.SdkWrapper;
import com.leo.browser.util.BrowserUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.conn.ConnectTimeoutException;

public final class PromoteManager {

	static Context context;
	private static PromoteApk apk;

    /**
     * Built with the instance, so it is bound to the looper of the thread that first calls
     * getInstance, and showPromoteWindow runs on that thread.
     */
    private Handler handler = new PromoteHandler(this);

    public static PromoteManager instance;
	
	private PromoteManager (){}
	
	/**
	 * Each call replaces the shared apk and context even when the instance already exists, so the
	 * last caller's record is the one downloaded, shown and installed.
	 */
	public static PromoteManager getInstance(Context activity,PromoteApk apkInfo){
		
		apk = apkInfo;
		context = activity;
		if(instance == null)
			instance = new PromoteManager();
		
		return instance;
	}
	
	public static boolean isPopupShowing(){
		if(popupWindow != null && popupWindow.isShowing()){
			return true;
		}else{
			return false;
		}
	}
	public static void dismissPopup(){
		if(popupWindow != null && popupWindow.isShowing()){
			popupWindow.dismiss();
		}
	}
	
	/**
	 * Looks for the APK in the download directory under the file name taken from its URL; if
	 * present it installs, otherwise it starts a download to that path.
	 */
	public static void installOrDownloadApk(){
		//先检查apk是否存在
		String apkPath = BrowserUtils.getDownloadDir() + BrowserUtils.getFileName(apk.apkUrl);
		File f = new File(apkPath);
		if(f.exists()){
			//install
			if(SdkWrapper.initialized) {
				SdkWrapper.addEvent(context, "Web_Promotion", "install_begin");
			}
			BrowserUtils.installApk(context, apkPath);
		}else{
			// The com.leo.appmaster package is saved under the fixed name privacy_guard.apk, so
			// that name is checked before downloading.
			if ("com.leo.appmaster".equals(apk.packageName)) {
				File privacy = new File(BrowserUtils.getDownloadDir() + "privacy_guard.apk");
				if (privacy.exists()) {
					if (SdkWrapper.initialized)
						SdkWrapper.addEvent(context, "Web_Promotion", "install_begin");
					BrowserUtils.installApk(context, BrowserUtils.getDownloadDir() + "privacy_guard.apk");
				} else {
					//download
					if(SdkWrapper.initialized) {
						SdkWrapper.addEvent(context, "Web_Promotion", "download_begin");
					}
					DownloadManager.getInstance(context).createTask(apk.apkUrl, BrowserUtils.getDownloadDir() + "privacy_guard.apk","",0);
				}
			} else {
				//download
				if(SdkWrapper.initialized) {
					SdkWrapper.addEvent(context, "Web_Promotion", "download_begin");
				}
				DownloadManager.getInstance(context).createTask(apk.apkUrl, apkPath,"",0);
			}
		}
		
	}
	
	/**
	 * Each call starts another thread, but downloadImage is synchronized, so concurrent downloads
	 * on this instance run one at a time.
	 */
	public void startDownload(){
		new Thread(new PromoteDownloadTask(this)).start();
	}
	
	/**
	 * Saves the image under its URL file name and, if that file then exists, posts message 1 so
	 * the handler shows the popup.
	 */
	public synchronized void downloadImage() throws IOException {
        InputStream is = null;
        File file = null;
        FileOutputStream fos = null;
        try {
        	try {
	        	//是否创建目录
	        	File dir = new File(BrowserUtils.getDownloadDir());
	        	if(!dir.exists()){
	        		dir.mkdirs();
	        	}
        		file = new File(BrowserUtils.getDownloadDir()+ "/" + BrowserUtils.getFileName(apk.imageUrl));
        	} catch (Exception e) {
			}
        	HttpURLConnection conn = (HttpURLConnection) new URL(apk.imageUrl).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // ask for an uncompressed response
            conn.setRequestProperty("Accept-Encoding", "identity");
            conn.getContentLength();
            // Only a 200 response writes the file; on other codes nothing is saved, yet the
            // existence check below can still find a file from an earlier run and show the popup.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                is = conn.getInputStream();
                fos = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                int len = 0;
                // Copies in 1024-byte chunks until read returns -1 at end of stream.
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                } 
            }
            
            // send complete
            File f = new File(BrowserUtils.getDownloadDir()+ BrowserUtils.getFileName(apk.imageUrl));
            // The popup is only requested when the image file is on disk, since showPromoteWindow
            // decodes it from there.
            if(f.exists() && handler != null){
            	Message msg = handler.obtainMessage();
            	msg.what = 1;
            	handler.sendMessage(msg);
            }
        } catch (ConnectTimeoutException e) {
            // 删除文件
    		File f = new File(BrowserUtils.getDownloadDir()+ BrowserUtils.getFileName(apk.imageUrl));
    		if(f.exists()){
    			f.delete();
    		}
            e.printStackTrace();
        } catch (Exception e) {
    		File f = new File(BrowserUtils.getDownloadDir()+ BrowserUtils.getFileName(apk.imageUrl));
    		if(f.exists()){
    			f.delete();
    		}
            e.printStackTrace();
        } finally {
            // Streams are closed here whether the copy finished or threw.
            try {
                if (fos != null) {
                    fos.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    
	}
	
	/**
	 * Shared with the click listeners and the static helpers; replaced on each successful decode
	 * in showPromoteWindow.
	 */
	public static PopupWindow popupWindow;

	/**
	 * Decodes the saved image and builds a new popup only when decoding succeeds; it is shown only
	 * when the current tab is on neither built-in start page and no default-browser dialog is
	 * open.
	 */
	public void showPromoteWindow() {
		View parentView = ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
		View conventView = ((Activity) context).getLayoutInflater().inflate(R.layout.promote_popupwindow, null);
		ImageView iv = (ImageView) conventView.findViewById(R.id.img);
		ImageView iv1 = (ImageView) conventView.findViewById(R.id.close_notify);
		Log.e("showPromoteWindow", "decode");
		BitmapFactory.Options option = new BitmapFactory.Options();
		// 加入这个属性 表示读出来的真实大小等于加载的图像 
		option.inSampleSize = 1;
		// A sample size of 1 decodes at full resolution; a missing or unreadable file yields null
		// and nothing is shown.
		Bitmap b=BitmapFactory.decodeFile(BrowserUtils.getDownloadDir() + BrowserUtils.getFileName(apk.imageUrl),option);
		if(b != null){
			BitmapDrawable b1 = new BitmapDrawable(b);
			WindowManager w = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE));
			int width = w.getDefaultDisplay().getWidth();
			//调整推广图片
			iv.getLayoutParams().height = (int)(width*0.35d);
			iv.setImageDrawable(b1);
			// A popup already showing is dismissed before the static field is replaced, so it is
			// not left on screen with no reference to close it.
			if(popupWindow != null && popupWindow.isShowing()){
				popupWindow.dismiss();
			}
			popupWindow = new PopupWindow(conventView,LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,true);  
			// Overrides the focusable flag passed to the constructor, so the popup does not take
			// focus from the page beneath.
			popupWindow.setFocusable(false);
			iv.setOnClickListener(new PromoteConfirmListener(this));
			iv1.setOnClickListener(new PromoteCancelListener(this));
			
			try {
				if(popupWindow != null 
						&& !"file:///android_asset/html/sailor_home.html".equals(BrowserViewManager.getInstance().getViewController().getCurrentTab().getWebView().getUrl())
						//对navigation界面不显示推广
						&& !"file:///android_asset/nav/index.html".equals(BrowserViewManager.getInstance().getViewController().getCurrentTab().getWebView().getUrl())
						&& !DefaultBrowserActivity.isDialogShowing()) {
					popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
					// 显示窗口  
					popupWindow.showAtLocation(parentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, context.getResources().getDimensionPixelSize(R.dimen.tool_bar_hight));
					
					// 记录显示次数
					apk.showCount +=1; 
					PromoteDao.getInstance().updateApk(apk);
					// 记录显示时间
					BrowserSettings.recordShowTime();
					BrowserSettings.setPromoteShown(true);
					
					// 统计显示
					if(SdkWrapper.initialized)
						SdkWrapper.addEvent(context, "Web_Promotion", "up");
				}
			} catch (Exception e){
				// A failure before showAtLocation, such as the current-tab lookup throwing, leaves
				// the popup built but unshown, and the exception is only printed.
				e.printStackTrace();
			}
		}
	}
}
