/*
 * Presents a guide step whose segmented control toggles between two content panels, with a next
 * button and a button that opens DigitalGuideWebViewActivity with a fixed page address. onClick
 * routes by view id. The options call showLinearLayout to flip visibility, and next picks the
 * following step by screen size and finishes this one. The web view button does not finish, so
 * this step stays beneath it on the back stack. Back restarts the thirteenth step explicitly.
 */
package com.prinevel.brokertoolsapp.DigitalGuide;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.prinevel.brokertoolsapp.BrokerToolsAppActivity;
import com.prinevel.brokertoolsapp.Helper.Helper;
import com.prinevel.brokertoolsapp.R;

import info.hoang8f.android.segmented.SegmentedGroup;

public class DigitalGuideFourteenthActivity extends BrokerToolsAppActivity
		implements OnClickListener {

	SegmentedGroup scOptions;

	RadioButton option1;

	RadioButton option2;

	RelativeLayout rlOption1;
	LinearLayout llOption2;
	Button btnNext;
	Button btnPremiumCalculator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_digital_guide_fourteenth);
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
		scOptions = (SegmentedGroup) findViewById(R.id.sc_digital_guide_fourtheenth);
		option1 = (RadioButton) findViewById(R.id.sc_digital_guide_fourteenth_option1);
		option2 = (RadioButton) findViewById(R.id.sc_digital_guide_fourteenth_option2);
		rlOption1 = (RelativeLayout) findViewById(R.id.rl_digital_guide_fourteenth_option1);
		llOption2 = (LinearLayout) findViewById(R.id.ll_digital_guide_fourteenth_option2);
		btnNext = (Button) findViewById(R.id.btn_digital_guide_fourteenth_next);
		btnPremiumCalculator = (Button) findViewById(R.id.btn_digital_guide_fourteenth_premium_calculator);
		btnNext.setOnClickListener(this);
		// The segmented control may be missing from the inflated layout. Its tint and the option
		// listeners are set only when it is found, and without it the option cases in onClick are
		// never reached.
		if (scOptions != null) {
			scOptions.setTintColor(
					getResources()
							.getColor(R.color.digitalguide_dark_blue), getResources()
							.getColor(R.color.digitalguide_light_green));
			option1.setOnClickListener(this);
			option2.setOnClickListener(this);
		}
		
		btnPremiumCalculator.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.sc_digital_guide_fourteenth_option1:
			showLinearLayout(View.VISIBLE, View.INVISIBLE);
			break;
		case R.id.sc_digital_guide_fourteenth_option2:
			showLinearLayout(View.INVISIBLE, View.VISIBLE);
			break;
		case R.id.btn_digital_guide_fourteenth_next:

			Intent iNext = null;
			// Masking screenLayout with SCREENLAYOUT_SIZE_MASK isolates the size class.
			// Extra-large screens jump straight to the seventeenth step, and every other size goes
			// to the fifteenth.
			if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
				iNext = new Intent(this,
						DigitalGuideSeventeenthActivity.class);
			} else {
				iNext = new Intent(this,
						DigitalGuideFifteenthActivity.class);
			}
			startActivity(iNext);
			finish();

			break;
		case R.id.btn_digital_guide_fourteenth_premium_calculator:
			Intent iwebView = new Intent(this, DigitalGuideWebViewActivity.class);
			// The address is passed under the "url" extra key, the same key the ninth and tenth
			// steps use when they open this web view.
			iwebView.putExtra("url", "http://www.healthplans.example/insurance/critical-illness-insurance");
			startActivity(iwebView);
			break;
		}

	}

	/**
	 * Applies the first argument to the relative-layout panel and the second to the linear-layout
	 * panel. Option 2 passes (INVISIBLE, VISIBLE), which hides panel one while it still keeps its
	 * space in the layout.
	 */
	void showLinearLayout(int viewGroup1, int viewGroup2) {
		rlOption1.setVisibility(viewGroup1);
		llOption2.setVisibility(viewGroup2);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.login, menu);
		return true;
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent(DigitalGuideFourteenthActivity.this,
				DigitalGuideThirtheenthActivity.class);
        startActivity(intent);
        finish();
		super.onBackPressed();
	}
}
