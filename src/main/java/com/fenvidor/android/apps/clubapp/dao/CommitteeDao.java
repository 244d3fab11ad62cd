/*
 * Writes committee rows, each linking a board member by bod_id to a committee member by
 * committee_id, into the committee table, and clears that table on demand. The rows are carried as
 * BodModel objects, and BodDao.readFromDb later uses these links to build each board member's
 * sub-committee list.
 */
package com.fenvidor.android.apps.clubapp.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.fenvidor.android.apps.clubapp.model.BodModel;

import java.util.List;
import java.util.Map;

public class CommitteeDao extends GenericEntityDaoImpl<BodModel>{

	private static final String	TAG = "CommitteeDao";
	public CommitteeDao(Context context) {
		super(context);
	}
	/**
	 * Four placeholders bound as id, bod_id, committee_id and member_type.
	 */
	private static final String INSERT_COMMITTEE_SQL = String.format("INSERT INTO %s (%s,%s,%s,%s) VALUES (?,?,?,?)", ClubAppDbContract.CommitteeEntry.TABLE_NAME, 
																   ClubAppDbContract.CommitteeEntry.COLUMN_NAME_MEMBER_ID, 
																   ClubAppDbContract.CommitteeEntry.COLUMN_NAME_BOD_ID, 
																   ClubAppDbContract.CommitteeEntry.COLUMN_NAME_COMMITTEE_ID, 
																   ClubAppDbContract.CommitteeEntry.COLUMN_NAME_MEMBER_TYPE);
	@Override
	public void writeToDb(List<BodModel>... values) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			db.beginTransaction();
			SQLiteStatement insStmt = db.compileStatement(INSERT_COMMITTEE_SQL);
			// Every list argument is walked, so all rows passed in one call share a single
			// transaction.
			for(List<BodModel> bodData : values) {				
				for(BodModel bodModel : bodData)
				{
					insStmt.bindString(1, getEmptyForNulls(bodModel.getId()));
					insStmt.bindString(2, getEmptyForNulls(bodModel.getBod_id()));
					insStmt.bindString(3, getEmptyForNulls(bodModel.getCommittee_id()));
					insStmt.bindString(4, getEmptyForNulls(bodModel.getMem_type()));
					insStmt.execute();
				}
			}
			insStmt.close();
			// Reached only after every row executes; any failure is logged by the catch and
			// endTransaction rolls back the whole batch.
			db.setTransactionSuccessful();
		} catch (Exception ex) {
			ex.printStackTrace();
			Log.e(TAG, "Failed writing to child table");
		} finally {
			db.endTransaction();
		}
	}

	@Override
	public void deleteFromDb() {
		// Runs outside any transaction, removing every committee row; until new rows are written,
		// BodDao.readFromDb returns empty sub-committee lists.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		// Delete all the previous committee records
		db.execSQL("DELETE FROM "+ ClubAppDbContract.CommitteeEntry.TABLE_NAME);
	}

	@Override
	public List<BodModel> readFromDb() {
		return null;
	}

	@Override
	public BodModel search(Map<String, String> params) {
		return null;
	}
}
