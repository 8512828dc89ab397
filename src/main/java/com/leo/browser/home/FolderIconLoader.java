/*
 * Builds the icon for one home-screen folder off the UI thread. doInBackground loads the folder's
 * entries from the database when rows exist for it. Otherwise it reads them from a raw XML
 * resource named after the folder and saves them to the database. It then passes a copy of the
 * list to the home view and draws the first four entries' icons in a two-by-two grid on the folder
 * background. onPostExecute hands the result to the home view and recycles the source icons, which
 * the bitmaps field carries between the two threads.
 */
package com.leo.browser.home;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.AsyncTask;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.app.BrowserViewManager;
import com.leo.browser.app.LeoApplication;
import com.leo.browser.home.hotvideo.DownloadInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 加载文件夹内的数据并生成文件夹图标
 */
final class FolderIconLoader extends AsyncTask {
    /**
     * Decoded source icons, filled in doInBackground and recycled in onPostExecute; some slots can
     * stay null.
     */
    private Bitmap[] bitmaps;
    /**
     * Either local or server once set, taken from the XML page tag or the saved folder preference;
     * while it is null, no icon is made.
     */
    private String iconSource;
    
    
    /**
     * Draws up to columns bitmaps over the home_folder_bg drawable. Each is scaled to an iconWidth
     * square and placed left to right, then top to bottom, in a 2x2 grid with 4 px gaps; null
     * slots are skipped.
     */
    private Bitmap composeFolderIcon(int columns, Bitmap... bitmaps)
	{
		Bitmap composedBitmap = null;
		if (columns <= 0 || bitmaps == null || bitmaps.length == 0)
		{
			throw new IllegalArgumentException("Wrong parameters:columns must > 0 and bitmaps.length must >0.");
		}
		Bitmap background = BitmapFactory.decodeResource(owner.homeView.mContext.getResources(), R.drawable.home_folder_bg);
		int w = background.getWidth();
		int h = background.getHeight();
		composedBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(composedBitmap);
		canvas.drawBitmap(background, 0, 0, new Paint());
		
        // Example: a 120 px wide background gives iconWidth (120-24)/2 = 48 and leftPadding
        // (120-96-4)/2 = 10. Cell 1 then sits at x 10+48+4 = 62, and cell 2 starts the second row
        // at topPadding+52.
        int iconWidth = (w - 18 - 6)/2;
        int leftPadding = (w - iconWidth*2 - 4)/2;
        int topPadding = (h - iconWidth*2 - 4)/2;
        
		for (int i = 0; i < columns; i++)
		{
		    Bitmap bitmap = bitmaps[i];
		    if(bitmap==null){
		        continue;
		    }
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			Matrix matrix = new Matrix();
			
			float scaleWidth = ((float)iconWidth) / width;
			float scaleHeight = ((float)iconWidth) / height;
			matrix.postScale(scaleWidth, scaleHeight);
			// The scaled copy is recycled right after it is drawn; the originals are left for
			// onPostExecute.
			Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
			canvas.drawBitmap(newBitmap, leftPadding + iconWidth * (i%2) + 4 * (i%2), topPadding + iconWidth * (i/2) + 4 * (i/2), null);
			newBitmap.recycle();
		}
		background.recycle();
        return composedBitmap;
	}
    
    private ArrayList<DownloadInfo> loadItemsFromXml() {
        InputStreamReader inputStreamReader = null;
        ArrayList<DownloadInfo> items = new ArrayList<DownloadInfo>();
        try {
            XmlPullParser xmlParser;
            int eventType;
            // The resource name is the folder title, lower-cased and with spaces removed. An id of
            // 0 means no such resource, and an empty list is returned.
            int resId = owner.homeView.mContext.getResources()
                    .getIdentifier(owner.item.referer.toLowerCase().replace(" ", "").trim(), "raw",
                            owner.homeView.mContext.getPackageName());
            if (0 != resId) {
                inputStreamReader = new InputStreamReader(LeoApplication.getInstance().getResources().openRawResource(resId));
                xmlParser = XmlPullParserFactory.newInstance().newPullParser();
                xmlParser.setInput(inputStreamReader);
                for (eventType = xmlParser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = xmlParser.next()) {
                    if (eventType == XmlPullParser.START_TAG) {
                        String tagName = xmlParser.getName();
                        if (tagName.equals("page")) {
                            // Only the first attribute of a page tag is checked, so pos must come
                            // first to set iconSource and store it for the folder.
                            String attrName = xmlParser.getAttributeName(0);
                            String attrValue = xmlParser.getAttributeValue(0);
                            if (attrName.equals("pos")) {
                                if(attrValue!=null){
                                    FolderDao.getInstance().saveFolderPos(owner.item.referer, attrValue);
                                    this.iconSource = attrValue;
                                }
                            }
                        }
                        if (tagName.equals("item")) {
                            DownloadInfo itemInfo = new DownloadInfo();
                            int len = xmlParser.getAttributeCount();
                            // title, url and icon_name fill referer, url and name. fileName takes
                            // the folder title so the rows can later be found by folder.
                            for (int i = 0; i < len; i++) {
                                String attrName = xmlParser.getAttributeName(i);
                                String attrValue = xmlParser.getAttributeValue(i);
                                if (attrName.equals("title")) {
                                    itemInfo.referer = attrValue;
                                } else if (attrName.equals("url")) {
                                    itemInfo.url = attrValue;
                                } else if (attrName.equals("icon_name")) {
                                    itemInfo.name = attrValue;
                                }
                                itemInfo.fileName = owner.item.referer;
                            }
                            items.add(itemInfo);
                        }
                    }
                }
                return items;
            } else {
                return items;
            }
        } catch (Exception e) {
            // After a parse error, the entries read so far are still returned.
            e.printStackTrace();
        } finally {
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
        return items;
    }

    /**
     * When the folder has rows, reads them from the database and takes iconSource from the saved
     * preference. Otherwise it parses the XML and inserts every entry, so the next run reads from
     * the database. A non-empty list goes to the home view as a copy, because doInBackground
     * clears the original afterwards.
     */
    private ArrayList<DownloadInfo> loadItems() {
        ArrayList<DownloadInfo> items;
        if (!FolderDao.getInstance().hasFolderItems(owner.item.referer)) {
            ArrayList<DownloadInfo> allItems = loadItemsFromXml();
            for (DownloadInfo folderItem : allItems) {
                FolderDao.getInstance().insertFolderItem(folderItem);
            }
            items = allItems;
        } else {
            items = new ArrayList<DownloadInfo>();
            Cursor cursor = FolderDao.getInstance().queryFolderItems("folder=?", new String[] { owner.item.referer });
            try {
                if (cursor != null) {
                    int count = cursor.getCount();
                    cursor.moveToFirst();
                    int k = 0;
                    while (k < count) {
                        DownloadInfo item = new DownloadInfo();
                        item.referer = cursor.getString(cursor.getColumnIndex("title"));
                        item.url = cursor.getString(cursor.getColumnIndex("url"));
                        item.name = cursor.getString(cursor.getColumnIndex("icon"));
                        cursor.moveToNext();
                        items.add(item);
                        k++;
                    }
                    // Set only when a cursor came back; a null cursor leaves iconSource null, so
                    // no icon is composed.
                    this.iconSource = FolderDao.getInstance().getFolderPos(owner.item.referer);
                }
            } catch (Exception e) {
                // 读取出错时保留已读取的数据
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        if (items == null || items.size() <= 0) {
            return items;
        }
        BrowserViewManager.getInstance().getViewController().getHomeView().onDataUpdateAfter(owner.item.referer, new ArrayList<DownloadInfo>(items));
        return items;
    }

    /**
     * Returns null, so nothing is saved, when iconSource is unset or the folder has no entries.
     */
    protected final Object doInBackground(Object... params) {
        ArrayList<DownloadInfo> downloadItems = loadItems();
        ArrayList<DownloadInfo> subDownloadItems = new ArrayList();
        Bitmap composite = null;
        if(iconSource != null && downloadItems != null && downloadItems.size() > 0){
            //列表长度超过四个的要截去
            int i;
            for (i = 0; i < downloadItems.size(); i++) {
				if(i < 4){
					subDownloadItems.add(downloadItems.get(i));
				}
            }
            downloadItems.clear();
            
            // The array length equals the item count, 1 to 4, even when some icons fail. A server
            // entry whose file is missing does not advance j, so later icons shift left and the
            // last slots stay null.
            bitmaps = new Bitmap[subDownloadItems.size()];
            int j = 0;
            for(DownloadInfo subItem : subDownloadItems){
                if(subItem == null){
                    continue;
                }
                BitmapFactory.Options opt = new BitmapFactory.Options();
                // For local, name is a drawable resource name; for server, it is an image file
                // path.
                if("local".equals(iconSource)){
                    int identifier = owner.homeView.mContext.getResources().getIdentifier(subItem.name, "drawable", owner.homeView.mContext.getPackageName());
                    bitmaps[j] = BitmapFactory.decodeResource(owner.homeView.mContext.getResources(), identifier,opt);
                    j++;
                }else if("server".equals(iconSource)){
                    File imgFile = new  File(subItem.name);
                    if(imgFile.exists()){
                        bitmaps[j] = BitmapFactory.decodeFile(imgFile.getAbsolutePath(),opt);
                        j++;
                    } 
                }
            }
            composite = composeFolderIcon(bitmaps.length,bitmaps);
        }
        return composite;
    }

    /**
     * Runs on the UI thread after doInBackground. The composed bitmap is saved by the home view
     * under the folder title, then each source bitmap is recycled and its slot cleared.
     */
    protected final void onPostExecute(Object obj) {
        Bitmap bitmap = (Bitmap) obj;
        if (bitmap != null) {
            owner.homeView.saveMyBitmap(bitmap,owner.item.referer);
        }
        if(bitmaps!=null && bitmaps.length>0){
			for (int j = 0; j < bitmaps.length; j++)
			{
				if (bitmaps[j] != null && bitmaps[j].isRecycled() == false)
				{
					bitmaps[j].recycle();
					bitmaps[j] = null;
				}
			}
		}
    }

    protected final void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * owner supplies the folder item, whose referer is the folder title, plus the home view and
     * its context.
     */
    FolderIconLoader(ItemTaskRunner itemTaskRunner) {
        this.owner = itemTaskRunner;
    }

    final ItemTaskRunner owner;
}
