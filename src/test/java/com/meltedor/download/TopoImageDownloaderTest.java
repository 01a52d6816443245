/*
 * Robolectric test of the topo download that starts with the app, run against a local
 * UpdateServer. After the route data is downloaded, each later launch shows a prompt. Declining
 * closes it, accepting fetches one PNG per sector into the "thearch/topo" folder and leaves
 * existing files untouched, and a sector whose topo the server lacks leaves the "topoInstalled"
 * flag unset so that the prompt returns.
 */
package com.meltedor.download;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Environment;

import com.meltedor.TestSupport;
import com.meltedor.data.CragDAO;
import com.meltedor.thearch.TheArchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import updateserver.UpdateServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TopoImageDownloaderTest {

    /**
     * Launches a fresh TheArchActivity and drains pending work. It then requires the newest dialog
     * to be the showing download prompt, matched by the start of its message text.
     */
    private static AlertDialog launchWithPrompt() throws Exception {
        Robolectric.buildActivity(TheArchActivity.class).setup();
        TestSupport.idleUntil(() -> true);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertTrue(shadowOf(prompt).getMessage().toString().startsWith("Are you ready to start downloading topo images?"));
        return prompt;
    }

    @Test
    public void thePromptAtStartDownloadsATopoPerSector() throws Exception {
        // The server is stopped in the finally block even when an assertion fails, so later tests
        // do not find it still running.
        UpdateServer server = TestSupport.startServer();
        try {
            // External storage is reported as mounted; the external files directory holds the
            // topos.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            TheArchActivity first = TestSupport.launch();
            TestSupport.download(first);

            AlertDialog declined = launchWithPrompt();
            declined.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            TestSupport.idleUntil(() -> true);
            assertFalse(declined.isShowing());

            // A topo1001.png holding "old" is written before the download, and the assertions
            // below check that it is not overwritten.
            File topoDir = new File(first.getExternalFilesDir(null), "/thearch/topo/");
            topoDir.mkdirs();
            FileOutputStream kept = new FileOutputStream(new File(topoDir, "topo1001.png"));
            kept.write("old".getBytes());
            kept.close();

            launchWithPrompt().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The download runs in the background, so the test waits until it sets
            // "topoInstalled".
            TestSupport.idleUntil(() -> TestSupport.prefs().getBoolean("topoInstalled", false));

            String[] topos = topoDir.list((dir, name) -> name.endsWith(".png"));
            // Seven PNGs are expected, matching the seven sector ids that CragDAOTest gets from
            // getSectorIds.
            assertEquals(7, topos.length);
            assertEquals("old", new String(Files.readAllBytes(new File(topoDir, "topo1001.png").toPath())));
            byte[] png = Files.readAllBytes(new File(topoDir, "topo2101.png").toPath());
            // Bytes 1 to 3 of any PNG file read "PNG", so this proves the file holds an image
            // rather than an error page.
            assertEquals("PNG", new String(png, 1, 3));
            assertTrue(new File(topoDir, ".nomedia").exists());
            assertTrue(TestSupport.prefs().getBoolean("nomediaInstalled", false));

            // A sector that the server has no topo for: its error page is not kept as a topo, and
            // the prompt stays for the next start.
            new CragDAO(first).open().executeStatement("INSERT INTO sector (model_sector_id, enabled) VALUES (3001, 1)");
            TestSupport.prefs().edit().putBoolean("topoInstalled", false).commit();
            launchWithPrompt().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // AsyncTask.SERIAL_EXECUTOR runs tasks in order, so once this empty task finishes, the
            // download queued before it has finished too. The 20-second wait bounds a hang.
            FutureTask<Void> afterDownload = new FutureTask<Void>(() -> null);
            AsyncTask.SERIAL_EXECUTOR.execute(afterDownload);
            afterDownload.get(20, TimeUnit.SECONDS);
            // Draining the main thread afterwards lets the download's completion code run before
            // the flag is checked.
            TestSupport.idleUntil(() -> true);
            assertFalse(new File(topoDir, "topo3001.png").exists());
            assertFalse(TestSupport.prefs().getBoolean("topoInstalled", false));
        } finally {
            server.stop();
        }
    }
}
