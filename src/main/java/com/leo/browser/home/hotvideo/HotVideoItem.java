package com.leo.browser.home.hotvideo;

/**
 * One row of hotvideo_table: each field is named after its column. imgtype is the thumbnail's file
 * extension (".png", ".jpeg") or "txt" while no thumbnail is stored.
 */
public final class HotVideoItem {
    public String id;
    public String path;
    public String img;
    public String title;
    public String username;
    public String count;
    public String imgtype;
    public String time;
}
