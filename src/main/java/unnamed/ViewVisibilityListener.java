/*
 * Callback telling a listener the new visibility state of a view.
 */
package unnamed;

import android.view.View;

public interface ViewVisibilityListener {
    void onVisibilityChanged(View view, boolean visible);
}
