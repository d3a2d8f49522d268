/*
 * Stand-in for EasySwipeMenuLayout (com.guanaj.easyswipemenulibrary, not served by Maven): the
 * state of the swipe menu that is open (or was last touched).
 */
package com.guanaj.easyswipemenulibrary;

public enum State {
    LEFTOPEN, RIGHTOPEN, CLOSE
}
