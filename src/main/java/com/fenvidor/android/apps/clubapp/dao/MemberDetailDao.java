/*
 * Loads one member's record, with the matching spouse and children rows, from the local SQLite
 * tables member, spouse and children, and bundles them into one MemberDetail. Only search does
 * real work. It takes the id from the lookup map and runs three parameterised queries on the
 * readable database. It turns each cursor row into a model through that model's builder and closes
 * the cursors before assembling the result. The delete, read-all and write overrides do nothing
 * here, and readFromDb returns null.
 */
package com.fenvidor.android.apps.clubapp.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.common.collect.Lists;
import com.fenvidor.android.apps.clubapp.model.Children;
import com.fenvidor.android.apps.clubapp.model.Member;
import com.fenvidor.android.apps.clubapp.model.MemberDetail;
import com.fenvidor.android.apps.clubapp.model.Spouse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reads the member, spouse and children tables through the dbHelper inherited from
 * GenericEntityDaoImpl; every query in this class is run inside search.
 */
public class MemberDetailDao extends
		GenericEntityDaoImpl<MemberDetail> {

	public MemberDetailDao(Context context) {
		super(context);
	}

	@Override
	public void deleteFromDb() {
	}

	@Override
	public List<MemberDetail> readFromDb() {
		return null;

	}

	@Override
	public void writeToDb(List<MemberDetail>... items) {

	}

	/**
	 * Looks up values.get("id") in each table and always returns a non-null MemberDetail, even
	 * when nothing matches: then member and spouse stay null and the child list is empty. Keys
	 * other than "id" in the map are ignored.
	 */
	@Override
	public MemberDetail search(Map<String, String> values) {
		Member member = null;
		Spouse spouse = null;
		// Children is the only part that can hold several rows, so it gets a list, and the list is
		// created empty so that the result carries an empty list rather than null when there are
		// no children.
		ArrayList<Children> childrens = Lists.newArrayList();
		String id = values.get("id");
		// The member table is keyed by id, while spouse and children rows point back to their
		// member through mid, so the same single argument binds all three queries.
		String selectQueryMember = "SELECT * FROM member WHERE id=?";
		String selectQuerySpouse = "SELECT * FROM spouse WHERE mid=?";
		String selectQueryChildren = "SELECT * FROM children WHERE mid=?";
		// The id is bound as a parameter; a null id matches no rows.
		String[] selectionArgs = id == null ? null : new String[]{id};
		SQLiteDatabase db = this.dbHelper.getReadableDatabase();
		// The three cursors are opened up front and all stay open until their rows have been read.
		Cursor cursorMember = db.rawQuery(selectQueryMember, selectionArgs);
		Cursor cursorSpouse = db.rawQuery(selectQuerySpouse, selectionArgs);
		Cursor cursorChildren = db.rawQuery(selectQueryChildren, selectionArgs);
		try {
		// If the member query returns several rows, each one is built in turn and the last
		// overwrites member; with no rows, member stays null.
		if (cursorMember.moveToFirst()) {
			do {
				// Cursor.getColumnIndex returns -1 for a missing column and getString(-1) throws,
				// so each name here must match the member table exactly. The photo column feeds
				// both withPhoto and withblobImage.
				Member.Builder builder = new Member.Builder()
						.withId(cursorMember.getString(cursorMember
								.getColumnIndex("id")))
						.withName(cursorMember.getString(cursorMember
								.getColumnIndex("name")))
						.withDob(cursorMember.getString(cursorMember
								.getColumnIndex("dob")))
						.withBusiness(cursorMember.getString(cursorMember
								.getColumnIndex("business")))
						.withMobile(cursorMember.getString(cursorMember
								.getColumnIndex("mobile")))
						.withEmail(cursorMember.getString(cursorMember
								.getColumnIndex("email")))
						.withFacebookId(cursorMember.getString(cursorMember
								.getColumnIndex("facebook")))
						.withTwitterId(cursorMember.getString(cursorMember
								.getColumnIndex("twitter")))
						.withBloodGroup(cursorMember.getString(cursorMember
								.getColumnIndex("blood_group")))
						.withBbmPin(cursorMember.getString(cursorMember
								.getColumnIndex("bbm_pin")))
						.withDom(cursorMember.getString(cursorMember
								.getColumnIndex("dom")))
						.withres_add1(cursorMember.getString(cursorMember
								.getColumnIndex("res_add1")))
						.withres_add2(cursorMember.getString(cursorMember
								.getColumnIndex("res_add2")))
						.withres_add3(cursorMember.getString(cursorMember
								.getColumnIndex("res_add3")))
						.withres_city(cursorMember.getString(cursorMember
								.getColumnIndex("res_city")))
						.withres_zip(cursorMember.getString(cursorMember
								.getColumnIndex("res_zip")))
						.withres_phone(cursorMember.getString(cursorMember
								.getColumnIndex("res_phone")))
						.withoff_add1(cursorMember.getString(cursorMember
								.getColumnIndex("off_add1")))
						.withoff_add2(cursorMember.getString(cursorMember
								.getColumnIndex("off_add2")))
						.withoff_add3(cursorMember.getString(cursorMember
								.getColumnIndex("off_add3")))
						.withoff_city(cursorMember.getString(cursorMember
								.getColumnIndex("off_city")))
						.withoff_zip(cursorMember.getString(cursorMember
								.getColumnIndex("off_zip")))
						.withoff_phone(cursorMember.getString(cursorMember
								.getColumnIndex("off_phone")))
						.withPhoto(cursorMember.getString(cursorMember
								.getColumnIndex("photo")))
						.withWebsite(cursorMember.getString(cursorMember
								.getColumnIndex("website")))
						.withprofcategory(cursorMember.getString(cursorMember
								.getColumnIndex("profcategory")))
						.withhobbies(cursorMember.getString(cursorMember
								.getColumnIndex("hobbies")))
						.withbusiness_det(cursorMember.getString(cursorMember
								.getColumnIndex("business_det")))
						.withfathersname(cursorMember.getString(cursorMember
								.getColumnIndex("fathersname")))
						.withmem_vat(cursorMember.getString(cursorMember
								.getColumnIndex("mem_vat")))
						.withmem_tin(cursorMember.getString(cursorMember
								.getColumnIndex("mem_tin")))
						.withExtraColumn1(cursorMember.getString(cursorMember
								.getColumnIndex("extra_column1")))
						.withExtraColumn2(cursorMember.getString(cursorMember
								.getColumnIndex("extra_column2")))
						.withExtraColumn3(cursorMember.getString(cursorMember
								.getColumnIndex("extra_column3")))
						.withlogo(cursorMember.getString(cursorMember
								.getColumnIndex("logo")))
						.withblobImage(cursorMember.getString(cursorMember
								.getColumnIndex("photo")));

				member = new Member(builder);
			} while (cursorMember.moveToNext());
		}
		// Same pattern as the member loop: only the last spouse row survives, and none leaves
		// spouse null.
		if (cursorSpouse.moveToFirst()) {
			do {
				// The spouse table spells the column bloodgroup without an underscore, unlike
				// blood_group in member; photo again fills both the blob image and the photo
				// fields.
				Spouse.Builder builder1 = new Spouse.Builder()

						.withId(cursorSpouse.getString(cursorSpouse
								.getColumnIndex("id")))
						.withMid(cursorSpouse.getString(cursorSpouse
								.getColumnIndex("mid")))
						.withName(cursorSpouse.getString(cursorSpouse
								.getColumnIndex("name")))
						.withDob(cursorSpouse.getString(cursorSpouse
								.getColumnIndex("dob")))
						.withBusiness(cursorSpouse.getString(cursorSpouse
								.getColumnIndex("business")))
						.withMobile(cursorSpouse.getString(cursorSpouse
								.getColumnIndex("mobile")))
						.withEmail(cursorSpouse.getString(cursorSpouse
								.getColumnIndex("email")))
						.withFaceBook(cursorSpouse.getString(cursorSpouse
								.getColumnIndex("facebook")))
						.withTwitter(cursorSpouse.getString(cursorSpouse
								.getColumnIndex("twitter")))
						.withBloodGroup(cursorSpouse.getString(cursorSpouse
								.getColumnIndex("bloodgroup")))
						.withBbmPin(cursorSpouse.getString(cursorSpouse
								.getColumnIndex("bbm_pin")))
						.withOffAdd1(cursorSpouse.getString(cursorSpouse
								.getColumnIndex("off_add1")))
						.withOffAdd2(cursorSpouse.getString(cursorSpouse
								.getColumnIndex("off_add2")))
						.withOffAdd3(cursorSpouse.getString(cursorSpouse
								.getColumnIndex("off_add3")))
						.withOffCity(cursorSpouse.getString(cursorSpouse
								.getColumnIndex("off_city")))
						.withOffZip(cursorSpouse.getString(cursorSpouse
								.getColumnIndex("off_zip")))
						.withOffPhone(cursorSpouse.getString(cursorSpouse
								.getColumnIndex("off_phone")))
						.withHobbies(cursorSpouse.getString(cursorSpouse
								.getColumnIndex("hobbies")))
						.withBlobImage(cursorSpouse.getString(cursorSpouse
								.getColumnIndex("photo")))
						.withPhoto(cursorSpouse.getString(cursorSpouse
								.getColumnIndex("photo")));
				spouse = new Spouse(builder1);
			} while (cursorSpouse.moveToNext());

		}

		// Every child row is kept, in the order the cursor returns them.
		if (cursorChildren.moveToFirst()) {
			do {

				// Children is built through build(), while Member and Spouse hand their builders
				// to a constructor.
				Children child = new Children.Builder()
						.withId(cursorChildren.getString(cursorChildren
								.getColumnIndex("id")))
						.withMid(cursorChildren.getString(cursorChildren
								.getColumnIndex("mid")))
						.withName(
								cursorChildren.getString(cursorChildren
										.getColumnIndex("name")))
						.withDob(cursorChildren.getString(cursorChildren
								.getColumnIndex("dob")))
						.withRelation(
								cursorChildren.getString(cursorChildren
										.getColumnIndex("relation")))
						.withMarital(
								cursorChildren.getString(cursorChildren
										.getColumnIndex("marital")))
						.withBlobImage(cursorChildren.getString(cursorChildren.getColumnIndex("photo")))
						.withPhoto(cursorChildren.getString(cursorChildren.getColumnIndex("photo")))
						.build();
				childrens.add(child);

			} while (cursorChildren.moveToNext());
		}

		} finally {
			// Closing in finally releases all three cursors even when a missing column makes a
			// builder call throw partway through a row.
			cursorMember.close();
			cursorSpouse.close();
			cursorChildren.close();
		}

		// Assembled after the cursors are closed, which is fine because the models only hold
		// Strings read out of the cursors, not the cursors themselves.
		MemberDetail.Builder mainBuilder = new MemberDetail.Builder()
				.withMember(member).withSpouse(spouse)
				.withChildren(childrens);
		MemberDetail mainModel = new MemberDetail(mainBuilder);
		return mainModel;
	}
}
