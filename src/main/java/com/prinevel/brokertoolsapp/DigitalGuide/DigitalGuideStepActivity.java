package com.prinevel.brokertoolsapp.DigitalGuide;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.prinevel.brokertoolsapp.BrokerToolsAppActivity;
import com.prinevel.brokertoolsapp.Helper.Helper;

/**
 * A guide step that only has a heading, a short text and a Next button. Like the other steps,
 * Next starts the following step and Back the previous one, each closing this one.
 */
public abstract class DigitalGuideStepActivity extends BrokerToolsAppActivity implements OnClickListener {

	final int layout;
	final int nextButton;

	DigitalGuideStepActivity(int layout, int nextButton) {
		this.layout = layout;
		this.nextButton = nextButton;
	}

	abstract Class<?> next();

	/** The step Back starts, or null to leave the guide. */
	abstract Class<?> previous();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layout);
		Helper.sharedHelper().ShowHideActionBar(this, true);
		findViewById(nextButton).setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		Helper.sharedHelper().ShowHideActionBar(this, true);
		if (gotoHome) {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		startActivity(new Intent(this, next()));
		finish();
	}

	@Override
	public void onBackPressed() {
		if (previous() != null) {
			startActivity(new Intent(this, previous()));
			finish();
		}
		super.onBackPressed();
	}

	boolean isScreenSize(int size) {
		return (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == size;
	}
}
