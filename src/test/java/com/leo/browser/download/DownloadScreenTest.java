/*
 * Drives the downloads screen end to end on Robolectric. Task rows are put into the task provider
 * and image files are written to the image directory before DownloadFragmentActivity is built.
 * Taps on the list rows produce intents that are popped from the application's started-service
 * queue and checked for their action and "_id" extra. The file checks look at the disk itself
 * after a tap. The settle helper has to run between a change and any read of the list's child
 * views.
 */
package com.leo.browser.download;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ListView;
import android.widget.TextView;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.util.BrowserUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The downloads screen: the files tab lists the tasks, taps start them, edit mode deletes; the images tab. */
@RunWith(RobolectricTestRunner.class)
public class DownloadScreenTest {

    @Before
    public void setUp() throws Exception {
        // Registers free space for the download path with ShadowStatFs and resets the download,
        // notification, privacy and database singletons, so that rows and state left by an earlier
        // test are not carried into this one.
        DownloadTestSupport.resetDownloadSingletons();
        // Reports a connected Wi-Fi network as the active one.
        DownloadTestSupport.setNetwork(ConnectivityManager.TYPE_WIFI);
    }

    /**
     * The ListView creates no child rows until it is measured and laid out, so each round idles
     * the main looper and lays the list out at 480x800. Rounds stop once the adapter count and the
     * child count both equal rows, or after 100 rounds of about 20 ms each. Reaching the limit
     * does not fail the test; the caller's own assertions report it.
     */
    private static void settle(ListView list, int rows) throws Exception {
        int i = 0;
        do {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 800);
        } while (++i < 100 && (list.getAdapter().getCount() != rows || list.getChildCount() != rows));
    }

    @Test
    public void listsTasksStartsAPausedOneAndDeletesInEditMode() throws Exception {
        // The arguments are url, path, state, size and downloaded. This row has state 4 and 1000
        // of 1000 bytes, and the screen shows it as complete.
        long done = DownloadTestSupport.insertTask("http://files.example/a.pdf", "/sdcard/dl/a.pdf", 4, 1000, 1000);
        // This row has state 1 and 250 of 1000 bytes; the screen labels it paused, and it is the
        // one the tap later starts.
        long paused = DownloadTestSupport.insertTask("http://files.example/b.zip", "/sdcard/dl/b.zip", 1, 1000, 250);
        File images = new File(BrowserUtils.getImageDir());
        // Each image is 10 bytes. The seeds 1 and 2 give the two files different contents.
        DownloadTestSupport.writeFile(new File(images, "one.jpg"), 10, 1);
        DownloadTestSupport.writeFile(new File(images, "two.png"), 10, 2);

        // setup() takes the activity through create, start, resume and visible, so the data
        // fragment's view exists before it is read.
        DownloadFragmentActivity activity = Robolectric.buildActivity(DownloadFragmentActivity.class).setup().get();
        ListView list = (ListView) activity.getDataFragment().getView().findViewById(R.id.list);
        // Both rows must be laid out here, because the assertions below read child views.
        settle(list, 2);
        assertEquals(2, list.getAdapter().getCount());
        // Newest first: the paused zip, then the finished pdf.
        View zipRow = list.getChildAt(0);
        assertEquals("b.zip", ((TextView) zipRow.findViewById(R.id.filename)).getText().toString());
        assertEquals(activity.getString(R.string.vod_download_pause),
                ((TextView) zipRow.findViewById(R.id.speed)).getText().toString());
        assertEquals(activity.getString(R.string.vod_download_complete),
                ((TextView) list.getChildAt(1).findViewById(R.id.speed)).getText().toString());
        // Popping the queue until it returns null leaves it empty, so the next intent popped is
        // the one caused by the tap.
        while (DownloadTestSupport.nextServiceIntent() != null) {
            // drop the service start of the manager
        }

        // Tapping the paused row asks the service to start it: the START_TASK action carries the
        // row id returned by insertTask.
        zipRow.performClick();
        Intent start = DownloadTestSupport.nextServiceIntent();
        assertEquals("com.leobrowser.download.START_TASK", start.getAction());
        assertEquals(paused, start.getLongExtra("_id", -1));

        // A long click switches the list to edit mode. The list is settled again so the rebound
        // rows carry the delete_task view before it is tapped.
        zipRow.performLongClick();
        assertTrue(activity.getDataFragment().isEditMode());
        settle(list, 2);
        // Row 1 is the finished pdf, so the DELETE_TASK intent must carry the id of the done task.
        list.getChildAt(1).findViewById(R.id.delete_task).performClick();
        Intent delete = DownloadTestSupport.nextServiceIntent();
        assertEquals("com.leobrowser.download.DELETE_TASK", delete.getAction());
        assertEquals(done, delete.getLongExtra("_id", -1));

        // The images tab lists the saved pictures; select all and delete removes them.
        assertEquals(2, activity.imageFragment.items.size());
        activity.onBackPressed();
        // These taps open the images tab, enter its edit mode, select every picture and delete
        // them. The check below then looks for the files on disk.
        activity.findViewById(R.id.down_img_lt).performClick();
        activity.findViewById(R.id.tv_option_image1).performClick();
        assertTrue(activity.imageFragment.isEditMode());
        activity.findViewById(R.id.select_all_rt).performClick();
        activity.findViewById(R.id.del_rt).performClick();
        assertFalse(new File(images, "one.jpg").exists() || new File(images, "two.png").exists());
    }

    @Test
    public void editModeHidesAFinishedPrivateVideoInThePrivacyApp() throws Exception {
        // The privacy package is installed with versionCode 42. In this test the hide control is
        // expected to be visible in edit mode.
        PackageInfo appMaster = new PackageInfo();
        appMaster.packageName = "com.leo.appmaster";
        appMaster.versionCode = 42; // the oldest version the link works with
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(appMaster);
        // The shadow MimeTypeMap holds no mappings until one is added; without this line the .mp4
        // file would have no video type.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("mp4", "video/mp4");
        File video = new File(RuntimeEnvironment.getApplication().getFilesDir(), "clip.mp4");
        // The file is 100 bytes and the task row reports 100 of 100 bytes in state 4, so the row
        // is a finished download.
        DownloadTestSupport.writeFile(video, 100, 1);
        long id = DownloadTestSupport.insertTask("http://files.example/clip.mp4", video.getPath(), 4, 100, 100);

        DownloadFragmentActivity activity = Robolectric.buildActivity(DownloadFragmentActivity.class).setup().get();
        ListView list = (ListView) activity.getDataFragment().getView().findViewById(R.id.list);
        settle(list, 1);
        // The same option view that enters edit mode on the images tab enters it here on the data
        // fragment.
        activity.findViewById(R.id.tv_option_image1).performClick();
        assertTrue(activity.getDataFragment().isEditMode());
        settle(list, 1);
        View hide = list.getChildAt(0).findViewById(R.id.hide_task);
        assertEquals(View.VISIBLE, hide.getVisibility());
        hide.performClick();
        // Hiding asks for confirmation first; the right-hand button of that dialog confirms it.
        Dialog hint = ShadowDialog.getLatestDialog();
        hint.findViewById(R.id.tv_right_area).performClick();

        // After the hide, the file sits under its path with ".leotmv" appended, the old path is
        // empty, and the row's down_type has changed from the 0 that insertTask wrote to 1.
        assertTrue(new File(video.getPath() + ".leotmv").exists());
        assertTrue(!video.exists());
        assertEquals(1, DownloadTestSupport.column("down_type", id));
    }
}
