/*
 * Drives the Mine tab through Robolectric: each test writes picture files into the app's external
 * folders the way the paint screens save them, opens the main screen on page 2, then taps cards
 * and dialogs. It checks the intents started, MineFragment's lists and the templates that
 * HomeFragment shows. Results from the paint screens are fed back through answer, which wraps
 * receiveResult in a pause and resume so the fragments react as after a real return. Works are
 * read from disk when the tab opens, so every file a test needs must exist before open() is
 * called.
 */
package com.talriren.color.paint.number.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.garvarel.color.fy.controller.adapter.paint.FingerPaintActivity;
import com.talriren.color.paint.number.R;
import com.talriren.color.paint.number.activity.PaintActivity;
import com.talriren.color.paint.number.activity.SettingActivity;
import com.talriren.color.paint.number.activity.TexturePaintActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.util.Map;

import unnamed.PaintItem;

/** The Mine tab (MainActivity's page 2): the user's works read from their folders. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the card's picture is read back from its pixels
public class MineFragmentTest extends MainScreen {

    /**
     * Both are set by open() and are null before it.
     */
    private MineFragment mine;
    private HomeFragment home;

    @Before
    public void clearFileProviderCache() throws Exception {
        // FileProvider keeps its roots in a static cache, which outlives a test's files folders.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // sCache is private, so it is reached by reflection; if the field is renamed,
        // getDeclaredField throws and every test fails in setup.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** A work as the paint screens save it: <millis>$<percentage>*<template>&paint_color.jpg. */
    private File work(String folder, long millis, String percentage, String template) throws Exception {
        // For example, millis 1700000000000, "45%" and "animal_001" give
        // 1700000000000$45%*animal_001&paint_color.jpg in that folder; the fragment parses the
        // percentage and template name back out of this name.
        File file = picture(new File(app.getExternalFilesDir(folder), millis + "$" + percentage + "*" + template + "&paint_color.jpg"), Color.BLUE);
        // Keeps the file time equal to the millis in the name; in the first test the newer work
        // (1700000000000) is card 0 and the older one card 1.
        file.setLastModified(millis);
        return file;
    }

    private void open() {
        // start(2) opens the main screen on page 2, which is where the Mine tab sits.
        mine = start(2);
        // Home is the first fragment the activity's manager holds; the tests read its template
        // lists to see what Mine's results change.
        home = (HomeFragment) main.getSupportFragmentManager().getFragments().get(0);
    }

    /**
     * Pages are 0 in progress, 1 done and 2 free colour, and any other number returns the
     * in-progress grid; the pager is switched and idled first so that page's fragment is attached
     * before its recycler view is read.
     */
    private RecyclerView grid(int page) {
        mine.mViewPager.setCurrentItem(page);
        idle(0);
        return page == 2 ? mine.freeColorFragment.recyclerView : page == 1 ? mine.doneFragment.recyclerView : mine.undoneFragment.recyclerView;
    }

    /**
     * The activity is paused first so the result arrives as it does after coming back from another
     * screen, before onResume, and is then idled so the work the result posts gets run.
     */
    private void answer(Intent request, Intent result) {
        controller.pause();
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, result);
        controller.resume();
        idle(1);
    }

    @Test
    public void listsTheWorksAndContinuesOneInProgressThenHomeShowsIt() throws Exception {
        // Three works are in progress and one is done; animal_002 is a built-in picture, so
        // opening the tab deletes its work and two remain in progress.
        File animal = work("TemplateHandledBitmap", 1700000000000L, "45%", "animal_001");
        File texture = work("TemplateHandledBitmap", 1600000000000L, "30%", "texture_001");
        File builtIn = work("TemplateHandledBitmap", 1500000000000L, "10%", "animal_002");
        work("TemplateDoneBitmap", 1700000000000L, "100%", "house_001");
        // A free-colour picture is a plain png in ColorFy, with no progress or template in its
        // name.
        picture(new File(app.getExternalFilesDir("ColorFy"), "animal_1.png"), Color.GREEN);
        open();
        assertFalse(builtIn.exists()); // the built-in pictures' works are dropped
        assertEquals(2, mine.doingList.size());
        assertEquals(1, mine.doneList.size());
        assertEquals(1, mine.freeColorList.size());
        View doing = card(grid(0), 0);
        assertEquals(View.VISIBLE, doing.findViewById(R.id.progress_circular).getVisibility());
        assertEquals(View.GONE, doing.findViewById(R.id.done_round_icon).getVisibility());
        View done = card(grid(1), 0);
        assertEquals(View.GONE, done.findViewById(R.id.progress_circular).getVisibility());
        assertEquals(View.VISIBLE, done.findViewById(R.id.done_round_icon).getVisibility());
        assertEquals(1, grid(2).getAdapter().getItemCount());

        // Card 1 is texture_001, which opens TexturePaintActivity; card 0 is animal_001, which
        // opens PaintActivity with the name and percentage parsed from its file name.
        tap(card(grid(0), 1));
        Intent texturePaint = nextStarted();
        assertEquals(TexturePaintActivity.class, shadowOf(texturePaint).getIntentClass());
        tap(card(grid(0), 0));
        Intent paint = nextStarted();
        assertEquals(PaintActivity.class, shadowOf(paint).getIntentClass());
        assertEquals("animal_001", paint.getStringExtra("home_fragment_paint"));
        assertEquals("animal_001", paint.getStringExtra("home_fragment_paint_name"));
        assertEquals("45%", paint.getStringExtra("home_fragment_paint_percentage"));

        // PaintActivity leaves it at 60%: it replaces the work and answers "edited".
        animal.delete();
        // The replacement carries a later timestamp and 60%, and after the "edited" answer Home's
        // first animal template reads both from this file.
        String left = work("TemplateHandledBitmap", 1700000001000L, "60%", "animal_001").getPath();
        answer(paint, new Intent().putExtra("edited", true));
        PaintItem template = home.animalItems.get(0);
        assertEquals("60%", template.getPercentage());
        assertEquals(left, template.getThumbUrl());

        // TexturePaintActivity finishes the other one: it moves to Done, and Home shows it done.
        texture.delete();
        // The done folder now holds two works, so Done has two entries and Doing is left with one.
        String finished = work("TemplateDoneBitmap", 1700000002000L, "100%", "texture_001").getPath();
        answer(texturePaint, new Intent().putExtra("done", true));
        assertEquals(1, mine.doingList.size());
        assertEquals(2, mine.doneList.size());
        assertEquals("100%", home.textureItems.get(0).getPercentage());
        assertEquals(finished, home.textureItems.get(0).getThumbUrl());
    }

    @Test
    public void aFinishedWorkIsSharedSavedRestartedAndDeletedAndHomeResetsIt() throws Exception {
        File first = work("TemplateDoneBitmap", 1700000000000L, "100%", "house_001");
        File second = work("TemplateDoneBitmap", 1600000000000L, "100%", "house_002");
        // %1$d reuses the first argument for contentUrl, and %% becomes a literal percent sign;
        // for example, argument 1 gives name house_001, contentUrl house_001 and percentage 100%.
        String entry = "{\"name\":\"house_00%d\",\"isEdited\":true,\"isFromNet\":false,\"thumbnailUrl\":\"%s\","
                + "\"contentUrl\":\"house_00%1$d\",\"percentage\":\"100%%\"}";
        // Home reads the house category from this local template json, whose thumbnail paths point
        // at the two done works.
        try (FileWriter json = new FileWriter(new File(app.getExternalFilesDir("ResTemplateJson"), "house_localFileTemplate.json"))) {
            json.write("{\"house\":{\"category\":\"house\",\"content\":[" + String.format(entry, 1, first) + ","
                    + String.format(entry, 2, second) + "]}}");
        }
        // This marks house_001 as done in the colour store; restarting the work must remove the
        // key.
        SharedPreferences colours = app.getSharedPreferences("color_storage", 0);
        colours.edit().putString("house_001", "{\"isDone\":true}").apply();
        open();
        assertEquals("100%", home.houseItems.get(0).getPercentage());
        RecyclerView finished = grid(1);

        // Tapping a done card opens the work dialog, with actions to share, save, restart and
        // delete.
        tap(card(finished, 0));
        Dialog work = ShadowDialog.getLatestDialog();
        tap(work.findViewById(R.id.dialog_share));
        // The share goes through a chooser, so the ACTION_SEND intent is the chooser's
        // EXTRA_INTENT, and its stream must be a content URI rather than a file path.
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("content", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());

        tap(work.findViewById(R.id.rl_save));
        assertEquals("Saved to gallery", ShadowToast.getTextOfLatestToast());
        // The first insert into the content resolver is the gallery copy, named after the template
        // plus a suffix.
        ContentValues saved = shadowOf(app.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertTrue(saved.getAsString(MediaStore.Images.Media.DISPLAY_NAME).startsWith("house_001_"));
        assertEquals("DCIM/PaintColor", saved.getAsString(MediaStore.Images.Media.RELATIVE_PATH));

        // Restart: the work goes, Home resets the template and opens it to paint again.
        tap(work.findViewById(R.id.rl_recolor));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Restart?", ((TextView) confirm.findViewById(R.id.tv_title)).getText().toString());
        tap(confirm.findViewById(R.id.confirm_sure));
        assertFalse(confirm.isShowing());
        assertFalse(work.isShowing());
        assertFalse(first.exists());
        assertFalse(colours.contains("house_001"));
        // Only house_002 is left in Done.
        assertEquals(1, mine.doneList.size());
        assertEquals("0%", home.houseItems.get(0).getPercentage());
        // The template's thumbnail falls back to the bare template png.
        assertEquals("house_001.png", home.houseItems.get(0).getThumbUrl());
        Intent again = nextStarted();
        assertEquals(PaintActivity.class, shadowOf(again).getIntentClass());
        assertEquals("house_001", again.getStringExtra("home_fragment_paint_name"));

        // Delete: the same, without painting again.
        tap(card(finished, 0));
        // Card 0 is now house_002, because house_001 was removed by the restart.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.rl_delete));
        confirm = ShadowDialog.getLatestDialog();
        assertEquals("Delete?", ((TextView) confirm.findViewById(R.id.tv_title)).getText().toString());
        tap(confirm.findViewById(R.id.confirm_sure));
        assertFalse(second.exists());
        assertTrue(mine.doneList.isEmpty());
        // house_002 is Home's second house template, and it is reset the same way.
        assertEquals("0%", home.houseItems.get(1).getPercentage());
        // Delete starts no activity, unlike restart.
        assertNull(nextStarted());
    }

    @Test
    public void aFreeColourWorkContinuesInFingerPaintAndSettingsOpen() throws Exception {
        File saved = picture(new File(app.getExternalFilesDir("ColorFy"), "animal_1.png"), Color.GREEN);
        open();
        RecyclerView free = grid(2);
        tap(card(free, 0));
        Intent paint = nextStarted();
        assertEquals(FingerPaintActivity.class, shadowOf(paint).getIntentClass());
        // The picture's full path and its file name are passed separately.
        assertEquals(saved.getPath(), paint.getStringExtra("mine_bigpic"));
        assertEquals("animal_1.png", paint.getStringExtra("img_name"));

        // FingerPaintActivity saves over it and hands the path back: the card shows the new work.
        picture(saved, Color.RED);
        // The result carries the path that was painted over, and the card reloads its picture from
        // that path.
        answer(paint, new Intent().putExtra("painted", true).putExtra("colorMinePath", saved.getPath()));
        assertEquals(Color.RED, shownColor(card(free, 0).findViewById(R.id.imageview), Color.RED));

        tap(mine.mine_setting);
        // Settings is started from the application context, so the start is read from
        // shadowOf(app); it needs FLAG_ACTIVITY_NEW_TASK, because a start made outside an activity
        // requires it.
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(SettingActivity.class, shadowOf(settings).getIntentClass());
        assertTrue((settings.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
