/*
 * Runs the doodle screen. It binds the inflated layout and wires its buttons, seek bars and lists
 * to this fragment, then passes each choice on to the MyView canvas and the CircleView brush
 * preview. onCreateView inflates and caches the root view, and onActivityCreated must call
 * bindViews first, because most other methods read the view fields it fills. The chosen color,
 * alpha and brush index are kept in fields so that later tool switches, palette picks and resets
 * can apply them again. Size and alpha changes show the preview, and a delayed Handler message
 * hides it one second after the user lets go. Back and save both end by sending the package-local
 * "doodle_exit" broadcast; save first writes the canvas layer to a PNG and stores its path in the
 * default shared preferences.
 */
package com.example.doodle;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alexvasilkov.gestures.views.GestureFrameLayout;
import com.talriren.color.paint.number.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import unnamed.ResourceIds;

public class DoodleFragment extends Fragment implements View.OnClickListener, DoodleHost {
    /**
     * Alpha last set from the alpha seek bar, 0..255 where 255 is opaque. Palette picks and
     * resetCanvas call setBrushAlpha with it right after setting a new color.
     */
    public int paintAlpha = 255;
    /**
     * Current brush color. P1, P3, P4, P6 and the base-tab paint path apply it again when they
     * select a colored tool. Palette picks and resetCanvas overwrite it.
     */
    public int paintColor = Color.BLACK;
    /**
     * Brush index passed to setBrushIndex for tool type 7. It is one more than the sticker list
     * position that set it, so 1 means the first thumbnail.
     */
    public int brushType = 1;
    public CircleView circleView;
    /**
     * Factor passed to circleView.setRadiusScale each time the preview radius is applied. Only
     * setCircleScale changes it.
     */
    public float circleScale = 1.0F;
    // Hides the brush preview shortly after a size or alpha change
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // The message code is not checked, so every delayed message this class sends (all with
            // code 1) hides both the canvas pointer and the preview circle.
            DoodleFragment.this.paintView.hidePointer();
            DoodleFragment.this.circleView.hideCircle();
        }
    };
    /**
     * Set true by P3 through P14 and false by P1. It is only written in this class.
     */
    public boolean drawingMode = false;
    public RvColorBtnAdapter colorAdapter;
    /**
     * True when the last thumbnail tapped was at list position 2 or later, false for positions 0
     * and 1.
     */
    public boolean stickerSelected = false;
    public Bitmap sourceBitmap;
    public RvSCImageAdapter stickerAdapter;
    /**
     * The drawing canvas. Its public toolType field is read directly here to detect the eraser,
     * which is tool type 2.
     */
    public MyView paintView;
    public ImageView undoButton;
    public ImageView redoButton;
    public ImageView paintButton;
    public ImageView eraserButton;
    public ImageView openButton;
    public ImageView p1Button;
    public ImageView p3Button;
    public ImageView p4Button;
    public ImageView p5Button;
    public ImageView p6Button;
    public ImageView p7Button;
    public ImageView p8Button;
    public ImageView p9Button;
    public ImageView p10Button;
    public ImageView p11Button;
    public ImageView p12Button;
    public ImageView p13Button;
    public ImageView p14Button;
    /**
     * Highlights behind the brush buttons. hideBrushBackgrounds hides all of them and each caller
     * then shows only the one for the brush just chosen, so at most one is visible after a brush
     * pick.
     */
    public ImageView p1BtnBg;
    public ImageView p3BtnBg;
    public ImageView p4BtnBg;
    public ImageView p5BtnBg;
    public ImageView p6BtnBg;
    public ImageView p7BtnBg;
    public ImageView p8BtnBg;
    public ImageView p9BtnBg;
    public ImageView p10BtnBg;
    public ImageView p11BtnBg;
    public ImageView p12BtnBg;
    public ImageView p13BtnBg;
    public ImageView p14BtnBg;
    /**
     * Hidden in bindViews and never shown again by this class.
     */
    public ImageView p3PrimeIcon;
    public ImageView p4PrimeIcon;
    public ImageView p5PrimeIcon;
    public ImageView p6PrimeIcon;
    public ImageView p7PrimeIcon;
    public ImageView p8PrimeIcon;
    public ImageView p9PrimeIcon;
    public ImageView p10PrimeIcon;
    public ImageView p11PrimeIcon;
    public ImageView p12PrimeIcon;
    public ImageView p13PrimeIcon;
    public ImageView p14PrimeIcon;
    public RecyclerView colorRecyclerView;
    public RecyclerView stickerRecyclerView;
    public HorizontalScrollView baseScrollView;
    public TextView basePaintText;
    public TextView baseTextText;
    public TextView scPaintText;
    public TextView scTextText;
    public ImageView closeButton;
    public ImageView confirmButton;
    public ImageView backButton;
    public ImageView saveButton;
    public SeekBar paintSizeSeekBar;
    public SeekBar paintAlphaSeekBar;
    public SeekBar paintHardSeekBar;
    public LinearLayout seekbarLayout;
    public LinearLayout paintHardLayout;
    /**
     * Gesture container around the canvas. loadBitmap resets its controller state, and the canvas
     * receives it in onActivityCreated.
     */
    public GestureFrameLayout paintGestureLayout;
    public LinearLayout sideLayout;
    public View marginView;
    /**
     * Last picture offset and zoom reported through updateCursor.
     */
    public float cursorX;
    public float cursorY;
    public float cursorScale;
    /**
     * Palette built by initColorList. The color adapter and the palette click handler both index
     * into it by list position.
     */
    public List<Integer> colorList;
    /**
     * Thumbnail resource ids. List position p is turned into brush index p + 1 when tapped.
     */
    public List<Integer> stickerList;
    /**
     * Inflated once and kept, so a later onCreateView returns the same hierarchy the bound fields
     * already point to.
     */
    public View rootView;

    /**
     * Fills the 24 thumbnail ids in display order. It must run before initRecyclerViews, which
     * hands this list to the sticker adapter.
     */
    public final void initThumbnailList() {
        this.stickerList = new ArrayList<>();
        this.stickerList.add(ResourceIds.thumbnail_1);
        this.stickerList.add(ResourceIds.thumbnail_2);
        this.stickerList.add(ResourceIds.thumbnail_3);
        this.stickerList.add(ResourceIds.thumbnail_4);
        this.stickerList.add(ResourceIds.thumbnail_5);
        this.stickerList.add(ResourceIds.thumbnail_6);
        this.stickerList.add(ResourceIds.thumbnail_7);
        this.stickerList.add(ResourceIds.thumbnail_8);
        this.stickerList.add(ResourceIds.thumbnail_9);
        this.stickerList.add(ResourceIds.thumbnail_10);
        this.stickerList.add(ResourceIds.thumbnail_11);
        this.stickerList.add(ResourceIds.thumbnail_12);
        this.stickerList.add(ResourceIds.thumbnail_13);
        this.stickerList.add(ResourceIds.thumbnail_14);
        this.stickerList.add(ResourceIds.thumbnail_15);
        this.stickerList.add(ResourceIds.thumbnail_16);
        this.stickerList.add(ResourceIds.thumbnail_17);
        this.stickerList.add(ResourceIds.thumbnail_18);
        this.stickerList.add(ResourceIds.thumbnail_19);
        this.stickerList.add(ResourceIds.thumbnail_20);
        this.stickerList.add(ResourceIds.thumbnail_21);
        this.stickerList.add(ResourceIds.thumbnail_22);
        this.stickerList.add(ResourceIds.thumbnail_23);
        this.stickerList.add(ResourceIds.thumbnail_24);
    }

    /**
     * Same effect as makeSideLayoutVisible.
     */
    public void showSideLayout() {
        this.sideLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The undo icon follows hasStrokes and the redo icon follows isModified, each on its own, and
     * the four branches cover every combination. For example, strokes present but not modified
     * gives an active undo and an inactive redo. Call it after each undo or redo so the icons
     * match the canvas.
     */
    public void updateUndoRedoIcons() {
        if (this.paintView.hasStrokes() && this.paintView.isModified()) {
            this.undoButton.setImageResource(ResourceIds.doodle_undo_active);
            this.redoButton.setImageResource(ResourceIds.doodle_redo_active);
        } else if (this.paintView.hasStrokes() && !this.paintView.isModified()) {
            this.undoButton.setImageResource(ResourceIds.doodle_undo_active);
            this.redoButton.setImageResource(ResourceIds.doodle_redo_inactive);
        } else if (this.paintView.isModified() && !this.paintView.hasStrokes()) {
            this.undoButton.setImageResource(ResourceIds.doodle_undo_inactive);
            this.redoButton.setImageResource(ResourceIds.doodle_redo_active);
        } else if (!this.paintView.isModified() && !this.paintView.hasStrokes()) {
            this.undoButton.setImageResource(ResourceIds.doodle_undo_inactive);
            this.redoButton.setImageResource(ResourceIds.doodle_redo_inactive);
        }
    }

    /**
     * Looks up the views used by this class and makes this fragment their click listener. It needs
     * rootView from onCreateView and must precede any method that touches the view fields, or
     * those fields are still null.
     */
    public final void bindViews() {
        paintView = this.rootView.findViewById(R.id.MyView);
        // Gives the canvas this fragment as its DoodleHost so the canvas can call back into it.
        paintView.setDoodleHost(this);
        circleView = this.rootView.findViewById(R.id.circleView);
        p1Button = this.rootView.findViewById(R.id.P1Btn);
        p3Button = this.rootView.findViewById(R.id.P3Btn);
        p4Button = this.rootView.findViewById(R.id.P4Btn);
        p5Button = this.rootView.findViewById(R.id.P5Btn);
        p6Button = this.rootView.findViewById(R.id.P6Btn);
        p7Button = this.rootView.findViewById(R.id.P7Btn);
        p8Button = this.rootView.findViewById(R.id.P8Btn);
        p9Button = this.rootView.findViewById(R.id.P9Btn);
        p10Button = this.rootView.findViewById(R.id.P10Btn);
        p11Button = this.rootView.findViewById(R.id.P11Btn);
        p12Button = this.rootView.findViewById(R.id.P12Btn);
        p13Button = this.rootView.findViewById(R.id.P13Btn);
        p14Button = this.rootView.findViewById(R.id.P14Btn);
        p1BtnBg = this.rootView.findViewById(R.id.P1BtnBG);
        p3BtnBg = this.rootView.findViewById(R.id.P3BtnBG);
        p4BtnBg = this.rootView.findViewById(R.id.P4BtnBG);
        p5BtnBg = this.rootView.findViewById(R.id.P5BtnBG);
        p6BtnBg = this.rootView.findViewById(R.id.P6BtnBG);
        p7BtnBg = this.rootView.findViewById(R.id.P7BtnBG);
        p8BtnBg = this.rootView.findViewById(R.id.P8BtnBG);
        p9BtnBg = this.rootView.findViewById(R.id.P9BtnBG);
        p10BtnBg = this.rootView.findViewById(R.id.P10BtnBG);
        p11BtnBg = this.rootView.findViewById(R.id.P11BtnBG);
        p12BtnBg = this.rootView.findViewById(R.id.P12BtnBG);
        p13BtnBg = this.rootView.findViewById(R.id.P13BtnBG);
        p14BtnBg = this.rootView.findViewById(R.id.P14BtnBG);
        p3PrimeIcon = this.rootView.findViewById(R.id.P3Btn_prime_icon);
        p4PrimeIcon = this.rootView.findViewById(R.id.P4Btn_prime_icon);
        p5PrimeIcon = this.rootView.findViewById(R.id.P5Btn_prime_icon);
        p6PrimeIcon = this.rootView.findViewById(R.id.P6Btn_prime_icon);
        p7PrimeIcon = this.rootView.findViewById(R.id.P7Btn_prime_icon);
        p8PrimeIcon = this.rootView.findViewById(R.id.P8Btn_prime_icon);
        p9PrimeIcon = this.rootView.findViewById(R.id.P9Btn_prime_icon);
        p10PrimeIcon = this.rootView.findViewById(R.id.P10Btn_prime_icon);
        p11PrimeIcon = this.rootView.findViewById(R.id.P11Btn_prime_icon);
        p12PrimeIcon = this.rootView.findViewById(R.id.P12Btn_prime_icon);
        p13PrimeIcon = this.rootView.findViewById(R.id.P13Btn_prime_icon);
        p14PrimeIcon = this.rootView.findViewById(R.id.P14Btn_prime_icon);
        colorRecyclerView = this.rootView.findViewById(R.id.RvColorBtn);
        closeButton = this.rootView.findViewById(R.id.ic_close);
        confirmButton = this.rootView.findViewById(R.id.ic_confirm);
        backButton = this.rootView.findViewById(R.id.back_btn);
        saveButton = this.rootView.findViewById(R.id.save_btn);
        paintSizeSeekBar = this.rootView.findViewById(R.id.SeekbarPaintSize);
        paintAlphaSeekBar = this.rootView.findViewById(R.id.SeekbarPaintAlpha);
        paintHardSeekBar = this.rootView.findViewById(R.id.SeekbarPaintHard);
        seekbarLayout = this.rootView.findViewById(R.id.SeekbarL);
        paintHardLayout = this.rootView.findViewById(R.id.PaintHardLL);
        sideLayout = this.rootView.findViewById(R.id.sideLL);
        paintGestureLayout = this.rootView.findViewById(R.id.myViewL);
        undoButton = this.rootView.findViewById(R.id.IvUndo);
        redoButton = this.rootView.findViewById(R.id.IvRedo);
        paintButton = this.rootView.findViewById(R.id.IvPaint);
        eraserButton = this.rootView.findViewById(R.id.IvEraser);
        openButton = this.rootView.findViewById(R.id.IvOpen);
        basePaintText = this.rootView.findViewById(R.id.BasePaint);
        baseTextText = this.rootView.findViewById(R.id.BaseText);
        scPaintText = this.rootView.findViewById(R.id.SCPaint);
        scTextText = this.rootView.findViewById(R.id.SCText);
        baseScrollView = this.rootView.findViewById(R.id.HSL1);
        stickerRecyclerView = this.rootView.findViewById(R.id.RvSC);
        marginView = this.rootView.findViewById(R.id.margin_view);
        // All these views share onClick, which tells them apart only by view id.
        p1Button.setOnClickListener(this);
        p3Button.setOnClickListener(this);
        p4Button.setOnClickListener(this);
        p5Button.setOnClickListener(this);
        p6Button.setOnClickListener(this);
        p7Button.setOnClickListener(this);
        p8Button.setOnClickListener(this);
        p9Button.setOnClickListener(this);
        p10Button.setOnClickListener(this);
        p11Button.setOnClickListener(this);
        p12Button.setOnClickListener(this);
        p13Button.setOnClickListener(this);
        p14Button.setOnClickListener(this);
        undoButton.setOnClickListener(this);
        redoButton.setOnClickListener(this);
        paintButton.setOnClickListener(this);
        eraserButton.setOnClickListener(this);
        openButton.setOnClickListener(this);
        basePaintText.setOnClickListener(this);
        scPaintText.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        sideLayout.setOnClickListener(this);
        // Hide all prime icons
        p3PrimeIcon.setVisibility(View.GONE);
        p4PrimeIcon.setVisibility(View.GONE);
        p5PrimeIcon.setVisibility(View.GONE);
        p6PrimeIcon.setVisibility(View.GONE);
        p7PrimeIcon.setVisibility(View.GONE);
        p8PrimeIcon.setVisibility(View.GONE);
        p9PrimeIcon.setVisibility(View.GONE);
        p10PrimeIcon.setVisibility(View.GONE);
        p11PrimeIcon.setVisibility(View.GONE);
        p12PrimeIcon.setVisibility(View.GONE);
        p13PrimeIcon.setVisibility(View.GONE);
        p14PrimeIcon.setVisibility(View.GONE);
    }

    /**
     * The new scale is not pushed to the preview here; it takes effect at the next setRadiusScale
     * call, on a size change or a bitmap load.
     */
    public void setCircleScale(float scale) {
        this.circleScale = scale;
    }

    /**
     * MyView's picture offset and zoom are kept here and passed to the circle view with the screen
     * size, so the preview circle is placed as the picture is shown.
     */
    public void updateCursor(float x, float y, float scale, int width, int height) {
        this.cursorX = x;
        this.cursorY = y;
        this.cursorScale = scale;
        // The circle gets the same offset and zoom plus the view size, so its position follows the
        // canvas while panning and zooming.
        this.circleView.setGeometry(x, y, scale, width, height);
    }

    /**
     * Puts sourceBitmap on both the canvas and the preview over a black canvas background.
     * loadBitmap repeats these three steps for a new picture.
     */
    public final void initCanvas() {
        this.paintView.setBackgroundColor(Color.parseColor("#000000"));
        this.paintView.setBaseBitmap(this.sourceBitmap);
        this.circleView.setBitmap(this.sourceBitmap);
    }

    /**
     * Replaces the picture and resets the gesture controller so that zoom and pan from the
     * previous picture do not carry over. It then sets a fixed brush width of 20 with preview
     * radius 10 and schedules the preview to hide after one second.
     */
    public void loadBitmap(Bitmap bitmap, float scale, int orientation) {
        this.sourceBitmap = bitmap;
        this.paintView.setBackgroundColor(Color.parseColor("#000000"));
        this.paintView.setBaseBitmap(this.sourceBitmap);
        this.circleView.setBitmap(this.sourceBitmap);
        this.paintGestureLayout.getController().resetState();

        // If any call here throws, the rest of the block is skipped and the exception is dropped,
        // so the hide message may not be scheduled.
        try {
            this.paintView.setBrushWidth(20);
            this.paintView.resetDashEffect();
            this.paintView.setDefaultPointerRadius(10);
            this.paintView.prepareGestureMode();
            this.circleView.setRadiusScale(this.circleScale);
            this.circleView.setDefaultRadius(10);
            this.circleView.restartAnimation();
            this.handler.sendEmptyMessageDelayed(1, 1000L);
        } catch (Exception e) {

        }

    }

    /**
     * Switches to the base tab by simulating a click on its label, which runs the BasePaint branch
     * of onClick. It then applies the size seek bar value the same way the size listener does.
     */
    public void applyPaintSize() {
        if (this.basePaintText != null) {
            this.basePaintText.performClick();
        }

        try {
            int progress = this.paintSizeSeekBar.getProgress();
            this.paintView.setBrushWidth(progress);
            this.paintView.resetDashEffect();
            // The radius is half the width using integer division: progress 25 gives width 25 and
            // radius 12.
            this.paintView.setDefaultPointerRadius(progress / 2);
            this.paintView.prepareGestureMode();
            this.circleView.setRadiusScale(this.circleScale);
            this.circleView.setDefaultRadius(progress / 2);
            this.circleView.restartAnimation();
        } catch (Exception e) {

        }

    }

    /**
     * Same as applyPaintSize, but clicks the SCPaint label first, so the sticker list and tool
     * type 7 are active before the size is applied.
     */
    public void applyScPaintSize() {
        if (this.scPaintText != null) {
            this.scPaintText.performClick();
        }

        try {
            int progress = this.paintSizeSeekBar.getProgress();
            this.paintView.setBrushWidth(progress);
            this.paintView.resetDashEffect();
            this.paintView.setDefaultPointerRadius(progress / 2);
            this.paintView.prepareGestureMode();
            this.circleView.setRadiusScale(this.circleScale);
            this.circleView.setDefaultRadius(progress / 2);
            this.circleView.restartAnimation();
        } catch (Exception e) {

        }

    }

    /**
     * Restores the panel and the open button only when the button is GONE, which is the state the
     * eraser leaves them in. A panel the user collapsed with the still-visible open button stays
     * collapsed.
     */
    public final void showSeekbarLayout() {
        if (this.openButton.getVisibility() == View.GONE) {
            this.seekbarLayout.setVisibility(View.VISIBLE);
            this.openButton.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Only swaps the paint and eraser icons to show paint as active; the canvas tool type is set
     * separately by each caller.
     */
    public final void selectPaintTool() {
        this.paintButton.setImageResource(ResourceIds.ic_doodle_paint_selected);
        this.eraserButton.setImageResource(ResourceIds.ic_doodle_eraser_normal);
    }

    /**
     * Must run after bindViews and before any programmatic setProgress, since those calls reach
     * the canvas only through these listeners.
     */
    public final void setupSeekBarListeners() {
        this.paintSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // This also runs for programmatic setProgress calls, such as in resetCanvas, not
                // only for user drags. Width and preview radius change together so the circle
                // matches the stroke.
                try {

                    paintView.setBrushWidth(progress);
                    paintView.resetDashEffect();
                    paintView.setDefaultPointerRadius(progress / 2);
                    paintView.prepareGestureMode();
                    circleView.setRadiusScale(circleScale);
                    circleView.setDefaultRadius(progress / 2);
                    circleView.restartAnimation();
                } catch (Exception e) {

                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The preview stays on while dragging and hides one second after release.
                handler.sendEmptyMessageDelayed(1, 1000L);
            }
        });
        this.paintAlphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                try {
                    paintView.setBrushAlpha(progress);
                    paintView.updateStrokeWidths();
                    // Stored so that palette picks and resetCanvas can apply the same alpha again
                    // after changing the color.
                    paintAlpha = progress;
                    circleView.setPaintAlpha(progress);
                    circleView.restoreRadius();
                    circleView.restartAnimation();
                    paintAlpha = progress;
                } catch (Exception e) {

                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                handler.sendEmptyMessageDelayed(1, 1000L);
            }
        });
        this.paintHardSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Worked values: progress 30 gives blur radius 70, and progress 100 gives 0.
                try {
                    // Higher hardness means less blur
                    paintView.setBlurRadius(100 - progress);
                } catch (Exception e) {
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters. bindViews fills the fields used after it. setupSeekBarListeners comes
        // before any setProgress. Both lists must exist before initRecyclerViews builds adapters
        // on them.
        this.bindViews();
        this.initCanvas();
        this.setupSeekBarListeners();
        // Hides the preview one second after the screen opens.
        this.handler.sendEmptyMessageDelayed(1, 1000L);
        this.initColorList();
        this.initThumbnailList();
        this.initRecyclerViews();
        this.updateUndoRedoIcons();
        this.paintView.setPaintGestureView(this.paintGestureLayout);

        try {
            // Starting brush of width 40 with preview radius 20. loadBitmap and resetCanvas later
            // apply width 20 instead.
            this.paintView.setBrushWidth(40);
            this.paintView.resetDashEffect();
            this.paintView.setDefaultPointerRadius(20);
            this.paintView.prepareGestureMode();
            this.circleView.setRadiusScale(this.circleScale);
            this.circleView.setDefaultRadius(20);
            this.circleView.restartAnimation();
        } catch (Exception e) {

        }

    }

    @Override
    public void onClick(View view) {
        // Each brush button sets a canvas tool type, restores paintColor where that tool uses
        // color, hides the hardness row, marks paint active, brings back the size panel if the
        // eraser closed it, and leaves only its own highlight visible.
        int id = view.getId();
        if (id == R.id.P3Btn) {
            drawingMode = true;
            // Tool types 3 and 4 are selected with the current paintColor applied.
            paintView.setToolType(3);
            paintView.setBrushColor(paintColor);
            paintHardLayout.setVisibility(View.GONE);
            selectPaintTool();
            showSeekbarLayout();
            hideBrushBackgrounds();
            p3BtnBg.setVisibility(View.VISIBLE);
        } else if (id == R.id.IvUndo) {
            paintView.undo();
            updateUndoRedoIcons();
        } else if (id == R.id.P4Btn) {
            drawingMode = true;
            paintView.setToolType(4);
            paintView.setBrushColor(paintColor);
            paintHardLayout.setVisibility(View.GONE);
            selectPaintTool();
            showSeekbarLayout();
            hideBrushBackgrounds();
            p4BtnBg.setVisibility(View.VISIBLE);
        } else if (id == R.id.IvRedo) {
            paintView.redo();
            updateUndoRedoIcons();
        } else if (id == R.id.P6Btn) {
            drawingMode = true;
            paintView.setToolType(6);
            paintView.setBrushColor(paintColor);
            paintHardLayout.setVisibility(View.GONE);
            // Of the brush buttons, only this one calls updateStrokeWidths after setting the
            // color.
            paintView.updateStrokeWidths();
            selectPaintTool();
            showSeekbarLayout();
            hideBrushBackgrounds();
            p6BtnBg.setVisibility(View.VISIBLE);
        } else if (id == R.id.P5Btn) {
            drawingMode = true;
            // P5 and P7 through P14 each load their own pattern and then all use tool type 5. No
            // color is applied for them.
            paintView.loadPattern1();
            paintView.setToolType(5);
            paintHardLayout.setVisibility(View.GONE);
            selectPaintTool();
            showSeekbarLayout();
            hideBrushBackgrounds();
            p5BtnBg.setVisibility(View.VISIBLE);
        } else if (id == R.id.P7Btn) {
            drawingMode = true;
            paintView.loadPattern2();
            paintView.setToolType(5);
            paintHardLayout.setVisibility(View.GONE);
            selectPaintTool();
            showSeekbarLayout();
            hideBrushBackgrounds();
            p7BtnBg.setVisibility(View.VISIBLE);
        } else if (id == R.id.P8Btn) {
            drawingMode = true;
            paintView.loadPattern3();
            paintView.setToolType(5);
            paintHardLayout.setVisibility(View.GONE);
            selectPaintTool();
            showSeekbarLayout();
            hideBrushBackgrounds();
            p8BtnBg.setVisibility(View.VISIBLE);
        } else if (id == R.id.P9Btn) {
            drawingMode = true;
            paintView.loadPattern4();
            paintView.setToolType(5);
            paintHardLayout.setVisibility(View.GONE);
            selectPaintTool();
            showSeekbarLayout();
            hideBrushBackgrounds();
            p9BtnBg.setVisibility(View.VISIBLE);
        } else if (id == R.id.P10Btn) {
            drawingMode = true;
            paintView.loadPattern5();
            paintView.setToolType(5);
            paintHardLayout.setVisibility(View.GONE);
            selectPaintTool();
            showSeekbarLayout();
            hideBrushBackgrounds();
            p10BtnBg.setVisibility(View.VISIBLE);
        } else if (id == R.id.P11Btn) {
            drawingMode = true;
            paintView.loadPattern6();
            paintView.setToolType(5);
            paintHardLayout.setVisibility(View.GONE);
            selectPaintTool();
            showSeekbarLayout();
            hideBrushBackgrounds();
            p11BtnBg.setVisibility(View.VISIBLE);
        } else if (id == R.id.P12Btn) {
            drawingMode = true;
            paintView.loadPattern7();
            paintView.setToolType(5);
            paintHardLayout.setVisibility(View.GONE);
            selectPaintTool();
            showSeekbarLayout();
            hideBrushBackgrounds();
            p12BtnBg.setVisibility(View.VISIBLE);
        } else if (id == R.id.P13Btn) {
            drawingMode = true;
            paintView.loadPattern8();
            paintView.setToolType(5);
            paintHardLayout.setVisibility(View.GONE);
            selectPaintTool();
            showSeekbarLayout();
            hideBrushBackgrounds();
            p13BtnBg.setVisibility(View.VISIBLE);
        } else if (id == R.id.P14Btn) {
            drawingMode = true;
            paintView.loadPattern9();
            paintView.setToolType(5);
            paintHardLayout.setVisibility(View.GONE);
            selectPaintTool();
            showSeekbarLayout();
            hideBrushBackgrounds();
            p14BtnBg.setVisibility(View.VISIBLE);
        } else if (id == R.id.IvOpen) {
            // Toggles the size panel. The arrow shows down while the panel is open and up while it
            // is closed.
            if (seekbarLayout.getVisibility() == View.GONE) {
                openButton.setImageResource(ResourceIds.ic_doodle_down);
                seekbarLayout.setVisibility(View.VISIBLE);
            } else {
                openButton.setImageResource(ResourceIds.ic_doodle_up);
                seekbarLayout.setVisibility(View.GONE);
            }
        } else if (id == R.id.IvPaint) {
            selectPaintTool();
            showSeekbarLayout();
            // On the sticker tab (sticker list showing), paint restores the stamp brush at
            // brushType. Otherwise it goes back to tool type 1 with paintColor and P1 highlighted.
            if (stickerRecyclerView.getVisibility() == View.VISIBLE) {
                paintView.setToolType(7);
                paintView.setBrushIndex(brushType);
                paintView.loadBrushBitmaps();
            } else {
                paintView.setToolType(1);
                paintView.setBrushColor(paintColor);
                paintHardLayout.setVisibility(View.GONE);
                showSeekbarLayout();
                hideBrushBackgrounds();
                p1BtnBg.setVisibility(View.VISIBLE);
            }

            // Syncs the arrow with the panel state, which showSeekbarLayout may have just changed.
            if (seekbarLayout.getVisibility() == View.GONE) {
                openButton.setImageResource(ResourceIds.ic_doodle_up);
            } else {
                openButton.setImageResource(ResourceIds.ic_doodle_down);
            }
        } else if (id == R.id.P1Btn) {
            // Unlike the other brush buttons, P1 clears drawingMode.
            drawingMode = false;
            selectPaintTool();
            paintView.setToolType(1);
            paintView.setBrushColor(paintColor);
            paintHardLayout.setVisibility(View.GONE);
            showSeekbarLayout();
            hideBrushBackgrounds();
            p1BtnBg.setVisibility(View.VISIBLE);
        } else if (id == R.id.IvEraser) {
            eraserButton.setImageResource(ResourceIds.ic_doodle_eraser_selected);
            paintButton.setImageResource(ResourceIds.ic_doodle_paint_normal);
            // Hiding the panel and the open button together lets showSeekbarLayout later see the
            // button's GONE state and restore both.
            if (openButton.getVisibility() == View.VISIBLE) {
                seekbarLayout.setVisibility(View.GONE);
                openButton.setVisibility(View.GONE);
            }

            // Tool type 2 is the value the palette click handler and resetCanvas check to switch
            // back to type 1.
            paintView.setToolType(2);
            paintHardLayout.setVisibility(View.GONE);
            hideBrushBackgrounds();
        } else if (id == R.id.BasePaint) {
            // Base tab: shows the scroll row and palette, hides the sticker list and the other
            // tab's marker text, whitens the other label, and selects tool type 1 with paintColor
            // and P1 highlighted.
            baseScrollView.setVisibility(View.VISIBLE);
            paintHardLayout.setVisibility(View.GONE);
            colorRecyclerView.setVisibility(View.VISIBLE);
            stickerRecyclerView.setVisibility(View.GONE);
            baseTextText.setVisibility(View.VISIBLE);
            scPaintText.setTextColor(Color.WHITE);
            scTextText.setVisibility(View.INVISIBLE);
            showSeekbarLayout();
            paintButton.setImageResource(ResourceIds.ic_doodle_paint_selected);
            eraserButton.setImageResource(ResourceIds.ic_doodle_eraser_normal);
            paintView.setToolType(1);
            paintView.setBrushColor(paintColor);
            hideBrushBackgrounds();
            p1BtnBg.setVisibility(View.VISIBLE);
        } else if (id == R.id.SCPaint) {
            // Sticker tab, the reverse of BasePaint: hides the palette, shows the sticker list,
            // and switches to the stamp brush (type 7) at the saved brushType.
            baseScrollView.setVisibility(View.GONE);
            paintHardLayout.setVisibility(View.GONE);
            colorRecyclerView.setVisibility(View.GONE);
            stickerRecyclerView.setVisibility(View.VISIBLE);
            scTextText.setVisibility(View.VISIBLE);
            basePaintText.setTextColor(Color.WHITE);
            baseTextText.setVisibility(View.INVISIBLE);
            selectPaintTool();
            showSeekbarLayout();
            paintView.setToolType(7);
            paintView.setBrushIndex(brushType);
            paintView.loadBrushBitmaps();
        } else if (id == R.id.ic_close) {
        } else if (id == R.id.back_btn) {
            // setPackage limits delivery of this broadcast to receivers in this app's own package.
            getActivity().sendBroadcast(new Intent("doodle_exit").setPackage(getActivity().getPackageName()));
        } else if (id == R.id.ic_confirm) {
        } else if (id == R.id.sideLL) {
        } else if (id == R.id.save_btn) {
            try {
                // Writes the canvas layer to doodle.png in the app's external files directory,
                // replacing any earlier save. The quality value 100 has no effect for PNG, which
                // is lossless.
                Bitmap layerBitmap = this.paintView.getLayerBitmap();
                String savePath = getActivity().getExternalFilesDir(null).getAbsolutePath() + File.separator + "doodle.png";

                // try-with-resources closes the stream even if compress throws, before the path is
                // recorded.
                try (FileOutputStream fos = new FileOutputStream(new File(savePath))) {
                    layerBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                }
                // The path is stored and the exit broadcast sent only if the write succeeded,
                // since any exception skips both. getExternalFilesDir returns null when shared
                // storage is unavailable; the exception that follows ends up in the same catch,
                // and the screen stays open.
                PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putString("doodle_path", savePath).apply();
                getActivity().sendBroadcast(new Intent("doodle_exit").setPackage(getActivity().getPackageName()));
            } catch (Exception e) {
            }
        }

    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means no container layout params are applied to the root.
        // Later calls return the cached root view instead of inflating again.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.activity_map, null);
        }

        return this.rootView;
    }

    /**
     * Clears the canvas and returns the controls to their start state: palette index 0, the stored
     * alpha, brush index 1, size 20 and inactive undo and redo icons. It needs the adapters from
     * initRecyclerViews; any exception stops the rest without notice.
     */
    public void resetCanvas() {
        try {
            this.paintView.reset();
            // If the eraser was active, switch to the base brush first so the highlight and tool
            // agree.
            if (this.paintView.toolType == 2) {
                this.paintView.setToolType(1);
                this.paintHardLayout.setVisibility(View.GONE);
                this.hideBrushBackgrounds();
                this.p1BtnBg.setVisibility(View.VISIBLE);
            }

            // Index 0 of the palette is "#ffffff", so a reset always returns to that color.
            this.paintColor = this.colorList.get(0);
            this.paintView.setBrushColor(this.paintColor);
            this.paintView.setBrushAlpha(this.paintAlpha);
            this.showSeekbarLayout();
            this.colorAdapter.setSelectedPosition(0);
            this.paintView.setToolType(7);
            this.paintView.setBrushIndex(1);
            this.paintView.loadBrushBitmaps();
            this.selectPaintTool();
            this.showSeekbarLayout();
            this.brushType = 1;
            this.stickerAdapter.resetSelection();
            this.undoButton.setImageResource(ResourceIds.doodle_undo_inactive);
            this.redoButton.setImageResource(ResourceIds.doodle_redo_inactive);
            // If the value changes, setProgress fires the size listener, which applies width 20
            // and radius 10 to both the canvas and the preview.
            this.paintSizeSeekBar.setProgress(20);
            // The simulated click runs the IvPaint branch, which picks tool type 7 or 1 depending
            // on which list is visible. The type set a few lines above may therefore be replaced.
            this.paintButton.performClick();
        } catch (Exception e) {

        }

    }

    /**
     * Call before showing a single highlight so only one brush button looks selected.
     */
    public final void hideBrushBackgrounds() {
        this.p1BtnBg.setVisibility(View.GONE);
        this.p3BtnBg.setVisibility(View.GONE);
        this.p4BtnBg.setVisibility(View.GONE);
        this.p5BtnBg.setVisibility(View.GONE);
        this.p6BtnBg.setVisibility(View.GONE);
        this.p7BtnBg.setVisibility(View.GONE);
        this.p8BtnBg.setVisibility(View.GONE);
        this.p9BtnBg.setVisibility(View.GONE);
        this.p10BtnBg.setVisibility(View.GONE);
        this.p11BtnBg.setVisibility(View.GONE);
        this.p12BtnBg.setVisibility(View.GONE);
        this.p13BtnBg.setVisibility(View.GONE);
        this.p14BtnBg.setVisibility(View.GONE);
    }

    /**
     * 118 colors in display order. The adapter shows them by position, and resetCanvas selects
     * index 0.
     */
    public final void initColorList() {
        this.colorList = new ArrayList<>();
        this.colorList.add(Color.parseColor("#ffffff"));
        this.colorList.add(Color.parseColor("#000000"));
        this.colorList.add(Color.parseColor("#ff7a78"));
        this.colorList.add(Color.parseColor("#ff4948"));
        this.colorList.add(Color.parseColor("#ff0000"));
        this.colorList.add(Color.parseColor("#d61011"));
        this.colorList.add(Color.parseColor("#ac0f0f"));
        this.colorList.add(Color.parseColor("#ff9d78"));
        this.colorList.add(Color.parseColor("#ff7248"));
        this.colorList.add(Color.parseColor("#fe6100"));
        this.colorList.add(Color.parseColor("#e56a00"));
        this.colorList.add(Color.parseColor("#d44c0b"));
        this.colorList.add(Color.parseColor("#ff78ad"));
        this.colorList.add(Color.parseColor("#ff489a"));
        this.colorList.add(Color.parseColor("#ff0094"));
        this.colorList.add(Color.parseColor("#ed0260"));
        this.colorList.add(Color.parseColor("#cc1060"));
        this.colorList.add(Color.parseColor("#ffea78"));
        this.colorList.add(Color.parseColor("#ffdd6c"));
        this.colorList.add(Color.parseColor("#ffee00"));
        this.colorList.add(Color.parseColor("#ead921"));
        this.colorList.add(Color.parseColor("#ace77d"));
        this.colorList.add(Color.parseColor("#88ff6c"));
        this.colorList.add(Color.parseColor("#23ff00"));
        this.colorList.add(Color.parseColor("#92ff16"));
        this.colorList.add(Color.parseColor("#3cc747"));
        this.colorList.add(Color.parseColor("#5ff8fb"));
        this.colorList.add(Color.parseColor("#2ce6fc"));
        this.colorList.add(Color.parseColor("#03ffe6"));
        this.colorList.add(Color.parseColor("#86f3e0"));
        this.colorList.add(Color.parseColor("#02add7"));
        this.colorList.add(Color.parseColor("#6aa4f9"));
        this.colorList.add(Color.parseColor("#7387ff"));
        this.colorList.add(Color.parseColor("#001dff"));
        this.colorList.add(Color.parseColor("#3664fb"));
        this.colorList.add(Color.parseColor("#432efa"));
        this.colorList.add(Color.parseColor("#9e70f7"));
        this.colorList.add(Color.parseColor("#b773ff"));
        this.colorList.add(Color.parseColor("#8900fa"));
        this.colorList.add(Color.parseColor("#ce14ff"));
        this.colorList.add(Color.parseColor("#ffe3ef"));
        this.colorList.add(Color.parseColor("#e6d3d7"));
        this.colorList.add(Color.parseColor("#e4c5cf"));
        this.colorList.add(Color.parseColor("#ffcbdf"));
        this.colorList.add(Color.parseColor("#ffa3c3"));
        this.colorList.add(Color.parseColor("#ffe3e2"));
        this.colorList.add(Color.parseColor("#e7d5d1"));
        this.colorList.add(Color.parseColor("#f6b8b4"));
        this.colorList.add(Color.parseColor("#ffa7a3"));
        this.colorList.add(Color.parseColor("#ffe9da"));
        this.colorList.add(Color.parseColor("#faead3"));
        this.colorList.add(Color.parseColor("#e0b79e"));
        this.colorList.add(Color.parseColor("#ecae93"));
        this.colorList.add(Color.parseColor("#ffcca2"));
        this.colorList.add(Color.parseColor("#fffee4"));
        this.colorList.add(Color.parseColor("#e0dec5"));
        this.colorList.add(Color.parseColor("#e5e1a4"));
        this.colorList.add(Color.parseColor("#e3ffda"));
        this.colorList.add(Color.parseColor("#c9d4c0"));
        this.colorList.add(Color.parseColor("#a5ccae"));
        this.colorList.add(Color.parseColor("#bdffa2"));
        this.colorList.add(Color.parseColor("#e0fdff"));
        this.colorList.add(Color.parseColor("#bfd7d7"));
        this.colorList.add(Color.parseColor("#aad1d1"));
        this.colorList.add(Color.parseColor("#80dbd8"));
        this.colorList.add(Color.parseColor("#a9f8ff"));
        this.colorList.add(Color.parseColor("#e6e9ff"));
        this.colorList.add(Color.parseColor("#c1c5d5"));
        this.colorList.add(Color.parseColor("#b1bed5"));
        this.colorList.add(Color.parseColor("#99afe3"));
        this.colorList.add(Color.parseColor("#a9d5ff"));
        this.colorList.add(Color.parseColor("#f3e3ff"));
        this.colorList.add(Color.parseColor("#d4c0d4"));
        this.colorList.add(Color.parseColor("#b49ccc"));
        this.colorList.add(Color.parseColor("#bd99e3"));
        this.colorList.add(Color.parseColor("#cea9ff"));
        this.colorList.add(Color.parseColor("#bd605f"));
        this.colorList.add(Color.parseColor("#a53d3c"));
        this.colorList.add(Color.parseColor("#7f2c2c"));
        this.colorList.add(Color.parseColor("#682f2e"));
        this.colorList.add(Color.parseColor("#690b0b"));
        this.colorList.add(Color.parseColor("#c07453"));
        this.colorList.add(Color.parseColor("#a45e3c"));
        this.colorList.add(Color.parseColor("#8b523f"));
        this.colorList.add(Color.parseColor("#5f361f"));
        this.colorList.add(Color.parseColor("#4c2512"));
        this.colorList.add(Color.parseColor("#bd607e"));
        this.colorList.add(Color.parseColor("#a53d71"));
        this.colorList.add(Color.parseColor("#7f2b61"));
        this.colorList.add(Color.parseColor("#672047"));
        this.colorList.add(Color.parseColor("#690b4e"));
        this.colorList.add(Color.parseColor("#e9d52f"));
        this.colorList.add(Color.parseColor("#9d9137"));
        this.colorList.add(Color.parseColor("#645125"));
        this.colorList.add(Color.parseColor("#3e2f14"));
        this.colorList.add(Color.parseColor("#61b253"));
        this.colorList.add(Color.parseColor("#558f34"));
        this.colorList.add(Color.parseColor("#256e21"));
        this.colorList.add(Color.parseColor("#21552c"));
        this.colorList.add(Color.parseColor("#21381a"));
        this.colorList.add(Color.parseColor("#48a6b2"));
        this.colorList.add(Color.parseColor("#349089"));
        this.colorList.add(Color.parseColor("#2d6877"));
        this.colorList.add(Color.parseColor("#225352"));
        this.colorList.add(Color.parseColor("#133947"));
        this.colorList.add(Color.parseColor("#4961ad"));
        this.colorList.add(Color.parseColor("#2a5989"));
        this.colorList.add(Color.parseColor("#3b4f77"));
        this.colorList.add(Color.parseColor("#0a1866"));
        this.colorList.add(Color.parseColor("#000a49"));
        this.colorList.add(Color.parseColor("#a56ccd"));
        this.colorList.add(Color.parseColor("#743998"));
        this.colorList.add(Color.parseColor("#673273"));
        this.colorList.add(Color.parseColor("#542086"));
        this.colorList.add(Color.parseColor("#440071"));
        this.colorList.add(Color.parseColor("#ececec"));
        this.colorList.add(Color.parseColor("#959595"));
        this.colorList.add(Color.parseColor("#484848"));
    }

    /**
     * Same effect as showSideLayout.
     */
    public void makeSideLayoutVisible() {
        this.sideLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Builds two horizontal lists, the palette over colorList and the thumbnails over stickerList.
     * Both click listeners are attached inside posted runnables, so they take effect only once the
     * main thread runs those runnables.
     */
    public final void initRecyclerViews() {
        LinearLayoutManager colorLayoutManager = new LinearLayoutManager(getActivity());
        colorLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.colorRecyclerView.setLayoutManager(colorLayoutManager);
        this.colorAdapter = new RvColorBtnAdapter(getActivity(), this.colorList);
        // 500 is more than the 118 palette entries, so color items scrolled off screen can stay
        // cached instead of being rebound.
        this.colorRecyclerView.setItemViewCacheSize(500);
        this.colorRecyclerView.setAdapter(this.colorAdapter);
        this.colorRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                colorAdapter.setOnRecyclerItemClickListener(new RvColorBtnAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View itemView, int position) {
                        selectPaintTool();
                        // Picking a color while erasing switches back to the base brush
                        if (paintView.toolType == 2) {
                            paintView.setToolType(1);
                            paintHardLayout.setVisibility(View.GONE);
                            hideBrushBackgrounds();
                            p1BtnBg.setVisibility(View.VISIBLE);
                        }

                        // The tapped position indexes colorList directly, and the stored alpha is
                        // applied after the new color.
                        paintColor = colorList.get(position);
                        paintView.setBrushColor(paintColor);
                        paintView.setBrushAlpha(paintAlpha);
                        showSeekbarLayout();
                    }
                });
            }
        });
        LinearLayoutManager stickerLayoutManager = new LinearLayoutManager(getActivity());
        stickerLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.stickerRecyclerView.setLayoutManager(stickerLayoutManager);
        this.stickerAdapter = new RvSCImageAdapter(getActivity(), this.stickerList);
        this.stickerRecyclerView.setAdapter(this.stickerAdapter);
        this.stickerRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                stickerAdapter.setOnRecyclerItemClickListener(new RvSCImageAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View itemView, int position) {
                        // Positions 0 and 1 clear stickerSelected; position 2 and above set it.
                        if (position > 1) {
                            stickerSelected = true;
                        } else {
                            stickerSelected = false;
                        }

                        paintView.setToolType(7);
                        // Brush indexes start at one: position 0 gives index 1 and position 4
                        // gives index 5. brushType keeps the same number for the paint button and
                        // the SCPaint tab.
                        paintView.setBrushIndex(position + 1);
                        paintView.loadBrushBitmaps();
                        selectPaintTool();
                        showSeekbarLayout();
                        brushType = position + 1;
                    }
                });
            }
        });
    }
}
