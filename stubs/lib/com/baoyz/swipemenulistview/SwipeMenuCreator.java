package com.baoyz.swipemenulistview;

/** Stand-in for the swipe menu library (not served): fills the menu of a row. */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
