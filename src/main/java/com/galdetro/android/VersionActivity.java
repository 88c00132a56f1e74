/*
 * Screen showing a fixed version string with a native ad below it and a back button. Leaving the
 * screen by either route asks the shared AdManager to show an interstitial.
 */
package com.galdetro.android;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.sleeptimer.android.R;

public class VersionActivity extends AppCompatActivity {
    TextView versionText;
    ImageView backButton;
    ViewGroup adContainer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain tv_version, adContainer and back, since initView uses what
        // findViewById returns without checking for null.
        setContentView(R.layout.activity_setting);

        initView();
        // Runs after initView because the ad is placed in adContainer, which initView looks up.
        loadAd();
    }

    public void initView(){
        versionText=findViewById(R.id.tv_version);
        versionText.setText("V1.0.2.0910");
        adContainer=findViewById(R.id.adContainer);
        backButton=findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // showInterstitial only posts its work to the main thread, so the ad is shown
                // after this click handler and finish have returned.
                back();
                finish();
            }
        });
    }

    public void back(){
        AdManager.SingletonHolder.getInstance().showInterstitial(this);
    }

    @Override
    public void onBackPressed() {
        // The default handling closes the screen first; the interstitial request is still made
        // afterwards.
        super.onBackPressed();
        back();
    }
    protected void loadAd(){
        AdManager.SingletonHolder.getInstance().loadNativeAd(this,adContainer);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdManager.SingletonHolder.getInstance().readNativeAd();
        AdManager.SingletonHolder.getInstance().readBannerAd();
    }
}
