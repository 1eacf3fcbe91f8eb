package com.xt.qxzc.common.utils.feishu;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * 软键盘弹出/收起监听：根据窗口可见区域与根视图高度之差判断键盘高度
 */
public class FKeyBoardHeightUtils {

    public interface KeyBoardVisibleListener {
        void showKeyBoard(int height, View rect);

        void hideKeyBoard(int height, View rect);
    }

    public static void setKeyBoardHeightListener(Activity activity, KeyBoardVisibleListener listener) {
        final View root = activity.getWindow().getDecorView();
        final int[] last = {0};
        root.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            root.getWindowVisibleDisplayFrame(r);
            int height = root.getHeight() - r.bottom;
            // 差值超过四分之一屏高视为键盘
            int keyboard = height > root.getHeight() / 4 ? height : 0;
            if (keyboard == last[0]) {
                return;
            }
            last[0] = keyboard;
            if (keyboard > 0) {
                listener.showKeyBoard(keyboard, root);
            } else {
                listener.hideKeyBoard(0, root);
            }
        });
    }
}
