/*
 * Looks up the row's four views once when the holder is made, so the adapter can bind them without
 * searching again.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talriren.color.paint.number.R;

/**
 * Row of the doodle colour strip (layout color_button_item): the swatch, the tap target, the
 * selection frame behind the swatch and the icon of the first row.
 */
public class ColorButtonViewHolder extends RecyclerView.ViewHolder {

    public View colorView;
    public View button;
    public View selectionFrame;
    public View firstItemIcon;

    public ColorButtonViewHolder(@NonNull View itemView) {
        super(itemView);
        // Each field is null if the inflated layout has no view with that id.
        colorView = itemView.findViewById(R.id.color_view);
        button = itemView.findViewById(R.id.color_button);
        selectionFrame = itemView.findViewById(R.id.color_selection_frame);
        firstItemIcon = itemView.findViewById(R.id.color_first_item_icon);
    }
}
