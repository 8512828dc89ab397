/*
 * Moves skin files once from the app's external files folder into the skin directory and strips
 * their png extensions. Back on the main thread it applies the current theme, notifies skin
 * observers, records the migration and refreshes the grid. doInBackground does the file work
 * through migrateSkinFiles and returns "" or null, and onPostExecute uses that result to decide
 * whether to set the migrated flag. The background step reads the fragment's themes list, so that
 * list should not change while the task runs.
 */
package com.leo.browser.skin;

import android.os.AsyncTask;
import android.util.Log;

import com.leo.browser.app.LeoApplication;
import com.leo.browser.setting.BrowserSettings;
import com.leo.browser.util.BrowserUtils;

import java.io.File;

final class SkinMigrationTask extends AsyncTask {
    private SkinMigrationTask(SkinFragment skinfragment) {
        fragment = skinfragment;
    }

    SkinMigrationTask(SkinFragment skinfragment, byte byte0) {
        this(skinfragment);
    }

    private String migrateSkinFiles() {
        try {
            // The move runs once, until the migrated flag is set in onPostExecute.
            BrowserSettings.init();
            if (BrowserSettings.isSkinMigrated()) {
                return "";
            }
            // When <external files>/skin exists, it is handed to BrowserUtils.copyFile together
            // with the skin directory path.
            if ((new File((new StringBuilder()).append(fragment.getActivity().getExternalFilesDir(null)).append("/").append("skin").toString())).exists()) {
                BrowserUtils.copyFile((new StringBuilder()).append(fragment.getActivity().getExternalFilesDir(null)).append("/").append("skin").toString(), BrowserUtils.getDirPath("skin"));
            }
            if (fragment.themes.size() > 0) {
                // For each theme with a non-null title whose <dir><title> exists, that entry is
                // copied to <dir><title>s, the folder SkinApplyTask reads back and top from.
                for (int i = 0; i < fragment.themes.size(); i++) {
                    if (i < fragment.themes.size() && ((SkinItem) fragment.themes.get(i)).title != null && (new File((new StringBuilder()).append(BrowserUtils.getDirPath("skin")).append(((SkinItem) fragment.themes.get(i)).title).toString())).exists()) {
                        BrowserUtils.copyFile((new StringBuilder()).append(BrowserUtils.getDirPath("skin")).append(((SkinItem) fragment.themes.get(i)).title).toString(), (new StringBuilder()).append(BrowserUtils.getDirPath("skin")).append(((SkinItem) fragment.themes.get(i)).title).append("s").toString());
                    }
                }

                // This second pass strips ".png": <dir><title>.png becomes <dir><title>, and
                // back.png and top.png inside <dir><title>s become back and top, the names the
                // grid adapter and SkinApplyTask look for. A rename that returns false is ignored
                // and the loop goes on.
                for (int j = 0; j < fragment.themes.size(); j++) {
                    if (j < fragment.themes.size() && ((SkinItem) fragment.themes.get(j)).title != null && (new File((new StringBuilder()).append(BrowserUtils.getDirPath("skin")).append(((SkinItem) fragment.themes.get(j)).title).append(".png").toString())).exists()) {
                        (new File((new StringBuilder()).append(BrowserUtils.getDirPath("skin")).append(((SkinItem) fragment.themes.get(j)).title).append(".png").toString())).renameTo(new File((new StringBuilder()).append(BrowserUtils.getDirPath("skin")).append(((SkinItem) fragment.themes.get(j)).title).toString()));
                    }
                    if (j < fragment.themes.size() && ((SkinItem) fragment.themes.get(j)).title != null && (new File((new StringBuilder()).append(BrowserUtils.getDirPath("skin")).append(((SkinItem) fragment.themes.get(j)).title).append("s/back.png").toString())).exists()) {
                        (new File((new StringBuilder()).append(BrowserUtils.getDirPath("skin")).append(((SkinItem) fragment.themes.get(j)).title).append("s/back.png").toString())).renameTo(new File((new StringBuilder()).append(BrowserUtils.getDirPath("skin")).append(((SkinItem) fragment.themes.get(j)).title).append("s/back").toString()));
                    }
                    if (j < fragment.themes.size() && ((SkinItem) fragment.themes.get(j)).title != null && (new File((new StringBuilder()).append(BrowserUtils.getDirPath("skin")).append(((SkinItem) fragment.themes.get(j)).title).append("s/top.png").toString())).exists()) {
                        (new File((new StringBuilder()).append(BrowserUtils.getDirPath("skin")).append(((SkinItem) fragment.themes.get(j)).title).append("s/top.png").toString())).renameTo(new File((new StringBuilder()).append(BrowserUtils.getDirPath("skin")).append(((SkinItem) fragment.themes.get(j)).title).append("s/top").toString()));
                    }
                }

            }
            // The result is "" on success and null on failure. A failure is logged, files already
            // moved stay where they are, and onPostExecute leaves the flag unset so the move runs again.
            return "";
        } catch (Exception exception) {
            Log.e("pixs", (new StringBuilder()).append(exception).toString());
            exception.printStackTrace();
            return null;
        }
    }

    @Override
    protected final Object doInBackground(Object aobj[]) {
        // Runs on the worker thread, so the file copying and renaming stay off the main thread.
        return migrateSkinFiles();
    }

    @Override
    protected final void onPostExecute(Object obj) {
        String s = (String) obj;
        super.onPostExecute(s);
        // Like the file work above, this step is gated by the migrated flag, so it happens once:
        // apply the theme, notify skinUri observers, set the flag if the file work succeeded and
        // refresh the grid.
        BrowserSettings.init();
        if (!BrowserSettings.isSkinMigrated()) {
            fragment.applyCurrentTheme();
            LeoApplication.getInstance().getApplicationContext().getContentResolver().notifyChange(SkinStore.skinUri, null);
            // Applying the theme and notifying observers happen even after a failure; only the
            // flag waits for a non-null result.
            if (s != null) {
                BrowserSettings.init();
                BrowserSettings.setSkinMigrated();
            }
            // Skipped when the fragment has no adapter yet.
            if (fragment.adapter != null) {
                fragment.adapter.notifyDataSetChanged();
            }
        }
    }

    final SkinFragment fragment;
}
