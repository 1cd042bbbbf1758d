package com.prinevel.brokertoolsapp.DigitalGuide;

import android.os.Bundle;

import com.prinevel.brokertoolsapp.R;

/**
 * First guide step, opened from the dashboard. Back leaves the guide.
 */
public class DigitalGuideIntroActivity extends DigitalGuideStepActivity {

	public DigitalGuideIntroActivity() {
		super(R.layout.activity_digital_guide_intro, R.id.btn_digital_guide_intro_next);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A guide left through the last step's Home opens again from here.
		gotoHome = false;
		super.onCreate(savedInstanceState);
	}

	@Override
	Class<?> next() {
		return DigitalGuideSecondActivity.class;
	}

	@Override
	Class<?> previous() {
		return null;
	}
}
