// Stand-in for XPopup 1.x (com.lxj:xpopup, not served pre-AndroidX): the options XPopup.Builder
// collects for a popup.
package com.lxj.xpopup.core;

public class PopupInfo {
    public Boolean dismissOnTouchOutside = true;
    public Boolean dismissOnBackPressed = true;
    /** List popups close themselves after a pick. */
    public Boolean autoDismiss = true;
    /** Resize the popup's window when the soft keyboard opens. */
    public Boolean moveUpToKeyboard = true;
    /** Largest width of a centre popup in px; 0 means 86% of the screen. */
    public int maxWidth;
    /** Only matters for popups attached to a view, which the app does not use. */
    public boolean isCenterHorizontal;
}
