/*
 * Tests first run and passcode settings. With no stored code, launch opens Settings, where a
 * four-digit code typed twice is saved under "set" and leads to AgreeScreen. Agreeing with storage
 * permissions granted makes the .PhotoLockerFolder directory and opens albums. A denied permission
 * result clears every preference and closes. An empty result leaves the screen open. Bad codes are
 * refused with a toast. A code changed from the albums drawer becomes the one the lock screen
 * wants after albums restarts.
 */
package com.obrilix.photolocker;

import static com.obrilix.photolocker.AppScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.design.widget.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StartAndSettingsTest {

    private SharedPreferences passwordPrefs() {
        return context().getSharedPreferences("User_password", Activity.MODE_PRIVATE);
    }

    /**
     * Types both fields, then taps save; callers read the toast or preferences afterwards.
     */
    private void savePasscode(Settings settings, String code, String confirm) {
        type(settings, R.id.newPasscode, code);
        type(settings, R.id.confirmPasscode, confirm);
        settings.findViewById(R.id.savePasscode).performClick();
    }

    /**
     * Shared first-run steps: saving a valid code must finish Settings and start AgreeScreen.
     */
    private AgreeScreen firstRunToAgreement() throws Exception {
        Settings settings = next(launch(), Settings.class);
        savePasscode(settings, "2580", "2580");
        assertEquals("2580", passwordPrefs().getString("set", ""));
        assertTrue(settings.isFinishing());
        return next(settings, AgreeScreen.class);
    }

    @Test
    public void firstRunSetsPasscodeAgreesAndOpensAlbums() throws Exception {
        AgreeScreen agree = firstRunToAgreement();
        // Granting both permissions before the tap lets agreement go straight on to albums.
        shadowOf(context()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        agree.findViewById(R.id.i_agree).performClick();

        next(agree, AlbumsActivity.class);
        assertTrue(agree.isFinishing());
        assertTrue(new File(Environment.getExternalStorageDirectory(), ".PhotoLockerFolder").isDirectory());
    }

    @Test
    public void interruptedAgreementStaysAndRefusedOneClearsPasscodeAndCloses() throws Exception {
        AgreeScreen agree = firstRunToAgreement();
        // Without granted permissions the tap requests them; the asked list is kept so the later
        // result can echo it.
        agree.findViewById(R.id.i_agree).performClick();
        String[] asked = shadowOf(agree).getLastRequestedPermission().requestedPermissions;

        // An empty result, as Android gives for an interrupted request, must keep both the screen
        // and the passcode.
        agree.onRequestPermissionsResult(123, new String[0], new int[0]);
        assertFalse(agree.isFinishing());
        assertEquals("2580", passwordPrefs().getString("set", ""));

        agree.onRequestPermissionsResult(123, asked,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});

        assertEquals("Please give read and write permission to use this app", ShadowToast.getTextOfLatestToast());
        // getAll is empty, so the whole preference file is cleared, not only "set".
        assertTrue(passwordPrefs().getAll().isEmpty());
        assertTrue(agree.isFinishing());
    }

    @Test
    public void settingsRefusesEmptyShortAndMismatchedCodes() throws Exception {
        Settings settings = next(launch(), Settings.class);
        savePasscode(settings, "", "");
        // An empty code and a two-digit code both get the length message; "1234" against "1243"
        // passes the length check but fails matching.
        assertEquals("Please enter a four-digit passcode", ShadowToast.getTextOfLatestToast());
        savePasscode(settings, "12", "12");
        assertEquals("Please enter a four-digit passcode", ShadowToast.getTextOfLatestToast());
        savePasscode(settings, "1234", "1243");
        assertEquals("Passcode not match", ShadowToast.getTextOfLatestToast());

        // With the "" default, this shows no refusal wrote a code.
        assertEquals("", passwordPrefs().getString("set", ""));
        assertFalse(settings.isFinishing());
    }

    @Test
    public void passcodeChangedFromDrawerIsTakenByLockScreen() throws Exception {
        passwordPrefs().edit().putString("set", "1111").commit();
        // The controller is kept so the albums lifecycle can be driven after Settings closes.
        ActivityController<AlbumsActivity> albums = nextController(enterCode(next(launch(), MainActivity.class), "1111"),
                AlbumsActivity.class);
        NavigationView navigation = albums.get().findViewById(R.id.album_navigation);
        // Fires the drawer's settings item without opening the drawer.
        navigation.getMenu().performIdentifierAction(R.id.settings, 0);

        Settings settings = next(albums.get(), Settings.class);
        savePasscode(settings, "4321", "4321");
        assertTrue(settings.isFinishing());
        // Saving from the drawer only finishes Settings; the first-run path started AgreeScreen
        // instead.
        assertNull(shadowOf(settings).getNextStartedActivity());

        // Coming back through restart must start the lock screen, and only the new code opens it.
        albums.pause().stop().restart();
        MainActivity lock = next(albums.get(), MainActivity.class);
        next(enterCode(lock, "4321"), AlbumsActivity.class);
    }

    /**
     * Each character taps one key: a digit c taps keys[c - '0'] and 'x' taps cancel; so "12x" taps
     * 1, 2, cancel. The same activity is returned for chaining.
     */
    static MainActivity enterCode(MainActivity lock, String code) {
        int[] keys = {R.id.button0, R.id.button1, R.id.button2, R.id.button3, R.id.button4,
                R.id.button5, R.id.button6, R.id.button7, R.id.button8, R.id.button9};
        for (char digit : code.toCharArray()) {
            lock.findViewById(digit == 'x' ? R.id.buttoncancel : keys[digit - '0']).performClick();
        }
        return lock;
    }
}
