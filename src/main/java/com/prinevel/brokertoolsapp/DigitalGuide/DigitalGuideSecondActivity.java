/*
 * Second guide step with its own layout and Next button; Next starts the third step and Back
 * returns to the intro.
 */
package com.prinevel.brokertoolsapp.DigitalGuide;

import com.prinevel.brokertoolsapp.R;

public class DigitalGuideSecondActivity extends DigitalGuideStepActivity {

	public DigitalGuideSecondActivity() {
		super(R.layout.activity_digital_guide_second, R.id.btn_digital_guide_second_next);
	}

	@Override
	Class<?> next() {
		return DigitalGuideThirdActivity.class;
	}

	@Override
	Class<?> previous() {
		return DigitalGuideIntroActivity.class;
	}
}
