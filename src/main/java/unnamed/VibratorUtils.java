package unnamed;

/**
 * VibrateUtil under the name ImagePaintActivity uses.
 */
public class VibratorUtils extends VibrateUtil {
}
