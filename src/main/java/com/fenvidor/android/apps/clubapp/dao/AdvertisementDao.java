/*
 * Stores advertisement records in the local SQLite advertisement table and reads them back split
 * by screen type. writeToDb binds each ad detail into one precompiled INSERT inside a single
 * transaction, deleteFromDb empties the table, and search rebuilds an Advertisement whose
 * ad-details list holds the Banner rows and whose full-page list holds every other row. The column
 * names used when reading are literal strings that match the AdvertisementEntry constants used
 * when writing, so the two must change together.
 */
package com.fenvidor.android.apps.clubapp.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.google.common.collect.Lists;
import com.fenvidor.android.apps.clubapp.model.Advertisement;
import com.fenvidor.android.apps.clubapp.model.AdvertisementDetails;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AdvertisementDao extends GenericEntityDaoImpl<Advertisement> {

	private static final String	TAG = "AdvertisementDao";
	    
    public AdvertisementDao(Context context) {
        super(context);
    }
    
    /**
     * Seven placeholders in the same order as the seven columns; writeToDb binds positions 1 to 7
     * to id, name, ad_screen, image, linkout, mobileno and photo respectively.
     */
    private static final String INSERT_ADVERTISEMENT_SQL = String.format("INSERT INTO %s (%s,%s,%s,%s,%s,%s,%s) VALUES (?,?,?,?,?,?,?)", 
    													   ClubAppDbContract.AdvertisementEntry.TABLE_NAME, 
    													   ClubAppDbContract.AdvertisementEntry.COLUMN_NAME_ID, 
    													   ClubAppDbContract.AdvertisementEntry.COLUMN_NAME_NAME, 
    													   ClubAppDbContract.AdvertisementEntry.COLUMN_NAME_AD_SCREEN,
    													   ClubAppDbContract.AdvertisementEntry.COLUMN_NAME_IMAGE,
    													   ClubAppDbContract.AdvertisementEntry.COLUMN_NAME_LINK_OUT,
    													   ClubAppDbContract.AdvertisementEntry.COLUMN_NAME_MOBILE,
    													   ClubAppDbContract.AdvertisementEntry.COLUMN_NAME_BLOB_IMAGE);
    
	@Override
	public void writeToDb(List<Advertisement>... values) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			db.beginTransaction();
			SQLiteStatement insStmt = db.compileStatement(INSERT_ADVERTISEMENT_SQL);
			// Only the ad details of the first Advertisement in the first list argument are
			// inserted; further lists and further Advertisements are not read, and calling with no
			// argument or an empty first list throws here, which the catch below logs.
			for(AdvertisementDetails advertise : (values[0].get(0)).getAd_details())
			{
				// SQLiteStatement.bindString throws IllegalArgumentException on null, so each
				// field is passed through the inherited getEmptyForNulls before binding; rebinding
				// the same indexes on each pass replaces the previous row's values.
				insStmt.bindString(1, getEmptyForNulls(advertise.getId()));
				insStmt.bindString(2, getEmptyForNulls(advertise.getName()));
				insStmt.bindString(3, getEmptyForNulls(advertise.getAd_screen()));
				insStmt.bindString(4, getEmptyForNulls(advertise.getImage()));
				insStmt.bindString(5, getEmptyForNulls(advertise.getLinkout()));
				insStmt.bindString(6, getEmptyForNulls(advertise.getMobileno()));
				insStmt.bindString(7, getEmptyForNulls(advertise.getBlobImage()));
				insStmt.execute();
			}
			
			insStmt.close();
			// Success is marked only after every row has executed, so endTransaction commits all
			// rows together; if, say, the third insert throws, control skips this line and the
			// first two inserts are rolled back as well.
			db.setTransactionSuccessful();
		} catch (Exception ex) {
			ex.printStackTrace();
			Log.e(TAG, "Failed writing to advertisement table");
		} finally {
			db.endTransaction();
		}
	}

	@Override
	public void deleteFromDb(){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		// Delete all the previous advertisement records
		db.execSQL("DELETE FROM "+ ClubAppDbContract.AdvertisementEntry.TABLE_NAME);
		
	}

	@Override
	public Advertisement search(Map<String, String> params) {
		ArrayList<AdvertisementDetails> advertiseDetails = Lists.newArrayList();
		ArrayList<AdvertisementDetails> fullPageAdDetails = Lists.newArrayList();
		
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// Two separate queries split the table on ad_screen; a row whose ad_screen is SQL NULL
		// matches neither comparison and so appears in neither list.
		Cursor cursor1 = db.rawQuery("SELECT * FROM advertisement WHERE ad_screen = 'Banner'", null);
		Cursor cursor2 = db.rawQuery("SELECT * FROM advertisement WHERE ad_screen != 'Banner'", null);

		if (cursor1.moveToFirst()) {
		    do {
		    	AdvertisementDetails advDetails = new AdvertisementDetails.Builder()
		    													.withId(cursor1.getString(cursor1.getColumnIndex("id")))
		    													.withName(cursor1.getString(cursor1.getColumnIndex("name")))
		    													.withAdScreen(cursor1.getString(cursor1.getColumnIndex("ad_screen")))
		    													.withImage(cursor1.getString(cursor1.getColumnIndex("image")))
		    													.withLinkOut(cursor1.getString(cursor1.getColumnIndex("linkout")))
		    													.withMobile(cursor1.getString(cursor1.getColumnIndex("mobileno")))
		    													.withBlobImage(cursor1.getString(cursor1.getColumnIndex("photo")))
		    													.build();
		        advertiseDetails.add(advDetails);
		    } while (cursor1.moveToNext());
		}
		if (cursor2.moveToFirst()) {
		    do {
		    	AdvertisementDetails fullPageAd = new AdvertisementDetails.Builder()
		    												.withId(cursor2.getString(cursor2.getColumnIndex("id")))
															.withName(cursor2.getString(cursor2.getColumnIndex("name")))
															.withAdScreen(cursor2.getString(cursor2.getColumnIndex("ad_screen")))
															.withImage(cursor2.getString(cursor2.getColumnIndex("image")))
															.withLinkOut(cursor2.getString(cursor2.getColumnIndex("linkout")))
															.withMobile(cursor2.getString(cursor2.getColumnIndex("mobileno")))
															.withBlobImage(cursor2.getString(cursor2.getColumnIndex("photo")))
															.build();
		        fullPageAdDetails.add(fullPageAd);
		    } while (cursor2.moveToNext());
		}
		cursor1.close();
		cursor2.close();

		// Banner rows become the ad details and all non-Banner rows the full-page ads, each list
		// in cursor order.
		return new Advertisement(new Advertisement.Builder().withAdDetails(advertiseDetails).withAdFullPage(fullPageAdDetails));
	}

	@Override
	public List<Advertisement> readFromDb() {
		return null;
		
	}
}
