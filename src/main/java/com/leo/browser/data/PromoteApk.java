/*
 * Mutable holder for one promoted app row, copied to and from the database.
 */
package com.leo.browser.data;

public final class PromoteApk
{
  public String apkUrl;
  public String imageUrl;
  public String isShow;
  public String packageName;
  public int showCount;
  
}
