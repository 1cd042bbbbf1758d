/*
 * Presents a guide step where a three-segment control picks which flowchart image to show, with a
 * next button to the seventh step. initialize finds the views, tints the segmented control and
 * registers this activity for the button and all three segments. onClick then switches on the view
 * id. Each segment swaps the drawable in one image view, and back chooses the previous step by
 * screen size.
 */
package com.prinevel.brokertoolsapp.DigitalGuide;

import android.content.Intent;
import android.content.res.Configuration;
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

public class DigitalGuideSixthActivity extends BrokerToolsAppActivity implements
		OnClickListener {

	SegmentedGroup scOptions;

	RadioButton step1;

	RadioButton step2;

	RadioButton step3;

	Button btnNext;

	ImageView ivSteps;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_digital_guide_sixth);
		Helper.sharedHelper().ShowHideActionBar(this, true);
		initialize();
	}

	@Override
	public void onResume() {
		super.onResume();
		Helper.sharedHelper().ShowHideActionBar(this, true);
		if (gotoHome) {
			finish();
		}
	}

	void initialize() {
		btnNext = (Button) findViewById(R.id.btn_digital_guide_sixth_next);
		scOptions = (SegmentedGroup) findViewById(R.id.sc_digital_guide_sixth);
		step1 = (RadioButton) findViewById(R.id.sc_digital_guide_sixth_option1);
		step2 = (RadioButton) findViewById(R.id.sc_digital_guide_sixth_option2);
		step3 = (RadioButton) findViewById(R.id.sc_digital_guide_sixth_option3);
		ivSteps = (ImageView) findViewById(R.id.iv_digital_guide_sixth_steps);
		scOptions.setTintColor(getResources().getColor(
				R.color.digitalguide_dark_blue), getResources().getColor(
				R.color.digitalguide_light_green));
		btnNext.setOnClickListener(this);
		step1.setOnClickListener(this);
		step2.setOnClickListener(this);
		step3.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// Each segment replaces the whole drawable instead of adding to the previous one, so the
		// image depends only on the last segment tapped.
		case R.id.sc_digital_guide_sixth_option1:
			ivSteps.setImageDrawable(getResources().getDrawable(
					R.drawable.flowchart1));
			break;
		case R.id.sc_digital_guide_sixth_option2:
			ivSteps.setImageDrawable(getResources().getDrawable(
					R.drawable.flowchart1and2));
			break;
		case R.id.sc_digital_guide_sixth_option3:
			ivSteps.setImageDrawable(getResources().getDrawable(
					R.drawable.flowchart123));
			break;

		case R.id.btn_digital_guide_sixth_next:
			// Moving forward finishes this step, which is why onBackPressed has to start the
			// previous step itself.
			Intent i = new Intent(this, DigitalGuideSeventhActivity.class);
			startActivity(i);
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
		Intent i;
		// Extra-large screens go back to the fourth step and skip the fifth, matching the fourth
		// step's forward branch. All other sizes return to the fifth.
		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			i = new Intent(this, DigitalGuideFourthActivity.class);
		} else {
			i = new Intent(this, DigitalGuideFifthActivity.class);
		}

		startActivity(i);
		finish();
		super.onBackPressed();
	}
}
