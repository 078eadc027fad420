/*
 * Pairs an image file with whether the user has ticked it in the grid.
 */
package com.daldevo.photif;

import java.io.File;

public class EditImageObj {
	public File imgFile;
	public boolean isChoosed;
}
