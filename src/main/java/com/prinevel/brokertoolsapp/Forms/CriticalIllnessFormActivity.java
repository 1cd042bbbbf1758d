/*
 * Collects a critical illness insurance application: applicant, optional spouse, a list of
 * dependents, banking details, and camera photos of signatures and a void cheque. It then
 * validates the form and hands the result to an email app. Each capture button sets imageType,
 * showCamera prepares a fixed file path in mCurrentPhotoPath, and onActivityResult files that path
 * into the signatures map under a string key. validate requires certain keys in that map, and
 * sendEmail turns the stored paths into FileProvider URIs for attachments. Dependents live in the
 * shared Defaults.SharedDefaults().dependents list and are redrawn through updateDependents.
 * signatures, mCurrentPhotoPath and imageType are saved to and restored from the instance Bundle
 * so a camera round trip can survive the activity being recreated.
 */
package com.prinevel.brokertoolsapp.Forms;

import android.app.AlertDialog;
import android.app.Dialog;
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

/**
 * One listener serves every button and checkbox on the screen, switching on view id, and a second
 * handles taps on dependent rows.
 */
public class CriticalIllnessFormActivity extends BrokerToolsAppActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    EditText etEmployerName;
    EditText etEmployeeName;
    EditText etEmployeeDOB;
    EditText etEmployeeAddress;
    EditText etEmployeeCity;
    EditText etEmployeeProvince;
    EditText etEmployeePostalCode;
    EditText etEmployeeMonthlyPremium;
    EditText etEmployeeSmokingDetails;

    /**
     * Only the first option of each segmented group is kept. When it is unchecked, the email
     * reports the other choice (Female, Non-smoker).
     */
    SegmentedGroup scEmployeeGender;
    RadioButton rbEmployeeGenderMale;

    SegmentedGroup scEmployeeSmokingStatus;
    RadioButton rbEmployeeSmokingStatusSmoker;

    /**
     * When checked, this enables the smoking details field, and validate then requires that field
     * to be filled in.
     */
    CheckBox cbEmployeeSmokingStatus;
    /**
     * These three request-type checkboxes act as a single-choice group; onClick keeps exactly one
     * of them checked.
     */
    CheckBox cbEmployeeNewInsurance;
    CheckBox cbEmployeeChangeInAmount;
    CheckBox cbEmployeeChangeInAddress;

    EditText etSpouseName;
    EditText etSpouseDOB;
    EditText etSpouseAddress;
    EditText etSpouseCity;
    EditText etSpouseProvince;
    EditText etSpousePostalCode;
    EditText etSpouseMonthlyPremium;
    EditText etSpouseSmokingDetails;

    SegmentedGroup scSpouseGender;
    RadioButton rbSpouseGenderMale;

    SegmentedGroup scSpouseSmokingStatus;
    RadioButton rbSpouseSmokingStatusSmoker;

    CheckBox cbSpouseSmokingStatus;
    CheckBox cbSpouseNewInsurance;
    CheckBox cbSpouseChangeInAmount;
    CheckBox cbSpouseChangeInAddress;

    /**
     * The button opens the add-dependent dialog; tvChildrenCount shows the size of the shared
     * dependents list.
     */
    Button btnAddDependent;
    ListView lvDependents;
    TextView tvChildrenCount;

    CheckBox cbDependentsNewInsurance;
    CheckBox cbDependentsChangeInAmount;
    CheckBox cbDependentsChangeInAddress;

    CheckBox cbAuthorization;
    EditText etBranchNo;
    EditText etInstitution;
    EditText etAccountNumber;
    EditText etBankAccountName;

    ImageView ivVoidCheque;

    Button btnSignature;
    Button btnBankSignature;
    Button btnBankJointSignature;
    Button btnVoidCheque;

    /**
     * Rebuilt from scratch by every updateDependents call rather than updated in place.
     */
    DependentsAdapter mDependentsAdapter;

    /**
     * Holds the currently open dependent dialog; its Save and Cancel listeners read this field to
     * dismiss it.
     */
    Dialog dialog;
    /**
     * List position of the last tapped dependent row; both edit and delete act on this index of
     * the shared list.
     */
    int selectedIndex;
    /**
     * Maps capture names (AuthorizationSignature, BankAccountSignature, BankJointAccountSignature,
     * VoidCheque) to photo file paths. It also holds the AuthorizationSignatureTime and
     * BankAccountSignatureTime timestamps used in the email.
     */
    Map <String, String> signatures;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initialize, because every findViewById there looks up
        // views in this layout.
        setContentView(R.layout.activity_forms_critical_illness);

        Helper.sharedHelper().ShowHideActionBar(this, false);

        initialize(savedInstanceState);
    }

    @Override
    public void onResume(){
        super.onResume();
        // Repeated on every resume, including the return from the camera app, so the same action
        // bar setting is applied again.
        Helper.sharedHelper().ShowHideActionBar(this, false);
    }

    /**
     * Binds all views, sets the default checkbox states, wires the listeners, restores any saved
     * capture state and fills the dependents list.
     */
    void initialize(Bundle savedInstanceState){

        etEmployerName = (EditText)findViewById(R.id.et_forms_ci_employerName);
        etEmployeeName = (EditText)findViewById(R.id.et_forms_ci_employeeName);
        etEmployeeDOB = (EditText)findViewById(R.id.et_forms_ci_employeeDOB);
        etEmployeeAddress = (EditText)findViewById(R.id.et_forms_ci_employeeAddress);
        etEmployeeCity = (EditText)findViewById(R.id.et_forms_ci_employeeCity);
        etEmployeeProvince = (EditText)findViewById(R.id.et_forms_ci_employeeProvince);
        etEmployeePostalCode = (EditText)findViewById(R.id.et_forms_ci_employeePostalCode);
        etEmployeeMonthlyPremium = (EditText)findViewById(R.id.et_forms_ci_employeeMonthlyPremium);
        etEmployeeSmokingDetails = (EditText)findViewById(R.id.et_forms_ci_employeeSmokingDetails);
        // Starts disabled to match the unchecked smoking checkbox; onClick enables it when the box
        // is ticked.
        etEmployeeSmokingDetails.setEnabled(false);

        scEmployeeGender = (SegmentedGroup)findViewById(R.id.sc_forms_ci_employeeGender);
        rbEmployeeGenderMale = (RadioButton)findViewById(R.id.sc_forms_ci_employeeGender_option1);

        scEmployeeSmokingStatus = (SegmentedGroup)findViewById(R.id.sc_forms_ci_employeeSmokingStatus);
        rbEmployeeSmokingStatusSmoker = (RadioButton)findViewById(R.id.sc_forms_ci_employeeSmokingStatus_option1);
        cbEmployeeSmokingStatus = (CheckBox)findViewById(R.id.cb_forms_ci_employeeSmokingStatus);
        cbEmployeeNewInsurance = (CheckBox)findViewById(R.id.cb_forms_ci_employeeNewInsurance);
        cbEmployeeChangeInAmount = (CheckBox)findViewById(R.id.cb_forms_ci_employeeChangeInAmount);
        cbEmployeeChangeInAddress = (CheckBox)findViewById(R.id.cb_forms_ci_employeeChangeInAddress);

        // New Insurance starts checked so one request type is always selected, and onClick keeps
        // one selected after that.
        cbEmployeeNewInsurance.setChecked(true);

        etSpouseName = (EditText)findViewById(R.id.et_forms_ci_spouseName);
        etSpouseDOB = (EditText)findViewById(R.id.et_forms_ci_spouseDOB);
        etSpouseAddress = (EditText)findViewById(R.id.et_forms_ci_spouseAddress);
        etSpouseCity = (EditText)findViewById(R.id.et_forms_ci_spouseCity);
        etSpouseProvince = (EditText)findViewById(R.id.et_forms_ci_spouseProvince);
        etSpousePostalCode = (EditText)findViewById(R.id.et_forms_ci_spousePostalCode);
        etSpouseMonthlyPremium = (EditText)findViewById(R.id.et_forms_ci_spouseMonthlyPremium);
        etSpouseSmokingDetails = (EditText)findViewById(R.id.et_forms_ci_spouseSmokingDetails);
        etSpouseSmokingDetails.setEnabled(false);

        scSpouseGender = (SegmentedGroup)findViewById(R.id.sc_forms_ci_spouseGender);
        rbSpouseGenderMale = (RadioButton)findViewById(R.id.sc_forms_ci_spouseGender_option1);

        scSpouseSmokingStatus = (SegmentedGroup)findViewById(R.id.sc_forms_ci_spouseSmokingStatus);
        rbSpouseSmokingStatusSmoker = (RadioButton)findViewById(R.id.sc_forms_ci_spouseSmokingStatus_option1);
        cbSpouseSmokingStatus = (CheckBox)findViewById(R.id.cb_forms_ci_spouseSmokingStatus);
        cbSpouseNewInsurance = (CheckBox)findViewById(R.id.cb_forms_ci_spouseNewInsurance);
        cbSpouseChangeInAmount = (CheckBox)findViewById(R.id.cb_forms_ci_spouseChangeInAmount);
        cbSpouseChangeInAddress = (CheckBox)findViewById(R.id.cb_forms_ci_spouseChangeInAddress);

        cbSpouseNewInsurance.setChecked(true);

        btnAddDependent = (Button)findViewById(R.id.btn_forms_ci_add_dependent);
        lvDependents = (ListView)findViewById(R.id.lv_forms_ci_dependents);
        tvChildrenCount = (TextView)findViewById(R.id.tv_forms_ci_childrenCount);

        cbDependentsNewInsurance = (CheckBox)findViewById(R.id.cb_forms_ci_dependentsNewInsurance);
        cbDependentsChangeInAmount = (CheckBox)findViewById(R.id.cb_forms_ci_dependentsChangeInAmount);
        cbDependentsChangeInAddress = (CheckBox)findViewById(R.id.cb_forms_ci_dependentsChangeInAddress);

        cbDependentsNewInsurance.setChecked(true);

        cbAuthorization = (CheckBox)findViewById(R.id.cb_forms_ci_authorization);
        etBranchNo = (EditText)findViewById(R.id.et_forms_ci_branchNo);
        etInstitution = (EditText)findViewById(R.id.et_forms_ci_Institution);
        etAccountNumber = (EditText)findViewById(R.id.et_forms_ci_AccountNo);
        etBankAccountName = (EditText)findViewById(R.id.et_forms_ci_BankRecordName);

        btnSignature = (Button)findViewById(R.id.btn_forms_ci_authorization_signature);
        btnBankSignature = (Button)findViewById(R.id.btn_forms_ci_bank_signature);
        btnBankJointSignature = (Button)findViewById(R.id.btn_forms_ci_bank_joint_signature);
        btnVoidCheque = (Button)findViewById(R.id.btn_forms_ci_voidCheque);
        ivVoidCheque = (ImageView)findViewById(R.id.iv_forms_ci_voidCheque);

        btnAddDependent.setOnClickListener(this);
        btnSignature.setOnClickListener(this);
        btnBankSignature.setOnClickListener(this);
        btnBankJointSignature.setOnClickListener(this);
        btnVoidCheque.setOnClickListener(this);

        scEmployeeGender.setTintColor(getResources().getColor(R.color.digitalguide_light_green), getResources().getColor(android.R.color.white));
        scEmployeeSmokingStatus.setTintColor(getResources().getColor(R.color.digitalguide_light_green), getResources().getColor(android.R.color.white));

        scSpouseGender.setTintColor(getResources().getColor(R.color.digitalguide_light_green), getResources().getColor(android.R.color.white));
        scSpouseSmokingStatus.setTintColor(getResources().getColor(R.color.digitalguide_light_green), getResources().getColor(android.R.color.white));

        // Starts empty; on a first launch the restore step fails harmlessly and this empty map is
        // kept.
        signatures = new HashMap<>();

        // Checkbox clicks are handled in onClick
        cbEmployeeSmokingStatus.setOnClickListener(this);
        cbSpouseSmokingStatus.setOnClickListener(this);

        cbEmployeeNewInsurance.setOnClickListener(this);
        cbEmployeeChangeInAddress.setOnClickListener(this);
        cbEmployeeChangeInAmount.setOnClickListener(this);

        cbSpouseNewInsurance.setOnClickListener(this);
        cbSpouseChangeInAddress.setOnClickListener(this);
        cbSpouseChangeInAmount.setOnClickListener(this);

        cbDependentsNewInsurance.setOnClickListener(this);
        cbDependentsChangeInAddress.setOnClickListener(this);
        cbDependentsChangeInAmount.setOnClickListener(this);

        // Empty until createImageFile assigns the path of the next photo.
        mCurrentPhotoPath = "";

        showCustomActionBar();

        // Restores captures before the list is drawn. The dependents themselves come from the
        // shared Defaults list, not from the Bundle.
        restoreSavedInstanceState(savedInstanceState);
        updateDependents();

        lvDependents.setOnItemClickListener(this);
        // The list sits inside a scrolling parent. On finger down, the parent is told not to
        // intercept, so the list can scroll itself; on finger up, interception is allowed again.
        lvDependents.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                int action = event.getAction();
                switch (action)
                {
                    case MotionEvent.ACTION_DOWN:
                        // Disallow ScrollView to intercept touch events.
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        break;

                    case MotionEvent.ACTION_UP:
                        // Allow ScrollView to intercept touch events.
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }

                // Handle ListView touch events.
                v.onTouchEvent(event);
                return true;
            }
        });
    }

    /**
     * Reloads the signature map and the pending capture from the Bundle. On a first launch the
     * Bundle is null, getString throws NullPointerException, and the catch keeps the defaults set
     * in initialize.
     */
    void restoreSavedInstanceState(Bundle savedInstanceState){
        Gson gson = new Gson();
        try{
            String sigsJson = savedInstanceState.getString("signatures");
            // A TypeToken is needed because Gson cannot read the generic Map<String,String> type
            // from a plain class literal after type erasure.
            Type type = new TypeToken<Map<String,String>>(){}.getType();
            signatures = gson.fromJson(sigsJson, type);
            // The ImageView preview is not kept in the Bundle, so it is reloaded from the stored
            // void cheque path at the required image size.
            if(signatures.containsKey("VoidCheque"))
                ivVoidCheque.setImageBitmap(BitmapLoader.loadBitmap(signatures.get("VoidCheque"), Helper.REQUIRED_IMAGE_WIDTH, Helper.REQUIRED_IMAGE_HEIGHT));
        }
        catch(NullPointerException ex){

        }
        catch(Exception ex){

        }

        // This is a separate try so that a failure restoring the map still lets the pending photo
        // path and imageType come back. onActivityResult relies on both of those after a camera
        // round trip.
        try{
            mCurrentPhotoPath = savedInstanceState.getString("mCurrentPhotoPath");
            imageType = savedInstanceState.getInt("imageType");
        }
        catch(NullPointerException ex){

        }
        catch(Exception ex){

        }
    }

    /**
     * Routes clicks from all buttons, checkboxes and the two action bar buttons by view id.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.cb_forms_ci_employeeSmokingStatus: {
                CheckBox cb = (CheckBox)v;
                // The checkbox has already toggled by the time the click is delivered, so
                // isChecked reflects the new state and the details field follows it.
                if(cb.isChecked())
                    etEmployeeSmokingDetails.setEnabled(true);
                else
                    etEmployeeSmokingDetails.setEnabled(false);
                break;
            }
            case R.id.cb_forms_ci_employeeNewInsurance: {
                // The clicked box is forced on and its two siblings off. Tapping an already
                // checked box, which would toggle it off, re-checks it, so the group never ends up
                // empty.
                cbEmployeeNewInsurance.setChecked(true);
                cbEmployeeChangeInAmount.setChecked(false);
                cbEmployeeChangeInAddress.setChecked(false);
                break;
            }
            case R.id.cb_forms_ci_employeeChangeInAmount: {
                cbEmployeeChangeInAmount.setChecked(true);
                cbEmployeeNewInsurance.setChecked(false);
                cbEmployeeChangeInAddress.setChecked(false);
                break;
            }
            case R.id.cb_forms_ci_employeeChangeInAddress: {
                cbEmployeeChangeInAddress.setChecked(true);
                cbEmployeeChangeInAmount.setChecked(false);
                cbEmployeeNewInsurance.setChecked(false);
                break;
            }
            case R.id.cb_forms_ci_spouseSmokingStatus: {
                CheckBox cb = (CheckBox)v;
                if(cb.isChecked())
                    etSpouseSmokingDetails.setEnabled(true);
                else
                    etSpouseSmokingDetails.setEnabled(false);
                break;
            }
            case R.id.cb_forms_ci_spouseNewInsurance: {
                cbSpouseNewInsurance.setChecked(true);
                cbSpouseChangeInAmount.setChecked(false);
                cbSpouseChangeInAddress.setChecked(false);
                break;
            }
            case R.id.cb_forms_ci_spouseChangeInAmount: {
                cbSpouseChangeInAmount.setChecked(true);
                cbSpouseNewInsurance.setChecked(false);
                cbSpouseChangeInAddress.setChecked(false);
                break;
            }
            case R.id.cb_forms_ci_spouseChangeInAddress: {
                cbSpouseChangeInAddress.setChecked(true);
                cbSpouseChangeInAmount.setChecked(false);
                cbSpouseNewInsurance.setChecked(false);
                break;
            }
            case R.id.btn_forms_ci_add_dependent: {
                showAddDependentDialog(Action.ADD);
                break;
            }
            case R.id.cb_forms_ci_dependentsNewInsurance: {
                cbDependentsNewInsurance.setChecked(true);
                cbDependentsChangeInAmount.setChecked(false);
                cbDependentsChangeInAddress.setChecked(false);
                break;
            }
            case R.id.cb_forms_ci_dependentsChangeInAmount: {
                cbDependentsChangeInAmount.setChecked(true);
                cbDependentsNewInsurance.setChecked(false);
                cbDependentsChangeInAddress.setChecked(false);
                break;
            }
            case R.id.cb_forms_ci_dependentsChangeInAddress: {
                cbDependentsChangeInAddress.setChecked(true);
                cbDependentsChangeInAmount.setChecked(false);
                cbDependentsNewInsurance.setChecked(false);
                break;
            }
            case R.id.btn_forms_ci_authorization_signature: {
                CaptureAuthorizationSignature();
                break;
            }
            case R.id.btn_forms_ci_bank_signature: {
                CaptureBankSignature();
                break;
            }
            case R.id.btn_forms_ci_bank_joint_signature: {
                CaptureBankJointSignature();
                break;
            }
            case R.id.btn_forms_ci_voidCheque: {
                AttachVoidCheque();
                break;
            }
            // The left action bar button ("Home") closes the screen; this is the only way out,
            // because onBackPressed is ignored.
            case R.id.btn_action_bar_left:{
                finish();
                break;
            }
            case R.id.btn_action_bar_right:
                // Send opens the email chooser only when every validation check passes.
                if(validate()) sendEmail();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

        // The position is stored before the options dialog opens so the later Edit or Delete
        // choice knows which row to act on.
        selectedIndex = pos;
        final CharSequence[] options = {"Edit Dependent", "Delete Dependent", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        builder.setTitle("I want to");
        builder.setItems(options, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                
                // Options are matched by their label text, so renaming an entry in options also
                // means changing these comparisons.
                if(options[which].toString().equalsIgnoreCase("Edit Dependent")){
                    showAddDependentDialog(Action.UPDATE);
                }
                else if(options[which].toString().equalsIgnoreCase("Delete Dependent")){
                    AlertDialog.Builder builder = new AlertDialog.Builder(CriticalIllnessFormActivity.this);
                    builder.setTitle("")
                    .setMessage("Are you sure you want to delete this dependent?")
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which)
                        {
                            // Removes, through the adapter, the dependent found at selectedIndex
                            // in the shared list, then updateDependents rebuilds the adapter and
                            // refreshes the count.
                            mDependentsAdapter.remove(Defaults.SharedDefaults().dependents.get(selectedIndex));
                            updateDependents();
                        }
                    })
                    .setNegativeButton("No", null)
                    .show();
                }
            }
        }).show();
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, showing one toast for it.
     * Returns true only when every check passes. When validateDOB returns false, no toast is shown
     * from this method.
     */
    boolean validate(){
        boolean valid = false;

        if(getTrimmedLength(etEmployerName.getText().toString()) == 0) Toast.makeText(this, "Please Enter Company Name!", Toast.LENGTH_SHORT).show();
        else if(getTrimmedLength(etEmployeeName.getText().toString()) == 0) Toast.makeText(this, "Please Enter Applicant Full Name!", Toast.LENGTH_SHORT).show();
        else if(getTrimmedLength(etEmployeeDOB.getText().toString()) == 0) Toast.makeText(this, "Please Enter Applicant DOB!", Toast.LENGTH_SHORT).show();
        else if(!Helper.sharedHelper().validateDOB(this, etEmployeeDOB.getText().toString())){
            // Do Nothing
        }
        else if(getTrimmedLength(etEmployeeAddress.getText().toString()) == 0) Toast.makeText(this, "Please Enter Applicant Address!", Toast.LENGTH_SHORT).show();
        else if(getTrimmedLength(etEmployeeCity.getText().toString()) == 0) Toast.makeText(this, "Please Enter Applicant City!", Toast.LENGTH_SHORT).show();
        else if(getTrimmedLength(etEmployeeProvince.getText().toString()) == 0) Toast.makeText(this, "Please Enter Applicant Province!", Toast.LENGTH_SHORT).show();
        else if(getTrimmedLength(etEmployeePostalCode.getText().toString()) == 0) Toast.makeText(this, "Please Enter Applicant Postal Code!", Toast.LENGTH_SHORT).show();
        else if(getTrimmedLength(etEmployeeMonthlyPremium.getText().toString()) == 0) Toast.makeText(this, "Please Enter Applicant Monthly Premium!", Toast.LENGTH_SHORT).show();
        else if(cbEmployeeSmokingStatus.isChecked()
                && getTrimmedLength(etEmployeeSmokingDetails.getText().toString()) == 0) Toast.makeText(this, "Please Enter Applicant Details of Smoking!", Toast.LENGTH_SHORT).show();
        else if(getTrimmedLength(etSpouseName.getText().toString()) > 0) { //Only check Spouse details if you have entered his/her name

            if(getTrimmedLength(etSpouseDOB.getText().toString()) == 0) Toast.makeText(this, "Please Enter Spouse DOB!", Toast.LENGTH_SHORT).show();
            else if(!Helper.sharedHelper().validateDOB(this, etSpouseDOB.getText().toString())){
                // Do Nothing
            }
            else if(getTrimmedLength(etSpouseAddress.getText().toString()) == 0) Toast.makeText(this, "Please Enter Spouse Address!", Toast.LENGTH_SHORT).show();
            else if(getTrimmedLength(etSpouseCity.getText().toString()) == 0) Toast.makeText(this, "Please Enter Spouse City!", Toast.LENGTH_SHORT).show();
            else if(getTrimmedLength(etSpouseProvince.getText().toString()) == 0) Toast.makeText(this, "Please Enter Spouse Province!", Toast.LENGTH_SHORT).show();
            else if(getTrimmedLength(etSpousePostalCode.getText().toString()) == 0) Toast.makeText(this, "Please Enter Spouse Postal Code!", Toast.LENGTH_SHORT).show();
            else if(getTrimmedLength(etSpouseMonthlyPremium.getText().toString()) == 0) Toast.makeText(this, "Please Enter Spouse Monthly Premium!", Toast.LENGTH_SHORT).show();
            else if(cbSpouseSmokingStatus.isChecked()
                    && getTrimmedLength(etSpouseSmokingDetails.getText().toString()) == 0) Toast.makeText(this, "Please Enter Spouse Details of Smoking!", Toast.LENGTH_SHORT).show();
            else if(getTrimmedLength(etBranchNo.getText().toString()) == 0) Toast.makeText(this, "Please Enter Branch No!", Toast.LENGTH_SHORT).show();
            else if(getTrimmedLength(etBranchNo.getText().toString()) != 5) Toast.makeText(this, "Branch No should be 5 digits!", Toast.LENGTH_SHORT).show();
            else if(getTrimmedLength(etInstitution.getText().toString()) == 0) Toast.makeText(this, "Please Enter Institution No!", Toast.LENGTH_SHORT).show();
            else if(getTrimmedLength(etInstitution.getText().toString()) != 3) Toast.makeText(this, "Institution No should be 3 digits!", Toast.LENGTH_SHORT).show();
            else if(getTrimmedLength(etAccountNumber.getText().toString()) == 0) Toast.makeText(this, "Please Enter Account No!", Toast.LENGTH_SHORT).show();
            else if(getTrimmedLength(etBankAccountName.getText().toString()) == 0) Toast.makeText(this, "Please Enter Name as per Banks Records!", Toast.LENGTH_SHORT).show();
            else if(!signatures.containsKey("AuthorizationSignature")) Toast.makeText(this, "Please capture Authorization Signature!", Toast.LENGTH_SHORT).show();
            else if(!cbAuthorization.isChecked()) Toast.makeText(this, "Please grant Authorization Permission by ticking the checkbox!", Toast.LENGTH_SHORT).show();
            else if(!signatures.containsKey("BankAccountSignature")) Toast.makeText(this, "Please capture Bank Signature!", Toast.LENGTH_SHORT).show();
            else if(!signatures.containsKey("VoidCheque")) Toast.makeText(this, "Please attach Void Cheque!", Toast.LENGTH_SHORT).show();
            else valid = true;
        }
        else {

            if(getTrimmedLength(etBranchNo.getText().toString()) == 0) Toast.makeText(this, "Please Enter Branch No!", Toast.LENGTH_SHORT).show();
            else if(getTrimmedLength(etBranchNo.getText().toString()) != 5) Toast.makeText(this, "Branch No should be 5 digits!", Toast.LENGTH_SHORT).show();
            else if(getTrimmedLength(etInstitution.getText().toString()) == 0) Toast.makeText(this, "Please Enter Institution No!", Toast.LENGTH_SHORT).show();
            else if(getTrimmedLength(etInstitution.getText().toString()) != 3) Toast.makeText(this, "Institution No should be 3 digits!", Toast.LENGTH_SHORT).show();
            else if(getTrimmedLength(etAccountNumber.getText().toString()) == 0) Toast.makeText(this, "Please Enter Account No!", Toast.LENGTH_SHORT).show();
            else if(getTrimmedLength(etBankAccountName.getText().toString()) == 0) Toast.makeText(this, "Please Enter Name as per Banks Records!", Toast.LENGTH_SHORT).show();
            else if(!signatures.containsKey("AuthorizationSignature")) Toast.makeText(this, "Please capture Authorization Signature!", Toast.LENGTH_SHORT).show();
            else if(!cbAuthorization.isChecked()) Toast.makeText(this, "Please grant Authorization Permission by ticking the checkbox!", Toast.LENGTH_SHORT).show();
            else if(!signatures.containsKey("BankAccountSignature")) Toast.makeText(this, "Please capture Bank Signature!", Toast.LENGTH_SHORT).show();
            else if(!signatures.containsKey("VoidCheque")) Toast.makeText(this, "Please attach Void Cheque!", Toast.LENGTH_SHORT).show();
            else valid = true;

        }



        return valid;

    }

    /**
     * Each capture method sets imageType before showCamera, because both createImageFile and
     * onActivityResult read it to choose the file name and the map key.
     */
    void CaptureAuthorizationSignature(){
        imageType = ImageType.AuthorizationSignature;
        showCamera();
    }

    void CaptureBankSignature(){
        imageType = ImageType.BankAccountSignature;
        showCamera();
    }

    void CaptureBankJointSignature(){
        imageType = ImageType.BankJointAccountSignature;
        showCamera();
    }

    void AttachVoidCheque(){
        imageType = ImageType.VoidCheque;
        showCamera();
    }

    /**
     * Builds the email body as HTML, using "\n" as the line marker and converting every newline to
     * <br/> at the end. Field text is inserted as typed.
     */
    String generateEmailString(){
        String string = "<!DOCTYPE html><html><body>";

        string += "<b><center>Critical Illness Insurance Form</center></b>\n";
        string += "\n<b>Employer Details:</b>\n";

        string += "Employer Name: " + etEmployerName.getText().toString() + "\n";

        string += "\n<b>Applicant Details:</b>\n";

        string += "Name : " + etEmployeeName.getText().toString() + "\n";
        string += "DOB : " + etEmployeeDOB.getText().toString() + "\n";
        string += "Address : " + etEmployeeAddress.getText().toString() + "\n";
        string += "City : " + etEmployeeCity.getText().toString() + "\n";
        string += "Province : " + etEmployeeProvince.getText().toString() + "\n";
        string += "Postal Code : " + etEmployeePostalCode.getText().toString() + "\n";
        if(rbEmployeeGenderMale.isChecked()) string += "Gender : Male\n";
        else string += "Gender : Female\n";

        if(rbEmployeeSmokingStatusSmoker.isChecked()) string += "Smoking Status : Smoker\n";
        else string += "Smoking Status : Non-smoker\n";

        string += "Current Monthly Premium : " + etEmployeeMonthlyPremium.getText().toString() + "\n";
        if(cbEmployeeSmokingStatus.isChecked())  string += "Smoking Details : " + etEmployeeSmokingDetails.getText().toString() + "\n";

        // When neither New Insurance nor Change in Amount is checked, the else branch reports
        // Change in Address.
        if(cbEmployeeNewInsurance.isChecked()) string += "\nRequest Type : New Insurance\n";
        else if(cbEmployeeChangeInAmount.isChecked()) string += "\nRequest Type : Change in Amount\n";
        else string += "\nRequest Type : Change in Address\n";

        // Reads the timestamp that onActivityResult stored with the authorization photo; validate
        // requires that photo before sending.
        string += "Signature Timestamp: " + signatures.get("AuthorizationSignatureTime") + "\n";

        if(getTrimmedLength(etSpouseName.getText().toString()) > 0){
            string += "\n<b>Spouse Details:</b>\n";

            string += "Name : " + etSpouseName.getText().toString() + "\n";
            string += "DOB : " + etSpouseDOB.getText().toString() + "\n";
            string += "Address : " + etSpouseAddress.getText().toString() + "\n";
            string += "City : " + etSpouseCity.getText().toString() + "\n";
            string += "Province : " + etSpouseProvince.getText().toString() + "\n";
            string += "Postal Code : " + etSpousePostalCode.getText().toString() + "\n";
            if(rbSpouseGenderMale.isChecked()) string += "Gender : Male\n";
            else string += "Gender : Female\n";

            if(rbSpouseSmokingStatusSmoker.isChecked()) string += "Smoking Status : Smoker\n";
            else string += "Smoking Status : Non-smoker\n";

            string += "Current Monthly Premium : " + etSpouseMonthlyPremium.getText().toString() + "\n";
            if(cbSpouseSmokingStatus.isChecked())  string += "Smoking Details : " + etSpouseSmokingDetails.getText().toString() + "\n";

            if(cbSpouseNewInsurance.isChecked()) string += "\nRequest Type : New Insurance\n";
            else if(cbSpouseChangeInAmount.isChecked()) string += "\nRequest Type : Change in Amount\n";
            else string += "\nRequest Type : Change in Address\n";
        }

        if(Defaults.SharedDefaults().dependents.size() > 0){
            string += "\n<b>Dependents:</b>\n";

            for(int i = 0; i < Defaults.SharedDefaults().dependents.size(); i++){

                Dependent dependent = Defaults.SharedDefaults().dependents.get(i);
                string += (i + 1) + ". " + dependent.getDescription() + "\n";

            }

            if(cbDependentsNewInsurance.isChecked()) string += "\nRequest Type : New Insurance\n";
            else if(cbDependentsChangeInAmount.isChecked()) string += "\nRequest Type : Change in Amount\n";
            else string += "\nRequest Type : Change in Address\n";
        }

        string += "\n<b>Banking Data:</b>\n";

        string += "Branch No : " + etBranchNo.getText().toString() + "\n";
        string += "Institution : " + etInstitution.getText().toString() + "\n";
        string += "Account Number : " + etAccountNumber.getText().toString() + "\n";
        string += "Bank Customer Name : " + etBankAccountName.getText().toString() + "\n";

        string += "Signature Timestamp: " + signatures.get("BankAccountSignatureTime") + "\n";

        // The numbering here must follow the attachment order in sendEmail: authorization, bank,
        // the optional joint signature, then the void cheque (item 3 or 4).
        string += "\n<b>Images Attached:\n</b>";
        string += "1. Authorization Signature\n";
        string += "2. Bank Account Signature\n";

        if(signatures.containsKey("BankJointAccountSignature")){
            string += "3. Bank Account (Joint) Signature\n";
            string += "4. VOID Cheque\n";
        }
        else{
            string += "3. VOID Cheque\n";
        }

        string += "</body></html>";

        // replaceAll treats "\n" as a regex that matches a newline, so "Name : Ann\n" becomes
        // "Name : Ann<br/>".
        return string.replaceAll("\n", "<br/>");
    }

    /**
     * Whitespace-only input counts as empty; for example, "   " gives 0 and fails any
     * required-field check.
     */
    int getTrimmedLength(String str){
        return str.trim().length();
    }

    /**
     * Opens a full-screen dialog to add a dependent (Action.ADD) or to edit the one at
     * selectedIndex (Action.UPDATE).
     */
    public void showAddDependentDialog(final int action){
        dialog = new Dialog(this, R.style.AppTheme);
        dialog.setOwnerActivity(this);
        dialog.setContentView(R.layout.activity_dependents);

        SegmentedGroup scGender = (SegmentedGroup)dialog.findViewById(R.id.sc_forms_dependents_gender);
        SegmentedGroup scSmokingStatus = (SegmentedGroup)dialog.findViewById(R.id.sc_forms_dependents_smokingStatus);

        final EditText etDependentName = (EditText)dialog.findViewById(R.id.et_forms_dependent_name);
        final EditText etDependentDOB = (EditText)dialog.findViewById(R.id.et_forms_dependent_dob);

        final RadioButton rbGenderMale = (RadioButton)dialog.findViewById(R.id.sc_forms_dependents_gender_option1);
        final RadioButton rbGenderFemale = (RadioButton)dialog.findViewById(R.id.sc_forms_dependents_gender_option2);
        final RadioButton rbSmokingStatusSmoker = (RadioButton)dialog.findViewById(R.id.sc_forms_dependents_smokingStatus_option1);
        final RadioButton rbSmokingStatusNonSmoker = (RadioButton)dialog.findViewById(R.id.sc_forms_dependents_smokingStatus_option2);

        Button btnSave = (Button)dialog.findViewById(R.id.btn_forms_dependents_save);
        Button btnCancel = (Button)dialog.findViewById(R.id.btn_forms_dependents_cancel);

        scGender.setTintColor(getResources().getColor(R.color.digitalguide_light_green), getResources().getColor(android.R.color.white));
        scSmokingStatus.setTintColor(getResources().getColor(R.color.digitalguide_light_green), getResources().getColor(android.R.color.white));

        if(action == Action.UPDATE) {

            etDependentName.setText(Defaults.SharedDefaults().dependents.get(selectedIndex).dependentName);
            etDependentDOB.setText(Defaults.SharedDefaults().dependents.get(selectedIndex).dependentDOB);

            // Only Female and Smoker are set explicitly when editing. Otherwise the radio buttons
            // keep their layout defaults, which the save step reads as Male and Non-smoker only if
            // those options are checked.
            if(Defaults.SharedDefaults().dependents.get(selectedIndex).dependentGender.equalsIgnoreCase("female")) rbGenderFemale.setChecked(true);
            if(Defaults.SharedDefaults().dependents.get(selectedIndex).dependentSmokingStatus.equalsIgnoreCase("smoker")) rbSmokingStatusSmoker.setChecked(true);

        }

        dialog.show();

        btnSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Toasts use the dialog's context because the dialog covers the activity.
                if(etDependentName.getText().toString().trim().length() == 0) Toast.makeText(dialog.getContext(), "Please enter Dependent Name!", Toast.LENGTH_SHORT).show();
                else if(etDependentDOB.getText().toString().trim().length() == 0) Toast.makeText(dialog.getContext(), "Please enter Dependent DOB!", Toast.LENGTH_SHORT).show();
                else if(!Helper.sharedHelper().validateDOB(dialog.getContext(), etDependentDOB.getText().toString())){
                    //Do nothing
                }
                else {

                    // A new Dependent is always built, even when editing. Gender falls back to
                    // Female unless Male is checked, and smoking status falls back to Smoker
                    // unless Non-smoker is checked.
                    Dependent dependent = new Dependent();
                    dependent.dependentName = etDependentName.getText().toString();
                    dependent.dependentDOB = etDependentDOB.getText().toString();
                    if(rbGenderMale.isChecked()) dependent.dependentGender = "Male";
                    else dependent.dependentGender = "Female";
                    if(rbSmokingStatusNonSmoker.isChecked()) dependent.dependentSmokingStatus = "Non-smoker";
                    else dependent.dependentSmokingStatus = "Smoker";

                    if(action == Action.ADD){
                        Defaults.SharedDefaults().dependents.add(dependent);
                    }
                    else {

                        // Editing removes and then re-inserts at the same index, so the row keeps
                        // its place in the list and in the numbered email list.
                        Defaults.SharedDefaults().dependents.remove(selectedIndex);
                        Defaults.SharedDefaults().dependents.add(selectedIndex, dependent);
                    }

                    // Redraws the list and count before closing the dialog; if validation fails,
                    // the dialog stays open.
                    updateDependents();
                    dialog.dismiss();
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
    }

    /********************* Camera Activity **************************/
    String mCurrentPhotoPath;
    /**
     * Which capture is pending, taken from ImageType; it is saved and restored along with the
     * photo path.
     */
    int imageType;

    void showCamera(){
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // resolveActivity returns null when no app can handle the capture intent, and the user is
        // then shown an error toast.
        if(cameraIntent.resolveActivity(getPackageManager()) != null)  {
            File photoFile = null;
            
            try {
                photoFile = createImageFile();
            }
            catch (IOException ex) {
                // On IOException, photoFile stays null and the camera is not started.
                Toast.makeText(this, "Error: " + ex.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }

            if (photoFile != null) {

                // EXTRA_OUTPUT gives the camera a FileProvider URI for the file in app storage, so
                // the full-size photo is written to mCurrentPhotoPath.
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, getUri(photoFile.getPath()));
                startActivityForResult(cameraIntent, Helper.REQUEST_IMAGE_CAPTURE);
            }
        }
        else{
            Toast.makeText(this, "Camera Error! Please try again later", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns a fixed file per capture type in the app's files directory and records its path in
     * mCurrentPhotoPath. VoidCheque and any other value map to VOID_CHEQUE.jpg. Because names are
     * fixed, retaking a photo overwrites the earlier file at the same path.
     */
    private File createImageFile() throws IOException {

        String imageFileName = "";
        if(imageType == ImageType.AuthorizationSignature) imageFileName = "AUTHORIZATION_SIGNATURE";
        else if(imageType == ImageType.BankAccountSignature) imageFileName = "BANK_SIGNATURE";
        else if(imageType == ImageType.BankJointAccountSignature) imageFileName = "BANK_JOINT_SIGNATURE";
        else imageFileName = "VOID_CHEQUE";

        File image;
        File storageDir = getPhotoStorage();
        image = new File(storageDir, imageFileName + ".jpg");

        // This path must be in place before the camera returns, because onActivityResult stores
        // whatever mCurrentPhotoPath holds at that time.
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // A cancelled or failed capture leaves the signatures map and mCurrentPhotoPath
            // unchanged.
            if (requestCode == Helper.REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK) {

                if(imageType == ImageType.AuthorizationSignature) {

                    signatures.put("AuthorizationSignature", mCurrentPhotoPath);
                    // The capture time is stored under a separate key so generateEmailString can
                    // print it next to the section.
                    signatures.put("AuthorizationSignatureTime", Helper.sharedHelper().getFormattedDate(new Date()));
                }
                else if(imageType == ImageType.BankAccountSignature){

                    signatures.put("BankAccountSignature", mCurrentPhotoPath);
                    signatures.put("BankAccountSignatureTime", Helper.sharedHelper().getFormattedDate(new Date()));
                }
                else if(imageType == ImageType.BankJointAccountSignature){

                    // The joint signature is stored without a timestamp, and the email shows none
                    // for it.
                    signatures.put("BankJointAccountSignature", mCurrentPhotoPath);
                }
                else{
                    // The preview is loaded before the path is stored. If loading throws, the void
                    // cheque key is not recorded and the user sees the retake toast.
                    ivVoidCheque.setImageBitmap(BitmapLoader.loadBitmap(mCurrentPhotoPath, Helper.REQUIRED_IMAGE_WIDTH, Helper.REQUIRED_IMAGE_HEIGHT));
                    signatures.put("VoidCheque", mCurrentPhotoPath);
                }
                // Cleared only after a successful capture has been filed.
                mCurrentPhotoPath = "";
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Camera Error! Please retake picture", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.login, menu);
        return true;
    }
    
    /**
     * Replaces the action bar content with a custom view whose buttons reuse this activity's
     * onClick: the left button ("Home") finishes and the right button ("Send") validates and
     * sends.
     */
    void showCustomActionBar(){
        LayoutInflater inflator = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        //inflate your customView
        View v = inflator.inflate(R.layout.custom_action_bar, null);
        
        ((TextView)v.findViewById(R.id.tv_action_bar_title)).setText("Critical Illness");
        Button leftButton = ((Button)v.findViewById(R.id.btn_action_bar_left));
        Button rightButton = ((Button)v.findViewById(R.id.btn_action_bar_right));

        // Removing the background makes the left button show only its text.
        leftButton.setBackgroundDrawable(null);
        leftButton.setText("Home");
        rightButton.setText("Send");

        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        
        ActionBar actionBar = getSupportActionBar();
        
        //assign the view to the actionbar
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(v);
    }

    /**
     * Builds a new adapter over the shared dependents list and shows its size as the count. The
     * null check covers calls made before the list view is bound.
     */
    void updateDependents(){

        if(lvDependents != null){

            mDependentsAdapter = new DependentsAdapter(this, Defaults.SharedDefaults().dependents);
            lvDependents.setAdapter(mDependentsAdapter);
            tvChildrenCount.setText("" + Defaults.SharedDefaults().dependents.size());
        }
    }

    /**
     * Sends the HTML body plus the photos as attachments. The stream order must match the
     * numbering in generateEmailString. It expects validate to have passed: the authorization,
     * bank and void cheque keys must be present, because new File(null) in getUri would throw.
     */
    void sendEmail(){

        Intent emailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        emailIntent.setType("application/octet-stream");
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Critical Illness Form Submission");
        // Html.fromHtml turns the markup into styled text, since EXTRA_TEXT carries the body as
        // text rather than as an HTML document.
        emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(generateEmailString()));
        emailIntent.putExtra(Intent.EXTRA_EMAIL  , new String[]{"submissions@insurer.example"});
        Uri authUri = getUri(signatures.get("AuthorizationSignature"));
        Uri bankUri = getUri(signatures.get("BankAccountSignature"));
        Uri voidChequeUri = getUri(signatures.get("VoidCheque"));

        ArrayList<Uri> Uris = new ArrayList<Uri>();
        Uris.add(authUri);
        Uris.add(bankUri);

        // The joint signature is attached only when it was captured, placing it between the bank
        // signature and the void cheque.
        if(signatures.containsKey("BankJointAccountSignature")){
            Uri bankJointUri = getUri(signatures.get("BankJointAccountSignature"));
            Uris.add(bankJointUri);
        }

        Uris.add(voidChequeUri);
        emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, Uris);
        startActivity(Intent.createChooser(emailIntent, "Choose Email Client:"));
    }

    /**
     * getUriForFile throws IllegalArgumentException unless the file lies in a directory that the
     * provider configuration for this authority exposes.
     */
    Uri getUri(String filePath){

        File file = new File(filePath);

        return FileProvider.getUriForFile(this, Helper.FILE_PROVIDER_AUTHORITY, file);
    }
    
    /**
     * App-private files directory; every photo is written here, and getUri must be able to share
     * paths inside it.
     */
    public File getPhotoStorage(){
        return getFilesDir();
    }
    
    /**
     * super is not called, so the back key does nothing on this screen.
     */
    @Override
    public void onBackPressed(){
        //the back button is ignored on this screen

        return;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);

        // Keys here must match those read by restoreSavedInstanceState. The pending path and
        // imageType are saved only when the map exists.
        if(signatures != null){
            Gson gson = new Gson();
            String sigsJson = gson.toJson(signatures);
            outState.putString("signatures", sigsJson);
            outState.putString("mCurrentPhotoPath", mCurrentPhotoPath);
            outState.putInt("imageType", imageType);
        }

    }

    @Override
    public void onLowMemory(){
        super.onLowMemory();

        // Only shows a warning; nothing is freed here.
        Toast.makeText(this, "Please close one or more apps otherwise this app may close unexpectedly!", Toast.LENGTH_LONG).show();
    }
}
