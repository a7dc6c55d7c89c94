/*
 * Persists a count of app starts in private shared preferences; incStarts reads it through starts
 * and stores it one higher.
 */
package de.torvivex.utilslib.startcounter;

import android.content.Context;
import android.content.SharedPreferences;

public class StartCounter {
	
	private final static String PREF_APPSTARTS = "pref_start_counter";
	
	private Context ctx;

	public StartCounter(Context ctx) {
		this.ctx = ctx;
	}
	
	public void incStarts() {
		SharedPreferences prefs = ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE);
		prefs.edit().putInt(PREF_APPSTARTS, starts() + 1).commit();
	}
	
	public int starts() {
		SharedPreferences prefs = ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE);
		// Stays 0 until incStarts first runs, which then stores 1.
		return prefs.getInt(PREF_APPSTARTS, 0);
	}
}
