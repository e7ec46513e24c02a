/*
 * Grid adapter over ImageEntry items that, while extraItemHidden is true, loads each row's
 * thumbnail with Glide. It prefers a saved copy located by SavedImageStore and otherwise falls
 * back to the bundled asset under SecretGarden/. While extraItemHidden is false, the count is one
 * more than the items and binding loads no images, only attaching the click listener. Clicks
 * forward the thumbnail view and bound position to the listener. context and items are public
 * fields with no constructor here to assign them, so both must be set before the grid binds.
 */
package com.garvarel.color.fy.controller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvarel.color.fy.R;

import java.util.List;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import unnamed.ImageEntry;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import unnamed.OnGridItemClickListener;
import unnamed.SavedImageStore;

public class GirdRecyclerViewAdapter extends RecyclerView.Adapter<GirdRecyclerViewAdapter.ItemViewHolder> {
    public Context context;
    public List<ImageEntry> items;
    public OnGridItemClickListener itemClickListener;

    /**
     * Drives both the row count and whether binding loads thumbnails.
     */
    public boolean extraItemHidden;

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public ImageView checkIcon;
        public ImageView badgeIcon;


        public ItemViewHolder(View v) {
            super(v);
            thumbnail = v.findViewById(R.id.iv_thumbnail);
            checkIcon = v.findViewById(R.id.imb_observer);
            badgeIcon = v.findViewById(R.id.iv_badge);
        }

    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_simple_thumnail, viewGroup, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        if (extraItemHidden) {
            final String path = "SecretGarden/" + items.get(position).getFileName();
            String name = items.get(position).getFileName();
            // Skipping Glide's memory cache and disk cache makes each bind reload the file, so a
            // newly saved image replaces an older thumbnail.
            RequestOptions requestOptions = new RequestOptions()
                    .centerCrop()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .placeholder(R.color.white)
                    .error(R.drawable.default_image);
            if (SavedImageStore.exists(context, name)) {
                String path1 = SavedImageStore.getPath(context, name);
                // Even when the name exists, a null path falls back to the bundled asset.
                if (path1 != null) {
                    Glide.with(context).load(path1).apply(requestOptions).into(holder.thumbnail);
                } else {
                    Glide.with(context).load("file:///android_asset/" + path).apply(requestOptions).into(holder.thumbnail);
                }
            } else {
                Glide.with(context).load("file:///android_asset/" + path).apply(requestOptions).into(holder.thumbnail);
            }
        }
        // Reattached on every bind; it reports the position captured at bind time.
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null)
                    itemClickListener.onItemClick(holder.thumbnail, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        if (extraItemHidden) {
            return items.size();
        } else {
            // The extra row is safe to bind because this branch never indexes items while
            // extraItemHidden is false.
            return items.size() + 1;
        }
    }


    public void setOnRecycleViewItemClickListener(OnGridItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
