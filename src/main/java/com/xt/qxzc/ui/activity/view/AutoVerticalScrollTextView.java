/*
 * A single-line text view whose next call swaps in new text and slides it up into place.
 */
package com.xt.qxzc.ui.activity.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 单行滚动公告：换下一条时文字自下而上滑入
 */
public class AutoVerticalScrollTextView extends AppCompatTextView {

    public AutoVerticalScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
    }

    /** 显示下一条文字 */
    public void next(CharSequence text) {
        setText(text);
        // The text starts one view-height below and animates to 0 over 300 ms. Before layout the
        // height is 0, so no slide is seen.
        setTranslationY(getHeight());
        animate().translationY(0).setDuration(300).start();
    }
}
