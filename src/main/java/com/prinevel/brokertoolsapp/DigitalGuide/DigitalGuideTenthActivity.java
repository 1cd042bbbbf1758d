/*
 * Shows a guide step with a next button to the eleventh step and a button that opens
 * DigitalGuideWebViewActivity with a document address. The shared onClick switches on the view id.
 * Only the next path finishes this step, and back restarts the ninth step explicitly.
 */
package com.prinevel.brokertoolsapp.DigitalGuide;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.prinevel.brokertoolsapp.BrokerToolsAppActivity;
import com.prinevel.brokertoolsapp.Helper.Helper;
import com.prinevel.brokertoolsapp.R;

public class DigitalGuideTenthActivity extends BrokerToolsAppActivity
		implements OnClickListener {

	Button btnNext;

	Button btnSoleProprietor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_digital_guide_tenth);
		Helper.sharedHelper().ShowHideActionBar(this, true);
		initialize();
	}

	@Override
	public void onResume() {
		super.onResume();
		Helper.sharedHelper().ShowHideActionBar(this, true);
		// Once the inherited gotoHome flag is set, this step finishes itself on resume.
		if (gotoHome) {
			finish();
		}
	}

	void initialize() {
		btnNext = (Button) findViewById(R.id.btn_digital_guide_tenth_next);
		btnSoleProprietor = (Button) findViewById(R.id.btn_digital_guide_tenth_sole_proprietor);
		btnNext.setOnClickListener(this);
		btnSoleProprietor.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_digital_guide_tenth_sole_proprietor:
			Intent iwebView = new Intent(this,DigitalGuideWebViewActivity.class);
			// The document's own address is embedded as the url query parameter of a viewer
			// address, and the combined string is what gets passed on.
			String url="https://docs.google.com/viewer?url=http://www.healthplans.example/sites/default/files/sole_proprietor_guidelines_3.pdf";
			// Passed under the same "url" key that the other steps use when they open this web
			// view.
			iwebView.putExtra("url", url);
			startActivity(iwebView);
			break;
		case R.id.btn_digital_guide_tenth_next:
			Intent iEleventh = new Intent(this,
					DigitalGuideEleventhActivity.class);
			startActivity(iEleventh);
			finish();
			break;

		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.login, menu);
		return true;
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent(DigitalGuideTenthActivity.this,
				DigitalGuideNinthActivity.class);
		startActivity(intent);
		finish();
		super.onBackPressed();
	}
}
