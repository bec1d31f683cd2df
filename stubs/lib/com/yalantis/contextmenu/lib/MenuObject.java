package com.yalantis.contextmenu.lib;

/** Stand-in for the context menu library (not served): one entry, an icon with a title. */
public class MenuObject {

    private final String title;
    private int resource;

    public MenuObject() {
        this("");
    }

    public MenuObject(String title) {
        this.title = title;
    }

    public void setResource(int resource) {
        this.resource = resource;
    }

    String getTitle() {
        return title;
    }

    int getResource() {
        return resource;
    }
}
