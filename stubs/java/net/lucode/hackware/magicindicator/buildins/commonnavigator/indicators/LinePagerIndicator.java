// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, not served by any registry): LinePagerIndicator, a line under the current
// tab that slides with the pager. Mode 0 spans the title, 1 spans the title's content, 2 has the set width.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Rect> bounds = new ArrayList<>();
    private int mode = MODE_MATCH_EDGE;
    private float lineWidth;
    private float lineHeight;
    private float yOffset;
    private int position;
    private float offset;

    public LinePagerIndicator(Context context) {
        super(context);
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
        paint.setColor(0xFFFF4081);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
    }

    public void setColors(Integer... colors) {
        if (colors != null && colors.length > 0) {
            // Only the first color is used in this stub; the library picks a color per page and
            // blends between them as the pager scrolls.
            paint.setColor(colors[0]);
        }
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.offset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        this.position = position;
        this.offset = 0;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<Rect> titleBounds) {
        bounds.clear();
        bounds.addAll(titleBounds);
        invalidate();
    }

    private float[] span(Rect r) {
        float half;
        if (mode == MODE_EXACTLY) {
            half = lineWidth / 2;
        } else if (mode == MODE_WRAP_CONTENT) {
            // With no content size to read, wrap-content mode here spans the middle half of the
            // title's bounds, where the library spans the measured content of the title.
            half = r.width() / 4f;
        } else {
            half = r.width() / 2f;
        }
        return new float[]{r.exactCenterX() - half, r.exactCenterX() + half};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (position < 0 || position >= bounds.size()) {
            return;
        }
        float[] from = span(bounds.get(position));
        float[] to = position + 1 < bounds.size() ? span(bounds.get(position + 1)) : from;
        float left = from[0] + (to[0] - from[0]) * offset;
        float right = from[1] + (to[1] - from[1]) * offset;
        float bottom = getHeight() - yOffset;
        canvas.drawRect(left, bottom - lineHeight, right, bottom, paint);
    }
}
