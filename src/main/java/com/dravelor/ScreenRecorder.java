/*
 * Runs one screen recording from setup to closed file on this thread, so start() can be called
 * only once per instance. run() builds the encoder first because its input surface is what the
 * virtual display draws into, then the muxer, then the display, and hands over to
 * recordVirtualDisplay(). The muxer gets its track only when the encoder reports its output
 * format, and samples are dropped until then. quit() only sets a flag that the loop reads, and
 * release() in the finally block frees everything and stops the projection, so the projection
 * cannot be used again.
 */
package com.dravelor;

import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.media.projection.MediaProjection;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Records the screen into an MP4 on its own thread: the MediaProjection mirrors the screen onto a
 * VirtualDisplay whose surface feeds an H.264 (video/avc) MediaCodec encoder, and a MediaMuxer
 * writes the encoded frames to the file. start() begins, quit() ends and closes the file.
 */
public class ScreenRecorder extends Thread {

    private static final String TAG = "ScreenRecorder";
    private static final String MIME_TYPE = MediaFormat.MIMETYPE_VIDEO_AVC;
    private static final int FRAME_RATE = 30;
    private static final int I_FRAME_INTERVAL = 10;   // seconds between key frames
    /**
     * How long one dequeueOutputBuffer call waits, 10 ms, so the loop notices quit() and the
     * deadline quickly.
     */
    private static final long TIMEOUT_US = 10000;

    private final int mWidth;
    private final int mHeight;
    private final int mBitRate;
    private final int mDpi;
    private final String mDstPath;
    private final MediaProjection mMediaProjection;
    /**
     * Written from other threads (the caller, the main-looper callback) and read by the recording
     * thread.
     */
    private final AtomicBoolean mQuit = new AtomicBoolean(false);
    private final MediaCodec.BufferInfo mBufferInfo = new MediaCodec.BufferInfo();

    private MediaCodec mEncoder;
    private Surface mSurface;
    private MediaMuxer mMuxer;
    private VirtualDisplay mVirtualDisplay;
    /**
     * MediaMuxer takes samples only after addTrack and start, so this flag guards both writing and
     * stopping.
     */
    private boolean mMuxerStarted;
    private int mVideoTrackIndex = -1;

    public ScreenRecorder(int width, int height, int bitrate, int dpi, MediaProjection mp, String dstPath) {
        super(TAG);
        mWidth = width;
        mHeight = height;
        mBitRate = bitrate;
        mDpi = dpi;
        mMediaProjection = mp;
        mDstPath = dstPath;
    }

    /**
     * Stops recording; the thread finishes the file and releases everything.
     */
    public final void quit() {
        // Returns at once; join() the thread to wait until the file is complete. Repeated calls
        // change nothing.
        mQuit.set(true);
    }

    @Override
    public void run() {
        try {
            prepareEncoder();
            mMuxer = new MediaMuxer(mDstPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            // Android 14 asks for a callback before capture starts; when the projection is
            // stopped from outside (the system's stop-casting control) recording ends too.
            mMediaProjection.registerCallback(new MediaProjection.Callback() {
                @Override
                public void onStop() {
                    quit();
                }
            }, new Handler(Looper.getMainLooper()));
            // The display mirrors the screen into the encoder's surface at mWidth x mHeight and
            // mDpi.
            mVirtualDisplay = mMediaProjection.createVirtualDisplay(TAG + "-display", mWidth, mHeight, mDpi,
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC, mSurface, null, null);
            Log.d(TAG, "recording to " + mDstPath);
            recordVirtualDisplay();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "recording failed", e);
        } finally {
            release();
        }
    }

    private void prepareEncoder() throws IOException {
        MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, mWidth, mHeight);
        // Surface input: frames come from mSurface instead of queued input buffers.
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, mBitRate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, I_FRAME_INTERVAL);
        mEncoder = MediaCodec.createEncoderByType(MIME_TYPE);
        mEncoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        // The input surface has to be made after configure and before start.
        mSurface = mEncoder.createInputSurface();
        mEncoder.start();
    }

    /**
     * Moves encoded frames to the muxer until quit(), then ends the input stream and drains the
     * encoder to its last frame (giving up after 3 s).
     */
    private void recordVirtualDisplay() {
        boolean endSignalled = false;
        long endDeadline = 0;
        while (true) {
            if (mQuit.get() && !endSignalled) {
                // With surface input the end of stream is signalled this way, once, instead of
                // through an input buffer.
                mEncoder.signalEndOfInputStream();
                endSignalled = true;
                endDeadline = System.currentTimeMillis() + 3000;
            } else if (endSignalled && System.currentTimeMillis() > endDeadline) {
                Log.w(TAG, "no end of stream from the encoder");
                break;
            }
            // Negative results other than a format change (nothing ready yet) just go round the
            // loop again.
            int index = mEncoder.dequeueOutputBuffer(mBufferInfo, TIMEOUT_US);
            if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                if (mMuxerStarted) {
                    throw new IllegalStateException("output format changed twice");
                }
                // The format arrives once before the first frame and carries the codec setup data,
                // so the track is added now.
                mVideoTrackIndex = mMuxer.addTrack(mEncoder.getOutputFormat());
                mMuxer.start();
                mMuxerStarted = true;
            } else if (index >= 0) {
                ByteBuffer encoded = mEncoder.getOutputBuffer(index);
                // Codec config buffers are skipped because their data is already in the track
                // format.
                boolean isConfig = (mBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0;
                if (!isConfig && mBufferInfo.size > 0 && mMuxerStarted && encoded != null) {
                    // Restricts the buffer to this frame's bytes.
                    encoded.position(mBufferInfo.offset);
                    encoded.limit(mBufferInfo.offset + mBufferInfo.size);
                    mMuxer.writeSampleData(mVideoTrackIndex, encoded, mBufferInfo);
                }
                // Every dequeued buffer is returned, written or not, or the encoder runs out of
                // output buffers.
                mEncoder.releaseOutputBuffer(index, false);
                if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    break;
                }
            }
        }
    }

    private void release() {
        // The display goes first so nothing draws into the surface while the encoder is released.
        if (mVirtualDisplay != null) {
            mVirtualDisplay.release();
        }
        if (mEncoder != null) {
            try {
                // stop() throws if the codec is in a bad state; release() follows either way.
                mEncoder.stop();
            } catch (IllegalStateException e) {
                Log.w(TAG, "encoder stop", e);
            }
            mEncoder.release();
        }
        if (mSurface != null) {
            mSurface.release();
        }
        if (mMuxer != null) {
            try {
                // stop() on a muxer that never started throws, so it is called only after start.
                if (mMuxerStarted) {
                    mMuxer.stop();
                }
            } catch (IllegalStateException e) {
                Log.w(TAG, "muxer stop", e);
            }
            mMuxer.release();
        }
        if (mMediaProjection != null) {
            mMediaProjection.stop();
        }
    }
}
