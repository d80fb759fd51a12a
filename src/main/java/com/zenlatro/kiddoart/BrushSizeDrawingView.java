/*
 * A DrawingView used as the brush size preview: each constructor registers the view as its own
 * initialization listener, so once the base view reports it is ready, undo is turned off and the
 * page turns dark gray.
 */
package com.zenlatro.kiddoart;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

public class BrushSizeDrawingView extends DrawingView implements DrawingView.OnInitializedListener {
	
	public BrushSizeDrawingView(Context context) {
		super(context);
		this.setOnInitializedListener(this);
	}
	
	public BrushSizeDrawingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setOnInitializedListener(this);
	}
	
	public BrushSizeDrawingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setOnInitializedListener(this);
	}

	@Override
	public void OnInitialized() {
		this.setEnableUndo(false);
		this.setPageColor(Color.DKGRAY);
	}
}
