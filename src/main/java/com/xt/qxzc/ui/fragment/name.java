package com.xt.qxzc.ui.fragment;

/**
 * Single callback; methodname takes no arguments and returns nothing.
 */
public interface name{
    public void methodname();

}
