/*
 * Lays out short coloured labels left to right, wraps to a new row when the next label would pass
 * the available width, and hides whatever falls past the row limit. Callers set sizes, collect
 * strings through setTags and setSize, then call apply, which rebuilds one TextView child per
 * non-empty string. onMeasure computes each child's slot into the parallel shown, lefts and tops
 * arrays, and onLayout only reads them.
 */
package com.android.btgame.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oem.a_zshbwwdyb_3146792_game.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Tags in wrapping rows, up to maxLines rows; tags that do not fit are not shown. setTags and
 * setSize collect the tags, apply() shows them. A tap on a tag calls the click listener with its
 * index in the tags given.
 */
public class FlowTagView extends ViewGroup {
    /**
     * Colours cycle by a tag's index in the list, so tags 0, 1, 2 and 3 get first, second, third
     * and first. Empty tags still use up their index, so skipping one does not shift later
     * colours.
     */
    private static final int[] TAG_COLORS = {R.color.tag_background_color_first,
            R.color.tag_background_color_second, R.color.tag_background_color_third};

    public interface OnTagClickListener {
        void onTagClick(FlowTagView view, int position, String tag);
    }

    private final List<String> tags = new ArrayList<>();
    private String size;
    private int textSize;
    private int maxLines = 1;
    private int tagHeight;
    private int tagPaddingH;
    private int tagPaddingV;
    private int tagSpacing;
    private OnTagClickListener listener;
    /**
     * These hold the results of the last measure pass, indexed like the children. They start
     * empty, so onLayout places nothing before the first measure.
     */
    private boolean[] shown = new boolean[0];
    private int[] lefts = new int[0];
    private int[] tops = new int[0];

    public FlowTagView(Context context) {
        this(context, null);
    }

    public FlowTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // The defaults are 10sp text, 16dp height and 4dp side padding and spacing, and vertical
        // padding stays 0. Values are truncated to pixels, so 16dp at density 2.75 gives 44.
        textSize = (int) (10 * getResources().getDisplayMetrics().scaledDensity);
        tagHeight = (int) (16 * density);
        tagPaddingH = (int) (4 * density);
        tagSpacing = (int) (4 * density);
    }

    /**
     * None of these setters requests a layout. Text size and padding are read only when apply
     * builds the tags, so set them before apply; height, spacing and maxLines are also read on
     * every measure.
     */
    public void setTextSize(int px) {
        textSize = px;
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }

    public void setTagHeight(int px) {
        tagHeight = px;
    }

    /** Inner padding left and right, inner padding top and bottom, and the space between tags. */
    public void setTagPadding(int horizontal, int vertical, int spacing) {
        tagPaddingH = horizontal;
        tagPaddingV = vertical;
        tagSpacing = spacing;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.listener = listener;
    }

    public FlowTagView setTags(String[] tags) {
        return setTags(tags, false);
    }

    /** Replaces the tags (and the size label), or with append adds to them. */
    public FlowTagView setTags(String[] tags, boolean append) {
        if (!append) {
            this.tags.clear();
            size = null;
        }
        for (String tag : tags) {
            this.tags.add(tag);
        }
        return this;
    }

    /** Adds a grey size label after the tags; an empty size adds none. */
    public FlowTagView setSize(String size) {
        this.size = size;
        return this;
    }

    public void apply() {
        // Old children are dropped, so calling apply again does not duplicate tags.
        removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            if (!TextUtils.isEmpty(tags.get(i))) {
                addTag(tags.get(i), TAG_COLORS[i % TAG_COLORS.length], i);
            }
        }
        if (!TextUtils.isEmpty(size)) {
            // The size label gets position -1, so addTag gives it no click handler.
            addTag(size, R.color.gray_91, -1);
        }
    }

    private void addTag(final String text, int color, final int position) {
        TextView tag = new TextView(getContext());
        tag.setText(text);
        tag.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tag.setTextColor(getResources().getColor(R.color.white));
        tag.setGravity(Gravity.CENTER);
        tag.setSingleLine();
        tag.setPadding(tagPaddingH, tagPaddingV, tagPaddingH, tagPaddingV);
        GradientDrawable background = new GradientDrawable();
        background.setColor(getResources().getColor(color));
        // The corner radius is a quarter of the tag height, e.g. 11px for a 44px tag.
        background.setCornerRadius(tagHeight / 4f);
        tag.setBackground(background);
        // The listener is read at tap time, so setOnTagClickListener still works after apply.
        if (position >= 0) {
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onTagClick(FlowTagView.this, position, text);
                    }
                }
            });
        }
        addView(tag);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        shown = new boolean[count];
        lefts = new int[count];
        tops = new int[count];
        // With an unspecified width everything fits in one row. Otherwise the row width is the
        // spec size minus the horizontal padding.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int line = 0;
        int usedWidth = 0;
        int lines = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(tagHeight, MeasureSpec.EXACTLY));
            // A tag wider than the row is cut to the row width, so it takes a row of its own
            // instead of wrapping without end.
            int childWidth = Math.min(child.getMeasuredWidth(), maxWidth);
            // A tag wraps only when the row already holds one; x includes the spacing after the
            // previous tag. With maxWidth 100, spacing 4 and tags 60 and 40, x is 64 after the
            // first, and 64+40 > 100 starts row 1.
            if (x > 0 && x + childWidth > maxWidth) {
                line++;
                x = 0;
            }
            // line never goes down, so once it reaches maxLines every later tag is hidden too.
            // With maxLines 0 nothing shows.
            shown[i] = line < maxLines;
            if (shown[i]) {
                lefts[i] = getPaddingLeft() + x;
                tops[i] = getPaddingTop() + line * (tagHeight + tagSpacing);
                x += childWidth + tagSpacing;
                // Subtracting the spacing drops the gap after the last tag of the widest row.
                usedWidth = Math.max(usedWidth, x - tagSpacing);
                lines = line + 1;
            }
        }
        // For example, two rows of 44px with 11px spacing give 99px, and no shown tags give 0.
        int height = lines == 0 ? 0 : lines * tagHeight + (lines - 1) * tagSpacing;
        setMeasuredDimension(
                resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The bound on shown covers a layout pass that sees more children than the last measure
        // did. Hidden tags get an empty frame, so they draw nothing.
        for (int i = 0; i < getChildCount() && i < shown.length; i++) {
            View child = getChildAt(i);
            if (shown[i]) {
                child.layout(lefts[i], tops[i], lefts[i] + child.getMeasuredWidth(), tops[i] + tagHeight);
            } else {
                child.layout(0, 0, 0, 0);
            }
        }
    }
}
