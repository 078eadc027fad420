package com.skydoves.multicolorpicker;

/**
 * <p>Callback Listener for a situation where a color is selected.
 */
public interface SelectorListener {

  /**
   * The overloads with two int values report degrees along with the selector; the others pass only
   * the selector.
   */
  void onSelect(Selector selector, int halfOnDegree, int totalDegree);

  void onSelect(Selector selector);

  void onMove(Selector selector, int halfOnDegree, int totalDegree);

  void onMoveCenter(Selector selector);

}
