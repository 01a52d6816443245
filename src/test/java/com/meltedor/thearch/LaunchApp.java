/*
 * Makes no assertions, so nothing here fails on a wrong screen; it only reports what is shown.
 * After the launch, the captured update-check intent is run, then there is a pause and the looper
 * is idled. The results go to standard output as the action bar title, each drawer title, every
 * non-empty text in the content frame, and any showing dialog or latest toast.
 */
package com.meltedor.thearch;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.meltedor.TestSupport;
import com.meltedor.activity.navigation.NavDrawerItem;
import com.meltedor.service.CheckForUpdateDataService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import updateserver.UpdateServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start in its host here: starts the update server's replacement, launches TheArchActivity
 * as a user would, runs its looper and its update check, and prints what the screen shows. Not part
 * of the suite: run it with -Dtest=LaunchApp.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        UpdateServer server = TestSupport.startServer();
        TheArchActivity activity = TestSupport.launch();
        Intent check = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // getNextStartedService gives null when the launch started no service; a first launch does
        // start one, as TheArchActivityTest shows.
        if (check != null) {
            Robolectric.buildIntentService(CheckForUpdateDataService.class, check).create().startCommand(0, 1);
        }
        // A fixed wall-clock pause; the looper is then run, so work posted from other threads in
        // that time gets handled.
        Thread.sleep(600);
        TestSupport.idleUntil(() -> true);

        System.out.println("==== " + activity.getActionBar().getTitle());
        System.out.println("Drawer:");
        Adapter drawer = ((ListView) activity.findViewById(R.id.left_drawer)).getAdapter();
        for (int i = 0; i < drawer.getCount(); i++) {
            System.out.println("  - " + ((NavDrawerItem) drawer.getItem(i)).getTitle());
        }
        System.out.println("Content:");
        print((View) activity.findViewById(R.id.content_frame), "  ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            // An AlertDialog's message is read through its shadow; any other dialog is printed
            // with toString.
            System.out.println("Dialog: " + (dialog instanceof AlertDialog ? shadowOf((AlertDialog) dialog).getMessage() : dialog));
        }
        // getLatestToast is null when no toast was shown during the run.
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
        server.stop();
    }

    /**
     * Walks the view tree depth-first and prints every non-empty text at the same indent; nested
     * views are not indented further. AdapterView is tested before ViewGroup because its rows are
     * built from the adapter with getView and no recycled view, so rows that were never laid out
     * still print. A TextView with empty text prints nothing and, not being a ViewGroup, has no
     * children to visit.
     */
    private static void print(View view, String indent) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        } else if (view instanceof AdapterView) {
            Adapter adapter = ((AdapterView<?>) view).getAdapter();
            // A null adapter ends the loop at once.
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                print(adapter.getView(i, null, (ViewGroup) view), indent);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
