package unnamed;

/**
 * ScreenUtil under the name ImagePaintActivity uses.
 */
public class ScreenUtils extends ScreenUtil {
}
