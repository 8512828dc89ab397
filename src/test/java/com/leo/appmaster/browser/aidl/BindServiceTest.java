/*
 * Binds BindService and drives its hide (code 1), unhide (code 2) and delete (code 3) calls
 * through the raw binder. A helper marshals each parcel the way the interface's proxy does. The
 * test checks return codes, file renames on disk and the broadcasts the service sends. A local
 * provider registered under the authority "media" gives the service's media-store delete somewhere
 * to go.
 */
package com.leo.appmaster.browser.aidl;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The bridge the outside privacy app binds to, called through the binder as that app calls it. */
@RunWith(RobolectricTestRunner.class)
public class BindServiceTest {

    /**
     * Writes the interface token first because the stub checks it against its descriptor before
     * reading the path. readException rethrows any exception the service reported before the int
     * result is read. Both parcels are recycled in finally, even when an assertion fails.
     */
    private static int call(IBinder binder, int code, String path) throws Exception {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.leo.appmaster.browser.aidl.mInterface");
            data.writeString(path);
            // transact returns false for a code the stub does not handle, so an unknown code fails
            // here.
            assertTrue(binder.transact(code, data, reply, 0));
            reply.readException();
            return reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /** The host has no media provider: a plain one takes the gallery's delete. */
    public static class MediaProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void boundClientHidesUnhidesAndDeletesVideos() throws Exception {
        // The provider is created under authority "media" before the service runs, so its delete
        // calls resolve.
        Robolectric.buildContentProvider(MediaProvider.class).create("media");
        Intent bind = new Intent("com.leo.appmaster.browser.aidl.mInterface");
        // onBind is called directly with the same intent to get the binder a client would receive.
        IBinder binder = Robolectric.buildService(BindService.class, bind).create().get().onBind(bind);
        assertEquals("com.leo.appmaster.browser.aidl.mInterface", binder.getInterfaceDescriptor());
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "videos");
        dir.mkdirs();
        File first = new File(dir, "first.mp4");
        File second = new File(dir, "second.mp4");
        for (File f : new File[] {first, second}) {
            FileOutputStream out = new FileOutputStream(f);
            out.write(new byte[] {1, 2, 3});
            out.close();
        }

        // Hiding renames the file by adding ".leotmv", for example first.mp4 becomes
        // first.mp4.leotmv, and returns 0.
        assertEquals(0, call(binder, 1, first.getPath()));
        assertEquals(0, call(binder, 1, second.getPath()));
        File hidden = new File(dir, "first.mp4.leotmv");
        assertTrue(hidden.exists());
        assertFalse(first.exists());
        assertTrue(new File(dir, "second.mp4.leotmv").exists());
        // A file that is not there cannot be hidden.
        assertEquals(-1, call(binder, 1, new File(dir, "none.mp4").getPath()));

        // Code 2 on a hidden file restores its original name and returns 0.
        assertEquals(0, call(binder, 2, hidden.getPath()));
        assertTrue(first.exists());
        assertFalse(hidden.exists());

        // Delete returns 0 for a hidden file that exists and -1 for one that does not.
        assertEquals(0, call(binder, 3, new File(dir, "second.mp4.leotmv").getPath()));
        assertEquals(-1, call(binder, 3, new File(dir, "gone.mp4.leotmv").getPath()));
        // The client side of the same interface reaches the service through its binder.
        assertEquals(-1, new mInterface.Stub.Proxy(binder).deleteVideo(new File(dir, "gone.mp4.leotmv").getPath()));

        // Collects broadcasts whose action starts with the 19-character prefix
        // "com.leo.browser.pg.". substring(19) keeps the rest, and each entry is that rest, the
        // extra_pg_change value (or -1 when it is absent) and the file name. For example, the
        // first hide gives "changeType1first.mp4".
        StringBuilder sent = new StringBuilder();
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (i.getAction().startsWith("com.leo.browser.pg.")) {
                sent.append(i.getAction().substring(19)).append(i.getIntExtra("extra_pg_change", -1))
                        .append(new File(i.getStringExtra("path")).getName()).append(' ');
            }
        }
        // There are four entries in call order, and the failed hide of none.mp4 and the failed
        // deletes of gone.mp4.leotmv add no broadcast.
        assertEquals("changeType1first.mp4 changeType1second.mp4 changeType0first.mp4.leotmv "
                + "delete-1second.mp4.leotmv ", sent.toString());
    }
}
