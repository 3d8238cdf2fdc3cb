package com.ZalreTec.KaraokeSingAndRecord;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the recent microphone amplitudes as vertical bars, newest on the right, each scaled to the
 * view's height.
 */
public class VisualizerView extends View {
    /**
     * Width of one bar in pixels, and the largest amplitude MediaRecorder reports.
     */
    private static final int LINE_WIDTH = 4;
    private static final float MAX_AMPLITUDE = 32767f;

    private final List<Integer> amplitudes = new ArrayList<>();
    private final Paint linePaint = new Paint();

    public VisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.GREEN);
        linePaint.setStrokeWidth(LINE_WIDTH);
    }

    public void addAmplitude(int amplitude) {
        amplitudes.add(amplitude);
        // Only as many bars as fit across the view are kept.
        if (amplitudes.size() * LINE_WIDTH > getWidth()) {
            amplitudes.remove(0);
        }
    }

    public void clear() {
        amplitudes.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float middle = getHeight() / 2f;
        float x = getWidth() - amplitudes.size() * LINE_WIDTH;
        for (int amplitude : amplitudes) {
            float half = amplitude / MAX_AMPLITUDE * middle;
            canvas.drawLine(x, middle - half, x, middle + half, linePaint);
            x += LINE_WIDTH;
        }
    }
}
