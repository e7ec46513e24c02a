package unnamed;

import com.talriren.color.paint.number.R;

/**
 * Layouts of the doodle screen and of its two strips.
 */
public class LayoutIds {
    public static final int activity_map = R.layout.activity_map;
    public static final int color_button_item = R.layout.color_button_item;
    public static final int sc_image_item = R.layout.sc_image_item;
}
