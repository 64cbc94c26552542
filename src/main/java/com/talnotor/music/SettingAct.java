/*
 * Loads the preference screen from R.xml.set and copies the "loading_type" choice into the int
 * preference "loadingType".
 */
package com.talnotor.music;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.app.common.utils.UPreference;
import com.solrano.anwo.music.R;

/**
 * 默认設定Act
 */
public class SettingAct extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.set);
		
		Preference loadingTypePreference =findPreference("loading_type");
		loadingTypePreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				// The value "1" is stored as 1; any other value, for example "2", is stored as 2.
				if ("1".equals(newValue)) {
					UPreference.putInt(SettingAct.this, "loadingType", 1);
				} else {
					UPreference.putInt(SettingAct.this, "loadingType", 2);
				}
				// Returning true lets the list preference save the new value as well.
				return true;
			}
		});
		
	}

}
