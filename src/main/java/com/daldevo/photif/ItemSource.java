/*
 * Describes a display item built from either a drawable resource ID or an image path; the int
 * fields start at zero.
 */
package com.daldevo.photif;

public class ItemSource {
	
	public int resourceId;
	public String imgPath;
	public int itemType;
	public int colorShowSize;
	public int lightSize;
	public int compareSize;
	public int viewShowType;
	public int mGravity;
	public ItemSource(int res){
		super();
		resourceId=res;
		
	}
	public ItemSource(String s){
		super();
		imgPath=s;
		
	}

}
