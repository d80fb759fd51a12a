/*
 * Keeps a full-size ARGB bitmap that finger strokes are painted into, and shows it by copying it
 * to the screen in onDraw. onSizeChanged creates that bitmap and its canvas once, records the
 * first undo snapshot and then notifies the listener, so the page and stroke setters that write
 * through drawCanvas work only after the first layout. On ACTION_MOVE the current path is drawn
 * straight into the bitmap with drawPaint, neonPaint or both, depending on the brush type, and
 * ACTION_UP copies the bitmap into a four-slot undo list. With eraser support on, a copy of each
 * newly set page becomes the BitmapShader the eraser paints with.
 */
package com.zenlatro.kiddoart;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class DrawingView extends View implements View.OnTouchListener{

	//drawing path
	private Path fastDrawPath;
	//drawing paints
	private Paint drawPaint,neonPaint;
	/**
	 * Current stroke color; the rainbow brushes overwrite it on every move with the next generated
	 * color.
	 */
	private int paintColor = Color.WHITE;
	private int neonColor = Color.YELLOW;
	private BitmapShader fillBMPshader;
	private LinearGradient fillLinearShader;
	private Bitmap fillBMP = null;
	//canvas
	private Canvas drawCanvas;
	//canvas bitmap
	private Bitmap canvasBitmap;
	//canvas paint
	private Paint canvasPaint;
	private boolean dirty;
	 
	/**
	 * Six-color cycle for the Neon brush, advanced once per touch-down.
	 */
	private int[] rainbowColor = { Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA };
	/**
	 * Hundred-color gradient from generateRainbowColor, advanced once per move event by the
	 * rainbow brushes.
	 */
	private int[] rainbowColorPlus;
	private int rc = 0;
	
	/**
	 * Shared cycle index for both color tables; each use wraps it to 0 once it reaches that
	 * table's length, so switching brushes cannot index past either table.
	 */
	private int movesCount =0;
	
	public enum BRUSH_TYPE {Solid ,Rainbow , Neon ,RainbowNeon ,Emboss,Blur};
	
	OnInitializedListener mListener;
	
	public void setOnInitializedListener(OnInitializedListener l) {
		mListener = l;
	}
	//region Properties
	//stroke color
	public int getStrokeColor() {
		return paintColor;
	}
	public void setStrokeColor(int v) {
		paintColor = v;
		// Rainbow keeps its cycling color, so only paintColor is stored; Blur draws only with
		// neonPaint, so that paint takes the color too.
		if(mBrushType!=BRUSH_TYPE.Rainbow)
			drawPaint.setColor(paintColor);
		if(mBrushType==BRUSH_TYPE.Blur)
			neonPaint.setColor(paintColor);
	}
	private boolean mDoNotPaint = false;

	public boolean getDoNotPaint() {
		return mDoNotPaint;
	}
	public void setDoNotPaint(boolean v) {
		mDoNotPaint = v;
	}
	private boolean mSupportEraserMode = false;

	public boolean getSupportEraserMode() {
		return mSupportEraserMode;
	}
	public void setSupportEraserMode(boolean v) {
		mSupportEraserMode = v;
	}
	private int mPageColor = Color.BLACK;

	public int getPageColor() {
		return mPageColor;
	}
	public void setPageColor(int pageColor) {
		mPageColor = pageColor;
		// Paints over the whole page, strokes included; drawCanvas exists only after
		// onSizeChanged.
		drawCanvas.drawColor(mPageColor);
		if(mSupportEraserMode){
			if(fillBMP!=null)
			{
				fillBMP.recycle();
				System.gc();
			}
			// The eraser paints with this copy as a shader, so erased pixels show the page as set
			// here rather than the pen color; the previous copy is recycled first.
			fillBMP = canvasBitmap.copy(canvasBitmap.getConfig(), canvasBitmap.isMutable());
			fillBMPshader = new BitmapShader(fillBMP, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
			// While erasing, the eraser takes the new page at once.
			if(drawPaint.getShader()!=null)
				drawPaint.setShader(fillBMPshader);
		}
		invalidate();
		// Setting a page counts as an undo step.
		AddToUndoStack(canvasBitmap);
	}
	   
	public void setPageImage(Bitmap image){
		mPageColor = Color.BLACK;
		drawCanvas.drawColor(mPageColor);
		int x = 0;
		int y = 0;
		// Centres the image when it is smaller than the view; otherwise the offset stays 0 and the
		// image is pinned top-left and clipped. For example, an 800-px-wide view and a 600-px
		// image give x = 100.
		if(this.getWidth() > image.getWidth())
			 x = (int)((this.getWidth() - image.getWidth()) / 2.0f);
		if(this.getHeight() > image.getHeight())
			 y = (int)((this.getHeight() - image.getHeight()) / 2.0f);
		
		drawCanvas.drawBitmap(image, x, y, null);
		if(mSupportEraserMode){
			if(fillBMP!=null)
			{
				fillBMP.recycle();
				System.gc();
			}
			fillBMP = canvasBitmap.copy(canvasBitmap.getConfig(), canvasBitmap.isMutable());
			fillBMPshader = new BitmapShader(fillBMP, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
			// While erasing, the eraser takes the new page at once.
			if(drawPaint.getShader()!=null)
				drawPaint.setShader(fillBMPshader);
		}
		  
		invalidate();
		AddToUndoStack(canvasBitmap);
	}
	public void setPageImage(Bitmap image , int rotation ,float scale , boolean isRemoveBG){
		mPageColor = Color.BLACK;
		drawCanvas.drawColor(mPageColor);
		 
		int width=image.getWidth();
	    int height=image.getHeight();
	   
	    int x = 0;
		int y = 0;
		 
		int w = (int)(width *scale);
		int h = (int)(height *scale);
		// When isRemoveBG is set, the on-screen box is taken as height by width, matching a
		// quarter-turn rotation. For example, a 400×200 image at scale 2 in a 1000×600 view gives
		// w = 400 and h = 800, so x = 300 and y stays 0.
		if(isRemoveBG)
		{
			int temp = h;
			h=w;
			w = temp;
		}
		if(this.getWidth() > w)
			 x = (int)((this.getWidth() - w) / 2.0f);
		if(this.getHeight() > h)
			 y = (int)((this.getHeight() - h) / 2.0f);
		
		// CREATE A MATRIX FOR THE MANIPULATION
		  Matrix matrix = new Matrix();
		  matrix.reset();
		// ROTATE THE BITMAP
		if(rotation > 0)
		{
			// Rotates about the image centre: move the centre to the origin, rotate, then move
			// back. With the swapped offsets, a quarter turn puts the rotated box at 0..height by
			// 0..width, so its top-left corner sits at the origin. A rotation of 0 or less skips
			// these steps.
			matrix.postTranslate(-width/2,-height/2);
			matrix.postRotate(rotation);
			if(isRemoveBG)
		    	matrix.postTranslate(height/2,width/2); 
		    else
		    	matrix.postTranslate(width/2,height/2); 
		}
	    // Scaling comes after rotation and is about the origin, so the offsets x and y, which were
	    // computed from scaled sizes, are applied last.
	    matrix.postScale(scale,scale); 
	    matrix.postTranslate(x, y); 
		drawCanvas.drawBitmap(image, matrix, null);
		 
		if(mSupportEraserMode){
			if(fillBMP!=null)
			{
				fillBMP.recycle();
				System.gc();
			}
			fillBMP = canvasBitmap.copy(canvasBitmap.getConfig(), canvasBitmap.isMutable());
			fillBMPshader = new BitmapShader(fillBMP, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
			// While erasing, the eraser takes the new page at once.
			if(drawPaint.getShader()!=null)
				drawPaint.setShader(fillBMPshader);
		}
		  
		invalidate();
		AddToUndoStack(canvasBitmap);
	}

	public void setEraserMode(Boolean v)
	{
		if(v)
		{
			// Remembers the brush to restore when erasing ends, then erases with a Solid stroke
			// whose shader is the page copy. fillBMPshader is set only if eraser support was on
			// when the page was last set.
			mPreviousBrushType = mBrushType;
			setBrushType( BRUSH_TYPE.Solid);
			drawPaint.setShader(fillBMPshader);
		}
		else
		{
			drawPaint.setShader(null);
			setBrushType( mPreviousBrushType );
		}
	}
	//stroke width
	private int mStrokeWidth = 5;
	
	public int getStrokeWidth() {
		return mStrokeWidth;
	}
	public void setStrokeWidth(int v) {
		mStrokeWidth = v;
		AdjustStrokeWidth();
	}
	 
	//brush
	private BRUSH_TYPE mPreviousBrushType = BRUSH_TYPE.Solid;
	private BRUSH_TYPE mBrushType = BRUSH_TYPE.Solid;
	public BRUSH_TYPE getBrushType() {
		return mBrushType;
	}
	public void setBrushType(BRUSH_TYPE v) {
		mBrushType = v;
		
		if(mBrushType==BRUSH_TYPE.Rainbow || mBrushType==BRUSH_TYPE.RainbowNeon)
		{
			// The rainbow brushes restart at the first gradient color, which goes on whichever
			// paint that brush draws with.
			paintColor = rainbowColorPlus[0];
			if(mBrushType==BRUSH_TYPE.Rainbow)
				drawPaint.setColor(paintColor);
			else
				neonPaint.setColor(paintColor);
		}
		
		AdjustStrokeWidth();
	}
	
	//touch positions
	private float mX,mY,touchX,touchY ,startX, startY ,endX,endY ;
	
	//region Undo
	private boolean mEnableUndo = true;

	public boolean getEnableUndo() {
		return mEnableUndo;
	}

	public void setEnableUndo(boolean v) {
		mEnableUndo = v;
		// Recycles every stored snapshot but keeps the list's slots, so its size stays
		// mUndoCapacity for later AddToUndoStack calls.
		if(!mEnableUndo){
			for (int i=0;i<mUndoStack.size();i++) {
				if(mUndoStack.get(i)==null)
					continue;
				mUndoStack.get(i).recycle();
				mUndoStack.set(i, null);
				System.gc();
			}
			// No snapshot is left to undo or redo to.
			mUndoIndex = -1;
		}
	}
	/**
	 * mUndoStack holds mUndoCapacity slots (null when empty), and mUndoIndex points at the
	 * snapshot that matches the canvas, or is -1 when there is none.
	 */
	private int  mUndoCapacity = 4;
	private int  mUndoIndex = -1;
	private ArrayList<Bitmap> mUndoStack = new ArrayList<Bitmap>();
	 
	public boolean Undo(){
		boolean returnResult = true;
		// Slot 0 holds the oldest snapshot, at first the blank page, so undo stops there.
		// Otherwise the previous snapshot is drawn over canvasBitmap and the current path is
		// dropped.
		if(mUndoStack.size()>0 && mUndoIndex>0)
		{
			mUndoIndex--;
			Canvas undoCanvas = new Canvas(canvasBitmap);
			undoCanvas.drawBitmap(mUndoStack.get(mUndoIndex), 0, 0, null);
			 
			fastDrawPath.reset();
			
			this.invalidate();
		}
		else
			returnResult = false;
	
		return returnResult;
	}
	public boolean Redo(){
		boolean returnResult = true;
		// Redo needs a filled slot after the current one; AddToUndoStack clears those slots
		// whenever a new step is recorded, so drawing after an undo discards the redo history.
		if(mUndoStack.size()>0 && mUndoIndex<mUndoStack.size()-1 && mUndoStack.get(mUndoIndex + 1)!=null)
		{
			mUndoIndex++;
			Canvas undoCanvas = new Canvas(canvasBitmap);
			undoCanvas.drawBitmap(mUndoStack.get(mUndoIndex), 0, 0, null);
			fastDrawPath.reset();
			this.invalidate();
		}
		else
			returnResult = false;
	
		return returnResult;
		 
	}
	private void AddToUndoStack(Bitmap v){
		if(mEnableUndo==false)
			return;
		// When the list is full, the oldest snapshot is recycled and removed and the new copy is
		// appended, which keeps four slots. For example, at index 3 a new stroke shifts every slot
		// down and leaves index 3 on the newest.
		if(mUndoIndex+1 >=mUndoCapacity){
			mUndoStack.get(0).recycle();
			mUndoStack.remove(0);
			System.gc();
			mUndoStack.add(v.copy(v.getConfig(), v.isMutable()));
			mUndoIndex = mUndoStack.size()-1;
		}
		else{
			// Otherwise the next slot is taken, and it and every later slot are cleared before the
			// copy is stored. For example, after undoing from 2 to 1, a stroke stores into slot 2
			// and clears slot 3.
			mUndoIndex++;
			for (int i=mUndoIndex ;i<mUndoCapacity;i++) {
				if(mUndoStack.get(i)==null)
					continue;
				mUndoStack.get(i).recycle();
				mUndoStack.set(i, null);
				System.gc();
			}
			mUndoStack.set(mUndoIndex,v.copy(v.getConfig(), v.isMutable()));
		}
	}
	
	//endregion
	
	private void AdjustStrokeWidth(){
		// Each call clears drawPaint's mask filter before reapplying one for Emboss, so switching
		// away from Emboss leaves a plain stroke.
		drawPaint.setStrokeWidth(mStrokeWidth);
		drawPaint.setMaskFilter(null);
		if(mBrushType==BRUSH_TYPE.Neon || mBrushType==BRUSH_TYPE.Blur)
		{
			// Neon and Blur draw a thin core, a quarter of the width by integer division (10 → 2),
			// with a blur radius of twice the width; RainbowNeon draws a double-width blurred
			// stroke.
			neonPaint.setStrokeWidth(mStrokeWidth/4);
			neonPaint.setMaskFilter(new BlurMaskFilter(mStrokeWidth*2,BlurMaskFilter.Blur.NORMAL));
		}
		else if(mBrushType==BRUSH_TYPE.RainbowNeon)
		{
			neonPaint.setStrokeWidth(mStrokeWidth*2);
			neonPaint.setMaskFilter(new BlurMaskFilter(2*mStrokeWidth,BlurMaskFilter.Blur.NORMAL));
		}
		else  if (mBrushType == BRUSH_TYPE.Emboss)
			drawPaint.setMaskFilter(new EmbossMaskFilter(new float[] {1,1,1},0.4f,6,3.5f));
	}
	//endregion
	
	//constructors
	public DrawingView(Context context){
	    super(context);
	    setupDrawing(context);
	}
	
	public DrawingView(Context context, AttributeSet attrs){
	    super(context, attrs);
	    
	    setupDrawing(context);
	}
	
	public DrawingView(Context context, AttributeSet attrs, int defStyle){
	    super(context, attrs, defStyle);
	    setupDrawing(context);
	}
	//end of constructors
	 //region Setup
	private void setupDrawing(Context c){
	    //get drawing area setup for interaction
	    drawPaint = new Paint();
	    neonPaint = new Paint();
	    
	    fastDrawPath = new Path();
	    dirty = true;
	    // Fills the undo list with empty slots so AddToUndoStack can store by index.
	    for(int i = 0 ; i <mUndoCapacity;i++)
	    	mUndoStack.add(null);
	    
	    drawPaint.setStyle(Paint.Style.STROKE);
	    drawPaint.setStrokeWidth(10);
	    drawPaint.setColor(paintColor);
	    
	    drawPaint.setAntiAlias(true);
	    drawPaint.setStrokeCap(Paint.Cap.ROUND); 
	    drawPaint.setDither(true);
	    
	    neonPaint.setStyle(Paint.Style.STROKE);
	    neonPaint.setStrokeWidth(5);
	    neonPaint.setColor(neonColor);
	    neonPaint.setAntiAlias(true);
	    neonPaint.setMaskFilter(new BlurMaskFilter(10,BlurMaskFilter.Blur.NORMAL));//NORMAL, SOLID, INNER, OUTER 
	    neonPaint.setDither(true);
	    
	    canvasPaint = new Paint(Paint.DITHER_FLAG);
	    
	    //call method to get new colors
	    rainbowColorPlus = generateRainbowColor(100);
	    
	    // The gradient table must exist before setBrushType(Rainbow) reads its first entry. With
	    // Rainbow active, setStrokeColor only stores cyan in paintColor and does not touch
	    // drawPaint.
	    setStrokeWidth(10);
		setBrushType( BRUSH_TYPE.Rainbow);
		setStrokeColor(Color.CYAN);

	}
	
	//method to generate new rainbow colors
	private int[] generateRainbowColor(int max)
	{
		int[] c = new int[max];
		// Three sine waves 2 radians apart, one per channel, are sampled over 0 to just under 6
		// radians, and each channel spans 1..255. For i = 0: red = 128, green = floor(sin
		// 2·127+128) = 243, blue = floor(sin 4·127+128) = 31.
		double rds = 6 / (double) max;
		for(int i = 0; i < max; i++)
		{
			 double frequency = rds * i;
			 double red= Math.sin(frequency + 0) * 127 + 128;
			 double  grn= Math.sin(frequency + 2) * 127 + 128;
			 double blu= Math.sin(frequency + 4) * 127 + 128;
			 
			 c[i] = Color.rgb((int)Math.floor(red), (int)Math.floor(grn), (int)Math.floor(blu));
		}
		return c;
	}
	 @Override
	 protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		 super.onSizeChanged(w, h, oldw, oldh);
		 //view is assigned a size
		 if(canvasBitmap==null){
			canvasBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			drawCanvas = new Canvas(canvasBitmap);
			drawCanvas.drawColor(mPageColor);
			if(mSupportEraserMode){
				if(fillBMP!=null)
				{
					fillBMP.recycle();
					System.gc();
				}
				fillBMP = canvasBitmap.copy(canvasBitmap.getConfig(), canvasBitmap.isMutable());
				fillBMPshader = new BitmapShader(fillBMP, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
			}
			AddToUndoStack(canvasBitmap);
			
			// The listener runs last, after the canvas and first snapshot exist, so it can already
			// set a page image.
			if(mListener!=null)
				mListener.OnInitialized();
		 }
		
	} 
	
	//draw view
	@Override
	protected void onDraw(Canvas canvas){
	    //draw view
		canvas.drawBitmap(canvasBitmap, 0, 0, canvasPaint);
		
		    // The rainbow brushes restart the path at the latest touch point after each frame, so
		    // the next move draws only a short new segment in the new color instead of recoloring
		    // the whole stroke.
		    if (( mBrushType == BRUSH_TYPE.Rainbow) || (mBrushType == BRUSH_TYPE.RainbowNeon) )
			{
				if (!fastDrawPath.isEmpty())
		    	{ 
	        		fastDrawPath.reset();
					fastDrawPath.moveTo(touchX, touchY);
	        	}
			}
	}
	
	//respond to touch interaction
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With painting turned off, the event goes to View and is still consumed.
		if(mDoNotPaint)
		{
			super.onTouchEvent(event);
			return true;
		}

		touchX = event.getX();
		touchY = event.getY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			
			fastDrawPath.reset();
			fastDrawPath.moveTo(touchX, touchY);
			mX = touchX;
			mY = touchY;
			// Neon takes the next of the six colors at the start of each stroke.
			if (mBrushType == BRUSH_TYPE.Neon)
			{
				movesCount++;
				if (movesCount >= rainbowColor.length)
				{
					movesCount = 0;
				}
				paintColor = rainbowColor[movesCount];
				neonPaint.setColor(paintColor);
			
			}

			break;
		case MotionEvent.ACTION_MOVE:
		    if (( mBrushType == BRUSH_TYPE.Rainbow) || (mBrushType == BRUSH_TYPE.RainbowNeon) )
			{
		    	fastDrawPath.lineTo(touchX, touchY);
		    }
		    else
		    {
		    	// Other brushes smooth the line with quadratic curves that end at the midpoint
		    	// between the last and current points. For example, moving from (10,10) to (20,30)
		    	// uses (10,10) as the control point and ends at (15,20).
		    	fastDrawPath.quadTo(mX, mY, (touchX + mX) / 2, (touchY + mY) / 2);
		    	mX = touchX;
		    	mY = touchY;
		    }
		    // The whole path is redrawn onto the bitmap on every move; Blur draws only the neon
		    // paint, and the other neon types draw it under drawPaint.
		    if ((mBrushType == BRUSH_TYPE.Neon) || (mBrushType ==BRUSH_TYPE.RainbowNeon) || (mBrushType ==BRUSH_TYPE.Blur))
		    {
		    	 drawCanvas.drawPath(fastDrawPath, neonPaint);
		    }
		    if(mBrushType !=BRUSH_TYPE.Blur)
		    	drawCanvas.drawPath(fastDrawPath, drawPaint);
			
		    
		    invalidate();
		    // After drawing, the next gradient color is chosen for the following segment.
		    if (( mBrushType == BRUSH_TYPE.Rainbow) || (mBrushType == BRUSH_TYPE.RainbowNeon) )
			{
		    	movesCount++;
				if (movesCount >= rainbowColorPlus.length)
				 movesCount = 0;
				paintColor = rainbowColorPlus[movesCount];
				if(mBrushType == BRUSH_TYPE.Rainbow)
				{
					drawPaint.setColor(paintColor);
				
				}
				else
				{
					neonPaint.setColor(paintColor);
				} 
			}
		    break;
		case MotionEvent.ACTION_UP:

			// Each finished stroke becomes an undo step.
			AddToUndoStack(canvasBitmap);
			break;
		default:
			// Other actions are reported as unhandled and skip View's own handling.
			return false;
		}

		super.onTouchEvent(event);

		return true;
	}
	
	  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void drawPlus(Canvas c)
	  {
		  try
		  {
		    System.gc();
		    Bitmap bmpFrame;
		    setDrawingCacheEnabled(true); 
			// Captures the view's rendered output through its drawing cache and draws it into c at
			// the view's position and size; any exception is caught and ignored.
			bmpFrame =  Bitmap.createBitmap(getDrawingCache());
			setDrawingCacheEnabled(false);
			c.drawBitmap(bmpFrame,null,new RectF(this.getX(), this.getY(), this.getX() + this.getWidth(), this.getY() + this.getHeight()),null);
			bmpFrame.recycle();
		    System.gc();
		  }
		  catch(Exception ex)
		  {
			  
		  }
	  }

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// As an OnTouchListener this consumes nothing; drawing is handled in onTouchEvent.
		return false;
	} 
	
	/**
	 * Called once, when onSizeChanged first creates the drawing bitmap.
	 */
	public interface OnInitializedListener {
        public void OnInitialized();
    } 
}
