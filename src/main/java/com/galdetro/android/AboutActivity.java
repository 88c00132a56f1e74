/*
 * Shows the about screen: onCreate binds the views, then makes three calls on the AdManager
 * singleton (an interstitial, a native ad into ad_layout and a banner into bannerad_layout).
 * Tapping the app name opens VersionActivity, and both privacy views share this activity's
 * onClick, which opens the privacy page in another app. Leaving through the back view or the
 * system back key also requests an interstitial, but the toolbar home item does not.
 */
package com.galdetro.android;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.sleeptimer.android.R;

import java.util.List;

public class AboutActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView appNameView;
    private TextView versionNameView;
    private TextView privacyView;
    private TextView privacyTipView;
    private FrameLayout adLayout;
    private FrameLayout bannerAdLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_activity);

        // initViews must run before the ad calls below, because they receive adLayout and
        // bannerAdLayout, which stay null until it assigns them.
        initViews();
        MyApplication.noUseMethod22();
        MyApplication.noUseMethod22();

        // 显示插屏广告
        AdManager.SingletonHolder.getInstance().showInterstitial(this);

        // 加载原生广告
        AdManager.SingletonHolder.getInstance().loadNativeAd(this, adLayout);

        // 加载横幅广告
        AdManager.SingletonHolder.getInstance().loadBannerAd(this, bannerAdLayout, null);
    }

    private void initViews() {
        appNameView = findViewById(R.id.appname);
        versionNameView =  findViewById(R.id.app_versionname);
        privacyView =  findViewById(R.id.privacy);
        privacyTipView = findViewById(R.id.privacy_tip);
        adLayout = findViewById(R.id.ad_layout);
        bannerAdLayout = findViewById(R.id.bannerad_layout);

        // 处理返回按钮
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() only schedules the activity to close, so the interstitial is still
                // requested afterwards with this activity as its context.
                AboutActivity.this.finish();
                AdManager.SingletonHolder.getInstance().showInterstitial(AboutActivity.this);
            }
        });


        // 处理隐私点击
        privacyView.setOnClickListener(this);
        privacyTipView.setOnClickListener(this);

        // 点击应用名称打开版本界面
        appNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent versionIntent = new Intent(AboutActivity.this, VersionActivity.class);
                AboutActivity.this.startActivity(versionIntent);// 启动目标Activity
            }
        });
    }



    // 处理back按键动作
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AdManager.SingletonHolder.getInstance().showInterstitial(this);
    }

    // ToolBar上的back按钮动作
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        } else {
            // Calls the superclass directly and bypasses the onBackPressed override, so the
            // toolbar back item does not request an interstitial.
            super.onBackPressed();
            return true;
        }
    }

    /**
     * 打开隐私条款
     */
    private void openHomePage() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri target = Uri.parse("https://privacy-policy.example/home");
            intent.setData(target);
            // MATCH_DEFAULT_ONLY keeps only activities that accept CATEGORY_DEFAULT, which are the
            // ones startActivity could pick for this implicit intent.
            List<ResolveInfo> apps = this.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            // If no app matches, the tap does nothing visible; otherwise the intent is pinned to
            // the first match's package before starting it.
            if (apps != null && apps.size() > 0) {
                String packageName = apps.get(0).resolvePackageName;
                intent.setPackage(packageName);
                startActivity(intent);
            }
        } catch (Throwable tr) {
            // Any failure, including a missing activity, is only printed, so a tap on the privacy
            // views cannot crash the screen from here.
            tr.printStackTrace();
        }
    }


    @Override
    public void onClick(View view) {

            // The clicked view is ignored, so privacy and privacy tip open the same page.
            openHomePage();
    }
}
