/*
 * Plays an animated GIF, decoded with android.graphics.Movie, inside a MovableImageView. The GIF
 * comes from a resource id, a drawable resource name, an asset path or the android:src attribute
 * of the layout. Each loader stores it in movie and calls GetActualSize. onDraw picks the frame
 * from the time since the first draw and invalidates again, so the view keeps redrawing while it
 * is shown.
 */
package com.zenlatro.kiddoart;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

public class MovableGifView extends MovableImageView {
	Movie movie;
	/**
	 * Uptime of the first drawn frame; 0 means the animation has not started yet.
	 */
	long moviestart;
	/**
	 * Canvas scale applied before each frame is drawn; 1 draws the GIF at its decoded size.
	 */
	float scaleLevel =1;
	public float getScaleLevel() {
		return scaleLevel;
	}

	public void setScaleLevel(float scaleLevel) {
		this.scaleLevel = scaleLevel;
	}

	public MovableGifView(Context context) {
		super(context);
		
	}

	public MovableGifView(Context context, int gifDrawable) {
		super(context,gifDrawable);
		loadGIFResource(context,gifDrawable);

	}
	 public MovableGifView(Context context, AttributeSet attrs) {
	        super(context, attrs);
	        // Reads the android:src resource id, which is 0 when the attribute is absent; then
	        // nothing is loaded.
	        src = attrs
		    		.getAttributeResourceValue(
		    				"http://schemas.android.com/apk/res/android",
		                                          "src", 0);
     	 if(src!=0)
     	 	loadGIFResource(context,src); 	
    } 
  
	 public MovableGifView(Context context, AttributeSet attrs, int defStyle) {
	     super(context, attrs, defStyle);
	     src = attrs
		    		.getAttributeResourceValue(
		    				"http://schemas.android.com/apk/res/android",
		                                          "src", 0);
	     if(src!=0)
	     	loadGIFResource(context,src); 	
	   
	 }
		    
	    public MovableGifView(Context context, AttributeSet attrs,
	            int defStyleAttr, int defStyleRes) {
	        super(context, attrs, defStyleAttr, defStyleRes);
	        src = attrs
	    		.getAttributeResourceValue(
	    				"http://schemas.android.com/apk/res/android",
	                                     "src", 0);
	        if(src!=0)
	        	loadGIFResource(context,src); 	
	    }
	 
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void loadGIFResource(Context context , String image)
	{		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		 // Looks the name up as a drawable resource of this package, then reads it as raw bytes.
		 int resID = context.getResources().getIdentifier(image, "drawable",
				 context.getPackageName());
	 
			try(InputStream is = context.getResources().openRawResource(resID)) {
				movie=Movie.decodeStream(is);
			} catch(IOException ex){}
		 	this.GetActualSize();
	 }
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void loadGIFResource(Context context , int image)
	{
		// Switches the view to a software layer before decoding; an IOException while reading or
		// closing is ignored.
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		try(InputStream is = context.getResources().openRawResource(image)) {
			movie=Movie.decodeStream(is);
		} catch(IOException ex){}
		this.GetActualSize();
	}
	public void loadGIFAsset(Context context , String dir,String fileName)
	{
		// Opens dir/fileName from the assets. If anything fails, movie keeps its previous value
		// and GetActualSize is not called.
		try(InputStream is = context.getResources().getAssets().open(dir + "/" + fileName))
		{
			movie=Movie.decodeStream(is);
			this.GetActualSize();
		}
		catch(Exception ex){}
	}
 
	@Override
	protected void onDraw(Canvas canvas){
		
		    // The layout editor gets the parent's drawing instead of the animation; with no movie,
		    // nothing is drawn.
		    if(isInEditMode())
		    	super.onDraw(canvas);
		    else if(movie!=null){
		    	canvas.scale(scaleLevel, scaleLevel);
		    	long now = SystemClock.uptimeMillis();
		    	if (moviestart == 0) moviestart = now;
		    	// The frame time is the elapsed time modulo the GIF's length: 2500 ms after the
		    	// start, a 1000 ms GIF shows its frame at 500 ms. A GIF whose duration is 0 stays
		    	// at time 1.
		    	int relTime = 1;
		    	if(movie.duration()>0)
		    		relTime = (int)((now - moviestart) % movie.duration());
		    	movie.setTime(relTime);
		    	super.invalidate();
		    	movie.draw(canvas,0,0);
		    	// Invalidating from onDraw schedules the next frame, so the animation keeps
		    	// running.
		    	invalidate();
		    }
		 }
	 
	}
