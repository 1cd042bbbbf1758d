/*
 * Shows a guide step with two buttons. One opens DigitalGuideWebViewActivity with a fixed page
 * address, and the other moves on to the tenth step. Both buttons share the single onClick
 * handler, which switches on the view id.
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

public class DigitalGuideNinthActivity extends BrokerToolsAppActivity implements
		OnClickListener {

	Button btnNext;
	Button btnFullCoverageList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_digital_guide_ninth);
		Helper.sharedHelper().ShowHideActionBar(this, true);
		initialize();
	}

	@Override
	public void onResume() {
		super.onResume();
		Helper.sharedHelper().ShowHideActionBar(this, true);
		// Once the inherited gotoHome flag is set, this step closes itself on resume.
		if (gotoHome) {
			finish();
		}
	}

	void initialize() {
		btnNext = (Button) findViewById(R.id.btn_digital_guide_ninth_next);
		btnFullCoverageList = (Button) findViewById(R.id.btn_digital_guide_ninth_full_coverage_list);
		btnNext.setOnClickListener(this);
		btnFullCoverageList.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_digital_guide_ninth_full_coverage_list:
			Intent iwebView = new Intent(this, DigitalGuideWebViewActivity.class);
			// This step is not finished on this path, so it stays beneath the web view on the back
			// stack.
			iwebView.putExtra("url", "http://www.healthplans.example/health-care/phsp/what-does-private-health-services-plan-phsp-cover");
			startActivity(iwebView);
			break;
		case R.id.btn_digital_guide_ninth_next:
			Intent iTenth = new Intent(this, DigitalGuideTenthActivity.class);
			// Starting the next step and then finishing this one keeps only the current step of
			// the guide on the back stack.
			startActivity(iTenth);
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
		// Forward navigation finished the eighth step, so back recreates it explicitly instead of
		// relying on the stack.
		Intent intent = new Intent(DigitalGuideNinthActivity.this,
				DigitalGuideEigththActivity.class);
		startActivity(intent);
		finish();
		super.onBackPressed();
	}
}
