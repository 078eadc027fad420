/*
 * Loads image bytes from a file path, a raw resource or a stream, and keeps either a decoded Movie
 * or, when that fails, a bitmap. Every loader ends in setGifData, which also rewinds playback to
 * the first frame and asks for a new layout, since the wrap_content size comes from the content.
 * While playing, each onDraw works out the frame from the uptime clock and schedules the next one,
 * so the animation runs only as long as frames keep being drawn. Pause and play keep the position
 * in currentTime and rebase the clock on it.
 */
package com.talviria.app.beautifulwords.widgt;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Shows a GIF through android.graphics.Movie, fitted into the view and centred. Anything Movie
 * cannot read (a still image, such as a placeholder drawable) is shown as a still bitmap; a missing
 * or unreadable source shows nothing. Setting a source shows its first frame; play() animates it.
 */
public class ShowGIfView extends View {

    private Movie mMovie;
    private Bitmap mBitmap;
    private boolean isPlaying;
    /** Position in the GIF, ms. */
    private int currentTime;
    /** Clock time that matches position 0 while playing; 0 until the next frame sets it. */
    private long movieStart;

    public ShowGIfView(Context context) {
        this(context, null);
    }

    public ShowGIfView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShowGIfView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Movie does not draw on a hardware canvas.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public void setGifResource(String path) {
        byte[] data = null;
        // A missing path, or one that is not a file, leaves the data null and clears the view.
        if (path != null && new File(path).isFile()) {
            try {
                InputStream in = new FileInputStream(path);
                data = readAll(in);
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        setGifData(data);
    }

    public void setGifResource(int res) {
        byte[] data = null;
        try {
            // Any failure, an unknown id included, leaves the data null and the view empty.
            InputStream in = getResources().openRawResource(res);
            data = readAll(in);
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        setGifData(data);
    }

    /**
     * The stream is read to its end but not closed. A file stream or one that supports mark is
     * first put back to its start, so the same cached stream can be set again.
     */
    public void setGifStream(InputStream inputStream) {
        byte[] data = null;
        if (inputStream != null) {
            try {
                if (inputStream instanceof FileInputStream) {
                    ((FileInputStream) inputStream).getChannel().position(0);
                    data = readAll(inputStream);
                } else if (inputStream.markSupported()) {
                    // The mark limit covers the whole stream, so reset still works after
                    // everything has been read.
                    inputStream.mark(Integer.MAX_VALUE);
                    data = readAll(inputStream);
                    inputStream.reset();
                } else {
                    data = readAll(inputStream);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        setGifData(data);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        // Reads in 8KB blocks up to the end of the stream; the whole source is held in memory.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }

    private void setGifData(byte[] data) {
        mMovie = null;
        mBitmap = null;
        if (data != null && data.length > 0) {
            try {
                // Any Throwable from Movie counts as a failed decode.
                mMovie = Movie.decodeByteArray(data, 0, data.length);
            } catch (Throwable e) {
                mMovie = null;
            }
            // A Movie with no size is treated as unreadable, which sends still images to the
            // bitmap path.
            if (mMovie != null && (mMovie.width() <= 0 || mMovie.height() <= 0)) {
                mMovie = null;
            }
            if (mMovie == null) {
                try {
                    mBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                } catch (Exception e) {
                    mBitmap = null;
                }
            }
        }
        // The position is reset but isPlaying is kept, so a view that is playing starts the new
        // source from its first frame.
        currentTime = 0;
        movieStart = 0;
        requestLayout();
        invalidate();
    }

    public void play() {
        isPlaying = true;
        // Clearing movieStart makes the next frame rebase the clock on currentTime, so playback
        // goes on from the frame on show.
        movieStart = 0;
        invalidate();
    }

    /**
     * Keeps the frame on show; play() goes on from it.
     */
    public void pause() {
        isPlaying = false;
        movieStart = 0;
        invalidate();
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void restartPlay() {
        // Rewinding before play makes the clock rebase on 0.
        currentTime = 0;
        play();
    }

    private int getContentWidth() {
        if (mMovie != null) {
            return mMovie.width();
        }
        return mBitmap != null ? mBitmap.getWidth() : 0;
    }

    private int getContentHeight() {
        if (mMovie != null) {
            return mMovie.height();
        }
        return mBitmap != null ? mBitmap.getHeight() : 0;
    }

    /**
     * wrap_content takes the GIF's own size, shrunk to the room given with the same aspect.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // e.g. content 400x200 with at most 300 in width gives 300x150; if the height is also at
        // most 100, it then becomes 200x100.
        float w = getContentWidth();
        float h = getContentHeight();
        int maxW = MeasureSpec.getSize(widthMeasureSpec);
        int maxH = MeasureSpec.getSize(heightMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST && w > maxW && w > 0) {
            h = h * maxW / w;
            w = maxW;
        }
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST && h > maxH && h > 0) {
            w = w * maxH / h;
            h = maxH;
        }
        setMeasuredDimension(resolveSize((int) w, widthMeasureSpec), resolveSize((int) h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getContentWidth();
        int h = getContentHeight();
        // There is nothing to draw without content or before the view has a size.
        if (w <= 0 || h <= 0 || getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        // Fits all of the content, e.g. a 300x300 view and 400x200 content give scale 0.75, a
        // 300x150 image moved 75px down.
        float scale = Math.min((float) getWidth() / w, (float) getHeight() / h);
        canvas.save();
        canvas.translate((getWidth() - w * scale) / 2f, (getHeight() - h * scale) / 2f);
        canvas.scale(scale, scale);
        if (mMovie != null) {
            int duration = mMovie.duration();
            if (isPlaying && duration > 0) {
                long now = SystemClock.uptimeMillis();
                if (movieStart == 0) {
                    // e.g. currentTime 1200 and now 5000 give movieStart 3800, so this frame stays
                    // at 1200.
                    movieStart = now - currentTime;
                }
                // The modulo loops the GIF; a duration of 0 is never advanced, so such a Movie
                // always shows the same time.
                currentTime = (int) ((now - movieStart) % duration);
            }
            mMovie.setTime(currentTime);
            mMovie.draw(canvas, 0, 0);
        } else {
            // Reached only with a bitmap, because the size check above returns when neither a
            // Movie nor a bitmap is set.
            canvas.drawBitmap(mBitmap, 0, 0, null);
        }
        canvas.restore();
        // Only a playing Movie with a duration asks for the next frame; otherwise drawing stops
        // until something invalidates the view.
        if (isPlaying && mMovie != null && mMovie.duration() > 0) {
            postInvalidateOnAnimation();
        }
    }
}
