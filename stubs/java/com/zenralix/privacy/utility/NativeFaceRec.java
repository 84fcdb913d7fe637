package com.zenralix.privacy.utility;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Stand-in for the native (JNI) face recognizer, which can't be had. It works on a small grey-level
 * signature of each NV21 frame instead of a face: algorithm 1 on the 8x8 block means of the Y plane,
 * algorithm 2 on the 4x4 block means less the frame's mean. Training averages the frames it sees;
 * recognition reports the distances to that average. The cascade, eye filter and light data are
 * taken and not read, and so is the frame's orientation.
 */
public final class NativeFaceRec {
	public static boolean libraryLoaded = true;
	/** Frames averaged by one training. */
	private static final int TRAIN_FRAMES = 10;

	private int[] sum1, sum2;
	private float[] avg1, avg2;
	private int frames;
	private boolean training;
	private boolean face;
	private int[] sig1, sig2;

	public NativeFaceRec(String lbpCascadePath) {
	}

	public void setEyeFilterPath(String path) {
	}

	public void setCascadeFilterPath(String path) {
	}

	public void setLightPrepareData(byte[] mask, byte[] hist) {
	}

	/**
	 * Computes the frame's signatures from its Y plane (the first w*h bytes). A frame without
	 * contrast shows no face; training adds up the others.
	 */
	public void processFrame(int w, int h, byte[] nv21, int orientation) {
		sig1 = blockMeans(w, h, nv21, 8);
		sig2 = blockMeans(w, h, nv21, 4);
		int mean = 0, min = 255, max = 0;
		for (int v : sig2) mean += v;
		for (int i = 0; i < 16; i++) sig2[i] -= mean / 16;
		for (int v : sig1) {
			min = Math.min(min, v);
			max = Math.max(max, v);
		}
		face = max - min >= 8;
		if (face && training) {
			frames++;
			for (int i = 0; i < 64; i++) sum1[i] += sig1[i];
			for (int i = 0; i < 16; i++) sum2[i] += sig2[i];
			avg1 = average(sum1, frames);
			avg2 = average(sum2, frames);
			training = frames < TRAIN_FRAMES;
		}
	}

	private static int[] blockMeans(int w, int h, byte[] y, int n) {
		int[] sig = new int[n * n];
		for (int r = 0; r < n; r++) {
			for (int c = 0; c < n; c++) {
				int s = 0, cnt = 0;
				for (int j = r * h / n; j < (r + 1) * h / n; j++) {
					for (int i = c * w / n; i < (c + 1) * w / n; i++, cnt++) s += y[j * w + i] & 0xFF;
				}
				sig[r * n + c] = cnt == 0 ? 0 : s / cnt;
			}
		}
		return sig;
	}

	private static float[] average(int[] sum, int n) {
		float[] avg = new float[sum.length];
		for (int i = 0; i < sum.length; i++) avg[i] = sum[i] / (float) n;
		return avg;
	}

	private static float distance(int[] sig, float[] avg) {
		float d = 0;
		for (int i = 0; i < sig.length; i++) d += Math.abs(sig[i] - avg[i]);
		// Offset by 1: the caller counts only distances above 0.
		return 1 + d / sig.length;
	}

	/**
	 * Null when the last frame shows no face. Else [0..3] the box (the frame's middle), [8] and [13]
	 * the distances of algorithms 1 and 2 (0 while nothing is trained), [9] the training progress in
	 * percent.
	 */
	public float[] detectFaces() {
		if (!face) {
			return null;
		}
		float[] values = new float[14];
		values[0] = values[1] = 0.25f;
		values[2] = values[3] = 0.75f;
		values[9] = frames * 100 / TRAIN_FRAMES;
		if (avg1 != null) {
			values[8] = distance(sig1, avg1);
			values[13] = distance(sig2, avg2);
		}
		return values;
	}

	public void freeRecognizer() {
		avg1 = avg2 = null;
		frames = 0;
		training = false;
	}

	public void autoTrainFace2() {
		freeRecognizer();
		sum1 = new int[64];
		sum2 = new int[16];
		training = true;
	}

	public boolean isTrained() {
		return avg1 != null && !training;
	}

	public void saveTrainData(String f1, String f2) {
		write(f1, avg1);
		write(f2, avg2);
	}

	public void loadTrainData(String f1, String f2) {
		float[] a1 = read(f1, 64), a2 = read(f2, 16);
		if (a1 != null && a2 != null) {
			avg1 = a1;
			avg2 = a2;
			frames = TRAIN_FRAMES;
			training = false;
		}
	}

	private static void write(String path, float[] avg) {
		try {
			DataOutputStream out = new DataOutputStream(new FileOutputStream(path));
			for (float v : avg) out.writeFloat(v);
			out.close();
		} catch (Exception e) {
		}
	}

	private static float[] read(String path, int n) {
		try {
			DataInputStream in = new DataInputStream(new FileInputStream(path));
			float[] avg = new float[n];
			for (int i = 0; i < n; i++) avg[i] = in.readFloat();
			in.close();
			return avg;
		} catch (Exception e) {
			return null;
		}
	}

	public void release() {
		freeRecognizer();
	}
}
