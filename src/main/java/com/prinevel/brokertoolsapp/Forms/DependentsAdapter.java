/*
 * A list adapter that draws each Dependent as an item_dependents row. The row shows the name, the
 * DOB, and the gender and smoking status joined by " - ". The constructor hands the list to
 * ArrayAdapter and also keeps the reference in mDependents, which getView reads by position.
 */
package com.prinevel.brokertoolsapp.Forms;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.prinevel.brokertoolsapp.R;

import java.util.ArrayList;

public class DependentsAdapter extends ArrayAdapter<Dependent> implements AdapterView.OnItemClickListener{

	private ArrayList<Dependent> mDependents;
    private LayoutInflater mInflater;
    /**
     * These are overwritten on every getView call, so between calls they point only at the views
     * of the most recently drawn row.
     */
    private TextView dependentName,dependentDOB, dependentOtherDetails;
    
    
    public DependentsAdapter(Activity context, ArrayList<Dependent> dependents) {
        super(context, R.layout.item_dependents, dependents);
        mInflater = context.getLayoutInflater();
        this.mDependents = dependents;
    }

    @Override
    public String toString() {
        // This returns a fixed dash whatever the list contains.
        return "-";
    }

    /**
     * A recycled row v is reused when the list supplies one, and a new row is inflated only when v
     * is null. Every visible field is then set again, so a reused row never keeps another
     * dependent's text.
     */
    @Override
    public View getView(int position, View v, ViewGroup parent) {

        if (v == null) {
            // attachToRoot is false because the parent list adds the returned row itself.
            v = mInflater.inflate(R.layout.item_dependents, parent, false);
        }
        
        dependentName = (TextView) v.findViewById(R.id.tv_item_dependent_name);
        dependentDOB = (TextView) v.findViewById(R.id.tv_item_dependent_dob);
        dependentOtherDetails = (TextView) v.findViewById(R.id.tv_item_dependent_gender_smokingStatus);
        dependentName.setText(mDependents.get(position).dependentName);
        dependentDOB.setText(mDependents.get(position).dependentDOB);
        dependentOtherDetails.setText(mDependents.get(position).dependentGender + " - " + mDependents.get(position).dependentSmokingStatus);
        return v;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // This marks only the clicked row's view as selected.
        view.setSelected(true);
    }
}
