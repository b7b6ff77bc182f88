/*
 * Draws the three-bar menu icon and morphs it into a back arrow as the public progress a runs from
 * 0 to 1, rebuilding one stroked Path on every draw. The constructor reads colour, thickness,
 * spin, bar gap, lengths and size from the DrawerArrowToggle theme style. draw then interpolates
 * bar lengths, the arrowhead angle and bar offsets by a, centres the path vertically and rotates
 * it. a(boolean) and the layout direction only decide which way the icon turns.
 */
package android.support.v7.d.a;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.appcompat.R;

public final class DrawerArrowDrawable extends Drawable {
    /**
     * 45 degrees in radians: the angle the arrowhead bars reach at a = 1.
     */
    private static final float c = (float) Math.toRadians(45.0d);
    private float d;
    private float f;
    private float e;
    /**
     * Direction mode read by draw: 0 never mirrors, 1 always mirrors, 3 mirrors in left-to-right
     * layouts, and any other value, including this 2, mirrors in right-to-left layouts.
     */
    private int m = 2;
    private boolean k = false;
    private float g;
    public float a;
    private float l;
    private final Paint b = new Paint();
    private final Path i_3 = new Path();
    private final int j_2;
    private boolean h;

    public DrawerArrowDrawable(Context context) {
        this.b.setStyle(Paint.Style.STROKE);
        this.b.setStrokeJoin(Paint.Join.MITER);
        this.b.setStrokeCap(Paint.Cap.BUTT);
        this.b.setAntiAlias(true);
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(null, R.styleable.DrawerArrowToggle, R.attr.drawerArrowStyle, R.style.Base_Widget_AppCompat_DrawerArrowToggle);
        int color = typedArray.getColor(R.styleable.DrawerArrowToggle_color, 0);
        if (color != this.b.getColor()) {
            this.b.setColor(color);
            invalidateSelf();
        }
        float strokeWidth = typedArray.getDimension(R.styleable.DrawerArrowToggle_thickness, 0.0f);
        if (this.b.getStrokeWidth() != strokeWidth) {
            this.b.setStrokeWidth(strokeWidth);
            // Half the stroke times cos 45°, e.g. about 0.71 for a 2 px stroke; draw uses it to
            // shorten each shaft end and as the final vertical offset of the arrowhead bars.
            this.l = (float) ((((double) strokeWidth) / 2.0d) * Math.cos((double) c));
            invalidateSelf();
        }
        boolean spin = typedArray.getBoolean(R.styleable.DrawerArrowToggle_spinBars, true);
        if (this.h != spin) {
            this.h = spin;
            invalidateSelf();
        }
        float round = (float) Math.round(typedArray.getDimension(R.styleable.DrawerArrowToggle_gapBetweenBars, 0.0f));
        if (round != this.g) {
            this.g = round;
            invalidateSelf();
        }
        this.j_2 = typedArray.getDimensionPixelSize(R.styleable.DrawerArrowToggle_drawableSize, 0);
        this.e = (float) Math.round(typedArray.getDimension(R.styleable.DrawerArrowToggle_barLength, 0.0f));
        this.d = (float) Math.round(typedArray.getDimension(R.styleable.DrawerArrowToggle_arrowHeadLength, 0.0f));
        this.f = typedArray.getDimension(R.styleable.DrawerArrowToggle_arrowShaftLength, 0.0f);
        typedArray.recycle();
    }

    /**
     * Flips the spin sign used in draw; invalidates only when the value changes.
     */
    public final void a(boolean z) {
        if (this.k != z) {
            this.k = z;
            invalidateSelf();
        }
    }

    @Override
    public final void draw(Canvas canvas) {
        Rect bounds = getBounds();
        boolean z = false;
        switch (this.m) {
            case 0:
                break;
            case 1:
                z = true;
                break;
            case 3:
                if (DrawableCompat.getLayoutDirection(this) == 0) {
                    z = true;
                    break;
                }
                break;
            default:
                if (DrawableCompat.getLayoutDirection(this) == 1) {
                    z = true;
                    break;
                }
                break;
        }
        float f = this.d;
        // Arrowhead bar length goes from the bar length e at a = 0 to d·√2 at a = 1; e.g. d = 8
        // gives about 11.3.
        float f2 = (float) (((double) (f * f)) * 2.0d);
        f2 = this.e + ((((float) Math.sqrt((double) f2)) - this.e) * this.a);
        float f3 = this.e;
        float shaftLength = f3 + ((this.f - f3) * this.a);
        // Shaft end inset, growing from 0 to l and rounded to whole pixels.
        float round = (float) Math.round((this.l - 0.0f) * this.a);
        float f4 = 0.0f + ((c - 0.0f) * this.a);
        // Rotation runs from -180 to 0 degrees, or 0 to 180 when mirrored, so the icon makes a
        // half turn while morphing.
        float f5 = z ? 0.0f : -180.0f;
        float f6 = f5 + (((z ? 180.0f : 0.0f) - f5) * this.a);
        // Arrowhead bar end point relative to its start, taken from the interpolated length and
        // angle.
        float round2 = (float) Math.round(((double) f2) * Math.cos((double) f4));
        float round3 = (float) Math.round(((double) f2) * Math.sin((double) f4));
        this.i_3.rewind();
        // Vertical offset of the outer bars: stroke plus gap at a = 0 (e.g. 2 + 3 = 5), moving to
        // -l at a = 1 as both bars converge on the shaft's left end.
        f4 = this.b.getStrokeWidth() + this.g;
        f4 += ((-this.l) - f4) * this.a;
        float f8 = (-shaftLength) / 2.0f;
        this.i_3.moveTo(f8 + round, 0.0f);
        this.i_3.rLineTo(shaftLength - (round * 2.0f), 0.0f);
        this.i_3.moveTo(f8, f4);
        this.i_3.rLineTo(round2, round3);
        this.i_3.moveTo(f8, -f4);
        this.i_3.rLineTo(round2, -round3);
        this.i_3.close();
        canvas.save();
        float strokeWidth = this.b.getStrokeWidth();
        int height = bounds.height();
        float f7 = ((float) height) - (3.0f * strokeWidth);
        // Vertical centre: (height − 3·stroke − 2·gap) truncated, quartered then doubled to an
        // even value, plus gap + 1.5·stroke; height 24, stroke 2, gap 3 gives 6 + 6 = 12.
        f7 = ((float) (((int) (f7 - (this.g * 2.0f))) / 4 * 2)) + (this.g + (1.5f * strokeWidth));
        canvas.translate((float) bounds.centerX(), f7);
        // With spin on, the rotation sign flips when exactly one of k and the mirror flag is set;
        // with spin off, a mirrored icon is just turned 180 degrees.
        if (this.h) {
            height = (this.k ^ z) ? -1 : 1;
            canvas.rotate(f6 * ((float) height));
        } else if (z) {
            canvas.rotate(180.0f);
        }
        canvas.drawPath(this.i_3, this.b);
        canvas.restore();
    }

    @Override
    public final int getIntrinsicHeight() {
        return this.j_2;
    }

    @Override
    public final int getIntrinsicWidth() {
        return this.j_2;
    }

    @Override
    public final int getOpacity() {
        // -3 is PixelFormat.TRANSLUCENT, since the stroked bars leave transparent pixels around
        // them.
        return -3;
    }

    @Override
    public final void setAlpha(int i) {
        if (i != this.b.getAlpha()) {
            this.b.setAlpha(i);
            invalidateSelf();
        }
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        this.b.setColorFilter(colorFilter);
        invalidateSelf();
    }
}
