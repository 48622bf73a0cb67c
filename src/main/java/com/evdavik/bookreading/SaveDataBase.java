/*
 * Opens the SQLite database brDB3 at version 1. On first creation it makes one table of saved
 * readings with an autoincrement id, a technique number, a date stored as an integer, and three
 * text columns, divinationText0 to divinationText2, built from the TEXT prefix.
 */
package com.evdavik.bookreading;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SaveDataBase extends SQLiteOpenHelper {

    private static final String BASE_NAME = "brDB3";
    /**
     * A full column definition rather than a name, spliced straight into the create statement.
     */
    private static final String ID = "_id integer primary key autoincrement";

    static final String TABLE_SAVE = "tableSave";
    static final String DATE = "date";
    static final String TECHNIQUE = "technique";
    static final String TEXT = "divinationText";

    SaveDataBase(Context context) {
        super(context, BASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(
                "create table " + TABLE_SAVE + " ("
                        + ID + ","
                        + TECHNIQUE + " integer,"
                        + DATE + " integer,"
                        + TEXT + "0 text,"
                        + TEXT + "1 text,"
                        + TEXT + "2 text"
                        + ");");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
