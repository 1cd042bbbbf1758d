/*
 * Integer codes naming the four kinds of captured image, numbered 0 to 3.
 */
package com.prinevel.brokertoolsapp.Helper;

public class ImageType {
    public static int AuthorizationSignature = 0;
    public static int BankAccountSignature = 1;
    public static int BankJointAccountSignature = 2;
    public static int VoidCheque = 3;
}
