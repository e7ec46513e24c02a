/*
 * Runs the first-launch welcome screen and forwards returning users to MainActivity. onCreate
 * picks a layout by aspect ratio and clears stored paint data while "is_new_update" is unset or
 * true. It then wires up the start button and the clickable agreement text. If the first-run flag
 * is already false, it broadcasts "finish_onepixel_activity", opens MainActivity and finishes
 * instead. onStartClick records that the welcome is done, which also makes PaintApplication run
 * StartupInitializer on later launches.
 */
package com.talriren.color.paint.number.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.talriren.color.paint.number.MainActivity;
import com.talriren.color.paint.number.R;
import com.talriren.color.paint.number.live.OpActivity;

import unnamed.FileUtils;
import unnamed.PaintDataManager;
import unnamed.ScreenUtil;
import unnamed.StartupInitializer;

public class GuideActivity extends AppCompatActivity {
    public TextView startBtn;

    public TextView titleText;
    public LinearLayout backLayout;
    public SpannableStringBuilder agreementText;

    /**
     * Reads "IsFirstRunWelcome" from the private "AppStartFirstActions" file. It defaults to true,
     * so a fresh install counts as a first run.
     */
    public boolean isFirstRun(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("AppStartFirstActions", Context.MODE_PRIVATE);
        return prefs.getBoolean("IsFirstRunWelcome", true);
    }

    /**
     * Saved with apply, so the write completes asynchronously; onStartClick is the caller that
     * writes false.
     */
    public void setFirstRun(Context context, boolean firstrun) {
        SharedPreferences prefs = context.getSharedPreferences("AppStartFirstActions", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("IsFirstRunWelcome", firstrun).apply();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            float screenWidth = ScreenUtil.getScreenWidth();
            float screenHeight = ScreenUtil.getScreenHeight();
            // A height over width ratio above 1.9 selects the fullscreen layout. For example,
            // 2160/1080 = 2.0 takes it, while 1920/1080 ≈ 1.78 gets the standard layout.
            if ((screenHeight * 1.0f / screenWidth) * 1.0f > 1.9) {
                setContentView(R.layout.activity_guide_fullscreen);
            } else {
                setContentView(R.layout.activity_guide);
            }

            // A missing flag counts as true, so paint data and the ThumbnailImg folder are wiped
            // on the first pass. Failures there are ignored and the flag is still set false, so
            // the wipe is not retried.
            if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_new_update", true)) {
                try {
                    PaintDataManager.getInstance().reset(this);
                    FileUtils.deleteDirectory(getExternalFilesDir("ThumbnailImg"));
                } catch (Exception e) {
                }
                PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_new_update", false).apply();
            }

            if (isFirstRun(this)) {
                titleText = findViewById(R.id.title_text);
                startBtn = findViewById(R.id.start_text);
                // Only this branch looks up views, so titleText stays null for returning users and
                // onResume then does nothing.
                startBtn.setOnClickListener(this::onStartClick);
                backLayout = findViewById(R.id.back_layout);
                backLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

                try {
                    String termAndServiceName = getResources().getString(R.string.title_terms);
                    String privacyPolicy = getResources().getString(R.string.title_privacy_policy);
                    String agreement = getResources().getString(R.string.txt_agreement);
                    agreementText = new SpannableStringBuilder(agreement);
                    // Each link covers the first occurrence of its localised title inside the
                    // agreement string. That range gets a click handler, white colour and an
                    // underline.
                    int startIndexTermAndService = agreement.indexOf(termAndServiceName);
                    int endIndexTermAndService = startIndexTermAndService + termAndServiceName.length();
                    agreementText.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(GuideActivity.this, HelpActivity.class);
                            // HelpActivity reads "switch_webview_select": 206 opens the terms page
                            // here, and 205 the privacy page in the second span.
                            intent.putExtra("show_or_hide_title", 101);
                            intent.putExtra("switch_webview_select", 206);
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_left_in, 0);
                        }
                    }, startIndexTermAndService, endIndexTermAndService, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    agreementText.setSpan(new ForegroundColorSpan(Color.WHITE), startIndexTermAndService, endIndexTermAndService, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    agreementText.setSpan(new UnderlineSpan(), startIndexTermAndService, endIndexTermAndService, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    int startIndexPrivacy = agreement.indexOf(privacyPolicy);
                    int endIndexPrivacy = startIndexPrivacy + privacyPolicy.length();
                    agreementText.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(GuideActivity.this, HelpActivity.class);
                            intent.putExtra("show_or_hide_title", 101);
                            intent.putExtra("switch_webview_select", 205);
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_left_in, 0);
                        }
                    }, startIndexPrivacy, endIndexPrivacy, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    agreementText.setSpan(new ForegroundColorSpan(Color.WHITE), startIndexPrivacy, endIndexPrivacy, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    agreementText.setSpan(new UnderlineSpan(), startIndexPrivacy, endIndexPrivacy, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // Without LinkMovementMethod, taps would not reach the ClickableSpan handlers.
                    titleText.setMovementMethod(LinkMovementMethod.getInstance());
                    titleText.setText(agreementText);
                } catch (Resources.NotFoundException e) {

                }
            } else {
                // setPackage limits the broadcast to this app's receivers. This screen is then
                // replaced by MainActivity.
                sendBroadcast(new Intent("finish_onepixel_activity").setPackage(getPackageName()));
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }

            // Runs on both branches once content is set; removing the window background leaves
            // only the layout to draw.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setBackgroundDrawable(null);
        } catch (Exception | OutOfMemoryError ex) {
            // Any exception, or running out of memory while inflating, ends the whole process
            // rather than leaving a half-built screen.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Re-applies the agreement text and link handling when the screen returns, for example
            // from HelpActivity.
            if (titleText != null) {
                titleText.setMovementMethod(LinkMovementMethod.getInstance());
                titleText.setText(agreementText);

            }
        } catch (Exception e) {

        }
    }

    private void onStartClick(View view) {
        // Must run here because PaintApplication skipped StartupInitializer while "ShowSplash" was
        // still true.
        StartupInitializer.init(getApplication());
        Intent intent = new Intent(GuideActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.slide_left_in, 0);
        // These writes come after finish. They mark the welcome as done, store the current time
        // under OpActivity's last-stop key, and switch later launches to initialise in
        // PaintApplication.
        setFirstRun(this, false);
        PreferenceManager.getDefaultSharedPreferences(this).edit().putLong(OpActivity.PREF_LAST_STOP_TIME, System.currentTimeMillis()).apply();
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("ShowSplash", false).apply();
    }
}
