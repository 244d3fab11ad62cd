/*
 * Defines the app's local SQLite file through SQLiteOpenHelper: the constructor names ClubApp.db
 * at version 1, the framework calls onCreate the first time the file is opened, and calls
 * onUpgrade or onDowngrade when the stored version differs. Each table schema is a string constant
 * built by joining column names with type suffixes. onUpgrade drops the same six tables that
 * onCreate builds and then re-runs onCreate, so any version change wipes every stored row.
 */
package com.fenvidor.android.apps.clubapp.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper extends SQLiteOpenHelper {
	/**
	 * Raising this number makes the next open call onUpgrade, which discards all synced data;
	 * lowering it goes through onDowngrade to the same reset.
	 */
	public static final int DATABASE_VERSION = 1;
	
	/**
	 * Each suffix starts with a space so it can follow a column name directly, e.g. "name" +
	 * TEXT_TYPE gives "name TEXT".
	 */
	private static final String TEXT_TYPE = " TEXT";
	private static final String INTEGER_TYPE = " INTEGER";
	private static final String BLOB_TYPE = " BLOB";
	/**
	 * The last column of each CREATE statement has no separator, so adding a column at the end
	 * means putting COMMA_SEP after the previous last one.
	 */
	private static final String COMMA_SEP = ",";
	
	/**
	 * _id INTEGER PRIMARY KEY aliases SQLite's row id and is assigned automatically when an insert
	 * leaves it out. id is a separate text key that spouse and children rows reference through
	 * mid. These 35 non-_id columns must match MemberDao's INSERT statement.
	 */
	private static final String MEMBERS_SQL_CREATE_ENTRIES =
	    "CREATE TABLE member (" +
	    "_id INTEGER PRIMARY KEY" + COMMA_SEP +
	    "id" + TEXT_TYPE + COMMA_SEP + 
	    "name" + TEXT_TYPE + COMMA_SEP +
	    "dob" + TEXT_TYPE + COMMA_SEP +
	    "business" + TEXT_TYPE + COMMA_SEP +
	    "mobile" + TEXT_TYPE + COMMA_SEP +
	    "email" + TEXT_TYPE + COMMA_SEP +
	    "facebook" + TEXT_TYPE + COMMA_SEP +
	    "twitter" + TEXT_TYPE + COMMA_SEP +
	    "blood_group" + TEXT_TYPE + COMMA_SEP +
	    "bbm_pin" + TEXT_TYPE + COMMA_SEP +
	    "dom" + TEXT_TYPE + COMMA_SEP +
	    "res_add1" + TEXT_TYPE + COMMA_SEP +
	    "res_add2" + TEXT_TYPE + COMMA_SEP +
	    "res_add3" + TEXT_TYPE + COMMA_SEP +
	    "res_city" + TEXT_TYPE + COMMA_SEP +
	    "res_zip" + TEXT_TYPE + COMMA_SEP +
	    "res_phone" + TEXT_TYPE + COMMA_SEP + 
	    "off_add1" + TEXT_TYPE + COMMA_SEP +
	    "off_add2" + TEXT_TYPE + COMMA_SEP +
	    "off_add3" + TEXT_TYPE + COMMA_SEP +
	    "off_city" + TEXT_TYPE + COMMA_SEP +
	    "off_zip" + TEXT_TYPE + COMMA_SEP +
	    "off_phone" + TEXT_TYPE + COMMA_SEP +
	    "photo" + BLOB_TYPE + COMMA_SEP + 
	    "website" + TEXT_TYPE + COMMA_SEP + 
	    "profcategory" + TEXT_TYPE + COMMA_SEP + 
	    "hobbies" + TEXT_TYPE + COMMA_SEP + 
	    "business_det" + TEXT_TYPE + COMMA_SEP + 
	    "fathersname" + TEXT_TYPE + COMMA_SEP + 
	    "mem_vat" + TEXT_TYPE + COMMA_SEP + 
	    "mem_tin" + TEXT_TYPE + COMMA_SEP + 
	    "extra_column1" + TEXT_TYPE + COMMA_SEP +
	    "extra_column2" + TEXT_TYPE + COMMA_SEP + 
		"extra_column3" + TEXT_TYPE + COMMA_SEP +
		"logo" + TEXT_TYPE +
	    " )";
	
	/**
	 * The blood group column here is bloodgroup, while member uses blood_group, and MemberDao
	 * reads each under its own name.
	 */
	private static final String SPOUSE_SQL_CREATE_ENTRIES =
		    "CREATE TABLE spouse (" +
		    "_id INTEGER PRIMARY KEY" + COMMA_SEP +
		    "id" + TEXT_TYPE + COMMA_SEP +
		    "mid" + TEXT_TYPE + COMMA_SEP +
		    "name" + TEXT_TYPE + COMMA_SEP +
		    "dob" + TEXT_TYPE + COMMA_SEP +
		    "business" + TEXT_TYPE + COMMA_SEP +
		    "mobile" + TEXT_TYPE + COMMA_SEP +
		    "email" + TEXT_TYPE + COMMA_SEP +
		    "facebook" + TEXT_TYPE + COMMA_SEP +
		    "twitter" + TEXT_TYPE + COMMA_SEP +
		    "bloodgroup" + TEXT_TYPE + COMMA_SEP +
		    "bbm_pin" + TEXT_TYPE + COMMA_SEP +
		    "off_add1" + TEXT_TYPE + COMMA_SEP +
		    "off_add2" + TEXT_TYPE + COMMA_SEP +
		    "off_add3" + TEXT_TYPE + COMMA_SEP +
		    "off_city" + TEXT_TYPE + COMMA_SEP +
		    "off_zip" + TEXT_TYPE + COMMA_SEP +
		    "off_phone" + TEXT_TYPE + COMMA_SEP + 
		    "hobbies" + TEXT_TYPE + COMMA_SEP + 
		    "photo" + BLOB_TYPE +
		    " )";
	
	
	private static final String CHILDREN_SQL_CREATE_ENTRIES =
		    "CREATE TABLE children (" +
		    "_id INTEGER PRIMARY KEY" + COMMA_SEP +
		    "id" + TEXT_TYPE + COMMA_SEP +
		    "mid" + TEXT_TYPE + COMMA_SEP +
		    "name" + TEXT_TYPE + COMMA_SEP +
		    "dob" + TEXT_TYPE + COMMA_SEP +
		    "relation" + TEXT_TYPE + COMMA_SEP +
		    "marital" + TEXT_TYPE + COMMA_SEP +
		    "photo" + BLOB_TYPE +
		    " )";
	
	private static final String ADVERTISEMENT_SQL_CREATE_ENTRIES =
		    "CREATE TABLE advertisement (" +
		    "_id INTEGER PRIMARY KEY" + COMMA_SEP +
		    "id" + TEXT_TYPE + COMMA_SEP +
		    "name" + TEXT_TYPE + COMMA_SEP +
		    "ad_screen" + TEXT_TYPE + COMMA_SEP +
		    "image" + TEXT_TYPE + COMMA_SEP +
		    "linkout" + TEXT_TYPE + COMMA_SEP +
		    "mobileno" + TEXT_TYPE + COMMA_SEP +
		    "photo" + BLOB_TYPE +
		    " )";
	
	/**
	 * Unlike most tables, bod and committee declare id as INTEGER rather than TEXT.
	 */
	private static final String BOD_SQL_CREATE_ENTRIES =
		    "CREATE TABLE bod (" +
		    "_id INTEGER PRIMARY KEY" + COMMA_SEP +
		    "id" + INTEGER_TYPE + COMMA_SEP +
		    "name" + TEXT_TYPE + COMMA_SEP +
		    "mid" + TEXT_TYPE + COMMA_SEP +
		    "post" + TEXT_TYPE + COMMA_SEP +
		    "member_type" + TEXT_TYPE +
		    " )";
	
	private static final String COMMITTEE_SQL_CREATE_ENTRIES =
		    "CREATE TABLE committee (" +
		    "_id INTEGER PRIMARY KEY" + COMMA_SEP +
		    "id" + INTEGER_TYPE + COMMA_SEP +
		    "bod_id" + TEXT_TYPE + COMMA_SEP +
		    "committee_id" + TEXT_TYPE + COMMA_SEP +
		    "member_type" + TEXT_TYPE +
		    " )";
	
	private static final String EVENTS_SQL_CREATE_ENTRIES =
		    "CREATE TABLE event (" +
		    "_id INTEGER PRIMARY KEY" + COMMA_SEP +
		    "event_id" + INTEGER_TYPE + COMMA_SEP +
		    "name" + TEXT_TYPE + COMMA_SEP +
		    "date" + TEXT_TYPE + COMMA_SEP +
		    "location" + TEXT_TYPE + COMMA_SEP +
		    "summary" + TEXT_TYPE + COMMA_SEP +
		    "invitation" + TEXT_TYPE + COMMA_SEP +
		    "facebook" + TEXT_TYPE + COMMA_SEP +
		    "show_rsvp" + TEXT_TYPE +
		    " )";
	
	 /**
	  * IF EXISTS lets onUpgrade run even when a table is absent, instead of failing the whole
	  * reset.
	  */
	 private static final String SQL_MEMBER_DELETE_ENTRIES =
		        "DROP TABLE IF EXISTS member";
	 
	 private static final String SQL_SPOUSE_DELETE_ENTRIES =
		        "DROP TABLE IF EXISTS spouse";
	 
	 private static final String SQL_CHILDREN_DELETE_ENTRIES =
		        "DROP TABLE IF EXISTS children";
	 
	 private static final String SQL_ADVERTISEMENT_DELETE_ENTRIES =
		        "DROP TABLE IF EXISTS advertisement";
	 
	 private static final String SQL_BOD_DELETE_ENTRIES =
		        "DROP TABLE IF EXISTS bod";
	 
	 private static final String SQL_COMMITTEE_DELETE_ENTRIES =
		        "DROP TABLE IF EXISTS committee";
	 
	 private static final String SQL_EVENTS_DELETE_ENTRIES =
		        "DROP TABLE IF EXISTS event";

	 public static final String DATABASE_NAME = "ClubApp.db";
	
	public DbHelper(Context context) {
		// Passing null uses the default cursor factory; the file is opened or created only on the
		// first getReadableDatabase or getWritableDatabase call.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * The framework runs this inside its own transaction, so a failing statement leaves no partial
	 * schema behind.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(MEMBERS_SQL_CREATE_ENTRIES);
		db.execSQL(SPOUSE_SQL_CREATE_ENTRIES);
		db.execSQL(CHILDREN_SQL_CREATE_ENTRIES);
		db.execSQL(ADVERTISEMENT_SQL_CREATE_ENTRIES);
		db.execSQL(BOD_SQL_CREATE_ENTRIES);
		db.execSQL(COMMITTEE_SQL_CREATE_ENTRIES);
	}

	/**
	 * oldVersion and newVersion are ignored: every version change drops the tables and rebuilds
	 * them from the current constants.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL(SQL_MEMBER_DELETE_ENTRIES);
		db.execSQL(SQL_SPOUSE_DELETE_ENTRIES);
		db.execSQL(SQL_CHILDREN_DELETE_ENTRIES);
		db.execSQL(SQL_ADVERTISEMENT_DELETE_ENTRIES);
		db.execSQL(SQL_BOD_DELETE_ENTRIES);
		db.execSQL(SQL_COMMITTEE_DELETE_ENTRIES);
		onCreate(db);
	}
	
	/**
	 * The framework's default downgrade throws; delegating here resets the tables, so a file with
	 * a higher stored version still opens.
	 */
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onUpgrade(db, oldVersion, newVersion);
	}
}
