/*
 * Presents an area's sectors as swipeable pages. onCreate reads the areaId extra and the stored
 * topoPath preference, loads the sector data through a CragDAO, drops the first entry and hands
 * the rest, with the topo path, to SwipableCragPagerAdapter for the ViewPager.
 */
package com.meltedor.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.meltedor.activity.navigation.SwipableCragPagerAdapter;
import com.meltedor.data.CragDAO;
import com.meltedor.thearch.R;
import com.meltedor.util.SharedPrefUtils;

import java.util.List;
import java.util.Map;

public class SwipableCrag extends FragmentActivity {
  SwipableCragPagerAdapter mPagerAdapter;
  ViewPager mViewPager;
  private CragDAO datasource;

  @Override
  public void onCreate(Bundle savedInstanceState) {

    datasource = new CragDAO(this);
    datasource.open();
    
    String topoPath = SharedPrefUtils.getStringValue("topoPath", this);
    // getExtras() must not be null; the pages are built from areaID alone.
    String areaID = getIntent().getExtras().getString("areaId");
    String sectorName = getIntent().getExtras().getString("sectorName");

    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_sector_swipable);
    mPagerAdapter = new SwipableCragPagerAdapter(getSupportFragmentManager());
    // The list needs at least one entry, because the first one is removed below.
    List<Map<String, Object>> sectorData = datasource.getSectorData(areaID, true, false);
    // the first entry is not shown as a page
    sectorData.remove(0);
    mPagerAdapter.setData(sectorData);
    mPagerAdapter.setTopoPath(topoPath);
    mViewPager = (ViewPager) findViewById(R.id.pager);
    mViewPager.setAdapter(mPagerAdapter);
  }
}
