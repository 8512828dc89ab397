package com.leo.browser.detector;

import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Base64;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import standin.StandInServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Set-up shared by the skin, detector and hot-word tests: fresh singletons, served files, waiting. */
public final class ServerTestSupport {
    /** A 1x1 PNG. */
    public static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    private ServerTestSupport() {
    }

    /** App singletons outlive one test's Application: drop them so they bind to the new one. */
    public static void resetSingletons(String... classNames) throws Exception {
        for (String name : classNames) {
            Class<?> c = Class.forName(name);
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())
                        && f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }

    /** The stand-in server on the app's port 80 over the data folder (waits while another run holds the port). */
    public static StandInServer serve(File dataDir) throws Exception {
        return onPort80(() -> new StandInServer(dataDir).start(80));
    }

    /** Binds a server on port 80, waiting while another run holds the port. */
    public static <T> T onPort80(Callable<T> bind) throws Exception {
        for (int i = 0; ; i++) {
            try {
                return bind.call();
            } catch (java.net.BindException e) {
                if (i >= 600) {
                    throw e;
                }
                Thread.sleep(500);
            }
        }
    }

    public static File write(File f, byte[] data) throws Exception {
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(data);
        }
        return f;
    }

    public static File write(File f, String text) throws Exception {
        return write(f, text.getBytes("UTF-8"));
    }

    /** A zip of name/content pairs. */
    public static File zip(File f, Object... entries) throws Exception {
        f.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(f))) {
            for (int i = 0; i < entries.length; i += 2) {
                out.putNextEntry(new ZipEntry((String) entries[i]));
                Object v = entries[i + 1];
                out.write(v instanceof byte[] ? (byte[]) v : ((String) v).getBytes("UTF-8"));
                out.closeEntry();
            }
        }
        return f;
    }

    /** Runs the main looper, its clock moving on, until the condition holds (background threads and the server go on meanwhile). */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250));
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(30);
        }
        fail("timed out waiting for " + what);
    }
}
