/*
 * Collects an employer's prefunded-account details, a photo of a signature and a photo of a void
 * cheque, then sends them as an HTML email with both images attached. Each photo follows the same
 * sequence: CaptureSignature or AttachVoidCheque sets imageType, showCamera creates a file with a
 * fixed name in app storage and records its path in mCurrentPhotoPath, and onActivityResult stores
 * that path in the signatures map under the key that imageType selects. onSaveInstanceState saves
 * the map, the pending path and imageType, and initialize restores them, so a camera round trip
 * survives the activity being recreated. The Send action builds the email only after validate
 * passes.
 */
package com.prinevel.brokertoolsapp.Forms;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.ActionBar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.prinevel.brokertoolsapp.BrokerToolsAppActivity;
import com.prinevel.brokertoolsapp.Helper.BitmapLoader;
import com.prinevel.brokertoolsapp.Helper.Helper;
import com.prinevel.brokertoolsapp.Helper.ImageType;
import com.prinevel.brokertoolsapp.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class PrefundedFormActivity extends BrokerToolsAppActivity implements View.OnClickListener {

	EditText etEmployerName, etAdministratorName, etPhoneNumber, etAddress, etCity, etProvince,
    etPostalCode, etPreFundedAccountDeposit, etAuthorizedSignee;
 
Button btnSignature,btnVoidCheque;
ImageView ivVoidCheque;
/**
 * The file path handed to the camera. createImageFile sets it, onActivityResult reads it, and it
 * is reset to empty after a successful capture.
 */
String mCurrentPhotoPath;
/**
 * Maps "Signature" and "VoidCheque" to captured file paths and "SignatureTime" to the formatted
 * capture time. validate, generateEmailString and sendEmail all read these keys.
 */
Map<String, String> signatures;
/**
 * Records which capture is in progress, compared against the ImageType constants. Both the file
 * name and the map key depend on it.
 */
int imageType;
 
@Override
protected void onCreate(Bundle savedInstanceState) {
 super.onCreate(savedInstanceState);
 setContentView(R.layout.activity_forms_prefunded);
 Helper.sharedHelper().ShowHideActionBar(this, false);
 initialize(savedInstanceState);
}
 
 
void initialize(Bundle savedInstanceState){
	etEmployerName = (EditText)findViewById(R.id.et_forms_prefunded_employerName);
	etAdministratorName = (EditText)findViewById(R.id.et_forms_prefunded_administratorName);
    etPhoneNumber = (EditText)findViewById(R.id.et_forms_prefunded_phoneNumber);
    etAddress = (EditText)findViewById(R.id.et_forms_prefunded_Address);
    etProvince = (EditText)findViewById(R.id.et_forms_prefunded_province);
    etPostalCode = (EditText)findViewById(R.id.et_forms_prefunded_postalCode);
    etCity = (EditText)findViewById(R.id.et_forms_prefunded_city);
    etPreFundedAccountDeposit = (EditText)findViewById(R.id.et_forms_prefunded_deposit);
    etAuthorizedSignee = (EditText)findViewById(R.id.et_forms_prefunded_authorizedSignee);
    btnSignature = (Button)findViewById(R.id.btn_forms_prefunded_signature);
    btnVoidCheque = (Button)findViewById(R.id.btn_forms_prefunded_voidCheque);
    ivVoidCheque = (ImageView)findViewById(R.id.iv_forms_prefunded_voidCheque);
    
    btnSignature.setOnClickListener(this);
    btnVoidCheque.setOnClickListener(this);
 
    showCustomActionBar();
    mCurrentPhotoPath ="";
    // Starting with an empty map matters on a first launch: savedInstanceState is null there, so
    // the restore below throws before it can assign, and validate still gets a map to check.
    signatures = new HashMap<String, String>();
    restoreSavedInstanceState(savedInstanceState);
}
 
 
/**
 * On a first launch savedInstanceState is null, so each getString call throws and the empty
 * catches leave the defaults that initialize set.
 */
void restoreSavedInstanceState(Bundle savedInstanceState){
	Gson gson = new Gson();
	 try{
		 String sigsJson = savedInstanceState.getString("signatures");
		 // The anonymous TypeToken subclass captures the generic Map<String, String> type, which
		 // Gson needs in order to rebuild the map.
		 Type type = new TypeToken<Map<String, String>>(){}.getType();
		 signatures = gson.fromJson(sigsJson, type);
		 // The cheque preview is reloaded from the saved path at Helper's required size, because
		 // the map alone does not redraw the ImageView.
		 if(signatures.containsKey("VoidCheque"))
           ivVoidCheque.setImageBitmap(BitmapLoader.loadBitmap(signatures.get("VoidCheque"), Helper.REQUIRED_IMAGE_WIDTH, Helper.REQUIRED_IMAGE_HEIGHT));
	 }
	 catch (NullPointerException e) { }
	 catch (Exception e) { }
	 
	 // This sits in a separate try so that a failure while restoring the JSON does not skip
	 // restoring the pending path and imageType.
	 try{
		 mCurrentPhotoPath = savedInstanceState.getString("mCurrentPhotoPath");
		 imageType = savedInstanceState.getInt("imageType");
	 }
	 catch (NullPointerException e) { }
	 catch (Exception e) { }
}
 
@Override
public void onClick(View view) {
// The action-bar buttons also land here, because showCustomActionBar registers this activity as
// their listener.
switch(view.getId()){
case R.id.btn_forms_prefunded_signature: 
    CaptureSignature();
    break;
case R.id.btn_forms_prefunded_voidCheque: 
    AttachVoidCheque();
    break;
case R.id.btn_action_bar_left:
	finish();
	break;
case R.id.btn_action_bar_right:
	if(validate()){
		sendEmail();
	}
	break;
   }
}
 
 
@Override
public void onResume(){
 super.onResume();
 Helper.sharedHelper().ShowHideActionBar(this, false);
}
 
 
/**
 * Fields are checked top to bottom, then the signature, then the cheque, and only the first
 * failure is toasted. For example, with every text field filled and a signature taken but no
 * cheque, the result is "Please attach Void Cheque!" and false.
 */
boolean validate(){
 boolean isValid = false;

 	if (getTrimmedLength(etEmployerName.getText().toString()) == 0){
		Toast.makeText(this, "Please Enter Company Name!", Toast.LENGTH_SHORT).show();
    }else if (getTrimmedLength(etAdministratorName.getText().toString()) == 0){
		Toast.makeText(this, "Please Enter Administrator Full Name!", Toast.LENGTH_SHORT).show();
    }else if (getTrimmedLength(etPhoneNumber.getText().toString()) == 0){
		Toast.makeText(this, "Please Enter Phone Number!", Toast.LENGTH_SHORT).show();
    }else if (getTrimmedLength(etAddress.getText().toString()) == 0){
		Toast.makeText(this, "Please Enter Address!", Toast.LENGTH_SHORT).show();
    }else if (getTrimmedLength(etCity.getText().toString()) == 0){
	    Toast.makeText(this, "Please Enter City!", Toast.LENGTH_SHORT).show();
    }else if (getTrimmedLength(etProvince.getText().toString()) == 0){    
		Toast.makeText(this, "Please Enter Province!", Toast.LENGTH_SHORT).show();
    }else if (getTrimmedLength(etPostalCode.getText().toString()) == 0){
		Toast.makeText(this, "Please Enter Postal Code!", Toast.LENGTH_SHORT).show();
    }else if (getTrimmedLength(etPreFundedAccountDeposit.getText().toString()) == 0){
		Toast.makeText(this, "Please Enter Prefunded Account Deposit!", Toast.LENGTH_SHORT).show();
    }else if (getTrimmedLength(etAuthorizedSignee.getText().toString()) == 0){
		Toast.makeText(this, "Please Enter Authorized Signee!", Toast.LENGTH_SHORT).show();
    }else if(!signatures.containsKey("Signature")){
		Toast.makeText(this, "Please capture Signature!", Toast.LENGTH_SHORT).show();
    }else if(!signatures.containsKey("VoidCheque")){
		Toast.makeText(this, "Please attach Void Cheque!", Toast.LENGTH_SHORT).show();
    }else
       isValid = true;
 return isValid;
}
 

void CaptureSignature(){
    // imageType has to be set before showCamera, since createImageFile and onActivityResult both
    // branch on it.
    imageType = ImageType.AuthorizationSignature;
	showCamera();
}
 
void AttachVoidCheque(){
    imageType = ImageType.VoidCheque;
    showCamera();
}
 
 
/**
 * Lines are built with \n and converted to <br/> at the end, because Html.fromHtml treats raw
 * newlines as plain whitespace. The timestamp comes from the map, and validate requires
 * "Signature", which onActivityResult always stores together with "SignatureTime".
 */
String generateEmailString(){
	String message = "";
			
	message = message + "<b><center>Prefunded Account Form</center></b>\n";
	message = message + "\n<b>Company Information:</b>\n";
	message = message + "Company Name : "
			  + etEmployerName.getText().toString() + "\n";
	message = message + "Administrator Full Name : " + etAdministratorName.getText().toString() + "\n";
	message = message + "Phone Number : " + etPhoneNumber.getText().toString() + "\n";
	message = message + "Address : " + etAddress.getText().toString() + "\n";
	message = message + "City : " + etCity.getText().toString() + "\n";
	message = message + "Province : " + etProvince.getText().toString() + "\n";
	message = message + "Postal Code : " + etPostalCode.getText().toString() + "\n";
	message = message + "\n<b>Prefund Account Deposit :  $" + etPreFundedAccountDeposit.getText().toString() + "</b>\n";
	message = message + "\nName of Authorized Signee : " + etAuthorizedSignee.getText().toString() + "\n";
	message = message + "\nSignature Timestamp: " + signatures.get("SignatureTime") + "\n";
	message = message + "\n<b>Attached Images:\n</b>";
	message = message + "1. Signature\n";
	message = message + "2. VOID Cheque\n";
	
	message = message.replaceAll("\n","<br/>");
	return message;
}
 
 
/**
 * Whitespace-only input counts as length 0, so "   " fails validation just like an empty field.
 */
int getTrimmedLength(String value){
 return value.trim().length();
}
 
 
/**
 * The camera intent is sent only when some activity can handle it and the output file was created.
 * EXTRA_OUTPUT points the camera at a FileProvider URI for that file, and the result comes back to
 * onActivityResult under REQUEST_IMAGE_CAPTURE.
 */
void showCamera(){
	Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    
    // Ensure that there's a camera activity to handle the intent
    if (cameraIntent.resolveActivity(getPackageManager()) != null) {
        // Create the File where the photo should go
        File photoFile = null;
        try {
            photoFile = createImageFile();
        } catch (IOException ex) {
        	Toast.makeText(this, "Error: " + ex.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        }
        // Continue only if the File was successfully created
        if (photoFile != null) {
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                    getUri(photoFile.getPath()));
            startActivityForResult(cameraIntent, Helper.REQUEST_IMAGE_CAPTURE);
        }
    }
    else{
    	Toast.makeText(this, "Camera Error! Please try again later", Toast.LENGTH_SHORT).show();
    }
}
 
 
/**
 * Each capture kind uses a fixed file name, so retaking a photo overwrites the same file and the
 * path already stored in the map still points at the newest image.
 */
private File createImageFile() throws IOException {
    // Create an image file name
    String imageFileName = "";
    
    if(imageType == ImageType.AuthorizationSignature)
    	imageFileName = "SIGNATURE";
    else
    	imageFileName = "VOID_CHEQUE";
    
    File storageDir = getPhotoStorage();
    File image = new File(storageDir, imageFileName + ".jpg");

    // Remember the path so onActivityResult can record the captured image
    mCurrentPhotoPath = image.getAbsolutePath();
    return image;
}

 
/**
 * Only a successful REQUEST_IMAGE_CAPTURE result changes the map, so a cancelled camera leaves
 * earlier captures in place. If loading the cheque bitmap throws, the put below it is skipped and
 * the toast asks for a retake.
 */
@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	try{
		if (requestCode == Helper.REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK) {
	    
	    	if(imageType == ImageType.AuthorizationSignature){
	    		signatures.put("Signature", mCurrentPhotoPath);
				// The timestamp records when the result arrived, which is the value the email
				// later reports as the signature time.
				signatures.put("SignatureTime", Helper.sharedHelper().getFormattedDate(new Date()));
	    	}
	    	else{
	    		ivVoidCheque.setImageBitmap(BitmapLoader.loadBitmap(mCurrentPhotoPath, Helper.REQUIRED_IMAGE_WIDTH, Helper.REQUIRED_IMAGE_HEIGHT));
	    		signatures.put("VoidCheque", mCurrentPhotoPath);
	    	}
	        
	        // This clears the path only after a successful capture.
	        mCurrentPhotoPath = "";
	    }
	}
	catch(Exception e){
		e.printStackTrace();
		Toast.makeText(this, "Camera Error! Please retake the picture", Toast.LENGTH_LONG).show(); 
	}
}
 
 
@Override
public boolean onCreateOptionsMenu(Menu menu) {
 getMenuInflater().inflate(R.menu.login, menu);
 return true;
}
 
 
/**
 * Replaces the standard action bar with a custom view. The left button is labelled Home and
 * finishes the activity, and the right button is labelled Send and validates and then sends. Both
 * buttons route through onClick.
 */
void showCustomActionBar(){
	LayoutInflater inflator = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
	View actionbarView = inflator.inflate(R.layout.custom_action_bar, null);
	
	TextView tvActionBarTitle = (TextView)actionbarView.findViewById(R.id.tv_action_bar_title);
	tvActionBarTitle.setText("Prefunded Account");
	
	Button btnLeftAction = (Button)actionbarView.findViewById(R.id.btn_action_bar_left);
	Button btnRightAction = (Button)actionbarView.findViewById(R.id.btn_action_bar_right);
	btnLeftAction.setBackgroundDrawable(null);
	btnLeftAction.setText("Home");
	btnRightAction.setText("Send");
	btnLeftAction.setOnClickListener(this);
	btnRightAction.setOnClickListener(this);
	
	ActionBar actionBar = getSupportActionBar();
	actionBar.setDisplayHomeAsUpEnabled(false);
	actionBar.setDisplayShowHomeEnabled(false);
	actionBar.setDisplayShowTitleEnabled(false);
	actionBar.setDisplayShowCustomEnabled(true);
	actionBar.setCustomView(actionbarView);
}
 
 
/**
 * The two attachments are added as content URIs in the order signature then cheque, which matches
 * the numbered "Attached Images" list in the body. The chooser lets the user pick a mail app that
 * supports ACTION_SEND_MULTIPLE.
 */
void sendEmail(){
	Intent emailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
    emailIntent.setType("application/octet-stream");
    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Prefunded Account Form Submission");
    emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(generateEmailString()));
    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"submissions@forms.example"});
    
    Uri signatureUri = getUri(signatures.get("Signature"));
    Uri voidChequeUri = getUri(signatures.get("VoidCheque"));
    ArrayList<Uri> Uris = new ArrayList<Uri>();
    Uris.add(signatureUri);
    Uris.add(voidChequeUri);
    
    emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM , Uris);
    startActivity(Intent.createChooser(emailIntent, "Choose Email Client:"));
	
}

/**
 * Turns a file path into a content URI through FileProvider using Helper's authority. The same
 * method serves both the camera's output target and the email attachments.
 */
Uri getUri(String filePath){
	File file = new File(filePath);
    return FileProvider.getUriForFile(this, Helper.FILE_PROVIDER_AUTHORITY, file);
}

/**
 * Photos go to the app's internal files directory.
 */
public File getPhotoStorage() {
    return getFilesDir();
}

/**
 * The back key is ignored, so the Home button in the custom action bar is the way to leave the
 * form.
 */
@Override
public void onBackPressed() {
    // do nothing
}

@Override
protected void onDestroy() {
 super.onDestroy();
}
 
 
/**
 * The map, the pending photo path and imageType are saved together so that
 * restoreSavedInstanceState can rebuild all three, including a capture still waiting for its
 * camera result.
 */
@Override
protected void onSaveInstanceState(Bundle savedInstanceState) {
 super.onSaveInstanceState(savedInstanceState); 
 
 if(signatures != null){
	 Gson gson = new Gson();
	 String sigsJson = gson.toJson(signatures);
	 savedInstanceState.putString("signatures", sigsJson);
	 savedInstanceState.putString("mCurrentPhotoPath", mCurrentPhotoPath);
	 savedInstanceState.putInt("imageType", imageType);
 }
}
 
 
@Override
public void onLowMemory() {
	super.onLowMemory();
	// This only warns the user and frees nothing.
	Toast.makeText(this, "Please close one or more apps otherwise this app may close unexpectedly!", Toast.LENGTH_LONG).show(); 
}
 
}
