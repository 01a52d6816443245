/*
 * Lists climbing areas from CragDAO in one headed section of a sectioned list, and opens an
 * AreaDetailFragment for the area tapped. onActivityCreated loads the area rows and binds them
 * through addSectionToListAdapter. onListItemClick reads the tapped row's map back and swaps the
 * detail fragment into the content frame.
 */
package com.meltedor.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.meltedor.data.CragDAO;
import com.meltedor.thearch.R;
import com.meltedor.view.SeparatedListAdapter;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class TopoAreaListingFragment extends ListFragment {

    private CragDAO dao;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        dao = new CragDAO(getActivity());
        dao.open();

        List<Map<String, ?>> myMap = new LinkedList<Map<String, ?>>();
        myMap.addAll(dao.getAreaData());

        SeparatedListAdapter adapter = new SeparatedListAdapter(getActivity(), null);
        addSectionToListAdapter("Climbing areas", myMap, adapter, false);

        setListAdapter(adapter);

    }

    /**
     * Wraps the rows in a SimpleAdapter under a section header. Each map should hold "item_name"
     * and "item_caption", plus "icon_id" when hasIcons is set, because those keys feed the title,
     * caption and icon views.
     */
    public void addSectionToListAdapter(String headerName, List<Map<String, ?>> information,
                                        SeparatedListAdapter parent, boolean hasIcons) {

        if (hasIcons) {
            parent.addSection(headerName, new SimpleAdapter(getActivity(), information, R.layout.list_complex_icon,
                    new String[]{"item_name", "item_caption", "icon_id"}, new int[]{R.id.list_complex_title,
                    R.id.list_complex_caption, R.id.list_complex_icon}));
        } else {
            parent.addSection(headerName, new SimpleAdapter(getActivity(), information, R.layout.list_complex,
                    new String[]{"item_name", "item_caption"}, new int[]{R.id.list_complex_title,
                    R.id.list_complex_caption}));
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        // The row object is assumed to be one of the area maps with String values; any other kind
        // of object would fail this cast.
        HashMap<String, String> hm = (HashMap<String, String>) getListView().getItemAtPosition(position);

        Bundle args = new Bundle();
        // The detail fragment receives the row's item_id and item_name under these keys.
        args.putString("area_id", hm.get("item_id"));
        args.putString("area_name", hm.get("item_name"));

        Fragment areaDetailFragment = new AreaDetailFragment();
        areaDetailFragment.setArguments(args);

        FragmentManager fragmentManager = getFragmentManager();
        // Replacing the content and adding the transaction to the back stack lets Back return to
        // this listing.
        fragmentManager.beginTransaction()
                .replace(R.id.content_frame, areaDetailFragment)
                .addToBackStack("overview")
                .commit();
    }

}
