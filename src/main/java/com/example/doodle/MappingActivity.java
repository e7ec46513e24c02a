/*
 * Runs a drawing screen over a bitmap handed in through the static getsaveBitmap field. It wires
 * tool buttons, two horizontal pickers (solid colors and texture brushes) and three seek bars to a
 * MyView canvas and a CircleView preview. onCreate binds the views, gives both views the bitmap
 * and attaches the seek bar listeners. It then builds the color and texture lists before the
 * pickers, since the adapters take those lists. onClick routes each press by view id, setting the
 * canvas tool type and the visibility of panels and highlight backgrounds, which together hold the
 * screen's UI state. Confirm saves the canvas layer as a JPEG on a worker thread, then broadcasts
 * "finish_doodle_view" and closes; close, the back button and the Back key broadcast and close
 * without saving.
 */
package com.example.doodle;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alexvasilkov.gestures.views.GestureFrameLayout;
import com.talriren.color.paint.number.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Passes itself to the canvas as its DoodleHost in bindView and listens for every button press
 * itself. Most fields are public and filled in bindView, so nothing that touches a view may run
 * before setContentView and bindView.
 */
public class MappingActivity extends AppCompatActivity implements View.OnClickListener, DoodleHost {
    /**
     * Static, so it must be assigned before this activity's onCreate runs initView, which hands it
     * to both the canvas and the circle preview; onDestroy drops the reference.
     */
    public static Bitmap getsaveBitmap;
    /**
     * Last value of the alpha seek bar. A color pick reapplies it right after setting the new
     * color, so the chosen transparency carries over to each new color.
     */
    public int paintAlpha = 255;
    /**
     * Last solid color picked, starting as white. Every solid-brush tool branch and the base tab
     * pass it to setBrushColor so switching tools keeps the color.
     */
    public int paintColor = Color.WHITE;
    /**
     * One-based texture brush number: picker position 0 stores 1. IvPaint and SCPaint reuse it to
     * restore the last texture when texture mode is chosen again.
     */
    public int index=1;
    public SeekBar paintseekBar, paintseekBar2, paintseekBar3;
    public MyView paintView;
    public List<Integer> colorList, textureList;
    public RvColorBtnAdapter colorAdapter;
    public RvSCImageAdapter scItemAdapter;
    public HorizontalScrollView hsv;
    public RecyclerView recyclerView, rvsc;
    public LinearLayout seekbarL, PaintHardLL,sideLL;
    public GestureFrameLayout myViewL;
    /**
     * Set true for texture picker positions 2 and up, false for positions 0 and 1.
     */
    public boolean IfSCPaint=false;
    /**
     * Scale last received through setCircleScale; the size seek bar and onCreate apply it to the
     * circle preview before setting its radius.
     */
    public float RangeScale = 1.0f;
    public CircleView circleView;
    /**
     * What code a message carries; the handler below does not check it, so any message it receives
     * hides the indicators.
     */
    private static final int INDICATOR_REMOVE = 0x001;

    /**
     * Created without a Looper argument, so it is bound to the thread that builds the activity,
     * the main thread, and may touch views. Messages arrive one second after a seek bar is
     * released and once after onCreate, hiding the brush pointer and the circle preview.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            paintView.hidePointer();
            circleView.hideCircle();
        }

    };
    /**
     * Set false by the first solid brush and true by every other tool button from P3 to P14.
     */
    public boolean brushMode = false;
    public ImageView ic_confirm,ic_close,back_btn;

    public ImageView p1btn,p3btn,p4btn,p5btn,p6btn,p7btn,p8btn,p9btn,p10btn,p11btn,p12btn,p13btn,p14btn;
    public ImageView ivUndo,ivRedo,ivPaint,ivEraser,ivOpen;
    public TextView basePaint,baseText,scPaint,scText;
    public ImageView p1btnbg,p3btnbg,p4btnbg,p5btnbg,p6btnbg,p7btnbg,p8btnbg,p9btnbg,p10btnbg,p11btnbg,p12btnbg,p13btnbg,p14btnbg;
    public ImageView p3btnPrimeicon,p4btnPrimeicon,p5btnPrimeicon,p6btnPrimeicon,p7btnPrimeicon,p8btnPrimeicon,p9btnPrimeicon,p10btnPrimeicon,p11btnPrimeicon,p12btnPrimeicon,p13btnPrimeicon,p14btnPrimeicon;

    /**
     * Tool branches end with hideAllBtnBg before showing one highlight. Reversing those two lines
     * would hide the new highlight as well.
     */
    @Override
    public void onClick(View v) {
        // Solid brush, tool type 1. It is the only tool button that shows the hardness row, since
        // the hardness seek bar drives a blur radius.
        if (v.getId()==R.id.P1Btn){
            brushMode = false;
            selectPaintIcons();
            this.paintView.setToolType(1);
            this.paintView.setBrushColor(paintColor);
            PaintHardLL.setVisibility(View.VISIBLE);
            showSidePanel();

            hideAllBtnBg();
            p1btnbg.setVisibility(View.VISIBLE);

        } else if (v.getId()==R.id.P3Btn){
            // Tools 3 and 4 take the current solid color, like tool 1, but hide the hardness row.
            brushMode = true;
            this.paintView.setToolType(3);
            this.paintView.setBrushColor(paintColor);

            PaintHardLL.setVisibility(View.GONE);
            selectPaintIcons();
            showSidePanel();

            hideAllBtnBg();
            p3btnbg.setVisibility(View.VISIBLE);

        } else if (v.getId()==R.id.P4Btn){
            brushMode = true;
            this.paintView.setToolType(4);
            this.paintView.setBrushColor(paintColor);

            PaintHardLL.setVisibility(View.GONE);
            selectPaintIcons();
            showSidePanel();

            hideAllBtnBg();
            p4btnbg.setVisibility(View.VISIBLE);

        } else if (v.getId()==R.id.P5Btn){
            brushMode = true;
            // Pattern tools all use tool type 5 and differ only in which loadPatternN call runs
            // first; the pattern is loaded before the type is switched, and no color is set.
            this.paintView.loadPattern1();
            this.paintView.setToolType(5);
            PaintHardLL.setVisibility(View.GONE);
            selectPaintIcons();
            showSidePanel();

            hideAllBtnBg();
            p5btnbg.setVisibility(View.VISIBLE);

        } else if (v.getId()==R.id.P6Btn){
            brushMode = true;
            this.paintView.setToolType(6);
            this.paintView.setBrushColor(paintColor);

            PaintHardLL.setVisibility(View.GONE);
            // Tool 6 also asks the canvas to recompute its stroke widths after the type changes.
            this.paintView.updateStrokeWidths();
            selectPaintIcons();
            showSidePanel();

            hideAllBtnBg();
            p6btnbg.setVisibility(View.VISIBLE);

        } else if (v.getId()==R.id.P7Btn){
            brushMode = true;
            this.paintView.loadPattern2();
            this.paintView.setToolType(5);
            PaintHardLL.setVisibility(View.GONE);
            selectPaintIcons();
            showSidePanel();

            hideAllBtnBg();
            p7btnbg.setVisibility(View.VISIBLE);

        } else if (v.getId()==R.id.P8Btn){
            brushMode = true;
            this.paintView.loadPattern3();
            this.paintView.setToolType(5);
            PaintHardLL.setVisibility(View.GONE);
            selectPaintIcons();
            showSidePanel();

            hideAllBtnBg();
            p8btnbg.setVisibility(View.VISIBLE);

        } else if (v.getId()==R.id.P9Btn){
            brushMode = true;
            this.paintView.loadPattern4();
            this.paintView.setToolType(5);
            PaintHardLL.setVisibility(View.GONE);
            selectPaintIcons();
            showSidePanel();

            hideAllBtnBg();
            p9btnbg.setVisibility(View.VISIBLE);

        } else if (v.getId()==R.id.P10Btn){
            brushMode = true;
            this.paintView.loadPattern5();
            this.paintView.setToolType(5);
            PaintHardLL.setVisibility(View.GONE);
            selectPaintIcons();
            showSidePanel();

            hideAllBtnBg();
            p10btnbg.setVisibility(View.VISIBLE);

        } else if (v.getId()==R.id.P11Btn){
            brushMode = true;
            this.paintView.loadPattern6();
            this.paintView.setToolType(5);
            PaintHardLL.setVisibility(View.GONE);
            selectPaintIcons();
            showSidePanel();

            hideAllBtnBg();
            p11btnbg.setVisibility(View.VISIBLE);

        } else if (v.getId()==R.id.P12Btn){
            brushMode = true;
            this.paintView.loadPattern7();
            this.paintView.setToolType(5);
            PaintHardLL.setVisibility(View.GONE);
            selectPaintIcons();
            showSidePanel();

            hideAllBtnBg();
            p12btnbg.setVisibility(View.VISIBLE);

        } else if (v.getId()==R.id.P13Btn){
            brushMode = true;
            this.paintView.loadPattern8();
            this.paintView.setToolType(5);
            PaintHardLL.setVisibility(View.GONE);
            selectPaintIcons();
            showSidePanel();

            hideAllBtnBg();
            p13btnbg.setVisibility(View.VISIBLE);

        } else if (v.getId()==R.id.P14Btn){
            brushMode = true;
            this.paintView.loadPattern9();
            this.paintView.setToolType(5);
            PaintHardLL.setVisibility(View.GONE);
            selectPaintIcons();
            showSidePanel();

            hideAllBtnBg();
            p14btnbg.setVisibility(View.VISIBLE);

        } else if (v.getId()==R.id.IvUndo){
            // The icon refresh must follow the undo, because updateUndoRedoIcons reads the
            // canvas's stroke state after the change.
            this.paintView.undo();
            updateUndoRedoIcons();

        } else if (v.getId()==R.id.IvRedo){
            this.paintView.redo();
            updateUndoRedoIcons();

        } else if (v.getId()==R.id.IvPaint){
            // Returns from eraser to painting by restoring the mode the visible picker implies. If
            // the texture row is showing, texture tool 7 comes back with the stored index;
            // otherwise the solid brush comes back with paintColor and its highlight.
            selectPaintIcons();
            showSidePanel();
            if(rvsc.getVisibility()==View.VISIBLE){
                this.paintView.setToolType(7);
                this.paintView.setBrushIndex(index);
                this.paintView.loadBrushBitmaps();
            } else {
                this.paintView.setToolType(1);
                this.paintView.setBrushColor(paintColor);
                PaintHardLL.setVisibility(View.VISIBLE);
                showSidePanel();
                hideAllBtnBg();
                p1btnbg.setVisibility(View.VISIBLE);
            }
            // Keeps the toggle arrow in step with the panel: up when the seek bar panel is
            // collapsed, down when open. showSidePanel above may have just opened it.
            if(seekbarL.getVisibility()==View.GONE){
                ivOpen.setImageResource(R.drawable.ic_doodle_up);
            } else {
                ivOpen.setImageResource(R.drawable.ic_doodle_down);
            }
        } else if (v.getId()==R.id.IvEraser){
            // Eraser is tool type 2. It collapses the seek bar panel together with its toggle when
            // the toggle is showing, and clears every highlight without showing one, so no tool
            // button looks selected.
            ivEraser.setImageResource(R.drawable.ic_doodle_eraser_selected);
            ivPaint.setImageResource(R.drawable.ic_doodle_paint_normal);
            if(ivOpen.getVisibility() == View.VISIBLE) {
                seekbarL.setVisibility(View.GONE);
                ivOpen.setVisibility(View.GONE);
            }
            this.paintView.setToolType(2);

            PaintHardLL.setVisibility(View.GONE);
            hideAllBtnBg();

        } else if (v.getId()==R.id.BasePaint){
            // Switches to the solid color tab: the tool strip, hardness row and color picker show,
            // the texture picker hides, and the underline markers swap. The tool then resets to
            // the solid brush with the current color.
            hsv.setVisibility(View.VISIBLE);
            PaintHardLL.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            rvsc.setVisibility(View.GONE);

            baseText.setVisibility(View.VISIBLE);
            scPaint.setTextColor(Color.WHITE);
            scText.setVisibility(View.INVISIBLE);
            showSidePanel();
            ivPaint.setImageResource(R.drawable.ic_doodle_paint_selected);
            ivEraser.setImageResource(R.drawable.ic_doodle_eraser_normal);
            this.paintView.setToolType(1);
            this.paintView.setBrushColor(paintColor);

            hideAllBtnBg();
            p1btnbg.setVisibility(View.VISIBLE);

        } else if (v.getId()==R.id.SCPaint){
            // Switches to the texture tab, the reverse of the base tab. It hides the tool strip,
            // hardness row and color picker, and selects texture tool 7 with the last stored brush
            // index. The highlight backgrounds are left as they were.
            hsv.setVisibility(View.GONE);
            PaintHardLL.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            rvsc.setVisibility(View.VISIBLE);

            scText.setVisibility(View.VISIBLE);
            basePaint.setTextColor(Color.WHITE);
            baseText.setVisibility(View.INVISIBLE);
            selectPaintIcons();
            showSidePanel();
            this.paintView.setToolType(7);
            this.paintView.setBrushIndex(index);
            this.paintView.loadBrushBitmaps();

        } else if (v.getId()==R.id.IvOpen){
            // Flips the seek bar panel open or shut and sets the arrow to match, down when open
            // and up when shut.
            if(seekbarL.getVisibility()==View.GONE){
                ivOpen.setImageResource(R.drawable.ic_doodle_down);
                seekbarL.setVisibility(View.VISIBLE);
            } else {
                ivOpen.setImageResource(R.drawable.ic_doodle_up);
                seekbarL.setVisibility(View.GONE);
            }
        } else if (v.getId()==ic_close.getId()) {
            // setPackage limits the broadcast to receivers in this app. overridePendingTransition
            // runs after finish with no enter animation and doodle_out as the exit.
            ic_close.setImageResource(R.drawable.btn_exit);
            sendBroadcast(new Intent("finish_doodle_view").setPackage(getPackageName()));
            finish();
            overridePendingTransition(0, R.anim.doodle_out);
        } else if (v.getId()==back_btn.getId()) {
            sendBroadcast(new Intent("finish_doodle_view").setPackage(getPackageName()));
            finish();
            overridePendingTransition(0, R.anim.doodle_out);
        } else if (v.getId()==ic_confirm.getId()) {
            // The save runs off the main thread so compressing and writing the bitmap does not
            // stall the UI.
            ic_confirm.setImageResource(R.drawable.btn_commit);
            try {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // A null layer bitmap skips the write, and the preference is then left
                            // unchanged.
                            final Bitmap bitmap = MappingActivity.this.paintView.getLayerBitmap();
                            if (bitmap != null) {
                                // 创建文件 保存路径
                                File fileDir = new File(MappingActivity.this.getFilesDir(), "doodle.jpg");
                                try (FileOutputStream fos = new FileOutputStream(fileDir)) {
                                    // Quality 100 is the highest JPEG setting; JPEG keeps no alpha
                                    // channel, so transparency in the layer is not stored.
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                                    // The path is stored only after compress returns, so the key
                                    // is written only when the file was written without an
                                    // exception. apply commits it in the background.
                                    PreferenceManager.getDefaultSharedPreferences(MappingActivity.this)
                                            .edit()
                                            .putString("doodle_result_file_path", fileDir.getAbsolutePath())
                                            .apply();
                                    fos.flush();
                                }
                            }
                        } catch (Exception e) {
                        }

                        // Activity calls are posted back to the main thread. This block lies
                        // outside the inner try, so the screen closes whether or not the save
                        // worked.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                sendBroadcast(new Intent("finish_doodle_view").setPackage(getPackageName()));
                                finish();
                                overridePendingTransition(0, R.anim.doodle_out);
                            }
                        });
                    }
                }).start();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Hides all 13 highlight backgrounds, P1 and P3 to P14. Callers show the chosen one
     * afterwards, or none in the eraser case.
     */
    public final void hideAllBtnBg(){
        p1btnbg.setVisibility(View.GONE);
        p3btnbg.setVisibility(View.GONE);
        p4btnbg.setVisibility(View.GONE);
        p5btnbg.setVisibility(View.GONE);
        p6btnbg.setVisibility(View.GONE);
        p7btnbg.setVisibility(View.GONE);
        p8btnbg.setVisibility(View.GONE);
        p9btnbg.setVisibility(View.GONE);
        p10btnbg.setVisibility(View.GONE);
        p11btnbg.setVisibility(View.GONE);
        p12btnbg.setVisibility(View.GONE);
        p13btnbg.setVisibility(View.GONE);
        p14btnbg.setVisibility(View.GONE);
    }

    /**
     * Marks paint as the active mode in the bottom bar and eraser as inactive; it changes only
     * icons, never the canvas tool type.
     */
    public final void selectPaintIcons(){
        ivPaint.setImageResource(R.drawable.ic_doodle_paint_selected);
        ivEraser.setImageResource(R.drawable.ic_doodle_eraser_normal);
    }

    /**
     * Must run after setContentView, because every lookup reads the inflated layout. setDoodleHost
     * comes first so the canvas has its host before any other setup touches it.
     */
    public final void bindView() {
        paintView = findViewById(R.id.MyView);
        paintView.setDoodleHost(this);
        circleView = findViewById(R.id.circleView);

        p1btn = findViewById(R.id.P1Btn);
        p3btn = findViewById(R.id.P3Btn);
        p4btn = findViewById(R.id.P4Btn);
        p5btn = findViewById(R.id.P5Btn);
        p6btn = findViewById(R.id.P6Btn);
        p7btn = findViewById(R.id.P7Btn);
        p8btn = findViewById(R.id.P8Btn);
        p9btn = findViewById(R.id.P9Btn);
        p10btn = findViewById(R.id.P10Btn);
        p11btn = findViewById(R.id.P11Btn);
        p12btn = findViewById(R.id.P12Btn);
        p13btn = findViewById(R.id.P13Btn);
        p14btn = findViewById(R.id.P14Btn);

        p1btnbg = findViewById(R.id.P1BtnBG);
        p3btnbg = findViewById(R.id.P3BtnBG);
        p4btnbg = findViewById(R.id.P4BtnBG);
        p5btnbg = findViewById(R.id.P5BtnBG);
        p6btnbg = findViewById(R.id.P6BtnBG);
        p7btnbg = findViewById(R.id.P7BtnBG);
        p8btnbg = findViewById(R.id.P8BtnBG);
        p9btnbg = findViewById(R.id.P9BtnBG);
        p10btnbg = findViewById(R.id.P10BtnBG);
        p11btnbg = findViewById(R.id.P11BtnBG);
        p12btnbg = findViewById(R.id.P12BtnBG);
        p13btnbg = findViewById(R.id.P13BtnBG);
        p14btnbg = findViewById(R.id.P14BtnBG);

        p3btnPrimeicon = findViewById(R.id.P3Btn_prime_icon);
        p4btnPrimeicon = findViewById(R.id.P4Btn_prime_icon);
        p5btnPrimeicon = findViewById(R.id.P5Btn_prime_icon);
        p6btnPrimeicon = findViewById(R.id.P6Btn_prime_icon);
        p7btnPrimeicon = findViewById(R.id.P7Btn_prime_icon);
        p8btnPrimeicon = findViewById(R.id.P8Btn_prime_icon);
        p9btnPrimeicon = findViewById(R.id.P9Btn_prime_icon);
        p10btnPrimeicon = findViewById(R.id.P10Btn_prime_icon);
        p11btnPrimeicon = findViewById(R.id.P11Btn_prime_icon);
        p12btnPrimeicon = findViewById(R.id.P12Btn_prime_icon);
        p13btnPrimeicon = findViewById(R.id.P13Btn_prime_icon);
        p14btnPrimeicon = findViewById(R.id.P14Btn_prime_icon);

        recyclerView = findViewById(R.id.RvColorBtn);
        ic_close = findViewById(R.id.ic_close);
        ic_confirm = findViewById(R.id.ic_confirm);
        back_btn = findViewById(R.id.back_btn);
        paintseekBar = findViewById(R.id.SeekbarPaintSize);
        paintseekBar2 = findViewById(R.id.SeekbarPaintAlpha);
        paintseekBar3 = findViewById(R.id.SeekbarPaintHard);
        seekbarL = findViewById(R.id.SeekbarL);
        PaintHardLL = findViewById(R.id.PaintHardLL);
        sideLL = findViewById(R.id.sideLL);

        myViewL = findViewById(R.id.myViewL);

        ivUndo = findViewById(R.id.IvUndo);
        ivRedo = findViewById(R.id.IvRedo);
        ivPaint = findViewById(R.id.IvPaint);
        ivEraser = findViewById(R.id.IvEraser);
        ivOpen = findViewById(R.id.IvOpen);
        basePaint = findViewById(R.id.BasePaint);
        baseText = findViewById(R.id.BaseText);
        scPaint = findViewById(R.id.SCPaint);
        scText = findViewById(R.id.SCText);

        hsv = findViewById(R.id.HSL1);
        rvsc = findViewById(R.id.RvSC);

        p1btn.setOnClickListener(this);
        p3btn.setOnClickListener(this);
        p4btn.setOnClickListener(this);
        p5btn.setOnClickListener(this);
        p6btn.setOnClickListener(this);
        p7btn.setOnClickListener(this);
        p8btn.setOnClickListener(this);
        p9btn.setOnClickListener(this);
        p10btn.setOnClickListener(this);
        p11btn.setOnClickListener(this);
        p12btn.setOnClickListener(this);
        p13btn.setOnClickListener(this);
        p14btn.setOnClickListener(this);

        ivUndo.setOnClickListener(this);
        ivRedo.setOnClickListener(this);
        ivPaint.setOnClickListener(this);
        ivEraser.setOnClickListener(this);
        ivOpen.setOnClickListener(this);
        basePaint.setOnClickListener(this);
        scPaint.setOnClickListener(this);
        ic_confirm.setOnClickListener(this);
        ic_close.setOnClickListener(this);
        back_btn.setOnClickListener(this);
        sideLL.setOnClickListener(this);

        // Hides the marker icon on each of the tools P3 to P14 when the screen is built.
        p3btnPrimeicon.setVisibility(View.GONE);
        p4btnPrimeicon.setVisibility(View.GONE);
        p5btnPrimeicon.setVisibility(View.GONE);
        p6btnPrimeicon.setVisibility(View.GONE);
        p7btnPrimeicon.setVisibility(View.GONE);
        p8btnPrimeicon.setVisibility(View.GONE);
        p9btnPrimeicon.setVisibility(View.GONE);
        p10btnPrimeicon.setVisibility(View.GONE);
        p11btnPrimeicon.setVisibility(View.GONE);
        p12btnPrimeicon.setVisibility(View.GONE);
        p13btnPrimeicon.setVisibility(View.GONE);
        p14btnPrimeicon.setVisibility(View.GONE);
    }

    /**
     * Runs after bindView. It paints the canvas background black and hands the same static bitmap
     * to the canvas as its base and to the circle preview.
     */
    public final void initView() {
        paintView.setBackgroundColor(Color.parseColor("#000000"));
        paintView.setBaseBitmap(getsaveBitmap);
        circleView.setBitmap(getsaveBitmap);
    }

    /**
     * Only stores the scale; it reaches the circle preview the next time the size seek bar moves.
     */
    public void setCircleScale(float scale) {
        RangeScale = scale;
    }

    /**
     * Makes the side layout visible; makeSideLayoutVisible below does the same.
     */
    public void showSideLayout() {
        sideLL.setVisibility(View.VISIBLE);
    }

    public void makeSideLayoutVisible() {
        sideLL.setVisibility(View.VISIBLE);
    }

    /**
     * Forwards position, scale and size straight to the circle preview's geometry.
     */
    public void updateCursor(float x, float y, float scale, int width, int height) {
        circleView.setGeometry(x, y, scale, width, height);
    }

    /**
     * Acts only when the toggle is hidden, which the eraser causes, and then opens both panel and
     * toggle. When the toggle is visible but the panel is collapsed, the collapsed state is kept.
     */
    public final void showSidePanel(){
        if (ivOpen.getVisibility()==View.GONE){
            seekbarL.setVisibility(View.VISIBLE);
            ivOpen.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Attaches listeners to the size, alpha and hardness seek bars. Only size and alpha schedule
     * the delayed hide of the indicators on release.
     */
    public final void eventSeekBar() {
        paintseekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                try {
                    // Progress is the brush width, and both pointer radii are half of it in
                    // integer division: progress 40 gives 20, and 41 also gives 20.
                    paintView.setBrushWidth(progress);
                    paintView.resetDashEffect();
                    paintView.setDefaultPointerRadius(progress / 2);
                    paintView.prepareGestureMode();
                    // The range scale is applied before the default radius, and restartAnimation
                    // then replays the preview at the new size.
                    circleView.setRadiusScale(RangeScale);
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
                // Hides the pointer and circle one second after the thumb is released, leaving
                // them visible while dragging.
                mHandler.sendEmptyMessageDelayed(INDICATOR_REMOVE, 1000);

            }
        });

        paintseekBar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                try {
                    // The alpha goes to the canvas and to the circle preview. restoreRadius
                    // returns the preview to its stored radius before the animation restarts.
                    paintView.setBrushAlpha(progress);
                    paintView.showPointer();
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
                mHandler.sendEmptyMessageDelayed(INDICATOR_REMOVE, 1000);
            }
        });

        paintseekBar3.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                try {
                    // Hardness is inverted into a blur radius: progress 30 sets 70, and progress
                    // 100 sets 0.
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

    /**
     * List order is the color picker's order; a tapped position indexes straight into this list,
     * with position 0 white and 1 black. It must be filled before initRvView builds the adapter
     * from it.
     */
    public final void initColorList() {
        colorList = new ArrayList<>();
        colorList.add(Color.parseColor("#ffffff"));
        colorList.add(Color.parseColor("#000000"));

        colorList.add(Color.parseColor("#ff7a78"));
        colorList.add(Color.parseColor("#ff4948"));
        colorList.add(Color.parseColor("#ff0000"));
        colorList.add(Color.parseColor("#d61011"));
        colorList.add(Color.parseColor("#ac0f0f"));

        colorList.add(Color.parseColor("#ff9d78"));
        colorList.add(Color.parseColor("#ff7248"));
        colorList.add(Color.parseColor("#fe6100"));
        colorList.add(Color.parseColor("#e56a00"));
        colorList.add(Color.parseColor("#d44c0b"));

        colorList.add(Color.parseColor("#ff78ad"));
        colorList.add(Color.parseColor("#ff489a"));
        colorList.add(Color.parseColor("#ff0094"));
        colorList.add(Color.parseColor("#ed0260"));
        colorList.add(Color.parseColor("#cc1060"));

        colorList.add(Color.parseColor("#ffea78"));
        colorList.add(Color.parseColor("#ffdd6c"));
        colorList.add(Color.parseColor("#ffee00"));
        colorList.add(Color.parseColor("#ead921"));
        colorList.add(Color.parseColor("#ace77d"));

        colorList.add(Color.parseColor("#88ff6c"));
        colorList.add(Color.parseColor("#23ff00"));
        colorList.add(Color.parseColor("#92ff16"));
        colorList.add(Color.parseColor("#3cc747"));
        colorList.add(Color.parseColor("#5ff8fb"));

        colorList.add(Color.parseColor("#2ce6fc"));
        colorList.add(Color.parseColor("#03ffe6"));
        colorList.add(Color.parseColor("#86f3e0"));
        colorList.add(Color.parseColor("#02add7"));
        colorList.add(Color.parseColor("#6aa4f9"));

        colorList.add(Color.parseColor("#7387ff"));
        colorList.add(Color.parseColor("#001dff"));
        colorList.add(Color.parseColor("#3664fb"));
        colorList.add(Color.parseColor("#432efa"));
        colorList.add(Color.parseColor("#9e70f7"));

        colorList.add(Color.parseColor("#b773ff"));
        colorList.add(Color.parseColor("#8900fa"));
        colorList.add(Color.parseColor("#ce14ff"));
        colorList.add(Color.parseColor("#ffe3ef"));
        colorList.add(Color.parseColor("#e6d3d7"));

        colorList.add(Color.parseColor("#e4c5cf"));
        colorList.add(Color.parseColor("#ffcbdf"));
        colorList.add(Color.parseColor("#ffa3c3"));
        colorList.add(Color.parseColor("#ffe3e2"));
        colorList.add(Color.parseColor("#e7d5d1"));

        colorList.add(Color.parseColor("#f6b8b4"));
        colorList.add(Color.parseColor("#ffa7a3"));
        colorList.add(Color.parseColor("#ffe9da"));
        colorList.add(Color.parseColor("#faead3"));
        colorList.add(Color.parseColor("#e0b79e"));

        colorList.add(Color.parseColor("#ecae93"));
        colorList.add(Color.parseColor("#ffcca2"));
        colorList.add(Color.parseColor("#fffee4"));
        colorList.add(Color.parseColor("#e0dec5"));
        colorList.add(Color.parseColor("#e5e1a4"));

        colorList.add(Color.parseColor("#e3ffda"));
        colorList.add(Color.parseColor("#c9d4c0"));
        colorList.add(Color.parseColor("#a5ccae"));
        colorList.add(Color.parseColor("#bdffa2"));
        colorList.add(Color.parseColor("#e0fdff"));

        colorList.add(Color.parseColor("#bfd7d7"));
        colorList.add(Color.parseColor("#aad1d1"));
        colorList.add(Color.parseColor("#80dbd8"));
        colorList.add(Color.parseColor("#a9f8ff"));
        colorList.add(Color.parseColor("#e6e9ff"));

        colorList.add(Color.parseColor("#c1c5d5"));
        colorList.add(Color.parseColor("#b1bed5"));
        colorList.add(Color.parseColor("#99afe3"));
        colorList.add(Color.parseColor("#a9d5ff"));
        colorList.add(Color.parseColor("#f3e3ff"));

        colorList.add(Color.parseColor("#d4c0d4"));
        colorList.add(Color.parseColor("#b49ccc"));
        colorList.add(Color.parseColor("#bd99e3"));
        colorList.add(Color.parseColor("#cea9ff"));

        colorList.add(Color.parseColor("#bd605f"));
        colorList.add(Color.parseColor("#a53d3c"));
        colorList.add(Color.parseColor("#7f2c2c"));
        colorList.add(Color.parseColor("#682f2e"));
        colorList.add(Color.parseColor("#690b0b"));

        colorList.add(Color.parseColor("#c07453"));
        colorList.add(Color.parseColor("#a45e3c"));
        colorList.add(Color.parseColor("#8b523f"));
        colorList.add(Color.parseColor("#5f361f"));
        colorList.add(Color.parseColor("#4c2512"));

        colorList.add(Color.parseColor("#bd607e"));
        colorList.add(Color.parseColor("#a53d71"));
        colorList.add(Color.parseColor("#7f2b61"));
        colorList.add(Color.parseColor("#672047"));
        colorList.add(Color.parseColor("#690b4e"));

        colorList.add(Color.parseColor("#e9d52f"));
        colorList.add(Color.parseColor("#9d9137"));
        colorList.add(Color.parseColor("#645125"));
        colorList.add(Color.parseColor("#3e2f14"));

        colorList.add(Color.parseColor("#61b253"));
        colorList.add(Color.parseColor("#558f34"));
        colorList.add(Color.parseColor("#256e21"));
        colorList.add(Color.parseColor("#21552c"));
        colorList.add(Color.parseColor("#21381a"));

        colorList.add(Color.parseColor("#48a6b2"));
        colorList.add(Color.parseColor("#349089"));
        colorList.add(Color.parseColor("#2d6877"));
        colorList.add(Color.parseColor("#225352"));
        colorList.add(Color.parseColor("#133947"));

        colorList.add(Color.parseColor("#4961ad"));
        colorList.add(Color.parseColor("#2a5989"));
        colorList.add(Color.parseColor("#3b4f77"));
        colorList.add(Color.parseColor("#0a1866"));
        colorList.add(Color.parseColor("#000a49"));

        colorList.add(Color.parseColor("#a56ccd"));
        colorList.add(Color.parseColor("#743998"));
        colorList.add(Color.parseColor("#673273"));
        colorList.add(Color.parseColor("#542086"));
        colorList.add(Color.parseColor("#440071"));

        colorList.add(Color.parseColor("#ececec"));
        colorList.add(Color.parseColor("#959595"));
        colorList.add(Color.parseColor("#484848"));
    }

    /**
     * Both pickers scroll horizontally. The color list keeps up to 500 item views bound off
     * screen, so scrolling back does not rebind them.
     */
    public final void initRvView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        this.colorAdapter = new RvColorBtnAdapter(this, this.colorList);
        recyclerView.setItemViewCacheSize(500);
        recyclerView.setAdapter(this.colorAdapter);
        recyclerView.post(new Runnable() {
            public void run() {
                // The click listener is attached inside a posted Runnable, so it is set on a later
                // pass of the main thread after onCreate finishes.
                colorAdapter.setOnRecyclerItemClickListener(new RvColorBtnAdapter.OnItemClickListener() {

                    @Override
                    public void onItemClick(View view, int position) {
                        selectPaintIcons();
                        // Picking a color while erasing switches back to the solid brush and its
                        // highlight. Any other tool keeps its type and just takes the new color.
                        if (paintView.toolType==2) {
                            paintView.setToolType(1);
                            PaintHardLL.setVisibility(View.VISIBLE);
                            hideAllBtnBg();
                            p1btnbg.setVisibility(View.VISIBLE);
                        }

                        // The color is applied before the stored alpha, so the alpha seek bar
                        // setting stays in force after each pick.
                        paintColor = colorList.get(position);
                        paintView.setBrushColor(paintColor);
                        paintView.setBrushAlpha(paintAlpha);
                        showSidePanel();
                    }
                });
            }
        });

        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this);
        linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvsc.setLayoutManager(linearLayoutManager2);
        this.scItemAdapter = new RvSCImageAdapter(this, this.textureList);
        rvsc.setAdapter(this.scItemAdapter);
        rvsc.post(new Runnable() {
            public void run() {
                scItemAdapter.setOnRecyclerItemClickListener(new RvSCImageAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Positions 0 and 1 clear the flag and every later position sets it:
                        // position 1 gives false, position 2 gives true.
                        if(position>1){
                            IfSCPaint=true;
                        } else{
                            IfSCPaint=false;
                        }

                        paintView.setToolType(7);
                        // Brush indices are one-based: position 0 loads brush 1. The index is
                        // stored at the end so IvPaint and SCPaint can restore it.
                        paintView.setBrushIndex(position + 1);
                        paintView.loadBrushBitmaps();
                        selectPaintIcons();
                        showSidePanel();

                        index=position + 1;
                    }
                });
            }
        });
    }

    /**
     * Twenty-four thumbnails in order, so position n shows thumbnail_(n+1) and matches the brush
     * index n+1 that the texture picker sends. Must run before initRvView, which passes this list
     * to the texture adapter.
     */
    public final void initTextureList() {
        textureList = new ArrayList<>();
        textureList.add(R.drawable.thumbnail_1);
        textureList.add(R.drawable.thumbnail_2);
        textureList.add(R.drawable.thumbnail_3);
        textureList.add(R.drawable.thumbnail_4);
        textureList.add(R.drawable.thumbnail_5);
        textureList.add(R.drawable.thumbnail_6);
        textureList.add(R.drawable.thumbnail_7);
        textureList.add(R.drawable.thumbnail_8);
        textureList.add(R.drawable.thumbnail_9);
        textureList.add(R.drawable.thumbnail_10);
        textureList.add(R.drawable.thumbnail_11);
        textureList.add(R.drawable.thumbnail_12);
        textureList.add(R.drawable.thumbnail_13);
        textureList.add(R.drawable.thumbnail_14);
        textureList.add(R.drawable.thumbnail_15);
        textureList.add(R.drawable.thumbnail_16);
        textureList.add(R.drawable.thumbnail_17);
        textureList.add(R.drawable.thumbnail_18);
        textureList.add(R.drawable.thumbnail_19);
        textureList.add(R.drawable.thumbnail_20);
        textureList.add(R.drawable.thumbnail_21);
        textureList.add(R.drawable.thumbnail_22);
        textureList.add(R.drawable.thumbnail_23);
        textureList.add(R.drawable.thumbnail_24);
    }

    /**
     * Undo looks active exactly when hasStrokes is true and redo exactly when isModified is true.
     * The four branches cover each combination, for example strokes but no modification shows undo
     * active and redo inactive.
     */
    public void updateUndoRedoIcons(){
        if (paintView.hasStrokes() && paintView.isModified()) {
            ivUndo.setImageResource(R.drawable.doodle_undo_active);
            ivRedo.setImageResource(R.drawable.doodle_redo_active);
        } else if(paintView.hasStrokes() && !paintView.isModified()){
            ivUndo.setImageResource(R.drawable.doodle_undo_active);
            ivRedo.setImageResource(R.drawable.doodle_redo_inactive);
        } else if (paintView.isModified() && !paintView.hasStrokes()) {
            ivUndo.setImageResource(R.drawable.doodle_undo_inactive);
            ivRedo.setImageResource(R.drawable.doodle_redo_active);
        } else if (!paintView.isModified() && !paintView.hasStrokes()){
            ivUndo.setImageResource(R.drawable.doodle_undo_inactive);
            ivRedo.setImageResource(R.drawable.doodle_redo_inactive);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: views are bound before initView and the listeners use them, and both
        // lists are filled before initRvView. Any Exception or OutOfMemoryError during setup
        // closes the screen instead of leaving it half built.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_map);

            bindView();
            initView();
            eventSeekBar();

            // Schedules the first indicator hide one second after start, so the pointer and circle
            // set up below disappear on their own.
            mHandler.sendEmptyMessageDelayed(INDICATOR_REMOVE, 1000);

            initColorList();
            initTextureList();
            initRvView();

            // Sets the undo and redo icons from the canvas's starting state.
            updateUndoRedoIcons();

            paintView.setPaintGestureView(this.myViewL);
            try {
                // Applies a starting width of 40 with the same steps the size seek bar uses, so
                // both pointer radii start at 20.
                paintView.setBrushWidth(40);
                paintView.resetDashEffect();
                paintView.setDefaultPointerRadius(40 / 2);
                paintView.prepareGestureMode();
                circleView.setRadiusScale(RangeScale);
                circleView.setDefaultRadius(40 / 2);
                circleView.restartAnimation();
            } catch (Exception e) {
            }
            // Clears the window background so nothing is drawn behind the layout.
            getWindow().setBackgroundDrawable(null);
        } catch (Exception | OutOfMemoryError e) {
            finish();
        }

    }

    /**
     * Drops the static bitmap reference when the screen is destroyed, so the next launch must
     * assign a new one before onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getsaveBitmap != null) {
            getsaveBitmap = null;
        }
    }

    /**
     * Back does what the close button does, broadcast, finish and the doodle_out exit, and returns
     * true so the default Back handling does not run as well.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            sendBroadcast(new Intent("finish_doodle_view").setPackage(getPackageName()));
            finish();
            overridePendingTransition(0, R.anim.doodle_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
