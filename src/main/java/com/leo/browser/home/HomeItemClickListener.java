/*
 * Routes taps on one home grid cell to the adapter's imageLoader callbacks, choosing the action by
 * the id of the tapped view: the cell body opens the item, the delete image removes it, and the
 * privacy image flips its category between "0" and "1".
 */
package com.leo.browser.home;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.app.BrowserViewManager;
import com.leo.browser.home.hotvideo.DownloadInfo;

final class HomeItemClickListener implements View.OnClickListener  {
     final HomeGridAdapter owner;
   
        private int position;

        private ImageView icon;

        public HomeItemClickListener(HomeGridAdapter adapter, int index, ImageView imageView) {
            this.owner=adapter;
            this.position = index;
            this.icon = imageView;
        }

        @Override
        public void onClick(View v) {

            switch (v.getId()) {

            case R.id.parent:
            	
	            // The open action is skipped while the current tab's home view is in a long click,
	            // so the tap that ends a long press does not also open the item; the current view
	            // must be a LeoHomeView for this cast to succeed.
	            if (!((LeoHomeView) BrowserViewManager.getInstance().getViewController().getCurrentTab().getCurrentView()).isLongClick) {
	            	 owner.imageLoader.onItemClick(position, icon);
				}
               

                break;

            case R.id.delete_img:
                owner.imageLoader.onItemDelete(position);
                break;
            case R.id.privacy_img:
                //如果点击 更改私密文件状态
                if("0".equals(((DownloadInfo) owner.items.get(position)).category)){
                    owner.iconCache.put(((DownloadInfo) owner.items.get(position)).url,((DownloadInfo) owner.items.get(position)).category);
                    owner.imageLoader.onPrivacyChanged(position,"1");

                }else{

                    owner.iconCache.put(((DownloadInfo) owner.items.get(position)).url,((DownloadInfo) owner.items.get(position)).category);
                    owner.imageLoader.onPrivacyChanged(position,"0");

                }
                Log.e("ZipUtils",((DownloadInfo) owner.items.get(position)).url+((DownloadInfo) owner.items.get(position)).category);

               break;

            default:
                break;

            }

        }

    }
