/*
 * Encodes a sequence of Android bitmaps into an animated GIF stream, writing each block as soon as
 * it is ready instead of buffering the file. start() writes the header, the first addFrame() fixes
 * the canvas size and writes the screen descriptor and optional loop block, each addFrame() then
 * writes a control block, image descriptor, local colour table and LZW data, and finish() writes
 * the trailer. For each frame, pixels are reduced to 15-bit colours, medianCut builds a palette of
 * at most 256 entries and a lookup from every 15-bit colour to its index, and writeLzw compresses
 * the index bytes through BitWriter. Delay and transparency are read at every frame, so changing
 * them between frames affects only later frames, while repeat is read only at the first frame.
 */
package com.daldevo.photif;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * Writes an animated GIF89a: start(out), addFrame(bitmap) for each frame, finish().
 * The first frame's size is the size of the GIF; a later frame of another size is scaled to fit
 * inside it, centred. Each frame gets its own colour table of up to 256 colours, made by median
 * cut, and its pixels are LZW-compressed.
 */
public class AnimatedGifEncoder {

    /**
     * LZW codes in a GIF are at most 12 bits wide, so the table holds at most 4096 entries; when
     * the next free code reaches this, writeLzw emits a clear code and starts the table again.
     */
    private static final int MAX_CODES = 4096;
    /**
     * Slots of the open-addressing table in writeLzw; it never holds more than 4096 minus the
     * first free code entries, fewer than 5003, so the probe loop always ends on a free slot or on
     * the key.
     */
    private static final int HASH_SIZE = 5003;

    private OutputStream out;
    private boolean started;
    private boolean firstFrame;
    private int width;
    private int height;
    private int repeat = -1;          // -1: play once (no loop block); 0: loop forever
    private int delay;                // hundredths of a second
    /**
     * When set, one slot of every frame's colour table is kept for transparency and the graphic
     * control block marks it.
     */
    private boolean hasTransparent;
    private int transparentRgb;

    /**
     * Pixels of this colour (and see-through pixels) become transparent in every frame.
     */
    public void setTransparent(int color) {
        hasTransparent = true;
        // Only the RGB part is kept, so the alpha of the argument does not matter; pixels are
        // compared the same way.
        transparentRgb = color & 0xFFFFFF;
    }

    /**
     * How often the animation plays after the first time; 0 loops forever. Call before the
     * first frame.
     */
    public void setRepeat(int iter) {
        // Every negative count maps to -1, which makes addFrame skip the loop block.
        repeat = iter >= 0 ? iter : -1;
    }

    /**
     * Time each following frame is shown, in milliseconds (GIF keeps hundredths).
     */
    public void setDelay(int ms) {
        // Rounded to the nearest hundredth: 100 ms gives 10, 15 ms gives 2, 4 ms gives 0.
        delay = Math.round(ms / 10f);
    }

    /**
     * The caller owns the stream; finish() flushes it but never closes it. The header goes out
     * here, but the screen descriptor waits for the first frame because it needs that frame's
     * size.
     */
    public void start(OutputStream os) throws IOException {
        out = os;
        writeString("GIF89a");
        started = true;
        firstFrame = true;
    }

    /**
     * Adds one frame; a null frame is skipped.
     */
    public void addFrame(Bitmap frame) throws IOException {
        // Without the header the blocks written below would not form a GIF.
        if (!started) {
            throw new IOException("start() was not called");
        }
        if (frame == null) {
            return;
        }
        // The screen descriptor and loop block must sit between the header and the first image,
        // and only the first frame knows the canvas size, so they are written once here.
        if (firstFrame) {
            width = frame.getWidth();
            height = frame.getHeight();
            writeScreenDescriptor();
            if (repeat >= 0) {
                writeLoopBlock();
            }
            firstFrame = false;
        }
        int[] pixels = getPixels(frame);

        // Colour table and the index of every pixel.
        int[] keys = new int[pixels.length];      // 15-bit colour, or -1 for transparent
        // One counter per 15-bit colour (5 bits each of red, green and blue), 32768 entries.
        int[] histogram = new int[1 << 15];
        long[] sums = new long[3 << 15];          // red, green, blue sums of each 15-bit colour
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            // With transparency on, pixels under half alpha also count as transparent; without it
            // alpha is ignored and the colour kept.
            if (hasTransparent && (Color.alpha(p) < 128 || (p & 0xFFFFFF) == transparentRgb)) {
                keys[i] = -1;
            } else {
                // Keeps the top 5 bits of each channel: red 0xFF, green 0x80, blue 0x40 give
                // 31<<10 | 16<<5 | 8 = 32264.
                int key = ((p >> 9) & 0x7C00) | ((p >> 6) & 0x3E0) | ((p >> 3) & 0x1F);
                keys[i] = key;
                histogram[key]++;
                sums[3 * key] += (p >> 16) & 0xFF;
                sums[3 * key + 1] += (p >> 8) & 0xFF;
                sums[3 * key + 2] += p & 0xFF;
            }
        }
        // medianCut fills the entry of every colour that occurs, and those are the only entries
        // read below.
        int[] lookup = new int[1 << 15];
        // With transparency only 255 colours are made, so the extra index still fits in a byte.
        int[] palette = medianCut(histogram, sums, hasTransparent ? 255 : 256, lookup);
        int colorCount = palette.length + (hasTransparent ? 1 : 0);
        // The transparent index follows the palette; without transparency 0 is written, but the
        // control block's transparency flag is then off.
        int transIndex = hasTransparent ? palette.length : 0;
        // Smallest power of two that holds all indices, at least 2 entries: 5 colours need 3 bits
        // (8 entries), 256 need 8.
        int tableBits = 1;
        while ((1 << tableBits) < colorCount) {
            tableBits++;
        }
        byte[] indices = new byte[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            // Indices above 127 become negative bytes here and are read back with & 0xFF in
            // writeLzw.
            indices[i] = (byte) (keys[i] < 0 ? transIndex : lookup[keys[i]]);
        }

        // Block order per frame: graphic control, image descriptor, local colour table, image
        // data.
        writeGraphicControl(transIndex);
        writeImageDescriptor(tableBits);
        // The table must have exactly 2^tableBits entries; slots past the palette, the transparent
        // one included, are written black.
        for (int i = 0; i < (1 << tableBits); i++) {
            int c = i < palette.length ? palette[i] : 0;
            out.write((c >> 16) & 0xFF);
            out.write((c >> 8) & 0xFF);
            out.write(c & 0xFF);
        }
        // A GIF minimum code size is at least 2, so a 2-entry table still starts with 3-bit codes.
        writeLzw(indices, Math.max(2, tableBits));
    }

    /**
     * Ends the GIF with the trailer byte; without start() it does nothing, and afterwards
     * addFrame() throws until start() is called again.
     */
    public void finish() throws IOException {
        if (!started) {
            return;
        }
        if (firstFrame) {
            // no frame at all: still a valid (empty) 1 x 1 GIF
            width = 1;
            height = 1;
            writeScreenDescriptor();
        }
        out.write(0x3B);
        out.flush();
        started = false;
    }

    /** The frame's pixels at width x height; another size is scaled to fit and centred. */
    private int[] getPixels(Bitmap frame) {
        // Example: a 200 x 100 GIF and a 100 x 100 frame give scale min(2, 1) = 1, and the frame
        // is drawn at (50, 0) to (150, 100).
        Bitmap image = frame;
        if (frame.getWidth() != width || frame.getHeight() != height) {
            image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(image);
            // The bars left by the fit become transparent when transparency is on (alpha 0 is
            // under the 128 cut-off), else black.
            canvas.drawColor(hasTransparent ? Color.TRANSPARENT : Color.BLACK);
            float scale = Math.min(width / (float) frame.getWidth(), height / (float) frame.getHeight());
            float w = frame.getWidth() * scale;
            float h = frame.getHeight() * scale;
            RectF dst = new RectF((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2);
            canvas.drawBitmap(frame, null, dst, new Paint(Paint.FILTER_BITMAP_FLAG));
        }
        int[] pixels = new int[width * height];
        // The stride equals width because the array holds exactly one canvas of pixels.
        image.getPixels(pixels, 0, width, 0, 0, width, height);
        // Only the temporary copy is recycled; the caller's bitmap is left as it was.
        if (image != frame) {
            image.recycle();
        }
        return pixels;
    }

    /**
     * Median cut over the 15-bit colours in histogram: splits the box with the widest colour
     * range at its median until maxColors boxes. Fills lookup (15-bit colour -> palette index)
     * and returns the palette (0xRRGGBB, the mean of the pixels in each box; sums holds the
     * red, green and blue sums of each 15-bit colour).
     */
    private static int[] medianCut(int[] histogram, long[] sums, int maxColors, int[] lookup) {
        // Counts the distinct 15-bit colours; colors then lists them in ascending order.
        int used = 0;
        for (int count : histogram) {
            if (count > 0) {
                used++;
            }
        }
        int[] colors = new int[used];
        for (int key = 0, n = 0; key < histogram.length; key++) {
            if (histogram[key] > 0) {
                colors[n++] = key;
            }
        }
        // boxes are ranges [start, end) of colors, with their widest channel and its range
        int[] starts = new int[maxColors];
        int[] ends = new int[maxColors];
        int[] channels = new int[maxColors];
        int[] ranges = new int[maxColors];
        int boxes = 0;
        // With no opaque pixel there is no box, and the palette comes out empty.
        if (used > 0) {
            ends[0] = used;
            measureBox(colors, 0, starts, ends, channels, ranges);
            boxes = 1;
        }
        while (boxes < maxColors) {
            int best = -1;
            for (int b = 0; b < boxes; b++) {
                // The box with the widest channel range is split next; ties go to the lower box
                // number, and single-colour boxes (range 0) are never picked.
                if (ranges[b] > 0 && (best < 0 || ranges[b] > ranges[best])) {
                    best = b;
                }
            }
            if (best < 0) {
                break;      // every box holds one colour
            }
            int start = starts[best];
            int end = ends[best];
            int channel = channels[best];
            // sort the box by the channel: put the channel value above the 15 colour bits
            for (int i = start; i < end; i++) {
                // Components are at most 31, so placed above bit 15 they make Arrays.sort order by
                // that channel first, then by colour.
                colors[i] |= component(colors[i], channel) << 15;
            }
            Arrays.sort(colors, start, end);
            long total = 0;
            for (int i = start; i < end; i++) {
                // Removes the channel bits again, so colors holds plain 15-bit keys for the
                // lookups below.
                colors[i] &= 0x7FFF;
                total += histogram[colors[i]];
            }
            // Colours are added from the start while the pixel count stays at or under half the
            // box, keeping at least one colour on each side. Counts 10, 1, 1, 10 (total 22, half
            // 11) give sums 10, then 11, then stop, so the halves are {10, 1} and {1, 10}.
            int split = start + 1;
            long sum = histogram[colors[start]];
            while (split < end - 1 && sum + histogram[colors[split]] <= total / 2) {
                sum += histogram[colors[split]];
                split++;
            }
            // The lower half keeps slot best and the upper half takes the next free slot, so box
            // numbers stay dense.
            ends[best] = split;
            starts[boxes] = split;
            ends[boxes] = end;
            measureBox(colors, best, starts, ends, channels, ranges);
            measureBox(colors, boxes, starts, ends, channels, ranges);
            boxes++;
        }
        // Each palette entry is the pixel-weighted mean of the real 8-bit colours in its box;
        // count is never 0 because every box holds at least one colour that occurs.
        int[] palette = new int[boxes];
        for (int b = 0; b < boxes; b++) {
            long r = 0, g = 0, bl = 0, count = 0;
            for (int i = starts[b]; i < ends[b]; i++) {
                int key = colors[i];
                r += sums[3 * key];
                g += sums[3 * key + 1];
                bl += sums[3 * key + 2];
                count += histogram[key];
                lookup[key] = b;
            }
            palette[b] = (int) ((r / count) << 16 | (g / count) << 8 | (bl / count));
        }
        return palette;
    }

    /** Finds box b's channel with the widest range of values (range 0: a single colour). */
    private static void measureBox(int[] colors, int b, int[] starts, int[] ends, int[] channels, int[] ranges) {
        // Components are 5-bit, so min starts at 31 and max at 0; on equal ranges the earlier
        // channel (red, then green) wins.
        ranges[b] = 0;
        channels[b] = 0;
        for (int channel = 0; channel < 3; channel++) {
            int min = 31;
            int max = 0;
            for (int i = starts[b]; i < ends[b]; i++) {
                int v = component(colors[i], channel);
                min = Math.min(min, v);
                max = Math.max(max, v);
            }
            if (max - min > ranges[b]) {
                ranges[b] = max - min;
                channels[b] = channel;
            }
        }
    }

    /** 5-bit red (0), green (1) or blue (2) of a 15-bit colour. */
    private static int component(int key, int channel) {
        // Red sits at bit 10, green at 5, blue at 0: key 32264 gives 31, 16 and 8.
        return (key >> (10 - 5 * channel)) & 0x1F;
    }

    /**
     * Logical screen descriptor, written once per GIF; sizes are 16-bit little-endian.
     */
    private void writeScreenDescriptor() throws IOException {
        writeShort(width);
        writeShort(height);
        out.write(0);      // no global colour table (every frame has its own)
        out.write(0);      // background colour index
        out.write(0);      // pixel aspect ratio
    }

    /** NETSCAPE2.0 block: how often to loop. */
    private void writeLoopBlock() throws IOException {
        // Application extension: introducer, label, 11-byte identifier, then a 3-byte sub-block
        // holding 1 and the 16-bit loop count, then the terminator.
        out.write(0x21);
        out.write(0xFF);
        out.write(11);
        writeString("NETSCAPE2.0");
        out.write(3);
        out.write(1);
        writeShort(repeat);
        out.write(0);
    }

    private void writeGraphicControl(int transIndex) throws IOException {
        // Graphic control extension: 4 data bytes (flags, delay, transparent index) followed by
        // the terminator.
        out.write(0x21);
        out.write(0xF9);
        out.write(4);
        // with transparency each frame is cleared (disposal 2) so earlier frames do not show through
        out.write(hasTransparent ? (2 << 2) | 1 : 0);
        writeShort(delay);
        out.write(transIndex);
        out.write(0);
    }

    private void writeImageDescriptor(int tableBits) throws IOException {
        // Image separator; every frame covers the whole canvas from (0, 0).
        out.write(0x2C);
        writeShort(0);
        writeShort(0);
        writeShort(width);
        writeShort(height);
        // The low 3 bits hold tableBits - 1 because the size field stands for 2^(n+1) entries: 8
        // bits gives 0x87.
        out.write(0x80 | (tableBits - 1));    // local colour table, not interlaced
    }

    /** The image data: LZW codes of the indices, packed in sub-blocks of up to 255 bytes. */
    private void writeLzw(byte[] indices, int minCodeSize) throws IOException {
        // Example: minCodeSize 8 gives clear code 256, end code 257, first free code 258, and
        // codes start 9 bits wide.
        out.write(minCodeSize);
        BitWriter bits = new BitWriter(out);
        int clearCode = 1 << minCodeSize;
        int endCode = clearCode + 1;
        int codeSize = minCodeSize + 1;
        int next = endCode + 1;
        int[] hashKeys = new int[HASH_SIZE];
        int[] hashCodes = new int[HASH_SIZE];
        Arrays.fill(hashKeys, -1);

        bits.write(clearCode, codeSize);
        // Codes below the clear code are the single indices themselves, so one index is its own
        // code.
        int prefix = indices[0] & 0xFF;
        for (int i = 1; i < indices.length; i++) {
            int k = indices[i] & 0xFF;
            // prefix is under 4096 and k under 256, so key fits in 20 bits and the hash stays
            // positive.
            int key = (prefix << 8) | k;
            int h = (key * 31 + (key >>> 11)) % HASH_SIZE;
            // Linear probing until the key or an empty slot is found.
            while (hashKeys[h] != -1 && hashKeys[h] != key) {
                h = (h + 1) % HASH_SIZE;
            }
            // prefix followed by k is already known, so the string grows without output.
            if (hashKeys[h] == key) {
                prefix = hashCodes[h];
                continue;
            }
            // Emits the longest known string, then records it extended by k.
            bits.write(prefix, codeSize);
            if (next < MAX_CODES) {
                hashKeys[h] = key;
                hashCodes[h] = next++;
                // Widens one entry late because the decoder adds each entry one code behind the
                // encoder: with 9-bit codes, assigning 512 makes next 513 and later codes use 10
                // bits.
                if (next > (1 << codeSize) && codeSize < 12) {
                    codeSize++;
                }
            } else {
                // Table full: the clear code goes out at the current 12-bit width and both sides
                // restart from the first free code.
                bits.write(clearCode, codeSize);
                Arrays.fill(hashKeys, -1);
                codeSize = minCodeSize + 1;
                next = endCode + 1;
            }
            // k starts the next string.
            prefix = k;
        }
        bits.write(prefix, codeSize);
        // the decoder adds an entry on reading that last code and may widen its codes before the end code
        if (next == (1 << codeSize) && codeSize < 12) {
            codeSize++;
        }
        bits.write(endCode, codeSize);
        // Pads the last byte and writes the short last sub-block before the zero-length
        // terminator.
        bits.flush();
        out.write(0);      // block terminator
    }

    /** Packs codes least significant bit first into data sub-blocks. */
    private static class BitWriter {
        private final OutputStream out;
        /**
         * GIF data sub-blocks carry at most 255 bytes after their length byte.
         */
        private final byte[] block = new byte[255];
        private int blockLength;
        /**
         * Pending bits, lowest first; fewer than 8 remain between calls, so adding a 12-bit code
         * never overflows the int.
         */
        private int buffer;
        private int bufferBits;

        BitWriter(OutputStream out) {
            this.out = out;
        }

        void write(int code, int size) throws IOException {
            // Example: 3 pending bits plus a 9-bit code make 12; one byte goes out and 4 bits
            // wait.
            buffer |= code << bufferBits;
            bufferBits += size;
            while (bufferBits >= 8) {
                writeByte(buffer & 0xFF);
                buffer >>>= 8;
                bufferBits -= 8;
            }
        }

        void flush() throws IOException {
            // Unused high bits of the last byte stay 0.
            if (bufferBits > 0) {
                writeByte(buffer & 0xFF);
                buffer = 0;
                bufferBits = 0;
            }
            if (blockLength > 0) {
                out.write(blockLength);
                out.write(block, 0, blockLength);
                blockLength = 0;
            }
        }

        /**
         * A full block goes out at once with its length byte, so no sub-block exceeds 255 bytes.
         */
        private void writeByte(int b) throws IOException {
            block[blockLength++] = (byte) b;
            if (blockLength == 255) {
                out.write(255);
                out.write(block, 0, 255);
                blockLength = 0;
            }
        }
    }

    private void writeShort(int value) throws IOException {
        // Little-endian: 300 is written as 0x2C, 0x01.
        out.write(value & 0xFF);
        out.write((value >> 8) & 0xFF);
    }

    private void writeString(String s) throws IOException {
        for (int i = 0; i < s.length(); i++) {
            // Each char is cast to a byte, so only single-byte characters come out unchanged.
            out.write((byte) s.charAt(i));
        }
    }
}
