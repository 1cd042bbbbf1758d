/*
 * Collects a person's first name, last name, phone number, email address and city from a form and
 * hands them to an email client. onCreate sets the layout and calls initialize, which binds the
 * five fields and makes the activity the submit button's click listener. On a click, onClick runs
 * validate and calls sendEmail only when validate returns true; sendEmail takes its message body
 * from generateEmailString. The field references set in initialize are shared state that both
 * validate and generateEmailString read, so initialize must run before any click is handled.
 */
package com.prinevel.brokertoolsapp.Ballot;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.Html;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.prinevel.brokertoolsapp.BrokerToolsAppActivity;
import com.prinevel.brokertoolsapp.Helper.Helper;
import com.prinevel.brokertoolsapp.R;

public class BallotActivity extends BrokerToolsAppActivity implements View.OnClickListener {
	
	/**
	 * Bound once in initialize and read only when submit is pressed, by validate and
	 * generateEmailString.
	 */
	EditText etFirstName,
			 etLastName,
			 etPhoneNumber,
			 etEmailAddress,
			 etCity;
	Button btnSendBallot;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ballot);
		
		initialize();
	}

	@Override
	protected void onResume() {
		super.onResume();
        // Calls the shared helper with false each time the screen comes back to the foreground,
        // not just on first creation.
        Helper.sharedHelper().ShowHideActionBar(BallotActivity.this, false);
	}
	
	void initialize()
	{
		showCustomActionBar();
		
		etFirstName = (EditText)findViewById(R.id.et_ballot_firstName);
		etLastName = (EditText)findViewById(R.id.et_ballot_lastName);
		etPhoneNumber = (EditText)findViewById(R.id.et_ballot_phoneNumber);
		etEmailAddress = (EditText)findViewById(R.id.et_ballot_email);
		etCity = (EditText)findViewById(R.id.et_ballot_city);
		
		btnSendBallot = (Button)findViewById(R.id.btn_ballot_submit);
		
		btnSendBallot.setOnClickListener(this);
	}
	
    /**
     * Swaps the default action bar content for an inflated custom view titled "Ballot"; both side
     * buttons lose their background and text and get no click listener, so only the title shows.
     */
    void showCustomActionBar() {
    	LayoutInflater inflator = (LayoutInflater) this
    			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	View v = inflator.inflate(R.layout.custom_action_bar, null);
    	((TextView) v.findViewById(R.id.tv_action_bar_title)).setText("Ballot");
    	
    	Button btnLeft = (Button) v.findViewById(R.id.btn_action_bar_left);
    	Button btnRight = (Button) v.findViewById(R.id.btn_action_bar_right);
    	
    	btnLeft.setBackgroundDrawable(null);
    	btnLeft.setText("");
    	
    	btnRight.setBackgroundDrawable(null);
    	btnRight.setText("");

    	// now fetch the action bar so we can inflate the customnav
    	ActionBar bar = getSupportActionBar();
    	// Home, up and the built-in title are turned off so that only the custom view appears;
    	// setDisplayShowCustomEnabled(true) is what makes setCustomView take effect.
    	bar.setDisplayHomeAsUpEnabled(false);
    	bar.setDisplayShowHomeEnabled(false);
    	bar.setDisplayShowTitleEnabled(false);
    	bar.setDisplayShowCustomEnabled(true);
    	bar.setCustomView(v);
    }
    
    /**
     * Checks the fields in a fixed order and stops at the first failure, showing one toast and
     * returning false; it returns true only when every check passes. Example: a blank first name
     * together with a malformed email shows only the first-name toast.
     */
    boolean validate()
    {
    	boolean isValid = false;

		if(getTrimmedLength(etFirstName.getText().toString()) == 0){
			Toast.makeText(BallotActivity.this, "Please Enter First Name!", Toast.LENGTH_SHORT).show();
		}
		else if(getTrimmedLength(etLastName.getText().toString()) == 0){
			Toast.makeText(BallotActivity.this, "Please Enter Last Name!", Toast.LENGTH_SHORT).show();
		}
		else if(getTrimmedLength(etPhoneNumber.getText().toString()) == 0){
			Toast.makeText(BallotActivity.this, "Please Enter Phone Number!", Toast.LENGTH_SHORT).show();
		} 
		else if(getTrimmedLength(etEmailAddress.getText().toString()) == 0){
			Toast.makeText(BallotActivity.this, "Please Enter Email Address!", Toast.LENGTH_SHORT).show();
		} 
		else if(!Patterns.EMAIL_ADDRESS.matcher(etEmailAddress.getText().toString().trim()).matches()){
			Toast.makeText(BallotActivity.this, "Please Enter a Valid Email Address!", Toast.LENGTH_SHORT).show();
		}
		else if(getTrimmedLength(etCity.getText().toString()) == 0){
			Toast.makeText(BallotActivity.this, "Please Enter City!", Toast.LENGTH_SHORT).show();
		}
		else
		{
			isValid = true;
		}
		
		return isValid;
    }
    
    /**
     * Whitespace-only input counts as empty: "   " gives 0.
     */
    int getTrimmedLength(String string)
    {
    	return string.trim().length();
    }
    
    /**
     * Builds the body with "\n" separators and converts them to line-break tags only at the end;
     * field text goes in exactly as typed, without trimming.
     */
    String generateEmailString()
    {
        String email = "<!DOCTYPE html><html><body>";
		email += "<b><center>Ballot Form</center></b>" + "\n\n";
		email += "First Name : " + etFirstName.getText().toString() + "\n";
		email += "Last Name : " + etLastName.getText().toString() + "\n";
		email += "Phone Number : " + etPhoneNumber.getText().toString() + "\n";
		email += "Email Address : " + etEmailAddress.getText().toString() + "\n";
		email += "City : " + etCity.getText().toString() + "\n";
		
		email += "</body></html>";
		
		// Every "\n" becomes "<br/>", including any newline typed into a field; the heading's
		// "\n\n" gives two breaks.
		return email.replaceAll("\n", "<br/>");
    }
    
    void sendEmail()
    {
		// Sets a fixed subject and a fixed recipient, and the chooser makes the user pick a mail
		// client on every send.
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.setType("application/octet-stream");	
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Ballot Form");
		// fromHtml turns the markup into a styled CharSequence, so the client receives formatted
		// text rather than raw tags.
		emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(generateEmailString()));
		emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {"ballot@healthplan.example"});

		// let the user pick an email client
		startActivity(Intent.createChooser(emailIntent, "Choose Email Client:"));

    }

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		// The submit button is the only view registered with this listener, so this is the only
		// case handled.
		case R.id.btn_ballot_submit:
			
			if(validate())
			{
				sendEmail();
			}
			
			break;
		}		

	}

}
