package com.prinevel.brokertoolsapp;

import android.support.v7.app.ActionBarActivity;

/**
 * Base of every screen.
 */
public class BrokerToolsAppActivity extends ActionBarActivity {

    /**
     * Set by the last guide step's Home button; every guide step closes on resume while it is set.
     * One flag for all screens, so it is static.
     */
    public static boolean gotoHome = false;
}
