package com.obrilix.photolocker;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

/**
 * Launcher: the first run, with no passcode in "User_password", sets one in Settings; later runs
 * open the lock screen.
 */
public class StartActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String storedPassword = getSharedPreferences("User_password", MODE_PRIVATE).getString("set", "");
        startActivity(new Intent(this, storedPassword.isEmpty() ? Settings.class : MainActivity.class));
        finish();
    }
}
