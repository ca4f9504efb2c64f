package org.litepal.crud;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.litepal.LitePal;

/** Stand-in for LitePal's model base: a subclass is a table of its name, its fields text columns. */
public class LitePalSupport {

    /** Updates the rows that the where clause and its arguments match, or inserts one if none. */
    public boolean saveOrUpdate(String... conditions) {
        SQLiteDatabase database = LitePal.getDatabase();
        String table = getClass().getSimpleName();
        ContentValues values = new ContentValues();
        StringBuilder columns = new StringBuilder("id INTEGER PRIMARY KEY");
        for (Field field : getClass().getDeclaredFields()) {
            field.setAccessible(true);
            try {
                values.put(field.getName(), String.valueOf(field.get(this)));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            columns.append(", ").append(field.getName()).append(" TEXT");
        }
        database.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (" + columns + ")");
        return database.update(table, values, conditions[0], Arrays.copyOfRange(conditions, 1, conditions.length)) > 0
                || database.insert(table, null, values) != -1;
    }
}
