package com.yalantis.contextmenu.lib;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the context menu library (not served): how the menu looks. */
public class MenuParams {

    int actionBarSize;
    List<MenuObject> menuObjects = new ArrayList<>();
    boolean closableOutside = true;

    public void setActionBarSize(int size) {
        actionBarSize = size;
    }

    public void setMenuObjects(List<MenuObject> objects) {
        menuObjects = objects;
    }

    public void setClosableOutside(boolean closable) {
        closableOutside = closable;
    }
}
