/*
 * A dialog that sets a brush size from 1 to 100 by dragging across a slider image. The current
 * size lives only as the text of BrushSizeText, which both the slider handler and the OK button
 * read. Dragging updates just that text. Lifting the finger passes the shown value to
 * setBrushSize, which also sets the stroke width of the BrushSizeDrawingView preview. OK parses
 * the text, hands the number to the listener given at construction, and dismisses the dialog. The
 * eraser button paints the preview page dark gray.
 */
package com.zenlatro.kiddoart;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public class BrushSizeDialog extends Dialog {

	public interface OnBrushSizeSetListener {
		void OnBrushSizeSet(int brushSize);
	}

	private OnBrushSizeSetListener mListener;

	public BrushSizeDialog(Context context) {
		super(context);
	}

	public BrushSizeDialog(Context context, OnBrushSizeSetListener listener) {
		super(context);
		mListener = listener;
	}

	public BrushSizeDialog(Context context, int theme) {
		super(context, theme);
	}

	protected BrushSizeDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().getAttributes().gravity = (Gravity.BOTTOM | Gravity.RIGHT);
		setContentView(R.layout.brush_size);
		setTitle("Brush Size");

		addBrushSizeOkayOnClick(R.id.BrushSizeOkayButton);
		addBrushSizeSliderOnClick(R.id.BrushSizeSlider);
		addEraserOnClick(R.id.EraserButton);
	}

	private void addBrushSizeOkayOnClick(int resID) {
		ImageButton okayButton = (ImageButton) findViewById(resID);
		okayButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TextView brushSize = (TextView) findViewById(R.id.BrushSizeText);
				// The text must hold a plain integer, or parseInt throws NumberFormatException.
				int result = Integer.parseInt(brushSize.getText().toString());
				mListener.OnBrushSizeSet(result);
				dismiss();
			}
		});
	}

	private void addBrushSizeSliderOnClick(int resID) {
		final ImageView sizeSlider = (ImageView) findViewById(resID);
		final TextView sizeText = (TextView) findViewById(R.id.BrushSizeText);

		sizeSlider.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int eventX = (int)event.getX();
				// Touches left of the slider count as x = 1, so they map to the smallest size.
				eventX = Math.max(1, eventX);

				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					// The preview stroke changes only when the finger lifts, so a drag does not
					// redraw the preview on every move.
					int oldSize = Integer.parseInt(sizeText.getText().toString());
					setBrushSize(oldSize);
					break;
				case MotionEvent.ACTION_MOVE:
					// Map the touch position along the slider to a size from 1 to 100
					Drawable sliderDrawable = sizeSlider.getDrawable();
					// The slider's image must be a BitmapDrawable, or this cast fails.
					Bitmap bitmap = ((BitmapDrawable) sliderDrawable).getBitmap();
					// Clamping to width - 1 caps the top size: with a 200-pixel bitmap, 199 * 100
					// / 200 = 99.5, which rounds up to 100.
					eventX = (eventX >= bitmap.getWidth() ? bitmap.getWidth()-1 : eventX);								
					// Multiplies before dividing: 60 of 200 gives 30, where 0.3f * 100 rounds up to 31.
					int size = (int)Math.ceil(eventX * 100f / bitmap.getWidth());
					// Out-of-range sizes are written as the nearest bound, so the text stays
					// within 1 to 100.
					if(size  < 1){
						sizeText.setText("1");
					}else if(size  > 100){
						sizeText.setText("100");
					}else{
						sizeText.setText(Integer.toString(size));
					}
					break;
				}
				// Consuming every event, including ACTION_DOWN, keeps the MOVE and UP events of
				// the same gesture coming to this listener.
				return true;
			}
		});
	}
	
	private void addEraserOnClick(int resID) {
		ImageButton eraserButton = (ImageButton) findViewById(resID);
		eraserButton.setOnClickListener(new ImageButton.OnClickListener() {
			@Override
			public void onClick(View v) {
				DrawingView brushSizeView = (BrushSizeDrawingView) findViewById(R.id.BrushSizeView);
				// Dark gray is the same page color the preview sets when it first initializes.
				brushSizeView.setPageColor(Color.DKGRAY);
			}
		});
	}
	
	/**
	 * Works only after onCreate has set the content view, since both views are looked up on each
	 * call.
	 */
	public void setBrushSize(int value) {
		TextView brushSize = (TextView) findViewById(R.id.BrushSizeText);
		brushSize.setText(Integer.toString(value));
		
		BrushSizeDrawingView brushSizeView = (BrushSizeDrawingView) findViewById(R.id.BrushSizeView);
		brushSizeView.setStrokeWidth(value);
	}
}
