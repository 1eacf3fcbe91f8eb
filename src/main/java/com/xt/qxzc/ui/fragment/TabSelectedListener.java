/*
 * A single callback with no arguments, run when its tab becomes the selected one.
 */
package com.xt.qxzc.ui.fragment;

/**
 * Implemented by a tab fragment; MainActivity calls onTabSelected each time that tab is selected.
 */
public interface TabSelectedListener{
    public void onTabSelected();

}
