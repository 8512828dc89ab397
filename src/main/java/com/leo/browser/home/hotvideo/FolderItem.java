package com.leo.browser.home.hotvideo;

/**
 * One video tile or video folder entry (video_tube_table, video_oper_folder_table): each field is
 * named after its column; pos is the tile's place in the raw list.
 */
public final class FolderItem {
    public String id;
    public String icon;
    public String title;
    public String url;
    public String type;
    public int guestMark;
    public long clickTime;
    public int red;
    public int isClicked;
    public String folder;
    public int pos;
}
