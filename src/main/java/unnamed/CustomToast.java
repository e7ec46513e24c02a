package unnamed;

/**
 * ToastUtil under the name ImagePaintActivity uses.
 */
public class CustomToast extends ToastUtil {
}
