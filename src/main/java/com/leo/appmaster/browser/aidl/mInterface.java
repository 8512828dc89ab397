package com.leo.appmaster.browser.aidl;

import android.os.IInterface;
import android.os.RemoteException;

public abstract interface mInterface extends IInterface
{
  public abstract int hideVideo(String path)
    throws RemoteException;

  public abstract int cancelHide(String path)
    throws RemoteException;

  public abstract int deleteVideo(String path)
    throws RemoteException;
}
