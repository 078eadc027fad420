/*
 * Holds one image with a centre point, a scale and an angle, built into a Matrix for drawing and,
 * inverted, for hit tests. The first usable size places the image. After that, single-finger
 * touches drag the centre, rotate and scale from the right-bottom handle, or tap one of the other
 * three handles, whose actions are left to ViewTouchListtener. Animators added through addAnim act
 * on the whole view, and updatePivot keeps their pivot on the image centre after every move. The
 * colour values, ID and choice flag are public fields held for the caller.
 */
package com.talviria.app.beautifulwords.widgt;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;
import android.widget.RelativeLayout;

import com.talviria.app.beautifulwords.obj.ViewAnimObj;
import com.talviria.app.beautifulwords.util.ConventValues;
import com.talviria.app.beautifulwords.util.ToolUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A sticker: one bitmap drawn at a centre point with its own scale and angle, covering the whole
 * layout it sits in. Touches that miss the image (and its handles) are declined, so they reach the
 * stickers below. With the controls shown, a frame and four handles are drawn: left-top deletes,
 * right-top changes the layer (arrow up while below), left-bottom duplicates, right-bottom rotates
 * and scales. The view's own rotation/scale/translation are left to the animators; their pivot
 * follows the image centre.
 */
public class SingleTouchView extends View {

    public boolean isCurrentChoose;
    public long ID;
    /** New stickers start in the bottom layer. */
    public boolean isBelow = true;
    /**
     * Records the last pause or start request made through setUserSetAnimPauseOrStop.
     */
    public boolean isUserSetAnimPause;
    /**
     * Each entry pairs an animator with the type and percent given to addAnim; the per-type
     * setters find entries by that type.
     */
    public List<ViewAnimObj> objectAnimatorList = new ArrayList<ViewAnimObj>();
    /** Saturation, brightness and contrast last applied through Bimp.setImageShuxing. */
    public int colorShowSize;
    public int lightSize;
    public int compareSize;

    /**
     * Chosen on ACTION_DOWN from where the finger lands, and kept until up or cancel.
     */
    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_ROTATE = 2;
    private static final int MODE_DELETE = 3;
    private static final int MODE_LAYER = 4;
    private static final int MODE_COPY = 5;

    private ItemSource itemSource;
    private Bitmap mBitmap;
    /**
     * These placement inputs are read by onSizeChanged; constructors that do not take them leave
     * them at 0 or null.
     */
    private int viewShowType;
    private int mGravity;
    private RelativeLayout parentLayout;

    /**
     * Image centre in view pixels, which is also the pivot for the view's own animations.
     */
    private float centerX, centerY;
    /**
     * Set once the first usable size has placed the image, so later size changes leave the user's
     * position alone.
     */
    private boolean isPositioned;
    /**
     * Scale from bitmap pixels to view pixels, kept apart from the View's scaleX and scaleY.
     */
    private float imageScale = 1;
    /**
     * Degrees, clockwise on screen, applied after scaling.
     */
    private float imageDegree;
    private boolean isShowControl;
    /**
     * Starts true to match isBelow, which also starts true.
     */
    private boolean isUpImg = true;

    private Paint bitmapPaint;
    private Paint framePaint;
    private Paint handlePaint;
    private Paint iconPaint;
    private float handleRadius;
    private int touchSlop;

    private int touchMode = MODE_NONE;
    private boolean isMoved;
    /**
     * down* stays at the press point for the slop check, while last* follows each move for the
     * drag deltas.
     */
    private float downX, downY, lastX, lastY;
    /**
     * The rotate state at the press, so each move is measured from the press rather than summed
     * step by step.
     */
    private float startScale, startDegree, startDistance, startAngle;

    private NoMoveTouchListener noMoveTouchListener;
    private ViewTouchListtener viewTouchListtener;

    /**
     * This constructor sets no bitmap, so the view draws nothing and declines every touch.
     */
    public SingleTouchView(Context context) {
        super(context);
        init(context);
        itemSource = new ItemSource(0);
    }

    public SingleTouchView(Context context, int resId, int viewShowType, int gravity, RelativeLayout layout) {
        super(context);
        init(context);
        itemSource = new ItemSource(resId);
        itemSource.viewShowType = viewShowType;
        itemSource.mGravity = gravity;
        this.viewShowType = viewShowType;
        mGravity = gravity;
        parentLayout = layout;
        mBitmap = loadResBitmap(resId);
    }

    /**
     * viewShowType stays 0, so the image is placed in the middle.
     */
    public SingleTouchView(Context context, int resId, RelativeLayout layout) {
        super(context);
        init(context);
        itemSource = new ItemSource(resId);
        parentLayout = layout;
        mBitmap = loadResBitmap(resId);
    }

    public SingleTouchView(Context context, String imgPath, int viewShowType, int gravity, RelativeLayout layout) {
        super(context);
        init(context);
        itemSource = new ItemSource(imgPath);
        itemSource.viewShowType = viewShowType;
        itemSource.mGravity = gravity;
        this.viewShowType = viewShowType;
        mGravity = gravity;
        parentLayout = layout;
        mBitmap = loadPathBitmap(imgPath);
    }

    private void init(Context context) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Handles are 12dp, e.g. 24px at density 2.
        handleRadius = 12 * dm.density;
        // The system slop distance a finger must pass before a press counts as a move.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Filtering smooths the bitmap when it is scaled or rotated.
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(1.5f * dm.density);
        framePaint.setColor(Color.WHITE);
        handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        handlePaint.setStyle(Paint.Style.FILL);
        iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        iconPaint.setColor(Color.WHITE);
        iconPaint.setStrokeWidth(2 * dm.density);
        iconPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * A drawable that is not a bitmap (a shape) is drawn into one at its own size, or 100dp.
     */
    private Bitmap loadResBitmap(int resId) {
        // Ids of 0 or below give no bitmap, so the view stays empty.
        if (resId <= 0) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
        if (bitmap != null) {
            return bitmap;
        }
        Drawable drawable = getResources().getDrawable(resId);
        // e.g. at density 2, a shape with no intrinsic size becomes a 200x200 bitmap.
        int size = (int) (100 * getResources().getDisplayMetrics().density);
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : size;
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : size;
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Large photos are sampled down to about the screen width.
     */
    private Bitmap loadPathBitmap(String path) {
        if (ToolUtils.isNullOrEmpty(path)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int screenW = getResources().getDisplayMetrics().widthPixels;
        int sample = 1;
        // Doubles the sample while the result stays at least screen wide, e.g. a 4000px photo on a
        // 1080px screen gives sample 2 and a 2000px bitmap.
        while (screenW > 0 && options.outWidth / (sample * 2) >= screenW) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    public ItemSource getResourceImgId() {
        return itemSource;
    }

    public void setNoMoveTouchListtener(NoMoveTouchListener listener) {
        noMoveTouchListener = listener;
    }

    public void setViewTouchListtener(ViewTouchListtener listener) {
        viewTouchListtener = listener;
    }

    public void setShowControl(boolean isShow) {
        isShowControl = isShow;
        invalidate();
    }

    public boolean isShowControl() {
        return isShowControl;
    }

    /**
     * true draws the layer handle as an up arrow (the sticker is below), false as a down arrow.
     */
    public void setUpImg(boolean isUp) {
        isUpImg = isUp;
        invalidate();
    }

    public float getImageDegree() {
        return imageDegree;
    }

    public void setImageDegree(float degree) {
        imageDegree = degree;
        invalidate();
    }

    public Bitmap getImageBitmap() {
        return mBitmap;
    }

    /**
     * The new bitmap keeps the shown width, so an edited copy of another size does not jump. A null
     * bitmap is ignored.
     */
    public void setImageBitamp(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        if (mBitmap != null && bitmap.getWidth() > 0) {
            // e.g. an old 200px bitmap at scale 1.5 shows 300px; a 400px replacement gets scale
            // 0.75 and still shows 300px.
            imageScale = imageScale * mBitmap.getWidth() / bitmap.getWidth();
        }
        mBitmap = bitmap;
        invalidate();
    }

    /**********  animations, as SEditText keeps them  **********/

    public void setUserSetAnimPauseOrStop(boolean isPause, boolean isAutoStop) {
        isUserSetAnimPause = isPause;
        // isAutoStop true pauses and keeps the positions, false cancels and resets rotation and
        // scale; isPause false starts or resumes them all.
        if (isPause) {
            if (isAutoStop) {
                setAnimPause();
            } else {
                setAnimStop();
            }
        } else {
            setAnimStart();
        }
    }

    public void addAnim(ObjectAnimator objectAnimator, int percent, int animType) {
        ViewAnimObj viewAnimObj = new ViewAnimObj();
        viewAnimObj.animType = animType;
        viewAnimObj.percent = percent;
        viewAnimObj.objectAnimator = objectAnimator;
        objectAnimatorList.add(viewAnimObj);
    }

    public void setAnimInterpolator(Interpolator interpolator) {
        for (int i = 0; i < objectAnimatorList.size(); i++) {
            objectAnimatorList.get(i).objectAnimator.setInterpolator(interpolator);
        }
    }

    public void setAnimInterpolator(int animType, Interpolator interpolator) {
        for (int i = 0; i < objectAnimatorList.size(); i++) {
            // Only the first animator of the matching type is changed.
            if (objectAnimatorList.get(i).animType == animType) {
                objectAnimatorList.get(i).objectAnimator.setInterpolator(interpolator);
                break;
            }
        }
    }

    public void setAnimRepeatMode(int repeatMode) {
        for (int i = 0; i < objectAnimatorList.size(); i++) {
            objectAnimatorList.get(i).objectAnimator.setRepeatMode(repeatMode);
        }
    }

    public void setAnimRepeatMode(int animType, int repeatMode) {
        for (int i = 0; i < objectAnimatorList.size(); i++) {
            if (objectAnimatorList.get(i).animType == animType) {
                objectAnimatorList.get(i).objectAnimator.setRepeatMode(repeatMode);
                break;
            }
        }
    }

    public void setAnimDurtation(int durtation) {
        for (int i = 0; i < objectAnimatorList.size(); i++) {
            objectAnimatorList.get(i).objectAnimator.setDuration(durtation);
        }
    }

    /**
     * Rotation types 0, 5 and 4 take the duration times percent*5/100 (truncated, at least 1).
     */
    public void setAnimDurtation(int animType, int durtation) {
        for (int i = 0; i < objectAnimatorList.size(); i++) {
            if (objectAnimatorList.get(i).animType == animType) {
                if (animType == ConventValues.ANIM_TYPE_ROTATE || animType == ConventValues.ANIM_TYPE_ROTATEY || animType == ConventValues.ANIM_TYPE_ROTATEX) {
                    // e.g. percent 60 gives 3, so three times the duration; percent 10 gives 0.5,
                    // which truncates to 0 and is raised to 1.
                    long l = (long) (objectAnimatorList.get(i).percent * 5f / 100);
                    if (l < 1) {
                        l = 1;
                    }
                    objectAnimatorList.get(i).objectAnimator.setDuration(durtation * l);
                } else {
                    objectAnimatorList.get(i).objectAnimator.setDuration(durtation);
                }
                break;
            }
        }
    }

    /**
     * A paused animator resumes where it stopped; a stopped one starts over. Running ones go on.
     */
    public void setAnimStart() {
        for (int i = 0; i < objectAnimatorList.size(); i++) {
            ObjectAnimator animator = objectAnimatorList.get(i).objectAnimator;
            // Paused is checked first, since a paused animator still reports as started.
            if (animator.isPaused()) {
                animator.resume();
            } else if (!animator.isStarted()) {
                animator.start();
            }
        }
    }

    public void setAnimPause() {
        for (int i = 0; i < objectAnimatorList.size(); i++) {
            objectAnimatorList.get(i).objectAnimator.pause();
            // Rotation properties go back to 0 while paused; scale and translation are not
            // touched.
            resetRotation(objectAnimatorList.get(i).animType);
        }
    }

    private void setAnimStop() {
        // Cancel leaves the properties at their last values, so rotation and scale are put back by
        // hand afterwards.
        for (int i = objectAnimatorList.size() - 1; i > -1; i--) {
            objectAnimatorList.get(i).objectAnimator.cancel();
            resetRotation(objectAnimatorList.get(i).animType);
        }
        setScaleX(1);
        setScaleY(1);
    }

    private void resetRotation(int animType) {
        if (animType == ConventValues.ANIM_TYPE_ROTATE) {
            setRotation(0);
        } else if (animType == ConventValues.ANIM_TYPE_ROTATEY) {
            setRotationY(0);
        } else if (animType == ConventValues.ANIM_TYPE_ROTATEX) {
            setRotationX(0);
        }
    }

    /**********  layout and drawing  **********/

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Exact and at-most sizes are both taken in full, so the view fills the room it is
        // offered; an unspecified size falls back to the layout's current size.
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED && parentLayout != null) {
            w = parentLayout.getWidth();
        }
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED && parentLayout != null) {
            h = parentLayout.getHeight();
        }
        setMeasuredDimension(w, h);
    }

    /**
     * The first size places the image: viewShowType 1 spans the width at the gravity's edge, any
     * other type sits in the middle with its longer side a third of the smaller view side.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Runs only once; with no bitmap or no size yet, it waits for a later call.
        if (isPositioned || mBitmap == null || w <= 0 || h <= 0) {
            return;
        }
        isPositioned = true;
        centerX = w / 2f;
        centerY = h / 2f;
        if (viewShowType == 1) {
            // e.g. width 1080 and a 540x270 bitmap give scale 2 and a shown height of 540, so TOP
            // puts the centre at 270 and BOTTOM in a 1920 view puts it at 1650; other gravities
            // keep the middle.
            imageScale = (float) w / mBitmap.getWidth();
            float showH = mBitmap.getHeight() * imageScale;
            int vertical = mGravity & Gravity.VERTICAL_GRAVITY_MASK;
            if (vertical == Gravity.TOP) {
                centerY = showH / 2f;
            } else if (vertical == Gravity.BOTTOM) {
                centerY = h - showH / 2f;
            }
        } else {
            // e.g. a 1080x1920 view and a 540x270 bitmap give 360/540, about 0.67, so the image
            // shows at 360 by 180.
            imageScale = Math.min(w, h) / 3f / Math.max(mBitmap.getWidth(), mBitmap.getHeight());
        }
        updatePivot();
    }

    private void updatePivot() {
        // Called after every centre change, so the rotation and scale animators turn the view
        // about the image centre.
        setPivotX(centerX);
        setPivotY(centerY);
    }

    private Matrix getImageMatrix() {
        Matrix matrix = new Matrix();
        // The order matters: the bitmap centre goes to the origin, is scaled and rotated there,
        // and is then moved to centerX and centerY, so scaling and rotation both happen about the
        // image centre.
        matrix.postTranslate(-mBitmap.getWidth() / 2f, -mBitmap.getHeight() / 2f);
        matrix.postScale(imageScale, imageScale);
        matrix.postRotate(imageDegree);
        matrix.postTranslate(centerX, centerY);
        return matrix;
    }

    /** Corners in view coordinates: left-top, right-top, left-bottom, right-bottom (x,y pairs). */
    private float[] getCorners() {
        float w = mBitmap.getWidth();
        float h = mBitmap.getHeight();
        // Corners come in the same order as the handles: delete, layer, duplicate, rotate.
        float[] points = {0, 0, w, 0, 0, h, w, h};
        getImageMatrix().mapPoints(points);
        return points;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null) {
            return;
        }
        canvas.drawBitmap(mBitmap, getImageMatrix(), bitmapPaint);
        if (!isShowControl) {
            return;
        }
        float[] c = getCorners();
        Path frame = new Path();
        // Corners are joined as left-top, right-top, right-bottom, left-bottom (indices 0, 2, 6,
        // 4), so the frame is a closed four-sided shape rather than a crossed one.
        frame.moveTo(c[0], c[1]);
        frame.lineTo(c[2], c[3]);
        frame.lineTo(c[6], c[7]);
        frame.lineTo(c[4], c[5]);
        frame.close();
        canvas.drawPath(frame, framePaint);

        float r = handleRadius;
        // Icons stay within 45% of the handle radius.
        float g = r * 0.45f;
        // left-top: delete, a cross
        drawHandle(canvas, c[0], c[1], Color.parseColor("#E53935"));
        canvas.drawLine(c[0] - g, c[1] - g, c[0] + g, c[1] + g, iconPaint);
        canvas.drawLine(c[0] - g, c[1] + g, c[0] + g, c[1] - g, iconPaint);
        // right-top: layer, an arrow up while below, down while on top
        drawHandle(canvas, c[2], c[3], Color.parseColor("#1E88E5"));
        // With isUpImg the head sits at c[3] - g, so the arrow points up; otherwise the head sits
        // at c[3] + g.
        float tip = isUpImg ? -g : g;
        canvas.drawLine(c[2], c[3] - tip, c[2], c[3] + tip, iconPaint);
        canvas.drawLine(c[2], c[3] + tip, c[2] - g, c[3], iconPaint);
        canvas.drawLine(c[2], c[3] + tip, c[2] + g, c[3], iconPaint);
        // left-bottom: duplicate, a plus
        drawHandle(canvas, c[4], c[5], Color.parseColor("#43A047"));
        canvas.drawLine(c[4] - g, c[5], c[4] + g, c[5], iconPaint);
        canvas.drawLine(c[4], c[5] - g, c[4], c[5] + g, iconPaint);
        // right-bottom: rotate and scale, a ring
        drawHandle(canvas, c[6], c[7], Color.parseColor("#FB8C00"));
        // iconPaint is shared, so its style is set back to FILL after the ring.
        iconPaint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(c[6], c[7], g, iconPaint);
        iconPaint.setStyle(Paint.Style.FILL);
    }

    private void drawHandle(Canvas canvas, float x, float y, int color) {
        handlePaint.setColor(color);
        canvas.drawCircle(x, y, handleRadius, handlePaint);
    }

    /**********  touch  **********/

    private boolean isOnPoint(float x, float y, float px, float py) {
        // The touch area is 1.5 times the drawn radius, e.g. 18dp around a 12dp handle.
        return Math.hypot(x - px, y - py) <= handleRadius * 1.5f;
    }

    private boolean isInImage(float x, float y) {
        Matrix inverse = new Matrix();
        // Maps the touch back into bitmap pixels, so rotation and scale need no separate checks; a
        // matrix that cannot be inverted counts as a miss.
        if (!getImageMatrix().invert(inverse)) {
            return false;
        }
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= mBitmap.getWidth() && point[1] <= mBitmap.getHeight();
    }

    private int getHandleMode(float x, float y) {
        float[] c = getCorners();
        // Hit areas can overlap on a small image, and the checks run in this order, so delete wins
        // over the others.
        if (isOnPoint(x, y, c[0], c[1])) {
            return MODE_DELETE;
        } else if (isOnPoint(x, y, c[2], c[3])) {
            return MODE_LAYER;
        } else if (isOnPoint(x, y, c[4], c[5])) {
            return MODE_COPY;
        } else if (isOnPoint(x, y, c[6], c[7])) {
            return MODE_ROTATE;
        }
        return MODE_NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchMode = MODE_NONE;
                if (isShowControl) {
                    // Handles respond only while shown, and they win over the part of the image
                    // beneath them.
                    touchMode = getHandleMode(x, y);
                }
                if (touchMode == MODE_NONE && isInImage(x, y)) {
                    touchMode = MODE_DRAG;
                }
                if (touchMode == MODE_NONE) {
                    // Returning false here means no further events of this gesture come to this
                    // view.
                    return false;
                }
                isMoved = false;
                downX = lastX = x;
                downY = lastY = y;
                if (touchMode == MODE_ROTATE) {
                    startScale = imageScale;
                    startDegree = imageDegree;
                    // The press's distance and angle from the centre are the base that later moves
                    // are compared with.
                    startDistance = (float) Math.hypot(x - centerX, y - centerY);
                    startAngle = (float) Math.toDegrees(Math.atan2(y - centerY, x - centerX));
                }
                // Taps on delete, layer or duplicate report nothing on down; they act only on up.
                if (touchMode == MODE_DRAG || touchMode == MODE_ROTATE) {
                    if (touchMode == MODE_DRAG && noMoveTouchListener != null) {
                        noMoveTouchListener.onTouchD();
                    }
                    if (viewTouchListtener != null) {
                        viewTouchListtener.onTouchDown();
                    }
                }
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking the gesture.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Below the slop nothing changes, so a plain tap does not nudge the image; lastX
                // still equals downX, so the first real move keeps the full distance.
                if (!isMoved && Math.hypot(x - downX, y - downY) < touchSlop) {
                    return true;
                }
                isMoved = true;
                if (touchMode == MODE_DRAG) {
                    // The centre is kept inside the view, so at least the image centre stays
                    // within the layout.
                    centerX = Math.max(0, Math.min(getWidth(), centerX + x - lastX));
                    centerY = Math.max(0, Math.min(getHeight(), centerY + y - lastY));
                    updatePivot();
                } else if (touchMode == MODE_ROTATE) {
                    float distance = (float) Math.hypot(x - centerX, y - centerY);
                    if (startDistance > 0) {
                        // no smaller than the handles, so it can still be grabbed
                        float minScale = handleRadius * 2 / Math.max(mBitmap.getWidth(), mBitmap.getHeight());
                        // e.g. scale 1 with the press 100px from the centre becomes 1.5 at 150px;
                        // it never goes below minScale, e.g. 24px handles on a 480px side give
                        // 0.1.
                        imageScale = Math.max(minScale, startScale * distance / startDistance);
                    }
                    float angle = (float) Math.toDegrees(Math.atan2(y - centerY, x - centerX));
                    // e.g. a press at 45° and the finger now at 90° add 45° to the angle the image
                    // had at the press.
                    imageDegree = startDegree + angle - startAngle;
                } else {
                    // Handle taps ignore movement but keep the gesture.
                    return true;
                }
                lastX = x;
                lastY = y;
                invalidate();
                if (viewTouchListtener != null) {
                    viewTouchListtener.onTouchMove();
                }
                return true;
            case MotionEvent.ACTION_UP:
                int mode = touchMode;
                touchMode = MODE_NONE;
                // Without a listener, the gesture ends with no effect.
                if (viewTouchListtener == null) {
                    return true;
                }
                // Drag and rotate report up even when the finger never moved past the slop.
                if (mode == MODE_DRAG || mode == MODE_ROTATE) {
                    viewTouchListtener.onTouchUp();
                } else if (mode != MODE_NONE && getHandleMode(x, y) == mode) {
                    // A handle acts only if the finger lifts on that same handle, so sliding off
                    // it cancels the tap.
                    if (mode == MODE_DELETE) {
                        viewTouchListtener.onTouchDelete();
                    } else if (mode == MODE_LAYER) {
                        viewTouchListtener.onTouchRT();
                    } else if (mode == MODE_COPY) {
                        viewTouchListtener.onTouchLB();
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // Cancel ends the gesture without any listener call.
                touchMode = MODE_NONE;
                return true;
        }
        // Other actions, such as extra pointers, are consumed only while a gesture is live.
        return touchMode != MODE_NONE;
    }
}
