/*
 * Runs the home screen of a paint-by-number app. It reads stored template JSON for fourteen
 * categories and merges in newer bundled or downloaded entries. Each category is kept as six
 * parallel lists, from which PaintItem lists are built and handed to the page fragments of a
 * ViewPager with a tab strip and a banner. A tap goes through open*Item, which may show a choice
 * dialog or a rate dialog, or start a paint screen with request code 4915; onActivityResult then
 * writes the returned thumbnail and progress back into the lists and the store. A broadcast
 * receiver and two EventBus subscribers reload categories, reset templates or animate the coin
 * count, and a lucky wheel dialog adds spin prizes to CoinStore.
 */
package com.talriren.color.paint.number.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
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
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.talriren.color.paint.number.PaintApplication;
import com.talriren.color.paint.number.R;
import com.talriren.color.paint.number.activity.PaintActivity;
import com.talriren.color.paint.number.activity.TexturePaintActivity;
import com.talriren.color.paint.number.adapter.FmPagerAdapter;
import com.talriren.color.paint.number.fragment.coins.LuckyPlateView;
import com.talriren.color.paint.number.fragment.home.PaintlyFragment1;
import com.talriren.color.paint.number.fragment.home.PaintlyFragment10;
import com.talriren.color.paint.number.fragment.home.PaintlyFragment11;
import com.talriren.color.paint.number.fragment.home.PaintlyFragment12;
import com.talriren.color.paint.number.fragment.home.PaintlyFragment13;
import com.talriren.color.paint.number.fragment.home.PaintlyFragment14;
import com.talriren.color.paint.number.fragment.home.PaintlyFragment2;
import com.talriren.color.paint.number.fragment.home.PaintlyFragment3;
import com.talriren.color.paint.number.fragment.home.PaintlyFragment4;
import com.talriren.color.paint.number.fragment.home.PaintlyFragment5;
import com.talriren.color.paint.number.fragment.home.PaintlyFragment6;
import com.talriren.color.paint.number.fragment.home.PaintlyFragment7;
import com.talriren.color.paint.number.fragment.home.PaintlyFragment8;
import com.talriren.color.paint.number.fragment.home.PaintlyFragment9;
import com.stx.xhb.androidx.XBanner;
import com.yiwent.viewlib.ShiftyTextview;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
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
import unnamed.BitmapUtil;
import unnamed.CacheResponse;
import unnamed.ColorStorage;
import unnamed.CoinEvent;
import unnamed.CoinStore;
import unnamed.DimenUtil;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import unnamed.DownloadInfo;
import org.greenrobot.eventbus.EventBus;
import unnamed.EventHelper;
import unnamed.FileDownloadCallback;
import unnamed.HttpRequest;
import unnamed.ImageFileUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import unnamed.NetworkUtil;
import unnamed.ObjectProvider;
import unnamed.PaintItem;
import unnamed.ProductCheck;
import unnamed.RateUtil;
import unnamed.RecolorEvent;
import unnamed.StringConverter;
import org.greenrobot.eventbus.Subscribe;
import unnamed.SyncTimeStore;
import unnamed.TemplateJsonStore;
import unnamed.ToastUtil;
import unnamed.UiHelper;

/**
 * Overrides the initViews and getLayoutId hooks declared by BaseFragment. initViews does all
 * setup, in an order where the lists are created, then filled, then turned into items, and only
 * then given to the pages.
 */
public class HomeFragment extends BaseFragment {

    /**
     * Spin button backgrounds indexed by the stored spin count. The dialog uses the current count
     * when it opens, and onRotatingStop uses the count after adding one, so only counts 0 to 5
     * have an entry.
     */
    public static int[] spinBtnBgRes = new int[]{R.drawable.bg_btn_spin_0, R.drawable.bg_btn_spin_1, R.drawable.bg_btn_spin_2, R.drawable.bg_btn_spin_3, R.drawable.bg_btn_spin_4, R.drawable.bg_btn_spin_5};
    /**
     * Wheel view of the dialog built most recently by showLuckyWheelDialog; each call to that
     * method replaces it.
     */
    public LuckyPlateView luckyPlateView;
    /**
     * Set in initViews from ObjectProvider. showLuckyWheelDialog fetches its own local CoinStore
     * the same way, and the wheel listeners read and write through that local, not through this
     * field.
     */
    public CoinStore coinStore;
    /**
     * paintDialog holds the choice dialog from the last showPaintChoiceDialog call; both start
     * methods and the confirm dialog dismiss it through this field. luckyDialog holds the last
     * wheel dialog, which its close button dismisses.
     */
    public Dialog luckyDialog, paintDialog;
    /**
     * Reward dialog from showAdRewardDialog; its confirm button dismisses it through this field
     * after the press animation.
     */
    public Dialog coinsDialog;
    /**
     * Prize amounts as strings, one per wheel slot. onRotatingStop parses the entry at the stopped
     * slot, so this order must match the order used by createLuckyIconBitmaps and
     * createLuckyTextList.
     */
    public static String[] prizeValues = new String[]{"100", "150", "250", "500", "750", "1000"};
    /**
     * One page fragment per category. initViewPager creates all fourteen; the refresh methods
     * null-check them because they stay null until that call.
     */
    public PaintlyFragment1 abstractFragment;
    public PaintlyFragment2 artFragment;
    public PaintlyFragment3 cuteFragment;
    public PaintlyFragment4 doodleFragment;
    public PaintlyFragment5 fashionFragment;
    public PaintlyFragment6 floralFragment;
    public PaintlyFragment7 mandalaFragment;
    public PaintlyFragment8 modernFragment;
    public PaintlyFragment9 placeFragment;
    public PaintlyFragment11 textureFragment;
    public PaintlyFragment10 animalFragment;
    public PaintlyFragment12 princessFragment;
    public PaintlyFragment13 plantFragment;
    public PaintlyFragment14 houseFragment;
    /**
     * Adapter over pagerFragments. It is built with the child fragment manager, so the pages are
     * children of this fragment.
     */
    public FmPagerAdapter pagerAdapter;
    /**
     * Item lists shown by the page fragments, one per category. buildPaintItems and
     * loadCategoryItems rebuild them from the parallel lists by appending only, so a list must be
     * cleared before it is rebuilt or every entry appears twice.
     */
    public ArrayList<PaintItem> abstractItems = new ArrayList<PaintItem>();
    public ArrayList<PaintItem> artItems = new ArrayList<PaintItem>();
    public ArrayList<PaintItem> cuteItems = new ArrayList<PaintItem>();
    public ArrayList<PaintItem> animalItems = new ArrayList<PaintItem>();
    public ArrayList<PaintItem> doodleItems = new ArrayList<PaintItem>();
    public ArrayList<PaintItem> fashionItems = new ArrayList<PaintItem>();
    public ArrayList<PaintItem> floralItems = new ArrayList<PaintItem>();
    public ArrayList<PaintItem> mandalaItems = new ArrayList<PaintItem>();
    public ArrayList<PaintItem> modernItems = new ArrayList<PaintItem>();
    public ArrayList<PaintItem> placeItems = new ArrayList<PaintItem>();
    public ArrayList<PaintItem> textureItems = new ArrayList<PaintItem>();
    public ArrayList<PaintItem> princessItems = new ArrayList<PaintItem>();
    public ArrayList<PaintItem> plantItems = new ArrayList<PaintItem>();
    public ArrayList<PaintItem> houseItems = new ArrayList<PaintItem>();
    /**
     * Pages in tab order. initViewPager fills it with thirteen fragments and leaves plantFragment
     * out, so plant items have no page.
     */
    public ArrayList<Fragment> pagerFragments = new ArrayList<Fragment>();
    /**
     * Position of the last opened or reset item inside its category. onActivityResult passes it on
     * as the index to update in the parallel lists.
     */
    public int selectedIndex;
    /**
     * Category code of the last tap: 1 cute, 2 fashion, 3 art, 4 animal, 5 abstract, 6 doodle, 7
     * floral, 8 mandala, 9 modern, 10 place, 11 texture, 12 princess, 13 plant, 14 house, and 0
     * for none. onPageScrolled and onActivityResult map the code back to its fragment.
     */
    public int pendingType = 0;
    @BindView(R.id.v_pager)
    public ViewPager mViewPager;
    @BindView(R.id.xbanner)
    public XBanner mXBanner;
    @BindView(R.id.indicator)
    public MagicIndicator magicIndicator;
    /**
     * Tab titles in the same order as pagerFragments. The navigator shows title i for page i and a
     * tap selects page i, so changing the order of one list without the other mislabels the pages.
     * There are thirteen titles and none for Plant.
     */
    public String[] categoryNames = new String[]{"House", "Texture", "Cute", "Fashion", "Art",
            "Animal", "Abstract", "Doodle", "Floral", "Mandala", "Modern", "Place", "Princess"};
    /**
     * Mutable copy of the titles; the navigator adapter reads its size for the tab count and its
     * entries for the titles.
     */
    public List<String> categoryList = new ArrayList<String>(Arrays.asList(categoryNames));
    /**
     * Content path, name and percentage of the item being opened. open*Item copies them from the
     * PaintItem, both start methods put them into the intent, and updateItemRecord uses paintName
     * to find the category.
     */
    public String paintSvgRawRes;
    public String paintName;
    public String paintPercentage;
    /**
     * Read once in initViewPager from the is_ten_percent_lucky_guy preference; it is false when
     * the key is absent.
     */
    public boolean isVip;
    /**
     * Selects which paint screen the current item uses. openPaintItem clears it and
     * openTextureItem sets it; the choice dialog's continue row and onRecolorEvent both pick the
     * activity from it.
     */
    public boolean useTexturePaint;
    /**
     * The item whose screen was last opened. onActivityResult writes the returned thumbnail,
     * percentage and content path into it, then sets the field back to null.
     */
    public PaintItem pendingItem;
    public JsonParser jsonParser = new JsonParser();
    /**
     * True when the opened item's percentage parses to a nonzero number, which sends the tap
     * through the choice dialog; false opens the paint screen at once.
     */
    public Boolean showUnlockDialog = true;
    /*金币*/
    @BindView(R.id.coins)
    public ShiftyTextview coins;
    @BindView(R.id.coins_fm)
    public FrameLayout coins_fm;
    @BindView(R.id.iv_coin_add)
    public ImageView doubleCoinsImg;
    /**
     * Six parallel lists per category, filled in step by the load*Templates methods so that index
     * i in each list describes the same template. Every write path updates them by index, so all
     * six must keep the same length and order.
     */
    public ArrayList<String> abstractNames, abstractThumbs, abstractContents, abstractPercents;
    public ArrayList<Boolean> abstractEdited, abstractFromNet;
    public ArrayList<String> artNames, artThumbs, artContents, artPercents;
    public ArrayList<Boolean> artEdited, artFromNet;
    public ArrayList<String> cuteNames, cuteThumbs, cuteContents, cutePercents;
    public ArrayList<Boolean> cuteEdited, cuteFromNet;
    public ArrayList<String> animalNames, animalThumbs, animalContents, animalPercents;
    public ArrayList<Boolean> animalEdited, animalFromNet;
    public ArrayList<String> doodleNames, doodleThumbs, doodleContents, doodlePercents;
    public ArrayList<Boolean> doodleEdited, doodleFromNet;
    public ArrayList<String> fashionNames, fashionThumbs, fashionContents, fashionPercents;
    public ArrayList<Boolean> fashionEdited, fashionFromNet;
    public ArrayList<String> floralNames, floralThumbs, floralContents, floralPercents;
    public ArrayList<Boolean> floralEdited, floralFromNet;
    public ArrayList<String> mandalaNames, mandalaThumbs, mandalaContents, mandalaPercents;
    public ArrayList<Boolean> mandalaEdited, mandalaFromNet;
    public ArrayList<String> modernNames, modernThumbs, modernContents, modernPercents;
    public ArrayList<Boolean> modernEdited, modernFromNet;
    public ArrayList<String> placeNames, placeThumbs, placeContents, placePercents;
    public ArrayList<Boolean> placeEdited, placeFromNet;
    public ArrayList<String> textureNamesList, textureThumbs, textureContents, texturePercents;
    public ArrayList<Boolean> textureEdited, textureFromNet;
    public ArrayList<String> princessNames, princessThumbs, princessContents, princessPercents;
    public ArrayList<Boolean> princessEdited, princessFromNet;
    public ArrayList<String> plantNames, plantThumbs, plantContents, plantPercents;
    public ArrayList<Boolean> plantEdited, plantFromNet;
    public ArrayList<String> houseNames, houseThumbs, houseContents, housePercents;
    public ArrayList<Boolean> houseEdited, houseFromNet;
    public int coinsPosition = 0;
    /**
     * Pending flags set as a group before onSpinReady is called. Each shown branch sets exactly
     * one of them to true: pendingSpinTry from the wheel button, pendingCoinRedeem from the reward
     * dialog.
     */
    public boolean pendingRewardClaim;
    public boolean pendingSpinAgain;
    public boolean pendingSpinTry;
    public boolean pendingCoinRedeem;

    /**
     * Takes no arguments and stores nothing; all state is built later in initViews.
     */
    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        return fragment;
    }

    /**
     * Animal taps set code 4 before opening, so a later scroll or returned result reaches
     * animalFragment.
     */
    private void onAnimalClick(int position) {
        pendingType = 4;
        openPaintItem(animalItems, position);
    }

    /**
     * Code 3 ties an art tap to artFragment in onPageScrolled and onActivityResult.
     */
    private void onArtClick(int position) {
        pendingType = 3;
        openPaintItem(artItems, position);
    }

    /**
     * Doodle is code 6. Its lists leave out doodle_010, so position counts only the entries that
     * were kept.
     */
    private void onDoodleClick(int position) {
        pendingType = 6;
        openPaintItem(doodleItems, position);
    }

    /**
     * Plant taps use code 13, although plantFragment is not one of the pager pages.
     */
    private void onPlantClick(int position) {
        pendingType = 13;
        openPaintItem(plantItems, position);
    }

    /**
     * House is code 14, and its fragment is the first page of the pager.
     */
    private void onHouseClick(int position) {
        pendingType = 14;
        openPaintItem(houseItems, position);
    }

    /**
     * Abstract taps use code 5 and the plain paint screen.
     */
    private void onAbstractClick(int position) {
        pendingType = 5;
        openPaintItem(abstractItems, position);
    }

    /**
     * Cute is code 1, the first code tested in onPageScrolled and onActivityResult.
     */
    private void onCuteClick(int position) {
        pendingType = 1;
        openPaintItem(cuteItems, position);
    }

    /**
     * Fashion is code 2. Its lists leave out fashion_005 and fashion_007.
     */
    private void onFashionClick(int position) {
        pendingType = 2;
        openPaintItem(fashionItems, position);
    }

    /**
     * Floral taps store code 7 before opening the plain paint screen.
     */
    private void onFloralClick(int position) {
        pendingType = 7;
        openPaintItem(floralItems, position);
    }

    /**
     * Mandala taps store code 8 before opening.
     */
    private void onMandalaClick(int position) {
        pendingType = 8;
        openPaintItem(mandalaItems, position);
    }

    /**
     * Modern taps store code 9 before opening.
     */
    private void onModernClick(int position) {
        pendingType = 9;
        openPaintItem(modernItems, position);
    }

    /**
     * Place is code 10. place_004 is left out of its lists, so later positions shift down by one.
     */
    private void onPlaceClick(int position) {
        pendingType = 10;
        openPaintItem(placeItems, position);
    }

    /**
     * Princess is code 12, and its fragment is the last page of the pager.
     */
    private void onPrincessClick(int position) {
        pendingType = 12;
        openPaintItem(princessItems, position);
    }

    /**
     * Texture is the only category routed to openTextureItem, which opens the texture paint screen
     * and has its own rules for network templates.
     */
    private void onTextureClick(int position) {
        pendingType = 11;
        openTextureItem(textureItems, position);
    }

    /**
     * Per fragment instance. It stays true until the first counted tap in the rate flow, so only
     * the first tap that brings the stored count to 1 opens directly and starts the ten-minute
     * clock.
     */
    public boolean firstTimeClick = true;

    /**
     * 打开普通绘制页面前的检查
     */
    public final void openPaintItem(ArrayList<PaintItem> items, int position) {
        // Cleared first, so the choice dialog and onRecolorEvent open the plain paint screen for
        // this item.
        useTexturePaint = false;
        // When RateUtil.shouldShowRate() returns false the tap does nothing at all, and none of
        // the state below is touched.
        boolean can = RateUtil.shouldShowRate();
        if (!can) {
            return;
        }
        // Takes the digits before the first percent sign, so "35%" gives 35. A percentage with no
        // percent sign makes indexOf return -1 and substring throw, and a null one throws as well;
        // both cases fall back to 0.
        try {
            paintPercentValue = Integer.parseInt(items.get(position).getPercentage().substring(0, items.get(position).getPercentage().indexOf("%")));
        } catch (Exception e) {
            paintPercentValue = 0;
        }
        // Zero progress skips the choice dialog. Any other value, for example 35, sends the tap
        // through it on the paths below.
        if (paintPercentValue == 0) {
            showUnlockDialog = false;
        } else {
            showUnlockDialog = true;
        }
        // Stored before any dialog opens, so onActivityResult and the confirm actions refer to
        // this position.
        selectedIndex = position;
        final PaintItem item = items.get(position);
        // A remote thumbnail is saved to local storage, so fallbackThumbPath is ready if the paint
        // screen returns no picture path.
        if (item.getThumbUrl().contains("https://")) {
            //需要进行下载
            downloadThumbnail(item.getThumbUrl(), item.getName());
        }
        prepareTemplateAssets(getActivity(), item.getName());
        // All four fields are set before any branch below, because the dialog buttons and
        // startPaintActivity read these fields, not the item.
        pendingItem = item;
        paintSvgRawRes = item.getContentPath();
        paintName = item.getName();
        paintPercentage = item.getPercentage();

        // Names containing "prime" take their own path and never reach the counted rate prompt.
        if (paintName.contains("prime")) {
            //当前被检查模板是高级模板
            String[] split = paintName.split("_");
            String s = split[0] + "_" + split[1];
            // When the product or the single item is owned, progress decides between the dialog
            // and a direct start; when neither is owned, the screen starts at once.
            if (ProductCheck.hasProduct(getActivity(), s) || ProductCheck.hasItem(getActivity(), paintName)) {
                if (showUnlockDialog) {
                    showPaintChoiceDialog(item.getName(), item.getThumbUrl(), position);
                } else {
                    startPaintActivity();
                }
            } else {
                startPaintActivity();
            }
        } else {
            //        1、判断是否已经提示过rate
            SharedPreferences sp;
            // Falls back to the application context when the fragment has no activity, so the
            // preference reads and writes still work.
            if (getActivity() != null) {
                sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
            } else {
                sp = PreferenceManager.getDefaultSharedPreferences(PaintApplication.getInstance());
            }
            SharedPreferences.Editor edit = sp.edit();
            // apply() updates the in-memory preferences at once, so the read below already sees
            // the new count: a stored 4 is read back as 5.
            int anInt1 = sp.getInt("rate_clickNum_5", 0);
            edit.putInt("rate_clickNum_5", anInt1 + 1).apply();
            //        当前点击次数
            int currentValue = sp.getInt("rate_clickNum_5", 0);
            boolean is_rated = sp.getBoolean("is_rated", false);

            //        获取时间
            long tenMinutes = sp.getLong("ten_minutes", -1);
            // ten_minutes defaults to -1, so before any timestamp is stored the gap is huge and
            // is_ten_min comes out true. After that, it is true once 600000 ms have passed since
            // the stored time.
            if ((System.currentTimeMillis() - tenMinutes) < 60 * 10 * 1000) {
                edit.putBoolean("is_ten_min", false).apply();
            } else {
                edit.putBoolean("is_ten_min", true).apply();
            }
            boolean is_ten_min = sp.getBoolean("is_ten_min", false);

            // Once onResume has set is_rated, the count still grows but is never compared, and
            // each tap goes straight to the choice between dialog and start.
            if (!is_rated) {
                // First counted tap of this fragment instance: it stores the current time as the
                // start of the ten-minute clock and opens the screen directly, even when the item
                // has progress.
                if (currentValue == 1 && firstTimeClick) {
                    edit.putLong("ten_minutes", System.currentTimeMillis()).apply();
                    firstTimeClick = false;
                    //首次进来忽略
                    startPaintActivity();
                } else
                    if (currentValue == 10) {
                        if (is_ten_min) {
                            showRateDialog();
                            edit.putInt("rate_clickNum_5", 0).apply();
                            edit.putLong("ten_minutes", System.currentTimeMillis()).apply();
                            firstTimeClick = false;
                        } else {
                            edit.putInt("rate_clickNum_5", 0).apply();
                            if (showUnlockDialog) {
                                showPaintChoiceDialog(item.getName(), item.getThumbUrl(), position);
                            } else {
                                startPaintActivity();
                            }
                        }
                    } else {
                        // Every other count lands here, including a count of 1 when firstTimeClick
                        // is already false after an earlier reset.
                        if (showUnlockDialog) {
                            showPaintChoiceDialog(item.getName(), item.getThumbUrl(), position);
                        } else {
                            startPaintActivity();
                        }
                    }
            } else {
                // The same choice between dialog and direct start is used for users marked as
                // rated.
                if (showUnlockDialog) {
                    showPaintChoiceDialog(item.getName(), item.getThumbUrl(), position);
                } else {
                    startPaintActivity();
                }
            }
        }
    }

    public final void startPaintActivity() {
        // The extras carry the content path, name and percentage that the open methods set.
        // onRecolorEvent builds its own intent with the same keys.
        Intent intent = new Intent(getActivity(), PaintActivity.class);
        intent.putExtra("home_fragment_paint", paintSvgRawRes);
        intent.putExtra("home_fragment_paint_name", paintName);
        intent.putExtra("home_fragment_paint_percentage", paintPercentage);
        intent.putExtra("home_to_paint", true);
        // 4915 is the request code onActivityResult checks before it reads the result.
        startActivityForResult(intent, 4915);
        // The choice dialog is shown only on the path where the item has progress, so it is
        // dismissed only in that case.
        if (showUnlockDialog) {
            if (paintDialog != null) {
                paintDialog.dismiss();
            }
        }
    }


    public final void buildPaintItems() {
        // Appends one PaintItem per index for all fourteen categories at once and never clears, so
        // callers empty the item lists first or entries appear twice. PaintItem takes name,
        // percentage, thumb and content, in that order.
        PaintItem paintItem;
        // The names list sets the loop bound; the percent, thumb and content lists must be at
        // least as long, or get(i) throws.
        for (int i = 0; i < abstractNames.size(); i++) {
            paintItem = new PaintItem(abstractNames.get(i),
                    abstractPercents.get(i),
                    abstractThumbs.get(i),
                    abstractContents.get(i));
            abstractItems.add(paintItem);
        }

        for (int i = 0; i < artNames.size(); i++) {
            paintItem = new PaintItem(artNames.get(i),
                    artPercents.get(i),
                    artThumbs.get(i),
                    artContents.get(i));
            artItems.add(paintItem);
        }

        for (int i = 0; i < cuteNames.size(); i++) {
            paintItem = new PaintItem(cuteNames.get(i),
                    cutePercents.get(i),
                    cuteThumbs.get(i),
                    cuteContents.get(i));
            cuteItems.add(paintItem);
        }

        for (int i = 0; i < animalNames.size(); i++) {
            paintItem = new PaintItem(animalNames.get(i),
                    animalPercents.get(i),
                    animalThumbs.get(i),
                    animalContents.get(i));
            animalItems.add(paintItem);
        }

        for (int i = 0; i < doodleNames.size(); i++) {
            paintItem = new PaintItem(doodleNames.get(i),
                    doodlePercents.get(i),
                    doodleThumbs.get(i),
                    doodleContents.get(i));
            doodleItems.add(paintItem);
        }

        for (int i = 0; i < fashionNames.size(); i++) {
            paintItem = new PaintItem(fashionNames.get(i),
                    fashionPercents.get(i),
                    fashionThumbs.get(i),
                    fashionContents.get(i));
            fashionItems.add(paintItem);
        }

        for (int i = 0; i < floralNames.size(); i++) {
            paintItem = new PaintItem(floralNames.get(i),
                    floralPercents.get(i),
                    floralThumbs.get(i),
                    floralContents.get(i));
            floralItems.add(paintItem);
        }

        for (int i = 0; i < mandalaNames.size(); i++) {
            paintItem = new PaintItem(mandalaNames.get(i),
                    mandalaPercents.get(i),
                    mandalaThumbs.get(i),
                    mandalaContents.get(i));
            mandalaItems.add(paintItem);
        }

        for (int i = 0; i < modernNames.size(); i++) {
            paintItem = new PaintItem(modernNames.get(i),
                    modernPercents.get(i),
                    modernThumbs.get(i),
                    modernContents.get(i));
            modernItems.add(paintItem);
        }

        for (int i = 0; i < placeNames.size(); i++) {
            paintItem = new PaintItem(placeNames.get(i),
                    placePercents.get(i),
                    placeThumbs.get(i),
                    placeContents.get(i));
            placeItems.add(paintItem);
        }

        // Texture names live in textureNamesList, the only names list with a different suffix; the
        // other three texture lists follow the usual naming.
        for (int i = 0; i < textureNamesList.size(); i++) {
            paintItem = new PaintItem(textureNamesList.get(i),
                    texturePercents.get(i),
                    textureThumbs.get(i),
                    textureContents.get(i));
            textureItems.add(paintItem);
        }

        for (int i = 0; i < princessNames.size(); i++) {
            paintItem = new PaintItem(princessNames.get(i),
                    princessPercents.get(i),
                    princessThumbs.get(i),
                    princessContents.get(i));
            princessItems.add(paintItem);
        }

        for (int i = 0; i < plantNames.size(); i++) {
            paintItem = new PaintItem(plantNames.get(i),
                    plantPercents.get(i),
                    plantThumbs.get(i),
                    plantContents.get(i));
            plantItems.add(paintItem);
        }

        for (int i = 0; i < houseNames.size(); i++) {
            paintItem = new PaintItem(houseNames.get(i),
                    housePercents.get(i),
                    houseThumbs.get(i),
                    houseContents.get(i));
            houseItems.add(paintItem);
        }
    }


    /**
     * Local thumbnail path that onActivityResult uses when the paint screen returns no picture
     * path: the downloaded file after a successful download, otherwise the path of the bundled
     * error image.
     */
    public String fallbackThumbPath;

    public final void prepareTemplateAssets(Context mCtx, String name) {

    }

    public final void downloadThumbnail(String requestUrl, final String templateName) {
        // Called only for https thumbnails. Without a network the error image path is used at once
        // and no request is made.
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            // The file is saved as <name>.png under ThumbnailImg in the app's external files dir,
            // the same path that onRecolorEvent looks up.
            final File thumbnailDir = getActivity().getExternalFilesDir("ThumbnailImg");
            HttpRequest.get(requestUrl).execute(new FileDownloadCallback(thumbnailDir.getAbsolutePath(), templateName + ".png") {
                @Override
                public void onStart(DownloadInfo downloadInfo) {

                }

                @Override
                public void onSuccess(CacheResponse<File> response) {
                    // Rebuilds the target path instead of reading it from the response, and sets
                    // fallbackThumbPath only if the file is on disk.
                    String saveStr = thumbnailDir.getAbsolutePath() + File.separator + templateName + ".png";
                    File file = new File(saveStr);
                    if (file.exists()) {
                        fallbackThumbPath = file.getAbsolutePath();
                    }
                }

                @Override
                public void onFailure(CacheResponse<File> response) {
                    //缩略图下载失败 使用预置的无网络错误图片
                    try {
                        // On failure, fallbackThumbPath points at the error image in internal
                        // storage; this code does not check that the file exists.
                        String filePath = PaintApplication.getInstance().getFilesDir() + File.separator + "ic_no_network_error.png";
                        fallbackThumbPath = filePath;
                    } catch (Exception e) {

                    }

                }
            });
        } else {
            fallbackThumbPath = PaintApplication.getInstance().getFilesDir() + File.separator + "ic_no_network_error.png";
        }
    }

    public final void initCategoryLists() {
        // Creates new, empty parallel lists for all fourteen categories. initViews calls it before
        // loadAllTemplates because the loaders only append and would throw on null lists.
        abstractNames = new ArrayList<String>();
        abstractThumbs = new ArrayList<String>();
        abstractContents = new ArrayList<String>();
        abstractPercents = new ArrayList<String>();
        abstractEdited = new ArrayList<Boolean>();
        abstractFromNet = new ArrayList<Boolean>();
        artNames = new ArrayList<String>();
        artThumbs = new ArrayList<String>();
        artContents = new ArrayList<String>();
        artPercents = new ArrayList<String>();
        artEdited = new ArrayList<Boolean>();
        artFromNet = new ArrayList<Boolean>();
        cuteNames = new ArrayList<String>();
        cuteThumbs = new ArrayList<String>();
        cuteContents = new ArrayList<String>();
        cutePercents = new ArrayList<String>();
        cuteEdited = new ArrayList<Boolean>();
        cuteFromNet = new ArrayList<Boolean>();
        animalNames = new ArrayList<String>();
        animalThumbs = new ArrayList<String>();
        animalContents = new ArrayList<String>();
        animalPercents = new ArrayList<String>();
        animalEdited = new ArrayList<Boolean>();
        animalFromNet = new ArrayList<Boolean>();
        doodleNames = new ArrayList<String>();
        doodleThumbs = new ArrayList<String>();
        doodleContents = new ArrayList<String>();
        doodlePercents = new ArrayList<String>();
        doodleEdited = new ArrayList<Boolean>();
        doodleFromNet = new ArrayList<Boolean>();
        fashionNames = new ArrayList<String>();
        fashionThumbs = new ArrayList<String>();
        fashionContents = new ArrayList<String>();
        fashionPercents = new ArrayList<String>();
        fashionEdited = new ArrayList<Boolean>();
        fashionFromNet = new ArrayList<Boolean>();
        floralNames = new ArrayList<String>();
        floralThumbs = new ArrayList<String>();
        floralContents = new ArrayList<String>();
        floralPercents = new ArrayList<String>();
        floralEdited = new ArrayList<Boolean>();
        floralFromNet = new ArrayList<Boolean>();
        mandalaNames = new ArrayList<String>();
        mandalaThumbs = new ArrayList<String>();
        mandalaContents = new ArrayList<String>();
        mandalaPercents = new ArrayList<String>();
        mandalaEdited = new ArrayList<Boolean>();
        mandalaFromNet = new ArrayList<Boolean>();
        modernNames = new ArrayList<String>();
        modernThumbs = new ArrayList<String>();
        modernContents = new ArrayList<String>();
        modernPercents = new ArrayList<String>();
        modernEdited = new ArrayList<Boolean>();
        modernFromNet = new ArrayList<Boolean>();
        placeNames = new ArrayList<String>();
        placeThumbs = new ArrayList<String>();
        placeContents = new ArrayList<String>();
        placePercents = new ArrayList<String>();
        placeEdited = new ArrayList<Boolean>();
        placeFromNet = new ArrayList<Boolean>();
        textureNamesList = new ArrayList<String>();
        textureThumbs = new ArrayList<String>();
        textureContents = new ArrayList<String>();
        texturePercents = new ArrayList<String>();
        textureEdited = new ArrayList<Boolean>();
        textureFromNet = new ArrayList<Boolean>();
        princessNames = new ArrayList<String>();
        princessThumbs = new ArrayList<String>();
        princessContents = new ArrayList<String>();
        princessPercents = new ArrayList<String>();
        princessEdited = new ArrayList<Boolean>();
        princessFromNet = new ArrayList<Boolean>();
        plantNames = new ArrayList<String>();
        plantThumbs = new ArrayList<String>();
        plantContents = new ArrayList<String>();
        plantPercents = new ArrayList<String>();
        plantEdited = new ArrayList<Boolean>();
        plantFromNet = new ArrayList<Boolean>();
        houseNames = new ArrayList<String>();
        houseThumbs = new ArrayList<String>();
        houseContents = new ArrayList<String>();
        housePercents = new ArrayList<String>();
        houseEdited = new ArrayList<Boolean>();
        houseFromNet = new ArrayList<Boolean>();
    }

    public final void initTabNavigator() {
        // Builds the tab strip over categoryList and binds it to the pager, so swiping moves the
        // indicator and tapping a title moves the pager.
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        // Sets the scroll pivot of the title strip to 0.35 of its width.
        commonNavigator.setScrollPivotX(0.35f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Null-safe count; with thirteen names the strip shows thirteen titles.
                return categoryList == null ? 0 : categoryList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(categoryList.get(index));
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                int padding = UIUtil.dip2px(context, 12.0);
                simplePagerTitleView.setPadding(padding, 0, padding, 0);
                simplePagerTitleView.setNormalColor(Color.parseColor("#A0A0A0"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#ffffff"));
                // The font is loaded from assets again for each title view.
                simplePagerTitleView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf"));
                // A title tap only sets the pager item; the indicator follows through the
                // ViewPagerHelper binding below.
                simplePagerTitleView.setOnClickListener(v -> selectTab(index, v));
                return simplePagerTitleView;
            }

            private void selectTab(int index, View v) {
                mViewPager.setCurrentItem(index);
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                WrapPagerIndicator indicator = new WrapPagerIndicator(context);
                // The wrap indicator fills the area behind the selected title with this color.
                indicator.setFillColor(Color.parseColor("#FE8D9A"));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Called after setNavigator, so the pager's scroll and selection events drive the
        // navigator built above.
        ViewPagerHelper.bind(magicIndicator, mViewPager);
    }

    /**
     * Banner entries. initBanner appends to this list without clearing it first.
     */
    public List<BannerItem> bannerList = new ArrayList<>();

    public final void initBanner() {
        // Two local drawables. XBanner calls the loader below for each page view it shows.
        bannerList.add(new BannerItem(R.drawable.banner_1));
        bannerList.add(new BannerItem(R.drawable.banner_2));
        mXBanner.setBannerData(bannerList);
        mXBanner.loadImage((banner, model, view, position) -> {
            //在此处使用图片加载框架加载图片
            try {
                // The model is cast back to BannerItem; any failure in the cast or in Glide, such
                // as a fragment with no activity, is swallowed.
                BannerItem item = (BannerItem) model;
                RequestOptions options = new RequestOptions();
                options.centerCrop();
                Glide.with(getActivity())
                        .load(item.getImage())
                        .apply(options)
                        .into((ImageView) view);
            } catch (Exception e) {

            }
        });
    }

    /**
     * 发送EventBus(删除时不重新打开绘制页面)
     *
     * @param title 模板名
     * @param index 模板位置
     */
    public final void postRecolorEvent(String title, int index) {
        // Posts with openActivity false first, then clears the template's stored colors and
        // deletes its finished images. Posted from a click on the main thread, EventBus calls the
        // MAIN subscriber onRecolorEvent before post returns, so the lists are reset before the
        // color data is removed.
        try {
            RecolorEvent recolorEvent = new RecolorEvent();
            recolorEvent.setName(title);
            recolorEvent.setOpenActivity(false);
            EventBus.getDefault().post(recolorEvent);
            // If clearing or deleting throws, the event has already been delivered and the list
            // reset stays in place.
            ColorStorage.clearColor(title, getActivity());
            ImageFileUtils.deleteDoneImages(title, getActivity());
        } catch (Exception e) {

        }
    }

    /**
     * 发送EventBus(重新开始时再次打开绘制页面)
     *
     * @param title 模板名
     * @param index 模板位置
     */
    public final void postRestartEvent(String title, int index) {
        // Same steps with openActivity true, so onRecolorEvent also asks to reopen the paint
        // screen. startActivityForResult only queues the launch, so the colors below are cleared
        // before the screen opens.
        try {
            RecolorEvent recolorEvent = new RecolorEvent();
            recolorEvent.setName(title);
            recolorEvent.setOpenActivity(true);
            EventBus.getDefault().post(recolorEvent);
            ColorStorage.clearColor(title, getActivity());
            ImageFileUtils.deleteDoneImages(title, getActivity());
        } catch (Exception e) {

        }
    }

    public final void initViewPager() {
        // Reads the flag from default preferences, with the application context as a fallback; it
        // is false when the key is absent.
        isVip = (getActivity() != null ? PreferenceManager.getDefaultSharedPreferences(getActivity())
                : PreferenceManager.getDefaultSharedPreferences(PaintApplication.getInstance()))
                .getBoolean("is_ten_percent_lucky_guy", false);
        // Each page gets its category's item list and a tap listener that sets pendingType and
        // opens the item. initViews runs buildPaintItems just before this, so the lists already
        // hold items.
        abstractFragment = PaintlyFragment1.newInstance();
        abstractFragment.setPaintlyList(abstractItems);
        abstractFragment.setSelectionListener(position -> onAbstractClick(position));

        artFragment = PaintlyFragment2.newInstance();
        artFragment.setPaintlyList(artItems);
        artFragment.setSelectionListener(position -> onArtClick(position));

        cuteFragment = PaintlyFragment3.newInstance();
        cuteFragment.setPaintlyList(cuteItems);
        cuteFragment.setSelectionListener(position -> onCuteClick(position));

        doodleFragment = PaintlyFragment4.newInstance();
        doodleFragment.setPaintlyList(doodleItems);
        doodleFragment.setSelectionListener(position -> onDoodleClick(position));

        fashionFragment = PaintlyFragment5.newInstance();
        fashionFragment.setPaintlyList(fashionItems);
        fashionFragment.setSelectionListener(position -> onFashionClick(position));

        floralFragment = PaintlyFragment6.newInstance();
        floralFragment.setPaintlyList(floralItems);
        floralFragment.setSelectionListener(position -> onFloralClick(position));

        mandalaFragment = PaintlyFragment7.newInstance();
        mandalaFragment.setPaintlyList(mandalaItems);
        mandalaFragment.setSelectionListener(position -> onMandalaClick(position));

        modernFragment = PaintlyFragment8.newInstance();
        modernFragment.setPaintlyList(modernItems);
        modernFragment.setSelectionListener(position -> onModernClick(position));

        placeFragment = PaintlyFragment9.newInstance();
        placeFragment.setPaintlyList(placeItems);
        placeFragment.setSelectionListener(position -> onPlaceClick(position));

        animalFragment = PaintlyFragment10.newInstance();
        animalFragment.setPaintlyList(animalItems);
        animalFragment.setSelectionListener(position -> onAnimalClick(position));

        textureFragment = PaintlyFragment11.newInstance();
        textureFragment.setPaintlyList(textureItems);
        textureFragment.setSelectionListener(position -> onTextureClick(position));

        princessFragment = PaintlyFragment12.newInstance();
        princessFragment.setPaintlyList(princessItems);
        princessFragment.setSelectionListener(position -> onPrincessClick(position));

        plantFragment = PaintlyFragment13.newInstance();
        plantFragment.setPaintlyList(plantItems);
        plantFragment.setSelectionListener(position -> onPlantClick(position));

        houseFragment = PaintlyFragment14.newInstance();
        houseFragment.setPaintlyList(houseItems);
        houseFragment.setSelectionListener(position -> onHouseClick(position));

        // Cleared first, so a second call does not add a second set of pages.
        pagerFragments.clear();

        // Page order must match categoryNames. plantFragment is built above but is not added, so
        // it has no page.
        pagerFragments.add(houseFragment);
        pagerFragments.add(textureFragment);
        pagerFragments.add(cuteFragment);
        pagerFragments.add(fashionFragment);
        pagerFragments.add(artFragment);
        pagerFragments.add(animalFragment);
        pagerFragments.add(abstractFragment);
        pagerFragments.add(doodleFragment);
        pagerFragments.add(floralFragment);
        pagerFragments.add(mandalaFragment);
        pagerFragments.add(modernFragment);
        pagerFragments.add(placeFragment);
        pagerFragments.add(princessFragment);

        // The adapter gets the same pagerFragments list object that was just filled.
        pagerAdapter = new FmPagerAdapter(pagerFragments, getChildFragmentManager());
        // Any scroll calls setSkipCache(false): on the fragment picked by pendingType, or on all
        // fragments when pendingType is 0. onPageSelected resets the code to 0, so after a page
        // change the next scroll reaches every page.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //如果发生页面滑动 ,就清除缓存
                if (pendingType == 1) {
                    cuteFragment.setSkipCache(false);
                } else if (pendingType == 2) {
                    fashionFragment.setSkipCache(false);
                } else if (pendingType == 3) {
                    artFragment.setSkipCache(false);
                } else if (pendingType == 4) {
                    animalFragment.setSkipCache(false);
                } else if (pendingType == 5) {
                    abstractFragment.setSkipCache(false);
                } else if (pendingType == 6) {
                    doodleFragment.setSkipCache(false);
                } else if (pendingType == 7) {
                    floralFragment.setSkipCache(false);
                } else if (pendingType == 8) {
                    mandalaFragment.setSkipCache(false);
                } else if (pendingType == 9) {
                    modernFragment.setSkipCache(false);
                } else if (pendingType == 10) {
                    placeFragment.setSkipCache(false);
                } else if (pendingType == 11) {
                    textureFragment.setSkipCache(false);
                } else if (pendingType == 12) {
                    princessFragment.setSkipCache(false);
                } else if (pendingType == 13) {
                    plantFragment.setSkipCache(false);
                } else if (pendingType == 14) {
                    houseFragment.setSkipCache(false);
                } else if (pendingType == 0) {
                    abstractFragment.setSkipCache(false);
                    artFragment.setSkipCache(false);
                    cuteFragment.setSkipCache(false);
                    doodleFragment.setSkipCache(false);
                    fashionFragment.setSkipCache(false);
                    floralFragment.setSkipCache(false);
                    mandalaFragment.setSkipCache(false);
                    modernFragment.setSkipCache(false);
                    placeFragment.setSkipCache(false);
                    animalFragment.setSkipCache(false);
                    textureFragment.setSkipCache(false);
                    princessFragment.setSkipCache(false);
                    plantFragment.setSkipCache(false);
                    houseFragment.setSkipCache(false);
                }
            }

            @Override
            public void onPageSelected(int position) {
                pendingType = 0;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Set last, after every fragment and the page listener exist.
        mViewPager.setAdapter(pagerAdapter);
    }

    public final void downloadNetTemplate(final String netLabel, final JsonArray templatesArray, final String childLabel) {
        // Needs a network. Without one nothing happens and no callback runs, so the category keeps
        // its stored list.
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            // netLabel picks one JSON file per category on the remote host.
            HttpRequest.get("https://cdn.example/paint_color/jsons_new/" + netLabel).execute(new StringConverter() {
                @Override
                public void onStart(DownloadInfo downloadInfo) {

                }

                @Override
                public void onSuccess(CacheResponse<String> response) {
                    String content = response.getBody();
                    int latestFreshNameIndex = 0;
                    // The newest local entry is taken to be the first element. templatesArray must
                    // not be empty, or get(0) throws inside the callback.
                    String latestFreshName = templatesArray.get(0).getAsJsonObject().get("name").getAsString();
                    // 负责解析返回的Json 转为templateArray 加入templateArray中 和重新持久化存储
                    JsonObject netJsonObject = null;
                    // A body that is not valid JSON reports code 0 to onFetchFailed and ends here
                    // with nothing changed.
                    try {
                        netJsonObject = (JsonObject) jsonParser.parseString(content);
                    } catch (JsonSyntaxException e) {
                        onFetchFailed("https://cdn.example/paint_color/jsons_new/" + netLabel, 0);
                    }

                    if (netJsonObject == null) {
                        return;
                    }
                    // Starts syncNetTemplate for the same label and array before the merge below.
                    // If that second request succeeds, it runs the same merge and also ends in
                    // onNetTemplateLoaded.
                    syncNetTemplate(netLabel, templatesArray, childLabel);
                    // The response holds one object per label, and the code treats remote entries
                    // that come before the local first name as newer.
                    JsonObject childLabelObj = netJsonObject.getAsJsonObject(childLabel);
                    try {
                        JsonArray netJsonArray = childLabelObj.getAsJsonArray("content");
                        // Equal sizes skip the merge, but the sync time is still saved and the
                        // category is still rebuilt.
                        if (templatesArray.size() != netJsonArray.size()) {
                            // Finds where the local first name sits in the remote list. The loop
                            // does not stop at a match, so with duplicates the last match wins.
                            for (int i = 0; i < netJsonArray.size(); i++) {
                                JsonObject netJsonObjectOne = netJsonArray.get(i).getAsJsonObject();
                                String name = netJsonObjectOne.get("name").getAsString();
                                if (latestFreshName.equals(name)) {
                                    latestFreshNameIndex = i;
                                }
                            }
                            // Index 0 covers both a match at the head and no match at all, and
                            // both leave the local list as it is. Example: local [c, d] and remote
                            // [a, b, c, d] give index 2, and the merged list is [a, b, c, d].
                            if (latestFreshNameIndex > 0) {
                                JsonArray marchJsonArray = new JsonArray();
                                for (int j = 0; j < latestFreshNameIndex; j++) {
                                    marchJsonArray.add(netJsonArray.get(j).getAsJsonObject());
                                }
                                marchJsonArray.addAll(templatesArray);
                                // The merged list is saved before the in-memory array is replaced,
                                // and onNetTemplateLoaded later rebuilds the category from this
                                // saved copy.
                                TemplateJsonStore.saveTemplateObject(childLabel, marchJsonArray, PaintApplication.getInstance());
                                // 清空原数组后放入合并后的数据
                                int sizeQ = templatesArray.size();
                                for (int q = 0; q < sizeQ; q++) {
                                    if (templatesArray.size() > 0) {
                                        templatesArray.remove(q);
                                        q--;
                                    }
                                }
                                // Refilling the same JsonArray object means the other request that
                                // shares this array sees the merged list.
                                templatesArray.addAll(marchJsonArray);
                            }

                        }
                        // Saved even when nothing was merged; it records this moment for
                        // SyncTimeStore.shouldSync.
                        SyncTimeStore.saveSyncTime(getActivity(), System.currentTimeMillis());
                        onNetTemplateLoaded(childLabel);
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onFailure(CacheResponse<String> response) {
                    // On failure it still calls syncNetTemplate once, which repeats the same
                    // request; errors from that call are swallowed.
                    try {
                        syncNetTemplate(netLabel, templatesArray, childLabel);
                    } catch (Exception e) {

                    }

                }
            });
        }
    }

    public final void syncNetTemplate(final String netLabel, final JsonArray templatesArray, final String childLabel) {
        // Same request and merge as the success path of downloadNetTemplate, but it starts no
        // further request and does nothing on failure. Success ends in onNetTemplateLoaded.
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            HttpRequest.get("https://cdn.example/paint_color/jsons_new/" + netLabel).execute(new StringConverter() {
                @Override
                public void onStart(DownloadInfo downloadInfo) {

                }

                @Override
                public void onSuccess(CacheResponse<String> response) {
                    String content = response.getBody();
                    int latestFreshNameIndex = 0;
                    // The local first name is the anchor, so templatesArray must hold at least one
                    // entry here too.
                    String latestFreshName = templatesArray.get(0).getAsJsonObject().get("name").getAsString();
                    // 负责解析返回的Json 转为templateArray 加入templateArray中 和重新持久化存储
                    JsonObject netJsonObject = null;
                    try {
                        // An unparseable body goes to onFetchFailed with code 0, and the null
                        // check below ends the callback.
                        netJsonObject = (JsonObject) jsonParser.parseString(content);
                    } catch (JsonSyntaxException e) {
                        onFetchFailed("https://cdn.example/paint_color/jsons_new/" + netLabel, 0);
                    }

                    if (netJsonObject == null) {
                        return;
                    }
                    JsonObject childLabelObj = netJsonObject.getAsJsonObject(childLabel);
                    try {
                        JsonArray netJsonArray = childLabelObj.getAsJsonArray("content");
                        // Example with unequal sizes: local [e, f, g] and remote [h, e, f, g] find
                        // e at index 1, so h is placed in front.
                        if (templatesArray.size() != netJsonArray.size()) {
                            for (int i = 0; i < netJsonArray.size(); i++) {
                                JsonObject netJsonObjectOne = netJsonArray.get(i).getAsJsonObject();
                                String name = netJsonObjectOne.get("name").getAsString();
                                if (latestFreshName.equals(name)) {
                                    latestFreshNameIndex = i;
                                }
                            }
                            if (latestFreshNameIndex > 0) {
                                JsonArray marchJsonArray = new JsonArray();
                                for (int j = 0; j < latestFreshNameIndex; j++) {
                                    marchJsonArray.add(netJsonArray.get(j).getAsJsonObject());
                                }
                                marchJsonArray.addAll(templatesArray);
                                TemplateJsonStore.saveTemplateObject(childLabel, marchJsonArray, PaintApplication.getInstance());
                                // 清空原数组后放入合并后的数据
                                int sizeQ = templatesArray.size();
                                // Same in-place emptying as in downloadNetTemplate: element 0 is
                                // removed until the array is empty.
                                for (int q = 0; q < sizeQ; q++) {
                                    if (templatesArray.size() > 0) {
                                        templatesArray.remove(q);
                                        q--;
                                    }
                                }
                                templatesArray.addAll(marchJsonArray);
                            }

                        }
                        // As in downloadNetTemplate, the time is saved and the category rebuilt
                        // even when the sizes match.
                        SyncTimeStore.saveSyncTime(getActivity(), System.currentTimeMillis());
                        onNetTemplateLoaded(childLabel);
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onFailure(CacheResponse<String> response) {
                }
            });
        }
    }

    public final void loadAllTemplates() {
        // Loads every category with firstLoad true, so each may merge bundled entries and start a
        // fetch. One try covers every call: if the abstract loader throws, art through house are
        // not loaded at all. The texture loader catches its own errors.
        try {
            loadAbstractTemplates("abstract", true);
            loadArtTemplates("art", true);
            loadCuteTemplates("cute", true);
            loadAnimalTemplates("animal", true);
            loadDoodleTemplates("doodle", true);
            loadFashionTemplates("fashion", true);
            loadFloralTemplates("floral", true);
            loadMandalaTemplates("mandala", true);
            loadModernTemplates("modern", true);
            loadPlaceTemplates("place", true);
            loadTextureTemplates("texture", true);
            loadPrincessTemplates("princess", true);
            loadPlantTemplates("plant", true);
            loadHouseTemplates("house", true);
        } catch (Exception e) {

        }

    }

    /**
     * This reads the stored abstract list and, when firstLoad is true, merges newer bundled
     * entries and may start a network refresh. It then appends every entry to the six abstract
     * lists. Reloads after a fetch pass false, so a reload never fetches again.
     */
    public final void loadAbstractTemplates(String jsonLabel, boolean firstLoad) {
        // An empty or missing stored string skips the category and leaves its six lists empty.
        String content = TemplateJsonStore.readTemplateJson(jsonLabel, PaintApplication.getInstance());
        if (!TextUtils.isEmpty(content)) {
            // The stored JSON holds one object per label with a content array; a missing label
            // object throws to the caller.
            JsonObject childLabelObj = ((JsonObject) jsonParser.parseString(content)).getAsJsonObject(jsonLabel);
            JsonArray templatesArray = childLabelObj.getAsJsonArray("content");
            if (firstLoad) {
                // Bundled merge: the stored first name is used as the anchor inside the bundled
                // list read from assets.
                String latestFreshName = templatesArray.get(0).getAsJsonObject().get("name").getAsString();
                String content1 = TemplateJsonStore.readAssetAddTemplate(jsonLabel, PaintApplication.getInstance());
                JsonObject childLabelObj1 = ((JsonObject) jsonParser.parseString(content1)).getAsJsonObject(jsonLabel);
                JsonArray locAsTemplates = childLabelObj1.getAsJsonArray("content");
                int latestFreshNameIndex = 0;
                // Runs only when the bundled list is longer than the stored one. Stored [c, d]
                // with bundled [a, b, c, d] finds c at index 2 and gives [a, b, c, d]; an anchor
                // found at 0 or not found merges nothing.
                if (templatesArray.size() < locAsTemplates.size()) {
                    for (int i = 0; i < locAsTemplates.size(); i++) {
                        JsonObject listJsonObject = locAsTemplates.get(i).getAsJsonObject();
                        String name = listJsonObject.get("name").getAsString();
                        if (latestFreshName.equals(name)) {
                            latestFreshNameIndex = i;
                        }
                    }
                    if (latestFreshNameIndex > 0) {
                        JsonArray latestFreshJsonArray = new JsonArray();
                        for (int j = 0; j < latestFreshNameIndex; j++) {
                            latestFreshJsonArray.add(locAsTemplates.get(j).getAsJsonObject());
                        }
                        latestFreshJsonArray.addAll(templatesArray);
                        // Empties the array in place as in downloadNetTemplate. The merged array
                        // is not saved by this method; it is used for this load and for any fetch
                        // started below.
                        int sizeQ = templatesArray.size();
                        for (int p = 0; p < sizeQ; p++) {
                            if (templatesArray.size() > 0) {
                                templatesArray.remove(p);
                                p--;
                            }
                        }
                        templatesArray.addAll(latestFreshJsonArray);
                    }
                }

            }
            if (firstLoad) {
                // A fetch starts when TemplateJsonStore reports the local template missing, or
                // when SyncTimeStore says a sync is due. Both calls pass this same array object,
                // which the callback may change later.
                if (TemplateJsonStore.isLocalTemplateMissing(jsonLabel, PaintApplication.getInstance())) {
                    downloadNetTemplate("abstract_netTemplate.json", templatesArray, jsonLabel);
                } else {
                    if (SyncTimeStore.shouldSync(getActivity())) {
                        downloadNetTemplate("abstract_netTemplate.json", templatesArray, jsonLabel);
                    }
                }
            }
            // Every entry needs all six keys. Gson returns null for a missing member and the getAs
            // call then throws, so the load stops partway with the lists filled up to that entry.
            for (int i = 0; i < templatesArray.size(); i++) {

                JsonObject listJsonObject = templatesArray.get(i).getAsJsonObject();
                String name = listJsonObject.get("name").getAsString();
                Boolean isEdited = listJsonObject.get("isEdited").getAsBoolean();
                Boolean isFromNet = listJsonObject.get("isFromNet").getAsBoolean();
                String thumbnailUrl = listJsonObject.get("thumbnailUrl").getAsString();
                String contentUrl = listJsonObject.get("contentUrl").getAsString();
                String percentage = listJsonObject.get("percentage").getAsString();
                abstractNames.add(name);
                abstractEdited.add(isEdited);
                abstractFromNet.add(isFromNet);
                abstractThumbs.add(thumbnailUrl);
                abstractContents.add(contentUrl);
                abstractPercents.add(percentage);
            }
        }
    }

    /**
     * Six names that loadAnimalTemplates leaves out of the animal lists.
     */
    public String[] freeAnimalIds = new String[]{"animal_002", "animal_007", "animal_008", "animal_009", "animal_010", "animal_012"};

    /**
     * Animal has no bundled merge; on first load only the fetch check runs before the lists are
     * filled.
     */
    public final void loadAnimalTemplates(String jsonLabel, boolean firstLoad) {
        String content = TemplateJsonStore.readTemplateJson(jsonLabel, PaintApplication.getInstance());
        if (!TextUtils.isEmpty(content)) {
            JsonObject childLabelObj = ((JsonObject) jsonParser.parseString(content)).getAsJsonObject(jsonLabel);
            JsonArray templatesArray = childLabelObj.getAsJsonArray("content");
            if (firstLoad) {
                // The same missing-or-due rule as the other loaders picks whether to fetch
                // animal_netTemplate.json.
                if (TemplateJsonStore.isLocalTemplateMissing(jsonLabel, PaintApplication.getInstance())) {
                    downloadNetTemplate("animal_netTemplate.json", templatesArray, jsonLabel);
                } else {
                    if (SyncTimeStore.shouldSync(getActivity())) {
                        downloadNetTemplate("animal_netTemplate.json", templatesArray, jsonLabel);
                    }
                }

            }

            // The loop reads the array as it is now; a fetch started above changes it only later,
            // through onNetTemplateLoaded.
            for (int i = 0; i < templatesArray.size(); i++) {

                JsonObject listJsonObject = templatesArray.get(i).getAsJsonObject();
                String name = listJsonObject.get("name").getAsString();
                Boolean isEdited = listJsonObject.get("isEdited").getAsBoolean();
                Boolean isFromNet = listJsonObject.get("isFromNet").getAsBoolean();
                String thumbnailUrl = listJsonObject.get("thumbnailUrl").getAsString();
                String contentUrl = listJsonObject.get("contentUrl").getAsString();
                String percentage = listJsonObject.get("percentage").getAsString();
                // Skipped entries go into none of the six lists, so from the first skip on, list
                // positions are lower than array positions. Example: if animal_002 is at index 0,
                // the entry at array index 1 lands at list index 0.
                if (name.equals(freeAnimalIds[0]) || name.equals(freeAnimalIds[1]) || name.equals(freeAnimalIds[2]) || name.equals(freeAnimalIds[3]) || name.equals(freeAnimalIds[4]) || name.equals(freeAnimalIds[5])) {
                    continue;
                }
                animalNames.add(name);
                animalEdited.add(isEdited);
                animalFromNet.add(isFromNet);
                animalThumbs.add(thumbnailUrl);
                animalContents.add(contentUrl);
                animalPercents.add(percentage);
            }
        }
    }

    /**
     * Art merges bundled entries like abstract, then checks whether to fetch, then appends every
     * entry with no names skipped.
     */
    public final void loadArtTemplates(String jsonLabel, boolean firstLoad) {
        String content = TemplateJsonStore.readTemplateJson(jsonLabel, PaintApplication.getInstance());
        if (!TextUtils.isEmpty(content)) {
            JsonObject childLabelObj = ((JsonObject) jsonParser.parseString(content)).getAsJsonObject(jsonLabel);
            JsonArray templatesArray = childLabelObj.getAsJsonArray("content");
            // The merge runs only on first load; reloads after a fetch read the saved list as it
            // is.
            if (firstLoad) {
                String latestFreshName = templatesArray.get(0).getAsJsonObject().get("name").getAsString();
                String content1 = TemplateJsonStore.readAssetAddTemplate(jsonLabel, PaintApplication.getInstance());
                JsonObject childLabelObj1 = ((JsonObject) jsonParser.parseString(content1)).getAsJsonObject(jsonLabel);
                JsonArray locAsTemplates = childLabelObj1.getAsJsonArray("content");
                int latestFreshNameIndex = 0;
                // With stored [x] and bundled [x] the sizes are equal and nothing is merged.
                if (templatesArray.size() < locAsTemplates.size()) {
                    for (int i = 0; i < locAsTemplates.size(); i++) {
                        JsonObject listJsonObject = locAsTemplates.get(i).getAsJsonObject();
                        String name = listJsonObject.get("name").getAsString();
                        if (latestFreshName.equals(name)) {
                            latestFreshNameIndex = i;
                        }
                    }
                    if (latestFreshNameIndex > 0) {
                        JsonArray latestFreshJsonArray = new JsonArray();
                        for (int j = 0; j < latestFreshNameIndex; j++) {
                            latestFreshJsonArray.add(locAsTemplates.get(j).getAsJsonObject());
                        }
                        latestFreshJsonArray.addAll(templatesArray);
                        int sizeQ = templatesArray.size();
                        for (int p = 0; p < sizeQ; p++) {
                            if (templatesArray.size() > 0) {
                                templatesArray.remove(p);
                                p--;
                            }
                        }
                        templatesArray.addAll(latestFreshJsonArray);
                    }
                }

            }
            if (firstLoad) {
                if (TemplateJsonStore.isLocalTemplateMissing(jsonLabel, PaintApplication.getInstance())) {
                    // Fetches art_netTemplate.json into the same array once the merge above is
                    // done.
                    downloadNetTemplate("art_netTemplate.json", templatesArray, jsonLabel);
                } else {
                    if (SyncTimeStore.shouldSync(getActivity())) {
                        downloadNetTemplate("art_netTemplate.json", templatesArray, jsonLabel);
                    }
                }
            }
            // Each kept entry adds one element to all six art lists, so they stay aligned by
            // index.
            for (int i = 0; i < templatesArray.size(); i++) {

                JsonObject listJsonObject = templatesArray.get(i).getAsJsonObject();
                String name = listJsonObject.get("name").getAsString();
                Boolean isEdited = listJsonObject.get("isEdited").getAsBoolean();
                Boolean isFromNet = listJsonObject.get("isFromNet").getAsBoolean();
                String thumbnailUrl = listJsonObject.get("thumbnailUrl").getAsString();
                String contentUrl = listJsonObject.get("contentUrl").getAsString();
                String percentage = listJsonObject.get("percentage").getAsString();
                artNames.add(name);
                artEdited.add(isEdited);
                artFromNet.add(isFromNet);
                artThumbs.add(thumbnailUrl);
                artContents.add(contentUrl);
                artPercents.add(percentage);
            }
        }
    }

    /**
     * Cute merges bundled entries, may fetch, and keeps every entry.
     */
    public final void loadCuteTemplates(String jsonLabel, boolean firstLoad) {
        String content = TemplateJsonStore.readTemplateJson(jsonLabel, PaintApplication.getInstance());
        if (!TextUtils.isEmpty(content)) {
            JsonObject childLabelObj = ((JsonObject) jsonParser.parseString(content)).getAsJsonObject(jsonLabel);
            JsonArray templatesArray = childLabelObj.getAsJsonArray("content");
            if (firstLoad) {
                String latestFreshName = templatesArray.get(0).getAsJsonObject().get("name").getAsString();
                String content1 = TemplateJsonStore.readAssetAddTemplate(jsonLabel, PaintApplication.getInstance());
                JsonObject childLabelObj1 = ((JsonObject) jsonParser.parseString(content1)).getAsJsonObject(jsonLabel);
                JsonArray locAsTemplates = childLabelObj1.getAsJsonArray("content");
                int latestFreshNameIndex = 0;
                // Example: bundled [n, o, p] and stored [p] find p at index 2, and the list
                // becomes [n, o, p].
                if (templatesArray.size() < locAsTemplates.size()) {
                    for (int i = 0; i < locAsTemplates.size(); i++) {
                        JsonObject listJsonObject = locAsTemplates.get(i).getAsJsonObject();
                        String name = listJsonObject.get("name").getAsString();
                        if (latestFreshName.equals(name)) {
                            latestFreshNameIndex = i;
                        }
                    }
                    if (latestFreshNameIndex > 0) {
                        JsonArray latestFreshJsonArray = new JsonArray();
                        for (int j = 0; j < latestFreshNameIndex; j++) {
                            latestFreshJsonArray.add(locAsTemplates.get(j).getAsJsonObject());
                        }
                        latestFreshJsonArray.addAll(templatesArray);
                        // sizeQ is taken before the loop, and the loop removes element 0 until the
                        // array is empty.
                        int sizeQ = templatesArray.size();
                        for (int p = 0; p < sizeQ; p++) {
                            if (templatesArray.size() > 0) {
                                templatesArray.remove(p);
                                p--;
                            }
                        }
                        templatesArray.addAll(latestFreshJsonArray);
                    }
                }

            }
            if (firstLoad) {
                if (TemplateJsonStore.isLocalTemplateMissing(jsonLabel, PaintApplication.getInstance())) {
                    downloadNetTemplate("cute_netTemplate.json", templatesArray, jsonLabel);
                } else {
                    if (SyncTimeStore.shouldSync(getActivity())) {
                        downloadNetTemplate("cute_netTemplate.json", templatesArray, jsonLabel);
                    }
                }
            }
            // Each cute entry is appended unchanged to all six lists.
            for (int i = 0; i < templatesArray.size(); i++) {

                JsonObject listJsonObject = templatesArray.get(i).getAsJsonObject();
                String name = listJsonObject.get("name").getAsString();
                Boolean isEdited = listJsonObject.get("isEdited").getAsBoolean();
                Boolean isFromNet = listJsonObject.get("isFromNet").getAsBoolean();
                String thumbnailUrl = listJsonObject.get("thumbnailUrl").getAsString();
                String contentUrl = listJsonObject.get("contentUrl").getAsString();
                String percentage = listJsonObject.get("percentage").getAsString();
                cuteNames.add(name);
                cuteEdited.add(isEdited);
                cuteFromNet.add(isFromNet);
                cuteThumbs.add(thumbnailUrl);
                cuteContents.add(contentUrl);
                cutePercents.add(percentage);
            }
        }
    }

    /**
     * Doodle has no bundled merge; it may fetch on first load and leaves out one name.
     */
    public final void loadDoodleTemplates(String jsonLabel, boolean firstLoad) {
        String content = TemplateJsonStore.readTemplateJson(jsonLabel, PaintApplication.getInstance());
        if (!TextUtils.isEmpty(content)) {
            JsonObject childLabelObj = ((JsonObject) jsonParser.parseString(content)).getAsJsonObject(jsonLabel);
            JsonArray templatesArray = childLabelObj.getAsJsonArray("content");
            if (firstLoad) {
                // Missing local data or a due sync starts the doodle fetch.
                if (TemplateJsonStore.isLocalTemplateMissing(jsonLabel, PaintApplication.getInstance())) {
                    downloadNetTemplate("doodle_netTemplate.json", templatesArray, jsonLabel);
                } else {
                    if (SyncTimeStore.shouldSync(getActivity())) {
                        downloadNetTemplate("doodle_netTemplate.json", templatesArray, jsonLabel);
                    }
                }
            }
            for (int i = 0; i < templatesArray.size(); i++) {

                JsonObject listJsonObject = templatesArray.get(i).getAsJsonObject();
                String name = listJsonObject.get("name").getAsString();
                Boolean isEdited = listJsonObject.get("isEdited").getAsBoolean();
                Boolean isFromNet = listJsonObject.get("isFromNet").getAsBoolean();
                String thumbnailUrl = listJsonObject.get("thumbnailUrl").getAsString();
                String contentUrl = listJsonObject.get("contentUrl").getAsString();
                String percentage = listJsonObject.get("percentage").getAsString();
                // doodle_010 is left out, so every later doodle entry sits one position lower in
                // the lists than in the array.
                if (name.equals("doodle_010"))
                    continue;
                doodleNames.add(name);
                doodleEdited.add(isEdited);
                doodleFromNet.add(isFromNet);
                doodleThumbs.add(thumbnailUrl);
                doodleContents.add(contentUrl);
                doodlePercents.add(percentage);
            }
        }
    }

    /**
     * Fashion merges bundled entries, may fetch, and leaves out two names.
     */
    public final void loadFashionTemplates(String jsonLabel, boolean firstLoad) {
        String content = TemplateJsonStore.readTemplateJson(jsonLabel, PaintApplication.getInstance());
        if (!TextUtils.isEmpty(content)) {
            JsonObject childLabelObj = ((JsonObject) jsonParser.parseString(content)).getAsJsonObject(jsonLabel);
            JsonArray templatesArray = childLabelObj.getAsJsonArray("content");
            if (firstLoad) {
                String latestFreshName = templatesArray.get(0).getAsJsonObject().get("name").getAsString();
                String content1 = TemplateJsonStore.readAssetAddTemplate(jsonLabel, PaintApplication.getInstance());
                JsonObject childLabelObj1 = ((JsonObject) jsonParser.parseString(content1)).getAsJsonObject(jsonLabel);
                JsonArray locAsTemplates = childLabelObj1.getAsJsonArray("content");
                int latestFreshNameIndex = 0;
                // Runs only when the bundled list is longer; the anchor is the stored first
                // entry's name.
                if (templatesArray.size() < locAsTemplates.size()) {
                    for (int i = 0; i < locAsTemplates.size(); i++) {
                        JsonObject listJsonObject = locAsTemplates.get(i).getAsJsonObject();
                        String name = listJsonObject.get("name").getAsString();
                        if (latestFreshName.equals(name)) {
                            latestFreshNameIndex = i;
                        }
                    }
                    if (latestFreshNameIndex > 0) {
                        JsonArray latestFreshJsonArray = new JsonArray();
                        for (int j = 0; j < latestFreshNameIndex; j++) {
                            latestFreshJsonArray.add(locAsTemplates.get(j).getAsJsonObject());
                        }
                        latestFreshJsonArray.addAll(templatesArray);
                        int sizeQ = templatesArray.size();
                        for (int p = 0; p < sizeQ; p++) {
                            if (templatesArray.size() > 0) {
                                templatesArray.remove(p);
                                p--;
                            }
                        }
                        templatesArray.addAll(latestFreshJsonArray);
                    }
                }

            }
            if (firstLoad) {
                if (TemplateJsonStore.isLocalTemplateMissing(jsonLabel, PaintApplication.getInstance())) {
                    downloadNetTemplate("fashion_netTemplate.json", templatesArray, jsonLabel);
                } else {
                    if (SyncTimeStore.shouldSync(getActivity())) {
                        downloadNetTemplate("fashion_netTemplate.json", templatesArray, jsonLabel);
                    }
                }
            }
            // The skip below runs after the merge, so the two names stay in the array but are left
            // out of the lists.
            for (int i = 0; i < templatesArray.size(); i++) {

                JsonObject listJsonObject = templatesArray.get(i).getAsJsonObject();
                String name = listJsonObject.get("name").getAsString();
                Boolean isEdited = listJsonObject.get("isEdited").getAsBoolean();
                Boolean isFromNet = listJsonObject.get("isFromNet").getAsBoolean();
                String thumbnailUrl = listJsonObject.get("thumbnailUrl").getAsString();
                String contentUrl = listJsonObject.get("contentUrl").getAsString();
                String percentage = listJsonObject.get("percentage").getAsString();
                // Each skipped name lowers the list position of every later fashion entry by one.
                if (name.equals("fashion_005") || name.equals("fashion_007")) {
                    continue;
                }
                fashionNames.add(name);
                fashionEdited.add(isEdited);
                fashionFromNet.add(isFromNet);
                fashionThumbs.add(thumbnailUrl);
                fashionContents.add(contentUrl);
                fashionPercents.add(percentage);
            }
        }
    }

    /**
     * Floral has no bundled merge and keeps every entry.
     */
    public final void loadFloralTemplates(String jsonLabel, boolean firstLoad) {
        String content = TemplateJsonStore.readTemplateJson(jsonLabel, PaintApplication.getInstance());
        if (!TextUtils.isEmpty(content)) {
            JsonObject childLabelObj = ((JsonObject) jsonParser.parseString(content)).getAsJsonObject(jsonLabel);
            JsonArray templatesArray = childLabelObj.getAsJsonArray("content");
            // Missing local data or a due sync starts the floral fetch.
            if (firstLoad) {
                if (TemplateJsonStore.isLocalTemplateMissing(jsonLabel, PaintApplication.getInstance())) {
                    downloadNetTemplate("floral_netTemplate.json", templatesArray, jsonLabel);
                } else {
                    if (SyncTimeStore.shouldSync(getActivity())) {
                        downloadNetTemplate("floral_netTemplate.json", templatesArray, jsonLabel);
                    }
                }
            }

            // All floral entries go into the six lists in array order.
            for (int i = 0; i < templatesArray.size(); i++) {

                JsonObject listJsonObject = templatesArray.get(i).getAsJsonObject();
                String name = listJsonObject.get("name").getAsString();
                Boolean isEdited = listJsonObject.get("isEdited").getAsBoolean();
                Boolean isFromNet = listJsonObject.get("isFromNet").getAsBoolean();
                String thumbnailUrl = listJsonObject.get("thumbnailUrl").getAsString();
                String contentUrl = listJsonObject.get("contentUrl").getAsString();
                String percentage = listJsonObject.get("percentage").getAsString();

                floralNames.add(name);
                floralEdited.add(isEdited);
                floralFromNet.add(isFromNet);
                floralThumbs.add(thumbnailUrl);
                floralContents.add(contentUrl);
                floralPercents.add(percentage);
            }
        }
    }

    /**
     * House has no bundled merge and keeps every entry; its items fill the first pager page.
     */
    public final void loadHouseTemplates(String jsonLabel, boolean firstLoad) {
        String content = TemplateJsonStore.readTemplateJson(jsonLabel, PaintApplication.getInstance());
        if (!TextUtils.isEmpty(content)) {
            JsonObject childLabelObj = ((JsonObject) jsonParser.parseString(content)).getAsJsonObject(jsonLabel);
            JsonArray templatesArray = childLabelObj.getAsJsonArray("content");

            // Missing local data or a due sync starts the house fetch.
            if (firstLoad) {
                if (TemplateJsonStore.isLocalTemplateMissing(jsonLabel, PaintApplication.getInstance())) {
                    downloadNetTemplate("house_netTemplate.json", templatesArray, jsonLabel);
                } else {
                    if (SyncTimeStore.shouldSync(getActivity())) {
                        downloadNetTemplate("house_netTemplate.json", templatesArray, jsonLabel);
                    }
                }
            }

            // All house entries are appended in array order.
            for (int i = 0; i < templatesArray.size(); i++) {

                JsonObject listJsonObject = templatesArray.get(i).getAsJsonObject();
                String name = listJsonObject.get("name").getAsString();
                Boolean isEdited = listJsonObject.get("isEdited").getAsBoolean();
                Boolean isFromNet = listJsonObject.get("isFromNet").getAsBoolean();
                String thumbnailUrl = listJsonObject.get("thumbnailUrl").getAsString();
                String contentUrl = listJsonObject.get("contentUrl").getAsString();
                String percentage = listJsonObject.get("percentage").getAsString();

                houseNames.add(name);
                houseEdited.add(isEdited);
                houseFromNet.add(isFromNet);
                houseThumbs.add(thumbnailUrl);
                houseContents.add(contentUrl);
                housePercents.add(percentage);
            }
        }
    }

    /**
     * Mandala has no bundled merge and keeps every entry.
     */
    public final void loadMandalaTemplates(String jsonLabel, boolean firstLoad) {
        String content = TemplateJsonStore.readTemplateJson(jsonLabel, PaintApplication.getInstance());
        if (!TextUtils.isEmpty(content)) {
            JsonObject childLabelObj = ((JsonObject) jsonParser.parseString(content)).getAsJsonObject(jsonLabel);
            JsonArray templatesArray = childLabelObj.getAsJsonArray("content");
            // Missing local data or a due sync starts the mandala fetch.
            if (firstLoad) {
                if (TemplateJsonStore.isLocalTemplateMissing(jsonLabel, PaintApplication.getInstance())) {
                    downloadNetTemplate("mandala_netTemplate.json", templatesArray, jsonLabel);
                } else {
                    if (SyncTimeStore.shouldSync(getActivity())) {
                        downloadNetTemplate("mandala_netTemplate.json", templatesArray, jsonLabel);
                    }
                }
            }

            // All mandala entries are appended in array order.
            for (int i = 0; i < templatesArray.size(); i++) {

                JsonObject listJsonObject = templatesArray.get(i).getAsJsonObject();
                String name = listJsonObject.get("name").getAsString();
                Boolean isEdited = listJsonObject.get("isEdited").getAsBoolean();
                Boolean isFromNet = listJsonObject.get("isFromNet").getAsBoolean();
                String thumbnailUrl = listJsonObject.get("thumbnailUrl").getAsString();
                String contentUrl = listJsonObject.get("contentUrl").getAsString();
                String percentage = listJsonObject.get("percentage").getAsString();

                mandalaNames.add(name);
                mandalaEdited.add(isEdited);
                mandalaFromNet.add(isFromNet);
                mandalaThumbs.add(thumbnailUrl);
                mandalaContents.add(contentUrl);
                mandalaPercents.add(percentage);
            }
        }
    }

    /**
     * Modern merges bundled entries, may fetch, and keeps every entry.
     */
    public final void loadModernTemplates(String jsonLabel, boolean firstLoad) {
        String content = TemplateJsonStore.readTemplateJson(jsonLabel, PaintApplication.getInstance());
        if (!TextUtils.isEmpty(content)) {
            JsonObject childLabelObj = ((JsonObject) jsonParser.parseString(content)).getAsJsonObject(jsonLabel);
            JsonArray templatesArray = childLabelObj.getAsJsonArray("content");
            if (firstLoad) {
                String latestFreshName = templatesArray.get(0).getAsJsonObject().get("name").getAsString();
                String content1 = TemplateJsonStore.readAssetAddTemplate(jsonLabel, PaintApplication.getInstance());
                JsonObject childLabelObj1 = ((JsonObject) jsonParser.parseString(content1)).getAsJsonObject(jsonLabel);
                JsonArray locAsTemplates = childLabelObj1.getAsJsonArray("content");
                int latestFreshNameIndex = 0;
                // Merges only when the bundled list is longer than the stored one and the stored
                // first name is found past index 0.
                if (templatesArray.size() < locAsTemplates.size()) {
                    for (int i = 0; i < locAsTemplates.size(); i++) {
                        JsonObject listJsonObject = locAsTemplates.get(i).getAsJsonObject();
                        String name = listJsonObject.get("name").getAsString();
                        if (latestFreshName.equals(name)) {
                            latestFreshNameIndex = i;
                        }
                    }
                    if (latestFreshNameIndex > 0) {
                        JsonArray latestFreshJsonArray = new JsonArray();
                        for (int j = 0; j < latestFreshNameIndex; j++) {
                            latestFreshJsonArray.add(locAsTemplates.get(j).getAsJsonObject());
                        }
                        latestFreshJsonArray.addAll(templatesArray);
                        int sizeQ = templatesArray.size();
                        for (int p = 0; p < sizeQ; p++) {
                            if (templatesArray.size() > 0) {
                                templatesArray.remove(p);
                                p--;
                            }
                        }
                        // The in-memory array now begins with the bundled entries that were
                        // missing from the stored list.
                        templatesArray.addAll(latestFreshJsonArray);
                    }
                }

            }
            if (firstLoad) {
                if (TemplateJsonStore.isLocalTemplateMissing(jsonLabel, PaintApplication.getInstance())) {
                    downloadNetTemplate("modern_netTemplate.json", templatesArray, jsonLabel);
                } else {
                    if (SyncTimeStore.shouldSync(getActivity())) {
                        downloadNetTemplate("modern_netTemplate.json", templatesArray, jsonLabel);
                    }
                }
            }

            // Every modern entry is appended to all six lists.
            for (int i = 0; i < templatesArray.size(); i++) {

                JsonObject listJsonObject = templatesArray.get(i).getAsJsonObject();
                String name = listJsonObject.get("name").getAsString();
                Boolean isEdited = listJsonObject.get("isEdited").getAsBoolean();
                Boolean isFromNet = listJsonObject.get("isFromNet").getAsBoolean();
                String thumbnailUrl = listJsonObject.get("thumbnailUrl").getAsString();
                String contentUrl = listJsonObject.get("contentUrl").getAsString();
                String percentage = listJsonObject.get("percentage").getAsString();

                modernNames.add(name);
                modernEdited.add(isEdited);
                modernFromNet.add(isFromNet);
                modernThumbs.add(thumbnailUrl);
                modernContents.add(contentUrl);
                modernPercents.add(percentage);
            }
        }
    }

    /**
     * Place has no bundled merge and leaves out one name.
     */
    public final void loadPlaceTemplates(String jsonLabel, boolean firstLoad) {
        String content = TemplateJsonStore.readTemplateJson(jsonLabel, PaintApplication.getInstance());
        if (!TextUtils.isEmpty(content)) {
            JsonObject childLabelObj = ((JsonObject) jsonParser.parseString(content)).getAsJsonObject(jsonLabel);
            JsonArray templatesArray = childLabelObj.getAsJsonArray("content");
            // Missing local data or a due sync starts the place fetch.
            if (firstLoad) {
                if (TemplateJsonStore.isLocalTemplateMissing(jsonLabel, PaintApplication.getInstance())) {
                    downloadNetTemplate("place_netTemplate.json", templatesArray, jsonLabel);
                } else {
                    if (SyncTimeStore.shouldSync(getActivity())) {
                        downloadNetTemplate("place_netTemplate.json", templatesArray, jsonLabel);
                    }
                }
            }
            for (int i = 0; i < templatesArray.size(); i++) {

                JsonObject listJsonObject = templatesArray.get(i).getAsJsonObject();
                String name = listJsonObject.get("name").getAsString();
                Boolean isEdited = listJsonObject.get("isEdited").getAsBoolean();
                Boolean isFromNet = listJsonObject.get("isFromNet").getAsBoolean();
                String thumbnailUrl = listJsonObject.get("thumbnailUrl").getAsString();
                String contentUrl = listJsonObject.get("contentUrl").getAsString();
                String percentage = listJsonObject.get("percentage").getAsString();
                // place_004 is left out, so later place entries sit one position lower in the
                // lists than in the array.
                if (name.equals("place_004"))
                    continue;
                placeNames.add(name);
                placeEdited.add(isEdited);
                placeFromNet.add(isFromNet);
                placeThumbs.add(thumbnailUrl);
                placeContents.add(contentUrl);
                placePercents.add(percentage);
            }
        }
    }

    /**
     * Plant has no bundled merge and keeps every entry, although its fragment has no pager page.
     */
    public final void loadPlantTemplates(String jsonLabel, boolean firstLoad) {
        String content = TemplateJsonStore.readTemplateJson(jsonLabel, PaintApplication.getInstance());
        if (!TextUtils.isEmpty(content)) {
            JsonObject childLabelObj = ((JsonObject) jsonParser.parseString(content)).getAsJsonObject(jsonLabel);
            JsonArray templatesArray = childLabelObj.getAsJsonArray("content");
            // Missing local data or a due sync starts the plant fetch.
            if (firstLoad) {
                if (TemplateJsonStore.isLocalTemplateMissing(jsonLabel, PaintApplication.getInstance())) {
                    downloadNetTemplate("plant_netTemplate.json", templatesArray, jsonLabel);
                } else {
                    if (SyncTimeStore.shouldSync(getActivity())) {
                        downloadNetTemplate("plant_netTemplate.json", templatesArray, jsonLabel);
                    }
                }
            }

            // All plant entries are appended in array order.
            for (int i = 0; i < templatesArray.size(); i++) {

                JsonObject listJsonObject = templatesArray.get(i).getAsJsonObject();
                String name = listJsonObject.get("name").getAsString();
                Boolean isEdited = listJsonObject.get("isEdited").getAsBoolean();
                Boolean isFromNet = listJsonObject.get("isFromNet").getAsBoolean();
                String thumbnailUrl = listJsonObject.get("thumbnailUrl").getAsString();
                String contentUrl = listJsonObject.get("contentUrl").getAsString();
                String percentage = listJsonObject.get("percentage").getAsString();

                plantNames.add(name);
                plantEdited.add(isEdited);
                plantFromNet.add(isFromNet);
                plantThumbs.add(thumbnailUrl);
                plantContents.add(contentUrl);
                plantPercents.add(percentage);
            }
        }
    }

    /**
     * Princess has no bundled merge and keeps every entry.
     */
    public final void loadPrincessTemplates(String jsonLabel, boolean firstLoad) {
        String content = TemplateJsonStore.readTemplateJson(jsonLabel, PaintApplication.getInstance());
        if (!TextUtils.isEmpty(content)) {
            JsonObject childLabelObj = ((JsonObject) jsonParser.parseString(content)).getAsJsonObject(jsonLabel);
            JsonArray templatesArray = childLabelObj.getAsJsonArray("content");
            // Missing local data or a due sync starts the princess fetch.
            if (firstLoad) {
                if (TemplateJsonStore.isLocalTemplateMissing(jsonLabel, PaintApplication.getInstance())) {
                    downloadNetTemplate("princess_netTemplate.json", templatesArray, jsonLabel);
                } else {
                    if (SyncTimeStore.shouldSync(getActivity())) {
                        downloadNetTemplate("princess_netTemplate.json", templatesArray, jsonLabel);
                    }
                }
            }

            // All princess entries are appended in array order.
            for (int i = 0; i < templatesArray.size(); i++) {

                JsonObject listJsonObject = templatesArray.get(i).getAsJsonObject();
                String name = listJsonObject.get("name").getAsString();
                Boolean isEdited = listJsonObject.get("isEdited").getAsBoolean();
                Boolean isFromNet = listJsonObject.get("isFromNet").getAsBoolean();
                String thumbnailUrl = listJsonObject.get("thumbnailUrl").getAsString();
                String contentUrl = listJsonObject.get("contentUrl").getAsString();
                String percentage = listJsonObject.get("percentage").getAsString();

                princessNames.add(name);
                princessEdited.add(isEdited);
                princessFromNet.add(isFromNet);
                princessThumbs.add(thumbnailUrl);
                princessContents.add(contentUrl);
                princessPercents.add(percentage);
            }
        }
    }

    /**
     * 该部分更新Texture的更新和Jsonstore
     */
    public final void loadTextureTemplates(String jsonLabel, boolean firstLoad) {
        // The whole texture load sits in its own try, so a failure here never stops the loaders
        // that loadAllTemplates calls after it.
        try {
            String content = TemplateJsonStore.readTemplateJson(jsonLabel, PaintApplication.getInstance());
            if (!TextUtils.isEmpty(content)) {
                JsonObject childLabelObj = ((JsonObject) jsonParser.parseString(content)).getAsJsonObject(jsonLabel);
                JsonArray templatesArray = childLabelObj.getAsJsonArray("content");
                // Texture has no bundled merge; only the fetch check runs on first load.
                if (firstLoad) {
                    if (TemplateJsonStore.isLocalTemplateMissing(jsonLabel, PaintApplication.getInstance())) {
                        downloadNetTemplate("texture_netTemplate.json", templatesArray, jsonLabel);
                    } else {
                        if (SyncTimeStore.shouldSync(getActivity())) {
                            downloadNetTemplate("texture_netTemplate.json", templatesArray, jsonLabel);
                        }
                    }
                }

                // A failure partway leaves the texture lists filled up to the failing entry, and
                // the exception is swallowed.
                for (int i = 0; i < templatesArray.size(); i++) {

                    JsonObject listJsonObject = templatesArray.get(i).getAsJsonObject();
                    String name = listJsonObject.get("name").getAsString();
                    Boolean isEdited = listJsonObject.get("isEdited").getAsBoolean();
                    Boolean isFromNet = listJsonObject.get("isFromNet").getAsBoolean();
                    String thumbnailUrl = listJsonObject.get("thumbnailUrl").getAsString();
                    String contentUrl = listJsonObject.get("contentUrl").getAsString();
                    String percentage = listJsonObject.get("percentage").getAsString();

                    textureNamesList.add(name);
                    textureEdited.add(isEdited);
                    textureFromNet.add(isFromNet);
                    textureThumbs.add(thumbnailUrl);
                    textureContents.add(contentUrl);
                    texturePercents.add(percentage);
                }
            }
        } catch (Exception e) {

        }

    }

    public final void onFetchFailed(String requestUrl, int code) {

    }

    /**
     * This rebuilds one category after a fetch, in this order: clear its item list, clear its six
     * parallel lists, reload them from the store, rebuild the items and refresh the page. The
     * reload passes firstLoad false, so it starts no new fetch. All lists are cleared in place
     * because the page fragment holds the same item list object.
     */
    public final void onNetTemplateLoaded(String jsonLabel) {
        // Clears the item list before the parallel lists, so loadCategoryItems appends to an empty
        // list.
        clearCategoryList(jsonLabel);
        // Labels not listed here fall through with nothing reloaded; clearCategoryList ignores
        // them too.
        switch (jsonLabel) {
            case "abstract": {
                abstractNames.clear();
                abstractThumbs.clear();
                abstractContents.clear();
                abstractPercents.clear();
                abstractEdited.clear();
                abstractFromNet.clear();
                reloadTemplatesByCategory("abstract");
                loadCategoryItems("abstract");
                break;
            }
            case "art": {
                artNames.clear();
                artThumbs.clear();
                artContents.clear();
                artPercents.clear();
                artEdited.clear();
                artFromNet.clear();
                reloadTemplatesByCategory("art");
                loadCategoryItems("art");
                break;
            }
            case "cute": {
                cuteNames.clear();
                cuteThumbs.clear();
                cuteContents.clear();
                cutePercents.clear();
                cuteEdited.clear();
                cuteFromNet.clear();
                reloadTemplatesByCategory("cute");
                loadCategoryItems("cute");
                break;
            }
            case "animal": {
                animalNames.clear();
                animalThumbs.clear();
                animalContents.clear();
                animalPercents.clear();
                animalEdited.clear();
                animalFromNet.clear();
                reloadTemplatesByCategory("animal");
                loadCategoryItems("animal");
                break;
            }
            case "doodle": {
                doodleNames.clear();
                doodleThumbs.clear();
                doodleContents.clear();
                doodlePercents.clear();
                doodleEdited.clear();
                doodleFromNet.clear();
                reloadTemplatesByCategory("doodle");
                loadCategoryItems("doodle");
                break;
            }
            case "fashion": {
                fashionNames.clear();
                fashionThumbs.clear();
                fashionContents.clear();
                fashionPercents.clear();
                fashionEdited.clear();
                fashionFromNet.clear();
                reloadTemplatesByCategory("fashion");
                loadCategoryItems("fashion");
                break;
            }
            case "floral": {
                floralNames.clear();
                floralThumbs.clear();
                floralContents.clear();
                floralPercents.clear();
                floralEdited.clear();
                floralFromNet.clear();
                reloadTemplatesByCategory("floral");
                loadCategoryItems("floral");
                break;
            }
            case "mandala": {
                mandalaNames.clear();
                mandalaThumbs.clear();
                mandalaContents.clear();
                mandalaPercents.clear();
                mandalaEdited.clear();
                mandalaFromNet.clear();
                reloadTemplatesByCategory("mandala");
                loadCategoryItems("mandala");
                break;
            }
            case "modern": {
                modernNames.clear();
                modernThumbs.clear();
                modernContents.clear();
                modernPercents.clear();
                modernEdited.clear();
                modernFromNet.clear();
                reloadTemplatesByCategory("modern");
                loadCategoryItems("modern");
                break;
            }
            case "place": {
                placeNames.clear();
                placeThumbs.clear();
                placeContents.clear();
                placePercents.clear();
                placeEdited.clear();
                placeFromNet.clear();
                reloadTemplatesByCategory("place");
                loadCategoryItems("place");
                break;
            }
            case "texture": {
                textureNamesList.clear();
                textureThumbs.clear();
                textureContents.clear();
                texturePercents.clear();
                textureEdited.clear();
                textureFromNet.clear();
                reloadTemplatesByCategory("texture");
                loadCategoryItems("texture");
                break;
            }
            case "princess": {
                princessNames.clear();
                princessThumbs.clear();
                princessContents.clear();
                princessPercents.clear();
                princessEdited.clear();
                princessFromNet.clear();
                reloadTemplatesByCategory("princess");
                loadCategoryItems("princess");
                break;
            }
            case "plant": {
                plantNames.clear();
                plantThumbs.clear();
                plantContents.clear();
                plantPercents.clear();
                plantEdited.clear();
                plantFromNet.clear();
                reloadTemplatesByCategory("plant");
                loadCategoryItems("plant");
                break;
            }
            case "house": {
                houseNames.clear();
                houseThumbs.clear();
                houseContents.clear();
                housePercents.clear();
                houseEdited.clear();
                houseFromNet.clear();
                reloadTemplatesByCategory("house");
                loadCategoryItems("house");
                break;
            }

        }

    }

    public final void loadCategoryItems(String jsonLabel) {
        // Appends items for one label from its parallel lists and refreshes that page; unknown
        // labels do nothing. Callers must clear the item list first, as onNetTemplateLoaded does.
        switch (jsonLabel) {
            case "texture":
                for (int i = 0; i < textureNamesList.size(); i++) {
                    textureItems.add(new PaintItem(textureNamesList.get(i), texturePercents.get(i), textureThumbs.get(i), textureContents.get(i)));
                }
                // The page is refreshed only after the whole list has been appended.
                refreshCategoryFragment(jsonLabel);
                break;
            case "animal":
                for (int i = 0; i < animalNames.size(); i++) {
                    animalItems.add(new PaintItem(animalNames.get(i), animalPercents.get(i), animalThumbs.get(i), animalContents.get(i)));
                }
                refreshCategoryFragment(jsonLabel);
                break;
            case "doodle":
                for (int i = 0; i < doodleNames.size(); i++) {
                    doodleItems.add(new PaintItem(doodleNames.get(i), doodlePercents.get(i), doodleThumbs.get(i), doodleContents.get(i)));
                }
                refreshCategoryFragment(jsonLabel);
                break;
            case "floral":
                for (int i = 0; i < floralNames.size(); i++) {
                    floralItems.add(new PaintItem(floralNames.get(i), floralPercents.get(i), floralThumbs.get(i), floralContents.get(i)));
                }
                refreshCategoryFragment(jsonLabel);
                break;
            case "princess":
                for (int i = 0; i < princessNames.size(); i++) {
                    princessItems.add(new PaintItem(princessNames.get(i), princessPercents.get(i), princessThumbs.get(i), princessContents.get(i)));
                }
                refreshCategoryFragment(jsonLabel);
                break;
            case "fashion":
                for (int i = 0; i < fashionNames.size(); i++) {
                    fashionItems.add(new PaintItem(fashionNames.get(i), fashionPercents.get(i), fashionThumbs.get(i), fashionContents.get(i)));
                }
                refreshCategoryFragment(jsonLabel);
                break;
            case "modern":
                for (int i = 0; i < modernNames.size(); i++) {
                    modernItems.add(new PaintItem(modernNames.get(i), modernPercents.get(i), modernThumbs.get(i), modernContents.get(i)));
                }
                refreshCategoryFragment(jsonLabel);
                break;
            case "art":
                for (int i = 0; i < artNames.size(); i++) {
                    artItems.add(new PaintItem(artNames.get(i), artPercents.get(i), artThumbs.get(i), artContents.get(i)));
                }
                refreshCategoryFragment(jsonLabel);
                break;
            case "cute":
                for (int i = 0; i < cuteNames.size(); i++) {
                    cuteItems.add(new PaintItem(cuteNames.get(i), cutePercents.get(i), cuteThumbs.get(i), cuteContents.get(i)));
                }
                refreshCategoryFragment(jsonLabel);
                break;
            case "house":
                for (int i = 0; i < houseNames.size(); i++) {
                    houseItems.add(new PaintItem(houseNames.get(i), housePercents.get(i), houseThumbs.get(i), houseContents.get(i)));
                }
                refreshCategoryFragment(jsonLabel);
                break;
            case "place":
                for (int i = 0; i < placeNames.size(); i++) {
                    placeItems.add(new PaintItem(placeNames.get(i), placePercents.get(i), placeThumbs.get(i), placeContents.get(i)));
                }
                refreshCategoryFragment(jsonLabel);
                break;
            case "plant":
                for (int i = 0; i < plantNames.size(); i++) {
                    plantItems.add(new PaintItem(plantNames.get(i), plantPercents.get(i), plantThumbs.get(i), plantContents.get(i)));
                }
                refreshCategoryFragment(jsonLabel);
                break;
            case "mandala":
                for (int i = 0; i < mandalaNames.size(); i++) {
                    mandalaItems.add(new PaintItem(mandalaNames.get(i), mandalaPercents.get(i), mandalaThumbs.get(i), mandalaContents.get(i)));
                }
                refreshCategoryFragment(jsonLabel);
                break;
            case "abstract":
                for (int i = 0; i < abstractNames.size(); i++) {
                    abstractItems.add(new PaintItem(abstractNames.get(i), abstractPercents.get(i), abstractThumbs.get(i), abstractContents.get(i)));
                }
                refreshCategoryFragment(jsonLabel);
                break;
            default:
                break;
        }
    }

    /**
     * This re-reads one category from the store with firstLoad false, so it does no bundled merge
     * and starts no fetch. Exceptions are swallowed and leave the lists filled as far as the
     * loader got. The loaders only append, so callers clear the lists first.
     */
    public final void reloadTemplatesByCategory(String jsonLabel) {
        // Each case catches on its own, so this method returns normally even when a loader fails.
        switch (jsonLabel) {
            case "animal": {
                try {
                    loadAnimalTemplates(jsonLabel, false);
                } catch (Exception e) {

                }

                break;
            }
            case "art": {
                try {
                    loadArtTemplates(jsonLabel, false);
                } catch (Exception e) {

                }

                break;
            }
            case "cute": {
                try {
                    loadCuteTemplates(jsonLabel, false);
                } catch (Exception e) {

                }

                break;
            }
            case "abstract": {
                try {
                    loadAbstractTemplates(jsonLabel, false);
                } catch (Exception e) {

                }

                break;
            }
            case "doodle": {
                try {
                    loadDoodleTemplates(jsonLabel, false);
                } catch (Exception e) {

                }

                break;
            }
            case "fashion": {
                try {
                    loadFashionTemplates(jsonLabel, false);
                } catch (Exception e) {

                }

                break;
            }
            case "floral": {
                try {
                    loadFloralTemplates(jsonLabel, false);
                } catch (Exception e) {

                }

                break;
            }
            case "mandala": {
                try {
                    loadMandalaTemplates(jsonLabel, false);
                } catch (Exception e) {

                }

                break;
            }
            case "modern": {
                try {
                    loadModernTemplates(jsonLabel, false);
                } catch (Exception e) {

                }

                break;
            }
            case "place": {
                try {
                    loadPlaceTemplates(jsonLabel, false);
                } catch (Exception e) {

                }

                break;
            }
            case "texture": {
                try {
                    loadTextureTemplates(jsonLabel, false);
                } catch (Exception e) {

                }

                break;
            }
            case "princess": {
                try {
                    loadPrincessTemplates(jsonLabel, false);
                } catch (Exception e) {

                }

                break;
            }
            case "plant": {
                try {
                    loadPlantTemplates(jsonLabel, false);
                } catch (Exception e) {

                }

                break;
            }
            case "house": {
                try {
                    loadHouseTemplates(jsonLabel, false);
                } catch (Exception e) {

                }

                break;
            }

        }
    }

    public final void refreshCategoryFragment(String jsonLabel) {
        // Fragments are null until initViewPager runs; a fetch that finishes earlier updates only
        // the lists.
        switch (jsonLabel) {
            case "animal":
                if (animalFragment != null) {
                    animalFragment.refreshAdapter();
                }
                break;
            case "abstract":
                if (abstractFragment != null) {
                    abstractFragment.refreshAdapter();
                }
                break;
            case "art":
                if (artFragment != null) {
                    artFragment.refreshAdapter();
                }
                break;
            case "cute":
                if (cuteFragment != null) {
                    cuteFragment.refreshAdapter();
                }
                break;
            case "doodle":
                if (doodleFragment != null) {
                    doodleFragment.refreshAdapter();
                }
                break;
            case "fashion":
                if (fashionFragment != null) {
                    fashionFragment.refreshAdapter();
                }
                break;
            case "floral":
                if (floralFragment != null) {
                    floralFragment.refreshAdapter();
                }
                break;
            case "mandala":
                if (mandalaFragment != null) {
                    mandalaFragment.refreshAdapter();
                }
                break;
            case "modern":
                if (modernFragment != null) {
                    modernFragment.refreshAdapter();
                }
                break;
            case "place":
                if (placeFragment != null) {
                    placeFragment.refreshAdapter();
                }
                break;
            case "texture":
                if (textureFragment != null) {
                    textureFragment.refreshAdapter();
                }
                break;
            case "princess":
                if (princessFragment != null) {
                    princessFragment.refreshAdapter();
                }
                break;
            case "plant":
                if (plantFragment != null) {
                    plantFragment.refreshAdapter();
                }
                break;
            case "house":
                if (houseFragment != null) {
                    houseFragment.refreshAdapter();
                }
                break;
        }
    }

    public final void refreshAllPaintlyFragments() {
        // Refreshes all fourteen fragments; the broadcast receiver calls it after rebuilding every
        // item list.
        if (abstractFragment != null) {
            abstractFragment.refreshAdapter();
        }
        if (artFragment != null) {
            artFragment.refreshAdapter();
        }
        if (cuteFragment != null) {
            cuteFragment.refreshAdapter();
        }
        if (doodleFragment != null) {
            doodleFragment.refreshAdapter();
        }
        if (fashionFragment != null) {
            fashionFragment.refreshAdapter();
        }
        if (floralFragment != null) {
            floralFragment.refreshAdapter();
        }
        if (mandalaFragment != null) {
            mandalaFragment.refreshAdapter();
        }
        if (modernFragment != null) {
            modernFragment.refreshAdapter();
        }
        if (placeFragment != null) {
            placeFragment.refreshAdapter();
        }
        if (animalFragment != null) {
            animalFragment.refreshAdapter();
        }
        if (textureFragment != null) {
            textureFragment.refreshAdapter();
        }
        if (princessFragment != null) {
            princessFragment.refreshAdapter();
        }
        if (plantFragment != null) {
            plantFragment.refreshAdapter();
        }
        if (houseFragment != null) {
            houseFragment.refreshAdapter();
        }
    }

    public final List<Bitmap> createLuckyIconBitmaps(int count) {
        // count is ignored: six bitmaps are always returned in prizeValues order, so slot i shows
        // the icon for prize i.
        ArrayList<Bitmap> bitmaps = new ArrayList<>();
        //100
        bitmaps.add(BitmapUtil.loadResource(R.drawable.lucky_100));
        //150
        bitmaps.add(BitmapUtil.loadResource(R.drawable.lucky_150));
        //250
        bitmaps.add(BitmapUtil.loadResource(R.drawable.lucky_250));
        //500
        bitmaps.add(BitmapUtil.loadResource(R.drawable.lucky_500));
        //750
        bitmaps.add(BitmapUtil.loadResource(R.drawable.lucky_750));
        //1000
        bitmaps.add(BitmapUtil.loadResource(R.drawable.lucky_1000));

        return bitmaps;
    }

    public final List<String> createLuckyTextList(int count) {
        // Six texts copied from prizeValues in order; count is ignored.
        ArrayList<String> list = new ArrayList<>();
        list.add(prizeValues[0]);
        list.add(prizeValues[1]);
        list.add(prizeValues[2]);
        list.add(prizeValues[3]);
        list.add(prizeValues[4]);
        list.add(prizeValues[5]);
        return list;
    }

    public final void onSpinReady() {

    }

    /**
     * Guards the wheel button. It is cleared when a tap is accepted and set again when the
     * rotation stops, or when a branch returns without rotating.
     */
    public boolean isSpinAvailableFlag = true;

    public boolean isActive = false;

    /**
     * 显示幸运大转盘弹窗
     */
    public void showLuckyWheelDialog(Context context) {
        // Builds a new wheel dialog on every call and stores it in luckyDialog and luckyPlateView.
        View view = View.inflate(context, R.layout.dialog_lucky_wheel, null);
        luckyPlateView = view.findViewById(R.id.lpv_luckyPlt);
        ImageView ivBtn = view.findViewById(R.id.iv_dialog_close);
        // This local CoinStore hides the field of the same name; all listeners below read and
        // write through the local.
        CoinStore coinStore = ObjectProvider.get(context, CoinStore.class);
        int spinCount = coinStore.getSpinCount();
        // spinBtnBgRes is indexed by the stored count, so the count must be between 0 and 5 when
        // the dialog opens.
        luckyPlateView.setBtnBg(spinBtnBgRes[spinCount]);
        // An available bonus overrides the count and shows the first background.
        if (coinStore.isBonusAvailable()) {
            luckyPlateView.setBtnBg(R.drawable.bg_btn_spin_0);
        }
        luckyDialog = new Dialog(context);
        luckyDialog.setContentView(view);
        luckyDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Looks up the platform titleDivider id by name. When the view exists it is made
        // transparent; otherwise nothing happens.
        int dividerId = context.getResources().getIdentifier("android:id/titleDivider", null, null);
        View divider = luckyDialog.findViewById(dividerId);
        if (divider != null) {
            divider.setBackgroundColor(Color.TRANSPARENT);
        }
        luckyPlateView.setOnBtnClickListener(new LuckyPlateView.OnBtnClickListener() {
            @Override
            public void onBtnClick() {
                // The tap is dropped when UiHelper.isRepeatClick() returns false.
                if (!UiHelper.isRepeatClick()) {
                    return;
                }
                // A tap while a spin is running is dropped as well.
                if (!isSpinAvailableFlag) {
                    return;
                }
                isSpinAvailableFlag = false;
                boolean bonusAvailable = coinStore.isBonusAvailable();
                int newSpinCount = coinStore.getSpinCount();
                // A free spin runs when the count is 0 or a bonus is open. Otherwise counts 1 to 4
                // set pendingSpinTry and call onSpinReady without rotating, and 5 or more show the
                // disabled toast. Example: count 3 with no bonus sets the flag and does not
                // rotate.
                if (newSpinCount != 0 && !bonusAvailable) {
                    if (newSpinCount <= 4) {
                        pendingSpinAgain = false;
                        pendingSpinTry = true;
                        pendingCoinRedeem = false;
                        pendingRewardClaim = false;
                        isSpinAvailableFlag = true;
                        onSpinReady();
                    } else {
                        UiHelper.showCustomToast(getActivity(), R.string.spin_wheel_disable);
                        isSpinAvailableFlag = true;
                        return;
                    }
                } else {
                    Random random = new Random();
                    // nextInt(5) + 1 gives a value from 1 to 5, so 0 is never passed to startRotate.
                    int position = random.nextInt(5) + 1;
                    luckyPlateView.startRotate(position);
                    // Called right after rotation starts, before the stop listener below runs.
                    coinStore.setBonusClaimed(false);
                }
            }

        });
        luckyPlateView.setOnRotatingStopListener(new LuckyPlateView.OnRotatingStopListener() {
            @Override
            public void onRotatingStop(int position) {
                // Rotation has stopped: the button is enabled again and the count goes up by one,
                // so 0 becomes 1 and the background switches to spinBtnBgRes[1].
                isSpinAvailableFlag = true;
                int newSpinCount = coinStore.getSpinCount() + 1;
                coinStore.setSpinCount(newSpinCount);
                luckyPlateView.setBtnBg(spinBtnBgRes[newSpinCount]);

                int oldCoins = coinStore.getCoins();
                // The stopped slot indexes prizeValues: slot 3 gives 500, so 1200 coins become
                // 1700.
                int prize = Integer.parseInt(prizeValues[position]);
                int newCoins = prize + oldCoins;
                coinStore.setCoins(newCoins);
                CoinEvent coinEvent = new CoinEvent();
                coinEvent.setNewCoins(newCoins);
                coinEvent.setOldCoins(oldCoins);
                // The CoinEvent lets onCoinsEvent roll the header counter from the old total to
                // the new one.
                EventBus.getDefault().post(coinEvent);

                // The reward dialog opens over the wheel and shows the same prize.
                showAdRewardDialog(getActivity(), prize);

            }
        });
        // Texts and icons both follow prizeValues order, so each slot's text, icon and prize
        // match.
        luckyPlateView.setItemTextStrList(createLuckyTextList(6));
        luckyPlateView.setItemBitmapList(createLuckyIconBitmaps(6));
        ivBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Press feedback: the button scales to 0.9 and back, and the dialog closes only
                // when the last animation ends.
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(ivBtn, "scaleX", 1f, 0.9f);
                ObjectAnimator scaleX2 = ObjectAnimator.ofFloat(ivBtn, "scaleX", 0.9f, 1f);
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(ivBtn, "scaleY", 1f, 0.9f);
                ObjectAnimator scaleY2 = ObjectAnimator.ofFloat(ivBtn, "scaleY", 0.9f, 1f);
                scaleY2.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        isActive = false;
                        if (luckyDialog != null) {
                            luckyDialog.dismiss();
                        }
                    }
                });
                AnimatorSet animSet = new AnimatorSet();
                // scaleX and scaleY shrink together, then both grow animations start after them.
                // Each runs 200 ms, about 400 ms in all.
                animSet.play(scaleX).with(scaleY).before(scaleX2).before(scaleY2);
                animSet.setDuration(200);
                animSet.start();
            }
        });
        Window window = luckyDialog.getWindow();
        try {
            // show is placed between setNotFocusable and clearNotFocusable, with
            // enableImmersiveMode applied after show; a failure in any of these is swallowed.
            UiHelper.setNotFocusable(window);
            luckyDialog.show();
            UiHelper.enableImmersiveMode(window);
            UiHelper.clearNotFocusable(window);
        } catch (Exception e) {

        }
        // The size is set after show: full screen and centered. Back cancels the dialog; outside
        // taps do not.
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.CENTER;
        luckyDialog.setCancelable(true);
        luckyDialog.setCanceledOnTouchOutside(false);
        luckyDialog.getWindow().setAttributes(layoutParams);
    }

    public final void showConfirmDialog(final String title, final String name, final int position) {
        // Bottom confirmation for restart or delete. The caller sets isRestartAction before this
        // runs, and the yes handler reads it to pick the event.
        View view = View.inflate(getActivity(), R.layout.dialog_paint_click, null);
        TextView dialogTitle = view.findViewById(R.id.tv_paint_title);
        dialogTitle.setText(title);
        TextView textContent = view.findViewById(R.id.tv_paint_dialog_content);
        TextView cancel = view.findViewById(R.id.tv_cancel_paint);
        TextView yes = view.findViewById(R.id.tv_yes_paint);
        dialogTitle.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf"));
        textContent.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf"));
        cancel.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf"));
        yes.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf"));
        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Same transparent title divider handling as the other dialogs.
        int dividerId = getResources().getIdentifier("android:id/titleDivider", null, null);
        View divider = dialog.findViewById(dividerId);
        if (divider != null) {
            divider.setBackgroundColor(Color.TRANSPARENT);
        }

        yes.setOnClickListener(v -> {

            // Restart posts openActivity true, so the screen reopens for the reset template;
            // delete posts false and only resets it.
            if (isRestartAction) {
                postRestartEvent(name, position);
            } else {
                postRecolorEvent(name, position);
            }
            logEvent("finished_dialogs_yes_click");
            // Yes also dismisses the choice dialog behind it; cancel closes only this dialog.
            if (dialog != null) {
                dialog.dismiss();
            }
            if (paintDialog != null) {
                paintDialog.dismiss();
            }

        });

        cancel.setOnClickListener(v -> {
            logEvent("finished_dialogs_no_click");
            if (dialog != null) {
                dialog.dismiss();
            }
        });
        try {
            dialog.show();
        } catch (Exception e) {

        }
        // Full width, height of the content, pinned to the bottom of the screen.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setAttributes(layoutParams);
    }

    public boolean isRestartAction;

    public final void showPaintChoiceDialog(String name, String thumbnailUrl, int position) {
        // Choice dialog for an item with progress: continue, restart or delete, plus a close icon.
        // Each call replaces paintDialog.
        View view = View.inflate(getActivity(), R.layout.dialog_paint_paint, null);
        //        1.1、加载缩略图
        AppCompatImageView thumbnail = view.findViewById(R.id.iv_thumbnail);
        final ImageView ivDeleteDialog = view.findViewById(R.id.iv_dialog_close);
        // DATA disk caching keeps the fetched source image, and a transparent placeholder shows
        // until the load finishes.
        RequestOptions option = new RequestOptions()
                .centerCrop()
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .placeholder(R.color.transparent);
        Glide.with(getActivity())
                .load(thumbnailUrl)
                .apply(option)
                .into(thumbnail);
        TextView textTitle = view.findViewById(R.id.tv_paint_paints_title);
        TextView tvRestart = view.findViewById(R.id.tv_restart_paints);
        //        3.3删除
        TextView tvDelete = view.findViewById(R.id.tv_delete_paints);

        //        设置字体
        textTitle.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf"));
        tvRestart.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf"));
        tvDelete.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf"));
        LinearLayout llRestart = view.findViewById(R.id.ll_restart_paints);
        LinearLayout llTexture = view.findViewById(R.id.ll_texture_paints);
        LinearLayout llDeletePaint = view.findViewById(R.id.ll_delete_paints);
        paintDialog = new Dialog(getActivity());
        paintDialog.setContentView(view);
        paintDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        int dividerId = getResources().getIdentifier("android:id/titleDivider", null, null);
        View divider = paintDialog.findViewById(dividerId);
        if (divider != null) {
            divider.setBackgroundColor(Color.TRANSPARENT);
        }
        // The continue row opens the screen that useTexturePaint selects.
        llTexture.setOnClickListener(v -> {
            onTexturePaintChoice(v);
        });
        // Restart and delete both open showConfirmDialog over this dialog; this dialog stays open
        // until yes is pressed there.
        llRestart.setOnClickListener(v -> {
            onRestartClick(name, position, v);
        });
        llDeletePaint.setOnClickListener(v -> {
            onDeleteClick(name, position, v);
        });
        ivDeleteDialog.setOnClickListener(v -> {
            onDismissClick(v);
        });
        try {
            paintDialog.show();
        } catch (Exception e) {

        }
        Window window = paintDialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The width is 330 dp converted to pixels and rounded.
        layoutParams.width = Math.round(DimenUtil.dpToPx(330f));
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        paintDialog.setCancelable(true);
        paintDialog.setCanceledOnTouchOutside(false);
        paintDialog.getWindow().setAttributes(layoutParams);
    }

    private void onTexturePaintChoice(View v) {
        // useTexturePaint was set by the open method that showed this dialog.
        if (useTexturePaint) {
            startTexturePaintActivity();
        } else {
            startPaintActivity();
        }
    }

    private void onRestartClick(String name, int position, View v) {
        // The flag is set before the dialog is built, so its yes handler reads the right action.
        isRestartAction = true;
        showConfirmDialog("Restart?", name, position);
        logEvent("finished_recolor_click");

    }

    private void onDeleteClick(String name, int position, View v) {
        // Delete clears the flag, so yes posts an event with openActivity false.
        isRestartAction = false;
        showConfirmDialog("Delete?", name, position);
        logEvent("finished_delete_click");
    }

    private void onDismissClick(View v) {
        if (paintDialog != null) {
            paintDialog.dismiss();
        }
    }

    /**
     * Numeric progress parsed from the opened item's percentage; it is 0 on any parse failure.
     */
    public int paintPercentValue;

    public final void openTextureItem(ArrayList<PaintItem> items, int position) {
        // The whole body sits in one try. Any exception, such as a prime name with no underscore,
        // ends in a load_fail toast.
        try {
            // Set first, so the choice dialog's continue row and onRecolorEvent open
            // TexturePaintActivity.
            useTexturePaint = true;
            boolean can = RateUtil.shouldShowRate();
            if (!can) {
                return;
            }

            try {
                // Same parsing as openPaintItem: "70%" gives 70, and a value that cannot be parsed
                // gives 0.
                paintPercentValue = Integer.parseInt(items.get(position).getPercentage().substring(0, items.get(position).getPercentage().indexOf("%")));
            } catch (Exception e) {
                paintPercentValue = 0;
            }
            if (paintPercentValue == 0) {
                showUnlockDialog = false;
            } else {
                showUnlockDialog = true;
            }
            selectedIndex = position;
            final PaintItem item = items.get(position);
            if (item.getThumbUrl().contains("https://")) {
                //需要进行下载
                downloadThumbnail(item.getThumbUrl(), item.getName());
            }
            prepareTemplateAssets(getActivity(), item.getName());
            pendingItem = item;
            paintSvgRawRes = item.getContentPath();
            paintName = item.getName();
            paintPercentage = item.getPercentage();

            // Prime names follow the same ownership rule as in openPaintItem, but start the
            // texture screen.
            if (paintName.contains("prime")) {
                //当前被检查模板是高级模板
                String[] split = paintName.split("_");
                String s = split[0] + "_" + split[1];
                if (ProductCheck.hasProduct(getActivity(), s) || ProductCheck.hasItem(getActivity(), paintName)) {

                    if (showUnlockDialog) {
                        showPaintChoiceDialog(item.getName(), item.getThumbUrl(), position);
                    } else {
                        startTexturePaintActivity();
                    }


                } else {
                    startTexturePaintActivity();
                }
            } else {
                // Non-prime items whose content path contains "http" skip the rate flow. Items
                // owned as a product or an item go through the dialog-or-start choice; all others
                // start directly.
                if (paintSvgRawRes.contains("http")) {
                    // 是网络模板
                    if ((ProductCheck.hasProduct(getActivity(), paintName))
                            || (ProductCheck.hasItem(getActivity(), paintName))) {

                        if (showUnlockDialog) {
                            showPaintChoiceDialog(item.getName(), item.getThumbUrl(), position);
                        } else {
                            startTexturePaintActivity();
                        }

                    } else {
                        //直接进入
                        startTexturePaintActivity();
                    }
                } else {
                    //        1、判断是否已经提示过rate
                    SharedPreferences sp;
                    if (getActivity() != null) {
                        sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
                    } else {
                        sp = PreferenceManager.getDefaultSharedPreferences(PaintApplication.getInstance());
                    }
                    // Local items run the counted rate flow with the same rate_clickNum_5,
                    // ten_minutes and firstTimeClick as openPaintItem, so taps on both paths add
                    // to one count.
                    SharedPreferences.Editor edit = sp.edit();
                    int anInt1 = sp.getInt("rate_clickNum_5", 0);
                    edit.putInt("rate_clickNum_5", anInt1 + 1).apply();
                    //        当前点击次数
                    int currentValue = sp.getInt("rate_clickNum_5", 0);
                    boolean is_rated = sp.getBoolean("is_rated", false);

                    //        获取时间
                    long tenMinutes = sp.getLong("ten_minutes", -1);
                    if ((System.currentTimeMillis() - tenMinutes) < 60 * 10 * 1000) {
                        edit.putBoolean("is_ten_min", false).apply();
                    } else {
                        edit.putBoolean("is_ten_min", true).apply();
                    }
                    boolean is_ten_min = sp.getBoolean("is_ten_min", false);

                    if (!is_rated) {

                        // First counted tap: it stores the clock start and opens directly.
                        if (currentValue == 1 && firstTimeClick) {
                            edit.putLong("ten_minutes", System.currentTimeMillis()).apply();
                            firstTimeClick = false;
                            //首次进来忽略
                            startTexturePaintActivity();
                        } else if (currentValue == 10) {
                            // Tenth tap: the rate dialog appears only if ten minutes have passed;
                            // either way the count goes back to 0.
                            if (is_ten_min) {
                                showRateDialog();
                                //保存点击次数为0，保存时间
                                edit.putInt("rate_clickNum_5", 0).apply();
                                edit.putLong("ten_minutes", System.currentTimeMillis()).apply();
                                firstTimeClick = false;
                            } else {
                                //保存点击次数为0，但是不保存时间
                                edit.putInt("rate_clickNum_5", 0).apply();
                                if (showUnlockDialog) {
                                    showPaintChoiceDialog(item.getName(), item.getThumbUrl(), position);
                                } else {
                                    startTexturePaintActivity();
                                }
                            }
                        } else {
                            if (showUnlockDialog) {
                                showPaintChoiceDialog(item.getName(), item.getThumbUrl(), position);
                            } else {
                                startTexturePaintActivity();
                            }
                        }
                    } else {
                        if (showUnlockDialog) {
                            showPaintChoiceDialog(item.getName(), item.getThumbUrl(), position);
                        } else {
                            startTexturePaintActivity();
                        }
                    }

                }
            }
        } catch (Exception e) {
            try {
                ToastUtil.makeText(getActivity(), R.string.load_fail, Toast.LENGTH_SHORT).show();
            } catch (Exception a) {
            }

        }
    }

    public final void startTexturePaintActivity() {

        // Same extras and request code as startPaintActivity, so onActivityResult handles both
        // screens alike.
        Intent intent = new Intent(getActivity(), TexturePaintActivity.class);
        intent.putExtra("home_fragment_paint", paintSvgRawRes);
        intent.putExtra("home_fragment_paint_name", paintName);
        intent.putExtra("home_fragment_paint_percentage", paintPercentage);
        intent.putExtra("home_to_paint", true);
        startActivityForResult(intent, 4915);
        if (showUnlockDialog) {
            if (paintDialog != null) {
                paintDialog.dismiss();
            }
        }
    }

    public final void logEvent(String message) {

    }

    public int rewardCoins;

    public final void showAdRewardDialog(Context context, int rewardCoin) {
        // The amount is stored in the field and shown as text, so a 500 prize reads "+ 500".
        rewardCoins = rewardCoin;
        View view = View.inflate(context, R.layout.dialog_reward_add_coins, null);
        ImageView ivCoinAdd = view.findViewById(R.id.iv_coin_add);
        ImageView ivHalo = view.findViewById(R.id.iv_halo);
        ImageView ivHalo2 = view.findViewById(R.id.iv_halo2);
        ImageView ivConfirm = view.findViewById(R.id.iv_confirm_reward);
        TextView tvCoins = view.findViewById(R.id.tv_coin_add);


        // Two halos turn in opposite directions, 3000 ms per full turn, until the dialog goes.
        ObjectAnimator rotateAnim = ObjectAnimator.ofFloat(ivHalo, "rotation", 0f, 360f);
        LinearInterpolator interpolator = new LinearInterpolator();
        rotateAnim.setInterpolator(interpolator);
        rotateAnim.setDuration(3000);
        rotateAnim.setRepeatCount(ObjectAnimator.INFINITE);
        rotateAnim.setRepeatMode(ObjectAnimator.RESTART);
        rotateAnim.start();

        // Shares the linear interpolator with the first halo.
        ObjectAnimator rotateAnim2 = ObjectAnimator.ofFloat(ivHalo2, "rotation", 360f, 0f);
        rotateAnim2.setInterpolator(interpolator);
        rotateAnim2.setDuration(3000);
        rotateAnim2.setRepeatCount(ObjectAnimator.INFINITE);
        rotateAnim2.setRepeatMode(ObjectAnimator.RESTART);
        rotateAnim2.start();
        tvCoins.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf"));
        tvCoins.setText("+ " + String.valueOf(rewardCoin));
        coinsDialog = new Dialog(context);
        coinsDialog.setContentView(view);
        // The halos stop turning when the dialog goes, by either button or back.
        coinsDialog.setOnDismissListener(dialog -> {
            rotateAnim.cancel();
            rotateAnim2.cancel();
        });
        coinsDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        int dividerId = context.getResources().getIdentifier("android:id/titleDivider", null, null);
        View divider = coinsDialog.findViewById(dividerId);
        if (divider != null) {
            divider.setBackgroundColor(Color.TRANSPARENT);
        }
        // The add-coins button sets only pendingCoinRedeem and calls onSpinReady after its press
        // animation; it does not close the dialog.
        ivCoinAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(ivCoinAdd, "scaleX", 1f, 0.9f);
                ObjectAnimator scaleX2 = ObjectAnimator.ofFloat(ivCoinAdd, "scaleX", 0.9f, 1f);
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(ivCoinAdd, "scaleY", 1f, 0.9f);
                ObjectAnimator scaleY2 = ObjectAnimator.ofFloat(ivCoinAdd, "scaleY", 0.9f, 1f);
                scaleY2.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        pendingSpinAgain = false;
                        pendingSpinTry = false;
                        pendingCoinRedeem = true;
                        pendingRewardClaim = false;
                        onSpinReady();
                    }
                });
                AnimatorSet animSet = new AnimatorSet();
                animSet.play(scaleX).with(scaleY).before(scaleX2).before(scaleY2);
                animSet.setDuration(200);
                animSet.start();
            }
        });
        // Confirm closes the dialog after its press animation, and the dismiss listener then stops
        // both halos.
        ivConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(ivConfirm, "scaleX", 1f, 0.9f);
                ObjectAnimator scaleX2 = ObjectAnimator.ofFloat(ivConfirm, "scaleX", 0.9f, 1f);
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(ivConfirm, "scaleY", 1f, 0.9f);
                ObjectAnimator scaleY2 = ObjectAnimator.ofFloat(ivConfirm, "scaleY", 0.9f, 1f);
                scaleY2.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        isActive = false;
                        if (coinsDialog != null) {
                            coinsDialog.dismiss();
                        }
                    }
                });
                AnimatorSet animSet = new AnimatorSet();
                animSet.play(scaleX).with(scaleY).before(scaleX2).before(scaleY2);
                animSet.setDuration(200);
                animSet.start();
            }
        });

        // The show call is wrapped in the same UiHelper steps as the wheel dialog, and failures
        // are swallowed.
        Window window = coinsDialog.getWindow();
        try {
            UiHelper.setNotFocusable(window);
            coinsDialog.show();
            UiHelper.enableImmersiveMode(window);
            UiHelper.clearNotFocusable(window);
        } catch (Exception e) {
        }


        // Full screen and centered. Back cancels the dialog; outside taps do not.
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.CENTER;
        coinsDialog.setCancelable(true);
        coinsDialog.setCanceledOnTouchOutside(false);
        coinsDialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * Set when the rate dialog's yes button is tapped; onResume then decides is_rated from the
     * time since that tap. Nothing in this class clears it.
     */
    public boolean hasPendingRate;

    public final void showRateDialog() {
        // Shown on the tenth counted tap once ten minutes have passed. Yes calls
        // onRateConfirmClick; later and close only dismiss.
        View view = View.inflate(getActivity(), R.layout.dialog_rate, null);

        ImageView iv_close = view.findViewById(R.id.iv_close_jr);
        TextView textView = view.findViewById(R.id.tv_rate_title_jr);
        TextView textContent = view.findViewById(R.id.tv_rate_dialog_content);
        TextView yesRate = view.findViewById(R.id.tv_yes_rate);
        TextView laterRate = view.findViewById(R.id.tv_later_rate);
        textView.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf"));
        textContent.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf"));
        yesRate.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf"));
        laterRate.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf"));
        // These two calls replace the asset font, set just above, on the title and yes button with
        // the default bold typeface.
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        yesRate.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        int i = getResources().getIdentifier("android:id/titleDivider", null, null);
        View view1 = dialog.findViewById(i);
        if (view1 != null) {
            view1.setBackgroundColor(Color.TRANSPARENT);
        }
        // Yes goes through onRateConfirmClick, which records the tap time before dismissing.
        yesRate.setOnClickListener(v -> {
            onRateConfirmClick(dialog, v);
        });
        laterRate.setOnClickListener(v -> {
            if (dialog != null) {
                dialog.dismiss();
            }
        });
        iv_close.setOnClickListener(v -> {

            if (dialog != null) {
                dialog.dismiss();
            }

        });
        try {
            dialog.show();
        } catch (Exception e) {
        }

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // 330 dp wide, content height, centered; back cancels and outside taps do not.
        lp.width = Math.round(DimenUtil.dpToPx(330f));
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setAttributes(lp);
    }

    private void onRateConfirmClick(Dialog dialog, View v) {
        // RateUtil.markRatePrompted runs first, then the tap time is stored under is_two_minutes
        // for onResume to compare.
        RateUtil.markRatePrompted(getActivity());

        SharedPreferences sp;
        if (getActivity() != null) {
            sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        } else {
            sp = PreferenceManager.getDefaultSharedPreferences(PaintApplication.getInstance());
        }
        // 更新点击时间
        sp.edit().putLong("is_two_minutes", System.currentTimeMillis()).apply();
        // Arms the check in onResume.
        hasPendingRate = true;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * onActivityResult passes the saved picture's path as imagePath, the SVG unzip path as
     * unzipPath and the percentage. The code stores imagePath into thumbs, unzipPath into contents
     * and percentage into percents.
     */
    public final void updateEditedItem(int position, String imagePath, String unzipPath, String percentage) {
        String templateName = null;
        try {
            // The template name lies between the first '*' and the last '&', so a path like
            // .../a*cute_012&b.png gives cute_012. With no '*' the cut starts at index 0; with no
            // '&' substring throws and the method returns.
            templateName = imagePath.substring(imagePath.indexOf("*") + 1, imagePath.lastIndexOf("&"));
        } catch (Exception e) {
        }
        if (templateName == null) {
            //未获取到模板名字 跳出
            return;
        }
        // Categories are checked in a fixed order and the first one containing the name wins.
        // position is the index in that category's lists, taken from the tapped item's position.
        if (ProductCheck.containsName(abstractNames, templateName)) {
            // Edited flag, thumb, percent and content are replaced at that index, then the whole
            // category is saved.
            abstractEdited.set(position, true);
            abstractThumbs.set(position, imagePath);
            abstractPercents.set(position, percentage);
            abstractContents.set(position, unzipPath);
            TemplateJsonStore.saveTemplateList("abstract", abstractNames, abstractEdited, abstractFromNet, abstractThumbs, abstractContents, abstractPercents, getActivity());
        } else if (ProductCheck.containsName(artNames, templateName)) {
            artEdited.set(position, true);
            artThumbs.set(position, imagePath);
            artPercents.set(position, percentage);
            artContents.set(position, unzipPath);
            TemplateJsonStore.saveTemplateList("art", artNames, artEdited, artFromNet, artThumbs, artContents, artPercents, getActivity());
        } else if (ProductCheck.containsName(cuteNames, templateName)) {
            cuteEdited.set(position, true);
            cuteThumbs.set(position, imagePath);
            cutePercents.set(position, percentage);
            cuteContents.set(position, unzipPath);
            TemplateJsonStore.saveTemplateList("cute", cuteNames, cuteEdited, cuteFromNet, cuteThumbs, cuteContents, cutePercents, getActivity());
        } else if (ProductCheck.containsName(animalNames, templateName)) {
            animalEdited.set(position, true);
            animalThumbs.set(position, imagePath);
            animalPercents.set(position, percentage);
            animalContents.set(position, unzipPath);
            TemplateJsonStore.saveTemplateList("animal", animalNames, animalEdited, animalFromNet, animalThumbs, animalContents, animalPercents, getActivity());
        } else if (ProductCheck.containsName(doodleNames, templateName)) {
            doodleEdited.set(position, true);
            doodleThumbs.set(position, imagePath);
            doodlePercents.set(position, percentage);
            doodleContents.set(position, unzipPath);
            TemplateJsonStore.saveTemplateList("doodle", doodleNames, doodleEdited, doodleFromNet, doodleThumbs, doodleContents, doodlePercents, getActivity());
        } else if (ProductCheck.containsName(fashionNames, templateName)) {
            fashionEdited.set(position, true);
            fashionThumbs.set(position, imagePath);
            fashionPercents.set(position, percentage);
            fashionContents.set(position, unzipPath);
            TemplateJsonStore.saveTemplateList("fashion", fashionNames, fashionEdited, fashionFromNet, fashionThumbs, fashionContents, fashionPercents, getActivity());
        } else if (ProductCheck.containsName(floralNames, templateName)) {
            floralEdited.set(position, true);
            floralThumbs.set(position, imagePath);
            floralPercents.set(position, percentage);
            floralContents.set(position, unzipPath);
            TemplateJsonStore.saveTemplateList("floral", floralNames, floralEdited, floralFromNet, floralThumbs, floralContents, floralPercents, getActivity());
        } else if (ProductCheck.containsName(mandalaNames, templateName)) {
            mandalaEdited.set(position, true);
            mandalaThumbs.set(position, imagePath);
            mandalaPercents.set(position, percentage);
            mandalaContents.set(position, unzipPath);
            TemplateJsonStore.saveTemplateList("mandala", mandalaNames, mandalaEdited, mandalaFromNet, mandalaThumbs, mandalaContents, mandalaPercents, getActivity());
        } else if (ProductCheck.containsName(modernNames, templateName)) {
            modernEdited.set(position, true);
            modernThumbs.set(position, imagePath);
            modernPercents.set(position, percentage);
            modernContents.set(position, unzipPath);
            TemplateJsonStore.saveTemplateList("modern", modernNames, modernEdited, modernFromNet, modernThumbs, modernContents, modernPercents, getActivity());
        } else if (ProductCheck.containsName(placeNames, templateName)) {
            placeEdited.set(position, true);
            placeThumbs.set(position, imagePath);
            placePercents.set(position, percentage);
            placeContents.set(position, unzipPath);
            TemplateJsonStore.saveTemplateList("place", placeNames, placeEdited, placeFromNet, placeThumbs, placeContents, placePercents, getActivity());
        } else if (ProductCheck.containsName(textureNamesList, templateName)) {
            textureEdited.set(position, true);
            textureThumbs.set(position, imagePath);
            texturePercents.set(position, percentage);
            textureContents.set(position, unzipPath);
            TemplateJsonStore.saveTemplateList("texture", textureNamesList, textureEdited, textureFromNet, textureThumbs, textureContents, texturePercents, getActivity());
        } else if (ProductCheck.containsName(princessNames, templateName)) {
            princessEdited.set(position, true);
            princessThumbs.set(position, imagePath);
            princessPercents.set(position, percentage);
            princessContents.set(position, unzipPath);
            TemplateJsonStore.saveTemplateList("princess", princessNames, princessEdited, princessFromNet, princessThumbs, princessContents, princessPercents, getActivity());
        } else if (ProductCheck.containsName(plantNames, templateName)) {
            plantEdited.set(position, true);
            plantThumbs.set(position, imagePath);
            plantPercents.set(position, percentage);
            plantContents.set(position, unzipPath);
            TemplateJsonStore.saveTemplateList("plant", plantNames, plantEdited, plantFromNet, plantThumbs, plantContents, plantPercents, getActivity());
        } else if (ProductCheck.containsName(houseNames, templateName)) {
            houseEdited.set(position, true);
            houseThumbs.set(position, imagePath);
            housePercents.set(position, percentage);
            houseContents.set(position, unzipPath);
            TemplateJsonStore.saveTemplateList("house", houseNames, houseEdited, houseFromNet, houseThumbs, houseContents, housePercents, getActivity());
        }
    }

    /**
     * Finds the category by paintName from the last open, using List.contains, and replaces
     * edited, thumb and content at the index; the percent list is left as it was.
     */
    public final void updateItemRecord(int finishedItemIndex, String path, String content) {
        String name = paintName;
        if (abstractNames.contains(name)) {
            abstractEdited.set(finishedItemIndex, true);
            abstractThumbs.set(finishedItemIndex, path);
            abstractContents.set(finishedItemIndex, content);
            TemplateJsonStore.saveTemplateList("abstract", abstractNames, abstractEdited, abstractFromNet, abstractThumbs, abstractContents, abstractPercents, getActivity());
        } else if (artNames.contains(name)) {
            artEdited.set(finishedItemIndex, true);
            artThumbs.set(finishedItemIndex, path);
            artContents.set(finishedItemIndex, content);
            TemplateJsonStore.saveTemplateList("art", artNames, artEdited, artFromNet, artThumbs, artContents, artPercents, getActivity());
        } else if (cuteNames.contains(name)) {
            cuteEdited.set(finishedItemIndex, true);
            cuteThumbs.set(finishedItemIndex, path);
            cuteContents.set(finishedItemIndex, content);
            TemplateJsonStore.saveTemplateList("cute", cuteNames, cuteEdited, cuteFromNet, cuteThumbs, cuteContents, cutePercents, getActivity());
        } else if (animalNames.contains(name)) {
            animalEdited.set(finishedItemIndex, true);
            animalThumbs.set(finishedItemIndex, path);
            animalContents.set(finishedItemIndex, content);
            TemplateJsonStore.saveTemplateList("animal", animalNames, animalEdited, animalFromNet, animalThumbs, animalContents, animalPercents, getActivity());
        } else if (doodleNames.contains(name)) {
            doodleEdited.set(finishedItemIndex, true);
            doodleThumbs.set(finishedItemIndex, path);
            doodleContents.set(finishedItemIndex, content);
            TemplateJsonStore.saveTemplateList("doodle", doodleNames, doodleEdited, doodleFromNet, doodleThumbs, doodleContents, doodlePercents, getActivity());
        } else if (fashionNames.contains(name)) {
            fashionEdited.set(finishedItemIndex, true);
            fashionThumbs.set(finishedItemIndex, path);
            fashionContents.set(finishedItemIndex, content);
            TemplateJsonStore.saveTemplateList("fashion", fashionNames, fashionEdited, fashionFromNet, fashionThumbs, fashionContents, fashionPercents, getActivity());
        } else if (floralNames.contains(name)) {
            floralEdited.set(finishedItemIndex, true);
            floralThumbs.set(finishedItemIndex, path);
            floralContents.set(finishedItemIndex, content);
            TemplateJsonStore.saveTemplateList("floral", floralNames, floralEdited, floralFromNet, floralThumbs, floralContents, floralPercents, getActivity());
        } else if (mandalaNames.contains(name)) {
            mandalaEdited.set(finishedItemIndex, true);
            mandalaThumbs.set(finishedItemIndex, path);
            mandalaContents.set(finishedItemIndex, content);
            TemplateJsonStore.saveTemplateList("mandala", mandalaNames, mandalaEdited, mandalaFromNet, mandalaThumbs, mandalaContents, mandalaPercents, getActivity());
        } else if (modernNames.contains(name)) {
            modernEdited.set(finishedItemIndex, true);
            modernThumbs.set(finishedItemIndex, path);
            modernContents.set(finishedItemIndex, content);
            TemplateJsonStore.saveTemplateList("modern", modernNames, modernEdited, modernFromNet, modernThumbs, modernContents, modernPercents, getActivity());
        } else if (placeNames.contains(name)) {
            placeEdited.set(finishedItemIndex, true);
            placeThumbs.set(finishedItemIndex, path);
            placeContents.set(finishedItemIndex, content);
            TemplateJsonStore.saveTemplateList("place", placeNames, placeEdited, placeFromNet, placeThumbs, placeContents, placePercents, getActivity());
        } else if (textureNamesList.contains(name)) {
            textureEdited.set(finishedItemIndex, true);
            textureThumbs.set(finishedItemIndex, path);
            textureContents.set(finishedItemIndex, content);
            TemplateJsonStore.saveTemplateList("texture", textureNamesList, textureEdited, textureFromNet, textureThumbs, textureContents, texturePercents, getActivity());
        } else if (princessNames.contains(name)) {
            princessEdited.set(finishedItemIndex, true);
            princessThumbs.set(finishedItemIndex, path);
            princessContents.set(finishedItemIndex, content);
            TemplateJsonStore.saveTemplateList("princess", princessNames, princessEdited, princessFromNet, princessThumbs, princessContents, princessPercents, getActivity());
        } else if (plantNames.contains(name)) {
            plantEdited.set(finishedItemIndex, true);
            plantThumbs.set(finishedItemIndex, path);
            plantContents.set(finishedItemIndex, content);
            TemplateJsonStore.saveTemplateList("plant", plantNames, plantEdited, plantFromNet, plantThumbs, plantContents, plantPercents, getActivity());
        } else if (houseNames.contains(name)) {
            houseEdited.set(finishedItemIndex, true);
            houseThumbs.set(finishedItemIndex, path);
            houseContents.set(finishedItemIndex, content);
            TemplateJsonStore.saveTemplateList("house", houseNames, houseEdited, houseFromNet, houseThumbs, houseContents, housePercents, getActivity());
        }
    }


    /**
     * Empties one category's item list only; the parallel lists are left alone, and unknown labels
     * are ignored.
     */
    public final void clearCategoryList(String jsonLabel) {
        switch (jsonLabel) {
            case "texture":
                textureItems.clear();
                break;
            case "animal":
                animalItems.clear();
                break;
            case "doodle":
                doodleItems.clear();
                break;
            case "floral":
                floralItems.clear();
                break;
            case "princess":
                princessItems.clear();
                break;
            case "fashion":
                fashionItems.clear();
                break;
            case "modern":
                modernItems.clear();
                break;
            case "art":
                artItems.clear();
                break;
            case "cute":
                cuteItems.clear();
                break;
            case "house":
                houseItems.clear();
                break;
            case "place":
                placeItems.clear();
                break;
            case "plant":
                plantItems.clear();
                break;
            case "mandala":
                mandalaItems.clear();
                break;
            case "abstract":
                abstractItems.clear();
                break;
        }
    }

    /**
     * Empties all fourteen item lists. The broadcast path needs this because buildPaintItems
     * refills all of them.
     */
    public final void clearPaintItems() {
        abstractItems.clear();
        artItems.clear();
        cuteItems.clear();
        doodleItems.clear();
        fashionItems.clear();
        floralItems.clear();
        mandalaItems.clear();
        modernItems.clear();
        placeItems.clear();
        animalItems.clear();
        textureItems.clear();
        princessItems.clear();
        plantItems.clear();
        houseItems.clear();
    }

    /**
     * Receives the actions registered in initViews. change_home_tab moves to the next page; each
     * mine_edit_<label> reloads that category from the store and rebuilds every item list.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (action.equals("change_home_tab")) {
                int currentItem = mViewPager.getCurrentItem();
                // Pages run from 0 to 12, so on page 12 nothing happens, and on page 5 the pager
                // moves to 6.
                if (currentItem < 12) {
                    mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
                }
            } else {
                //先重置缓存
                clearPaintItems();
                switch (action) {
                    case "mine_edit_animal": {
                        // Only this category's parallel lists are cleared and reloaded; the other
                        // categories keep theirs and are rebuilt into items unchanged.
                        animalNames.clear();
                        animalThumbs.clear();
                        animalContents.clear();
                        animalPercents.clear();
                        animalEdited.clear();
                        animalFromNet.clear();
                        reloadTemplatesByCategory("animal");
                        buildPaintItems();
                        break;
                    }
                    case "mine_edit_art": {
                        artNames.clear();
                        artThumbs.clear();
                        artContents.clear();
                        artPercents.clear();
                        artEdited.clear();
                        artFromNet.clear();
                        reloadTemplatesByCategory("art");
                        buildPaintItems();
                        break;
                    }
                    case "mine_edit_cute": {
                        cuteNames.clear();
                        cuteThumbs.clear();
                        cuteContents.clear();
                        cutePercents.clear();
                        cuteEdited.clear();
                        cuteFromNet.clear();
                        reloadTemplatesByCategory("cute");
                        buildPaintItems();
                        break;
                    }
                    case "mine_edit_doodle": {
                        doodleNames.clear();
                        doodleThumbs.clear();
                        doodleContents.clear();
                        doodlePercents.clear();
                        doodleEdited.clear();
                        doodleFromNet.clear();
                        reloadTemplatesByCategory("doodle");
                        buildPaintItems();
                        break;
                    }
                    case "mine_edit_abstract": {
                        abstractNames.clear();
                        abstractThumbs.clear();
                        abstractContents.clear();
                        abstractPercents.clear();
                        abstractEdited.clear();
                        abstractFromNet.clear();
                        reloadTemplatesByCategory("abstract");
                        buildPaintItems();
                        break;
                    }
                    case "mine_edit_princess": {
                        princessNames.clear();
                        princessThumbs.clear();
                        princessContents.clear();
                        princessPercents.clear();
                        princessEdited.clear();
                        princessFromNet.clear();
                        reloadTemplatesByCategory("princess");
                        buildPaintItems();
                        break;
                    }
                    case "mine_edit_plant": {
                        plantNames.clear();
                        plantThumbs.clear();
                        plantContents.clear();
                        plantPercents.clear();
                        plantEdited.clear();
                        plantFromNet.clear();
                        reloadTemplatesByCategory("plant");
                        buildPaintItems();
                        break;
                    }
                    case "mine_edit_house": {
                        houseNames.clear();
                        houseThumbs.clear();
                        houseContents.clear();
                        housePercents.clear();
                        houseEdited.clear();
                        houseFromNet.clear();
                        reloadTemplatesByCategory("house");
                        buildPaintItems();
                        break;
                    }
                    case "mine_edit_fashion": {
                        fashionNames.clear();
                        fashionThumbs.clear();
                        fashionContents.clear();
                        fashionPercents.clear();
                        fashionEdited.clear();
                        fashionFromNet.clear();
                        reloadTemplatesByCategory("fashion");
                        buildPaintItems();
                        break;
                    }
                    case "mine_edit_floral": {
                        floralNames.clear();
                        floralThumbs.clear();
                        floralContents.clear();
                        floralPercents.clear();
                        floralEdited.clear();
                        floralFromNet.clear();
                        reloadTemplatesByCategory("floral");
                        buildPaintItems();
                        break;
                    }
                    case "mine_edit_mandala": {
                        mandalaNames.clear();
                        mandalaThumbs.clear();
                        mandalaContents.clear();
                        mandalaPercents.clear();
                        mandalaEdited.clear();
                        mandalaFromNet.clear();
                        reloadTemplatesByCategory("mandala");
                        buildPaintItems();
                        break;
                    }
                    case "mine_edit_modern": {
                        modernNames.clear();
                        modernThumbs.clear();
                        modernContents.clear();
                        modernPercents.clear();
                        modernEdited.clear();
                        modernFromNet.clear();
                        reloadTemplatesByCategory("modern");
                        buildPaintItems();
                        break;
                    }
                    case "mine_edit_place": {
                        placeNames.clear();
                        placeThumbs.clear();
                        placeContents.clear();
                        placePercents.clear();
                        placeEdited.clear();
                        placeFromNet.clear();
                        reloadTemplatesByCategory("place");
                        buildPaintItems();
                        break;
                    }
                    case "mine_edit_texture": {
                        textureNamesList.clear();
                        textureThumbs.clear();
                        textureContents.clear();
                        texturePercents.clear();
                        textureEdited.clear();
                        textureFromNet.clear();
                        reloadTemplatesByCategory("texture");
                        buildPaintItems();
                        break;
                    }
                    default:
                        break;
                }
                // Refreshes every page, since every item list was rebuilt.
                refreshAllPaintlyFragments();

            }
        }
    };

    /**
     * Builds the whole screen once per view: registers the receiver and the EventBus subscriber,
     * shows the coin count, then loads data and builds the pages.
     */
    @Override
    public void initViews() {
        //        1、注册receiver的方式
        IntentFilter filter = new IntentFilter();
        // Fifteen actions: one mine_edit action per category plus change_home_tab.
        filter.addAction("mine_edit_abstract");
        filter.addAction("mine_edit_art");
        filter.addAction("mine_edit_cute");
        filter.addAction("mine_edit_animal");
        filter.addAction("mine_edit_doodle");
        filter.addAction("mine_edit_fashion");
        filter.addAction("mine_edit_floral");
        filter.addAction("mine_edit_mandala");
        filter.addAction("mine_edit_modern");
        filter.addAction("mine_edit_place");
        filter.addAction("mine_edit_texture");
        filter.addAction("mine_edit_princess");
        filter.addAction("mine_edit_plant");
        filter.addAction("mine_edit_house");
        filter.addAction("change_home_tab");
        // From API 33 the flag form is used with RECEIVER_NOT_EXPORTED, so other apps cannot send
        // to this receiver; older versions register without a flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(receiver, filter);
        }

        // The isRegistered check keeps EventBus from throwing when this instance is registered a
        // second time.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(HomeFragment.this);
        }

        // The header shows the stored coin total at once; later changes animate through
        // onCoinsEvent.
        coinStore = ObjectProvider.get(getActivity(), CoinStore.class);

        int coinsValue = coinStore.getCoins();
        coins.setText(String.valueOf(coinsValue));
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf");
        coins.setTypeface(typeface);

        // Order matters: item lists are emptied, parallel lists are created, filled from the
        // store, turned into items, and only then are the pages built and the tabs bound to them.
        initBanner();
        clearPaintItems();
        initCategoryLists();
        loadAllTemplates();
        buildPaintItems();
        initViewPager();
        initTabNavigator();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 4915 is the code both paint activities are started with.
        // data is read without a null check, so a RESULT_OK return must carry an Intent.
        if (resultCode == Activity.RESULT_OK && requestCode == 4915) {
            // Picture path precedence is unDonePath, then donePath, then homeDonePath, else empty.
            // Example: with only donePath set, donePath is used.
            String path = data.getStringExtra("unDonePath");
            String donePath = data.getStringExtra("donePath");
            String homeDonePath = data.getStringExtra("homeDonePath");
            String percentage = data.getStringExtra("paintPercentage");
            String svgUnzipPath = data.getStringExtra("svgUnzipPath");
            if (path == null) {
                if (donePath != null) {
                    path = donePath;
                } else if (homeDonePath != null) {
                    path = homeDonePath;
                } else {
                    path = "";
                }
            }
            // A path updates the lists by the name parsed from it. With no path but an unzip path,
            // updateItemRecord stores fallbackThumbPath for paintName; with neither, the lists
            // stay as they were.
            if (!path.isEmpty()) {
                updateEditedItem(selectedIndex, path, svgUnzipPath, percentage);
            } else if (svgUnzipPath != null) {
                updateItemRecord(selectedIndex, fallbackThumbPath, svgUnzipPath);
            }
            // The tapped PaintItem is changed in place so its page shows the new thumb and
            // progress, and then it is released.
            if (pendingItem != null) {
                if (!path.isEmpty()) {
                    pendingItem.setThumbUrl(path);
                } else {
                    pendingItem.setThumbUrl(fallbackThumbPath);
                }
                pendingItem.setPercentage(percentage);
                pendingItem.setContentPath(svgUnzipPath);
                pendingItem = null;
            }
            SharedPreferences sp;
            if (getActivity() != null) {
                sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
            } else {
                sp = PreferenceManager.getDefaultSharedPreferences(PaintApplication.getInstance());
            }
            SharedPreferences.Editor edit = sp.edit();
            int clickNum3 = sp.getInt("clickNum_3", 0);
            int clickNum10 = sp.getInt("clickNum_10", 0);
            // Returned paintings are counted under clickNum_3 and clickNum_10.
            edit.putInt("clickNum_3", clickNum3 + 1).apply();
            edit.putInt("clickNum_10", clickNum10 + 1).apply();
            sp.getBoolean("is_rated", false);
            // pendingType still holds the code from the last tap, unless a page change has reset
            // it to 0; in that case no fragment gets setSkipCache(true).
            int type = pendingType;
            if (type == 1) {
                cuteFragment.setSkipCache(true);
            } else if (type == 2) {
                fashionFragment.setSkipCache(true);
            } else if (type == 3) {
                artFragment.setSkipCache(true);
            } else if (type == 4) {
                animalFragment.setSkipCache(true);
            } else if (type == 5) {
                abstractFragment.setSkipCache(true);
            } else if (type == 6) {
                doodleFragment.setSkipCache(true);
            } else if (type == 7) {
                floralFragment.setSkipCache(true);
            } else if (type == 8) {
                mandalaFragment.setSkipCache(true);
            } else if (type == 9) {
                modernFragment.setSkipCache(true);
            } else if (type == 10) {
                placeFragment.setSkipCache(true);
            } else if (type == 11) {
                textureFragment.setSkipCache(true);
            } else if (type == 12) {
                princessFragment.setSkipCache(true);
            } else if (type == 13) {
                plantFragment.setSkipCache(true);
            } else if (type == 14) {
                houseFragment.setSkipCache(true);
            }
            // Logs paint_to_home and records the return time under ad_ten_seconds.
            EventHelper.onEvent(getActivity(), "paint_to_home");
            PreferenceManager.getDefaultSharedPreferences(getActivity()).edit()
                    .putLong("ad_ten_seconds", System.currentTimeMillis()).apply();
        }
    }

    /**
     * Runs on the main thread. The header counter rolls from the old total to the new one over
     * 1500 ms.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCoinsEvent(CoinEvent coinEvent) {
        int newCoins = coinEvent.getNewCoins();
        int oldCoins = coinEvent.getOldCoins();
        coins.setDuration(1500L);
        coins.setNumberString(String.valueOf(oldCoins), String.valueOf(newCoins));
    }

    /**
     * Unregisters from EventBus before super, then resets rate_clickNum_5 to 0 so counting starts
     * over with the next fragment, and unregisters the receiver registered in initViews.
     */
    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
        PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putInt("rate_clickNum_5", 0).apply();
        getActivity().unregisterReceiver(receiver);
        isActive = false;
    }

    /**
     * Resets one template to unpainted in the first category that lists it, saves that category,
     * and reopens the paint screen when openActivity is set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecolorEvent(RecolorEvent recolorEvent) {
        String name = recolorEvent.getName();
        boolean openActivity = recolorEvent.isOpenActivity();
        // Candidate thumb for net templates: the file that downloadThumbnail saves, used only if
        // it exists.
        String thumbPath = getActivity().getExternalFilesDir("ThumbnailImg").getAbsolutePath() + File.separator + name + ".png";
        File file = new File(thumbPath);
        String absolutePath;
        if (file.exists()) {
            absolutePath = file.getAbsolutePath();
        } else {
            absolutePath = "";
        }
        int index;
        PaintItem item;
        // The index found in the names list is used for the item list too, which relies on the
        // items having been built in the same order as the names.
        if (abstractNames.contains(name)) {
            index = abstractNames.indexOf(name);
            abstractEdited.set(index, Boolean.FALSE);
            abstractPercents.set(index, "0%");
            // Bundled templates go back to <name>.png. Net templates take the downloaded file, or
            // keep their current thumb when the file is missing.
            if (!abstractFromNet.get(index)) {
                abstractThumbs.set(index, name + ".png");
                abstractItems.get(index).setThumbUrl(name + ".png");
            } else if (!absolutePath.isEmpty()) {
                abstractThumbs.set(index, absolutePath);
                abstractItems.get(index).setThumbUrl(absolutePath);
            }
            abstractItems.get(index).setPercentage("0%");
            // The list is handed to the fragment again before it is refreshed.
            if (abstractFragment != null) {
                abstractFragment.setPaintlyList(abstractItems);
                abstractFragment.refreshAdapter();
            }
            TemplateJsonStore.saveTemplateList("abstract", abstractNames, abstractEdited, abstractFromNet, abstractThumbs, abstractContents, abstractPercents, getActivity());
            String saveMsg = "onRecolorEvent: 发生过保存" + abstractThumbs.get(index) + ",," + index;
            item = abstractItems.get(index);
        } else if (artNames.contains(name)) {
            index = artNames.indexOf(name);
            artEdited.set(index, Boolean.FALSE);
            artPercents.set(index, "0%");
            if (!artFromNet.get(index)) {
                artThumbs.set(index, name + ".png");
                artItems.get(index).setThumbUrl(name + ".png");
            } else if (!absolutePath.isEmpty()) {
                artThumbs.set(index, absolutePath);
                artItems.get(index).setThumbUrl(absolutePath);
            }
            artItems.get(index).setPercentage("0%");
            if (artFragment != null) {
                artFragment.setPaintlyList(artItems);
                artFragment.refreshAdapter();
            }
            TemplateJsonStore.saveTemplateList("art", artNames, artEdited, artFromNet, artThumbs, artContents, artPercents, getActivity());
            item = artItems.get(index);
        } else if (cuteNames.contains(name)) {
            index = cuteNames.indexOf(name);
            cuteEdited.set(index, Boolean.FALSE);
            cutePercents.set(index, "0%");
            if (!cuteFromNet.get(index)) {
                cuteThumbs.set(index, name + ".png");
                cuteItems.get(index).setThumbUrl(name + ".png");
            } else if (!absolutePath.isEmpty()) {
                cuteThumbs.set(index, absolutePath);
                cuteItems.get(index).setThumbUrl(absolutePath);
            }
            cuteItems.get(index).setPercentage("0%");
            if (cuteFragment != null) {
                cuteFragment.setPaintlyList(cuteItems);
                cuteFragment.refreshAdapter();
            }
            TemplateJsonStore.saveTemplateList("cute", cuteNames, cuteEdited, cuteFromNet, cuteThumbs, cuteContents, cutePercents, getActivity());
            item = cuteItems.get(index);
        } else if (animalNames.contains(name)) {
            index = animalNames.indexOf(name);
            animalEdited.set(index, Boolean.FALSE);
            animalPercents.set(index, "0%");
            if (!animalFromNet.get(index)) {
                animalThumbs.set(index, name + ".png");
                animalItems.get(index).setThumbUrl(name + ".png");
            } else if (!absolutePath.isEmpty()) {
                animalThumbs.set(index, absolutePath);
                animalItems.get(index).setThumbUrl(absolutePath);
            }
            animalItems.get(index).setPercentage("0%");
            if (animalFragment != null) {
                animalFragment.setPaintlyList(animalItems);
                animalFragment.refreshAdapter();
            }
            TemplateJsonStore.saveTemplateList("animal", animalNames, animalEdited, animalFromNet, animalThumbs, animalContents, animalPercents, getActivity());
            item = animalItems.get(index);
        } else if (doodleNames.contains(name)) {
            index = doodleNames.indexOf(name);
            doodleEdited.set(index, Boolean.FALSE);
            doodlePercents.set(index, "0%");
            if (!doodleFromNet.get(index)) {
                doodleThumbs.set(index, name + ".png");
                doodleItems.get(index).setThumbUrl(name + ".png");
            } else if (!absolutePath.isEmpty()) {
                doodleThumbs.set(index, absolutePath);
                doodleItems.get(index).setThumbUrl(absolutePath);
            }
            doodleItems.get(index).setPercentage("0%");
            if (doodleFragment != null) {
                doodleFragment.setPaintlyList(doodleItems);
                doodleFragment.refreshAdapter();
            }
            TemplateJsonStore.saveTemplateList("doodle", doodleNames, doodleEdited, doodleFromNet, doodleThumbs, doodleContents, doodlePercents, getActivity());
            item = doodleItems.get(index);
        } else if (fashionNames.contains(name)) {
            index = fashionNames.indexOf(name);
            fashionEdited.set(index, Boolean.FALSE);
            fashionPercents.set(index, "0%");
            if (!fashionFromNet.get(index)) {
                fashionThumbs.set(index, name + ".png");
                fashionItems.get(index).setThumbUrl(name + ".png");
            } else if (!absolutePath.isEmpty()) {
                fashionThumbs.set(index, absolutePath);
                fashionItems.get(index).setThumbUrl(absolutePath);
            }
            fashionItems.get(index).setPercentage("0%");
            if (fashionFragment != null) {
                fashionFragment.setPaintlyList(fashionItems);
                fashionFragment.refreshAdapter();
            }
            TemplateJsonStore.saveTemplateList("fashion", fashionNames, fashionEdited, fashionFromNet, fashionThumbs, fashionContents, fashionPercents, getActivity());
            item = fashionItems.get(index);
        } else if (floralNames.contains(name)) {
            index = floralNames.indexOf(name);
            floralEdited.set(index, Boolean.FALSE);
            floralPercents.set(index, "0%");
            if (!floralFromNet.get(index)) {
                floralThumbs.set(index, name + ".png");
                floralItems.get(index).setThumbUrl(name + ".png");
            } else if (!absolutePath.isEmpty()) {
                floralThumbs.set(index, absolutePath);
                floralItems.get(index).setThumbUrl(absolutePath);
            }
            floralItems.get(index).setPercentage("0%");
            if (floralFragment != null) {
                floralFragment.setPaintlyList(floralItems);
                floralFragment.refreshAdapter();
            }
            TemplateJsonStore.saveTemplateList("floral", floralNames, floralEdited, floralFromNet, floralThumbs, floralContents, floralPercents, getActivity());
            item = floralItems.get(index);
        } else if (mandalaNames.contains(name)) {
            index = mandalaNames.indexOf(name);
            mandalaEdited.set(index, Boolean.FALSE);
            mandalaPercents.set(index, "0%");
            if (!mandalaFromNet.get(index)) {
                mandalaThumbs.set(index, name + ".png");
                mandalaItems.get(index).setThumbUrl(name + ".png");
            } else if (!absolutePath.isEmpty()) {
                mandalaThumbs.set(index, absolutePath);
                mandalaItems.get(index).setThumbUrl(absolutePath);
            }
            mandalaItems.get(index).setPercentage("0%");
            if (mandalaFragment != null) {
                mandalaFragment.setPaintlyList(mandalaItems);
                mandalaFragment.refreshAdapter();
            }
            TemplateJsonStore.saveTemplateList("mandala", mandalaNames, mandalaEdited, mandalaFromNet, mandalaThumbs, mandalaContents, mandalaPercents, getActivity());
            item = mandalaItems.get(index);
        } else if (modernNames.contains(name)) {
            index = modernNames.indexOf(name);
            modernEdited.set(index, Boolean.FALSE);
            modernPercents.set(index, "0%");
            if (!modernFromNet.get(index)) {
                modernThumbs.set(index, name + ".png");
                modernItems.get(index).setThumbUrl(name + ".png");
            } else if (!absolutePath.isEmpty()) {
                modernThumbs.set(index, absolutePath);
                modernItems.get(index).setThumbUrl(absolutePath);
            }
            modernItems.get(index).setPercentage("0%");
            if (modernFragment != null) {
                modernFragment.setPaintlyList(modernItems);
                modernFragment.refreshAdapter();
            }
            TemplateJsonStore.saveTemplateList("modern", modernNames, modernEdited, modernFromNet, modernThumbs, modernContents, modernPercents, getActivity());
            item = modernItems.get(index);
        } else if (placeNames.contains(name)) {
            index = placeNames.indexOf(name);
            placeEdited.set(index, Boolean.FALSE);
            placePercents.set(index, "0%");
            if (!placeFromNet.get(index)) {
                placeThumbs.set(index, name + ".png");
                placeItems.get(index).setThumbUrl(name + ".png");
            } else if (!absolutePath.isEmpty()) {
                placeThumbs.set(index, absolutePath);
                placeItems.get(index).setThumbUrl(absolutePath);
            }
            placeItems.get(index).setPercentage("0%");
            if (placeFragment != null) {
                placeFragment.setPaintlyList(placeItems);
                placeFragment.refreshAdapter();
            }
            TemplateJsonStore.saveTemplateList("place", placeNames, placeEdited, placeFromNet, placeThumbs, placeContents, placePercents, getActivity());
            item = placeItems.get(index);
        } else if (textureNamesList.contains(name)) {
            index = textureNamesList.indexOf(name);
            textureEdited.set(index, Boolean.FALSE);
            texturePercents.set(index, "0%");
            if (!textureFromNet.get(index)) {
                textureThumbs.set(index, name + ".png");
                textureItems.get(index).setThumbUrl(name + ".png");
            } else if (!absolutePath.isEmpty()) {
                textureThumbs.set(index, absolutePath);
                textureItems.get(index).setThumbUrl(absolutePath);
            }
            textureItems.get(index).setPercentage("0%");
            if (textureFragment != null) {
                textureFragment.setPaintlyList(textureItems);
                textureFragment.refreshAdapter();
            }
            TemplateJsonStore.saveTemplateList("texture", textureNamesList, textureEdited, textureFromNet, textureThumbs, textureContents, texturePercents, getActivity());
            item = textureItems.get(index);
        } else if (princessNames.contains(name)) {
            index = princessNames.indexOf(name);
            princessEdited.set(index, Boolean.FALSE);
            princessPercents.set(index, "0%");
            if (!princessFromNet.get(index)) {
                princessThumbs.set(index, name + ".png");
                princessItems.get(index).setThumbUrl(name + ".png");
            } else if (!absolutePath.isEmpty()) {
                princessThumbs.set(index, absolutePath);
                princessItems.get(index).setThumbUrl(absolutePath);
            }
            princessItems.get(index).setPercentage("0%");
            if (princessFragment != null) {
                princessFragment.setPaintlyList(princessItems);
                princessFragment.refreshAdapter();
            }
            TemplateJsonStore.saveTemplateList("princess", princessNames, princessEdited, princessFromNet, princessThumbs, princessContents, princessPercents, getActivity());
            item = princessItems.get(index);
        } else if (plantNames.contains(name)) {
            index = plantNames.indexOf(name);
            plantEdited.set(index, Boolean.FALSE);
            plantPercents.set(index, "0%");
            if (!plantFromNet.get(index)) {
                plantThumbs.set(index, name + ".png");
                plantItems.get(index).setThumbUrl(name + ".png");
            } else if (!absolutePath.isEmpty()) {
                plantThumbs.set(index, absolutePath);
                plantItems.get(index).setThumbUrl(absolutePath);
            }
            plantItems.get(index).setPercentage("0%");
            if (plantFragment != null) {
                plantFragment.setPaintlyList(plantItems);
                plantFragment.refreshAdapter();
            }
            TemplateJsonStore.saveTemplateList("plant", plantNames, plantEdited, plantFromNet, plantThumbs, plantContents, plantPercents, getActivity());
            item = plantItems.get(index);
        } else if (houseNames.contains(name)) {
            index = houseNames.indexOf(name);
            houseEdited.set(index, Boolean.FALSE);
            housePercents.set(index, "0%");
            if (!houseFromNet.get(index)) {
                houseThumbs.set(index, name + ".png");
                houseItems.get(index).setThumbUrl(name + ".png");
            } else if (!absolutePath.isEmpty()) {
                houseThumbs.set(index, absolutePath);
                houseItems.get(index).setThumbUrl(absolutePath);
            }
            houseItems.get(index).setPercentage("0%");
            if (houseFragment != null) {
                houseFragment.setPaintlyList(houseItems);
                houseFragment.refreshAdapter();
            }
            TemplateJsonStore.saveTemplateList("house", houseNames, houseEdited, houseFromNet, houseThumbs, houseContents, housePercents, getActivity());
            item = houseItems.get(index);
        } else {
            item = null;
            index = 0;
        }
        selectedIndex = index;
        if (item != null && openActivity) {
            pendingItem = item;
            String itemName = item.getName();
            String contentPath = item.getContentPath();
            Intent intent;
            // useTexturePaint still holds the value from the last open call, which is the item
            // whose dialog posted this event.
            if (useTexturePaint) {
                intent = new Intent(getActivity(), TexturePaintActivity.class);
            } else {
                intent = new Intent(getActivity(), PaintActivity.class);
            }
            intent.putExtra("home_fragment_paint", contentPath);
            intent.putExtra("home_fragment_paint_name", itemName);
            intent.putExtra("home_fragment_paint_percentage", item.getPercentage());
            // Same request code, so the result comes back through onActivityResult, with
            // pendingItem pointing at the reset item.
            startActivityForResult(intent, 4915);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: returning 4 s after tapping yes is under 10000 ms, so is_rated stays false;
        // returning after 30 s sets it true and ends the counted rate flow.
        if (hasPendingRate) {
            SharedPreferences sp;
            if (getActivity() != null) {
                sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
            } else {
                sp = PreferenceManager.getDefaultSharedPreferences(PaintApplication.getInstance());
            }
            SharedPreferences.Editor edit = sp.edit();
            long rateClickTime = sp.getLong("is_two_minutes", -1L);
            if (System.currentTimeMillis() - rateClickTime < 10000L) {
                edit.putBoolean("is_rated", false).apply();
            } else {
                edit.putBoolean("is_rated", true).apply();
            }
        }
    }

    /**
     * The coin header opens the wheel dialog once its press animation has finished.
     */
    @OnClick(R.id.coins_fm)
    public void onSpinClick() {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(coins_fm, "scaleX", 1f, 0.9f);
        ObjectAnimator scaleX2 = ObjectAnimator.ofFloat(coins_fm, "scaleX", 0.9f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(coins_fm, "scaleY", 1f, 0.9f);
        ObjectAnimator scaleY2 = ObjectAnimator.ofFloat(coins_fm, "scaleY", 0.9f, 1f);
        scaleY2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                showLuckyWheelDialog(getActivity());
            }
        });
        AnimatorSet animSet = new AnimatorSet();
        animSet.play(scaleX).with(scaleY).before(scaleX2).before(scaleY2);
        animSet.setDuration(200);
        animSet.start();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
    }
}
