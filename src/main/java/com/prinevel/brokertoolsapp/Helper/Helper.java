/*
 * A single shared helper, made on first use, offers small utilities for activities. It can show or
 * hide an activity's support action bar and hand out the app's private SharedPreferences file. It
 * builds a two-year list ending with the current year. It checks a day/month/year date string,
 * showing a toast for the first problem it finds. It also formats a Date with its time zone.
 */
package com.prinevel.brokertoolsapp.Helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class Helper {

    /**
     * Set on the first sharedHelper call and returned to every later caller.
     */
    private static Helper _sharedInstance = null;
    public static final int REQUEST_IMAGE_CAPTURE = 111;
    /** The manifest's FileProvider, through which the forms hand their photos to other apps. */
    public static final String FILE_PROVIDER_AUTHORITY = "com.prinevel.brokertoolsapp.fileprovider";

    final public static  int REQUIRED_IMAGE_WIDTH = 1000;
    final public static  int REQUIRED_IMAGE_HEIGHT = 1250;


    public Helper() {
    }

    public static Helper sharedHelper() {
        if(_sharedInstance == null)
            _sharedInstance = new Helper();
        return _sharedInstance;
    }

    /**
     * Takes the activity's support action bar and passes it on: true hides it, false shows it. A
     * null hide throws NullPointerException when it is unboxed.
     */
    public void ShowHideActionBar(ActionBarActivity activity, Boolean hide){

        ActionBar ab = activity.getSupportActionBar();

        showHideSupport(hide, ab);
    }

    public void showHideSupport(Boolean hide, ActionBar ab) {
        if(hide){
            ab.hide();
        }
        else{
            ab.show();
        }
    }



    /**
     * Every caller gets the same private file named by the app package. This is how the savings
     * screens hand the user's choices from one activity to the next.
     */
    public SharedPreferences getPreferences(Context context)
    {
        return context.getSharedPreferences("com.prinevel.brokertoolsapp", Context.MODE_PRIVATE);
    }

    /**
     * Returns the previous year and then the current year as strings, so a current year Y gives
     * {Y-1, Y}.
     */
    public String[] getYears() {

        Calendar cal = Calendar.getInstance();
        String timezoneID = TimeZone.getDefault().getID();
        cal.setTimeZone(TimeZone.getTimeZone(timezoneID));
        int year = cal.get(Calendar.YEAR);

        int firstYear = (year-1);
        int secondYear = year;

        return new String[] {String.valueOf(firstYear), String.valueOf(secondYear)};
    }

    /**
     * Returns true only for exactly three numeric parts with day 1 to 31, month 1 to 12 and a
     * valid year. Each failure shows one toast and returns false at once.
     */
    public boolean validateDOB(Context context, String DOB) {

        boolean isValidDOB = false;
        // String.split drops trailing empty parts, so "12/05/" gives two parts and takes the
        // missing-components branch. "12//1990" gives an empty middle part, which parseInt
        // rejects.
        String[] DOBComponents = DOB.split("/");

        // The dob should be of format dd/MM/yyyy.
        if(DOBComponents.length < 3) {
            Toast.makeText(context, "Invalid Date Format! All Date components (Day,Month,Year) NOT present!", Toast.LENGTH_SHORT).show();
            return isValidDOB;
        }
        else if(DOBComponents.length > 3) {
            Toast.makeText(context, "Invalid Date Format! Extra Date components are present!", Toast.LENGTH_SHORT).show();
            return isValidDOB;
        }
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);

        // The day is only checked against 1 to 31, whatever the month.
        try {
            if(Integer.parseInt(DOBComponents[0]) > 0 && Integer.parseInt(DOBComponents[0]) <= 31) {
                if(Integer.parseInt(DOBComponents[1]) > 0 && Integer.parseInt(DOBComponents[1]) <= 12) {
                    // With current year Y, only years Y-199 to Y pass. Y-200 and anything after Y
                    // show the year toast.
                    if(Integer.parseInt(DOBComponents[2]) > currentYear - 200 && Integer.parseInt(DOBComponents[2]) <= currentYear) {
                        isValidDOB = true;
                    }
                    else {
                        Toast.makeText(context, "Invalid Date! Please enter a correct year.", Toast.LENGTH_SHORT).show();
                        return isValidDOB;
                    }
                }
                else {
                    Toast.makeText(context, "Invalid Date! Please enter a correct month.", Toast.LENGTH_SHORT).show();
                    return isValidDOB;
                }
            }
            else {
                Toast.makeText(context, "Invalid Date! Please enter a correct day.", Toast.LENGTH_SHORT).show();
                return isValidDOB;
            }
        }
        catch(NumberFormatException e) {
            Toast.makeText(context, "Invalid Date Format! Day, Month and Year must be numbers.", Toast.LENGTH_SHORT).show();
        }
        return isValidDOB;
    }

    /**
     * Gives day/month/year, 24-hour time and the short zone name, all in the device's default time
     * zone.
     */
    public String getFormattedDate(Date date) {

        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss zzz");
        formatter.setTimeZone(TimeZone.getDefault());
        return formatter.format(date);
    }

}
