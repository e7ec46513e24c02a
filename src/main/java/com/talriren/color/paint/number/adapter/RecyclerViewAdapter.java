/*
 * Binds a palette of colour swatches: each row shows its colour as a round image with the colour's
 * name, picks black or white text by brightness, pads the first and last rows, and marks the
 * selected row with a border, a 1.1x scale and a progress ring. Selection and progress live in
 * adapter fields. setSelectedPosition rebinds every row without animation, while setProgress
 * records a value and rebinds only the selected row so its ring animates. Each bind also passes a
 * derived contrasting shade to ColorUtil.setCurrentColor.
 */
package com.talriren.color.paint.number.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jackandphantom.circularprogressbar.CircleProgressbar;
import com.talriren.color.paint.number.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import unnamed.ColorUtil;
import unnamed.IdUtils;
import unnamed.DimenUtil;
import unnamed.ColorItem;

public class RecyclerViewAdapter extends BaseQuickAdapter<ColorItem, BaseViewHolder> {

    /**
     * progressBar and selectedImage are overwritten on every bind, so they hold the views of
     * whichever row was bound last, not necessarily the selected one.
     */
    public CircleProgressbar progressBar;
    public int selectedPosition;
    public boolean progressActive;
    public int progress;
    public Context context;
    public int itemCount;
    public List<ColorItem> items;
    public int progressDuration = 1000;
    public CircleImageView selectedImage;

    public RecyclerViewAdapter(@LayoutRes int layoutResId, @Nullable List<ColorItem> data, Context context) {
        super(layoutResId, data);
        this.context = context;
        // A null list fails here on size(). itemCount is fixed at this size, so the last-row
        // margin check keeps using it if the list later grows or shrinks.
        this.itemCount = data.size();
        this.items = data;

    }


    @Override
    public void convert(BaseViewHolder helper, ColorItem item) {

        // Color.parseColor needs a colour string it accepts, such as "#ff8800", to build the flat
        // swatch drawable.
        helper.setImageDrawable(R.id.colorVg, new ColorDrawable(Color.parseColor(item.getColor()))).addOnClickListener(R.id.colorVg);


        helper.setText(R.id.paint, item.getName());
        FrameLayout paintLayout = helper.getView(R.id.color_item_fl);

        TextView paintName = helper.getView(R.id.paint);


        Typeface face = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
        paintName.setTypeface(face);
        // [hue, saturation, value] of the item color
        float[] hsv;
        int color = ColorUtil.toColorInt(item.getColor());
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);

        hsv = IdUtils.rgbToHsv(red, green, blue);

        // dark text on bright colors, light text on dark ones
        if (hsv[2] > 0.80f) {
            paintName.setTextColor(Color.parseColor("#000000"));
        } else if (hsv[2] <= 0.80f) {
            paintName.setTextColor(Color.parseColor("#ffffff"));
        }


        // indexOf matches by equals and returns the first match, so a duplicate item gets the
        // margin of its first occurrence. With a single item only this branch runs, giving a
        // toPx(12) left margin and no right one.
        if (items.indexOf(item) == 0) {

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(DimenUtil.toPx(12.0F), 0, 0, 0);
            helper.getView(R.id.color_item_fl).setLayoutParams(params);

        } else if (items.indexOf(item) == itemCount - 1) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, DimenUtil.toPx(12.0F), 0);
            helper.getView(R.id.color_item_fl).setLayoutParams(params);
        } else {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, 0);
            helper.getView(R.id.color_item_fl).setLayoutParams(params);
        }


        selectedImage = helper.getView(R.id.colorVg);

        // shift saturation and value by 0.3 towards the middle for a contrasting shade
        float[] hsv1 = new float[3];

        hsv1[0] = hsv[0];

        // Example: saturation 0.8 and value 0.9 are both at or above 0.6, so the shade becomes 0.5
        // and 0.6. Saturation 0.2 with value 0.3 also becomes 0.5 and 0.6. Hue is kept in every
        // case.
        if (hsv[1] >= 0.6f && hsv[2] >= 0.6f) {
            hsv1[1] = hsv[1] - 0.30f;
            hsv1[2] = hsv[2] - 0.30f;
        } else if (hsv[1] < 0.6f && hsv[2] >= 0.6f) {
            hsv1[1] = hsv[1] + 0.30f;
            hsv1[2] = hsv[2] - 0.30f;

        } else if (hsv[1] >= 0.6f && hsv[2] < 0.6f) {
            hsv1[1] = hsv[1] - 0.30f;
            hsv1[2] = hsv[2] + 0.30f;

        } else if (hsv[1] < 0.6f && hsv[2] < 0.6f) {
            hsv1[1] = hsv[1] + 0.30f;
            hsv1[2] = hsv[2] + 0.30f;

        }

        int[] rgb = IdUtils.hsvToRgb(hsv1[0], hsv1[1], hsv1[2]);

        int border = Color.rgb(rgb[0], rgb[1], rgb[2]);
        // The derived shade goes only to ColorUtil.setCurrentColor. The selection border below
        // uses fixed colours: faint black on the selected row and transparent elsewhere.
        ColorUtil.setCurrentColor(border);

        selectedImage.setBorderColor(helper.getLayoutPosition() == selectedPosition ? 0x1a000000 : Color.parseColor("#00ffffff"));

        progressBar = helper.getView(R.id.progress);
        //progress status indicator color
        progressBar.setForegroundProgressColor(Color.parseColor("#fd8d99"));
        progressBar.setBackgroundProgressColor(0);
        progressBar.setBackgroundProgressWidth(DimenUtil.toPx(2.0F));
        progressBar.setForegroundProgressWidth(DimenUtil.toPx(2.0F));
        progressBar.enabledTouch(true);
        progressBar.setRoundedCorner(true);
        progressBar.setClockwise(true);

        // The ring maximum is one more than the item's own maximum, so an item with maximum 10 and
        // progress 4 draws 4 of 11.
        progressBar.setMaxProgress(item.getMaxProgress() + 1);
        progressBar.setProgress(item.getProgress());


        if (helper.getLayoutPosition() == selectedPosition) {
            progressBar.setVisibility(View.VISIBLE);
            paintLayout.setScaleX(1.1f);
            paintLayout.setScaleY(1.1f);
        } else {
            progressBar.setVisibility(View.INVISIBLE);
            paintLayout.setScaleX(1.0f);
            paintLayout.setScaleY(1.0f);
        }
        // During this bind the ring first jumps to the stored item progress and then animates to
        // the adapter's progress over progressDuration ms.
        if (progressActive && helper.getLayoutPosition() == selectedPosition) {
            progressBar.setProgressWithAnimation(progress, progressDuration);
        }
    }

    /**
     * Stores progress on the selected item only when selectedPosition is inside mData's range. It then
     * rebinds just that row so the ring animates to the value.
     */
    public void setProgress(int progress) {

        this.progress = progress;
        // this.progress is stored even when the index check fails, so the selected row still
        // animates to it on the rebind below.
        if (selectedPosition < mData.size()) {
            mData.get(selectedPosition).setProgress(progress);
        }
        progressActive = true;
        notifyItemChanged(selectedPosition);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Clearing progressActive keeps the full rebind from replaying the last animation.
        // Rebinding every row also drops the highlight from the previously selected one.
        progressActive = false;
        notifyDataSetChanged();
    }

    /**
     * Called once after setAdapter: the palette starts with its first colour selected.
     */
    public void init() {
        setSelectedPosition(0);
    }
}
