/*
 * Tests the passcode lock screen, which opens from launch once a code is stored under "set" in the
 * User_password preferences. Codes are typed with enterCode from StartAndSettingsTest, where 'x'
 * taps cancel. A right code must open albums and finish the lock. A wrong one must toast, clear
 * all four boxes, vibrate and start nothing. Back must finish the lock.
 */
package com.obrilix.photolocker;

import static com.obrilix.photolocker.AppScreens.*;
import static com.obrilix.photolocker.StartAndSettingsTest.enterCode;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void storePasscode() {
        // commit writes synchronously, so the code is stored before launch picks its first screen.
        context().getSharedPreferences("User_password", Activity.MODE_PRIVATE).edit().putString("set", "1234").commit();
    }

    @Test
    public void rightCodeUnlocksAlsoAfterDeletes() throws Exception {
        // Trace: 1, 2, cancel leaves "1"; 2, cancel leaves "1" again; 2, 3, 4 make "1234", so
        // deletes must remove the last digit.
        MainActivity lock = enterCode(next(launch(), MainActivity.class), "12x2x234");
        next(lock, AlbumsActivity.class);
        assertTrue(lock.isFinishing());
    }

    @Test
    public void wrongCodeEmptiesBoxesAndVibrates() throws Exception {
        MainActivity lock = enterCode(next(launch(), MainActivity.class), "1235");

        assertEquals("Password not match please enter again", ShadowToast.getTextOfLatestToast());
        assertEquals("Wrong Password", ((TextView) lock.findViewById(R.id.passcodeText)).getText().toString());
        int[] boxes = {R.id.editText1, R.id.editText2, R.id.editText3, R.id.editText4};
        for (int box : boxes) {
            assertEquals("", ((EditText) lock.findViewById(box)).getText().toString());
        }
        assertTrue(shadowOf((Vibrator) lock.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        assertNull(shadowOf(lock).getNextStartedActivity());

        // After a wrong code the next digit must land in the first box again.
        enterCode(lock, "7");
        assertEquals("7", ((EditText) lock.findViewById(R.id.editText1)).getText().toString());
    }

    @Test
    public void backClosesTheApp() throws Exception {
        MainActivity lock = next(launch(), MainActivity.class);
        lock.onBackPressed();
        assertTrue(lock.isFinishing());
    }
}
