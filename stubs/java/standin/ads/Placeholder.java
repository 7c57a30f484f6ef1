// Stand-in helper shared by the ad network stand-ins (no network SDK is linked here): the placeholder
// ad they deliver, one solid shape with a word on it, and the main-looper posting of their callbacks.
package standin.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public final class Placeholder {
    public static final int COLOR = Color.rgb(0x8F, 0xA9, 0xC4);
    public static final String WORD = "Ad";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private Placeholder() {
    }

    /** Runs the callback on the main looper, after the current call returns, as a network answers. */
    public static void post(Runnable r) {
        MAIN.post(r);
    }

    /** Runs the callback once, when the banner's view is first put on screen (attached to a window). */
    public static void whenShown(View banner, final Runnable shown) {
        banner.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                shown.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public static View view(Context context) {
        TextView v = new TextView(context);
        v.setText(WORD);
        v.setTextColor(Color.WHITE);
        v.setGravity(Gravity.CENTER);
        v.setBackgroundColor(COLOR);
        v.setMinHeight(48);
        return v;
    }

    public static Drawable drawable() {
        return new ColorDrawable(COLOR);
    }
}
