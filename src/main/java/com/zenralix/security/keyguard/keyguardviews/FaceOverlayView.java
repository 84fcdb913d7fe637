/*
 * Draws the face-recognition overlay over the camera preview, reading the owning
 * FaceRecController's state on each onDraw. setStats stores the latest result and invalidates, so
 * each new stats object causes a redraw. onSizeChanged sizes the status bar and progress ring that
 * the drawing uses. While the camera starts it shows a status message; afterwards it draws
 * training progress or a saving message, plus a face box with confidence bars. On the first draw
 * after training reaches 100 percent with a positive maxSpread, it writes spread thresholds back
 * into the controller.
 */
package com.zenralix.security.keyguard.keyguardviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.TypedValue;
import android.view.View;

import com.zenralix.privacy.R;
import com.zenralix.privacy.utility.NativeFaceRec;

final class FaceOverlayView extends View {
	final FaceRecController host;
	private Paint borderPaint;
	private Paint textPaint;
	private Paint fillPaint;
	private Paint arcPaint;
	private Paint gradientPaint;
	/**
	 * One-shot guard so the spread thresholds are computed only once per view.
	 */
	private boolean trainingSaved;
	private RectF barRect;
	private RectF arcRect;
	private float cornerRadius;
	private int viewWidth;
	private int viewHeight;
	private float centerX;
	private float centerY;
	private float outerRadius;
	private float innerRadius;
	private FaceRecStats stats;
	
	/**
	 * Paints are configured once: a translucent red 2px outline for face boxes, a translucent fill
	 * for backgrounds, a white arc at alpha 192 and white 16dp text; gradientPaint gets its shader
	 * per bar.
	 */
	public FaceOverlayView(FaceRecController host, Context context) {
		super(context);
		this.host=host;
		trainingSaved=false;
		borderPaint=new Paint();
		borderPaint.setColor(Color.RED);
		borderPaint.setAlpha(128);
		borderPaint.setStrokeWidth(2.0f);
		borderPaint.setStyle(Paint.Style.STROKE);
		textPaint=new Paint();
		fillPaint=new Paint();
		fillPaint.setAntiAlias(true);
		fillPaint.setAlpha(96);
		arcPaint=new Paint();
		arcPaint.setAntiAlias(true);
		arcPaint.setColor(Color.WHITE);
		arcPaint.setAlpha(192);
		gradientPaint=new Paint();
		barRect=new RectF();
		arcRect=new RectF();
		textPaint.setAntiAlias(true);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics()));
	}

	/**
	 * Grows the bar by one text height per extra line, centres the block vertically and each line
	 * horizontally. With 16dp text and three lines the 8dp–48dp bar becomes 8dp–80dp, the gap is
	 * (72-48)/2=12, and baselines fall at 36, 52 and 68dp.
	 */
	private void drawMultilineText(int id,Canvas canvas) {
		String [] str=host.activity.getString(id).split("\n");
		RectF rr=new RectF(barRect);
		rr.bottom+=textPaint.getTextSize()*(str.length-1);
		canvas.drawRoundRect(rr, cornerRadius, cornerRadius, fillPaint);
		Rect rect=new Rect();
		float ven=(rr.height()-textPaint.getTextSize()*str.length)/2;
		float y=rr.bottom-ven-textPaint.getTextSize()*(str.length-1);
		for (String s:str){
			textPaint.getTextBounds(s, 0, s.length(), rect);
			float x=rr.left+(rr.width()-rect.width())/2;
			canvas.drawText(s, (int)x, y, textPaint);
			y+=textPaint.getTextSize();
		}
	}
	
	/**
	 * The first four values are fractions of the view size. Up to two 4px bars sit inside each
	 * vertical edge: values[8] on the left, values[13] on the right, each drawn only when its
	 * threshold is positive and accuracyLevel matches.
	 */
	private void drawFaceOverlay(Canvas canvas) {
		float x0=stats.values[0]*viewWidth;
		float y0=stats.values[1]*viewHeight;
		float x1=stats.values[2]*viewWidth;
		float y1=stats.values[3]*viewHeight;
		canvas.drawRect(x0, y0, x1, y1, borderPaint);
		if (stats.values[8]>0){
			if (host.maxSpread>0 && (host.accuracyLevel==-1 || host.accuracyLevel==1 || host.accuracyLevel==2)){
				drawConfidenceBar(canvas, host.maxSpread, stats.values[8], x0, y0, x0+4, y1);
			}
			if (host.minConf>0 && (host.accuracyLevel==-1 || host.accuracyLevel==0)){
				drawConfidenceBar(canvas, host.minConf, stats.values[8], x0+6, y0, x0+10, y1);
			}
			
		}
		if (stats.values[13]>0){
			if (host.maxSpread2>0 && (host.accuracyLevel==-1)){
				drawConfidenceBar(canvas, host.maxSpread2, stats.values[13], x1-4, y0, x1, y1);
			}
			if (host.minConf2>0){
				drawConfidenceBar(canvas, host.minConf2, stats.values[13], x1-10, y0, x1-6, y1);
			}
		}
	}
	
	/**
	 * Fills the bottom alpha fraction of the box, alpha = (2*base-conf)/(2*base) clamped to 0..1,
	 * shading from green (conf below base) or yellow to red. With base 10: conf 5 gives a green
	 * bar 75 percent high, conf 15 a yellow one 25 percent high, 20 or more nothing.
	 */
	private void drawConfidenceBar(Canvas canvas,float base,float conf,float x0,float y0,float x1,float y1) {
		float alpha=Math.min(Math.max(((base*2-conf)/(base*2)),0),1);
		if (conf>=base*2 || alpha<=0){
			return;
		}
		int c0,c1;
		if (conf<base){
			c0=Color.GREEN;
		}else{
			c0=Color.YELLOW;
		}
		c1=Color.RED;
		float dy=y0+(1-alpha)*(y1-y0);		
		Shader sha=new LinearGradient(x0, dy, x1, y1, c0, c1, Shader.TileMode.CLAMP);
		gradientPaint.setShader(sha);
		canvas.drawRect(x0, dy, x1, y1, gradientPaint);
	}

	public final void setStats(FaceRecStats s){
		stats=s;
		invalidate();
	}
	
	@Override
	protected final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (host.cameraStarting){
			if (!NativeFaceRec.libraryLoaded){
				drawMultilineText(R.string.Privacy_lock_FaceLibLoadFail, canvas);
				return;
			}
			if (host.failed){
				drawMultilineText(R.string.FaceDetect_InitCamFail, canvas);
			}else{
				drawMultilineText(R.string.FaceDetect_Init, canvas);
			}
		}else if (host.camera!=null){
			if (stats==null || stats.values==null){
				drawMultilineText(R.string.FaceDetect_RecogFail, canvas);
				return;
			}
			if (host.resultListener==null){
				if (host.trainingListener==null){
					return;
				}
				if (host.recognized){
					drawMultilineText(R.string.FaceDetect_TrainOver, canvas);
					drawFaceOverlay(canvas);
				}else {
					if (stats.values[9]>=100.0f){
						if (host.maxSpread>0){
							drawMultilineText(R.string.FaceDetect_Saving, canvas);
							if (!trainingSaved){
								trainingSaved=true;
								host.maxSpread=host.maxSpread2=Float.MAX_VALUE;
								if (stats.confCount>1){
									// Mean confidence leaving out the single highest sample: total
									// 30, max 12, count 4 gives (30-12)/3 = 6; with one sample or
									// none the threshold stays Float.MAX_VALUE.
									host.maxSpread=(stats.totalConf-stats.maxConf)/(stats.confCount-1);
								}
								if (stats.confCount2>1){
									host.maxSpread2=(stats.totalConf2-stats.maxConf2)/(stats.confCount2-1);
								}
							}
						}
						return;
					}else{
						String str=String.format("%d%%", (int)stats.values[9]);
						Rect rect=new Rect();
						textPaint.getTextBounds(str, 0, str.length(),rect);
						canvas.drawCircle(centerX, centerY, outerRadius, fillPaint);
						// The sweep turns the percentage into degrees, so 25 percent draws a
						// 90-degree pie.
						canvas.drawArc(arcRect, 0, 360*stats.values[9]/100, true, arcPaint);
						canvas.drawText(str, centerX-rect.width()/2, centerY+textPaint.getTextSize()/2,textPaint);
						host.dumpStats(stats);
					}
				}
			}
			drawFaceOverlay(canvas);
		}
	}
	
	@Override
	protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		viewWidth=w;
		viewHeight=h;
		barRect.left=0;
		barRect.right=viewWidth;
		barRect.top=TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,8,host.activity.getResources().getDisplayMetrics());
		barRect.bottom=barRect.top+TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,40,getResources().getDisplayMetrics());
		cornerRadius=TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,7,getResources().getDisplayMetrics());
		centerX=TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,280,getResources().getDisplayMetrics());
		centerY=TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,37,getResources().getDisplayMetrics());
		outerRadius=TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,27,getResources().getDisplayMetrics());
		innerRadius=TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,23,getResources().getDisplayMetrics());
		arcRect.left=centerX-innerRadius;
		arcRect.right=centerX+innerRadius;
		arcRect.top=centerY-innerRadius;
		arcRect.bottom=centerY+innerRadius;
	}
}
