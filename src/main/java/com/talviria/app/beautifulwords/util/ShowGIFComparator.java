/*
 * Orders EditImageObj items by the modification time of their image file, newest first; equal
 * times compare as 0.
 */
package com.talviria.app.beautifulwords.util;

import com.talviria.app.beautifulwords.fragments.EditImageObj;

import java.util.Comparator;

// 实现接口，按修改时间倒序排列自定义对象List  
public class ShowGIFComparator implements Comparator<EditImageObj> {  

    @Override
    public int compare(EditImageObj o1, EditImageObj o2) {  
    	// An older o1 returns 1, which places it after o2.
    	if (o1.imgFile.lastModified()<o2.imgFile.lastModified()) {
    		return 1;
    	}
    	if (o1.imgFile.lastModified()==o2.imgFile.lastModified()) {
    		return 0;
    	}
        return -1;  
    }  
}
