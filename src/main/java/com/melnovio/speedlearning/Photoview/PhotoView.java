/*
 * onTouchEvent feeds every touch to the ScaleGestureDetector, which leads to onScale, and to its
 * own drag and fling tracking, which leads to onDrag and onFling. Every change goes into
 * suppMatrix. checkAndDisplayMatrix then pulls the picture back inside the edge rules and shows
 * baseMatrix followed by suppMatrix. baseMatrix holds the fit and is rebuilt, with the zoom
 * dropped, whenever the drawable or the view size changes.
 */
package com.melnovio.speedlearning.Photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.OverScroller;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView whose picture can be zoomed with two fingers (between 1x and 3x of the fitted
 * size) and dragged or flung while zoomed. The picture is fitted and centred first; it never
 * leaves a gap at an edge it is larger than, and stays centred along a side it is smaller than.
 */
public class PhotoView extends AppCompatImageView implements OnGestureListener {

    private static final float MIN_SCALE = 1.0f;
    private static final float MAX_SCALE = 3.0f;

    /**
     * baseMatrix fits the picture to the view, and suppMatrix is the user's zoom and pan applied
     * after it. drawMatrix is reused to combine them without allocating per frame.
     */
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final RectF displayRect = new RectF();
    private final float[] matrixValues = new float[9];

    private ScaleGestureDetector scaleDetector;
    private VelocityTracker velocityTracker;
    private OverScroller scroller;
    private float lastTouchX, lastTouchY;
    private float touchSlop, minimumVelocity;
    private boolean dragging;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setScaleType(ScaleType.MATRIX);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        // Both are density-scaled thresholds: the distance before a move counts as a drag, and the
        // speed in pixels per second before a release flings.
        touchSlop = configuration.getScaledTouchSlop();
        minimumVelocity = configuration.getScaledMinimumFlingVelocity();
        scroller = new OverScroller(context);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scaleFactor = detector.getScaleFactor();
                if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor)) {
                    return false;
                }
                PhotoView.this.onScale(scaleFactor, detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    /** The zoom works on the image matrix, so the scale type stays MATRIX. */
    @Override
    public void setScaleType(ScaleType scaleType) {
        super.setScaleType(ScaleType.MATRIX);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // ImageView's constructor sets an android:src before this class's fields exist.
        if (suppMatrix != null) {
            updateBaseMatrix();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBaseMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getDrawable() == null) {
            return super.onTouchEvent(ev);
        }
        scaleDetector.onTouchEvent(ev);
        int action = ev.getActionMasked();
        // The focal point of all fingers still down, so adding or lifting one does not jump.
        int skip = action == MotionEvent.ACTION_POINTER_UP ? ev.getActionIndex() : -1;
        float sumX = 0, sumY = 0;
        int count = 0;
        for (int i = 0; i < ev.getPointerCount(); i++) {
            if (i != skip) {
                sumX += ev.getX(i);
                sumY += ev.getY(i);
                count++;
            }
        }
        // count is at least 1, as ACTION_POINTER_UP always has two or more pointers. Fingers at
        // (100,200) and (300,400) give (200,300); when the second lifts, the point is already
        // (100,200) on that event.
        float x = sumX / count, y = sumY / count;

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any fling still running, which also ends its frame loop.
                scroller.forceFinished(true);
                velocityTracker = VelocityTracker.obtain();
                velocityTracker.addMovement(ev);
                lastTouchX = x;
                lastTouchY = y;
                dragging = false;
                // While zoomed, the parent (e.g. a ViewPager) must not take the drag.
                requestParentDisallow(getScale() > MIN_SCALE);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                lastTouchX = x;
                lastTouchY = y;
                // A second finger blocks the parent even at 1x, so a pinch that starts unzoomed is
                // not taken over.
                requestParentDisallow(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = x - lastTouchX, dy = y - lastTouchY;
                if (!dragging) {
                    // Once the distance reaches the slop, dragging stays true until the next
                    // ACTION_DOWN. With a slop of 24, a move of (10,20) is 22.4 and does not count
                    // yet.
                    dragging = Math.sqrt(dx * dx + dy * dy) >= touchSlop;
                }
                if (dragging) {
                    // During a pinch the detector moves the picture, so no drag is added;
                    // lastTouch still follows the fingers, so the drag resumes without a jump.
                    if (!scaleDetector.isInProgress()) {
                        onDrag(dx, dy);
                    }
                    lastTouchX = x;
                    lastTouchY = y;
                    if (velocityTracker != null) {
                        velocityTracker.addMovement(ev);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging && velocityTracker != null) {
                    velocityTracker.addMovement(ev);
                    velocityTracker.computeCurrentVelocity(1000);
                    float vx = velocityTracker.getXVelocity(), vy = velocityTracker.getYVelocity();
                    if (Math.max(Math.abs(vx), Math.abs(vy)) >= minimumVelocity) {
                        // The scroller works with an offset equal to -rect.left, so a finger
                        // moving right (positive vx) must lower the offset; hence the negated
                        // velocities.
                        onFling(x, y, -vx, -vy);
                    }
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                // This is reached on UP through the fall-through and on CANCEL, so the tracker is
                // always recycled and the parent released.
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                requestParentDisallow(false);
                break;
        }
        return true;
    }

    @Override
    public void onDrag(float dx, float dy) {
        suppMatrix.postTranslate(dx, dy);
        checkAndDisplayMatrix();
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        RectF rect = getDisplayRect();
        if (rect == null) {
            return;
        }
        final int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        final int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // The offset runs from 0 to maxX: in a view 1000 wide, a picture 2000 wide whose left edge
        // is at -300 starts at 300 and may go up to 1000.
        final int fromX = Math.round(-rect.left), fromY = Math.round(-rect.top);
        int maxX = Math.max(0, Math.round(rect.width() - viewWidth));
        int maxY = Math.max(0, Math.round(rect.height() - viewHeight));
        if (maxX == 0 && maxY == 0) {
            return;
        }
        scroller.fling(fromX, fromY, Math.round(velocityX), Math.round(velocityY), 0, maxX, 0, maxY);
        postOnAnimation(new Runnable() {
            int currentX = fromX, currentY = fromY;

            @Override
            public void run() {
                // The loop ends when the fling does; forceFinished on the next ACTION_DOWN ends it
                // early.
                if (scroller.isFinished() || !scroller.computeScrollOffset()) {
                    return;
                }
                int newX = scroller.getCurrX(), newY = scroller.getCurrY();
                // Only the step since the last frame is applied: an offset going from 300 to 340
                // moves the picture 40 to the left.
                suppMatrix.postTranslate(currentX - newX, currentY - newY);
                checkAndDisplayMatrix();
                currentX = newX;
                currentY = newY;
                postOnAnimation(this);
            }
        });
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        float scale = getScale();
        // The target is clamped to 1 to 3: at 2.5, a factor of 1.5 would give 3.75, so the target
        // is 3 and the factor applied is 1.2.
        float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * scaleFactor));
        float factor = target / scale;
        if (factor != 1f) {
            suppMatrix.postScale(factor, factor, focusX, focusY);
            checkAndDisplayMatrix();
        }
    }

    /** The current zoom relative to the fitted picture. */
    private float getScale() {
        suppMatrix.getValues(matrixValues);
        // suppMatrix only ever gets scales and translations, so MSKEW_Y is 0 and this equals
        // MSCALE_X.
        return (float) Math.sqrt(matrixValues[Matrix.MSCALE_X] * matrixValues[Matrix.MSCALE_X]
                + matrixValues[Matrix.MSKEW_Y] * matrixValues[Matrix.MSKEW_Y]);
    }

    private void requestParentDisallow(boolean disallow) {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallow);
        }
    }

    private Matrix getDrawMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }

    private RectF getDisplayRect() {
        Drawable d = getDrawable();
        // A drawable with no intrinsic size, such as a ColorDrawable, reports -1 here; then there
        // is no rect, and callers skip clamping or flinging.
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return null;
        }
        displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        getDrawMatrix().mapRect(displayRect);
        return displayRect;
    }

    private void checkAndDisplayMatrix() {
        RectF rect = getDisplayRect();
        if (rect != null) {
            final int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            final int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
            float deltaX = 0, deltaY = 0;
            // Each axis is handled alone: a smaller picture is centred, and a larger one has any
            // gap at an edge closed. In a view 1000 wide, 600 at left 100 moves by 100; 1500 at
            // left 50 moves by -50; 1500 at left -600 moves by 100.
            if (rect.width() <= viewWidth) {
                deltaX = (viewWidth - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                deltaX = -rect.left;
            } else if (rect.right < viewWidth) {
                deltaX = viewWidth - rect.right;
            }
            if (rect.height() <= viewHeight) {
                deltaY = (viewHeight - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                deltaY = -rect.top;
            } else if (rect.bottom < viewHeight) {
                deltaY = viewHeight - rect.bottom;
            }
            // The correction is written into suppMatrix, so it lasts into the next gesture.
            suppMatrix.postTranslate(deltaX, deltaY);
        }
        setImageMatrix(getDrawMatrix());
    }

    /** Fits the picture into the view, centred, and drops any zoom. */
    private void updateBaseMatrix() {
        suppMatrix.reset();
        baseMatrix.reset();
        Drawable d = getDrawable();
        final int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        final int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // Before layout the view size is 0, so only the reset happens; onSizeChanged then runs
        // this again with a real size.
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && viewWidth > 0 && viewHeight > 0) {
            RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, viewWidth, viewHeight);
            // CENTER keeps the aspect ratio: a 2000x1000 picture in a 1000x1000 view is scaled by
            // 0.5 to 1000x500 and placed 250 from the top.
            baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        setImageMatrix(getDrawMatrix());
    }
}
