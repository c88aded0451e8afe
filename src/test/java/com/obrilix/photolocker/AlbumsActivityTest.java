/*
 * Drives the albums screen through the real launch path with Robolectric: launcher, lock screen
 * with code 1234, then AlbumsActivity. Tests cover creating, opening, renaming and deleting
 * albums, the drawer, the interstitial counter and the rate prompt. Each openAlbums call launches
 * the app again and builds fresh activities, which is how the tests see a reloaded list. Albums
 * exist as folders checked through albumFolder. The album dialogs and popup menus are driven
 * directly by view id, and dialogs are reached through latestDialog.
 */
package com.obrilix.photolocker;

import static com.obrilix.photolocker.AppScreens.*;
import static com.obrilix.photolocker.StartAndSettingsTest.enterCode;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AlbumsActivityTest {

    /**
     * A stored passcode makes the launcher open the lock screen instead of Settings, so every test
     * starts from the passcode entry.
     */
    @Before
    public void storePasscode() {
        context().getSharedPreferences("User_password", Activity.MODE_PRIVATE).edit().putString("set", "1234").commit();
    }

    /**
     * Each call is one more app launch, which the rate prompt test relies on to count launches.
     */
    private AlbumsActivity openAlbums() throws Exception {
        return next(enterCode(next(launch(), MainActivity.class), "1234"), AlbumsActivity.class);
    }

    /**
     * The dialog is returned so a test can check it is still showing after a refused input.
     */
    private Dialog createAlbum(AlbumsActivity albums, String name, String pass, String confirm) {
        albums.findViewById(R.id.albumaddImage).performClick();
        Dialog dialog = latestDialog();
        type(dialog, R.id.folderName, name);
        type(dialog, R.id.editTextpass1, pass);
        type(dialog, R.id.editTextconfrm1, confirm);
        dialog.findViewById(R.id.okBtn).performClick();
        return dialog;
    }

    /**
     * Idling lets the list lay out its rows first; getChildAt counts visible rows, so the position
     * matches only while every row fits on screen.
     */
    private View row(AlbumsActivity albums, int position) {
        idle();
        ListView list = albums.findViewById(R.id.albumsList);
        return list.getChildAt(position);
    }

    /**
     * Clicks the row's edit/delete area to build the popup, then fires the menu item on the
     * adapter's popupMenu instead of tapping a menu row.
     */
    private void menu(AlbumsActivity albums, int position, int item) {
        row(albums, position).findViewById(R.id.editdellayout).performClick();
        albums.albumsListAdapter.popupMenu.getMenu().performIdentifierAction(item, 0);
    }

    /**
     * Idling after the click lets actions posted by the button run before the test checks their
     * effect.
     */
    private void button(Dialog dialog, int which) {
        ((AlertDialog) dialog).getButton(which).performClick();
        idle();
    }

    /** Albums "Open" (no password) and "Locked" (password "abcd"), listed in that order. */
    private AlbumsActivity twoAlbums() throws Exception {
        AlbumsActivity albums = openAlbums();
        createAlbum(albums, "Open", "", "");
        createAlbum(albums, "Locked", "abcd", "abcd");
        // A fresh screen is needed, because this test relies on reopening to list the folders just
        // created.
        return openAlbums();
    }

    @Test
    public void emptyListShowsPlaceholder() throws Exception {
        AlbumsActivity albums = openAlbums();
        assertEquals(View.VISIBLE, albums.findViewById(R.id.unaligned).getVisibility());
        assertEquals(View.GONE, albums.findViewById(R.id.albumsList).getVisibility());
    }

    @Test
    public void createdAlbumsAreListedWithTheirFolders() throws Exception {
        AlbumsActivity albums = twoAlbums();
        // The latest toast comes from the second create, so it shows the locked album was created
        // too.
        assertEquals("Folder successfully created", ShadowToast.getTextOfLatestToast());
        assertTrue(albumFolder("Open").isDirectory());
        assertTrue(albumFolder("Locked").isDirectory());

        assertEquals(View.GONE, albums.findViewById(R.id.unaligned).getVisibility());
        assertEquals(2, albums.albumsListAdapter.getCount());
        assertEquals("Open", albums.albumsListAdapter.getItem(0));
        assertEquals("Locked", albums.albumsListAdapter.getItem(1));
    }

    @Test
    public void createRefusesMissingNameAndMismatchedPasswords() throws Exception {
        AlbumsActivity albums = openAlbums();
        Dialog dialog = createAlbum(albums, "", "", "");
        assertEquals("Please fill FolderName field", ShadowToast.getTextOfLatestToast());
        // A missing name keeps the create dialog open.
        assertTrue(dialog.isShowing());

        createAlbum(albums, "Trips", "abcd", "abce");
        assertEquals("Password not match", ShadowToast.getTextOfLatestToast());
        // Mismatched passwords create no folder, and a reopened list still shows only the
        // placeholder.
        assertFalse(albumFolder("Trips").exists());
        assertEquals(View.VISIBLE, openAlbums().findViewById(R.id.unaligned).getVisibility());
    }

    @Test
    public void openingAlbumsAsksPasswordOnlyWhereSet() throws Exception {
        AlbumsActivity albums = twoAlbums();
        // Row 0 has no password, so the click opens the grid at once and saves the album name for
        // it.
        row(albums, 0).findViewById(R.id.albumitem).performClick();
        next(albums, ImagesInGridActivity.class);
        assertEquals("Open", context().getSharedPreferences("NAME", Activity.MODE_PRIVATE).getString("name", ""));

        row(albums, 1).findViewById(R.id.albumitem).performClick();
        Dialog dialog = latestDialog();
        // An empty password and then a wrong one each give a toast, and neither starts any
        // activity.
        dialog.findViewById(R.id.button_ok).performClick();
        assertEquals("please enter password", ShadowToast.getTextOfLatestToast());
        type(dialog, R.id.editTextopenpass1, "abce");
        dialog.findViewById(R.id.button_ok).performClick();
        assertEquals("Incorrect password", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(albums).getNextStartedActivity());

        type(dialog, R.id.editTextopenpass1, "abcd");
        dialog.findViewById(R.id.button_ok).performClick();
        next(albums, ImagesInGridActivity.class);
        assertEquals("Locked", context().getSharedPreferences("NAME", Activity.MODE_PRIVATE).getString("name", ""));
    }

    @Test
    public void renameGivesNewNameAndPassword() throws Exception {
        AlbumsActivity albums = twoAlbums();
        menu(albums, 0, R.id.edit);
        Dialog dialog = latestDialog();
        type(dialog, R.id.folderNamechange, "Holidays");
        dialog.findViewById(R.id.edit_name_ok).performClick();
        // A new name alone is refused; the new password field must be filled too.
        assertEquals("Please fill require field", ShadowToast.getTextOfLatestToast());

        type(dialog, R.id.foldernewpass, "wxyz");
        dialog.findViewById(R.id.edit_name_ok).performClick();
        assertFalse(albumFolder("Open").exists());
        assertTrue(albumFolder("Holidays").isDirectory());

        // A successful rename restarts the albums screen, and the restarted list shows the new
        // name in the same row.
        AlbumsActivity reloaded = next(albums, AlbumsActivity.class);
        assertEquals("Holidays", reloaded.albumsListAdapter.getItem(0));
        row(reloaded, 0).findViewById(R.id.albumitem).performClick();
        Dialog password = latestDialog();
        type(password, R.id.editTextopenpass1, "wxyz");
        password.findViewById(R.id.button_ok).performClick();
        next(reloaded, ImagesInGridActivity.class);
    }

    @Test
    public void editOfLockedAlbumAsksItsPasswordAndFailedRenameKeepsTheRow() throws Exception {
        AlbumsActivity albums = twoAlbums();
        // The extra file makes "Open" non-empty, so renaming "Locked" onto it must fail later in
        // this test.
        write(new File(albumFolder("Open"), "a.jpg"), new byte[]{1});
        menu(albums, 1, R.id.edit);
        Dialog dialog = latestDialog();
        // The old password field is left empty for a locked album, so the edit is refused.
        type(dialog, R.id.foldernewpass, "wxyz");
        dialog.findViewById(R.id.edit_name_ok).performClick();
        assertEquals("Incorrect password", ShadowToast.getTextOfLatestToast());

        type(dialog, R.id.folderoldpass, "abcd");
        type(dialog, R.id.folderNamechange, "Open");
        dialog.findViewById(R.id.edit_name_ok).performClick();
        assertEquals("Album could not be renamed", ShadowToast.getTextOfLatestToast());
        assertTrue(albumFolder("Locked").isDirectory());
        // A failed rename keeps the old folder and does not restart the screen.
        assertNull(shadowOf(albums).getNextStartedActivity());

        type(dialog, R.id.folderNamechange, "Vault");
        dialog.findViewById(R.id.edit_name_ok).performClick();
        assertTrue(albumFolder("Vault").isDirectory());
        assertEquals("Vault", next(albums, AlbumsActivity.class).albumsListAdapter.getItem(1));
    }

    @Test
    public void deleteRemovesRowsAndFoldersWithTheirFiles() throws Exception {
        AlbumsActivity albums = twoAlbums();
        // The files sit in subfolders, so deleting an album must empty nested folders before the
        // album folder can go.
        write(new File(albumFolder("Open"), "sub/a.jpg"), new byte[]{1});
        write(new File(albumFolder("Locked"), "sub/b.jpg"), new byte[]{2});

        menu(albums, 0, R.id.del);
        // The unlocked album is deleted right after the confirmation, with no password asked.
        button(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertFalse(albumFolder("Open").exists());
        albums = next(albums, AlbumsActivity.class);
        assertEquals(1, albums.albumsListAdapter.getCount());

        menu(albums, 0, R.id.del);
        button(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        // For the locked album, a password dialog follows the confirmation, and a wrong password
        // keeps the folder.
        Dialog password = latestDialog();
        type(password, R.id.editTextopenpass1, "nope");
        password.findViewById(R.id.button_ok).performClick();
        assertEquals("Incorrect password", ShadowToast.getTextOfLatestToast());
        assertTrue(albumFolder("Locked").exists());
        type(password, R.id.editTextopenpass1, "abcd");
        password.findViewById(R.id.button_ok).performClick();
        assertFalse(albumFolder("Locked").exists());
        // With both albums gone, the restarted screen shows the placeholder again.
        assertEquals(View.VISIBLE, next(albums, AlbumsActivity.class).findViewById(R.id.unaligned).getVisibility());
    }

    /** Draws frames until the drawer's slide has ended. */
    private void slide(AlbumsActivity albums) {
        View decor = albums.getWindow().getDecorView();
        Bitmap frame = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // Twenty steps of 50 ms advance the looper by one second, and each frame drawn moves the
        // drawer's animation on.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            decor.draw(new Canvas(frame));
        }
    }

    @Test
    public void drawerItemsAndBack() throws Exception {
        AlbumsActivity albums = openAlbums();
        DrawerLayout drawer = albums.findViewById(R.id.Albumdrawer);
        NavigationView navigation = albums.findViewById(R.id.album_navigation);
        albums.findViewById(R.id.openDrawer).performClick();
        slide(albums);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // Picking the albums item closes the drawer.
        navigation.getMenu().performIdentifierAction(R.id.albums, 0);
        slide(albums);
        assertFalse(drawer.isDrawerVisible(GravityCompat.START));

        albums.findViewById(R.id.openDrawer).performClick();
        slide(albums);
        // Back with the drawer open only closes the drawer; the activity keeps running.
        albums.onBackPressed();
        slide(albums);
        assertFalse(drawer.isDrawerVisible(GravityCompat.START));
        assertFalse(albums.isFinishing());

        // The settings item starts Settings, and back with the drawer closed then finishes the
        // albums screen.
        navigation.getMenu().performIdentifierAction(R.id.settings, 0);
        next(albums, Settings.class);
        albums.onBackPressed();
        assertTrue(albums.isFinishing());
    }

    @Test
    public void everyThirdCountedActionAsksForAnInterstitial() throws Exception {
        AlbumsActivity albums = twoAlbums();
        // The counter is static, so it is reset here to make the count start from zero.
        GlobalClass.intersitialcounter = 0;
        // Each open of the unlocked album adds one and wraps at three, so four opens give 1, 2, 0
        // and then 1.
        int[] expected = {1, 2, 0, 1};
        for (int count : expected) {
            row(albums, 0).findViewById(R.id.albumitem).performClick();
            assertEquals(count, GlobalClass.intersitialcounter);
        }
    }

    @Test
    public void ratePromptAfterLaunchesUntilNever() throws Exception {
        // This is whatever dialog exists before this test's launches; launches 1 to 4 must not
        // replace it.
        Dialog before = latestDialog();
        for (int launch = 1; launch < RateThisApp.LAUNCHES_UNTIL_PROMPT; launch++) {
            openAlbums();
            assertSame(before, latestDialog());
        }
        openAlbums();
        Dialog prompt = latestDialog();
        assertTrue(prompt.isShowing());
        // "Never" sets the flag, so the next launch adds no dialog and the prompt stays the latest
        // one.
        button(prompt, DialogInterface.BUTTON_NEGATIVE);

        openAlbums();
        assertSame(prompt, latestDialog());
    }
}
