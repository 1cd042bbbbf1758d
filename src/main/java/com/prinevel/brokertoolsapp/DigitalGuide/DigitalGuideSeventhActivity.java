/*
 * Seventh guide step with its own layout and Next button; Next starts the eighth step and Back
 * returns to the sixth.
 */
package com.prinevel.brokertoolsapp.DigitalGuide;

import com.prinevel.brokertoolsapp.R;

public class DigitalGuideSeventhActivity extends DigitalGuideStepActivity {

	public DigitalGuideSeventhActivity() {
		super(R.layout.activity_digital_guide_seventh, R.id.btn_digital_guide_seventh_next);
	}

	@Override
	Class<?> next() {
		return DigitalGuideEigththActivity.class;
	}

	@Override
	Class<?> previous() {
		return DigitalGuideSixthActivity.class;
	}
}
