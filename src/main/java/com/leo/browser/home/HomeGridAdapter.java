/*
 * Backs the home grid of shortcut tiles, one DownloadInfo per cell. getView inflates or recycles a
 * cell, sets its title and its delete, privacy and red badges from the item's fields, HomeFlags
 * and BrowserSettings, and attaches click and long-click listeners that carry the cell position.
 * It then picks an icon through bindIcon, which uses local files, drawable resources, remote URLs
 * or a PNG cached in the main directory, and starts a HomeIconLoader when that PNG is missing.
 * insertItem and removeEntry edit the list under a lock and then refresh the grid.
 */
package com.leo.browser.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cool.pro.coolbrowser.R;
import com.leo.core.model.DataProvider;
import com.leo.browser.home.hotvideo.DownloadInfo;
import com.leo.browser.setting.BrowserSettings;
import com.leo.browser.util.BrowserUtils;
import com.leo.browser.util.HomeFlags;
import com.leo.browser.util.LogUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class HomeGridAdapter extends BaseAdapter implements OnPositionSelectedListener {
    /**
     * The list the grid shows. The constructor stores the caller's list reference, so edits made
     * here also change the caller's list.
     */
    List items;
    /**
     * Guards list edits in insertItem and removeEntry. getView, getCount and onPositionSelected
     * read or edit items without taking it.
     */
    private final Object lock = new Object();
    HashMap iconCache;
    private LayoutInflater inflater;
    Context context;
    DataProvider imageLoader;
    /**
     * A copy of the initial items. insertItem and removeEntry use it only when items is null.
     */
    private List cachedItems;
    /**
     * Position of a tile that getView hides. The value -1 matches no position.
     */
    private int selectedPosition = -1;
    ExecutorService executor = Executors.newCachedThreadPool();

    public HomeGridAdapter(Context context, List items, DataProvider imageLoader) {
        this.items = items;
        iconCache = new HashMap();
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.imageLoader = imageLoader;
        // cachedItems has no initializer, so it is still null here and is created before the
        // initial items are copied into it.
        if (cachedItems == null){
            synchronized (lock) {
                cachedItems = new ArrayList();
            }
        }
        cachedItems.addAll(items);
    }

    /**
     * Shows imageUrl in imageView through BrowserUtils.displayImage when the URL is non-empty. An
     * empty URL or a thrown exception leaves the view showing the image the caller set earlier.
     */
    static void loadImage(ImageView imageView, String imageUrl, int defaultResId) {
        if (!BrowserUtils.isEmpty(imageUrl)) {
            try {
                BrowserUtils.displayImage(imageUrl, imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Picks the icon for one tile. imageView first gets the default image, so every path below
     * that loads nothing still shows it, and picView is hidden. totalSize selects the branch: 0,
     * 2, 3 and 4 switch on errorCode, 1 uses the cached PNG, and any other value keeps the
     * default.
     */
    private void bindIcon(DownloadInfo item, ImageView imageView, ImageView picView) {
        imageView.setImageResource(R.drawable.add_success_default);
        imageView.setVisibility(View.VISIBLE);
        picView.setVisibility(View.GONE);
    	
        if ((item.totalSize == 0) || (item.totalSize == 2) || (item.totalSize == 3) ||  (item.totalSize == 4)) {
        	
            // For -6 and -2, name is a local file path. For -5 and -1 it is a drawable name, for
            // -3 and 2 it is an image URL, and for 1 the icon is derived from url. Any other code
            // keeps the default.
            switch (item.errorCode) {
                case -6:
                case -2:
                    if (!BrowserUtils.isEmpty(item.name)) {
                        String iconPath = "file://" + item.name;
                        loadImage(imageView, iconPath, R.drawable.add_success_default);
                    }
                    break;

                case -5:
                case -1:
                    // getIdentifier returns 0 when no drawable has that name, and the default is
                    // shown in that case.
                    int resId = context.getResources().getIdentifier(item.name, "drawable", context.getPackageName());
                    if (resId > 0) {
                        imageView.setImageResource(resId);
                    } else {
                        imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.add_success_default));
                    }
                    break;

                case -3:
                    if (!BrowserUtils.isEmpty(item.name)) {
                        loadImage(imageView, item.name, R.drawable.add_success_default);
                    }
                    break;

                case 1:
                    imageView.setImageResource(R.drawable.add_success_default);
                    if (!BrowserUtils.isEmpty(item.url)) {
                        // A null URI keeps the default image. Otherwise the URI is loaded into
                        // picView, and both views are handed to BrowserUtils.loadIcon.
                        URL uri = BrowserUtils.getIconUri(item.url);
                        if (uri != null) {
                            loadImage(picView, uri.toString(), 0);
                            BrowserUtils.loadIcon(uri.toString(), picView, imageView);
                        }
                    }
                    break;

                case 2:
                    if (!BrowserUtils.isEmpty(item.name)) {
                        loadImage(imageView, item.name, R.drawable.add_success_default);
                    }
                    break;

                default:
                    break;
            }
        } else  if (item.totalSize == 1) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            // The cached icon is named after the tile title (referer) plus .png in the main
            // directory. If that file is absent, a HomeIconLoader is started with this adapter and
            // the target view.
            String iconPath = BrowserUtils.getDirPath("main").concat(item.referer + ".png");
            File iconFile = new File(iconPath);
            if (iconFile.exists()) {
                String iconUri = "file://" + iconFile.getAbsolutePath();
                loadImage(imageView, iconUri, R.drawable.add_success_default);
            } else {
                HomeIconLoader task = new HomeIconLoader(this, item, imageView);
                task.execute();
            }
        }
    }

    @Override
    public final void onPositionSelected(int position) {
        // Removes by index without taking lock, then redraws. A position outside the list throws
        // IndexOutOfBoundsException.
        items.remove(position);
        notifyDataSetChanged();
        LogUtils.debug("getView", "RUN"+"  removeItem");
    }

    /**
     * Writes bitmap as a quality-100 PNG named favicon plus .png under the external storage path
     * Android/data/<package>/files/main, creating both directories first. I/O failures are
     * printed.
     */
    public final void saveBitmap(Bitmap bitmap, String favicon) {
        String packageName = context.getPackageName();
        String path = Environment.getExternalStorageDirectory().getPath() + "/Android/data/" + packageName + "/files";
        File file = new File(path);

        if (!file.exists()) {
            file.mkdirs();
        }
        String mainpath = path + "/main";
        File mainfile = new File(mainpath);

        if (!mainfile.exists()) {
            mainfile.mkdirs();
        }

        File file1 = new File(Environment.getExternalStorageDirectory().getPath() + "/Android/data/" + packageName + "/files/main/" + favicon +".png");

        try {
            // createNewFile does nothing when the file already exists, and FileOutputStream then
            // truncates it, so an existing icon is overwritten.
            file1.createNewFile();
            FileOutputStream fileOutputStream = new FileOutputStream(file1);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    public final void removeEntry(DownloadInfo item) {
        // Edits items, or cachedItems when items is null, then refreshes the grid.
        synchronized (lock) {
            if (items != null){
                items.remove(item);
            } else {
                cachedItems.remove(item);
            }
        }
        notifyDataSetChanged();
    }
    
    public final void insertItem(DownloadInfo item, int index) {
        // An index outside 0..size throws IndexOutOfBoundsException from the list.
        synchronized (lock) {
            if (items != null){
                items.add(index, item);
            } else {
                cachedItems.add(index, item);
            }
        }
        notifyDataSetChanged();
    }
    
    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Ids are positions, so a tile's id changes when tiles before it are inserted or removed.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        LogUtils.debug("getView", "RUN"+"  getView");
        HomeItemHolder holder;
        int size= items.size();
        DownloadInfo item = (DownloadInfo) items.get(position);
        // A recycled cell reuses the HomeItemHolder stored as its tag and skips findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.my_grid_item, null);
            holder = new HomeItemHolder();
			 holder.container = (RelativeLayout)convertView.findViewById(R.id.parent);
            holder.icon = (ImageView) convertView.findViewById(R.id.item_imagesa);
            holder.title = (TextView) convertView.findViewById(R.id.item_text);
            holder.deleteButton = (ImageView) convertView.findViewById(R.id.delete_img);
            holder.addButton = (ImageView) convertView.findViewById(R.id.add_img);
            holder.redBadge = (ImageView) convertView.findViewById(R.id.red_img);
            holder.privacyBadge = (ImageView) convertView.findViewById(R.id.privacy_img);
            convertView.setTag(holder);
        } else {
            holder = (HomeItemHolder) convertView.getTag();
        }
        item.type = position;
        holder.title.setText(item.referer);
        
        // The delete button shows only for paused items that are not the privacy folder. The add
        // tile hides it again further down.
        int deleteVisibility = item.paused && !"privacy_folder".equals(item.url) ? View.VISIBLE : View.INVISIBLE;
        holder.deleteButton.setVisibility(deleteVisibility);
      
        int lockVisibility = HomeFlags.gridEditMode ? View.VISIBLE : View.GONE;
        // The lock badge appears only in edit mode with privacy enabled, and only for items that
        // are not the privacy folder and whose totalSize is not 1, 2 or 3.
        if (!"privacy_folder".equals(item.url) && (item.totalSize != 1) && (item.totalSize != 2) && (item.totalSize != 3)) {
            BrowserSettings.getInstance();
            if (BrowserSettings.isPrivacyEnabled()) {
                holder.privacyBadge.setVisibility(lockVisibility);
            } else {
                holder.privacyBadge.setVisibility(View.GONE);
            }
        } else {
            holder.privacyBadge.setVisibility(View.GONE);
        }
        // Listeners are rebuilt on every bind because a recycled cell may now stand for a
        // different position. The privacy badge passes itself as the target view; the others pass
        // the icon.
        holder.privacyBadge.setOnClickListener( new HomeItemClickListener(this, position, holder.privacyBadge));
        holder.deleteButton.setOnClickListener(new HomeItemClickListener(this, position, holder.icon));
        holder.redBadge.setOnClickListener(new HomeItemClickListener(this, position, holder.icon));
        holder.container.setOnClickListener(new HomeItemClickListener(this, position, holder.icon));
        holder.container.setOnLongClickListener(new HomeTileLongClickListener(this, position));
        int redVisibility;
        // retryCount counts days and savePath holds a millisecond timestamp. A cell that is not
        // last, with retryCount > 0 and failCount 0, shows the badge. With failCount 1 inside the
        // window the badge is hidden, and any cell past the window shows it. With retryCount 3 the
        // window is 3 × 86,400,000 = 259,200,000 ms. A non-numeric savePath throws
        // NumberFormatException once a check reaches parseLong.
        if((position < (size - 1)) &&(item.retryCount > 0) && (item.failCount == 0)){
            redVisibility = View.VISIBLE;
        }
        else if((position < (size - 1)) &&(item.retryCount > 0) && (item.failCount == 1) && ((System.currentTimeMillis() - Long.parseLong(item.savePath)) <= (item.retryCount * 1000L * 60 * 60 * 24))){
            redVisibility = View.GONE;
        }
        else if((item.retryCount > 0) && ((System.currentTimeMillis() - Long.parseLong(item.savePath)) > (item.retryCount * 1000L * 60 * 60 * 24))){
           redVisibility = View.VISIBLE;
        }
        else {
            redVisibility = View.GONE;
        }
        holder.redBadge.setVisibility(redVisibility);  
        
       // The last cell is hidden in edit mode. Any other cell is hidden only when it equals
       // selectedPosition.
       if (position != (size - 1)) {
       	  int visible = selectedPosition == position ? View.INVISIBLE : View.VISIBLE;
          convertView.setVisibility(visible);
        } else {
        	int visible =HomeFlags.gridEditMode ? View.INVISIBLE : View.VISIBLE;
            convertView.setVisibility(visible);
        }
        
        // An item with an empty url and totalSize 1 is the add tile: it gets the add image and no
        // delete button. All other items get their icon from bindIcon.
        if (BrowserUtils.isEmpty(item.url)&&(item.totalSize == 1)) {
            holder.icon.setImageResource(R.drawable.add_home_img);
            holder.deleteButton.setVisibility(View.GONE);

        } else if (BrowserUtils.isEmpty(item.url)&&(item.totalSize ==2 || item.totalSize ==3) ) {
            bindIcon(item, holder.icon, holder.addButton);
        } else {
            bindIcon(item, holder.icon, holder.addButton);
        }
        // A category of "1" shows the locked image; any other value shows the open lock.
        int lockImageResource = "1".equals(item.category) ? R.drawable.locked : R.drawable.lock;
        holder.privacyBadge.setImageResource(lockImageResource);

        return convertView;
    }

}
