/*
 * Callback for a feature icon tap, given its feature type and title.
 */
package com.fenvidor.android.apps.clubapp.util;

import com.fenvidor.android.apps.clubapp.config.BaseConfig;

public interface IconClick {
	public void iconClick(BaseConfig.FeatureType featureType, String featuretitle);
}
