/*
 * Fifteenth guide step with its own layout and Next button; Next goes to the seventeenth step on
 * large screens and to the sixteenth otherwise, and Back returns to the fourteenth.
 */
package com.prinevel.brokertoolsapp.DigitalGuide;

import android.content.res.Configuration;

import com.prinevel.brokertoolsapp.R;

public class DigitalGuideFifteenthActivity extends DigitalGuideStepActivity {

	public DigitalGuideFifteenthActivity() {
		super(R.layout.activity_digital_guide_fifteenth, R.id.btn_digital_guide_fifteenth_next);
	}

	@Override
	Class<?> next() {
		// Large screens skip the sixteenth step, as DigitalGuideSeventeenthActivity's Back does.
		return isScreenSize(Configuration.SCREENLAYOUT_SIZE_LARGE) ? DigitalGuideSeventeenthActivity.class
				: DigitalGuideSixteenthActivity.class;
	}

	@Override
	Class<?> previous() {
		return DigitalGuideFourteenthActivity.class;
	}
}
