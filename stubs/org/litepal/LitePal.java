package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/** Stand-in for LitePal, which no registry serves: opens the app's database. */
public class LitePal {

    private static SQLiteDatabase database;

    public static void initialize(Context context) {
        database = context.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
    }

    public static SQLiteDatabase getDatabase() {
        return database;
    }
}
