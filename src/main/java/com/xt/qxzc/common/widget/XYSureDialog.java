package com.xt.qxzc.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.xt.qxzc.R;

/**
 * 用户协议与隐私政策弹窗：两个协议链接，左“不同意”、右“同意”
 */
public class XYSureDialog extends Dialog implements View.OnClickListener {

    private onClickRateDialog listener;

    public XYSureDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_xy_sure);
        findViewById(R.id.tv_fwxy).setOnClickListener(this);
        findViewById(R.id.tv_yszc).setOnClickListener(this);
        findViewById(R.id.tv_left).setOnClickListener(this);
        findViewById(R.id.tv_right).setOnClickListener(this);
    }

    public void setMyClickListener(onClickRateDialog listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            dismiss();
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_fwxy) {
            listener.onClickfwxy();
        } else if (id == R.id.tv_yszc) {
            listener.onClickyszc();
        } else if (id == R.id.tv_left) {
            listener.onClickLeft();
        } else {
            listener.onClickRight();
        }
    }

    public interface onClickRateDialog {
        void onClickLeft();

        void onClickRight();

        void onClickfwxy();

        void onClickyszc();
    }
}
