/*
 * Draws the instruction lines centred on a translucent black view, two text heights apart, with
 * the block centred vertically. setSize must be called to set both the layout size and the text
 * size.
 */
package jacob.camera.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * The camera's one-time how-to overlay: a dimmed screen with the gestures written on it. The
 * camera removes it on a tap.
 */
public class DemoView extends View {
    private static final String[] LINES = {"Pick a shape below", "Drag to move it",
            "Twist with two fingers to rotate", "Pinch to resize", "Tap to start"};
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DemoView(Context context) {
        super(context);
        // An alpha of 200 out of 255 darkens what lies beneath without hiding it completely.
        setBackgroundColor(Color.argb(200, 0, 0, 0));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setSize(int width, int height) {
        setLayoutParams(new RelativeLayout.LayoutParams(width, height));
        // Text height is a sixteenth of the width: 720 pixels gives 45-pixel text and a 90-pixel
        // line step.
        textPaint.setTextSize(width / 16f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float step = textPaint.getTextSize() * 2;
        // This places the first baseline so the baselines span evenly around the middle. For
        // example, height 1280 and step 90 give y = (1280 - 4 * 90) / 2 = 460.
        float y = (getHeight() - step * (LINES.length - 1)) / 2;
        for (String line : LINES) {
            canvas.drawText(line, getWidth() / 2f, y, textPaint);
            y += step;
        }
    }
}
