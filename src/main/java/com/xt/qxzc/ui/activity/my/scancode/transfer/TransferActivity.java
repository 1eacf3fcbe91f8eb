/*
 * Implements a member-to-member transfer form. It can pre-fill the recipient from a "result" extra
 * passed in by the scanner, and it fills the phone field from the stored account name. Tapping the
 * area-code row opens AreaCodeActivity, and the "code" that screen returns is shown in reg_state.
 * A verification code is requested for the phone and area code, and on success the send button
 * runs a 60-second countdown. That countdown subscription is disposed in onDestroy, and payT only
 * validates the recipient and amount fields.
 */
package com.xt.qxzc.ui.activity.my.scancode.transfer;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xt.qxzc.R;
import com.xt.qxzc.common.ComnConfig;
import com.xt.qxzc.common.callback.MyCallback;
import com.xt.qxzc.common.utils.AccountManager;
import com.xt.qxzc.common.utils.ToastUtils;
import com.xt.qxzc.common.utils.UIUtils;
import com.xt.qxzc.ui.activity.my.AreaCodeActivity;
import com.xt.qxzc.ui.base.BaseActivity;
import com.xt.qxzc.ui.bean.user.VcodeBean;
import com.zhy.http.okhttp.OkHttpUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * 转账页面
 */

public class TransferActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code passed to startActivityForResult so that onActivityResult reacts only to the
     * area-code picker's result.
     */
    public static final int REQUEST_SEARCH = 101;//选择区号

    EditText tran_user, tran_mon,phone, code;
    LinearLayout reg_state_select;
    TextView reg_state,tvSendMessage;
    /**
     * Countdown subscription, assigned only after a successful code request; disposing it in
     * onDestroy stops the timer from touching views of a destroyed screen.
     */
    private Disposable mdDisposable;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_transfer;
    }

    @Override
    protected void initView() {
        super.initView();
        mToolbar.setTitle("转账");
        initToolbarBack(mToolbar);
        findViewById(R.id.commit).setOnClickListener(this);
        findViewById(R.id.tvSendMessage).setOnClickListener(this);

        tran_user = findViewById(R.id.tran_user);
        tran_mon = findViewById(R.id.tran_mon);

        // Strips the "userhyid=" prefix from the scanned text, so "userhyid=12345" becomes
        // "12345"; replaceAll removes every occurrence, not just a leading one.
        String result = getIntent().getStringExtra("result");
        if (result != null && !"".equals(result)) {
            result = result.replaceAll("userhyid=", "");
            tran_user.setText(result);
        }

        reg_state_select = findViewById(R.id.reg_state_select);
        reg_state = findViewById(R.id.reg_state);
        phone = findViewById(R.id.phone);
        code = findViewById(R.id.code);
        tvSendMessage = findViewById(R.id.tvSendMessage);



        reg_state_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent it = new Intent(TransferActivity.this, AreaCodeActivity.class);
                startActivityForResult(it, REQUEST_SEARCH);
            }
        });


        // The verification code is sent to whatever this field holds, so it starts as the
        // logged-in account name.
        phone.setText(AccountManager.getUserName());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the result code and the request code must match before data is read; an empty, null
        // or literal "null" code leaves the previous area code in place.
        if (resultCode == RESULT_OK && requestCode == REQUEST_SEARCH) {
            String code = data.getStringExtra("code");
            if (!"".equals(code) && code != null && !"null".equals(code)) {
                reg_state.setText(code);
            }
        }

    }


    /**
     * 转账
     */
    public void payT() {
        // Checks run in order (recipient, then amount), and each failure shows one toast and
        // returns before any later check.
        if (tran_user.getText().length() == 0) {
            ToastUtils.show(mContext, "请输入转账人会员ID或者邮箱");
            return;
        }
        // BigDecimal.compareTo ignores scale, so "0", "0.0" and "0.00" all count as zero here,
        // where equals would treat them as different.
        if (tran_mon.getText().length() == 0) {
            ToastUtils.show(mContext, "请输入转账数量");
            return;
        } else if (new BigDecimal(String.valueOf(tran_mon.getText()))
                .compareTo(new BigDecimal("0")) == 0) {
            ToastUtils.show(mContext, "转账数量不能小于0");
            return;
        }

        JSONObject obj = new JSONObject();


    }


    public void sendmsg(View view) {
        // The loading dialog is closed in onAfter, which runs whether the request succeeded or
        // failed.
        UIUtils.showLoadingProgressDialog(this, "");
        //获取验证码
        String url = ComnConfig.www + "verifyCode";
        Log.d("url",url);
        // Sends a GET request whose query parameters are the current texts of the phone and
        // area-code fields.
        OkHttpUtils.get().url(url)
                .addParams("phoneOrEmail", phone.getText().toString())
                .addParams("stateCode", reg_state.getText().toString())
                .addHeader("Content-Type", "application/json")
                .build()
                .execute(new MyCallback<VcodeBean>(mContext) {
                    @Override
                    public void onSuccess(VcodeBean vcodeBean) {
                        // Only a response code of 200 starts the countdown; any other code shows
                        // the server's msg instead.
                        if (vcodeBean.code == 200) {
                            // 60 秒倒计时，期间禁止重复发送
                            mdDisposable = Flowable.intervalRange(0, 60, 0, 1, TimeUnit.SECONDS)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .doOnNext(aLong -> {
                                        tvSendMessage.setEnabled(false);
                                        tvSendMessage
                                                .setBackgroundResource(R.drawable.base_button_disabled);
                                        // Ticks aLong = 0..59 arrive once per second starting
                                        // immediately, so the label reads 60s, 59s, down to 1s.
                                        tvSendMessage.setText(60 - aLong + "s");
                                    })
                                    .doOnComplete(() -> {
                                        // Runs after the last tick, about 59 s in, and restores
                                        // the button's enabled state, text, colour and background.
                                        tvSendMessage.setEnabled(true);
                                        tvSendMessage.setText("获取验证码");
                                        tvSendMessage.setTextColor(TransferActivity.this.getResources()
                                                .getColor(R.color.base_main_color));
                                        tvSendMessage.setBackgroundResource(R.drawable.send_message);
                                    })
                                    .subscribe();
                        } else {
                            ToastUtils.show(TransferActivity.this.mContext, vcodeBean.msg);
                        }
                    }

                    @Override
                    public void onFail() {
                        super.onFail();
                        // Runs after the base class's failure handling and shows a generic
                        // network-error toast.
                        ToastUtils.show(TransferActivity.this.mContext,"网络请求失败，请重试");
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        UIUtils.cancelProgressDialog();
                    }
                });

    }


    @Override
    public void onClick(View view) {
        // This shared listener handles only the commit and send buttons; the area-code row has its
        // own anonymous listener.
        switch (view.getId()) {
            case R.id.commit://转账
                payT();
                break;
            case R.id.tvSendMessage: //发送验证码
                sendmsg(view);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is still null if no code request has succeeded, so there is nothing to
        // dispose.
        if (mdDisposable != null) {
            mdDisposable.dispose();
        }
    }
}
