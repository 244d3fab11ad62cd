/*
 * Storage contract for one entity type; findAll and search hand their results to a BaseCallBack
 * instead of returning them.
 */
package com.fenvidor.android.apps.clubapp.dao;

import com.fenvidor.android.apps.clubapp.BaseCallBack;

import java.util.List;
import java.util.Map;

public interface GenericEntityDao<E> {
	void save(List<E> entities);
	void findAll(BaseCallBack callback);
	void deleteAll();
	void search(final BaseCallBack callback, final Map<String, String> criterias);
}
