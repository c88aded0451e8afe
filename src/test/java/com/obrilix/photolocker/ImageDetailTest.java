/*
 * Tests the single-item viewer against a real album folder "Trip" holding two PNG photos and one
 * file named as an mp4, with native graphics so the PNGs decode. view opens the grid through
 * AppScreens and taps a cell. The tests then check paging with wrap-around, rotation, deletion,
 * video playback, the three share choices, and how the editor's result is saved. shown reads the
 * viewer's list and position, and editedCopies counts files named like saved edits.
 */
package com.obrilix.photolocker;

import static com.obrilix.photolocker.AppScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.adobe.creativesdk.aviary.ImageEditorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageDetailTest {
    private File beach, forest, waves;

    @Before
    public void album() throws Exception {
        beach = write(new File(albumFolder("Trip"), "beach.png"), photo(Color.BLUE));
        forest = write(new File(albumFolder("Trip"), "forest.png"), photo(Color.GREEN));
        // Only the name marks this file as a video here; the tests never decode its bytes.
        waves = write(new File(albumFolder("Trip"), "waves.mp4"), new byte[]{0, 0, 0, 24, 1, 2});
    }

    private ImageDetail view(String name) {
        ImagesInGridActivity grid = openGrid("Trip");
        cell(grid, name).performClick();
        // For a video, the player intent is taken first and the viewer's intent after it.
        if (GridAdapter.isVideoFile(name)) {
            // A tapped video also starts the player, last, so that it shows above the viewer.
            next(grid, MediaplayerActivity.class);
        }
        return next(grid, ImageDetail.class);
    }

    /**
     * Name of the item at the viewer's current position, read from its own list.
     */
    private String shown(ImageDetail detail) {
        return new File(detail.stringArrayList.get(detail.position).pathofitem).getName();
    }

    private void yes(Dialog dialog, int which) {
        ((AlertDialog) dialog).getButton(which).performClick();
        idle();
    }

    private static boolean sameBytes(File a, File b) throws Exception {
        return Arrays.equals(Files.readAllBytes(a.toPath()), Files.readAllBytes(b.toPath()));
    }

    @Test
    public void viewerShowsItemWrapsBothWaysAndRotates() {
        ImageDetail detail = view("beach.png");
        assertEquals("Trip", ((TextView) detail.findViewById(R.id.folderName)).getText().toString());
        assertEquals("beach.png", shown(detail));

        // With three files, right moves forward and wraps, so positions 0, 1, 2 go to 1, 2, 0.
        for (int step = 0; step < 3; step++) {
            int before = detail.position;
            detail.findViewById(R.id.right).performClick();
            assertEquals((before + 1) % 3, detail.position);
        }
        // (before + 2) % 3 is one step back with wrap, so position 0 goes to 2; the play mark
        // shows only on the video.
        for (int step = 0; step < 3; step++) {
            int before = detail.position;
            detail.findViewById(R.id.left).performClick();
            assertEquals((before + 2) % 3, detail.position);
            assertEquals(GridAdapter.isVideoFile(shown(detail)) ? View.VISIBLE : View.GONE,
                    detail.findViewById(R.id.playicon).getVisibility());
        }

        // Each rotate adds 90 degrees to the image view, so two clicks reach 180.
        detail.findViewById(R.id.rotate).performClick();
        assertEquals(90f, detail.findViewById(R.id.detaiImage).getRotation(), 0f);
        detail.findViewById(R.id.rotate).performClick();
        assertEquals(180f, detail.findViewById(R.id.detaiImage).getRotation(), 0f);

        // Back starts the grid and finishes the viewer.
        detail.findViewById(R.id.backActivity).performClick();
        next(detail, ImagesInGridActivity.class);
        assertTrue(detail.isFinishing());
    }

    @Test
    public void deleteAfterYesRemovesFileAndLastOneClosesViewer() {
        // With the video gone, two photos remain; after the first delete the next photo shows, and
        // deleting the last one closes the viewer.
        waves.delete();
        ImageDetail detail = view("beach.png");
        detail.findViewById(R.id.delete).performClick();
        yes(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertFalse(beach.exists());
        assertEquals("forest.png", shown(detail));
        assertFalse(detail.isFinishing());

        detail.findViewById(R.id.delete).performClick();
        yes(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertFalse(forest.exists());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void playMarkPlaysTheVideo() {
        ImageDetail detail = view("waves.mp4");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.playicon).getVisibility());
        // The edit button is hidden for a video.
        assertEquals(View.GONE, detail.findViewById(R.id.editbtn).getVisibility());
        detail.findViewById(R.id.playicon).performClick();

        MediaplayerActivity player = next(detail, MediaplayerActivity.class);
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.videoView));
        assertEquals(waves.getAbsolutePath(), video.getVideoPath());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    private void shareChoice(ImageDetail detail, int layout) {
        detail.findViewById(R.id.share).performClick();
        latestDialog().findViewById(layout).performClick();
    }

    @Test
    public void sharePhotoSendsMediaStoreUriAndRefusesAnUnreadableOne() throws Exception {
        ImageDetail detail = view("beach.png");
        shareChoice(detail, R.id.layout1);
        Intent send = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        // A "content" scheme shows the photo is shared through a content URI, not a raw file path.
        assertEquals("content", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());

        // Three bytes are not a decodable PNG, so sharing gives a toast and starts nothing.
        write(new File(albumFolder("Trip"), "broken.png"), new byte[]{1, 2, 3});
        detail = view("broken.png");
        shareChoice(detail, R.id.layout1);
        assertEquals("Could not share this photo", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void exportCopiesPhotoAndVideoIntoPictureAlbum() throws Exception {
        // The export choice copies the item unchanged into the public PictureAlbum folder, for a
        // photo and a video alike.
        File pictureAlbum = Environment.getExternalStoragePublicDirectory("PictureAlbum");
        ImageDetail detail = view("beach.png");
        shareChoice(detail, R.id.layout2);
        assertTrue(sameBytes(beach, new File(pictureAlbum, "beach.png")));

        detail = view("waves.mp4");
        shareChoice(detail, R.id.layout2);
        assertTrue(sameBytes(waves, new File(pictureAlbum, "waves.mp4")));
    }

    @Test
    public void shareAppSendsStoreLink() {
        ImageDetail detail = view("beach.png");
        shareChoice(detail, R.id.layout3);
        Intent send = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The third choice shares a text link to the app's store page.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("store/apps/details?id="));
    }

    /** Edits the shown photo in the editor and hands its result back to the viewer. */
    private Dialog edit(ImageDetail detail) {
        detail.findViewById(R.id.editbtn).performClick();
        ShadowActivity.IntentForResult started = shadowOf(detail).getNextStartedActivityForResult();
        // The viewer must start the editor for result with request code 2.
        assertEquals(2, started.requestCode);
        ActivityController<ImageEditorActivity> editor = Robolectric.buildActivity(ImageEditorActivity.class,
                started.intent).setup();
        assertEquals(Activity.RESULT_OK, shadowOf(editor.get()).getResultCode());
        // The editor's own result intent is handed back, so the viewer's result handling runs as
        // after a real edit and shows the save dialog.
        shadowOf(detail).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(editor.get()).getResultIntent());
        return latestDialog();
    }

    private int editedCopies() {
        int copies = 0;
        for (String name : albumFolder("Trip").list()) {
            // Counts only names of the form Image-<digits>.jpg, which is how the viewer names
            // saved edits.
            copies += name.matches("Image-\\d+\\.jpg") ? 1 : 0;
        }
        return copies;
    }

    @Test
    public void editSavedAsCopyKeepsOriginal() {
        // The negative button saves the edit as a new copy and keeps the original.
        yes(edit(view("beach.png")), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(beach.exists());
        assertEquals(1, editedCopies());
    }

    @Test
    public void editedCopyNeverReplacesAPhotoOfTheAlbum() throws Exception {
        // Names Image-1 to Image-9999 are already taken, so a new copy must pick a free name; 9999
        // plus the new one gives 10000.
        for (int n = 1; n < 10000; n++) {
            write(new File(albumFolder("Trip"), "Image-" + n + ".jpg"), new byte[]{1});
        }
        // Too many for the grid to show beach.png: the viewer starts at it as the grid would.
        context().getSharedPreferences("NAME", Activity.MODE_PRIVATE).edit().putString("name", "Trip").commit();
        // The static flag is cleared here because the viewer is built directly, without a grid
        // tap.
        GlobalClass.isVideo = false;
        // The index comes from listFiles order, the same order the viewer uses, so the position
        // points at beach.png.
        int at = Arrays.asList(albumFolder("Trip").listFiles()).indexOf(beach);
        ImageDetail detail = Robolectric.buildActivity(ImageDetail.class, new Intent().putExtra("position", at)).setup().get();
        yes(edit(detail), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(10000, editedCopies());
    }

    @Test
    public void cancelledEditOrFailedCopyKeepsTheOriginal() {
        ImageDetail detail = view("beach.png");
        detail.findViewById(R.id.editbtn).performClick();
        ShadowActivity.IntentForResult started = shadowOf(detail).getNextStartedActivityForResult();
        Dialog before = latestDialog();
        // A cancelled edit shows no new dialog.
        shadowOf(detail).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertSame(before, latestDialog());

        Dialog save = edit(detail);
        // With the output file removed, the overwrite choice has nothing to copy, so the original
        // stays and no copy appears.
        detail.outputfolder.delete();
        yes(save, DialogInterface.BUTTON_POSITIVE);
        assertTrue(beach.exists());
        assertEquals(0, editedCopies());
    }

    @Test
    public void editSavedOverOriginalReplacesIt() {
        // The positive button replaces the original with the edited copy.
        yes(edit(view("beach.png")), DialogInterface.BUTTON_POSITIVE);
        assertFalse(beach.exists());
        assertEquals(1, editedCopies());
    }
}
