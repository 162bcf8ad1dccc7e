package acceleration.tfg.proyecto.appgravity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.TypedValue;
import android.view.View;

/**
 * Pointer drawn over the live chart, at its right edge, at the height of the latest value. The
 * value is read on the charts' -1..1 scale: 1 puts the needle at the top, -1 at the bottom.
 */
public class Needle extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int rightPadding;
    private final float size;

    public Needle(Context context, int rightPadding) {
        super(context);
        this.rightPadding = rightPadding;
        paint.setColor(Color.RED);
        size = typedValueToPixels(TypedValue.COMPLEX_UNIT_DIP, 8);
    }

    /**
     * Moves the needle to the height of value and redraws it.
     */
    public void updatePosition(float value) {
        setTranslationY((1 - value) / 2 * getHeight() - size);
        invalidate();
    }

    /**
     * Converts a typed dimension, for example 60 dip, to pixels for this display.
     */
    public float typedValueToPixels(int unit, float value) {
        return TypedValue.applyDimension(unit, value, getResources().getDisplayMetrics());
    }

    /**
     * A triangle pointing left, its tip size pixels below the top of the view; updatePosition
     * moves the whole view so that the tip sits at the value.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float x = getWidth() - rightPadding;
        Path path = new Path();
        path.moveTo(x, size);
        path.lineTo(x + size, 0);
        path.lineTo(x + size, 2 * size);
        path.close();
        canvas.drawPath(path, paint);
    }
}
