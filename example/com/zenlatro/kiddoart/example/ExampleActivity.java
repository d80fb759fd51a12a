/*
 * Builds a screen with a DrawingView filling it, a draggable GIF sticker over it, and a column of
 * buttons that either call the drawing view directly or open one of the library's dialogs. Each
 * dialog reports back through a listener, and the listener applies the reported value to the
 * drawing view. The colour dialog is made once and shared by the stroke and page buttons. The
 * caller id passed to show tells its one listener which setter to call.
 */
package com.zenlatro.kiddoart.example;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zenlatro.kiddoart.BrushSizeDialog;
import com.zenlatro.kiddoart.BrushTypeDialog;
import com.zenlatro.kiddoart.ColorDialog;
import com.zenlatro.kiddoart.DrawingView;
import com.zenlatro.kiddoart.MovableGifView;
import com.zenlatro.kiddoart.R;

/**
 * Example caller: a drawing page with a sticker over it and a row of buttons that open the
 * library's dialogs and apply what they report.
 */
public class ExampleActivity extends Activity {
	// In the order of DrawingView.BRUSH_TYPE.
	private static final int[] BRUSH_BUTTONS = { R.id.SolidBrush, R.id.RainbowBrush, R.id.NeonBrush,
			R.id.RainbowNeonBrush, R.id.EmbossBrush, R.id.BlurBrush };
	/**
	 * Caller ids for the shared ColorDialog; any other id, such as the 0 reported after a plain
	 * show(), changes nothing.
	 */
	private static final int STROKE_COLOR = 1;
	private static final int PAGE_COLOR = 2;

	/**
	 * Left package-visible; ExampleActivityTest reads it to check the page's pixels.
	 */
	DrawingView drawingView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Children stack in the order they are added: drawing at the bottom, then the sticker,
		// then the buttons on top.
		FrameLayout screen = new FrameLayout(this);
		drawingView = new DrawingView(this);
		screen.addView(drawingView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		screen.addView(new MovableGifView(this, R.drawable.sticker));

		// The listener is shared by two buttons, so the caller id alone decides whether the stroke
		// or the page changes colour.
		final ColorDialog colorDialog = new ColorDialog(this, (color, callerID) -> {
			if (callerID == STROKE_COLOR)
				drawingView.setStrokeColor(color);
			else if (callerID == PAGE_COLOR)
				drawingView.setPageColor(color);
		});
		LinearLayout buttons = new LinearLayout(this);
		buttons.setOrientation(LinearLayout.VERTICAL);
		// The brush id is mapped to an enum value by its position in BRUSH_BUTTONS, so the two
		// orders must match. An id that is not in the array leaves the brush as it was.
		addButton(buttons, "Brush", v -> new BrushTypeDialog(this, brushType -> {
			// The dialog reports the R.id of the button that was clicked.
			for (int i = 0; i < BRUSH_BUTTONS.length; i++)
				if (BRUSH_BUTTONS[i] == brushType)
					drawingView.setBrushType(DrawingView.BRUSH_TYPE.values()[i]);
		}).show());
		addButton(buttons, "Size", v -> {
			BrushSizeDialog dialog = new BrushSizeDialog(this, drawingView::setStrokeWidth);
			dialog.show();
			// Primes the open dialog with the current width; with the default brush it reads 10,
			// and the listener only hears the new width when OK is pressed.
			dialog.setBrushSize(drawingView.getStrokeWidth());
		});
		addButton(buttons, "Color", v -> colorDialog.show(STROKE_COLOR));
		addButton(buttons, "Page", v -> colorDialog.show(PAGE_COLOR));
		addButton(buttons, "Undo", v -> drawingView.Undo());
		addButton(buttons, "Redo", v -> drawingView.Redo());
		// Gravity.END pins the column to the end edge, where it overlaps the drawing.
		screen.addView(buttons, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END));
		setContentView(screen);
	}

	/**
	 * Adds a button with the given label and click action to the end of the column.
	 */
	private void addButton(LinearLayout row, String word, View.OnClickListener onClick) {
		Button button = new Button(this);
		button.setText(word);
		button.setOnClickListener(onClick);
		row.addView(button);
	}
}
