/*
 * Runs the album grid screen under Robolectric, with files written straight into an album folder.
 * The first test checks the title, the cell count and a play icon only on the video, then taps the
 * photo and expects ImageDetail at that cell's position showing that file. The second answers the
 * add-media picker with file uris and checks that each pick is copied byte for byte into the album
 * and then shown.
 */
package com.obrilix.photolocker;

import static com.obrilix.photolocker.AppScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * Native graphics mode runs Bitmap work on Robolectric's real graphics code rather than on
 * shadows, so any decoding of the written image uses real pixels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagesInGridActivityTest {

    @Test
    public void albumOpensAsGridAndTapOpensViewerAtThatItem() throws Exception {
        write(new File(albumFolder("Trip"), "beach.png"), photo(Color.BLUE));
        write(new File(albumFolder("Trip"), "waves.mp4"), new byte[]{0, 0, 0, 24});
        ImagesInGridActivity grid = openGrid("Trip");

        assertEquals("Trip", ((TextView) grid.findViewById(R.id.gridFolderName)).getText().toString());
        assertEquals(2, ((GridView) grid.findViewById(R.id.imagesGrid)).getCount());
        assertEquals(View.VISIBLE, cell(grid, "waves.mp4").findViewById(R.id.playicon).getVisibility());
        assertEquals(View.GONE, cell(grid, "beach.png").findViewById(R.id.playicon).getVisibility());

        View photoCell = cell(grid, "beach.png");
        // indexOfChild counts only on-screen children, but two items on a fresh grid start at
        // position 0, so this equals the adapter position.
        int position = ((GridView) grid.findViewById(R.id.imagesGrid)).indexOfChild(photoCell);
        photoCell.performClick();
        ImageDetail detail = next(grid, ImageDetail.class);
        // The default -1 stands for a missing extra, so the viewer must get the position the grid
        // sent.
        assertEquals(position, detail.getIntent().getIntExtra("position", -1));
        // Only the path ending is compared, because the folder part comes from albumFolder.
        assertTrue(detail.stringArrayList.get(detail.position).pathofitem.endsWith("/beach.png"));
    }

    @Test
    public void pickedPhotoAndVideoAreCopiedIntoTheAlbum() throws Exception {
        // The album exists but is empty, so the final count comes only from the two picks.
        albumFolder("Trip").mkdirs();
        ImagesInGridActivity grid = openGrid("Trip");
        File pickedPhoto = write(new File(context().getCacheDir(), "picked/sunset.png"), photo(Color.RED));
        File pickedVideo = write(new File(context().getCacheDir(), "picked/clip.mp4"), new byte[]{7, 8, 9});

        for (File picked : new File[]{pickedPhoto, pickedVideo}) {
            grid.findViewById(R.id.addMedia).performClick();
            // Taking the started intent removes it from the queue, so each round checks its own
            // picker request.
            Intent pick = shadowOf(grid).getNextStartedActivity();
            assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
            assertArrayEquals(new String[]{"image/*", "video/*"}, pick.getStringArrayExtra(Intent.EXTRA_MIME_TYPES));
            // The copy is read right after this call, so it must be written while the result is
            // handled.
            shadowOf(grid).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
            File copy = new File(albumFolder("Trip"), picked.getName());
            assertTrue(Arrays.equals(Files.readAllBytes(picked.toPath()), Files.readAllBytes(copy.toPath())));
        }
        idle();
        assertEquals(2, ((GridView) grid.findViewById(R.id.imagesGrid)).getCount());
        assertEquals(View.VISIBLE, cell(grid, "clip.mp4").findViewById(R.id.playicon).getVisibility());
    }
}
