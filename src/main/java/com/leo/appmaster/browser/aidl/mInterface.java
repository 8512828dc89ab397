/*
 * Binder contract for three video operations, each taking a path and returning an int. Stub is the
 * receiving side: onTransact checks the interface token, reads the path, calls the implementation,
 * and writes a no-exception marker followed by the result. Proxy is the calling side: it writes
 * the same token and path, sends transaction code 1, 2 or 3, and reads the reply in the same
 * order. The codes, the descriptor string and the parcel order must stay identical on both sides,
 * or calls reach the wrong method or fail the token check.
 */
package com.leo.appmaster.browser.aidl;

import android.os.IInterface;
import android.os.RemoteException;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

public abstract interface mInterface extends IInterface
{
  public abstract int hideVideo(String path)
    throws RemoteException;

  public abstract int cancelHide(String path)
    throws RemoteException;

  public abstract int deleteVideo(String path)
    throws RemoteException;

  public abstract class Stub extends Binder
    implements mInterface
  {
    public Stub()
    {
      // Registering the descriptor lets a caller in the same process get this object directly
      // instead of a proxy.
      attachInterface(this, "com.leo.appmaster.browser.aidl.mInterface");
    }

    @Override
    public IBinder asBinder()
    {
      return this;
    }

    /**
     * Returns true for the codes handled here; any other code goes to Binder's default handling.
     */
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      boolean bool = true;
      switch (code)
      {
      case 1:
      {
        // enforceInterface throws SecurityException if the token written by the proxy does not
        // match this descriptor.
        data.enforceInterface("com.leo.appmaster.browser.aidl.mInterface");
        int k = hideVideo(data.readString());
        // The no-exception marker must come before the result, because Proxy calls readException
        // before readInt.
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

    static class Proxy
      implements mInterface
    {
      private IBinder remote;

      Proxy(IBinder remote)
      {
        this.remote = remote;
      }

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
          // Flag 0 makes a blocking two-way call that waits for the reply.
          this.remote.transact(1, data, reply, 0);
          reply.readException();
          int i = reply.readInt();
          return i;
        }
        finally
        {
          // Both parcels are recycled whether the call returns normally or throws.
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
  }
}
