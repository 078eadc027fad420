package com.talviria.app.beautifulwords.fragments;

/**
 * Just a callback to avail the fontsize change.
 *
 */
public interface EditSizeChangeListener{

	/**
	 * Takes no arguments, so implementers receive no size or delta from the call.
	 */
	public void onadd();

}
