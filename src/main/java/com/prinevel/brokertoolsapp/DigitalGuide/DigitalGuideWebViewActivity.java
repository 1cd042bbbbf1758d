package com.prinevel.brokertoolsapp.DigitalGuide;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prinevel.brokertoolsapp.BrokerToolsAppActivity;
import com.prinevel.brokertoolsapp.R;

/**
 * Shows the page given in the "url" extra inside the app. Back returns to the guide step.
 */
public class DigitalGuideWebViewActivity extends BrokerToolsAppActivity {

	WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_digital_guide_web_view);

		mWebView = (WebView) findViewById(R.id.wv_digital_guide_web_view);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// Links open in this view rather than in the browser.
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.loadUrl(getIntent().getStringExtra("url"));
	}
}
