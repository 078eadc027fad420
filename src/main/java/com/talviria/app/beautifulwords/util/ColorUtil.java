/*
 * Holds fixed colour tables, which effect dialogs index by cell position and by positions saved
 * with a line, plus helpers that pick random colours from highlightColor. Every entry is opaque
 * except in highlightTranColor, where [1] is fully transparent and the later entries carry alpha
 * 0x80. Saved positions index straight into these arrays, so reordering a table changes colours
 * that are already saved, and shortening one can push a saved index out of range. singleAnimBg
 * repeats an 18-colour pastel cycle, so entries i and i + 18 are the same colour; baseColors [0]
 * and [8] both hold white.
 */
package com.talviria.app.beautifulwords.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * The colour strips of the effect dialogs and the colours picked at random for effects.
 * Callers index these arrays by grid position and by saved positions, so each strip keeps its
 * length; the comments give the entries callers use by number.
 */
public class ColorUtil {

    /**
     * One shared generator serves both helpers, rather than seeding a new one on every call.
     */
    private static final Random RANDOM = new Random();

    /** Shadow, emboss and frame colours. [5] emboss default, [7] shadow default. */
    public static final int[] colors = {
            0xFFFFFFFF, 0xFFFF0000, 0xFFFF9800, 0xFFFFEB3B, 0xFF4CAF50, 0xFF9E9E9E,
            0xFF00BCD4, 0xFF333333, 0xFF2196F3, 0xFF9C27B0, 0xFFE91E63, 0xFF000000};

    /**
     * Outline colours; also the text colours by baseColorPos, so as long as baseColors. A new line's
     * thirdColorPos is 17, so at least 18 entries.
     */
    public static final int[] secondColors = {
            0xFFFFFFFF, 0xFF000000, 0xFFFF0000, 0xFFFF9800, 0xFFFFEB3B, 0xFF4CAF50,
            0xFF00BCD4, 0xFF2196F3, 0xFF9C27B0, 0xFFE91E63, 0xFF795548, 0xFF607D8B,
            0xFFCDDC39, 0xFF009688, 0xFF3F51B5, 0xFF673AB7, 0xFFFF5722, 0xFF8D6E63};

    /** Text colours. [0] is the "default colour" cell, [8] the default text colour. */
    public static final int[] baseColors = {
            0xFFFFFFFF, 0xFF000000, 0xFFF44336, 0xFFFF5722, 0xFFFFC107, 0xFF8BC34A,
            0xFF009688, 0xFF3F51B5, 0xFFFFFFFF, 0xFF673AB7, 0xFFE91E63, 0xFF9E9E9E,
            0xFF2196F3, 0xFF00BCD4, 0xFF4CAF50, 0xFFCDDC39, 0xFF795548, 0xFF607D8B};

    /** Edge-shadow colours. [6] default. */
    public static final int[] bianyingcolors = {
            0xFFFFFFFF, 0xFF000000, 0xFFFF1744, 0xFFFF9100, 0xFFFFEA00, 0xFF00E676,
            0xFF212121, 0xFF00B0FF, 0xFF2979FF, 0xFFD500F9, 0xFFF50057, 0xFF8D6E63};

    /** Bright colours for neon and single-character colours. [5], [6], [7] neon defaults. */
    public static final int[] highlightColor = {
            0xFFFF1744, 0xFFFF9100, 0xFFFFEA00, 0xFF76FF03, 0xFF00E676, 0xFF1DE9B6,
            0xFF00E5FF, 0xFF2979FF, 0xFF651FFF, 0xFFD500F9, 0xFFF50057, 0xFFFFFFFF};

    /** Neon colours three and four: [0] none (white), [1] transparent, the rest half see-through. */
    public static final int[] highlightTranColor = {
            0xFFFFFFFF, 0x00000000, 0x80FF1744, 0x80FF9100, 0x80FFEA00, 0x8076FF03,
            0x8000E676, 0x8000E5FF, 0x802979FF, 0x80651FFF, 0x80D500F9, 0x80F50057};

    /** Tile backgrounds of the 41 per-character animations, one per animation. */
    public static final int[] singleAnimBg = {
            0xFFFFCDD2, 0xFFF8BBD0, 0xFFE1BEE7, 0xFFD1C4E9, 0xFFC5CAE9, 0xFFBBDEFB, 0xFFB3E5FC,
            0xFFB2EBF2, 0xFFB2DFDB, 0xFFC8E6C9, 0xFFDCEDC8, 0xFFF0F4C3, 0xFFFFF9C4, 0xFFFFECB3,
            0xFFFFE0B2, 0xFFFFCCBC, 0xFFD7CCC8, 0xFFCFD8DC, 0xFFFFCDD2, 0xFFF8BBD0, 0xFFE1BEE7,
            0xFFD1C4E9, 0xFFC5CAE9, 0xFFBBDEFB, 0xFFB3E5FC, 0xFFB2EBF2, 0xFFB2DFDB, 0xFFC8E6C9,
            0xFFDCEDC8, 0xFFF0F4C3, 0xFFFFF9C4, 0xFFFFECB3, 0xFFFFE0B2, 0xFFFFCCBC, 0xFFD7CCC8,
            0xFFCFD8DC, 0xFFFFCDD2, 0xFFF8BBD0, 0xFFE1BEE7, 0xFFD1C4E9, 0xFFC5CAE9};

    public static int getRandomHighlightColor() {
        // Any of the 12 entries with equal chance; successive calls can return the same colour.
        return highlightColor[RANDOM.nextInt(highlightColor.length)];
    }

    /**
     * count different colours of highlightColor in random order (at most its length).
     */
    public static int[] getRandomHighlightColorNoRepeat(int count) {
        // Copying into a list lets Collections.shuffle reorder the colours without touching the
        // shared array.
        List<Integer> pool = new ArrayList<>();
        for (int color : highlightColor) {
            pool.add(color);
        }
        Collections.shuffle(pool, RANDOM);
        // A count above 12 is cut to 12 and 0 gives an empty array; a negative count makes the
        // size negative and throws NegativeArraySizeException.
        int[] result = new int[Math.min(count, pool.size())];
        for (int i = 0; i < result.length; i++) {
            // highlightColor's 12 entries all differ, so the result never repeats a colour.
            result[i] = pool.get(i);
        }
        return result;
    }
}
