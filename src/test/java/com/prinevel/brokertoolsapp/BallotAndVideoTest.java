/*
 * Robolectric tests for two screens reached from the app. The ballot test submits the form three
 * times, empty, with a malformed e-mail, then valid, and reads the toast or the started intent
 * after each press. The video test goes through the play helper, which starts the player with the
 * tutorial extra, checks that it closes itself and builds the landscape video screen from the
 * intent it started.
 */
package com.prinevel.brokertoolsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.webkit.WebView;
import android.widget.EditText;

import com.prinevel.brokertoolsapp.Ballot.BallotActivity;
import com.prinevel.brokertoolsapp.DigitalGuide.DigitalGuideLandscapeVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BallotAndVideoTest {

    @Test
    public void b1_ballotChecksNameAndAddressThenIsSentByEmail() {
        BallotActivity activity = Robolectric.buildActivity(BallotActivity.class).setup().get();
        activity.findViewById(R.id.btn_ballot_submit).performClick();
        // An empty form is stopped by the first-name check before anything else is reported.
        assertEquals("Please Enter First Name!", ShadowToast.getTextOfLatestToast());

        String[] values = {"Ann", "Smith", "4165550100", "ann.example.com", "Toronto"};
        int[] ids = {R.id.et_ballot_firstName, R.id.et_ballot_lastName, R.id.et_ballot_phoneNumber,
                R.id.et_ballot_email, R.id.et_ballot_city};
        // Values and ids are paired by index, so the two arrays must list the fields in the same
        // order.
        for (int i = 0; i < ids.length; i++) ((EditText) activity.findViewById(ids[i])).setText(values[i]);
        activity.findViewById(R.id.btn_ballot_submit).performClick();
        assertEquals("Please Enter a Valid Email Address!", ShadowToast.getTextOfLatestToast());
        // No intent is started when a check fails, so validation runs before the e-mail is built.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // as a keyboard leaves it, with a space after the address
        ((EditText) activity.findViewById(R.id.et_ballot_email)).setText("ann@example.com ");
        // The trailing space passes the e-mail check and is kept as typed, as the expected body
        // below shows.
        activity.findViewById(R.id.btn_ballot_submit).performClick();
        // The send goes through a chooser that wraps the real SEND intent in EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("Ballot Form", email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("ballot@healthplan.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // The body is the heading, a blank line, then one "Label : value" line per field, each
        // ending in a newline, in the same order as the form.
        assertEquals("Ballot Form\n\nFirst Name : Ann\nLast Name : Smith\nPhone Number : 4165550100\n"
                + "Email Address : ann@example.com \nCity : Toronto\n",
                email.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());
    }

    /** Starts the player as the dashboard does and follows it to the video screen. */
    static DigitalGuideLandscapeVideoActivity play(boolean tutorial) {
        // The boolean extra alone picks which of the two video addresses the player passes on.
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class,
                new Intent().putExtra("isBrokerTutorialVideo", tutorial)).setup().get();
        // The player finishes in onCreate right after starting the video screen, so it never stays
        // on the stack.
        assertTrue(player.isFinishing());
        Intent video = shadowOf(player).getNextStartedActivity();
        // The video screen is built from the exact intent the player started, so it reads the
        // "video" extra the player put in it.
        return Robolectric.buildActivity(DigitalGuideLandscapeVideoActivity.class, video).setup().get();
    }

    @Test
    public void v1_eachVideoPlaysItsOwnPageInLandscape() {
        DigitalGuideLandscapeVideoActivity claim = play(false);
        DigitalGuideLandscapeVideoActivity tutorial = play(true);
        String claimUrl = shadowOf((WebView) claim.findViewById(R.id.fullwebview)).getLastLoadedUrl();
        String tutorialUrl = shadowOf((WebView) tutorial.findViewById(R.id.fullwebview)).getLastLoadedUrl();
        // The video screen adds "?fs=1" to the address it was given, e.g.
        // ".../how-to-make-a-claim" loads as ".../how-to-make-a-claim?fs=1".
        assertEquals("https://www.healthplan.example/videos/how-to-make-a-claim?fs=1", claimUrl);
        assertEquals("https://www.healthplan.example/videos/broker-app-tutorial?fs=1", tutorialUrl);
        // The video screen asks for landscape and hides the action bar.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, claim.getRequestedOrientation());
        assertFalse(claim.getSupportActionBar().isShowing());
    }
}
