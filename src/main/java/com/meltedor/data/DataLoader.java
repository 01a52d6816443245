/*
 * Declares two callbacks that fill or update a given SQLite database.
 */
package com.meltedor.data;

import android.database.sqlite.SQLiteDatabase;

public interface DataLoader
{
    public void loadData(SQLiteDatabase db);
    public void updateData(SQLiteDatabase db);
}
