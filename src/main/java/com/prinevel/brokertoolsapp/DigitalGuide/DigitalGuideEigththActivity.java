/*
 * Shows one step of a multi-screen guide. A two-option segmented control swaps the picture in a
 * single image view, and a next button moves forward. initialize wires the next button and both
 * options to this activity, and onClick dispatches on the view id. The options replace the
 * drawable, while next starts the ninth step and finishes this one. Back reopens the seventh step
 * explicitly, because forward navigation finishes each step instead of keeping it on the stack.
 */
package com.prinevel.brokertoolsapp.DigitalGuide;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.prinevel.brokertoolsapp.BrokerToolsAppActivity;
import com.prinevel.brokertoolsapp.Helper.Helper;
import com.prinevel.brokertoolsapp.R;

import info.hoang8f.android.segmented.SegmentedGroup;

public class DigitalGuideEigththActivity extends BrokerToolsAppActivity implements OnClickListener {

	SegmentedGroup scOptions;

	RadioButton option1;

	RadioButton option2;

	Button btnNext;

	ImageView ivOptions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_digital_guide_eigthth);
		// The action bar is hidden directly here. onResume runs after onCreate and passes the
		// activity to the shared helper again on each resume.
		getSupportActionBar().hide();
		initialize();
	}

	@Override
	public void onResume() {
		super.onResume();
		Helper.sharedHelper().ShowHideActionBar(this, true);
		// gotoHome is inherited from the base activity. Once it is set, this step closes itself as
		// soon as it returns to the foreground.
		if (gotoHome) {
			finish();
		}
	}

	void initialize() {
		btnNext = (Button) findViewById(R.id.btn_digital_guide_eighthth_next);
		ivOptions = (ImageView) findViewById(R.id.iv_digital_guide_eigthth_options);
		scOptions = (SegmentedGroup) findViewById(R.id.sc_digital_guide_eigthth);
		option1 = (RadioButton) findViewById(R.id.sc_digital_guide_eigthth_option1);
		option2 = (RadioButton) findViewById(R.id.sc_digital_guide_eigthth_option2);
		scOptions.setTintColor(getResources().getColor(
				R.color.digitalguide_dark_blue), getResources().getColor(
				R.color.digitalguide_light_green));
		btnNext.setOnClickListener(this);
		option1.setOnClickListener(this);
		option2.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.sc_digital_guide_eigthth_option1:
			ivOptions.setImageDrawable(getResources().getDrawable(
					R.drawable.tableweb));
			break;
		case R.id.sc_digital_guide_eigthth_option2:
			ivOptions.setImageDrawable(getResources().getDrawable(
					R.drawable.bar_chart_web));
			break;

		case R.id.btn_digital_guide_eighthth_next:
			// Starting the ninth step and then finishing this one leaves only the current step of
			// the guide on the back stack.
			Intent iNinth = new Intent(this, DigitalGuideNinthActivity.class);
			startActivity(iNinth);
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
		Intent intent = new Intent(DigitalGuideEigththActivity.this,
				DigitalGuideSeventhActivity.class);
		startActivity(intent);
		finish();
		super.onBackPressed();
	}
}
