/*
 * Hides one file per call. It checks that the file lies under the index root, records its time and
 * size, and writes an encrypted thumbnail for images and videos. It then either encrypts the file
 * into the private folder or renames it there and encrypts it in place. Codes 0 and 4 count as
 * success. On any other code the step is undone and an error is published. After FileIndexDao
 * saves the entry, the matching MediaStore row and its system thumbnail are deleted and the
 * original file is removed. If the save fails, the move is rolled back.
 */
package com.zenralix.privacy.service.task;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.zenralix.privacy.service.filedb.FileEntry;
import com.zenralix.privacy.service.filedb.FileIndexDao;
import com.zenralix.privacy.utility.ImageUtils;
import com.zenralix.security.LBEApplication;
import com.zenralix.security.common.crypto.CompletionListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Collection;

import javax.crypto.NoSuchPaddingException;

public final class HideTask extends BaseTask {
	
	/**
	 * 该参数用于控制是否加密
	 */
    boolean encrypt = false;

    public HideTask(Collection fileEntrys, OperationListener taskListener,
			CompletionListener cListener, boolean encrypt) {
    	/**
    	 * 0表示HideTask
    	 */
        super(fileEntrys, taskListener, cListener, 0);
        // Read only in processFile. It chooses between encrypting into a new file and renaming
        // followed by in-place encryption, and it decides how a failure is undone.
        this.encrypt = encrypt;
    }

    /**
     * 为图片或视频生成缩略图
     */
    private int createThumbnail(FileEntry fileEntry) throws IOException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        // Declared outside the try so the finally block can recycle the bitmap on every path out,
        // including exceptions.
        Bitmap bitmap = null;
        try {
            if (fileEntry.getType() == 2) {
                // 128 is passed to the image decoder as the thumbnail size. Videos go through a
                // separate decoder with no size argument.
                bitmap = ImageUtils.decodeImageThumbnail(new File(fileEntry.getOriginalPath()), 128);
            } else if (fileEntry.getType() == 3) {
                bitmap = ImageUtils.decodeVideoThumbnail(new File(fileEntry.getOriginalPath()));
            }
            if (bitmap == null) {
                // Code 6 means no thumbnail could be decoded. processFile discards this return
                // value, so hiding continues without a thumbnail.
                return 6;
            }
            /**
             * 缩略图保存在 FileIndexDao.getRootPath() 下的 .lbe/privateSpace/thumb
             */
            File target = resolveFile(FileIndexDao.getRootPath() + "/.lbe/privateSpace/thumb");
            // The path is stored on the entry before the file is written, so every cleanup path in
            // processFile can find and delete it.
            fileEntry.setThumbnailPath(target.getAbsolutePath());
            FileOutputStream fileOutputStream = new FileOutputStream(target);
            // Saved as JPEG at quality 60, then encrypted in place with no progress listener, and
            // the result of that step is returned.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, fileOutputStream);
            fileOutputStream.close();
            return encryptInPlace(target, null);
        } finally {
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
    }

    @Override
    protected final void processFile(FileEntry fileEntry) {
        try {
        	/**
        	 * 在 FileIndexDao.getRootPath() 路径下生成隐藏文件
        	 */
        	int code = -1;
            String rootpath = FileIndexDao.getRootPath();
            // The destination inside the private folder. Both the encrypted and the renamed
            // branches write the file here.
            File file = resolveFile(rootpath + "/.lbe/privateSpace/e");
            File original = new File(fileEntry.getOriginalPath());

            /**
             * 该文件路径无效
             * 例如当前 SD 卡路径为/mnt/sdcard/
             * 传进来的原始路径为/sdcard/
             */
            if (!original.getAbsolutePath().startsWith(rootpath + "/")) {
                // Code 3 means a path outside the root. Nothing on disk has been touched at this
                // point, so there is nothing to undo.
                publish(new TaskProgress(TaskStatus.Error, fileEntry, 100, 3));
            } 
            else if(original.exists())
        	{
                // The time of hiding and the original size are recorded first. The size is
                // replaced later by the length of the stored file.
                fileEntry.setModifiedTime(System.currentTimeMillis());
                fileEntry.setSize(original.length());
                if (fileEntry.getType() == 2 || fileEntry.getType() == 3) {
                	// Exceptions thrown here skip the move entirely and reach the outer catch,
                	// which publishes code 6.
                	createThumbnail(fileEntry);
                }
                try {
                    if (encrypt) {
                        // The entry is marked before encryption starts, so its state says
                        // encrypting while encryptFile runs.
                        fileEntry.markEncrypting();
                        /**
                         * 对文件加密
                         */
                        code = encryptFile(original, file, this);
                        // Code 4 writes nothing: a file already in the private format is moved as it is.
                        if (code == 4 && !original.renameTo(file)) {
                            // A failed move is turned into an exception so the catch below sets
                            // code 6 and the rollback runs.
                            throw new Exception();
                        }
                    } else if (original.renameTo(file)) {
                    	/**
                    	 * 对文件不加密 但是把文件名修改一下
                    	 */
                        code = encryptInPlace(file, this);
                    } else {
                        throw new Exception();
                    }
                    
                    /**
                     * 把文件路径加入到 FileEntry 中 便于插入到数据库中
                     */
                    fileEntry.setEncryptedPath(file.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure inside the hide step becomes code 6.
                    code = 6;
                }
                
                /**
                 * 结果既不是 0 也不是 4 说明出错了
                 */
                if (code != 0 && code != 4) { 
                	/**
                	 * 如果出现了出错 清理一下垃圾
                	 */
                    if (encrypt) {
                        // The encrypted branch reads from the original and writes a new file, so
                        // the partial output can simply be deleted. The plain branch renames the
                        // file back, and only when the original path is free.
                        file.delete();
                    } else if (file.exists() && !original.exists()) {
                        file.renameTo(original);
                    }
                    // The error goes out before the thumbnail is deleted. The thumbnail path stays
                    // set on the entry.
                    publish(new TaskProgress(TaskStatus.Error, fileEntry, 100, code));
                    if (fileEntry.getThumbnailPath() != null) {
                        new File(fileEntry.getThumbnailPath()).delete();
                    }
                	return;
                }

                // Encryption can change the length, so the size saved to the index is taken from
                // the stored file.
                fileEntry.setSize(file.length());
                // 把数据存进数据库
                if (FileIndexDao.saveFile(fileEntry)) {
	                String oldName = fileEntry.getOriginalPath();
	                int type = fileEntry.getType();
	                
	   	            ContentResolver contentResolver = LBEApplication.getInstance().getContentResolver();
	   	            if(type == 2) {

	   		            Cursor cursor = null;
	   		            try {
	   	                    String[] cols = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA };
	   			            // The original path is matched with case ignored. Only the first
	   			            // matching row is removed, along with its thumbnail.
	   			            cursor = contentResolver.query(
	   			            		MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
	   			            		cols, 
	   			            		String.format("LOWER(%s) = LOWER(?)", MediaStore.Images.Media.DATA), new String[] { new File(oldName).toString() }, null);
	   			            if (cursor != null) {
		                        if (cursor.moveToFirst()) {
		                        	int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
		                            contentResolver.delete(
		                            		MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 
		                            		String.format("%s=%d", MediaStore.Images.Media._ID,id),
		                            		null);
		                            // The first cursor is closed before the variable is
		                            // reassigned, because the finally block closes only the cursor
		                            // the variable holds at the end.
		                            cursor.close();
		                           
		                            String[] cols2 = { MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA };
		                            cursor = contentResolver
		                                    .query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, cols2,
		                                    		MediaStore.Images.Thumbnails.IMAGE_ID + "=" + id, null, null);
		                            if (cursor != null && cursor.moveToFirst()) {
		                                String path = cursor.getString(cursor
		                                        .getColumnIndex(MediaStore.Images.Thumbnails.DATA));
		                                new File(path).delete();
		                                contentResolver.delete(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
		                                		String.format("%s=%d", MediaStore.Images.Thumbnails.IMAGE_ID,id), 
		                                		null);
		                            }
		                        }
	                        }
	   		            } catch (Exception e) {
	   		            } finally {
	   			            if (cursor != null) {
	   				            cursor.close();
	   			            }
	   		            }

		                
	   		        } else if(type == 3) {
	   		        	Cursor cursor = null;
	   		            try {
	   	                    String[] cols = { MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA };
	   			            cursor = contentResolver.query(
	   			            		MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
	   			            		cols,
	   			            		String.format("LOWER(%s) = LOWER(?)", MediaStore.Video.Media.DATA), 
	   			            		new String[] { new File(oldName).toString() }, null);
	   			            if (cursor != null) {
		                        if (cursor.moveToFirst()) {
		                        	int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID));
		                            contentResolver.delete(
		                            		MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 
		                            		String.format("%s=%d", MediaStore.Video.Media._ID, id), 
		                            		null);
		                            cursor.close();
		                           
		                            String[] cols2 = { MediaStore.Video.Thumbnails.VIDEO_ID, MediaStore.Video.Thumbnails.DATA };
		                            cursor = contentResolver
		                                    .query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, cols2,
		                                    		MediaStore.Video.Thumbnails.VIDEO_ID + "=" + id, null, null);
		                            if (cursor != null && cursor.moveToFirst()) {
		                                String path = cursor.getString(cursor
		                                        .getColumnIndex(MediaStore.Video.Thumbnails.DATA));
		                                new File(path).delete();
		                                contentResolver.delete(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
		                                		String.format("%s=%d", MediaStore.Video.Thumbnails.VIDEO_ID,id), 
		                                		null);
		                            }
		                        }
	                        }
	   		            } catch (Exception e) {
	   		            } finally {
	   			            if (cursor != null) {
	   				            cursor.close();
	   			            }
	   		            }
	   		        }
	                
	                // After an encrypt this removes the plain original. After a rename, or after
	                // code 4, nothing is left at that path, so the call has no effect.
	                original.delete();
	                publish(new TaskProgress(TaskStatus.Success, fileEntry, 100, code));
                } else {
                    if (encrypt) {
                        file.delete();
                    } else {
                        file.renameTo(original);
                        // The file goes back to its own path and is decrypted onto itself, which
                        // undoes the in-place encryption.
                        decryptFile(original, original, this);
                    }
                    // At this point code is 0 or 4, so the listener gets an Error status that
                    // carries the code of the successful hide step.
                    publish(new TaskProgress(TaskStatus.Error, fileEntry, 100, code));
                }
        	} else {
                // The original is gone: code 5, as FileCipher gives for a missing file.
                publish(new TaskProgress(TaskStatus.Error, fileEntry, 100, 5));
        	}
        } catch (Exception e) {
            // Failures outside the inner try, such as an exception from createThumbnail, are
            // reported as code 6.
            publish(new TaskProgress(TaskStatus.Error, fileEntry, 100, 6));
        }
    }

}
