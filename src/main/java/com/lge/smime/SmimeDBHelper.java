/*
 * Creates and versions the local smime.db SQLite database, which stores per-address capability
 * strings and trusted-certificate metadata in two tables.
 */
package com.lge.smime;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SmimeDBHelper extends SQLiteOpenHelper{
  private static String capabilityTableSql =
      "CREATE TABLE IF NOT EXISTS SmimeCapability ("
      + "_id integer primary key autoincrement, "
      + "emailAddress text not null, "
      + "capability text not null "
      + ");";
  private static String trustedCertificatesTableSql =
      "CREATE TABLE IF NOT EXISTS TrustedCertificates ("
      + "_id integer primary key autoincrement, "
      + "certificateName text not null, "
      + "serialNumber text not null, "
      + "issuer text not null, "
      + "startTime text not null, "
      + "endTime text not null "
      + ");";
  public SmimeDBHelper(Context context){
    // Database name smime.db at schema version 1 with the default cursor factory; raising this
    // number is what makes SQLiteOpenHelper call onUpgrade.
    super(context, "smime.db", null, 1);
  }
  /**
   * Runs when the database file is first created; both statements use IF NOT EXISTS, so running
   * them again leaves existing tables and rows intact.
   */
  public void onCreate(SQLiteDatabase db){
    db.execSQL(capabilityTableSql);
    db.execSQL(trustedCertificatesTableSql);
  }
  public void onUpgrade(SQLiteDatabase db,int oldVersion, int newVersion){
    onCreate(db);
  }
  public interface SmimeCapabilityColumns{
  }
  public interface TrustedCertificatesColumns{
  }
}
