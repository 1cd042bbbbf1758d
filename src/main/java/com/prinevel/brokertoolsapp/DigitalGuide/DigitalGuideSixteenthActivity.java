/*
 * Sixteenth guide step with its own layout and Next button; Next starts the seventeenth step and
 * Back returns to the fifteenth.
 */
package com.prinevel.brokertoolsapp.DigitalGuide;

import com.prinevel.brokertoolsapp.R;

public class DigitalGuideSixteenthActivity extends DigitalGuideStepActivity {

	public DigitalGuideSixteenthActivity() {
		super(R.layout.activity_digital_guide_sixteenth, R.id.btn_digital_guide_sixteenth_next);
	}

	@Override
	Class<?> next() {
		return DigitalGuideSeventeenthActivity.class;
	}

	@Override
	Class<?> previous() {
		return DigitalGuideFifteenthActivity.class;
	}
}
