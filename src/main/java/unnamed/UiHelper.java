/*
 * Static Android UI helpers for toggling a window's not-focusable flag, keeping a window in
 * immersive mode, throttling clicks with shared static state, and showing a styled toast.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.talriren.color.paint.number.R;

@SuppressLint("ShowToast")
public class UiHelper {

    /**
     * 设置不可获取焦点flag
     */
    public static void setNotFocusable(Window window) {
        // Passing the flag as both value and mask sets that one bit and leaves the window's other
        // flags unchanged.
        window.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }
    /**
     * 清除不可获取焦点flag
     */
    public static void clearNotFocusable(Window window) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    /**
     * 消除虚拟按键
     */
    public static void enableImmersiveMode(final Window window) {
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        // Only hide-navigation is set at first. The listener reapplies the full flag set on every
        // visibility change, so bars the user brings back are hidden again.
        window.getDecorView().setOnSystemUiVisibilityChangeListener(
                new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        // Sticky immersive is used from KITKAT on; older versions get low-profile
                        // with the same fullscreen and layout flags.
                        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                                ? View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                : View.SYSTEM_UI_FLAG_LOW_PROFILE
                                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                        window.getDecorView().setSystemUiVisibility(flags);
                    }
                });
    }



    /**
     * 限制快速点击
     */
    public static long lastClickTime;
    /**
     * Returns true when at least 1000 ms have passed since the previous call, and records the time
     * on every call, including calls that return false. For calls at 5000, 5600 and 6700 ms, the
     * one at 5600 returns false and the one at 6700 returns true.
     */
    public static boolean isRepeatClick() {
        long time = System.currentTimeMillis();
        boolean isClick = time - lastClickTime >= 1000;
        lastClickTime = time;
        return isClick;
    }







    public static void showCustomToast(Context context, int msgId) {
        // Any exception from inflating the layout, loading the font or showing the toast is
        // caught, and then no toast appears.
        try {
            Toast toast = new Toast(context);
            View view = View.inflate(context, R.layout.layout_toast, null);
            TextView msg = view.findViewById(R.id.toast_title);
            // 文本
            msg.setText(msgId);
            // 加载布局文件
            toast.setView(view);
            toast.setDuration(Toast.LENGTH_SHORT);
            // 设置字体
            msg.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf"));// 设置字体
            // The toast sits at the bottom, raised by one sixth of ScreenUtil.getScreenHeight();
            // for example, a height of 1920 gives 320.
            toast.setGravity(Gravity.BOTTOM, 0, ScreenUtil.getScreenHeight() / 6);
            toast.show();
        } catch (Exception e) {

        }

    }
}
