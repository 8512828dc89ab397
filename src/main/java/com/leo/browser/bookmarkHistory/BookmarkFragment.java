/*
 * Shows the bookmark tab of the bookmark/history screen. onCreateView builds the image options,
 * the adapter and the list, then starts BookmarkLoadTask on a one-thread executor. The adapter,
 * the click listener and both tasks reach back into this fragment's package fields for edit state,
 * selection and views. The activity drives edit mode through setEditMode, clearSelection and
 * deleteSelected, and onDestroy shuts the executor down.
 */
package com.leo.browser.bookmarkHistory;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.cool.pro.coolbrowser.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.leo.browser.framework.ui.TitleBar;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BookmarkFragment extends Fragment {
    BookmarkCursorAdapter adapter;
    DisplayImageOptions displayOptions;
    /**
     * Read by the adapter on every bind, and by the click listener to choose between selecting a
     * row and opening it.
     */
    boolean editMode;
    ImageLoader imageLoader;
    ListView listView;
    /**
     * Maps a bookmark _id (Integer) to the row's URL text; deletion uses only the keys.
     */
    Map selectedItems;
    /**
     * Has a single thread, so loads submitted here run one at a time in submission order.
     */
    private ExecutorService executor;
    private TitleBar titleBar;
	RelativeLayout emptyView;

    public BookmarkFragment() {
        this.selectedItems = new HashMap();
        this.executor = Executors.newFixedThreadPool(1);
        this.editMode = false;
    }

    /**
     * This is the constructor the activity uses; the title bar lets deleteSelected disable the
     * edit option.
     */
    public BookmarkFragment(TitleBar titleBar) {
        this.selectedItems = new HashMap();
        this.executor = Executors.newFixedThreadPool(1);
        this.editMode = false;
        this.titleBar = titleBar;
    }

    public final void clearSelection() {
        this.selectedItems.clear();
    }

    public final void setEditMode(boolean edit) {
        this.editMode = edit;
        // Rebinding every row shows or hides the selection buttons.
        this.adapter.notifyDataSetChanged();
    }

    public final void deleteSelected() {
        if (!this.selectedItems.isEmpty()) {
            // Deleting and querying again happen asynchronously; no task starts when nothing is
            // selected.
            new BookmarkDeleteTask(this, getActivity()).execute(new Void[0]);
        }
        // This reads the adapter's count as it is now, before the task above has finished; the
        // task sets the button itself when it is done.
        if (this.adapter.getCount() == 0) {
            this.titleBar.setOptionImage1Enable(false);
        }
    }

    public final int getItemCount() {
        if (this.listView == null) {
            return 0;
        }
        return this.listView.getCount();
    }

    public final int getSelectedCount() {
        if (this.selectedItems == null) {
            return 0;
        }
        return this.selectedItems.size();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The loading, empty and failed images are all web_icon, so a row with no icon URL still
        // gets an icon.
        this.displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.web_icon).showImageForEmptyUri(R.drawable.web_icon).showImageOnFail(R.drawable.web_icon).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        this.imageLoader = ImageLoader.getInstance();
        View view = inflater.inflate(R.layout.bookmark_fragment, container, false);
        this.adapter = new BookmarkCursorAdapter(this, getActivity());
        this.listView = (ListView) view.findViewById(R.id.bookmark_list);
        this.listView.setAdapter(this.adapter);
        emptyView = (RelativeLayout) view.findViewById(R.id.no_bookmark);
        new BookmarkLoadTask(this, getActivity()).executeOnExecutor(this.executor, new Void[0]);
        this.listView.setOnItemClickListener(new BookmarkItemClickListener(this));
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.executor.shutdown();
    }
}
