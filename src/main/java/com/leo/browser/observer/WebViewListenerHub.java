/*
 * Lazily created shared hub that forwards a web view's progress, title and top events to each
 * registered WebViewListener in registration order. Each call runs on the caller's thread while
 * holding the hub's lock.
 */
package com.leo.browser.observer;

import com.leo.browser.explorer.LeoWebview;

import java.util.ArrayList;

public final class WebViewListenerHub extends ObserverRegistry
{
  static WebViewListenerHub instance;

  public static WebViewListenerHub getInstance()
  {
    if (instance == null)
      instance = new WebViewListenerHub();
    return instance;
  }

  /**
   * register in ObserverRegistry rejects null and duplicate listeners.
   */
  public final void addListener(WebViewListener listener)
  {
    synchronized (this)
    {
      super.register(listener);
    }
  }

  public final void notifyProgressChanged(LeoWebview webview, int progress)
  {
    synchronized (this)
    {
      // A listener that adds another listener from inside this callback changes the list during
      // iteration, and ArrayList's iterator then throws ConcurrentModificationException.
      for (WebViewListener listener : (ArrayList<WebViewListener>) this.observers)
        listener.onProgressChanged(webview, progress);
    }
  }

  public final void notifyReceivedTitle(LeoWebview webview, String title)
  {
    synchronized (this)
    {
      for (WebViewListener listener : (ArrayList<WebViewListener>) this.observers)
        listener.onReceivedTitle(webview, title);
    }
  }

  public final void notifyWebviewTop(LeoWebview webview, boolean top)
  {
    synchronized (this)
    {
      for (WebViewListener listener : (ArrayList<WebViewListener>) this.observers)
        listener.onWebviewTop(webview, top);
    }
  }
}
