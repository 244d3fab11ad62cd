/*
 * Describes the advance_profcategory request, which passes null instead of a DAO. Gson parses the
 * reply as a List of ProfessionalCategory.
 */
package com.fenvidor.android.apps.clubapp.requests;

import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.model.ProfessionalCategory;

import java.lang.reflect.Type;
import java.util.List;

public class ProfessionalCategoryRequest extends BaseRequest<ProfessionalCategory> {

	public ProfessionalCategoryRequest() {
		super(null);
	}

	@Override
	protected Type getTypeToken() {
		// The type is declared as List rather than ArrayList, so Gson uses its default List
		// implementation when it builds the result.
		return new TypeToken<List<ProfessionalCategory>>() {
		}.getType();
	}

	@Override
	public String getUrl() {
		return String.format("%s/api/advance_profcategory", getBaseUrl());
	}

}
