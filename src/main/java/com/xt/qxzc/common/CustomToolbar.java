package com.xt.qxzc.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xt.qxzc.R;

/**
 * 标题栏：左侧返回、居中标题、右侧文字或图标按钮。返回键设了返回动作才显示（BaseActivity.initToolbarBack）
 */
public class CustomToolbar extends RelativeLayout {

    private final TextView tvLeft;
    private final TextView tvTitle;
    private final TextView tvRight;

    public CustomToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(getResources().getColor(R.color.theme));
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        tvLeft = addText("〈", ALIGN_PARENT_LEFT, pad);
        tvLeft.setVisibility(GONE);
        tvTitle = addText("", CENTER_IN_PARENT, pad);
        tvTitle.setTextSize(18);
        tvRight = addText("", ALIGN_PARENT_RIGHT, pad);
    }

    private TextView addText(String text, int rule, int pad) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(15);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(pad, pad, pad, pad);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(rule);
        lp.addRule(CENTER_VERTICAL);
        addView(tv, lp);
        return tv;
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setTvRightText(String text) {
        tvRight.setText(text);
    }

    public void setTvRightDrawable(Drawable drawable) {
        tvRight.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    public TextView getTvRight() {
        return tvRight;
    }

    public TextView getTvLeft() {
        return tvLeft;
    }
}
