/*
 * Checks BrowserUtils: the address-bar helpers that tell a URL from search text and normalise it,
 * the URL and file-name helpers, and the folder helpers against Robolectric's external storage.
 * Only the last two tests touch the file system. They pin paths that separate callers build on
 * their own, so a change in getDirPath or getDownloadDir shows up here.
 */
package com.leo.browser.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import com.leo.browser.setting.BrowserSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class BrowserUtilsTest {

    @Test
    public void addressBarTextIsUrlOrSearch() {
        // formatInput trims the spaces on both sides before isUrl looks at the text.
        assertTrue(BrowserUtils.isUrl(BrowserUtils.formatInput("  www.portal.example ")));
        // A scheme makes the text a URL even when it contains a space.
        assertTrue(BrowserUtils.isUrl("http://host/a b"));
        assertTrue(BrowserUtils.isUrl("portal.example/news?id=1"));
        // An IP address or localhost followed by a port counts as a URL without any scheme.
        assertTrue(BrowserUtils.isUrl("192.168.1.10:8080/x"));
        assertTrue(BrowserUtils.isUrl("localhost:8080"));
        assertTrue(BrowserUtils.isUrl("file:///android_asset/nav/index.html"));
        assertFalse(BrowserUtils.isUrl("cheap flights"));
        assertFalse(BrowserUtils.isUrl("weather"));
        // A word ending in a bare dot is search text, and so is the empty string.
        assertFalse(BrowserUtils.isUrl("end."));
        assertFalse(BrowserUtils.isUrl(""));
        assertEquals("cheap flights", BrowserUtils.getSearchWord(BrowserUtils.formatInput(" cheap flights ")));
        assertEquals("http://portal.example", BrowserUtils.formatUrl(" portal.example"));
        assertEquals("https://a.example/", BrowserUtils.formatUrl("https://a.example/"));
        assertEquals("file:///android_asset/html/sailor_home.html",
                BrowserUtils.formatUrl("file:///android_asset/html/sailor_home.html"));
    }

    @Test
    public void hostDomainTitleAndIcon() {
        assertEquals("news", BrowserUtils.getDomain("http://www.news.example/a?b=1"));
        assertEquals("index", BrowserUtils.getDomain("file:///android_asset/nav/index.html"));
        assertEquals("m.site.example", BrowserUtils.getHost("https://m.site.example:8443/p"));
        // getHost returns the empty string, not null, for text that is not a URL.
        assertEquals("", BrowserUtils.getHost("not a url"));
        assertEquals("portal.example", BrowserUtils.getTitle("http://www.portal.example/"));
        assertEquals("http://www.portal.example/favicon.ico",
                BrowserUtils.getIconUri("www.portal.example/a/b").toString());
        assertNull(BrowserUtils.getIconUri("file:///sdcard/a.html"));
    }

    @Test
    public void fileNamesTypesAndSizes() {
        // The query and fragment are stripped, leaving "app.apk".
        assertEquals("app.apk", BrowserUtils.getFileName("http://cdn.example/x/app.apk?v=2#top"));
        // The extension is lower-cased, so "SO" becomes "so".
        assertEquals("so", BrowserUtils.getFileExtension("/d/lib.SO"));
        // Slash and colon are each replaced by an underscore.
        assertEquals("a_b_c.txt", BrowserUtils.sanitizeFileName("a/b:c.txt"));
        assertTrue(BrowserUtils.getMimeType("/d/movie.mp4").startsWith("video"));
        // Worked sizes: 1536 bytes is 1.5 KB at one decimal; 512 is below 1024 and prints whole
        // with "B"; 2*1024*1024 at two decimals prints "2.00MB".
        assertEquals("1.5KB", BrowserUtils.formatSize(1536, 1));
        assertEquals("512B", BrowserUtils.formatSize(512, 1));
        assertEquals("2.00MB", BrowserUtils.formatSize(2 * 1024 * 1024, 2));
    }

    @Test
    public void foldersThatCallersPairAgree() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The expected app folder is <external storage>/Android/data/<package>/files.
        String files = Environment.getExternalStorageDirectory().getPath() + "/Android/data/"
                + context.getPackageName() + "/files";
        // HomeGridAdapter.saveBitmap writes folder icons to <files>/main, the home reads getDirPath("main").
        assertEquals(files + "/main/", BrowserUtils.getDirPath("main"));
        // LeoHomeView reads hot videos from getDirPath("")+"hotvideo/", HotVideoImageTask writes getDirPath("hotvideo").
        assertEquals(BrowserUtils.getDirPath("") + "hotvideo/", BrowserUtils.getDirPath("hotvideo"));
        // getDirPath creates the folder it names, so callers can write into it at once.
        assertTrue(new File(BrowserUtils.getDirPath("hotvideo")).isDirectory());
        // The promotion prefetcher and PromoteManager both use getDownloadDir()+getFileName(url).
        String url = "http://promo.example/img/banner.png?s=1";
        // getDownloadDir ends with a separator, so plain concatenation with the query-free name
        // "banner.png" forms the file path.
        File img = new File(BrowserUtils.getDownloadDir() + BrowserUtils.getFileName(url));
        new FileOutputStream(img).close();
        assertTrue(new File(BrowserUtils.getDownloadDir(), "banner.png").exists());
        // The user's downloads follow the storage folder setting; without a card "extra" stays on the system storage.
        BrowserSettings.setStorageFolder("extra");
        assertEquals(Environment.getExternalStorageDirectory().getPath() + "/Download/",
                BrowserUtils.getDownloadPath(context));
    }

    @Test
    public void copyFileCopiesFoldersAndLeavesSelfCopiesAlone() throws Exception {
        // The source tree is skin_old/blue/top, holding the text "abc".
        File src = new File(BrowserUtils.getDirPath("skin_old"), "blue");
        src.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(src, "top"));
        out.write("abc".getBytes("UTF-8"));
        out.close();
        // Copies the contents of skin_old, here the blue folder, into skin, giving skin/blue/top.
        BrowserUtils.copyFile(src.getParent(), BrowserUtils.getDirPath("skin"));
        assertEquals("abc", BrowserUtils.readFile(BrowserUtils.getDirPath("skin") + "blue/top"));
        // Copying the skin folder onto itself leaves the file and its text intact.
        BrowserUtils.copyFile(BrowserUtils.getDirPath("skin"), BrowserUtils.getDirPath("skin"));
        assertEquals("abc", BrowserUtils.readFile(BrowserUtils.getDirPath("skin") + "blue/top"));
        // deleteRecursively removes the skin folder together with its files.
        BrowserUtils.deleteRecursively(new File(BrowserUtils.getDirPath("skin")));
        assertFalse(new File(BrowserUtils.getDirPath("") + "skin/blue/top").exists());
    }
}
