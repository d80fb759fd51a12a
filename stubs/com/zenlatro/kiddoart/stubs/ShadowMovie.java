/*
 * Stand-in for the tests: a Robolectric shadow of android.graphics.Movie, which has no
 * implementation under Robolectric. It hands GIF decoding on to the JDK's javax.imageio, keeps
 * each frame laid over the ones before it with the time it ends, and draws the frame for the time
 * set. Registered in src/test/resources/robolectric.properties.
 */
package com.zenlatro.kiddoart.stubs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Movie;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageInputStream;

import org.w3c.dom.Node;

@Implements(Movie.class)
public class ShadowMovie {
	private final List<Bitmap> frames = new ArrayList<>();
	// Time, in ms from the start, at which each frame ends.
	private final List<Integer> frameEnds = new ArrayList<>();
	private int frame;

	@Implementation
	protected static Movie decodeStream(InputStream is) {
		try (ImageInputStream input = ImageIO.createImageInputStream(is)) {
			Iterator<ImageReader> readers = ImageIO.getImageReaders(input);
			if (!readers.hasNext())
				return null;
			ImageReader reader = readers.next();
			reader.setInput(input);
			Movie movie = ReflectionHelpers.callConstructor(Movie.class, ClassParameter.from(long.class, 1L));
			ShadowMovie shadow = Shadow.extract(movie);

			IIOMetadataNode screen = node(reader.getStreamMetadata().getAsTree("javax_imageio_gif_stream_1.0"), "LogicalScreenDescriptor");
			int width = number(screen, "logicalScreenWidth");
			int height = number(screen, "logicalScreenHeight");
			BufferedImage page = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
			int end = 0;
			for (int i = 0; i < reader.getNumImages(true); i++) {
				Node tree = reader.getImageMetadata(i).getAsTree("javax_imageio_gif_image_1.0");
				IIOMetadataNode place = node(tree, "ImageDescriptor");
				page.createGraphics().drawImage(reader.read(i), number(place, "imageLeftPosition"), number(place, "imageTopPosition"), null);
				IIOMetadataNode control = node(tree, "GraphicControlExtension");
				// GIF delays are in hundredths of a second.
				end += control == null ? 0 : 10 * number(control, "delayTime");
				int[] pixels = page.getRGB(0, 0, width, height, null, 0, width);
				shadow.frames.add(Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888));
				shadow.frameEnds.add(end);
			}
			return shadow.frames.isEmpty() ? null : movie;
		} catch (IOException e) {
			return null;
		}
	}

	private static IIOMetadataNode node(Node tree, String name) {
		return (IIOMetadataNode) ((IIOMetadataNode) tree).getElementsByTagName(name).item(0);
	}

	private static int number(IIOMetadataNode node, String attribute) {
		return Integer.parseInt(node.getAttribute(attribute));
	}

	@Implementation
	protected int duration() {
		return frameEnds.get(frameEnds.size() - 1);
	}

	/**
	 * Shows the frame that is on at the given time; true when that is another frame.
	 */
	@Implementation
	protected boolean setTime(int time) {
		int shown = 0;
		while (shown < frames.size() - 1 && time >= frameEnds.get(shown))
			shown++;
		boolean changed = shown != frame;
		frame = shown;
		return changed;
	}

	@Implementation
	protected void draw(Canvas canvas, float x, float y) {
		canvas.drawBitmap(frames.get(frame), x, y, null);
	}
}
