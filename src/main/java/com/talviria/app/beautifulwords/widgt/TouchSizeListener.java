/*
 * Touch callbacks for press, move, release and two-touch; none carry event data.
 */
package com.talviria.app.beautifulwords.widgt;

public interface TouchSizeListener {
    void onDown();
    void onMove();
    void onUp();
    void on2Touch();
}
