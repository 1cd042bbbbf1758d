/*
 * A plain holder for one dependent's four text fields, which getDescription joins with " , "
 * separators.
 */
package com.prinevel.brokertoolsapp.Forms;

public class Dependent {

	public String dependentName;
	public String dependentDOB;
	public String dependentGender;
	public String dependentSmokingStatus;
	
	
	public String getDescription(){
		return dependentName + " , " + 
				dependentDOB + " , " + 
				dependentGender + " , " +
				dependentSmokingStatus;
	}
}
