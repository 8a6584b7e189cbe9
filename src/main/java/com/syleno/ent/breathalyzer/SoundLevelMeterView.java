/*
 * Draws a bar whose length is the last level passed to setLevel, on a scale where 12 fills the
 * view's width; setLevel stores level and threshold and invalidates the view so onDraw runs again.
 */
package com.syleno.ent.breathalyzer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/* Sound level meter: a bar, green up to the threshold and red above it */
public class SoundLevelMeterView extends View 
{
	private static final float FULL_SCALE = 12; //SoundMeter's loudest reading
	
	private int mLevel = 0;
	private int mThreshold = 0;
	private Paint mPaint = new Paint();
	
	public SoundLevelMeterView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public void setLevel(int level, int threshold)
	{
		mLevel = level;
		mThreshold = threshold;
		invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		// With a width of 120, unit is 10 px, so level 8 over threshold 5 gives green from 0 to 50
		// and red from 50 to 80; a level above 12 reaches past the width.
		float unit = getWidth() / FULL_SCALE;
		mPaint.setColor(Color.GREEN);
		canvas.drawRect(0, 0, Math.min(mLevel, mThreshold) * unit, getHeight(), mPaint);
		if (mLevel > mThreshold) {
			mPaint.setColor(Color.RED);
			canvas.drawRect(mThreshold * unit, 0, mLevel * unit, getHeight(), mPaint);
		}
	}
}
