/*
 * Static helpers shared by the Robolectric tests that drive screens through their real intents.
 * launch resolves the launcher activity from the manifest. next and nextController take an intent
 * the previous activity started, check its target class and build that activity. idle and
 * latestDialog flush the main looper so posted work has run. Other helpers build album paths, tiny
 * PNG files and grid lookups.
 */
package com.obrilix.photolocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Starts screens the way Android does: from the manifest's launcher, or from the intent that the
 * previous screen started.
 */
class AppScreens {

    static Application context() {
        return RuntimeEnvironment.getApplication();
    }

    @SuppressWarnings("unchecked")
    static Activity launch() throws ClassNotFoundException {
        // Restricting the query to this package and taking the first match means a change of
        // launcher activity in the manifest is followed without changing the tests.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context().getPackageName());
        ResolveInfo info = context().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        // The class is loaded by the resolved name and built with the launcher intent itself, as
        // the system would do.
        Class<Activity> start = (Class<Activity>) Class.forName(info.activityInfo.name);
        return Robolectric.buildActivity(start, launcher).setup().get();
    }

    static <T extends Activity> ActivityController<T> nextController(Activity from, Class<T> expected) {
        // Takes a started intent off the shadow's record, so repeated calls walk through several
        // started activities; ImageDetailTest's view relies on this for a tapped video.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        // Fails with the class names if the previous screen started something else.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup();
    }

    static <T extends Activity> T next(Activity from, Class<T> expected) {
        return nextController(from, expected).get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idling first lets dialogs posted to the main looper be created before the latest one is
     * read.
     */
    static Dialog latestDialog() {
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Accepts an Activity or a Dialog, since the tests type into both screens and pop-up forms.
     */
    static void type(Object parent, int id, String text) {
        EditText editText = parent instanceof Activity ? (EditText) ((Activity) parent).findViewById(id)
                : (EditText) ((Dialog) parent).findViewById(id);
        editText.setText(text);
    }

    /**
     * Same path that ImagesInGridActivity builds from the album name.
     */
    static File albumFolder(String name) {
        return new File(context().getApplicationInfo().dataDir + "/" + GlobalClass.createdFolder + "/" + name);
    }

    /** A small real PNG, in a solid colour. */
    static byte[] photo(int color) {
        // A 40x30 bitmap filled with one colour; PNG is lossless, so the bytes decode back to a
        // real image.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Opens the grid of the album that AlbumsListAdapter saved as the chosen one. */
    static ImagesInGridActivity openGrid(String album) {
        // The name must be committed before the activity is built, because ImagesInGridActivity
        // reads it in onCreate.
        context().getSharedPreferences("NAME", Activity.MODE_PRIVATE).edit().putString("name", album).commit();
        ImagesInGridActivity grid = Robolectric.buildActivity(ImagesInGridActivity.class).setup().get();
        idle();
        return grid;
    }

    /** The grid cell showing the named file. */
    static View cell(ImagesInGridActivity grid, String name) {
        GridView gridView = grid.findViewById(R.id.imagesGrid);
        for (int i = 0; i < gridView.getCount(); i++) {
            // Matching "/" plus the name stops "beach.png" from also matching a file such as
            // "mybeach.png"; the child index equals the position only while all cells are on
            // screen.
            if (((MediaModel) gridView.getItemAtPosition(i)).pathofitem.endsWith("/" + name)) {
                return gridView.getChildAt(i);
            }
        }
        throw new AssertionError("no cell for " + name);
    }

    static File write(File file, byte[] bytes) throws IOException {
        // Parent folders are created first, so paths such as "sub/a.jpg" can be written.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(bytes);
        out.close();
        return file;
    }
}
