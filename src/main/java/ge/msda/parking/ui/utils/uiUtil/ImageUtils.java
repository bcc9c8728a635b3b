/*
 * Renders one line of text into a bitmap sized to fit it, converting the text size from dp to
 * pixels first.
 */
package ge.msda.parking.ui.utils.uiUtil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;

public class ImageUtils {

    private ImageUtils() {
    }

    public static Bitmap textToBitmap(Context context, String text, int textColor, float textSizeInDP, Typeface font) {
        int textSize = convertDiptoPix(context, textSizeInDP);
        int padding = textSize / 9;
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTypeface(font);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        float width = paint.measureText(text);
        // Width is the measured text plus padding on each side, and height is textSize / 0.75; for
        // example 18 px text gives padding 2, so a 100 px wide string yields a 104 x 24 bitmap.
        Bitmap image = Bitmap.createBitmap((int) (width + padding * 2), (int) (textSize / 0.75), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(image);
        // The y argument is the baseline, so drawing at textSize leaves room below it for
        // descenders.
        canvas.drawText(text, padding, textSize, paint);
        return image;
    }

    public static int convertDiptoPix(Context context, float dip) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
    }
}
