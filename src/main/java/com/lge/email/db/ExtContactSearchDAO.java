/*
 * Keeps a small contact_search table (row id, name, email, contact id) in SQLite for this object's
 * use. open() must run before any database use, and close() releases it. close() nulls both
 * fields, so a later open() starts over and a repeated close() does nothing.
 */
package com.lge.email.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ExtContactSearchDAO{
    private Context m_context = null;
    private SearchDBHelper m_DBHelper = null;
    private SQLiteDatabase m_database = null;

    public ExtContactSearchDAO(Context context) {
        m_context = context;
    }

    public ExtContactSearchDAO open(){
        m_DBHelper = new SearchDBHelper(m_context);
        m_database = m_DBHelper.getWritableDatabase();
        return this;
    }

    public void close(){
        if (m_database != null){
            m_database.close();
            m_database = null;
        }
        if (m_DBHelper != null){
            m_DBHelper.close();
            m_DBHelper = null;
        }
    }

    private static class SearchDBHelper extends SQLiteOpenHelper {
        private static final int DATABASE_VERSION = 1;

        private static final String TABLE_CREATE =
                 "create table if not exists contact_search "
                + "("
                + "_id integer primary key autoincrement, "
                + "name TEXT, "
                + "email TEXT, "
                + "contact_id Integer"
                + ")";

        SearchDBHelper(Context mContext) {
            // A null name makes SQLiteOpenHelper keep the database in memory. Every open()
            // therefore gets an empty database, onCreate builds the table, and its rows are lost
            // at close().
            super(mContext, null, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(TABLE_CREATE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS contact_search");
            onCreate(db);

        }
    }
}
