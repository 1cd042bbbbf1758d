/*
 * Integer codes, 0 for adding and 1 for updating.
 */
package com.prinevel.brokertoolsapp.Helper;

public class Action {
    public static int ADD = 0;
    public static int UPDATE = 1;
}
