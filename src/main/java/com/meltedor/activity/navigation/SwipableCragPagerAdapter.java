/*
 * Supplies a ViewPager with one CragItemFragment per entry of a list of maps. Each entry's id,
 * title and caption, plus a shared topo path, are copied into that fragment's arguments. setData
 * and setTopoPath must be called before the pager asks for pages, and getCount and getPageTitle
 * read the same list.
 */
package com.meltedor.activity.navigation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;
import java.util.Map;

public class SwipableCragPagerAdapter extends FragmentStatePagerAdapter
{
    public static final String ID = "item_id";

    private List<Map<String, Object>> data;
    private String topoPath;

    public SwipableCragPagerAdapter(FragmentManager fm)
    {
        super(fm);
    }

    @Override
    public Fragment getItem(int i)
    {
        Fragment fragment = new CragItemFragment();
        Bundle args = new Bundle();
        // Each map must hold String values under item_id, item_name and item_caption, or the casts
        // fail. The state adapter rebuilds a page from these arguments whenever it recreates that
        // page.
        Map<String, Object> sector = data.get(i);
        args.putString(CragItemFragment.SECTOR_ID,
                (String) sector.get(ID));
        args.putString(CragItemFragment.ITEM_TITLE,
                (String) sector.get(CragItemFragment.ITEM_TITLE));
        args.putString(CragItemFragment.ITEM_CAPTION,
                (String) sector.get(CragItemFragment.ITEM_CAPTION));
        args.putString(CragItemFragment.PATH,
                topoPath);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount()
    {
        return data.size();
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        return (String) data.get(position).get(CragItemFragment.ITEM_TITLE);
    }

    public List<Map<String, Object>> setData(List<Map<String, Object>> data)
    {
        this.data = data;
        return data;
    }

    public void setTopoPath(String topoPath)
    {
        this.topoPath = topoPath;
    }
}
