/*
 * Passes every touch to a ScaleGestureDetector. On the first pinch, onScale switches the view to
 * MATRIX scaling, starting from the matrix the layout's scale type had produced, and then
 * post-scales that matrix around the pinch focus. zoom holds the total scale relative to that
 * start and is clamped so it stays between 1 and MAX_ZOOM. Setting a new drawable clears
 * baseMatrix and zoom and restores the saved scale type.
 */
package com.fenvidor.android.apps.clubapp.facebook;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * ImageView that zooms its picture between 1x and 4x with a pinch, around the pinch's focus. A
 * new picture starts again at the layout's own scale type.
 */
public class TouchImageView extends AppCompatImageView {

    private static final float MAX_ZOOM = 4f;
    private final ScaleType layoutScaleType;
    private final ScaleGestureDetector scaleDetector;
    private final Matrix matrix = new Matrix();
    /**
     * The layout's own image matrix, taken at the first pinch; null while not zoomed.
     */
    private Matrix baseMatrix;
    private float zoom = 1f;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Read after the super constructor has applied the XML attributes, so this is the layout's
        // own scale type, the one to return to.
        layoutScaleType = getScaleType();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (baseMatrix == null) {
                    // Copied, so that later changes to the working matrix do not change the saved
                    // start.
                    baseMatrix = new Matrix(getImageMatrix());
                    matrix.set(baseMatrix);
                    setScaleType(ScaleType.MATRIX);
                }
                // Clamps the step so that zoom * factor stays within 1 to 4. For example, at zoom
                // 3 a requested factor of 2 is cut to 4/3, so zoom becomes 4. At zoom 1 a factor
                // of 0.5 is raised to 1, so the picture never shrinks below its starting size.
                float factor = Math.max(1f / zoom, Math.min(detector.getScaleFactor(), MAX_ZOOM / zoom));
                zoom *= factor;
                // postScale around the focus point keeps the spot under the fingers in place while
                // the picture grows or shrinks.
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Returning true claims every touch, so the view keeps receiving the rest of each gesture.
        return true;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Called by the super constructor too, before the fields are set.
        if (baseMatrix != null) {
            baseMatrix = null;
            zoom = 1f;
            // Brings back the layout's scale type, so the new picture is fitted by that type and
            // not by the old zoom matrix.
            setScaleType(layoutScaleType);
        }
        super.setImageDrawable(drawable);
    }
}
