// Stand-in for EpMedia's VideoHandle.EpEditor (an ffmpeg front): crops, mixes in audio and takes the audio out through
// the JavaCV FFmpeg bindings (FFmpegFrameGrabber, FFmpegFrameFilter, FFmpegFrameRecorder).
package VideoHandle;

import org.bytedeco.ffmpeg.global.avcodec;
import org.bytedeco.ffmpeg.global.avutil;
import org.bytedeco.javacv.FFmpegFrameFilter;
import org.bytedeco.javacv.FFmpegFrameGrabber;
import org.bytedeco.javacv.FFmpegFrameRecorder;
import org.bytedeco.javacv.Frame;
import org.bytedeco.javacv.FrameGrabber;

import java.io.File;
import java.nio.FloatBuffer;

public class EpEditor {
    private static final int MIX_RATE = 44100;

    public enum Format {MP3}

    public static class OutputOption {
        final String outPath;
        int width;
        int height;
        /** video bit rate in Mbit/s; the app sets it only for a GIF, which has none, so it is not used */
        public int bitRate;
        /** "gif" writes a GIF, anything else an MP4 */
        public String outFormat;

        public OutputOption(String outPath) {
            this.outPath = outPath;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }

    /**
     * Crops the video (and scales it to the option's size, if set) into an MP4 or a GIF. The caller is the main thread, so
     * the work runs on a thread of its own and the listener is called from there.
     */
    public static void exec(final EpVideo epVideo, final OutputOption option, final OnEditorListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = false;
                try {
                    crop(epVideo, option, listener);
                    ok = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                done(ok, option.outPath, listener);
            }
        }).start();
    }

    private static void crop(EpVideo epVideo, OutputOption option, OnEditorListener listener) throws Exception {
        boolean gif = "gif".equalsIgnoreCase(option.outFormat);
        try (FFmpegFrameGrabber grabber = new FFmpegFrameGrabber(epVideo.videoPath)) {
            grabber.start();
            int w = epVideo.cropWidth > 0 ? (int) epVideo.cropWidth : grabber.getImageWidth();
            int h = epVideo.cropHeight > 0 ? (int) epVideo.cropHeight : grabber.getImageHeight();
            int outW = option.width > 0 ? option.width : w;
            int outH = option.height > 0 ? option.height : h;
            if (!gif) {// H.264 in yuv420p takes even sizes only
                outW &= ~1;
                outH &= ~1;
            }
            String filters = "crop=" + w + ":" + h + ":" + (int) epVideo.cropX + ":" + (int) epVideo.cropY
                    + ",scale=" + outW + ":" + outH;
            int channels = gif ? 0 : grabber.getAudioChannels();
            try (FFmpegFrameFilter filter = new FFmpegFrameFilter(filters, grabber.getImageWidth(), grabber.getImageHeight());
                 FFmpegFrameRecorder recorder = new FFmpegFrameRecorder(option.outPath, outW, outH, channels)) {
                filter.start();
                recorder.setFrameRate(grabber.getFrameRate());
                if (gif) {
                    recorder.setFormat("gif");
                    recorder.setVideoCodec(avcodec.AV_CODEC_ID_GIF);
                    recorder.setPixelFormat(avutil.AV_PIX_FMT_RGB8);
                } else {
                    mp4(recorder, grabber.getVideoBitrate());
                    if (channels > 0) {
                        recorder.setAudioCodec(avcodec.AV_CODEC_ID_AAC);
                        recorder.setSampleRate(grabber.getSampleRate());
                    }
                }
                recorder.start();
                Frame frame;
                while ((frame = grabber.grab()) != null) {
                    if (frame.image != null) {
                        filter.push(frame);
                        Frame cropped;
                        while ((cropped = filter.pullImage()) != null) {
                            record(recorder, cropped, frame.timestamp);
                        }
                        progress(listener, frame.timestamp, grabber.getLengthInTime());
                    } else if (frame.samples != null && channels > 0) {
                        recorder.record(frame);
                    }
                }
                recorder.stop();
            }
        }
    }

    /**
     * Writes videoIn to out with audioIn mixed into its sound (scaled by videoVolume and audioVolume), as long as the
     * video. The last number is not used here. Runs on the calling thread (callers call it from a worker thread).
     */
    public static void music(String videoIn, String audioIn, String out, float videoVolume, float audioVolume,
                             float unused, OnEditorListener listener) {
        boolean ok = false;
        try (FFmpegFrameGrabber video = new FFmpegFrameGrabber(videoIn);
             FFmpegFrameGrabber music = new FFmpegFrameGrabber(audioIn)) {
            for (FFmpegFrameGrabber g : new FFmpegFrameGrabber[]{video, music}) {
                g.setSampleMode(FrameGrabber.SampleMode.FLOAT);
                g.setSampleRate(MIX_RATE);
                g.setAudioChannels(2);
                g.start();
            }
            try (FFmpegFrameRecorder recorder = new FFmpegFrameRecorder(out, video.getImageWidth(), video.getImageHeight(), 2)) {
                recorder.setFrameRate(video.getFrameRate());
                mp4(recorder, video.getVideoBitrate());
                recorder.setAudioCodec(avcodec.AV_CODEC_ID_AAC);
                recorder.setSampleRate(MIX_RATE);
                recorder.start();
                Pcm pcm = new Pcm(music);
                long written = 0;// stereo sample pairs written so far
                Frame frame;
                while ((frame = video.grab()) != null) {
                    if (frame.image != null) {
                        record(recorder, frame, frame.timestamp);
                        if (!video.hasAudio()) {// no sound of its own: the music alone, up to this frame
                            written += mix(recorder, null, 0, pcm, audioVolume, frame.timestamp * MIX_RATE / 1000000 - written);
                        }
                        progress(listener, frame.timestamp, video.getLengthInTime());
                    } else if (frame.samples != null) {
                        FloatBuffer sound = (FloatBuffer) frame.samples[0];
                        written += mix(recorder, sound, videoVolume, pcm, audioVolume, sound.remaining() / 2);
                    }
                }
                if (!video.hasAudio()) {
                    mix(recorder, null, 0, pcm, audioVolume, video.getLengthInTime() * MIX_RATE / 1000000 - written);
                }
                recorder.stop();
            }
            ok = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        done(ok, out, listener);
    }

    /** Writes the audio track of in to out as an MP3. Runs on the calling thread (the caller is a worker thread). */
    public static void demuxer(String in, String out, Format format, OnEditorListener listener) {
        boolean ok = false;
        // written whole under another name first, so a reader of out never sees half a file
        File part = new File(out + ".part");
        try (FFmpegFrameGrabber grabber = new FFmpegFrameGrabber(in)) {
            grabber.start();
            if (grabber.hasAudio()) {
                try (FFmpegFrameRecorder recorder = new FFmpegFrameRecorder(part, grabber.getAudioChannels())) {
                    recorder.setFormat("mp3");
                    recorder.setAudioCodec(avcodec.AV_CODEC_ID_MP3);
                    recorder.setSampleRate(grabber.getSampleRate());
                    recorder.setAudioBitrate(128000);
                    recorder.start();
                    Frame frame;
                    while ((frame = grabber.grabSamples()) != null) {
                        recorder.record(frame);
                        progress(listener, frame.timestamp, grabber.getLengthInTime());
                    }
                    recorder.stop();
                }
                ok = part.renameTo(new File(out));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        part.delete();
        done(ok, out, listener);
    }

    private static void mp4(FFmpegFrameRecorder recorder, int bitRate) {
        recorder.setFormat("mp4");
        recorder.setVideoCodec(avcodec.AV_CODEC_ID_H264);
        recorder.setPixelFormat(avutil.AV_PIX_FMT_YUV420P);
        if (bitRate > 0) {
            recorder.setVideoBitrate(bitRate);
        }
    }

    private static void record(FFmpegFrameRecorder recorder, Frame image, long timestamp) throws Exception {
        if (timestamp > recorder.getTimestamp()) {
            recorder.setTimestamp(timestamp);
        }
        recorder.record(image);
    }

    /** Records pairs stereo sample pairs: the next music samples times musicVolume, plus sound times soundVolume. */
    private static long mix(FFmpegFrameRecorder recorder, FloatBuffer sound, float soundVolume, Pcm music,
                            float musicVolume, long pairs) throws Exception {
        if (pairs <= 0) {
            return 0;
        }
        float[] buf = new float[(int) pairs * 2];
        music.read(buf);
        for (int i = 0; i < buf.length; i++) {
            float v = buf[i] * musicVolume + (sound != null ? sound.get() * soundVolume : 0);
            buf[i] = Math.max(-1f, Math.min(1f, v));
        }
        recorder.recordSamples(MIX_RATE, 2, FloatBuffer.wrap(buf));
        return pairs;
    }

    /** Reads interleaved float samples from a grabber; silence after its end. */
    private static class Pcm {
        private final FFmpegFrameGrabber grabber;
        private FloatBuffer rest;
        private boolean ended;

        Pcm(FFmpegFrameGrabber grabber) {
            this.grabber = grabber;
        }

        void read(float[] dst) throws Exception {
            int i = 0;
            while (i < dst.length && !ended) {
                if (rest != null && rest.hasRemaining()) {
                    int n = Math.min(rest.remaining(), dst.length - i);
                    rest.get(dst, i, n);
                    i += n;
                } else {
                    Frame f = grabber.grabSamples();
                    ended = f == null;
                    rest = ended ? null : (FloatBuffer) f.samples[0];
                }
            }
        }
    }

    private static void progress(OnEditorListener listener, long timestamp, long length) {
        if (length > 0) {
            listener.onProgress(Math.min(1f, (float) timestamp / length));
        }
    }

    private static void done(boolean ok, String out, OnEditorListener listener) {
        if (ok) {
            listener.onSuccess();
        } else {
            new File(out).delete();
            listener.onFailure();
        }
    }
}
