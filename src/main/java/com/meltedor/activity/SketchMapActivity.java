/*
 * Shows a sketch map image in a zoomable WebView with JavaScript off. Each time the activity
 * starts, the drawable named by the sketchMapId extra, lowercased, is loaded as a jpg from the
 * app's resources.
 */
package com.meltedor.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.webkit.WebView;

import com.meltedor.thearch.R;

public class SketchMapActivity extends Activity {

  @SuppressWarnings("unused")
  private static final String LOG_TAG = SketchMapActivity.class.getSimpleName();
  
  private WebView mWebView;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    
    Display display = getWindowManager().getDefaultDisplay();

    int width = display.getWidth();

    setContentView(R.layout.activity_info_main);

    mWebView = (WebView) findViewById(R.id.webview);
    mWebView.getSettings().setJavaScriptEnabled(false);
    mWebView.getSettings().setLoadsImagesAutomatically(true);
    mWebView.getSettings().setBuiltInZoomControls(true);
    // Wide viewport with overview mode fits the page to the screen width at first, and the
    // built-in zoom controls let the user enlarge it.
    mWebView.getSettings().setUseWideViewPort(true);
    mWebView.getSettings().setLoadWithOverviewMode(true);
    mWebView.setScrollbarFadingEnabled(true);
    mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_INSET);
    mWebView.setBackgroundColor(Color.BLACK);
    
		mWebView.loadUrl("file:///android_asset/blank.html");
    
  }

  @Override
  public void onStart() {
    super.onStart();

    // The extra must be present because toLowerCase is called on it; the id must name a jpg
    // drawable, so an id of North loads north.jpg.
    String sketchID = getIntent().getStringExtra("sketchMapId");

    mWebView.loadUrl("file:///android_res/drawable/"+sketchID.toLowerCase()+".jpg");

  }

  @Override
  public void onResume() {
    super.onResume();
  }

}
