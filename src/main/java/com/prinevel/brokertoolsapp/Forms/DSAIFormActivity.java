/*
 * Collects a DSAI form (applicant, spouse, address, dependents, monthly payment choices and
 * banking data), validates it and hands it to an email app. The bank signature, optional joint
 * signature and void cheque are photographed by an external camera app into this app's internal
 * files directory. Their paths, plus the bank signature's capture time, are kept in the signatures
 * map, which onSaveInstanceState and restoreSavedInstanceState carry across recreation as JSON.
 * Dependents live in the list held by Defaults.SharedDefaults(), are edited through a dialog and
 * shown by rebuilding the list adapter. Sending runs validate, then builds an HTML body whose
 * attachment numbering matches the order of the attached file URIs.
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
import android.util.Log;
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

public class DSAIFormActivity extends BrokerToolsAppActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Which image the pending camera capture is for, set just before showCamera and read again in
     * createImageFile and onActivityResult.
     */
    int imageType;
    /**
     * Absolute path of the file the camera was told to write into; set in createImageFile and
     * consumed, then reset to empty, in onActivityResult.
     */
    String mCurrentPhotoPath;
    Dialog dialog;

    /**
     * Keys used: "BankAccountSignature", "BankJointAccountSignature" and "VoidCheque" map to image
     * file paths, and "BankAccountSignatureTime" maps to a formatted capture time. Key presence is
     * what validate, generateEmailString and sendEmail test.
     */
    Map<String, String> signatures;

    /*UI Components*/
    EditText etEmployerName, etEmployeeName, etEmployeeDOB, etSpouseName, etSpouseDOB, etAddress, etProvince, etPostalCode;
    EditText etBranchNo, etInstitution, etAccountNumber, etBankAccountName;
    CheckBox cbEmployee, cbSpouse, cbChildren;
    Button btnAddDependent;
    ListView lvDependents;
    DependentsAdapter mDependentsAdapter;
    Button btnBankSignature, btnBankJointSignature, btnVoidCheque;
    ImageView ivVoidCheque;

    /**
     * Position of the dependent last tapped in the list; the edit dialog and the delete
     * confirmation both index the shared dependents list with it.
     */
    int selectedIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forms_dsai);
        Helper.sharedHelper().ShowHideActionBar(this, false);
        initialize(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        Helper.sharedHelper().ShowHideActionBar(this, false);
    }

    /**
     * Order matters here: views are looked up first, signatures gets an empty map so a first
     * launch has a usable map, and restore then runs before updateDependents.
     */
    void initialize(Bundle savedInstanceState) {
        etEmployerName = (EditText) findViewById(R.id.et_forms_dsai_employerName);
        etEmployeeName = (EditText) findViewById(R.id.et_forms_dsai_employeeName);
        etEmployeeDOB = (EditText) findViewById(R.id.et_forms_dsai_employeeDOB);
        etAddress = (EditText) findViewById(R.id.et_forms_dsai_Address);
        etProvince = (EditText) findViewById(R.id.et_forms_dsai_province);
        etPostalCode = (EditText) findViewById(R.id.et_forms_dsai_postalCode);

        etSpouseName = (EditText) findViewById(R.id.et_forms_dsai_spouseName);
        etSpouseDOB = (EditText) findViewById(R.id.et_forms_dsai_spouseDOB);
        btnAddDependent = (Button) findViewById(R.id.btn_forms_dsai_add_dependent);
        lvDependents = (ListView) findViewById(R.id.lv_forms_dsai_dependents);

        cbEmployee = (CheckBox) findViewById(R.id.cb_forms_dsai_employee);
        cbSpouse = (CheckBox) findViewById(R.id.cb_forms_dsai_spouse);
        cbChildren = (CheckBox) findViewById(R.id.cb_forms_dsai_children);

        etBranchNo = (EditText) findViewById(R.id.et_forms_dsai_branchNo);
        etInstitution = (EditText) findViewById(R.id.et_forms_dsai_Institution);
        etAccountNumber = (EditText) findViewById(R.id.et_forms_dsai_AccountNo);
        etBankAccountName = (EditText) findViewById(R.id.et_forms_dsai_BankRecordName);

        btnBankSignature = (Button) findViewById(R.id.btn_forms_dsai_bank_signature);
        btnBankJointSignature = (Button) findViewById(R.id.btn_forms_dsai_bank_joint_signature);
        btnVoidCheque = (Button) findViewById(R.id.btn_forms_dsai_voidCheque);
        ivVoidCheque = (ImageView) findViewById(R.id.iv_forms_dsai_voidCheque);


        btnAddDependent.setOnClickListener(this);
        btnBankSignature.setOnClickListener(this);
        btnBankJointSignature.setOnClickListener(this);
        btnVoidCheque.setOnClickListener(this);

        // Stays the empty map when there is no saved state, because restoreSavedInstanceState only
        // replaces it when a bundle holds signatures.
        signatures = new HashMap<>();

        showCustomActionBar();
        mCurrentPhotoPath = "";

        restoreSavedInstanceState(savedInstanceState);
        updateDependents();

        lvDependents.setOnItemClickListener(this);
        // The dependents list sits inside a scrolling parent. On touch down the parent is stopped
        // from stealing the gesture, so the list itself scrolls, and on touch up it may intercept
        // again. The event is forwarded to the list by hand and then reported as consumed.
        lvDependents.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        //Disallow ScrollView to intercept touch events.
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
     * On a first launch savedInstanceState is null, so the first getString throws a
     * NullPointerException that is caught. That leaves the empty signatures map, an empty photo
     * path and the default imageType in place.
     */
    void restoreSavedInstanceState(Bundle savedInstanceState) {
        Gson gson = new Gson();
        //Load signatures
        try {
            String sigsJson = savedInstanceState.getString("signatures");
            Log.i("Signatures JSON", sigsJson);
            Type type = new TypeToken<Map<String, String>>(){}.getType();
            signatures = gson.fromJson(sigsJson, type);
            // The void cheque preview is the only image shown on screen, so only it has to be
            // redrawn from its saved path after recreation.
            if (signatures.containsKey("VoidCheque")) {
                ivVoidCheque.setImageBitmap(BitmapLoader.loadBitmap(signatures.get("VoidCheque"), Helper.REQUIRED_IMAGE_WIDTH, Helper.REQUIRED_IMAGE_HEIGHT));
            }
        } catch (NullPointerException nex) {
        } catch (Exception ex) {
        }

        // Restoring the pending path and image type lets onActivityResult file the photo correctly
        // when the activity was recreated while the camera app was open.
        try {
            mCurrentPhotoPath = savedInstanceState.getString("mCurrentPhotoPath");
            imageType = savedInstanceState.getInt("imageType");
        } catch (NullPointerException nex) {
        } catch (Exception ex) {
        }

    }






    @Override
    public void onClick(View v) {
        // The Home and Send buttons of the custom action bar route here too, because
        // showCustomActionBar registers this activity as their listener.
        switch (v.getId()) {
            case R.id.btn_forms_dsai_add_dependent:
                showAddDependentDialog(Action.ADD);
                break;

            case R.id.btn_forms_dsai_bank_signature:
                CaptureBankSignature();
                break;

            case R.id.btn_forms_dsai_bank_joint_signature:
                CaptureBankJointSignature();
                break;

            case R.id.btn_forms_dsai_voidCheque:
                AttachVoidCheque();
                break;

            case R.id.btn_action_bar_left:
                finish();
                break;

            case R.id.btn_action_bar_right:
                // Sending happens only when every check in validate passes; otherwise validate has
                // already shown a toast naming the first problem.
                if (validate()) {
                    sendEmail();
                }
                break;

            default:
                break;
        }
    }


    //ListView Item Click function
    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int pos, long id) {
        // Saved in a field because the dialog callbacks run later and must know which dependent
        // was chosen.
        selectedIndex = pos;
        final CharSequence[] options = {"Edit Dependent", "Delete Dependent", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT );
        builder.setTitle("I want to");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The tapped option is identified by comparing its label text, so renaming an
                // entry in options needs the same change here.
                if (options[which].toString().equalsIgnoreCase("Edit Dependent")) {
                    showAddDependentDialog(Action.UPDATE);
                } else if (options[which].toString().equalsIgnoreCase("Delete Dependent")) {
                    new AlertDialog.Builder(DSAIFormActivity.this)
                            .setTitle("")
                            .setMessage("Are you sure you want to delete this dependent?")
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Removes the dependent object at selectedIndex through the
                                    // adapter rather than by index.
                                    mDependentsAdapter.remove(Defaults.SharedDefaults().dependents.get(selectedIndex));
                                }
                            })
                            .setNegativeButton("No", null)
                            .show();
                }
            }
        }).show();

    }




    //Validation
    boolean validate() {

        // Checks run top to bottom in the order of the form, and the first failure shows one toast
        // and returns false. Text fields count as empty when they hold only whitespace.
        if (getTrimmedLength(etEmployerName.getText().toString()) == 0) {
            Toast.makeText(this, "Please Enter Company Name!", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (getTrimmedLength(etEmployeeName.getText().toString()) == 0) {
            Toast.makeText(this, "Please Enter Employee Full Name!", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (getTrimmedLength(etEmployeeDOB.getText().toString()) == 0) {
            Toast.makeText(this, "Please Enter Employee DOB!", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (!Helper.sharedHelper().validateDOB(this, etEmployeeDOB.getText().toString()))
            return false;

        // Spouse details are optional. Once a spouse name is typed, a spouse DOB becomes required
        // and must pass the same validateDOB check as the employee's.
        if (getTrimmedLength(etSpouseName.getText().toString()) > 0) {
            if (getTrimmedLength(etSpouseDOB.getText().toString()) == 0) {
                Toast.makeText(this, "Please Enter Spouse DOB!", Toast.LENGTH_SHORT).show();
                return false;
            }

            if (!Helper.sharedHelper().validateDOB(this, etSpouseDOB.getText().toString()))
                return false;
        }

        if (getTrimmedLength(etAddress.getText().toString()) == 0) {
            Toast.makeText(this, "Please Enter Address with City!", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (getTrimmedLength(etProvince.getText().toString()) == 0) {
            Toast.makeText(this, "Please Enter Province!", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (getTrimmedLength(etPostalCode.getText().toString()) == 0) {
            Toast.makeText(this, "Please Enter Postal Code!", Toast.LENGTH_SHORT).show();
            return false;
        }

        // At least one monthly payment box must be ticked; any combination of the three is
        // accepted.
        if (!cbEmployee.isChecked() && !cbSpouse.isChecked() && !cbChildren.isChecked()) {
            Toast.makeText(this, "Please select a Monthly Payment!", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (getTrimmedLength(etBranchNo.getText().toString()) == 0) {
            Toast.makeText(this, "Please Enter Branch No!", Toast.LENGTH_SHORT).show();
            return false;
        }

        // Length is measured after trimming, so " 1234 " counts as 4 and is rejected, while
        // exactly five characters pass. The institution check below works the same way with three.
        if (getTrimmedLength(etBranchNo.getText().toString()) != 5) {
            Toast.makeText(this, "Branch No should be 5 digits!", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (getTrimmedLength(etInstitution.getText().toString()) == 0) {
            Toast.makeText(this, "Please Enter Institution No!", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (getTrimmedLength(etInstitution.getText().toString()) != 3) {
            Toast.makeText(this, "Institution No should be 3 digits!", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (getTrimmedLength(etAccountNumber.getText().toString()) == 0) {
            Toast.makeText(this, "Please Enter Account No!", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (getTrimmedLength(etBankAccountName.getText().toString()) == 0) {
            Toast.makeText(this, "Please Enter Name as per Banks Records!", Toast.LENGTH_SHORT).show();
            return false;
        }

        // The joint signature is not checked, so it stays optional. The bank signature and void
        // cheque must both have been captured, which sendEmail depends on when it builds their
        // URIs.
        if (!signatures.containsKey("BankAccountSignature")) {
            Toast.makeText(this, "Please capture Bank Signature!", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (!signatures.containsKey("VoidCheque")) {
            Toast.makeText(this, "Please attach Void Cheque!", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }





    /**
     * Each of the three capture methods only records which image is wanted and opens the camera;
     * the result is filed later in onActivityResult using imageType.
     */
    void CaptureBankSignature() {
        imageType = ImageType.BankAccountSignature;
        showCamera();
    }

    void CaptureBankJointSignature() {
        imageType = ImageType.BankJointAccountSignature;
        showCamera();
    }

    void AttachVoidCheque() {
        imageType = ImageType.VoidCheque;
        showCamera();
    }



    /**
     * The body is built with "\n" line breaks and HTML bold tags, and every "\n" is turned into
     * "<br/>" at the end so Html.fromHtml in sendEmail keeps the line breaks.
     */
    String generateEmailString() {
        String string = "";
        string += "<b><center>Wait List Insurance(DSAI) Form</center></b>\n";

        string += "\n<b>Applicant Details:</b>\n";
        string += "Employer : " + etEmployerName.getText().toString() + "\n";
        string += "Name : " + etEmployeeName.getText().toString() + "\n";
        string += "DOB : " + etEmployeeDOB.getText().toString() + "\n";
        // Spouse lines appear only when a spouse name was entered, matching the condition validate
        // uses to require a spouse DOB.
        if (getTrimmedLength(etSpouseName.getText().toString()) > 0) {
            string += "Spouse Name : " + etSpouseName.getText().toString() + "\n";
            string += "Spouse DOB : " + etSpouseDOB.getText().toString() + "\n";
        }

        string += "Address : " + etAddress.getText().toString() + "\n";
        string += "Province : " + etProvince.getText().toString() + "\n";
        string += "Postal Code : " + etPostalCode.getText().toString() + "\n";

        if (Defaults.SharedDefaults().dependents.size() > 0) {
            string += "\n<b>Dependents:</b>\n";
            // Dependents are numbered from 1 in list order, for example the first becomes "1. "
            // followed by its getDescription text.
            for (int i = 0; i < Defaults.SharedDefaults().dependents.size(); i++) {
                Dependent dependent = Defaults.SharedDefaults().dependents.get(i);
                string += (i + 1) + ". " + dependent.getDescription() + "\n";
            }
        }

        string += "<b>\nMonthly Payment:</b>\n";
        if (cbEmployee.isChecked())
            string += "Employee ($20.00/month)\n";
        if (cbSpouse.isChecked())
            string += "Spouse ($20.00/month)\n";
        if (cbChildren.isChecked())
            string += "Children ($20.00/month)\n";

        string += "\n<b>Banking Data:</b>\n";
        string += "Branch No : " + etBranchNo.getText().toString() + "\n";
        string += "Institution : " + etInstitution.getText().toString() + "\n";
        string += "Account Number : " + etAccountNumber.getText().toString() + "\n";
        string += "Bank Customer Name : " + etBankAccountName.getText().toString() + "\n";
        // The capture time comes from the map entry written when the bank signature photo was
        // accepted.
        string += "Signature Timestamp: " + signatures.get("BankAccountSignatureTime") + "\n";

        string += "\n<b>Attached Images:\n</b>";
        string += "1. Bank Account Signature\n";
        // This numbering mirrors the attachment order built in sendEmail: with no joint signature
        // the void cheque is item 2, and with one it becomes item 3.
        if (signatures.containsKey("BankJointAccountSignature")) {
            string += "2. Bank Account (Joint) Signature\n";
            string += "3. VOID Cheque\n";
        } else {
            string += "2. VOID Cheque\n";
        }

        return string.replaceAll("\n", "<br/>");
    }


    /**
     * Whitespace-only input gives 0, which is how validate treats blank fields.
     */
    int getTrimmedLength (String string) {
        return string.trim().length();
    }






    /**
     * action is Action.ADD or Action.UPDATE. For an update the dialog is filled from the dependent
     * at selectedIndex, and saving replaces that same entry.
     */
    public void showAddDependentDialog(int action){
        // Using the app theme as the dialog style gives a full activity-styled screen for the
        // dependent's details.
        dialog = new Dialog(this, R.style.AppTheme);
        dialog.setOwnerActivity(this);
        dialog.setContentView(R.layout.activity_dependents);

        /*UI Components*/
        SegmentedGroup scGender, scSmokingStatus;
        EditText etDependentName, etDependentDOB;
        RadioButton rbGenderMale, rbGenderFemale, rbSmokingStatusSmoker, rbSmokingStatusNonSmoker;
        Button btnSave, btnCancel;

        scGender = (SegmentedGroup) dialog.findViewById(R.id.sc_forms_dependents_gender);
        scSmokingStatus = (SegmentedGroup) dialog.findViewById(R.id.sc_forms_dependents_smokingStatus);
        etDependentName = (EditText) dialog.findViewById(R.id.et_forms_dependent_name);
        etDependentDOB = (EditText) dialog.findViewById(R.id.et_forms_dependent_dob);

        rbGenderMale = (RadioButton) dialog.findViewById(R.id.sc_forms_dependents_gender_option1);
        rbGenderFemale = (RadioButton) dialog.findViewById(R.id.sc_forms_dependents_gender_option2);
        rbSmokingStatusSmoker = (RadioButton) dialog.findViewById(R.id.sc_forms_dependents_smokingStatus_option1);
        rbSmokingStatusNonSmoker = (RadioButton) dialog.findViewById(R.id.sc_forms_dependents_smokingStatus_option2);
        btnSave = (Button) dialog.findViewById(R.id.btn_forms_dependents_save);
        btnCancel = (Button) dialog.findViewById(R.id.btn_forms_dependents_cancel);

        scGender.setTintColor(getResources().getColor(R.color.digitalguide_light_green), getResources().getColor(android.R.color.white));
        scSmokingStatus.setTintColor(getResources().getColor(R.color.digitalguide_light_green), getResources().getColor(android.R.color.white));

        if (action == Action.UPDATE) {
            etDependentName.setText(Defaults.SharedDefaults().dependents.get(selectedIndex).dependentName);
            etDependentDOB.setText(Defaults.SharedDefaults().dependents.get(selectedIndex).dependentDOB);
            // Only the female and smoker options are set explicitly when editing; the other
            // choices are left to the layout's initial state.
            if (Defaults.SharedDefaults().dependents.get(selectedIndex).dependentGender.equalsIgnoreCase("female"))
                rbGenderFemale.setChecked(true);
            if (Defaults.SharedDefaults().dependents.get(selectedIndex).dependentSmokingStatus.equalsIgnoreCase("smoker"))
                rbSmokingStatusSmoker.setChecked(true);
        }

        dialog.show();

        btnSave.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                //Validate fields
                if (etDependentName.getText().toString().trim().length() == 0) {
                    Toast.makeText(dialog.getContext(), "Please enter Dependent Name!", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (etDependentDOB.getText().toString().trim().length() == 0) {
                    Toast.makeText(dialog.getContext(), "Please enter Dependent DOB!", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (!Helper.sharedHelper().validateDOB(dialog.getContext(), etDependentDOB.getText().toString()))
                    return;

                //Save the Dependent Information
                Dependent dependent = new Dependent();
                dependent.dependentName = etDependentName.getText().toString();
                dependent.dependentDOB = etDependentDOB.getText().toString();
                // Anything other than a checked male option is saved as "Female", and anything
                // other than a checked non-smoker option as "Smoker".
                if (rbGenderMale.isChecked()) {
                    dependent.dependentGender = "Male";
                } else {
                    dependent.dependentGender = "Female";
                }
                if (rbSmokingStatusNonSmoker.isChecked()) {
                    dependent.dependentSmokingStatus = "Non-smoker";
                } else {
                    dependent.dependentSmokingStatus = "Smoker";
                }

                if (action == Action.ADD) {
                    Defaults.SharedDefaults().dependents.add(dependent);
                } else {
                    // Removing and re-inserting at selectedIndex keeps the edited dependent in its
                    // original position in the list.
                    Defaults.SharedDefaults().dependents.remove(selectedIndex);
                    Defaults.SharedDefaults().dependents.add(selectedIndex, dependent);
                }

                // The list view is rebound to the changed shared list before the dialog closes.
                updateDependents();
                dialog.dismiss();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }




    /**
     * Requires imageType to be set first, because createImageFile names the file from it. The
     * camera writes the full-size photo straight into that file through a FileProvider content
     * URI, and the result returns under Helper.REQUEST_IMAGE_CAPTURE.
     */
    void showCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Ensure that there's a camera activity to handle the intent
        if (cameraIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ioex) {
                // Error occurred while creating the File
                Toast.makeText(this, "Error: " + ioex.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, getUri(photoFile.getPath()));
                startActivityForResult(cameraIntent, Helper.REQUEST_IMAGE_CAPTURE);
            }
        } else {
            Toast.makeText(this, "Camera Error! Please try again later", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Each image type has one fixed file name, so retaking a photo overwrites the earlier file,
     * for example a second bank signature replaces BANK_SIGNATURE.jpg. Any type other than the two
     * signature types is named as the void cheque.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String imageFileName = "";

        if (imageType == ImageType.BankAccountSignature) {
            imageFileName = "BANK_SIGNATURE";
        } else if (imageType == ImageType.BankJointAccountSignature) {
            imageFileName = "BANK_JOINT_SIGNATURE";
        } else {
            imageFileName = "VOID_CHEQUE";
        }

        File storageDir = getPhotoStorage();
        File image = new File(storageDir, imageFileName + ".jpg");

        // Recorded now because the camera result intent is not read for the file location;
        // onActivityResult uses this path instead.
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    //Handle OnActivityResult
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Check which request we're responding to
            if (requestCode == Helper.REQUEST_IMAGE_CAPTURE) {
                // Make sure the request was successful
                if (resultCode == RESULT_OK) {
                    // The photo is filed under the key for the image type chosen before the camera
                    // opened. Only the bank signature also records a capture time, and only the
                    // void cheque is previewed on screen.
                    if (imageType == ImageType.BankAccountSignature) {
                        signatures.put("BankAccountSignature", mCurrentPhotoPath);
                        signatures.put("BankAccountSignatureTime", Helper.sharedHelper().getFormattedDate(new Date()));
                    } else if (imageType == ImageType.BankJointAccountSignature) {
                        signatures.put("BankJointAccountSignature", mCurrentPhotoPath);
                    } else {
                        ivVoidCheque.setImageBitmap(BitmapLoader.loadBitmap(mCurrentPhotoPath, Helper.REQUIRED_IMAGE_WIDTH, Helper.REQUIRED_IMAGE_HEIGHT));
                        signatures.put("VoidCheque", mCurrentPhotoPath);
                    }
                    //Reset mCurrentPhotoPath
                    mCurrentPhotoPath = "";
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(this, "Camera Error! Please retake the picture", Toast.LENGTH_LONG).show();
        }
    }




    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.login, menu);
        return true;
    }


    /**
     * Replaces the standard action bar title and home icon with a custom view whose left "Home"
     * and right "Send" buttons are handled in onClick by their ids.
     */
    void showCustomActionBar() {
        LayoutInflater inflator = (LayoutInflater) this .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v= inflator.inflate(R.layout.custom_action_bar, null);
        ((TextView) v.findViewById(R.id.tv_action_bar_title)).setText("DSAI");

        Button leftButton = (Button) v.findViewById(R.id.btn_action_bar_left);
        Button rightButton = (Button) v.findViewById(R.id.btn_action_bar_right);

        leftButton.setBackgroundDrawable(null);

        leftButton.setText("Home");
        rightButton.setText("Send");

        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(v);
    }





    /**
     * A new adapter is built over the shared dependents list on each call, so the list view always
     * shows the list's current contents. The null check covers a call made before the view exists.
     */
    void updateDependents() {
        if (lvDependents != null) {
            mDependentsAdapter = new DependentsAdapter(this, Defaults.SharedDefaults().dependents);
            lvDependents.setAdapter(mDependentsAdapter);
        }
    }

    /**
     * Called only after validate has passed, so the bank signature and void cheque paths are
     * present in signatures.
     */
    void sendEmail() {
        Intent emailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        // ACTION_SEND_MULTIPLE with a generic binary type lets one email carry several image
        // attachments, and the chooser lets the user pick the email app.
        emailIntent.setType("application/octet-stream");
        // Set the email subject
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Wait List Coverage (DSAI) Form Submission");

        // Set the text content
        emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(generateEmailString()));

        //Set the email recepients
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { "submissions@broker.example" }) ;

        //Setting URIs
        Uri bankUri = getUri(signatures.get("BankAccountSignature"));
        Uri voidChequeUri = getUri(signatures.get("VoidCheque"));

        // Attachment order is bank signature, then the joint signature if one was taken, then the
        // void cheque, matching the numbered list written by generateEmailString.
        ArrayList<Uri> Uris = new ArrayList<>();
        Uris.add(bankUri);
        if (signatures.containsKey("BankJointAccountSignature")) {
            Uri bankJointUri = getUri(signatures.get("BankJointAccountSignature"));
            Uris.add(bankJointUri);
        }
        Uris.add(voidChequeUri);

        emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, Uris);

        //Finally start the activity
        startActivity(Intent.createChooser(emailIntent, "Choose Email Client:"));
    }

    /**
     * Turns a stored file path into a content URI under Helper.FILE_PROVIDER_AUTHORITY so the
     * camera and email apps can reach files in private storage. FileProvider only accepts files
     * under a directory its configuration shares.
     */
    Uri getUri(String filePath) {
        File file = new File(filePath);
        return FileProvider.getUriForFile(this, Helper.FILE_PROVIDER_AUTHORITY, file);
    }





    /**
     * Photos go to the app's internal files directory rather than external storage.
     */
    public File getPhotoStorage() {
        return getFilesDir();
    }

    /**
     * Left empty so the back button does nothing; the form is left through the action bar's Home
     * button, which calls finish.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }


    /**
     * Stores the same three keys that restoreSavedInstanceState reads, with the signatures map
     * serialized as JSON by Gson.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if(signatures != null) {
            Gson gson = new Gson();
            String sigsJson = gson.toJson(signatures);
            outState.putString("signatures", sigsJson);
            outState.putString("mCurrentPhotoPath", mCurrentPhotoPath);
            outState.putInt("imageType", imageType);
        }
    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Only warns the user; no memory is released here.
        Toast.makeText(this, "Please close one or more apps otherwise this app may close unexpectedly!", Toast.LENGTH_LONG).show();
    }
}
