package com.zenlatro.kiddoart.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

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

	private Dialog open(String word) {
		ArrayList<View> found = new ArrayList<>();
		activity.getWindow().getDecorView().findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowDialog.getLatestDialog();
	}

	private static void touch(View view, int action, float x, float y) {
		MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	private int pageAt(int x, int y) {
		DrawingView view = activity.drawingView;
		Bitmap page = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(page));
		return page.getPixel(x, y);
	}

	@Test
	public void dialogsSetTheBrushAndThePage() {
		DrawingView view = activity.drawingView;
		open("Brush").findViewById(R.id.NeonBrush).performClick();
		assertEquals(DrawingView.BRUSH_TYPE.Neon, view.getBrushType());

		Dialog size = open("Size");
		touch(size.findViewById(R.id.BrushSizeSlider), MotionEvent.ACTION_MOVE, 60, 5);
		size.findViewById(R.id.BrushSizeOkayButton).performClick();
		assertEquals(30, view.getStrokeWidth());

		open("Color").findViewById(R.id.greenBackground).performClick();
		assertEquals(Color.GREEN, view.getStrokeColor());
		open("Page").findViewById(R.id.blueBackground).performClick();
		assertEquals(Color.BLUE, pageAt(100, 100));

		touch(view, MotionEvent.ACTION_DOWN, 50, 100);
		touch(view, MotionEvent.ACTION_MOVE, 100, 100);
		touch(view, MotionEvent.ACTION_MOVE, 150, 100);
		touch(view, MotionEvent.ACTION_UP, 150, 100);
		assertNotEquals(Color.BLUE, pageAt(100, 100));
		open("Undo");
		assertEquals(Color.BLUE, pageAt(100, 100));
		open("Redo");
		assertNotEquals(Color.BLUE, pageAt(100, 100));
	}
}
