/*
 * Turns a WebView's browser-side events into app behaviour: script alert, confirm and prompt calls
 * become dialogs whose buttons go to separate listener classes that each hold the pending result,
 * while progress, title and full-screen custom views are passed to the owning LeoWebview. File
 * uploads keep one pending callback in mUploadMessage. Each chooser entry point stores its
 * callback there and then calls chooseFile, which launches a picker for content plus one camera
 * entry per camera app. The result must come back through onFileChooseCompleted or cancel, and
 * either one answers the stored callback once and then clears it.
 */
package com.leo.browser.explorer;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.app.BrowserViewManager;
import com.leo.browser.app.LeoBrowserActivity;
import com.leo.browser.util.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LeoWebChromeClient extends WebChromeClient {

	/**
	 * Supplies the context for dialogs and the chooser; chooseFile casts that context to
	 * LeoBrowserActivity, so the view must live in that activity.
	 */
	private LeoWebview mWebView;
	/**
	 * Raw ValueCallback, so it can hold a Uri callback from the older openFileChooser calls or the
	 * array adapter built in onShowFileChooser; null means no upload request is waiting.
	 */
	private ValueCallback mUploadMessage;
	/** The file the chooser's camera entries are told to write into. */
	private Uri mCaptureUri;

	LeoWebChromeClient(LeoWebview webview) {
		mWebView = webview;
	}

	@Override
	public View getVideoLoadingProgressView() {
		// An empty frame filling its parent serves as the view shown while video loads.
		FrameLayout frameLayout = new FrameLayout(mWebView.getContext());
		frameLayout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		return frameLayout;
	}

	@Override
	public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
		String message = consoleMessage.message();
		LogUtils.debug("MyApplication",
				message + " -- From line " + consoleMessage.lineNumber()
						+ " of " + consoleMessage.sourceId());
		// Returning true marks the message as handled after it has been written to the debug log.
		return true;
	}

	/**
	 * Delivers the chosen file once, or the camera's capture file when the answer holds none. Later
	 * calls with no new chooser request are ignored.
	 */
	public void onFileChooseCompleted(Uri data) {
		if (null != mUploadMessage) {
			// Example: a photo taken with a camera entry usually comes back with null data, so the
			// file prepared in chooseFile is delivered instead; clearing the field afterwards
			// makes a later cancel() a no-op.
			mUploadMessage.onReceiveValue(data == null ? mCaptureUri : data);
			mUploadMessage = null;
		}
	}

	@Override
	public void onHideCustomView() {
		mWebView.onHideCustomView();
		super.onHideCustomView();
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message,
			JsResult result) {
		AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
		b.setTitle(R.string.tips);
		b.setMessage(message);
		b.setPositiveButton(android.R.string.ok, new AlertOkListener(this,
				result));
		// Not cancelable, so the dialog can only close through its OK listener, which holds the
		// JsResult; returning true tells the WebView the app shows the dialog itself.
		b.setCancelable(false);
		b.create().show();
		return true;
	}

	@Override
	public boolean onJsConfirm(WebView view, String url, String message,
			JsResult result) {
		AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
		b.setTitle(R.string.tips);
		b.setMessage(message);
		b.setPositiveButton(android.R.string.ok, new ConfirmOkListener(this,
				result));
		// Each button gets its own listener holding the same JsResult, and the dialog cannot be
		// dismissed without pressing one of them.
		b.setNegativeButton(android.R.string.cancel, new ConfirmCancelListener(
				this, result));
		b.setCancelable(false);
		b.create().show();
		return true;
	}

	@Override
	public boolean onJsPrompt(WebView view, String url, String message,
			String defaultValue, JsPromptResult result) {
		LayoutInflater factory = LayoutInflater.from(view.getContext());
		// The OK listener receives the inflated view so it can read the input field; this dialog
		// stays cancelable, so a cancel listener also answers the result.
		View dialogView = factory.inflate(R.layout.javascript_prompt_dialog,
				null);
		((TextView) dialogView.findViewById(R.id.JavaScriptPromptMessage))
				.setText(message);
		((EditText) dialogView.findViewById(R.id.JavaScriptPromptInput))
				.setText(defaultValue);
		new AlertDialog.Builder(view.getContext())
				.setTitle(R.string.tips)
				.setView(dialogView)
				.setPositiveButton(
						android.R.string.ok,
						new JsPromptConfirmListener(this, dialogView, result))
				.setNegativeButton(android.R.string.cancel,
						new PromptNegativeListener(this, result))
				.setOnCancelListener(new PromptCancelListener(this, result))
				.show();
		return true;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		// Progress is shown on the view only while the manager reports that the home page is not
		// showing.
		if (!BrowserViewManager.getInstance().isHomePage()) {
			((LeoWebview) view).updateProgress(newProgress);
		}
	}

	@Override
	public void onReceivedIcon(WebView view, Bitmap icon) {
		super.onReceivedIcon(view, icon);
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		((LeoWebview) view).updateAddressBarTitle(view, title);
	}

	@Override
	public void onShowCustomView(View view, CustomViewCallback callback) {
		super.onShowCustomView(view, callback);
		mWebView.onShowCustomView(view, callback);
	}

	/**
	 * These overloads are not overrides; older WebView versions find them by name. Each one
	 * replaces any waiting callback, and the capture argument of the three-argument form is not
	 * used.
	 */
	public void openFileChooser(ValueCallback uploadMsg) {
		mUploadMessage = uploadMsg;
		chooseFile(null);
	}

	public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
		mUploadMessage = uploadMsg;
		chooseFile(acceptType);
	}

	public void openFileChooser(ValueCallback uploadMsg, String acceptType,
			String capture) {
		mUploadMessage = uploadMsg;
		chooseFile(acceptType);
	}

	/**
	 * The host's chooser call (5.0 on): the same chooser, its answer handed on as an array.
	 */
	@Override
	public boolean onShowFileChooser(WebView webView,
			final ValueCallback<Uri[]> filePathCallback,
			FileChooserParams fileChooserParams) {
		mUploadMessage = new ValueCallback<Uri>() {
			@Override
			public void onReceiveValue(Uri uri) {
				filePathCallback.onReceiveValue(uri == null ? null : new Uri[] {uri});
			}
		};
		chooseFile(null);
		// True commits the app to answering filePathCallback later.
		return true;
	}

	private void chooseFile(String acceptType) {
		if (mWebView.getContext() != null) {
			List<Intent> yourIntentsList = new ArrayList<Intent>();
			Intent mainIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);

			// Captures go into a subfolder of the public DCIM directory, which is created first if
			// it does not exist.
			File fileDir = new File(Environment
					.getExternalStoragePublicDirectory(
							Environment.DIRECTORY_DCIM).getAbsolutePath()
					+ File.separator + "vast_manager_camera");

			if (!fileDir.exists()) {
				fileDir.mkdirs();
			}

			// A new millisecond-stamped name is made for every chooser launch, and mCaptureUri is
			// replaced each time.
			String path = fileDir.getAbsolutePath() + File.separator
					+ System.currentTimeMillis() + ".jpg";
			File file = new File(path);

			Uri imageUri = Uri.fromFile(file);
			mCaptureUri = imageUri;

			List<ResolveInfo> listCam = mWebView.getContext()
					.getPackageManager().queryIntentActivities(mainIntent, 0);

			// Each activity that answers IMAGE_CAPTURE gets an explicit copy of the intent
			// carrying EXTRA_OUTPUT, so the photo is written to the prepared file rather than
			// returned as data.
			for (ResolveInfo res : listCam) {
				final String pkg = res.activityInfo.packageName;

				Intent finalIntent = new Intent(mainIntent);
				finalIntent
						.setComponent(new ComponentName(
								res.activityInfo.packageName,
								res.activityInfo.name));
				finalIntent.setPackage(pkg);
				finalIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
				yourIntentsList.add(finalIntent);
			}

			Intent target = new Intent(Intent.ACTION_GET_CONTENT);
			target.addCategory(Intent.CATEGORY_OPENABLE);
			target.setType(acceptType == null ? "image/*" : acceptType);
			Intent chooseFile = Intent.createChooser(target, "Image Chooser");
			// The camera intents are added as extra entries next to the GET_CONTENT picker, and
			// the chooser is started for result with request code 100050.
			chooseFile.putExtra(Intent.EXTRA_INITIAL_INTENTS,
					yourIntentsList.toArray(new Parcelable[] {}));

			((LeoBrowserActivity) mWebView.getContext()).startActivityForResult(
					chooseFile, 100050);
		}
	}

	public void cancel() {
		// Answers a waiting request with null, which tells the page that nothing was chosen.
		if (null != mUploadMessage) {
			mUploadMessage.onReceiveValue(null);
			mUploadMessage = null;
		}
	}
}
