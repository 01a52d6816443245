/*
 * Feeds a ListView from a list of NavDrawerItem. The count and the item lookups come straight from
 * the list the caller passed in. getView fills a reused or newly inflated drawer_list_item row
 * from the item at that position.
 */
package com.meltedor.activity.navigation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltedor.thearch.R;

import java.util.ArrayList;

/**
 * Shows the drawer's entries: icon, title, and the count when an entry has one.
 */
public class NavDrawerListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<NavDrawerItem> navDrawerItems;

    public NavDrawerListAdapter(Context context, ArrayList<NavDrawerItem> navDrawerItems) {
        this.context = context;
        this.navDrawerItems = navDrawerItems;
    }

    @Override
    public int getCount() {
        return navDrawerItems.size();
    }

    @Override
    public Object getItem(int position) {
        return navDrawerItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names the same entry only while the list's
        // order is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row scrolled off screen comes back as convertView, so a new row is inflated only when
        // none is offered; passing false lets the ListView attach the row itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.drawer_list_item, parent, false);
        }
        NavDrawerItem item = navDrawerItems.get(position);
        ((ImageView) convertView.findViewById(R.id.icon)).setImageResource(item.getIcon());
        ((TextView) convertView.findViewById(R.id.title)).setText(item.getTitle());
        TextView count = (TextView) convertView.findViewById(R.id.counter);
        count.setText(item.getCount());
        // Every field is set on each call because a reused row may still show an earlier item's
        // counter; a null count hides the counter and an empty string still shows it.
        count.setVisibility(item.getCount() != null ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
