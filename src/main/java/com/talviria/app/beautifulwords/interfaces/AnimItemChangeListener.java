/*
 * Callback telling a listener which animation item, by id, is now current.
 */
package com.talviria.app.beautifulwords.interfaces;

public interface AnimItemChangeListener {
    void setCurrentAnimItem(long animItemId);
}
