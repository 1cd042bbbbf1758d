/*
 * This is the first savings screen. It shows three spinners for province, annual income and
 * medical expenses under a custom action bar titled "Savings Calculator". When the button is
 * tapped, validate checks that each spinner has a choice past position 0. The selected texts are
 * then written to the shared preferences from Helper, and SavingsCalculatorResultActivity starts.
 * That activity reads the same three keys back to do its calculation.
 */
package com.prinevel.brokertoolsapp.SavingsCalculator;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.prinevel.brokertoolsapp.BrokerToolsAppActivity;
import com.prinevel.brokertoolsapp.Helper.Helper;
import com.prinevel.brokertoolsapp.R;

public class SavingsCalculatorMainActivity extends BrokerToolsAppActivity implements View.OnClickListener{
    /**
     * Bound in initialize, which onCreate calls, and read later by onClick and validate.
     */
    Button btnCalculateSavings;
    Spinner spProvince, spAnnualIncome, spMedicalExpenses;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_savings_calculator_main);

        // false means show. onResume does the same so the bar is visible again when the user comes
        // back from the result screen.
        Helper.sharedHelper().ShowHideActionBar(this,false);

        initialize();
    }

    @Override
    public void onResume() {
        super.onResume();
        Helper.sharedHelper().ShowHideActionBar(this,false);
    }

    void initialize(){
        btnCalculateSavings = (Button)findViewById(R.id.btn_sc_home_calculate_savings);
        spProvince = (Spinner)findViewById(R.id.spinner_sc_home_provinces);
        spAnnualIncome = (Spinner)findViewById(R.id.spinner_sc_home_annual_income);
        spMedicalExpenses = (Spinner)findViewById(R.id.spinner_sc_home_medical_expenses);

        // Only this button is wired to the activity, so onClick handles just its id.
        btnCalculateSavings.setOnClickListener(this);
        showCustomActionBar();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_sc_home_calculate_savings:
            if(validate()) {
                SharedPreferences pref = Helper.sharedHelper().getPreferences(this);
                SharedPreferences.Editor editor = pref.edit();
                // These keys and the spinner texts must match what SavingsCalculatorResultActivity
                // reads. Their texts are later parsed as currency after "$" and "," are removed.
                editor.putString("province", spProvince.getSelectedItem().toString());
                editor.putString("annualIncome", spAnnualIncome.getSelectedItem().toString());
                editor.putString("medicalExpenses", spMedicalExpenses.getSelectedItem().toString());
                // commit stores the values before the result activity starts, since that activity
                // reads them in its onCreate.
                editor.commit();
                Intent intent = new Intent(this, SavingsCalculatorResultActivity.class);
                startActivity(intent);
            }
                break;
        }
    }

    /**
     * Position 0 in each spinner counts as no choice. The checks run in order province, income,
     * expenses, so only the first unset spinner gets a toast.
     */
    boolean validate() {
        boolean isValidated = false;
        if(spProvince.getSelectedItemPosition() == 0) {
            Toast.makeText(this, "Please select a province", Toast.LENGTH_SHORT).show();
        }
        else {
            if(spAnnualIncome.getSelectedItemPosition() == 0) {
                Toast.makeText(this, "Please select annual income", Toast.LENGTH_SHORT).show();
            }
            else {
                if(spMedicalExpenses.getSelectedItemPosition() == 0) {
                    Toast.makeText(this, "Please select medical expenses", Toast.LENGTH_SHORT).show();
                }
                else {
                    isValidated = true;
                }
            }
        }
        return isValidated;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.login, menu);
        return true;
    }

    /**
     * Swaps the title bar for the custom_action_bar layout with its own title. The side buttons
     * are left blank and the left one has no background, so nothing shows on either side.
     */
    void showCustomActionBar(){
        LayoutInflater mInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mCustomView = mInflater.inflate(R.layout.custom_action_bar, null);
        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.tv_action_bar_title);
        mTitleTextView.setText("Savings Calculator");

        Button btnActionBarLeft = (Button)mCustomView.findViewById(R.id.btn_action_bar_left);
        Button btnActionBarRight = (Button)mCustomView.findViewById(R.id.btn_action_bar_right);
        btnActionBarLeft.setBackgroundDrawable(null);
        btnActionBarLeft.setText("");
        btnActionBarRight.setText("");

        ActionBar actionBar = getSupportActionBar();
        // Turning off home, up and the default title leaves only the custom view in the bar.
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(mCustomView);
    }
}
