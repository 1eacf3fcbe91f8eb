/*
 * Runs a screen that moves one kind of balance through a server endpoint, after the user enters a
 * verification code and a pay password. The amount is pre-filled with that balance and cannot be
 * edited. initView masks the phone, fills the amount and wires the submit and area-code buttons.
 * Submit checks the fields in order, then posts JSON with the saved token. sendmsg requests a code
 * and starts a 60-second countdown, which onDestroy disposes. Getsgraphiccode loads a Base64
 * captcha image and keeps its uuid. The "from" extra is read again on every submit, so it must
 * stay on the intent for the life of the screen.
 */
package com.xt.qxzc.ui.activity.my.toswitch;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.xt.qxzc.R;
import com.xt.qxzc.common.ComnConfig;
import com.xt.qxzc.common.callback.MyCallback;
import com.xt.qxzc.common.callback.ObjectCallback;
import com.xt.qxzc.common.utils.AccountManager;
import com.xt.qxzc.common.utils.ToastUtils;
import com.xt.qxzc.common.utils.UIUtils;
import com.xt.qxzc.common.utils.Util;
import com.xt.qxzc.ui.activity.my.AreaCodeActivity;
import com.xt.qxzc.ui.base.BaseActivity;
import com.xt.qxzc.ui.bean.contract.BuyB;
import com.xt.qxzc.ui.bean.user.TXVcodeBean;
import com.xt.qxzc.ui.bean.user.VcodeBean;
import com.zhy.http.okhttp.OkHttpUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class ToSwitchActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.tvSendMessage)
    TextView tvSendMessage;
    @BindView(R.id.phone)
    EditText phone;
    @BindView(R.id.code)
    EditText code;
    @BindView(R.id.tran_mon)
    EditText tran_mon;
    @BindView(R.id.paypassword)
    EditText paypassword;
    @BindView(R.id.reg_state_select)
    LinearLayout reg_state_select;
    @BindView(R.id.reg_state)
    TextView reg_state;

    /**
     * Request code for AreaCodeActivity; onActivityResult only acts on results that carry it.
     */
    public static final int REQUEST_SEARCH = 100;

    @BindView(R.id.next)
    TextView next;
    @BindView(R.id.kygpb)
    TextView kygpb;
    @BindView(R.id.tximage)
    ImageView tximage;
    @BindView(R.id.txcode)
    EditText txcode;
    @BindView(R.id.unitnames)
    TextView unitnames;


    /**
     * Captcha id from the last successful Getsgraphiccode response; it stays empty until then.
     */
    private String uuid="";

    /**
     * Countdown subscription started by sendmsg; onDestroy disposes it so ticks stop touching
     * views once the screen is gone.
     */
    private Disposable mdDisposable;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_to_switch;
    }

    @Override
    protected void initData() {
        super.initData();

    }

    @Override
    protected void initView() {
        super.initView();
        mToolbar.setTitle("提转用");
        initToolbarBack(mToolbar);

        // Keeps the first three characters and everything from the eighth on, so the user name
        // must have at least seven characters or substring throws. Example: 12345678901 becomes
        // 123****8901.
        phone.setText(AccountManager.getUserName()
                .substring(0, 3) + "****" + AccountManager.getUserName()
                .substring(7, AccountManager.getUserName().length()));

        // The "from" extra must be present, since equals is called on it directly. "my" shows the
        // getEUsdt balance and pre-fills the amount with it. Any other value does the same with
        // getEGpb.
        if( getIntent().getStringExtra("from").equals("my")){
            kygpb.setText("可转GPB数量：" + Util.subZeroAndDot(AccountManager.getEUsdt()));
            unitnames.setText("GPB");
            tran_mon.setHint("请输入GPB的数量");
            tran_mon.setText(Util.subZeroAndDot(AccountManager.getEUsdt()));
        }else{
            kygpb.setText("可转GPB数量：" + Util.subZeroAndDot(AccountManager.getEGpb()));
            unitnames.setText("GPB");
            tran_mon.setHint("请输入GPB的数量");
            tran_mon.setText(Util.subZeroAndDot(AccountManager.getEGpb()));
        }

        // The amount field can't be edited. The filter is attached after the pre-fill, so it
        // doesn't reshape that value.
        tran_mon.setEnabled(false);
        tran_mon.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(8)});
        tximage.setOnClickListener(this);

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks stop at the first failure. First, the amount must not be empty and
                // must not reduce to "0" under Util.subZeroAndDot. Then the code must not be
                // empty, then the pay password.
                if ((tran_mon.getText().length() == 0 || Util.subZeroAndDot(tran_mon.getText().toString()).equals("0"))) {
                    if( getIntent().getStringExtra("from").equals("my")){
                        ToastUtils.show(mContext, "请输入GPB数量!");
                    }else{
                        ToastUtils.show(mContext, "请输入GPB数量!");
                    }
                } else if (code.getText().length() == 0) {
                    ToastUtils.show(mContext, "请输入验证码!");
                } else if (paypassword.getText().length() == 0) {
                    ToastUtils.show(mContext, "请输入支付密码!");
                } else {

                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("PHONE", AccountManager.getUserName());
                        jsonObject.put("CODE", code.getText());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    UIUtils.showLoadingProgressDialog(ToSwitchActivity.this, "正在提转用...");
                    // The endpoint and the body key follow the same "from" test. "my" posts usdt
                    // to extractToUseByUsdt, and any other value posts gpb to extractToUseByGpb.
                    // Both also send payPassword and code.
                    String url = ComnConfig.www + "member/extractToUseByGpb";
                    if( getIntent().getStringExtra("from").equals("my")){
                        url = ComnConfig.www + "member/extractToUseByUsdt";
                    }

                    JSONObject body = new JSONObject();
                    try {
                        if( getIntent().getStringExtra("from").equals("my")){
                            body.put("usdt", tran_mon.getText());
                        }else{
                            body.put("gpb", tran_mon.getText());
                        }

                        body.put("payPassword", paypassword.getText());
                        body.put("code", code.getText());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Sends the body as raw JSON with the user token in a header; onAfter
                    // dismisses the loading dialog shown above.
                    OkHttpUtils.postString().url(url).mediaType(MediaType.parse("application/json")).content(body.toString()).addHeader("Content-Type", "application/json").addHeader("token", AccountManager.getToken()).build().execute(new ObjectCallback<BuyB>(mContext) {
                        @Override
                        public void onSuccess(BuyB bean) {
                            if( bean.code==200){
                                ToastUtils.show(mContext, bean.msg);
                                // Waits 500 ms after the success toast, then returns RESULT_OK to
                                // the caller and closes with a slide-out animation.
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        Intent intent = new Intent();
                                        setResult(RESULT_OK, intent);
                                        mActivity.finish();
                                        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                                    }
                                }, 500);
                            }else{
                                ToastUtils.show(mContext, bean.msg);
                            }
                        }

                        @Override
                        public void onFail() {
                            super.onFail();
                            ToastUtils.show(mContext, "网络请求失败，请重试");
                        }

                        @Override
                        public void onAfter(int id) {
                            super.onAfter(id);
                            UIUtils.cancelProgressDialog();
                        }
                    });
                }
            }
        });

        reg_state_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ToSwitchActivity.this, AreaCodeActivity.class);
                startActivityForResult(intent, REQUEST_SEARCH);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only a successful area-code pick. An empty, null or literal "null" code leaves
        // the current label unchanged.
        if (resultCode == RESULT_OK && requestCode == REQUEST_SEARCH) {
            String areaCode = data.getStringExtra("code");
            if (!"".equals(areaCode) && areaCode != null && !"null".equals(areaCode)) {
                reg_state.setText(areaCode);
            }
        }

    }

    /**
     * Fetches a captcha from the wwwt base URL. On code 200, the Base64 img field is decoded into
     * a bitmap for tximage and its uuid is kept; otherwise the server message is shown.
     */
    public void Getsgraphiccode() {
        UIUtils.showLoadingProgressDialog(this, "");
        String url = ComnConfig.wwwt + "captchaImage";
        Log.d("url", url);
        OkHttpUtils.get().url(url).addHeader("Content-Type", "application/json").build().execute(new MyCallback<TXVcodeBean>(mContext) {
            @Override
            public void onSuccess(final TXVcodeBean bean) {
                if (bean.code == 200) {
                    byte[] decode = Base64.decode(bean.img, Base64.DEFAULT);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                    tximage.setImageBitmap(bitmap);
                    uuid=bean.uuid;
                } else {
                    ToastUtils.show(mContext, bean.msg);
                }
            }

            @Override
            public void onFail() {
                super.onFail();
                ToastUtils.show(mContext, "网络请求失败，请重试");
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                UIUtils.cancelProgressDialog();
            }
        });
    }

    /**
     * Asks the server to send a verification code to the logged-in user name. The countdown starts
     * only on code 200, so a failed send leaves the button usable.
     */
    public void sendmsg(View view) {
        UIUtils.showLoadingProgressDialog(this, "正在发送");

        String url = ComnConfig.www + "verifyCode";
        Log.d("url", url);
        OkHttpUtils.get().url(url).addParams("phoneOrEmail", AccountManager.getUserName()).addHeader("Content-Type", "application/json").build().execute(new MyCallback<VcodeBean>(mContext) {
            @Override
            public void onSuccess(VcodeBean bean) {
                if (bean.code == 200) {

                    // intervalRange(0, 60, 0, 1, SECONDS) emits 0 to 59, the first at once and
                    // then one per second. The label therefore counts from 60s down to 1s over
                    // about a minute, and then doOnComplete restores the button.
                    mdDisposable = Flowable.intervalRange(0, 60, 0, 1, TimeUnit.SECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnNext(new Consumer<Long>() {
                                @Override
                                public void accept(Long aLong) throws Exception {
                                    long second = 60 - aLong;
                                    // 倒计时期间禁用发送按钮
                                    tvSendMessage.setEnabled(false);
                                    tvSendMessage.setBackgroundResource(R.drawable.base_button_disabled);
                                    tvSendMessage.setText(second + "s");
                                }
                            })
                            .doOnComplete(new Action() {
                                @Override
                                public void run() throws Exception {
                                    tvSendMessage.setEnabled(true);
                                    tvSendMessage.setText("获取验证码");
                                    tvSendMessage.setTextColor(getResources().getColor(R.color.base_main_color));
                                    tvSendMessage.setBackgroundResource(R.drawable.send_message);
                                }
                            })
                            .subscribe();

                } else {
                    ToastUtils.show(mContext, bean.msg);
                }
            }

            @Override
            public void onFail() {
                super.onFail();
                ToastUtils.show(mContext, "网络请求失败，请重试");
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                UIUtils.cancelProgressDialog();
            }
        });
    }

    /**
     * Keeps at most decimalDigits characters after the first '.' or ',' in the field and blocks a
     * second separator. Returning null accepts the typed text; returning "" drops it.
     */
    public class DecimalDigitsInputFilter implements InputFilter {
        private final int decimalDigits;

        /**
         * 限制小数点后几位
         *
         * @param decimalDigits 小数点后位数
         */
        public DecimalDigitsInputFilter(int decimalDigits) {
            this.decimalDigits = decimalDigits;
        }


        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // dotPos stays -1 when the current text has no separator, and then anything typed is
            // accepted.
            int dotPos = -1;
            int len = dest.length();
            //查找小数点的位置
            for (int i = 0; i < len; i++) {
                char c = dest.charAt(i);
                if (c == '.' || c == ',') {
                    dotPos = i;
                    break;
                }
            }
            if (dotPos >= 0) {
                //如果已经输入过小数点了
                if (source.equals(".") || source.equals(",")) {
                    return "";
                }
                //光标在小数点之前时允许输入；小数位数超出最大长度时禁止输入
                if (dend <= dotPos) {
                    return null;
                }
                // Example with 8: "1.1234567" gives 9 - 1 = 8, so one more digit is allowed.
                // "1.12345678" gives 10 - 1 = 9 > 8, so further digits after the dot are dropped.
                if (len - dotPos > this.decimalDigits) {
                    return "";
                }
            }
            return null;
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when no code was sent successfully while this screen was open.
        if (mdDisposable != null) {
            mdDisposable.dispose();
        }
    }
}
