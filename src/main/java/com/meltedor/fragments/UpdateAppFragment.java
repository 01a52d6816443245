/*
 * Shows the pending data updates saved in shared preferences and lets the user start downloading
 * them. onCreateView opens a CragDAO and inflates the settings layout into outerView. onResume
 * reads the stored "updateNotification" string. If nothing is pending it shows a message and
 * disables the button; otherwise parseData turns the parsed notifications into text and the button
 * runs UpdateApplication with the same DAO. updateViewPostRun puts the screen back into the
 * nothing-pending state.
 */
package com.meltedor.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.meltedor.data.CragDAO;
import com.meltedor.data.JSONParser;
import com.meltedor.data.beans.Notification;
import com.meltedor.download.UpdateApplication;
import com.meltedor.thearch.R;
import com.meltedor.util.NetworkUtils;
import com.meltedor.util.SharedPrefUtils;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.List;

public class UpdateAppFragment extends Fragment {

    /**
     * MessageFormat fills {0} with the stored id, {1} with the token and {2} with the last update
     * date when the button is clicked.
     */
    private static String URL = "http://updates.example/appsupport/Download.ashx?id={0}&token={1}&since={2}&platform=android";

    private View outerView;

    private ExpandableListView listView;

    private CragDAO datasource;
    private Activity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = getActivity();

        datasource = new CragDAO(getActivity());
        datasource.open();

        // Kept in a field because onResume and updateViewPostRun both find their views through it.
        outerView = inflater.inflate(R.layout.settings, container, false);

        return outerView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // This runs on every resume, so the screen always reflects the most recently stored
        // notification string.
        String updateNotification = SharedPrefUtils.getStringValue("updateNotification", this.getActivity());

        TextView tv = (TextView) this.outerView.findViewById(R.id.updateNotification);

        Button button = (Button) this.outerView.findViewById(R.id.button2);

        // An empty value and the literal "default" both count as nothing pending.
        if (updateNotification.isEmpty() || "default".equals(updateNotification)) {
            tv.setText("There are no pending updates.");
            button.setEnabled(false);
        } else {
            button.setEnabled(true);

            JSONParser parser = new JSONParser();

            List<Notification> notifications = null;

            // If parsing throws, notifications stays null and the text is left as it was, while
            // the button stays enabled.
            try {
                notifications = parser.parseUpdateNotification(updateNotification);
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (notifications != null) {
                tv.setText(parseData(notifications));
            }

            button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // These values are read at click time rather than at resume, so the URL uses
                    // whatever id, token and date are stored when the user taps.
                    String id = SharedPrefUtils.getStringValue("uploadId", v.getContext());
                    String token = SharedPrefUtils.getStringValue("uploadToken", v.getContext());
                    String lastUpdate = SharedPrefUtils.getStringValue("lastUpdated", v.getContext());

                    String url = MessageFormat.format(URL, id, token, lastUpdate);

                    // The download only starts when NetworkUtils reports connectivity; otherwise
                    // the click does nothing here.
                    if (NetworkUtils.isNetworkConnectivityAvailable(true, activity)) {
                        new UpdateApplication(activity, datasource).execute(url);
                    }

                }
            });
        }
    }

    /**
     * Sets the same state as the empty branch of onResume. It uses outerView from onCreateView, so
     * it needs the view to exist already.
     */
    public void updateViewPostRun() {
        TextView tv = (TextView) this.outerView.findViewById(R.id.updateNotification);

        Button button = (Button) this.outerView.findViewById(R.id.button2);

        tv.setText("There are no pending updates.");
        button.setEnabled(false);
    }

    /**
     * Returns a header and then one line for each notification of a known type with a count above
     * zero, worded in the singular for 1 and the plural above 1. For example, areas_modified 2 and
     * routes_modified 1 give "There are 2 climbing centre updates." and "There is 1 boulder
     * problem update.". Unknown types and counts of zero or less add nothing, so an all-zero list
     * returns only the header.
     */
    private String parseData(List<Notification> notifications) {

        StringBuilder val = new StringBuilder();

        val.append("There are pending updates: \n");
        val.append(" \n");

        for (Notification notification : notifications) {

            String type = notification.getType();
            int count = notification.getNumber();

            // The type keys map to labels as follows: areas_modified to climbing centre,
            // crags_modified to climbing centre information, sectors_modified to circuit, and
            // routes_modified to boulder problem.
            if ("areas_modified".equals(type)) {
                if (count > 0) {
                    if (count > 1) {
                        val.append("There are " + count + " climbing centre updates. \n");
                    } else {
                        val.append("There is " + count + " climbing centre update. \n");
                    }
                }
            }

            if ("crags_modified".equals(type)) {
                if (count > 0) {
                    if (count > 1) {
                        val.append("There are " + count + " climbing centre information updates. \n");
                    } else {
                        val.append("There is " + count + " climbing centre information update. \n");
                    }
                }
            }

            if ("sectors_modified".equals(type)) {
                if (count > 0) {
                    if (count > 1) {
                        val.append("There are " + count + " circuit updates. \n");
                    } else {
                        val.append("There is " + count + " circuit update. \n");
                    }
                }
            }

            if ("routes_modified".equals(type)) {
                if (count > 0) {
                    if (count > 1) {
                        val.append("There are " + count + " boulder problem updates. \n");
                    } else {
                        val.append("There is " + count + " boulder problem update. \n");
                    }
                }
            }
        }

        return val.toString();
    }
}
