// Stand-in for MPAndroidChart's LineChart (com.github.PhilJay:MPAndroidChart), which can't be had here.
// A plain view that draws the line data it is given: grid, axis line and labels of the left axis through
// the app's copy of the library's y-axis renderer (render.AxisRenderer), the filled line, and the legend.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;

public class LineChart extends View {
    private final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    private final Transformer mLeftAxisTransformer = new Transformer(mViewPortHandler);
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    /**
     * Only the left axis gets a renderer, so the right axis and the x axis are never drawn here,
     * though MPAndroidChart draws both when enabled.
     */
    private final render.AxisRenderer mAxisRendererLeft = new render.AxisRenderer(mViewPortHandler, mAxisLeft, mLeftAxisTransformer);
    private final Legend mLegend = new Legend();
    private final ArrayList<Runnable> mJobs = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Description mDescription = new Description();
    private LineData mData;
    private String mNoDataText = "No chart data available.";
    private int mNoDataTextColor = Color.rgb(247, 189, 51);
    private Typeface mNoDataTypeface;
    private int mBorderColor = Color.BLACK;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    /** Only the left axis is drawn here, so both sides share its transformer. */
    public Transformer getTransformer(YAxis.AxisDependency which) {
        return mLeftAxisTransformer;
    }

    /** Jobs waiting for the chart to be laid out; they are posted once it has a size. */
    public ArrayList<Runnable> getJobs() {
        return mJobs;
    }

    public void setDescription(Description desc) {
        mDescription = desc;
    }

    /** Kept like the library's; borders are drawn only when enabled there, which this app never does. */
    public void setBorderColor(int color) {
        mBorderColor = color;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public void setNoDataTextColor(int color) {
        mNoDataTextColor = color;
    }

    public void setNoDataTextTypeface(Typeface tf) {
        mNoDataTypeface = tf;
    }

    public void setData(LineData data) {
        mData = data;
        notifyDataSetChanged();
    }

    public LineData getData() {
        return mData;
    }

    /** Recomputes the axes from the data bounds. */
    public void notifyDataSetChanged() {
        if (mData == null || mData.xMin > mData.xMax) return;
        mXAxis.calculate(mData.xMin, mData.xMax);
        mAxisLeft.calculate(mData.leftMin, mData.leftMax);
        mAxisRendererLeft.computeAxis(mAxisLeft.mAxisMinimum, mAxisLeft.mAxisMaximum, false);
        mLeftAxisTransformer.prepareMatrixValuePx(mXAxis.mAxisMinimum, mXAxis.mAxisRange, mAxisLeft.mAxisRange, mAxisLeft.mAxisMinimum);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewPortHandler.setChartDimens(w, h);
        notifyDataSetChanged();
        for (Runnable job : mJobs) post(job);
        mJobs.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPaint.setTypeface(null);
        mPaint.setTextAlign(Paint.Align.LEFT);
        mPaint.setTextSize(Utils.convertDpToPixel(12f));
        if (mData == null || mData.xMin > mData.xMax) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setTypeface(mNoDataTypeface);
            mPaint.setTextAlign(Paint.Align.CENTER);
            mPaint.setColor(mNoDataTextColor);
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mPaint);
            return;
        }
        RectF content = mViewPortHandler.contentRect;
        mAxisRendererLeft.drawGridLines(canvas);
        mAxisRendererLeft.drawAxisLine(canvas);
        int save = canvas.save();
        canvas.clipRect(content);
        float[] pt = new float[2];
        // Each set is drawn as straight segments in its first color, and mode, circles, values and
        // highlights are ignored, unlike MPAndroidChart's line renderer.
        for (LineDataSet set : mData.dataSets) {
            if (!set.visible || set.entries.isEmpty()) continue;
            Path line = new Path();
            float firstX = 0f;
            for (int i = 0; i < set.entries.size(); i++) {
                Entry e = set.entries.get(i);
                pt[0] = e.x;
                pt[1] = e.y;
                mLeftAxisTransformer.pointValuesToPixel(pt);
                if (i == 0) {
                    line.moveTo(pt[0], pt[1]);
                    firstX = pt[0];
                } else {
                    line.lineTo(pt[0], pt[1]);
                }
            }
            if (set.drawFilled) {
                // Fills to the content bottom whatever fillFormatter holds, while the library
                // fills down to the formatter's fill line.
                Path fill = new Path(line);
                fill.lineTo(pt[0], content.bottom);
                fill.lineTo(firstX, content.bottom);
                fill.close();
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.fillColor);
                mPaint.setAlpha(set.fillAlpha);
                canvas.drawPath(fill, mPaint);
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(set.colors.get(0));
            mPaint.setStrokeWidth(set.lineWidth);
            canvas.drawPath(line, mPaint);
        }
        canvas.restoreToCount(save);
        mAxisRendererLeft.drawLabels(canvas);
        mPaint.setStyle(Paint.Style.FILL);
        float x = content.left;
        float y = getHeight() - Utils.convertDpToPixel(8f);
        float box = Utils.convertDpToPixel(8f);
        // Every legend entry is a square box here, whatever legendForm, formSize or the legend's
        // position say.
        for (LineDataSet set : mLegend.enabled ? mData.dataSets : new ArrayList<LineDataSet>()) {
            mPaint.setColor(set.colors.get(0));
            canvas.drawRect(x, y - box, x + box, y, mPaint);
            mPaint.setColor(mLegend.textColor);
            mPaint.setTextSize(mLegend.textSize);
            canvas.drawText(set.label, x + box * 1.5f, y, mPaint);
            x += box * 2f + mPaint.measureText(set.label) + box;
        }
        if (mDescription.enabled && !mDescription.text.isEmpty()) {
            mPaint.setColor(mDescription.textColor);
            mPaint.setTextSize(mDescription.textSize);
            mPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(mDescription.text, content.right, y, mPaint);
        }
    }
}
