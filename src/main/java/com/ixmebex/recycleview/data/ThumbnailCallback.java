/*
 * Callbacks for tap, long press and remove actions on the thumbnail at a position.
 */
package com.ixmebex.recycleview.data;

public interface ThumbnailCallback {
    void onThumbnailClick(int edittingPosition);
    void onRemoveClick(int editingPosition);
    void onThumbnaillLongClick(int editingPosition);
}
