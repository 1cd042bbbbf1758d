/*
 * A form screen for one dependent: a name field, a date-of-birth field, gender and smoking-status
 * segmented choices, and save and cancel buttons. onCreate sets the content view first, and only
 * then does initialize look up the widgets by id and register this activity as the click listener
 * for both buttons. validate checks the fields in a fixed order and reports the first problem in a
 * toast. onResume passes true to Helper's ShowHideActionBar each time the screen returns to the
 * foreground.
 */
package com.prinevel.brokertoolsapp.Forms;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import com.prinevel.brokertoolsapp.BrokerToolsAppActivity;
import com.prinevel.brokertoolsapp.Helper.Helper;
import com.prinevel.brokertoolsapp.R;

import info.hoang8f.android.segmented.SegmentedGroup;

public class DependentsActivity extends BrokerToolsAppActivity implements View.OnClickListener {

	EditText etDependentName, etDependentDOB;
	SegmentedGroup scGender, scSmokingStatus;
	RadioButton rbGenderMale, rbSmokingStatusSmoker;
	Button btnSave, btnCancel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		
		// This has to follow setContentView, because findViewById only searches the layout that is
		// already set.
		initialize();
	}

	void initialize(){
		etDependentName = (EditText)findViewById(R.id.et_forms_dependent_name);
		etDependentDOB = (EditText)findViewById(R.id.et_forms_dependent_dob);
		scGender = (SegmentedGroup)findViewById(R.id.sc_forms_dependents_gender);
		scSmokingStatus = (SegmentedGroup)findViewById(R.id.sc_forms_dependents_smokingStatus);
		rbGenderMale = (RadioButton)findViewById(R.id.sc_forms_dependents_gender_option1);
		rbSmokingStatusSmoker = (RadioButton)findViewById(R.id.sc_forms_dependents_smokingStatus_option1);
		btnSave = (Button)findViewById(R.id.btn_forms_dependents_save);
		btnCancel = (Button)findViewById(R.id.btn_forms_dependents_cancel);
		
		// Both buttons share this activity's onClick, which tells them apart by view id.
		btnSave.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		// The save case has no body and falls through, so either button reaches the same finish()
		// call and closes the screen.
		case R.id.btn_forms_dependents_save:
		case R.id.btn_forms_dependents_cancel:
			finish();
			break;
		}
	}
	
	/**
	 * This returns true only when the trimmed name is non-empty, the trimmed DOB is non-empty and
	 * Helper's validateDOB accepts the untrimmed DOB text. Checking stops at the first failure:
	 * with a blank name, for example, one toast appears and false is returned without the DOB
	 * being read.
	 */
	boolean validate(){
		boolean isValid = false;
		
		if (etDependentName.getText().toString().trim().length() == 0){
			Toast.makeText(this, "Please enter Dependent Name!", Toast.LENGTH_SHORT).show();
        }else if (etDependentDOB.getText().toString().trim().length() == 0){
			Toast.makeText(this, "Please enter Dependent DOB!", Toast.LENGTH_SHORT).show();
        }else if (!Helper.sharedHelper().validateDOB(this, etDependentDOB.getText().toString())){
        	
        }else
        	isValid = true;
		return isValid;
	}
	
	@Override
	public void onResume(){
		super.onResume();
		// This runs on every return to the foreground, not just the first, so the action bar
		// setting is reapplied after another screen changes it.
		Helper.sharedHelper().ShowHideActionBar(this, true);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.login, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// No items are handled here; every selection goes to the base class.
		return super.onOptionsItemSelected(item);
	}
}
