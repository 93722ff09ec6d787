/*
 * Draws an MPAndroidChart Y axis: its axis line, horizontal grid lines and value labels, each
 * placed on the left or right edge of the content rect according to the axis side.
 * computePositions maps the axis entry values to pixels through the transformer, and both the grid
 * pass and the label pass use the array it returns. Paths, rects and the positions array are kept
 * as fields and reused between draws.
 */
package render;

import com.github.mikephil.charting.components.YAxis;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.ArrayList;

import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.github.mikephil.charting.utils.Utils;

/**
 * 坐标轴渲染层
 */
public final class AxisRenderer extends com.github.mikephil.charting.renderer.AxisRenderer {

    public final Path gridPath = new Path();
    public final RectF clipRect = new RectF();
    public float[] positions = new float[2];
    public final Path limitPath = new Path();
    public final float[] pointBuffer = new float[2];
    public final YAxis settings;

    public AxisRenderer(ViewPortHandler viewPort, YAxis settings, Transformer viewPortTransformer) {
        super(viewPort, viewPortTransformer, settings);
        this.settings = settings;
        // Without a view port the constructor stops after storing the settings, leaving the label
        // paint unstyled.
        if (null == viewPort) {
            return;
        }
        // Default label style is black text at 10 dp in pixels; drawLabels later overwrites both
        // from settings.
        this.labelPaint.setColor(Color.BLACK);
        this.labelPaint.setTextSize(Utils.convertDpToPixel(10F));
    }

    /**
     * 渲染轴线
     *
     * @param c 画布
     */
    public final void drawAxisLine(Canvas c) {
        // On the left edge of the content rect for a LEFT axis, otherwise on the right edge.
        if (!settings.enabled || !settings.drawAxisLine) {
            return;
        }
        RectF contentRect = viewPort.contentRect;
        Paint paint = axisLinePaint;
        paint.setColor(settings.axisLineColor);
        paint.setStrokeWidth(settings.axisLineWidth);
        if (settings.side == YAxis.AxisDependency.LEFT) {
            c.drawLine(contentRect.left, contentRect.top, contentRect.left, contentRect.bottom, paint);
        } else {
            c.drawLine(contentRect.right, contentRect.top, contentRect.right, contentRect.bottom, paint);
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
            RectF clip = clipRect;
            // The clip is the content rect widened up and down by the grid line width, so a line
            // lying on the top or bottom edge is drawn in full.
            clip.set(viewPort.contentRect);
            clip.inset(0f, -axis.gridLineWidth);
            c.clipRect(clip);
            float[] pts = computePositions();
            Paint paint = gridPaint;
            paint.setColor(settings.gridColor);
            paint.setStrokeWidth(settings.gridLineWidth);
            paint.setPathEffect(null);
            Path path = gridPath;
            path.reset();
            // pts holds x,y pairs, and only the y at each odd index is used. Each line spans the
            // full content width at that height and is drawn and reset one at a time.
            for (int i = 0; i < pts.length; i += 2) {
                path.moveTo(viewPort.contentRect.left, pts[i + 1]);
                path.lineTo(viewPort.contentRect.right, pts[i + 1]);
                c.drawPath(path, paint);
                path.reset();
            }
            c.restoreToCount(save);
        }
    }

    /**
     * 重置限线画笔
     */
    public final void resetLimitPath() {
        ArrayList limitLines = settings.limitLines;
        // An absent or empty list returns before the buffer or path is touched.
        if (limitLines == null || limitLines.size() <= 0) {
            return;
        }
        float[] point = pointBuffer;
        point[0] = 0f;
        point[1] = 0f;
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
        // Two floats per entry, x then y, so 5 entries give length 10; the array is reallocated
        // only when that count changes. Only the y slots are filled here, and a new array starts
        // its x slots at zero. pointValuesToPixel then converts the pairs in place.
        if (positions.length != settings.mEntryCount * 2) {
            positions = new float[settings.mEntryCount * 2];
        }
        float[] position = positions;
        for (int i = 0; i < position.length; i += 2) {
            position[i + 1] = settings.mEntries[i / 2];
        }
        transformer.pointValuesToPixel(position);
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
            // Moves each baseline down by the height of "A" divided by 2.5, plus yOffset: text 25
            // px tall gives 10 px plus yOffset.
            float alignY = Utils.calcTextHeight(paint, "A") / 2.5F + settings.yOffset;
            // A LEFT axis anchors labels to the left edge, otherwise to the right; OUTSIDE_CHART puts
            // them outside the content rect, INSIDE_CHART inside.
            if (settings.side == YAxis.AxisDependency.LEFT) {
                if (settings.labelPosition == YAxis.YAxisLabelPosition.OUTSIDE_CHART) {
                    paint.setTextAlign(Paint.Align.RIGHT);
                    xOffset = viewPort.contentRect.left - xOffset;
                } else {
                    paint.setTextAlign(Paint.Align.LEFT);
                    xOffset = viewPort.contentRect.left + xOffset;
                }
            } else {
                if (settings.labelPosition == YAxis.YAxisLabelPosition.OUTSIDE_CHART) {
                    paint.setTextAlign(Paint.Align.LEFT);
                    xOffset = viewPort.contentRect.right + xOffset;
                } else {
                    paint.setTextAlign(Paint.Align.RIGHT);
                    xOffset = viewPort.contentRect.right - xOffset;
                }
            }
            // 绘制标签
            int initIndex = !settings.drawFirstLabel ? 1 : 0;
            int endIndex = settings.drawLastLabel ? settings.mEntryCount : (settings.mEntryCount - 1);
            for (int i = initIndex; i < endIndex; i++) {
                String label = settings.getFormattedLabel(i);
                // Each label uses the y pixel of its own entry, taken from slot i*2+1.
                c.drawText(label, xOffset, positions[i * 2 + 1] + alignY, paint);
            }
        }
    }
}
