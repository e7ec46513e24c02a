/*
 * Shows the Mine screen as three ViewPager tabs, labelled by a MagicIndicator: Doing (in-progress
 * paintings), Done (finished ones) and Free color images. On each onResume the three list fields
 * are cleared and refilled from stored file paths. setupViewPager hands these same list objects to
 * the child fragments. Tapping an item either starts a painting activity for a result (request
 * code 5188 or 6007) or opens a detail dialog for a finished picture. onActivityResult only
 * records flags and pending items; the next onResume acts on them, by updating a category's
 * template JSON or by scheduling a reload of the free-color tab.
 */
package com.talriren.color.paint.number.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.garvarel.color.fy.controller.adapter.paint.FingerPaintActivity;
import com.talriren.color.paint.number.PaintApplication;
import com.talriren.color.paint.number.R;
import com.talriren.color.paint.number.activity.PaintActivity;
import com.talriren.color.paint.number.activity.SettingActivity;
import com.talriren.color.paint.number.activity.TexturePaintActivity;
import com.talriren.color.paint.number.adapter.FmPagerAdapter;
import com.talriren.color.paint.number.fragment.mine.DoneFragment;
import com.talriren.color.paint.number.fragment.mine.UnDoneFragment;
import com.talriren.color.paint.number.fragment.mine.free.ColorFreeFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.WrapPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import unnamed.ActivityStarter;
import unnamed.DimenUtil;
import org.greenrobot.eventbus.EventBus;
import unnamed.BitmapUtil;
import unnamed.ColorStorage;
import unnamed.FreeColorItem;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import unnamed.TemplateJsonStore;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import unnamed.ScreenUtil;
import com.google.gson.JsonArray;
import unnamed.PaintItem;
import unnamed.PaintRemovedEvent;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import unnamed.ToastUtil;
import unnamed.ProductCheck;
import unnamed.ImageFileUtils;

/**
 * Mine页面
 */
public class MineFragment extends BaseFragment {

    /**
     * Injected by ButterKnife from the view ids, so these stay null until view binding has run;
     * initView and the click handler dereference them directly.
     */
    @BindView(R.id.view_pager)
    public ViewPager mViewPager;
    @BindView(R.id.magic_indicator)
    public MagicIndicator magicIndicator;
    @BindView(R.id.mine_setting)
    public AppCompatImageView mine_setting;

    /**
     * Set by the detail dialog's recolor button (true) or delete button (false) just before the
     * confirm dialog opens. onConfirmDialogYes reads it at click time to choose restartDoneItem or
     * deleteDoneItem.
     */
    public boolean isRestart;

    /**
     * Backing lists for the Doing, Done and Free color tabs. This class only clears, appends to
     * and removes from them and never reassigns them, because setupViewPager passed these exact
     * instances to the child fragments.
     */
    public ArrayList<PaintItem> doingList = new ArrayList<>();
    public ArrayList<PaintItem> doneList = new ArrayList<>();
    public ArrayList<FreeColorItem> freeColorList = new ArrayList<>();

    /**
     * Order must match the order fragments are added in setupViewPager (Doing → undoneFragment,
     * Done → doneFragment, Free color → freeColorFragment). The indicator takes its tab count from
     * tabTitles, so a new tab needs an entry in both places.
     */
    public String[] tabTitleArray = {"Doing", "Done", "Free color"};
    public List<String> tabTitles =
            new ArrayList<>(Arrays.asList(tabTitleArray));

    public DoneFragment doneFragment;
    public UnDoneFragment undoneFragment;
    public ColorFreeFragment freeColorFragment;
    public ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Parser used by updateWorkStatus to read a category's template JSON.
     */
    public JsonParser jsonParser = new JsonParser();

    /**
     * Holds the category prefix of the last picture reported as edited, e.g. "animal" for
     * "animal_003".
     */
    public String currentCategory = "";
    //是否从绘画界面返回标志
    public boolean hasEditedDoing = false;
    /**
     * Both flags come from the "edited" and "done" extras of a request-5188 result. loadMineData
     * checks them on the next resume, and updateWorkStatus clears them only once it finishes
     * without an exception.
     */
    public boolean hasEditedDone = false;

    //是否绘画标志
    public boolean hasPainted = false;

    public String pendingPath = "";
    /**
     * Set when a request-6007 result arrives and consumed once by onResume.
     */
    public boolean needsRefresh = false;
    /**
     * Index of the free-color item last opened. onResume schedules a delayed tab reload only when
     * this is 0.
     */
    public int pendingFreeColorPosition = -1;
    /**
     * The free-color item that was opened, kept so the result's new file path can be written into
     * it. It is cleared once that result is handled.
     */
    public FreeColorItem pendingFreeColor;

    /**
     * Stored Doing, Done or free-color entries that match any of these names are deleted at each
     * load, before the lists are built. The match is a substring test, so a path containing
     * "animal_0101" also matches "animal_010" and is deleted.
     */
    public String[] builtinImageNames = {
            "animal_002",
            "animal_007",
            "animal_008",
            "animal_009",
            "animal_010",
            "animal_012",
            "doodle_010",
            "fashion_005",
            "fashion_007",
            "place_004",
            "abstract_010",
            "abstract_011",
            "animal_016",
            "modern_015",
            "place_013"
    };

    /**
     * Creates the fragment with no arguments bundle; all state lives in fields.
     */
    public static MineFragment newInstance() {
        MineFragment fragment = new MineFragment();

        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void initView() {

        doneFragment = DoneFragment.newInstance();
        undoneFragment = UnDoneFragment.newInstance();
        freeColorFragment = ColorFreeFragment.newInstance();
        setupViewPager();
        initIndicator();
    }

    /**
     * Builds the tab strip with a rounded fill for the selected title and links it to the pager.
     */
    public final void initIndicator() {
        magicIndicator.setBackgroundColor(Color.WHITE);

        // The cast needs the indicator's parent to be a FrameLayout. The width leaves 88dp free:
        // if dp2px(88) returns 264, a 1080px-wide screen gives 816px.
        FrameLayout.LayoutParams params =
                (FrameLayout.LayoutParams) magicIndicator.getLayoutParams();
        params.width = ScreenUtil.getScreenWidth() - DimenUtil.dp2px(88);
        magicIndicator.setLayoutParams(params);

        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        // Adjust mode spreads the titles over the indicator's width instead of letting them
        // scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setScrollPivotX(0.35f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The null guard makes a missing title list show no tabs rather than throw.
                return tabTitles == null ? 0 : tabTitles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                WrapPagerIndicator indicator = new WrapPagerIndicator(context);
                indicator.setFillColor(Color.parseColor("#FE8D9A"));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                SimplePagerTitleView clipPagerTitleView = new SimplePagerTitleView(context);
                clipPagerTitleView.setText(tabTitles.get(position));
                clipPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                clipPagerTitleView.setNormalColor(Color.parseColor("#A0A0A0"));
                clipPagerTitleView.setSelectedColor(Color.parseColor("#ffffff"));
                clipPagerTitleView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf"));
                clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mViewPager.setCurrentItem(position);
                    }
                });

                return clipPagerTitleView;
            }
        });

        magicIndicator.setNavigator(commonNavigator);
        // Forwards the pager's scroll and page-selection callbacks to the indicator so the
        // highlighted title follows swipes.
        ViewPagerHelper.bind(magicIndicator, mViewPager);
    }

    /**
     * Builds a fresh fragment list each call, with the list order defining the tab positions. Item
     * taps come back through the method references openDoingItem, openDoneItem and
     * openFreeColorItem.
     */
    public final void setupViewPager() {
        fragments = new ArrayList<>();
        undoneFragment.setItems(doingList);
        undoneFragment.setSelectionListener(this::openDoingItem);
        doneFragment.setItems(doneList);
        doneFragment.setSelectionListener(this::openDoneItem);

        freeColorFragment.setItems(freeColorList);
        freeColorFragment.setOnItemSelectedListener(this::openFreeColorItem);
        fragments.add(undoneFragment);
        fragments.add(doneFragment);
        fragments.add(freeColorFragment);
        FmPagerAdapter adapter = new FmPagerAdapter(fragments,
                getChildFragmentManager());
        mViewPager.setAdapter(adapter);
    }

    //Doing图片点击触发的事件
    private void openDoingItem(int index) {
        try {
            PaintItem item = doingList.get(index);
            String path = item.getPaintName();
            String name = item.getName();
            trackPaint(getActivity(), item.getName());

            Intent intent;
            // The choice rests on a substring of the name: "texture_003" opens
            // TexturePaintActivity, while "animal_003" opens PaintActivity.
            if (!name.contains("texture")) {//原来的绘画
                intent = new Intent(getActivity(), PaintActivity.class);
            } else {//纹理绘画
                intent = new Intent(getActivity(), TexturePaintActivity.class);
            }

            intent.putExtra("home_fragment_paint", path);
            intent.putExtra("home_fragment_paint_name", name);
            intent.putExtra("home_fragment_paint_percentage", item.getPercentage());
            startActivityForResult(intent, 5188);
        } catch (Exception e) {

        }
    }

    //Done图片点击触发的事件
    private void openDoneItem(int position) {
        try {
            PaintItem item = doneList.get(position);
            String name = item.getName();
            String paint = item.getImagePath();
            showDoneDialog(name, paint, position);
        } catch (Exception e) {
        }
    }

    //Free Color图片点击触发的事件
    private void openFreeColorItem(int index) {
        try {
            pendingFreeColorPosition = index;
            Intent intent =
                    new Intent(getActivity(),
                            FingerPaintActivity.class);
            pendingFreeColor = freeColorList.get(index);
            String path = freeColorList.get(index).getPath();
            intent.putExtra("mine_bigpic",
                    path);
            intent.putExtra("img_name", path.substring(path.lastIndexOf(File.separator) + 1));
            startActivityForResult(intent, 6007);
            getActivity().overridePendingTransition(R.anim.activity_open_anim, 0);
        } catch (Exception e) {

        }

    }

    @OnClick(R.id.mine_setting)
    public void goToSetting() {

        ObjectAnimator scaleX1 = ObjectAnimator.ofFloat(mine_setting, "scaleX", 1, 0.9f);
        ObjectAnimator scaleX2 = ObjectAnimator.ofFloat(mine_setting, "scaleX", 0.9f, 1);
        ObjectAnimator scaleY1 = ObjectAnimator.ofFloat(mine_setting, "scaleY", 1, 0.9f);
        ObjectAnimator scaleY2 = ObjectAnimator.ofFloat(mine_setting, "scaleY", 0.9f, 1);

        scaleY2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ActivityStarter.startActivity(new Intent(getActivity(), SettingActivity.class));
                getActivity().overridePendingTransition(R.anim.activity_open_anim, 0);
            }
        });

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(scaleX1).with(scaleY1).before(scaleX2).before(scaleY2);
        animatorSet.setDuration(200);
        animatorSet.start();


    }

    //Doing和Done里图片加载方式
    public final void loadMineData() {
        ArrayList<String> tempPaints = ImageFileUtils.getHandledBitmapPaths(getActivity());
        if (tempPaints != null) {
            for (int i = 0; i < tempPaints.size(); i++) {
                String tempName = tempPaints.get(i);
                for (int j = 0; j < builtinImageNames.length; j++) {
                    if (tempName.contains(builtinImageNames[j])) {
                        ImageFileUtils.deleteHandledImages(builtinImageNames[j], getActivity());
                    }
                }
            }
        }

        ArrayList<String> imgPaint = ImageFileUtils.getHandledBitmapPaths(getActivity());
        if (imgPaint != null) {
            // Only the first returned path is treated as the picture that was just edited, and
            // only when the last paint result reported an edit.
            if (hasEditedDoing && imgPaint.size() > 0) {
                String path = imgPaint.get(0);
                // A stored path carries the picture name between the first "*" and the last "&",
                // and its percentage between the first "$" and the last "*". For
                // "x$45*animal_003&y" that gives pathPic "animal_003", pathPercent "45" and
                // category "animal", the part before the first "_".
                String pathPic = path.substring(path.indexOf("*") + 1, path.lastIndexOf("&"));
                String pathPercent = path.substring(path.indexOf("$") + 1, path.lastIndexOf("*"));
                // "animal_003" splits to "animal". A name with no underscore yields the whole name
                // as its category.
                String category = pathPic.split("_")[0];
                currentCategory = category;
                updateWorkStatus(category, pathPic, path, pathPercent);

            }
            int length = imgPaint.size();
            ArrayList<Integer> paintList = new ArrayList<>();
            ArrayList<String> mineImgList = new ArrayList<>();
            ArrayList<String> minePercentList = new ArrayList<>();
            ArrayList<String> imgBigPaintList = new ArrayList<>();
            ArrayList<String> imgBigNameList = new ArrayList<>();
            for (int i = 0; i < imgPaint.size(); i++) {
                String mMinePath = imgPaint.get(i);
                if (mMinePath != null) {
                    mineImgList.add(mMinePath);
                    // The picture name is stored twice because PaintItem takes it as both its
                    // first and fourth argument. getIdentifier returns 0 when no raw resource has
                    // that name.
                    String picName = mMinePath.substring(mMinePath.indexOf("*") + 1, mMinePath.lastIndexOf("&"));
                    imgBigNameList.add(picName);
                    minePercentList.add(mMinePath.substring(mMinePath.indexOf("$") + 1, mMinePath.lastIndexOf("*")));
                    imgBigPaintList.add(picName);
                    paintList.add(getResources().getIdentifier(picName, "raw", getActivity().getPackageName()));
                }

            }

            for (int i = 0; i < length; i++) {

                // Arguments are name, percentage, full stored path and name again. openDoingItem
                // later reads getPaintName and getName from this item.
                PaintItem item =
                        new PaintItem(imgBigNameList.get(i), minePercentList.get(i), mineImgList.get(i), imgBigPaintList.get(i));
                doingList.add(item);
            }

        }

        // The same delete-then-reread pass, applied to the finished images.
        ArrayList<String> tempDonePaints = ImageFileUtils.getDoneBitmapPaths(getActivity());
        if (tempDonePaints != null) {
            for (int i = 0; i < tempDonePaints.size(); i++) {
                String tempDoneName = tempDonePaints.get(i);
                for (int j = 0; j < builtinImageNames.length; j++) {
                    if (tempDoneName.contains(builtinImageNames[j])) {
                        ImageFileUtils.deleteDoneImages(builtinImageNames[j], getActivity());
                    }
                }
            }
        }

        ArrayList<String> imgDonePaint = ImageFileUtils.getDoneBitmapPaths(getActivity());
        if (imgDonePaint != null) {
            // Mirrors the Doing branch: when a Done result was reported, the first finished path
            // updates its category JSON.
            if (hasEditedDone && imgDonePaint.size() > 0) {
                String path = imgDonePaint.get(0);
                String pathPic = path.substring(path.indexOf("*") + 1, path.lastIndexOf("&"));
                String pathPercent = path.substring(path.indexOf("$") + 1, path.lastIndexOf("*"));
                String category = pathPic.split("_")[0];
                currentCategory = category;
                updateWorkStatus(category, pathPic, path, pathPercent);

            }
            int length = imgDonePaint.size();
            ArrayList<Integer> donePaintList = new ArrayList<>();
            ArrayList<String> doneMineNameList = new ArrayList<>();
            ArrayList<String> doneMineImgList = new ArrayList<>();
            ArrayList<String> doneMinePercentList = new ArrayList<>();
            ArrayList<String> doneImgBigNameList = new ArrayList<>();
            for (int i = 0; i < length; i++) {
                String mDoneMinePath = imgDonePaint.get(i);
                if (mDoneMinePath != null) {
                    doneMineImgList.add(mDoneMinePath);

                    String doneName = mDoneMinePath.substring(mDoneMinePath.indexOf("*") + 1, mDoneMinePath.lastIndexOf("&"));
                    doneImgBigNameList.add(doneName);
                    doneMinePercentList.add(mDoneMinePath.substring(mDoneMinePath.indexOf("$") + 1, mDoneMinePath.lastIndexOf("*")));
                    doneMineNameList.add(doneName);
                    donePaintList.add(getResources().getIdentifier(doneName, "raw", getActivity().getPackageName()));

                }
            }
            // The Done items get the same argument order as the Doing ones. The full path becomes
            // the image that showDoneDialog loads.
            for (int i = 0; i < length; i++) {
                if (!doneMineImgList.isEmpty()) {


                    PaintItem item =
                            new PaintItem(doneImgBigNameList.get(i),
                                    doneMinePercentList.get(i),
                                    doneMineImgList.get(i),
                                    doneMineNameList.get(i));
                    doneList.add(item);
                }
            }
        }

    }

    //Free Color加载资源图片的方法
    public final void loadFreeColorData() {
        PaintApplication application = PaintApplication.getInstance();
        ArrayList<String> tempMinePaints = ProductCheck.getImagePaths(getActivity());
        if (tempMinePaints != null) {
            for (int i = 0; i < tempMinePaints.size(); i++) {
                String tempFreeName = tempMinePaints.get(i);
                for (int j = 0; j < builtinImageNames.length; j++) {
                    if (tempFreeName.contains(builtinImageNames[j])) {
                        ProductCheck.deleteImage(builtinImageNames[j] + ".png",
                                application);
                    }
                }
            }
        }
        ArrayList<String> freePaint = ProductCheck.getImagePaths(getActivity());

        if (freePaint != null) {
            for (int i = 0; i < freePaint.size(); i++) {
                String mFreeMinePath = freePaint.get(i);
                FreeColorItem bean =
                        new FreeColorItem(mFreeMinePath);
                freeColorList.add(bean);
            }

        }
    }

    /**
     * 删除Done里的图片
     */
    public final void deleteDoneItem(String path, int pos) {
        // Notifies EventBus subscribers with restart false, then deletes the stored colours and
        // the finished images for this name. pos must still index the same row in doneList, which
        // holds as long as the list has not been reloaded since the dialog opened. Any exception
        // ends the sequence wherever it occurs.
        try {
            PaintRemovedEvent event = new PaintRemovedEvent();
            event.setName(path);
            event.setRestart(false);
            EventBus.getDefault().post(event);
            ColorStorage.remove(path, getActivity());
            ImageFileUtils.deleteDoneImages(path, getActivity());
            doneList.remove(pos);
            doneFragment.setItems(doneList);
            doneFragment.refresh();
        } catch (Exception e) {

        }
    }

    /**
     * 从Done里移除图片以便重新绘画
     */
    public final void restartDoneItem(String path, int pos) {
        // Differs from deleteDoneItem only in sending restart as true with the event.
        try {
            PaintRemovedEvent event = new PaintRemovedEvent();
            event.setName(path);
            event.setRestart(true);
            EventBus.getDefault().post(event);
            ColorStorage.remove(path, getActivity());
            ImageFileUtils.deleteDoneImages(path, getActivity());

            doneList.remove(pos);
            doneFragment.setItems(doneList);
            doneFragment.refresh();
        } catch (Exception e) {

        }
    }

    /**
     * 弹出Done下图片删除或重绘的弹框
     */
    public final void showConfirmDialog(final String str, final String path, final int pos) {
        View contentView = View.inflate(getActivity(), R.layout.dialog_delete_confirm, null);
        TextView confirmTitle = contentView.findViewById(R.id.tv_title);
        confirmTitle.setText(str);
        TextView confirmContent = contentView.findViewById(R.id.tv_content);
        TextView confirmCancel = contentView.findViewById(R.id.confirm_cancel);
        TextView confirmSure = contentView.findViewById(R.id.confirm_sure);
        confirmTitle.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf"));
        confirmContent.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf"));
        confirmCancel.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf"));
        confirmSure.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf"));
        Dialog confirmDialog =
                new Dialog(getActivity());
        confirmDialog.setContentView(contentView);
        confirmDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Looks up the platform title divider by name and hides it when it exists. The null check
        // covers the case where the dialog has no such view.
        int dividerId = getResources().getIdentifier("android:id/titleDivider", null, null);
        View divider = confirmDialog.findViewById(dividerId);
        if (divider != null) {
            divider.setBackgroundColor(Color.TRANSPARENT);
        }
        confirmSure.setOnClickListener(v -> onConfirmDialogYes(path, pos, confirmDialog, v));
        confirmCancel.setOnClickListener(v -> onConfirmDialogNo(confirmDialog, v));

        // An exception from show, for example one thrown while the activity is going away, is
        // ignored. The window attributes below are applied either way.
        try {
            confirmDialog.show();
        } catch (Exception e) {
        }
        WindowManager.LayoutParams params = confirmDialog.getWindow().getAttributes();
        // The sheet sits at the bottom and closes on back, but not on an outside tap.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        confirmDialog.setCancelable(true);
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.getWindow().setAttributes(params);
    }

    /**
     * Runs the chosen removal, then closes both this dialog and the detail dialog.
     */
    private void onConfirmDialogYes(String path, int pos, Dialog dialog, View view) {
        if (isRestart) {
            restartDoneItem(path, pos);
        } else {
            deleteDoneItem(path, pos);
        }
        trackEvent("finished_dialogs_yes_click");
        dialog.dismiss();

        // Also closes the Done detail dialog underneath. doneDialog is set at this point
        // because this dialog opens only from that dialog's buttons.
        doneDialog.dismiss();
    }

    private void onConfirmDialogNo(Dialog dialog, View view) {
        trackEvent("finished_dialogs_no_click");
        dialog.dismiss();
    }

    /**
     * 弹出Done下面图片，点击某张图片的弹框
     */
    public Dialog doneDialog;

    /**
     * name is the picture name, str is the finished image's file path, and pos is its row in
     * doneList. The detail dialog is stored in doneDialog so the confirm dialog and the close
     * button can dismiss it.
     */
    public final void showDoneDialog(String name , final String str, final int pos) {
        View contentView = View.inflate(getActivity(), R.layout.dialog_mine_done_paint, null);
        AppCompatImageView doneBigImg = contentView.findViewById(R.id.iv_done);
        AppCompatImageView confirmCancel = contentView.findViewById(R.id.iv_close);
        // Memory and disk caching are both off, so the image is decoded from the file each time
        // and a file rewritten under the same path shows its current content.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(R.drawable.icon_default_cycle_place);
        Glide.with(getActivity()).load(str).apply(options).into(doneBigImg);
        TextView shareDone = contentView.findViewById(R.id.dialog_share);
        TextView recolorDone = contentView.findViewById(R.id.tv_re_color);
        TextView saveDone = contentView.findViewById(R.id.tv_save);
        TextView deleteDone = contentView.findViewById(R.id.tv_delete);
        shareDone.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf"));
        recolorDone.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf"));
        saveDone.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf"));
        deleteDone.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf"));
        LinearLayout rl_recolor = contentView.findViewById(R.id.rl_recolor);
        LinearLayout rl_save = contentView.findViewById(R.id.rl_save);
        LinearLayout rl_delete = contentView.findViewById(R.id.rl_delete);

        doneDialog =
                new Dialog(getActivity());
        doneDialog.setContentView(contentView);
        doneDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        int dividerId = getResources().getIdentifier("android:id/titleDivider", null, null);
        View divider = doneDialog.findViewById(dividerId);
        if (divider != null) {
            divider.setBackgroundColor(Color.TRANSPARENT);
        }

        // Share uses the file path, save uses the name plus the decoded file, and recolor and
        // delete pass the name and row onward. The close icon dismisses only this dialog.
        shareDone.setOnClickListener(v -> shareMineImage(str, v));
        rl_save.setOnClickListener(v -> saveMineImage(name, str, v));
        rl_recolor.setOnClickListener(v -> onRecolorClick(name, pos, v));
        rl_delete.setOnClickListener(v -> onDeleteClick(name, pos, v));
        confirmCancel.setOnClickListener(v -> dismissConfirmDialog(v));

        try {
            doneDialog.show();
        } catch (Exception e) {

        }

        WindowManager.LayoutParams params = doneDialog.getWindow().getAttributes();
        // A fixed 330dp-wide card centred on screen. Back closes it, but a tap outside does not.
        params.width = Math.round(DimenUtil.dp2px(330));
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        doneDialog.setCancelable(true);
        doneDialog.setCanceledOnTouchOutside(false);
        doneDialog.getWindow().setAttributes(params);
    }

    private void shareMineImage(String str, View view) {
        ImageFileUtils.shareImage(getActivity(), str);
        trackEvent("finished_share_click");
    }

    /**
     * Decodes the image file and saves the bitmap under the picture name. The toast appears after
     * saveToGallery returns.
     */
    private void saveMineImage(String name, String str, View view) {
        ImageFileUtils.saveToGallery(name,
                BitmapUtil.decodeFile(str), getActivity());
        trackEvent("finished_save_click");
        ToastUtil.makeText(getActivity(),
                "Saved to gallery", Toast.LENGTH_SHORT).show();
    }

    /**
     * isRestart is set before the confirm dialog opens because its yes handler reads the field
     * rather than taking a parameter.
     */
    private void onRecolorClick(String str, int pos, View view) {
        isRestart = true;
        showConfirmDialog("Restart?", str, pos);
        trackEvent("finished_recolor_click");
    }

    private void onDeleteClick(String str, int pos, View view) {
        isRestart = false;
        showConfirmDialog("Delete?", str, pos);
        trackEvent("finished_delete_click");
    }

    private void dismissConfirmDialog(View v) {
        doneDialog.dismiss();
    }

    //当更新资源时，对应在json文件里状态的更新
    public final void updateWorkStatus(String category, String paintPic, String paint, String percentage) {
        try {
            ArrayList<String> paintNames = new ArrayList<>();
            ArrayList<String> paintThumbs = new ArrayList<>();
            ArrayList<String> paintUrls = new ArrayList<>();
            ArrayList<String> paintPercents = new ArrayList<>();
            ArrayList<Boolean> paintEdits = new ArrayList<>();
            ArrayList<Boolean> paintNets = new ArrayList<>();

            String jsonString = TemplateJsonStore.readTemplateJson(category, getActivity());
            JsonArray jsonArray = ((JsonObject) jsonParser.parseString(jsonString)).getAsJsonObject(category).getAsJsonArray("content");
            for (int i = 0; i < jsonArray.size(); i++) {
                JsonObject object = jsonArray.get(i).getAsJsonObject();
                String name = object.get("name").getAsString();
                boolean isEdit = object.get("isEdited").getAsBoolean();
                boolean isFromNet = object.get("isFromNet").getAsBoolean();
                String thumbUrl = object.get("thumbnailUrl").getAsString();
                String paintUrl = object.get("contentUrl").getAsString();
                String percent = object.get("percentage").getAsString();

                paintNames.add(name);
                paintEdits.add(isEdit);
                paintNets.add(isFromNet);
                paintThumbs.add(thumbUrl);
                paintUrls.add(paintUrl);
                paintPercents.add(percent);
            }

            // If no entry has this name, indexOf returns -1 and set throws. The catch then skips
            // the save, the broadcast and the flag reset.
            int pos = paintNames.indexOf(paintPic);
            paintEdits.set(pos, true);
            paintThumbs.set(pos, paint);
            paintPercents.set(pos, percentage);

            TemplateJsonStore.saveTemplateList(
                    category,
                    paintNames,
                    paintEdits,
                    paintNets,
                    paintThumbs,
                    paintUrls,
                    paintPercents,
                    getActivity());
            // Each known category sends "mine_edit_" plus its name, restricted to this app's
            // package. Any other category is still saved, but no broadcast is sent.
            switch (category) {
                case "abstract":
                    getActivity().sendBroadcast(new Intent("mine_edit_abstract").setPackage(getActivity().getPackageName()));
                    break;
                case "art":
                    getActivity().sendBroadcast(new Intent("mine_edit_art").setPackage(getActivity().getPackageName()));
                    break;
                case "cute":
                    getActivity().sendBroadcast(new Intent("mine_edit_cute").setPackage(getActivity().getPackageName()));
                    break;
                case "animal":
                    getActivity().sendBroadcast(new Intent("mine_edit_animal").setPackage(getActivity().getPackageName()));
                    break;
                case "doodle":
                    getActivity().sendBroadcast(new Intent("mine_edit_doodle").setPackage(getActivity().getPackageName()));
                    break;
                case "fashion":
                    getActivity().sendBroadcast(new Intent("mine_edit_fashion").setPackage(getActivity().getPackageName()));
                    break;
                case "floral":
                    getActivity().sendBroadcast(new Intent("mine_edit_floral").setPackage(getActivity().getPackageName()));
                    break;
                case "mandala":
                    getActivity().sendBroadcast(new Intent("mine_edit_mandala").setPackage(getActivity().getPackageName()));
                    break;
                case "modern":
                    getActivity().sendBroadcast(new Intent("mine_edit_modern").setPackage(getActivity().getPackageName()));
                    break;
                case "place":
                    getActivity().sendBroadcast(new Intent("mine_edit_place").setPackage(getActivity().getPackageName()));
                    break;
                case "texture":
                    getActivity().sendBroadcast(new Intent("mine_edit_texture").setPackage(getActivity().getPackageName()));
                    break;
                case "princess":
                    getActivity().sendBroadcast(new Intent("mine_edit_princess").setPackage(getActivity().getPackageName()));
                    break;
                case "plant":
                    getActivity().sendBroadcast(new Intent("mine_edit_plant").setPackage(getActivity().getPackageName()));
                    break;
                case "house":
                    getActivity().sendBroadcast(new Intent("mine_edit_house").setPackage(getActivity().getPackageName()));
                    break;
            }
            // The flags are cleared here, so the next resume does not apply the same edit again.
            hasEditedDoing = false;
            hasEditedDone = false;
        } catch (Exception e) {

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {

            try {
                if (requestCode == 5188) {
                    hasEditedDoing = data.getBooleanExtra("edited", false);
                    hasEditedDone = data.getBooleanExtra("done", false);
                } else if (requestCode == 6007) {
                    hasPainted = data.getBooleanExtra("painted", false);

                    String filePath = data.getStringExtra("colorMinePath");
                    if (pendingFreeColor != null) {
                        if (filePath != null && !filePath.isEmpty()) {
                            pendingFreeColor.setPath(filePath);
                        }
                        pendingFreeColor = null;
                    }
                    needsRefresh = true;

                }
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        doingList.clear();
        doneList.clear();
        freeColorList.clear();
        loadFreeColorData();
        loadMineData();
        if (needsRefresh) {
            needsRefresh = false;
            if (pendingFreeColorPosition==0){
                pendingFreeColorPosition=-1;
                getActivity().getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        freeColorFragment.setItems(freeColorList);
                        freeColorFragment.reload();
                    }
                },800);
            }

        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }


    /**
     * Called by openDoingItem with the tapped painting's name before its activity starts.
     */
    public final void trackPaint(Context ctx, String paintName) {

    }

    /**
     * Receives the click event names used by the dialogs, such as "finished_save_click" and
     * "finished_dialogs_yes_click".
     */
    public final void trackEvent(String name) {


    }


}
