/*
 * Runs one encrypt, decrypt or temporary-decrypt batch through the AppLockManager singleton while
 * a progress dialog is shown, acting as the OperationListener for that batch. A static factory
 * fixes the OperationType, and execute shows the dialog and passes the item list to the matching
 * manager method. The listener callbacks update the dialog text and bar, count successes and
 * failures, and open temporarily decrypted files in an external viewer. onFinish dismisses the
 * dialog and, for encrypt and decrypt only, shows a summary toast built from the two counts and
 * notifies the optional FileListCallback.
 */
package com.zenralix.privacy.ui.filelock;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zenralix.privacy.R;
import com.zenralix.privacy.service.task.AppLockManager;
import com.zenralix.privacy.service.task.OperationListener;
import com.zenralix.privacy.service.filedb.FileEntry;
import com.zenralix.security.ui.widgets.AlertDialog;
import com.zenralix.security.ui.widgets.AlertDialogBuilder;

import java.io.File;
import java.util.List;

@SuppressWarnings("unchecked")
public final class FileLockTask implements OperationListener {

	 private AppLockManager fileManager;
	 private AlertDialog progressDialog;
	 private Context context;
	 private List items;
	 /**
	  * Set once by the factory; every callback and execute branch on it.
	  */
	 private OperationType type;
	 private TextView messageView;
	 private ProgressBar progressBar;
	
	 private TextView progressText;
	 /**
	  * successCount and failCount are read only in onFinish to choose and fill the summary
	  * message.
	  */
	 private int successCount;
	 private int failCount;
	 /**
	  * May be null; onFinish checks before calling it.
	  */
	 private FileListCallback callback;

	 /**
	  * Builds the dialog and keeps its text, bar and percentage views so the callbacks can update
	  * them directly.
	  */
	 private FileLockTask(Context context, List items, OperationType type, FileListCallback callback) {
		 this.context = context;
		 this.items = items;
		 this.type = type;
		 this.callback = callback;
		 this.fileManager = AppLockManager.getInstance();
		 View view = LayoutInflater.from(context).inflate(R.layout.progress_dialog, null);
		 this.messageView = (TextView) view.findViewById(R.id.text);
		 this.progressBar = (ProgressBar) view.findViewById(R.id.progress);
		 this.progressText = (TextView) view.findViewById(R.id.progress_text);
		 this.progressDialog = new AlertDialogBuilder(context).setView(view).setNoTitle().create();
	 }

	  public static FileLockTask createEncrypt(Context context, List items, FileListCallback callback) {
	  	return new FileLockTask(context, items, OperationType.Encrypt, callback);
	  }

	  public static FileLockTask createDecrypt(Context context, List items, FileListCallback callback) {
	  	return new FileLockTask(context, items, OperationType.Decrypt, callback);
	  }

	  public static FileLockTask createTempDecrypt(Context context, List items, FileListCallback callback) {
	  	return new FileLockTask(context, items, OperationType.TempDecryptFile, callback);
	  }
	  
	  /**
	   * PreviewVideo uses the same manager call as TempDecryptFile but shows a fixed video message
	   * and falls back to a video MIME type.
	   */
	  public static FileLockTask createPreview(Context context, List items, FileListCallback callback) {
		  	return new FileLockTask(context, items, OperationType.PreviewVideo, callback);
		  }

	  @Override
	  public final void onStart() {
	  	if (type == OperationType.Encrypt) {
	  		// The empty argument fills the file-name slot until onFileProgress supplies the real
	  		// name.
	  		messageView.setText(context.getString(R.string.File_Lock_Start_Encrypt, ""));
	  	} else if (type == OperationType.Decrypt) {
	  		messageView.setText(context.getString(R.string.File_Lock_Start_Decrypt, ""));
	  	} else if (type == OperationType.TempDecryptFile) {
	  		messageView.setText(context.getString(R.string.File_Lock_Start_TempDecrypt, ""));
		} else if ( type == OperationType.PreviewVideo ){
			messageView.setText(R.string.File_Lock_Start_Video);
		}
	  	this.progressBar.setProgress(0);
	  	// The label is read back from the bar, so it always matches what the bar shows, e.g. "0%".
	  	this.progressText.setText(progressBar.getProgress() + "%");
	  }

	  @Override
	  public final void onFileDone(FileEntry item) {
	  	successCount++;
	  	// Temporarily decrypted files are opened in an external viewer
	  	if (type == OperationType.TempDecryptFile || type == OperationType.PreviewVideo) {
	  		// Opens only for the two temporary types; permanent encrypt and decrypt just count the
	  		// success.
	  		File file = new File(item.getDecryptedPath());
	  		Intent intent = new Intent();
	  		// NEW_TASK is required when starting an activity from a context that is not an
	  		// Activity.
	  		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	  		intent.setAction(Intent.ACTION_VIEW);
	  		String fileName = file.getName();
	  		// Takes the text after the last dot, lowercased for MimeTypeMap; with no dot
	  		// lastIndexOf gives -1, so "clip" is looked up whole as "clip".
	  		String fileExt = fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase();
	  		String fileType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExt);
	  		if (fileType == null) {
	  			if ( type == OperationType.PreviewVideo )
	  				fileType = "video/*";
	  			else
	  				fileType = "*/*";
	  		}
	  		intent.setDataAndType(Uri.fromFile(file), fileType);
	  		// If no installed app handles the intent, the exception is caught and the file is
	  		// simply not opened.
	  		try {
	  			context.startActivity(intent);
	  		} catch (Exception e) {
	  		}
	  	}
	  }

	  @Override
	  public final void onFileProgress(FileEntry item, int progress) {
	  	if (type == OperationType.Encrypt) {
	  		messageView.setText(context.getString(R.string.File_Lock_Start_Encrypt, item.getName()));
	  	} else if (type == OperationType.Decrypt) {
	  		messageView.setText(context.getString(R.string.File_Lock_Start_Decrypt, item.getName()));
	  	} else if (type == OperationType.TempDecryptFile) {
	  		messageView.setText(context.getString(R.string.File_Lock_Start_TempDecrypt, item.getName()));
		} else if ( type == OperationType.PreviewVideo ){
			messageView.setText(R.string.File_Lock_Start_Video);
		}
	  	// The "%" suffix expects progress on a 0 to 100 scale.
	  	this.progressBar.setProgress(progress);
	  	this.progressText.setText(progressBar.getProgress() + "%");
	  }

	  @Override
	  public final void onFinish() {
	  	// TempDecryptFile and PreviewVideo end here with no toast and no callback.
	  	progressDialog.dismiss();
	  	if (type == OperationType.Encrypt) {
	  		// A batch of three successes and one failure uses the two-count message; zero failures
	  		// uses the success-only one.
	  		if (failCount > 0) {
	  			Toast.makeText(
	  				context,
	  				String.format(context.getString(R.string.Encrypt_File), successCount, failCount),
	  				Toast.LENGTH_LONG).show();
	  		} else {
	  			Toast.makeText(
	  				context,
	  				String.format(context.getString(R.string.Encrypt_File_Success), successCount),
	  				Toast.LENGTH_LONG).show();
	  		}
	  		// After encrypting, the callback runs even when every file failed.
	  		if (callback != null) {
	  			callback.onSelectionModeChanged();
	  		}
	  	} else if (type == OperationType.Decrypt) {
	  		if (failCount > 0) {
	  			Toast.makeText(context,
	  				String.format(context.getString(R.string.Decipher_File), successCount, failCount),
	  				Toast.LENGTH_LONG).show();
	  		} else {
	  			Toast.makeText(context,
	  				String.format(context.getString(R.string.Decipher_File_Success), successCount),
	  				Toast.LENGTH_LONG).show();
	  		}
	  		// Nothing left the store when all failed, so the gallery keeps its page.
	  		if (callback != null && successCount > 0) {
	  			callback.onSelectionModeChanged();
	  		}
	  	}
	  }

	  @Override
	  public final void onFileFailed() {
	  	failCount++;
	  }

	  public final void execute() {
	  	// Only the dialog is shown here; hiding it is left to onFinish.
	  	try {
	  		progressDialog.show();
	  		if (type == OperationType.Encrypt) {
	  			fileManager.encrypt(items, this);
	  		} else if (type == OperationType.Decrypt) {
	  			fileManager.decrypt(items, this);
	  		} else if (type == OperationType.TempDecryptFile||type == OperationType.PreviewVideo) {
	  			fileManager.tempDecrypt(items, this);
	  		}
	  	} catch (Exception e) {
	  	}
	  }

	  @Override
	  protected final void finalize() throws Throwable {
		  try {
			 progressDialog.dismiss();
		  } catch (Exception e) {
		  }
		  super.finalize();
	  }
}
