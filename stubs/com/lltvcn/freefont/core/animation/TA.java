// Stand-in for the freefont text library (com.lltvcn.freefont.core): a startable text animation and what it drives.
package com.lltvcn.freefont.core.animation;

public interface TA<T> {
    void start();

    void stop();

    T getValue();
}
