/*
 * Opens newhy.db at version 1 and creates its two tables on first open. Raising the version drops
 * both tables and recreates them empty, so the stored dictionary and address rows are lost and
 * must be filled again.
 */
package com.alleto.plateformwoker.Utils.DataBaseUtils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库: 数据字典表 dictionaryTab 和地址表 addressTab
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "newhy.db";
    private static final int DATABASE_VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT makes SQLite keep sqlite_sequence, which DictionaryDatabaseManager.revertSeq
        // updates. Column order matches the INSERT ... VALUES(null, ?, ?, ?) statements.
        db.execSQL("CREATE TABLE IF NOT EXISTS dictionaryTab(id INTEGER PRIMARY KEY AUTOINCREMENT, key TEXT, value TEXT, part TEXT)");
        // _id is the integer row key, kept apart from the text column id, which holds a value of
        // its own.
        db.execSQL("CREATE TABLE IF NOT EXISTS addressTab(_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT, pId TEXT, code TEXT, name TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Tables are dropped rather than migrated; the data is not copied before onCreate rebuilds
        // them.
        db.execSQL("DROP TABLE IF EXISTS dictionaryTab");
        db.execSQL("DROP TABLE IF EXISTS addressTab");
        onCreate(db);
    }
}
