// Stand-in for the letter-avatar drawable library (TextDrawable): a round drawable filled with a
// colour, its text centred on it in white. builder() gives the builder, whose buildRound(text,
// colour) builds one.
package com.amulyakhare.textdrawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

public class TextDrawable extends ShapeDrawable {
    private final String text;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private TextDrawable(String text, int colour) {
        super(new OvalShape());
        getPaint().setColor(colour);
        this.text = text;
        textPaint.setColor(Color.WHITE);
        // Text is always fake-bold here. The library's builder leaves bold off and uses a light
        // sans-serif face unless told otherwise.
        textPaint.setFakeBoldText(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Rect bounds = getBounds();
        textPaint.setTextSize(Math.min(bounds.width(), bounds.height()) / 2f);
        float baseline = bounds.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(text, bounds.exactCenterX(), baseline, textPaint);
    }

    public static final class Builder {
        private Builder() {
        }

        public TextDrawable buildRound(String text, int colour) {
            return new TextDrawable(text, colour);
        }
    }
}
