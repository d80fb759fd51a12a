/*
 * A palette dialog: tapping a swatch reports the swatch's background color and a caller ID to the
 * listener, then dismisses the dialog. The caller ID lets one dialog serve several requesters.
 * show(int) stores the ID, plain show() resets it to 0, and each report resets it to 0 afterward.
 * Dragging across the picker image copies the touched pixel into the custom swatch's background.
 * Tapping the custom swatch then reports whatever color was picked last, through the same path as
 * the fixed swatches.
 */
package com.zenlatro.kiddoart;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;

public class ColorDialog extends Dialog {

    public interface OnColorChangedListener {
        void OnColorChanged(int color, int callerID);
    }

    private OnColorChangedListener mListener;
    /**
     * Holds 0 whenever no caller ID is pending.
     */
    private int mCallerID;

    public ColorDialog(Context context) {
        super(context);
        mCallerID = 0;
    }

    public ColorDialog(Context context, OnColorChangedListener listener) {
        super(context);
        mCallerID = 0;
        mListener = listener;
    }

    public ColorDialog(Context context, int theme) {
        super(context, theme);
        mCallerID = 0;
    }

    protected ColorDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mCallerID = 0;
    }

    @Override
    public void show() {
        mCallerID = 0;
        super.show();
    }

    /**
     * The ID is stored after super.show(), which is safe because it is read only in click
     * handlers. For example, show(3) followed by a tap on red reports (red, 3) and sets the ID
     * back to 0.
     */
    public void show(int callerID) {
        super.show();
        mCallerID = callerID;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().getAttributes().gravity = (Gravity.BOTTOM | Gravity.RIGHT);
        setContentView(R.layout.color_dialog);
        setTitle("Pick a color");

        addColorOnClick(R.id.blackBackground);
        addColorOnClick(R.id.whiteBackground);
        addColorOnClick(R.id.redBackground);
        addColorOnClick(R.id.yellowBackground);
        addColorOnClick(R.id.greenBackground);
        addColorOnClick(R.id.cyanBackground);
        addColorOnClick(R.id.blueBackground);
        addColorOnClick(R.id.magentaBackground);
        // The custom swatch shares the plain click handler. The picker set up below only changes
        // its background.
        addColorOnClick(R.id.customBackground);

        addCustomColorPicker(R.id.customBackground, R.id.colorPickerBackground);
    }

    private void addColorOnClick(final int resID) {
        ImageButton colorButton = (ImageButton) findViewById(resID);
        colorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageButton button = (ImageButton) findViewById(resID);
                // Each swatch's background must be a ColorDrawable for this cast. The custom
                // swatch gets one from setBackgroundColor while picking.
                ColorDrawable drawable = (ColorDrawable) button.getBackground();

                mListener.OnColorChanged(drawable.getColor(), mCallerID);
                // The reset means a later report with no new show(int) carries 0.
                mCallerID = 0;

                dismiss();
            }
        });
    }

    private void addCustomColorPicker(int resIDButton, int resIDColorPicker) {
        final ImageButton customButton = (ImageButton) findViewById(resIDButton);
        final ImageView pickerView = (ImageView) findViewById(resIDColorPicker);

        pickerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int eventX = (int) event.getX();
                int eventY = (int) event.getY();
                // Negative coordinates from touches above or left of the image clamp to 0. The
                // upper bounds are clamped below, since getPixel throws outside the bitmap. For
                // example, with a 300x200 bitmap, a touch at (350, -10) reads pixel (299, 0).
                eventX = Math.max(0, eventX);
                eventY = Math.max(0, eventY);

                switch (event.getAction()) {
                    // A tap with no movement picks no color, because only ACTION_MOVE samples the
                    // image.
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Take the custom color from the touched pixel of the picker image
                        Drawable pickerDrawable = pickerView.getDrawable();
                        Bitmap bitmap = ((BitmapDrawable) pickerDrawable).getBitmap();

                        eventX = (eventX >= bitmap.getWidth() ? bitmap.getWidth() - 1 : eventX);
                        eventY = (eventY >= bitmap.getHeight() ? bitmap.getHeight() - 1 : eventY);

                        int color = bitmap.getPixel(eventX, eventY);
                        customButton.setBackgroundColor(color);
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                }
                // Returning true keeps the MOVE events of the gesture coming to this listener.
                return true;
            }
        });
    }
}
