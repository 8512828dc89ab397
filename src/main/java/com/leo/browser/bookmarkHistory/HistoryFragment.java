/*
 * Shows browsing history in an expandable sticky-header list. onCreateView builds the image
 * options and adapter, wires the header animation, header click, row click and clear-all
 * listeners, and starts LoadHistoryTask on a single-thread executor. The tasks and listeners read
 * and write the package-visible fields directly: the adapter, views, selection map, select-mode
 * flag and header-height cache are shared state between them. The hosting activity drives select
 * mode and deletion through the public methods.
 */
package com.leo.browser.bookmarkHistory;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.cool.pro.coolbrowser.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.leo.browser.dialog.MessageDialog;
import com.leo.browser.framework.ui.TitleBar;
import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class HistoryFragment extends Fragment {

    /**
     * Created in onCreateView, so setSelectMode and the tasks need the view to have been built
     * first.
     */
    HistoryAdapter adapter;
    
    DisplayImageOptions imageOptions;
    
    ImageLoader imageLoader ;
    
    //宿主Activity的TitleBar引用
    TitleBar titleBar;
    
    ExpandableStickyListHeadersListView listView;
    
    RelativeLayout emptyView;
    
    RelativeLayout clearAllButton;
    
    MessageDialog clearDialog;
    
    /**
     * Key is the value from a row's URL view tag, value is the URL text; filled by
     * HistoryItemClickListener and read by DeleteAndLoadHistoryTask.
     */
    Map selectedItems = new HashMap();
    
    /**
     * Read by the adapter while drawing rows and by the click listener to choose between selecting
     * and opening.
     */
    boolean selectMode = false;
    
    /**
     * Header views are weak keys, so cached heights disappear along with headers that are no
     * longer referenced.
     */
    WeakHashMap headerHeights;
    
    /**
     * One worker thread runs the load tasks queued on it one after another.
     */
    ExecutorService executor = Executors.newFixedThreadPool(1);
 
    public HistoryFragment(TitleBar titleBar){
    	this.titleBar =titleBar;
    	headerHeights = new WeakHashMap();
    	
    }
    
    public HistoryFragment(){
    	headerHeights = new WeakHashMap();;
    }
    
    public final void clearSelection(){
    	selectedItems.clear();
    }
    
    /**
     * Redrawing the rows shows or hides each row's check button.
     */
    public final void setSelectMode(boolean isSelectMode){
    	selectMode = isSelectMode;
    	adapter.notifyDataSetChanged();
    }
    
    public final void deleteSelected(){
    	if (!selectedItems.isEmpty()){
    		// Started with execute(), not on this fragment's executor; nothing runs when the
    		// selection is empty.
    		new DeleteAndLoadHistoryTask(this,getActivity()).execute();
    	}
    }
    
    public final int getItemCount(){
    	// Counts list rows through the list view; returns 0 before onCreateView has run.
    	return listView==null?0:listView.getCount();
    }
    
    public final int getSelectedCount(){
    	return selectedItems == null?0:selectedItems.size();
    }
    
    @Override
    public final View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup container, Bundle savedInstanceState) {
    	 // web_icon is shown while loading, for an empty URL and on failure; RGB_565 stores 2
    	 // bytes per pixel instead of 4 for ARGB_8888.
    	 imageOptions = new DisplayImageOptions.Builder()
         					.showImageOnLoading(R.drawable.web_icon)
         					.showImageForEmptyUri(R.drawable.web_icon)
         					.showImageOnFail(R.drawable.web_icon)
         					.cacheInMemory(true)
         					.cacheOnDisk(true)
         					.considerExifParams(true)
         					.bitmapConfig(Bitmap.Config.RGB_565)
         					.build();
    	 imageLoader = ImageLoader.getInstance();
    	 
    	View localView = paramLayoutInflater.inflate(R.layout.history_fragment, container, false);
    	   
        adapter = new HistoryAdapter(this,getActivity());
        
        listView = (ExpandableStickyListHeadersListView)localView.findViewById(R.id.history_list);
        listView.setDividerHeight(0);
        listView.setAdapter(adapter);
        listView.setAnimExecutor(new HeaderAnimExecutor(this));
        listView.setOnHeaderClickListener(new HeaderToggleListener(this));
        
        emptyView = (RelativeLayout) localView.findViewById(R.id.no_history);
        
        // onPostExecute runs on the main thread after this method returns, so clearAllButton,
        // assigned below, is set by the time the results arrive.
        new LoadHistoryTask(this, getActivity()).executeOnExecutor(executor);
        
        listView.setOnItemClickListener(new HistoryItemClickListener(this));
        
        clearAllButton = (RelativeLayout) localView.findViewById(R.id.clear_all);
        clearAllButton.setOnClickListener(new ClearAllClickListener(this));

        return localView;
    }

    @Override
    public void onDestroy() {
    	super.onDestroy();
    	// Stops the executor from accepting new loads; a task already queued still runs.
    	executor.shutdown();
    }
}
