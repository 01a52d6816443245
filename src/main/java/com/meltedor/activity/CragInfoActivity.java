/*
 * Shows details of one crag as an HTML page built in code and loaded into a WebView with
 * JavaScript off. onCreate opens the CragDAO and shows a blank asset page, onStart reads the
 * areaId extra, fetches the crag's detail array and renders it, and onPause closes the DAO. The
 * page's base URL is the asset folder, so its stylesheet link resolves there.
 */
package com.meltedor.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebView;

import com.meltedor.data.CragDAO;
import com.meltedor.thearch.R;

public class CragInfoActivity extends Activity {
  
  /**
   * Used by makeGuideBookLink; only plain http addresses whose top-level domain has two or three
   * letters match, so an https address does not.
   */
  private static String regex = "^http\\://[a-zA-Z0-9\\-\\.]+\\.[a-zA-Z]{2,3}(/\\S*)?$";

  private WebView mWebView;
  private CragDAO dataSource;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    
    dataSource = new CragDAO(this);
    dataSource.open();

    setContentView(R.layout.activity_info_main);

    mWebView = (WebView) findViewById(R.id.webview);
    mWebView.getSettings().setJavaScriptEnabled(false);
    mWebView.getSettings().setLoadsImagesAutomatically(true);
    mWebView.setScrollbarFadingEnabled(true);
    mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_INSET);
    mWebView.setBackgroundColor(Color.BLACK);
    
		mWebView.loadUrl("file:///android_asset/blank.html");
    
  }

  @Override
  public void onStart() {
    super.onStart();

    // The intent must carry extras with an areaId, since getExtras() is dereferenced directly.
    String cragID = getIntent().getExtras().getString("areaId");
    
    String[] cragData = dataSource.getCragDetailedInfo(cragID);
		
		mWebView.loadDataWithBaseURL("file:///android_asset/", buildPage(cragData), "text/html", "UTF-8", null);

  }

  @Override
  public void onPause() {
    super.onPause();
    dataSource.close();
  }

  @Override
  public void onResume() {
    super.onResume();
  }
  
  /**
   * The array is read by fixed index: 0 name, 1 nearest town, 8 grid reference, 2 and 3 GPS
   * position, 10 and 11 parking position, 9 and 4 general text, 5 access, 6 approach, 7 guidebook,
   * so it needs at least 12 entries. Only 7 and 8 are null-checked; StringBuilder appends any
   * other null as the text null.
   */
  private String buildPage(String[] cragData) {
    
    StringBuilder sb = new StringBuilder();
    
    sb.append(buildHead());
    
    sb.append("<h2>");
    sb.append(cragData[0]);
    sb.append("</h2>");
    
    sb.append("<strong>Nearest town: </strong>");
    sb.append(cragData[1]);
    sb.append("<br/>");
    
    if (cragData[8] != null && !cragData[8].isEmpty()) {
      sb.append("<strong>Grid reference: </strong>");
      sb.append(cragData[8]);
      sb.append("<br/>");
    }
    
    sb.append("<h4>GPS Location: </h4>");
    sb.append("<img src = \"file:///android_res/drawable/climber_steep.png\" />");
    sb.append(cragData[2]);
    sb.append(", ");
    sb.append(cragData[3]);
    //Parking
    sb.append("<img src = \"file:///android_res/drawable/parking_blue.png\" />");
    sb.append(cragData[10]);
    sb.append(", ");
    sb.append(cragData[11]);
    sb.append("<br/>");
    
    sb.append("<h4>General information: </h4>");
    sb.append(cragData[9]);
    sb.append("<br/>");
    sb.append("<br/>");
    sb.append(cragData[4]);
    
    sb.append("<h4>Access</h4>");
    sb.append(cragData[5]);
    
    sb.append("<h4>Approach and parking</h4>");
    sb.append(cragData[6]);
    
    if (cragData[7] != null && !cragData[7].isEmpty()) {
	    sb.append("<h4>Existing guidebooks</h4>");
	    sb.append(makeGuideBookLink(cragData[7], cragData[0]));
    }
    sb.append("</body></html>");
    
    return sb.toString();
  }
  
  private String buildHead() {
    StringBuilder sb = new StringBuilder("<html><head><title>Crag information</title>");
    sb.append("<link rel=\"stylesheet\" href=\"file:///android_asset/topo.css\" type=\"text/css\">");
    sb.append("</head>");
    return sb.toString();
  }
  
  private String checkForNullString(String value) {
    if (value == null || value.equals("")) {
      return "n/a";
    }
    
    return value;
  }
  
  /**
   * Returns n/a for null or empty text, an anchor reading the crag name followed by Guidebook
   * Download when the text matches regex, and the raw text otherwise.
   */
  private String makeGuideBookLink(String gc, String cragName) {
    
    String result = "n/a";
    
    if (gc != null && !gc.equals("")) {
      if (gc.matches(regex)) {
        StringBuffer sb = new StringBuffer("<a href=\"");
        sb.append(gc);
        sb.append("\">");        
        sb.append(cragName);
        sb.append(" Guidebook Download</a>");        
        result = sb.toString();
      } else {
        result = gc;
      }
    } 
    
    return result;
  }

}
