package com.meltedor.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meltedor.thearch.R;

public class InfoFragment extends Fragment {

	public static final String URL = "URL";
	WebView mWebView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Get the root view from the inflator in the usual way
		WebView outerView = (WebView) inflater.inflate(R.layout.activity_info_main, container, false);

		mWebView = (WebView) outerView.findViewById(R.id.webview);
		mWebView.setWebViewClient(new InfoWebViewClient());
		
		// JavaScript is on for every page loaded here, including the bundled error page.
		mWebView.getSettings().setJavaScriptEnabled(true);

		WebSettings webSettings = mWebView.getSettings();
		webSettings.setLoadsImagesAutomatically(true);
		
		mWebView.setScrollbarFadingEnabled(true);
		mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_INSET);

		mWebView.setBackgroundColor(Color.TRANSPARENT);

		return outerView;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.Fragment#onStart()
	 */
	@Override
	public void onStart() {
		super.onStart();

		// Get the bundle
		Bundle bundle = getArguments();
		// The URL is read on every start, so coming back to this fragment reloads the page.
		String page = bundle.getString(URL);
		mWebView.loadUrl(page);
		Log.d("InfoFrag", "URL " + page);
	}

	private class InfoWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// true keeps the link in this view, false hands it to another app; either way the
			// link is handled here, so the WebView is told not to load it itself
			boolean result = true;

			// Skip out mailto links 
			if (url.startsWith("mailto:")) {
				// mailto and plain http links go to another app. File links and any other scheme,
				// https included, stay in this view.
				result = false;
			}

			else if (url.startsWith("http:")) {
				result = false;
			}

			else if (url.startsWith("file")) {
				result = true;
			}

			if (result) {
				view.loadUrl(url);
			} else {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(browserIntent);
			}

			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			Log.d("InfoActivity", "Error page");
			// Any load error replaces the page with the bundled error page.
			mWebView.loadUrl("file:///android_asset/app_error.html");
		}
	}

}
