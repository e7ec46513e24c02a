/*
 * Builds a paint-by-number browser with fourteen category pages, a banner, a coin counter with a
 * spin-the-plate reward flow, and a click-counted rate prompt. initData registers with EventBus
 * and runs initAll. initAll lists each asset folder into PaintItem lists, hands each list and a
 * pick callback to one page fragment, then binds the title indicator to the pager. A pick flows
 * through an openXItem method into goToPaintActivity, which either launches FingerPaintActivity
 * or, every fifth counted pick outside a ten-minute window, shows the rate dialog. Spin results
 * are added to CoinStore and posted as a CoinEvent, which onCoinsEvent animates on the counter.
 */
package com.talriren.color.paint.number.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.garvarel.color.fy.controller.adapter.paint.FingerPaintActivity;
import com.talriren.color.paint.number.PaintApplication;
import com.talriren.color.paint.number.R;
import com.talriren.color.paint.number.adapter.FmPagerAdapter;
import com.talriren.color.paint.number.fragment.coins.LuckyPlateView;
import com.talriren.color.paint.number.fragment.colorfy.ColorFragment1;
import com.talriren.color.paint.number.fragment.colorfy.ColorFragment10;
import com.talriren.color.paint.number.fragment.colorfy.ColorFragment11;
import com.talriren.color.paint.number.fragment.colorfy.ColorFragment12;
import com.talriren.color.paint.number.fragment.colorfy.ColorFragment13;
import com.talriren.color.paint.number.fragment.colorfy.ColorFragment14;
import com.talriren.color.paint.number.fragment.colorfy.ColorFragment2;
import com.talriren.color.paint.number.fragment.colorfy.ColorFragment3;
import com.talriren.color.paint.number.fragment.colorfy.ColorFragment4;
import com.talriren.color.paint.number.fragment.colorfy.ColorFragment5;
import com.talriren.color.paint.number.fragment.colorfy.ColorFragment6;
import com.talriren.color.paint.number.fragment.colorfy.ColorFragment7;
import com.talriren.color.paint.number.fragment.colorfy.ColorFragment8;
import com.talriren.color.paint.number.fragment.colorfy.ColorFragment9;
import com.stx.xhb.androidx.XBanner;
import com.yiwent.viewlib.ShiftyTextview;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.WrapPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.BannerItem;
import unnamed.CoinEvent;
import unnamed.CoinStore;
import unnamed.DimenUtil;
import unnamed.AdHelper;
import unnamed.BitmapUtil;
import org.greenrobot.eventbus.EventBus;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import unnamed.ObjectProvider;
import unnamed.PaintItem;
import unnamed.ProductCheck;
import unnamed.RateUtil;
import org.greenrobot.eventbus.Subscribe;
import unnamed.ToastUtil;
import unnamed.UiHelper;

/**
 * The Free color tab. It shows 14 category tabs filled from asset folders, a banner, a coin
 * counter that opens the lucky plate spin dialog, and a rate prompt gated by click counts and time
 * windows.
 */
public class ColorFyFragment extends BaseFragment {
    /**
     * One list per asset folder, replaced wholesale by loadCategoryAssets. If loading returns
     * early or throws partway, the pages get these empty starting lists instead.
     */
    public ArrayList<PaintItem> animalItems = new ArrayList();
    public ArrayList<PaintItem> artItems = new ArrayList();
    public ArrayList<PaintItem> cuteItems = new ArrayList();
    public ArrayList<PaintItem> abstractItems = new ArrayList();
    public ArrayList<PaintItem> doodleItems = new ArrayList();
    public ArrayList<PaintItem> fashionItems = new ArrayList();
    public ArrayList<PaintItem> floralItems = new ArrayList();
    public ArrayList<PaintItem> mandalaItems = new ArrayList();
    public ArrayList<PaintItem> modernItems = new ArrayList();
    public ArrayList<PaintItem> placeItems = new ArrayList();
    public ArrayList<PaintItem> princessItems = new ArrayList();
    public ArrayList<PaintItem> furnitureItems = new ArrayList();
    public ArrayList<PaintItem> homeItems = new ArrayList();
    public ArrayList<PaintItem> cityItems = new ArrayList();
    /**
     * Page order is fixed by the fragments list built in initFragments, not by the numbering of
     * the colorFragment fields.
     */
    @BindView(R.id.pager)
    public ViewPager mViewPager;
    @BindView(R.id.magicIndicator)
    public MagicIndicator magicIndicator;
    public FmPagerAdapter pagerAdapter;
    /**
     * Pager pages in display order. Position i must show the category titled
     * categoryNameList.get(i).
     */
    public ArrayList<Fragment> fragments = new ArrayList<>();

    /**
     * The field number does not match the page position. For example, colorFragment1 holds animal
     * items but is page 5, and colorFragment13 (home) is page 0.
     */
    public ColorFragment1 colorFragment1;
    public ColorFragment2 colorFragment2;
    public ColorFragment3 colorFragment3;
    public ColorFragment4 colorFragment4;
    public ColorFragment5 colorFragment5;
    public ColorFragment6 colorFragment6;
    public ColorFragment7 colorFragment7;
    public ColorFragment8 colorFragment8;
    public ColorFragment9 colorFragment9;
    public ColorFragment10 colorFragment10;
    public ColorFragment11 colorFragment11;
    public ColorFragment12 colorFragment12;
    public ColorFragment13 colorFragment13;
    public ColorFragment14 colorFragment14;
    /**
     * Titles are index-aligned with the fragments list: Home is page 0 (colorFragment13) and
     * Furniture is page 13 (colorFragment12). Reordering one without the other mislabels the
     * pages.
     */
    public String[] categoryNames = {"Home", "City", "Cute", "Fashion", "Art", "Animal", "Abstract", "Doodle", "Floral", "Mandala", "Modern", "Place", "Princess", "Furniture"};
    /**
     * A mutable copy that the indicator adapter reads for both the tab count and each title.
     */
    public List<String> categoryNameList = new ArrayList<>(Arrays.asList(categoryNames));
    /**
     * initBanner appends to this list without clearing it, so each call adds two more entries.
     */
    public List<BannerItem> bannerItems = new ArrayList<>();
    @BindView(R.id.coins_fm)
    public FrameLayout coins_fm;
    @BindView(R.id.coins)
    public ShiftyTextview coins;
    @BindView(R.id.image_slider)
    public XBanner mXBanner;
    @BindView(R.id.double_coins_img)
    public ImageView doubleCoinsImg;
    /**
     * Links startActivityForResult in openPaintActivity to the requestCode check in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_COLORFY = 0x1555;
    /**
     * Set by each openXItem before launching the paint screen. On a RESULT_OK return it receives
     * the saved color path and is then cleared.
     */
    public PaintItem selectedItem;
    /**
     * Used only to seed the counter text. The dialogs fetch their own CoinStore from
     * ObjectProvider.
     */
    public CoinStore coinStore;

    /**
     * EventBus delivers this on the main thread, so the view can be touched directly. The counter
     * rolls from the previous value to the new one over 1500 ms; for example, a 250 prize on 300
     * coins rolls 300 to 550.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCoinsEvent(CoinEvent event) {
        int current = event.getCoins();
        int count = event.getPreviousCoins();
        coins.setDuration(1500);
        coins.setNumberString( String.valueOf(count), String.valueOf(current));
    }

    /**
     * The isRegistered check stops a second call from registering twice, which EventBus rejects
     * with an exception. The counter text is set without animation here; only CoinEvent animates
     * it.
     */
    @Override
    public void initData() {
        IntentFilter filter = new IntentFilter();

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        coinStore = ObjectProvider.get(getActivity(), CoinStore.class);
        int current = coinStore.getCoins();
        coins.setText(String.valueOf(current));
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf");
        coins.setTypeface(typeface);
        initAll();
    }

    /**
     * Each field becomes its folder's file names wrapped by buildItems, in reversed order. With no
     * activity it shows a toast and leaves every list as it was.
     */
    public final void loadCategoryAssets() {
        if (getActivity() == null ||getActivity().getAssets() == null){
            ToastUtil.makeText(getActivity(),getString(R.string.tip_updating),Toast.LENGTH_SHORT).show();
            return;
        }
        // A failing list() skips every folder after it, and those keep their previous lists.
        try {
            animalItems = buildItems(new ArrayList<>(Arrays.asList(getActivity().getAssets().list("animal"))));
            artItems = buildItems(new ArrayList<>(Arrays.asList(getActivity().getAssets().list("art"))));
            cuteItems = buildItems(new ArrayList<>(Arrays.asList(getActivity().getAssets().list("cute"))));
            abstractItems = buildItems(new ArrayList<>(Arrays.asList(getActivity().getAssets().list("abstract"))));
            doodleItems = buildItems(new ArrayList<>(Arrays.asList(getActivity().getAssets().list("doodle"))));
            fashionItems = buildItems(new ArrayList<>(Arrays.asList(getActivity().getAssets().list("fashion"))));
            floralItems = buildItems(new ArrayList<>(Arrays.asList(getActivity().getAssets().list("floral"))));
            mandalaItems = buildItems(new ArrayList<>(Arrays.asList(getActivity().getAssets().list("mandala"))));
            modernItems = buildItems(new ArrayList<>(Arrays.asList(getActivity().getAssets().list("modern"))));
            placeItems = buildItems(new ArrayList<>(Arrays.asList(getActivity().getAssets().list("place"))));
            princessItems = buildItems(new ArrayList<>(Arrays.asList(getActivity().getAssets().list("princess"))));
            furnitureItems = buildItems(new ArrayList<>(Arrays.asList(getActivity().getAssets().list("furniture"))));
            homeItems = buildItems(new ArrayList<>(Arrays.asList(getActivity().getAssets().list("home"))));
            cityItems = buildItems(new ArrayList<>(Arrays.asList(getActivity().getAssets().list("city"))));
        } catch (IOException ignored) {
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_color_fy;
    }

    /**
     * index is a position in the page's list, which is the same list held in animalItems, so it
     * must be in range or get throws. Animal is pager page 5.
     */
    private void openAnimalItem(int index) {
        // When RateUtil refuses the click, the tap is ignored and selectedItem is left unchanged.
        if(RateUtil.isClickAllowed()){
            selectedItem = animalItems.get(index);
            String path = selectedItem.getPath();
            // The index also decides in goToPaintActivity whether the pick is counted for the rate
            // prompt. Items 0 to 13 open directly.
            goToPaintActivity("animal/", path, index);
        }
    }

    /**
     * Art items come from colorFragment2, shown as page 4.
     */
    private void openArtItem(int index) {
        if(RateUtil.isClickAllowed()){
            selectedItem = artItems.get(index);
            String path = selectedItem.getPath();
            goToPaintActivity("art/", path, index);
        }
    }

    /**
     * Cute items come from colorFragment3, shown as page 2.
     */
    private void openCuteItem(int index) {
        if(RateUtil.isClickAllowed()){
            selectedItem = cuteItems.get(index);
            String path = selectedItem.getPath();
            goToPaintActivity("cute/", path, index);
        }
    }

    /**
     * Abstract items come from colorFragment4, shown as page 6.
     */
    private void openAbstractItem(int index) {
        if(RateUtil.isClickAllowed()){
            selectedItem = abstractItems.get(index);
            String path = selectedItem.getPath();
            goToPaintActivity("abstract/", path, index);
        }
    }

    /**
     * Doodle items come from colorFragment5, shown as page 7.
     */
    private void openDoodleItem(int index) {
        if(RateUtil.isClickAllowed()) {
            selectedItem = doodleItems.get(index);
            String path = selectedItem.getPath();
            goToPaintActivity("doodle/", path, index);
        }
    }

    /**
     * Fashion items come from colorFragment6, shown as page 3.
     */
    private void openFashionItem(int index) {
        if(RateUtil.isClickAllowed()) {
            selectedItem = fashionItems.get(index);
            String path = selectedItem.getPath();
            goToPaintActivity("fashion/", path, index);
        }
    }

    /**
     * Floral items come from colorFragment7, shown as page 8.
     */
    private void openFloralItem(int index) {
        if(RateUtil.isClickAllowed()) {
            selectedItem = floralItems.get(index);
            String path = selectedItem.getPath();
            goToPaintActivity("floral/", path, index);
        }
    }

    /**
     * Mandala items come from colorFragment8, shown as page 9.
     */
    private void openMandalaItem(int index) {
        if(RateUtil.isClickAllowed()) {
            selectedItem = mandalaItems.get(index);
            String path = selectedItem.getPath();
            goToPaintActivity("mandala/", path, index);
        }
    }

    /**
     * Modern items come from colorFragment9, shown as page 10.
     */
    private void openModernItem(int index) {
        if(RateUtil.isClickAllowed()) {
            selectedItem = modernItems.get(index);
            String path = selectedItem.getPath();
            goToPaintActivity("modern/", path, index);
        }
    }

    /**
     * Place items come from colorFragment10, shown as page 11.
     */
    private void openPlaceItem(int index) {
        if(RateUtil.isClickAllowed()) {
            selectedItem = placeItems.get(index);
            String path = selectedItem.getPath();
            goToPaintActivity("place/", path, index);
        }
    }

    /**
     * Princess items come from colorFragment11, shown as page 12.
     */
    private void openPrincessItem(int index) {
        if(RateUtil.isClickAllowed()) {
            selectedItem = princessItems.get(index);
            String path = selectedItem.getPath();
            goToPaintActivity("princess/", path, index);
        }
    }

    /**
     * Furniture items come from colorFragment12, shown as the last page, 13.
     */
    private void openFurnitureItem(int index) {
        if(RateUtil.isClickAllowed()) {
            selectedItem = furnitureItems.get(index);
            String path = selectedItem.getPath();
            goToPaintActivity("furniture/", path, index);
        }
    }

    /**
     * Home items come from colorFragment13, shown as the first page, 0.
     */
    private void openHomeItem(int index) {
        if(RateUtil.isClickAllowed()) {
            selectedItem = homeItems.get(index);
            String path = selectedItem.getPath();
            goToPaintActivity("home/", path, index);
        }
    }

    /**
     * City items come from colorFragment14, shown as page 1.
     */
    private void openCityItem(int index) {
        if(RateUtil.isClickAllowed()) {
            selectedItem = cityItems.get(index);
            String path = selectedItem.getPath();
            goToPaintActivity("city/", path, index);
        }
    }

    /**
     * Builds a new dialog on every call and keeps no reference to it. Only onRateConfirmClick and
     * the two dismiss buttons act on it.
     */
    public final void showRateDialog() {
        View customView = View.inflate(getActivity(), R.layout.dialog_colorfy_rate, null);
        AppCompatImageView loveClose = customView.findViewById(R.id.like_close);
        TextView rateTitle = customView.findViewById(R.id.rate_title);
        TextView rateMsg = customView.findViewById(R.id.rate_Msg);
        TextView rateNow = customView.findViewById(R.id.rate_now);
        TextView cancelTitle = customView.findViewById(R.id.cancel_dialog);

        rateTitle.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf"));
        rateMsg.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf"));
        rateNow.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf"));
        cancelTitle.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf"));

        // These calls run after the asset font is set, so the title and the rate button end up in
        // the default bold face instead of Roboto.
        rateTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        rateNow.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        Dialog rateDialog = new Dialog(getActivity());
        rateDialog.setContentView(customView);
        rateDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The null check covers platforms where no title divider exists in the dialog.
        int dividerId = getResources().getIdentifier("android:id/titleDivider", null, null);
        View dividerView = rateDialog.findViewById(dividerId);
        if (dividerView != null) {
            dividerView.setBackgroundColor(Color.TRANSPARENT);
        }

        // Rating stamps the time and sets rateDialogShown. Cancel and close only dismiss, so the
        // click counter was already reset and the prompt can come again after the next five
        // counted picks.
        rateNow.setOnClickListener(v -> onRateConfirmClick(rateDialog, v));
        cancelTitle.setOnClickListener(v -> {
            rateDialog.dismiss();
        });
        loveClose.setOnClickListener(v -> {
            rateDialog.dismiss();
        });
        // A failed show() is swallowed, and the window attributes below are still applied.
        try {
            rateDialog.show();
        } catch (Exception ignored) {}
        WindowManager.LayoutParams layoutParams = rateDialog.getWindow().getAttributes();
        // The fixed width is 330 dp converted to pixels, for example 990 px at density 3. Height
        // wraps the content.
        int width = Math.round(DimenUtil.dpToPx(330f));
        layoutParams.width = width;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        // Back dismisses the dialog, but taps outside it do not.
        rateDialog.setCancelable(true);
        rateDialog.setCanceledOnTouchOutside(false);
        rateDialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * Written by the spin and reward handlers. Nothing in this class reads them.
     */
    public boolean showRateDialog, rewardPending, showLuckyPlate;

    /**
     * Press feedback: the frame shrinks to 90% on both axes, then both axes grow back. The lucky
     * plate dialog opens only when the Y scale-up ends.
     */
    @OnClick(R.id.coins_fm)
    public void onSpinClick() {
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(coins_fm, "scaleX", 1.0f, 0.9f);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(coins_fm, "scaleX", 0.9f, 1.0f);
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(coins_fm, "scaleY", 1.0f, 0.9f);
        ObjectAnimator animator4 = ObjectAnimator.ofFloat(coins_fm, "scaleY", 0.9f, 1.0f);
        animator4.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                showLuckyPlateDialog(getActivity());
            }

        });


        AnimatorSet animatorSet = new AnimatorSet();
        // Both scale-ups are placed after the first scale-down. setDuration on the set gives each
        // animator 200 ms, so the whole press takes about 400 ms.
        animatorSet.play(animator1).with(animator3).before(animator2).before(animator4);
        animatorSet.setDuration(200);
        animatorSet.start();
    }

    /**
     * Each hold the most recent dialog, so button handlers dismiss the latest one. Each show call
     * replaces the reference.
     */
    public Dialog luckyDialog, coinsRewardDialog;
    /**
     * Plate prizes as text, index-aligned with plate positions. onRotatingStop parses them back to
     * coins, so stop position 3 pays 500.
     */
    public static String[] prizeLabels = {"100", "150", "250", "500", "750", "1000"};
    /**
     * Spin-button backgrounds indexed by the stored spin count, from count 0 to 5.
     */
    public static int[] buttonBackgroundIds = {
            R.drawable.bg_spin_100,
            R.drawable.bg_spin_200,
            R.drawable.bg_spin_300,
            R.drawable.bg_spin_400,
            R.drawable.bg_spin_500,
            R.drawable.bg_spin_600
    };
    /**
     * The plate of the latest lucky dialog. The listeners go through getLuckyPlate, so they act on
     * this field rather than on a captured view.
     */
    public LuckyPlateView luckyPlate;
    /**
     * Written by goToPaintActivity on every pick. Not read in this class.
     */
    public String currentImagePath;
    /**
     * Per instance, so the first counted pick after the fragment is created can stamp the
     * ten-minute window.
     */
    public boolean isFirstEntry = true;
    /**
     * Loaded in initFragments from preferences. Not read in this class.
     */
    public boolean isTenPercentLuckyGuy;
    /**
     * Guards against taps while a spin is in progress. It starts true so the first tap is
     * accepted.
     */
    public boolean canSpin = true;

    /**
     * Reads the spin count and free-spin flag from CoinStore to style the button. For example,
     * count 2 and not free gives bg_spin_300, while a free spin always shows bg_spin_100. The same
     * store instance is captured by both listeners below.
     */
    public void showLuckyPlateDialog(Context context) {
        View customView = View.inflate(context, R.layout.dialog_lucky_plate, null);
        luckyPlate = customView.findViewById(R.id.lucky_plate);
        ImageView backBtn = customView.findViewById(R.id.back_lucky);
        CoinStore s = ObjectProvider.get(context, CoinStore.class);
        int newSpinCount = s.getSpinCount();
        boolean canSpinForFree = s.isFreeSpin();
        luckyPlate.setBtnBg(buttonBackgroundIds[newSpinCount]);
        if(canSpinForFree){
            luckyPlate.setBtnBg(R.drawable.bg_spin_100);
        }
        luckyDialog = new Dialog(context);
        luckyDialog.setContentView(customView);
        luckyDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        int dividerId = context.getResources().getIdentifier("android:id/titleDivider", null, null);
        View dividerView = luckyDialog.findViewById(dividerId);
        if (dividerView != null) {
            dividerView.setBackgroundColor(Color.TRANSPARENT);
        }
        luckyPlate.setOnBtnClickListener(new LuckyPlateView.OnBtnClickListener() {
            @Override
            public void onBtnClick() {
                // canSpin blocks repeated taps while the plate turns. It becomes true again in
                // onRotatingStop, or at once when no spin starts.
                if (isCanSpin()) {
                    setCanSpin(false);
                    // Both values are read again at tap time, because a spin finished in this
                    // dialog has already changed them since it opened.
                    boolean canSpinForFree = s.isFreeSpin();
                    int newSpinCount = s.getSpinCount();
                    // Only a first spin (count 0) or a free spin turns the plate. Counts 1 to 4 go
                    // straight to the reward-finished path, and counts above 4 show a toast.
                    if (newSpinCount != 0 && !canSpinForFree) {
                        if (newSpinCount <= 4) {
                            setShowLuckyPlate(true);
                            setShowRateDialog(false);
                            setRewardPending(false);
                            onRewardFinished();
                        } else {
                            UiHelper.showCustomToast(getActivity(), R.string.should_be_less_than_five);
                        }
                        setCanSpin(true);
                    } else {
                        // nextInt(5) + 1 yields a target from 1 to 5, which is passed to
                        // startRotate. The free flag is cleared as the spin starts, not when it
                        // ends.
                        int id = new Random().nextInt(5) + 1;
                        getLuckyPlate().startRotate(id);
                        s.setFreeSpin(false);
                    }
                }
            }
        });
        luckyPlate.setOnRotatingStopListener(new LuckyPlateView.OnRotatingStopListener() {
            @Override
            public void onRotatingStop(int stopPosition) {
                // Runs when the plate stops. The spin count goes up by one and picks the next
                // button background, so it must stay within the six backgrounds.
                setCanSpin(true);
                int newSpinCount = s.getSpinCount() + 1;
                s.setSpinCount(newSpinCount);
                getLuckyPlate().setBtnBg(buttonBackgroundIds[newSpinCount]);
                int currentCoins = s.getCoins();
                // Example: 400 coins and stop position 2 gives 250 more, saving 650 and posting
                // previous 400, current 650 for the counter animation.
                int increaseCoins = Integer.parseInt(prizeLabels[stopPosition]);
                int newCoins = currentCoins + increaseCoins;
                s.setCoins(newCoins);
                CoinEvent event = new CoinEvent();
                event.setCoins(newCoins);
                event.setPreviousCoins(currentCoins);
                EventBus.getDefault().post(event);
                showCoinsRewardDialog(getActivity(), increaseCoins);
            }
        });
        // Six labels and six bitmaps in the same order as prizeLabels, one per plate slice.
        luckyPlate.setItemTextStrList(getPrizeLabels(6));
        luckyPlate.setItemBitmapList(loadPrizeBitmaps(6));
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObjectAnimator animator1 = ObjectAnimator.ofFloat(backBtn, "scaleX", 1.0f, 0.9f);
                ObjectAnimator animator2 = ObjectAnimator.ofFloat(backBtn, "scaleX", 0.9f, 1.0f);
                ObjectAnimator animator3 = ObjectAnimator.ofFloat(backBtn, "scaleY", 1.0f, 0.9f);
                ObjectAnimator animator4 = ObjectAnimator.ofFloat(backBtn, "scaleY", 0.9f, 1.0f);
                // The dialog is dismissed only after the press animation ends.
                animator4.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        setRewardDialogShowing(false);
                        getLuckyDialog().dismiss();
                    }

                });
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.play(animator1).with(animator3).before(animator2).before(animator4);
                animatorSet.setDuration(200);
                animatorSet.start();
            }
        });
        // The window is made non-focusable around show() and immersive setup, then focusable
        // again. Any exception is swallowed so the sizing below still runs.
        Window dialogWindow = luckyDialog.getWindow();
        try{
            UiHelper.setNotFocusable(dialogWindow);
            luckyDialog.show();
            UiHelper.enableImmersiveMode(dialogWindow);
            UiHelper.clearNotFocusable(dialogWindow);
        }catch (Exception ignored){
        }
        // Applied after show, so the dialog fills the screen. Back cancels it, but outside taps do
        // not.
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.CENTER;
        luckyDialog.setCancelable(true);
        luckyDialog.setCanceledOnTouchOutside(false);
        luckyDialog.getWindow().setAttributes(layoutParams);
    }

    public final void onRewardFinished() {
    }

    /**
     * Opens the rate page, then stamps the tap time under is_two_minutes. onResume compares this
     * stamp with the return time to decide is_rated.
     */
    private void onRateConfirmClick(Dialog rateDialog, View v) {
        RateUtil.openRatePage(getActivity());
        // Falls back to the application's preferences when the fragment is detached, so the same
        // default file is used either way.
        SharedPreferences prefs = getActivity() != null ? PreferenceManager.getDefaultSharedPreferences(getActivity()) : PreferenceManager.getDefaultSharedPreferences(PaintApplication.getInstance());
        SharedPreferences.Editor edit = prefs.edit();
        edit.putLong("is_two_minutes", System.currentTimeMillis()).apply();
        rateDialogShown = true;
        rateDialog.dismiss();
    }


    /**
     * Once true, it stays true for this instance, so every later onResume recomputes is_rated from
     * the same stamp.
     */
    public boolean rateDialogShown;

    /**
     * Accessors used from the anonymous listeners in the dialog code.
     */
    private LuckyPlateView getLuckyPlate() {
        return luckyPlate;
    }

    private boolean isCanSpin() {
        return canSpin;
    }

    private void setCanSpin(boolean canSpin) {
        this.canSpin = canSpin;
    }

    private void setShowLuckyPlate(boolean show) {
        this.showLuckyPlate = show;
    }

    private void setShowRateDialog(boolean show) {
        this.showRateDialog = show;
    }

    private void setRewardPending(boolean pending) {
        this.rewardPending = pending;
    }

    private Dialog getLuckyDialog() {
        return luckyDialog;
    }

    /**
     * Cleared by the dialog dismiss buttons and onDestroy. Nothing in this class sets it to true.
     */
    public boolean rewardDialogShowing = false;
    public int rewardAmount;

    /**
     * Shows the prize amount over two side images turning in opposite directions, one full turn
     * every 3 s, for as long as the dialog is up. Called from onRotatingStop with the coins just
     * added.
     */
    public final void showCoinsRewardDialog(Context context, int amount) {
        rewardAmount = amount;
        View customView = View.inflate(context, R.layout.dialog_reward_finished, null);
        ImageView backBtn = customView.findViewById(R.id.coins_double);
        ImageView ivLeft = customView.findViewById(R.id.ivleft);
        ImageView ivRight = customView.findViewById(R.id.ivright);
        ImageView backBtn1 = customView.findViewById(R.id.finish_back_btn);
        TextView tvCoins = customView.findViewById(R.id.jb_num);

        // The linear interpolator keeps the turn speed constant so each repeat joins the last
        // without a pause.
        ObjectAnimator rotation = ObjectAnimator.ofFloat(ivLeft, "rotation",0f,360f);
        LinearInterpolator interpolator= new LinearInterpolator();//线性
        rotation.setInterpolator(interpolator);
        rotation.setDuration(3000);
        //-1表示一直重复
        rotation.setRepeatCount(ValueAnimator.INFINITE);
        rotation.setRepeatMode(ValueAnimator.RESTART);
        rotation.start();

        // Runs from 360 down to 0, so this image turns against the left one.
        ObjectAnimator rotation2 = ObjectAnimator.ofFloat(ivRight, "rotation", 360f,0f);
        rotation2.setInterpolator(interpolator);
        rotation2.setDuration(3000);
        //-1表示一直重复
        rotation2.setRepeatCount(ValueAnimator.INFINITE);
        rotation2.setRepeatMode(ValueAnimator.RESTART);
        rotation2.start();

        tvCoins.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf"));
        // Shows the prize as, for example, "+ 250".
        tvCoins.setText("+ " + String.valueOf(amount));
        coinsRewardDialog = new Dialog(context);
        coinsRewardDialog.setContentView(customView);
        // The side images stop turning when the dialog goes, by either button or back.
        coinsRewardDialog.setOnDismissListener(dialog -> {
            rotation.cancel();
            rotation2.cancel();
        });
        coinsRewardDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        int dividerId = context.getResources().getIdentifier("android:id/titleDivider", null, null);
        View dividerView = coinsRewardDialog.findViewById(dividerId);
        if (dividerView != null) {
            dividerView.setBackgroundColor(Color.TRANSPARENT);
        }
        // The coins_double button runs the reward-finished path, setting showRateDialog true and
        // clearing the other two flags, then calls onRewardFinished.
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObjectAnimator animator1 = ObjectAnimator.ofFloat(backBtn, "scaleX", 1.0f, 0.9f);
                ObjectAnimator animator2 = ObjectAnimator.ofFloat(backBtn, "scaleX", 0.9f, 1.0f);
                ObjectAnimator animator3 = ObjectAnimator.ofFloat(backBtn, "scaleY", 1.0f, 0.9f);
                ObjectAnimator animator4 = ObjectAnimator.ofFloat(backBtn, "scaleY", 0.9f, 1.0f);
                animator4.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        setShowLuckyPlate(false);
                        setShowRateDialog(true);
                        setRewardPending(false);
                        onRewardFinished();
                    }

                });
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.play(animator1).with(animator3).before(animator2).before(animator4);
                animatorSet.setDuration(200);
                animatorSet.start();
            }
        });
        // The finish button clears rewardDialogShowing and dismisses the dialog after its press
        // animation. The dismiss listener then stops both rotations.
        backBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObjectAnimator animator1 = ObjectAnimator.ofFloat(backBtn1, "scaleX", 1.0f, 0.9f);
                ObjectAnimator animator2 = ObjectAnimator.ofFloat(backBtn1, "scaleX", 0.9f, 1.0f);
                ObjectAnimator animator3 = ObjectAnimator.ofFloat(backBtn1, "scaleY", 1.0f, 0.9f);
                ObjectAnimator animator4 = ObjectAnimator.ofFloat(backBtn1, "scaleY", 0.9f, 1.0f);
                animator4.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        setRewardDialogShowing(false);
                        getCoinsRewardDialog().dismiss();
                    }

                });
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.play(animator1).with(animator3).before(animator2).before(animator4);
                animatorSet.setDuration(200);
                animatorSet.start();
            }
        });
        // Same non-focusable show sequence as the lucky dialog, with failures swallowed before
        // sizing.
        Window dialogWindow = coinsRewardDialog.getWindow();
        try{
            UiHelper.setNotFocusable(dialogWindow);
            coinsRewardDialog.show();
            UiHelper.enableImmersiveMode(dialogWindow);
            UiHelper.clearNotFocusable(dialogWindow);
        }catch (Exception ignored){
        }
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.CENTER;
        coinsRewardDialog.setCancelable(true);
        coinsRewardDialog.setCanceledOnTouchOutside(false);
        coinsRewardDialog.getWindow().setAttributes(layoutParams);
    }

    private Dialog getCoinsRewardDialog() {
        return coinsRewardDialog;
    }

    private void setRewardDialogShowing(boolean showing) {
        this.rewardDialogShowing = showing;
    }

    /**
     * Returns six bitmaps, left_1 to left_6, in plate order to pair with getPrizeLabels.
     */
    public final List<Bitmap> loadPrizeBitmaps(int count) {
        List<Bitmap> bitmaps = new ArrayList<>();
        bitmaps.add(BitmapUtil.getBitmap(R.drawable.left_1));
        bitmaps.add(BitmapUtil.getBitmap(R.drawable.left_2));
        bitmaps.add(BitmapUtil.getBitmap(R.drawable.left_3));
        bitmaps.add(BitmapUtil.getBitmap(R.drawable.left_4));
        bitmaps.add(BitmapUtil.getBitmap(R.drawable.left_5));
        bitmaps.add(BitmapUtil.getBitmap(R.drawable.left_6));
        return bitmaps;
    }

    /**
     * Wraps each asset name in a PaintItem, then reverses the list so the last listed name comes
     * first. For example, [a, b, c] becomes c, b, a. Empty input gives an empty list.
     */
    public final ArrayList<PaintItem> buildItems(ArrayList<String> paths) {
        ArrayList<PaintItem> items = new ArrayList<>();
        for (String p : paths) {
            items.add(new PaintItem(p));
        }
        Collections.reverse(items);
        return items;
    }

    /**
     * Copies the six prize labels in order for the plate text.
     */
    public final List<String> getPrizeLabels(int count) {
        List<String> labels = new ArrayList<>();
        labels.add(prizeLabels[0]);
        labels.add(prizeLabels[1]);
        labels.add(prizeLabels[2]);
        labels.add(prizeLabels[3]);
        labels.add(prizeLabels[4]);
        labels.add(prizeLabels[5]);
        return labels;
    }

    /**
     * bigpic always gets the full path. img_name gets the full path, unless the path contains
     * "ColorFy", in which case it gets only the part after the last separator. For example,
     * "x/ColorFy/p1.png" gives "p1.png".
     */
    public final void openPaintActivity(String path) {
        Intent intent = new Intent(getActivity(), FingerPaintActivity.class);
        intent.putExtra("bigpic", path);
        if(!path.contains("ColorFy")){
            intent.putExtra("img_name", path);
        }else{
            intent.putExtra("img_name", path.substring(path.lastIndexOf(File.separator)+1));
        }
        // The result returns to onActivityResult under REQUEST_CODE_COLORFY. The activity must
        // still be attached for the transition call.
        startActivityForResult(intent, REQUEST_CODE_COLORFY);
        getActivity().overridePendingTransition(R.anim.slide_in_right, 0);
    }

    /**
     * Only a successful return from this request is handled. A non-empty colorPath is stored on
     * the picked item, and the item is cleared either way so a later result cannot update it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode && REQUEST_CODE_COLORFY == requestCode) {
            String colorPath = data.getStringExtra("colorPath");
            if (selectedItem != null) {
                if (colorPath != null && !colorPath.isEmpty()) {
                    selectedItem.setColorPath(colorPath);
                }
                selectedItem = null;
            }
            // Logs the return from painting and stamps the leave time under ad_ten_seconds.
            AdHelper.onEvent(getActivity(), "paint_to_home");
            // 记录从 FingerPaint 页面离开的时间
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
            long timeLeftPaint = System.currentTimeMillis();
            editor.putLong("ad_ten_seconds", timeLeftPaint).apply();
        }
    }

    /**
     * Items at index 0 to 13 always open directly. From index 14 on, each pick is counted in
     * rate_clickNum_5 and may show the rate dialog instead of opening.
     */
    public final void goToPaintActivity(String category, String path, int index) {
        currentImagePath = path;
        if (index <= 13) {
            if(!path.contains("ColorFy")){
                if (!ProductCheck.isUnlocked(getActivity(), path)) {
                    openPaintActivity(path);
                } else {
                    openPaintActivity(path);
                }
            }else{
                openPaintActivity(path);
            }
        } else {
            SharedPreferences prefs = getActivity() != null ? PreferenceManager.getDefaultSharedPreferences(getActivity()) : PreferenceManager.getDefaultSharedPreferences(PaintApplication.getInstance());
            SharedPreferences.Editor edit = prefs.edit();
            int clickNum = prefs.getInt("rate_clickNum_5", 0);
            clickNum = clickNum + 1;
            edit.putInt("rate_clickNum_5", clickNum).apply();
            // apply() updates the in-memory preferences at once, so this read already sees the
            // incremented count.
            clickNum = prefs.getInt("rate_clickNum_5", 0);
            boolean isRated = prefs.getBoolean("is_rated", false);

            // The default of -1 makes the elapsed time huge, so with no stamp yet is_ten_min
            // becomes true.
            long ten_minutes = prefs.getLong("ten_minutes", -1);
            long current_time = System.currentTimeMillis();
            if (current_time - ten_minutes < 10 * 60 * 1000) {
                edit.putBoolean("is_ten_min", false).apply();
            } else {
                edit.putBoolean("is_ten_min", true).apply();
            }
            boolean isTenMin = prefs.getBoolean("is_ten_min", false);
            // Once is_rated is true, every counted pick opens directly and the prompt never shows.
            if (isRated == false) {
                // The first counted pick of this instance starts the ten-minute window and opens.
                // A clickNum of 1 on a later instance falls through to the plain open.
                if (clickNum == 1 && isFirstEntry) {
                    edit.putLong("ten_minutes", System.currentTimeMillis()).apply();
                    isFirstEntry = false;
                    openPaintActivity(path);

                } else if (clickNum == 5) {
                    if (isTenMin) {
                        showRateDialog();
                        edit.putInt("rate_clickNum_5", 0).apply();
                        edit.putLong("ten_minutes", System.currentTimeMillis()).apply();
                        isFirstEntry = false;

                    } else {
                        edit.putInt("rate_clickNum_5", 0).apply();
                        openPaintActivity(path);
                    }
                } else {
                    openPaintActivity(path);
                }
            } else {
                openPaintActivity(path);
            }
        }
    }

//广播接收器
    public BroadcastReceiver changeTabReceiver = new BroadcastReceiver() {

        // Each "change_tab" broadcast moves the pager forward one page, stopping at the last page,
        // 13.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (action != null && action.equals("change_tab")) {
                    if (mViewPager.getCurrentItem() < 13) {
                        mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
                    }
                }
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册了一个名为changeTabReceiver的广播接收器，以便在收到"change_tab"动作的广播时执行相应的逻辑。
        final IntentFilter filter = new IntentFilter();
        filter.addAction("change_tab");
        // The receiver is registered on the activity, not exported, and removed from the same
        // activity in onDestroy. Both calls need getActivity() to be non-null.
        // (ContextCompat.registerReceiver with flags needs androidx.core 1.9, whose resources use
        // android:lStar, unknown to the API 29 framework aapt builds against; this is what it does
        // from Android 13 on, and before.)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(changeTabReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(changeTabReceiver, filter);
        }
    }


    /**
     * Unregisters from EventBus and the broadcast receiver, and resets the click counter so
     * counting starts again for the next instance. These steps run after super.onDestroy and need
     * the activity still attached.
     */
    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
        PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putInt("rate_clickNum_5", 0).apply();
        rewardDialogShowing = false;
        getActivity().unregisterReceiver(changeTabReceiver);
    }

    /**
     * After a rate tap, returning within 10 s marks is_rated false, and any later return marks it
     * true. For example, a stamp at t and a resume at t+4 s gives false, while t+30 s gives true.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(rateDialogShown){
            SharedPreferences prefs = getActivity() != null ? PreferenceManager.getDefaultSharedPreferences(getActivity()) : PreferenceManager.getDefaultSharedPreferences(PaintApplication.getInstance());
            SharedPreferences.Editor edit = prefs.edit();

            long is_two_minutes = prefs.getLong("is_two_minutes", -1);
            long current_time = System.currentTimeMillis();
            if (current_time - is_two_minutes < 10 * 1000) {
                edit.putBoolean("is_rated", false).apply();
            }else{
                edit.putBoolean("is_rated", true).apply();
            }
        }
    }

    public static ColorFyFragment newInstance() {
        return new ColorFyFragment();
    }

    /**
     * The order matters. Assets load before the fragments so each page gets the loaded list, and
     * the indicator binds after the pager has its adapter.
     */
    public final void initAll() {
        initBanner();
        loadCategoryAssets();
        initFragments();
        initIndicator();
    }

    /**
     * Builds one title per category name. Tapping a title jumps to the matching pager index, and
     * the wrap indicator fills behind the selected title.
     */
    public final void initIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        // A pivot of 0.35 keeps the selected title slightly left of center while the strip
        // scrolls.
        commonNavigator.setScrollPivotX(0.35f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return categoryNameList == null ? 0 : categoryNameList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView pagerTitleView = new SimplePagerTitleView(context);
                // The typeface is loaded from assets again for each title view the navigator
                // requests.
                Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
                pagerTitleView.setText(categoryNameList.get(index));
                pagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                int padding = UIUtil.dip2px(context, 12.0);
                pagerTitleView.setPadding(padding, 0, padding, 0);
                pagerTitleView.setNormalColor(Color.parseColor("#A0A0A0"));
                pagerTitleView.setSelectedColor(Color.parseColor("#ffffff"));
                pagerTitleView.setTypeface(typeface);
                pagerTitleView.setOnClickListener(v -> onTitleClick(index, v));
                return pagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                WrapPagerIndicator indicator = new WrapPagerIndicator(context);
                indicator.setFillColor(Color.parseColor("#FE8D9A"));
                return indicator;
            }

            private void onTitleClick(int index, View v) {
                mViewPager.setCurrentItem(index);
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, mViewPager);
    }

    /**
     * Two local drawables are shown in the banner. Glide loads each into the banner's ImageView
     * with center crop.
     */
    public final void initBanner() {
        bannerItems.add(new BannerItem(R.drawable.thumb_home_1));
        bannerItems.add(new BannerItem(R.drawable.thumb_home_2));
        mXBanner.setBannerData(bannerItems);
        mXBanner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                BannerItem bannerItem = (BannerItem) model;
                RequestOptions options = new RequestOptions();
                options.centerCrop();
                Glide.with(getActivity())
                        .load(bannerItem.getImageRes())
                        .apply(options)
                        .into((ImageView) view);
            }
        });
    }

    /**
     * Each page gets whatever list its field holds at this moment, plus the matching openXItem
     * callback, so loadCategoryAssets must run first.
     */
    public final void initFragments() {
        SharedPreferences prefs = getActivity() != null ? PreferenceManager.getDefaultSharedPreferences(getActivity()) : PreferenceManager.getDefaultSharedPreferences(PaintApplication.getInstance());
        isTenPercentLuckyGuy = prefs.getBoolean("is_ten_percent_lucky_guy", false);
        colorFragment1 = ColorFragment1.newInstance();
        colorFragment1.setColorList(animalItems);
        colorFragment1.setOnItemPickedListener(this::openAnimalItem);
        colorFragment2 = ColorFragment2.newInstance();
        colorFragment2.setColorList(artItems);
        colorFragment2.setOnItemPickedListener(this::openArtItem);
        colorFragment3 = ColorFragment3.newInstance();
        colorFragment3.setColorList(cuteItems);
        colorFragment3.setOnItemPickedListener(this::openCuteItem);
        colorFragment4 = ColorFragment4.newInstance();
        colorFragment4.setColorList(abstractItems);
        colorFragment4.setOnItemPickedListener(this::openAbstractItem);
        colorFragment5 = ColorFragment5.newInstance();
        colorFragment5.setColorList(doodleItems);
        colorFragment5.setOnItemPickedListener(this::openDoodleItem);
        colorFragment6 = ColorFragment6.newInstance();
        colorFragment6.setColorList(fashionItems);
        colorFragment6.setOnItemPickedListener(this::openFashionItem);
        colorFragment7 = ColorFragment7.newInstance();
        colorFragment7.setColorList(floralItems);
        colorFragment7.setOnItemPickedListener(this::openFloralItem);
        colorFragment8 = ColorFragment8.newInstance();
        colorFragment8.setColorList(mandalaItems);
        colorFragment8.setOnItemPickedListener(this::openMandalaItem);
        colorFragment9 = ColorFragment9.newInstance();
        colorFragment9.setColorList(modernItems);
        colorFragment9.setOnItemPickedListener(this::openModernItem);
        colorFragment10 = ColorFragment10.newInstance();
        colorFragment10.setColorList(placeItems);
        colorFragment10.setOnItemPickedListener(this::openPlaceItem);
        colorFragment11 = ColorFragment11.newInstance();
        colorFragment11.setColorList(princessItems);
        colorFragment11.setOnItemPickedListener(this::openPrincessItem);
        colorFragment12 = ColorFragment12.newInstance();
        colorFragment12.setColorList(furnitureItems);
        colorFragment12.setOnItemPickedListener(this::openFurnitureItem);
        colorFragment13 = ColorFragment13.newInstance();
        colorFragment13.setColorList(homeItems);
        colorFragment13.setOnItemPickedListener(this::openHomeItem);
        colorFragment14 = ColorFragment14.newInstance();
        colorFragment14.setColorList(cityItems);
        colorFragment14.setOnItemPickedListener(this::openCityItem);

        // This order must stay in step with categoryNames, starting with Home and City.
        fragments.add(colorFragment13);
        fragments.add(colorFragment14);
        fragments.add(colorFragment3);
        fragments.add(colorFragment6);
        fragments.add(colorFragment2);
        fragments.add(colorFragment1);
        fragments.add(colorFragment4);
        fragments.add(colorFragment5);
        fragments.add(colorFragment7);
        fragments.add(colorFragment8);
        fragments.add(colorFragment9);
        fragments.add(colorFragment10);
        fragments.add(colorFragment11);
        fragments.add(colorFragment12);
        // The child fragment manager ties the page fragments to this fragment's lifecycle.
        pagerAdapter = new FmPagerAdapter(fragments, getChildFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
    }

}
