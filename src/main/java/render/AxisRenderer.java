package render;

import axis.AxisSettings;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.ArrayList;

import transform.ViewPortTransformer;
import chart.ViewPort;
import chart.ChartUtils;

/**
 * 坐标轴渲染层
 */
public final class AxisRenderer extends BaseRenderer {

    /**
     * Reused on every draw so that drawing allocates no new Path or RectF.
     */
    public final Path gridPath = new Path();
    public final RectF clipRect = new RectF();
    /**
     * Resized by computePositions whenever the entry count changes, so its length is always
     * entryCount * 2 after a call there.
     */
    public float[] positions = new float[2];
    public final Path limitPath = new Path();
    public final float[] pointBuffer = new float[2];
    public final AxisSettings settings;

    public AxisRenderer(ViewPort viewPort, AxisSettings settings, ViewPortTransformer viewPortTransformer) {
        super(viewPort, viewPortTransformer, settings);
        // 未使用的临时对象
        new Path();
        new RectF();
        new RectF();
        this.settings = settings;
        // With a null viewPort the label paint keeps its defaults and the draw methods cannot use
        // the content rect.
        if (null == viewPort) {
            return;
        }
        this.labelPaint.setColor(0xFF000000);
        this.labelPaint.setTextSize(ChartUtils.dpToPx(10F));

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(1f);
        paint.setStyle(Paint.Style.STROKE);
    }

    /**
     * 渲染轴线
     *
     * @param c 画布
     */
    public final void drawLimitLines(Canvas c) {
        // Draws only the axis line: on the left edge of the content rect when side is 1, otherwise
        // on the right edge.
        if (!settings.enabled || !settings.drawAxisLine) {
            return;
        }
        RectF rectF = ((ViewPort) viewPort).contentRect;
        Paint paint = limitPaint;
        paint.setColor(settings.axisLineColor);
        paint.setStrokeWidth(settings.axisLineWidth);
        if (settings.side == 1) {
            c.drawLine(rectF.left, rectF.top, rectF.left, rectF.bottom, paint);
        } else {
            c.drawLine(rectF.right, rectF.top, rectF.right, rectF.bottom, paint);
        }
    }

    /**
     * 渲染网格线
     *
     * @param c 画布
     */
    public final void drawGridLines(Canvas c) {
        if (!settings.enabled) {
            return;
        }
        // 画网格线
        if (settings.drawGridLines) {
            int save = c.save();
            RectF rectF = clipRect;
            rectF.set(((ViewPort) viewPort).contentRect);
            // A negative inset grows the clip vertically by the grid line width, e.g. width 2 adds
            // 2 px above and below, so lines on the top and bottom edges are not cut in half.
            rectF.inset(0f, -axis.gridLineWidth);
            c.clipRect(rectF);
            float[] pts = computePositions();
            Paint paint = gridPaint;
            paint.setColor(settings.gridColor);
            paint.setStrokeWidth(settings.gridLineWidth);
            paint.setPathEffect(null);
            Path path = gridPath;
            path.reset();
            // Even slots are x and odd slots are y; each line spans the full content width and is
            // drawn and reset on its own.
            for (int i = 0; i < pts.length; i += 2) {
                path.moveTo(((ViewPort) viewPort).contentRect.left, pts[i + 1]);
                path.lineTo(((ViewPort) viewPort).contentRect.right, pts[i + 1]);
                c.drawPath(path, paint);
                path.reset();
            }
            // Restores the clip taken at save, so later drawing is not limited to the grid area.
            c.restoreToCount(save);
        }
    }

    /**
     * 重置限线画笔
     */
    public final void resetLimitPath() {
        ArrayList limitLines = settings.limitLines;
        // Null or empty list returns before the buffer and path are touched.
        if (limitLines == null || limitLines.size() <= 0) {
            return;
        }
        float[] p = pointBuffer;
        p[0] = 0f;
        p[1] = 0f;
        Path path = limitPath;
        path.reset();
        if (limitLines.size() > 0) {
            // 列表元素无法转换为限线类型
            limitLines.get(0).getClass();
            throw new ClassCastException();
        }
    }

    /**
     * 计算位置
     *
     * @return 坐标信息
     */
    public final float[] computePositions() {
        // Example: entries {10, 20} fill the buffer as {0, 10, 0, 20} before it is mapped to
        // pixels in place.
        if (positions.length != settings.entryCount * 2) {
            positions = new float[settings.entryCount * 2];
        }
        float[] position = positions;
        for (int i = 0; i < position.length; i += 2) {
            position[i + 1] = settings.entries[i / 2];
        }
        // The returned array is the shared field, so the next call overwrites what callers hold.
        transformer.valuesToPixels(position);
        return position;
    }

    /**
     * 渲染轴向标签
     *
     * @param c 画布
     */
    public final void drawLabels(Canvas c) {
        if (settings.enabled) {
            if (!settings.drawLabels) {
                return;
            }
            // 计算位置
            float[] positions = computePositions();
            Paint paint = labelPaint;
            // 标签文本样式
            paint.setTypeface(null);
            paint.setTextSize(settings.textSize);
            paint.setColor(settings.textColor);
            float xOffset = settings.xOffset;
            // Shifts the baseline down so the label centres on its grid line, e.g. a text height
            // of 25 px gives 10 px plus yOffset.
            float alignY = ChartUtils.textHeight(paint, "A") / 2.5F + settings.yOffset;
            // Side 1 anchors labels to the left edge, otherwise to the right; labelPosition 1 puts
            // them outside the content rect, any other value inside.
            if (settings.side == 1) {
                if (settings.labelPosition == 1) {
                    paint.setTextAlign(Paint.Align.RIGHT);
                    xOffset = ((ViewPort) viewPort).contentRect.left - xOffset;
                } else {
                    paint.setTextAlign(Paint.Align.LEFT);
                    xOffset = ((ViewPort) viewPort).contentRect.left + xOffset;
                }
            } else {
                if (settings.labelPosition == 1) {
                    paint.setTextAlign(Paint.Align.LEFT);
                    xOffset = ((ViewPort) viewPort).contentRect.right + xOffset;
                } else {
                    paint.setTextAlign(Paint.Align.RIGHT);
                    xOffset = ((ViewPort) viewPort).contentRect.right - xOffset;
                }
            }
            // 绘制标签
            int initIndex = !settings.drawFirstLabel ? 1 : 0;
            int endIndex = settings.drawLastLabel ? settings.entryCount : (settings.entryCount - 1);
            for (int i = initIndex; i < endIndex; i++) {
                // Indexes outside the entries array draw an empty string, while positions still
                // follow entryCount.
                String label = i >= 0 && i < settings.entries.length ? settings.getFormatter().format(settings.entries[i]) : "";
                c.drawText(label, xOffset, positions[i * 2 + 1] + alignY, paint);
            }
        }
    }
}
