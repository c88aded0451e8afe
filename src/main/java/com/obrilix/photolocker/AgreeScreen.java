package com.obrilix.photolocker;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import java.io.File;

public class AgreeScreen extends AppCompatActivity {
    Button button;
    SharedPreferences sharedPreferences;
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult; results
     * arriving with any other code are ignored there.
     */
    private final static int EXTERNAL_STORAGE_REQUEST_CODE = 123;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.agree);
        button= (Button) findViewById(R.id.i_agree);
        // Opened here only so that a refusal can clear it; AlbumsActivity reads the same
        // preferences file under the key "set".
        sharedPreferences = getSharedPreferences("User_password", MODE_PRIVATE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both permissions must be granted to go on; if either is missing, both are
                // requested again, write first and read second.
                if (ContextCompat.checkSelfPermission(AgreeScreen.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(AgreeScreen.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + GlobalClass.createdFolder);
                    folder.mkdirs();

                    if (!folder.exists()) {
                        folder.mkdirs();
                    }
                    // finish removes this screen from the back stack, so Back from the albums list
                    // does not return here.
                    Intent intent = new Intent(AgreeScreen.this, AlbumsActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    ActivityCompat.requestPermissions(AgreeScreen.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, EXTERNAL_STORAGE_REQUEST_CODE);
                }


            }

        });
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode){
            case EXTERNAL_STORAGE_REQUEST_CODE:
                // An interrupted request comes back with empty arrays and counts as a
                // cancellation: the screen stays, so "I agree" can ask again.
                if (grantResults.length == 0) {
                    break;
                }
                // Index 0 is the write permission and index 1 the read permission, matching the
                // order in which they were requested.
                if(grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED ){
                    File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + GlobalClass.createdFolder);
                    folder.mkdirs();
                    if (!folder.exists()){
                        folder.mkdirs();
                    }
                    Intent intent = new Intent(this,AlbumsActivity.class);
                    startActivity(intent);
                    finish();
                }
                else {
                    Toast.makeText(this, "Please give read and write permission to use this app", Toast.LENGTH_LONG).show();
                    // clear removes every key in "User_password", not only one entry, and commit
                    // writes it synchronously before finishAffinity closes this activity and those
                    // below it in the task.
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.clear();
                    editor.commit();
                    ActivityCompat.finishAffinity(this);
                }
                break;
        }
    }
}
