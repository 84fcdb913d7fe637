package com.zenralix.privacy.service.task;

import com.zenralix.privacy.service.filedb.FileEntry;
import com.zenralix.privacy.service.filedb.FileIndexDao;
import com.zenralix.security.common.crypto.CompletionListener;

import java.io.File;
import java.util.Collection;

/**
 * Rebuilds a missing private file from its backup copy and marks the index entry as restored.
 */
final class RestoreTask extends BaseTask {

	public RestoreTask(Collection fileEntrys, OperationListener taskListener,
			CompletionListener cListener)
	{
		/**
		 * 第四个参数用于注明具体哪个任务
		 * 0表示 HideTask
		 * 1表示 ExportTask
		 * 3表示 RestoreTask
		 */
		super(fileEntrys, taskListener, cListener, 3);
	}
	/**
	 * 出错 表示文件恢复失败 注意备份文件不要删除了
	 */
	@Override
	protected final void processFile(FileEntry fileEntry) {
    	int code = 6;
        File source = new File(fileEntry.getDecryptedPath());
        File target = new File(fileEntry.getPrivatePath());
        // Code 5: the entry can't be restored, or there is no backup. The backup is kept.
        if (!fileEntry.isRestorable() || !source.exists()) {
        	// 不支持恢复 或者 不存在备份文件 
        	code = 5;
        } else if (!target.exists()) {
        	// Stays 6 if encryption throws. On any error the backup is moved back (in place) or the
        	// partial copy is dropped, which leaves the backup in place.
        	code = 6;
            try {
                if (fileEntry.isEncrypted()) {
                    code = encryptFile(source, target, this);
                } else {
                    source.renameTo(target);
                    code = encryptInPlace(target, this);
                }
            } catch (Exception e) {
            }
            if (code != 0 && fileEntry.isEncrypted()) {
                target.delete();
            } else if (code != 0) {
                target.renameTo(source);
            }
        } else {
        	// 目标文件已经存在
            code = 0;
        }

        if (code == 0) {
            // The backup is deleted only after success, so it survives every error path.
            FileIndexDao.updateFileState(fileEntry, false);
            source.delete();
            publish(new TaskProgress(TaskStatus.Success, fileEntry, 100, code));
        } else {
            publish(new TaskProgress(TaskStatus.Error, fileEntry, 100, code));
        }
	}

}
