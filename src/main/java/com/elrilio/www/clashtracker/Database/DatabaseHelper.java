/*
 * Stores bookmarks in SQLite, in two tables of identical shape: one for players and one for clans.
 * Each public method takes a type of "player" or "clan" to pick the table. Callers can add a
 * bookmark, test whether a tag is stored, delete by tag, or read every name, experience and tag.
 * At schema version 1, an upgrade drops and recreates both tables, which discards the stored
 * bookmarks.
 */
package com.elrilio.www.clashtracker.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * This is the file name on the device; a different name opens a separate, empty database.
     */
    public static final String DATABASE_NAME = "Bookmarks.dp";
    public static final String TABLE_NAME_1 = "playersTable";
    public static final String TABLE_NAME_2 = "clansTable";
    public static final String COL_1 = "ID";
    public static final String COL_2 = "PLAYERNAME";
    public static final String COL_3 = "EXPERIENCE";
    public static final String COL_4 = "TAG";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // TAG has no uniqueness constraint, so the same tag can be stored twice unless callers
        // check isAlreadyAdded first.
        db.execSQL("create table " + TABLE_NAME_1 + "(ID INTEGER PRIMARY KEY AUTOINCREMENT, PLAYERNAME TEXT, EXPERIENCE TEXT, TAG TEXT)");
        db.execSQL("create table " + TABLE_NAME_2 + "(ID INTEGER PRIMARY KEY AUTOINCREMENT, PLAYERNAME TEXT, EXPERIENCE TEXT, TAG TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS "+ TABLE_NAME_1);
        db.execSQL("DROP TABLE IF EXISTS "+ TABLE_NAME_2);
        onCreate(db);
    }

    /**
     * Returns 1 when the insert block finishes without throwing, and 0 when it throws.
     */
    public Integer addBookmark(String pName, String pExp, String pTag, String type) {

        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_2, pName);
        contentValues.put(COL_3, pExp);
        contentValues.put(COL_4, pTag);
        Integer state = 0;
        try
        {
            if(type.equals("player")) {
                sqLiteDatabase.insert(TABLE_NAME_1, null, contentValues);
            }
            else if(type.equals("clan")) {
                sqLiteDatabase.insert(TABLE_NAME_2, null, contentValues);
            }
            state = 1;
        }
        catch (Exception e)
        {
            state = 0;
        }
        return state;
    }

    public boolean isAlreadyAdded(String pTag, String type) {
        String qry = "";
        if(type.equals("player")) {
            qry = "SELECT PLAYERNAME FROM " + TABLE_NAME_1 + " WHERE TAG = ?";
        }
        else if(type.equals("clan")) {
            qry = "SELECT PLAYERNAME FROM " + TABLE_NAME_2 + " WHERE TAG = ?";
        }
        SQLiteDatabase db = this.getWritableDatabase();
        // The tag is bound as a query argument rather than joined into the SQL; any row with a
        // matching tag makes the count nonzero.
        Cursor cursor = db.rawQuery(qry, new String[]{String.valueOf(pTag)});
        boolean isAdded = (cursor.getCount() != 0);
        cursor.close();
        return isAdded;
    }

    /**
     * Returns 1 only after a delete for a known type has run; an unknown type, or an exception,
     * leaves it at 0. The database is closed after each delete.
     */
    public Integer deleteBookmark(String pTag, String type) {
        Integer state = 0;
        SQLiteDatabase db = this.getWritableDatabase();
        try
        {
            if (type.equals("player"))
            {
                db.execSQL("DELETE FROM " + TABLE_NAME_1 + " WHERE TAG= ?", new Object[]{String.valueOf(pTag)});
                db.close();
                state = 1;
            } else if (type.equals("clan"))
            {
                db.execSQL("DELETE FROM " + TABLE_NAME_2 + " WHERE TAG= ?", new Object[]{String.valueOf(pTag)});
                db.close();
                state = 1;
            }
        }
        catch (Exception e)
        {
            state = 0;
        }
        return state;
    }

    /**
     * The cursor's columns are in the order name, experience, tag (indexes 0, 1 and 2); it is null
     * for an unknown type, and the caller owns it and must close it.
     */
    public Cursor getAllBookmarks(String type) {
        String[] columns = { COL_2, COL_3, COL_4 };
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = null;
        if(type.equals("player")) {
            c = db.query(TABLE_NAME_1, columns, null, null, null, null, null);
        }
        else if(type.equals("clan")) {
            c = db.query(TABLE_NAME_2, columns, null, null, null, null, null);
        }
        return c;
    }
}
