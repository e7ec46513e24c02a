/*
 * Handles two message codes sent from PaintActivity's colour listener on a worker looper: 1 when
 * colouring is done and 2 when it is paused. Both first call ImageFileUtils.deleteHandledImages on
 * the worker thread, then post the view work to the activity's main handler. The done path
 * captures the picture, runs the done-layout animation and saves a done image. The pause path
 * saves a smaller image, sets the undone result and finishes the activity 300 ms later through
 * FinishActivityRunnable.
 */
package com.talriren.color.paint.number.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import unnamed.DimenUtil;
import unnamed.BitmapUtil;
import unnamed.ImageFileUtils;

public class ActivityMessageHandler extends Handler {
    /**
     * Public so the listener and runnable classes can reach the activity's views and fields
     * through this handler.
     */
    public final PaintActivity paintActivity;
    public ActivityMessageHandler(PaintActivity activity, Looper looper) {
        super(looper);
        this.paintActivity = activity;
    }

    @Override
    public void handleMessage( Message msg) {
        switch (msg.what) {
            case 1:
                ImageFileUtils.deleteHandledImages(PaintActivity.getPaintName(paintActivity), paintActivity);
                // Views may only be touched on the main thread, so the capture and the animation
                // run through the main handler rather than on this worker looper.
                PaintActivity.getMainHandler(paintActivity).post(() -> runDoneAnimation());
                break;
            case 2:
                ImageFileUtils.deleteHandledImages(PaintActivity.getPaintName(paintActivity), paintActivity);
                PaintActivity.getMainHandler(paintActivity).post( () -> runSaveAnimation());
                break;
        }
    }


    private void runDoneAnimation() {
        Bitmap bitmap = DimenUtil.captureView(PaintActivity.getSvgView(paintActivity));

        paintActivity.bottomContentFm.setVisibility(View.GONE);
        PaintActivity.getBottomBar(paintActivity).setVisibility(View.GONE);
        paintActivity.paintTintImg.setVisibility(View.GONE);
        paintActivity.resetImg.setVisibility(View.GONE);
        // All four animators run together for 500 ms: the done layout slides up from one own
        // height below its resting place, the progress bar and back button fade out, and the
        // cancel image fades in.
        ObjectAnimator doneOA = ObjectAnimator.ofFloat(paintActivity.donePaintRl, "translationY", paintActivity.donePaintRl.getHeight(), 0);
        ObjectAnimator hideOA = ObjectAnimator.ofFloat(paintActivity.paintPercentageBar, "alpha", 1.0f, 0f);
        ObjectAnimator backBtnOA = ObjectAnimator.ofFloat(paintActivity.onBackBtn, "alpha", 1.0f, 0f);
        hideOA.addListener(new HidePaintProgressListener(this));
        backBtnOA.addListener(new HideBackButtonListener(this));
        ObjectAnimator showDoneNext = ObjectAnimator.ofFloat(paintActivity.doneCancelImg, "alpha", 0f, 1.0f);
        backBtnOA.addListener(new ShowDoneLayoutListener(this));
        AnimatorSet set = new AnimatorSet();
        set.play(hideOA)
                .with(backBtnOA)
                .with(showDoneNext)
                .with(doneOA);
        set.setDuration(500);
        set.start();

        // From now on, back, next and the back button return the done result instead of asking the
        // view to finish.
        PaintActivity.setFinishOnBack(paintActivity,true);
        int width = bitmap.getWidth();
        try {
            // With a screen width of 1080 the crop starts 216 pixels down and is width by width;
            // if crop throws, the uncropped capture is kept.
            bitmap = BitmapUtil.crop(bitmap, 0, PaintActivity.getScreenWidth(paintActivity) / 5, width, width); //截取底层svg背景图片
        } catch (Exception e) {
        }

        PaintActivity.setDonePreview(paintActivity,Bitmap.createBitmap(bitmap));
        bitmap = BitmapUtil.scaleDown(bitmap, 2);
        PaintActivity.setDonePath(paintActivity, ImageFileUtils.saveDoneImage(bitmap, PaintActivity.getPaintName(paintActivity), PaintActivity.getPaintPercentage(paintActivity), paintActivity));
        PaintActivity.invokeReturnDone(paintActivity,PaintActivity.getDonePath(paintActivity));
        PaintActivity.setHomeDonePath(paintActivity, PaintActivity.getDonePath(paintActivity));
    }

    private void runSaveAnimation() {

        Bitmap bitmap = DimenUtil.captureView(PaintActivity.getSvgView(paintActivity)); //截取底层svg背景图片
        int width = bitmap.getWidth();
        try {
            bitmap = BitmapUtil.crop(bitmap, 0, PaintActivity.getScreenWidth(paintActivity) / 5, width, width);
        } catch (Exception e) {

        }

        Bitmap newB = BitmapUtil.scale(BitmapUtil.scaleDown(bitmap, 2), 0.8f, 0.8f);
        String savePath = ImageFileUtils.saveHandledImage(newB, PaintActivity.getPaintName(paintActivity), PaintActivity.getPaintPercentage(paintActivity), paintActivity);
        PaintActivity.invokeReturnUnDone(paintActivity,savePath);
        newB.recycle();

        Handler handler = new Handler();
        handler.postDelayed(new FinishActivityRunnable(this), 300);
    }
}
