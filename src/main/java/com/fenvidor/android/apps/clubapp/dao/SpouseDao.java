/*
 * Stores Spouse records in the spouse table and rebuilds Spouse objects from its rows, using the
 * database from the inherited dbHelper. writeToDb inserts every spouse from one or more lists
 * through one compiled statement inside a single transaction. deleteFromDb empties the table.
 * readFromDb turns each row back into a Spouse through Spouse.Builder, finding each column by
 * name. Every field passes through getEmptyForNulls before it is bound, and the nineteen bindings
 * follow the column order of INSERT_SPOUSE_SQL.
 */
package com.fenvidor.android.apps.clubapp.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.google.common.collect.Lists;
import com.fenvidor.android.apps.clubapp.model.Spouse;

import java.util.List;
import java.util.Map;

/**
 * The subclass gets dbHelper from GenericEntityDaoImpl and fills in its write, delete, read and
 * search operations for the spouse table.
 */
public class SpouseDao extends GenericEntityDaoImpl<Spouse> {
	// 0-id ,1-mid,2-name,3-dob,4-business,5-mobile,6-email,7-facebook
	// 8-twitter,9-bloodgroup,10-bbm_pin,11-off_add1,12-off_add2
	// 13-off_add3,14-off_city,15-off_zip,16-off_phone,17-hobbies,18-photo

	private static final String INSERT_SPOUSE_SQL = String.format("INSERT INTO %s (%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
            "spouse", "id",
            "mid", "name",
            "dob", "business",
            "mobile", "email",
            "facebook", "twitter",
            "bloodgroup","bbm_pin","off_add1"
            ,"off_add2","off_add3","off_city"
            ,"off_zip","off_phone","hobbies"
            ,"photo");
	
    private static final String TAG = "SpouseDao";

	public SpouseDao(Context context) {
		super(context);
	}
	
	@Override
	public void writeToDb(List<Spouse>... lists) {
        // The database is opened outside the try. A failure here reaches the caller instead of
        // being logged below.
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        try {
	        // All inserts from this call commit together. If any bind or execute throws, the catch
	        // skips setTransactionSuccessful, so endTransaction rolls back every row written so
	        // far.
	        db.beginTransaction();
	        // The statement is compiled once and reused for each row. This works because all
	        // nineteen indices are rebound on every pass, so no value carries over from the
	        // previous spouse.
	        SQLiteStatement stmt = db.compileStatement(INSERT_SPOUSE_SQL);
	        for (List<Spouse> ml : lists) {
	            for (Spouse spouse : ml) {
	            		// SQLiteStatement.bindString throws IllegalArgumentException on null, so
	            		// each value goes through getEmptyForNulls first. Indices 1 to 19 follow
	            		// the column list, and index 19, the photo column, takes getBlobImage.
	            		stmt.bindString(1, getEmptyForNulls(spouse.getId()));
			            stmt.bindString(2, getEmptyForNulls(spouse.getMid()));
			            stmt.bindString(3, getEmptyForNulls(spouse.getName()));
			            stmt.bindString(4, getEmptyForNulls(spouse.getDob()));
			            stmt.bindString(5, getEmptyForNulls(spouse.getBusiness()));
			            stmt.bindString(6, getEmptyForNulls(spouse.getMobile()));
			            stmt.bindString(7, getEmptyForNulls(spouse.getEmail()));
			            stmt.bindString(8, getEmptyForNulls(spouse.getFacebook()));
			            stmt.bindString(9, getEmptyForNulls(spouse.getTwitter()));
			            stmt.bindString(10, getEmptyForNulls(spouse.getBloodgroup()));
			            stmt.bindString(11, getEmptyForNulls(spouse.getBbm_pin()));
			            stmt.bindString(12, getEmptyForNulls(spouse.getOff_add1()));
			            stmt.bindString(13, getEmptyForNulls(spouse.getOff_add2()));
			            stmt.bindString(14, getEmptyForNulls(spouse.getOff_add3()));
			            stmt.bindString(15, getEmptyForNulls(spouse.getOff_city()));
			            stmt.bindString(16, getEmptyForNulls(spouse.getOff_zip()));
			            stmt.bindString(17, getEmptyForNulls(spouse.getOff_phone()));
			            stmt.bindString(18, getEmptyForNulls(spouse.getHobbies()));
			            stmt.bindString(19, getEmptyForNulls(spouse.getBlobImage()));
		                stmt.execute();
	            }
	            
	        }
	        stmt.close();
	        // This is reached only if every insert succeeded. It marks the transaction so that
	        // endTransaction commits instead of rolling back.
	        db.setTransactionSuccessful();
        }
        catch (Exception ex) {
        	ex.printStackTrace();
        	Log.e(TAG, "Failed writing to spouse table");
        }
        finally {
            // The finally block ends the transaction on both paths: it commits after success and
            // rolls back after a caught exception.
            db.endTransaction();
        }
	}

	@Override
	public void deleteFromDb() {
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        // This removes every row with no condition and outside any transaction.
        db.execSQL("DELETE FROM spouse");
	}

	@Override
	public List<Spouse> readFromDb() {
		// An empty table gives back this empty list, because moveToFirst returns false and the
		// loop never runs.
		List<Spouse> list = Lists.newArrayList();
        SQLiteDatabase db = this.dbHelper.getReadableDatabase();
         
        String selectQuery = "SELECT  * FROM spouse";
 
        // The cursor is closed once all rows have been read.
        Cursor cursor = db.rawQuery(selectQuery, null);
 
        if (cursor.moveToFirst()) {
            do {
            		// Columns are looked up by name, so the order of columns in SELECT * does not
            		// matter to the mapping.
            		Spouse spouse = 
            				new Spouse.Builder()
            					.withId(cursor.getString(cursor.getColumnIndex("id")))
		            					.withMid(cursor.getString(cursor.getColumnIndex("mid")))
		            					.withName(cursor.getString(cursor.getColumnIndex("name")))
		            					.withDob(cursor.getString(cursor.getColumnIndex("dob")))
		            					.withBusiness(cursor.getString(cursor.getColumnIndex("business")))
		            					.withMobile(cursor.getString(cursor.getColumnIndex("mobile")))
		            					.withEmail(cursor.getString(cursor.getColumnIndex("email")))
		            					.withFaceBook(cursor.getString(cursor.getColumnIndex("facebook")))
		            					.withTwitter(cursor.getString(cursor.getColumnIndex("twitter")))
		            					.withBloodGroup(cursor.getString(cursor.getColumnIndex("bloodgroup")))
		            					.withBbmPin(cursor.getString(cursor.getColumnIndex("bbm_pin")))
		            					.withOffAdd1(cursor.getString(cursor.getColumnIndex("off_add1")))
		            					.withOffAdd2(cursor.getString(cursor.getColumnIndex("off_add2")))
		            					.withOffAdd3(cursor.getString(cursor.getColumnIndex("off_add3")))
		            					.withOffCity(cursor.getString(cursor.getColumnIndex("off_city")))
		            					.withOffZip(cursor.getString(cursor.getColumnIndex("off_zip")))
		            					.withOffPhone(cursor.getString(cursor.getColumnIndex("off_phone")))
		            					.withHobbies(cursor.getString(cursor.getColumnIndex("hobbies")))
		            					.withPhoto(cursor.getString(cursor.getColumnIndex("photo")))
		            					.build();
                list.add(spouse);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
	}

	@Override
	public Spouse search(Map<String, String> paramMap) {
		return null;
	}

}
