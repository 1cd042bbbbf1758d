/*
 * Ends the guide with no next step. It offers only an external page and a home button. The setup
 * button hands a view intent for a fixed address to the system, while the home button sets the
 * inherited gotoHome flag and finishes. Back picks the previous step by screen size class.
 */
package com.prinevel.brokertoolsapp.DigitalGuide;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.prinevel.brokertoolsapp.BrokerToolsAppActivity;
import com.prinevel.brokertoolsapp.Helper.Helper;
import com.prinevel.brokertoolsapp.R;

public class DigitalGuideSeventeenthActivity extends BrokerToolsAppActivity
		implements OnClickListener {

	Button btnHome;
	Button btnSetupYourPlanToday;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_digital_guide_seventeenth);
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
		btnHome = (Button) findViewById(R.id.btn_digital_guide_seventeenth_goto_home);
		btnSetupYourPlanToday = (Button) findViewById(R.id.btn_digital_guide_seventeenth_setup_plan);
		btnHome.setOnClickListener(this);
		btnSetupYourPlanToday.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_digital_guide_seventeenth_setup_plan:
			// ACTION_VIEW with a parsed URI leaves the choice of app to the system, so the page
			// opens outside this app and this step stays open.
			Intent iBrowser = new Intent(Intent.ACTION_VIEW);
			String url = "https://www.healthplans.example/enroll-online";
			iBrowser.setData(Uri.parse(url));
			startActivity(iBrowser);
			break;
		case R.id.btn_digital_guide_seventeenth_goto_home:
			// The flag is set before finish. Each step's onResume shown here finishes its activity
			// when it reads this flag as set.
			gotoHome = true;
			finish();
			break;

		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.login, menu);
		return true;
	}

	@Override
	public void onBackPressed() {
		Intent intent = null;
		// The masked size class selects the previous step. Extra-large returns to the fourteenth
		// step, large to the fifteenth, and every other size to the sixteenth.
		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			intent = new Intent(
					DigitalGuideSeventeenthActivity.this,
					DigitalGuideFourteenthActivity.class);
		} else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
			intent = new Intent(
					DigitalGuideSeventeenthActivity.this,
					DigitalGuideFifteenthActivity.class);
		} else {
			intent = new Intent(
					DigitalGuideSeventeenthActivity.this,
					DigitalGuideSixteenthActivity.class);
		}

		// The chosen step is started before this one finishes, so the guide always has a screen to
		// return to.
		startActivity(intent);
		finish();
		super.onBackPressed();
	}
}
