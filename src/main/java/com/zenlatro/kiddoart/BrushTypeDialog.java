/*
 * A dialog with six brush buttons, placed at the bottom right with no title. Tapping any button
 * reports that button's layout ID to the listener given at construction, then closes the dialog.
 */
package com.zenlatro.kiddoart;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

public class BrushTypeDialog extends Dialog {

	public interface OnBrushTypeSelectionListener {
		void OnBrushTypeSelected(int brushType);
	}

	private OnBrushTypeSelectionListener mListener;

	public BrushTypeDialog(Context context) {
		super(context);
	}

	public BrushTypeDialog(Context context,
			OnBrushTypeSelectionListener listener) {
		super(context);
		mListener = listener;
	}

	public BrushTypeDialog(Context context, int theme) {
		super(context, theme);
	}

	protected BrushTypeDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().getAttributes().gravity = (Gravity.BOTTOM | Gravity.RIGHT);
		setContentView(R.layout.brush_type);
		setTitle("Brush Type");

		addBrushTypeOnClick(R.id.SolidBrush);
		addBrushTypeOnClick(R.id.RainbowBrush);
		addBrushTypeOnClick(R.id.NeonBrush);
		addBrushTypeOnClick(R.id.RainbowNeonBrush);
		addBrushTypeOnClick(R.id.EmbossBrush);
		addBrushTypeOnClick(R.id.BlurBrush);
	}

	/**
	 * The button's resource ID itself serves as the brush type code, so the listener must compare
	 * against the same R.id constants. resID is final so the click handler can capture it.
	 */
	private void addBrushTypeOnClick(final int resID) {
		ImageButton brushImageButton = (ImageButton) findViewById(resID);
		brushImageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener runs before dismiss, while the dialog is still showing.
				mListener.OnBrushTypeSelected(resID);
				dismiss();
			}
		});
	}
}
