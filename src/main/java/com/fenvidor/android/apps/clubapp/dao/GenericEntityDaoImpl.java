/*
 * Runs each database operation of a subclass off the UI thread. Every public method wraps one
 * abstract hook in an AsyncTask: doInBackground does the SQLite work, and onPostExecute, back on
 * the main thread, either shows a Toast or passes the result to the caller's BaseCallBack and then
 * hides its progress dialog. Subclasses only implement the four hooks, and they use the shared
 * dbHelper to open the database.
 */
package com.fenvidor.android.apps.clubapp.dao;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.fenvidor.android.apps.clubapp.BaseCallBack;

import java.util.List;
import java.util.Map;

public abstract class GenericEntityDaoImpl<E> implements GenericEntityDao<E>{
	protected DbHelper dbHelper;
	private Context context;
	
	public GenericEntityDaoImpl(Context context) {
		this.context = context;
		this.dbHelper = new DbHelper(context);
	}
			
	/**
	 * save and deleteAll both show the same "All Data synced" toast once their background work
	 * finishes.
	 */
	@Override
	public void save(List<E> entities) {
		AsyncTask<List<E>, Void, Void> task = new AsyncTask<List<E>, Void, Void>() {
			
			@Override
			protected Void doInBackground(List<E>... params) {
				writeToDb(params);
				
				return null;
			}
			
			@Override
			protected void onPostExecute(Void result) {
				Toast.makeText(context, "All Data synced", Toast.LENGTH_LONG).show();
			}
		};
		task.execute(entities);
	}
	
	/**
	 * An empty result still reaches the callback after the toast, so the UI gets an empty list and
	 * its progress dialog is hidden in either case.
	 */
	@Override
	public void findAll(BaseCallBack callback) {
		AsyncTask<Void, Void, List<E>> task = new AsyncTask<Void, Void, List<E>>() {

			@Override
			protected List<E> doInBackground(Void... params) {
				List<E> entities = readFromDb();
				return entities;
			}
			
			@Override
			protected void onPostExecute(List<E> result) {
				if (result.size() == 0) {
					Toast.makeText(context, "No offline data found. Please sync when you are online", Toast.LENGTH_LONG).show();
				}
				callback.onDataReady(result);
				callback.hideProgressDialog();
			}
			
		};
		task.execute();
	}
	
	@Override
	public void deleteAll() {
		AsyncTask<String, Void, Void> task = new AsyncTask<String, Void, Void>() {
			
			@Override
			protected Void doInBackground(String... params) {
				//delete all data
				deleteFromDb();
				
				return null;
			}
			
			@Override
			protected void onPostExecute(Void result) {
				Toast.makeText(context, "All Data synced", Toast.LENGTH_LONG).show();
			}
		};
		task.execute();
	}
	
	/**
	 * The result goes to the callback as returned by the subclass; MemberDao's search returns
	 * null, so its callers receive null.
	 */
	@Override
	public void search(final BaseCallBack callback, final Map<String, String> criterias) {
		AsyncTask<Void, Void, E> task = new AsyncTask<Void, Void, E>() {
			
			@Override
			protected E doInBackground(Void... params) {
				E entity = search(criterias);
				return entity;
			}

			@Override
			protected void onPostExecute(E result) {
				callback.onDataReady(result);
				callback.hideProgressDialog();
			}
			
		};
		task.execute();
	}
	
	public abstract void writeToDb(List<E>... entities);
	public abstract List<E> readFromDb();
	public abstract void deleteFromDb();
	public abstract E search(final Map<String, String> criterias);
	
	/**
	 * SQLiteStatement.bindString and rawQuery selection arguments reject null with
	 * IllegalArgumentException, so callers pass values through here. For example, a member without
	 * an email is stored as "" rather than NULL.
	 */
	protected String getEmptyForNulls(String text) {
		return (text == null) ? "" : text;
	}
}
