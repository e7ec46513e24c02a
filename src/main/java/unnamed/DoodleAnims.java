package unnamed;

import com.talriren.color.paint.number.R;

/**
 * Animation MappingActivity leaves with.
 */
public final class DoodleAnims {
    public static final int doodle_out = R.anim.doodle_out;
}
