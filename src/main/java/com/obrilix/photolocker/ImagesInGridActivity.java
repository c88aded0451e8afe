/*
 * Shows the files of the album named under "name" in the "NAME" preferences as a grid, and adds
 * picked photos or videos to it. onCreate builds the album folder path into imagesFile before the
 * first loadGrid. Both loadGrid and onActivityResult depend on that path. loadGrid turns each file
 * into a MediaModel for GridAdapter, and it runs again after every successful pick, so a new file
 * shows at once. The add button opens the system content picker, and the chosen item is copied
 * byte by byte into the album folder.
 */
package com.obrilix.photolocker;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Grid of the album saved under "name" in the "NAME" preferences. The folder is listed in the same
 * order as ImageDetail lists it, so the position handed on points at the same file.
 */
public class ImagesInGridActivity extends AppCompatActivity {
    /**
     * Request code that onActivityResult checks, so only results from this picker copy files.
     */
    private static final int PICK_MEDIA = 1;
    GridView gridView;
    TextView textView;
    ImageView addImage;
    String folderName;
    File imagesFile;
    ArrayList<MediaModel> stringArrayList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.images_grid);
        gridView = (GridView) findViewById(R.id.imagesGrid);
        textView = (TextView) findViewById(R.id.gridFolderName);
        addImage = (ImageView) findViewById(R.id.addMedia);
        folderName = getSharedPreferences("NAME", MODE_PRIVATE).getString("name", "");
        textView.setText(folderName);
        // Album path is the app data dir, then GlobalClass.createdFolder, then the trimmed album
        // name; the tests' albumFolder builds the same path, so the two must change together.
        imagesFile = new File(getApplicationInfo().dataDir + "/" + GlobalClass.createdFolder + "/" + folderName.trim());
        addImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                // A wildcard type combined with EXTRA_MIME_TYPES lets one picker offer both images
                // and videos, and nothing else.
                intent.setType("*/*");
                intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
                startActivityForResult(intent, PICK_MEDIA);
            }
        });
        loadGrid();
    }

    /**
     * Rebuilds the list from scratch on each call, so removed files drop out and new ones appear;
     * the order is whatever File.listFiles returns.
     */
    void loadGrid() {
        stringArrayList = new ArrayList<>();
        File[] imageslist = imagesFile.listFiles();
        // listFiles returns null for a missing folder or an I/O error, and the null check in the
        // condition then gives an empty grid instead of a crash.
        for (int i = 0; imageslist != null && i < imageslist.length; i++) {
            MediaModel mediaModel = new MediaModel();
            mediaModel.pathofitem = imageslist[i].getAbsolutePath();
            mediaModel.uriofitem = Uri.fromFile(imageslist[i]);
            stringArrayList.add(mediaModel);
        }
        gridView.setAdapter(new GridAdapter(this, R.layout.grid_layout, stringArrayList));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result with no URI, leaves the folder and grid untouched.
        if (requestCode == PICK_MEDIA && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            // The copy keeps the picked item's display name, so its extension tells a photo from
            // a video.
            String name = uri.getLastPathSegment();
            // If the provider has no display name row, or the query returns null, the URI's last
            // path segment stays as the file name.
            Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    name = cursor.getString(0);
                }
                cursor.close();
            }
            try {
                InputStream in = getContentResolver().openInputStream(uri);
                // FileOutputStream truncates an existing file of the same name, so picking an item
                // named like one already in the album replaces it.
                OutputStream out = new FileOutputStream(new File(imagesFile, name));
                // Copies in 1024-byte chunks until read returns -1; a 2500-byte item is written as
                // 1024, 1024 and 452 bytes.
                byte[] buffer = new byte[1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                in.close();
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            loadGrid();
        }
    }
}
