/*
 * Keeps its state in the "rate_this_app" preferences: a launch counter and a "dontshowagain" flag.
 * Each app_launched call first checks the flag, then commits the incremented count, and shows the
 * dialog once the count reaches the threshold. "Rate" and "Never" both set the flag, which ends
 * all further counting. "Later" resets the count to zero. Dismissing the dialog without a button
 * changes nothing, so the next launch prompts again.
 */
package com.obrilix.photolocker;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

/**
 * Counts the app's launches and, every LAUNCHES_UNTIL_PROMPT of them, asks the user to rate the app
 * until the user rates it or answers "Never".
 */
public class RateThisApp {
    static final int LAUNCHES_UNTIL_PROMPT = 5;

    public static void app_launched(final Context context) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences("rate_this_app", Context.MODE_PRIVATE);
        if (sharedPreferences.getBoolean("dontshowagain", false)) {
            return;
        }
        // The count is committed before the threshold check, so launches that stop short of the
        // prompt still add up.
        final int launchCount = sharedPreferences.getInt("launch_count", 0) + 1;
        sharedPreferences.edit().putInt("launch_count", launchCount).commit();
        // Counts 1 to 4 return here, and 5 shows the dialog; if that dialog is dismissed, count 6
        // is still not below 5 and prompts again.
        if (launchCount < LAUNCHES_UNTIL_PROMPT) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Rate Photo Locker");
        builder.setMessage("If you enjoy Photo Locker, please take a moment to rate it.");
        builder.setPositiveButton("Rate", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sharedPreferences.edit().putBoolean("dontshowagain", true).commit();
                // The package name selects this app's store page.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
            }
        });
        // "Later" starts the count again, so the prompt returns after as many launches.
        builder.setNeutralButton("Later", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sharedPreferences.edit().putInt("launch_count", 0).commit();
            }
        });
        builder.setNegativeButton("Never", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sharedPreferences.edit().putBoolean("dontshowagain", true).commit();
            }
        });
        builder.show();
    }
}
