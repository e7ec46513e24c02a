/*
 * Looks up its three views once, when the holder is made, so the adapter binds them through fields
 * without further searches. An id missing from the inflated layout leaves its field null.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talriren.color.paint.number.R;

/**
 * Row of the doodle sticker strip (layout sc_image_item): the thumbnail, an overlay icon and the
 * selection frame behind the thumbnail.
 */
public class SCImageViewHolder extends RecyclerView.ViewHolder {

    public ImageView image;
    public View overlayIcon;
    public View selectionFrame;

    public SCImageViewHolder(@NonNull View itemView) {
        super(itemView);
        image = itemView.findViewById(R.id.sc_image);
        overlayIcon = itemView.findViewById(R.id.sc_overlay_icon);
        selectionFrame = itemView.findViewById(R.id.sc_selection_frame);
    }
}
