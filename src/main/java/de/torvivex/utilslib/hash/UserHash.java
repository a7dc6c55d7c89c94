/*
 * Gives each install a persistent user hash. The first construction generates one with
 * RandomHash(HASH_LENGTH) and commits it under pref_user_hash in the package-named preferences
 * file; later constructions read it back, so get returns the same string across runs.
 */
package de.torvivex.utilslib.hash;

import android.content.Context;
import android.content.SharedPreferences;

public class UserHash {

    private static final String PREF_NEWS_HASH = "pref_user_hash";
    private static final int HASH_LENGTH = 60;

    private String hash;

    public UserHash(Context ctx) {
        final SharedPreferences globalSettings = ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE);
        if (globalSettings.contains(PREF_NEWS_HASH)) {
            hash = globalSettings.getString(PREF_NEWS_HASH, "");
        }
        else {
            final String newsHash = new RandomHash(HASH_LENGTH).nextString();
            globalSettings.edit().putString(PREF_NEWS_HASH, newsHash).commit();
            hash = newsHash;
        }
    }

    public String get() {
        return hash;
    }

}
