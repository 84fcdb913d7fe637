package com.zenralix.privacy.service.filedb;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.File;

/**
 * Row of the file, photo or video table (type 1, 2 or 3). Paths are stored absolute. The plain
 * copy of a temporarily decrypted file keeps the original name, so viewers can tell its type.
 */
public final class FileEntry
{
    /** Where-clause that selects a row by its id. */
    public static final String idSelection = "id=?";

    /**
     * -1 means not yet stored. toContentValues then leaves id out so SQLite assigns it.
     */
    private int id = -1;
    /**
     * Taken from the last segment of oriPath by setPath, and used in the name of the plain copy.
     */
    private String name;
    private int mode;           // 1: whole file encrypted into a copy, 0: renamed and encrypted in place
    private int temp;           // 1 while a plain copy exists
    private int groupId = -1;   // -1: no group
    private String oriPath;
    private String encPath;
    private String thumb;
    /**
     * Modified time of the file, set by setModifiedTime.
     */
    private long date;
    private long fileSize;
    private final int type;
    private final String rootPath;

    public FileEntry(int type, String rootPath)
    {
        this.type = type;
        this.rootPath = rootPath;
    }

    /**
     * Column names here must match those in toContentValues. Note that oriPath is mixed case while
     * encpath and filesize are lower case.
     */
    public FileEntry(Cursor cursor, int type, String rootPath)
    {
        this(type, rootPath);
        id = cursor.getInt(cursor.getColumnIndex("id"));
        name = cursor.getString(cursor.getColumnIndex("name"));
        mode = cursor.getInt(cursor.getColumnIndex("mode"));
        temp = cursor.getInt(cursor.getColumnIndex("temp"));
        groupId = cursor.getInt(cursor.getColumnIndex("groupid"));
        oriPath = cursor.getString(cursor.getColumnIndex("oriPath"));
        encPath = cursor.getString(cursor.getColumnIndex("encpath"));
        thumb = cursor.getString(cursor.getColumnIndex("thumb"));
        date = cursor.getLong(cursor.getColumnIndex("date"));
        fileSize = cursor.getLong(cursor.getColumnIndex("filesize"));
    }

    /**
     * The table follows the type fixed at construction, so an entry never moves between tables.
     */
    public String getTableName()
    {
        return FileIndexDao.tableNameForType(type);
    }

    public ContentValues toContentValues()
    {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("mode", mode);
        values.put("temp", temp);
        values.put("groupid", groupId);
        values.put("oriPath", oriPath);
        values.put("encpath", encPath);
        values.put("thumb", thumb);
        values.put("date", date);
        values.put("filesize", fileSize);
        // A stored row keeps its id in the values, so writing them back targets that same row.
        if (id >= 0)
        {
            values.put("id", id);
        }
        return values;
    }

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public int getType()
    {
        return type;
    }

    public String getName()
    {
        return name;
    }

    /** Sets the original path and takes the name from it. */
    public void setPath(String path)
    {
        oriPath = path;
        // For "/sdcard/DCIM/a.jpg" the name is "a.jpg".
        name = new File(path).getName();
    }

    public String getOriginalPath()
    {
        return oriPath;
    }

    public void setGroupId(int groupId)
    {
        this.groupId = groupId;
    }

    public long getSize()
    {
        return fileSize;
    }

    public void setSize(long size)
    {
        fileSize = size;
    }

    public void setModifiedTime(long time)
    {
        date = time;
    }

    public void setEncryptedPath(String path)
    {
        encPath = path;
    }

    public String getPrivatePath()
    {
        return encPath;
    }

    public String getThumbnailPath()
    {
        return thumb;
    }

    public void setThumbnailPath(String path)
    {
        thumb = path;
    }

    /**
     * After this, isEncrypted returns true and the row is stored with mode 1.
     */
    public void markEncrypting()
    {
        mode = 1;
    }

    public boolean isEncrypted()
    {
        return mode == 1;
    }

    /**
     * True while a plain copy exists; isRestorable reads it back.
     */
    public void setState(boolean state)
    {
        temp = state ? 1 : 0;
    }

    public boolean isRestorable()
    {
        return temp == 1;
    }

    /** The plain copy of a temporarily decrypted file. */
    public String getDecryptedPath()
    {
        // For root "/sdcard", id 7 and name "a.jpg" this is
        // "/sdcard/.lbe/privateSpace/tmp/7_a.jpg". The id prefix keeps two files of the same name
        // apart. An unstored entry gives "-1_a.jpg".
        return rootPath + "/.lbe/privateSpace/tmp/" + id + "_" + name;
    }
}
