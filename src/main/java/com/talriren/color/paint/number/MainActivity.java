/*
 * Runs the app's main screen: a three-page tab pager with animated GIF tab icons, a prize wheel
 * opened from a floating button, a seven-slot daily claim dialog and an exit confirmation. Both
 * coin credits go through the shared CoinStore in spinState, which also holds the spin count,
 * free-spin flag and claim day. Each credit is followed by a CoinEvent with the old and new
 * totals, posted on the default EventBus. Control runs from a button press animation to a dialog,
 * then from the wheel's stop callback or a claim tap to a coin update and the bonus dialog, whose
 * double button asks for a rewarded ad. onCreate binds views and builds the pager, and onResume
 * checks the matching read permission and then whether a new day has begun.
 */
package com.talriren.color.paint.number;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.UtilsTransActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.talriren.color.paint.number.fragment.ColorFyFragment;
import com.talriren.color.paint.number.fragment.HomeFragment;
import com.talriren.color.paint.number.fragment.MineFragment;
import com.talriren.color.paint.number.fragment.coins.LuckyPlateView;
import com.talriren.color.paint.number.live.OpJobService;
import com.talriren.color.paint.number.view.NoSlidingViewPager;
import com.talriren.color.paint.number.view.gif.GifImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import unnamed.DimenUtil;
import unnamed.StartupTask;
import unnamed.ObjectProvider;
import org.greenrobot.eventbus.EventBus;
import unnamed.BitmapUtil;
import unnamed.CoinEvent;
import unnamed.MusicPlayer;
import unnamed.UiHelper;
import unnamed.CoinStore;
import unnamed.PermissionHelper;
import unnamed.ScreenUtil;
import unnamed.FirstChooseHelper;
import unnamed.AdHelper;
import unnamed.AppExitHelper;
import unnamed.GifLoader;

public class MainActivity extends AppCompatActivity {

    /**
     * Bound by ButterKnife in onCreate; this is the activity's own view and is a different view
     * from the same-id image looked up inside the bonus dialog layout.
     */
    @BindView(R.id.doubleCoinsImg)
    public ImageView doubleCoinsImg;

    @BindView(R.id.spinBtn)
    public FloatingActionButton spinBtn;

    @BindView(R.id.tabs)
    public TabLayout mTabLayout;

    /**
     * Pages come from MyFragmentPagerAdapter, and the tab listener moves the pager with
     * setCurrentItem when a tab is chosen.
     */
    @BindView(R.id.viewpager)
    public NoSlidingViewPager mViewPager;

    /**
     * Created in onCreate. It is started there and in onRestart only when the music_control
     * preference is true, and it is stopped in onPause and onDestroy.
     */
    public MusicPlayer musicPlayer;

    /**
     * The length of this array sets the page count and the bounds of every tab loop, and tabGifOff
     * and tabGifOn are read with the same index, so the three arrays must keep the same length and
     * order.
     */
    public String[] tabTitles = {
            "Number color",
            "Free color",
            "Mine"
    };

    /**
     * GIF asset names for the unselected look, loaded through GifLoader by tab index.
     */
    public String[] tabGifOff = {
            "main_tab_reduce_0.gif",
            "tab_free_color_off.gif",
            "main_tab_reduce_3.gif"
    };

    /**
     * GIF asset names for the selected look, used for tab 0 when the tabs are built and for
     * whichever tab is selected afterwards.
     */
    public String[] tabGifOn = {
            "main_tab_enlarge_0.gif",
            "tab_free_color_on.gif",
            "main_tab_enlarge_3.gif"
    };

    /**
     * Schedules OpJobService only on Lollipop or later; onStart calls this 3000 ms after each
     * start.
     */
    private void startJobService() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            OpJobService.scheduleJob(this);
        }
    }

    /**
     * Cleared when a wheel press is accepted and set again when the rotation stops or when the
     * press ends without a rotation, so a second press cannot start another rotation meanwhile.
     */
    public boolean canSpin = true; // 是否可以摇奖
    public LuckyPlateView plateView;
    /**
     * Shared store for spin count, free-spin flag, coin total and claim day; assigned in onCreate
     * before any dialog or reward check reads it.
     */
    public CoinStore spinState;
    public Dialog spinDialog;
    public boolean closing = false;

    // 转盘按钮背景，按已转次数取
    public static int[] btnBgIds = {
            R.drawable.bg_btn_spin_0,
            R.drawable.bg_btn_spin_1,
            R.drawable.bg_btn_spin_2,
            R.drawable.bg_btn_spin_3,
            R.drawable.bg_btn_spin_4,
            R.drawable.bg_btn_spin_5
    };

    // 转盘幸运值
    public static String[] prizeValues = {"100", "150", "250", "500", "750", "1000"};
    /**
     * Seven labels for the daily claim slots, set on slot1Txt to slot7Txt in order; each is the
     * matching rewardValues entry with a plus sign in front.
     */
    public static String[] prizeLabels = {"+ 50", "+ 100", "+ 150", "+ 200", "+ 250", "+ 500", "+ 900"};
    /**
     * Coins credited for each claim day, indexed by pendingIndex from 0 to 6; for example, index 5
     * adds 500.
     */
    public static String[] rewardValues = {"50", "100", "150", "200", "250", "500", "900"};

    /**
     * Amount last passed to showBonusDialog, stored before the dialog is built.
     */
    public int coinAmount;
    public Dialog rewardDialog;
    public Dialog coinDialog;
    /**
     * Set true when a press with spin count 1 to 4 offers the ad, and false once the bonus
     * dialog's double button finishes its press effect; resultShown is set the opposite way at the
     * same two points.
     */
    public boolean rewardPending;
    public boolean resultShown;

    /**
     * The set's duration applies to each child, so the button shrinks to 0.9 over 200 ms, then
     * grows back over another 200 ms, and the wheel dialog opens about 400 ms after the tap.
     */
    @OnClick(R.id.spinBtn)
    public void turntableClick() {
        // 动画时长(ms)
        long duration = 200;

        // 缩小
        ObjectAnimator animSX1 = ObjectAnimator.ofFloat(spinBtn, "scaleX", 1f, 0.9f);
        ObjectAnimator animSY1 = ObjectAnimator.ofFloat(spinBtn, "scaleY", 1f, 0.9f);
        // 放大
        ObjectAnimator animSX2 = ObjectAnimator.ofFloat(spinBtn, "scaleX", 0.9f, 1f);
        ObjectAnimator animSY2 = ObjectAnimator.ofFloat(spinBtn, "scaleY", 0.9f, 1f);
        // The listener sits on animSY2, which runs alongside animSX2, so the dialog opens only
        // after the button is back to full size.
        animSY2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                showSpinDialog(MainActivity.this);
            }
        });

        AnimatorSet animationSet2 = new AnimatorSet();
        // 先缩小，再放大，合并放一起
        animationSet2.play(animSX1).with(animSY1).before(animSX2).before(animSY2);
        animationSet2.setDuration(duration);
        animationSet2.start();
    }

    /**
     * Builds and shows the wheel dialog from item_spin. The centre button art is picked by spin
     * count, and the plate gets six texts and six images. The press listener starts a rotation or
     * offers the ad, and the stop listener credits the prize and opens the bonus dialog. Each call
     * makes a new Dialog and new listeners, replacing spinDialog and plateView.
     */
    public void showSpinDialog(Context context) {
        View mDialogView = View.inflate(context, R.layout.item_spin, null);
        plateView = mDialogView.findViewById(R.id.luckyPlate);
        ImageView btnView = mDialogView.findViewById(R.id.okImg);

        int newSpinCount = spinState.getSpinCount();
        // 设置中间按钮背景
        plateView.setBtnBg(btnBgIds[newSpinCount]);
        // A pending free spin overrides the count-based art with the first background.
        if (spinState.isFreeSpin()) {
            plateView.setBtnBg(R.drawable.bg_btn_spin_0);
        }

        spinDialog = new Dialog(context);
        spinDialog.setContentView(mDialogView);
        // The transparent window background leaves only the layout's own drawing visible, without
        // the default dialog frame.
        spinDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Looks up the platform title divider id by name; when the dialog has no such view,
        // findViewById returns null and the recolouring is skipped.
        int dividerId = context.getResources().getIdentifier("android:id/titleDivider", null, null);
        View divider = spinDialog.findViewById(dividerId);
        if (divider != null) divider.setBackgroundColor(Color.TRANSPARENT);

        plateView.setOnBtnClickListener(new LuckyPlateView.OnBtnClickListener() {
            @Override
            public void onBtnClick() {
                // Proceeds only when UiHelper.isRepeatClick() returns true and no rotation is
                // running. canSpin is set back to true in onRotatingStop, or at once when no
                // rotation starts.
                if (UiHelper.isRepeatClick() && canSpin) {
                    canSpin = false; // 不可摇

                    boolean bFree = spinState.isFreeSpin();
                    int newSpinCount = spinState.getSpinCount();
                    // Spin count 0 or a free spin starts a real rotation: nextInt(5) + 1 yields a
                    // value from 1 to 5 for startRotate, and the free flag is cleared. The early
                    // return keeps canSpin false until onRotatingStop sets it again.
                    if (newSpinCount == 0 || bFree) { // 第一次
                        newSpinCount = new Random().nextInt(5) + 1;
                        plateView.startRotate(newSpinCount);
                        spinState.setFreeSpin(false);
                        return;
                    }

                    // Counts 1..4 set the reward flags and offer the rewarded ad; 5 and above show
                    // the used-up toast.
                    if (newSpinCount <= 4) {
                        rewardPending = true;
                        resultShown = false;
                        onSpinFinished();
                    } else { // 次数用完提示
                        UiHelper.showCustomToast(MainActivity.this, R.string.num_run_out);
                    }
                    canSpin = true;
                }
            }
        });

        // 停止旋转动画
        plateView.setOnRotatingStopListener(new LuckyPlateView.OnRotatingStopListener() {
            @Override
            public void onRotatingStop(int position) {
                canSpin = true; // 可以摇

                // The count grows by one per finished rotation and is saved before the art is
                // switched, so the next dialog opens with the same art; after the first rotation
                // the count is 1 and btnBgIds[1] is shown.
                int newSpinCount = spinState.getSpinCount() + 1;
                spinState.setSpinCount(newSpinCount);
                plateView.setBtnBg(btnBgIds[newSpinCount]);

                // The prize is the plate value at the stop position added to the stored total:
                // with position 2 and 1000 coins held, 250 is added and 1250 is saved.
                int oldAmount = spinState.getCoins();
                int newAmount = Integer.parseInt(prizeValues[position]) + oldAmount;
                spinState.setCoins(newAmount);// 到账

                // Subscribers on the default EventBus receive both totals, for example old 1000
                // and new 1250.
                CoinEvent event = new CoinEvent();
                event.setNewAmount(newAmount);
                event.setOldAmount(oldAmount);
                EventBus.getDefault().post(event);

                // Opens the bonus dialog with the amount that was just credited; the wheel dialog
                // is not dismissed here and stays open beneath it.
                showBonusDialog(MainActivity.this, Integer.parseInt(prizeValues[position]));
            }
        });

        // Texts and images are set in prizeValues order, and onRotatingStop reads prizeValues by
        // the position the plate reports.
        plateView.setItemTextStrList(getPlateTexts(6));
        plateView.setItemBitmapList(getPlateBitmaps(6));

        // 点击按钮，关闭转盘框
        btnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 动画时长(ms)
                long duration = 200;

                ObjectAnimator animSX1 = ObjectAnimator.ofFloat(btnView, "scaleX", 1f, 0.9f);
                ObjectAnimator animSX2 = ObjectAnimator.ofFloat(btnView, "scaleX", 0.9f, 1f);
                ObjectAnimator animSY1 = ObjectAnimator.ofFloat(btnView, "scaleY", 1f, 0.9f);
                ObjectAnimator animSY2 = ObjectAnimator.ofFloat(btnView, "scaleY", 0.9f, 1f);
                animSY2.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        closing = false;
                        spinDialog.dismiss();
                    }
                });

                AnimatorSet animationSet2 = new AnimatorSet();
                // 先缩小，再放大，合并放一起
                animationSet2.play(animSX1).with(animSY1).before(animSX2).before(animSY2);
                animationSet2.setDuration(duration);
                animationSet2.start();
            }
        });

        // The window is shown while flagged not focusable, and the navigation-hiding flags are set
        // before focus is allowed back, so the dialog appears with the navigation bar hidden. If
        // any of these steps throws, setup continues with the sizing below.
        final Window window = spinDialog.getWindow();
        try {
            setNotFocusable(window);
            spinDialog.show();
            hideSystemUi(window);
            clearNotFocusable(window);
        } catch (Exception e) {

        }

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        spinDialog.setCancelable(true);// 按返回键消失
        spinDialog.setCanceledOnTouchOutside(false);// 点击屏幕不消失
        spinDialog.getWindow().setAttributes(lp);
    }

    /**
     * Shows the rewarded ad for the jl_video placement that onCreate preloads. It is called from a
     * wheel press with spin count 1 to 4 and from the bonus dialog's double button.
     */
    public final void onSpinFinished() {
        AdHelper.showAd(this, "jl_video");
    }

    /**
     * Shows the coin result dialog for an amount the caller has already credited; it only displays
     * the amount, with two coins turning in opposite directions. Its double button leads to
     * onSpinFinished, and its close button dismisses it. It is reached from a finished wheel
     * rotation and from a daily claim.
     */
    public final void showBonusDialog(Context context, int amount) {
        this.coinAmount = amount;
        View mDialogView = View.inflate(context, R.layout.item_coin, null);
        // The double button here is the doubleCoinsImg found inside this dialog's layout, not the
        // activity field of the same name.
        ImageView okBtn = mDialogView.findViewById(R.id.doubleCoinsImg);
        ImageView coin1 = mDialogView.findViewById(R.id.coin1);
        ImageView coin2 = mDialogView.findViewById(R.id.coin2);
        ImageView closeImg = mDialogView.findViewById(R.id.closeImg);

        TextView amountTxt = mDialogView.findViewById(R.id.dialogCoinAmount);

        // 旋转动画
        ObjectAnimator objAnim1 = ObjectAnimator.ofFloat(coin1, "rotation", 0f, 360f);
        LinearInterpolator interpolator = new LinearInterpolator();
        objAnim1.setInterpolator(interpolator);
        objAnim1.setDuration(3000);
        objAnim1.setRepeatCount(ObjectAnimator.INFINITE);
        objAnim1.setRepeatMode(ObjectAnimator.RESTART);
        objAnim1.start();

        // 旋转动画
        ObjectAnimator objAnim2 = ObjectAnimator.ofFloat(coin2, "rotation", 360f, 0);
        objAnim2.setInterpolator(interpolator);
        objAnim2.setDuration(3000);
        objAnim2.setRepeatCount(ObjectAnimator.INFINITE);
        objAnim2.setRepeatMode(ObjectAnimator.RESTART);
        objAnim2.start();

        // The font is loaded from assets on each call, and the text reads as a plus sign followed
        // by the amount, for example + 250.
        amountTxt.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf"));
        amountTxt.setText("+ " + String.valueOf(amount));
        coinDialog = new Dialog(context);
        coinDialog.setContentView(mDialogView);
        // The endless turns stop when the dialog goes, by either button or back.
        coinDialog.setOnDismissListener(dialog -> {
            objAnim1.cancel();
            objAnim2.cancel();
        });
        coinDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        int dividerId = context.getResources().getIdentifier("android:id/titleDivider", null, null);
        View divider = coinDialog.findViewById(dividerId);
        if (divider != null) divider.setBackgroundColor(Color.TRANSPARENT);

        // After its press effect, the double button sets rewardPending false and resultShown true
        // and then requests the ad; it does not close the bonus dialog itself.
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 动画时长(ms)
                long duration = 200;

                ObjectAnimator animSX1 = ObjectAnimator.ofFloat(okBtn, "scaleX", 1f, 0.9f);
                ObjectAnimator animSX2 = ObjectAnimator.ofFloat(okBtn, "scaleX", 0.9f, 1f);
                ObjectAnimator animSY1 = ObjectAnimator.ofFloat(okBtn, "scaleY", 1f, 0.9f);
                ObjectAnimator animSY2 = ObjectAnimator.ofFloat(okBtn, "scaleY", 0.9f, 1f);
                animSY2.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        rewardPending = false;
                        resultShown = true;
                        onSpinFinished();
                    }
                });

                AnimatorSet animationSet2 = new AnimatorSet();
                // 先缩小，再放大，合并放一起
                animationSet2.play(animSX1).with(animSY1).before(animSX2).before(animSY2);
                animationSet2.setDuration(duration);
                animationSet2.start();
            }
        });

        // Close only dismisses, after the press effect; the dismiss listener then stops both coin
        // animations.
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 动画时长(ms)
                long duration = 200;

                ObjectAnimator animSX1 = ObjectAnimator.ofFloat(closeImg, "scaleX", 1f, 0.9f);
                ObjectAnimator animSX2 = ObjectAnimator.ofFloat(closeImg, "scaleX", 0.9f, 1f);
                ObjectAnimator animSY1 = ObjectAnimator.ofFloat(closeImg, "scaleY", 1f, 0.9f);
                ObjectAnimator animSY2 = ObjectAnimator.ofFloat(closeImg, "scaleY", 0.9f, 1f);

                animSY2.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        closing = false;
                        coinDialog.dismiss();
                    }
                });

                AnimatorSet animationSet2 = new AnimatorSet();
                // 先缩小，再放大，合并放一起
                animationSet2.play(animSX1).with(animSY1).before(animSX2).before(animSY2);
                animationSet2.setDuration(duration);
                animationSet2.start();
            }
        });

        // Same not-focusable show sequence as the wheel dialog, so this dialog also appears
        // without the navigation bar.
        final Window window = coinDialog.getWindow();
        try {
            setNotFocusable(window);
            coinDialog.show();
            hideSystemUi(window);
            clearNotFocusable(window);
        } catch (Exception e) {

        }

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        coinDialog.setCancelable(true);// 按返回键消失
        coinDialog.setCanceledOnTouchOutside(false);// 点击屏幕不消失
        coinDialog.getWindow().setAttributes(lp);
    }

    /**
     * Hides the navigation bar at once and installs a listener that runs on every system UI
     * visibility change. The listener writes one of two fixed flag values, chosen by whether the
     * SDK is below KitKat. Each call replaces any earlier listener on the same decor view.
     */
    public void hideSystemUi(final Window window) {
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        );
        // 系统栏再次出现时重新隐藏
        window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                int uiOptions = Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT ? 1799 : 5894;
                window.getDecorView().setSystemUiVisibility(uiOptions);
            }
        });
    }

    /**
     * Sets FLAG_NOT_FOCUSABLE; clearNotFocusable removes the same flag.
     */
    public final void setNotFocusable(Window window) {
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    public final void clearNotFocusable(Window window) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    /**
     * 转盘文字
     */
    public final List<String> getPlateTexts(int count) {
        // Returns the six prize values in order as plate texts, building a new list on each call.
        List<String> list = new ArrayList<>();
        list.add(prizeValues[0]);
        list.add(prizeValues[1]);
        list.add(prizeValues[2]);
        list.add(prizeValues[3]);
        list.add(prizeValues[4]);
        list.add(prizeValues[5]);
        return list;
    }

    public final List<Bitmap> getPlateBitmaps(int count) {
        // Loads the six plate images in segment order through BitmapUtil each time the wheel
        // dialog is built.
        List<Bitmap> list = new ArrayList<>();
        list.add(BitmapUtil.getBitmap(R.drawable.plate_1));
        list.add(BitmapUtil.getBitmap(R.drawable.plate_2));
        list.add(BitmapUtil.getBitmap(R.drawable.plate_3));
        list.add(BitmapUtil.getBitmap(R.drawable.plate_4));
        list.add(BitmapUtil.getBitmap(R.drawable.plate_5));
        list.add(BitmapUtil.getBitmap(R.drawable.plate_6));
        return list;
    }

    /**
     * Shows the seven-slot daily claim dialog. The stored claim day, 0 to 6, decides which slots
     * get their plain images and which slot pulses, and it is kept in pendingIndex for the double
     * button. Claiming credits rewardValues at that index, advances the claim day with 7 wrapping
     * to 0, and opens the bonus dialog. Closing leaves the claim day as it was.
     */
    public final void showRewardDialog(Context context) {
        View mDialogView = View.inflate(context, R.layout.item_claim, null);
        ImageView closeImg = mDialogView.findViewById(R.id.claimCloseImg);
        ImageView slot1Img = mDialogView.findViewById(R.id.slot1Img);
        ImageView slot2Img = mDialogView.findViewById(R.id.slot2Img);
        ImageView slot3Img = mDialogView.findViewById(R.id.slot3Img);
        ImageView slot4Img = mDialogView.findViewById(R.id.slot4Img);
        ImageView slot5Img = mDialogView.findViewById(R.id.slot5Img);
        ImageView slot6Img = mDialogView.findViewById(R.id.slot6Img);
        ImageView slot7Img = mDialogView.findViewById(R.id.slot7Img);
        FrameLayout slot1 = mDialogView.findViewById(R.id.slot1);
        FrameLayout slot2 = mDialogView.findViewById(R.id.slot2);
        FrameLayout slot3 = mDialogView.findViewById(R.id.slot3);
        FrameLayout slot4 = mDialogView.findViewById(R.id.slot4);
        FrameLayout slot5 = mDialogView.findViewById(R.id.slot5);
        FrameLayout slot6 = mDialogView.findViewById(R.id.slot6);
        FrameLayout slot7 = mDialogView.findViewById(R.id.slot7);
        ImageView doubleImg = mDialogView.findViewById(R.id.doubleImg);
        ImageView doubleGiftImg = mDialogView.findViewById(R.id.giftImg);
        ImageView okImg = mDialogView.findViewById(R.id.okImg);

        TextView txt1 = mDialogView.findViewById(R.id.slot1Txt);
        TextView txt2 = mDialogView.findViewById(R.id.slot2Txt);
        TextView txt3 = mDialogView.findViewById(R.id.slot3Txt);
        TextView txt4 = mDialogView.findViewById(R.id.slot4Txt);
        TextView txt5 = mDialogView.findViewById(R.id.slot5Txt);
        TextView txt6 = mDialogView.findViewById(R.id.slot6Txt);
        TextView txt7 = mDialogView.findViewById(R.id.slot7Txt);

        // One Typeface is created and shared by all seven slot texts, which get prizeLabels in
        // slot order.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        txt1.setTypeface(typeface);
        txt2.setTypeface(typeface);
        txt3.setTypeface(typeface);
        txt4.setTypeface(typeface);
        txt5.setTypeface(typeface);
        txt6.setTypeface(typeface);
        txt7.setTypeface(typeface);
        txt1.setText(prizeLabels[0]);
        txt2.setText(prizeLabels[1]);
        txt3.setText(prizeLabels[2]);
        txt4.setText(prizeLabels[3]);
        txt5.setText(prizeLabels[4]);
        txt6.setText(prizeLabels[5]);
        txt7.setText(prizeLabels[6]);

        // Slots 1 through count + 1 get their plain images, the rest get their _1 images, and slot
        // count + 1 pulses. For count 3, slots 1 to 4 are plain and slot 4 pulses. A count outside
        // 0 to 6 matches no branch, so the layout's own images stay and no slot pulses.
        int count = spinState.getClaimDay();
        pendingIndex = count;
        if (count == 0) {
            slot1Img.setImageResource(R.drawable.p1);
            slot2Img.setImageResource(R.drawable.p2_1);
            slot3Img.setImageResource(R.drawable.p3_1);
            slot4Img.setImageResource(R.drawable.p4_1);
            slot5Img.setImageResource(R.drawable.p5_1);
            slot6Img.setImageResource(R.drawable.p6_1);
            slot7Img.setImageResource(R.drawable.p7_1);
            startPulseAnimation(slot1);
        } else if (count == 1) {
            slot1Img.setImageResource(R.drawable.p1);
            slot2Img.setImageResource(R.drawable.p2);
            slot3Img.setImageResource(R.drawable.p3_1);
            slot4Img.setImageResource(R.drawable.p4_1);
            slot5Img.setImageResource(R.drawable.p5_1);
            slot6Img.setImageResource(R.drawable.p6_1);
            slot7Img.setImageResource(R.drawable.p7_1);
            startPulseAnimation(slot2);
        } else if (count == 2) {
            slot1Img.setImageResource(R.drawable.p1);
            slot2Img.setImageResource(R.drawable.p2);
            slot3Img.setImageResource(R.drawable.p3);
            slot4Img.setImageResource(R.drawable.p4_1);
            slot5Img.setImageResource(R.drawable.p5_1);
            slot6Img.setImageResource(R.drawable.p6_1);
            slot7Img.setImageResource(R.drawable.p7_1);
            startPulseAnimation(slot3);
        } else if (count == 3) {
            slot1Img.setImageResource(R.drawable.p1);
            slot2Img.setImageResource(R.drawable.p2);
            slot3Img.setImageResource(R.drawable.p3);
            slot4Img.setImageResource(R.drawable.p4);
            slot5Img.setImageResource(R.drawable.p5_1);
            slot6Img.setImageResource(R.drawable.p6_1);
            slot7Img.setImageResource(R.drawable.p7_1);
            startPulseAnimation(slot4);
        } else if (count == 4) {
            slot1Img.setImageResource(R.drawable.p1);
            slot2Img.setImageResource(R.drawable.p2);
            slot3Img.setImageResource(R.drawable.p3);
            slot4Img.setImageResource(R.drawable.p4);
            slot5Img.setImageResource(R.drawable.p5);
            slot6Img.setImageResource(R.drawable.p6_1);
            slot7Img.setImageResource(R.drawable.p7_1);
            startPulseAnimation(slot5);
        } else if (count == 5) {
            slot1Img.setImageResource(R.drawable.p1);
            slot2Img.setImageResource(R.drawable.p2);
            slot3Img.setImageResource(R.drawable.p3);
            slot4Img.setImageResource(R.drawable.p4);
            slot5Img.setImageResource(R.drawable.p5);
            slot6Img.setImageResource(R.drawable.p6);
            slot7Img.setImageResource(R.drawable.p7_1);
            startPulseAnimation(slot6);
        } else if (count == 6) {
            slot1Img.setImageResource(R.drawable.p1);
            slot2Img.setImageResource(R.drawable.p2);
            slot3Img.setImageResource(R.drawable.p3);
            slot4Img.setImageResource(R.drawable.p4);
            slot5Img.setImageResource(R.drawable.p5);
            slot6Img.setImageResource(R.drawable.p6);
            slot7Img.setImageResource(R.drawable.p7);
            startPulseAnimation(slot7);
        }

        rewardDialog = new Dialog(context);
        rewardDialog.setContentView(mDialogView);
        rewardDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Same divider lookup as the other dialogs, skipped when the view is absent.
        int dividerId = context.getResources().getIdentifier("android:id/titleDivider", null, null);
        View divider = rewardDialog.findViewById(dividerId);
        if (divider != null) divider.setBackgroundColor(Color.TRANSPARENT);

        // Closing skips the claim: no coins are added and the stored claim day is unchanged, so
        // the next time this dialog opens it shows the same slot.
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rewardDialog.dismiss();
            }
        });

        // Claims the pulsing slot after a 200 ms press effect; the claim runs only when
        // UiHelper.isRepeatClick() returns true at the moment the animation ends.
        doubleImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 动画时长(ms)
                long duration = 200;

                ObjectAnimator animSX1 = ObjectAnimator.ofFloat(doubleImg, "scaleX", 1f, 0.9f);
                ObjectAnimator animSX2 = ObjectAnimator.ofFloat(doubleImg, "scaleX", 0.9f, 1f);
                ObjectAnimator animSY1 = ObjectAnimator.ofFloat(doubleImg, "scaleY", 1f, 0.9f);
                ObjectAnimator animSY2 = ObjectAnimator.ofFloat(doubleImg, "scaleY", 0.9f, 1f);

                animSY2.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (UiHelper.isRepeatClick()) {

                            // The next day comes from pendingIndex rather than a fresh read, and 7
                            // wraps to 0: for pendingIndex 6 the stored day is written as 7 and
                            // then as 0.
                            int index = pendingIndex + 1;
                            spinState.setClaimDay(index);
                            if (index == 7) {
                                // 重置
                                spinState.setClaimDay(0);
                            }

                            // The credited amount uses pendingIndex from before the advance: for
                            // pendingIndex 3, 200 coins are added to the stored total, and the
                            // CoinEvent carries both totals.
                            int oldAmount = spinState.getCoins();
                            int newAmount = Integer.parseInt(rewardValues[pendingIndex]) + oldAmount;

                            spinState.setCoins(newAmount);// 到账
                            CoinEvent event = new CoinEvent();
                            event.setNewAmount(newAmount);
                            event.setOldAmount(oldAmount);
                            EventBus.getDefault().post(event);

                            // The claim dialog closes before the bonus dialog opens with the same
                            // amount, which the bonus dialog only displays.
                            rewardDialog.dismiss();
                            showBonusDialog(MainActivity.this, Integer.parseInt(rewardValues[pendingIndex]));
                        }
                    }
                });
                AnimatorSet animationSet2 = new AnimatorSet();
                // 先缩小，再放大，合并放一起
                animationSet2.play(animSX1).with(animSY1).before(animSX2).before(animSY2);
                animationSet2.setDuration(duration);
                animationSet2.start();
            }
        });

        final Window window = rewardDialog.getWindow();
        try {
            setNotFocusable(window);
            rewardDialog.show();
            hideSystemUi(window);
            clearNotFocusable(window);
        } catch (Exception e) {

        }

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        rewardDialog.setCancelable(true);// 按返回键消失
        rewardDialog.setCanceledOnTouchOutside(false);// 点击屏幕不消失
        rewardDialog.getWindow().setAttributes(lp);

    }

    /**
     * Starts an endless pulse on the given slot. Each leg takes 800 ms and scales the view between
     * 1 and 0.9 on both axes. The first pair reverses forever, so the set keeps running while the
     * view exists, and no reference to the set is kept.
     */
    public final void startPulseAnimation(View target) {
        long duration = 800;
        ObjectAnimator pulseX = ObjectAnimator.ofFloat(target, "scaleX", 1f, 0.9f);
        ObjectAnimator pulseX1 = ObjectAnimator.ofFloat(target, "scaleX", 0.9f, 1f);
        ObjectAnimator pulseY = ObjectAnimator.ofFloat(target, "scaleY", 1f, 0.9f);
        ObjectAnimator pulseY1 = ObjectAnimator.ofFloat(target, "scaleY", 0.9f, 1f);

        pulseX.setRepeatCount(ValueAnimator.INFINITE);
        pulseX1.setRepeatCount(ValueAnimator.INFINITE);
        pulseY.setRepeatCount(ValueAnimator.INFINITE);
        pulseY1.setRepeatCount(ValueAnimator.INFINITE);

        pulseX.setRepeatMode(ValueAnimator.REVERSE);
        pulseX1.setRepeatMode(ValueAnimator.REVERSE);
        pulseY.setRepeatMode(ValueAnimator.REVERSE);
        pulseY1.setRepeatMode(ValueAnimator.REVERSE);

        AnimatorSet pulse = new AnimatorSet();
        pulse.play(pulseX).with(pulseY).before(pulseX1).before(pulseY1);
        pulse.setDuration(duration);
        pulse.start();
    }

    /**
     * Claim day read when the claim dialog was built; the double button uses it both to advance
     * the stored day and to pick the reward.
     */
    public int pendingIndex;

    /**
     * Replaces the default back handling with an exit confirmation. Cancel only dismisses the
     * dialog, while OK dismisses it and calls AppExitHelper.exitApp(). super is not called, so the
     * back key never closes the activity directly.
     */
    @Override
    public void onBackPressed() {//返回键处理

        View mDialogView = View.inflate(MainActivity.this, R.layout.app_exit_dialog, null);
        TextView titleTxt = mDialogView.findViewById(R.id.title);
        TextView cancelBtn = mDialogView.findViewById(R.id.cancel);
        TextView okBtn = mDialogView.findViewById(R.id.ok);
        titleTxt.setText(R.string.app_exit_content);

        Dialog exitDialog = new Dialog(MainActivity.this);
        exitDialog.setContentView(mDialogView);
        exitDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Same divider lookup as the other dialogs, this time through the activity's own
        // resources.
        int dividerId = getResources().getIdentifier("android:id/titleDivider", null, null);
        View divider = exitDialog.findViewById(dividerId);
        if (divider != null) divider.setBackgroundColor(Color.TRANSPARENT);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
            }
        });

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
                AppExitHelper.exitApp();
            }
        });

        try {
            exitDialog.show();

            WindowManager.LayoutParams lp = exitDialog.getWindow().getAttributes();
            // The width is a fixed 330 dp converted through DimenUtil and rounded to whole pixels.
            // These attributes are set after show, inside the same try block.
            lp.width = Math.round(DimenUtil.dpToPx(330f));  //设置宽度330dp
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;  //设置高度wrap_content
            lp.gravity = Gravity.CENTER_VERTICAL;
            exitDialog.setCancelable(true);// 按返回键消失
            exitDialog.setCanceledOnTouchOutside(false);// 点击屏幕不消失
            exitDialog.getWindow().setAttributes(lp);
        } catch (Exception e) {

        }

    }

    /**
     * Set in onCreate when the first-launch request is made, so onWindowFocusChanged does not ask
     * again in that same activity instance; each new instance starts with false.
     */
    public boolean permissionRequested = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // On first launch only, asks for the read permission at once and clears
        // show_permission_dialog, so later launches rely on the focus check instead.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("show_permission_dialog", true)) {
            permissionRequested = true;//标记申请过
            requestStoragePermission();
            PreferenceManager.getDefaultSharedPreferences(this)
                    .edit().putBoolean("show_permission_dialog", false).apply();
        }

        // Preloads the jl_video ad so onSpinFinished can show it later.
        AdHelper.preload(this, "jl_video");

        // 第一次赋常量10
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("first_choose_is_ten", true)) {

            // FirstChooseHelper.init runs once; the preference is cleared right after, so later
            // launches skip it.
            FirstChooseHelper.init(MainActivity.this);
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("first_choose_is_ten", false).apply();
        }
        // spinState must be set before anything reads it; onResume, which can open the claim
        // dialog, runs after onCreate.
        spinState = ObjectProvider.get(this, CoinStore.class);
        setupViewPager();
        setupTabListener();

        // Music starts only when the music_control preference is true, and it defaults to off.
        musicPlayer = new MusicPlayer();
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("music_control", false)) {
            musicPlayer.play(this);
        }
        // Full-screen window with no window background drawable.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setBackgroundDrawable(null);

        // StartupTask runs on a plain background thread so onCreate does not wait for it; it is
        // given this activity.
        new Thread(new Runnable() {

            @Override
            public void run() {
                StartupTask.run(MainActivity.this);
            }
        }).start();
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Installs the adapter, links the tab bar to the pager, then replaces each tab's default view
     * with a custom title-and-GIF view. setupWithViewPager must come first, because it creates the
     * tabs that getTabAt returns.
     */
    public final void setupViewPager() {

        // A limit of 2 with three pages keeps every page's fragment alive, whichever page is
        // shown.
        mViewPager.setOffscreenPageLimit(2);
        MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(adapter);

        mTabLayout.setupWithViewPager(mViewPager);
        for (int i = 0; i < tabTitles.length; i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            if (tab != null) {
                View view = adapter.createTabView(i);
                tab.setCustomView(view);
            }
        }
    }

    /**
     * Supplies the three fragments and builds the tab views; its count and titles come from
     * tabTitles.
     */
    public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Builds the tab view for a position in its starting state. Tab 0 gets the blue colour,
         * its enlarge GIF, a 12 px upward scroll and 1.3x scale, which is the selected look. Every
         * other tab gets the grey colour and its off GIF.
         */
        public View createTabView(int position) {
            View view = LayoutInflater.from(MainActivity.this).inflate(R.layout.item_tab_title, null);
            TextView tv_title = view.findViewById(R.id.tv_tab_title);
            GifImageView iv_icon = view.findViewById(R.id.iv_tab_icon);

            tv_title.setText(tabTitles[position]);
            tv_title.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf"));
            if (position == 0) { //Main
                tv_title.setTextColor(getResources().getColor(R.color.color_0052FF));
                iv_icon.setBytes(GifLoader.loadBytes(MainActivity.this, tabGifOn[0]));
                iv_icon.setScrollY(12);
                iv_icon.setScaleX(1.3f);
                iv_icon.setScaleY(1.3f);
                iv_icon.play();
            } else if (position == 1) { //Free color:
                tv_title.setTextColor(getResources().getColor(R.color.color_777777));
                iv_icon.setBytes(GifLoader.loadBytes(MainActivity.this, tabGifOff[1]));
                iv_icon.play();
            } else { // Mine:
                tv_title.setTextColor(getResources().getColor(R.color.color_777777));
                iv_icon.setBytes(GifLoader.loadBytes(MainActivity.this, tabGifOff[2]));
                iv_icon.play();
            }
            return view;
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 0, 1 and 2 map to new HomeFragment, ColorFyFragment and MineFragment
            // instances; any other position falls back to a new HomeFragment.
            if (position == 0) {
                return HomeFragment.newInstance();
            } else if (position == 1) {
                return ColorFyFragment.newInstance();
            } else if (position == 2) {
                return MineFragment.newInstance();
            } else {
                return HomeFragment.newInstance();
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }

    /**
     * Tab 选中/取消时切换文字颜色和图标
     */
    public final void setupTabListener() {
        // Each callback finds the tab's index by comparing it with getTabAt for every index,
        // because that index picks the GIF from tabGifOn or tabGifOff.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                for (int i = 0; i < tabTitles.length; i++) {
                    TabLayout.Tab selectedTab = mTabLayout.getTabAt(i);
                    if (tab == selectedTab) {
                        View view = tab.getCustomView();
                        if (view == null) continue;
                        TextView textView = view.findViewById(R.id.tv_tab_title);
                        textView.setTextColor(getResources().getColor(R.color.color_0052FF));
                        textView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf"));
                        GifImageView iv_icon = view.findViewById(R.id.iv_tab_icon);
                        iv_icon.setBytes(GifLoader.loadBytes(MainActivity.this, tabGifOn[i]));
                        // The upward offset is a tenth of the icon's current height; for a 60 px
                        // icon that is 6 px.
                        iv_icon.setScrollY(iv_icon.getHeight() / 10);
                        iv_icon.setScaleX(1.3f);
                        iv_icon.setScaleY(1.3f);
                        iv_icon.play();
                        mViewPager.setCurrentItem(i);
                    }
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                for (int i = 0; i < tabTitles.length; i++) {
                    TabLayout.Tab selectedTab = mTabLayout.getTabAt(i);
                    // Unselected tabs return to grey, their off GIF, normal scale and no scroll
                    // offset, undoing what onTabSelected applied.
                    if (tab == selectedTab) {
                        View view = tab.getCustomView();
                        if (view == null) continue;
                        TextView textView = view.findViewById(R.id.tv_tab_title);
                        textView.setTextColor(getResources().getColor(R.color.color_777777));
                        textView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf"));
                        GifImageView iv_icon = view.findViewById(R.id.iv_tab_icon);
                        iv_icon.setBytes(GifLoader.loadBytes(MainActivity.this, tabGifOff[i]));
                        iv_icon.setScaleX(1);
                        iv_icon.setScaleY(1);
                        iv_icon.setScrollY(0);
                        iv_icon.play();
                    }
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        musicPlayer.stop();
    }

    /**
     * Music stops on every pause; onRestart, which follows a stop, starts it again when
     * music_control is true.
     */
    @Override
    public void onPause() {
        super.onPause();
        musicPlayer.stop();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("music_control", false)) {
            musicPlayer.play(this);
        }
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Runs on every return to this activity, but checkDailyReward opens the claim dialog at most
     * once for a given stored date.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

            // Android 13 需要检测图片权限；若已授权，才执行签到
            if (PermissionHelper.isGranted(Manifest.permission.READ_MEDIA_IMAGES)) {
                checkDailyReward();
            }
        } else {

            // Android 12 及更低：检测 READ_EXTERNAL_STORAGE；若已授权，才执行签到
            if (PermissionHelper.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                checkDailyReward();
            }
        }
    }

    /**
     * Opens the claim dialog when the day is new, judged against a stored year,month,day string,
     * and resets the wheel's spin count at the same time. On the very first call it stores today
     * and always opens the dialog.
     */
    public final void checkDailyReward() {

        Calendar cal = Calendar.getInstance();
        // The first_enter_splashprime flag marks the first check ever; once it is cleared, the
        // stored date decides.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("first_enter_splashprime", true)) {
            String time = cal.get(Calendar.YEAR) + "," + (cal.get(Calendar.MONTH) + 1) + "," +
                    cal.get(Calendar.DAY_OF_MONTH);
            PreferenceManager.getDefaultSharedPreferences(this).edit().putString("first_enter_splash_date",
                    time).apply();
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("first_enter_splashprime", false).apply();
            spinState.setSpinCount(0);
            showRewardDialog(MainActivity.this);
        } else {

            try {
                int year = cal.get(Calendar.YEAR);
                int month = cal.get(Calendar.MONTH) + 1;
                int day = cal.get(Calendar.DAY_OF_MONTH);
                // When no date is stored, the default string in the code is parsed instead. A
                // malformed string throws, the exception is caught, and no dialog opens.
                String lastJudgeTime = PreferenceManager.getDefaultSharedPreferences(this).getString("first_enter_splash_date", "1997" + "," + "01" + "," + "01");
                String[] array = lastJudgeTime.split(",");
                int lastYear = Integer.valueOf(array[0]);
                int lastMonth = Integer.valueOf(array[1]);
                int lastDay = Integer.valueOf(array[2]);

                // Each part is compared on its own, and any larger part counts as a new day, so a
                // later month with a smaller day of month still qualifies. On the same day no part
                // is larger and nothing happens.
                if (year > lastYear || month > lastMonth || day > lastDay) {
                    String time = year + "," + month + "," +
                            day;
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putString("first_enter_splash_date",
                            time).apply();
                    // The spin count goes back to 0 before the dialog opens, so the next wheel
                    // press is treated as a first spin with a real rotation.
                    spinState.setSpinCount(0);

                    showRewardDialog(MainActivity.this);

                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * The job is scheduled 3000 ms after each start, through a runnable posted to the decor view.
     */
    @Override
    public void onStart() {
        super.onStart();
        getWindow().getDecorView().postDelayed(() -> {
            startJobService();
        }, 3000);
    }

    /**
     * On every focus change, gained or lost, sends the finish_onepixel_activity broadcast limited
     * to this app's package. When focus is gained and onCreate made no first-launch request, the
     * read permission is requested again if it is still missing.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Intent finishIntent = new Intent("finish_onepixel_activity");
        finishIntent.setPackage(getPackageName());
        sendBroadcast(finishIntent);
        if (hasFocus) {

            if (!permissionRequested) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (!PermissionHelper.isGranted(Manifest.permission.READ_MEDIA_IMAGES)) {
                        requestStoragePermission();
                    }
                } else {
                    if (!PermissionHelper.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        requestStoragePermission();
                    }
                }
            }
        }
    }

    /**
     * Requests the STORAGE_13 group on Android 13 and later and STORAGE before that; the rationale
     * callback always calls proceed(true) at once. If the result has no granted permission at all,
     * the activity finishes with a fade-out transition, while a partial grant keeps it open.
     */
    public final void requestStoragePermission() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            PermissionHelper.create("STORAGE_13")
                    .setRationale(new PermissionHelper.RationaleListener() {
                        @Override
                        public void onRationale(@NonNull UtilsTransActivity activity, @NonNull PermissionHelper.RationaleListener.Request request) {
                            request.proceed(true);
                        }
                    }).setCallback(new PermissionHelper.ResultListener() {
                @Override
                public void onGranted(List<String> mPermissionGrantedList) {
                }

                @Override
                public void onResult(List<String> mPermissionGrantedList, List<String> mPermissionDeniedList) {

                    if (mPermissionGrantedList.isEmpty()) {
                        MainActivity.this.finish();
                        overridePendingTransition(0, R.anim.fade_out);
                    }
                }
            }).setTheme(ScreenUtil::applyTheme).request();
        } else {
            // Same flow as the branch above, for the group used below Android 13.
            PermissionHelper.create("STORAGE")
                    .setRationale(new PermissionHelper.RationaleListener() {
                        @Override
                        public void onRationale(@NonNull UtilsTransActivity activity, @NonNull PermissionHelper.RationaleListener.Request request) {
                            request.proceed(true);
                        }
                    }).setCallback(new PermissionHelper.ResultListener() {
                @Override
                public void onGranted(List<String> mPermissionGrantedList) {
                }

                @Override
                public void onResult(List<String> mPermissionGrantedList, List<String> mPermissionDeniedList) {

                    if (mPermissionGrantedList.isEmpty()) {
                        MainActivity.this.finish();
                        overridePendingTransition(0, R.anim.fade_out);
                    }
                }
            }).setTheme(ScreenUtil::applyTheme).request();
        }
    }

}
