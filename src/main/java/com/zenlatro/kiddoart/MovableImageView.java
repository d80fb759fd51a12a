package com.zenlatro.kiddoart;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * An image that a finger drags about its parent.
 */
public class MovableImageView extends ImageView {
	// Resource id of the shown image.
	int src;
	// Where the finger touched down, in the view's own coordinates.
	private float touchOffsetX, touchOffsetY;

	public MovableImageView(Context context) {
		super(context);
	}

	public MovableImageView(Context context, int drawable) {
		super(context);
		src = drawable;
		setImageResource(drawable);
	}

	public MovableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MovableImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MovableImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	/**
	 * Sizes the view to the picture it shows.
	 */
	public void GetActualSize() {
		Drawable picture = getDrawable();
		if (picture == null)
			return;
		ViewGroup.LayoutParams params = getLayoutParams();
		if (params == null)
			params = new ViewGroup.LayoutParams(0, 0);
		params.width = picture.getIntrinsicWidth();
		params.height = picture.getIntrinsicHeight();
		setLayoutParams(params);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			touchOffsetX = event.getX();
			touchOffsetY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Keeps the point touched at the start of the drag under the finger.
			setX(getX() + event.getX() - touchOffsetX);
			setY(getY() + event.getY() - touchOffsetY);
			break;
		}
		return true;
	}
}
