package com.leo.browser.skin;

/**
 * One row of "skin_table": one field per column. selected/downloaded are "0" or "1", "2" while a
 * pack downloads and downloaded "-1" after a failed download; title names the preview file and
 * the "<title>s" folder of the unzipped pack, path is the pack's URL.
 */
public class SkinItem {
    public String id;
    public String icon;
    public String title;
    public String path;
    public String isNew;
    public String isSelected;
    public String isDownloaded;

    public SkinItem() {
    }

    public SkinItem(String id, String icon, String title, String isNew, String path, String isSelected,
            String isDownloaded) {
        this.id = id;
        this.icon = icon;
        this.title = title;
        this.isNew = isNew;
        this.path = path;
        this.isSelected = isSelected;
        this.isDownloaded = isDownloaded;
    }
}
