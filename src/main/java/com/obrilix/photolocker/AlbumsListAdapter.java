/*
 * Shows one row per album name and runs opening, editing and deleting albums from those rows. A
 * row click reads the album passwords from SqlClass and either opens the album at once or asks for
 * its password first. Opening stores the album name in the "NAME" preferences and starts
 * ImagesInGridActivity. The row's popup menu renames an album and sets a new password, or deletes
 * its database row and its folder under the app data directory, then starts AlbumsActivity again
 * to reload the list. Every lookup uses the row position as an index into the name list, the
 * password list and the ID list, so all three must be in the same order.
 */
package com.obrilix.photolocker;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.PopupMenu;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

/**
 * The adapter keeps the caller's list object itself, not a copy, so names the caller adds or
 * removes show up in getCount and getView.
 */
public class AlbumsListAdapter extends ArrayAdapter {
   private Context listContext;
   private ArrayList<String> stringArrayList;
   /**
    * Database row IDs from getIDData, in the same order as the names; the ID at a position is the
    * key passed to updateFolderData and deleteRow.
    */
   private ArrayList<Integer> idArrayList;
   /**
    * Album passwords from getNmeData, indexed like stringArrayList, where an empty string marks an
    * album with no password; reloaded on each click rather than cached.
    */
   private ArrayList<String> passstringArrayList;
   private LayoutInflater layoutInflater;
   AdMananger adMananger;
   SharedPreferences sharedPreferences;
   /**
    * Last password typed into an open or delete dialog, after trimming.
    */
   String passEnterCheck;
   /**
    * Database row ID of the album being deleted, taken from idArrayList at the row position.
    */
   int pos;

   String foldername1;
   String nameofFolder;
   PopupMenu popupMenu;
   /**
    * Current password of the album being edited, which the edit dialog's OK listener reads when it
    * runs.
    */
   String string;
   /**
    * Password of the album last clicked or chosen for deletion; the dialog OK listeners compare
    * input against this field, which is shared by all rows, not against a local copy.
    */
   String check;
   /**
    * One SqlClass shared by all rows; each handler opens it, reads or writes, then closes it
    * again.
    */
   public SqlClass sqlClass;
   String foldername;
   String passofFolder;
   String confrmpassofFolder;
   SharedPreferences sharedPreferences1;

   /**
    * The resources id goes only to ArrayAdapter, because getView always inflates
    * R.layout.custom_album_list itself.
    */
   public AlbumsListAdapter(Context context, int resources, ArrayList<String> arrayList) {
      super(context, resources, arrayList);

      this.listContext = context;
      this.stringArrayList = arrayList;

      passstringArrayList = new ArrayList<String>();
      idArrayList = new ArrayList<Integer>();
      sqlClass = new SqlClass(context);

      adMananger = new AdMananger();
      this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      // Preferences file where opening an album writes the album's name under the key "name".
      sharedPreferences = getContext().getSharedPreferences("NAME", Context.MODE_PRIVATE);
      sharedPreferences1 = getContext().getSharedPreferences("User_folder_pass", Context.MODE_PRIVATE);
   }

   @Override
   public int getCount() {
      // The count comes from the name list alone, so the password and ID lists from the database
      // need at least as many entries or a lookup at a high position fails.
      return stringArrayList.size();
   }

   @Override
   public Object getItem(int i) {
      return stringArrayList.get(i);
   }

   @Override
   public long getItemId(int i) {

      // The position doubles as the item ID; the database row ID is looked up separately in
      // idArrayList.
      return i;
   }

   @Override
   public View getView(final int position, View convertview, ViewGroup viewGroup) {

      // Each call inflates a new row and ignores convertview, so every row view gets its own
      // listeners, which capture its position.
      View v = View.inflate(listContext, R.layout.custom_album_list, null);
      ImageView logoView = (ImageView) v.findViewById(R.id.listLogo);
      final TextView nameView = (TextView) v.findViewById(R.id.albumName);
      final ImageView imgView = (ImageView) v.findViewById(R.id.lockImage);
      LinearLayout linearLayout = (LinearLayout) v.findViewById(R.id.albumitem);
      final LinearLayout editdellayout = (LinearLayout) v.findViewById(R.id.editdellayout);

      linearLayout.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {

            try {
               sqlClass.open();

            } catch (Exception e) {
               e.printStackTrace();
            }
            // Passwords are read again from the database on every click, so a password saved since
            // the list was built is the one checked.
            passstringArrayList = sqlClass.getNmeData();
            sqlClass.close();

            // The password at this position belongs to the album at the same position in
            // stringArrayList only while both lists keep the same order.
            check = passstringArrayList.get(position);

            // Folders without a password open directly
            if (check.isEmpty() || check.equalsIgnoreCase("")) {

               foldername1 = stringArrayList.get(position);

               // commit writes the name synchronously, so it is stored before the next activity is
               // started.
               SharedPreferences.Editor editor = sharedPreferences.edit();
               editor.putString("name", foldername1);
               editor.commit();
               Intent imagesInGridActivity = new Intent(getContext(), ImagesInGridActivity.class);
               getContext().startActivity(imagesInGridActivity);
               // Show an interstitial ad on every third open
               if (GlobalClass.intersitialcounter == 2) {
                  adMananger.DisplayGoogleWallAd(listContext);
                  GlobalClass.intersitialcounter = 0;
               } else {
                  GlobalClass.intersitialcounter++;
               }
            } else {
               AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
               LayoutInflater inflater = (LayoutInflater) getContext().getSystemService
                       (Context.LAYOUT_INFLATER_SERVICE);
               View view1 = inflater.inflate(R.layout.folder_open_dialog, null);
               builder.setView(view1);

               final Button btncancel = (Button) view1.findViewById(R.id.cancel);
               final Button btnok = (Button) view1.findViewById(R.id.button_ok);
               final EditText edit1 = (EditText) view1.findViewById(R.id.editTextopenpass1);

               InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
               // Forcing the soft keyboard before the dialog shows lets the password be typed at
               // once.
               imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

               final AlertDialog alertDialog = builder.create();
               edit1.requestFocus();
               edit1.setCursorVisible(true);
               btnok.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View view) {

                     // Input is trimmed before the match, so " abc " opens an album whose stored
                     // password is "abc".
                     passEnterCheck = edit1.getText().toString().trim();
                     // This empty check uses the untrimmed text, so input of only spaces passes
                     // it, trims to "" and then fails the match against the non-empty stored
                     // password.
                     if (edit1.getText().toString().equalsIgnoreCase("")) {
                        Toast.makeText(getContext(), "please enter password", Toast.LENGTH_LONG).show();
                        edit1.setSelection(edit1.getText().toString().length());

                     } else if (!passEnterCheck.equalsIgnoreCase(check)) {
                        Toast.makeText(getContext(), "Incorrect password", Toast.LENGTH_LONG).show();
                        edit1.setSelection(edit1.getText().toString().length());
                     } else {
                        foldername1 = stringArrayList.get(position);

                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("name", foldername1);
                        editor.commit();
                        Intent imagesInGridActivity = new Intent(getContext(), ImagesInGridActivity.class);
                        getContext().startActivity(imagesInGridActivity);
                        // The counter is a static in GlobalClass, so opens from this list and from
                        // GridAdapter advance the same count.
                        if (GlobalClass.intersitialcounter == 2) {
                           adMananger.DisplayGoogleWallAd(listContext);
                           GlobalClass.intersitialcounter = 0;
                        } else {
                           GlobalClass.intersitialcounter++;
                        }
                        // The dialog closes only on a match; empty or wrong input keeps it open
                        // with the cursor moved to the end of the text.
                        alertDialog.cancel();
                     }


                  }
               });
               btncancel.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View view) {
                     alertDialog.cancel();
                  }
               });
               alertDialog.show();

            }
         }
      });

      if (stringArrayList.size() == 0) {
         logoView.setImageResource(R.mipmap.no_image);
         nameView.setText("Create Album (0)");
      } else {
         logoView.setImageResource(R.mipmap.ic_launcher);
         nameView.setText(stringArrayList.get(position));
      }

      // The three-dot area of each row opens a popup with edit and delete items for that row's
      // album.
      editdellayout.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            popupMenu = new PopupMenu(getContext(), editdellayout);
            popupMenu.inflate(R.menu.pop_up);
            popupMenu.show();

            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
               @Override
               public boolean onMenuItemClick(MenuItem item) {
                  switch (item.getItemId()) {
                     case R.id.edit:

                        try {
                           sqlClass.open();
                        } catch (Exception e) {
                           e.printStackTrace();
                        }
                        // Both lists are reloaded so the password and row ID used below match the
                        // database now.
                        passstringArrayList = sqlClass.getNmeData();
                        idArrayList = sqlClass.getIDData();
                        sqlClass.close();

                        // An empty string here means the album has no password, which hides the
                        // old-password field below.
                        string = passstringArrayList.get(position);
                        final AlertDialog.Builder builderNameChange = new AlertDialog.Builder(getContext());
                        LayoutInflater inflaterName = (LayoutInflater) getContext().getSystemService
                                (Context.LAYOUT_INFLATER_SERVICE);
                        View viewName = inflaterName.inflate(R.layout.folder_passwrod_change, null);
                        builderNameChange.setView(viewName);

                        final EditText editTextNamechange = (EditText) viewName.findViewById(R.id.folderNamechange);
                        final EditText editTextPass = (EditText) viewName.findViewById(R.id.foldernewpass);
                        final EditText editTextOldPass = (EditText) viewName.findViewById(R.id.folderoldpass);
                        final Button create = (Button) viewName.findViewById(R.id.edit_name_ok);
                        Button cancel = (Button) viewName.findViewById(R.id.cancel_name);


                        final AlertDialog alertDialog1 = builderNameChange.create();


                        // The name is prefilled but the password field starts empty. Both fields
                        // are required, so an edit always stores a new non-empty password. A
                        // protected album also asks for its current password.
                        editTextNamechange.setText(stringArrayList.get(position));
                        editTextOldPass.setVisibility(string.isEmpty() ? View.GONE : View.VISIBLE);

                        create.setOnClickListener(new View.OnClickListener() {
                           @Override
                           public void onClick(View view) {
                              // The name and new password must both be non-empty; for a protected
                              // album the old-password field, trimmed and compared ignoring case,
                              // must also equal its current password.
                              if (editTextNamechange.getText().toString().equalsIgnoreCase("") ||
                                      editTextPass.getText().toString().equalsIgnoreCase("")) {

                                 Toast.makeText(getContext(), "Please fill require field", Toast.LENGTH_LONG).show();
                              } else if (!string.isEmpty() && !editTextOldPass.getText().toString().trim().equalsIgnoreCase(string)) {
                                 Toast.makeText(getContext(), "Incorrect password", Toast.LENGTH_LONG).show();
                              } else {
                                 // The new name and password are used as typed, without trimming,
                                 // so " Beach" gives a folder name that starts with a space.
                                 String newpass = editTextPass.getText().toString();
                                 String newFolder = editTextNamechange.getText().toString();
                                 // For an album "Trip" the path is
                                 // <dataDir>/.PhotoLockerFolder/Trip, and renaming to "Beach"
                                 // targets <dataDir>/.PhotoLockerFolder/Beach.
                                 String oldPath = listContext.getApplicationInfo().dataDir + "/" + GlobalClass.createdFolder + "/" + stringArrayList.get(position);

                                 File oldfile = new File(oldPath);
                                 File targetFile = new File(listContext.getApplicationInfo().dataDir + "/" + GlobalClass.createdFolder + "/" + newFolder);
                                 // The folder is renamed only when it exists. A failed rename leaves
                                 // the database row as it was.
                                 if (oldfile.exists() && !oldfile.renameTo(targetFile)) {
                                    Toast.makeText(getContext(), "Album could not be renamed", Toast.LENGTH_LONG).show();
                                    return;
                                 }
                                 // Runs only after the rename succeeded or was skipped; the row is
                                 // updated by its ID from idArrayList, not by its old name.
                                 try {
                                    sqlClass.open();
                                    int passid = idArrayList.get(position);
                                    sqlClass.updateFolderData(newpass, passid, newFolder);
                                 } catch (Exception e) {
                                    e.printStackTrace();
                                 }
                                 passstringArrayList = sqlClass.getNmeData();
                                 sqlClass.close();
                                 // The list is refreshed by starting AlbumsActivity again rather
                                 // than by changing stringArrayList in place.
                                 Intent albumsActivity = new Intent(getContext(), AlbumsActivity.class);
                                 getContext().startActivity(albumsActivity);
                                 alertDialog1.cancel();
                              }

                           }
                        });
                        cancel.setOnClickListener(new View.OnClickListener() {
                           @Override
                           public void onClick(View view) {
                              alertDialog1.cancel();
                           }
                        });
                        alertDialog1.show();


                        break;
                     case R.id.del:


                        // A Yes/No confirmation comes first; only Yes goes on to the password
                        // check and the deletion.
                        AlertDialog.Builder builderdelete = new AlertDialog.Builder(getContext());
                        builderdelete.setTitle("Are you sure to delete this folder?");
                        builderdelete.setCancelable(true);
                        builderdelete.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                           @Override
                           public void onClick(DialogInterface dialog, int which) {
                              try {
                                 sqlClass.open();
                              } catch (Exception e) {
                                 e.printStackTrace();
                              }

                              // The password is read again after Yes, so check holds the value in
                              // the database at confirm time, not the one from an earlier row
                              // click.
                              passstringArrayList = sqlClass.getNmeData();
                              sqlClass.close();
                              check = passstringArrayList.get(position);

                              // Folders without a password are deleted without asking for one
                              if (check.equalsIgnoreCase("")) {
                                 try {
                                    sqlClass.open();
                                    idArrayList = sqlClass.getIDData();
                                    // deleteRow gets the database row ID at this position, not the
                                    // list position.
                                    pos = idArrayList.get(position);
                                    sqlClass.deleteRow(pos);
                                 } catch (Exception e) {
                                    e.printStackTrace();
                                 }
                                 sqlClass.close();

                                 // The folder path is built the same way as in the rename, from
                                 // the app data directory, GlobalClass.createdFolder and the album
                                 // name.
                                 String delfile = listContext.getApplicationInfo().dataDir + "/" + GlobalClass.createdFolder + "/" + stringArrayList.get(position);

                                 try {
                                    File file3 = new File(delfile);
                                    // File.delete removes a directory only when it is empty, and
                                    // clean() is called on the folder just before it.
                                    DirectoryCleaner directoryCleaner = new DirectoryCleaner(file3);
                                    directoryCleaner.clean();
                                    file3.delete();

                                 } catch (Exception e) {
                                    Log.e("App", "Exception while deleting file " + e.getMessage());
                                 }

                                 // AlbumsActivity is started again so the list is rebuilt without
                                 // the deleted album.
                                 Intent albumsActivity = new Intent(getContext(), AlbumsActivity.class);
                                 getContext().startActivity(albumsActivity);
                              } else {


                                 AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                 LayoutInflater inflater = (LayoutInflater) getContext().getSystemService
                                         (Context.LAYOUT_INFLATER_SERVICE);
                                 // Uses the open_setting_dialoge layout with its hint changed, but
                                 // reads the same button and field IDs as the open dialog.
                                 View view1 = inflater.inflate(R.layout.open_setting_dialoge, null);
                                 builder.setView(view1);

                                 final Button btncancel = (Button) view1.findViewById(R.id.cancel);
                                 final Button btnok = (Button) view1.findViewById(R.id.button_ok);
                                 final EditText edit1 = (EditText) view1.findViewById(R.id.editTextopenpass1);
                                 edit1.setHint("enter folder password");

                                 InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                                 imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

                                 final AlertDialog alertDialog = builder.create();
                                 edit1.requestFocus();
                                 edit1.setCursorVisible(true);
                                 btnok.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                       // The same checks as the open dialog: empty untrimmed input
                                       // warns, then the trimmed input is compared ignoring case.
                                       passEnterCheck = edit1.getText().toString().trim();
                                       if (edit1.getText().toString().equalsIgnoreCase("")) {
                                          Toast.makeText(getContext(), "please enter password", Toast.LENGTH_LONG).show();
                                          edit1.setSelection(edit1.getText().toString().length());

                                       } else if (!passEnterCheck.equalsIgnoreCase(check)) {
                                          Toast.makeText(getContext(), "Incorrect password", Toast.LENGTH_LONG).show();
                                          edit1.setSelection(edit1.getText().toString().length());
                                       } else {
                                          // The row is deleted before the files; if removing the
                                          // folder throws, the exception is only logged and the
                                          // row is already gone.
                                          try {
                                             sqlClass.open();
                                             idArrayList = sqlClass.getIDData();
                                             pos = idArrayList.get(position);
                                             sqlClass.deleteRow(pos);
                                          } catch (Exception e) {
                                             e.printStackTrace();
                                          }
                                          sqlClass.close();

                                          String delfile = listContext.getApplicationInfo().dataDir + "/" + GlobalClass.createdFolder + "/" + stringArrayList.get(position);

                                          try {
                                             File file3 = new File(delfile);
                                             DirectoryCleaner directoryCleaner = new DirectoryCleaner(file3);
                                             directoryCleaner.clean();
                                             file3.delete();

                                          } catch (Exception e) {
                                             Log.e("App", "Exception while deleting file " + e.getMessage());
                                          }

                                          Intent albumsActivity = new Intent(getContext(), AlbumsActivity.class);
                                          getContext().startActivity(albumsActivity);


                                          // The password dialog closes only after a successful
                                          // delete; wrong input keeps it open.
                                          alertDialog.cancel();

                                       }

                                    }
                                 });
                                 btncancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                       alertDialog.cancel();
                                    }
                                 });
                                 alertDialog.show();
                              }
                           }
                        });
                        // No closes the confirmation without touching the database or files.
                        builderdelete.setNegativeButton("No", new DialogInterface.OnClickListener() {
                           @Override
                           public void onClick(DialogInterface dialog, int which) {

                              dialog.cancel();
                           }
                        });

                        final AlertDialog alertDialogdel = builderdelete.create();
                        alertDialogdel.show();

                        break;
                  }

                  // Returning true marks any menu item click as handled.
                  return true;
               }
            });
         }
      });

      return v;
   }

}
