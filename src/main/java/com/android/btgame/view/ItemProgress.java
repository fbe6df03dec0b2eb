package com.android.btgame.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.oem.a_zshbwwdyb_3146792_game.R;

/**
 * The progress button of a game: its background, a fill as wide as the progress (0 to 100) and a
 * centred text. It always has a background, since callers compare it to pick the next one.
 */
public class ItemProgress extends View {
    private String text = "";
    private float progress;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint();

    public ItemProgress(Context context) {
        this(context, null);
    }

    public ItemProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A background set in XML is kept. Only a missing one gets the default.
        if (getBackground() == null) {
            setBackgroundResource(R.drawable.item_progress_normal);
        }
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(13 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setColor(getResources().getColor(R.color.item_progress_text_color));
        progressPaint.setColor(getResources().getColor(R.color.home_progress_fill));
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        // The width follows the text, so new text needs a new measure.
        requestLayout();
        invalidate();
    }

    public void setFontColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    /** Shows the progress with its percentage as the text, e.g. "40%"; a later setText replaces it. */
    public void setProgress(float progress) {
        this.progress = progress;
        // The cast truncates, so 39.9 shows as 39%.
        setText((int) progress + "%");
    }

    public float getProgress() {
        return progress;
    }

    /** Shows the progress with the download speed before the percentage, e.g. "512 KB/s 40%". */
    public void setProgressAndSpeed(float progress, String speed) {
        setProgress(progress);
        // The speed is put before the percentage as given, with no space added. For example, "512
        // KB/s " and 40 give "512 KB/s 40%".
        setText(speed + (int) progress + "%");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int width = (int) (textPaint.measureText(text) + 24 * density);
        // At least 60dp wide and 28dp high, with 12dp beside the text on each side.
        setMeasuredDimension(resolveSize(Math.max(width, (int) (60 * density)), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (progress > 0) {
            // Progress above 100 fills the whole width.
            canvas.drawRect(0, 0, getWidth() * Math.min(progress, 100) / 100, getHeight(), progressPaint);
        }
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Shifts the baseline so the middle of the text sits at the view's vertical centre.
        canvas.drawText(text, getWidth() / 2f, getHeight() / 2f - (metrics.ascent + metrics.descent) / 2, textPaint);
    }
}
