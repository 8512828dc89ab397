/*
 * Handles taps on bookmark rows. In edit mode a tap toggles the row's id in the fragment's
 * selection map and switches its check image. Otherwise it returns the row's URL to the calling
 * activity as the result, finishes, and reports the visit with country, domain and URL.
 */
package com.leo.browser.bookmarkHistory;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.sdk.SdkWrapper;
import com.leo.browser.util.BrowserUtils;

import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

final class BookmarkItemClickListener implements AdapterView.OnItemClickListener {
    final BookmarkFragment fragment;

    BookmarkItemClickListener(BookmarkFragment bookmarkFragment) {
        this.fragment = bookmarkFragment;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        ItemViewHolder viewHolder = (ItemViewHolder) view.getTag();
        if (this.fragment.editMode) {
            // bindView stored this id on the URL view's tag.
            Integer uid = (Integer) viewHolder.urlView.getTag();
            if (this.fragment.selectedItems.containsKey(uid)) {
                this.fragment.selectedItems.remove(uid);
                viewHolder.selectButton.setImageResource(R.drawable.pic_choose_normal);
                return;
            }
            // The value is the URL text shown in the row; deletion uses only the key.
            this.fragment.selectedItems.put(uid, viewHolder.urlView.getText().toString());
            viewHolder.selectButton.setImageResource(R.drawable.pic_choose_active);
            return;
        }
        
        SdkWrapper.addEvent(this.fragment.getActivity(), "bh_press", "b_press");
        
        Intent resultIntent = new Intent();
        String url = viewHolder.urlView.getText().toString();
        resultIntent.putExtra("url", url);
        // -1 is Activity.RESULT_OK; the caller reads the URL from the "url" extra.
        this.fragment.getActivity().setResult(-1, resultIntent);
        this.fragment.getActivity().finish();
        
        // report the opened bookmark
        Map<String, String> rpara = new TreeMap<String, String>();
        // finish() only schedules the close, so this reporting still runs; the TreeMap keeps the
        // keys in sorted order.
        rpara.put("ct", Locale.getDefault().getCountry());
		rpara.put("tp", "b2");
		rpara.put("dom", BrowserUtils.getDomain(url));
		rpara.put("url", url);
		
		SdkWrapper.addExtraEvent(this.fragment.getActivity(), "cb_extra", "browse_website", "bookmark", rpara);
    }
}
