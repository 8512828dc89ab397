package com.leo.appmaster.browser.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class mInterface$Stub extends Binder
  implements mInterface
{
  public mInterface$Stub()
  {
    attachInterface(this, "com.leo.appmaster.browser.aidl.mInterface");
  }

  @Override
  public IBinder asBinder()
  {
    return this;
  }

  @Override
  public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
    throws RemoteException
  {
    boolean bool = true;
    switch (code)
    {
    case 1:
    {
      data.enforceInterface("com.leo.appmaster.browser.aidl.mInterface");
      int k = hideVideo(data.readString());
      reply.writeNoException();
      reply.writeInt(k);
      break;
    }
    case 2:
    {
      data.enforceInterface("com.leo.appmaster.browser.aidl.mInterface");
      int j = cancelHide(data.readString());
      reply.writeNoException();
      reply.writeInt(j);
      break;
    }
    case 3:
    {
      data.enforceInterface("com.leo.appmaster.browser.aidl.mInterface");
      int i = deleteVideo(data.readString());
      reply.writeNoException();
      reply.writeInt(i);
      break;
    }
    // interface descriptor query
    case 1598968902:
      reply.writeString("com.leo.appmaster.browser.aidl.mInterface");
      break;
    default:
      bool = super.onTransact(code, data, reply, flags);
      break;
    }
    return bool;
  }
}
