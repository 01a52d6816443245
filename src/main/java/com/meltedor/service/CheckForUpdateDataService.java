/*
 * Asks the update server whether data has changed since a date, stores the answer when anything
 * has, and broadcasts the outcome. onHandleIntent runs on the IntentService worker thread and
 * builds the request URL from intent extras. getJSON performs the GET, and processResult parses
 * the body into Notification counts. storeResult saves the raw JSON under "updateNotification" in
 * "TheSendPrefs", and a HANDLE_UPDATE broadcast carries RESULT as updatesAvailable or
 * noUpdatesAvailable.
 */
package com.meltedor.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.meltedor.data.JSONParser;
import com.meltedor.data.beans.Notification;
import com.meltedor.util.NetworkUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CheckForUpdateDataService extends IntentService {

    private static final String ServletUri = "http://updates.example/appsupport/CheckForUpdates.ashx?id={0}&token={1}&since={2}&platform=android";

    public CheckForUpdateDataService(){
        super("CheckForUpdateDataService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        String guid = (String) intent.getExtras().get("guid");
        String date = (String) intent.getExtras().get("date");
        String token = (String) intent.getExtras().get("token");

        // Without a date extra, the check covers changes since today, formatted as a four-digit
        // year, month and day.
        if(date == null){
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            date = df.format(new Date());
        }

        String url = MessageFormat.format(ServletUri, guid, token, date);

        // With no connectivity, nothing is fetched and no broadcast is sent.
        if(NetworkUtils.isNetworkConnectivityAvailable(false, this)){
            // 60000 ms is used for both the connect and the read timeout.
            getJSON(url, 60000);
        }
    }

    private void getJSON(String url, int timeout) {
        HttpURLConnection c = null;
        try {
            URL u = new URL(url);
            c = (HttpURLConnection) u.openConnection();
            c.setRequestMethod("GET");
            c.setRequestProperty("Content-length", "0");
            c.setUseCaches(false);
            c.setAllowUserInteraction(false);
            c.setConnectTimeout(timeout);
            c.setReadTimeout(timeout);
            c.connect();
            int status = c.getResponseCode();

            // Only 200 and 201 responses are processed; any other status ends the check with no
            // broadcast.
            switch (status) {
                case HttpURLConnection.HTTP_OK:
                case HttpURLConnection.HTTP_CREATED:
                    processResult(c.getInputStream());
                    break;
            }

        } catch (MalformedURLException ex) {
        } catch (IOException ex) {
            // The parse errors that processResult throws also land here, so a bad body is logged
            // and no broadcast is sent.
            Log.e("Updater", String.valueOf(ex.getMessage()));
        } finally {
            if (c != null) {
                c.disconnect();
            }
        }
    }

    private void processResult(InputStream result) throws IOException {

        JSONParser parser = new JSONParser();

        boolean hasUpdates = false;

        String notificationUpdates = responseAsString(result);
        List<Notification> notifications = parser.parseUpdateNotification(notificationUpdates);

        // Stops at the first count above zero, e.g. counts 0, 0, 3 give true; an empty list leaves
        // it false and reports noUpdatesAvailable.
        for(Notification notification : notifications){
            if(notification.getNumber() > 0){
                hasUpdates = true;
                break;
            }
        }

        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("com.meltedor.activity.HANDLE_UPDATE");

        if(hasUpdates){
            // The string is saved only when updates exist, so a no-update answer leaves any
            // earlier stored value in place.
            storeResult(notificationUpdates);
            broadcastIntent.putExtra("RESULT", "updatesAvailable");
        }else{
            broadcastIntent.putExtra("RESULT", "noUpdatesAvailable");
        }

        this.sendBroadcast(broadcastIntent);
    }

    private void storeResult(String notification) {

        SharedPreferences sharedPrefs = this.getSharedPreferences("TheSendPrefs", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPrefs.edit();

        editor.putString("updateNotification", notification);

        // commit() writes synchronously, so the saved string is in place before the broadcast goes
        // out.
        editor.commit();
    }

    /**
     * A read error is thrown on, so part of an answer is never taken for all of it.
     */
    private String responseAsString(InputStream is) throws IOException {
        // The reader decodes with the platform default charset.
        BufferedReader br = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line;

        try {
            while ((line = br.readLine()) != null) {
                // Blank lines are dropped and each kept line gets a newline, e.g. lines "{", ""
                // and "}" become "{\n}\n".
                if (!line.isEmpty()) {
                    sb.append(line + "\n");
                }
            }
        } finally {
            // The stream is closed even when readLine throws, and a failure to close is printed
            // rather than rethrown.
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }
}
