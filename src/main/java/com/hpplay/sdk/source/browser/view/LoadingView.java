/*
 * Draws a loading indicator. A rounded-rectangle track sits in the lower half of the content area,
 * a bright segment one sixth of its perimeter long runs round it, and three square blocks rise one
 * after another and then fall back with a bounce. onSizeChanged derives all geometry from the
 * content size and rebuilds the animators that startLoading drives. The progress animator moves
 * dashOffset and invalidates each frame, and each time it repeats it restarts the block sequence,
 * whose animators write blockY and animState for onDraw. Detaching stops everything and records
 * whether to resume when the view is attached again.
 */
package com.hpplay.sdk.source.browser.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;

import java.math.BigDecimal;

public class LoadingView extends View {
    /**
     * onSizeChanged overwrites this with one eighteenth of the content width; the initial 6 is
     * what initPaints gives the stroke paint.
     */
    private float strokeWidth = 6f;
    /**
     * Corner radius of the track; the segment's starting offset also subtracts it twice.
     */
    private int cornerRadius = 10;

    private int contentWidth, contentHeight;
    private RectF trackRect;// 路径矩形区域
    private Paint strokePaint;
    private Paint fillPaint;
    private Path trackPath;

    /**
     * Values 1 to 6 are set only by the block animators; drawBlocks maps them to a block.
     */
    private int animState = 1;//当前动画阶段，决定哪个方块随 blockY 移动

    private ValueAnimator progressAnimator;
    private ValueAnimator linearAnimator;
    private ValueAnimator bounceAnimator;
    /**
     * One loop of the segment in milliseconds; each of the six block runs takes duration / 6 = 264
     * ms, so one block sequence fills one loop.
     */
    private int duration = 1584;
    private boolean running = false;
    private boolean resumeOnAttach = false;

    /**
     * Distance along trackPath where the bright segment begins, kept in [0, pathLength) by the
     * modulo in startLoading.
     */
    private float dashOffset;//偏移量
    private float segmentLength;//线段长度
    private float pathLength;//路径长度
    private PathMeasure pathMeasure;

    private float blockSize;//矩形边长
    private RectF blockRect1;//矩形区域
    private RectF blockRect2;//矩形区域
    private RectF blockRect3;//矩形区域
    private float blockGap;//小块间隙
    private Path blockPath1, blockPath2, blockPath3;
    private Path segmentPath, wrapPath;//绘制线段的路径
    private float centerOffset;//居中时的偏移量
    private float startY;//矩形初始y坐标
    private float endY;//矩形结束y坐标
    private float blockY;//矩形y坐标

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * Divides through BigDecimal values built from each float's decimal string and rounds half-up
     * to two decimals, e.g. divide2(100, 18) gives 5.56.
     */
    private float divide2(float number1, float number2) {
        BigDecimal data1 = new BigDecimal(Float.toString(number1));
        BigDecimal data2 = new BigDecimal(Float.toString(number2));
        return data1.divide(data2, 2, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * States 1 and 4 move the left block, 2 and 5 the middle one, and 3 and 6 the right one, so
     * both the rise (1 to 3) and the fall (4 to 6) pass from left to right.
     */
    private void drawBlocks(Canvas canvas) {
        switch (animState) {
            case 1:
            case 4:
                blockRect1.set(strokeWidth + blockGap * 2, blockY, strokeWidth + blockGap * 2 + blockSize, blockY + blockSize);
                blockPath1.reset();
                blockPath1.addRect(blockRect1, Path.Direction.CW);
                break;
            case 2:
            case 5:
                blockRect2.set(strokeWidth + blockGap * 2 + blockSize + blockGap, blockY, strokeWidth + blockGap * 2 + blockSize + blockGap + blockSize, blockY + blockSize);
                blockPath2.reset();
                blockPath2.addRect(blockRect2, Path.Direction.CW);
                break;
            default:
                // The right block's x comes from blockRect2.left, which layoutBlocks and the
                // middle-block case set to the same value.
                blockRect3.set(blockRect2.left + blockSize + blockGap, blockY, blockRect2.left + blockSize + blockGap + blockSize, blockY + blockSize);
                blockPath3.reset();
                blockPath3.addRect(blockRect3, Path.Direction.CW);
                break;
        }
        // All three paths are drawn each frame; the two not moved keep the rectangle they were
        // last given.
        canvas.drawPath(blockPath1, fillPaint);
        canvas.drawPath(blockPath2, fillPaint);
        canvas.drawPath(blockPath3, fillPaint);
    }

    /**
     * Runs once from the constructor; onSizeChanged later reuses these objects and only resets or
     * refills the paths.
     */
    private void initPaints() {
        //描边路径
        trackPath = new Path();

        //描边画笔
        strokePaint = new Paint();
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setAntiAlias(true);

        //填充画笔
        fillPaint = new Paint();
        fillPaint.setColor(Color.WHITE);
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);

        blockRect1 = new RectF();
        blockRect2 = new RectF();
        blockRect3 = new RectF();
        blockPath1 = new Path();
        blockPath2 = new Path();
        blockPath3 = new Path();
        segmentPath = new Path();
        wrapPath = new Path();
    }

    private void layoutBlocks() {
        //三个方块放在初始y坐标处
        blockRect1.set(strokeWidth + blockGap * 2, startY, strokeWidth + blockGap * 2 + blockSize, startY + blockSize);
        blockRect2.set(blockRect1.left + blockSize + blockGap, startY, blockRect1.left + blockSize + blockGap + blockSize, startY + blockSize);
        blockRect3.set(blockRect2.left + blockSize + blockGap, startY, blockRect2.left + blockSize + blockGap + blockSize, startY + blockSize);

        blockPath1.reset();
        blockPath2.reset();
        blockPath3.reset();
        blockPath1.addRect(blockRect1, Path.Direction.CW);
        blockPath2.addRect(blockRect2, Path.Direction.CW);
        blockPath3.addRect(blockRect3, Path.Direction.CW);
    }

    /**
     * Builds the two animators once and reuses them, and plays the rise before the fall in a new
     * AnimatorSet on every call.
     */
    private void startBlockAnimation() {
        if (null == linearAnimator) {
            // endY is negative, so the rise carries the block above the track's top edge at y 0
            // into the upper half of the content.
            linearAnimator = ValueAnimator.ofFloat(startY, endY);
            linearAnimator.setDuration(duration / 6);
            // Two repeats give three runs; onAnimationStart resets animState to 1 and each repeat
            // raises it, to 2 and then 3.
            linearAnimator.setRepeatCount(2);
            linearAnimator.setInterpolator(new LinearInterpolator());
            linearAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Only stores the position; the redraw comes from the progress animator's
                    // invalidate.
                    LoadingView.this.blockY = (float) animation.getAnimatedValue();
                }
            });
            linearAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    animState = 1;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    super.onAnimationRepeat(animation);
                    animState += 1;
                }
            });
        }

        if (null == bounceAnimator) {
            bounceAnimator = ValueAnimator.ofFloat(endY, startY);
            bounceAnimator.setDuration(duration / 6);
            bounceAnimator.setRepeatCount(2);
            bounceAnimator.setInterpolator(new BounceInterpolator());
            bounceAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    LoadingView.this.blockY = (float) animation.getAnimatedValue();
                }
            });
            bounceAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // Continues from the 3 left by the linear animator, so the bounce runs are
                    // states 4, 5 and 6.
                    animState += 1;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    super.onAnimationRepeat(animation);
                    animState += 1;
                }
            });
        }
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(linearAnimator).before(bounceAnimator);
        animatorSet.start();
    }

    public void startLoading() {
        // Does nothing until onSizeChanged has measured a path, or while loading is already
        // running.
        if (pathLength <= 0 || running) {
            return;
        }
        layoutBlocks();
        // stopLoading cancels any leftover runs and clears running, so running is set only after
        // it.
        stopLoading();
        running = true;

        if (progressAnimator == null) {
            // Built once per size; onSizeChanged sets it to null so that start and pathLength are
            // recomputed.
            progressAnimator = ValueAnimator.ofFloat(0, pathLength);
            progressAnimator.setDuration(duration);
            progressAnimator.setRepeatCount(ValueAnimator.INFINITE);//无限次
            progressAnimator.setInterpolator(new LinearInterpolator());

            //线段起始偏移量
            final float start = pathLength - segmentLength - cornerRadius * 2;
            progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // The modulo wraps the offset, e.g. 340 + 200 = 540 becomes 108.
                    dashOffset = (start + (float) animation.getAnimatedValue()) % pathLength;
                    invalidate();
                }
            });
            progressAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationRepeat(Animator animation) {
                    super.onAnimationRepeat(animation);
                    // Each loop of the segment restarts the six-step block sequence, which is
                    // timed to the same length.
                    startBlockAnimation();
                }
            });
        }
        progressAnimator.start();
        // onAnimationRepeat fires only after a full loop, so the first block sequence is started
        // here.
        startBlockAnimation();
    }

    public void stopLoading() {
        // Cleared before cancelling; the animators themselves are kept for reuse.
        running = false;
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        if (linearAnimator != null) {
            linearAnimator.cancel();
        }
        if (bounceAnimator != null) {
            bounceAnimator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //将画布原点平移到内容区域
        canvas.translate(getPaddingLeft(), getPaddingTop() + contentHeight / 2);

        //绘制线段画布路径
        segmentPath.reset();
        // PathMeasure pins distances to the path length, so any part past the end is dropped here.
        // For example, offset 400 with length 72 on a 432 path draws 400 to 432, and the branch
        // below draws 0 to 40.
        pathMeasure.getSegment(dashOffset, dashOffset + segmentLength, segmentPath, true);
        canvas.drawPath(segmentPath, strokePaint);

        //当超过总路径，绘制剩余部分路径
        if (dashOffset + segmentLength > pathLength) {
            wrapPath.reset();
            pathMeasure.getSegment(0, dashOffset + segmentLength - pathLength, wrapPath, true);
            canvas.drawPath(wrapPath, strokePaint);
        }
        drawBlocks(canvas);
    }

    /**
     * 系统确定新视图大小的变化后，每个视图的onSizeChanged()方法会调用一次
     *
     * @param w    当前宽
     * @param h    当前高
     * @param oldw 旧宽
     * @param oldh 旧高
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        //测量内容宽高
        contentWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        contentHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();

        //画笔宽度为内容宽度的1/18
        strokeWidth = divide2(contentWidth, 18);

        //重置描边路径
        trackPath.reset();

        //画笔颜色
        strokePaint.setColor(Color.WHITE);

        //描边的矩形区域
        trackRect = new RectF(strokeWidth / 2, 0, contentWidth - strokeWidth / 2, contentHeight / 2 - strokeWidth / 2);
        //为Path 添加圆角矩形，顺时针绘制路径
        trackPath.addRoundRect(trackRect, cornerRadius, cornerRadius, Path.Direction.CW);

        pathMeasure = new PathMeasure(trackPath, false);
        pathLength = pathMeasure.getLength();
        // The bright segment covers one sixth of the perimeter.
        segmentLength = pathLength / 6;

        //方块间隙，方块边长为间隙的3倍
        blockGap = divide2(contentWidth - strokeWidth * 2, 15);
        blockSize = blockGap * 3;
        // Splits the track height left over after the block and one and a half strokes; the result
        // places the resting row at startY inside the track and the raised row at endY above it.
        centerOffset = divide2(trackRect.height() - blockSize - strokeWidth * 1.5f, 2);
        startY = strokeWidth + centerOffset;
        endY = -(trackRect.height() - centerOffset);
        // running must be false for startLoading to proceed, and the animators must be rebuilt
        // because they captured the old startY, endY and pathLength.
        stopLoading();
        progressAnimator = null;
        linearAnimator = null;
        bounceAnimator = null;
        startLoading();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (resumeOnAttach) {
            // The flag is cleared so that each detach leads to at most one resume.
            resumeOnAttach = false;
            startLoading();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Recorded before stopLoading clears running.
        resumeOnAttach = running;
        stopLoading();
        super.onDetachedFromWindow();
    }
}
