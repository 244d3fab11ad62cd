/*
 * Keeps board-of-directors rows in the bod table and reads them back enriched with member data and
 * each board member's committee. writeToDb inserts the rows of every list argument in one
 * transaction and deleteFromDb clears the table. readFromDb joins bod to member on bod.mid =
 * member.id, then for each board row runs a second query joining committee to member where
 * committee.bod_id equals that row's mid, attaching the results as the sub-committee list.
 * Committee rows themselves are written by CommitteeDao, so the nested lists depend on that table
 * having been filled.
 */
package com.fenvidor.android.apps.clubapp.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.google.common.collect.Lists;
import com.fenvidor.android.apps.clubapp.model.BodModel;

import java.util.List;
import java.util.Map;

public class BodDao extends GenericEntityDaoImpl<BodModel> {

	private static final String	TAG = "BodDao";
	
	public BodDao(Context context) {
		super(context);
	}
	
	/**
	 * Five placeholders bound as id, name, mid, post and member_type; the member details returned
	 * on read are not stored here but come from the member table through the join.
	 */
	private static final String INSERT_BOD_SQL = String.format("INSERT INTO %s (%s,%s,%s,%s,%s) VALUES (?,?,?,?,?)", ClubAppDbContract.BoardEntry.TABLE_NAME, 
															   ClubAppDbContract.BoardEntry.COLUMN_NAME_MEMBER_ID,
															   ClubAppDbContract.BoardEntry.COLUMN_NAME_MEMBER_NAME,
															   ClubAppDbContract.BoardEntry.COLUMN_NAME_MEMBER_MID,
															   ClubAppDbContract.BoardEntry.COLUMN_NAME_MEMBER_POST,
															   ClubAppDbContract.BoardEntry.COLUMN_NAME_MEMBER_TYPE);
	
	@Override
	public void writeToDb(List<BodModel>... values) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			db.beginTransaction();
			SQLiteStatement insStmt = db.compileStatement(INSERT_BOD_SQL);
			// Every list passed in is walked, so writeToDb(a, b) inserts the rows of both a and b.
			for(List<BodModel> bodData : values){
				for(BodModel bodModel : bodData)
				{
					insStmt.bindString(1, getEmptyForNulls(bodModel.getId()));
					insStmt.bindString(2, getEmptyForNulls(bodModel.getMembername()));
					insStmt.bindString(3, getEmptyForNulls(bodModel.getMid()));
					insStmt.bindString(4, getEmptyForNulls(bodModel.getPost()));
					insStmt.bindString(5, getEmptyForNulls(bodModel.getMem_type()));
					insStmt.execute();
				}
			}
			insStmt.close();
			// Success is marked only after all inserts; a failure in any row skips this, the catch
			// logs it and endTransaction rolls back every row of this call.
			db.setTransactionSuccessful();
		} catch (Exception ex) {
			ex.printStackTrace();
			Log.e(TAG, "Failed writing to bod table");
		} finally {
			db.endTransaction();
		}

	}

	@Override
	public List<BodModel> readFromDb() {
		List<BodModel> bodModels = Lists.newArrayList();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// The LEFT JOIN keeps a board row even with no matching member, in which case member
		// columns such as dob or email read as null. The aliases give the bod table's mid and name
		// distinct names from the member columns of the same name.
		Cursor c = db.rawQuery("SELECT *, b.mid AS bod_mid, b.name AS bod_name FROM bod b LEFT JOIN member m ON b.mid=m.id", null);
		if(c.moveToFirst()){
		    do {
		    	// One committee query runs per board row, bound to the bod mid column, which only
		    	// the bod table has; with the LEFT JOIN a committee entry with no matching member
		    	// still yields a child whose name and photo are null.
		    	Cursor c2 = db.rawQuery("SELECT committee_id, name, photo FROM committee c LEFT JOIN member m ON c.committee_id=m.id WHERE c.bod_id=?", new String[] { c.getString(c.getColumnIndex("mid")) });
		    	List<BodModel> children = Lists.newArrayList();
		    	if(c2.moveToFirst()){
		    		do {
		    			// Committee children carry only the member id, name and photo; none of the
		    			// other builder fields are set.
		    			children.add(new BodModel.Builder()
		    									 .withMid(c2.getString(c2.getColumnIndex("committee_id")))
		    									 .withMemberName(c2.getString(c2.getColumnIndex("name")))
		    									 .withPhoto(c2.getString(c2.getColumnIndex("photo")))
		    									 .build());
		    		}while(c2.moveToNext());
		    	}
		    	// Closed before the outer cursor advances, so at most one inner cursor is open at
		    	// a time.
		    	c2.close();
		    	// With SELECT *, both bod and member have id and name columns, so the board row's
		    	// mid and name are read from their aliased columns instead.
		    	BodModel bod = new BodModel.Builder()
		    		    		.withMemberName(c.getString(c.getColumnIndex("bod_name")))
		    		    		.withMid(c.getString(c.getColumnIndex("bod_mid")))
		    		    		.withPost(c.getString(c.getColumnIndex("post")))
		    		    		.withMemberType(c.getString(c.getColumnIndex("member_type")))
		    		    		.withDob(c.getString(c.getColumnIndex("dob")))
		    		    		.withBusiness(c.getString(c.getColumnIndex("business")))
		    		    		.withMobile(c.getString(c.getColumnIndex("mobile")))
		    		    		.withEmail(c.getString(c.getColumnIndex("email")))
		    		    		.withFaceBook(c.getString(c.getColumnIndex("facebook")))
		    		    		.withTwitter(c.getString(c.getColumnIndex("twitter")))
		    		    		.withBloodGroup(c.getString(c.getColumnIndex("blood_group")))
		    		    		.withBbmPin(c.getString(c.getColumnIndex("bbm_pin")))
		    		    		.withDom(c.getString(c.getColumnIndex("dom")))
		    		    		.withResAdd1(c.getString(c.getColumnIndex("res_add1")))
		    		    		.withResAdd2(c.getString(c.getColumnIndex("res_add2")))
		    		    		.withResAdd3(c.getString(c.getColumnIndex("res_add3")))
		    		    		.withResCity(c.getString(c.getColumnIndex("res_city")))
		    		    		.withResZip(c.getString(c.getColumnIndex("res_zip")))
		    		    		.withResPhone(c.getString(c.getColumnIndex("res_phone")))
		    		    		.withOffAdd1(c.getString(c.getColumnIndex("off_add1")))
		    		    		.withOffAdd2(c.getString(c.getColumnIndex("off_add2")))
		    		    		.withOffAdd3(c.getString(c.getColumnIndex("off_add3")))
		    		    		.withOffCity(c.getString(c.getColumnIndex("off_city")))
		    		    		.withOffZip(c.getString(c.getColumnIndex("off_zip")))
		    		    		.withOffPhone(c.getString(c.getColumnIndex("off_phone")))
		    		    		.withPhoto(c.getString(c.getColumnIndex("photo")))
		    		    		.withWebSite(c.getString(c.getColumnIndex("website")))
		    		    		.withProfessionalCategory(c.getString(c.getColumnIndex("profcategory")))
		    		    		.withHobbies(c.getString(c.getColumnIndex("hobbies")))
		    		    		.withBusinessDetails(c.getString(c.getColumnIndex("business_det")))
		    		    		.withFathersName(c.getString(c.getColumnIndex("fathersname")))
		    		    		.withMemberVat(c.getString(c.getColumnIndex("mem_vat")))
		    		    		.withMemberTin(c.getString(c.getColumnIndex("mem_tin")))
		    		    		.withSubCommittee(children).build();
		        bodModels.add(bod);
		    } while (c.moveToNext());
		}
		c.close();
		return bodModels;
	}

	@Override
	public BodModel search(Map<String, String> params) {
		return null;
	}

	@Override
	public void deleteFromDb() {
		// Runs at once, outside any transaction, removing every bod row while leaving the member
		// and committee tables untouched.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		// Delete all the previous Bod records
		db.execSQL("DELETE FROM "+ ClubAppDbContract.BoardEntry.TABLE_NAME);
		
	}
	

}
