/*
 * Checks that MovableGifView plays its GIF in a loop and at its scale, whether it is made from a
 * resource id, layout attributes or an asset. It also checks that a finger drags the view. Frame
 * timing is driven by advancing Robolectric's clock, and each frame is read back from a single
 * pixel.
 */
package com.zenlatro.kiddoart;

import static com.zenlatro.kiddoart.DrawingViewTest.layOut;
import static com.zenlatro.kiddoart.DrawingViewTest.pixels;
import static com.zenlatro.kiddoart.DrawingViewTest.touch;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MovableGifViewTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void playsTheGifLoopingAtItsScale() {
		// The sticker is 32 x 32: a red frame, then a blue one, 100 ms each.
		MovableGifView sticker = new MovableGifView(context, R.drawable.sticker);
		// A sticker made from a resource id is sized to the GIF's own 32 pixels.
		assertEquals(32, sticker.getLayoutParams().width);
		sticker.setScaleLevel(2);
		layOut(sticker, 0, 0, 64);
		// Pixel (50, 50) lies beyond the 32-pixel image, so it can only be red if scale level 2
		// doubled the drawing.
		assertEquals(Color.RED, pixels(sticker).getPixel(50, 50));
		ShadowSystemClock.advanceBy(Duration.ofMillis(100));
		assertEquals(Color.BLUE, pixels(sticker).getPixel(50, 50));
		ShadowSystemClock.advanceBy(Duration.ofMillis(100));
		// After 200 ms, the total of both frames, playback wraps back to the red frame.
		assertEquals(Color.RED, pixels(sticker).getPixel(50, 50));

		MovableGifView fromLayout = new MovableGifView(context,
				Robolectric.buildAttributeSet().addAttribute(android.R.attr.src, "@drawable/sticker").build());
		assertEquals(Color.RED, pixels(layOut(fromLayout, 0, 0, 32)).getPixel(10, 10));

		MovableGifView fromAsset = layOut(new MovableGifView(context), 0, 0, 32);
		// Loads sticker.gif from the "stickers" assets folder into a view that was created empty.
		fromAsset.loadGIFAsset(context, "stickers", "sticker.gif");
		assertEquals(Color.RED, pixels(fromAsset).getPixel(10, 10));

		// A layout may leave android:src out; the view then shows nothing yet.
		new MovableGifView(context, Robolectric.buildAttributeSet().build());
	}

	@Test
	public void aFingerDragsIt() {
		MovableGifView sticker = layOut(new MovableGifView(context, R.drawable.sticker), 0, 0, 32);
		touch(sticker, MotionEvent.ACTION_DOWN, 5, 5);
		touch(sticker, MotionEvent.ACTION_MOVE, 25, 15);
		// Moving from (5, 5) to (25, 15) shifts the view by the difference, 20 across and 10 down.
		assertEquals(20f, sticker.getX(), 0f);
		assertEquals(10f, sticker.getY(), 0f);
		// Event points are in the view's own coordinates, which moved with it.
		touch(sticker, MotionEvent.ACTION_MOVE, 15, 5);
		// The view is now at x=20, so the point (15, 5) is 10 to the right of the start point (5,
		// 5) and level with it; x moves to 30 and y stays at 10.
		assertEquals(30f, sticker.getX(), 0f);
		assertEquals(10f, sticker.getY(), 0f);
	}
}
