// Stand-in for the com.aretha.slidemenu library: an activity whose content view is a SlideMenu.
package com.aretha.slidemenu;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

/**
 * onCreate sets a SlideMenu as the content view, which calls onContentChanged; subclasses add
 * their layouts there with setSlideRole: the first becomes the content, later ones the menu under it.
 */
public class BaseSlideMenuActivity extends FragmentActivity {
    private SlideMenu slideMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        slideMenu = new SlideMenu(this);
        setContentView(slideMenu);
    }

    public SlideMenu getSlideMenu() {
        return slideMenu;
    }

    /** Inflates layoutRes into the slide menu. */
    public void setSlideRole(int layoutRes) {
        View view = getLayoutInflater().inflate(layoutRes, slideMenu, false);
        // the content stays the top (last) child; menus go beneath it
        slideMenu.addView(view, slideMenu.getChildCount() == 0 ? -1 : 0);
    }
}
