/*
 * Stores folder names with their passwords in a local SQLite table whose rows get an
 * auto-increment id. A caller builds the object with a Context, calls open before anything else,
 * and calls close when done. open must come first because it creates the helper that every other
 * method uses. insertFolderData and the three get methods use the handle kept by open, while
 * update and delete ask the helper for a writable database themselves. Each get method reads one
 * column from every row, with no ordering given.
 */
package com.obrilix.photolocker;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class SqlClass {

    public static final String ID = "id";
    public static final String PASSWORD = "pass";
    public static final String NAME = "folder_name";

    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "FolderName.db";

    public static final String TABLE_NAME = "table_name";

    /**
     * Both text columns are NOT NULL, so SQLite rejects a row with a null name or password.
     */
    public static final String TABLE_CREATE = " CREATE TABLE " + TABLE_NAME + " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + PASSWORD + " TEXT NOT NULL, " + NAME + " TEXT NOT NULL " + ")";

    SQLiteDatabase sqLiteDatabase;
    Context sqlContext;

    private DbHelper dbHelper;

    public SqlClass (Context c){
        sqlContext = c;
    }


    public SqlClass open() throws SQLException {
        dbHelper = new DbHelper(sqlContext);
        // The first call creates the file and runs DbHelper.onCreate when needed; the field keeps
        // the handle from the second call.
        sqLiteDatabase = dbHelper.getWritableDatabase();
        sqLiteDatabase = dbHelper.getReadableDatabase();
        return this;
    }

    public void close() {
        dbHelper.close();
    }

    public void insertFolderData(String name, String password){

        ContentValues cv = new ContentValues();
        cv.put(NAME, name);
        cv.put(PASSWORD, password);
        // insert returns -1 instead of throwing when SQLite rejects the row, and that result is
        // dropped here.
        sqLiteDatabase.insert(TABLE_NAME, null, cv);
    }

    public boolean updateFolderData(String name , int id, String pass)
    {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(NAME,name);
        cv.put(PASSWORD,pass);
        // Returns true whatever number of rows matched, including zero for an unknown id.
        db.update(TABLE_NAME, cv,ID+"=?", new String[] { String.valueOf(id) });
        return true;
    }

    public ArrayList<Integer> getIDData() {
        String[] Str_col = new String[]{ID};
        Cursor cursor = sqLiteDatabase.query(TABLE_NAME, Str_col, null, null, null, null, null);
        ArrayList<Integer> databaseIDRead_list = new ArrayList<>();
        final int col1 = cursor.getColumnIndex(ID);
        // On an empty result moveToFirst fails and isAfterLast is true, so the loop does not run
        // and the list comes back empty.
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            int id = cursor.getInt(col1);
            databaseIDRead_list.add(id);
        }
        cursor.close();
        return databaseIDRead_list;
    }


    public ArrayList<String> getNmeData() {
        String[] Str_col = new String[]{NAME};
        Cursor cursor = sqLiteDatabase.query(TABLE_NAME, Str_col, null, null, null, null, null);
        ArrayList<String> databaseNameRead_list = new ArrayList<>();
        final int col1 = cursor.getColumnIndex(NAME);
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            String name1 = cursor.getString(col1);
            databaseNameRead_list.add(name1);
        }
        cursor.close();
        return databaseNameRead_list;
    }

    public ArrayList<String> getPassData() {
        String[] Str_col = new String[]{PASSWORD};
        Cursor cursor = sqLiteDatabase.query(TABLE_NAME, Str_col, null, null, null, null, null);
        ArrayList<String> databasePassRead_list = new ArrayList<>();
        final int col1 = cursor.getColumnIndex(PASSWORD);
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            String pass = cursor.getString(col1);
            databasePassRead_list.add(pass);
        }
        cursor.close();
        return databasePassRead_list;
    }

    public boolean deleteRow(int id) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String str = String.valueOf(id);
        // The id is an int, so the clause is built directly; for example, id 5 gives id=5.
        db.delete(TABLE_NAME,ID +"="+str,null);
        return true;
    }


        private static class DbHelper extends SQLiteOpenHelper {

        public DbHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(TABLE_CREATE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Raising DATABASE_VERSION drops the table and recreates it, which deletes every
            // stored folder row.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
            onCreate(db);
        }
    }

}
