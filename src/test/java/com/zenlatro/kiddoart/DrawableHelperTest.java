/*
 * Checks DrawableHelper's static image helpers: density scaling, finding drawables by name,
 * rotating and scaling bitmaps, choosing scale ratios and sample sizes, and sampled decoding from
 * a file and from a resource. Decoding runs against a real PNG written to a temporary folder.
 */
package com.zenlatro.kiddoart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawableHelperTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Runs both before and after each test, so a density cached by another test can neither leak
	 * in nor leak out.
	 */
	@Before
	@After
	public void forgetDensity() {
		// The density is cached for the process, and tests run at other densities.
		ReflectionHelpers.setStaticField(DrawableHelper.class, "scale", 0f);
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void scalesByDensity() {
		// At xhdpi the density factor is 2: scaling up 15 gives 30, and scaling down 30 gives 15.
		assertEquals(30f, DrawableHelper.getScaleUpDimension(context, 15), 0f);
		assertEquals(15f, DrawableHelper.getScaleDownDimension(context, 30), 0f);
	}

	@Test
	public void findsDrawablesByName() {
		// "picker" finds color_picker, so a name only has to match part of a resource's name.
		ArrayList<Integer> ids = DrawableHelper.findDrawablesResources(context, new String[] { "sticker", "picker" });
		assertEquals(2, ids.size());
		assertTrue(ids.contains(R.drawable.sticker));
		assertTrue(ids.contains(R.drawable.color_picker));
	}

	@Test
	public void rotatesAndScalesBitmaps() {
		Bitmap source = Bitmap.createBitmap(10, 20, Bitmap.Config.ARGB_8888);
		// A quarter turn swaps 10 x 20 to 20 x 10, and a scale of 2 makes that 40 x 20.
		Bitmap turned = DrawableHelper.RotateBitmap(source, 90, 2);
		assertEquals(40, turned.getWidth());
		assertEquals(20, turned.getHeight());

		Bitmap tall = Bitmap.createBitmap(200, 400, Bitmap.Config.ARGB_8888);
		// Fitting 200 x 400 into 100 x 100 uses the smaller ratio, 0.25, which gives 50 x 100.
		Bitmap fitted = DrawableHelper.ScaleBitmap(tall, 100, 100, true);
		assertEquals(50, fitted.getWidth());
		assertEquals(100, fitted.getHeight());
	}

	@Test
	public void scaleRatioFitsOrFillsEitherShape() {
		// For each shape, true takes the smaller of 100/200 = 0.5 and 100/400 = 0.25, and false
		// takes the larger.
		assertEquals(0.25f, DrawableHelper.CalculateScaleRatio(200, 400, 100, 100, true), 0f);
		assertEquals(0.5f, DrawableHelper.CalculateScaleRatio(200, 400, 100, 100, false), 0f);
		assertEquals(0.25f, DrawableHelper.CalculateScaleRatio(400, 200, 100, 100, true), 0f);
		assertEquals(0.5f, DrawableHelper.CalculateScaleRatio(400, 200, 100, 100, false), 0f);
	}

	@Test
	public void sampleSizeRoundsUpAndNeverEnlarges() {
		// 1000 into 300 needs more than 3.33; the expected result is 4. An image already smaller
		// than the target is not sampled, so the result is 1.
		assertEquals(4, DrawableHelper.calculateInSampleSize(1000, 1000, 300, 300));
		assertEquals(1, DrawableHelper.calculateInSampleSize(100, 100, 300, 300));
	}

	@Test
	public void decodesLargeImagesSampled() throws Exception {
		File file = folder.newFile("wide.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The 400 x 200 file is decoded at the requested 100 x 50 size, and it is reported as
		// landscape because it is wider than it is tall.
		Bitmap fromFile = DrawableHelper.decodeSampledBitmapFromFile(file.getPath(), 100, 50, false);
		assertEquals(100, fromFile.getWidth());
		assertEquals(50, fromFile.getHeight());
		assertTrue(DrawableHelper.imageFromFileIsLandscape(file.getPath()));

		Bitmap fromResource = DrawableHelper.decodeSampledBitmapFromResource(context.getResources(),
				R.drawable.color_picker, 30, 30, false);
		assertEquals(30, fromResource.getWidth());
	}
}
