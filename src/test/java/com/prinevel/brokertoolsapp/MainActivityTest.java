/*
 * Robolectric tests for the dashboard activity. Setup builds the activity and idles the main
 * looper so work posted during creation runs before any assertion. choose taps a dashboard button,
 * finds a list entry in the dialog it opens by its text, clicks it, and returns the intent that
 * was started, or null if none. The tests cover the bar and button labels, the clearing of
 * calculator preferences and dependents when the dashboard is shown again, where each forms and
 * info menu entry leads, and the logout confirmation.
 */
package com.prinevel.brokertoolsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.prinevel.brokertoolsapp.Ballot.BallotActivity;
import com.prinevel.brokertoolsapp.Forms.CriticalIllnessFormActivity;
import com.prinevel.brokertoolsapp.Forms.DSAIFormActivity;
import com.prinevel.brokertoolsapp.Forms.Dependent;
import com.prinevel.brokertoolsapp.Forms.PrefundedFormActivity;
import com.prinevel.brokertoolsapp.Forms.TCMFormActivity;
import com.prinevel.brokertoolsapp.Helper.Defaults;
import com.prinevel.brokertoolsapp.Helper.Helper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Runs pending main-thread tasks from setup so the first assertions see a settled screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    SharedPreferences prefs() {
        // The preferences Helper returns for this activity; tests write and read them directly.
        return Helper.sharedHelper().getPreferences(activity);
    }

    /** Clicks a dashboard button, then the entry of the list it opens. */
    Intent choose(int button, String entry) {
        activity.findViewById(button).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        int i = 0;
        while (!dialog.getListView().getAdapter().getItem(i).toString().equals(entry)) i++;
        shadowOf(dialog).clickOnItem(i);
        // getNextStartedActivity removes the intent it returns, so each call sees only what this
        // choice started. It is null when the entry starts nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void d1_dashboardShowsItsBarAndButtonsAndClearsTheCalculatorOnReturn() {
        TextView title = activity.getSupportActionBar().getCustomView().findViewById(R.id.tv_action_bar_title);
        Button right = activity.getSupportActionBar().getCustomView().findViewById(R.id.btn_action_bar_right);
        assertEquals("Dashboard", title.getText().toString());
        assertEquals("logout", right.getText().toString());
        assertEquals("Savings Calculator", ((Button) activity.findViewById(R.id.btn_main_savings_calculator)).getText());
        assertEquals("Digital Guide", ((Button) activity.findViewById(R.id.btn_main_digital_guide)).getText());
        assertEquals("Forms", ((Button) activity.findViewById(R.id.btn_main_forms)).getText());
        assertEquals("Get more info", ((Button) activity.findViewById(R.id.btn_main_get_more_info)).getText());

        // Three calculator keys plus an unrelated "other" key that acts as a control.
        prefs().edit().putString("province", "Ontario").putString("annualIncome", "$50,000")
                .putString("medicalExpenses", "$1,000").putString("other", "kept").commit();
        Defaults.SharedDefaults().dependents.add(new Dependent());
        // Stepping through stop and restart brings the dashboard back to the front. This must
        // remove only the three calculator keys and empty the dependents list, keeping "other".
        controller.pause().stop().restart().start().resume();

        assertFalse(prefs().contains("province"));
        assertFalse(prefs().contains("annualIncome"));
        assertFalse(prefs().contains("medicalExpenses"));
        assertEquals("kept", prefs().getString("other", null));
        assertTrue(Defaults.SharedDefaults().dependents.isEmpty());

        // Back on the dashboard does not finish it.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void d2_formsMenuOpensTheEnrolPageAndTheFourForms() {
        // The first entry opens a web page with ACTION_VIEW; the other four entries start the form
        // activities by class name.
        Intent enrol = choose(R.id.btn_main_forms, "Start Your Plan Today");
        assertEquals(Intent.ACTION_VIEW, enrol.getAction());
        assertEquals("https://www.healthplan.example/enroll-online", enrol.getDataString());
        assertEquals(PrefundedFormActivity.class.getName(),
                choose(R.id.btn_main_forms, "PreFunded Account Form").getComponent().getClassName());
        assertEquals(CriticalIllnessFormActivity.class.getName(),
                choose(R.id.btn_main_forms, "CI Application with PAC").getComponent().getClassName());
        assertEquals(DSAIFormActivity.class.getName(),
                choose(R.id.btn_main_forms, "DSAI Application").getComponent().getClassName());
        assertEquals(TCMFormActivity.class.getName(),
                choose(R.id.btn_main_forms, "Travel & Catastrophic Medical").getComponent().getClassName());
    }

    @Test
    public void d3_informationMenuOpensVideosBallotAndPages() {
        Intent claim = choose(R.id.btn_main_get_more_info, "How to \"Make A Claim\"");
        assertEquals(VideoPlayerActivity.class.getName(), claim.getComponent().getClassName());
        // The getter's default is true here, so the assertion proves the extra was explicitly set
        // to false for the claim video.
        assertFalse(claim.getBooleanExtra("isBrokerTutorialVideo", true));
        Intent tutorial = choose(R.id.btn_main_get_more_info, "Broker App - Tutorial Video");
        assertEquals(VideoPlayerActivity.class.getName(), tutorial.getComponent().getClassName());
        // Here the default is false, so only an extra set to true passes.
        assertTrue(tutorial.getBooleanExtra("isBrokerTutorialVideo", false));
        assertEquals(BallotActivity.class.getName(),
                choose(R.id.btn_main_get_more_info, "Ballot").getComponent().getClassName());
        assertEquals("https://www.healthplan.example/broker/portal",
                choose(R.id.btn_main_get_more_info, "Broker Portal").getDataString());
        assertEquals("https://www.healthplan.example",
                choose(R.id.btn_main_get_more_info, "HealthPlan Website").getDataString());
        assertEquals("https://www.healthplan.example/contact",
                choose(R.id.btn_main_get_more_info, "Contact Us").getDataString());
        // Cancel starts nothing and must close the dialog.
        assertNull(choose(R.id.btn_main_get_more_info, "Cancel"));
        assertFalse(ShadowAlertDialog.getLatestDialog().isShowing());
    }

    /**
     * Logout asks for confirmation. No keeps the activity open and the preferences intact, while
     * Yes finishes the activity and empties every preference, not just the calculator keys.
     */
    @Test
    public void d4_logoutAsksAndClearsEveryPreferenceOnYes() {
        prefs().edit().putString("other", "value").commit();
        Button logout = activity.getSupportActionBar().getCustomView().findViewById(R.id.btn_action_bar_right);

        logout.performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Are you sure you want to Log out?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling runs any handler work posted by the button click before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        assertEquals("value", prefs().getString("other", null));

        logout.performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertTrue(prefs().getAll().isEmpty());
    }
}
