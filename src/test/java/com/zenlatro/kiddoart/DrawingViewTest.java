/*
 * Tests DrawingView and IconDrawingView by rendering them into bitmaps and reading single pixels.
 * Brushes, undo and redo, the page colour and image, the eraser, paint-free mode, drawing into
 * another canvas and the icon view are each covered. Its static helpers lay out views, build touch
 * events, draw strokes and capture pixels. DialogsTest, MovableGifViewTest and ExampleActivityTest
 * import these helpers.
 */
package com.zenlatro.kiddoart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawingViewTest {

	/**
	 * Measures the view at exactly size x size and places it with its top-left corner at (left,
	 * top), so it has a size before it is touched or drawn.
	 */
	public static <T extends View> T layOut(T view, int left, int top, int size) {
		view.measure(View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY));
		view.layout(left, top, left + size, top + size);
		return view;
	}

	static DrawingView newView() {
		return layOut(new DrawingView(RuntimeEnvironment.getApplication()), 0, 0, 100);
	}

	public static Bitmap pixels(View view) {
		// Captures what the view draws, at its laid-out size, in a fresh bitmap.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	public static boolean touch(View view, int action, float x, float y) {
		// Every event has time 0 and no meta state. The return value reports whether the view took
		// the event.
		MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
		boolean taken = view.dispatchTouchEvent(event);
		event.recycle();
		return taken;
	}

	/** A horizontal stroke across the view at height y. */
	public static void stroke(View view, float y) {
		// Down at x=10, moves every 10 from 20 to 90, then up at 90, so pixel column 50 always
		// lies on the line.
		touch(view, MotionEvent.ACTION_DOWN, 10, y);
		for (int x = 20; x <= 90; x += 10)
			touch(view, MotionEvent.ACTION_MOVE, x, y);
		touch(view, MotionEvent.ACTION_UP, 90, y);
	}

	@Test
	public void eachBrushPaintsAStroke() {
		for (DrawingView.BRUSH_TYPE brush : DrawingView.BRUSH_TYPE.values()) {
			DrawingView view = newView();
			view.setBrushType(brush);
			view.setStrokeColor(Color.RED);
			view.setStrokeWidth(10);
			stroke(view, 50);
			Bitmap page = pixels(view);
			assertNotEquals(brush.name(), Color.BLACK, page.getPixel(50, 50));
			// Row 5 is far from the stroke, so it still shows the black blank page.
			assertEquals(brush.name(), Color.BLACK, page.getPixel(50, 5));
			if (brush == DrawingView.BRUSH_TYPE.Solid) {
				// The stroke's own colour, 10 wide.
				assertEquals(Color.RED, page.getPixel(50, 53));
				assertEquals(Color.BLACK, page.getPixel(50, 58));
			}
		}
	}

	@Test
	public void undoAndRedoKeepFourSnapshots() {
		DrawingView view = newView();
		view.setBrushType(DrawingView.BRUSH_TYPE.Solid);
		view.setStrokeColor(Color.RED);
		for (int y = 10; y <= 40; y += 10)
			stroke(view, y);
		// The blank page was the oldest of four snapshots and is gone: three undos, then none.
		assertTrue(view.Undo());
		assertTrue(view.Undo());
		assertTrue(view.Undo());
		assertFalse(view.Undo());
		Bitmap page = pixels(view);
		assertEquals(Color.RED, page.getPixel(50, 10));
		assertEquals(Color.BLACK, page.getPixel(50, 20));

		assertTrue(view.Redo());
		assertEquals(Color.RED, pixels(view).getPixel(50, 20));
		// A new stroke drops the redo states.
		stroke(view, 70);
		// The stroke at 70 cleared the redo states, and the undo that follows removes only that
		// stroke.
		assertFalse(view.Redo());
		assertTrue(view.Undo());
		assertEquals(Color.BLACK, pixels(view).getPixel(50, 70));

		// With undo turned off, both Undo and Redo return false.
		view.setEnableUndo(false);
		assertFalse(view.Undo());
		assertFalse(view.Redo());
	}

	@Test
	public void pageColourWipesThePage() {
		DrawingView view = newView();
		view.setStrokeColor(Color.RED);
		stroke(view, 50);
		view.setPageColor(Color.BLUE);
		assertEquals(Color.BLUE, pixels(view).getPixel(50, 50));
	}

	@Test
	public void pageImageIsCentred() {
		Bitmap image = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
		image.eraseColor(Color.RED);
		DrawingView view = newView();
		view.setPageImage(image);
		Bitmap page = pixels(view);
		// A 20 x 10 image centred on 100 x 100 covers x 40 to 59 and y 45 to 54. The points
		// checked sit just inside and just outside those edges.
		assertEquals(Color.RED, page.getPixel(41, 46));
		assertEquals(Color.RED, page.getPixel(58, 54));
		assertEquals(Color.BLACK, page.getPixel(38, 50));
		assertEquals(Color.BLACK, page.getPixel(50, 43));

		// A quarter turn at twice the size stands 20 wide and 40 high about the centre.
		view.setPageImage(image, 90, 2f, true);
		page = pixels(view);
		// Turned and doubled, the image covers x 40 to 59 and y 30 to 69.
		assertEquals(Color.RED, page.getPixel(50, 32));
		assertEquals(Color.RED, page.getPixel(42, 68));
		assertEquals(Color.BLACK, page.getPixel(35, 50));
	}

	@Test
	public void eraserPaintsThePageBackThenTheBrushReturns() {
		DrawingView view = new DrawingView(RuntimeEnvironment.getApplication());
		// Eraser support is switched on before the view is laid out.
		view.setSupportEraserMode(true);
		layOut(view, 0, 0, 100);
		view.setPageColor(Color.GREEN);
		view.setBrushType(DrawingView.BRUSH_TYPE.Neon);
		stroke(view, 50);
		assertNotEquals(Color.GREEN, pixels(view).getPixel(50, 50));

		view.setEraserMode(true);
		stroke(view, 50);
		// The eraser paints back the page colour rather than black.
		assertEquals(Color.GREEN, pixels(view).getPixel(50, 50));

		view.setEraserMode(false);
		// Leaving eraser mode brings back the brush type that was chosen before it.
		assertEquals(DrawingView.BRUSH_TYPE.Neon, view.getBrushType());
		stroke(view, 50);
		assertNotEquals(Color.GREEN, pixels(view).getPixel(50, 50));

		// A page set while erasing is what the eraser then paints back.
		view.setEraserMode(true);
		view.setPageColor(Color.BLUE);
		stroke(view, 50);
		assertEquals(Color.BLUE, pixels(view).getPixel(50, 50));

		// So is a centred page image.
		Bitmap image = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
		image.eraseColor(Color.RED);
		view.setEraserMode(false);
		view.setPageImage(image);
		stroke(view, 50);
		view.setEraserMode(true);
		stroke(view, 50);
		// The eraser restores the image's own pixels where the image lies, and the black page
		// beyond it, at x=20.
		assertEquals(Color.RED, pixels(view).getPixel(50, 50));
		assertEquals(Color.BLACK, pixels(view).getPixel(20, 50));
	}

	@Test
	public void lookOnlyTakesTouchesAndPaintsNothing() {
		DrawingView view = newView();
		view.setDoNotPaint(true);
		// Touches are still taken, so they go no further, but nothing is drawn.
		assertTrue(touch(view, MotionEvent.ACTION_DOWN, 10, 50));
		assertTrue(touch(view, MotionEvent.ACTION_MOVE, 90, 50));
		assertEquals(Color.BLACK, pixels(view).getPixel(50, 50));
	}

	@Test
	public void drawPlusDrawsAtTheViewsPlace() {
		DrawingView view = layOut(new DrawingView(RuntimeEnvironment.getApplication()), 20, 30, 100);
		view.setPageColor(Color.RED);
		Bitmap target = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		target.eraseColor(Color.WHITE);
		view.drawPlus(new Canvas(target));
		// The view sits at (20, 30) with size 100, so it covers target pixels 20 to 119 across and
		// 30 to 129 down.
		assertEquals(Color.RED, target.getPixel(25, 35));
		assertEquals(Color.RED, target.getPixel(115, 125));
		assertEquals(Color.WHITE, target.getPixel(15, 35));
		assertEquals(Color.WHITE, target.getPixel(125, 125));
	}

	@Test
	public void iconShowsItsPictureFittedAndTakesNoPaint() {
		IconDrawingView icon = new IconDrawingView(RuntimeEnvironment.getApplication());
		icon.setSrc(R.drawable.color_picker);
		icon.setWantedWidth(50);
		icon.setWantedHeight(50);
		layOut(icon, 0, 0, 100);
		int orange = 0xFFFF8000;
		Bitmap page = pixels(icon);
		// A 50 x 50 picture centred in 100 x 100 covers 25 to 74 in both directions.
		assertEquals(orange, page.getPixel(28, 28));
		assertEquals(orange, page.getPixel(71, 71));
		assertEquals(Color.BLACK, page.getPixel(22, 50));
		assertEquals(Color.BLACK, page.getPixel(78, 50));

		// A stroke leaves the icon unchanged, and Undo has nothing to undo.
		stroke(icon, 50);
		assertEquals(orange, pixels(icon).getPixel(50, 50));
		assertFalse(icon.Undo());
	}
}
