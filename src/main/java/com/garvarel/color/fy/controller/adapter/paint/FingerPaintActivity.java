/*
 * Runs a coloring screen for one picture. onCreate inflates the layout, binds views, wires the
 * tool buttons and builds ten palette pages of sixteen swatches each, then picks the picture's URI
 * from the launching intent and hands it to ImageLoadTask. When the picture arrives, a
 * PaintImageHelper is attached to the paint surface, and a held or previously saved bitmap
 * replaces the picture when one exists. Colors reach the surface through setColor from swatches,
 * the free picker, the eyedropper or a tapped ColorDrawable background, and each of these resets
 * the tool icons and returns to fill mode. A hidden DoodleFragment overlays the surface; when it
 * is hidden, the layer file it leaves in default shared preferences becomes doodleBitmap, which
 * sharing and saving combine with the painted bitmap.
 */
package com.garvarel.color.fy.controller.adapter.paint;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.doodle.DoodleFragment;
import com.garvarel.color.fy.R;
import com.talriren.color.paint.number.view.AbsorbColorView;
import com.talriren.color.paint.number.view.ColorPickerView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.ColourImageView;

import unnamed.BitmapUtil;
import unnamed.ColorItem;
import unnamed.DimenUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import unnamed.FileUtils;
import unnamed.ImageFileUtils;
import unnamed.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import unnamed.LogUtil;
import unnamed.OnDrawLineListener;
import unnamed.PaintImageHelper;
import unnamed.PreferenceDialogs;
import unnamed.ProductCheck;
import unnamed.SaveBitmapTask;
import unnamed.ScreenUtil;
import unnamed.ToastUtil;
import unnamed.ToolbarAnimator;

/**
 * The activity is also a plain click listener: onClick takes the tapped view's ColorDrawable
 * background color as the paint color.
 */
public class FingerPaintActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Made visible by loadImage and hidden again by ImageLoadTask once the picture has loaded or
     * failed to load.
     */
    @BindView(R.id.loading_txt)
    public TextView loadingTxt;
    /**
     * Comes from the "img_name" extra. In onCreate the part before its first underscore picks the
     * asset folder, and loadSavedImage looks for a file of this name in the app's "ColorFy"
     * folder.
     */
    public String imageName;
    public String imageUrl;
    /**
     * Set to false on the "bigpic" route. When true, finishEditing deletes imageUrl and closes the
     * screen instead of reloading the picture.
     */
    public boolean isSavedImage;
    /**
     * Eyedropper overlay that samples a captured copy of the paint surface; opened by absorbButton
     * and closed by its cancel or confirm button or by back.
     */
    public AbsorbColorView absorbColorView;
    /**
     * Flipped by drawLineButton and true while the surface is in DRAW_LINE mode through that
     * button.
     */
    public boolean drawLineActive;
    public FrameLayout absorbContainer;
    public RelativeLayout absorbPanel;
    public ImageView absorbCancelButton;
    public ImageView absorbConfirmButton;
    public FrameLayout doodleContainer;
    public DoodleFragment doodleFragment;
    public PreferenceDialogs dialogManager;
    /**
     * Flipped by gradientFill and true after that button has put the surface into FILLGRADUALCOLOR
     * mode.
     */
    public boolean gradientActive;
    public boolean drawLineEnabled;
    /**
     * Set to true on every page selection in the pager listener and read through isPageChanged.
     */
    public boolean pageChanged;
    /**
     * One adapter per palette page, in the same order as pageViews, so a pager position also
     * indexes this list. initPageViews clears both lists before it rebuilds them.
     */
    public ArrayList<ColorTypeRcyAdapter> colorAdapters = new ArrayList<>();
    public PagerAdapter pagerAdapter;
    /**
     * Refreshed from paintView.getIsFilledColor() just before the exit prompt decides whether to
     * ask about saving.
     */
    public boolean hasUnsavedChanges;
    /**
     * Doodle layer decoded in hideDoodle. Sharing draws it over the painted bitmap, and saveDoodle
     * passes it to SaveBitmapTask.
     */
    public Bitmap doodleBitmap;

    /**
     * Moves through 2, 1 and 0 in toggleToolbarVisibility. It starts at 2 and is also passed to
     * DoodleFragment.loadBitmap.
     */
    public int toolbarState = 2;

    /**
     * Each palette holds sixteen hex strings, which the pages' eight-column grid lays out as two
     * rows of eight. This one becomes page 0, and its first entry is the paint color set by
     * initPageViews.
     */
    public String[] redPalette = new String[]{
            "#C11919", "#E01E41", "#EA5417", "#EF8700",
            "#F9BE00", "#FEE101", "#CDD800", "#8FBD1D",
            "#8E2B88", "#673894", "#384AA0", "#015FA7",
            "#007A9F", "#008C7F", "#009F4F", "#2CA83A"
    };

    /**
     * Page 1 of the pager.
     */
    public String[] pinkPalette = new String[]{
            "#FFFFFF", "#D80309", "#FF0000", "#FF651D",
            "#FFCE00", "#FDFD3D", "#80F235", "#3DF49C",
            "#8E2B88", "#FF005C", "#CB1BF6", "#8A42FF",
            "#1656FD", "#0085FF", "#02D1FF", "#3CF8F9"
    };

    /**
     * Page 2 of the pager.
     */
    public String[] peachPalette = new String[]{
            "#FEE101", "#FEA733", "#FE7234", "#01C4FE",
            "#0177FF", "#BBD869", "#7CE8D7", "#FAC172",
            "#CBEF75", "#8DDE3B", "#489E3D", "#FF78AF",
            "#FF4E96", "#FEBBFB", "#B8A0FD", "#C679EB"
    };

    /**
     * Page 3 of the pager.
     */
    public String[] pastelPalette = new String[]{
            "#FDBAB4", "#F8C9C0", "#FFDEBF", "#FFCB89",
            "#BCE7C5", "#AED6CE", "#9FCCA8", "#73B1B0",
            "#F3EDB4", "#FCBFAC", "#FBCBE1", "#F6C0D9",
            "#DAA6DC", "#A4C1ED", "#84B5EE", "#A4D0ED"
    };

    /**
     * Page 4 of the pager.
     */
    public String[] lightBluePalette = new String[]{
            "#CFEDFF", "#B9DBFD", "#CEE4FF", "#AACEE2",
            "#E3E7D0", "#D1F2C9", "#C7D5A7", "#A5C69B",
            "#F2D5BA", "#EEE4C9", "#F5F0BE", "#EADEB3",
            "#EEDFE4", "#F6CFD0", "#E3CCEB", "#C3B7F1"
    };

    /**
     * Page 5 of the pager.
     */
    public String[] tealPalette = new String[]{
            "#43579C", "#5F7CBE", "#5F7CBE", "#6DB5DE",
            "#98C162", "#489885", "#667202", "#0C5E09",
            "#AFEBEE", "#24D3D2", "#23A1AF", "#03818C",
            "#76BDC6", "#73C98B", "#86C5A7", "#86D7BA"
    };

    /**
     * Page 6 of the pager.
     */
    public String[] yellowPalette = new String[]{
            "#FDB312", "#FB3124", "#FF6600", "#FFDB6C",
            "#F06A69", "#FFA099", "#FF8123", "#FFB571",
            "#A79163", "#E0A965", "#F6EB51", "#F22D74",
            "#D21E1E", "#FF835B", "#E56DCB", "#DA4A1C"
    };

    /**
     * Page 7 of the pager.
     */
    public String[] brownPalette = new String[]{
            "#695202", "#A95D19", "#8B9165", "#D6B29C",
            "#8E0201", "#4A5916", "#888F5A", "#887329",
            "#DDB345", "#DC8B68", "#DA6A0B", "#467273",
            "#A88C81", "#B8753D", "#883D01", "#DBC079"
    };

    /**
     * Page 8 of the pager.
     */
    public String[] greyPalette = new String[]{
            "#DBCAC0", "#D2B597", "#B09079", "#C59490",
            "#C6A7A3", "#E3CFCF", "#DCD6CB", "#C7BCA8",
            "#C5C6C0", "#989790", "#818F9A", "#A1AFBA",
            "#BAC6CF", "#B7C1AD", "#949993", "#B2BCB4"
    };

    /**
     * Added last by initPageViews, so it is page 9, the final pager page.
     */
    public String[] basePalette = new String[]{
            "#264653", "#287271", "#2a9d8f", "#9CD08A",
            "#e9c46a", "#efb366", "#ee8959", "#e76f51",
            "#EAB69F", "#E07A5F", "#8F5D5D", "#3D405B",
            "#5F797B", "#81B29A", "#9EB998", "#BABF95"
    };

    // Shade ramps: two rows of eight, each going from light to dark
    public String[] redShades = new String[]{
            "#FFE4D6", "#FFC2AD", "#FF9984", "#FF7366",
            "#FF3333", "#DB2535", "#B71935", "#931032",
            "#FCDDD2", "#F9B5A6", "#EF8177", "#E05455",
            "#cc2233", "#AF1835", "#921135", "#760A33"
    };

    public String[] pinkShades = new String[]{
            "#FDCED8", "#FC9FBB", "#F66EA5", "#EE499C",
            "#e41290", "#C40D8D", "#A40984", "#840577",
            "#FED2D1", "#FDA5AC", "#FB7790", "#F75583",
            "#f21f70", "#D01670", "#AE0F6C", "#8C0962"
    };

    public String[] vermilionShades = new String[]{
            "#FEEAD1", "#FDCFA5", "#FBAC77", "#F78B55",
            "#F2571F", "#D03A16", "#AE230F", "#8C1109",
            "#FEEDD0", "#FED6A1", "#FDB872", "#FB9C4F",
            "#fa6e16", "#D75010", "#B3380B", "#902307"
    };

    public String[] orangeShades = new String[]{
            "#FFF0D6", "#FFDDAD", "#FFC684", "#FFAF66",
            "#FF8933", "#DB6725", "#B74A19", "#933110",
            "#FEF3CD", "#FDE39C", "#FBCE6A", "#F8B945",
            "#f4980a", "#D17A07", "#AF5E05", "#8D4603"
    };

    public String[] yellowShades = new String[]{
            "#FEF7CD", "#FEEC9C", "#FCDE6A", "#FAD045",
            "#f8ba09", "#D59A06", "#B27C04", "#8F5F02",
            "#FDFBD4", "#FCF6A9", "#F8EE7E", "#F2E45D",
            "#ead62a", "#C9B51E", "#A89515", "#87760D"
    };

    public String[] limeShades = new String[]{
            "#FAFCD2", "#F4F9A6", "#E6EE77", "#D2DE52",
            "#b9c821", "#9DAC18", "#829010", "#67740A",
            "#F5F9CD", "#EBF49D", "#D1DF67", "#AFC03F",
            "#839710", "#6E810B", "#5A6C08", "#475705"
    };

    public String[] greenShades = new String[]{
            "#F2FDD7", "#E1FBB0", "#C9F487", "#AFE967",
            "#8BDB38", "#6CBC28", "#519D1C", "#397F11",
            "#E8FDE2", "#CEFBC5", "#AAF4A5", "#8BEA8E",
            "#66DD74", "#4ABE62", "#339F53", "#208046"
    };

    public String[] emeraldShades = new String[]{
            "#D3FDD4", "#A9FBB1", "#7CF495", "#5AEA86",
            "#28dc71", "#1DBD6E", "#149E67", "#0C7F5D",
            "#CEFAD3", "#9FF5B2", "#6BE292", "#43C57B",
            "#149f5d", "#0E885A", "#0A7255", "#065C4D"
    };

    public String[] cyanShades = new String[]{
            "#D4FDE4", "#ABFCD2", "#80F7C4", "#5FEFBF",
            "#2de5ba", "#20C4AE", "#16A49E", "#0E7E84",
            "#D7FDF3", "#B0FBEE", "#87F4EA", "#67E9E8",
            "#38CFDB", "#28A5BC", "#1C7E9D", "#115B7F"
    };

    public String[] blueShades = new String[]{
            "#D5FBFE", "#ABF2FE", "#82E4FE", "#62D3FD",
            "#2fb8fd", "#2290D9", "#176CB6", "#0E4D92",
            "#D0EBFD", "#A1D3FC", "#72B5F6", "#4E98EC",
            "#186de1", "#1154C1", "#0C3EA2", "#072B82"
    };

    public String[] indigoShades = new String[]{
            "#D9DEFE", "#B3BEFD", "#8D9BFB", "#7080F8",
            "#4255f4", "#303FD1", "#212DAF", "#151D8D",
            "#E6DAFE", "#CDB6FE", "#B091FC", "#9976FA",
            "#7349f8", "#5735D5", "#3F24B2", "#2B178F"
    };

    public String[] purpleShades = new String[]{
            "#F2D5FE", "#E1ABFE", "#CB82FE", "#B762FD",
            "#952ffd", "#7322D9", "#5617B6", "#3C0E92",
            "#FFDAF9", "#FFB6F9", "#FF92FE", "#F477FF",
            "#e34aff", "#B436DB", "#8A25B7", "#631793"
    };

    /**
     * Pages through the views held in pageViews, using the adapter built in initPagerAdapter.
     */
    @BindView(R.id.viewpager)
    public ViewPager viewPager;
    /**
     * Filled by initPageViews in this order: red, pink, peach, pastel, light blue, teal, yellow,
     * brown, grey, base. The pager adapter reads this list live.
     */
    public List<View> pageViews = new ArrayList<>();
    /**
     * The painting surface. The tool buttons switch its Model, and colors reach it through
     * setColor.
     */
    public ColourImageView paintView;
    public TextView colorTypeLabel;
    public LinearLayout colorPickerContainer;
    public ColorPickerView colorPicker;
    public ImageView doodleButton;
    public View categoryPanel;
    public ImageView colorPanelButton;
    public View pickerPanel;
    public ImageView patternButton;
    public View patternPanel;
    public ImageView doodleSaveButton;
    public View texturePanel;
    public ImageView doodleDoneButton;
    public View gradientPanel;
    public ImageView paintImageView;
    public AppCompatImageView prevPageButton;
    public AppCompatImageView nextPageButton;
    /**
     * Used only once, in initViews, to add the doodle fragment in a hidden state.
     */
    public FragmentTransaction fragmentTransaction;
    /**
     * Created only when a picture finishes loading, either in ImageLoadTask or in finishEditing.
     * The handlers that call setScale on it depend on that having happened first.
     */
    public PaintImageHelper imageHelper;

    public ImageView redoIcon;
    public ImageView undoIcon;
    public TextView absorbLabel;
    public LinearLayout redoButton;
    public LinearLayout undoButton;
    public AppCompatImageView shareButton;
    public AppCompatImageView resetButton;
    public ImageView absorbIcon;
    public LinearLayout gradientFill;
    public LinearLayout drawLineButton;
    public ImageView drawLineIcon;
    public ImageView gradientIcon;
    public TextView gradientLabel;
    public AppCompatImageView saveButton;

    public RelativeLayout toolbarPanel;
    public LinearLayout bottomBar;
    public LinearLayout absorbButton;
    public LinearLayout topBar;
    public ImageView toggleIcon;
    public LinearLayout toggleToolbarButton;
    /**
     * When this is non-null after a load, ImageLoadTask shows it in place of the file that
     * loadSavedImage would read.
     */
    public Bitmap pendingBitmap;
    /**
     * Reacts only to taps on a swatch's image child. It marks that swatch in its own page adapter
     * and parses the hex at the same index. For example, "#C11919" parses to the opaque int
     * 0xFFC11919, and wrapping it in a ColorDrawable and reading getColor() gives back the same
     * int.
     */
    private void onColorItemClick(ColorTypeRcyAdapter colorAdapter, List<ColorItem> colors, BaseQuickAdapter<?, ?> adapter, View view, int position) {
        if (view.getId() == R.id.item_profession_image) {
            colorAdapter.setSelectedPosition(position);
            setColor(new ColorDrawable(Color.parseColor(colors.get(position).getHex())).getColor());
        }
    }
    /**
     * Creates the adapter only on the first call, so later rebuilds reuse one adapter that reads
     * the current pageViews. The page-change listener is set again on every call; it replaces the
     * previous one rather than adding another.
     */
    public final void initPagerAdapter() {
        if (pagerAdapter == null) {
            // Pages are views that are built ahead of time, so each page view is its own key.
            // instantiateItem adds the view and returns it, and isViewFromObject compares by
            // identity.
            pagerAdapter = new PagerAdapter() {

                @Override
                public boolean isViewFromObject(View view, Object object) {
                    return view == object;
                }

                @Override
                public int getCount() {
                    return pageViews.size();
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    // If a rebuild has cleared or shortened pageViews, get(position) can throw;
                    // the exception is swallowed, so removing a page never crashes the pager.
                    try {
                        container.removeView(pageViews.get(position));
                    } catch (Exception anyException) {}
                }

                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    container.addView(pageViews.get(position));

                    return pageViews.get(position);
                }
            };
        }
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                isPageChanged(FingerPaintActivity.this);
            }

            @Override
            public void onPageScrollStateChanged(int state) {}

            @Override
            public void onPageSelected(int position) {
                // For a new page, sets pageChanged, passes -1 to that page's adapter as its
                // selected position, then sets the arrow icons. With ten pages, position 0 gets
                // the "off" previous icon, position 9 gets the "off" next icon, and positions 1 to
                // 8 show both arrows on.
                try {
                    pageChanged = true;
                    colorAdapters.get(position).setSelectedPosition(-1);

                    // Update navigation icons based on page position
                    if (position == 0) {
                        prevPageButton.setImageResource(R.drawable.ic_last_off);
                        nextPageButton.setImageResource(R.drawable.ic_incom_page);
                    } else if (position == pageViews.size() - 1) {
                        prevPageButton.setImageResource(R.drawable.ic_last);
                        nextPageButton.setImageResource(R.drawable.ic_incom_page_off);
                    } else {
                        prevPageButton.setImageResource(R.drawable.ic_last);
                        nextPageButton.setImageResource(R.drawable.ic_incom_page);
                    }

                    // Update the current color type label based on page position
                    switch (position) {
                        case 0:
                            colorTypeLabel.setText("Base");
                            break;
                        case 1:
                            colorTypeLabel.setText("Rainbow");
                            break;
                        case 2:
                            colorTypeLabel.setText("Sugar");
                            break;
                        case 3:
                            colorTypeLabel.setText("Macaron1");
                            break;
                        case 4:
                            colorTypeLabel.setText("Macaron2");
                            break;
                        case 5:
                            colorTypeLabel.setText("Calm");
                            break;
                        case 6:
                            colorTypeLabel.setText("Warm");
                            break;
                        case 7:
                            colorTypeLabel.setText("Retro");
                            break;
                        case 8:
                            colorTypeLabel.setText("Morandi");
                            break;
                        case 9:
                            colorTypeLabel.setText("Art");
                            break;
                    }
                } catch (Exception anyException) {}
            }
        });
    }
    /**
     * Builds one palette page. Each hex is wrapped in a ColorItem, and the items go into an
     * eight-column grid, so sixteen colors show as two rows. Change animations are turned off so a
     * change of selection redraws at once, then the click handler is registered and the adapter is
     * appended. The append order must match the order in which initPageViews adds pages to
     * pageViews, or pager positions would select the wrong adapter.
     */
    public final void addBasePage(View pageView) {
        List<ColorItem> colors = new ArrayList<>();
        for (int i = 0; i < basePalette.length; ++i) {
            colors.add(new ColorItem(basePalette[i]));
        }
        RecyclerView recyclerView = pageView.findViewById(R.id.rcyPageListColor);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 8);
        recyclerView.setLayoutManager(layoutManager);
        ColorTypeRcyAdapter colorAdapter = new ColorTypeRcyAdapter(R.layout.item_draw_palette, colors, this);
        recyclerView.setAdapter(colorAdapter);
        SimpleItemAnimator animator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        animator.setSupportsChangeAnimations(false);
        colorAdapter.initSelection();
        setItemClickListener(colorAdapter, colors);
        colorAdapters.add(colorAdapter);
    }
    /**
     * Same steps as addBasePage with redPalette. initPageViews calls it first, so its adapter sits
     * at index 0.
     */
    public final void addRedPage(View pageView) {
        List<ColorItem> colors = new ArrayList<>();
        for (int i = 0; i < redPalette.length; ++i) {
            colors.add(new ColorItem(redPalette[i]));
        }
        RecyclerView recyclerView = pageView.findViewById(R.id.rcyPageListColor);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 8);
        recyclerView.setLayoutManager(layoutManager);
        ColorTypeRcyAdapter colorAdapter = new ColorTypeRcyAdapter(R.layout.item_draw_palette, colors, this);
        recyclerView.setAdapter(colorAdapter);
        SimpleItemAnimator animator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        animator.setSupportsChangeAnimations(false);
        colorAdapter.initSelection();
        setItemClickListener(colorAdapter, colors);
        colorAdapters.add(colorAdapter);
    }
    /**
     * Same steps as addBasePage with pinkPalette; its adapter sits at index 1.
     */
    public final void addPinkPage(View pageView) {
        List<ColorItem> colors = new ArrayList<>();
        for (int i = 0; i < pinkPalette.length; ++i) {
            colors.add(new ColorItem(pinkPalette[i]));
        }
        RecyclerView recyclerView = pageView.findViewById(R.id.rcyPageListColor);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 8);
        recyclerView.setLayoutManager(layoutManager);
        ColorTypeRcyAdapter colorAdapter = new ColorTypeRcyAdapter(R.layout.item_draw_palette, colors, this);
        recyclerView.setAdapter(colorAdapter);
        SimpleItemAnimator animator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        animator.setSupportsChangeAnimations(false);
        colorAdapter.initSelection();
        setItemClickListener(colorAdapter, colors);
        colorAdapters.add(colorAdapter);
    }
    /**
     * Same steps as addBasePage with peachPalette; its adapter sits at index 2.
     */
    public final void addPeachPage(View pageView) {
        List<ColorItem> colors = new ArrayList<>();
        for (int i = 0; i < peachPalette.length; ++i) {
            colors.add(new ColorItem(peachPalette[i]));
        }
        RecyclerView recyclerView = pageView.findViewById(R.id.rcyPageListColor);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 8);
        recyclerView.setLayoutManager(layoutManager);
        ColorTypeRcyAdapter colorAdapter = new ColorTypeRcyAdapter(R.layout.item_draw_palette, colors, this);
        recyclerView.setAdapter(colorAdapter);
        SimpleItemAnimator animator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        animator.setSupportsChangeAnimations(false);
        colorAdapter.initSelection();
        setItemClickListener(colorAdapter, colors);
        colorAdapters.add(colorAdapter);
    }
    /**
     * Same steps as addBasePage with pastelPalette; its adapter sits at index 3.
     */
    public final void addPastelPage(View pageView) {
        List<ColorItem> colors = new ArrayList<>();
        for (int i = 0; i < pastelPalette.length; ++i) {
            colors.add(new ColorItem(pastelPalette[i]));
        }
        RecyclerView recyclerView = pageView.findViewById(R.id.rcyPageListColor);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 8);
        recyclerView.setLayoutManager(layoutManager);
        ColorTypeRcyAdapter colorAdapter = new ColorTypeRcyAdapter(R.layout.item_draw_palette, colors, this);
        recyclerView.setAdapter(colorAdapter);
        SimpleItemAnimator animator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        animator.setSupportsChangeAnimations(false);
        colorAdapter.initSelection();
        setItemClickListener(colorAdapter, colors);
        colorAdapters.add(colorAdapter);
    }
    /**
     * Same steps as addBasePage with lightBluePalette; its adapter sits at index 4.
     */
    public final void addLightBluePage(View pageView) {
        List<ColorItem> colors = new ArrayList<>();
        for (int i = 0; i < lightBluePalette.length; ++i) {
            colors.add(new ColorItem(lightBluePalette[i]));
        }
        RecyclerView recyclerView = pageView.findViewById(R.id.rcyPageListColor);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 8);
        recyclerView.setLayoutManager(layoutManager);
        ColorTypeRcyAdapter colorAdapter = new ColorTypeRcyAdapter(R.layout.item_draw_palette, colors, this);
        recyclerView.setAdapter(colorAdapter);
        SimpleItemAnimator animator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        animator.setSupportsChangeAnimations(false);
        colorAdapter.initSelection();
        setItemClickListener(colorAdapter, colors);
        colorAdapters.add(colorAdapter);
    }
    /**
     * Same steps as addBasePage with tealPalette; its adapter sits at index 5.
     */
    public final void addTealPage(View pageView) {
        List<ColorItem> colors = new ArrayList<>();
        for (int i = 0; i < tealPalette.length; ++i) {
            colors.add(new ColorItem(tealPalette[i]));
        }
        RecyclerView recyclerView = pageView.findViewById(R.id.rcyPageListColor);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 8);
        recyclerView.setLayoutManager(layoutManager);
        ColorTypeRcyAdapter colorAdapter = new ColorTypeRcyAdapter(R.layout.item_draw_palette, colors, this);
        recyclerView.setAdapter(colorAdapter);
        SimpleItemAnimator animator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        animator.setSupportsChangeAnimations(false);
        colorAdapter.initSelection();
        setItemClickListener(colorAdapter, colors);
        colorAdapters.add(colorAdapter);
    }
    /**
     * Same steps as addBasePage with yellowPalette; its adapter sits at index 6.
     */
    public final void addYellowPage(View pageView) {
        List<ColorItem> colors = new ArrayList<>();
        for (int i = 0; i < yellowPalette.length; ++i) {
            colors.add(new ColorItem(yellowPalette[i]));
        }
        RecyclerView recyclerView = pageView.findViewById(R.id.rcyPageListColor);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 8);
        recyclerView.setLayoutManager(layoutManager);
        ColorTypeRcyAdapter colorAdapter = new ColorTypeRcyAdapter(R.layout.item_draw_palette, colors, this);
        recyclerView.setAdapter(colorAdapter);
        SimpleItemAnimator animator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        animator.setSupportsChangeAnimations(false);
        colorAdapter.initSelection();
        setItemClickListener(colorAdapter, colors);
        colorAdapters.add(colorAdapter);
    }
    /**
     * Same steps as addBasePage with brownPalette; its adapter sits at index 7.
     */
    public final void addBrownPage(View pageView) {
        List<ColorItem> colors = new ArrayList<>();
        for (int i = 0; i < brownPalette.length; ++i) {
            colors.add(new ColorItem(brownPalette[i]));
        }
        RecyclerView recyclerView = pageView.findViewById(R.id.rcyPageListColor);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 8);
        recyclerView.setLayoutManager(layoutManager);
        ColorTypeRcyAdapter colorAdapter = new ColorTypeRcyAdapter(R.layout.item_draw_palette, colors, this);
        recyclerView.setAdapter(colorAdapter);
        SimpleItemAnimator animator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        animator.setSupportsChangeAnimations(false);
        colorAdapter.initSelection();
        setItemClickListener(colorAdapter, colors);
        colorAdapters.add(colorAdapter);
    }
    /**
     * Same steps as addBasePage with greyPalette; its adapter sits at index 8, before base.
     */
    public final void addGreyPage(View pageView) {
        List<ColorItem> colors = new ArrayList<>();
        for (int i = 0; i < greyPalette.length; ++i) {
            colors.add(new ColorItem(greyPalette[i]));
        }
        RecyclerView recyclerView = pageView.findViewById(R.id.rcyPageListColor);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 8);
        recyclerView.setLayoutManager(layoutManager);
        ColorTypeRcyAdapter colorAdapter = new ColorTypeRcyAdapter(R.layout.item_draw_palette, colors, this);
        recyclerView.setAdapter(colorAdapter);
        SimpleItemAnimator animator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        animator.setSupportsChangeAnimations(false);
        colorAdapter.initSelection();
        setItemClickListener(colorAdapter, colors);
        colorAdapters.add(colorAdapter);
    }
    /**
     * Registers the "doodle_exit" receiver, finds every tool view, wires the panel, doodle and
     * eyedropper buttons, and adds the doodle fragment hidden. It must run before initListeners
     * and initPageViews, because both use the views it looks up.
     */
    public final void initViews() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("doodle_exit");
        // Not exported, so only broadcasts sent from within this app reach the receiver. It is
        // unregistered in onDestroy.
        // ContextCompat.registerReceiver(..., RECEIVER_NOT_EXPORTED) needs androidx.core 1.9.0; the
        // build has 1.3.2, so the platform call is made directly where it exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(doodleExitReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(doodleExitReceiver, filter);
        }

        // Shows the save, repaint, line-mode and gradient dialogs used by the handlers below.
        dialogManager = new PreferenceDialogs(this);
        toolbarPanel = findViewById(R.id.toolbar);

        bottomBar = findViewById(R.id.bottom_bar);
        topBar = findViewById(R.id.top_bar);

        // Forces the toolbar to 40dp, converted to pixels, overriding the height from the layout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) toolbarPanel.getLayoutParams();
        layoutParams.height = DimenUtil.dipToPx(40);
        toolbarPanel.setLayoutParams(layoutParams);
        paintView = findViewById(R.id.paint_surface);
        toggleIcon = findViewById(R.id.toggle_icon);
        toggleToolbarButton = findViewById(R.id.toggle_toolbar);
        undoButton = findViewById(R.id.undo_button);
        redoButton = findViewById(R.id.redo_button);
        saveButton = findViewById(R.id.save_button);
        shareButton = findViewById(R.id.share_button);
        resetButton = findViewById(R.id.reset_button);
        absorbButton = findViewById(R.id.absorb_button);
        drawLineButton = findViewById(R.id.draw_line_button);
        gradientFill = findViewById(R.id.gradient_fill);
        undoIcon = findViewById(R.id.undo_icon);
        redoIcon = findViewById(R.id.redo_icon);
        absorbIcon = findViewById(R.id.absorb_icon);
        absorbLabel = findViewById(R.id.absorb);
        drawLineIcon = findViewById(R.id.draw_line_icon);
        gradientIcon = findViewById(R.id.gradient_icon);
        gradientLabel = findViewById(R.id.gradient_label);
        doodleButton = findViewById(R.id.doodle_button);
        categoryPanel = findViewById(R.id.category_panel);
        colorPanelButton = findViewById(R.id.color_panel_button);
        pickerPanel = findViewById(R.id.picker_panel);
        patternButton = findViewById(R.id.pattern_btn);
        patternPanel = findViewById(R.id.pattern_panel);
        doodleSaveButton = findViewById(R.id.doodle_save_btn);
        texturePanel = findViewById(R.id.texture_panel);
        doodleDoneButton = findViewById(R.id.doodle_done_btn);
        gradientPanel = findViewById(R.id.gradient_panel);
        colorTypeLabel = findViewById(R.id.color_option);
        colorPickerContainer = findViewById(R.id.color_picker_container);
        colorPicker = findViewById(R.id.color_picker);
        // A changed picker color goes through setPaintColor, and Color.RED is passed when no paint
        // view was found. onColorPicked clicks absorbButton, which opens the eyedropper as if the
        // user had tapped it.
        colorPicker.setOnColorChangedListener(new ColorPickerView.OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                if (FingerPaintActivity.this.paintView != null) {
                    FingerPaintActivity.setPaintColor(FingerPaintActivity.this, color);
                } else {
                    FingerPaintActivity.setPaintColor(FingerPaintActivity.this, Color.RED);
                }
            }

            @Override
            public void onColorPicked() {
                absorbButton.performClick();
            }
        });
        prevPageButton = findViewById(R.id.prev_page);
        nextPageButton = findViewById(R.id.next_page);
        // Shows the palette category panel and rebuilds every page and adapter through initPages.
        // Each tap therefore also sets the paint color back to the first red swatch.
        doodleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                categoryPanel.setVisibility(View.VISIBLE);
                pickerPanel.setVisibility(View.GONE);
                patternPanel.setVisibility(View.GONE);
                texturePanel.setVisibility(View.GONE);
                gradientPanel.setVisibility(View.GONE);
                initPages(FingerPaintActivity.this);
                colorPickerContainer.setVisibility(View.VISIBLE);
                colorPicker.setVisibility(View.GONE);
            }
        });
        // Switches to the free color picker and seeds it with the surface's current color, so the
        // picker opens on the color in use.
        colorPanelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                categoryPanel.setVisibility(View.GONE);
                pickerPanel.setVisibility(View.VISIBLE);
                patternPanel.setVisibility(View.GONE);
                texturePanel.setVisibility(View.GONE);
                gradientPanel.setVisibility(View.GONE);
                colorPickerContainer.setVisibility(View.GONE);
                colorPicker.setVisibility(View.VISIBLE);
                int currentColor = paintView.getColor();
                colorPicker.setColor(currentColor);
            }
        });
        // Shows only the pattern panel; the palette and picker containers keep their current
        // visibility.
        patternButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                categoryPanel.setVisibility(View.GONE);
                pickerPanel.setVisibility(View.GONE);
                patternPanel.setVisibility(View.VISIBLE);
                texturePanel.setVisibility(View.GONE);
                gradientPanel.setVisibility(View.GONE);
            }
        });
        // Sets the helper's scale to 1 and passes the painted bitmap, that scale and toolbarState
        // to the fragment, then shows the doodle view. Before a picture has loaded, imageHelper is
        // null; the exception is swallowed and the doodle view stays hidden.
        doodleSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    imageHelper.setScale(1.0f);
                    doodleFragment.loadBitmap(paintView.getmBitmap(), imageHelper.getScale(), toolbarState);
                    doodleFragment.applyPaintSize();
                    showDoodleView(FingerPaintActivity.this);
                } catch (Exception anyException) {}
            }
        });
        // Same sequence as the doodle save button, but it calls applyScPaintSize instead of
        // applyPaintSize.
        doodleDoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    imageHelper.setScale(1.0f);
                    doodleFragment.loadBitmap(paintView.getmBitmap(), imageHelper.getScale(), toolbarState);
                    doodleFragment.applyScPaintSize();
                    showDoodleView(FingerPaintActivity.this);
                } catch (Exception anyException) {}
            }
        });
        paintImageView = findViewById(R.id.image_view);
        doodleContainer = findViewById(R.id.doodle_fragment);
        // The fragment is added once, hidden, and afterwards only shown or hidden, so it keeps its
        // state between doodle sessions. commitAllowingStateLoss lets the commit go ahead even
        // after the activity state has been saved.
        doodleFragment = new DoodleFragment();
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.doodle_fragment, doodleFragment);
        fragmentTransaction.hide(doodleFragment);
        fragmentTransaction.commitAllowingStateLoss();
        absorbContainer = findViewById(R.id.absorb_container);
        absorbPanel = findViewById(R.id.absorb_panel);
        absorbCancelButton = findViewById(R.id.cancel);
        absorbConfirmButton = findViewById(R.id.certain);
        absorbColorView = findViewById(R.id.absorb_color_view);
        // Closes the eyedropper and restores its icon and label color; the paint color stays as it
        // was.
        absorbCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                absorbColorView.setVisibility(View.GONE);
                absorbPanel.setVisibility(View.GONE);
                absorbIcon.setImageResource(R.drawable.ic_absorb_end);
                absorbLabel.setTextColor(getResources().getColor(R.color.edit_color_acc));
            }
        });
        // Only exact opaque black (Color.BLACK) is rejected, with a toast, and the overlay stays
        // open. Any other sample becomes the paint color, the surface returns to fill mode and the
        // overlay closes.
        absorbConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int selectedColor = absorbColorView.getColor();
                if (selectedColor == Color.BLACK) {
                    Toast.makeText(FingerPaintActivity.this, "Cannot choose black color", Toast.LENGTH_SHORT).show();
                } else {
                    FingerPaintActivity.setPaintColor(FingerPaintActivity.this, selectedColor);
                    paintView.setModel(ColourImageView.Model.FILLCOLOR);
                    absorbColorView.setVisibility(View.GONE);
                    absorbPanel.setVisibility(View.GONE);
                    absorbIcon.setImageResource(R.drawable.ic_absorb_end);
                    absorbLabel.setTextColor(getResources().getColor(R.color.edit_color_acc));
                }
            }
        });
    }
    /**
     * Only shows the loading text and starts ImageLoadTask. The actual decoding happens through
     * ImageLoaderUtil in the task's onPostExecute.
     */
    public final void loadImage(String imagePath) {
        loadingTxt.setVisibility(View.VISIBLE);
        new ImageLoadTask(imagePath,this).execute();
    }
    /**
     * Looks for imageName in the app-specific external "ColorFy" directory. A missing file is
     * thrown to the catch block and only logged, so the picture that was just loaded stays on
     * screen. getExternalFilesDir can return null when storage is unavailable; the resulting
     * exception is caught and logged the same way.
     */
    public final void loadSavedImage() {
        try {
            File extDir = getExternalFilesDir("ColorFy");
            String imagePath = extDir.getAbsolutePath() + File.separator + imageName;
            if (!(new File(imagePath)).exists()) {
                throw new Exception("open image failed");
            } else {
                Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                paintView.setImageBT(bitmap);
            }
        } catch (Exception exception) {
            LogUtil.log(exception.toString());
        }
    }
    /**
     * Has two paths. For a saved image, it deletes the file at imageUrl and closes only if the
     * delete succeeds, otherwise it shows a toast. Otherwise it clears undo history and any
     * pending line, reloads the original from imageUrl, and builds a new imageHelper around the
     * fresh bitmap. The repaint dialog, the discard choice and onActivityResult all reach it.
     */
    public final void finishEditing() {
        if (isSavedImage) {
            if (FileUtils.deleteFile(imageUrl)) {
                finish();
                overridePendingTransition(0, R.anim.slide_down_out);
            } else {
                ToastUtil.makeText(this, getString(R.string.cannot_finish), Toast.LENGTH_SHORT).show();
            }
        } else {
            paintView.clearHistory();
            paintView.cancelLine();
            // If the reload fails, the screen closes, because there is no picture left to paint
            // on.
            ImageLoaderUtil.display(paintView, imageUrl, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    ToastUtil.makeText(FingerPaintActivity.this, getString(R.string.cannot_load_image), Toast.LENGTH_SHORT).show();
                    finish();
                    overridePendingTransition(0, R.anim.slide_down_out);
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    imageHelper = new PaintImageHelper(paintView, bitmap);
                    imageHelper.attach(paintImageView);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {}
            });
        }
    }
    /**
     * Passes both the painted bitmap and the doodle layer to SaveBitmapTask with the flag set to
     * true. The listener only reports failure, which arrives as a null path, with a toast.
     */
    public final void saveDoodle() {
        SaveBitmapTask saveTask = new SaveBitmapTask(paintView.getmBitmap(), doodleBitmap, imageName, this, true);
        if (isSavedImage) {
            saveTask.execute();
        } else {
            saveTask.execute();
        }
        saveTask.setOnSaveSuccessListener(new SaveBitmapTask.OnSaveSuccessListener() {
            @Override
            public void onSaveSuccess(String savedPath) {
                if (savedPath == null) {
                    ToastUtil.makeText(FingerPaintActivity.this, getString(R.string.save_failed), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * Calls ProductCheck.verify first, then saves the painted bitmap without the doodle layer. On
     * success it returns the saved path under both "colorPath" and "colorMinePath", plus
     * painted=true, as RESULT_OK, and finishes 300 ms later through a Handler.
     */
    public final void saveResult() {
        ProductCheck.verify(imageName, this);
        SaveBitmapTask saveTask = new SaveBitmapTask(paintView.getmBitmap(), null, imageName, this, false);
        if (isSavedImage) {
            saveTask.execute();
        } else {
            saveTask.execute();
        }
        saveTask.setOnSaveSuccessListener(new SaveBitmapTask.OnSaveSuccessListener() {
            @Override
            public void onSaveSuccess(String savedPath) {
                if (savedPath == null) {
                    ToastUtil.makeText(FingerPaintActivity.this, getString(R.string.save_failed), Toast.LENGTH_SHORT).show();
                } else {
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("colorPath", savedPath);
                    resultIntent.putExtra("painted", true);
                    resultIntent.putExtra("colorMinePath", savedPath);
                    setResult(RESULT_OK, resultIntent);
                    Handler handler = new Handler();
                    Runnable finishRunnable = new Runnable() {
                        @Override
                        public void run() {
                            finish();
                            overridePendingTransition(0, R.anim.slide_down_out);
                        }
                    };
                    handler.postDelayed(finishRunnable, 300);
                }
            }
        });
    }
    /**
     * Changes only the eyedropper and line icons and sets fill mode. drawLineActive and
     * gradientActive keep their values.
     */
    public final void resetToolDefaults() {
        absorbIcon.setImageResource(R.drawable.ic_absorb_end);
        drawLineIcon.setImageResource(R.drawable.ic_draw_end);
        paintView.setModel(ColourImageView.Model.FILLCOLOR);
    }
    /**
     * Reversed by hideDoodle, which also imports any layer the fragment left behind.
     */
    public final void showDoodle() {
        doodleContainer.setVisibility(View.VISIBLE);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.show(doodleFragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Only the request code 0x384 together with the result code 0x3E7 calls finishEditing; every
     * other result goes to super only.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0x384 && resultCode == 0x3E7) {
            finishEditing();
        }
    }

    /**
     * Works in priority order: an open eyedropper is closed first, a visible doodle view is hidden
     * next, and only then is leaving considered. Leaving after filling shows the save-or-discard
     * prompt. Save waits for the dialog to be dismissed and then calls saveAndReturn; discard
     * calls finishEditing and closes at once.
     */
    @Override
    public void onBackPressed() {
        hasUnsavedChanges = paintView.getIsFilledColor();
        if (absorbPanel.getVisibility() == View.VISIBLE) {
            absorbColorView.setVisibility(View.GONE);
            absorbPanel.setVisibility(View.GONE);
            absorbIcon.setImageResource(R.drawable.ic_absorb_end);
            absorbLabel.setTextColor(getResources().getColor(R.color.edit_color_acc));
        } else if (doodleContainer.getVisibility() == View.VISIBLE) {
            hideDoodle();
        } else {
            if (hasUnsavedChanges) {
                View.OnClickListener saveClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DialogInterface.OnDismissListener saveDismissListener = new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                saveAndReturn(FingerPaintActivity.this);
                            }
                        };
                        dialogManager.dismissDialog(saveDismissListener);
                    }
                };
                View.OnClickListener discardClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finishEditingFor(FingerPaintActivity.this);
                        dialogManager.dismissAll();
                        finish();
                        overridePendingTransition(0, R.anim.slide_down_out);
                    }
                };
                dialogManager.showConfirmDialog(saveClickListener, discardClickListener);
            } else {
                finish();
                overridePendingTransition(0, R.anim.slide_down_out);
            }
        }
    }

    /**
     * Expects the tapped view's background to be a ColorDrawable; any other drawable type throws
     * ClassCastException here.
     */
    @Override
    public void onClick(View view) {
        Drawable background = view.getBackground();
        int backgroundColor = ((ColorDrawable) background).getColor();
        setColor(backgroundColor);
    }

    /**
     * setContentView must come before ButterKnife.bind and initViews, which look up views in the
     * layout, and initViews must come before initListeners and initPageViews.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.color_finger_activity_paint);
        ButterKnife.bind(this);
        initViews();
        initListeners();
        initPageViews();
        if (getIntent().hasExtra("bigpic")) {
            isSavedImage = false;
            imageUrl = getIntent().getExtras().getString("bigpic");
            imageName = getIntent().getExtras().getString("img_name");
            if (!imageUrl.contains("ColorFy")) {
                String[] nameParts = imageName.split("_");
                String category = nameParts[0];
                String assetPath = " ";
                if (category.equals("abstract")) {
                    assetPath = "assets://abstract/" + imageName;
                } else if (category.equals("animal")) {
                    assetPath = "assets://animal/" + imageName;
                } else if (category.equals("cute")) {
                    assetPath = "assets://cute/" + imageName;
                } else if (category.equals("art")) {
                    assetPath = "assets://art/" + imageName;
                } else if (category.equals("doodle")) {
                    assetPath = "assets://doodle/" + imageName;
                } else if (category.equals("fashion")) {
                    assetPath = "assets://fashion/" + imageName;
                } else if (category.equals("floral")) {
                    assetPath = "assets://floral/" + imageName;
                } else if (category.equals("mandala")) {
                    assetPath = "assets://mandala/" + imageName;
                } else if (category.equals("modern")) {
                    assetPath = "assets://modern/" + imageName;
                } else if (category.equals("place")) {
                    assetPath = "assets://place/" + imageName;
                } else if (category.equals("princess")) {
                    assetPath = "assets://princess/" + imageName;
                } else if (category.equals("furniture")) {
                    assetPath = "assets://furniture/" + imageName;
                } else if (category.equals("home")) {
                    assetPath = "assets://home/" + imageName;
                } else if (category.equals("city")) {
                    assetPath = "assets://city/" + imageName;
                }
                imageUrl = assetPath;
                loadImage(assetPath);
            } else {
                imageUrl = "file://" + imageUrl;
                loadImage(imageUrl);
            }
        } else if (getIntent().hasExtra("mine_bigpic")) {
            // This route always loads a local file; isSavedImage is not assigned here and keeps
            // its current value.
            imageUrl = getIntent().getExtras().getString("mine_bigpic");
            imageName = getIntent().getExtras().getString("img_name");
            imageUrl = "file://" + imageUrl;
            loadImage(imageUrl);
        } else {
            // With neither extra there is nothing to paint, so the screen closes at once.
            finish();
            overridePendingTransition(0, R.anim.slide_down_out);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // release() is called only when a paint view was found; the receiver is then unregistered.
        if (paintView != null) {
            paintView.release();
        }
        if (doodleExitReceiver != null) {
            unregisterReceiver(doodleExitReceiver);
        }
    }

    /**
     * Shows the same save-or-discard prompt as the back key, but skips the eyedropper and doodle
     * checks.
     */
    @OnClick(R.id.finish_color)
    public void onFinishColor() {
        hasUnsavedChanges = paintView.getIsFilledColor();
        if (hasUnsavedChanges) {
            View.OnClickListener saveClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogInterface.OnDismissListener saveDismissListener = new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            saveAndReturn(FingerPaintActivity.this);
                        }
                    };
                    dialogManager.dismissDialog(saveDismissListener);
                }
            };
            View.OnClickListener discardClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finishEditingFor(FingerPaintActivity.this);
                    dialogManager.dismissAll();
                    finish();
                    overridePendingTransition(0, R.anim.slide_down_out);
                }
            };
            dialogManager.showConfirmDialog(saveClickListener, discardClickListener);
        } else {
            finish();
            overridePendingTransition(0, R.anim.slide_down_out);
        }
    }

    @OnClick(R.id.last_page_btn)
    public void onLastClick() {
        // Moves to the previous palette page.
        viewPager.arrowScroll(View.FOCUS_LEFT);
    }

    @OnClick(R.id.next_page_btn)
    public void onNextClick() {
        // Moves to the next palette page.
        viewPager.arrowScroll(View.FOCUS_RIGHT);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    /**
     * Registered in initViews. A "doodle_exit" broadcast hides the doodle view and imports the
     * layer it left.
     */
    public BroadcastReceiver doodleExitReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction().equals("doodle_exit")) {
                hideDoodle();
            }
        }
    };
    /**
     * Wires the toolbar actions and uses views that initViews has already found.
     */
    @SuppressLint("ClickableViewAccessibility")
    public final void initListeners() {
        toggleToolbarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleToolbar(FingerPaintActivity.this);
            }
        });
        undoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                paintView.undo();
            }
        });
        redoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                paintView.redo();
            }
        });
        // The surface reports its history sizes after each change, and both the enabled state and
        // the icon follow them. For example, after the first fill the counts are 1 and 0, so undo
        // turns on and redo turns off; after undoing that fill they are 0 and 1.
        paintView.setOnRedoUndoListener(new ColourImageView.OnRedoUndoListener() {
            @Override
            public void onRedoUndo(int undoCount, int redoCount) {
                if (undoCount != 0) {
                    undoButton.setEnabled(true);
                    undoIcon.setImageResource(R.drawable.ic_reset_on);
                } else {
                    undoButton.setEnabled(false);
                    undoIcon.setImageResource(R.drawable.ic_reset_off);
                }
                if (redoCount != 0) {
                    redoButton.setEnabled(true);
                    redoIcon.setImageResource(R.drawable.ic_redo_on);
                } else {
                    redoButton.setEnabled(false);
                    redoIcon.setImageResource(R.drawable.ic_redo_off);
                }
            }
        });
        // Saves with the doodle layer through saveDoodle and stays on the screen, unlike the exit
        // prompt's saveResult path.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveDoodleImage(FingerPaintActivity.this);
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The share image is an ARGB_8888 bitmap the size of the painted bitmap. The
                // painted bitmap is drawn at the origin, the doodle layer is drawn on top of it
                // when present, and the result is written as JPEG to "share.jpg" in the app's
                // external files root.
                Bitmap combinedBitmap = Bitmap.createBitmap(paintView.getmBitmap().getWidth(), paintView.getmBitmap().getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(combinedBitmap);
                if (doodleBitmap != null) {
                    canvas.drawBitmap(paintView.getmBitmap(), 0, 0, null);
                    canvas.drawBitmap(doodleBitmap, 0, 0, null);
                } else {
                    canvas.drawBitmap(paintView.getmBitmap(), 0, 0, null);
                }
                String filePath = getExternalFilesDir(null).getAbsolutePath() + File.separator + "share.jpg";
                BitmapUtil.saveBitmap(combinedBitmap, filePath, Bitmap.CompressFormat.JPEG);
                ImageFileUtils.shareImage(FingerPaintActivity.this, filePath);
            }
        });
        // Sets the helper's scale to 1 before capturing, so the eyedropper samples the surface at
        // scale 1. The lens starts at the horizontal center, 100dp above the vertical center. For
        // example, if ScreenUtil reports 1080 x 2340 and dipToPx(100) gives 300, the lens starts
        // at (540, 870).
        absorbButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageHelper.setScale(1.0f);
                absorbIcon.setImageResource(R.drawable.ic_absorb_letf);
                absorbLabel.setTextColor(getResources().getColor(R.color.edit_absorb_acc));
                absorbPanel.setVisibility(View.VISIBLE);
                Bitmap capturedBitmap = BitmapUtil.captureView(paintView);
                absorbColorView.setAbsorbBitmap(capturedBitmap);
                absorbColorView.setPosition(ScreenUtil.getWidth() / 2, ScreenUtil.getHeight() / 2 - DimenUtil.dipToPx(100));
                absorbColorView.setVisibility(View.VISIBLE);
            }
        });
        drawLineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A second tap leaves line mode; the first tap enters it.
                if (drawLineActive) {
                    drawLineActive = false;
                    drawLineIcon.setImageResource(R.drawable.ic_draw_end);
                    // Leaving line mode drops an unfinished line and returns the view to fill mode.
                    paintView.cancelLine();
                    applyFillColorMode();
                } else {
                    // Entering line mode clears drawLineEnabled, resets the eyedropper icon, shows
                    // the hint dialog and sets DRAW_LINE. Only a finished line that reports
                    // failure produces feedback, a toast; the point and move callbacks do nothing.
                    drawLineActive = true;
                    drawLineIcon.setImageResource(R.drawable.ic_draw_letf);
                    drawLineEnabled = false;
                    absorbIcon.setImageResource(R.drawable.ic_absorb_end);
                    dialogManager.showButtonClickDialog();
                    paintView.setModel(ColourImageView.Model.DRAW_LINE);
                    paintView.setOnDrawLineListener(new OnDrawLineListener() {
                        @Override
                        public void onDrawLineFinished(boolean success, int startX, int startY, int endX, int endY) {
                            if (!success) {
                                ToastUtil.makeText(FingerPaintActivity.this, getString(R.string.warning_unfinished), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onDrawLinePoint(int x, int y) {}

                        @Override
                        public void onDrawLineMove(int x, int y) {}
                    });
                }
            }
        });
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runs only after the repaint dialog is confirmed. It reverts the painting through
                // finishEditing, clears the doodle overlay image, and resets the fragment's
                // canvas.
                View.OnClickListener repaintListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogManager.dismissAll();
                        finishEditingFor(FingerPaintActivity.this);
                        paintImageView.setImageResource(0);
                        doodleFragment.resetCanvas();
                    }
                };
                dialogManager.showRepaintDialog(repaintListener);
            }
        });
        gradientFill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Turning gradient mode off returns the surface to plain fill; turning it on shows
                // the gradient dialog first.
                if (gradientActive) {
                    gradientActive = false;
                    paintView.setModel(ColourImageView.Model.FILLCOLOR);
                    gradientIcon.setImageResource(R.drawable.ic_gradient_end);
                    gradientLabel.setText(R.string.gradient_off);
                } else {
                    gradientActive = true;
                    dialogManager.showGradualModelDialog();
                    paintView.setModel(ColourImageView.Model.FILLGRADUALCOLOR);
                    gradientIcon.setImageResource(R.drawable.ic_gradient);
                    gradientLabel.setText(R.string.gradient_on);
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
    // Cycles the toolbar state 2 -> 1 -> 0 -> 2
    public final void toggleToolbarVisibility() {
        // State 2 shows both the toolbar and the bottom bar and moves to 1. State 1 hides a
        // visible toolbar or otherwise shows the bottom bar, and moves to 0. Any other value hides
        // both and returns to 2. ImageLoadTask toggles once after loading, moving from 2 to 1.
        if (toolbarState == 2) {
            toggleIcon.setImageResource(R.drawable.ic_enlarge);
            ToolbarAnimator.getInstance().show(toolbarPanel, findViewById(R.id.bottom_bar));
            toolbarState = 1;
        } else if (toolbarState == 1) {
            if (toolbarPanel.getVisibility() == View.VISIBLE) {
                toggleIcon.setImageResource(R.drawable.ic_enlarge);
                ToolbarAnimator.getInstance().hide(toolbarPanel);
                toolbarState = 0;
            } else {
                toggleIcon.setImageResource(R.drawable.ic_enlarge);
                ToolbarAnimator.getInstance().show(findViewById(R.id.bottom_bar));
                toolbarState = 0;
            }
        } else {
            toggleIcon.setImageResource(R.drawable.ic_small);
            ToolbarAnimator.getInstance().hide(toolbarPanel, findViewById(R.id.bottom_bar));
            toolbarState = 2;
        }
    }
    /**
     * The lambda captures this page's adapter and color list, so a tap resolves its hex from the
     * page it belongs to.
     */
    public final void setItemClickListener(ColorTypeRcyAdapter colorAdapter, List<ColorItem> colors) {
        colorAdapter.setOnItemChildClickListener((baseAdapter, childView, index) -> {
            onColorItemClick(colorAdapter, colors, baseAdapter, childView, index);
        });
    }

    public final void applyFillColorMode() {
        paintView.setModel(ColourImageView.Model.FILLCOLOR);
    }
    /**
     * Every color change goes through here, so choosing a color also resets the tool icons and
     * returns the surface to fill mode.
     */
    public final void setColor(int colorValue) {
        resetToolDefaults();
        paintView.setColor(colorValue);
    }

    public void showMessage(int messageResId) {
        ToastUtil.makeText(this, getString(messageResId), Toast.LENGTH_SHORT).show();
    }

    /**
     * Hides the fragment and the category, picker, texture and gradient panels. If "doodle_path"
     * is stored in default preferences, that file is decoded into doodleBitmap and shown, then the
     * file is deleted and the key set to null, so each layer is imported only once. Finally
     * doodleButton is clicked to reopen the palette. Exceptions and OutOfMemoryError during
     * decoding are both swallowed.
     */
    public final void hideDoodle() {
        try {
            doodleContainer.setVisibility(View.GONE);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.hide(doodleFragment);
            transaction.commitAllowingStateLoss();
            categoryPanel.setVisibility(View.GONE);
            pickerPanel.setVisibility(View.GONE);
            texturePanel.setVisibility(View.GONE);
            gradientPanel.setVisibility(View.GONE);
            String doodlePath = PreferenceManager.getDefaultSharedPreferences(this).getString("doodle_path", null);
            if (doodlePath != null) {
                doodleBitmap = BitmapFactory.decodeFile(doodlePath);
                paintImageView.setImageBitmap(doodleBitmap);
                FileUtils.deleteFile(doodlePath);
                PreferenceManager.getDefaultSharedPreferences(this).edit().putString("doodle_path", null).apply();
                if (doodleButton != null) {
                    doodleButton.performClick();
                }
            }
        } catch (Exception | OutOfMemoryError anyException) {}
    }

    /**
     * Rebuilds every page from scratch. Pages are inflated without a parent because the pager
     * attaches them itself. The adapters are appended by the add calls in the same order the views
     * are added to pageViews, which keeps pager positions and adapter indices aligned.
     */
    public final void initPageViews() {
        pageViews.clear();
        colorAdapters.clear();
        LayoutInflater inflater = getLayoutInflater();

        View redPage = inflater.inflate(R.layout.item_page, null);
        addRedPage(redPage);
        View pinkPage = inflater.inflate(R.layout.item_page, null);
        addPinkPage(pinkPage);
        View peachPage = inflater.inflate(R.layout.item_page, null);
        addPeachPage(peachPage);
        View pastelPage = inflater.inflate(R.layout.item_page, null);
        addPastelPage(pastelPage);
        View lightBluePage = inflater.inflate(R.layout.item_page, null);
        addLightBluePage(lightBluePage);
        View tealPage = inflater.inflate(R.layout.item_page, null);
        addTealPage(tealPage);
        View yellowPage = inflater.inflate(R.layout.item_page, null);
        addYellowPage(yellowPage);
        View brownPage = inflater.inflate(R.layout.item_page, null);
        addBrownPage(brownPage);
        View greyPage = inflater.inflate(R.layout.item_page, null);
        addGreyPage(greyPage);
        View basePage = inflater.inflate(R.layout.item_page, null);
        addBasePage(basePage);

        pageViews.add(redPage);
        pageViews.add(pinkPage);
        pageViews.add(peachPage);
        pageViews.add(pastelPage);
        pageViews.add(lightBluePage);
        pageViews.add(tealPage);
        pageViews.add(yellowPage);
        pageViews.add(brownPage);
        pageViews.add(greyPage);
        pageViews.add(basePage);

        // The adapter must exist before setAdapter is called. The arrow icons are then set for
        // page 0, which the pager listener does not do on its own.
        initPagerAdapter();
        viewPager.setAdapter(pagerAdapter);

        prevPageButton.setImageResource(R.drawable.ic_last_off);
        nextPageButton.setImageResource(R.drawable.ic_incom_page);

        // Sets the starting paint color to the first red swatch, "#C11919", on every rebuild.
        paintView.setColor(Color.parseColor(redPalette[0]));
    }
    /**
     * Static, and holds the activity only through a WeakReference, so a pending task does not keep
     * the activity reachable. doInBackground does no work; its only effect is that onPostExecute
     * runs on the main thread, where the image loader is started.
     */
    public static class ImageLoadTask extends AsyncTask<Void, Void, Void> {
        public String imagePath;
        public final WeakReference<FingerPaintActivity> activityRef;

        public ImageLoadTask(String path, FingerPaintActivity activity) {
            this.imagePath = path;
            this.activityRef = new WeakReference<>(activity);
        }
        @Override
        public Void doInBackground(Void... voids) {
            return null;
        }
        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            FingerPaintActivity activity = activityRef.get();
            // Skips the load when the activity has been collected or is already closing.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            ImageLoaderUtil.display(activity.paintView, imagePath, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    // A failed load hides the loading text, shows a toast and closes the screen.
                    activity.loadingTxt.setVisibility(View.GONE);
                    activity.showMessage(R.string.cannot_load_image);
                    activity.finish();
                    activity.overridePendingTransition(0, R.anim.slide_down_out);
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    // The helper must be attached before the saved or held bitmap replaces the
                    // picture. The loading text is then hidden and the toolbar toggled from state
                    // 2 to 1.
                    activity.imageHelper = new PaintImageHelper(activity.paintView, bitmap);

                    activity.imageHelper.attach(activity.paintImageView);
                    if (getPendingBitmap(activity) != null) {
                        activity.paintView.setImageBT(getPendingBitmap(activity));
                    } else {
                        reloadPaintedImage(activity);
                    }
                    activity.loadingTxt.setVisibility(View.GONE);
                    toggleToolbar(activity);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {}
            });
        }
    }
    /**
     * Each static helper from here down takes the activity as an argument and forwards to its
     * field or method, so anonymous listeners and ImageLoadTask can use them.
     */
    public static Bitmap getPendingBitmap(FingerPaintActivity activity) {
        return activity.pendingBitmap;
    }
    public static void reloadPaintedImage(FingerPaintActivity activity) {
        activity.loadSavedImage();
    }
    public static int getToolbarState(FingerPaintActivity activity) {
        return activity.toolbarState;
    }
    public static void showDoodleView(FingerPaintActivity activity) {
        activity.showDoodle();
    }
    public static void saveDoodleImage(FingerPaintActivity activity) {
        activity.saveDoodle();
    }
    public static void setFillColorMode(FingerPaintActivity activity) {
        activity.applyFillColorMode();
    }
    public static void hideDoodleView(FingerPaintActivity activity) {
        activity.hideDoodle();
    }

    public static void toggleToolbar(FingerPaintActivity activity) {
        activity.toggleToolbarVisibility();
    }
    /**
     * Returns the activity's own list as a raw List.
     */
    public static List getPageViews(FingerPaintActivity activity) {
        return activity.pageViews;
    }
    public static boolean isPageChanged(FingerPaintActivity activity) {
        return activity.pageChanged;
    }
    /**
     * Stores the flag and returns the same value that was passed in.
     */
    public static boolean setPageChanged(FingerPaintActivity activity, boolean status) {
        activity.pageChanged = status;
        return status;
    }
    /**
     * Returns the activity's own adapter list as a raw ArrayList.
     */
    public static ArrayList getColorAdapters(FingerPaintActivity activity) {
        return activity.colorAdapters;
    }
    public static void saveAndReturn(FingerPaintActivity activity) {
        activity.saveResult();
    }
    public static void finishEditingFor(FingerPaintActivity activity) {
        activity.finishEditing();
    }
    public static void setPaintColor(FingerPaintActivity activity, int colorValue) {
        activity.setColor(colorValue);
    }
    public static void initPages(FingerPaintActivity activity) {
        activity.initPageViews();
    }

}
