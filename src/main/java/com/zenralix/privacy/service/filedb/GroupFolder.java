/*
 * Represents one row of the groupfolder table. It can be built from a cursor positioned on a row,
 * or from a name and type for a new row, and toContentValues turns it back into values for an
 * insert or update. groupId and date live only in memory and are never written by toContentValues.
 */
package com.zenralix.privacy.service.filedb;

import android.content.ContentValues;
import android.database.Cursor;

public final class GroupFolder
{
    /**
     * -1 marks a folder that was not read from a row; toContentValues relies on this marker.
     */
    private int id = -1;        //文件夹ID
    private String name;        //文件夹名字
    private int type;           //文件夹类型

    private int groupId;
    private long date;

    public int getId()
    {
        return id;
    }

    public int getType()
    {
        return type;
    }

    public String getName()
    {
        return name;
    }

    public int getGroupId()
    {
        return groupId;
    }

    public long getDate()
    {
        return date;
    }

    /**
     * The cursor must be positioned on a row that has id, name and type columns.
     */
    public GroupFolder(Cursor cursor)
    {
        id = cursor.getInt(cursor.getColumnIndex("id"));
        name = cursor.getString(cursor.getColumnIndex("name"));
        type = cursor.getInt(cursor.getColumnIndex("type"));
    }

    public GroupFolder(Cursor cursor, int groupId, long date)
    {
        id = cursor.getInt(cursor.getColumnIndex("id"));
        name = cursor.getString(cursor.getColumnIndex("name"));
        type = cursor.getInt(cursor.getColumnIndex("type"));
        this.groupId = groupId;
        this.date = date;
    }

    public GroupFolder(String name, int type)
    {
        this.name = name;
        this.type = type;
    }

    public GroupFolder(String name, int type, int groupId, long date)
    {
        this.name = name;
        this.type = type;
        this.groupId = groupId;
        this.date = date;
    }

    public ContentValues toContentValues()
    {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("type", type);

        // The id is written only for folders read from a row. A new folder keeps -1, omits id, and
        // lets autoincrement assign one on insert.
        if(id >= 0)
        {
            values.put("id", id);
        }
        return values;
    }

    public void setName(String name)
    {
        this.name = name;
    }
}
