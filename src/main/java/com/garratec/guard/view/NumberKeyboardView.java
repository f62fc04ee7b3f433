/*
 * Draws a 3-by-4 numeric keypad (digits 1 to 9, a dot, 0 and a delete image) onto a canvas and
 * turns touches into key callbacks. Layout sizes are computed lazily on the first draw from the
 * view's measured size, with 10-pixel gaps around and between keys. A touch-down hit-tests the
 * point and stores the pressed key's label, draw position and bounds in shared fields, then
 * requests a redraw that shades that key. A touch-up switches to a lighter shade, redraws, and
 * reports the key to the registered listener as either a number string or a delete event.
 */
package com.garratec.guard.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import app.resources2.ResourceIds;

public class NumberKeyboardView extends View {
	
	/**
	 * Created in initLayout, so it is null until the first onDraw; drawKeyboard and onDraw both
	 * change its color, style and text size on every frame.
	 */
	private Paint paint;
	/**
	 * Set once by initLayout and never cleared, so the layout values below keep the size seen at
	 * the first draw.
	 */
	private boolean initialized = false;
	private float viewWidth;
	private float viewHeight;
	private Bitmap bitmap;
	private float bitmapWidth;
	private float bitmapHeight;
	/**
	 * Size of a single key after removing four horizontal and five vertical 10-pixel gaps.
	 */
	private float keyWidth;
	private float keyHeight;
	/**
	 * X positions for each column's label and baselines for each row, filled by initLayout and
	 * shared by drawing and hit-testing.
	 */
	private float[] columnCenters = new float[3];
	private float[] rowCenters = new float[4];
	/**
	 * Where the pressed key's label is redrawn; onDraw treats either value being zero as no key to
	 * highlight.
	 */
	private float textX;
	private float textY;
	/**
	 * Label of the pressed key, or the literal "delete" for the bottom-right key; null when the
	 * touch-down missed every key.
	 */
	private String pressedText;
	private int normalColor = Color.parseColor("#BBBBBB");
	private int pressedColor = Color.parseColor("#CCCCCC");
	private int textSizeDp = 28;
	/**
	 * Bounds of the pressed key, built from the same formulas drawKeyboard uses, so the highlight
	 * covers the outline exactly.
	 */
	private float highlightLeft;
	private float highlightTop;
	private float highlightRight;
	private float highlightBottom;
	private int pressState = -1;//-1表示按下无效 0表示按下有效 1表示抬起有效
	
	private OnNumberClickListener onNumberClickListener;
	
	/**
	 * Called on touch-up: digit and dot keys pass their label, and the delete key calls
	 * onDeleteClick instead.
	 */
	public interface OnNumberClickListener{
		void onNumberClick(String number);
		void onDeleteClick();
	}
	
	public NumberKeyboardView(Context context) {
		super(context);
	}
	
	public NumberKeyboardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public NumberKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	
	/**
	 * Needs getWidth and getHeight to be nonzero, which is why it runs from onDraw rather than
	 * from a constructor. Example: a 340 by 250 view gives keyWidth (340 - 40) / 3 = 100 and
	 * keyHeight (250 - 50) / 4 = 50, so the columns span 10 to 110, 120 to 220 and 230 to 330.
	 */
	private void initLayout(){
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		viewWidth = getWidth();
		viewHeight = getHeight();
		bitmap = BitmapFactory.decodeResource(getResources(),ResourceIds.DimenIds.keyboardDelete);
		bitmapWidth = bitmap.getWidth();
		bitmapHeight = bitmap.getHeight();
		keyWidth = (viewWidth - 10.0f * 4) / 3.0f;
		keyHeight = (viewHeight - 10.0f * 5) / 4.0f;
		int textSize = (int) dpToPx(textSizeDp,getContext());
		columnCenters[0] = keyWidth / 2;
		columnCenters[1] = keyWidth * 3 / 2 + 10.0f;
		columnCenters[2] = keyWidth * 5 / 2 + 20.0f;
		// Each baseline is the key's vertical middle pushed down by half the text size; textSize /
		// 2 is integer division, so an odd size drops half a pixel.
		rowCenters[0] = keyHeight /2 + textSize / 2;
		rowCenters[1] = keyHeight * 3 / 2 + textSize / 2 + 10.0f;
		rowCenters[2] = keyHeight * 5 / 2 + textSize / 2 + 20.0f;
		rowCenters[3] = keyHeight * 7 / 2 + textSize / 2 + 30.0f;
		initialized = true;
	}
	
	/**
	 * Draws the twelve key outlines with a stroke, then the eleven text labels and the delete
	 * image. It leaves the paint in FILL style, and onDraw relies on that for its highlight fill.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void drawKeyboard(Canvas canvas){
		paint.setColor(normalColor);
		paint.setAntiAlias(true);
		// Outlines only; each key's left edge is 10 * (column + 1) + keyWidth * column and its top
		// is 10 * (row + 1) + keyHeight * row, with 10-pixel corner radii.
		paint.setStyle(Paint.Style.STROKE);
		//绘制按钮
		RectF rectF1 = new RectF(10,10,10 + keyWidth,10 + keyHeight);
		canvas.drawRoundRect(rectF1,10,10,paint);
		RectF rectF2 = new RectF(20 + keyWidth,10,20 + keyWidth * 2,10 + keyHeight);
		canvas.drawRoundRect(rectF2,10,10,paint);
		RectF rectF3 = new RectF(30 + keyWidth * 2,10,30 + keyWidth * 3,10 + keyHeight);
		canvas.drawRoundRect(rectF3,10,10,paint);
		RectF rectF4 = new RectF(10,20 + keyHeight,10 + keyWidth,20 + keyHeight * 2);
		canvas.drawRoundRect(rectF4,10,10,paint);
		RectF rectF5 = new RectF(20 + keyWidth,20 + keyHeight,20 + keyWidth * 2,20 + keyHeight * 2);
		canvas.drawRoundRect(rectF5,10,10,paint);
		RectF rectF6 = new RectF(30 + keyWidth * 2,20 + keyHeight,
				30 + keyWidth * 3,20 + keyHeight * 2);
		canvas.drawRoundRect(rectF6,10,10,paint);
		RectF rectF7 = new RectF(10,30 + keyHeight * 2,10 + keyWidth,30 + keyHeight * 3);
		canvas.drawRoundRect(rectF7,10,10,paint);
		RectF rectF8 = new RectF(20 + keyWidth,30 + keyHeight * 2,
				20 + keyWidth * 2,30 + keyHeight * 3);
		canvas.drawRoundRect(rectF8,10,10,paint);
		RectF rectF9 = new RectF(30 + keyWidth * 2,30 + keyHeight * 2,
				30 + keyWidth * 3,30 + keyHeight * 3);
		canvas.drawRoundRect(rectF9,10,10,paint);
		RectF rectF10 = new RectF(10,40 + keyHeight * 3,10 + keyWidth,40 + keyHeight * 4);
		canvas.drawRoundRect(rectF10,10,10,paint);
		RectF rectF11 = new RectF(20 + keyWidth,40 + keyHeight * 3,
				20 + keyWidth * 2,40 + keyHeight * 4);
		canvas.drawRoundRect(rectF11,10,10,paint);
		RectF rectF12 = new RectF(30 + keyWidth * 2,40 + keyHeight * 3,
				30 + keyWidth * 3,40 + keyHeight * 4);
		
		canvas.drawRoundRect(rectF12,10,10,paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.DKGRAY);
		paint.setTextSize(dpToPx(textSizeDp,getContext()));//进行了转化，保证在不同设备上显示效果一致
		paint.setStrokeWidth(2);
		canvas.drawText("1",columnCenters[0],rowCenters[0],paint);
		canvas.drawText("2",columnCenters[1],rowCenters[0],paint);
		canvas.drawText("3",columnCenters[2],rowCenters[0],paint);
		canvas.drawText("4",columnCenters[0],rowCenters[1],paint);
		canvas.drawText("5",columnCenters[1],rowCenters[1],paint);
		canvas.drawText("6",columnCenters[2],rowCenters[1],paint);
		canvas.drawText("7",columnCenters[0],rowCenters[2],paint);
		canvas.drawText("8",columnCenters[1],rowCenters[2],paint);
		canvas.drawText("9",columnCenters[2],rowCenters[2],paint);
		canvas.drawText(".",columnCenters[0],rowCenters[3],paint);
		canvas.drawText("0",columnCenters[1],rowCenters[3],paint);
		// The delete image is centered on the third column's label position, then shifted 10 px
		// right and 10 px up; onDraw repeats this exact position.
		canvas.drawBitmap(bitmap,columnCenters[2] - bitmapWidth / 2 + 10
				,rowCenters[3] - bitmapHeight / 2 - 10,paint);
	}
	
	/**
	 * COMPLEX_UNIT_DIP multiplies by the display density, so 28 dp becomes 56 px on a density-2.0
	 * screen.
	 */
	public float dpToPx(float dp,Context context){//dp转为px
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dp,
				context.getResources().getDisplayMetrics());
	}
	
	/**
	 * Same conversion using the scaled font density, which also reflects the user's text-size
	 * setting.
	 */
	public float spToPx(float sp,Context context){
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,sp,
				context.getResources().getDisplayMetrics()
		);
	}
	
	// 判断 x, y 在哪个按键上按下
	private void pressKeyAt(float x, float y){
		// Picks the column by x first, then the row by y, using the same inclusive bounds as the
		// drawn outlines. A point in a 10-pixel gap matches no key: pressState still becomes 0 and
		// the view is redrawn, but pressedText stays null and textY stays 0, so nothing is
		// highlighted or reported. With the example layout, x = 115 lies between the first two
		// columns and is such a miss.
		if (x >= 10 && x <= 10 + keyWidth){
			textX = columnCenters[0];
			if (y >= 10 && y <= 10 + keyHeight){
				textY = rowCenters[0];
				highlightLeft = 10;
				highlightTop = 10;
				highlightRight = 10 + keyWidth;
				highlightBottom = 10 + keyHeight;
				pressedText = "1";
			}
			else if(y >= 20 + keyHeight && y <= 20 + keyHeight * 2){
				highlightLeft = 10;
				highlightTop = 20 + keyHeight;
				highlightRight = 10 + keyWidth;
				highlightBottom = 20 + keyHeight * 2;
				textY = rowCenters[1];
				pressedText = "4";
			}
			else if(y >= 30 + keyHeight * 2 && y <= 30 + keyHeight * 3){
				highlightLeft = 10;
				highlightTop = 30 + keyHeight * 2;
				highlightRight = 10 + keyWidth;
				highlightBottom = 30 + keyHeight * 3;
				textY = rowCenters[2];
				pressedText = "7";
			}
			else if(y >= 40 + keyHeight * 3 && y <= 40 + keyHeight * 4){
				highlightLeft = 10;
				highlightTop = 40 + keyHeight * 3;
				highlightRight = 10 + keyWidth;
				highlightBottom = 40 + keyHeight * 4;
				textY = rowCenters[3];
				pressedText = ".";
			}
			else{
				pressState = 0;
				invalidate();
				return;
			}
		}
		else if(x >= 20 + keyWidth && x <= 20 + keyWidth * 2){
			textX = columnCenters[1];
			if(y >= 10 && y <= 10 + keyHeight){
				highlightLeft = 20 + keyWidth;
				highlightTop = 10;
				highlightRight = 20 + keyWidth * 2;
				highlightBottom = 10 + keyHeight;
				textY = rowCenters[0];
				pressedText = "2";
			}
			else if(y >= 20 + keyHeight && y <= 20 + keyHeight * 2){
				highlightLeft = 20 + keyWidth;
				highlightTop = 20 + keyHeight;
				highlightRight = 20 + keyWidth * 2;
				highlightBottom = 20 + keyHeight * 2;
				textY = rowCenters[1];
				pressedText = "5";
			}
			else if(y >= 30 + keyHeight * 2 && y <= 30 + keyHeight * 3){
				highlightLeft = 20 + keyWidth;
				highlightTop = 30 + keyHeight * 2;
				highlightRight = 20 + keyWidth * 2;
				highlightBottom = 30 + keyHeight * 3;
				textY = rowCenters[2];
				pressedText = "8";
			}
			else if(y >= 40 + keyHeight * 3 && y <= 40 + keyHeight * 4){
				highlightLeft = 20 + keyWidth;
				highlightTop = 40 + keyHeight * 3;
				highlightRight = 20 + keyWidth * 2;
				highlightBottom = 40 + keyHeight * 4;
				textY = rowCenters[3];
				pressedText = "0";
			}
			else{
				pressState = 0;
				invalidate();
				return;
			}
		}
		else if(x >= 30 + keyWidth * 2 && x <= 30 + keyWidth * 3){
			textX = columnCenters[2];
			if(y >= 10 && y <= 10 + keyHeight){
				highlightLeft = 30 + keyWidth * 2;
				highlightTop = 10;
				highlightRight = 30 + keyWidth * 3;
				highlightBottom = 10 + keyHeight;
				textY = rowCenters[0];
				pressedText = "3";
			}
			else if(y >= 20 + keyHeight && y <= 20 + keyHeight * 2){
				highlightLeft = 30 + keyWidth * 2;
				highlightTop = 20 + keyHeight;
				highlightRight = 30 + keyWidth * 3;
				highlightBottom = 20 + keyHeight * 2;
				textY = rowCenters[1];
				pressedText = "6";
			}
			else if(y >= 30 + keyHeight * 2 && y <= 30 + keyHeight * 3){
				highlightLeft = 30 + keyWidth * 2;
				highlightTop = 30 + keyHeight * 2;
				highlightRight = 30 + keyWidth * 3;
				highlightBottom = 30 + keyHeight * 3;
				textY = rowCenters[2];
				pressedText = "9";
			}
			else if(y >= 40 + keyHeight * 3 && y <= 40 + keyHeight * 4){
				highlightLeft = 30 + keyWidth * 2;
				highlightTop = 40 + keyHeight * 3;
				highlightRight = 30 + keyWidth * 3;
				highlightBottom = 40 + keyHeight * 4;
				textY = rowCenters[3];
				pressedText = "delete";
			}
			else{
				pressState = 0;
				invalidate();
				return;
			}
		}else{
			pressState = 0;
			invalidate();
			return;
		}
		// Only a hit reaches here; the redraw lets onDraw shade the key in pressedColor.
		pressState = 0;
		invalidate();
	}
	
	// 重设按下状态
	private void resetPress(){
		// Zeroing the text position hides any highlight on the next draw.
		textX = 0;
		textY = 0;
		pressedText = null;
		pressState = -1;
	}
	
	/**
	 * Draws the base keypad on every frame and then, if a key was hit, repaints that one key on
	 * top: pressedColor while held (state 0) and a near-white fill after release (state 1). The
	 * delete key gets its image redrawn over the fill, and other keys get their label redrawn in
	 * black.
	 */
	@Override
	@SuppressLint("DrawAllocation")
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public void onDraw(Canvas canvas) {//绘图分为三个步骤
		if(!initialized){//初始化布局
			initLayout();
		}
		drawKeyboard(canvas);
		// Both coordinates must be positive; a miss leaves at least textY at zero.
		if(textX > 0.0f && textY > 0.0f){
			if(pressState == 0){
				if("delete".equals(pressedText)){
					paint.setColor(pressedColor);
					RectF rectF = new RectF(highlightLeft,highlightTop,highlightRight,highlightBottom);
					canvas.drawRoundRect(rectF,10,10,paint);
					canvas.drawBitmap(bitmap,columnCenters[2] - bitmapWidth / 2 + 10
							,rowCenters[3] - bitmapHeight / 2 - 10,paint);
				}else{
					paint.setColor(pressedColor);
					RectF rectF = new RectF(highlightLeft,highlightTop,highlightRight,highlightBottom);
					canvas.drawRoundRect(rectF,10,10,paint);
					paint.setColor(Color.BLACK);
					paint.setTextSize(dpToPx(textSizeDp,getContext()));
					paint.setStrokeWidth(2);
					canvas.drawText(pressedText,textX,textY,paint);
				}
			}
			else if(pressState == 1){
				if("delete".equals(pressedText)){
					paint.setColor(Color.parseColor("#FAFAFA"));
					RectF rectF = new RectF(highlightLeft,highlightTop,highlightRight,highlightBottom);
					canvas.drawRoundRect(rectF,10,10,paint);
					canvas.drawBitmap(bitmap,columnCenters[2] - bitmapWidth / 2 + 10
							,rowCenters[3] - bitmapHeight / 2 - 10,paint);
				}else{
					paint.setColor(Color.parseColor("#FAFAFA"));
					RectF rectF = new RectF(highlightLeft,highlightTop,highlightRight,highlightBottom);
					canvas.drawRoundRect(rectF,10,10,paint);
					paint.setColor(Color.BLACK);
					paint.setTextSize(dpToPx(textSizeDp,getContext()));
					paint.setStrokeWidth(2);
					canvas.drawText(pressedText,textX,textY,paint);
				}
				// The release shade is drawn only once, because clearing the position makes the
				// next redraw show the plain keypad.
				textX = 0;
				textY = 0;
			}
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		// Returns true for down, up and cancel so the view takes the gesture; other actions, such
		// as moves, return false and change nothing.
		switch(event.getAction()){
			case MotionEvent.ACTION_DOWN:
				// Clears the previous press before hit-testing, since pressedText is kept after
				// the last touch-up.
				resetPress();
				pressKeyAt(x,y);
				break;
			case MotionEvent.ACTION_UP:
				// The key reported is the one hit on touch-down, wherever the finger lifts.
				pressState = 1;
				invalidate();
				// Nothing is reported when no listener is set or when the touch-down missed every
				// key.
				if(onNumberClickListener != null && pressedText != null){
					if(pressedText.equals("delete")){
						onNumberClickListener.onDeleteClick();
					}else{
						onNumberClickListener.onNumberClick(pressedText);
					}
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				// A cancelled gesture clears the press without a redraw and without calling the
				// listener.
				resetPress();
				break;
			default:
				return false;
		}
		return true;
	}
	
	public OnNumberClickListener getOnNumberClickListener(){
		return onNumberClickListener;
	}
	
	/**
	 * Passing null stops all callbacks.
	 */
	public void setOnNumberClickListener(OnNumberClickListener listener){
		this.onNumberClickListener = listener;
	}
	
}
