/*
 * Handles taps on history rows. In select mode a tap adds the row to or removes it from the
 * fragment's selection map and switches its check image. Otherwise it logs a press event, returns
 * the row's URL to the calling activity as an OK result, finishes that activity and logs a browse
 * event carrying country, domain and URL.
 */
package com.leo.browser.bookmarkHistory;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cool.pro.coolbrowser.R;

import se.emilsjolander.stickylistheaders.WrapperView;
import com.leo.browser.sdk.SdkWrapper;
import com.leo.browser.util.BrowserUtils;

import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

final class HistoryItemClickListener implements AdapterView.OnItemClickListener {

	final HistoryFragment fragment;
	
	HistoryItemClickListener(HistoryFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) { 
		// The sticky-header list hands over the WrapperView around the row.
		ItemViewHolder viewHolder = (ItemViewHolder)(view instanceof WrapperView ? ((WrapperView) view).getItem() : view).getTag();
		// The selection key is the visit time that HistoryAdapter stored in the URL view's tag.
		if (fragment.selectMode){
			Long itemId = (Long)viewHolder.urlView.getTag();
			if (fragment.selectedItems.containsKey(itemId)){
				fragment.selectedItems.remove(itemId);
				viewHolder.selectButton.setImageResource(R.drawable.pic_choose_normal);
			}else{
				// The URL text is kept as the map value; deletion uses only the keys.
				fragment.selectedItems.put(itemId, viewHolder.urlView.getText().toString());
				viewHolder.selectButton.setImageResource(R.drawable.pic_choose_active);
			}
		}else{
			
			SdkWrapper.addEvent(fragment.getActivity(), "bh_press", "h_press");
			
			Intent intent = new Intent();
	        String url = viewHolder.urlView.getText().toString();
	        intent.putExtra("url", url);
	        // The caller receives the URL under the "url" extra.
	        fragment.getActivity().setResult(Activity.RESULT_OK, intent);
	        fragment.getActivity().finish();
		
	        // TreeMap keeps the event keys in sorted order.
	        Map<String, String> hashMap = new TreeMap<String, String>();
	    	// The country code from the device's default locale, which may be empty.
	    	hashMap.put("ct", Locale.getDefault().getCountry());
	    	hashMap.put("tp", "b1");
	    	hashMap.put("dom", BrowserUtils.getDomain(url));
	    	hashMap.put("url", url);
	    	// finish() does not end this method, so the event is still logged afterwards.
	    	SdkWrapper.addExtraEvent(fragment.getActivity(), "cb_extra", "browse_website", 
	    			"history", hashMap);
		}
    }

}
