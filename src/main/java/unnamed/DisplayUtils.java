package unnamed;

/**
 * DimenUtil under the name ImagePaintActivity uses.
 */
public class DisplayUtils extends DimenUtil {
}
