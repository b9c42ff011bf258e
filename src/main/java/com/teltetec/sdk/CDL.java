/*
 * On creation, writes completed-level entries into the Cocos2dxPrefsFile preferences, replacing
 * any saved progress; the activity sets no content view.
 */
package com.teltetec.sdk;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;

/**
 * Overwrites the saved level progress in the game's preferences.
 */
public class CDL extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		unlockLevels();
	}

	private void unlockLevels() {
		SharedPreferences mPrefs = getSharedPreferences(
				"Cocos2dxPrefsFile", MODE_PRIVATE); // 此方法与getPreferences的区别是可以制定SharedPreferences文件名，getPreferences使用的是当前Activity的类名作为SharedPreferences文件名
		SharedPreferences.Editor editor = mPrefs.edit();
		// The loop stops before size, so keys level_1 to level_63 are written; level_5, for
		// example, gets "5-3-0-53000".
		int size = 64;
		for ( int i=1; i<size ;i++) {
			String key = "level_" + i;
			String value = i + "-" + 3 + "-" + 0 + "-" + 53000;
			editor.putString(key, value);

		}
		// commit writes to disk synchronously on the main thread before onCreate returns.
		editor.putInt("LastCompletedLevelNumber", 96);
		editor.commit();
	}

    /**
     * For each level 1 to 192 it writes four fixed encoded strings under the keys with suffixes
     * _l, _c, _bc and _s in the game_save_data preferences, then commits once.
     */
    private void changeLevelData(){
        SharedPreferences mPrefs = getSharedPreferences(
                "game_save_data", MODE_PRIVATE); // 此方法与getPreferences的区别是可以制定SharedPreferences文件名，getPreferences使用的是当前Activity的类名作为SharedPreferences文件名
        SharedPreferences.Editor editor = mPrefs.edit();
        for ( int i=1; i<=192 ;i++) {
            String key = i + "_l";
            String value = "b3Blbg==";
            editor.putString(key, value);

            key = i + "_c";
            value = "MTY0NjA=";
            editor.putString(key, value);

            key = i + "_bc";
            value = "MTY0NjA=";
            editor.putString(key, value);

            key = i + "_s";
            value = "Mw==";
            editor.putString(key, value);
        }
        editor.commit();
    }

}
