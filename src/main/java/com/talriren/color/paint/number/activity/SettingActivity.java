package com.talriren.color.paint.number.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talriren.color.paint.number.R;

import unnamed.DimenUtil;
import unnamed.ToastUtil;

/**
 * Acts as the checked-change listener for both switches, so onCheckedChanged tells them apart by
 * view id.
 */
public class SettingActivity extends AppCompatActivity implements
        CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.setting_back)
    public AppCompatImageView mBackUp;
    @BindView(R.id.setting_rate_ll)
    public LinearLayout mRate;
    @BindView(R.id.privacy_policy_ll)
    public LinearLayout mPrivacyPolicy;
    @BindView(R.id.tv_copyright_info_ll)
    public LinearLayout mCopyright;
    @BindView(R.id.tv_version)
    public TextView mVersion;
    @BindView(R.id.tv_setting_title)
    public TextView mSettingTitle;
    @BindView(R.id.tv_rate_us)
    public TextView mRateText;
    @BindView(R.id.tv_copyright_notice)
    public TextView mCopyRightText;
    @BindView(R.id.tv_privacy_policy)
    public TextView mPrivacyText;
    @BindView(R.id.setting_webview)
    public WebView mWebView;
    /**
     * Unlike the annotated fields, the two switches are found with findViewById in onCreate, and
     * onCheckedChanged reads these fields.
     */
    public Switch vibrateSwitch;
    public Switch musicSwitch;
    public PackageManager packageManager;
    public PackageInfo packageInfo;

    /**
     * These static helpers let the anonymous animation listeners below reach the instance methods
     * through the activity passed in.
     */
    public static void openRateDialog(SettingActivity settingActivity) {
        settingActivity.showRateDialog();
    }

    public static void openPrivacyPage(SettingActivity settingActivity) {
        settingActivity.loadPrivacyPage();
    }

    public static void openCopyrightPage(SettingActivity settingActivity) {
        settingActivity.loadCopyrightPage();
    }

    public static void openStorePage(Context context, String packageName) {
        final Intent intentr = new Intent(Intent.ACTION_VIEW);
        intentr.setData(Uri.parse("market://details?id=" + packageName));
        intentr.setPackage("com.android.vending"); //Attempt to start through the Play Store app
        if (!tryStartActivity(context, intentr)) {
            intentr.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            // Clearing the package lets any app that handles the https URL, such as a browser,
            // take the second attempt.
            intentr.setPackage(null); //Attempt to start through Google Play website
            if (!tryStartActivity(context, intentr)) {
                ToastUtil.create(context, context.getString(R.string.unable_open_google_play), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Play button animation, and call google play shop
     *
     * @param button dialog confirm button
     */
    private void playButtonAnimation(final Button button, final Dialog dialog, View view) {

        // The button shrinks to 95% and grows back; ShareAppListener on the last animator opens
        // the store and dismisses the dialog once the animation is done.
        ObjectAnimator animatorX1 = ObjectAnimator.ofFloat(button, "scaleX", 1.0f, 0.95f);
        ObjectAnimator animatorX2 = ObjectAnimator.ofFloat(button, "scaleX", 0.95f, 1.0f);
        ObjectAnimator animatorY1 = ObjectAnimator.ofFloat(button, "scaleY", 1.0f, 0.95f);
        ObjectAnimator animatorY2 = ObjectAnimator.ofFloat(button, "scaleY", 0.95f, 1.0f);
        animatorY2.addListener(new ShareAppListener(this, dialog));
        AnimatorSet sub = new AnimatorSet();
        // X1 and Y1 run together, and X2 and Y2 both start after X1, so with 200 ms per animator
        // the press effect takes about 400 ms before the listener on Y2 fires.
        sub.play(animatorX1).with(animatorY1).before(animatorX2).before(animatorY2);
        sub.setDuration(200).start();
    }

    /**
     * Returns false only when no activity matches the intent; other exceptions from startActivity
     * propagate to the caller.
     */
    public static boolean tryStartActivity(Context context, Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
        }
        return false;
    }

    /**
     * The WebView stays visible until the back key hides it in onKeyDown.
     */
    public final void loadCopyrightPage() {
        mWebView.loadUrl("file:///android_asset/htmls/copyright_notice.html");
        mWebView.setVisibility(View.VISIBLE);
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Plays the same press animation on the back icon at 90% scale, then finishes with the
     * slide-out exit transition.
     */
    @OnClick(R.id.setting_back)
    public void finishActivity() {
        ObjectAnimator animatorX1 = ObjectAnimator.ofFloat(mBackUp, "scaleX", 1.0f, 0.9f);
        ObjectAnimator animatorX2 = ObjectAnimator.ofFloat(mBackUp, "scaleX", 0.9f, 1.0f);
        ObjectAnimator animatorY1 = ObjectAnimator.ofFloat(mBackUp, "scaleY", 1.0f, 0.9f);
        ObjectAnimator animatorY2 = ObjectAnimator.ofFloat(mBackUp, "scaleY", 0.9f, 1.0f);
        animatorY2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                SettingActivity.this.finish();
                // The enter animation is 0 and the exit uses out_from_bottom; the call has to
                // follow finish so that it applies to this closing transition.
                overridePendingTransition(0, R.anim.out_from_bottom);
            }
        });

        AnimatorSet sub = new AnimatorSet();
        sub.play(animatorX1).with(animatorY1).before(animatorX2).before(animatorY2);
        sub.setDuration(200).start();
    }

    public final void loadPrivacyPage() {
        mWebView.loadUrl("file:///android_asset/privacy.html");
        mWebView.setVisibility(View.VISIBLE);
    }

    /**
     * Show rate dialog
     */
    public final void showRateDialog() {
        // Inflates the rate layout, builds a plain Dialog around it and wires its close, cancel
        // and rate controls before showing it.
        View view = View.inflate(SettingActivity.this, R.layout.dialog_rate, null);
        ImageView close = view.findViewById(R.id.iv_close_dialog);
        TextView content = view.findViewById(androidx.preference.R.id.content);
        final Button rate = view.findViewById(R.id.btn_rate);
        TextView cancel = view.findViewById(R.id.btn_cancel);
        content.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf"));
        final Dialog dialog = new Dialog(SettingActivity.this);
        dialog.setContentView(view);
        // A transparent window background lets the layout's own shape show without the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The divider is looked up by resource name, and the lookup gives no view when that id
        // does not exist, hence the null check.
        View divider = dialog.findViewById(getResources().getIdentifier("android:id/titleDivider", null, null));
        if (null != divider) {
            // A transparent colour hides the divider while keeping its space.
            divider.setBackgroundColor(Color.TRANSPARENT);
        }
        close.setOnClickListener(v -> dialog.dismiss());
        cancel.setOnClickListener(v -> dialog.dismiss());

        // Rate does not open the store directly; playButtonAnimation does so after the press
        // animation ends.
        rate.setOnClickListener(v -> playButtonAnimation(rate, dialog, v));
        dialog.show();
        // The size is set after show(), on the window's live attributes, so that it replaces what
        // the dialog set while it was being shown; 330 dp becomes 990 px at a density of 3.0.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = Math.round(DimenUtil.dpToPx(330));
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialog.setCancelable(true);
        // Back may dismiss the dialog, but a tap outside it does not.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setAttributes(lp);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Stores the new switch state under its preference key; apply() writes to disk in the
        // background, so a read right after still sees the new value in memory.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(SettingActivity.this);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        switch (buttonView.getId()) {
            case R.id.vibrate_switch:
                if (isChecked) {
                    editor.putBoolean("vibrate_control", true).apply();
                    // The switch already holds isChecked, so setChecked changes nothing and does
                    // not call this listener again.
                    vibrateSwitch.setChecked(true);
                } else {
                    editor.putBoolean("vibrate_control", false).apply();
                    vibrateSwitch.setChecked(false);
                }
                break;
            case R.id.music_switch:
                if (isChecked) {
                    editor.putBoolean("music_control", true).apply();
                    musicSwitch.setChecked(true);
                } else {
                    editor.putBoolean("music_control", false).apply();
                    musicSwitch.setChecked(false);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Any exception thrown while the screen is built lands in the outer catch, which closes the
     * activity and shows a toast.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_setting);
            ButterKnife.bind(this);
            packageManager = getPackageManager();
            try {
                // The version text reads as the localized label followed by ": v", the version
                // name and the code in brackets, for example ": v1.4 (14)" after the label; if the
                // package is not found, the text stays as the layout set it.
                packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
                mVersion.setText(getResources().getString(R.string.version) + ": v" + packageInfo.versionName + " (" + packageInfo.versionCode + ")");
            } catch (PackageManager.NameNotFoundException e) {
            }
            mVersion.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf"));
            mSettingTitle.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf"));
            mRateText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf"));
            mCopyRightText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf"));
            mPrivacyText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf"));
            vibrateSwitch = findViewById(R.id.vibrate_switch);
            musicSwitch = findViewById(R.id.music_switch);
            // The listeners are attached before the saved values are applied, so a switch whose
            // layout state differs from the stored one fires onCheckedChanged and writes the same
            // value back.
            vibrateSwitch.setOnCheckedChangeListener(this);
            musicSwitch.setOnCheckedChangeListener(this);
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(SettingActivity.this);
            // Vibration defaults to on and music to off when the key has never been written.
            if (sharedPreferences.getBoolean("vibrate_control", true)) {
                vibrateSwitch.setChecked(true);
            } else {
                vibrateSwitch.setChecked(false);
            }
            if (sharedPreferences.getBoolean("music_control", false)) {
                musicSwitch.setChecked(true);
            } else {
                musicSwitch.setChecked(false);
            }
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // A null window background removes the default fill behind the layout.
            getWindow().setBackgroundDrawable(null);
        } catch (Exception e) {
            finish();
            ToastUtil.makeText(SettingActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mWebView) {
            mWebView.destroy();
            mWebView = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (null != mWebView && mWebView.getVisibility() == View.VISIBLE) {
                // goBack steps the WebView's own history before it is hidden, so the next page
                // load starts from there.
                mWebView.goBack();
                mWebView.setVisibility(View.GONE);
            } else {
                finish();
                overridePendingTransition(0, R.anim.out_from_bottom);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @OnClick(R.id.setting_rate_ll)
    public void rateApp() {
        // This handler and the two below repeat finishActivity's animation at 95% scale and run
        // their action once the Y restore ends, about 400 ms after the tap.
        ObjectAnimator animatorX1 = ObjectAnimator.ofFloat(mRate, "scaleX", 1.0f, 0.95f);
        ObjectAnimator animatorX2 = ObjectAnimator.ofFloat(mRate, "scaleX", 0.95f, 1.0f);
        ObjectAnimator animatorY1 = ObjectAnimator.ofFloat(mRate, "scaleY", 1.0f, 0.95f);
        ObjectAnimator animatorY2 = ObjectAnimator.ofFloat(mRate, "scaleY", 0.95f, 1.0f);
        animatorY2.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                openRateDialog(SettingActivity.this);
            }

        });
        AnimatorSet sub = new AnimatorSet();
        sub.play(animatorX1).with(animatorY1).before(animatorX2).before(animatorY2);
        sub.setDuration(200).start();
    }

    @OnClick(R.id.tv_copyright_info_ll)
    public void showCopyright() {
        ObjectAnimator animatorX1 = ObjectAnimator.ofFloat(mCopyright, "scaleX", 1.0f, 0.95f);
        ObjectAnimator animatorX2 = ObjectAnimator.ofFloat(mCopyright, "scaleX", 0.95f, 1.0f);
        ObjectAnimator animatorY1 = ObjectAnimator.ofFloat(mCopyright, "scaleY", 1.0f, 0.95f);
        ObjectAnimator animatorY2 = ObjectAnimator.ofFloat(mCopyright, "scaleY", 0.95f, 1.0f);
        animatorY2.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                openCopyrightPage(SettingActivity.this);
            }

        });
        AnimatorSet sub = new AnimatorSet();
        sub.play(animatorX1).with(animatorY1).before(animatorX2).before(animatorY2);
        sub.setDuration(200).start();
    }

    @OnClick(R.id.privacy_policy_ll)
    public void showPrivacy() {
        ObjectAnimator animatorX1 = ObjectAnimator.ofFloat(mPrivacyPolicy, "scaleX", 1.0f, 0.95f);
        ObjectAnimator animatorX2 = ObjectAnimator.ofFloat(mPrivacyPolicy, "scaleX", 0.95f, 1.0f);
        ObjectAnimator animatorY1 = ObjectAnimator.ofFloat(mPrivacyPolicy, "scaleY", 1.0f, 0.95f);
        ObjectAnimator animatorY2 = ObjectAnimator.ofFloat(mPrivacyPolicy, "scaleY", 0.95f, 1.0f);
        animatorY2.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                openPrivacyPage(SettingActivity.this);
            }

        });
        AnimatorSet sub = new AnimatorSet();
        sub.play(animatorX1).with(animatorY1).before(animatorX2).before(animatorY2);
        sub.setDuration(200).start();
    }
}
