package com.talviria.app.beautifulwords.fragments;

/**
 * Just a callback to get bg image.
 *
 */
public interface ImgBgChangeListener{

	/**
	 * Receives a plain int type; no range check happens here.
	 */
	void onClickImgType(int type);

}
