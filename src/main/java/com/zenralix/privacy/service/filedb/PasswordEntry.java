/*
 * Maps one PSWD row, made of a BLOB key and an int level, to and from a Cursor and ContentValues.
 */
package com.zenralix.privacy.service.filedb;

import android.content.ContentValues;
import android.database.Cursor;

public final class PasswordEntry
{
    private int level;
    private byte[] key;

    public byte[] getKey()
    {
        return key;
    }

    public PasswordEntry(Cursor cursor)
    {
        level = cursor.getInt(cursor.getColumnIndex("level"));
        key = cursor.getBlob(cursor.getColumnIndex("key"));
    }

    public PasswordEntry(byte[] key, int level)
    {
        this.level = level;
        this.key = key;
    }

    public ContentValues toContentValues()
    {
        ContentValues values = new ContentValues();
        // key is the table's primary key, so inserting an entry with a key that already exists
        // conflicts with the stored row.
        values.put("key", key);
        values.put("level", level);
        return values;
    }
}
