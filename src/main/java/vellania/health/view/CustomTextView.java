/*
 * Draws its text one character at a time with its own Paint rather than TextView's layout. It
 * wraps whenever the next character would pass the right padding, starts a new line at each
 * newline, and then sets its height to fit the lines drawn.
 */
package vellania.health.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomTextView extends TextView {

    private Paint paint1 = new Paint();
    /**
     * Field initializers run after the TextView constructor has applied the XML attributes, so
     * text, size, colour and padding come from those attributes; padding is read only this once.
     */
    private String text = getText().toString();
    private float textSize = getTextSize();
    private int textColor = getTextColors().getDefaultColor();
    private float paddingLeft = getPaddingLeft();
    private float paddingRight = getPaddingRight();
    private float paddingBottom = getPaddingBottom();
    private float paddingTop = getPaddingTop();

    private float textShowWidth;

    public CustomTextView(Context context, AttributeSet attr) {
        super(context, attr);
        paint1.setTextSize(textSize);
        paint1.setColor(textColor);
        paint1.setAntiAlias(true);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        textShowWidth = getMeasuredWidth() - paddingLeft - paddingRight;
        text = getText().toString();
        if (text == null) {
            return;
        }
        char[] textToCharArray = text.toCharArray();
        int enterTime = 0;
        float currentPos = 0f;
        for (int i = 0; i < textToCharArray.length; i++) {
            float measureText = paint1.measureText(textToCharArray, i, 1);
            if (textToCharArray[i] == '\n') {
                enterTime++;
                currentPos = 0f;
            } else {
                if (textShowWidth - currentPos < measureText) {
                    enterTime++;
                    currentPos = 0f;
                }
                // The baseline of line n, counted from 0, is (n + 1) * (textSize + paddingTop);
                // with textSize 30 and paddingTop 10 the lines sit at 40, 80 and 120.
                canvas.drawText(textToCharArray, i, 1, currentPos + paddingLeft, (enterTime + 1) * (textSize + paddingTop), paint1);
                currentPos += measureText;
            }
        }
        int height = (int) ((enterTime + 1) * (textSize + paddingTop) + paddingBottom);
        setHeight(height);
    }

}
