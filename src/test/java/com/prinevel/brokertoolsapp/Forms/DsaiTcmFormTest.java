/*
 * Robolectric tests for the DSAI and TCM form screens, plus checks on the Critical Illness form
 * and the shared dependents screen. The fill helper types the same ten required values into either
 * form, adds one dependent through the dependents screen and takes the bank signature and void
 * cheque photos. Each test then sends through CriticalIllnessFormTest.send and checks one of two
 * outcomes: a null result with the refusal toast, or the e-mail intent's subject, recipient, body
 * lines and attachment order. The dependents list in Defaults belongs to a shared singleton, so it
 * is cleared before each test and before each form in the rotation loop.
 */
package com.prinevel.brokertoolsapp.Forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.prinevel.brokertoolsapp.BrokerToolsAppActivity;
import com.prinevel.brokertoolsapp.Camera;
import com.prinevel.brokertoolsapp.Helper.Defaults;
import com.prinevel.brokertoolsapp.R;

import java.util.Map;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DsaiTcmFormTest {

    @Before
    public void start() throws Exception {
        // The list outlives single activities, so a dependent left by an earlier test would raise
        // the adapter counts asserted below from 1.
        Defaults.SharedDefaults().dependents.clear();
        // Installed before each test, ahead of any activity the test builds and any Camera.take
        // call.
        Camera.install();
    }

    /** The view of the form whose ids start with et_forms_FORM_ and the like. */
    static <T> T view(Activity activity, String form, String name) {
        // The FORM placeholder in the name is swapped for the form key and the result is looked up
        // as an id in the app package. For example, "et_forms_FORM_province" with form "dsai"
        // becomes et_forms_dsai_province. The cast to T is unchecked, so the caller's cast decides
        // the view type.
        return (T) activity.findViewById(activity.getResources().getIdentifier(
                name.replace("FORM", form), "id", activity.getPackageName()));
    }

    /** Fills in every field the form requires, adds a dependent and takes the two photos. */
    static void fill(Activity activity, String form) throws Exception {
        // Pairs of an id name and the text typed into it. The same values go into both forms, so
        // the body checks in both tests can search for the same strings.
        String[][] fields = {
            {"et_forms_FORM_employerName", "Acme Ltd"}, {"et_forms_FORM_employeeName", "Ann Employee"},
            {"et_forms_FORM_employeeDOB", "15/06/1980"}, {"et_forms_FORM_Address", "1 Main St, Toronto"},
            {"et_forms_FORM_province", "Ontario"}, {"et_forms_FORM_postalCode", "M5V 1A1"},
            {"et_forms_FORM_branchNo", "12345"}, {"et_forms_FORM_Institution", "004"},
            {"et_forms_FORM_AccountNo", "7654321"}, {"et_forms_FORM_BankRecordName", "Ann Employee"},
        };
        // Each value is typed into the view that view() resolves for this form.
        for (String[] field : fields) ((EditText) view(activity, form, field[0])).setText(field[1]);
        ((android.view.View) view(activity, form, "btn_forms_FORM_add_dependent")).performClick();
        // The add click leads to the dependents entry, and saveDependent saves one child there.
        // The tests later expect that child as line "1." of the body.
        CriticalIllnessFormTest.saveDependent("Kid One", "01/02/2010");
        // The signature photo is taken before the cheque. For DSAI the e-mail lists them as
        // attachments 0 and 1 in that order.
        Camera.take(activity, view(activity, form, "btn_forms_FORM_bank_signature"));
        Camera.take(activity, view(activity, form, "btn_forms_FORM_voidCheque"));
    }

    /**
     * A filled DSAI form is refused until a monthly payment is ticked, and is then sent with the
     * chosen options, the dependent and both photos.
     */
    @Test
    public void f3_dsaiNeedsAMonthlyPaymentThenIsSentByEmail() throws Exception {
        DSAIFormActivity activity = Robolectric.buildActivity(DSAIFormActivity.class).setup().get();
        fill(activity, "dsai");
        assertEquals(1, ((ListView) activity.findViewById(R.id.lv_forms_dsai_dependents)).getAdapter().getCount());
        // Every other required input is present, so the missing monthly payment alone makes send
        // return null and show its toast.
        assertNull(CriticalIllnessFormTest.send(activity));
        assertEquals("Please select a Monthly Payment!", ShadowToast.getTextOfLatestToast());

        // Employee and children are ticked and spouse is left unticked. The body must therefore
        // list those two at $20.00/month each and never mention Spouse.
        activity.findViewById(R.id.cb_forms_dsai_employee).performClick();
        activity.findViewById(R.id.cb_forms_dsai_children).performClick();
        Intent email = CriticalIllnessFormTest.send(activity);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, email.getAction());
        assertEquals("Wait List Coverage (DSAI) Form Submission", email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("submissions@broker.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        String body = email.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
        assertTrue(body, body.contains("Employer : Acme Ltd\nName : Ann Employee\nDOB : 15/06/1980"));
        assertTrue(body, body.contains("1. Kid One , 01/02/2010 , Male , Non-smoker"));
        assertTrue(body, body.contains("Employee ($20.00/month)\nChildren ($20.00/month)"));
        assertFalse(body, body.contains("Spouse"));
        assertTrue(body, body.contains("Account Number : 7654321"));
        // Attachment names follow the photo kind, not the button clicked: BANK_SIGNATURE then
        // VOID_CHEQUE.
        assertEquals("BANK_SIGNATURE.jpg", CriticalIllnessFormTest.attachment(email, 0));
        assertEquals("VOID_CHEQUE.jpg", CriticalIllnessFormTest.attachment(email, 1));
    }

    /**
     * On the TCM form, the monthly and yearly boxes act as a pair in which at most one is ticked.
     * Clicking the ticked box again leaves it ticked rather than clearing both.
     */
    @Test
    public void f4_tcmPaymentModesExcludeEachOtherAndTheChosenOneIsSent() throws Exception {
        TCMFormActivity activity = Robolectric.buildActivity(TCMFormActivity.class).setup().get();
        CheckBox monthly = (CheckBox) activity.findViewById(R.id.cb_forms_tcm_monthly);
        CheckBox yearly = (CheckBox) activity.findViewById(R.id.cb_forms_tcm_yearly);
        yearly.performClick();
        assertTrue(yearly.isChecked());
        assertFalse(monthly.isChecked());
        // Two clicks on monthly: the first ticks it and unticks yearly, and the second must not
        // untick it.
        monthly.performClick();
        monthly.performClick();
        assertTrue("ticking the ticked one keeps it", monthly.isChecked());
        assertFalse(yearly.isChecked());
        // This final click makes yearly the chosen mode. The body must then show "Yearly
        // ($300.00/year)" and must not show the monthly line.
        yearly.performClick();

        fill(activity, "tcm");
        // TCM also takes a joint bank signature after fill. The e-mail orders the photos by kind
        // rather than by capture time: the joint signature is attachment 1 and the cheque is
        // attachment 2, even though the cheque was taken first. The body numbers them 2 and 3.
        Camera.take(activity, activity.findViewById(R.id.btn_forms_tcm_bank_joint_signature));
        Intent email = CriticalIllnessFormTest.send(activity);
        assertEquals("Travel & Catastrophic Medical Form Submission", email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("applications@insurer.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        String body = email.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
        assertTrue(body, body.contains("Payment Mode:\nYearly ($300.00/year)"));
        assertFalse(body, body.contains("Monthly ($25.00/month)"));
        assertTrue(body, body.contains("1. Kid One , 01/02/2010"));
        assertTrue(body, body.contains("2. Bank Account (Joint) Signature\n3. VOID Cheque"));
        assertEquals("BANK_JOINT_SIGNATURE.jpg", CriticalIllnessFormTest.attachment(email, 1));
        assertEquals("VOID_CHEQUE.jpg", CriticalIllnessFormTest.attachment(email, 2));
    }

    /**
     * On both forms, a spouse name without a spouse date of birth blocks sending with the same
     * toast, even when everything else is filled.
     */
    @Test
    public void spouseNamedWithoutDobStopsBothForms() throws Exception {
        BrokerToolsAppActivity dsai = Robolectric.buildActivity(DSAIFormActivity.class).setup().get();
        BrokerToolsAppActivity tcm = Robolectric.buildActivity(TCMFormActivity.class).setup().get();
        for (Object[] form : new Object[][] {{dsai, "dsai"}, {tcm, "tcm"}}) {
            BrokerToolsAppActivity activity = (BrokerToolsAppActivity) form[0];
            fill(activity, (String) form[1]);
            ((EditText) view(activity, (String) form[1], "et_forms_FORM_spouseName")).setText("Sam Spouse");
            assertNull(CriticalIllnessFormTest.send(activity));
            assertEquals("Please Enter Spouse DOB!", ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * For each of the three forms, one dependent is added, and the bank signature photo is started
     * before the activity is recreated and answered after it. The new instance must still list the
     * dependent and record exactly that photo.
     */
    @Test
    public void rotationKeepsTheDependentsShownAndThePhotoBeingTaken() throws Exception {
        Object[][] forms = {{CriticalIllnessFormActivity.class, "ci"}, {DSAIFormActivity.class, "dsai"}, {TCMFormActivity.class, "tcm"}};
        for (Object[] form : forms) {
            // Cleared for each form, so every form starts at zero dependents and the expected
            // count stays 1.
            Defaults.SharedDefaults().dependents.clear();
            String name = (String) form[1];
            ActivityController<? extends BrokerToolsAppActivity> controller =
                    Robolectric.buildActivity((Class<? extends BrokerToolsAppActivity>) form[0]).setup();
            ((View) view(controller.get(), name, "btn_forms_FORM_add_dependent")).performClick();
            CriticalIllnessFormTest.saveDependent("Kid One", "01/02/2010");
            // The id is read from the first instance. Resource ids do not change on recreation, so
            // it still names the same button after the rotation.
            int signature = ((View) view(controller.get(), name, "btn_forms_FORM_bank_signature")).getId();

            // Later checks use the instance returned here, not controller.get() from before the
            // recreation.
            BrokerToolsAppActivity activity = Camera.takeAcrossRecreate(controller, signature);
            assertEquals(name, 1, ((ListView) view(activity, name, "lv_forms_FORM_dependents")).getAdapter().getCount());
            // The signatures map is read through each concrete activity class, chosen by
            // instanceof.
            Map<String, String> signatures = activity instanceof DSAIFormActivity ? ((DSAIFormActivity) activity).signatures
                    : activity instanceof TCMFormActivity ? ((TCMFormActivity) activity).signatures
                    : ((CriticalIllnessFormActivity) activity).signatures;
            // The keys go through a TreeSet so the string compares them in sorted order whatever
            // the map's own order. The result must be exactly the two bank signature keys.
            assertEquals(name, "[BankAccountSignature, BankAccountSignatureTime]", new TreeSet<>(signatures.keySet()).toString());
            // Only the Critical Illness form shows a children count, and it must reflect the one
            // restored dependent as "1".
            if (name.equals("ci")) assertEquals("1", ((TextView) activity.findViewById(R.id.tv_forms_ci_childrenCount)).getText().toString());
        }
    }

    @Test
    public void f6_dependentsScreenShowsTheFieldsAndCloses() {
        // The dependents screen is opened directly with an explicit intent, once for each of the
        // save and cancel buttons. Save is clicked with the fields empty and must still finish the
        // screen.
        for (int button : new int[] {R.id.btn_forms_dependents_save, R.id.btn_forms_dependents_cancel}) {
            DependentsActivity activity = Robolectric.buildActivity(DependentsActivity.class,
                    new Intent(Intent.ACTION_MAIN).setClassName("com.prinevel.brokertoolsapp",
                            DependentsActivity.class.getName())).setup().get();
            assertTrue(activity.findViewById(R.id.et_forms_dependent_name).isShown());
            assertTrue(activity.findViewById(R.id.sc_forms_dependents_smokingStatus_option1).isShown());
            activity.findViewById(button).performClick();
            assertTrue(activity.isFinishing());
        }
    }
}
