/*
 * A single Defaults instance is created on the first SharedDefaults call and reused, so every
 * caller reads and changes the same dependents list.
 */
package com.prinevel.brokertoolsapp.Helper;

import com.prinevel.brokertoolsapp.Forms.Dependent;

import java.util.ArrayList;

public class Defaults {
    private static Defaults _sharedInstance = null;
    public ArrayList<Dependent> dependents = new ArrayList<>();
    public Defaults() {
    }

    public static Defaults SharedDefaults() {
        if(_sharedInstance == null)
            _sharedInstance = new Defaults();
        return _sharedInstance;
    }
}
