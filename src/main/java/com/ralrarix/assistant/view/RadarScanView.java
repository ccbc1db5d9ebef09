/*
 * Animated radar display: a filled disc with three rings and a center dot, one random blip, and a
 * sweep wedge plus scan line that turn about the center. Frames run on the view's Handler.
 * scanTask is queued 500 ms after construction but does nothing while scanning is false. startScan
 * sets the flag and posts ScanStartTask. Each step adds 4 degrees to angle, grows the wedge up to
 * 120 degrees, fades the blip with the angle, rebuilds rotateMatrix, invalidates, and requeues
 * scanTask 20 ms later. A new blip is spawned once per full turn. onSizeChanged sets the geometry
 * and the first blip, which onDraw needs.
 */
package com.ralrarix.assistant.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.ralrarix.assistant.R;
import com.ralrarix.assistant.utils.DensityUtils;

import java.util.Random;

public class RadarScanView extends View {


    /**
     * Sweep rotation in degrees, wrapped into 0-359 by the scan tasks.
     */
    int angle = 0;
    /**
     * Wedge span in degrees; grows 4 per frame and is capped at 120.
     */
    int sweepLength = 0;
    private Blip blip;
    /**
     * When false, ScanTask returns without requeueing, which ends the frame chain.
     */
    public boolean scanning = false;
    /**
     * Created with the view, so it posts to the looper of the thread that built the view.
     */
    public Handler handler = new Handler();
    Runnable scanTask = new ScanTask(this);
    private RectF sweepBounds;
    private Shader sweepShader;
    int centerX;
    int centerY;
    private int ringPadding;
    private int centerDotRadius;
    private int blipMargin;
    private int blipMinRadius;
    private Random random;
    Paint blipPaint;
    private Paint fillPaint;
    private Paint sweepPaint;
    private Paint ringPaint;
    private Paint midRingPaint;
    private Paint outerRingPaint;
    private Paint dotPaint;
    /**
     * Half the shorter side minus ringPadding; the rings are drawn as fractions of it.
     */
    private int radius;


    /**
     * Rotation by angle about the center, replaced every frame and applied to the wedge and scan
     * line in onDraw.
     */
    Matrix rotateMatrix;


    public RadarScanView(Context context) {
        super(context);
        initPaints();
    }

    public RadarScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public RadarScanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    @TargetApi(21)
    public RadarScanView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaints();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // square view, sized to the shorter side of the screen
        DisplayMetrics heightMetrics = new DisplayMetrics();
        ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(heightMetrics);
        int height = heightMetrics.heightPixels;
        DisplayMetrics widthMetrics = new DisplayMetrics();
        ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(widthMetrics);
        int width = widthMetrics.widthPixels;
        // The parent's specs are ignored: a 1080x1920 screen gives a side of 1080 whatever the
        // layout offers.
        int min = Math.min(height, width);
        setMeasuredDimension(
                MeasureSpec.makeMeasureSpec(min, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(min, MeasureSpec.EXACTLY));
    }

    final void spawnBlip() {
        int x;
        int y;
        x = randomBlipX();
        y = randomBlipY();


        // Radius lies in [blipMinRadius, blipMargin), from 6 dp up to just under 10 dp. nextInt
        // throws if blipMargin is not above blipMinRadius.
        final int blipSize = random.nextInt(blipMargin - blipMinRadius) + blipMinRadius;
        double distance = Math.sqrt((Math.abs(x - centerX) * Math.abs(x - centerX)) + (Math.abs(y - centerY) * Math.abs(y - centerY)));

        //闪点尽量不至于扩散到圈外
        while (distance > (radius * 7 / 8 - blipMinRadius - 20)) {
            // Both coordinates are redrawn until the point lies within radius*7/8 - blipMinRadius
            // - 20 of the center. With radius 400 and blipMinRadius 18 that limit is 350 - 18 - 20
            // = 312.
            x = randomBlipX();
            y = randomBlipY();
            distance = Math.sqrt((Math.abs(x - centerX) * Math.abs(x - centerX)) + (Math.abs(y - centerY) * Math.abs(y - centerY)));
        }
        Blip blip = new Blip();
        blip.x = x;
        blip.y = y;
        blip.radius = blipSize;
        // Replaces the previous blip; onDraw reads only this one.
        this.blip = blip;
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        centerX = width / 2;
        centerY = height / 2;
        // A 1080 px square with 45 dp padding at density 3 (135 px) gives radius 540 - 135 = 405.
        radius = Math.min(width / 2, height / 2) - ringPadding;
        // The vertical center copies the horizontal one; this matches height/2 only because
        // onMeasure makes the view square.
        centerY = centerX;
        // The box is built from the first size only; later size changes keep it.
        if (sweepBounds == null) {
            sweepBounds = new RectF();
            // The box spans the 7/8 ring: radius 405 gives 354 px on each side of the center.
            sweepBounds.left = centerX - radius * 7 / 8;
            sweepBounds.top = centerY - radius * 7 / 8;
            sweepBounds.right = centerX + radius * 7 / 8;
            sweepBounds.bottom = centerY + radius * 7 / 8;
        }
        // Placed after radius and center are set, since blip positions are drawn from them.
        spawnBlip();
        // The gradient holds the transparent color up to position 4/6 and blends to the solid
        // color at 1, which covers the last 120 of 360 degrees.
        int[] colors = new int[]{
                getResources().getColor(R.color.color_3_transparency),
                getResources().getColor(R.color.color_3_transparency),
                getResources().getColor(R.color.color_3_transparency),
                getResources().getColor(R.color.color_3_transparency),
                getResources().getColor(R.color.color_3_transparency),
                getResources().getColor(R.color.color_3)
        };
        float[] positions = new float[6];
        positions[0] = 0f;
        positions[1] = 1f / 6f;
        positions[2] = 2f / 6f;
        // 6/12 equals 3/6, so the stops stay evenly spaced in sixths.
        positions[3] = 6f / 12f;
        positions[4] = 4f / 6f;
        positions[5] = 1f;
        sweepShader = new SweepGradient(centerX, centerY, colors, positions);
    }

    private int randomBlipX() {
        int x;
        // Draws x in [centerX - 0.75r + m, centerX + 0.75r - m). With radius 400, margin 30 and
        // centerX 540, that range is 270 to 809.
        x = (int) (random.nextInt((int) (radius * 1.5 - blipMargin * 2)) + (centerX) - radius * 0.75 + blipMargin);
        while (x > centerX - radius / 3 + blipMargin && x < centerX + radius / 3 + blipMargin || x < centerX - radius * 0.875F + blipMargin * 2 || x > centerX + radius * 0.875F - blipMargin * 2) {
            // Redrawn while x sits in the band by the inner ring, 438 to 702 with those numbers,
            // or lies outside the outer ring less two margins, below 250 or above 830.
            x = (int) (random.nextInt((int) (radius * 1.5 - blipMargin * 2)) + (centerX) - radius * 0.75 + blipMargin);
        }
        return x;
    }

    private int randomBlipY() {
        int y;
        // Same draw and rejection as randomBlipX, taken about centerY.
        y = (int) (random.nextInt((int) (radius * 1.5 - blipMargin * 2)) + (centerY) - radius * 0.75 + blipMargin);
        while (y > (centerY) - radius / 3 + blipMargin && y < (centerY) + radius / 3 + blipMargin || y < (centerY) - radius * 0.875F + blipMargin * 2 || y > (centerY) + radius * 0.875F - blipMargin * 2) {
            y = (int) (random.nextInt((int) (radius * 1.5 - blipMargin * 2)) + (centerY) - radius * 0.75 + blipMargin);
        }
        return y;
    }

    private void initPaints() {
        // Dimensions are converted from dp once per construction; spawnBlip relies on blipMargin
        // exceeding blipMinRadius.
        ringPadding = DensityUtils.dpToPx(getContext(), 45.0F);
        centerDotRadius = DensityUtils.dpToPx(getContext(), 10.0F);
        blipMargin = DensityUtils.dpToPx(getContext(), 10.0F);
        blipMinRadius = DensityUtils.dpToPx(getContext(), 6.0F);

        fillPaint = new Paint();
        fillPaint.setColor(getResources().getColor(R.color.color_5));
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);

        ringPaint = new Paint();
        ringPaint.setColor(getResources().getColor(R.color.color_4));
        ringPaint.setAntiAlias(true);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(DensityUtils.dpToPx(getContext(), 1.5f));

        midRingPaint = new Paint();
        midRingPaint.setColor(getResources().getColor(R.color.color_4));
        midRingPaint.setAntiAlias(true);
        midRingPaint.setStyle(Paint.Style.STROKE);
        midRingPaint.setStrokeWidth(DensityUtils.dpToPx(getContext(), 1.5f));

        outerRingPaint = new Paint();
        outerRingPaint.setColor(getResources().getColor(R.color.color_3));
        outerRingPaint.setAntiAlias(true);
        outerRingPaint.setStyle(Paint.Style.STROKE);
        outerRingPaint.setStrokeWidth(DensityUtils.dpToPx(getContext(), 3.0F));

        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setStrokeWidth(DensityUtils.dpToPx(getContext(), 2.0F));
        dotPaint.setColor(getResources().getColor(R.color.color_2));

        blipPaint = new Paint();
        blipPaint.setAntiAlias(true);
        blipPaint.setStyle(Paint.Style.FILL);
        blipPaint.setColor(getResources().getColor(R.color.color_4));
        // 153 is the blip's full strength; the scan tasks fade it between 0 and 153.
        blipPaint.setAlpha(153);

        sweepPaint = new Paint();
        sweepPaint.setAntiAlias(true);
        sweepPaint.setStyle(Paint.Style.FILL);
        sweepPaint.setColor(getResources().getColor(R.color.color_2));
        sweepPaint.setAlpha(51);
        sweepPaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);

        random = new Random();

        rotateMatrix = new Matrix();
        // If startScan has not run within 500 ms, this ScanTask finds scanning false and ends
        // without requeueing.
        handler.postDelayed(scanTask, 500);
    }

    /**
     * Turns the sweep on; ScanStartTask draws the first frame and hands over to scanTask.
     */
    public void startScan() {
        // Set before posting so that ScanTask's check passes when ScanStartTask hands over.
        scanning = true;
        // Only one chain of frames runs: a pending one from initPaints is dropped.
        handler.removeCallbacks(scanTask);
        handler.post(new ScanStartTask(this));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(centerX, centerY, radius, fillPaint);//填充的圆
        canvas.drawCircle(centerX, centerY, radius / 3, ringPaint);//圈1
        canvas.drawCircle(centerX, centerY, radius * 5 / 8, midRingPaint);//圈2
        canvas.drawCircle(centerX, centerY, radius * 7 / 8, outerRingPaint);//圈3
        canvas.drawCircle(centerX, centerY, centerDotRadius, dotPaint);//最中间深色的点
        // Drawn before the rotation so the blip stays fixed while the wedge turns; it is absent
        // until onSizeChanged has run spawnBlip.
        canvas.drawCircle(blip.x, blip.y, blip.radius, blipPaint);
        // Everything drawn after this rotates by angle about the center.
        canvas.concat(rotateMatrix);
        if (null != sweepBounds) {
            sweepPaint.setShader(sweepShader);
            canvas.save();
            // The arc covers 240 to 240+len. Turning it by 30-len puts its leading edge at 270,
            // straight up where the scan line points. For len 120 it spans 150 to 270.
            canvas.rotate(-sweepLength + 30, centerX, centerY);
            canvas.drawArc(sweepBounds, 240, sweepLength, true, sweepPaint);
            canvas.restore();
        }
        //draw the scan line from the center
        canvas.drawLine(centerX, centerY, centerX, centerY - radius * 7 / 8, dotPaint);
    }


}
