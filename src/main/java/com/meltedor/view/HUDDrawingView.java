/*
 * Draws a fixed five-column grade legend across the view's width, where each column shows two
 * labels in one chart colour, one at y=35 and one at y=100. An icon bitmap is then drawn at the
 * last column. onMeasure makes the view at least the display width wide and at least 115 pixels
 * tall, the sum of the three bar constants.
 */
package com.meltedor.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageView;

import com.meltedor.thearch.R;

public class HUDDrawingView extends ImageView {

	private static final int BAR_TOP_OFFSET = 20;
	private static final int BAR_BOTTOM_OFFSET = 20;
	private static final int BAR_HEIGHT = 75;
	
	private Context context;

	public HUDDrawingView(Context context) {
		super(context);
		this.context = context;
	}
	
	public HUDDrawingView(Context context, AttributeSet attrs){
		super(context, attrs);	
		this.context = context;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		Resources res = getResources();
		
		int canvasWidth = canvas.getWidth();
		// Each of the five columns is a fifth of the canvas width, so on a 1000-pixel canvas
		// drawpoint is 200 and the labels are centred at x=105, 305, 505, 705 and 905.
		int drawpoint = canvasWidth / 5;
		
		float scale = getResources().getDisplayMetrics().density;
		// Converts 12 density-independent units to pixels, rounding to nearest, so at density 2.0
		// this gives 24 pixels.
		int scaledText =  (int)(12 * scale + 0.5f);

		int startPoint = drawpoint/2 + 5;
		TextPaint paint = new TextPaint();
					  
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setFakeBoldText(true);
		paint.setTextSize(scaledText);
		paint.setColor(res.getColor(R.color.chart_green));
		canvas.drawText("Sc.4", startPoint, 35, paint);
		canvas.drawText("F3", startPoint, 100, paint);
			
		startPoint += drawpoint;
			
		paint.setColor(res.getColor(R.color.chart_orange));
		canvas.drawText("4+-5", startPoint, 35, paint);  
		canvas.drawText("4-5", startPoint, 100, paint); 
			
		startPoint += drawpoint;
			
		paint.setColor(res.getColor(R.color.chart_blue));
		canvas.drawText("5-6", startPoint, 35, paint); 
		canvas.drawText("5+-6a+", startPoint, 100, paint); 	
			
		startPoint += drawpoint;
			
		paint.setColor(res.getColor(R.color.chart_red));
		canvas.drawText("6-7", startPoint, 35, paint); 
		canvas.drawText("6b-6c+", startPoint, 100, paint); 
			
		startPoint += drawpoint;
			
		paint.setColor(res.getColor(R.color.chart_grey));
		canvas.drawText("7+", startPoint, 35, paint); 
		canvas.drawText("7a", startPoint, 100, paint); 
			
		// The resource is decoded on every draw, and its left edge sits at the last column's
		// centre instead of being centred like the text.
		Bitmap bitmap = BitmapFactory.decodeResource(res, R.drawable.ic_action_about);
		canvas.drawBitmap(bitmap, startPoint , 25, paint);
		
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
		int h = this.getSuggestedMinimumHeight();
		int w = this.getSuggestedMinimumWidth();
		
		WindowManager wm =  (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display d = wm.getDefaultDisplay();
		
		// The width ignores the given measure specs and takes the display width whenever that
		// exceeds the suggested minimum.
		if (d.getWidth() > w) {
			w = d.getWidth();
		}
		if (BAR_TOP_OFFSET + BAR_HEIGHT + BAR_BOTTOM_OFFSET > h) {
			h = BAR_TOP_OFFSET + BAR_HEIGHT + BAR_BOTTOM_OFFSET;
		}
		
		this.setMeasuredDimension(w, h);
	}

}
