/*
 * Shows a picture from a drawable resource as a DrawingView page that cannot be painted on. Each
 * constructor registers the view as its own initialization listener. When the base view first gets
 * its size, the callback turns off undo and touch painting, decodes resource src, scales it using
 * wantedWidth and wantedHeight, and draws it centred. src, wantedWidth and wantedHeight must be
 * set before the first layout, because only that first sizing loads the picture.
 */
package com.zenlatro.kiddoart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

public class IconDrawingView extends DrawingView implements  DrawingView.OnInitializedListener{
	private int src;
	/**
	 * @return the src
	 */
	public int getSrc() {
		return src;
	}

	/**
	 * @param src the src to set
	 */
	public void setSrc(int src) {
		this.src = src;
	}

	/**
	 * @return the wantedWidth
	 */
	public int getWantedWidth() {
		return wantedWidth;
	}

	/**
	 * @param wantedWidth the wantedWidth to set
	 */
	public void setWantedWidth(int wantedWidth) {
		this.wantedWidth = wantedWidth;
	}

	/**
	 * @return the wantedHeight
	 */
	public int getWantedHeight() {
		return wantedHeight;
	}

	/**
	 * @param wantedHeight the wantedHeight to set
	 */
	public void setWantedHeight(int wantedHeight) {
		this.wantedHeight = wantedHeight;
	}

	int wantedWidth;
	int wantedHeight;

	
	public IconDrawingView(Context context) {
		super(context); 

		this.setOnInitializedListener(this);
		
	}
	public IconDrawingView(Context context, AttributeSet attrs, int defStyle){
	    super(context, attrs, defStyle);
	    this.setOnInitializedListener(this);
	}
	public IconDrawingView(Context context, AttributeSet attrs){
	    super(context, attrs);
	    this.setOnInitializedListener(this); 
	}

	@Override
	public void OnInitialized() { 
		// Undo is turned off first, which frees the initial snapshot, so the page set below
		// records none.
		this.setEnableUndo(false);
		this.setDoNotPaint(true);
		BitmapFactory.Options options = new BitmapFactory.Options();
        options.inTargetDensity = DisplayMetrics.DENSITY_DEFAULT;
        Bitmap iconBitmap = BitmapFactory.decodeResource(this.getResources(),src,options);
        // The scale is DrawableHelper's ratio for the wanted box, multiplied by its context scale,
        // and setPageImage applies it without rotation.
        float ratio = DrawableHelper.CalculateScaleRatio(iconBitmap.getWidth(), iconBitmap.getHeight(), wantedWidth,  wantedHeight, true);
        ratio *= DrawableHelper.getScale(this.getContext());
        this.setPageImage(iconBitmap,0,  ratio,false);
        
        iconBitmap.recycle();
        System.gc();
        
	}
}
