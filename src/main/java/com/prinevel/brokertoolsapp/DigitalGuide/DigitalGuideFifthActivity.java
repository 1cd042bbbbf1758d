/*
 * Fifth guide step with its own layout and Next button; Next starts the sixth step and Back the
 * fourth.
 */
package com.prinevel.brokertoolsapp.DigitalGuide;

import com.prinevel.brokertoolsapp.R;

public class DigitalGuideFifthActivity extends DigitalGuideStepActivity {

	public DigitalGuideFifthActivity() {
		super(R.layout.activity_digital_guide_fifth, R.id.btn_digital_guide_fifth_next);
	}

	@Override
	Class<?> next() {
		return DigitalGuideSixthActivity.class;
	}

	@Override
	Class<?> previous() {
		return DigitalGuideFourthActivity.class;
	}
}
