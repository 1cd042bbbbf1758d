/*
 * Robolectric tests of the critical illness form: its field checks, the e-mail it builds with
 * photo attachments, its checkbox rules and its dependents list. Each test clears the shared
 * dependents list, installs the fake camera and builds a new form. Photos come from Camera.take,
 * which presses a button, writes a JPEG to the address the form gave and returns the result to the
 * form. Sends go through the action bar's Send button; a null result from send means the form
 * refused and left a toast explaining why.
 */
package com.prinevel.brokertoolsapp.Forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.prinevel.brokertoolsapp.BrokerToolsAppActivity;
import com.prinevel.brokertoolsapp.Camera;
import com.prinevel.brokertoolsapp.Helper.Defaults;
import com.prinevel.brokertoolsapp.R;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CriticalIllnessFormTest {

    /**
     * A new form is built for each test in start.
     */
    CriticalIllnessFormActivity activity;

    @Before
    public void start() throws Exception {
        // The form keeps its dependents in this shared list, which the tests also read back, so
        // clearing it keeps rows from an earlier test out of this one.
        Defaults.SharedDefaults().dependents.clear();
        // The camera must be installed before the form is built and its photo buttons pressed, so
        // their capture intents have an activity to go to.
        Camera.install();
        activity = Robolectric.buildActivity(CriticalIllnessFormActivity.class).setup().get();
    }

    void set(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    void click(int id) {
        activity.findViewById(id).performClick();
    }

    /** Fills in the dependent dialog that is showing and saves it; gives the dialog. */
    static Dialog saveDependent(String name, String dob) {
        // Acts on whichever dialog was shown last, so the add button or the Edit entry must have
        // opened it just before.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_forms_dependent_name)).setText(name);
        ((EditText) dialog.findViewById(R.id.et_forms_dependent_dob)).setText(dob);
        // Save checks the name and date; on a failure it shows a toast and keeps the dialog open
        // for another try.
        dialog.findViewById(R.id.btn_forms_dependents_save).performClick();
        return dialog;
    }

    /** Taps row pos of the list and picks an entry of the menu it opens. */
    static void onRow(ListView list, int pos, String entry) {
        // Clicks a freshly built row view for the position, passing the position as the row id
        // too.
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        int i = 0;
        while (!menu.getListView().getAdapter().getItem(i).toString().equals(entry)) i++;
        shadowOf(menu).clickOnItem(i);
    }

    /**
     * Fills every field a plain send needs and takes the authorization signature, bank signature
     * and void cheque photos, ticking the authorization box between the first two.
     */
    void fillRequired() throws Exception {
        set(R.id.et_forms_ci_employerName, "Acme Ltd");
        set(R.id.et_forms_ci_employeeName, "Ann Applicant");
        set(R.id.et_forms_ci_employeeDOB, "15/06/1980");
        set(R.id.et_forms_ci_employeeAddress, "1 Main St");
        set(R.id.et_forms_ci_employeeCity, "Toronto");
        set(R.id.et_forms_ci_employeeProvince, "Ontario");
        set(R.id.et_forms_ci_employeePostalCode, "M5V 1A1");
        set(R.id.et_forms_ci_employeeMonthlyPremium, "45");
        set(R.id.et_forms_ci_branchNo, "12345");
        set(R.id.et_forms_ci_Institution, "004");
        set(R.id.et_forms_ci_AccountNo, "7654321");
        set(R.id.et_forms_ci_BankRecordName, "Ann Applicant");
        Camera.take(activity, activity.findViewById(R.id.btn_forms_ci_authorization_signature));
        click(R.id.cb_forms_ci_authorization);
        Camera.take(activity, activity.findViewById(R.id.btn_forms_ci_bank_signature));
        Camera.take(activity, activity.findViewById(R.id.btn_forms_ci_voidCheque));
    }

    Intent send() {
        return send(activity);
    }

    /** Presses Send in the action bar; gives the e-mail of the chooser it opens, or null. */
    static Intent send(BrokerToolsAppActivity activity) {
        // Send is a button in the action bar's custom view, not a menu item, so it is clicked
        // directly.
        activity.getSupportActionBar().getCustomView().findViewById(R.id.btn_action_bar_right).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Null when no chooser was started, which is how the tests see a refused send; otherwise
        // the e-mail wrapped in the chooser.
        return chooser == null ? null : (Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** The name of attachment i, which must be a photo of the app's own files. */
    static String attachment(Intent email, int i) {
        // Strips the provider's photos prefix, leaving the file name, e.g.
        // ".../photos/VOID_CHEQUE.jpg" gives "VOID_CHEQUE.jpg".
        return ((ArrayList<Uri>) email.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM)).get(i).toString()
                .replace("content://com.prinevel.brokertoolsapp.fileprovider/photos/", "");
    }

    @Test
    public void f2_filledFormWithADependentIsSentByEmail() throws Exception {
        fillRequired();
        click(R.id.btn_forms_ci_add_dependent);
        // One dependent is added through the dialog, so the body must list it.
        saveDependent("Kid One", "01/02/2010");

        Intent email = send();
        // SEND_MULTIPLE is needed because the e-mail carries more than one attachment.
        assertEquals(Intent.ACTION_SEND_MULTIPLE, email.getAction());
        assertEquals("Critical Illness Form Submission", email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("submissions@insurer.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        String body = email.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
        assertTrue(body, body.contains("Employer Name: Acme Ltd"));
        assertTrue(body, body.contains("Name : Ann Applicant\nDOB : 15/06/1980"));
        // Gender and smoking status untouched on the form go out as Male and Non-smoker.
        assertTrue(body, body.contains("Gender : Male\nSmoking Status : Non-smoker"));
        assertTrue(body, body.contains("Request Type : New Insurance"));
        // A dependent line is its number, then name, birth date, gender and smoking status joined
        // by " , ".
        assertTrue(body, body.contains("1. Kid One , 01/02/2010 , Male , Non-smoker"));
        assertTrue(body, body.contains("Branch No : 12345\nInstitution : 004\nAccount Number : 7654321"));
        // The body numbers the attached documents, and without a joint signature the void cheque
        // is third.
        assertTrue(body, body.contains("3. VOID Cheque"));
        // With no spouse name the spouse section is left out of the body.
        assertFalse(body, body.contains("Spouse Details"));
        assertEquals(3, email.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        // Attachment order matches the numbered list in the body: authorization signature, bank
        // signature, void cheque.
        assertEquals("AUTHORIZATION_SIGNATURE.jpg", attachment(email, 0));
        assertEquals("BANK_SIGNATURE.jpg", attachment(email, 1));
        assertEquals("VOID_CHEQUE.jpg", attachment(email, 2));
    }

    @Test
    public void spouseAndJointSignatureAreSentWhenGiven() throws Exception {
        fillRequired();
        set(R.id.et_forms_ci_spouseName, "Sam Spouse");
        // A spouse name alone makes the spouse fields required, and the first one missing, the
        // birth date, stops the send.
        assertNull(send());
        assertEquals("Please Enter Spouse DOB!", ShadowToast.getTextOfLatestToast());
        set(R.id.et_forms_ci_spouseDOB, "02/03/1982");
        set(R.id.et_forms_ci_spouseAddress, "1 Main St");
        set(R.id.et_forms_ci_spouseCity, "Toronto");
        set(R.id.et_forms_ci_spouseProvince, "Ontario");
        set(R.id.et_forms_ci_spousePostalCode, "M5V 1A1");
        set(R.id.et_forms_ci_spouseMonthlyPremium, "30");
        ((View) activity.findViewById(R.id.sc_forms_ci_spouseGender_option2)).performClick();
        // A joint signature photo adds one more attachment.
        Camera.take(activity, activity.findViewById(R.id.btn_forms_ci_bank_joint_signature));

        Intent email = send();
        String body = email.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
        assertTrue(body, body.contains("Spouse Details:\nName : Sam Spouse\nDOB : 02/03/1982"));
        assertTrue(body, body.contains("Gender : Female"));
        // The joint signature takes place 3 and moves the void cheque to 4, in both the body list
        // and the attachments.
        assertTrue(body, body.contains("3. Bank Account (Joint) Signature\n4. VOID Cheque"));
        assertEquals("BANK_JOINT_SIGNATURE.jpg", attachment(email, 2));
        assertEquals("VOID_CHEQUE.jpg", attachment(email, 3));
    }

    @Test
    public void missingOrMalformedFieldStopsSend() throws Exception {
        fillRequired();
        set(R.id.et_forms_ci_branchNo, "123");
        // Branch number needs exactly 5 digits, so "123" is refused; each bad value is put right
        // before the next one is tried, so every send below fails on one field only.
        assertNull(send());
        assertEquals("Branch No should be 5 digits!", ShadowToast.getTextOfLatestToast());
        set(R.id.et_forms_ci_branchNo, "12345");
        set(R.id.et_forms_ci_Institution, "00456");
        // Institution number needs exactly 3 digits, so the 5-digit "00456" is refused.
        assertNull(send());
        assertEquals("Institution No should be 3 digits!", ShadowToast.getTextOfLatestToast());
        set(R.id.et_forms_ci_Institution, "004");
        set(R.id.et_forms_ci_employeeDOB, "15/06/" + (java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + 1));
        // A birth year after the current one is refused with the year message.
        assertNull(send());
        assertEquals("Invalid Date! Please enter a correct year.", ShadowToast.getTextOfLatestToast());
        set(R.id.et_forms_ci_employeeDOB, "15/06/1980");
        click(R.id.cb_forms_ci_employeeSmokingStatus);
        // Ticking smoking status makes its details required, and they are empty here.
        assertNull(send());
        assertEquals("Please Enter Applicant Details of Smoking!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void smokingDetailsFollowTheirCheckboxAndRequestTypesExcludeEachOther() {
        View details = activity.findViewById(R.id.et_forms_ci_employeeSmokingDetails);
        // The smoking details field is enabled only while its checkbox is ticked, for the
        // applicant and for the spouse alike.
        assertFalse(details.isEnabled());
        click(R.id.cb_forms_ci_employeeSmokingStatus);
        assertTrue(details.isEnabled());
        click(R.id.cb_forms_ci_employeeSmokingStatus);
        assertFalse(details.isEnabled());
        click(R.id.cb_forms_ci_spouseSmokingStatus);
        assertTrue(activity.findViewById(R.id.et_forms_ci_spouseSmokingDetails).isEnabled());

        // Each row is the applicant, spouse or dependents request type: new insurance, change in
        // amount, change in address; new insurance is ticked at start.
        int[][] groups = {
            {R.id.cb_forms_ci_employeeNewInsurance, R.id.cb_forms_ci_employeeChangeInAmount, R.id.cb_forms_ci_employeeChangeInAddress},
            {R.id.cb_forms_ci_spouseNewInsurance, R.id.cb_forms_ci_spouseChangeInAmount, R.id.cb_forms_ci_spouseChangeInAddress},
            {R.id.cb_forms_ci_dependentsNewInsurance, R.id.cb_forms_ci_dependentsChangeInAmount, R.id.cb_forms_ci_dependentsChangeInAddress},
        };
        for (int[] group : groups) {
            // The first box of each group starts ticked.
            assertTrue(((CheckBox) activity.findViewById(group[0])).isChecked());
            // ticking the ticked one keeps it
            for (int ticked : new int[] {group[1], group[2], group[0], group[0]}) {
                click(ticked);
                for (int other : group) {
                    // After each click the clicked box is the only one ticked in its group, and
                    // clicking the ticked box again leaves it ticked.
                    assertEquals(other == ticked, ((CheckBox) activity.findViewById(other)).isChecked());
                }
            }
        }
    }

    @Test
    public void f5_dependentsAreCheckedAddedEditedAndDeleted() {
        ListView list = (ListView) activity.findViewById(R.id.lv_forms_ci_dependents);
        TextView count = (TextView) activity.findViewById(R.id.tv_forms_ci_childrenCount);

        click(R.id.btn_forms_ci_add_dependent);
        // A name of only a space counts as missing: the toast shows and the dialog stays open.
        Dialog dialog = saveDependent(" ", "01/02/2010");
        assertEquals("Please enter Dependent Name!", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // Month 13 is refused with the month message, and the dialog stays open.
        saveDependent("Kid One", "31/13/1990");
        assertEquals("Invalid Date! Please enter a correct month.", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        ((View) dialog.findViewById(R.id.sc_forms_dependents_gender_option2)).performClick();
        saveDependent("Kid One", "01/02/2010");
        // A valid save closes the dialog.
        assertFalse(dialog.isShowing());

        click(R.id.btn_forms_ci_add_dependent);
        saveDependent("Kid Two", "03/04/2012");
        assertEquals(2, list.getAdapter().getCount());
        // The count label follows the number of rows in the list.
        assertEquals("2", count.getText().toString());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Kid One", ((TextView) row.findViewById(R.id.tv_item_dependent_name)).getText().toString());
        assertEquals("01/02/2010", ((TextView) row.findViewById(R.id.tv_item_dependent_dob)).getText().toString());
        // The row joins gender and smoking status with " - ", here the picked Female and the
        // default Non-smoker.
        assertEquals("Female - Non-smoker",
                ((TextView) row.findViewById(R.id.tv_item_dependent_gender_smokingStatus)).getText().toString());

        // Edit opens the dialog filled with the saved name and gender.
        onRow(list, 0, "Edit Dependent");
        Dialog edit = ShadowDialog.getLatestDialog();
        assertEquals("Kid One", ((EditText) edit.findViewById(R.id.et_forms_dependent_name)).getText().toString());
        assertTrue(((android.widget.RadioButton) edit.findViewById(R.id.sc_forms_dependents_gender_option2)).isChecked());
        saveDependent("Kid Renamed", "01/02/2010");
        // Saving an edit replaces the dependent in place: same position, same list size.
        assertEquals("Kid Renamed", Defaults.SharedDefaults().dependents.get(0).dependentName);
        assertEquals("Female", Defaults.SharedDefaults().dependents.get(0).dependentGender);
        assertEquals(2, Defaults.SharedDefaults().dependents.size());

        onRow(list, 1, "Delete Dependent");
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Delete asks for confirmation first, and only the positive button removes the row.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so work queued by the confirmation has run before the list and
        // count are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("1", count.getText().toString());
        // Deleting the second row leaves the first one, the renamed dependent, in place.
        assertEquals("Kid Renamed", Defaults.SharedDefaults().dependents.get(0).dependentName);

        // Cancel closes the menu without changing the list.
        onRow(list, 0, "Cancel");
        assertEquals(1, Defaults.SharedDefaults().dependents.size());
    }
}
