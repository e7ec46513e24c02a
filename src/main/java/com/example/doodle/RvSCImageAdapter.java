/*
 * Shows a list of drawable resource ids as image rows and tracks the selection as the single true
 * entry in selectedStates, starting with row 0. Clicking an image, when a listener is set, makes
 * its flag the only true one, rebinds all rows and then passes the position to the listener.
 * resetSelection returns the selection to row 0 without calling the listener. The green frame is
 * shown only on the row whose flag is true.
 */
package com.example.doodle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talriren.color.paint.number.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ResourceIds;
import unnamed.SCImageViewHolder;

public class RvSCImageAdapter extends RecyclerView.Adapter<SCImageViewHolder> {
    public Context context;
    public List<Integer> images;
    public List<Boolean> selectedStates;

    public int selectedPosition = 0;

    public OnItemClickListener itemClickListener;

    public RvSCImageAdapter(Context context, List<Integer> images) {
        this.context = context;
        this.images = images;
        selectedStates = new ArrayList<>();
        // Flags are sized once from the initial list, so selectedStates and images must keep the
        // same length.
        for (int i = 0; i < this.images.size(); i++) {
            if (i == 0) {
                selectedStates.add(true);
            } else {
                selectedStates.add(false);
            }
        }
    }

    @NonNull
    @Override
    public SCImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.sc_image_item, parent, false);
        return new SCImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SCImageViewHolder holder, int position) {
        holder.image.setImageResource(images.get(position));
        // Reset on every bind so a recycled row never keeps the overlay visible.
        holder.overlayIcon.setVisibility(View.GONE);
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // Layout position is taken at click time because the holder may have been
                    // rebound since the listener was set.
                    int pos = holder.getLayoutPosition();
                    for (int i = 0; i < selectedStates.size(); i++) {
                        selectedStates.set(i, false);
                    }
                    selectedStates.set(pos, true);
                    notifyDataSetChanged();
                    itemClickListener.onItemClick(v, pos);
                }
            }
        });

        // Set the tag for the selection frame
        if (holder.itemView != null) {
            // Stores the frame view as the row's tag so code holding only itemView can reach it.
            holder.itemView.setTag(holder.selectionFrame);
        }

        // Show the frame only for the selected item
        if (selectedStates.get(position)) {
            // Visibility is set in both branches so recycled rows do not keep a stale frame.
            holder.selectionFrame.setVisibility(View.VISIBLE);
        } else {
            holder.selectionFrame.setVisibility(View.GONE);
        }
        // Set on every bind regardless of visibility; it only shows on the row whose frame is
        // VISIBLE.
        holder.selectionFrame.setBackgroundResource(ResourceIds.bg_image_green);


    }

    // Resets the selection to the first item
    public void resetSelection() {
        for (int i = 0; i < selectedStates.size(); i++) {
            selectedStates.set(i, false);
        }
        // Requires at least one image, since index 0 must exist.
        selectedStates.set(0, true); // Set the first item as selected
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    public void setOnRecyclerItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
