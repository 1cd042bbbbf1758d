/*
 * Tests Helper.validateDOB on day/month/year strings. Each refused input must return false and
 * show the toast for the first rule it breaks, and the year bounds follow the current year: with
 * current year Y, Y-200 and Y+1 are refused while Y-199 and Y pass.
 */
package com.prinevel.brokertoolsapp.Helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HelperTest {

    /**
     * The date string doubles as the assertion message, so a failure names the input that slipped
     * through.
     */
    static void assertRefused(String dob, String toast) {
        assertFalse(dob, Helper.sharedHelper().validateDOB(RuntimeEnvironment.getApplication(), dob));
        assertEquals(dob, toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dobNeedsDayMonthAndYearEachInRange() {
        // Read at run time, so the year bounds tested below move with the clock.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        assertRefused("12/05/", "Invalid Date Format! All Date components (Day,Month,Year) NOT present!");
        assertRefused("12/05/1990/1", "Invalid Date Format! Extra Date components are present!");
        assertRefused("0/05/1990", "Invalid Date! Please enter a correct day.");
        assertRefused("32/05/1990", "Invalid Date! Please enter a correct day.");
        assertRefused("12/0/1990", "Invalid Date! Please enter a correct month.");
        // A non-numeric month gives the format toast, not the month range toast.
        assertRefused("12/May/1990", "Invalid Date Format! Day, Month and Year must be numbers.");
        assertRefused("12/05/" + (year - 200), "Invalid Date! Please enter a correct year.");
        assertRefused("12/05/" + (year + 1), "Invalid Date! Please enter a correct year.");
        assertTrue(Helper.sharedHelper().validateDOB(RuntimeEnvironment.getApplication(), "31/12/" + year));
        // Single-digit day and month are accepted, and Y-199 is the oldest year that passes.
        assertTrue(Helper.sharedHelper().validateDOB(RuntimeEnvironment.getApplication(), "1/1/" + (year - 199)));
    }
}
