/*
 * Robolectric tests for the prefunded account form. Each test gets a freshly built activity after
 * Camera.install. FIELDS lists each required text field with a valid value and its refusal toast,
 * in the order the form checks them. fill types every value, and send clicks the right-hand action
 * bar button as a user would. The tests check the complete e-mail sent through a chooser, the
 * toast for each missing item in turn, cancelled or unavailable camera captures, photos kept
 * across rotation, and the home button.
 */
package com.prinevel.brokertoolsapp.Forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;

import com.prinevel.brokertoolsapp.Camera;
import com.prinevel.brokertoolsapp.R;

import java.io.File;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PrefundedFormTest {

    /** The fields in the order validate() checks them, with their toasts. */
    static final Object[][] FIELDS = {
        {R.id.et_forms_prefunded_employerName, "Acme Ltd", "Please Enter Company Name!"},
        {R.id.et_forms_prefunded_administratorName, "Ann Admin", "Please Enter Administrator Full Name!"},
        {R.id.et_forms_prefunded_phoneNumber, "4165550100", "Please Enter Phone Number!"},
        {R.id.et_forms_prefunded_Address, "1 Main St", "Please Enter Address!"},
        {R.id.et_forms_prefunded_city, "Toronto", "Please Enter City!"},
        {R.id.et_forms_prefunded_province, "Ontario", "Please Enter Province!"},
        {R.id.et_forms_prefunded_postalCode, "M5V 1A1", "Please Enter Postal Code!"},
        {R.id.et_forms_prefunded_deposit, "2500", "Please Enter Prefunded Account Deposit!"},
        {R.id.et_forms_prefunded_authorizedSignee, "Sam Signee", "Please Enter Authorized Signee!"},
    };

    /**
     * The controller is kept so tests can recreate the activity; activity is reassigned to the new
     * instance each time.
     */
    ActivityController<PrefundedFormActivity> controller;
    PrefundedFormActivity activity;

    @Before
    public void start() throws Exception {
        Camera.install();
        controller = Robolectric.buildActivity(PrefundedFormActivity.class).setup();
        activity = controller.get();
    }

    void fill() {
        for (Object[] field : FIELDS) ((EditText) activity.findViewById((Integer) field[0])).setText((String) field[1]);
    }

    void send() {
        // Sending starts from the custom action bar view, the same button a user taps.
        activity.getSupportActionBar().getCustomView().findViewById(R.id.btn_action_bar_right).performClick();
    }

    @Test
    public void f1_filledFormWithSignatureAndChequeIsSentByEmail() throws Exception {
        assertEquals("Prefunded Account", ((android.widget.TextView) activity.getSupportActionBar().getCustomView()
                .findViewById(R.id.tv_action_bar_title)).getText().toString());
        fill();
        Uri signature = Camera.take(activity, activity.findViewById(R.id.btn_forms_prefunded_signature));
        Uri cheque = Camera.take(activity, activity.findViewById(R.id.btn_forms_prefunded_voidCheque));
        // The photos stay in the app's own files; the camera and the e-mail client get content URIs.
        assertEquals("content://com.prinevel.brokertoolsapp.fileprovider/photos/SIGNATURE.jpg", signature.toString());
        // The cheque is recorded in signatures as a plain file path under "VoidCheque". The
        // signature is checked above through the content URI it was given.
        assertEquals(new File(activity.getFilesDir(), "VOID_CHEQUE.jpg").getPath(), activity.signatures.get("VoidCheque"));
        ImageView shown = (ImageView) activity.findViewById(R.id.iv_forms_prefunded_voidCheque);
        // The preview ImageView must hold a decoded bitmap once the cheque photo is taken.
        assertNotNull(((BitmapDrawable) shown.getDrawable()).getBitmap());

        send();
        // Sending starts a chooser. The e-mail intent itself travels inside it as EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, email.getAction());
        assertEquals("Prefunded Account Form Submission", email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("submissions@forms.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        String body = email.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
        // Every typed value from FIELDS must appear somewhere in the body.
        for (Object[] field : FIELDS) assertTrue(body, body.contains((String) field[1]));
        // The deposit is shown with a "$" put in front of the typed "2500".
        assertTrue(body, body.contains("Prefund Account Deposit : $2500"));
        // The body carries the same timestamp string stored under "SignatureTime" when the
        // signature was taken.
        assertTrue(body, body.contains("Signature Timestamp: " + activity.signatures.get("SignatureTime")));
        assertNotNull(activity.signatures.get("SignatureTime"));
        ArrayList<Uri> attachments = email.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // Exactly two attachments, in the order signature then cheque, each being the URI
        // Camera.take returned.
        assertEquals(signature, attachments.get(0));
        assertEquals(cheque, attachments.get(1));
        assertEquals(2, attachments.size());
    }

    @Test
    public void eachMissingFieldOrPhotoStopsSendWithItsToastInOrder() throws Exception {
        for (Object[] field : FIELDS) {
            send();
            assertEquals(field[2], ShadowToast.getTextOfLatestToast());
            ((EditText) activity.findViewById((Integer) field[0])).setText("  ");
            send();
            // "  " still gives the same toast, so the check trims or ignores blank input rather
            // than only testing for length zero.
            assertEquals("blank counts as empty", field[2], ShadowToast.getTextOfLatestToast());
            ((EditText) activity.findViewById((Integer) field[0])).setText((String) field[1]);
        }
        send();
        assertEquals("Please capture Signature!", ShadowToast.getTextOfLatestToast());
        Camera.take(activity, activity.findViewById(R.id.btn_forms_prefunded_signature));
        send();
        assertEquals("Please attach Void Cheque!", ShadowToast.getTextOfLatestToast());
        // Every send above was refused, so no chooser or other activity was started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * A capture that returns RESULT_CANCELED leaves no "Signature" entry. On a second activity
     * whose package manager lacks the removed capture component, tapping the cheque button shows
     * the camera error toast and starts nothing for a result.
     */
    @Test
    public void cancelledPhotoIsNotRecordedAndNoCameraGivesItsToast() throws Exception {
        Camera.take(activity, activity.findViewById(R.id.btn_forms_prefunded_signature), Activity.RESULT_CANCELED);
        assertFalse(activity.signatures.containsKey("Signature"));

        PrefundedFormActivity noCamera = Robolectric.buildActivity(PrefundedFormActivity.class).setup().get();
        shadowOf(noCamera.getPackageManager()).removeActivity(
                new android.content.ComponentName("com.example.camera", "com.example.camera.CaptureActivity"));
        noCamera.findViewById(R.id.btn_forms_prefunded_voidCheque).performClick();
        assertEquals("Camera Error! Please try again later", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(noCamera).getNextStartedActivityForResult());
    }

    /**
     * A signature is taken first, then a cheque is captured across a recreation. The cheque must
     * be filed under "VoidCheque", not under the earlier signature's key.
     */
    @Test
    public void rotationKeepsThePhotosTaken() throws Exception {
        fill();
        Camera.take(activity, activity.findViewById(R.id.btn_forms_prefunded_signature));
        activity = Camera.takeAcrossRecreate(controller, R.id.btn_forms_prefunded_voidCheque);
        assertTrue("the cheque taken during the rotation is filed as the cheque", activity.signatures.containsKey("VoidCheque"));

        // A second recreation with no photo pending checks that both photos survive plain state
        // restoring. The preview is drawn again and send still attaches two files.
        activity = controller.recreate().get();
        assertNotNull(((ImageView) activity.findViewById(R.id.iv_forms_prefunded_voidCheque)).getDrawable());
        send();
        Intent email = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(2, email.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
    }

    /**
     * The left action bar button finishes the form.
     */
    @Test
    public void homeClosesTheForm() {
        activity.getSupportActionBar().getCustomView().findViewById(R.id.btn_action_bar_left).performClick();
        assertTrue(activity.isFinishing());
    }
}
