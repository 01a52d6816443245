/*
 * Builds a line chart of grade climbed over five dates and places it in the inflated progress
 * frame layout. The chart draws from fixed values built in code, not from stored climbs.
 * onCreateView opens a CragDAO, builds average, minimum and maximum series over one shared list of
 * date labels, and styles each series. It then wraps the series in a LineData and adds a
 * LineChart, created in code, to the frame it returns.
 */
package com.meltedor.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.meltedor.data.CragDAO;
import com.meltedor.thearch.R;

import java.util.ArrayList;

public class ProgressFragment extends Fragment {

    public final static String AREA_ID = "area_id";
    public final static String AREA_NAME = "area_name";

    private final static String LOG_TAG = ProgressFragment.class.getSimpleName();

    private final static String BISCUIT_URL = "http://venue.example/biscuit/";
    private final static String BUILDING_ONE_URL = "http://venue.example/building-1/";

    private final static int SCROLL_TAG = 64;

    private String currentAreaID;
    private String currentAreaName;
    private String lastAreaID;
    private String infoURL;
    private String sketchMap;
    private String cragId;
    private String cragName;

    private CragDAO datasource;
    private FragmentActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = getActivity();

        FrameLayout outerView = (FrameLayout) inflater.inflate(R.layout.progress_view, container, false);

        Log.d("ProgressFrag", "Starting charts ");

        outerView.setBackgroundColor(Color.GRAY);

        datasource = new CragDAO(activity);
        datasource.open();

        //create Entries
        ArrayList<Entry> average = new ArrayList<Entry>();
        ArrayList<Entry> minimum = new ArrayList<Entry>();
        ArrayList<Entry> maximum = new ArrayList<Entry>();

        ArrayList<String> xVals = new ArrayList<String>();

        // Each Entry takes a y value and then an x index into xVals, so indexes 0 to 4 line up
        // with the five date labels added below; every series keeps one entry per label in that
        // order, e.g. average (3, 2) is grade 3 at the third label.
        average.add(new Entry(3, 0));
        average.add(new Entry(2, 1));
        average.add(new Entry(3, 2));
        average.add(new Entry(4, 3));
        average.add(new Entry(3, 4));

        minimum.add(new Entry(0, 0));
        minimum.add(new Entry(1, 1));
        minimum.add(new Entry(1, 2));
        minimum.add(new Entry(1, 3));
        minimum.add(new Entry(2, 4));

        maximum.add(new Entry(4, 0));
        maximum.add(new Entry(4, 1));
        maximum.add(new Entry(6, 2));
        maximum.add(new Entry(5, 3));
        maximum.add(new Entry(5, 4));


        // The three series share the same styling: 2 px lines, circles of size 6 and a fill alpha
        // of 65 out of 255. Only the colour sets them apart.
        LineDataSet setComp1 = new LineDataSet(average, "Average grade climbed");
        setComp1.setColor(ColorTemplate.getHoloBlue());
        setComp1.setCircleColor(ColorTemplate.getHoloBlue());
        setComp1.setLineWidth(2f);
        setComp1.setCircleSize(6f);
        setComp1.setFillAlpha(65);

        LineDataSet setComp2 = new LineDataSet(maximum, "Maximum grade climbed");
        setComp2.setColor(Color.RED);
        setComp2.setCircleColor(Color.RED);
        setComp2.setLineWidth(2f);
        setComp2.setCircleSize(6f);
        setComp2.setFillAlpha(65);

        LineDataSet setComp3 = new LineDataSet(minimum, "Minimum grade climbed");
        setComp3.setColor(Color.GREEN);
        setComp3.setCircleColor(Color.GREEN);
        setComp3.setLineWidth(2f);
        setComp3.setCircleSize(6f);
        setComp3.setFillAlpha(65);

        ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();

        // Sets are added as average, minimum, maximum, and the legend lists them in this order.
        dataSets.add(setComp1);
        dataSets.add(setComp3);
        dataSets.add(setComp2);

        xVals.add("22 Jan");
        xVals.add("24 Jan");
        xVals.add("26 Jan");
        xVals.add("30 Jan");
        xVals.add("03 Feb");

        // The five labels must cover the highest x index used by any series, which is 4.
        LineData data = new LineData(xVals, dataSets);

        LineChart chart = new LineChart(activity.getApplicationContext());
        chart.setDrawGridBackground(true);
        chart.setDrawVerticalGrid(false);
        chart.setDrawHorizontalGrid(true);
        chart.setHighlightEnabled(true);
        chart.setTouchEnabled(true);
        chart.setDrawBorder(true);
        // Hides the numeric value label beside each point, so only the lines and circles show
        // grades.
        chart.setDrawYValues(false);

        chart.setData(data);
        // This text appears only when the chart holds no data, and the fixed series set just above
        // always give it data.
        chart.setNoDataTextDescription("You need to tick some climbs!");


        // Added with no layout params, so FrameLayout's defaults make the chart fill the frame.
        outerView.addView(chart);

        return outerView;
    }
}
