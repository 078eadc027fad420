package com.skydoves.multicolorpicker;

/**
 * <p>Color selection/color change callback Listener.
 */
public interface ColorListener {

  /**
   * <p>Set the callback method, which will be triggered when the color is selected or when the color changes.
   *
   * @param envelope the envelope of the selected color.
   */
  void onColorSelected(ColorEnvelope envelope);

}
