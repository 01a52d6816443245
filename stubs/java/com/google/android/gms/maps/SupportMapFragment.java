/*
 * Stand-in for the Google Maps library, which no registry here serves: a map renderer backed by a
 * device service. It keeps what the app gives it and draws nothing.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {

    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        map = new GoogleMap();
        // An empty FrameLayout replaces the library's map view.
        return new FrameLayout(inflater.getContext());
    }

    /** The map once the fragment has its view, else null. */
    public final GoogleMap getMap() {
        return map;
    }
}
