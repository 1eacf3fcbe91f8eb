/*
 * Shows the account's wallet address as text and as a QR code, and lets the user copy it to the
 * clipboard. All three uses read the same value from AccountManager.getMoneyUrl, fetched again
 * each time.
 */
package com.xt.qxzc.ui.activity.my.topup;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xt.qxzc.R;
import com.xt.qxzc.common.utils.AccountManager;
import com.xt.qxzc.common.utils.Code2Util;
import com.xt.qxzc.common.utils.ToastUtils;
import com.xt.qxzc.ui.base.BaseActivity;

/**
 * 钱包转入
 */
public class TopupActivity extends BaseActivity {

    ImageView tv_qc;
    TextView qb_address;
    TextView copyButton;

    @Override
    protected void initView() {
        super.initView();
        mToolbar.setTitle("转入");
        initToolbarBack(mToolbar);
        tv_qc = findViewById(R.id.tv_qc);
        qb_address = findViewById(R.id.qb_address);
        copyButton = findViewById(R.id.fuzhi);
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);

                // 创建普通字符型ClipData
                ClipData clipData = ClipData.newPlainText("Label", AccountManager.getMoneyUrl());

                // 将ClipData内容放到系统剪贴板里。
                cm.setPrimaryClip(clipData);

                // The toast follows the clipboard write, so it appears only after setPrimaryClip
                // returns.
                ToastUtils.show(mContext,"已复制!");
            }
        });
        // The address and QR code are filled after the copy button is wired, during initView.
        loadData();
    }


    public void loadData(){
        qb_address.setText("我的钱包地址："+AccountManager.getMoneyUrl());
        // The QR bitmap is built from the address alone at 300 by 300 pixels, without the text
        // prefix shown in the label.
        tv_qc.setImageBitmap(Code2Util.createQRcode(AccountManager.getMoneyUrl(),300,300));

    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_topup;
    }

}
