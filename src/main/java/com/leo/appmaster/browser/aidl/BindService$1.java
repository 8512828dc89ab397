package com.leo.appmaster.browser.aidl;

import android.util.Log;

class BindService$1 extends mInterface$Stub
{
  final BindService service;

  BindService$1(BindService bindService)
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
