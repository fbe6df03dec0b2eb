/*
 * Builds a looping frame animation of four square bars, where one enlarged bar drawn in the fill
 * colour moves across and back. The size type selects dimension resources for the bitmap size and
 * spacing, while the fixed pixel constants serve only as minimum sizes. Frames are drawn once, in
 * the constructor, into separate ARGB_4444 bitmaps.
 */
package com.android.btgame.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

import com.oem.a_zshbwwdyb_3146792_game.R;

public class LoadingDrawable extends AnimationDrawable {

    /*
     * 大小
     */
    public static final int SIZE_SMALL = 0;
    /**
     * sizeType takes one of these values and picks the dimension set as well as the minimum size.
     */
    public static final int SIZE_MEDIUM = 1;
    public static final int SIZE_LARGE = 2;
    // 每帧持续的时间
    private static final int DEFAULT_DURATION = 200;
    // 进度条的大小px
    private static final int SMALL_WIDTH = 54, SMALL_HEIGHT = 12;
    /**
     * These pixel sizes feed only getMinimumWidth/getMinimumHeight; the frame bitmaps take their
     * sizes from dimension resources.
     */
    private static final int MEDIUM_WIDTH = 90, MEDIUM_HEIGHT = 20;
    private static final int LARGE_WIDTH = 180, LARGE_HEIGHT = 40;
    // 4个矩形条
    private static final int barCount = 4;

    // 前景颜色
    private int fillColor;
    // 背景颜色
    private int backgroundColor;
    // 持续时间
    private int frameDuration;
    // 大小
    private int sizeType;

    public LoadingDrawable(Context context) {
        // Small size with the built-in colours (a colour id of 0) and 200 ms per frame.
        this(context, SIZE_SMALL, 0, 0, DEFAULT_DURATION);
    }

    /**
     * @param context
     * @param type 大小
     * @param fillColorID 前景的色值
     * @param delay 时间
     */
    public LoadingDrawable(Context context, int type, int fillColorID, int backgroundColorID, int delay) {

        Log.e("dev_tester", "LoadingDrawable");
        // 1.大小配置
        this.sizeType = type;

        // 2.颜色配置
        if (fillColorID == 0) {
            // A fill id of 0 selects the built-in colours and ignores backgroundColorID. Any other
            // value resolves both ids, so backgroundColorID must then be a valid colour resource
            // too.
            this.fillColor = Color.parseColor("#80ff9600");
            this.backgroundColor = Color.parseColor("#30000000");
        } else {
            this.fillColor = context.getResources().getColor(fillColorID);
            this.backgroundColor = context.getResources().getColor(backgroundColorID);
        }

        // 3.时间
        this.frameDuration = delay;

        // 4.绘制图形
        Resources resources = context.getResources();
        // Loops until stopped instead of ending on the last frame.
        setOneShot(false);

        // 根据大小及参数定义默认配置
        int height = 0;
        int width = 0;
        float selectedSize;
        float space, unselectedSize;
        float baseSpace = 0;

        // Every known size uses space = baseSpace and an unselected half-size of baseSpace/2, so
        // each unselected square is baseSpace wide. The selected half-size is half the matching
        // *_h dimension.
        switch (sizeType) {
            case SIZE_SMALL:
                baseSpace = resources.getDimension(R.dimen.space_small);
                selectedSize = resources.getDimension(R.dimen.space_small_h) / 2;
                width = (int) resources.getDimension(R.dimen.width_small);
                height = (int) resources.getDimension(R.dimen.height_small);
                space = baseSpace;
                unselectedSize = baseSpace / 2;
                break;
            case SIZE_MEDIUM:
                baseSpace = resources.getDimension(R.dimen.space_medium);
                selectedSize = resources.getDimension(R.dimen.space_medium_h) / 2;

                width = (int) resources.getDimension(R.dimen.width_medium);
                height = (int) resources.getDimension(R.dimen.height_medium);

                space = baseSpace;
                unselectedSize = baseSpace / 2;
                break;
            case SIZE_LARGE:
                baseSpace = resources.getDimension(R.dimen.space_large);
                selectedSize = resources.getDimension(R.dimen.space_large_h) / 2;

                width = (int) resources.getDimension(R.dimen.width_large);
                height = (int) resources.getDimension(R.dimen.height_large);

                space = baseSpace;
                unselectedSize = baseSpace / 2;
                break;
            default:
                selectedSize = space = unselectedSize = 0;
                break;
        }

        Paint fillPaint = new Paint();
        fillPaint.setColor(fillColor);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);

        Paint backGroundPaint = new Paint();
        backGroundPaint.setColor(backgroundColor);
        backGroundPaint.setStyle(Paint.Style.FILL);
        backGroundPaint.setAntiAlias(true);

        Canvas canvas = new Canvas();
        // 只有成功生成一帧后才进入下一帧
        for (int index = 0; index < (barCount + 2); ) {
            // Six frames are drawn (barCount + 2), and index advances only after a frame has been
            // added. If a bitmap cannot be allocated, the loop stops and the animation keeps
            // whatever frames it already has.
            Bitmap bitmap = null;
            try {
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
            } catch (OutOfMemoryError e) {
                // 内存不足时不再生成后面的帧
            }
            if (bitmap == null) {
                break;
            }
            canvas.setBitmap(bitmap);
            canvas.drawColor(Color.TRANSPARENT);

            float left, right, top, bottom;
            int fixSpace = 0;
            // All squares are centred vertically in the bitmap.
            int startY = height/2;

            int selectedIndex;
            // The first four frames select bars 0 to 3. Frame 4 selects 3 - 4 % 3 = 2 and frame 5
            // selects 3 - 5 % 3 = 1, so the order 0,1,2,3,2,1 loops as a back-and-forth sweep.
            if (index < barCount) {
                selectedIndex = index;
            } else {
                selectedIndex = barCount - 1 - index % (barCount - 1);
            }
            for (int i = 0; i < barCount; i++) {
                // The first centre sits at baseSpace + unselectedSize, and each later centre adds
                // baseSpace + space. With baseSpace 10 the centres are 15, 35, 55 and 75, each
                // truncated to an int.
                if (i == 0) {
                    fixSpace = (int) (fixSpace + (baseSpace + unselectedSize));
                } else {
                    fixSpace = (int) (fixSpace + (baseSpace + space));
                }
                // The selected bar uses the fill paint and the larger half-size; the other bars
                // use the background paint.
                if (i == selectedIndex) {
                    left = fixSpace - selectedSize;
                    right = fixSpace + selectedSize;
                    top = startY - selectedSize;
                    bottom = startY + selectedSize;
                    canvas.drawRect(left, top, right, bottom, fillPaint);
                } else {
                    left = fixSpace - unselectedSize;
                    right = fixSpace + unselectedSize;
                    top = startY - unselectedSize;
                    bottom = startY + unselectedSize;
                    canvas.drawRect(left, top, right, bottom, backGroundPaint);
                }
            }
            index++;
            canvas.save();
            // Each frame is shown for frameDuration milliseconds.
            addFrame(new BitmapDrawable(bitmap), frameDuration);
        }
    }

    @Override
    public int getMinimumHeight() {
        // Returns the fixed pixel height for a known size type, independent of the dimension
        // resources; any other type falls back to the parent.
        switch (sizeType) {
            case SIZE_SMALL:
                return SMALL_HEIGHT;
            case SIZE_MEDIUM:
                return MEDIUM_HEIGHT;
            case SIZE_LARGE:
                return LARGE_HEIGHT;
            default:
                return super.getMinimumHeight();
        }
    }

    @Override
    public int getMinimumWidth() {
        switch (sizeType) {
            case SIZE_SMALL:
                return SMALL_WIDTH;
            case SIZE_MEDIUM:
                return MEDIUM_WIDTH;
            case SIZE_LARGE:
                return LARGE_WIDTH;
            default:
                return super.getMinimumWidth();
        }
    }

}
