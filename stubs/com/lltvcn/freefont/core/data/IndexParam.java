// Stand-in for the freefont text library (com.lltvcn.freefont.core): a list of values picked per character index.
package com.lltvcn.freefont.core.data;

import java.util.Random;

public class IndexParam<T> {
    /** Normal cycles through the values in order; Random picks one per index (the same one every time). */
    public enum Rule { Normal, Random }

    public T[] data;
    public Rule rule = Rule.Normal;

    public IndexParam(T[] data, Rule rule) {
        this.data = data;
        if (rule != null) {
            this.rule = rule;
        }
    }

    public boolean available() {
        return data != null && data.length > 0;
    }

    public T getDataByIndex(int index) {
        if (!available()) {
            return null;
        }
        int i = rule == Rule.Random ? new Random(index).nextInt(data.length) : Math.abs(index) % data.length;
        return data[i];
    }
}
