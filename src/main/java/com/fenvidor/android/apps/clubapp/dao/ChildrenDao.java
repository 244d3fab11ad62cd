/*
 * Copies child records into the children table and reads the whole table back as Children objects.
 * writeToDb inserts the rows of every list argument through one compiled statement in a single
 * transaction, readFromDb maps each row in cursor order, and deleteFromDb clears the table. Each
 * child is linked to a member only through the mid column; no join is done here.
 */
package com.fenvidor.android.apps.clubapp.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.google.common.collect.Lists;
import com.fenvidor.android.apps.clubapp.model.Children;

import java.util.List;
import java.util.Map;

public class ChildrenDao extends GenericEntityDaoImpl<Children> {

	private static final String	TAG = "ChildrenDao";
	
	public ChildrenDao(Context context) {
		super(context);
	}

	/**
	 * Seven placeholders bound in this column order: id, mid, name, dob, relation, marital, photo.
	 */
	private static final String INSERT_CHILDREN_SQL = String.format("INSERT INTO %s (%s,%s,%s,%s,%s,%s,%s) VALUES (?,?,?,?,?,?,?)", ClubAppDbContract.ChildrenEntry.TABLE_NAME, 
																   ClubAppDbContract.ChildrenEntry.COLUMN_NAME_CHILD_ID, 
																   ClubAppDbContract.ChildrenEntry.COLUMN_NAME_MEMBER_ID,  
																   ClubAppDbContract.ChildrenEntry.COLUMN_NAME_NAME, 
																   ClubAppDbContract.ChildrenEntry.COLUMN_NAME_DOB, 
																   ClubAppDbContract.ChildrenEntry.COLUMN_NAME_RELATION,
																   ClubAppDbContract.ChildrenEntry.COLUMN_NAME_MARITAL,
																   ClubAppDbContract.ChildrenEntry.COLUMN_NAME_PHOTO);
	@Override
	public void writeToDb(List<Children>... values) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			db.beginTransaction();
			SQLiteStatement insStmt = db.compileStatement(INSERT_CHILDREN_SQL);
			for(List<Children> childrenData : values){
				for(Children children : childrenData){	
					// bindString rejects null, so each value goes through getEmptyForNulls first;
					// the blob image value is what lands in the photo column.
					insStmt.bindString(1, getEmptyForNulls(children.getId()));
					insStmt.bindString(2, getEmptyForNulls(children.getMid()));
					insStmt.bindString(3, getEmptyForNulls(children.getName()));
					insStmt.bindString(4, getEmptyForNulls(children.getDob()));
					insStmt.bindString(5, getEmptyForNulls(children.getRelation()));
					insStmt.bindString(6, getEmptyForNulls(children.getMarital()));
					insStmt.bindString(7, getEmptyForNulls(children.getBlobImage()));
					insStmt.execute();
				}
			}
			insStmt.close();
			// Reached only when all rows executed; on any failure the catch logs it and
			// endTransaction discards every insert from this call.
			db.setTransactionSuccessful();
		} catch (Exception ex) {
			ex.printStackTrace();
			Log.e(TAG, "Failed writing to child table");
		} finally {
			db.endTransaction();
		}
	}
	@Override
	public List<Children> readFromDb() {
		List<Children> children = Lists.newArrayList();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT  * FROM children", null);
		if(cursor.moveToFirst()){
			do{
				// The single photo column feeds both the blob image and the photo field, so the
				// two hold the same string.
				Children child = new Children.Builder().withId(cursor.getString(cursor.getColumnIndex("id")))
											   .withMid(cursor.getString(cursor.getColumnIndex("mid")))
											   .withName(cursor.getString(cursor.getColumnIndex("name")))
											   .withDob(cursor.getString(cursor.getColumnIndex("dob")))
											   .withRelation(cursor.getString(cursor.getColumnIndex("relation")))
											   .withMarital(cursor.getString(cursor.getColumnIndex("marital")))
											   .withBlobImage(cursor.getString(cursor.getColumnIndex("photo")))
											   .withPhoto(cursor.getString(cursor.getColumnIndex("photo")))
											   .build();
				children.add(child);
			}while(cursor.moveToNext());
		}
		// Returns an empty list, not null, when the table has no rows.
		return children;
	}
	@Override
	public void deleteFromDb() {
		// Runs at once, outside any transaction, removing every row of the children table.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		// Delete all the previous children records
		db.execSQL("DELETE FROM "+ ClubAppDbContract.ChildrenEntry.TABLE_NAME);
		
	}
	@Override
	public Children search(Map<String, String> params) {
		return null;
	}

}
