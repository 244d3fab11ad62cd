/*
 * Describes the sub_committee list request, backed by a BodDao that is given to the base class.
 * The reply is parsed as an ArrayList of BodModel.
 */
package com.fenvidor.android.apps.clubapp.requests;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.dao.BodDao;
import com.fenvidor.android.apps.clubapp.model.BodModel;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class SubCommitteeRequest extends BaseRequest<BodModel> {
	private BodDao dao;

	public SubCommitteeRequest(Context context) {
		// Each request object builds its own BodDao from the supplied context.
		super(new BodDao(context));
	}

	@Override
	protected Type getTypeToken() {
		return new TypeToken<ArrayList<BodModel>>() {
		}.getType();
	}

	@Override
	public String getUrl() {
		return String.format("%s/api/sub_committee", getBaseUrl());
	}

}
