/*
 * Eleventh guide step, shown with its own layout and Next button; Next goes to the thirteenth step
 * on extra-large screens and to the twelfth otherwise, and Back returns to the tenth.
 */
package com.prinevel.brokertoolsapp.DigitalGuide;

import android.content.res.Configuration;

import com.prinevel.brokertoolsapp.R;

public class DigitalGuideEleventhActivity extends DigitalGuideStepActivity {

	public DigitalGuideEleventhActivity() {
		super(R.layout.activity_digital_guide_eleventh, R.id.btn_digital_guide_eleventh_next);
	}

	@Override
	Class<?> next() {
		// Extra-large screens skip the twelfth step, as DigitalGuideThirtheenthActivity's Back does.
		return isScreenSize(Configuration.SCREENLAYOUT_SIZE_XLARGE) ? DigitalGuideThirtheenthActivity.class
				: DigitalGuideTwelfthActivity.class;
	}

	@Override
	Class<?> previous() {
		return DigitalGuideTenthActivity.class;
	}
}
