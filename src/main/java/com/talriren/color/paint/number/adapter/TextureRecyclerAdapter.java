/*
 * Binds a palette of texture swatches for paint regions. Each row's image is a bundled drawable
 * named after the region, or else a downloaded PNG loaded through Glide, which calls the ready
 * listener once that image is ready. Each row also gets a black label, edge margins, a selection
 * border, a 1.1x scale and a progress ring driven by the region's width and height fields.
 * setSelectedPosition rebinds all rows without animation. setProgress stores a value and rebinds
 * only the selected row so its ring animates.
 */
package com.talriren.color.paint.number.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jackandphantom.circularprogressbar.CircleProgressbar;
import com.talriren.color.paint.number.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.List;

import unnamed.DimenUtil;
import unnamed.BitmapUtil;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import unnamed.PaintRegion;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.load.DataSource;

public class TextureRecyclerAdapter extends BaseQuickAdapter<PaintRegion, BaseViewHolder> {

    public CircleProgressbar progressBar;
    public int selectedPosition;
    public boolean progressActive;
    public int progress;
    public Context context;
    public int itemCount;
    public List<PaintRegion> items;
    public int progressDuration = 1000;
    public CircleImageView selectedImage;
    /**
     * readyListener must be set before any row falls back to a downloaded image, because the Glide
     * callback calls it without a null check.
     */
    public OnReadyListener readyListener;

    public TextureRecyclerAdapter(@LayoutRes int layoutResId, @Nullable List<PaintRegion> data, Context context) {
        super(layoutResId, data);
        this.context = context;
        // A null list fails here on size(). itemCount stays at this size for the last-row margin
        // check.
        this.itemCount = data.size();
        this.items = data;

    }

    public static String getAdapterTag() {
        return BaseQuickAdapter.TAG;
    }

    public static OnReadyListener getReadyListener(TextureRecyclerAdapter adapter) {
        return adapter.readyListener;
    }

    public void setReadyListener(OnReadyListener listener) {
        this.readyListener = listener;
    }


    @Override
    public void convert(BaseViewHolder helper, PaintRegion item) {

        try {

            ImageView assetImage = helper.getView(R.id.colorVg);
            // Everything before the first dot names the drawable, so "leaf_3.png" gives "leaf_3".
            // A name with no dot makes substring(0, -1) throw, and the catch at the end of this
            // method ignores that and any other exception, leaving the rest of the row unbound.
            String assetName = item.getName().substring(0, item.getName().indexOf("."));
            // getIdentifier returns 0 when the app bundles no drawable of that name, which sends
            // the row to the file branch.
            int drawableRes = context.getResources().getIdentifier(assetName, "drawable", context.getPackageName());

            // bundled drawable if present, otherwise the downloaded png
            if (drawableRes != 0) {

                helper.setImageResource(R.id.colorVg, drawableRes).addOnClickListener(R.id.colorVg);
            } else {
                String mimetype = item.getMimeType();
                String name = item.getName();
                // The file sits under the app's external "templatePng" directory, in a subfolder
                // named by the region's mime type and then by its name, so the mime type acts as a
                // folder name.
                String filepath = context.getExternalFilesDir("templatePng").getAbsolutePath() + File.separator + mimetype + File.separator + name;

                Bitmap bitmap = BitmapUtil.loadBitmap(filepath);
                RequestOptions requestOptions = new RequestOptions()
                        .centerCrop()
                        .skipMemoryCache(false)
                        .placeholder(R.color.black);

                Glide.with(context)
                        .load(bitmap)
                        .apply(requestOptions)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                return false;
                            }

                            // Both callbacks return false, so Glide still places the result or the
                            // error into the image view itself. A successful load also calls the
                            // ready listener, once for each load.
                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                getAdapterTag();

                                getReadyListener(TextureRecyclerAdapter.this).onReady();
                                return false;
                            }
                        })
                        .into(assetImage);


                // The click listener is added in this branch too, so every row that binds without
                // an exception reports clicks on the swatch.
                helper.addOnClickListener(R.id.colorVg);
            }

            helper.setText(R.id.paint, item.getPath());
            FrameLayout paintLayout = helper.getView(R.id.color_item_fl);

            TextView paintName = helper.getView(R.id.paint);


            Typeface face = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
            paintName.setTypeface(face);


            paintName.setTextColor(Color.parseColor("#000000"));


            // The first row gets a toPx(12) left margin and the row at itemCount - 1 gets a right
            // one. indexOf uses equals, so duplicates take the margin of the first match.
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

            // The border is 0x1a000000, black at about 10% alpha, on the selected row and fully
            // transparent elsewhere.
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

            // The region's width field plus one is the ring maximum and its height field is the
            // current progress, so width 20 and height 5 draws 5 of 21.
            progressBar.setMaxProgress(item.getWidth() + 1);
            progressBar.setProgress(item.getHeight());


            if (helper.getLayoutPosition() == selectedPosition) {
                progressBar.setVisibility(View.VISIBLE);
                paintLayout.setScaleX(1.1f);
                paintLayout.setScaleY(1.1f);
            } else {
                progressBar.setVisibility(View.INVISIBLE);
                paintLayout.setScaleX(1.0f);
                paintLayout.setScaleY(1.0f);
            }
            // The animation runs only for the selected row after setProgress, going to the
            // adapter's progress over progressDuration ms.
            if (progressActive && helper.getLayoutPosition() == selectedPosition) {
                progressBar.setProgressWithAnimation(progress, progressDuration);
            }
        } catch (Exception e) {

        }
    }

    public void setProgress(int progress) {

        this.progress = progress;
        if (selectedPosition < mData.size()) {
            // The value goes into the region's height field, which the next bind reads as the
            // ring's progress. this.progress is kept even when the index check fails.
            mData.get(selectedPosition).setHeight(progress);
        }
        progressActive = true;
        notifyItemChanged(selectedPosition);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Clearing progressActive keeps the full rebind from replaying the last animation.
        progressActive = false;
        notifyDataSetChanged();
    }

    /**
     * Called once after setAdapter: the palette starts with its first region selected.
     */
    public void initAdapter() {
        setSelectedPosition(0);
    }

    public interface OnReadyListener {
        void onReady();
    }
}
