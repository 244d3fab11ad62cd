/*
 * Stores and loads club members in the member table, using the background wrappers and shared
 * helper inherited from GenericEntityDaoImpl. writeToDb inserts member rows only, in a single
 * transaction. readFromDb rebuilds each Member and attaches its spouse and children by querying
 * those tables, where mid equals the member's id. deleteFromDb clears only the member table. No
 * column is unique, so saving a list twice without deleting first duplicates every member.
 */
package com.fenvidor.android.apps.clubapp.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.google.common.collect.Lists;
import com.fenvidor.android.apps.clubapp.model.Children;
import com.fenvidor.android.apps.clubapp.model.Member;
import com.fenvidor.android.apps.clubapp.model.Spouse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MemberDao extends GenericEntityDaoImpl<Member> {
    /**
     * Lists the 35 member columns in table order, leaving out _id so SQLite assigns it.
     * Placeholder n corresponds to the nth column after the table name, and writeToDb binds by
     * exactly these positions, so inserting a column means shifting every later bind index.
     */
    private static final String INSERT_MEMBERS_SQL = String.format("INSERT INTO %s (%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
            "member", "id", "name", "dob", "business", "mobile", "email", "facebook","twitter","blood_group", "bbm_pin", "dom", "res_add1", "res_add2", "res_add3", "res_city", "res_zip",
            "res_phone", "off_add1", "off_add2","off_add3", "off_city", "off_zip", "off_phone", "photo", "website","profcategory", "hobbies", "business_det", "fathersname", "mem_vat", "mem_tin","extra_column1","extra_column2","extra_column3", "logo");
	private static final String TAG = "MemberDao";
	
	public MemberDao(Context cxt) {
		super(cxt);
	}

	/**
	 * Any exception skips setTransactionSuccessful, so endTransaction in finally rolls back every
	 * row of the batch. The failure is only logged, and the caller's toast still reports success.
	 */
	@Override
	public void writeToDb(List<Member>... entities) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
	        db.beginTransaction();
	        // Compiling once and rebinding for each member avoids re-parsing the SQL; each
	        // bindString replaces the previous row's value at that index before execute.
	        SQLiteStatement stmt = db.compileStatement(INSERT_MEMBERS_SQL);
			for (List<Member> members : entities) {
				for (Member mem : members) {
					stmt.bindString(1, getEmptyForNulls(mem.getId()));
	                stmt.bindString(2, getEmptyForNulls(mem.getName()));
	                stmt.bindString(3, getEmptyForNulls(mem.getDob()));
	                stmt.bindString(4, getEmptyForNulls(mem.getBusiness()));
	                stmt.bindString(5, getEmptyForNulls(mem.getMobile()));
	                stmt.bindString(6, getEmptyForNulls(mem.getEmail()));
	                stmt.bindString(7, getEmptyForNulls(mem.getFacebook()));
	                stmt.bindString(8, getEmptyForNulls(mem.getTwitter()));
	                stmt.bindString(9, getEmptyForNulls(mem.getBloodGroup()));
	                stmt.bindString(10, getEmptyForNulls(mem.getBbmPin()));
	                stmt.bindString(11, getEmptyForNulls(mem.getDom()));
	                stmt.bindString(12, getEmptyForNulls(mem.getRes_add1()));
	                stmt.bindString(13, getEmptyForNulls(mem.getRes_add2()));
	                stmt.bindString(14, getEmptyForNulls(mem.getRes_add3()));
	                stmt.bindString(15, getEmptyForNulls(mem.getRes_city()));
	                stmt.bindString(16, getEmptyForNulls(mem.getRes_zip()));
	                stmt.bindString(17, getEmptyForNulls(mem.getRes_phone()));
	                stmt.bindString(18, getEmptyForNulls(mem.getOff_add1()));
	                stmt.bindString(19, getEmptyForNulls(mem.getOff_add2()));
	                stmt.bindString(20, getEmptyForNulls(mem.getOff_add3()));
	                stmt.bindString(21, getEmptyForNulls(mem.getOff_city()));
	                stmt.bindString(22, getEmptyForNulls(mem.getOff_zip()));
	                stmt.bindString(23, getEmptyForNulls(mem.getOff_phone()));
	                // The photo column is declared BLOB, but a string is bound here; SQLite's BLOB
	                // affinity stores the value as given, so it is read back with getString.
	                stmt.bindString(24, getEmptyForNulls(mem.getBlobImage()));
	                stmt.bindString(25, getEmptyForNulls(mem.getWebsite()));
	                stmt.bindString(26, getEmptyForNulls(mem.getProfcategory()));
	                stmt.bindString(27, getEmptyForNulls(mem.getHobbies()));
	                // Column 28 is business_det, bound from getBusiness_det.
	                stmt.bindString(28, getEmptyForNulls(mem.getBusiness_det()));
	                stmt.bindString(29, getEmptyForNulls(mem.getFathersname()));
	                stmt.bindString(30, getEmptyForNulls(mem.getMem_vat()));
	                stmt.bindString(31, getEmptyForNulls(mem.getMem_tin()));
	                stmt.bindString(32, getEmptyForNulls(mem.getExtra_column1()));
	                stmt.bindString(33, getEmptyForNulls(mem.getExtra_column2()));
	                stmt.bindString(34, getEmptyForNulls(mem.getExtra_column3()));
	                stmt.bindString(35, getEmptyForNulls(mem.getLogo()));
	                stmt.execute();
				}
			}
			stmt.close();
			db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "Failed writing to members table");
        } finally {
        	db.endTransaction();
        }
	}

	@Override
	public List<Member> readFromDb() {
		List<Member> members = Lists.newArrayList();
		
		// Gets the data repository in read mode
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String sql = "SELECT  * FROM member ORDER BY name ASC";
		Cursor mCursor = db.rawQuery(sql, null);

		if (mCursor.moveToFirst()) {
			do {
				Spouse spouse = null;
				ArrayList<Children> children = Lists.newArrayList();
				String id = mCursor.getString(mCursor.getColumnIndex("id"));
				String spouseSql = "SELECT * FROM spouse WHERE mid=?";
				String childrenSql = "SELECT * FROM children WHERE mid=?";
				// A null id becomes "", which matches spouse or children rows whose mid was stored
				// as "".
				String[] midArgs = new String[] { getEmptyForNulls(id) };
				Cursor spouseCursor = db.rawQuery(spouseSql, midArgs);
				Cursor childrenCursor = db.rawQuery(childrenSql, midArgs);
				
				// Each spouse row overwrites spouse, so if two rows share a mid, only the last one
				// the cursor returns is kept. The order is not fixed, because this query has no
				// ORDER BY. With no matching row, spouse stays null.
				if (spouseCursor.moveToFirst()) {
					do {
						Spouse.Builder bldr = new Spouse.Builder()
							.withId(spouseCursor.getString(spouseCursor.getColumnIndex("id")))
							.withMid(spouseCursor.getString(spouseCursor.getColumnIndex("mid")))
							.withName(spouseCursor.getString(spouseCursor.getColumnIndex("name")))
							.withDob(spouseCursor.getString(spouseCursor.getColumnIndex("dob")))
							.withBusiness(spouseCursor.getString(spouseCursor.getColumnIndex("business")))
							.withMobile(spouseCursor.getString(spouseCursor.getColumnIndex("mobile")))
							.withEmail(spouseCursor.getString(spouseCursor.getColumnIndex("email")))
							.withFaceBook(spouseCursor.getString(spouseCursor.getColumnIndex("facebook")))
							.withTwitter(spouseCursor.getString(spouseCursor.getColumnIndex("twitter")))
							.withBloodGroup(spouseCursor.getString(spouseCursor.getColumnIndex("bloodgroup")))
							.withBbmPin(spouseCursor.getString(spouseCursor.getColumnIndex("bbm_pin")))
							.withOffAdd1(spouseCursor.getString(spouseCursor.getColumnIndex("off_add1")))
							.withOffAdd2(spouseCursor.getString(spouseCursor.getColumnIndex("off_add2")))
							.withOffAdd3(spouseCursor.getString(spouseCursor.getColumnIndex("off_add3")))
							.withOffCity(spouseCursor.getString(spouseCursor.getColumnIndex("off_city")))
							.withOffZip(spouseCursor.getString(spouseCursor.getColumnIndex("off_zip")))
							.withOffPhone(spouseCursor.getString(spouseCursor.getColumnIndex("off_phone")))
							.withHobbies(spouseCursor.getString(spouseCursor.getColumnIndex("hobbies")))
							.withBlobImage(spouseCursor.getString(spouseCursor.getColumnIndex("photo")))
							.withPhoto(spouseCursor.getString(spouseCursor.getColumnIndex("photo")));
						spouse = new Spouse(bldr);
					} while (spouseCursor.moveToNext());
				}
				
				// Every matching child row is kept. A member without children gets an empty list,
				// not null.
				if (childrenCursor.moveToFirst()) {
					do {
						Children.Builder bldr = new Children.Builder()
							.withId(childrenCursor.getString(childrenCursor.getColumnIndex("id")))
							.withMid(childrenCursor.getString(childrenCursor.getColumnIndex("mid")))
							.withName(childrenCursor.getString(childrenCursor.getColumnIndex("name")))
							.withDob(childrenCursor.getString(childrenCursor.getColumnIndex("dob")))
							.withRelation(childrenCursor.getString(childrenCursor.getColumnIndex("relation")))
							.withMarital(childrenCursor.getString(childrenCursor.getColumnIndex("marital")))
							.withBlobImage(childrenCursor.getString(childrenCursor.getColumnIndex("photo")))
							.withPhoto(childrenCursor.getString(childrenCursor.getColumnIndex("photo")));
						children.add(bldr.build());
					} while (childrenCursor.moveToNext());
				}
				// Both per-member cursors are closed before the next member, so open cursors do
				// not pile up across a long member list.
				spouseCursor.close();
				childrenCursor.close();
			
				// Prepare Value Objects from Cursor
				Member member = new Member.Builder()
					.withId(mCursor.getString(mCursor.getColumnIndex("id")))
					.withName(mCursor.getString(mCursor.getColumnIndex("name")))
					.withDob(mCursor.getString(mCursor.getColumnIndex("dob")))
					.withBusiness(mCursor.getString(mCursor.getColumnIndex("business")))
					.withMobile(mCursor.getString(mCursor.getColumnIndex("mobile")))
					.withEmail(mCursor.getString(mCursor.getColumnIndex("email")))
					.withFacebookId(mCursor.getString(mCursor.getColumnIndex("facebook")))
					.withTwitterId(mCursor.getString(mCursor.getColumnIndex("twitter")))
					.withBloodGroup(mCursor.getString(mCursor.getColumnIndex("blood_group")))
					.withBbmPin(mCursor.getString(mCursor.getColumnIndex("bbm_pin")))
					.withDom(mCursor.getString(mCursor.getColumnIndex("dom")))
					.withres_add1(mCursor.getString(mCursor.getColumnIndex("res_add1")))
					.withres_add2(mCursor.getString(mCursor.getColumnIndex("res_add2")))
					.withres_add3(mCursor.getString(mCursor.getColumnIndex("res_add3")))
					.withres_city(mCursor.getString(mCursor.getColumnIndex("res_city")))
					.withres_zip(mCursor.getString(mCursor.getColumnIndex("res_zip")))
					.withres_phone(mCursor.getString(mCursor.getColumnIndex("res_phone")))
					.withoff_add1(mCursor.getString(mCursor.getColumnIndex("off_add1")))
					.withoff_add2(mCursor.getString(mCursor.getColumnIndex("off_add2")))
					.withoff_add3(mCursor.getString(mCursor.getColumnIndex("off_add3")))
					.withoff_city(mCursor.getString(mCursor.getColumnIndex("off_city")))
					.withoff_zip(mCursor.getString(mCursor.getColumnIndex("off_zip")))
					.withoff_phone(mCursor.getString(mCursor.getColumnIndex("off_phone")))
					.withPhoto(mCursor.getString(mCursor.getColumnIndex("photo")))
					.withWebsite(mCursor.getString(mCursor.getColumnIndex("website")))
					.withprofcategory(mCursor.getString(mCursor.getColumnIndex("profcategory")))
					.withhobbies(mCursor.getString(mCursor.getColumnIndex("hobbies")))
					.withbusiness_det(mCursor.getString(mCursor.getColumnIndex("business_det")))
					.withfathersname(mCursor.getString(mCursor.getColumnIndex("fathersname")))
					.withmem_vat(mCursor.getString(mCursor.getColumnIndex("mem_vat")))
					.withmem_tin(mCursor.getString(mCursor.getColumnIndex("mem_tin")))
					.withExtraColumn1(mCursor.getString(mCursor.getColumnIndex("extra_column1")))
					.withExtraColumn2(mCursor.getString(mCursor.getColumnIndex("extra_column2")))
					.withExtraColumn3(mCursor.getString(mCursor.getColumnIndex("extra_column3")))
					.withlogo(mCursor.getString(mCursor.getColumnIndex("logo")))
					.withblobImage(mCursor.getString(mCursor.getColumnIndex("photo")))
					.withSpouse(spouse)
					.withChildren(children)
					.build();
				
				members.add(member);
			} while (mCursor.moveToNext());
		}
		return members;
	}

	@Override
	public void deleteFromDb() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("DELETE FROM member");
	}

	@Override
	public Member search(Map<String, String> criterias) {
		return null;
	}

}
