/*
 * Bound service that hides, unhides and deletes video files for callers of mInterface.
 * ServiceBinder receives each binder call and passes it to the matching protected method. That
 * method renames the file with the ".leotmv" suffix, updates the saved record and the media store
 * through VideoFileUtils, and broadcasts the change. Every operation returns 0 on success and -1
 * on failure, and swallows exceptions instead of passing them to the caller.
 */
package com.leo.appmaster.browser.aidl;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.leo.browser.util.VideoFileUtils;

public class BindService extends Service
{
  private final mInterface.Stub binder = new ServiceBinder(this);

  /**
   * changeType is 1 after hiding and 0 after unhiding; path is the path the caller passed in, in
   * both cases.
   */
  private void sendChangeBroadcast(String path, int changeType)
  {
    Log.e("BindService", "onChange");
    Intent intent = new Intent();
    intent.setAction("com.leo.browser.pg.changeType");
    intent.putExtra("extra_pg_change", changeType);
    intent.putExtra("path", path);
    getApplicationContext().sendBroadcast(intent);
  }

  /**
   * Returns -1 without broadcasting when fileExists reports the path missing; otherwise it drops
   * the record and announces the deletion.
   */
  protected final int deleteVideo(String path)
  {
    int i = -1;
    try
    {
      boolean bool = VideoFileUtils.fileExists(path);
      if (bool)
      {
        VideoFileUtils.removeRecord(path, getApplicationContext());
        Log.e("BindService", "deleteDB");
        Intent intent = new Intent();
        intent.setAction("com.leo.browser.pg.delete");
        intent.putExtra("path", path);
        getApplicationContext().sendBroadcast(intent);
        i = 0;
      }
    }
    catch (Exception exception)
    {
    }
    return i;
  }

  /**
   * Expects a hidden name, and the new name is the part before the first ".leotmv", so
   * "clip.mp4.leotmv" becomes "clip.mp4". For a name without the suffix, indexOf returns -1 and
   * substring throws, so the method returns -1.
   */
  protected final int cancelHide(String path)
  {
    int i = 0;
    try
    {
      String str1 = VideoFileUtils.getFileName(path);
      String str2 = str1.substring(i, str1.indexOf(".leotmv"));
      boolean bool = VideoFileUtils.renameFile(path, str2);
      if (bool)
      {
        // The restored path is rebuilt from the parent directory and the new name, because the
        // path argument still names the hidden file.
        VideoFileUtils.addToMediaStore(VideoFileUtils.buildPath(VideoFileUtils.getParentPath(path), str2), getApplicationContext());
        VideoFileUtils.removeRecord(path, getApplicationContext());
        // i is still 0 here, so the broadcast's change type is 0.
        sendChangeBroadcast(path, i);
      }
      else
      {
        i = -1;
      }
    }
    catch (Exception exception)
    {
      i = -1;
    }
    return i;
  }

  protected final int hideVideo(String path)
  {
    int i = -1;
    try
    {
      // If getFileName yields "clip.mp4", the hidden name becomes "clip.mp4.leotmv" in the same
      // directory.
      String str = VideoFileUtils.getFileName(path) + ".leotmv";
      boolean bool = VideoFileUtils.renameFile(path, str);
      if (bool)
      {
        Log.d("BindServiceFrom", "process!");
        // The record holds the new hidden path, while the media store entry for the original path
        // is removed.
        VideoFileUtils.saveRecord(VideoFileUtils.buildPath(VideoFileUtils.getParentPath(path), str), getApplicationContext());
        VideoFileUtils.removeFromMediaStore(path, getApplicationContext());
        sendChangeBroadcast(path, 1);
        i = 0;
      }
    }
    catch (Exception exception)
    {
    }
    return i;
  }

  @Override
  public IBinder onBind(Intent intent)
  {
    return this.binder;
  }

  @Override
  public void onCreate()
  {
    Log.d("BindServiceFrom", "service created");
  }

  @Override
  public void onDestroy()
  {
    Log.d("BindServiceFrom", "service on destroy");
    super.onDestroy();
  }

  @Override
  public void onRebind(Intent intent)
  {
    Log.d("BindServiceFrom", "service on rebind");
    super.onRebind(intent);
  }

  @Override
  public void onStart(Intent intent, int startId)
  {
    Log.d("BindServiceFrom", "service started id = " + startId);
  }

  @Override
  public boolean onUnbind(Intent intent)
  {
    Log.d("BindServiceFrom", "service on unbind");
    return super.onUnbind(intent);
  }

  /**
   * Each call logs the path and runs on whichever thread delivers the binder transaction.
   */
  static class ServiceBinder extends mInterface.Stub
  {
    final BindService service;

    ServiceBinder(BindService bindService)
    {
      this.service = bindService;
    }

    @Override
    public final int hideVideo(String path)
    {
      Log.d("BindServiceFrom", "hideVideo and the path is : " + path);
      return this.service.hideVideo(path);
    }

    @Override
    public final int cancelHide(String path)
    {
      Log.d("BindServiceFrom", "cancelHide and the path is : " + path);
      return this.service.cancelHide(path);
    }

    @Override
    public final int deleteVideo(String path)
    {
      Log.d("BindServiceFrom", "deleteVideo and the path is : " + path);
      return this.service.deleteVideo(path);
    }
  }
}
