/*
 * Sets the app passcode from two fields, refusing a passcode that is not exactly four digits or
 * that does not match its confirmation, each with a toast. Whether this is the first run is read
 * from "set" before the new code is written. On the first run it then starts AgreeScreen, and
 * every successful save finishes this screen.
 */
package com.obrilix.photolocker;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Sets the four-digit app passcode, typed twice, under "set" in "User_password". On the first run
 * the agreement follows; otherwise the screen closes and the albums' restart asks for the new code.
 */
public class Settings extends AppCompatActivity {
    EditText newPasscode, confirmPasscode;
    Button saveButton;
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.settings);
        newPasscode = (EditText) findViewById(R.id.newPasscode);
        confirmPasscode = (EditText) findViewById(R.id.confirmPasscode);
        saveButton = (Button) findViewById(R.id.savePasscode);
        sharedPreferences = getSharedPreferences("User_password", MODE_PRIVATE);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String passcode = newPasscode.getText().toString();
                // Both checks are needed: "123" fails on length and "12a4" fails on digits.
                if (passcode.length() != 4 || !TextUtils.isDigitsOnly(passcode)) {
                    Toast.makeText(Settings.this, "Please enter a four-digit passcode", Toast.LENGTH_LONG).show();
                } else if (!passcode.equals(confirmPasscode.getText().toString())) {
                    Toast.makeText(Settings.this, "Passcode not match", Toast.LENGTH_LONG).show();
                } else {
                    // This must be read before the put below, because after the write "set" is
                    // never empty and the agreement screen would never be reached.
                    boolean firstRun = sharedPreferences.getString("set", "").isEmpty();
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("set", passcode);
                    // commit writes synchronously, so StartActivity and the lock screen see the
                    // new code as soon as they read it.
                    editor.commit();
                    Toast.makeText(Settings.this, "Passcode saved", Toast.LENGTH_LONG).show();
                    if (firstRun) {
                        startActivity(new Intent(Settings.this, AgreeScreen.class));
                    }
                    // Runs after the optional AgreeScreen start, so back never returns to this
                    // form.
                    finish();
                }
            }
        });
    }
}
