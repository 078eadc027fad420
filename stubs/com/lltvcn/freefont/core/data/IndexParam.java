// Stand-in for the freefont text library (com.lltvcn.freefont.core): a list of values picked per character index.
package com.lltvcn.freefont.core.data;

public class IndexParam<T> {
    /** Normal cycles through the values in order (the only rule the app uses). */
    public enum Rule { Normal }

    private final T[] data;

    public IndexParam(T[] data, Rule rule) {
        this.data = data;
    }

    public boolean available() {
        return data != null && data.length > 0;
    }

    public T getDataByIndex(int index) {
        if (!available()) {
            return null;
        }
        return data[Math.abs(index) % data.length];
    }
}
