/*
 * Static helper whose only method returns null for its DrawData.
 */
package com.talviria.app.beautifulwords.util;

import com.lltvcn.freefont.core.data.DrawData;

public class TextShapeUtils {
	    public static DrawData getDouYin(){
	    	return null;
	    }
}
