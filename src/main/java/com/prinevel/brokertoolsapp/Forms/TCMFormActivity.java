/*
 * Collects a travel and catastrophic medical insurance application (applicant, spouse, dependents,
 * payment mode and bank details) and sends it as an HTML email with photographed signatures and a
 * void cheque attached. Each capture button records which image is wanted in imageType, then
 * starts the camera with a file path in the app's files directory. onActivityResult then files
 * that path in the signatures map. Dependents live in the list held by Defaults.SharedDefaults()
 * and are added or edited through a dialog. The Send button runs validate and, only if it passes,
 * sendEmail, which builds the body with generateEmailString and attaches the images in the order
 * the body lists them.
 */
package com.prinevel.brokertoolsapp.Forms;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.ActionBar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.prinevel.brokertoolsapp.BrokerToolsAppActivity;
import com.prinevel.brokertoolsapp.Helper.Action;
import com.prinevel.brokertoolsapp.Helper.BitmapLoader;
import com.prinevel.brokertoolsapp.Helper.Defaults;
import com.prinevel.brokertoolsapp.Helper.Helper;
import com.prinevel.brokertoolsapp.Helper.ImageType;
import com.prinevel.brokertoolsapp.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class TCMFormActivity extends BrokerToolsAppActivity implements View.OnClickListener, AdapterView.OnItemClickListener
{
	EditText etEmployerName;
	EditText etEmployeeName;
	EditText etEmployeeDOB;
	EditText etSpouseName;
	EditText etSpouseDOB;
	EditText etAddress;
	EditText etProvince;
	EditText etPostalCode;
    CheckBox cbMonthly;
    CheckBox cbYearly;
    Button btnAddDependent;
    ListView lvDependents;
    
    /**
     * Rebuilt by updateDependents each time the dependents list changes, rather than being
     * notified of the change.
     */
    DependentsAdapter mDependentsAdapter;
    
    //Bank Details
    EditText etBranchNo;
    EditText etInstitution;
    EditText etAccountNumber;
    EditText etBankAccountName;
    Button btnBankSignature;
    Button btnBankJointSignature;
    Button btnVoidCheque;
    ImageView ivVoidCheque;
    
    Dialog dialog;
    
    /**
     * Maps "BankAccountSignature", "BankJointAccountSignature" and "VoidCheque" to captured image
     * paths, and "BankAccountSignatureTime" to the formatted capture time; saved as JSON across
     * recreation.
     */
    Map<String, String> signatures;
    /**
     * Absolute path of the photo the camera was asked to write; set by createImageFile and cleared
     * after a successful result.
     */
    String mCurrentPhotoPath;
    /**
     * Which capture is pending, compared against ImageType constants when naming the file and when
     * filing the result.
     */
    int imageType;
    /**
     * Row of the dependent last tapped; read later by the edit dialog and the delete confirmation.
     */
    int selectedIndex;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.activity_forms_tcm);
		 Helper.sharedHelper().ShowHideActionBar(this, false);
		 initialize(savedInstanceState);
	}
	
    @Override
    public void onResume()
    { 
       super.onResume();
       Helper.sharedHelper().ShowHideActionBar(this, false);
    }
	
	void initialize(Bundle savedInstanceState)
	{
		etEmployerName = (EditText) findViewById(R.id.et_forms_tcm_employerName);
		etEmployeeName = (EditText) findViewById(R.id.et_forms_tcm_employeeName);
		etEmployeeDOB = (EditText) findViewById(R.id.et_forms_tcm_employeeDOB);
		etAddress = (EditText) findViewById(R.id.et_forms_tcm_Address);
		etProvince = (EditText) findViewById(R.id.et_forms_tcm_province);
		etPostalCode = (EditText) findViewById(R.id.et_forms_tcm_postalCode);
		
		etSpouseName = (EditText) findViewById(R.id.et_forms_tcm_spouseName);
		etSpouseDOB = (EditText) findViewById(R.id.et_forms_tcm_spouseDOB);

		btnAddDependent = (Button) findViewById(R.id.btn_forms_tcm_add_dependent);
		lvDependents = (ListView) findViewById(R.id.lv_forms_tcm_dependents);
	
		cbMonthly = (CheckBox) findViewById(R.id.cb_forms_tcm_monthly);
		cbYearly = (CheckBox) findViewById(R.id.cb_forms_tcm_yearly);
		
		//Bank Details
		etBranchNo = (EditText) findViewById(R.id.et_forms_tcm_branchNo);
		etInstitution = (EditText) findViewById(R.id.et_forms_tcm_Institution);
		etAccountNumber = (EditText) findViewById(R.id.et_forms_tcm_AccountNo);
		etBankAccountName = (EditText) findViewById(R.id.et_forms_tcm_BankRecordName);
		
		btnBankSignature = (Button) findViewById(R.id.btn_forms_tcm_bank_signature);
		btnBankJointSignature = (Button) findViewById(R.id.btn_forms_tcm_bank_joint_signature);
		btnVoidCheque = (Button) findViewById(R.id.btn_forms_tcm_voidCheque);
		ivVoidCheque = (ImageView) findViewById(R.id.iv_forms_tcm_voidCheque);
		
		
		btnAddDependent.setOnClickListener(this);
		btnBankSignature.setOnClickListener(this);
		btnBankJointSignature.setOnClickListener(this);
		btnVoidCheque.setOnClickListener(this);
		cbMonthly.setOnClickListener(this);
		cbYearly.setOnClickListener(this);
		
		// Must exist before restoreSavedInstanceState, because with no saved state that method
		// leaves this empty map in place.
		signatures = new HashMap<>();
		
		showCustomActionBar();
		
		// Set before restoring so a saved path from a recreated activity overrides it.
		mCurrentPhotoPath = "";
		
		restoreSavedInstanceState(savedInstanceState);
		// Runs after lvDependents is found, so the list shows dependents already in the shared
		// list.
		updateDependents();
		
		lvDependents.setOnItemClickListener(this);
		lvDependents.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// While a finger is down, ancestors are told not to intercept, so an enclosing
				// scrolling parent doesn't steal the gesture from the list; on release
				// interception is allowed again.
				int action = event.getAction();
		        switch (action) 
		        {
		            case MotionEvent.ACTION_DOWN:
		                v.getParent().requestDisallowInterceptTouchEvent(true);
		                break;
		            case MotionEvent.ACTION_UP:
		                v.getParent().requestDisallowInterceptTouchEvent(false);
		                break;
		        }
		        // The event is passed to the list by hand and true returned, so the list still
		        // scrolls and fires item clicks.
		        v.onTouchEvent(event);
		        return true;
			}
	        
	    });
	}
	
	void restoreSavedInstanceState(Bundle savedInstanceState)
	{
		Gson gson = new Gson();
		 // On first launch the bundle is null, getString throws, and the catch leaves the empty
		 // map from initialize unchanged.
		 try
		    {
				String sigsJson = savedInstanceState.getString("signatures");
				Type type = new TypeToken<Map<String, String>>(){}.getType();
				signatures = gson.fromJson(sigsJson, type);
				// Only the void cheque has an on-screen preview, so it is the only image redrawn
				// after recreation.
				if(signatures.containsKey("VoidCheque"))
				{
					ivVoidCheque.setImageBitmap(BitmapLoader.loadBitmap(signatures.get("VoidCheque"), Helper.REQUIRED_IMAGE_WIDTH, Helper.REQUIRED_IMAGE_HEIGHT));
				}
		    }
		    catch(NullPointerException npe)
		    {
		    	
		    }
		    catch(Exception ex)
		    {
		    	
		    }
		    
		    try
		    {
		    	// Needed because the activity can be recreated while the camera app is in front;
		    	// onActivityResult then relies on these two values to file the new photo.
		    	mCurrentPhotoPath = savedInstanceState.getString("mCurrentPhotoPath");
		    	imageType = savedInstanceState.getInt("imageType");
			}
			catch(NullPointerException npe)
			{
				
			}
			catch(Exception ex)
			{
				
			}
	}
	
	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
			case R.id.btn_forms_tcm_add_dependent:
				showAddDependentDialog(Action.ADD);
			break;
		
			// The two boxes act as a pair: clicking either one leaves it checked and clears the
			// other, so a click on an already checked box keeps it checked.
			case R.id.cb_forms_tcm_monthly:
				cbMonthly.setChecked(true);
				cbYearly.setChecked(false);
			break;
			
			case R.id.cb_forms_tcm_yearly:
				cbMonthly.setChecked(false);
				cbYearly.setChecked(true);
			break;
			
			case R.id.btn_forms_tcm_bank_signature:
				CaptureBankSignature();
			break;
			
			case R.id.btn_forms_tcm_bank_joint_signature:
				CaptureBankJointSignature();
			break;
			
			case R.id.btn_forms_tcm_voidCheque:
				AttachVoidCheque();
			break;
			
			case R.id.btn_action_bar_left:
				finish();
			break;
			
			case R.id.btn_action_bar_right:
				// The email is only composed once every required field and image is present.
				if(validate())
					sendEmail();
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) 
	{
		selectedIndex = pos;
		
		// The tapped choice is matched by its text, so a renamed label must be changed in the
		// checks below too.
		final CharSequence[] options = { "Edit Dependent", "Delete Dependent", "Cancel" };
		AlertDialog.Builder builder = new AlertDialog.Builder(this , AlertDialog.THEME_HOLO_LIGHT);
		
		builder.setTitle("I want to");
		builder.setItems(options, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				if(options[which].toString().equalsIgnoreCase("Edit Dependent"))
				{
					showAddDependentDialog(Action.UPDATE);
				}
				else if(options[which].toString().equalsIgnoreCase("Delete Dependent"))
				{
					new AlertDialog.Builder(TCMFormActivity.this)
		             .setTitle("")
		             .setMessage("Are you sure you want to delete this dependent?")
		             .setPositiveButton("Yes", new DialogInterface.OnClickListener()
		             {

		                 @Override
		                 public void onClick(DialogInterface dialog, int which)
		                 {
		                	 // Deletes the entry at the stored row by handing the same object to
		                	 // the adapter.
		                	 mDependentsAdapter.remove(Defaults.SharedDefaults().dependents.get(selectedIndex));
		                 }
		             })
		             .setNegativeButton("No", null)
		             .show();
				}
			}
		}).show();
	}
	
	boolean validate()
	{
		// Checks run in order and stop at the first failure, so only one toast appears per Send
		// press.
		boolean valid = false;
		if(getTrimmedLength(etEmployerName.getText().toString()) == 0)
		{
			Toast.makeText(this, "Please Enter Company Name!", Toast.LENGTH_SHORT).show();
		}
		else if(getTrimmedLength(etEmployeeName.getText().toString()) == 0)
		{
			Toast.makeText(this, "Please Enter Employee Full Name!", Toast.LENGTH_SHORT).show();
		}
		else if(getTrimmedLength(etEmployeeDOB.getText().toString()) == 0)
		{
			Toast.makeText(this, "Please Enter Employee DOB!", Toast.LENGTH_SHORT).show();
		}
		else if(Helper.sharedHelper().validateDOB(this, etEmployeeDOB.getText().toString()))
		{
			// Spouse DOB is required only when a spouse name was entered; a spouse name left blank
			// skips both spouse checks.
			if(getTrimmedLength(etSpouseName.getText().toString()) > 0)
			{
				if(getTrimmedLength(etSpouseDOB.getText().toString()) == 0)
				{
					Toast.makeText(this, "Please Enter Spouse DOB!", Toast.LENGTH_SHORT).show();
					return valid;
				}
				else if(!Helper.sharedHelper().validateDOB(this, etSpouseDOB.getText().toString()))
				{
					return valid;
				}
			}
	
			if(getTrimmedLength(etAddress.getText().toString()) == 0)
			{
				Toast.makeText(this, "Please Enter Address with City!", Toast.LENGTH_SHORT).show();
			}
			else if(getTrimmedLength(etProvince.getText().toString()) == 0)
			{
				Toast.makeText(this, "Please Enter Province!", Toast.LENGTH_SHORT).show();
			}
			else if(getTrimmedLength(etPostalCode.getText().toString()) == 0)
			{
				Toast.makeText(this, "Please Enter Postal Code!", Toast.LENGTH_SHORT).show();
			}
			else if(getTrimmedLength(etBranchNo.getText().toString()) == 0)
			{
				Toast.makeText(this, "Please Enter Branch No!", Toast.LENGTH_SHORT).show();
			}
			else if(getTrimmedLength(etBranchNo.getText().toString()) != 5)
			{
				Toast.makeText(this, "Branch No should be 5 digits!", Toast.LENGTH_SHORT).show();
			}
			else if(getTrimmedLength(etInstitution.getText().toString()) == 0)
			{
				Toast.makeText(this, "Please Enter Institution No!", Toast.LENGTH_SHORT).show();
			}
			else if(getTrimmedLength(etInstitution.getText().toString()) != 3)
			{
				Toast.makeText(this, "Institution No should be 3 digits!", Toast.LENGTH_SHORT).show();
			}
			else if(getTrimmedLength(etAccountNumber.getText().toString()) == 0)
			{
				Toast.makeText(this, "Please Enter Account No!", Toast.LENGTH_SHORT).show();
			}
			else if(getTrimmedLength(etBankAccountName.getText().toString()) == 0)
			{
				Toast.makeText(this, "Please Enter Name as per Banks Records!", Toast.LENGTH_SHORT).show();
			}
			else if(!signatures.containsKey("BankAccountSignature"))
			{
				Toast.makeText(this, "Please capture Bank Signature!", Toast.LENGTH_SHORT).show();
			}
			else if(!signatures.containsKey("VoidCheque"))
			{
				Toast.makeText(this, "Please attach Void Cheque!", Toast.LENGTH_SHORT).show();
			}
			else
			{
				valid = true;
			}
		}
		
		return valid;
	}
	
	/**
	 * Each capture method only records which image is wanted before opening the camera, since the
	 * result arrives later in onActivityResult.
	 */
	void CaptureBankSignature()
	{
		imageType = ImageType.BankAccountSignature;
		showCamera();
	}
	
	void CaptureBankJointSignature()
	{
		imageType = ImageType.BankJointAccountSignature;
		showCamera();
	}
	
	void AttachVoidCheque()
	{
		imageType = ImageType.VoidCheque;
		showCamera();
	}
	
	String generateEmailString()
	{
		String email = "";
		
		// Lines are joined with newlines and converted to <br/> at the end, because Html.fromHtml
		// collapses plain newlines into spaces.
		email += "<b>Travel & Catastrophic Medical Insurance Form</center></b>\n";
		
		email += "\n<b>Applicant Details:</b>\n";
		email += "Employer : " + etEmployerName.getText().toString() + "\n";
		email += "Name : " + etEmployeeName.getText().toString() + "\n";
		email += "DOB : " + etEmployeeDOB.getText().toString() + "\n";
		if(getTrimmedLength(etSpouseName.getText().toString()) > 0)
		{
			email += "Spouse Name : " + etSpouseName.getText().toString() + "\n";
			email += "Spouse DOB : " + etSpouseDOB.getText().toString() + "\n";
		}
		
		email += "Address : " + etAddress.getText().toString() + "\n";
		email += "Province : " + etProvince.getText().toString() + "\n";
		email += "Postal Code : " + etPostalCode.getText().toString() + "\n";
		
		// Dependents are numbered from 1 in list order, using each Dependent's own description
		// text.
		if(Defaults.SharedDefaults().dependents.size() > 0)
		{
			email += "\n<b>Dependents:</b>\n";
			
			for(int i = 0; i < Defaults.SharedDefaults().dependents.size(); i++)
			{
				Dependent dependent = Defaults.SharedDefaults().dependents.get(i);
				email += (i+1) + ". " + dependent.getDescription() + "\n";
			}
		}
		
		email += "<b>\nPayment Mode:</b>\n";
		
		// If neither box was ever clicked, no payment line is written, since validate does not
		// check the payment mode.
		if(cbMonthly.isChecked())
		{
			email += "Monthly ($25.00/month)\n";
		}
		
		if(cbYearly.isChecked())
		{
			email += "Yearly ($300.00/year)\n";
		}
		
		email += "\n<b>Banking Data:</b>\n";
		email += "Branch No : " + etBranchNo.getText().toString() + "\n";
		email += "Institution : " + etInstitution.getText().toString() + "\n";
		email += "Account Number : " + etAccountNumber.getText().toString() + "\n";
		email += "Bank Customer Name : " + etBankAccountName.getText().toString() + "\n";
		// The timestamp was stored in onActivityResult when the bank signature photo came back.
		email += "Signature Timestamp: " + signatures.get("BankAccountSignatureTime") + "\n";
		
		email += "\n<b>Attached Images:\n</b>";
		
		// This numbering must match the attachment order in sendEmail: bank signature, joint
		// signature if present, then void cheque.
		email += "1. Bank Account Signature\n";
		if(signatures.containsKey("BankJointAccountSignature"))
		{
			email += "2. Bank Account (Joint) Signature\n";
			email += "3. VOID Cheque\n";
		}
		else
		{
			email += "2. VOID Cheque\n";
		}
		
		return email.replaceAll("\n", "<br/>");
	}
	
	int getTrimmedLength(String text)
	{
		return text.trim().length();
	}
	
	/**
	 * Serves both adding and editing; for Action.UPDATE it fills the fields from the entry at
	 * selectedIndex and replaces that entry on save.
	 */
	public void showAddDependentDialog(int action)
	{
		dialog = new Dialog(this, R.style.AppTheme); 
		dialog.setOwnerActivity(this);
		dialog.setContentView(R.layout.activity_dependents);
		
		final SegmentedGroup scGender = (SegmentedGroup) dialog.findViewById(R.id.sc_forms_dependents_gender);
		SegmentedGroup scSmokingStatus = (SegmentedGroup) dialog.findViewById(R.id.sc_forms_dependents_smokingStatus);
		
		final EditText etDependentName = (EditText) dialog.findViewById(R.id.et_forms_dependent_name);
		final EditText etDependentDOB = (EditText) dialog.findViewById(R.id.et_forms_dependent_dob);
		
		RadioButton rbGenderMale = (RadioButton) dialog.findViewById(R.id.sc_forms_dependents_gender_option1);
		RadioButton rbGenderFemale = (RadioButton) dialog.findViewById(R.id.sc_forms_dependents_gender_option2);
		
		RadioButton rbSmokingStatusSmoker = (RadioButton) dialog.findViewById(R.id.sc_forms_dependents_smokingStatus_option1);
		RadioButton rbSmokingStatusNonSmoker = (RadioButton) dialog.findViewById(R.id.sc_forms_dependents_smokingStatus_option2);
		
		Button btnSave = (Button) dialog.findViewById(R.id.btn_forms_dependents_save);
		Button btnCancel = (Button) dialog.findViewById(R.id.btn_forms_dependents_cancel);
		
		scGender.setTintColor(getResources().getColor(R.color.digitalguide_light_green), getResources().getColor(android.R.color.white));
		scSmokingStatus.setTintColor(getResources().getColor(R.color.digitalguide_light_green), getResources().getColor(android.R.color.white));
		
		// Only the female and smoker buttons are set here; the other choice in each group is
		// whatever the layout checks by default.
		if(action == Action.UPDATE)
		{
			etDependentName.setText(Defaults.SharedDefaults().dependents.get(selectedIndex).dependentName);
			etDependentDOB.setText(Defaults.SharedDefaults().dependents.get(selectedIndex).dependentDOB);
			
			if(Defaults.SharedDefaults().dependents.get(selectedIndex).dependentGender.equalsIgnoreCase("female"))
			{
				rbGenderFemale.setChecked(true);
			}
			
			if(Defaults.SharedDefaults().dependents.get(selectedIndex).dependentSmokingStatus.equalsIgnoreCase("smoker"))
			{
				rbSmokingStatusSmoker.setChecked(true);
			}
		}
		
		dialog.show();
		
		btnSave.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) 
			{	
				// The dialog stays open on any failed check so the user can correct the entry.
				if(etDependentName.getText().toString().trim().length() == 0)
				{
					Toast.makeText(dialog.getContext(), "Please enter Dependent Name!", Toast.LENGTH_SHORT).show();
				}
				else if(etDependentDOB.getText().toString().trim().length() == 0)
				{
					Toast.makeText(dialog.getContext(), "Please enter Dependent DOB!", Toast.LENGTH_SHORT).show();
				}
				else {
					if(Helper.sharedHelper().validateDOB(dialog.getContext(), etDependentDOB.getText().toString()))
					{
						Dependent dependent = new Dependent();
						
						dependent.dependentName = etDependentName.getText().toString();
						dependent.dependentDOB = etDependentDOB.getText().toString();
						// Gender is "Female" whenever the male button is not checked, and smoking
						// status is "Smoker" whenever non-smoker is not checked.
						if(rbGenderMale.isChecked())
						{
							dependent.dependentGender = "Male";
						}
						else
						{
							dependent.dependentGender = "Female";
						}
								
						if(rbSmokingStatusNonSmoker.isChecked())
						{
							dependent.dependentSmokingStatus = "Non-smoker";
						}
						else
						{
							dependent.dependentSmokingStatus = "Smoker";
						}
						
						if(action == Action.ADD)
						{
							Defaults.SharedDefaults().dependents.add(dependent);
						}
						else
						{
							// Removing and then inserting at the same index keeps the edited
							// dependent in its original position in the list.
							Defaults.SharedDefaults().dependents.remove(selectedIndex);
							Defaults.SharedDefaults().dependents.add(selectedIndex, dependent);
						}
						
					    // The adapter is rebuilt so the list on the form shows the change before
					    // the dialog closes.
					    updateDependents();
						dialog.dismiss();
					}
				}
			}
		});
		
		btnCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				
			}
		});
		
	}
	
	void showCamera()
	{
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); //native camera intent
		// Ensure that there's a camera activity to handle the intent
	    if (cameraIntent.resolveActivity(getPackageManager()) != null) 
	    {
	        // Create the File where the photo should go
	        File photoFile = null;
	        try 
	        {
	            photoFile = createImageFile();
	        } 
	        catch (IOException ex) 
	        {
				Toast.makeText(this, "Error: " + ex.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
	        }
	       
	        // Continue only if the File was successfully created
	        if (photoFile != null) 
	        {
	            // The camera app writes the full-size photo to this content URI, which
	            // FileProvider grants for a file inside the app's private directory.
	            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, getUri(photoFile.getPath()));
	            startActivityForResult(cameraIntent, Helper.REQUEST_IMAGE_CAPTURE);
	        }
	    } 
	    else
	    {
			Toast.makeText(this, "Camera Error! Please try again later", Toast.LENGTH_SHORT).show();
	    }
	}
	
	private File createImageFile() throws IOException 
	{
	   
		// Names are fixed per image type, so retaking a picture overwrites the previous file of
		// that type; any type other than the two signatures is treated as the void cheque.
		String imageFileName = "";
		if(imageType == ImageType.BankAccountSignature)
		{
			imageFileName = "BANK_SIGNATURE";
		}
		else if(imageType == ImageType.BankJointAccountSignature)
		{
			imageFileName = "BANK_JOINT_SIGNATURE";
		}
		else
		{
			imageFileName = "VOID_CHEQUE";
		}
		
		File storageDir = getPhotoStorage();
	    // Only the path is built here; the file itself is written by the camera app.
	    File image = new File(storageDir, imageFileName + ".jpg");
	    
	    // Stored so onActivityResult knows where the photo went, since the camera result carries
	    // no path when EXTRA_OUTPUT is used.
	    mCurrentPhotoPath = image.getAbsolutePath();
	    return image;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		try
		{
			  // A cancelled capture stores nothing and leaves mCurrentPhotoPath as it was.
			  if ((requestCode == Helper.REQUEST_IMAGE_CAPTURE) && (resultCode == RESULT_OK)) 
			  {
					if(imageType == ImageType.BankAccountSignature)
					{
						signatures.put("BankAccountSignature", mCurrentPhotoPath);
						signatures.put("BankAccountSignatureTime", Helper.sharedHelper().getFormattedDate(new Date()));
					}
					else if(imageType == ImageType.BankJointAccountSignature)
					{
						signatures.put("BankJointAccountSignature", mCurrentPhotoPath);
					}
					else
					{
						// The void cheque is previewed scaled to the helper's required size before
						// its path is recorded.
						ivVoidCheque.setImageBitmap(BitmapLoader.loadBitmap(mCurrentPhotoPath, Helper.REQUIRED_IMAGE_WIDTH, Helper.REQUIRED_IMAGE_HEIGHT));
						signatures.put("VoidCheque", mCurrentPhotoPath);
					}
					
					// Cleared only after the path has been filed under its key.
					mCurrentPhotoPath = "";
			  }
		}
		catch (Exception e)
		{
			e.printStackTrace();
		    Toast.makeText(this, "Camera Error! Please retake the picture", Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.login, menu);
		return true;
	}
	
	void showCustomActionBar()
	{
		LayoutInflater inflator = (LayoutInflater) this .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflator.inflate(R.layout.custom_action_bar, null);
		((TextView) v.findViewById(R.id.tv_action_bar_title)).setText("Travel & Cat. Medical");
		
		Button leftButton = (Button) v.findViewById(R.id.btn_action_bar_left);
		Button rightButton = (Button) v.findViewById(R.id.btn_action_bar_right);
		// The left button is shown as plain "Home" text; both buttons route to this activity's
		// onClick through their ids.
		leftButton.setBackgroundDrawable(null);
		leftButton.setText("Home");
		rightButton.setText("Send");
		
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		
		ActionBar bar = getSupportActionBar();
		bar.setDisplayHomeAsUpEnabled(false);
		bar.setDisplayShowHomeEnabled(false);
		bar.setDisplayShowTitleEnabled(false);
		bar.setDisplayShowCustomEnabled(true);
		bar.setCustomView(v);
	}
	
	@Override
	public void onBackPressed() {
		// back navigation is disabled; the Home button closes the form
	}

	void updateDependents()
	{
		//refresh the dependents
		if(lvDependents != null)
		{
			// A new adapter over the shared list is created each time instead of notifying the old
			// one.
			mDependentsAdapter = new DependentsAdapter(this, Defaults.SharedDefaults().dependents);
    		lvDependents.setAdapter(mDependentsAdapter);
		}
	}
	
	@Override
    protected void onDestroy() 
    {
		super.onDestroy();
	}
	
	@Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
       
        // Saves the map as JSON plus the pending capture path and type, which
        // restoreSavedInstanceState reads back.
        if(signatures != null)
        {
        	Gson gson = new Gson();
        	String sigsJson = gson.toJson(signatures);
        	savedInstanceState.putString("signatures", sigsJson);
        	savedInstanceState.putString("mCurrentPhotoPath", mCurrentPhotoPath);
        	savedInstanceState.putInt("imageType", imageType);
        }
    }
	
	void sendEmail()
	{
		// ACTION_SEND_MULTIPLE is used because there are two or three attachments; the HTML body
		// is passed as styled text.
		Intent emailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
		//Set content
		emailIntent.setType("application/octet-stream");
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Travel & Catastrophic Medical Form Submission");
		emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(generateEmailString()));
		emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{ "applications@insurer.example" });
		
		// Both keys are guaranteed here only because sendEmail runs after validate has confirmed
		// they exist.
		Uri bankUri = getUri(signatures.get("BankAccountSignature"));
		Uri voidChequeUri = getUri(signatures.get("VoidCheque"));
		
		ArrayList<Uri> Uris = new ArrayList<>();
		Uris.add(bankUri);
		
		// The joint signature goes between the bank signature and the void cheque, matching the
		// numbered list in the email body.
		if(signatures.containsKey("BankJointAccountSignature"))
		{
			Uri bankJointUri = getUri(signatures.get("BankJointAccountSignature"));
			Uris.add(bankJointUri);	
		}
		
		Uris.add(voidChequeUri);
		
		//Add pictures
		emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, Uris);
		
		//Send
		startActivity(Intent.createChooser(emailIntent, "Choose Email Client:"));
	}
	
	Uri getUri(String filePath)
	{
		// The path must lie under a directory the FileProvider for Helper.FILE_PROVIDER_AUTHORITY
		// is set up to serve, here the files directory from getPhotoStorage.
		File file = new File(filePath);
		return FileProvider.getUriForFile(this, Helper.FILE_PROVIDER_AUTHORITY, file);
	}
	
	public File getPhotoStorage()
	{
		// Photos are kept in internal app storage, so other apps reach them only through
		// FileProvider URIs.
		return getFilesDir();
	}
	
	@Override
    public void onLowMemory() {
        super.onLowMemory();
        // Only warns the user; no memory is released here.
        Toast.makeText(this, "Please close one or more apps otherwise this app may close unexpectedly!", Toast.LENGTH_LONG).show();
    }
}
