/*
 * Mutable record of the latest detection values and a running sum, min, max and count for two
 * confidence series; min starts at Float.MAX_VALUE and max at 0 so the first sample replaces both.
 */
package com.zenralix.security.keyguard.keyguardviews;

public final class FaceRecStats {
	public FaceRecStats() {
		totalConf=0;
		minConf=Float.MAX_VALUE;
		maxConf=0;
		confCount=0;
		minConf2=Float.MAX_VALUE;
		maxConf2=0;
		totalConf2=0;
		confCount2=0;
	}

	public float[] values;
	public float totalConf;
	public float minConf;
	public float maxConf;
	public int confCount;
	public float minConf2;
	public float maxConf2;
	public float totalConf2;
	public int confCount2;

	@Override
	public final String toString() {
		return null;
	}
}
