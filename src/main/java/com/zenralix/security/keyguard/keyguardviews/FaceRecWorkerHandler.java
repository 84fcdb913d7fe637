/*
 * Runs the native face-recognition work on the worker looper, driven by message codes.
 * Initialization extracts asset files, builds the native recognizer, loads light-preparation data
 * and saved training files, then sets faceRecReady and notifies the callback handler; every other
 * code does nothing until that flag is set. Frame messages run detection and, while collecting,
 * restart training, finish it or fold confidence values into the shared FaceRecStats, which is
 * then posted to the callback handler. Finished training is written to two face files and to
 * shared preferences.
 */
package com.zenralix.security.keyguard.keyguardviews;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zenralix.privacy.utility.NativeFaceRec;

import java.io.File;

final class FaceRecWorkerHandler extends Handler {

	FaceRecWorkerHandler(FaceRecThread owner) {
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: // initialize
	    	File cf=owner.host.saveFileFromAssets("lbpcascade_frontalface.xml");
			owner.host.faceRec=new NativeFaceRec(cf.getAbsolutePath());
	    	// On a library load failure the error is reported with code 0 and faceRecReady stays
	    	// false, so later messages are ignored.
	    	if (!NativeFaceRec.libraryLoaded){
				owner.host.callbackFailed(0);
	    		break;
	    	}
	    	cf=owner.host.saveFileFromAssets("eyefilter.bin");
	    	owner.host.faceRec.setEyeFilterPath(cf.getAbsolutePath());
	    	cf=owner.host.saveFileFromAssets("haarcascade_frontalface_alt.xml");
	    	owner.host.faceRec.setCascadeFilterPath(cf.getAbsolutePath());
	    	byte[] mask=null;
	    	byte[] hiMat=null;
	    	File maskFile = owner.host.saveFileFromAssets("mask");
	    	File histFile=owner.host.saveFileFromAssets("hist");
            // Mask and histogram images are used only when they decode to exactly 128x128;
            // otherwise null is passed for that array.
            Bitmap bitmap=BitmapFactory.decodeFile(maskFile.getAbsolutePath());
    		if (bitmap!=null && bitmap.getWidth()==128 && bitmap.getHeight()==128){
    			int [] data=new int[128*128];
    			bitmap.getPixels(data, 0, 128, 0, 0, 128, 128);
    			mask=new byte[128*128];
    			// Keeps the low 8 bits of each ARGB pixel, the blue channel, as one byte per
    			// pixel.
    			for (int i=0;i<data.length;i++){
    				mask[i]=(byte)(data[i]&0xFF);
    			}
    			bitmap.recycle();
    		}
            bitmap=BitmapFactory.decodeFile(histFile.getAbsolutePath());
    		if (bitmap!=null && bitmap.getWidth()==128 && bitmap.getHeight()==128){
    			int [] data=new int[128*128];
    			bitmap.getPixels(data, 0, 128, 0, 0, 128, 128);
    			hiMat=new byte[128*128];
    			for (int i=0;i<data.length;i++){
    				hiMat[i]=(byte)(data[i]&0xFF);
    			}
    			bitmap.recycle();
    		}
    		owner.host.faceRec.setLightPrepareData(mask, hiMat);
	    	owner.faceFile1=owner.host.activity.getFileStreamPath("face1");
	    	owner.faceFile2=owner.host.activity.getFileStreamPath("face2");
	    	owner.host.faceRec.loadTrainData(owner.faceFile1.getAbsolutePath(), owner.faceFile2.getAbsolutePath());
	    	// Schedules a suspend in one second that frees the recognizer; start, end and resume
	    	// messages remove it first.
	    	sendEmptyMessageDelayed(5,1000);
	    	// Ready is set before message 3 goes out, so anything posted in reply is already
	    	// accepted.
	    	owner.host.faceRecReady=true;
	    	owner.host.callbackHandler.sendEmptyMessage(3);
	    	break;
		case 2: // detect faces
			if (owner.host.faceRecReady){
				// Cleared first so the posted stats carry null values when no recognizer exists.
				owner.host.stats.values=null;
				owner.host.setPreviewRotation();
				if (owner.host.faceRec!=null){
					owner.host.faceRec.processFrame(owner.host.previewRect.width(), owner.host.previewRect.height(), owner.host.previewBuffer, owner.host.orientation);
					owner.host.stats.values=owner.host.faceRec.detectFaces();
					// While collecting, values[9] of 0 restarts training, 100 or more ends it and
					// stops collecting, and anything between adds each confidence that is positive
					// and below Float.MAX_VALUE to its series.
					if (owner.host.stats.values!=null && owner.collecting){
						if (owner.host.stats.values[9]==0){
							sendEmptyMessage(3);
						}else if (owner.host.stats.values[9]>=100){
							sendEmptyMessage(4);
							owner.collecting=false;
						}else{
							if (owner.host.stats.values[8]>0 && owner.host.stats.values[8]<Float.MAX_VALUE){
								owner.host.stats.totalConf+=owner.host.stats.values[8];
								owner.host.stats.confCount++;
								owner.host.stats.minConf=Math.min(owner.host.stats.minConf,owner.host.stats.values[8]);
								owner.host.stats.maxConf=Math.max(owner.host.stats.maxConf, owner.host.stats.values[8]);
							}
							if (owner.host.stats.values[13]>0 && owner.host.stats.values[13]<Float.MAX_VALUE){
								owner.host.stats.totalConf2+=owner.host.stats.values[13];
								owner.host.stats.confCount2++;
								owner.host.stats.minConf2=Math.min(owner.host.stats.minConf2,owner.host.stats.values[13]);
								owner.host.stats.maxConf2=Math.max(owner.host.stats.maxConf2, owner.host.stats.values[13]);
							}
						}
					}
				}
				// The same stats object is posted every time, including when detection returned
				// null.
				owner.host.callbackHandler.obtainMessage(0,owner.host.stats).sendToTarget();
			}
			break;
		case 3: // start training
			if (owner.host.faceRecReady && owner.host.faceRec!=null){
				removeMessages(5);
				FaceRecStats stats=owner.host.stats;
				// Resets both series and deletes the old face files before freeing the recognizer
				// and starting auto-training.
				stats.totalConf2=stats.totalConf=0;
				stats.minConf2=stats.minConf=Float.MAX_VALUE;
				stats.maxConf2=stats.maxConf=0;
				stats.confCount2=stats.confCount=0;
				owner.faceFile1.delete();
				owner.faceFile2.delete();
				owner.host.faceRec.freeRecognizer();
				owner.host.faceRec.autoTrainFace2();
				owner.collecting=true;
				owner.host.callbackHandler.sendEmptyMessage(1);
			}
			break;
		case 4: // end training
			if (owner.host.faceRecReady){
				removeMessages(5);
				if (owner.host.faceRec!=null){
					owner.host.faceRec.saveTrainData(owner.faceFile1.getAbsolutePath(), owner.faceFile2.getAbsolutePath());
					FaceRecStats stats=owner.host.stats;
					SharedPreferences.Editor ed=owner.host.prefs.edit();
					ed.putFloat("facerec_min_conf", stats.minConf);
					ed.putFloat("facerec_max_conf", stats.maxConf);
					ed.putFloat("facerec_total_conf", stats.totalConf);
					ed.putInt("facerec_conf_cnt", stats.confCount);
					ed.putFloat("facerec_min_conf2", stats.minConf2);
					ed.putFloat("facerec_max_conf2", stats.maxConf2);
					ed.putFloat("facerec_total_conf2", stats.totalConf2);
					ed.putInt("facerec_conf_cnt2", stats.confCount2);
					// commit writes synchronously, so the stored figures are in place before
					// message 2 is sent.
					ed.commit();
					owner.host.callbackHandler.sendEmptyMessage(2);
				}
			}
			break;
		case 5: // suspend
			if (owner.host.faceRecReady){
				owner.host.faceRec.freeRecognizer();
			}
			break;
		case 6: // resume
			if (owner.host.faceRecReady){
				removeMessages(5);
				owner.host.faceRec.loadTrainData(owner.faceFile1.getAbsolutePath(), owner.faceFile2.getAbsolutePath());				
			}
			break;
		case 0: // exit
			if (owner.host.faceRecReady){
				owner.host.faceRecReady=false;
				// quit stops the loop only after this message returns, so the native release below
				// still runs on this thread.
				Looper.myLooper().quit();
				owner.host.faceRec.release();
				owner.host.faceRec=null;
			}
			break;
		default:
			break;
		}
	}

	final FaceRecThread owner;
}
