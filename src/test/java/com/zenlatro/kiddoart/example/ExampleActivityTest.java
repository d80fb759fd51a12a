/*
 * Drives ExampleActivity through its labelled buttons and the dialogs they open. After each step
 * it checks the state of the activity's drawing view or its page pixels, covering the whole path
 * from a button click, through a dialog's report, to the setter the activity calls.
 */
package com.zenlatro.kiddoart.example;

import static com.zenlatro.kiddoart.DrawingViewTest.pixels;
import static com.zenlatro.kiddoart.DrawingViewTest.stroke;
import static com.zenlatro.kiddoart.DrawingViewTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zenlatro.kiddoart.DrawingView;
import com.zenlatro.kiddoart.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExampleActivityTest {
	private final ExampleActivity activity = Robolectric.setupActivity(ExampleActivity.class);

	/**
	 * Clicks the first view whose text contains the word and runs pending main-looper work. It
	 * returns the newest dialog, which is not used after Undo or Redo because those buttons open
	 * none.
	 */
	private Dialog open(String word) {
		ArrayList<View> found = new ArrayList<>();
		activity.getWindow().getDecorView().findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowDialog.getLatestDialog();
	}

	private int pageAt(int x, int y) {
		return pixels(activity.drawingView).getPixel(x, y);
	}

	@Test
	public void dialogsSetTheBrushAndThePage() {
		DrawingView view = activity.drawingView;
		// The brush dialog reports the NeonBrush id, and the activity maps it to BRUSH_TYPE.Neon
		// by its position in its list.
		open("Brush").findViewById(R.id.NeonBrush).performClick();
		assertEquals(DrawingView.BRUSH_TYPE.Neon, view.getBrushType());

		Dialog size = open("Size");
		// The dialog opens showing the current width, 10; moving the slider to x=60 makes it 30,
		// and OK applies that to the view.
		assertEquals("10", ((TextView) size.findViewById(R.id.BrushSizeText)).getText().toString());
		touch(size.findViewById(R.id.BrushSizeSlider), MotionEvent.ACTION_MOVE, 60, 5);
		size.findViewById(R.id.BrushSizeOkayButton).performClick();
		assertEquals(30, view.getStrokeWidth());

		open("Color").findViewById(R.id.greenBackground).performClick();
		assertEquals(Color.GREEN, view.getStrokeColor());
		// The page dialog shares the colour dialog with the stroke button; its caller id sends
		// blue to the page instead of the stroke.
		open("Page").findViewById(R.id.blueBackground).performClick();
		assertEquals(Color.BLUE, pageAt(50, 100));

		// One stroke across row 100, then Undo and Redo remove it and put it back.
		stroke(view, 100);
		assertNotEquals(Color.BLUE, pageAt(50, 100));
		open("Undo");
		assertEquals(Color.BLUE, pageAt(50, 100));
		open("Redo");
		assertNotEquals(Color.BLUE, pageAt(50, 100));
	}
}
