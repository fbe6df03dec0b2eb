/*
 * Stand-in for the GifView of the com.ant.liao GIF view library, which no registry serves. It has
 * only the member the app calls. Decoding the animation's frames is a renderer's work, so it shows
 * the GIF's first frame as a still image.
 */
package com.ant.liao;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class GifView extends ImageView {

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the GIF read from is (its first frame) and closes the stream. */
    public void setGifImage(InputStream is) {
        try {
            setImageBitmap(BitmapFactory.decodeStream(is));
        } finally {
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }
    }
}
