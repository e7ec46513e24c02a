/*
 * Shows a list of ARGB colour ints as swatch rows and frames the one at selectedPosition. Row 0
 * carries an extra icon unless row 0 is itself the selection. A click, handled only when a
 * listener is set, updates selectedStates and selectedPosition, rebinds every row and then reports
 * the position. setSelectedPosition moves the highlight without calling the listener.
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

import unnamed.ColorButtonViewHolder;
import unnamed.ResourceIds;

public class RvColorBtnAdapter extends RecyclerView.Adapter<ColorButtonViewHolder> {

    public Context context;
    public List<Integer> colors;
    /**
     * One flag per colour, sized at construction; binding reads selectedPosition, not these flags,
     * so they only mirror the last click.
     */
    public List<Boolean> selectedStates;
    public OnItemClickListener itemClickListener;
    /**
     * Starts at 1, so the second swatch is framed until a click or setSelectedPosition changes it;
     * with fewer than two colours no row is framed.
     */
    public int selectedPosition = 1; // Track the selected position


    public RvColorBtnAdapter(Context context, List<Integer> colors) {
        this.context = context;
        this.colors = colors;
        selectedStates = new ArrayList<>();
        for (int i = 0; i < this.colors.size(); i++) {
            selectedStates.add(false);
        }

    }

    @Override
    @NonNull
    public ColorButtonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.color_button_item, parent, false);
        return new ColorButtonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ColorButtonViewHolder holder, int position) {
        holder.colorView.setBackgroundColor(colors.get(position));
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // Read at click time rather than using the bound position, because this holder
                    // may since have been rebound to another row.
                    int pos = holder.getLayoutPosition();
                    // Reset all selected states to false
                    for (int i = 0; i < selectedStates.size(); i++) {
                        selectedStates.set(i, false);
                    }
                    // Set the clicked item's selected state to true
                    selectedStates.set(pos, true);
                    selectedPosition = pos;
                    // A full refresh is needed so the previously framed row loses its frame, not
                    // only the clicked one.
                    notifyDataSetChanged(); // Refresh the adapter to update the UI
                    itemClickListener.onItemClick(v, pos); // Pass the view and position
                }
            }
        });
        if (selectedPosition == position) {
            holder.selectionFrame.setBackgroundResource(ResourceIds.shape_color_bg);
        } else {
            // Resource id 0 clears any background left by a recycled selected row.
            holder.selectionFrame.setBackgroundResource(0); // Remove background
        }
        if (position == 0) {
            holder.firstItemIcon.setVisibility(View.VISIBLE);
        } else {

            holder.firstItemIcon.setVisibility(View.GONE);
        }
        // Example: when selectedPosition is 0, row 0 first gets VISIBLE above and is then switched
        // to GONE here.
        if (selectedPosition == 0) {
            holder.firstItemIcon.setVisibility(View.GONE);
        }


    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    public void setOnRecyclerItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
