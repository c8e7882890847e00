/*
 * Extends LinearLayoutCompat with a drawable painted over its children. The constructor reads the
 * drawable, its gravity and the padding mode from XML attributes. setForeground wires up the
 * drawable's callback and state, and the drawable overrides keep its state, hotspot and animations
 * in step with the view. Layout and size changes set foregroundBoundsChanged. draw recomputes the
 * bounds only when that flag is set, placing the drawable by gravity within either the whole view
 * or its padded area.
 */
package com.google.android.material.internal;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.material.R;

public class ForegroundLinearLayout extends LinearLayoutCompat {

    // container rectangle the foreground gravity is applied in
    private final Rect overlayBounds;
    // resulting bounds of the foreground drawable
    private final Rect contentBounds;
    // foreground drawable
    private Drawable foreground;
    // gravity of the foreground drawable
    private int foregroundGravity;
    // whether the foreground covers the padding area too
    protected boolean mForegroundInPadding;
    // set when the foreground bounds must be recomputed
    boolean foregroundBoundsChanged;

    public ForegroundLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Gravity from XML is stored as given, without the START and TOP defaults that
     * setForegroundGravity adds; with no attribute it stays FILL.
     */
    public ForegroundLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        overlayBounds = new Rect();
        contentBounds = new Rect();
        foregroundGravity = Gravity.FILL;
        mForegroundInPadding = true;
        foregroundBoundsChanged = false;

        TypedArray attributes = ThemeEnforcement.obtainStyledAttributes(context, attrs,
                R.styleable.ForegroundLinearLayout,
                defStyle, 0);

        foregroundGravity =
                attributes.getInt(R.styleable.ForegroundLinearLayout_android_foregroundGravity, foregroundGravity);

        // Read after foregroundGravity, so setForeground's FILL check sees the configured gravity.
        Drawable drawable = attributes.getDrawable(R.styleable.ForegroundLinearLayout_android_foreground);
        if (drawable != null) {
            setForeground(drawable);
        }

        // Defaults to true, so the foreground covers the padding unless the attribute says
        // otherwise.
        mForegroundInPadding =
                attributes.getBoolean(R.styleable.ForegroundLinearLayout_foregroundInsidePadding, true);

        // The TypedArray must not be used after recycle.
        attributes.recycle();
    }

    @Override
    public int getForegroundGravity() {
        return foregroundGravity;
    }

    /**
     * Describes how the foreground is positioned.
     *
     * @param foregroundGravity See {@link Gravity}
     */
    @Override
    public void setForegroundGravity(int foregroundGravity) {
        // The comparison uses the argument before defaults are added. So passing BOTTOM again
        // after it was stored as BOTTOM|START still passes the check and requests another layout.
        if (this.foregroundGravity != foregroundGravity) {
            // Missing axes get defaults: BOTTOM alone becomes BOTTOM|START, and CENTER_HORIZONTAL
            // alone becomes CENTER_HORIZONTAL|TOP.
            if ((foregroundGravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) == 0) {
                foregroundGravity |= Gravity.START;
            }

            if ((foregroundGravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
                foregroundGravity |= Gravity.TOP;
            }

            this.foregroundGravity = foregroundGravity;

            if (this.foregroundGravity == Gravity.FILL && foreground != null) {
                Rect padding = new Rect();
                foreground.getPadding(padding);
            }

            requestLayout();
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Claiming the foreground lets its invalidations and scheduled frames reach this view.
        return super.verifyDrawable(who) || (who == foreground);
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        // Skips any running state transition on the foreground, as super does for the background.
        super.jumpDrawablesToCurrentState();
        if (foreground != null) {
            foreground.jumpToCurrentState();
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Only stateful drawables, such as selectors, need the new pressed or focused state.
        if (foreground != null && foreground.isStateful()) {
            foreground.setState(getDrawableState());
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void drawableHotspotChanged(float x, float y) {
        // Moves the hotspot so a ripple foreground starts from the touch point. setHotspot exists
        // from API 21, hence TargetApi.
        super.drawableHotspotChanged(x, y);
        if (foreground != null) {
            foreground.setHotspot(x, y);
        }
    }

    /**
     * Sets the foreground.
     *
     * @param drawable The Drawable to be drawn in the foreground of the Layout.
     */
    @Override
    public void setForeground(Drawable drawable) {
        // Setting the same drawable again does nothing.
        if (foreground != drawable) {
            if (foreground != null) {
                // Detaches the old drawable so its invalidations and scheduled animation frames no
                // longer reach this view.
                foreground.setCallback(null);
                unscheduleDrawable(foreground);
            }

            foreground = drawable;

            if (drawable != null) {
                // Layouts skip drawing by default. Turning that off makes draw run so the
                // foreground is painted, and the null branch restores skipping.
                setWillNotDraw(false);
                drawable.setCallback(this);
                if (drawable.isStateful()) {
                    drawable.setState(getDrawableState());
                }
                if (foregroundGravity == Gravity.FILL) {
                    Rect padding = new Rect();
                    drawable.getPadding(padding);
                }
            } else {
                setWillNotDraw(true);
            }
            requestLayout();
            invalidate();
        }
    }

    /**
     * Returns the drawable used as the foreground of the Layout. The
     * foreground drawable, if non-null, is always drawn on top.
     *
     * @return A Drawable or null if no foreground was set.
     */
    @Override
    public Drawable getForeground() {
        return foreground;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // ORed in so that a true left by onSizeChanged is not cleared by a later layout that
        // reports no change.
        foregroundBoundsChanged |= changed;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        foregroundBoundsChanged = true;
    }

    @Override
    public void draw(Canvas canvas) {
        // Drawing after super places the foreground above the background and children.
        super.draw(canvas);

        if (foreground != null) {
            if (foregroundBoundsChanged) {
                // Cleared first so later frames reuse contentBounds until the next layout or size
                // change.
                foregroundBoundsChanged = false;
                final int w = getRight() - getLeft();
                final int h = getBottom() - getTop();

                // With w 200, h 100 and padding 10 on each side, the area is (0,0,200,100) when
                // the foreground covers the padding, otherwise (10,10,190,90).
                if (mForegroundInPadding) {
                    overlayBounds.set(0, 0, w, h);
                } else {
                    overlayBounds.set(getPaddingLeft(), getPaddingTop(),
                            w - getPaddingRight(), h - getPaddingBottom());
                }

                // Gravity.apply places the intrinsic size within the area. FILL takes the whole
                // area, while CENTER with a 48 x 48 drawable in (0,0,200,100) gives
                // (76,26,124,74).
                Gravity.apply(foregroundGravity, foreground.getIntrinsicWidth(),
                        foreground.getIntrinsicHeight(), overlayBounds, contentBounds);
                foreground.setBounds(contentBounds);
            }
            foreground.draw(canvas);
        }
    }

}
