/*
 * This screen reads the province, annual income and medical expenses saved by the main savings
 * screen and computes what paying the expenses through the plan saves. The province and income
 * pick a band index, and the province's position in R.array.province_names picks a row of TaxSlab.
 * The value at that row and band sets how much gross income the conventional path needs. This is
 * compared with the expense plus a 10% admin fee, and the amounts are formatted as dollars into
 * the text views.
 */
package com.prinevel.brokertoolsapp.SavingsCalculator;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.prinevel.brokertoolsapp.BrokerToolsAppActivity;
import com.prinevel.brokertoolsapp.Helper.Helper;
import com.prinevel.brokertoolsapp.R;

import java.text.DecimalFormat;

public class SavingsCalculatorResultActivity extends BrokerToolsAppActivity {

    TextView tvGrossBusinessIncome, tvGrossBusinessIncomeWithCC;
    TextView tvYearlyMedicalExpenses, tvYearlyMedicalExpensesWithCC;
    TextView tvAdminFeeCC;
    TextView tvTotalToPay, tvTotalAnnualSavings, tvSavings;
    TextView tvTotalAnnualSavingsPercentage;

    /**
     * Rows follow province order, and columns follow income bands from CalculateIncomeLevel. It
     * stays null until initializeTaxSlab runs.
     */
    Double[][] TaxSlab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_savings_calculator_result);
        // false means show. onResume repeats it.
        Helper.sharedHelper().ShowHideActionBar(this,false);

        initialize();
    }

    @Override
    public void onResume() {
        super.onResume();

        Helper.sharedHelper().ShowHideActionBar(this,false);
    }

    void initialize(){
        tvSavings = (TextView)findViewById(R.id.tv_sc_result_Savings);
        tvTotalToPay = (TextView)findViewById(R.id.tv_sc_result_TotalToPay);
        tvYearlyMedicalExpenses = (TextView)findViewById(R.id.tv_sc_result_YearlyMedicalExpenses);

        tvGrossBusinessIncome = (TextView)findViewById(R.id.tv_sc_result_grossBusinessIncome);
        tvYearlyMedicalExpensesWithCC = (TextView)findViewById(R.id.tv_sc_result_YearlyMedicalExpensesWithCC);
        tvAdminFeeCC = (TextView)findViewById(R.id.tv_sc_result_AdminFeeCC);
        tvGrossBusinessIncomeWithCC = (TextView)findViewById(R.id.tv_sc_result_grossBusinessIncomeWithCC);
        tvTotalAnnualSavings = (TextView)findViewById(R.id.tv_sc_result_TotalAnnualSavings);
        tvTotalAnnualSavingsPercentage = (TextView)findViewById(R.id.tv_sc_result_TotalAnnualSavingsPercentage);


        // initializeTaxSlab must run before CalculateSavings, because getApplicableTaxRate indexes
        // TaxSlab. CalculateSavings also needs the text views found above.
        showCustomActionBar();
        initializeTaxSlab();
        CalculateSavings();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.login, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }


    /**
     * Worked example: an expense of 1000 with a slab value of 1.3 gives p_income 1000/0.7 ≈
     * 1428.57, c_admin 100 and c_income 1100. Savings are then 328.57, and percent is round(23.0)
     * = 23.
     */
    void CalculateSavings() {
        SharedPreferences prefs = Helper.sharedHelper().getPreferences(this);
        // The default "0" is used when no value was saved, which makes every amount and the
        // percentage zero.
        double medicalExpense = convertFormattedCurrencyToNumber(prefs.getString("medicalExpenses", "0"));
        int incomeLevel = CalculateIncomeLevel();
        double taxRate = getApplicableTaxRate(incomeLevel);
        double p_expense = medicalExpense; //Medical expense paid conventionally
        double c_expense = medicalExpense; //Medical expense paid through the plan
        double c_admin = medicalExpense*0.1; // Admin fee of the plan (10%)
        // 1-(taxRate-1) equals 2-taxRate, so a slab value of 1.3 divides the expense by 0.7. A
        // value of 2 or more would make this divide by zero or go negative.
        double p_income = medicalExpense/(1-(taxRate-1)); //Gross income needed to pay the expense conventionally
        double c_income = medicalExpense + c_admin; //Gross income needed to pay the expense through the plan
        double savings = (p_income - c_income);
        double percent = 0;
        // A zero expense makes p_income zero, so the percentage stays 0 instead of dividing by
        // zero.
        if(p_income != 0)
          percent = Math.round((savings / p_income) * 100);

        tvSavings.setText(getFormattedNumberWithCurrency(savings));
        tvTotalToPay.setText(getFormattedNumberWithCurrency(c_income));
        tvYearlyMedicalExpenses.setText(getFormattedNumberWithCurrency(p_expense));

        tvYearlyMedicalExpensesWithCC.setText(getFormattedNumberWithCurrency(c_expense));
        tvAdminFeeCC.setText(getFormattedNumberWithCurrency(c_admin));
        tvGrossBusinessIncome.setText(getFormattedNumberWithCurrency(p_income));
        tvGrossBusinessIncomeWithCC.setText(getFormattedNumberWithCurrency(c_income));
        tvTotalAnnualSavings.setText("Your Total Annual Savings = " + getFormattedNumberWithCurrency(savings));
        // percent is already rounded, so "%.0f" just drops the decimal point, giving for example
        // "23%".
        tvTotalAnnualSavingsPercentage.setText(String.format("%.0f", percent) +"%");
    }

    /**
     * Each band is [low, high) and follows on from the one before it, so at most one band matches
     * even though the checks are not chained; the last band has no upper limit. The band count for
     * a province must equal the length of its TaxSlab row. A province not listed here leaves
     * level 0.
     */
    int CalculateIncomeLevel() {
        SharedPreferences prefs = Helper.sharedHelper().getPreferences(this);
        // An empty or unmatched province matches no branch below, so the level stays 0.
        String province = prefs.getString("province", "");
        // For example, "$64,954" becomes 64954.0, which falls in the British Columbia band
        // starting at 64954 and gives level 3.
        double lNetIncome = convertFormattedCurrencyToNumber(prefs.getString("annualIncome", "$0"));
        int lIncomeLevel = 0;
        if(province.equalsIgnoreCase("British Columbia")) {
            if(isInRange(lNetIncome, 0, 32476)) {
                lIncomeLevel = 0;
            }
            if(isInRange(lNetIncome, 32476,35001)) {
                lIncomeLevel = 1;
            }
            if(isInRange(lNetIncome, 35001,64954)) {
                lIncomeLevel = 2;
            }
            if(isInRange(lNetIncome, 64954,70001)) {
                lIncomeLevel = 3;
            }
            if(isInRange(lNetIncome, 70001,74575)) {
                lIncomeLevel = 4;
            }
            if(isInRange(lNetIncome, 74575,90555)) {
                lIncomeLevel = 5;
            }
            if(isInRange(lNetIncome, 90555,113804)) {
                lIncomeLevel = 6;
            }
            // Double.MAX_VALUE as the upper limit lets every income at or above the last threshold
            // fall in the top band.
            if(isInRange(lNetIncome, 113804,Double.MAX_VALUE)) {
                lIncomeLevel = 7;
            }
        }
        if(province.equalsIgnoreCase("Alberta")) {
            if(isInRange(lNetIncome, 0,35001)) {
                lIncomeLevel = 0;
            }
            if(isInRange(lNetIncome, 35001,70001)) {
                lIncomeLevel = 1;
            }
            if(isInRange(lNetIncome, 70001,113804)) {
                lIncomeLevel = 2;
            }
            if(isInRange(lNetIncome,113804,Double.MAX_VALUE)) {
                lIncomeLevel = 3;
            }
        }
        if(province.equalsIgnoreCase("Saskatchewan")) {
            if(isInRange(lNetIncome,0,35001)) {
                lIncomeLevel = 0;
            }
            if(isInRange(lNetIncome,35001,36155)) {
                lIncomeLevel = 1;
            }
            if(isInRange(lNetIncome,36155,70001)) {
                lIncomeLevel = 2;
            }
            if(isInRange(lNetIncome,70001,103300)) {
                lIncomeLevel = 3;
            }
            if(isInRange(lNetIncome,103300,113804)) {
                lIncomeLevel = 4;
            }
            if(isInRange(lNetIncome,113804,Double.MAX_VALUE)) {
                lIncomeLevel = 5;
            }
        }
        else if(province.equalsIgnoreCase("Manitoba")) {
            if(isInRange(lNetIncome,0,30544)) {
                lIncomeLevel = 0;
            }
            if(isInRange(lNetIncome,30544,35001)) {
                lIncomeLevel = 1;
            }
            if(isInRange(lNetIncome,35001,65000)) {
                lIncomeLevel = 2;
            }
            if(isInRange(lNetIncome,65000,70001)) {
                lIncomeLevel = 3;
            }
            if(isInRange(lNetIncome,70001,113804)) {
                lIncomeLevel = 4;
            }
            if(isInRange(lNetIncome,113804,Double.MAX_VALUE)) {
                lIncomeLevel = 5;
            }
        }
        else if(province.equalsIgnoreCase("Ontario")) {
            if(isInRange(lNetIncome,0,33375)) {
                lIncomeLevel = 0;
            }
            if(isInRange(lNetIncome,33375,35001)) {
                lIncomeLevel = 1;
            }
            if(isInRange(lNetIncome,35001,66752)) {
                lIncomeLevel = 2;
            }
            if(isInRange(lNetIncome,66752,70001)) {
                lIncomeLevel = 3;
            }
            if(isInRange(lNetIncome,70001,113804)) {
                lIncomeLevel = 4;
            }
            if(isInRange(lNetIncome,113804,Double.MAX_VALUE)) {
                lIncomeLevel = 5;
            }
        }
        else if(province.equalsIgnoreCase("New Brunswick")) {
            if(isInRange(lNetIncome,0,32183)) {
                lIncomeLevel = 0;
            }
            if(isInRange(lNetIncome,32183,35001)) {
                lIncomeLevel = 1;
            }
            if(isInRange(lNetIncome,35001,64368)) {
                lIncomeLevel = 2;
            }
            if(isInRange(lNetIncome,64368,70001)) {
                lIncomeLevel = 3;
            }
            if(isInRange(lNetIncome,70001,104648)) {
                lIncomeLevel = 4;
            }
            if(isInRange(lNetIncome,104648,113804)) {
                lIncomeLevel = 5;
            }
            if(isInRange(lNetIncome,113804,Double.MAX_VALUE)) {
                lIncomeLevel = 6;
            }
        }
        else if(province.equalsIgnoreCase("Nova Scotia")) {
            if(isInRange(lNetIncome,0,29590)) {
                lIncomeLevel = 0;
            }
            if(isInRange(lNetIncome,29590,35001)) {
                lIncomeLevel = 1;
            }
            if(isInRange(lNetIncome,35001,59180)) {
                lIncomeLevel = 2;
            }
            if(isInRange(lNetIncome,59180,70001)) {
                lIncomeLevel = 3;
            }
            if(isInRange(lNetIncome,70001,113804)) {
                lIncomeLevel = 4;
            }
            if(isInRange(lNetIncome,113804,Double.MAX_VALUE)) {
                lIncomeLevel = 5;
            }
        }
        else if(province.equalsIgnoreCase("PEI")) {
            if(isInRange(lNetIncome,0,30754)) {
                lIncomeLevel = 0;
            }
            if(isInRange(lNetIncome,30754,35001)) {
                lIncomeLevel = 1;
            }
            if(isInRange(lNetIncome,35001,61509)) {
                lIncomeLevel = 2;
            }
            if(isInRange(lNetIncome,61509,70001)) {
                lIncomeLevel = 3;
            }
            if(isInRange(lNetIncome,70001,113804)) {
                lIncomeLevel = 4;
            }
            if(isInRange(lNetIncome,113804,Double.MAX_VALUE)) {
                lIncomeLevel = 5;
            }
        }
        else if(province.equalsIgnoreCase("Newfoundland")) {
            if(isInRange(lNetIncome,0,29590)) {
                lIncomeLevel = 0;
            }
            if(isInRange(lNetIncome,29590,35001)) {
                lIncomeLevel = 1;
            }
            if(isInRange(lNetIncome,35001,59180)) {
                lIncomeLevel = 2;
            }
            if(isInRange(lNetIncome,59180,70001)) {
                lIncomeLevel = 3;
            }
            if(isInRange(lNetIncome,70001,113804)) {
                lIncomeLevel = 4;
            }
            if(isInRange(lNetIncome,113804,Double.MAX_VALUE)) {
                lIncomeLevel = 5;
            }
        }
        return lIncomeLevel;
    }

    /**
     * The low limit is inclusive and the high limit exclusive. A negative income matches no band
     * and keeps the caller's default of 0.
     */
    boolean isInRange(double aNetIncome, double aLevel1, double aLevel2) {
        boolean isInRange = false;
        // The extra zero test lets an income of exactly 0 match a band only when its low limit is
        // 0, which here is always the first band.
        if(aNetIncome >= aLevel1 && (aNetIncome < aLevel2 || aNetIncome == 0))
            isInRange = true;
        return isInRange;
    }

    /**
     * Each row's length must equal the band count CalculateIncomeLevel uses for that province: 8,
     * 4, 6, 6, 6, 7, 6, 6 and 6 in row order. Row order must follow R.array.province_names after
     * its first entry.
     */
    void initializeTaxSlab() {
        TaxSlab = new Double[9][];

        TaxSlab[0] = new Double[] { 1.2205, 1.2515, 1.3115, 1.337, 1.377, 1.397, 1.407, 1.437 };
        TaxSlab[1] = new Double[] { 1.26, 1.32, 1.36, 1.39 };
        TaxSlab[2] = new Double[] { 1.27, 1.33, 1.35, 1.39, 1.41, 1.44 };
        TaxSlab[3] = new Double[] { 1.269, 1.3, 1.36, 1.394, 1.434, 1.464 };
        TaxSlab[4] = new Double[] { 1.2205, 1.2515, 1.3115, 1.3316, 1.3716, 1.4016 };
        TaxSlab[5] = new Double[] { 1.2568, 1.3082, 1.3682, 1.3852, 1.4252, 1.4384, 1.4684 };
        TaxSlab[6] = new Double[] { 1.2479, 1.2958, 1.3558, 1.3717, 1.4117, 1.4417 };
        TaxSlab[7] = new Double[] { 1.258, 1.298, 1.358, 1.387, 1.427, 1.457 };
        TaxSlab[8] = new Double[] { 1.2657, 1.3216, 1.3616, 1.4002, 1.4502, 1.4702 };
    }

    /**
     * For example, if the chosen name is at index 2 of province_names, the province code is 1.
     * Income level 2 then reads TaxSlab[1][2], which is 1.36.
     */
    double getApplicableTaxRate(int aIncomeLevel) {
        return TaxSlab[getProvinceCode()][aIncomeLevel];
    }

    /**
     * Matches ignore case. If no name matches, the loop ends at provinces.length.
     */
    int getProvinceCode() {
        int pos = 0;
        SharedPreferences prefs = Helper.sharedHelper().getPreferences(this);
        String province = prefs.getString("province", "");
        String[] provinces = getResources().getStringArray(R.array.province_names);

        for(pos = 0; pos < provinces.length; pos++){
            if (provinces[pos].equalsIgnoreCase(province)) {
                break;
            }
        }
        // Subtracting one lines index 1 of the array up with TaxSlab row 0. The main screen's
        // validate rejects position 0, so that entry is never saved as a choice.
        return pos-1;
    }

    /**
     * Only "$" and "," are removed, so "$1,250" becomes 1250.0. Any other character left over
     * makes Double.parseDouble throw NumberFormatException, which this class does not catch.
     */
    public double convertFormattedCurrencyToNumber(String currency) {
        return Double.parseDouble(currency.replace("$","").replace(",",""));
    }

    /**
     * Rounds to cents with thousands separators, so 1428.5714 becomes "$1,428.57".
     */
    public String getFormattedNumberWithCurrency(double number) {
        DecimalFormat decimalFormatter = new DecimalFormat("$#,##0.00");
        return decimalFormatter.format(number);
    }

    /**
     * This is the same custom action bar as on the main savings screen, with the title "Savings"
     * and blank side buttons.
     */
    void showCustomActionBar(){
        LayoutInflater mInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mCustomView = mInflater.inflate(R.layout.custom_action_bar, null);
        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.tv_action_bar_title);
        mTitleTextView.setText("Savings");

        Button btnActionBarLeft = (Button)mCustomView.findViewById(R.id.btn_action_bar_left);
        Button btnActionBarRight = (Button)mCustomView.findViewById(R.id.btn_action_bar_right);
        btnActionBarLeft.setBackgroundDrawable(null);
        btnActionBarLeft.setText("");
        btnActionBarRight.setText("");

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(mCustomView);
    }

}
