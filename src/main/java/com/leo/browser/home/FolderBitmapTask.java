/*
 * Builds a home-screen folder icon in the background. It loads the folder's items, keyed by
 * panel.item.referer, from FolderDao. On the first run it instead parses them from a raw XML
 * resource and inserts them into the DAO. The full item list goes to the home view, and then up to
 * four item icons are decoded and drawn as a 2x2 grid over a folder background. onPostExecute
 * saves and shows the result, then recycles the source bitmaps. sourceType is set while loading
 * and decides how icons are decoded; iconBitmaps is handed from the background step to
 * onPostExecute.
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
import com.leo.browser.util.BrowserUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 后台加载文件夹下的item,并组合成文件夹图标.
 */
final class FolderBitmapTask extends AsyncTask {
    /**
     * Supplies the context through owner, the folder key through item.referer, and the ImageView
     * that receives the final icon.
     */
    final HomeIconLoader panel;
    /**
     * Filled in doInBackground and recycled in onPostExecute.
     */
    private Bitmap[] iconBitmaps;
    /**
     * Either "local" (icons are drawable names) or "server" (icons are file paths). It stays null
     * when no position was found, and then no composite is built.
     */
    private String sourceType;

    FolderBitmapTask(HomeIconLoader iconloader) {
        this.panel = iconloader;
    }

    /**
     * 组合成文件夹图标.
     *
     * @param columns 列数
     * @param src     原始的bitmap
     * @return 组合文件夹后的Bitmap
     */
    private Bitmap composeFolderIcon(int columns, Bitmap... src) {
        // 各参数检测
        if (columns <= 0 || src == null || src.length == 0) {
            // doInBackground calls this only when at least one item was kept, so the array has
            // length 1 to 4 there.
            throw new IllegalArgumentException(
                    "Wrong parameters:columns must > 0 and bitmaps.length must >0.");
        }
        // The background is decoded fresh on each call; its size decides the output size and it is
        // recycled before returning.
        Bitmap bitmap = BitmapFactory.decodeResource(panel.owner.context.getResources(),
                                    R.drawable.home_folder_bg);
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        Bitmap target = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(target);
        canvas.drawBitmap(bitmap, 0, 0, new Paint());
        // Cells are square. For example, a 120 px wide background gives (120 - 24) / 2 = 48 px
        // cells.
        int itemWidth = (bitmapWidth - 18 - 6) / 2;
        int itemHeight = itemWidth;
        // Centres two cells plus a 4 px gap. With width 120 and cells of 48, the margin is (120 -
        // 96 - 4) / 2 = 10.
        int marginLeft = (bitmapWidth - itemWidth * 2 - 4) / 2;
        int marginTop = (bitmapHeight - itemHeight * 2 - 4) / 2;
        for (int i = 0; i < columns; i++) {
            // 跳过为空的.
            if (src[i] == null) {
                // That cell stays empty. Trailing nulls appear when a server icon file did not
                // exist, and any entry is null if decoding failed.
                continue;
            }
            int srcWidth = src[i].getWidth();
            int srcHeight = src[i].getHeight();
            Matrix localMatrix = new Matrix();
            // Width and height are scaled separately to fill the cell, so aspect ratio is not
            // kept. A 96x64 source into a 48 cell scales by 0.5 and 0.75.
            float scaleX = ((float) itemWidth / srcWidth);
            float scaleY = ((float) itemHeight / srcHeight);
            localMatrix.postScale(scaleX, scaleY); // 长和宽放大缩小的比例
            Bitmap resizeBmp = Bitmap.createBitmap(src[i], 0, 0, srcWidth, srcHeight, localMatrix,
                    true);
            // Index i maps to row i/2 and column i%2. For example, i = 3 gives row 1, column 1,
            // and left = 10 + 1 * (48 + 4) = 62.
            int row = (i / 2);
            int col = (i % 2);
            int left = (marginLeft + col * (itemWidth + 4));
            int top = (marginTop + row * (itemHeight + 4));
            canvas.drawBitmap(resizeBmp, left, top, null);
            // The scaled copy is freed right after drawing. The caller's source bitmaps are freed
            // later, in onPostExecute.
            resizeBmp.recycle();
        }
        bitmap.recycle();
        return target;
    }

    /**
     * 获取文件夹下的item: 1.若数据库中不存在,则解析xml文件并存入数据库;2.若存在,则读取数据库.
     */
    private ArrayList loadItems() {
        ArrayList<DownloadInfo> dataList = null;
        // The folder key throughout is panel.item.referer.
        boolean dateDowned = FolderDao.getInstance().hasFolderItems(panel.item.referer);
        if (dateDowned) {
            dataList = new ArrayList<DownloadInfo>();
            Cursor c = FolderDao.getInstance().queryFolderItems("folder=?",
                    new String [] {panel.item.referer});
            if (c != null) {
                try {
                    // Reads exactly getCount rows from the first one. Columns title, url and icon
                    // map to referer, url and name.
                    int l = c.getCount();
                    c.moveToFirst();
                    for (int i = 0; i < l; i++) {
                        DownloadInfo d = new DownloadInfo();
                        d.referer = c.getString(c
                                .getColumnIndex("title"));
                        d.url = c.getString(c.getColumnIndex("url"));
                        d.name = c.getString(c.getColumnIndex("icon"));
                        c.moveToNext();
                        dataList.add(d);
                    }
                    // The stored position type is read only after the rows. If the cursor is null,
                    // sourceType stays null and the list is empty.
                    sourceType = FolderDao.getInstance().getFolderPos(
                            panel.item.referer);
                } catch (Exception e) {
                } finally {
                    if (c != null) {
                        c.close();
                    }
                }
            }
        } else {
            // First load: parse the XML, then insert each item so the next run reads from the
            // database.
            dataList = loadItemsFromXml();
            Iterator<DownloadInfo> ite = dataList.iterator();
            while (ite.hasNext()) {
                DownloadInfo downloadInfo = (DownloadInfo) ite.next();
                FolderDao.getInstance().insertFolderItem(downloadInfo);
            }
        }
        return dataList;
    }

    /**
     * 从xml配置文件中读取文件夹下的item.
     *
     * @return ArrayList<DownloadInfo>
     */
    private ArrayList loadItemsFromXml() {
        ArrayList dataList = new ArrayList<DownloadInfo>();
        InputStreamReader inputRead = null;
        try {
            // The raw resource name comes from the folder key, lowercased with spaces removed; for
            // example "Hot News" becomes "hotnews".
            int iden = panel.owner.context.getResources().getIdentifier(
                    panel.item.referer.toLowerCase().replace(" ", "").trim(),
                    "raw", panel.owner.context.getPackageName());
            // A result of 0 means no such raw resource, so an empty list is returned and nothing
            // gets inserted.
            if (iden != 0) {
                inputRead =
                        new InputStreamReader(LeoApplication.getInstance().getResources()
                                .openRawResource(iden));
            } else {
                return dataList;
            }
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(inputRead);
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    // For a page element, only its first attribute is checked. If that attribute
                    // is pos, its value is saved to the DAO and also becomes sourceType.
                    if (parser.getName().equals("page")) {
                        String name = parser.getAttributeName(0);
                        String value = parser.getAttributeValue(0);
                        if (name.equals("pos") && value != null) {
                            FolderDao.getInstance().saveFolderPos(
                                    panel.item.referer, value);
                            sourceType = value;
                        }
                    }
                    // For an item element, the attributes title, url and icon_name fill referer,
                    // url and name; any other attributes are ignored.
                    if (parser.getName().equals("item")) {
                        DownloadInfo download = new DownloadInfo();
                        int attributeCount = parser.getAttributeCount();
                        for (int i = 0; i < attributeCount; i++) {
                            String attributeName = parser
                                    .getAttributeName(i);
                            String attributeValue = parser
                                    .getAttributeValue(i);
                            if (attributeName.equals("title")) {
                                download.referer = attributeValue;
                            } else if (attributeName.equals("url")) {
                                download.url = attributeValue;
                            } else if (attributeName.equals("icon_name")) {
                                download.name = attributeValue;
                            }
                        }
                        // Tags each parsed item with the folder key it belongs to.
                        download.fileName = panel.item.referer;
                        dataList.add(download);
                    }
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            // A parse failure is only printed, so the items collected before it are still
            // returned.
            e.printStackTrace();
        } finally {
            if (inputRead != null) {
                try {
                    inputRead.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return dataList;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        Bitmap compositeBitmap = null;
        // Must run first: loading also sets sourceType, which the check below depends on.
        ArrayList items = loadItems();
        // The home view receives a copy of the full list, so clearing items later does not affect
        // it.
        if (items != null && items.size() > 0) {
            BrowserViewManager.getInstance().getViewController().getHomeView()
                    .onDataUpdateAfter(panel.item.referer, new ArrayList<DownloadInfo>(items));
        }
        ArrayList<DownloadInfo> dataList = new ArrayList<DownloadInfo>();
        if (sourceType != null) {
            if (items != null && items.size() > 0) {
                // Only the first four items are kept, one per cell of the 2x2 grid.
                for (int i = 0; i < items.size(); i++) {
                    int s = i;
                    if (s < 4) {
                        dataList.add((DownloadInfo) items.get(s));
                    }
                }
                items.clear();
                // The array is sized to the number of items kept, and that length becomes the
                // columns count for composition.
                iconBitmaps = new Bitmap[dataList.size()];
                Iterator<DownloadInfo> iter = dataList.iterator();
                int i = 0;
                while (iter.hasNext()) {
                    DownloadInfo downloadFile = (DownloadInfo) iter.next();
                    if (downloadFile != null) {
                        BitmapFactory.Options opts = new BitmapFactory.Options();
                        // For "local", the index advances for every item, even when getIdentifier
                        // returns 0 and decoding yields null.
                        if ("local".equals(sourceType)) {
                            int iden = panel.owner.context.getResources().getIdentifier(
                                    downloadFile.name, "drawable",
                                            panel.owner.context.getPackageName());
                            iconBitmaps[i] = BitmapFactory.decodeResource(
                                    panel.owner.context.getResources(), iden, opts);
                            i++;
                        } else if ("server".equals(sourceType)) {
                            File pngFile = new File(downloadFile.name);
                            if (pngFile.exists()) {
                                iconBitmaps[i++] = BitmapFactory.decodeFile(
                                        pngFile.getAbsolutePath(), opts);
                            }
                        }
                    }
                }
                // If sourceType is some other value, every slot stays null and the result is the
                // bare folder background.
                compositeBitmap = composeFolderIcon(iconBitmaps.length, iconBitmaps);
            }
        }
        return compositeBitmap;
    }

    @Override
    protected final void onPostExecute(Object result) {
        if (result != null) {
            // The composite is saved under the folder key, then shown by loading <main
            // dir>/<referer>.png as a file URL.
            panel.owner.saveBitmap((Bitmap) result, panel.item.referer);
            String iconfile = BrowserUtils.getDirPath("main") + panel.item.referer
                    + ".png";
            HomeGridAdapter.loadImage(panel.icon, "file://" + iconfile,
                    R.drawable.add_success_default);
        }
        // Runs even when no composite was made. Each source bitmap not already recycled is freed
        // here, on the UI thread.
        if (iconBitmaps != null && iconBitmaps.length > 0) {
            for (int i = 0; i < iconBitmaps.length; i++) {
                if (iconBitmaps[i] != null) {
                    if (!iconBitmaps[i].isRecycled()) {
                        iconBitmaps[i].recycle();
                        iconBitmaps[i] = null;
                    }
                }
            }
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }

}
