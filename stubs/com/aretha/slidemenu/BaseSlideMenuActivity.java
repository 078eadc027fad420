// Stand-in for the com.aretha.slidemenu library: an activity whose content view is a SlideMenu.
package com.aretha.slidemenu;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * onCreate sets a SlideMenu as the content view, which calls onContentChanged; subclasses add
 * their layouts there with setSlideRole: the first becomes the content, later ones the menu under it.
 */
public class BaseSlideMenuActivity extends FragmentActivity {
    private SlideMenu slideMenu;
    private final List<Integer> roleLayouts = new ArrayList<Integer>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getSlideMenu());
    }

    public SlideMenu getSlideMenu() {
        if (slideMenu == null) {
            slideMenu = new SlideMenu(this);
        }
        return slideMenu;
    }

    /** Inflates layoutRes into the slide menu; a layout already added is not added again. */
    public void setSlideRole(int layoutRes) {
        if (roleLayouts.contains(layoutRes)) {
            return;
        }
        roleLayouts.add(layoutRes);
        SlideMenu menu = getSlideMenu();
        View view = getLayoutInflater().inflate(layoutRes, menu, false);
        // the content stays the top (last) child; menus go beneath it
        menu.addView(view, menu.getChildCount() == 0 ? -1 : 0);
    }
}
