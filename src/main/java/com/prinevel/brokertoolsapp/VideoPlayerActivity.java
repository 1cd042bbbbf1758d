package com.prinevel.brokertoolsapp;

import android.content.Intent;
import android.os.Bundle;

import com.prinevel.brokertoolsapp.DigitalGuide.DigitalGuideLandscapeVideoActivity;

/**
 * Plays the claim video, or the broker app tutorial when "isBrokerTutorialVideo" is true, in the
 * landscape video player, then closes itself.
 */
public class VideoPlayerActivity extends BrokerToolsAppActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String url = "https://www.healthplan.example/videos/how-to-make-a-claim";
        if (getIntent().getBooleanExtra("isBrokerTutorialVideo", false)) {
            url = "https://www.healthplan.example/videos/broker-app-tutorial";
        }

        Intent intent = new Intent(this, DigitalGuideLandscapeVideoActivity.class);
        intent.putExtra("video", url);
        startActivity(intent);
        finish();
    }
}
