/*
 * One screen of a step-by-step guide in which a two-option segmented control shows one of two
 * panels. onCreate inflates the layout and calls initialize, which binds the views and registers
 * this activity as the shared click listener. onClick dispatches on the view id: an option toggles
 * the panels through showLinearLayout, and Next opens the fourteenth screen and finishes this one.
 * onBackPressed chooses the previous screen from the device's screen size category, and onResume
 * closes this screen when the inherited gotoHome flag is set.
 */
package com.prinevel.brokertoolsapp.DigitalGuide;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.prinevel.brokertoolsapp.BrokerToolsAppActivity;
import com.prinevel.brokertoolsapp.Helper.Helper;
import com.prinevel.brokertoolsapp.R;

import info.hoang8f.android.segmented.SegmentedGroup;

public class DigitalGuideThirtheenthActivity extends BrokerToolsAppActivity implements View.OnClickListener {

    Button btnNext; //button next
    SegmentedGroup scOptions; //segmnent control options
    RadioButton option1, option2;
    LinearLayout llOption1, llOption2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set the content view.
        setContentView(R.layout.activity_digital_guide_thirteenth);

        // Show/Hide the action bar.
        Helper.sharedHelper().ShowHideActionBar(this, true);

        // Initialize UI.
        initialize();
    }

    @Override
    public void onResume() {

        super.onResume();

        // Show/Hide the action bar.
        Helper.sharedHelper().ShowHideActionBar(this, true);
        // When the inherited gotoHome flag is set on return, this screen finishes instead of being
        // shown again.
        if(gotoHome) {
            finish();
        }
    }

    void initialize(){

        btnNext = (Button)findViewById(R.id.btn_digital_guide_thirteenth_next);
        scOptions = (SegmentedGroup) findViewById(R.id.sc_digital_guide_thirteenth);
        option1 = (RadioButton) findViewById(R.id.sc_digital_guide_thirteenth_option1);
        option2 = (RadioButton) findViewById(R.id.sc_digital_guide_thirteenth_option2);

        llOption1 = (LinearLayout) findViewById(R.id.ll_digital_guide_thirteenth_option1);
        llOption2 = (LinearLayout) findViewById(R.id.ll_digital_guide_thirteenth_option2);

        // The view fields are only assigned by the findViewById calls above, so the tint and the
        // listener setup depend on running after them.
        scOptions
                .setTintColor(getResources().getColor(R.color.digitalguide_dark_blue),
                        getResources().getColor(R.color.digitalguide_light_green));

        // The button and both options share this activity as listener, and onClick distinguishes
        // them by view id.
        btnNext.setOnClickListener(this);
        option1.setOnClickListener(this);
        option2.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Each option case shows its own panel and sets the other one INVISIBLE, which keeps the
        // hidden panel's space reserved in the layout.
        switch(v.getId()){

            case R.id.sc_digital_guide_thirteenth_option1:
                showLinearLayout(View.VISIBLE, View.INVISIBLE);
                break;
            case R.id.sc_digital_guide_thirteenth_option2:
                showLinearLayout(View.INVISIBLE, View.VISIBLE);
                break;
            case R.id.btn_digital_guide_thirteenth_next:
                // Finishing right after starting the fourteenth screen keeps this screen off the
                // back stack.
                Intent intent1 = new Intent(this, DigitalGuideFourteenthActivity.class);
                startActivity(intent1);
                finish();
                break;
            default:
                break;
        }

    }

    /**
     * Takes View visibility constants for the first and second option panels, in that order.
     */
    void showLinearLayout(int ll1, int ll2){
        llOption1.setVisibility(ll1);
        llOption2.setVisibility(ll2);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.login, menu);
        return true;
    }

    @Override
    public void onBackPressed()
    {
        // The target is chosen before anything starts. For example, a tablet whose configuration
        // reports SCREENLAYOUT_SIZE_XLARGE goes back to the eleventh screen, while a phone
        // reporting SCREENLAYOUT_SIZE_NORMAL, or any other size, goes to the twelfth.
        Intent intent1;
        // Extra-large screens skip back past the twelfth screen.
        int screenSize = getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK;
        // The mask above removes the other screenLayout flags, so only the size category is
        // compared.
        if(screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE){
            intent1 = new Intent(this, DigitalGuideEleventhActivity.class);
        } else{
            intent1 = new Intent(this, DigitalGuideTwelfthActivity.class);

        }
        // The chosen screen is started explicitly because forward moves finish each screen, which
        // leaves no earlier screen on the back stack.
        startActivity(intent1);
        finish();
        super.onBackPressed();
    }
}
