/*
 * Moves hidden files back to their original paths. processFile decrypts the private copy into
 * place, or, if that copy is missing, renames the backup at the decrypted path. On success it
 * removes the private copy, the thumbnail and the index row, then asks the media scanner to pick
 * up the file. For images (type 2) and videos (type 3) it also adds a MediaStore row when none
 * matches the path. Each file ends with one published TaskProgress carrying a result code, and
 * only code 1 counts as success.
 */
package com.zenralix.privacy.service.task;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.zenralix.privacy.service.filedb.FileEntry;
import com.zenralix.privacy.service.filedb.FileIndexDao;
import com.zenralix.security.LBEApplication;
import com.zenralix.security.common.crypto.CompletionListener;

import java.io.File;
import java.util.Collection;

public final class ExportTask extends BaseTask {

    public ExportTask(Collection fileEntrys, OperationListener taskListener,
			CompletionListener cListener) {
        // The fourth argument marks the task kind for BaseTask: 1 here, while HideTask passes 0
        // and RestoreTask passes 3.
        super(fileEntrys, taskListener, cListener, 1);
    }

    @Override
    protected final void processFile(FileEntry fileEntry) {
    	// Result code: 1 means exported, 5 means no private or backup file was found, and 7 is the
    	// default for a failed decrypt or move.
    	int code = 7;
        File privateFile = new File(fileEntry.getPrivatePath());
        File target = new File(fileEntry.getOriginalPath());
        File backupSource = new File(fileEntry.getDecryptedPath());
        try {
            if (privateFile.exists()) {
                try {
                    // A stale file at the original path is removed first. mkdirs recreates the
                    // folder in case it was deleted after the file was hidden.
                    target.delete();
                    target.getParentFile().mkdirs();
                    // The value returned by decryptFile becomes the result code directly, and the
                    // success check below tests it for 1.
                    code = decryptFile(privateFile, target, this);
                } catch (Exception e) {
                    // A decrypt exception leaves code at 7, so the entry is reported as failed and
                    // keeps its index row.
                    e.printStackTrace();
                }
            } else {
            	// 私有文件不存在时 从备份文件恢复
                if (backupSource.exists()) {
                    target.delete();
                    target.getParentFile().mkdirs();
                    // The code is 1 only if the move succeeded; otherwise it stays 7 and the row is kept.
                    if (backupSource.renameTo(target)) {
                        code = 1;
                    }
                } else {
                    code = 5;
                }
            }
            if (1 == code) {
                // If decryption reported 1 but nothing exists at the target, the private file is
                // renamed there as a last resort. Otherwise the private copy is no longer needed
                // and is deleted.
                if (!target.exists()) {
                    privateFile.renameTo(target);
                } else {
                    privateFile.delete();
                }
                if (fileEntry.getThumbnailPath() != null) {
                    new File(fileEntry.getThumbnailPath()).delete();
                }
                // The index row is dropped only once the file is back in place, so a failed export
                // still shows the entry as hidden.
                FileIndexDao.deleteFile(fileEntry);
                
                int type = fileEntry.getType();
                
                // 发 Broadcast 通知系统扫描该文件
                LBEApplication.getInstance().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(target)));
                
                // 扫描导出的文件
                new MediaScanner(LBEApplication.getInstance(), target.getAbsolutePath());
                // The media row is keyed on the path with case ignored, so a row whose path
                // differs only in letter case still counts as present and prevents a duplicate
                // insert.
                if (type == 2) {
                    String[] cols = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA };
                    ContentResolver contentResolver = LBEApplication.getInstance().getContentResolver();
                   
                    Cursor cursor = contentResolver.query(
                	        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                	        cols,
                		    String.format("LOWER(%s) = LOWER(?)", MediaStore.Images.Media.DATA), 
                		    new String[] { target.toString() }, 
                		    null);
                    // c stays -1 when the query returns a null cursor, and that case also leads to
                    // an insert.
                    int c = -1;
                    if (cursor != null) {
                    	try {
                        	c = cursor.getCount();
                    	} finally {
                    		cursor.close();
                    	}
                    }
                    
                    // 数据库中已经有数据时没必要继续插入
                    if (c <= 0) {
                    	// 向系统数据库里面插入数据
                        ContentValues cv = new ContentValues(9);
                        long current = System.currentTimeMillis();
                        // Takes the text after the last dot, in lower case: "Trip.JPG" gives
                        // "jpg". A name with no dot gives lastIndexOf -1 plus 1, which is 0, so
                        // the whole name is looked up and mime may be null.
                        String item = target.getName().substring(target.getName().lastIndexOf('.') + 1).toLowerCase();
                        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(item);
                        cv.put(MediaStore.Images.Media.TITLE, target.getName());
                        cv.put(MediaStore.Images.Media.DISPLAY_NAME, target.getName());
                        cv.put(MediaStore.Images.Media.DATE_TAKEN, current);
                        cv.put(MediaStore.Images.Media.DATE_MODIFIED, current);
                        // DATE_ADDED gets seconds while the two fields above get milliseconds:
                        // 123456789 ms divided by 1000 is 123456.
                        cv.put(MediaStore.Images.Media.DATE_ADDED, current / 1000);
                        cv.put(MediaStore.Images.Media.MIME_TYPE, mime);
                        cv.put(MediaStore.Images.Media.ORIENTATION, 0);
                        cv.put(MediaStore.Images.Media.DATA, target.getAbsolutePath());
                        cv.put(MediaStore.Images.Media.SIZE, target.length());
                        contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,cv);   
                    }
                    
                    
                } else if (type == 3) {
                	// Same steps as the image branch against the video tables. Its ContentValues
                	// holds 8 entries because no orientation is written.
                	String[] cols = { MediaStore.Video.Media._ID,  MediaStore.Video.Media.DATA };
                	ContentResolver contentResolver = LBEApplication.getInstance().getContentResolver();
                	Cursor cursor = contentResolver.query(
             	        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
             	        cols,
             		    String.format("LOWER(%s) = LOWER(?)", MediaStore.Video.Media.DATA), 
             		    new String[] { target.toString() }, 
             		    null);
                    int c = -1;
                    if (cursor != null) {
                    	try {
                        	c = cursor.getCount();
                    	} finally {
                    		cursor.close();
                    	}
                    }
                    
                    // 数据库中已经有数据时没必要继续插入
                    if (c <= 0) {
                    	// 向系统数据库里面插入数据
                        ContentValues cv = new ContentValues(8);
                        long current = System.currentTimeMillis();
                        String item = target.getName().substring(target.getName().lastIndexOf('.') + 1).toLowerCase();
                        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(item);
                        cv.put(MediaStore.Video.Media.TITLE, target.getName());
                        cv.put(MediaStore.Video.Media.DISPLAY_NAME, target.getName());
                        cv.put(MediaStore.Video.Media.DATE_TAKEN, current);
                        cv.put(MediaStore.Video.Media.DATE_MODIFIED, current);
                        cv.put(MediaStore.Video.Media.DATE_ADDED, current / 1000);
                        cv.put(MediaStore.Video.Media.MIME_TYPE, mime);
                        cv.put(MediaStore.Video.Media.DATA, target.getAbsolutePath());
                        cv.put(MediaStore.Video.Media.SIZE, target.length());
                        contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,cv);   
                    }
                }
            }
            // Any code other than 1, such as 5 for nothing to export or 7 for a failed decrypt or
            // move, is published as Error with that code.
            publish(new TaskProgress(1 == code ? TaskStatus.Success : TaskStatus.Error, fileEntry, 100, code));
        } catch (Exception e) {
            // An unexpected exception is reported as an error with code 7.
            publish(new TaskProgress(TaskStatus.Error, fileEntry, 100, 7));
        }
    }

}
