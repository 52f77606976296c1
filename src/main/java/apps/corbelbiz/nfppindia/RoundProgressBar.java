/*
 * Draws a light grey full ring and a primary-colour arc over it on the same oval, with the
 * percentage centred in the middle. setProgress stores a clamped value and calls invalidate, so
 * the next onDraw reads the new value.
 */
package apps.corbelbiz.nfppindia;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top with the progress (0 to 100) and shows it in the middle.
 */
public class RoundProgressBar extends View {

    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arc = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This is 3 dp in pixels, so on a density of 2 the stroke is 6 px.
        float stroke = 3 * getResources().getDisplayMetrics().density;
        ring.setStyle(Paint.Style.STROKE);
        ring.setStrokeWidth(stroke);
        ring.setColor(0xFFDDDDDD);
        arc.setStyle(Paint.Style.STROKE);
        arc.setStrokeWidth(stroke);
        arc.setColor(getResources().getColor(R.color.colorPrimary, null));
        text.setTextAlign(Paint.Align.CENTER);
        text.setColor(0xFF333333);
    }

    public void setProgress(Integer progress) {
        // Out-of-range values are clamped: 150 becomes 100 and -5 becomes 0. The argument must not
        // be null, because unboxing it throws.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on the oval's edge, so insetting by half the stroke keeps the
        // whole ring inside the view's bounds.
        float half = ring.getStrokeWidth() / 2;
        oval.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawOval(oval, ring);
        // An angle of -90 starts the arc at the top. The sweep is 360 * progress / 100 in float,
        // so 25 gives 90 degrees, a quarter turn clockwise.
        canvas.drawArc(oval, -90, 360f * progress / 100, false, arc);
        text.setTextSize(getHeight() / 3f);
        // ascent is negative, so (height - ascent - descent) / 2 puts the baseline where the
        // text's vertical middle meets the view's middle.
        canvas.drawText(progress + "%", getWidth() / 2f, (getHeight() - text.ascent() - text.descent()) / 2f, text);
    }
}
