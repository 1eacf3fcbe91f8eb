package com.xt.qxzc.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.xt.qxzc.R;

/**
 * 确认对话框：一段提示与左右两个按钮
 */
public class SureDialog extends Dialog {

    private String content, left, right;
    private onClickRateDialog listener;

    public interface onClickRateDialog {
        void onClickLeft();

        void onClickRight();
    }

    public SureDialog(Context context) {
        super(context);
    }

    public void setContent(String content, String left, String right) {
        this.content = content;
        this.left = left;
        this.right = right;
    }

    public void setMyClickListener(onClickRateDialog listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sure);
        ((TextView) findViewById(R.id.tv_sure_content)).setText(content);
        TextView tvLeft = findViewById(R.id.tv_sure_left);
        TextView tvRight = findViewById(R.id.tv_sure_right);
        tvLeft.setText(left);
        tvRight.setText(right);
        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClickLeft();
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClickRight();
            }
        });
    }
}
