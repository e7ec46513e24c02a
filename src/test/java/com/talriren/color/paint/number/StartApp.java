/*
 * Launches the app from its manifest launcher under Robolectric, walks through the screens it
 * opens, and saves a numbered PNG of each one. start() keeps its own back stack of activity
 * controllers in screens. open() builds and pushes an activity, follow() replays what the top
 * activity finished or started, and act() supplies the one user tap. Every step is followed by
 * settle(), which advances the main looper so posted work and network replies land before the next
 * screenshot. shotCount numbers the files in the order they were taken, so the folder lists the
 * screens in visit order.
 */
package com.talriren.color.paint.number;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.blankj.utilcode.util.UtilsTransActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

import contentserver.ContentServer;
import okhttp3.mockwebserver.MockWebServer;
import unnamed.DownloadTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (README): {@code mvn -q -Pstart test}. Opens the app as a user does, from the
 * manifest's launcher, in a fresh app state, with the stand-in content server running and the
 * setting pointing at it. It follows the screens the app opens (tapping Start on the first-run
 * agreement, allowing the storage permission, closing the day's check-in dialog) and saves a
 * screenshot of each to target/screenshots/ (emptied first). Not a test: its name keeps it out of
 * a plain {@code mvn test}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    /**
     * start() creates this folder and deletes its old files before the first shot, so only this
     * run's screenshots remain in it.
     */
    private final File screenshots = new File("target/screenshots");
    /**
     * The top of the stack is the screen in front. open() pushes onto it, follow() pops and
     * destroys finishing screens, and the loop in start() ends once the stack is empty.
     */
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    /**
     * This is pre-incremented in shot(), so the first file is named 1-..., the second 2-..., and
     * so on.
     */
    private int shotCount;

    @Test
    public void start() throws Exception {
        // The server's URL is placed in the property named by
        // DownloadTask.CONTENT_SERVER_PROPERTY. Both the property and the server are undone in the
        // finally block, so nothing outlives this run in the same JVM.
        MockWebServer server = ContentServer.start(new File(ContentServer.FOLDER));
        System.setProperty(DownloadTask.CONTENT_SERVER_PROPERTY, server.url("/").toString());
        try {
            Application app = RuntimeEnvironment.getApplication();
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            // This finds the activity the manifest marks MAIN/LAUNCHER for this package. get(0)
            // needs at least one, and throws IndexOutOfBoundsException when none is declared.
            List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(launch, 0);
            // NEW_TASK matches a start from the launcher, which comes from outside any activity.
            launch.setClassName(app, launchers.get(0).activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            System.out.println("Content server at " + server.url("/") + "; app " + app.getClass().getName());
            screenshots.mkdirs();
            for (File old : screenshots.listFiles()) {
                old.delete();
            }
            open(launch);
            // Each round takes exactly one screenshot. A showing dialog is drawn over its activity
            // and then dismissed; otherwise the activity alone is drawn and act() may tap. When
            // act() has nothing to do, the run stops even if screens remain.
            while (!screens.isEmpty()) {
                Activity activity = screens.peek().get();
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && dialog.isShowing()) {
                    shot(activity.getClass().getSimpleName() + "-dialog", activity, dialog.getWindow().getDecorView());
                    System.out.println("  the user closes the dialog");
                    dialog.dismiss();
                    // Clearing the latest dialog after dismiss() keeps a later round from finding
                    // it again.
                    ShadowDialog.reset();
                } else {
                    shot(activity.getClass().getSimpleName(), activity);
                    if (!act(activity)) {
                        break;
                    }
                }
                // settle() runs before follow() so that whatever the tap or dismissal started or
                // finished is recorded before the stack is updated and the next shot is taken.
                settle();
                follow();
            }
        } finally {
            System.clearProperty(DownloadTask.CONTENT_SERVER_PROPERTY);
            server.shutdown();
        }
    }

    /**
     * What the user does on a screen: taps Start on the first-run agreement. False when there is
     * nothing more to do.
     */
    private boolean act(Activity activity) {
        // Only a shown Start view counts. A screen without it, or with it hidden, returns false
        // and ends the run.
        View start = activity.findViewById(R.id.start_text);
        if (start != null && start.isShown()) {
            System.out.println("  the user taps Start");
            start.performClick();
            return true;
        }
        return false;
    }

    /** Closes what the app finished and opens what it started, as the system would. */
    private void follow() throws Exception {
        // This repeats until the top screen has neither finished nor started anything, handling
        // one started intent per pass.
        while (!screens.isEmpty()) {
            ActivityController<? extends Activity> top = screens.peek();
            Intent next = shadowOf(top.get()).getNextStartedActivity();
            // getNextStartedActivity() consumes each intent. continue therefore moves on to the
            // next recorded start instead of looping on the same implicit intent, which open()
            // could not resolve.
            if (next != null && next.getComponent() == null) {
                // The system's own screens, such as the permission dialog (see allowPermissions).
                continue;
            }
            boolean finishing = top.get().isFinishing();
            if (finishing) {
                // A finishing screen is taken through pause, stop and destroy, then removed. The
                // screen below is resumed only when nothing new is about to be opened over it.
                screens.pop().pause().stop().destroy();
                if (next == null && !screens.isEmpty()) {
                    screens.peek().resume();
                    settle();
                }
            } else if (next != null) {
                // A screen that stays but starts another is paused, as a covered activity is. It
                // is not stopped.
                top.pause();
            }
            if (next != null) {
                open(next);
            } else if (!finishing) {
                // Nothing finished and nothing started, so the stack is stable and the caller
                // takes the next screenshot.
                return;
            }
        }
    }

    private void open(Intent intent) throws Exception {
        // This needs an explicit component. An intent without one would throw NullPointerException
        // here, which is why follow() skips those.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("Started " + screen.getSimpleName());
        // below is read before the push, so it is the screen under the new one, or null if the
        // stack was empty.
        ActivityController<? extends Activity> below = screens.peek();
        // setup() takes the activity through create, start, resume and visible, so its window is
        // laid out before settle() runs.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.push(controller);
        settle();
        // The see-through screen is drawn with below as its background, so it needs a screen
        // beneath it.
        if (controller.get() instanceof UtilsTransActivity) {
            // A see-through screen: the one below shows through (the system's dialog is not drawn).
            shot(screen.getSimpleName(), below.get(), controller.get().getWindow().getDecorView());
            allowPermissions(controller.get());
        }
    }

    /** The storage request shows the system's permission dialog: the user allows. */
    private void allowPermissions(Activity activity) {
        // Only the last request is read. Null means the screen asked for nothing, so there is no
        // answer to give.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) {
            return;
        }
        System.out.println("  the system asks for " + String.join(", ", request.requestedPermissions) + "; the user allows");
        // Granting on the application first makes later permission checks agree with the result
        // delivered below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        // The answer is delivered directly, as after the dialog closes. Every permission is
        // granted; for example, two requested permissions give results of {GRANTED, GRANTED}.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        settle();
    }

    /** Lets the screen's animations, posted work and network calls run for 4 s. */
    private static void settle() {
        // Forty steps of 100 ms of looper time make 4 s. The 20 ms real sleep between steps gives
        // background threads, such as network calls, time to post results before the next idle.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Draws the activity's window and the windows over it (centred), as the screen shows them. */
    private void shot(String name, Activity activity, View... over) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor's size, so a window not yet laid out, with a width or height
        // of 0, makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        for (View window : over) {
            // Translations add up across windows. With one window, a 300×200 view on a 720×1280
            // decor is drawn from (210, 540).
            canvas.translate((decor.getWidth() - window.getWidth()) / 2f, (decor.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        // A dialog shot third over an activity named Foo becomes 3-Foo-dialog.png.
        File file = new File(screenshots, ++shotCount + "-" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  screenshot: " + file.getPath());
    }
}
