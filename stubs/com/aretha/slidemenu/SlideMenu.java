// Stand-in for the com.aretha.slidemenu library: a ViewGroup whose content slides aside to show a menu lying under it.
package com.aretha.slidemenu;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * The last child is the content, the first child (when there are two) the menu. Slide direction
 * flags: 1 the content may be slid left (menu shows on the right), 2 it may be slid right (menu
 * shows on the left).
 */
public class SlideMenu extends ViewGroup {
    private int slideDirection = 1 | 2;
    private boolean edgeSlideEnable;
    private int edgeSlideWidth;
    // -1 content slid left, 0 closed, 1 content slid right
    private int openSide;
    private float offset;
    private ValueAnimator animator;
    private final int touchSlop;
    private float downX, downY, downOffset;
    private boolean canDrag, dragging;

    public SlideMenu(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSlideDirection(int slideDirection) {
        this.slideDirection = slideDirection;
    }

    public void setEdgeSlideEnable(boolean enable) {
        edgeSlideEnable = enable;
    }

    public void setEdgetSlideWidth(int width) {
        edgeSlideWidth = width;
    }

    public boolean isOpen() {
        return openSide != 0;
    }

    /** Slides the content left (isSlideLeft) or right to show the menu on the other side. */
    public void open(boolean isSlideLeft, boolean isAnimated) {
        openSide = isSlideLeft ? -1 : 1;
        moveTo(openSide * menuWidth(), isAnimated);
    }

    public void close(boolean isAnimated) {
        openSide = 0;
        moveTo(0, isAnimated);
    }

    private View getContent() {
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    private View getMenu() {
        return getChildCount() > 1 ? getChildAt(0) : null;
    }

    private int menuWidth() {
        View menu = getMenu();
        return menu == null ? 0 : menu.getMeasuredWidth();
    }

    private void moveTo(float to, boolean animated) {
        if (animator != null) {
            animator.cancel();
        }
        if (!animated) {
            applyOffset(to);
            return;
        }
        animator = ValueAnimator.ofFloat(offset, to).setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyOffset((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void applyOffset(float o) {
        offset = o;
        View content = getContent();
        if (content != null) {
            content.setTranslationX(o);
        }
        placeMenu();
    }

    private void placeMenu() {
        View menu = getMenu();
        if (menu == null) {
            return;
        }
        int w = getWidth();
        int mw = menu.getMeasuredWidth();
        if (offset >= 0) {
            menu.layout(0, 0, mw, getHeight());
        } else {
            menu.layout(w - mw, 0, w, getHeight());
        }
        menu.setVisibility(offset == 0 ? INVISIBLE : VISIBLE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(w, h);
        View content = getContent();
        if (content != null) {
            content.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        }
        View menu = getMenu();
        if (menu != null) {
            LayoutParams lp = menu.getLayoutParams();
            int mw = lp != null && lp.width > 0 ? Math.min(lp.width, w) : (int) (w * 0.8f);
            menu.measure(MeasureSpec.makeMeasureSpec(mw, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View content = getContent();
        if (content != null) {
            content.layout(0, 0, r - l, b - t);
        }
        boolean animating = animator != null && animator.isRunning();
        if (!dragging && !animating) {
            offset = openSide * menuWidth();
        }
        applyOffset(offset);
    }

    private boolean directionAllows(float dx) {
        if (openSide != 0 || offset != 0) {
            return true;
        }
        return dx > 0 ? (slideDirection & 2) != 0 : (slideDirection & 1) != 0;
    }

    private float clampOffset(float o) {
        int mw = menuWidth();
        float min = (slideDirection & 1) != 0 || openSide < 0 ? -mw : 0;
        float max = (slideDirection & 2) != 0 || openSide > 0 ? mw : 0;
        return Math.max(min, Math.min(max, o));
    }

    private boolean checkStartDrag(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (canDrag && !dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy) && directionAllows(dx)) {
            dragging = true;
            downX = ev.getX();
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return dragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downOffset = offset;
                dragging = false;
                if (openSide != 0 || offset != 0) {
                    // while open, a touch on the shifted content drags or closes it
                    canDrag = downX >= offset && downX <= offset + getWidth();
                    return canDrag;
                }
                if (edgeSlideEnable) {
                    canDrag = ((slideDirection & 2) != 0 && downX <= edgeSlideWidth)
                            || ((slideDirection & 1) != 0 && downX >= getWidth() - edgeSlideWidth);
                } else {
                    canDrag = true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                return checkStartDrag(ev);
            default:
                return dragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return canDrag;
            case MotionEvent.ACTION_MOVE:
                if (checkStartDrag(ev)) {
                    if (animator != null) {
                        animator.cancel();
                    }
                    applyOffset(clampOffset(downOffset + ev.getX() - downX));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (Math.abs(offset) > menuWidth() / 2f) {
                        open(offset < 0, true);
                    } else {
                        close(true);
                    }
                } else if (openSide != 0 && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    close(true);
                }
                break;
        }
        return true;
    }
}
