/*
 * Opens and maintains a version 5 SQLite database kept under the root path reported by
 * FileIndexDao. On first creation createTables builds every table in one pass. On upgrade, a
 * version 1 database gets the groupfolder and m tables, loses encgroup, and has one PSWD level
 * copied into m; it then gets table n, as a version 4 database does. Every CREATE uses IF NOT
 * EXISTS, so repeating a step on a database that already has the table does nothing.
 */
package com.zenralix.privacy.service.filedb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DatabaseHelper extends SQLiteOpenHelper
{
    /**
     * SQLiteOpenHelper compares this with the stored version and calls onUpgrade with the stored
     * value as oldVersion when it is lower.
     */
    private static final int DB_VERSION = 5;
    
    public DatabaseHelper(Context context)
    {
        // This is an absolute path, so SQLiteOpenHelper opens the file in this hidden directory
        // instead of the app's default database directory.
        super(context, FileIndexDao.getRootPath()+"/.lbe/privateSpace/pri.db", null, DB_VERSION);
    }

    /**
     * Static, so it can run on any open database. Each statement is IF NOT EXISTS, so calling it
     * again leaves existing tables and rows alone.
     */
    public static void createTables(SQLiteDatabase db) 
    {
        // One try covers all statements. If one fails, its stack trace is printed, the tables
        // after it are not created, and no error reaches the caller.
        try{
	        db.execSQL(String.format("CREATE TABLE IF NOT EXISTS %s" +
            "(id integer PRIMARY KEY autoincrement, type INT, name VARCHAR,a INT, b INT, c VARCHAR)",
            "groupfolder"));
	
	    	// The file, photo and video tables share one column layout and differ only in the
	    	// table name passed to format.
	    	db.execSQL(String.format("CREATE TABLE IF NOT EXISTS %s" +
                    "(id integer PRIMARY KEY autoincrement, name VARCHAR, " +
                    "mode INT, temp INT, groupid INT, oriPath VARCHAR, encpath VARCHAR, thumb VARCHAR, date INT64, filesize INT64)",
                    "file"));
	 
	        db.execSQL(String.format("CREATE TABLE IF NOT EXISTS %s" +
	                "(id integer PRIMARY KEY autoincrement, name VARCHAR, " +
	                "mode INT, temp INT, groupid INT, oriPath VARCHAR, encpath VARCHAR, thumb VARCHAR, date INT64, filesize INT64)",
	                "photo"));
	            
	        db.execSQL(String.format("CREATE TABLE IF NOT EXISTS %s" +
	                    "(id integer PRIMARY KEY autoincrement, name VARCHAR, " +
	                    "mode INT, temp INT, groupid INT, oriPath VARCHAR, encpath VARCHAR, thumb VARCHAR, date INT64, filesize INT64)",
	                    "video"));
	         
	            db.execSQL(String.format("CREATE TABLE IF NOT EXISTS %s " +
	                    "(id integer PRIMARY KEY autoincrement, name VARCHAR)",
	                    "encgroup"));
	            
	            // The BLOB key is the primary key, so each distinct key can hold only one row.
	            // PasswordEntry reads and writes these two columns.
	            db.execSQL("CREATE TABLE IF NOT EXISTS PSWD (key BLOB PRIMARY KEY, level int)");
	            db.execSQL("CREATE TABLE IF NOT EXISTS m (_id INTEGER PRIMARY KEY,act INT,pl INT,pa TEXT,pp TEXT,qq TEXT,qa TEXT);");
	            db.execSQL("CREATE TABLE IF NOT EXISTS n(_id integer PRIMARY KEY autoincrement,u integer,p VARCHAR)");
        }catch(Exception e){
        	e.printStackTrace();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // The upgrade steps chain. For example, oldVersion 1 runs upgradeFromV1 and then
        // createAuxTable, and oldVersion 4 runs only createAuxTable. Old versions 2 and 3 match
        // neither block.
        boolean success = true;
        if(oldVersion == 1)
        {
            success = upgradeFromV1(db);
            // Moving oldVersion to 4 lets the next block also run for a version 1 database, so
            // that database gets table n too.
            oldVersion = 4;
        }
        // A failed version 1 step leaves success false, which skips creating table n.
        if(oldVersion == 4 && success)
        {
            success = createAuxTable(db);
        }
    }
    //版本升级：
    //创建groupfolder表，删除encgroup表，创建m表，读旧PSWD表中数据写入m
    private static boolean upgradeFromV1(SQLiteDatabase db)
    {
        try
        {
            db.execSQL(String.format("CREATE TABLE IF NOT EXISTS %s" +
                        "(id integer PRIMARY KEY autoincrement, type INT, name VARCHAR,a INT, b INT, c VARCHAR)",
                        "groupfolder"));
        	// Dropping encgroup discards any rows it held.
        	db.execSQL(String.format("DROP TABLE IF EXISTS `%s`", "encgroup"));
            db.execSQL("CREATE TABLE IF NOT EXISTS m (_id INTEGER PRIMARY KEY,act INT,pl INT,pa TEXT,pp TEXT,qq TEXT,qa TEXT);");
            
            Cursor cursor = null;
            try{
            	// Only the first PSWD row is read, and its level becomes pl in a new m row. If the
            	// query throws, for example because PSWD does not exist, the inner catch swallows
            	// it and the upgrade still continues.
            	cursor=db.query("PSWD", new String[]{"level"}, null, null,null,null,null);
            	if(cursor!=null&&cursor.moveToFirst()){
            		 int index = cursor.getColumnIndex("level");
            		  ContentValues contentValues = new ContentValues();
            		 contentValues.put("pl",cursor.getInt(index));
            		 db.insert("m", null, contentValues);
            	}
            }catch(Exception e){
           
            }finally{
            	if(cursor!=null){
            		cursor.close();
            	}
            }
            // Returns true even when the PSWD copy failed, because that failure stays inside the
            // inner catch.
            return true;
        }
        catch(Exception e)
        {
        	// Returns false only if creating groupfolder, dropping encgroup or creating m throws.
        	// onUpgrade then does not create table n.
        	return false;
        }
    }
    //创建表：n
    private static boolean createAuxTable(SQLiteDatabase db)
    {
        try
        {
            // This is the same statement createTables uses, so a fresh version 5 database and an
            // upgraded one end up with the same n table.
            db.execSQL("CREATE TABLE IF NOT EXISTS n(_id integer PRIMARY KEY autoincrement,u integer,p VARCHAR)");
            return true;
        }
        catch(Exception e)
        {
            return false;
        }
    }
    
    
}
