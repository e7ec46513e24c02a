/*
 * Turns GIF bytes into a GifDrawable that the view shows. setBytes builds a decoder on Glide's
 * shared bitmap and array pools, reads the bytes and decodes the first frame. That frame is what
 * appears before playback. play() then starts the drawable, so play() must come after setBytes().
 */
package com.talriren.color.paint.number.view.gif;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;
import com.bumptech.glide.load.resource.UnitTransformation;
import com.bumptech.glide.load.resource.gif.GifBitmapProvider;
import com.bumptech.glide.load.resource.gif.GifDrawable;

/**
 * Shows an animated GIF given as bytes (the tab icons). Glide's decoder reads the frames; play()
 * starts the animation, which runs as often as the GIF says.
 */
public class GifImageView extends AppCompatImageView {

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBytes(byte[] gif) {
        Glide glide = Glide.get(getContext());
        // The decoder borrows buffers from the application-wide Glide pools, not from memory of
        // its own.
        GifDecoder decoder = new StandardGifDecoder(new GifBitmapProvider(glide.getBitmapPool(), glide.getArrayPool()));
        decoder.read(gif);
        // advance() moves the decoder onto frame 0, so getNextFrame() returns the first frame and
        // not nothing.
        decoder.advance();
        Bitmap firstFrame = decoder.getNextFrame();
        // The drawable keeps the decoder, uses the GIF's own width and height and applies no
        // transformation, so frames are drawn at their original size.
        setImageDrawable(new GifDrawable(getContext(), decoder, UnitTransformation.get(), decoder.getWidth(), decoder.getHeight(), firstFrame));
    }

    /**
     * Casts whatever drawable is set, so it must only run after setBytes has installed a
     * GifDrawable.
     */
    public void play() {
        ((GifDrawable) getDrawable()).start();
    }
}
