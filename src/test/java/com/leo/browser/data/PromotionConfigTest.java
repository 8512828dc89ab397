/*
 * Checks that PromotionConfig turns a served config into PromoteDao rows, PromoteUrlTable domains
 * and a preference, and that DownloadManager fetches queued package files and resumes partial
 * ones. Each test serves a fresh temp folder on a free port; config() writes promote.properties
 * with its k and domains lines, and apks() maps PromoteDao rows by package while asserting no
 * package appears twice. The first test fetches twice and then from a path with no config,
 * checking that rows merge by package, the domain table is replaced and k is stored. The other two
 * seed a partial file and a saved byte count before startDownloads, then poll until the finished
 * file appears and compare its bytes.
 */
package com.leo.browser.data;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.leo.browser.download.DownloadTestSupport;
import com.leo.browser.util.BrowserUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import standin.StandInServer;

import static org.junit.Assert.*;

/** The promotion config, fetched from the stand-in server, fills the promotion tables and prefs. */
@RunWith(RobolectricTestRunner.class)
public class PromotionConfigTest {
    private StandInServer server;
    private File served;
    private int port;

    @Before
    public void setUp() throws Exception {
        // Resets the config, download and database singletons by class name so rows from another
        // test are not counted here.
        com.leo.browser.detector.ServerTestSupport.resetSingletons("com.leo.browser.data.PromotionConfig",
                "com.leo.browser.data.DownloadManager", "com.leo.browser.database.DatabaseHelper");
        DownloadManager.context = RuntimeEnvironment.getApplication();
        served = Files.createTempDirectory("served").toFile();
        port = DownloadTestSupport.freePort();
        server = DownloadTestSupport.serve(served, port);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Only promote/promote.properties is rewritten, so files already under promote/url stay served
     * between the two fetches.
     */
    private void config(int k, String domains) throws Exception {
        File dir = new File(served, "promote");
        dir.mkdirs();
        FileWriter w = new FileWriter(new File(dir, "promote.properties"));
        w.write("k=" + k + "\ndomains=" + domains + "\n");
        w.close();
    }

    private Map<String, PromoteApk> apks() {
        Map<String, PromoteApk> byPkg = new HashMap<String, PromoteApk>();
        ArrayList all = PromoteDao.queryAll();
        for (Object o : all) {
            byPkg.put(((PromoteApk) o).packageName, (PromoteApk) o);
        }
        // The map keyed by package drops duplicates, so a size smaller than the row list means a
        // package has two rows.
        assertEquals("one row a package", byPkg.size(), all.size());
        return byPkg;
    }

    @Test
    public void servedConfigFillsTablesAndAnUpdateKeepsOneRowAPackage() throws Exception {
        config(5, "shop.example,clips.example");
        // The three files name two packages: alpha has an apk and a png, beta only an apk, so two
        // rows are expected, with alpha's apkUrl and imageUrl pointing at its served files.
        DownloadTestSupport.writeFile(new File(served, "promote/url/com.alpha.app.apk"), 1000, 1);
        DownloadTestSupport.writeFile(new File(served, "promote/url/com.alpha.app.png"), 100, 2);
        DownloadTestSupport.writeFile(new File(served, "promote/url/com.beta.app.apk"), 1000, 3);
        String url = "http://127.0.0.1:" + port + "/promote?version=1&channel=c&lang=en";
        PromotionConfig.getInstance().download(url, "promote.file");

        Map<String, PromoteApk> apks = apks();
        assertEquals(2, apks.size());
        String files = "http://127.0.0.1:" + port + "/promote/url/";
        assertEquals(files + "com.alpha.app.apk", apks.get("com.alpha.app").apkUrl);
        assertEquals(files + "com.alpha.app.png", apks.get("com.alpha.app").imageUrl);
        // isShow is stored as the string 1, not a number.
        assertEquals("1", apks.get("com.beta.app").isShow);
        ArrayList<PushHolder> domains = PromoteUrlTable.queryUrls();
        assertEquals(2, domains.size());
        // The -1 default would show that no value was stored; the fetch is expected to write k,
        // here 5, under promote_changed_id.
        assertEquals(5, PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getInt("promote_changed_id", -1));

        // Shown four times, then the server lists a third app and other domains.
        PromoteApk alpha = apks.get("com.alpha.app");
        // Saving showCount 4 before the second fetch checks that updating an existing package
        // keeps its count rather than resetting it.
        alpha.showCount = 4;
        PromoteDao.updateApk(alpha);
        // The second config has k 6, a single domain and a third package: expected are three rows,
        // alpha still at 4, gamma new at 0, and only news.example in the domain table.
        config(6, "news.example");
        DownloadTestSupport.writeFile(new File(served, "promote/url/com.gamma.app.apk"), 1000, 4);
        PromotionConfig.getInstance().download(url, "promote.file");
        apks = apks();
        assertEquals(3, apks.size());
        assertEquals(4, apks.get("com.alpha.app").showCount);
        assertEquals(0, apks.get("com.gamma.app").showCount);
        assertEquals(1, PromoteUrlTable.queryUrls().size());
        assertEquals("news.example", PromoteUrlTable.queryUrls().get(0).text);

        // A reply that is not the config changes nothing.
        PromotionConfig.getInstance().download("http://127.0.0.1:" + port + "/nothing-here", "promote.file");
        // A fetch from a path that serves no config must leave the three rows as they were.
        assertEquals(3, apks().size());
    }

    @Test
    public void listedApksArePreDownloadedOverHttpsResumingAPartOne() throws Exception {
        // writeFile returns the bytes it wrote, which the downloaded files are later compared with
        // byte for byte.
        byte[] tool = DownloadTestSupport.writeFile(new File(served, "promote/down/tool.apk"), 3000, 5);
        byte[] game = DownloadTestSupport.writeFile(new File(served, "promote/down/game.apk"), 2000, 6);
        // The promotion lists its files over https.
        int https = DownloadTestSupport.freePort();
        // A second listener serves the same folder over HTTPS on its own port, so the queued URLs
        // below use https.
        server.startHttps(https, new File("target/standin.jks"), "standin");
        String base = "https://api.sample-host.example:" + https + "/promote/down/";
        for (String name : new String[] {"tool.apk", "game.apk"}) {
            PushHolder h = new PushHolder();
            h.text = base + name;
            // Each PushHolder's text is a file URL; insertDownload queues it for startDownloads to
            // fetch.
            DownloadDao.insertDownload(h);
        }
        // An earlier run got the first 1000 bytes of tool.apk, and was killed while it fetched game.apk.
        String dir = BrowserUtils.getDownloadDir();
        // A partial download sits at its name plus .file in the download dir, and its saved length
        // is kept in prefs under the full URL, 1000 here; game.apk has only the flag keyed by its
        // URL plus isCreat, and no partial file.
        FileOutputStream part = new FileOutputStream(dir + "tool.apk.file");
        part.write(tool, 0, 1000);
        part.close();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putLong(base + "tool.apk", 1000).putBoolean(base + "game.apkisCreat", true).commit();

        // startDownloads works in the background, so the loop polls up to 800 times at 25 ms,
        // about 20 seconds, until both finished files exist.
        DownloadManager.getInstance().startDownloads();
        File toolFile = new File(dir + "tool.apk");
        File gameFile = new File(dir + "game.apk");
        for (int i = 0; i < 800 && !(toolFile.exists() && gameFile.exists()); i++) {
            Thread.sleep(25);
        }
        assertArrayEquals(tool, Files.readAllBytes(toolFile.toPath()));
        assertArrayEquals(game, Files.readAllBytes(gameFile.toPath()));
        boolean ranged = false;
        for (StandInServer.Request r : server.requests()) {
            // The resume is proven by a tool.apk request whose Range header is bytes=1000-3000,
            // starting at the 1000 saved bytes.
            ranged |= r.path.endsWith("tool.apk") && "bytes=1000-3000".equals(r.headers.get("range"));
        }
        assertTrue(ranged);
    }

    @Test
    public void aResumeAnsweredWithTheWholeFileStartsOver() throws Exception {
        // Each byte is derived from its index, so bytes copied to the wrong offset show up in the
        // final comparison.
        byte[] tool = new byte[3000];
        for (int i = 0; i < tool.length; i++) {
            tool[i] = (byte) (i * 31 + 7);
        }
        // A server that ignores Range and always sends the whole file.
        HttpServer whole = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        whole.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, tool.length);
            exchange.getResponseBody().write(tool);
            exchange.close();
        });
        whole.start();
        try {
            String url = "http://127.0.0.1:" + whole.getAddress().getPort() + "/tool.apk";
            PushHolder h = new PushHolder();
            h.text = url;
            DownloadDao.insertDownload(h);
            String dir = BrowserUtils.getDownloadDir();
            FileOutputStream part = new FileOutputStream(dir + "tool.apk.file");
            part.write(tool, 0, 1000);
            part.close();
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
            // The saved count says 1000 bytes are already held, matching the part file written
            // above.
            prefs.edit().putLong(url, 1000).commit();

            DownloadManager.getInstance().startDownloads();
            // Polls until the saved count moves off 1000, about 20 seconds at most; the finished
            // file must then equal all 3000 bytes, so the 1000-byte part is expected to be
            // discarded and not joined to the full reply.
            for (int i = 0; i < 800 && prefs.getLong(url, 0) == 1000; i++) {
                Thread.sleep(25);
            }
            File toolFile = new File(dir + "tool.apk");
            assertTrue("tool.apk saved", toolFile.exists());
            assertArrayEquals(tool, Files.readAllBytes(toolFile.toPath()));
        } finally {
            // stop(0) shuts the server down without waiting for open exchanges, even when an
            // assertion has failed.
            whole.stop(0);
        }
    }
}
