/*
 * Shows one photo or video at a time from a private album folder inside the app's data directory,
 * and lets the user step through it, rotate, delete, edit, share or export the current item.
 * onCreate reads the album name from shared preferences and lists the folder into two parallel
 * lists: MediaModel entries and bare file names. The field position indexes both lists.
 * rightoperation and the left button move position and redraw the view through Glide, switching
 * between the play icon and the edit button by file type. An edit goes out to an editor activity
 * with request code 2, and onActivityResult copies its output back into the album and relists the
 * folder. Most actions also step the shared GlobalClass.intersitialcounter.
 */
package com.obrilix.photolocker;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.adobe.creativesdk.aviary.AdobeImageIntent;
import com.adobe.creativesdk.aviary.internal.headless.utils.MegaPixels;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

public class ImageDetail extends AppCompatActivity implements View.OnClickListener {
    /**
     * Target for every Glide load; the rotate button turns this view, not the stored file.
     */
    CustomImageVIew imageView;
    ImageButton back, delete;
    ImageButton  rotate ,next ,previouse;
    /**
     * The album directory, dataDir/createdFolder/folderName, which is relisted after each edited
     * save.
     */
    File imagesFile;
    /**
     * Index into both stringArrayList and namestringArrayList. After a delete or save-over it
     * drops by one, and can briefly be -1, until rightoperation steps it forward again.
     */
    int position;
    TextView textView;
    String folderName;
    SharedPreferences sharedPreferences;
    /**
     * One MediaModel per file in the album, holding its absolute path and file Uri; every view
     * update reads the entry at position.
     */
    ArrayList<MediaModel> stringArrayList;
    /**
     * Public Pictures/BeautifyCam folder where the editor is told to write its output.
     */
    File appfolder;
    TextView editbtn;
    ImageButton shareimage;
    AdMananger adMananger;
    /**
     * File names in the same order as stringArrayList; delete, save-over and export find the file
     * on disk through the name at position.
     */
    ArrayList<String> namestringArrayList;
    /**
     * Directory name passed to getExternalStoragePublicDirectory by both export methods.
     */
    String appFolder = "PictureAlbum";
    /**
     * Set from the editor's result; only a non-null value opens the save dialog.
     */
    Uri editedImageUri;
    ImageView playicon;
    /**
     * The editor's output file, set when editing starts and read back by both save buttons in
     * onActivityResult.
     */
    File outputfolder;
    /**
     * Cumulative view rotation in degrees, kept in 0..270 by the modulo in onClick.
     */
    int rotation;

    /**
     * Sets up a full-screen viewer, loads the album listing and shows the entry at the position
     * passed in the intent.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, so this call and
        // the fullscreen flags must stay above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.image_detail);
        adMananger = new AdMananger();
        stringArrayList = new ArrayList<>();
        imageView = (CustomImageVIew) findViewById(R.id.detaiImage);
        back = (ImageButton) findViewById(R.id.backActivity);
        delete = (ImageButton) findViewById(R.id.delete);
        textView = (TextView) findViewById(R.id.folderName);
        rotate = (ImageButton) findViewById(R.id.rotate);
        editbtn = (TextView) findViewById(R.id.editbtn);
        playicon = (ImageView) findViewById(R.id.playicon);
        next = (ImageButton) findViewById(R.id.right);
        previouse = (ImageButton) findViewById(R.id.left);
        shareimage = (ImageButton) findViewById(R.id.share);
        String fold = Environment.getExternalStorageDirectory() + "/"+Environment.DIRECTORY_PICTURES+"/BeautifyCam" ;
        appfolder =  new File(fold);
        // A missing "name" preference yields the empty string, so imagesFile then points at the
        // createdFolder directory itself.
        sharedPreferences = getSharedPreferences("NAME", MODE_PRIVATE);
        textView.setText(sharedPreferences.getString("name", ""));
        folderName = sharedPreferences.getString("name", "");
        position = getIntent().getIntExtra("position", 0);
        imagesFile = new File(getApplicationInfo().dataDir + "/" + GlobalClass.createdFolder + "/" + folderName.trim());
        // list() and listFiles() are separate listings of the same directory, and the code relies
        // on them coming back in the same order so that one position fits both lists.
        namestringArrayList = new ArrayList<String>(Arrays.asList(imagesFile.list()));
        File[] imageslist = imagesFile.listFiles();
        for (int i = 0; i < imageslist.length; i++) {
            Log.e("Image: " + i + ": path", imageslist[i].getAbsolutePath());
            MediaModel mediaModel = new MediaModel();
            mediaModel.pathofitem = imageslist[i].getAbsolutePath();
            mediaModel.uriofitem = Uri.fromFile(imageslist[i]);
            stringArrayList.add(mediaModel);
        }
        shareimage.setOnClickListener(this);
        rotate.setOnClickListener(this);
        next.setOnClickListener(this);
        back.setOnClickListener(this);
        delete.setOnClickListener(this);
        previouse.setOnClickListener(this);
        editbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position current at click time, so editing follows whatever item the
                // user has navigated to.
                MediaModel obj = stringArrayList.get(position);
                // Only files whose extension maps to an image MIME type start the editor; a tap on
                // anything else does nothing.
                if (isImageFile(obj.pathofitem)) {
                    Uri selectedImageUri = obj.uriofitem;
                    String path = selectedImageUri.toString();
                    // Takes the last path segment of the file Uri and adds ".jpg", so a file
                    // "Image-12.jpg" gets the output path appfolder/Image-12.jpg.jpg, which is
                    // kept in outputfolder for the save step.
                    String filename = path.substring(path.lastIndexOf("/") + 1);
                    outputfolder = new File(appfolder + "/" + filename + ".jpg");
                    Intent imageEditorIntent = new AdobeImageIntent.Builder(ImageDetail.this).setData(selectedImageUri)
                            .withOutput(Uri.parse(appfolder + "/" + filename+".jpg"))
                            .withOutputSize(MegaPixels.Mp7)
                            .withPreviewSize(1024)
                            .withAutoColorEnabled(true)
                            .saveWithNoChanges(false)
                            .withOutputQuality(100)
                            .withAccentColor(Color.WHITE)
                            .build();
                     // Request code 2 is the only case onActivityResult handles.
                     startActivityForResult(imageEditorIntent, 2);
                }
            }
        });
        playicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the current item's path in the shared GlobalClass.vidpath field right
                // after starting MediaplayerActivity.
                MediaModel obj = stringArrayList.get(position);
                Intent intent = new Intent(ImageDetail.this, MediaplayerActivity.class);
                startActivity(intent);
                GlobalClass.vidpath = obj.pathofitem;
            }
        });

        // The initial controls follow the shared GlobalClass.isVideo flag. Later navigation
        // decides per file with isVideoFile instead. Both branches load a bitmap limited to 800 by
        // 1000 pixels.
        if (!GlobalClass.isVideo) {
            MediaModel obj = stringArrayList.get(position);
            playicon.setVisibility(View.GONE);
            editbtn.setVisibility(View.VISIBLE);
            Glide.with(this).load(obj.uriofitem).asBitmap().override(800, 1000).into(imageView);

        } else {
            MediaModel obj = stringArrayList.get(position);
            playicon.setVisibility(View.VISIBLE);
            editbtn.setVisibility(View.GONE);
            playicon.bringToFront();
            Glide.with(this).load(obj.uriofitem).asBitmap().override(800, 1000).into(imageView);

        }
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Handles the editor's return by asking whether the edited image replaces the current item or
     * is added beside it; every other request code falls through and returns.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2:
                // The editor reports the written file under "extra-output-uri". A cancelled editor
                // or a null value means there is nothing to save, and no dialog is shown.
                if (resultCode != RESULT_OK || data == null) {
                    return;
                }
                editedImageUri = data.getParcelableExtra("extra-output-uri");
                if (editedImageUri != null) {
                    // Ends with a slash because generated file names are appended directly to this
                    // string.
                    String filePath = getApplicationInfo().dataDir + "/" + GlobalClass.createdFolder + "/" + folderName.trim()+ "/";
                    AlertDialog.Builder builder = new AlertDialog.Builder(ImageDetail.this);
                    builder.setTitle("Save");
                    builder.setMessage("Would you like to save over the orignal image or save this image as a copy?");
                    builder.setCancelable(false);
                    builder.setPositiveButton("SAVE OVER ORIGNAL", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Save-over path: copies the editor's file into the album, deletes the
                            // original, relists the folder and moves the view with rightoperation.
                            Random generator = new Random();
                            // nextInt(10000) yields 0..9999, giving names "Image-0.jpg" to
                            // "Image-9999.jpg". A name already present in the album is drawn
                            // again, so no file is replaced.
                            String fname = "Image-" + generator.nextInt(10000) + ".jpg";
                            while (new File(filePath + fname).exists()) {
                                fname = "Image-" + generator.nextInt(10000) + ".jpg";
                            }
                            // mkdirs makes the album directory, and any missing parents, before
                            // the output stream opens a file inside it.
                            File dir = new File(filePath);
                            if (!dir.exists()) {
                                dir.mkdirs();
                            }
                            // The copy reads from outputfolder, the path built when the editor was
                            // launched; editedImageUri is only checked for null.
                            try (InputStream in = new FileInputStream(outputfolder.getAbsolutePath());
                                 OutputStream out = new FileOutputStream(filePath + fname)) {
                                // Transfer bytes from in to out
                                byte[] buffer = new byte[1024];
                                int read;
                                while ((read = in.read(buffer)) != -1) {
                                    out.write(buffer, 0, read);
                                }
                                in.close();
                                // write the output file
                                out.flush();
                                out.close();
                                // After the bytes are in the private album, the editor's public
                                // file is deleted. The scan broadcast for its path lets the media
                                // store drop the entry for the removed file.
                                if (outputfolder.exists()) {
                                    outputfolder.delete();
                                    getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                            Uri.fromFile(outputfolder)));
                                }
                            } catch (FileNotFoundException fnfe1) {
                                fnfe1.printStackTrace();
                                return;
                            } catch (IOException e) {
                                e.printStackTrace();
                                return;
                            }
                            // Save-over: the edited copy is stored under a new name, and the
                            // original at position is then deleted. A failed copy returns above
                            // and keeps the original.
                            File currentFile = new File(getApplicationInfo().dataDir + "/" + GlobalClass.createdFolder + "/" + folderName.trim() + "/" + namestringArrayList.get(position));
                            if (currentFile.exists()) {
                                currentFile.delete();
                            }
                            // Removing the entry and taking one off position lets rightoperation's
                            // forward step land on the same index in the rebuilt list. For
                            // example, position 2 becomes 1, and rightoperation moves it back to 2
                            // when the new list has more than three entries.
                            stringArrayList.remove(position);
                            position -= 1;
                            if (outputfolder.exists()){
                                outputfolder.delete();
                            }
                            // Relists the directory, so both lists pick up the new file and lose
                            // the deleted one, and stay in step with each other.
                            imagesFile = new File(getApplicationInfo().dataDir + "/" + GlobalClass.createdFolder + "/" + folderName.trim());
                            namestringArrayList.clear();
                            namestringArrayList = new ArrayList<String>(Arrays.asList(imagesFile.list()));
                            stringArrayList.clear();
                            File[] imageslist = imagesFile.listFiles();
                            for (int i = 0; i < imageslist.length; i++) {
                                Log.e("Image: " + i + ": path", imageslist[i].getAbsolutePath());
                                MediaModel mediaModel = new MediaModel();
                                mediaModel.pathofitem = imageslist[i].getAbsolutePath();
                                mediaModel.uriofitem = Uri.fromFile(imageslist[i]);
                                stringArrayList.add(mediaModel);
                            }
                            rightoperation();
                        }
                    });// stores the edited image and deletes the original file
                    builder.setNegativeButton("SAVE AS COPY", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Save-as-copy path: picks a free name the same way as the save-over
                            // button and copies the editor's file into the album, but leaves the
                            // original in place.
                            Random generator = new Random();
                            String fname = "Image-" + generator.nextInt(10000) + ".jpg";
                            while (new File(filePath + fname).exists()) {
                                fname = "Image-" + generator.nextInt(10000) + ".jpg";
                            }
                            File dir = new File(filePath);
                            if (!dir.exists()) {
                                dir.mkdirs();
                            }
                            try (InputStream in = new FileInputStream(outputfolder.getAbsolutePath());
                                 OutputStream out = new FileOutputStream(filePath + fname)) {
                                // Transfer bytes from in to out
                                byte[] buffer = new byte[1024];
                                int read;
                                while ((read = in.read(buffer)) != -1) {
                                    out.write(buffer, 0, read);
                                }
                                in.close();
                                // write the output file
                                out.flush();
                                out.close();
                                if (outputfolder.exists()) {
                                    outputfolder.delete();
                                    getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                            Uri.fromFile(outputfolder)));
                                }
                            } catch (FileNotFoundException fnfe1) {
                                fnfe1.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();

                            }
                            // The editor's file is removed whether or not the copy into the album
                            // succeeded.
                            if (outputfolder.exists()){
                                outputfolder.delete();
                            }
                            imagesFile = new File(getApplicationInfo().dataDir + "/" + GlobalClass.createdFolder + "/" + folderName.trim());
                            namestringArrayList.clear();
                            namestringArrayList = new ArrayList<String>(Arrays.asList(imagesFile.list()));
                            stringArrayList.clear();
                            File[] imageslist = imagesFile.listFiles();
                            for (int i = 0; i < imageslist.length; i++) {
                                Log.e("Image: " + i + ": path", imageslist[i].getAbsolutePath());
                                MediaModel mediaModel = new MediaModel();
                                mediaModel.pathofitem = imageslist[i].getAbsolutePath();
                                mediaModel.uriofitem = Uri.fromFile(imageslist[i]);
                                stringArrayList.add(mediaModel);
                            }
                            // Called on the rebuilt list with position unchanged, so the view
                            // steps one item forward from the entry that was open.
                            rightoperation();
                        }
                    });// stores the edited image as a new file and keeps the original
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }

                // Reached after a cancelled result, a null output Uri or once the dialog is shown;
                // the save itself happens later in the button callbacks.
                return;
        }
    }

    /**
     * Handles the toolbar buttons. Most branches also step the shared interstitial counter: at 2
     * they call adMananger.DisplayGoogleWallAd and reset it to 0, otherwise they add one, so with
     * no other writers the call comes on every third counted action.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right:
                rightoperation();
                break;
            case R.id.backActivity:
                // Opens the grid activity and then finishes this one, instead of returning through
                // the back stack.
                Intent intent = new Intent(ImageDetail.this, ImagesInGridActivity.class);
                startActivity(intent);
                if (GlobalClass.intersitialcounter == 2) {
                    adMananger.DisplayGoogleWallAd(ImageDetail.this);
                    GlobalClass.intersitialcounter = 0;
                } else {
                    GlobalClass.intersitialcounter++;
                }
                finish();
                break;
            // The counter steps when the share dialog opens, before the user picks anything in it.
            case R.id.share:
                shareDialoge();
                if (GlobalClass.intersitialcounter == 2) {
                    adMananger.DisplayGoogleWallAd(ImageDetail.this);
                    GlobalClass.intersitialcounter = 0;
                } else {
                    GlobalClass.intersitialcounter++;
                }
                break;
            case R.id.left:
                if (position > 0) {
                    if (!stringArrayList.isEmpty()) {
                            // Because position is at least 1 here, the modulo leaves position - 1
                            // unchanged. For example, with 5 items, position 3 becomes 2.
                            position = (position - 1) % stringArrayList.size();
                            MediaModel obj = stringArrayList.get(position);
                            if (isVideoFile(obj.pathofitem)) {
                                playicon.setVisibility(View.VISIBLE);
                                editbtn.setVisibility(View.GONE);
                                playicon.bringToFront();
                                try {
                                    Glide.with(this).load(obj.uriofitem).asBitmap().override(800, 1000).into(imageView);
                                } catch (Throwable throwable) {
                                    throwable.printStackTrace();
                                }
                            } else {
                                editbtn.setVisibility(View.VISIBLE);
                                playicon.setVisibility(View.GONE);
                                Glide.with(this).load(obj.uriofitem).asBitmap().override(800, 1000).into(imageView);
                            }
                            if (GlobalClass.intersitialcounter == 2) {
                                adMananger.DisplayGoogleWallAd(ImageDetail.this);
                                GlobalClass.intersitialcounter = 0;
                            } else {
                                GlobalClass.intersitialcounter++;
                            }
                        }

                } else {
                    if (!stringArrayList.isEmpty()) {
                        // At the first item the left button wraps to the last one; with 5 items,
                        // position 0 becomes 4.
                        position = stringArrayList.size()-1;
                        MediaModel obj = stringArrayList.get(position);
                        if (isVideoFile(obj.pathofitem)) {
                            playicon.setVisibility(View.VISIBLE);
                            editbtn.setVisibility(View.GONE);
                            playicon.bringToFront();
                            try {
                                Glide.with(this).load(obj.uriofitem).asBitmap().override(800, 1000).into(imageView);
                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        } else {
                            playicon.setVisibility(View.GONE);
                            editbtn.setVisibility(View.VISIBLE);
                            Glide.with(this).load(obj.uriofitem).asBitmap().override(800, 1000).into(imageView);
                        }
                        if (GlobalClass.intersitialcounter == 2) {
                            adMananger.DisplayGoogleWallAd(ImageDetail.this);
                            GlobalClass.intersitialcounter = 0;
                        } else {
                            GlobalClass.intersitialcounter++;
                        }
                    }
                }
                break;
            case R.id.rotate:
                // Cycles 0, 90, 180, 270 and back to 0. Only the view turns, so sharing, exporting
                // and editing still use the unrotated file.
                rotation += 90;
                rotation %= 360;
                imageView.setRotation(rotation);
                if (GlobalClass.intersitialcounter == 2) {
                    adMananger.DisplayGoogleWallAd(ImageDetail.this);
                    GlobalClass.intersitialcounter = 0;
                } else {
                    GlobalClass.intersitialcounter++;
                }
                break;
            case R.id.delete:

                // Asks for confirmation before removing the current file from disk and from both
                // lists.
                AlertDialog.Builder builder = new AlertDialog.Builder(ImageDetail.this);
                builder.setTitle("Are you sure you want to delete this file?");
                builder.setCancelable(false);
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The file is found by the name at position in namestringArrayList, so it
                        // must stay aligned with stringArrayList; both are shortened at the same
                        // index below.
                        File currentFile = new File(getApplicationInfo().dataDir + "/" + GlobalClass.createdFolder + "/" + folderName.trim() + "/" + namestringArrayList.get(position));
                        if (currentFile.exists()) {
                            currentFile.delete();
                        }
                        stringArrayList.remove(position);
                        namestringArrayList.remove(position);
                        // Stepping back one lets rightoperation show the item that moved into the
                        // deleted slot. For example, deleting index 0 gives -1, then 0. Deleting
                        // the last of three leaves position 1 in a list of two, which
                        // rightoperation wraps to 0.
                        position -= 1;
                        // When the last file is gone, the activity closes instead of indexing an
                        // empty list.
                        if (stringArrayList.isEmpty()) {
                            finish();
                        } else {
                            rightoperation();
                        }
                        if (GlobalClass.intersitialcounter == 2) {
                            adMananger.DisplayGoogleWallAd(ImageDetail.this);
                            GlobalClass.intersitialcounter = 0;
                        } else {
                            GlobalClass.intersitialcounter++;
                        }
                        dialog.cancel();
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key also goes to the grid activity and finishes this one. The event is
        // then still handed to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent I = new Intent(ImageDetail.this, ImagesInGridActivity.class);
            startActivity(I);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shares the current photo by inserting it into the public MediaStore and sending the returned
     * content Uri. For a video file, or an empty list, nothing happens.
     */
    public void sharepublic() {
        if (!stringArrayList.isEmpty()) {
            MediaModel obj = stringArrayList.get(position);
            if (!isVideoFile(obj.pathofitem)) {
                String pathofBmp = null;
                try {
                    // insertImage returns the new entry's content Uri as a string, or null when
                    // the insert fails. A FileNotFoundException leaves pathofBmp null, which the
                    // check below reports with a toast.
                    pathofBmp = MediaStore.Images.Media.insertImage(getContentResolver(), stringArrayList.get(position).pathofitem, "title", null);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                if (pathofBmp == null) {
                    Toast.makeText(this, "Could not share this photo", Toast.LENGTH_LONG).show();
                    return;
                }
                Uri bmpUri = Uri.parse(pathofBmp);
                final Intent shareIntent = new Intent(Intent.ACTION_SEND);
                // NEW_TASK starts the receiving app in its own task; the intent is sent directly,
                // without a chooser.
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                shareIntent.setType("image/png");
                startActivity(shareIntent);

            }

        }
    }

    /**
     * Copies the file byte for byte into the public PictureAlbum directory under the same name. An
     * existing file with that name is overwritten. Failures are logged and thrown to the caller.
     */
    public void saveVideotoExternal(String filename, String filePath) throws IOException {
        // Resolves to a top-level PictureAlbum folder in public external storage, created on first
        // use.
        File path =  Environment.getExternalStoragePublicDirectory(appFolder + "/");
        if (!path.exists()) {
            path.mkdirs();
        }
        try (InputStream in = new FileInputStream(filePath);
             OutputStream out = new FileOutputStream(new File(path, filename))) {
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // try-with-resources closes both streams again when the block exits, so these explicit
            // calls only make the flush and close happen before the block's end.
            in.close();
            out.flush();
            out.close();
        } catch (FileNotFoundException fnfe1) {
            fnfe1.printStackTrace();
            throw fnfe1;
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Copies the current photo's bytes to imgName in the public PictureAlbum directory and asks the
     * media scanner to index it. Any failure while copying or scanning surfaces as a bare
     * IOException without a cause.
     */
    public void saveImageToExternal(final String imgName) throws IOException {
        File path = Environment.getExternalStoragePublicDirectory(appFolder + "/");
        // The directory is created here and again inside saveVideotoExternal; imageFile serves
        // only as the path handed to the scanner.
        path.mkdirs();
        File imageFile = new File(path, imgName);
        try {
            // The byte copy is shared with the video export; the source is the current item's path
            // and the target name is imgName.
            saveVideotoExternal(imgName, stringArrayList.get(position).pathofitem);
            // Scanning runs asynchronously, and its callback only logs the path and resulting Uri,
            // so this method returns before the scan finishes.
            MediaScannerConnection.scanFile(this.getApplicationContext(), new String[]{imageFile.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(String path, Uri uri) {
                    Log.i("ExternalStorage", "Scanned " + path + ":");
                    Log.i("ExternalStorage", "-> uri=" + uri);
                }
            });
        } catch (Exception e) {
            // The wrapper drops the original exception, so callers see only an empty IOException.
            throw new IOException();
        }
    }

    /**
     * Sends a fixed store link as plain text through ACTION_SEND, with no chooser and no
     * interstitial counter step.
     */
    public void sharethisApp() {
        String playstoreurl = "https://play.google.com/store/apps/details?id=com.example.vaultapp";
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, playstoreurl);
        sendIntent.setType("text/plain");
        startActivity(sendIntent);

    }

    /**
     * Builds a three-choice dialog from import_dialoge: share the photo, export it to
     * PictureAlbum, or share the app link. The first two choices step the interstitial counter and
     * close the dialog.
     */
    public void shareDialoge() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ImageDetail.this);
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.import_dialoge, null);
        builder.setView(view);
        LinearLayout sharephotolayout = (LinearLayout) view.findViewById(R.id.layout1);
        LinearLayout export = (LinearLayout) view.findViewById(R.id.layout2);
        LinearLayout shareapplayout = (LinearLayout) view.findViewById(R.id.layout3);
        final AlertDialog alertDialog = builder.create();
        // This choice leaves the dialog open and does not touch the interstitial counter.
        shareapplayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharethisApp();
            }
        });
        sharephotolayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharepublic();
                if (GlobalClass.intersitialcounter == 2) {
                    adMananger.DisplayGoogleWallAd(ImageDetail.this);
                    GlobalClass.intersitialcounter = 0;
                } else {
                    GlobalClass.intersitialcounter++;
                }
                alertDialog.cancel();
            }
        });
        export.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (!stringArrayList.isEmpty()) {
                        MediaModel obj = stringArrayList.get(position);
                        // Videos are copied by name without a media scan, while images go through
                        // saveImageToExternal, which also scans. In both cases the target name is
                        // the item's own name from namestringArrayList.
                        if (isVideoFile(obj.pathofitem)) {
                            saveVideotoExternal(namestringArrayList.get(position), obj.pathofitem);
                            // The toast is shown only when the copy returned normally; an
                            // IOException skips it and is only printed.
                            Toast.makeText(ImageDetail.this, "Saved succesfully in PictureAlbum", Toast.LENGTH_LONG).show();
                        } else {
                            saveImageToExternal(namestringArrayList.get(position));
                            Toast.makeText(ImageDetail.this, "Saved succesfully in PictureAlbum", Toast.LENGTH_LONG).show();

                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The counter step and dialog close run whether or not the export succeeded.
                if (GlobalClass.intersitialcounter == 2) {
                    adMananger.DisplayGoogleWallAd(ImageDetail.this);
                    GlobalClass.intersitialcounter = 0;
                } else {
                    GlobalClass.intersitialcounter++;
                }
                alertDialog.cancel();
            }
        });
        alertDialog.show();
    }

    /**
     * Decides by file name extension alone, through URLConnection's built-in name-to-type map. A
     * name whose extension maps to a "video/..." type returns true, and an unknown extension
     * returns null and so false.
     */
    public static boolean isVideoFile(String path) {
        String mimeType = URLConnection.guessContentTypeFromName(path);
        return mimeType != null && mimeType.startsWith("video");
    }
    /**
     * Moves position forward by one, wrapping from the last item to the first, then redraws the
     * view and toggles the controls. For an empty list it does nothing. Both save paths and delete
     * call it after taking one off position.
     */
    public void rightoperation(){

        if (!stringArrayList.isEmpty()) {
                // While position is below size - 1 the modulo changes nothing. With 4 items,
                // position 1 becomes 2 and -1 becomes 0, and position 3 takes the wrap branch back
                // to 0.
                if (position < stringArrayList.size() - 1) {
                    position = (position + 1) % stringArrayList.size();
                    MediaModel obj = stringArrayList.get(position);
                    // Any file that is not a video gets the edit button; the edit handler's
                    // isImageFile check then decides whether editing actually starts.
                    if (isVideoFile(obj.pathofitem)) {
                        playicon.setVisibility(View.VISIBLE);
                        playicon.bringToFront();
                        editbtn.setVisibility(View.GONE);
                        try {
                            Glide.with(this).load(obj.uriofitem).asBitmap().override(800, 1000).into(imageView);
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    } else {
                        playicon.setVisibility(View.GONE);
                        editbtn.setVisibility(View.VISIBLE);
                        Glide.with(this).load(obj.uriofitem).asBitmap().override(800, 1000).into(imageView);
                    }
                    if (GlobalClass.intersitialcounter == 2) {
                        adMananger.DisplayGoogleWallAd(ImageDetail.this);
                        GlobalClass.intersitialcounter = 0;
                    } else {
                        GlobalClass.intersitialcounter++;
                    }
                } else {
                    // Wrap to the first entry. This is also the landing spot when a delete or save
                    // leaves position at or past the new last index.
                    position = 0;
                    MediaModel obj = stringArrayList.get(position);
                    if (isVideoFile(obj.pathofitem)) {
                        playicon.setVisibility(View.VISIBLE);
                        playicon.bringToFront();
                        editbtn.setVisibility(View.GONE);
                        try {
                            Glide.with(this).load(obj.uriofitem).asBitmap().override(800, 1000).into(imageView);
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    } else {
                        playicon.setVisibility(View.GONE);
                        editbtn.setVisibility(View.VISIBLE);
                        Glide.with(this).load(obj.uriofitem).asBitmap().override(800, 1000).into(imageView);
                    }
                    if (GlobalClass.intersitialcounter == 2) {
                        adMananger.DisplayGoogleWallAd(ImageDetail.this);
                        GlobalClass.intersitialcounter = 0;
                    } else {
                        GlobalClass.intersitialcounter++;
                    }
                }
            }



    }
    /**
     * Same extension-based lookup as isVideoFile, accepting "image/..." types. It gates the edit
     * button, so a file with an unmapped extension cannot be edited.
     */
    public static boolean isImageFile(String path) {
        String mimeType = URLConnection.guessContentTypeFromName(path);
        return mimeType != null && mimeType.startsWith("image");
    }
}
