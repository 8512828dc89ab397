package com.leo.appmaster.browser.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class mInterface$Stub$Proxy
  implements mInterface
{
  private IBinder remote;

  @Override
  public final int hideVideo(String path)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.leo.appmaster.browser.aidl.mInterface");
      data.writeString(path);
      this.remote.transact(1, data, reply, 0);
      reply.readException();
      int i = reply.readInt();
      return i;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  @Override
  public IBinder asBinder()
  {
    return this.remote;
  }

  @Override
  public final int cancelHide(String path)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.leo.appmaster.browser.aidl.mInterface");
      data.writeString(path);
      this.remote.transact(2, data, reply, 0);
      reply.readException();
      int i = reply.readInt();
      return i;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  @Override
  public final int deleteVideo(String path)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.leo.appmaster.browser.aidl.mInterface");
      data.writeString(path);
      this.remote.transact(3, data, reply, 0);
      reply.readException();
      int i = reply.readInt();
      return i;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
}
