package com.leo.browser.data;

/**
 * One pulled push message, as parsed from the pull reply and stored in push_table (columns in
 * brackets): pullId (_id), status (version), iconUrl (img), title, content (msg), actionValue
 * (action), actionType (type: "url", "autodownload" or "activity"), shown (isshow: "0"/"1"),
 * fileSuffix (imgtype: the icon file's suffix), time, dialog (isshowdialog).
 */
public final class PushMessage {
    public String pullId;
    public String status;
    public String iconUrl;
    public String title;
    public String content;
    public String actionValue;
    public String actionType;
    public String shown;
    public String fileSuffix;
    public long time;
    public String dialog;
}
