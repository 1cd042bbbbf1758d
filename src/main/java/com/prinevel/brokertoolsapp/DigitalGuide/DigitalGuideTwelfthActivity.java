/*
 * Twelfth guide step, skipped by the eleventh on extra-large screens; Next starts the thirteenth
 * step and Back returns to the eleventh.
 */
package com.prinevel.brokertoolsapp.DigitalGuide;

import com.prinevel.brokertoolsapp.R;

public class DigitalGuideTwelfthActivity extends DigitalGuideStepActivity {

	public DigitalGuideTwelfthActivity() {
		super(R.layout.activity_digital_guide_twelfth, R.id.btn_digital_guide_twelfth_next);
	}

	@Override
	Class<?> next() {
		return DigitalGuideThirtheenthActivity.class;
	}

	@Override
	Class<?> previous() {
		return DigitalGuideEleventhActivity.class;
	}
}
