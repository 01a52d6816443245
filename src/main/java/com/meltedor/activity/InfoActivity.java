/*
 * Displays a document in a WebView from the documentURL extra, loading it in onStart and swapping
 * it for a blank asset page in onStop. Link taps go through InfoWebViewClient, and a load error
 * replaces the page with an error asset.
 */
package com.meltedor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meltedor.thearch.R;

public class InfoActivity extends Activity {
  WebView mWebView;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_info_main);

    mWebView = (WebView) findViewById(R.id.webview);
    mWebView.setWebViewClient(new InfoWebViewClient());
    // JavaScript is on here, unlike the crag info and sketch map screens.
    mWebView.getSettings().setJavaScriptEnabled(true);
    mWebView.getSettings().setLoadsImagesAutomatically(true);
    mWebView.setScrollbarFadingEnabled(true);
    mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_INSET);
    mWebView.setBackgroundColor(Color.BLACK);
    
		mWebView.loadUrl("file:///android_asset/blank.html");
  }

  @Override
  public void onStart() {
    super.onStart();

    // The extra is passed to loadUrl as given, so it must be a URL the WebView can load, and
    // getExtras() must not be null.
    String documentName = getIntent().getExtras().getString("documentURL");

    mWebView.loadUrl(documentName);

  }

  @Override
  public void onStop() {
    super.onStop();
    // Clears the page on stop; onStart loads the document again when the activity returns.
    mWebView.loadUrl("file:///android_asset/blank.html");
  }

  @Override
  public void onResume() {
    super.onResume();
  }
  
  /**
   * mailto: and http: links open in another app through ACTION_VIEW; every other scheme, https
   * included, loads inside this WebView. Either way the link is handled here, so true is returned.
   */
  private class InfoWebViewClient extends WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

    	boolean result = true;
    	
    	if (url.startsWith("mailto:")) {
    		result = false;
    	} else if (url.startsWith("http:")) {
    		result = false;
    	} else if (url.startsWith("file")) {
    		result = true;
    	}
    	
    	if (result) {
    		view.loadUrl(url);
    	} else {
    		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
      	 	startActivity(i);
    	}
      
      return true;
    }
    
    @Override
    public void onReceivedError (WebView view, int errorCode, String description, String failingUrl) {
    	Log.d("InfoActivity", "Error page");
    	// Loads through mWebView rather than view; they are the same object because this client is
    	// attached only to mWebView.
    	mWebView.loadUrl("file:///android_asset/app_error.html");

    	
    }
    
  }
}
