/*
 * Runs a guide step with two segmented options, each revealing one of two linear-layout panels,
 * and a next button whose target depends on the screen size. initialize looks up the views, tints
 * the segmented control and registers this activity as the click listener for the next button and
 * both options. onClick then dispatches by view id. Going forward finishes this step, so back
 * starts the third step again explicitly.
 */
package com.prinevel.brokertoolsapp.DigitalGuide;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.prinevel.brokertoolsapp.BrokerToolsAppActivity;
import com.prinevel.brokertoolsapp.Helper.Helper;
import com.prinevel.brokertoolsapp.R;

import info.hoang8f.android.segmented.SegmentedGroup;

public class DigitalGuideFourthActivity extends BrokerToolsAppActivity
		implements OnClickListener {

	SegmentedGroup scOptions;

	RadioButton option1;

	RadioButton option2;

	LinearLayout llOption1;
	LinearLayout llOption2;
	Button btnNext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_digital_guide_fourth);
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
		btnNext = (Button) findViewById(R.id.btn_digital_guide_fourth_next);
		scOptions = (SegmentedGroup) findViewById(R.id.sc_digital_guide_fourth);
		option1 = (RadioButton) findViewById(R.id.sc_digital_guide_fourth_option1);
		option2 = (RadioButton) findViewById(R.id.sc_digital_guide_fourth_option2);
		llOption1 = (LinearLayout) findViewById(R.id.ll_digital_guide_fourth_option1);
		llOption2 = (LinearLayout) findViewById(R.id.ll_digital_guide_fourth_option2);
		scOptions.setTintColor(
				getResources()
						.getColor(R.color.digitalguide_dark_blue), getResources()
						.getColor(R.color.digitalguide_light_green));
		btnNext.setOnClickListener(this);
		option1.setOnClickListener(this);
		option2.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.sc_digital_guide_fourth_option1:
			showLinearLayout(View.VISIBLE, View.INVISIBLE);
			break;
		case R.id.sc_digital_guide_fourth_option2:
			showLinearLayout(View.INVISIBLE, View.VISIBLE);
			break;

		case R.id.btn_digital_guide_fourth_next:
			Intent i =  null;
			// Only the size bits of screenLayout are compared. Extra-large screens skip the fifth
			// step and open the sixth, and all other sizes go to the fifth.
			if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
				i = new Intent(this, DigitalGuideSixthActivity.class);
			} else {
				i = new Intent(this, DigitalGuideFifthActivity.class);
			}
			startActivity(i);
			finish();
			break;

		}

	}

	/**
	 * Both panels get an explicit visibility on every call, so exactly one is shown after either
	 * option is tapped. For option 1, (VISIBLE, INVISIBLE) shows llOption1 and hides llOption2.
	 */
	void showLinearLayout(int viewGroup1, int viewGroup2) {
		llOption1.setVisibility(viewGroup1);
		llOption2.setVisibility(viewGroup2);
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent(DigitalGuideFourthActivity.this,
				DigitalGuideThirdActivity.class);
        // The third step was finished when this one opened, so it must be started again here
        // rather than reached through the stack.
        startActivity(intent);
        finish();
		super.onBackPressed();
	}
}
