/*
 * Callbacks that a web view's listeners receive for loading progress, a received page title and a
 * boolean top state.
 */
package com.leo.browser.observer;

import com.leo.browser.explorer.LeoWebview;

public abstract interface WebViewListener
{
  public abstract void onProgressChanged(LeoWebview webview, int progress);

  public abstract void onReceivedTitle(LeoWebview webview, String title);

  public abstract void onWebviewTop(LeoWebview webview, boolean top);
}
