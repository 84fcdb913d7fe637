/*
 * Kinds of batch that FileLockTask runs; each selects its dialog text, manager call and finish
 * behaviour.
 */
package com.zenralix.privacy.ui.filelock;

enum OperationType {
	Encrypt, Decrypt, TempDecryptFile, PreviewVideo
}
