/*
 * Handles taps on the main menu grid by position: it opens the collection secondary menu; starts
 * the bookmark, history, settings, download, feedback or theme screens; shares the page; toggles
 * incognito, full screen or image blocking; or exits. Most branches log an event through
 * SdkWrapper and dismiss the popup without clearing MainMenuPopup.popupWindow, and
 * MainMenuDismissListener then fades the gray layer. Toggle branches change the tapped cell's icon
 * directly, while MenuItemAdapter sets the same icons whenever a cell is bound.
 */
package com.leo.browser.framework.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.app.BrowserViewManager;
import com.leo.browser.app.LeoApplication;
import com.leo.browser.app.LeoBrowserActivity;
import com.leo.browser.bookmarkHistory.BookmarkHistoryActivity;
import com.leo.browser.bookmarkHistory.HistoryDao;
import com.leo.browser.download.DownloadFragmentActivity;
import com.leo.browser.framework.BrowserTab;
import com.leo.browser.framework.TabManager;
import com.leo.browser.sdk.SdkWrapper;
import com.leo.browser.setting.BrowserSettings;
import com.leo.browser.setting.FeedBackActivity;
import com.leo.browser.setting.SettingActivity;
import com.leo.browser.skin.SkinActivity;
import com.leo.browser.util.BrowserUtils;
import com.leo.browser.util.UiUtil;

final class MenuItemClickListener implements AdapterView.OnItemClickListener {

	final MainMenuPopup menu;

	MenuItemClickListener(MainMenuPopup mainMenuPopup) {
		menu = mainMenuPopup;
	}

	@Override
	public final void onItemClick(AdapterView adapter, View view, int position,long l) {
			// The icon comes from the tapped cell, so toggle branches can flip it without
			// rebinding the grid.
			ImageView icon = (ImageView) view.findViewById(R.id.menu_icon);
			switch (position) {
			case 0:// 网址收集
				// On the home page a collect tap does nothing and the menu stays open, which
				// matches the disabled cell drawn by MenuItemAdapter.
				if (!BrowserViewManager.getInstance().isHomePage()) {
					if (menu.secondaryMenu == null) {
						// Created once and registered as the activity's overlay holder, then
						// reused on later taps.
						menu.secondaryMenu = new CollectionMenuHelper();
						((LeoBrowserActivity) menu.activity).setOverlayHolder(menu.secondaryMenu);
					}
					// Showing the secondary menu before dismissing lets MainMenuDismissListener see it
					// and keep the gray layer.
					menu.secondaryMenu.show2(menu.activity, menu.anchorView);
					menu.popupWindow.dismiss();
				}
				break;
			case 1:
				SdkWrapper.addEvent(menu.activity, "menu_press", "bookmarkadd");
				menu.popupWindow.dismiss();
				// Bookmarks and history share BookmarkHistoryActivity; the tag extra 0 or 1
				// selects the page, and both use request code 1000, as the download screen does.
				Intent bookmarkIntent = new Intent(menu.activity,
						BookmarkHistoryActivity.class);
				bookmarkIntent.putExtra("tag", 0);
				menu.activity.startActivityForResult(bookmarkIntent, 1000);
				break;
			case 2://历史记录
				SdkWrapper.addEvent(menu.activity, "menu_press", "history");
				menu.popupWindow.dismiss();
				Intent historyIntent = new Intent(menu.activity,
						BookmarkHistoryActivity.class);
				historyIntent.putExtra("tag", 1);
				menu.activity.startActivityForResult(historyIntent, 1000);
				break;
			case 3://设置
				SdkWrapper.addEvent(menu.activity, "menu_press", "setting");
				menu.popupWindow.dismiss();
				Intent settingsIntent = new Intent(menu.activity,SettingActivity.class);
				menu.activity.startActivity(settingsIntent);
				break;
			case 4://下载
				SdkWrapper.addEvent(menu.activity, "menu_press", "download");
				menu.popupWindow.dismiss();
				Intent downloadIntent = new Intent(menu.activity,
						DownloadFragmentActivity.class);
				menu.activity.startActivityForResult(downloadIntent, 1000);
				break;
			case 5://分享
				// On the home page a share tap returns with the menu still open.
				if (BrowserViewManager.getInstance().isHomePage())
					return;
				SdkWrapper.addEvent(menu.activity, "menu_press", "share");
				menu.popupWindow.dismiss();
				if (BrowserViewManager.getInstance().isHomePage())
					return;
				TabManager vc = BrowserViewManager.getInstance()
						.getViewController();
				String url = vc.getUrl2();
				// An empty URL or the built-in home page asset is not shared; the menu is already
				// closed by this point.
				if (TextUtils.isEmpty(url) || url
						.equals("file:///android_asset/html/sailor_home.html"))
					break;
				// share_string is formatted with the tab title as the first argument and the URL
				// as the second.
				BrowserUtils.shareText(String.format(
								menu.activity.getResources().getString(R.string.share_string),
								new Object[] { vc.getTitle(), url }),
								menu.activity);
				break;
			case 6://无痕浏览
				BrowserSettings.init();
				// Each toggle reads the stored flag, inverts it and writes it back; e.g.
				// no-history false becomes true, which shows the address bar marker and the on
				// icon.
				boolean isNoHistoryMode = !BrowserSettings.isNoHistoryMode();
				BrowserSettings.init();
				BrowserSettings.setNoHistoryMode(isNoHistoryMode);
				view.findViewById(R.id.url_text);
				if (isNoHistoryMode) {
					SdkWrapper.addEvent(menu.activity, "menu_press","non-trace open");
					icon.setImageResource(R.drawable.menu_incognito_on);
					((LeoBrowserActivity) menu.activity).getAddressBar().setNohistoryVisible(View.VISIBLE);
					Toast.makeText(menu.activity,R.string.no_history_mode_open,Toast.LENGTH_SHORT).show();
				} else {
					icon.setImageResource(R.drawable.menu_incognito_off);
					((LeoBrowserActivity) menu.activity).getAddressBar().setNohistoryVisible(View.GONE);
					Toast.makeText(menu.activity,R.string.no_history_mode_close,Toast.LENGTH_SHORT).show();
				}
				menu.popupWindow.dismiss();
				break;
			case 7://全屏
				BrowserSettings.init();
				boolean isFullScreen = !BrowserSettings.isFullScreen();
				BrowserSettings.init();
				BrowserSettings.setFullScreen(isFullScreen);
				// On the home page only the setting, icon, toast and window full-screen state
				// change; the toolbar, web view and reset button stay as they are.
				if (!BrowserViewManager.getInstance().isHomePage()) {
					BrowserUtils.setToolbarVisibility(isFullScreen,
							((LeoBrowserActivity) menu.activity).getToolbarView(),
							isFullScreen ? View.GONE : View.VISIBLE);
					BrowserViewManager.getInstance().getViewController()
							.getSelectedTab().getWebView()
							.setFullScreen(isFullScreen);
					if (isFullScreen) {
						((LeoBrowserActivity) menu.activity)
								.getResetFullscreenButton().setVisibility(View.VISIBLE);
					} else {
						((LeoBrowserActivity) menu.activity)
								.getResetFullscreenButton().setVisibility(View.GONE);
					}
				}
				if (isFullScreen) {
					SdkWrapper.addEvent(menu.activity, "menu_press", "FullScreen");
					icon.setImageResource(R.drawable.menu_full_on);
					BrowserUtils.showToast(menu.activity,
							menu.activity.getString(R.string.full_screen_mode_ison));
					UiUtil.getInstance();
					UiUtil.setFullscreen(menu.activity);
				} else {
					icon.setImageResource(R.drawable.menu_full_off);
					BrowserUtils.showToast(menu.activity,
							menu.activity.getString(R.string.full_screen_mode_isclosed));
					UiUtil.getInstance();
					UiUtil.exitFullscreen(menu.activity);
				}
				menu.popupWindow.dismiss();
				break;
			case 8://无图模式
				BrowserSettings.init();
				boolean isBlocked = !BrowserSettings.isImageBlocked();
				BrowserSettings.init();
				BrowserSettings.setImageBlocked(isBlocked);
				// The new setting goes to every open tab's WebView, so network images are blocked
				// or allowed in all tabs, not only the current one.
				int tabsNum = BrowserViewManager.getInstance().getViewController().getTabs().size();
				for (int i = 0; i < tabsNum; i++) {
					((BrowserTab) BrowserViewManager.getInstance()
							.getViewController().getTabs().get(i))
							.getWebView().getSettings()
							.setBlockNetworkImage(isBlocked);
				}
				if (isBlocked) {
					SdkWrapper.addEvent(menu.activity, "menu_press","image-off on");
					icon.setImageResource(R.drawable.menu_image_on);
					Toast.makeText(menu.activity,
							R.string.block_picture_mode_open,
							Toast.LENGTH_SHORT).show();
				} else {
					icon.setImageResource(R.drawable.menu_image_off);
					Toast.makeText(menu.activity,
							R.string.block_picture_mode_close,
							Toast.LENGTH_SHORT).show();
				}
				menu.popupWindow.dismiss();
				break;
			case 9://我要反馈
				menu.popupWindow.dismiss();
				SdkWrapper.addEvent(menu.activity, "menu_press", "feedback");
				Intent feedBackIntent = new Intent(menu.activity,FeedBackActivity.class);
				menu.activity.startActivity(feedBackIntent);
				break;
			case 10://主题
				// The red dot is cleared both in settings and on the tapped cell, so it stays
				// hidden when the grid is rebuilt.
				menu.popupWindow.dismiss();
				menu.activity.startActivity(new Intent(menu.activity,SkinActivity.class));
				BrowserSettings.init();
				BrowserSettings.clearThemeRedDot();
				ImageView reddot = (ImageView) view.findViewById(R.id.reddot);
			    reddot.setVisibility(View.GONE);
				SdkWrapper.addEvent(menu.activity, "Theme", "show");
				break;
			case 11://退出
				SdkWrapper.addEvent(menu.activity, "menu_press", "exit");
				// Exit logs the event, calls exitApplication and then clears history if the
				// clear-on-exit setting is on; this branch does not dismiss the popup.
				LeoApplication.getInstance();
				LeoApplication.exitApplication();
				BrowserSettings.init();
				// 退出清除痕迹
				if (BrowserSettings.isClearOnExit()) {
					HistoryDao.getInstance();
					HistoryDao.clearHistory();
				}
				break;
			}
	}
}
