package com.prinevel.brokertoolsapp.DigitalGuide;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.prinevel.brokertoolsapp.BrokerToolsAppActivity;
import com.prinevel.brokertoolsapp.Helper.Helper;
import com.prinevel.brokertoolsapp.R;

/**
 * Plays a video page full screen, locked to landscape, inside a WebView. The page address comes
 * from the "video" intent extra.
 */
public class DigitalGuideLandscapeVideoActivity extends BrokerToolsAppActivity {
	
	String videoURL = "";
	WebView mWebView;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// hide the title bar (a window feature is requested before the content is set) and go fullscreen
   	    requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_digital_guide_landscape_video);
		
	    Helper.sharedHelper().showHideSupport(true, getSupportActionBar());
   	    setTheme(android.R.style.Theme_Light_NoTitleBar_Fullscreen);
   	    	
   	    // set the video url
   	    videoURL  = getIntent().getStringExtra("video");
   	    // This appends a query, so the extra must not already carry one: "…/v1" becomes
   	    // "…/v1?fs=1". A missing extra gives null, which concatenates to "null?fs=1".
   	    videoURL += "?fs=1";
        
   	    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
   	    
		// webview setup
   	    mWebView = (WebView) findViewById(R.id.fullwebview);
   	    mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
   	    mWebView.getSettings().setJavaScriptEnabled(true);
   	    mWebView.setWebChromeClient(new WebChromeClient() {
   	    	@Override
   	    	public void onShowCustomView(View view, CustomViewCallback callback) {
   	    		// When the page asks for a custom full-screen view, this screen closes instead of
   	    		// showing that view.
   	    		DigitalGuideLandscapeVideoActivity.this.finish();
   	    	}		
   	    });

   	    mWebView.loadUrl(videoURL);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.digital_guide_landscape_video, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
