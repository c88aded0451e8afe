/*
 * Lists the password-protected albums stored through SqlClass and lets the user create new ones.
 * onCreate reads the rows from the database, shows an empty-state layout when there are none, and
 * otherwise binds them to AlbumsListAdapter; it also loads a banner ad and wires up the navigation
 * drawer. setFolderName opens a dialog that makes a directory under the app's data folder, inserts
 * the name and password, then recreates the activity so onCreate reloads the list. Opening
 * settings and creating an album share the static GlobalClass.intersitialcounter, which shows an
 * interstitial once it reaches 2. Restarting this activity after it was stopped starts
 * MainActivity instead.
 */
package com.obrilix.photolocker;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class AlbumsActivity extends AppCompatActivity implements View.OnClickListener{

    AlbumsListAdapter albumsListAdapter;
    RelativeLayout relativeLayout1,relativeLayout;
    ImageView imageView;

    ListView listView;
    SqlClass sqlClass;
    ArrayList<String> stringArrayList;
    ArrayList<String> secondStringArrayList;
    String fileName;
    /**
     * These three hold the last values read from the dialog when Create is tapped.
     */
    String nameofFolder;
    String passofFolder;
    String confrmpassofFolder;
    String passEnterCheck;
    String check;
    String foldername;
    SharedPreferences sharedPreferences,sharedPreferences1;
    private Toolbar toolbar = null;
    private DrawerLayout drawerLayout;
    private NavigationView navigationView = null;
    ImageButton openDraweer;
    private AdView mAdView ;
    AdMananger adMananger;
    /**
     * Read from "User_password" under the key "set" in onCreate; empty when the key is missing.
     */
    String checkappPassword;
    SharedPreferences sharedPreferencesapp;
    String myFolderName;
    /**
     * Set to true just before Back closes the task; once true, later Back presses take the
     * drawer-closing branch instead.
     */
    boolean doubleback=false;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        RateThisApp.app_launched(this);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.albums_drawer);
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
        // adMananger is used only for interstitials; the banner above is loaded directly.
        adMananger=new AdMananger();
        stringArrayList = new ArrayList<String>();
        sqlClass = new SqlClass(this);
        listView = (ListView) findViewById(R.id.albumsList);
        imageView = (ImageView) findViewById(R.id.albumaddImage);
        relativeLayout1 = (RelativeLayout) findViewById(R.id.unaligned);
        openDraweer= (ImageButton) findViewById(R.id.openDrawer);
        drawerLayout = (DrawerLayout) findViewById(R.id.Albumdrawer);
        navigationView = (NavigationView) findViewById(R.id.album_navigation);
        relativeLayout= (RelativeLayout) findViewById(R.id.uperLayout);
        sharedPreferencesapp = getSharedPreferences("User_password",MODE_PRIVATE);
        checkappPassword=sharedPreferencesapp.getString("set","");
        openDraweer.setOnClickListener(this);
        imageView.setOnClickListener(this);


        // The toolbar field is still null at this point, so the toggle is built without a toolbar;
        // syncState below aligns it with the drawer's current open or closed state.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.openDrawer, R.string.closeDrawer);

        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });


        drawerLayout.setDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
        // A null tint list keeps the menu icons in their own colors.
        navigationView.setItemIconTintList(null);

        //code fro drawer listener
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // Flips the checked state: a checkable item is unchecked and any other is marked
                // checked, then the drawer closes before the switch acts.
                if (item.isCheckable()) {
                    item.setChecked(false);
                } else {
                    item.setChecked(true);
                }
                drawerLayout.closeDrawers();
                switch (item.getItemId()) {
                    case R.id.albums:
                        break;
                    case R.id.settings:
                        Intent intent = new Intent(AlbumsActivity.this, Settings.class);
                        startActivity(intent);
                        // Tracing from 0: the first visit makes the counter 1, the second makes it
                        // 2, and the third shows the interstitial and resets it to 0. Album
                        // creation advances the same counter.
                        if (GlobalClass.intersitialcounter == 2) {
                            adMananger.DisplayGoogleWallAd(AlbumsActivity.this);
                            GlobalClass.intersitialcounter = 0;
                        } else {
                            GlobalClass.intersitialcounter = GlobalClass.intersitialcounter + 1;
                        }

                        break;
                    default:
                        drawerLayout.closeDrawer(GravityCompat.START);
                }
                return true;
            }
        });
        sharedPreferences1 = getSharedPreferences("NAME", MODE_PRIVATE);

        // If opening or reading fails, stringArrayList keeps the empty list made above, so the
        // empty-state layout is shown; close runs either way.
        try {
            sqlClass.open();
            stringArrayList = sqlClass.getPassData();
        } catch (Exception e) {

        }

        sqlClass.close();
        // relativeLayout1 is the empty-state view; exactly one of it and the list is visible.
        if (stringArrayList.size() == 0) {
            relativeLayout1.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.VISIBLE);
            relativeLayout1.setVisibility(View.GONE);
            listView.invalidateViews();
            albumsListAdapter = new AlbumsListAdapter(this, R.layout.custom_album_list, stringArrayList);
            listView.setAdapter(albumsListAdapter);
            albumsListAdapter.notifyDataSetChanged();

        }
    }

    /**
     * Builds and shows the new-album dialog; nothing is saved until Create is tapped, and Cancel
     * only dismisses it.
     */
    public void setFolderName() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.folder_pass_dialog, null);
        builder.setView(view);
        final EditText editTextName = (EditText) view.findViewById(R.id.folderName);
        final EditText editTextpass1= (EditText) view.findViewById(R.id.editTextpass1);
        final EditText editTextconf1= (EditText) view.findViewById(R.id.editTextconfrm1);
        final Button create = (Button) view.findViewById(R.id.okBtn);
        final Button cancel = (Button) view.findViewById(R.id.cancelBtn);
        final AlertDialog alertDialog = builder.create();

        editTextpass1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reaching four characters moves focus to the confirm field, so a four-digit PIN
                // can be typed without tapping.
                if(editTextpass1.getText().toString().length()==4)
                {
                    editTextconf1.requestFocus();
                    editTextconf1.setCursorVisible(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        editTextconf1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Deleting the last confirm character sends focus back to the password field with
                // the cursor at its end, so backspacing can carry on there.
                if(editTextconf1.getText().toString().equalsIgnoreCase(""))
                {
                    editTextpass1.requestFocus();
                    editTextpass1.setCursorVisible(true);
                    editTextpass1.setSelection(editTextpass1.getText().toString().length());

                }
                else if(editTextconf1.getText().toString().length()==4)
                {
                    editTextconf1.setSelection(editTextconf1.getText().toString().length());

                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nameofFolder = editTextName.getText().toString();
                passofFolder = editTextpass1.getText().toString();
                confrmpassofFolder = editTextconf1.getText().toString();
                // Checks run in order: an empty name is rejected; both password fields empty
                // creates the album with an empty password; mismatched passwords are rejected;
                // otherwise the album is created with the entered password.
                if (editTextName.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(AlbumsActivity.this, "Please fill FolderName field", Toast.LENGTH_LONG).show();
                } else if(editTextconf1.getText().toString().equalsIgnoreCase("")
                        & editTextpass1.getText().toString().equalsIgnoreCase("") ){
                    // The album directory sits under the app's private data directory, not the
                    // external folder made by AgreeScreen; mkdirs also makes any missing parent
                    // directories.
                    String flderPath=getApplicationInfo().dataDir+"/"+ GlobalClass.createdFolder+"/"+nameofFolder;
                    File f = new File(flderPath);
                    if(!f.exists())
                    {
                        f.mkdirs();
                    }
                    // The whole name is stored, so that it matches the folder's path. For example,
                    // the name "trip/day1" creates both directories and records "trip/day1".
                    foldername = nameofFolder;
                    // Any exception from open or insert is caught and ignored, and the success
                    // toast below shows in either case.
                    try {
                        sqlClass.open();
                        sqlClass.insertFolderData(passofFolder, foldername);
                    } catch (Exception e) {

                    }
                    sqlClass.close();
                    Toast.makeText(AlbumsActivity.this, "Folder successfully created", Toast.LENGTH_LONG).show();
                    // Counts toward the same interstitial cycle as opening settings from the
                    // drawer.
                    if (GlobalClass.intersitialcounter == 2) {
                        adMananger.DisplayGoogleWallAd(AlbumsActivity.this);
                        GlobalClass.intersitialcounter = 0;
                    } else {
                        GlobalClass.intersitialcounter = GlobalClass.intersitialcounter + 1;
                    }
                    listView.invalidate();
                    // recreate reruns onCreate, which reads the rows again and shows the new
                    // album; the dialog is cancelled afterwards.
                    recreate();
                    alertDialog.cancel();
                }
                else if(!passofFolder.equals(confrmpassofFolder) && !confrmpassofFolder.equals(passofFolder))
                {
                    // Passwords are compared with equals, so the match is case-sensitive.
                    Toast.makeText(AlbumsActivity.this, "Password not match", Toast.LENGTH_LONG).show();
                }
                else {
                    // Same creation path as the empty-password branch, but the entered password is
                    // stored with the name.
                    String flderPath=getApplicationInfo().dataDir+"/"+ GlobalClass.createdFolder+"/"+nameofFolder;
                    File f = new File(flderPath);
                    if(!f.exists())
                    {
                        f.mkdirs();
                    }
                    foldername = nameofFolder;

                    try {

                        sqlClass.open();
                        sqlClass.insertFolderData(passofFolder, foldername);

                    } catch (Exception e) {

                    }
                    sqlClass.close();
                    Toast.makeText(AlbumsActivity.this, "Folder successfully created", Toast.LENGTH_LONG).show();
                    if (GlobalClass.intersitialcounter == 2) {
                        adMananger.DisplayGoogleWallAd(AlbumsActivity.this);
                        GlobalClass.intersitialcounter = 0;
                    } else {
                        GlobalClass.intersitialcounter = GlobalClass.intersitialcounter + 1;
                    }

                    listView.invalidate();
                    recreate();
                    alertDialog.cancel();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alertDialog.cancel();
            }
        });

        alertDialog.show();

    }

    @Override
    public void onClick(View v) {
        // Routes the two views registered in onCreate: the drawer button and the add-album image.
        switch (v.getId()) {
            case R.id.openDrawer:
                // bringToFront keeps the drawer above the other layouts before it slides open from
                // the left.
                drawerLayout.bringToFront();
                drawerLayout.openDrawer(Gravity.LEFT);
                break;
                case R.id.albumaddImage:
                    setFolderName();
                    break;

        }
    }
        @Override
    public void onBackPressed() {
            // The first Back with the drawer closed closes this activity and those below it in the
            // task. With the drawer open, or after doubleback is set, Back closes the drawer and
            // makes relativeLayout visible again.
            if(!drawerLayout.isDrawerOpen(GravityCompat.START)&& !doubleback)
            {
                doubleback=true;
                ActivityCompat.finishAffinity(AlbumsActivity.this);

            }
            else
            {
                drawerLayout.closeDrawer(GravityCompat.START);
                relativeLayout.setVisibility(View.VISIBLE);
            }

    }


    /**
     * Runs on every return after this activity was stopped, including coming back from Settings or
     * from another app: MainActivity is started and this activity is finished.
     */
    @Override
    public void onRestart() {
        Intent intent=new Intent(AlbumsActivity.this,MainActivity.class);
        startActivity(intent);
        finish();
        super.onRestart();
    }

}
