/*
 * Shows the splash layout, initializes the Mobile Ads SDK and stores the screen width in
 * density-independent pixels on the shared App instance. If the launching intent carries a
 * launch_url extra, that URL is opened with ACTION_VIEW and the splash finishes at once. If
 * starting that view throws, the error is printed and the normal path continues. Otherwise
 * MainActivity is started after a 2000 ms delay and the splash finishes.
 */
package com.renlerel.videocutter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;

import androidx.appcompat.app.AppCompatActivity;

import com.renlerel.videostatus.cutter.whatsapp.R;
import com.google.android.gms.ads.MobileAds;

public class SplashActivity extends AppCompatActivity {

    public App app;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        app=App.instance;
        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        float density  = metrics.density;
        // Pixels divided by density gives dp; for example, 1080 pixels at density 3.0 gives 360.0,
        // which the cast below truncates to 360.
        float dpWidth  = metrics.widthPixels / density;

        app.screenWidthDp = (int) dpWidth;

        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("launch_url")) {
                String url=getIntent().getExtras().getString("launch_url");
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    finish();
                    return;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        // The Handler is created without a Looper argument, so it runs the Runnable on this
        // activity's main thread once the delay passes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent iMain=new Intent(SplashActivity.this, MainActivity.class);
                startActivity(iMain);
                finish();
            }
        },2000);
    }
}
