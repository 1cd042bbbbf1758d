/*
 * Serves as the dashboard that sends the user to the other tools, forms, videos and web pages.
 * onCreate sets the layout, calls the shared helper to hide the bar, and calls initialize.
 * initialize binds four buttons and installs a custom action bar whose right button is labelled
 * logout; all five register this activity as their listener, so onClick dispatches on view id.
 * Every onResume removes three stored keys and empties the shared dependents list, so the tools
 * start fresh whenever the user returns here. Logging out clears all preferences and finishes the
 * activity, while the back key is ignored.
 */
package com.prinevel.brokertoolsapp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.prinevel.brokertoolsapp.Ballot.BallotActivity;
import com.prinevel.brokertoolsapp.DigitalGuide.DigitalGuideIntroActivity;
import com.prinevel.brokertoolsapp.Forms.CriticalIllnessFormActivity;
import com.prinevel.brokertoolsapp.Forms.DSAIFormActivity;
import com.prinevel.brokertoolsapp.Forms.PrefundedFormActivity;
import com.prinevel.brokertoolsapp.Forms.TCMFormActivity;
import com.prinevel.brokertoolsapp.Helper.Defaults;
import com.prinevel.brokertoolsapp.Helper.Helper;
import com.prinevel.brokertoolsapp.SavingsCalculator.SavingsCalculatorMainActivity;

public class MainActivity extends BrokerToolsAppActivity implements View.OnClickListener {

	/**
	 * Each of these buttons opens a screen or a choice dialog through onClick.
	 */
	Button showSavingsCalculator,
		   showShowDigitalGuide,
		   showForms,
		   showTutorial;
	/**
	 * Fetched again in onResume and again in the logout confirmation, so it is not held from a
	 * single point.
	 */
	SharedPreferences pref;
	  
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        
        Helper.sharedHelper().ShowHideActionBar(MainActivity.this, false);
        
        initialize();
    }
    
	@Override
	public void onResume()
	{
		super.onResume();
        Helper.sharedHelper().ShowHideActionBar(MainActivity.this, false);
        
		pref = Helper.sharedHelper().getPreferences(MainActivity.this);
		
		// Clear all Defaults
		try{
			// Only these three keys are removed and every other preference stays; any exception
			// while editing is caught so that resume continues.
			SharedPreferences.Editor editor = pref.edit();
			editor.remove("province");
			editor.remove("annualIncome");
			editor.remove("medicalExpenses");
			
			// Commit the edits!
			editor.commit();
		}catch(Exception e) {}
		
		
		// Clears the in-memory dependents list along with the stored values, so cached state and
		// saved state reset together.
		Defaults.SharedDefaults().dependents.clear();
	}

    void initialize(){
    	// Retrieve widget id 
    	showSavingsCalculator = (Button)findViewById(R.id.btn_main_savings_calculator);
    	showShowDigitalGuide = (Button)findViewById(R.id.btn_main_digital_guide);
    	showForms = (Button)findViewById(R.id.btn_main_forms);
    	showTutorial = (Button)findViewById(R.id.btn_main_get_more_info);
    	
    	showCustomActionBar();
    	
    	// Set Click Listener.
    	showSavingsCalculator.setOnClickListener(this);
    	showShowDigitalGuide.setOnClickListener(this);
    	showForms.setOnClickListener(this);
    	showTutorial.setOnClickListener(this);

    }
    
	@Override
	public void onClick(View v) {
		 Intent intent;
		 
		 // Besides the four dashboard buttons, the action bar's right button also reaches this
		 // switch, because showCustomActionBar registers it.
		 switch(v.getId()){
		 case R.id.btn_main_savings_calculator:
			 
			 intent = new Intent(MainActivity.this, SavingsCalculatorMainActivity.class);
			 startActivity(intent);
			 
			 break;
			 
		 case R.id.btn_main_digital_guide:
			 
			 intent = new Intent(MainActivity.this, DigitalGuideIntroActivity.class);
			 startActivity(intent);
			 
			 break;
			 
		 case R.id.btn_main_forms:
			
			// Choices are matched by label text rather than by index, so renaming an entry here
			// needs the same change in the comparisons below, or a tap on it does nothing.
			// Example: which = 2 gives "CI Application with PAC", which opens
			// CriticalIllnessFormActivity.
			final CharSequence[] options = {"Start Your Plan Today","PreFunded Account Form", "CI Application with PAC", "DSAI Application", "Travel & Catastrophic Medical"};
			
			AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, AlertDialog.THEME_HOLO_LIGHT);
			builder.setTitle("Get More Information on:");
			builder.setItems(options, new DialogInterface.OnClickListener() {
									    public void onClick(DialogInterface dialog, int which) {
									    	Intent in;
									    	
									    	// The first entry opens a web page in whatever app
									    	// handles ACTION_VIEW; the other entries open form
									    	// activities in this app.
									    	if(options[which].toString().equalsIgnoreCase("Start Your Plan Today")){

									        	String url = "https://www.healthplan.example/enroll-online";
									        	in = new Intent(Intent.ACTION_VIEW);
									            in.setData(Uri.parse(url));
									            
									            startActivity(in);
									    	}
									    	else if (options[which].toString().equalsIgnoreCase("PreFunded Account Form")) {

									    		in = new Intent(MainActivity.this, PrefundedFormActivity.class);
									    		startActivity(in);
									    	}
									    	else if(options[which].toString().equalsIgnoreCase("CI Application with PAC"))
									    	{
									    		in = new Intent(MainActivity.this, CriticalIllnessFormActivity.class);
									    		startActivity(in);
									    	}
									    	else if(options[which].toString().equalsIgnoreCase("DSAI Application"))
									    	{
									    		in = new Intent(MainActivity.this, DSAIFormActivity.class);
									    		startActivity(in);
									    	}
									    	else if(options[which].toString().equalsIgnoreCase("Travel & Catastrophic Medical"))
									    	{
									    		in = new Intent(MainActivity.this, TCMFormActivity.class);
									    		startActivity(in);
									    	}
									    } // end onClick method
										}).show();
			 break;
			 
		 case R.id.btn_main_get_more_info:
			 
			 // "Cancel" matches no branch, so tapping it only closes the list, which setItems does
			 // on any item click.
			 final CharSequence[] options_info = {"How to \"Make A Claim\"", "Broker App - Tutorial Video", "Ballot", "Broker Portal", "HealthPlan Website", "Contact Us", "Cancel"};
			 
			 AlertDialog.Builder builder_info = new AlertDialog.Builder(MainActivity.this, AlertDialog.THEME_HOLO_LIGHT);
			 builder_info.setTitle("Get More Information on:");
			 builder_info.setItems(options_info, new DialogInterface.OnClickListener() {
										    public void onClick(DialogInterface dialog, int which) {
										    	Intent in;
										    	Intent displayIntent;
										    	
										    	if(options_info[which].toString().equalsIgnoreCase("How to \"Make A Claim\"")){

										    		displayIntent = new Intent(MainActivity.this, VideoPlayerActivity.class);
										    		// Both video entries open the same activity and
										    		// differ only in the boolean extra
										    		// isBrokerTutorialVideo.
										    		displayIntent.putExtra("isBrokerTutorialVideo", false);
										    		startActivity(displayIntent);
										    	}
										    	else if (options_info[which].toString().equalsIgnoreCase("Broker App - Tutorial Video")) {
										    		displayIntent = new Intent(MainActivity.this, VideoPlayerActivity.class);
										    		displayIntent.putExtra("isBrokerTutorialVideo", true);
										    		startActivity(displayIntent);
										    	}
										    	else if(options_info[which].toString().equalsIgnoreCase("Ballot"))
										    	{
										            displayIntent = new Intent(MainActivity.this, BallotActivity.class);
										            startActivity(displayIntent);
										    	}
										    	else if(options_info[which].toString().equalsIgnoreCase("Broker Portal"))
										    	{

										        	// The three web entries each build an ACTION_VIEW
										        	// intent from a fixed address and leave the choice
										        	// of app to the system.
										        	String url = "https://www.healthplan.example/broker/portal";
										        	in = new Intent(Intent.ACTION_VIEW);
										            in.setData(Uri.parse(url));
										            
										            startActivity(in);
										    	}
										    	else if(options_info[which].toString().equalsIgnoreCase("HealthPlan Website"))
										    	{
										        	String url = "https://www.healthplan.example";
										        	in = new Intent(Intent.ACTION_VIEW);
										            in.setData(Uri.parse(url));
										            
										            startActivity(in);
										    	}
										    	else if(options_info[which].toString().equalsIgnoreCase("Contact Us"))
									    		{
										        	String url = "https://www.healthplan.example/contact";
										        	in = new Intent(Intent.ACTION_VIEW);
										            in.setData(Uri.parse(url));
										            
										            startActivity(in);
									    		}
										    } // end onClick method
										}).show();
			 break;
			 
		 // Shows a confirmation dialog first; only "Yes" acts, and "No" has no listener, so it
		 // just closes the dialog.
		 case R.id.btn_action_bar_right:
			 
			 
			 // Popup Dialog message for logout.
			 new AlertDialog.Builder(this)
		        .setTitle("")
		        .setMessage("Are you sure you want to Log out?")
		        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialogInterface, int i) {
		            	pref = Helper.sharedHelper().getPreferences(MainActivity.this);
		            	
		            	SharedPreferences.Editor editor = pref.edit();
		        		// Unlike onResume, this removes every key in the preferences file, and
		        		// commit writes it before the activity finishes.
		        		editor.clear(); // This will clear everything
				
		        		// Commit the edits!
		        		editor.commit();
				
						// Finishing here is how the dashboard closes, since onBackPressed does
						// nothing.
						MainActivity.this.finish();

		            }
		        })
		        .setNegativeButton("No", null)
		        .show();
			 
			 break;
		 }
	}

    @Override
    public boolean onCreateOptionsMenu( Menu menu ) {
        getMenuInflater().inflate( R.menu.main , menu ) ;
        return true ;
    }
    
    @Override
    public boolean onOptionsItemSelected( MenuItem item ) {
        // Any selected item falls through to the default handling in the parent class.
        item.getItemId() ;
        return super.onOptionsItemSelected( item ) ;
    }
    
    /**
     * Left empty so that the back key cannot leave the dashboard; logout is the way out.
     */
    @Override
    public void onBackPressed(){}

    /**
     * Works like the ballot screen's action bar, except that the title is "Dashboard" and the
     * right button keeps its background, reads "logout" and is wired to this activity's onClick.
     */
    void showCustomActionBar() {
    	LayoutInflater inflator = (LayoutInflater) this
    			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	View v = inflator.inflate(R.layout.custom_action_bar, null);
    	((TextView) v.findViewById(R.id.tv_action_bar_title)).setText("Dashboard");
    	
    	Button btnLeft = (Button) v.findViewById(R.id.btn_action_bar_left);
    	Button btnRight = (Button) v.findViewById(R.id.btn_action_bar_right);
    	
    	btnLeft.setBackgroundDrawable(null);
    	btnLeft.setText("");
    	
    	btnRight.setText("logout");
    	btnRight.setOnClickListener(this);
    	

    	// now fetch the action bar so we can inflate the customnav
    	ActionBar bar = getSupportActionBar();
    	bar.setDisplayHomeAsUpEnabled(false);
    	bar.setDisplayShowHomeEnabled(false);
    	bar.setDisplayShowTitleEnabled(false);
    	bar.setDisplayShowCustomEnabled(true);
    	bar.setCustomView(v);
    }

}
