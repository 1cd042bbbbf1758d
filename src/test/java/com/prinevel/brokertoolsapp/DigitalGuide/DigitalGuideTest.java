/*
 * Robolectric tests for the digital guide's step chain. The walk helper opens the dashboard,
 * presses its guide button and follows each started intent, pressing the step's Next until the
 * seventeenth step, which yields the step numbers seen; walkBack then checks that Back on each of
 * those steps starts the one before it in that walk. Screen-size qualifiers change which steps the
 * walk passes through. Other tests cover the option segments, the pages opened in the web view or
 * browser, and the static Home flag that closes open steps until the intro clears it.
 */
package com.prinevel.brokertoolsapp.DigitalGuide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.prinevel.brokertoolsapp.BrokerToolsAppActivity;
import com.prinevel.brokertoolsapp.MainActivity;
import com.prinevel.brokertoolsapp.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DigitalGuideTest {

    /**
     * A step's number is its index here plus one, and walk and walkBack convert both ways through
     * this list, so it must stay in guide order.
     */
    static final List<Class<? extends Activity>> STEPS = Arrays.asList(
            DigitalGuideIntroActivity.class, DigitalGuideSecondActivity.class, DigitalGuideThirdActivity.class,
            DigitalGuideFourthActivity.class, DigitalGuideFifthActivity.class, DigitalGuideSixthActivity.class,
            DigitalGuideSeventhActivity.class, DigitalGuideEigththActivity.class, DigitalGuideNinthActivity.class,
            DigitalGuideTenthActivity.class, DigitalGuideEleventhActivity.class, DigitalGuideTwelfthActivity.class,
            DigitalGuideThirtheenthActivity.class, DigitalGuideFourteenthActivity.class,
            DigitalGuideFifteenthActivity.class, DigitalGuideSixteenthActivity.class,
            DigitalGuideSeventeenthActivity.class);

    /** The Next button of each step but the last, by the step's number less one. */
    static final int[] NEXT = {
        R.id.btn_digital_guide_intro_next, R.id.btn_digital_guide_second_next, R.id.btn_digital_guide_third_next,
        R.id.btn_digital_guide_fourth_next, R.id.btn_digital_guide_fifth_next, R.id.btn_digital_guide_sixth_next,
        R.id.btn_digital_guide_seventh_next, R.id.btn_digital_guide_eighthth_next, R.id.btn_digital_guide_ninth_next,
        R.id.btn_digital_guide_tenth_next, R.id.btn_digital_guide_eleventh_next, R.id.btn_digital_guide_twelfth_next,
        R.id.btn_digital_guide_thirteenth_next, R.id.btn_digital_guide_fourteenth_next,
        R.id.btn_digital_guide_fifteenth_next, R.id.btn_digital_guide_sixteenth_next,
    };

    @Before
    public void start() {
        // The Home flag is static, so each test clears it first to start with open steps not
        // closing themselves, whatever an earlier test left.
        BrokerToolsAppActivity.gotoHome = false;
    }

    /**
     * Follows a started intent by building the activity class its component names; Class.forName
     * throws if the name is not a class on the test path.
     */
    static Activity open(Intent intent) throws Exception {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    /**
     * setup drives the new activity through create, start and resume, so any close-on-resume rule
     * has already run when it returns.
     */
    static <T extends Activity> T open(Class<T> step) {
        return Robolectric.buildActivity(step).setup().get();
    }

    /** Opens the guide from the dashboard and presses Next on each step; gives the step numbers seen. */
    static List<Integer> walk() throws Exception {
        // The guide is entered the way a user does, through the dashboard's button, so the first
        // step seen is whatever that button starts.
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.btn_main_digital_guide).performClick();
        Activity step = open(shadowOf(main).getNextStartedActivity());
        List<Integer> seen = new ArrayList<>();
        while (true) {
            // indexOf gives -1 for a class not in STEPS, making the number 0 and the NEXT lookup
            // below fail; e.g. the eleventh step sits at index 10, so it is number 11 and its
            // button is NEXT[10].
            int number = STEPS.indexOf(step.getClass()) + 1;
            seen.add(number);
            // The seventeenth step has no entry in NEXT, so the loop must stop there.
            if (number == 17) return seen;
            step.findViewById(NEXT[number - 1]).performClick();
            // Next finishes the current step as well as starting the following one.
            assertTrue(step.isFinishing());
            // The next step is whatever the click started, so a screen-size skip shows up as a
            // jump in the numbers, e.g. 11 followed by 13.
            step = open(shadowOf(step).getNextStartedActivity());
        }
    }

    /** Presses Back on each step of the walk and checks that it starts the step before it. */
    static void walkBack(List<Integer> walk) {
        // Starts at the second entry since the first is the intro, whose Back is checked after the
        // loop; each step is opened fresh and compared with the entry before it, e.g. in the
        // extra-large walk Back from 13 must start 11.
        for (int i = 1; i < walk.size(); i++) {
            Activity step = open(STEPS.get(walk.get(i) - 1));
            step.onBackPressed();
            assertTrue(step.isFinishing());
            // The message names the step so a failure shows where the chain broke.
            assertEquals("Back from step " + walk.get(i), STEPS.get(walk.get(i - 1) - 1).getName(),
                    shadowOf(step).getNextStartedActivity().getComponent().getClassName());
        }
        // The intro's previous step is null, so Back only closes it and starts nothing.
        Activity intro = open(DigitalGuideIntroActivity.class);
        intro.onBackPressed();
        assertTrue(intro.isFinishing());
        assertNull(shadowOf(intro).getNextStartedActivity());
    }

    /**
     * Boxes the numbers into a list so assertEquals can compare them with the list walk returns.
     */
    static List<Integer> steps(int... numbers) {
        List<Integer> list = new ArrayList<>();
        for (int number : numbers) list.add(number);
        return list;
    }

    @Test
    public void g1_walksEveryStepOnANormalScreen() throws Exception {
        List<Integer> walk = walk();
        // On a normal screen no step is skipped: all 17 appear in order.
        assertEquals(steps(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17), walk);
        walkBack(walk);
    }

    @Test
    public void g1_largeScreensSkipStepSixteen() throws Exception {
        // The "large" qualifier sets the screen layout size that the fifteenth step tests, so its
        // Next jumps from 15 to 17.
        RuntimeEnvironment.setQualifiers("large");
        List<Integer> walk = walk();
        assertEquals(steps(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 17), walk);
        walkBack(walk);
    }

    @Test
    public void g1_extraLargeScreensSkipStepsFiveTwelveFifteenAndSixteen() throws Exception {
        // On extra-large screens the walk has 13 steps: 5, 12, 15 and 16 never appear, the
        // eleventh step's own size check taking 11 straight to 13.
        RuntimeEnvironment.setQualifiers("xlarge");
        List<Integer> walk = walk();
        assertEquals(steps(1, 2, 3, 4, 6, 7, 8, 9, 10, 11, 13, 14, 17), walk);
        walkBack(walk);
    }

    /**
     * The first id must be VISIBLE and every later one INVISIBLE rather than GONE, so the argument
     * order says which panel is expected on top.
     */
    static void assertShown(Activity step, int... panels) {
        for (int i = 0; i < panels.length; i++) {
            assertEquals("panel " + (i + 1), i == 0 ? View.VISIBLE : View.INVISIBLE,
                    step.findViewById(panels[i]).getVisibility());
        }
    }

    /**
     * Gives the drawable resource id the image view's picture was created from, as recorded by
     * Robolectric's shadow.
     */
    static int picture(Activity step, int id) {
        return shadowOf(((ImageView) step.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void g2_segmentsSwitchPanelsAndPictures() {
        Activity third = open(DigitalGuideThirdActivity.class);
        int[] options = {R.id.sc_digital_guide_third_option1, R.id.sc_digital_guide_third_option2, R.id.sc_digital_guide_third_option3};
        int[] panels = {R.id.ll_digital_guide_third_option1, R.id.ll_digital_guide_third_option2, R.id.ll_digital_guide_third_option3};
        // The third step opens with its first option checked and its first panel showing.
        assertTrue(((RadioButton) third.findViewById(options[0])).isChecked());
        assertShown(third, panels);
        third.findViewById(options[2]).performClick();
        // Picking option 3 shows panel 3 and hides panels 1 and 2.
        assertShown(third, panels[2], panels[0], panels[1]);
        third.findViewById(options[1]).performClick();
        assertShown(third, panels[1], panels[0], panels[2]);

        // Each row holds a step class, its option 1 and option 2 ids, then its panel 1 and panel 2
        // ids; the fourteenth step's first panel is an rl_ id, so ids are listed per step rather
        // than built.
        Object[][] pairs = {
            {DigitalGuideFourthActivity.class, R.id.sc_digital_guide_fourth_option1, R.id.sc_digital_guide_fourth_option2,
                R.id.ll_digital_guide_fourth_option1, R.id.ll_digital_guide_fourth_option2},
            {DigitalGuideThirtheenthActivity.class, R.id.sc_digital_guide_thirteenth_option1, R.id.sc_digital_guide_thirteenth_option2,
                R.id.ll_digital_guide_thirteenth_option1, R.id.ll_digital_guide_thirteenth_option2},
            {DigitalGuideFourteenthActivity.class, R.id.sc_digital_guide_fourteenth_option1, R.id.sc_digital_guide_fourteenth_option2,
                R.id.rl_digital_guide_fourteenth_option1, R.id.ll_digital_guide_fourteenth_option2},
        };
        for (Object[] pair : pairs) {
            // Unchecked cast, since the row mixes a class with Integer ids.
            Activity step = open((Class<? extends Activity>) pair[0]);
            assertShown(step, (Integer) pair[3], (Integer) pair[4]);
            // Option 2 brings panel 2 to the front, and option 1 below brings panel 1 back.
            step.findViewById((Integer) pair[2]).performClick();
            assertShown(step, (Integer) pair[4], (Integer) pair[3]);
            step.findViewById((Integer) pair[1]).performClick();
            assertShown(step, (Integer) pair[3], (Integer) pair[4]);
        }

        Activity sixth = open(DigitalGuideSixthActivity.class);
        // The sixth step starts on the first flowchart and each option swaps the picture, going
        // back to the first one when option 1 is picked again.
        assertEquals(R.drawable.flowchart1, picture(sixth, R.id.iv_digital_guide_sixth_steps));
        sixth.findViewById(R.id.sc_digital_guide_sixth_option2).performClick();
        assertEquals(R.drawable.flowchart1and2, picture(sixth, R.id.iv_digital_guide_sixth_steps));
        sixth.findViewById(R.id.sc_digital_guide_sixth_option3).performClick();
        assertEquals(R.drawable.flowchart123, picture(sixth, R.id.iv_digital_guide_sixth_steps));
        sixth.findViewById(R.id.sc_digital_guide_sixth_option1).performClick();
        assertEquals(R.drawable.flowchart1, picture(sixth, R.id.iv_digital_guide_sixth_steps));

        Activity eighth = open(DigitalGuideEigththActivity.class);
        // The eighth step switches between two pictures in the same image view.
        assertEquals(R.drawable.tableweb, picture(eighth, R.id.iv_digital_guide_eigthth_options));
        eighth.findViewById(R.id.sc_digital_guide_eigthth_option2).performClick();
        assertEquals(R.drawable.bar_chart_web, picture(eighth, R.id.iv_digital_guide_eigthth_options));
        eighth.findViewById(R.id.sc_digital_guide_eigthth_option1).performClick();
        assertEquals(R.drawable.tableweb, picture(eighth, R.id.iv_digital_guide_eigthth_options));
    }

    /** Clicks the button of the step and loads the web view it opens; gives the address shown. */
    static String webPage(Class<? extends Activity> stepClass, int button) throws Exception {
        // Unlike Next, the link button leaves its step open and starts the web view screen with
        // the page address.
        Activity step = open(stepClass);
        step.findViewById(button).performClick();
        assertFalse(step.isFinishing());
        Intent intent = shadowOf(step).getNextStartedActivity();
        assertEquals(DigitalGuideWebViewActivity.class.getName(), intent.getComponent().getClassName());
        Activity web = open(intent);
        // Gives the address the web view last loaded, the one the step put in the "url" extra.
        return shadowOf((WebView) web.findViewById(R.id.wv_digital_guide_web_view)).getLastLoadedUrl();
    }

    @Test
    public void g3_webPagesOpenInTheWebViewAndTheEnrolPageInTheBrowser() throws Exception {
        assertEquals("http://www.healthplans.example/health-care/phsp/what-does-private-health-services-plan-phsp-cover",
                webPage(DigitalGuideNinthActivity.class, R.id.btn_digital_guide_ninth_full_coverage_list));
        // The tenth step's PDF is opened through a document viewer address, and that whole address
        // is what the web view loads.
        assertEquals("https://docs.google.com/viewer?url=http://www.healthplans.example/sites/default/files/sole_proprietor_guidelines_3.pdf",
                webPage(DigitalGuideTenthActivity.class, R.id.btn_digital_guide_tenth_sole_proprietor));
        assertEquals("http://www.healthplans.example/insurance/critical-illness-insurance",
                webPage(DigitalGuideFourteenthActivity.class, R.id.btn_digital_guide_fourteenth_premium_calculator));

        Activity last = open(DigitalGuideSeventeenthActivity.class);
        // The enrol button leaves the app: it starts a VIEW intent with the page as data instead
        // of the in-app web view.
        last.findViewById(R.id.btn_digital_guide_seventeenth_setup_plan).performClick();
        Intent enrol = shadowOf(last).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, enrol.getAction());
        assertEquals("https://www.healthplans.example/enroll-online", enrol.getDataString());
    }

    @Test
    public void g4_homeClosesTheGuideWhichOpensAgainFromTheDashboard() throws Exception {
        // A step created before Home is pressed stands for a guide screen still open behind the
        // last one.
        ActivityController<DigitalGuideFourteenthActivity> fourteenth =
                Robolectric.buildActivity(DigitalGuideFourteenthActivity.class).setup();
        Activity last = open(DigitalGuideSeventeenthActivity.class);
        // Home on the last step sets the shared flag and closes that step.
        last.findViewById(R.id.btn_digital_guide_seventeenth_goto_home).performClick();
        assertTrue(last.isFinishing());

        // Pausing and resuming the older step runs its onResume, which sees the flag and finishes
        // it.
        assertTrue(fourteenth.pause().resume().get().isFinishing());
        // A step opened while the flag is set closes at once, because setup also passes through
        // onResume.
        assertTrue(open(DigitalGuideFifthActivity.class).isFinishing());

        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.btn_main_digital_guide).performClick();
        // The intro clears the flag in onCreate before its own resume, so it stays open.
        Activity intro = open(shadowOf(main).getNextStartedActivity());
        assertFalse(intro.isFinishing());
        intro.findViewById(R.id.btn_digital_guide_intro_next).performClick();
        // With the flag cleared, the step after the intro stays open too.
        assertFalse(open(shadowOf(intro).getNextStartedActivity()).isFinishing());
    }
}
