package unnamed;

import com.talriren.color.paint.number.R;

/**
 * Layout of MappingActivity.
 */
public final class DoodleLayouts {
    public static final int activity_map = R.layout.activity_map;
}
