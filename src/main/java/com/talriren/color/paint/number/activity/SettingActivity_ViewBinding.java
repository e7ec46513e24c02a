/*
 * Connects SettingActivity's annotated fields and click methods to the views of its layout. The
 * constructor looks up each id in the source view, assigns the matching field and, for the four
 * tappable views, installs a DebouncingOnClickListener that calls the target's method;
 * ButterKnife's debouncing lets one click through and drops further clicks posted in the same
 * frame. unbind reverses this: it nulls the target's fields, removes the listeners and keeps the
 * clickable views only until then, and it throws if called a second time.
 */
package com.talriren.color.paint.number.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talriren.color.paint.number.R;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind and set to null there, which is how a second unbind is
   * detected.
   */
  public SettingActivity target;

  /**
   * The clickable views are kept only so that unbind can remove their listeners.
   */
  public View backUpView;

  public View rateView;

  public View privacyPolicyView;

  public View copyrightView;

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an exception naming the field and method in the description when
    // the id is not in the layout, so a missing view stops binding at once.
    view = Utils.findRequiredView(source, R.id.setting_back, "field 'mBackUp' and method 'finishActivity'");
    // castView checks the found view against the declared type and fails with the description if
    // it does not match.
    target.mBackUp = Utils.castView(view, R.id.setting_back, "field 'mBackUp'", AppCompatImageView.class);
    backUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finishActivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_rate_ll, "field 'mRate' and method 'rateApp'");
    target.mRate = Utils.castView(view, R.id.setting_rate_ll, "field 'mRate'", LinearLayout.class);
    rateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rateApp();
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy_policy_ll, "field 'mPrivacyPolicy' and method 'showPrivacy'");
    target.mPrivacyPolicy = Utils.castView(view, R.id.privacy_policy_ll, "field 'mPrivacyPolicy'", LinearLayout.class);
    privacyPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPrivacy();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_copyright_info_ll, "field 'mCopyright' and method 'showCopyright'");
    target.mCopyright = Utils.castView(view, R.id.tv_copyright_info_ll, "field 'mCopyright'", LinearLayout.class);
    copyrightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showCopyright();
      }
    });
    // The views that have no click handler are found and cast in one findRequiredViewAsType call.
    target.mVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'mVersion'", TextView.class);
    target.mSettingTitle = Utils.findRequiredViewAsType(source, R.id.tv_setting_title, "field 'mSettingTitle'", TextView.class);
    target.mRateText = Utils.findRequiredViewAsType(source, R.id.tv_rate_us, "field 'mRateText'", TextView.class);
    target.mCopyRightText = Utils.findRequiredViewAsType(source, R.id.tv_copyright_notice, "field 'mCopyRightText'", TextView.class);
    target.mPrivacyText = Utils.findRequiredViewAsType(source, R.id.tv_privacy_policy, "field 'mPrivacyText'", TextView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.setting_webview, "field 'mWebView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // Reads the target into a local first, so that the check and the clearing work on the same
    // value.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackUp = null;
    target.mRate = null;
    target.mPrivacyPolicy = null;
    target.mCopyright = null;
    target.mVersion = null;
    target.mSettingTitle = null;
    target.mRateText = null;
    target.mCopyRightText = null;
    target.mPrivacyText = null;
    target.mWebView = null;

    // Removing listeners before dropping the views keeps the views from still calling into the
    // unbound activity.
    backUpView.setOnClickListener(null);
    backUpView = null;
    rateView.setOnClickListener(null);
    rateView = null;
    privacyPolicyView.setOnClickListener(null);
    privacyPolicyView = null;
    copyrightView.setOnClickListener(null);
    copyrightView = null;
  }
}
