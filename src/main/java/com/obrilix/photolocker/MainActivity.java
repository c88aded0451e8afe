/*
 * Runs a four-digit passcode lock screen. Ten digit buttons and a delete button each raise
 * enteredCount and pass a key value to counter, which writes the digit into the box at that
 * position or clears the last filled box. When the fourth box fills, the four box texts are joined
 * and compared with the password read from shared preferences in onCreate. A match opens
 * AlbumsActivity, may show an interstitial ad and finishes this screen. A mismatch shows messages,
 * empties the boxes, resets the count and vibrates.
 */
package com.obrilix.photolocker;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class MainActivity extends AppCompatActivity {

    /**
     * Key value of the last press: 0 to 9 for digits and -1 for delete. counter receives it as a
     * parameter that shadows this field.
     */
    int value;

    /**
     * A one-element array so an anonymous class could change it; this class never reads or
     * writes it.
     */
    final int[] count = {0};

    /**
     * Label above the boxes; it is set to Wrong Password after a failed attempt.
     */
    TextView textView;

    EditText editText1, editText2, editText3, editText4;

    String passcheck;

    /**
     * How many boxes hold a digit, from 0 to 4. Click handlers raise it before calling counter, so
     * counter sees the position the new digit goes to.
     */
    int enteredCount = 0;

    Button zeroButton, oneButton, twoButton, threeButton, fourButton, fiveButton, sixButton, sevenButton, eightButton, nineButton, deleteButton;

    /**
     * Passcode loaded once in onCreate from the key set, or an empty string when the key is
     * absent. A password saved later is not seen until the activity is created again.
     */
    String storedPassword;

    SharedPreferences sharedPreferences;
    /**
     * Used only after a successful unlock, to show an interstitial.
     */
    AdMananger adMananger;


    /**
     * Read once when the activity object is built; this class never uses it.
     */
    boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Title removal must come before setContentView, because the window rejects feature
        // requests once its content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Keeps the soft keyboard hidden, since digits come from the on-screen buttons.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_main);
        adMananger = new AdMananger();


        // Private preferences file that holds the passcode under the key set.
        sharedPreferences = getSharedPreferences("User_password", Context.MODE_PRIVATE);
        storedPassword = sharedPreferences.getString("set", "");

        editText1 = (EditText) findViewById(R.id.editText1);
        editText2 = (EditText) findViewById(R.id.editText2);
        editText3 = (EditText) findViewById(R.id.editText3);
        editText4 = (EditText) findViewById(R.id.editText4);
        textView = (TextView) findViewById(R.id.passcodeText);
        oneButton = (Button) findViewById(R.id.button1);
        twoButton = (Button) findViewById(R.id.button2);
        threeButton = (Button) findViewById(R.id.button3);
        fourButton = (Button) findViewById(R.id.button4);
        fiveButton = (Button) findViewById(R.id.button5);
        sixButton = (Button) findViewById(R.id.button6);
        sevenButton = (Button) findViewById(R.id.button7);
        eightButton = (Button) findViewById(R.id.button8);
        nineButton = (Button) findViewById(R.id.button9);
        zeroButton = (Button) findViewById(R.id.button0);
        deleteButton = (Button) findViewById(R.id.buttoncancel);

        // The four boxes only display digits. Making them unclickable and unfocusable stops
        // touches and the keyboard from editing them, so counter is the only code that writes to
        // them.
        editText1.setClickable(false);
        editText1.setFocusable(false);
        editText2.setClickable(false);
        editText2.setFocusable(false);
        editText3.setClickable(false);
        editText3.setFocusable(false);
        editText4.setClickable(false);
        editText4.setFocusable(false);

        editText1.setFocusableInTouchMode(false);
        editText2.setFocusableInTouchMode(false);
        editText3.setFocusableInTouchMode(false);
        editText4.setFocusableInTouchMode(false);

        // Each digit handler stores its digit, raises enteredCount first and then calls counter.
        // So the first press gives a count of 1 and fills box 1.
        oneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                value = 1;
                enteredCount++;
                counter(value);
            }
        });

        twoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                value = 2;
                enteredCount++;
                counter(value);
            }
        });

        threeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                value = 3;
                enteredCount++;
                counter(value);
            }
        });

        fourButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                value = 4;
                enteredCount++;
                counter(value);
            }
        });

        fiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                value = 5;
                enteredCount++;
                counter(value);
            }
        });

        sixButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                value = 6;
                enteredCount++;
                counter(value);
            }
        });

        sevenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                value = 7;
                enteredCount++;
                counter(value);
            }
        });

        eightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                value = 8;
                enteredCount++;
                counter(value);
            }
        });


        nineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                value = 9;
                enteredCount++;
                counter(value);
            }
        });


        zeroButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                value = 0;
                enteredCount++;
                counter(value);
            }
        });


        // Delete also raises enteredCount; the -1 branch in counter takes that back before
        // clearing the last box.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                value = -1;
                enteredCount++;
                counter(value);
            }
        });



    }

    // value -1 removes the last digit, -2 clears all four boxes
    public void counter(int value) {
        // Clears the text but not the backgrounds. It then falls through to the digit switch,
        // where a count of 0 matches no case, so nothing is written.
        if(value==-2)
        {
            editText1.setText("");
            editText2.setText("");
            editText3.setText("");
            editText4.setText("");
            enteredCount=0;
        }

        if(value==-1){
            // Undoes the click handler's increment. The switch then empties the box at the current
            // position and lowers the count once more. Example: after 2 digits the press makes 3,
            // this makes 2, box 2 is emptied, and the count ends at 1. It returns before the digit
            // switch, so no digit is written.
            enteredCount--;
            // With nothing entered, the press gives 1 and the decrement gives 0. No case matches,
            // so the count stays 0.
            switch (enteredCount){
                case 1:
                    editText1.setText("");
                    editText1.setBackgroundResource(R.mipmap.password_box);
                    enteredCount--;
                    break;


                case 2:
                    editText2.setText("");
                    editText2.setBackgroundResource(R.mipmap.password_box);
                    enteredCount--;
                    break;

                case 3:
                    editText3.setText("");
                    editText3.setBackgroundResource(R.mipmap.password_box);
                    enteredCount--;
                    break;

                case 4:
                    editText4.setText("");
                    editText4.setBackgroundResource(R.mipmap.password_box);
                    enteredCount--;
                    break;

            }
            return;
        }

        // A count of 1 to 3 just fills a box. The check runs only on the fourth digit, and any
        // other count writes nothing.
        switch (enteredCount) {


            case 1:
                editText1.setText(value + "");
                editText1.setBackgroundResource(R.mipmap.password_box);
                break;

            case 2:
                editText2.setText(value + "");
                editText2.setBackgroundResource(R.mipmap.password_box);
                break;

            case 3:
                editText3.setText(value + "");
                editText3.setBackgroundResource(R.mipmap.password_box);
                break;

            case 4:
                editText4.setText(value + "");
                editText4.setBackgroundResource(R.mipmap.password_box);

                // Joins the box texts in order, so presses 1, 2, 3, 4 give 1234 to compare with
                // storedPassword.
                String enterepassword1 = editText1.getText().toString();
                String enterepassword2 = editText2.getText().toString();
                String enterepassword3 = editText3.getText().toString();
                String enterepassword4 = editText4.getText().toString();

                String result = enterepassword1 + enterepassword2 + enterepassword3 + enterepassword4;

                if (result.equals(storedPassword)) {

                    Intent intent = new Intent(MainActivity.this, AlbumsActivity.class);
                    startActivity(intent);

                    // Shows an ad on every third unlock. Starting from 0, the first and second
                    // unlocks raise the shared counter to 2, and the third unlock shows the ad and
                    // resets the counter.
                    if (GlobalClass.intersitialcounter == 2) {
                        adMananger.DisplayGoogleWallAd(MainActivity.this);
                        GlobalClass.intersitialcounter = 0;
                    } else {
                        GlobalClass.intersitialcounter++;
                    }


                    // Removes the lock screen from the back stack, so back from the albums does
                    // not return to it.
                    finish();


                } else {
                    // The toast and the label both report the failure; the label text stays until
                    // the activity is created again.
                    Toast toast = Toast.makeText(MainActivity.this, "Password not match please enter again", Toast.LENGTH_LONG);
                    toast.show();

                    textView.setText("Wrong Password");

                    editText1.setText("");
                    editText1.setBackgroundResource(R.mipmap.password_box);
                    editText2.setText("");
                    editText2.setBackgroundResource(R.mipmap.password_box);
                    editText3.setText("");
                    editText3.setBackgroundResource(R.mipmap.password_box);
                    editText4.setText("");
                    editText4.setBackgroundResource(R.mipmap.password_box);

                    // Resetting to 0 makes the next press fill box 1 again.
                    enteredCount = 0;
                    Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                    // Vibrates for 400 milliseconds as feedback for the wrong passcode.
                    vibrator.vibrate(400);
                }



                break;
        }
    }


    @Override
    public void onBackPressed() {

        // Closes this activity and the ones below it in the task with the same affinity, so back
        // leaves the app instead of revealing earlier screens.
        ActivityCompat.finishAffinity(this);
    }

}
