/*
 * Robolectric tests of the savings calculator: the main screen's three spinners, its validation
 * toasts and stored choices, and the figures the result activity derives from them. Every test
 * except the first writes the "province", "annualIncome" and "medicalExpenses" strings into the
 * helper's shared preferences, then builds the result activity, which reads them while being set
 * up. Later edits to the same preferences are read again when getProvinceCode or
 * CalculateIncomeLevel is called on that activity, so one activity can check many cases.
 */
package com.prinevel.brokertoolsapp.SavingsCalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Spinner;
import android.widget.TextView;

import com.prinevel.brokertoolsapp.Helper.Helper;
import com.prinevel.brokertoolsapp.MainActivity;
import com.prinevel.brokertoolsapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SavingsCalculatorTest {

    /**
     * Same store the calculator activities use: the first test finds the main activity's choices
     * here.
     */
    SharedPreferences prefs() {
        return Helper.sharedHelper().getPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * commit() writes synchronously, so the values are in place before setup() runs the activity's
     * create, start and resume.
     */
    SavingsCalculatorResultActivity result(String province, String income, String expenses) {
        prefs().edit().putString("province", province).putString("annualIncome", income)
                .putString("medicalExpenses", expenses).commit();
        return Robolectric.buildActivity(SavingsCalculatorResultActivity.class).setup().get();
    }

    /**
     * The id must name a TextView or a subclass, or the cast throws.
     */
    static String text(SavingsCalculatorResultActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Selects the entry with this text. */
    static void select(Spinner spinner, String entry) {
        // The entry must be among the spinner's items, because the loop has no bound of its own.
        int i = 0;
        while (!spinner.getItemAtPosition(i).toString().equals(entry)) i++;
        spinner.setSelection(i);
    }

    @Test
    public void s1_eachSpinnerLeftOnItsPromptStopsCalculateThenTheChoicesAreStored() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_main_savings_calculator).performClick();
        // Following the button's own intent also checks that the main screen opens the calculator.
        Intent open = shadowOf(main).getNextStartedActivity();
        SavingsCalculatorMainActivity activity =
                Robolectric.buildActivity(SavingsCalculatorMainActivity.class, open).setup().get();
        Spinner province = (Spinner) activity.findViewById(R.id.spinner_sc_home_provinces);
        Spinner income = (Spinner) activity.findViewById(R.id.spinner_sc_home_annual_income);
        Spinner expenses = (Spinner) activity.findViewById(R.id.spinner_sc_home_medical_expenses);
        android.view.View calculate = activity.findViewById(R.id.btn_sc_home_calculate_savings);

        // Spinners are filled in order province, income, expenses, so each click hits exactly one
        // missing choice.
        calculate.performClick();
        assertEquals("Please select a province", ShadowToast.getTextOfLatestToast());
        select(province, "Ontario");
        calculate.performClick();
        assertEquals("Please select annual income", ShadowToast.getTextOfLatestToast());
        select(income, "$50,000");
        calculate.performClick();
        assertEquals("Please select medical expenses", ShadowToast.getTextOfLatestToast());
        // Nothing may be started while a spinner still shows its prompt.
        assertNull(shadowOf(activity).getNextStartedActivity());

        select(expenses, "$1,000");
        calculate.performClick();
        assertEquals(SavingsCalculatorResultActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Ontario", prefs().getString("province", null));
        assertEquals("$50,000", prefs().getString("annualIncome", null));
        assertEquals("$1,000", prefs().getString("medicalExpenses", null));
    }

    @Test
    public void s2_resultShowsTheNineFiguresOfTheStoredChoices() {
        SavingsCalculatorResultActivity activity = result("Ontario", "$50,000", "$1,000");
        assertEquals("$1,000.00", text(activity, R.id.tv_sc_result_YearlyMedicalExpenses));
        // The expense grossed up by the tax rate; the figures below give savings as gross less
        // total to pay: 1,452.43 − 1,100.00 = 352.43.
        assertEquals("$1,452.43", text(activity, R.id.tv_sc_result_grossBusinessIncome));
        assertEquals("$1,000.00", text(activity, R.id.tv_sc_result_YearlyMedicalExpensesWithCC));
        assertEquals("$100.00", text(activity, R.id.tv_sc_result_AdminFeeCC));
        assertEquals("$1,100.00", text(activity, R.id.tv_sc_result_TotalToPay));
        assertEquals("$1,100.00", text(activity, R.id.tv_sc_result_grossBusinessIncomeWithCC));
        assertEquals("$352.43", text(activity, R.id.tv_sc_result_Savings));
        assertEquals("Your Total Annual Savings = $352.43", text(activity, R.id.tv_sc_result_TotalAnnualSavings));
        // 352.43 / 1,452.43 ≈ 0.243, shown as a whole percent.
        assertEquals("24%", text(activity, R.id.tv_sc_result_TotalAnnualSavingsPercentage));
    }

    @Test
    public void everyProvinceOfTheSpinnerReadsItsOwnTaxSlabRow() {
        SavingsCalculatorResultActivity activity = result("Ontario", "$50,000", "$1,000");
        String[] provinces = activity.getResources().getStringArray(R.array.province_names);
        // Index 0 is skipped by the loop below, so nine provinces map to codes 0 through 8.
        assertEquals(10, provinces.length);
        for (int i = 1; i < provinces.length; i++) {
            prefs().edit().putString("province", provinces[i]).commit();
            // The message names the province that fails.
            assertEquals(provinces[i], i - 1, activity.getProvinceCode());
        }
        // Income above $200,000 stays in the top band of the province, here Alberta's.
        prefs().edit().putString("province", "Alberta").putString("annualIncome", "$200,001").commit();
        assertEquals(3, activity.CalculateIncomeLevel());
    }

    @Test
    public void everySpinnerIncomeFallsInABandOfEveryProvince() {
        SavingsCalculatorResultActivity activity = result("Ontario", "$50,000", "$1,000");
        String[] provinces = activity.getResources().getStringArray(R.array.province_names);
        String[] incomes = activity.getResources().getStringArray(R.array.annual_incomes);
        for (int p = 1; p < provinces.length; p++) {
            for (int i = 1; i < incomes.length; i++) {
                prefs().edit().putString("province", provinces[p]).putString("annualIncome", incomes[i]).commit();
                // No assertion: the pair passes as long as this call does not throw.
                activity.getApplicableTaxRate(activity.CalculateIncomeLevel());
            }
        }
        // Alberta $200,000 is its top band (1.39): 10,000 / 0.61 against 11,000.
        assertEquals("$5,393.44", text(result("Alberta", "$200,000", "$10,000"), R.id.tv_sc_result_Savings));
    }

    @Test
    public void bandsIncludeTheirLowerBoundOnly() {
        // The boundary $35,000 itself stays in band 1, one dollar more moves to band 2, and $0 is
        // band 0.
        SavingsCalculatorResultActivity activity = result("Ontario", "$35,000", "$1,000");
        assertEquals(1, activity.CalculateIncomeLevel());
        prefs().edit().putString("annualIncome", "$35,001").commit();
        assertEquals(2, activity.CalculateIncomeLevel());
        prefs().edit().putString("annualIncome", "$0").commit();
        assertEquals(0, activity.CalculateIncomeLevel());
    }

    @Test
    public void zeroExpenseGivesZeroPercentNotNaN() {
        // With no expense the percentage would be 0 / 0, so this checks the result shows "0%".
        SavingsCalculatorResultActivity activity = result("Ontario", "$50,000", "$0");
        assertEquals("$0.00", text(activity, R.id.tv_sc_result_Savings));
        assertEquals("0%", text(activity, R.id.tv_sc_result_TotalAnnualSavingsPercentage));
    }
}
