/*
 * Drives each of the three dialogs with simulated touches and clicks, the way a user would. Each
 * listener appends what it reports to `reported`. The tests then check the dialog's own views, the
 * values reported, and that a choice closes the dialog.
 */
package com.zenlatro.kiddoart;

import static com.zenlatro.kiddoart.DrawingViewTest.pixels;
import static com.zenlatro.kiddoart.DrawingViewTest.stroke;
import static com.zenlatro.kiddoart.DrawingViewTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DialogsTest {
	private final Activity activity = Robolectric.setupActivity(Activity.class);
	private final List<Integer> reported = new ArrayList<>();

	@Test
	public void brushSizeFollowsTheSliderAndOkReportsIt() {
		// The listener is only called by the OK button, so `reported` stays empty while the slider
		// moves.
		BrushSizeDialog dialog = new BrushSizeDialog(activity, reported::add);
		dialog.show();
		// Runs any work posted to the main looper while the dialog was showing, before its views
		// are looked up.
		shadowOf(Looper.getMainLooper()).idle();
		View slider = dialog.findViewById(R.id.BrushSizeSlider);
		TextView text = dialog.findViewById(R.id.BrushSizeText);
		BrushSizeDrawingView preview = dialog.findViewById(R.id.BrushSizeView);

		// The slider's bitmap is 200 pixels wide.
		touch(slider, MotionEvent.ACTION_MOVE, 50, 5);
		assertEquals("25", text.getText().toString());
		touch(slider, MotionEvent.ACTION_MOVE, 500, 5);
		assertEquals("100", text.getText().toString());
		touch(slider, MotionEvent.ACTION_MOVE, -20, 5);
		assertEquals("1", text.getText().toString());
		// While the finger moves, only the text follows; the preview keeps its old width of 10.
		touch(slider, MotionEvent.ACTION_MOVE, 120, 5);
		assertEquals(10, preview.getStrokeWidth());
		// On release the preview takes the slider's value: 120 / 2 = 60.
		touch(slider, MotionEvent.ACTION_UP, 120, 5);
		assertEquals(60, preview.getStrokeWidth());

		// Setting the size directly updates both the text and the preview together.
		dialog.setBrushSize(30);
		assertEquals("30", text.getText().toString());
		assertEquals(30, preview.getStrokeWidth());

		// The preview's background is dark grey; a stroke across its middle covers it, and the
		// eraser button clears it back.
		assertEquals(Color.DKGRAY, pixels(preview).getPixel(100, 50));
		stroke(preview, 50);
		assertFalse(Color.DKGRAY == pixels(preview).getPixel(50, 50));
		dialog.findViewById(R.id.EraserButton).performClick();
		assertEquals(Color.DKGRAY, pixels(preview).getPixel(50, 50));

		// OK reports the last size that was set (30) and then closes the dialog.
		dialog.findViewById(R.id.BrushSizeOkayButton).performClick();
		assertEquals(List.of(30), reported);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void brushTypeReportsTheButtonsId() {
		int[] buttons = { R.id.SolidBrush, R.id.RainbowBrush, R.id.NeonBrush, R.id.RainbowNeonBrush,
				R.id.EmbossBrush, R.id.BlurBrush };
		// A new dialog is made on each pass, because each click closes the dialog it came from.
		for (int id : buttons) {
			BrushTypeDialog dialog = new BrushTypeDialog(activity, reported::add);
			dialog.show();
			dialog.findViewById(id).performClick();
			assertEquals(Integer.valueOf(id), reported.get(reported.size() - 1));
			assertFalse(dialog.isShowing());
		}
	}

	@Test
	public void colourReportsThePickWithTheCallerId() {
		List<Integer> callers = new ArrayList<>();
		ColorDialog dialog = new ColorDialog(activity, (color, callerID) -> {
			reported.add(color);
			callers.add(callerID);
		});
		// show(n) hands n back with the colour; the plain show() that follows reports 0.
		dialog.show(7);
		dialog.findViewById(R.id.redBackground).performClick();
		assertFalse(dialog.isShowing());
		dialog.show();
		dialog.findViewById(R.id.blueBackground).performClick();
		assertEquals(List.of(Color.RED, Color.BLUE), reported);
		assertEquals(List.of(7, 0), callers);

		// The picker image is orange.
		dialog.show(3);
		View custom = dialog.findViewById(R.id.customBackground);
		// Touching the picker image copies the colour under the finger into the custom swatch.
		// Clicking the swatch then reports that colour with the current caller id.
		touch(dialog.findViewById(R.id.colorPickerBackground), MotionEvent.ACTION_MOVE, 10, 10);
		assertEquals(0xFFFF8000, ((ColorDrawable) custom.getBackground()).getColor());
		custom.performClick();
		assertEquals(Integer.valueOf(0xFFFF8000), reported.get(2));
		assertEquals(Integer.valueOf(3), callers.get(2));
	}
}
