/*
 * Runs a screen that transfers the amount given in the "usdt" extra to another member, identified
 * by the "recordid" extra. On start it shows a loading dialog and fetches a minimum amount and a
 * fee rate in parallel. A watcher on the amount field turns amount × rate / 100 into a fee label
 * and into sxfstr, which the transfer sends as "premium". The Next button checks the inputs, posts
 * a JSON body with the user's token, and on code 200 returns RESULT_OK to the caller. sendmsg
 * requests an SMS code and runs a 60-second countdown on tvSendMessage; that countdown is disposed
 * on a resend and in onDestroy.
 */
package com.xt.qxzc.ui.activity.my.scancode.transfer;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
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
import com.xt.qxzc.ui.bean.trans.TransBean;
import com.xt.qxzc.ui.bean.user.TXVcodeBean;
import com.xt.qxzc.ui.bean.user.VcodeBean;
import com.zhy.http.okhttp.OkHttpUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class is the click listener only for the captcha image; every other view gets its own
 * anonymous listener in initView.
 */
public class TransferuActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.addresstcLin)
    LinearLayout addresstcLin;
    @BindView(R.id.tran_address)
    EditText tran_address;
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
    @BindView(R.id.next)
    TextView next;
    @BindView(R.id.kygpb)
    TextView kygpb;
    @BindView(R.id.kyxz)
    TextView kyxz;
    @BindView(R.id.sxf)
    TextView sxf;
    @BindView(R.id.tximage)
    ImageView tximage;
    @BindView(R.id.txcode)
    EditText txcode;

    /**
     * Looked up by hand in initView rather than bound by annotation, so it is null until initView
     * runs.
     */
    CheckBox checkBox;
    // 请求地区码
    public static final int REQUEST_SEARCH = 100;
    /**
     * Result code whose "code" extra fills the recipient field, handled in onActivityResult next
     * to REQUEST_SEARCH.
     */
    public static final int REQUEST_ADDRESSSEARCH = 101;
    /**
     * The countdown currently running for the SMS button, or null before the first successful
     * send.
     */
    private Disposable mdDisposable;
    /**
     * Minimum amount as a string, "0" until the config request succeeds; here it only feeds the
     * amount hint.
     */
    String minje;
    String needxz;
    /**
     * Fee sent as "premium"; it changes only when an amount parses, so a field that stops parsing
     * leaves the last fee in place.
     */
    String sxfstr = "0";

    /**
     * A percentage, "1" until loadFeeRate succeeds; the watcher uses whatever value is current at
     * each keystroke.
     */
    private String rate;//手续费率
    /**
     * Filled from the captcha response in Getsgraphiccode.
     */
    private String uuid = "";
    /**
     * Holds memberUsdtQteId taken from the "recordid" extra.
     */
    JSONObject params = new JSONObject();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_transferu;
    }

    /**
     * Both requests start together and either may finish first; only the minimum-amount callback
     * closes the dialog, so it can close before the fee rate arrives.
     */
    @Override
    protected void initData() {
        super.initData();
        UIUtils.showLoadingProgressDialog(this, "加载中...");
        rate = "1";
        needxz = "0";
        minje = "0";
        loadMinimumAmount();
        loadFeeRate();
        try {
            // getExtras() must not be null; the screen expects the "recordid" and "usdt" extras
            // from its caller.
            params.put("memberUsdtQteId", getIntent().getExtras().getString("recordid"));
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * 获取最小转账数量
     */
    public void loadMinimumAmount() {
        // Reads configValue2 of cfg_money_url as the minimum amount.
        String url = ComnConfig.www + "member/getConfig?key=cfg_money_url";
        // Any reply code other than 200 leaves minje at "0" and the hint unchanged, with no
        // message.
        OkHttpUtils.get()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("token", AccountManager.getToken())
                .build()
                .execute(new ObjectCallback<TransBean>(mContext) {
                    @Override
                    public void onSuccess(TransBean bean) {
                        if (bean.code == 200) {
                            minje = bean.data.getConfigValue2();
                            tran_mon.setHint("最小数量" + minje);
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
                        // Closes the dialog opened in initData whether the request succeeded or
                        // failed.
                        UIUtils.cancelProgressDialog();
                    }

                });

    }

    /**
     * 获取手续费率等
     */
    public void loadFeeRate() {
        // This request has no onAfter, so it never closes the loading dialog.
        String url = ComnConfig.www + "member/getTransToMemberFee";
        OkHttpUtils.get()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("token", AccountManager.getToken())
                .build()
                .execute(new ObjectCallback<TransBean>(mContext) {
                    @Override
                    public void onSuccess(TransBean bean) {

                        if (bean.code == 200) {
                            rate = bean.data.getFee();
                            // Recomputes the fee for the amount already in the field, because the
                            // watcher ran earlier with the default rate. Dividing by 100 always
                            // terminates, so BigDecimal.divide without a scale cannot throw here;
                            // an amount that is not yet a number (empty, ".") has no fee to show.
                            try {
                                sxf.setText("手续费：" + new BigDecimal(tran_mon.getText().toString()).multiply(new BigDecimal(rate)).divide(new BigDecimal("100")) + "GPB");
                                // Same value as the label without the prefix; for amount "200" and
                                // fee "0.5", 200 × 0.5 = 100.0, divided by 100 gives "1.0".
                                sxfstr = new BigDecimal(tran_mon.getText().toString()).multiply(new BigDecimal(rate)).divide(new BigDecimal("100")).toString();
                            } catch (NumberFormatException e) {
                                // The label resets to 0, but sxfstr keeps whatever it held before.
                                sxf.setText("手续费：" + 0);
                            }

                        }
                    }

                    @Override
                    public void onFail() {
                        super.onFail();
                        ToastUtils.show(mContext, "网络请求失败，请重试");
                    }
                });

    }

    @Override
    protected void initView() {
        super.initView();

        mToolbar.setTitle("转账");
        initToolbarBack(mToolbar);
        checkBox = findViewById(R.id.cbRem);
        // Masks the user name by keeping its first three characters and everything from index 7
        // on, e.g. "13812345678" becomes "138****5678"; a name shorter than 7 characters makes
        // substring throw.
        phone.setText(AccountManager.getUserName().substring(0, 3) + "****" + AccountManager.getUserName().substring(7, AccountManager.getUserName().length()));
        kygpb.setText("可转u数量：" + Util.subZeroAndDot(getIntent().getExtras().getString("usdt")));
        kyxz.setText("可用星值：" + AccountManager.getXz());

        // The amount is prefilled with the whole balance before the watcher is attached, so no fee
        // is computed for it here; the fee-rate callback fills the label in later.
        tran_mon.setText(Util.subZeroAndDot(getIntent().getExtras().getString("usdt")));
        // Routed to onClick through the activity's OnClickListener.
        tximage.setOnClickListener(this);
        tran_mon.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Recomputes the fee on every edit, e.g. "15" at rate "1" gives 15 × 1 / 100 = 0.15.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field, or one not yet a number (a lone "."), shows a fee of 0 but leaves
                // sxfstr at its previous value.
                if (s.length() > 0) {
                    Log.d("费率", rate);
                    //金额*费率
                    try {
                        // Reads the field itself rather than s; both hold the same text once the
                        // change is applied.
                        sxf.setText("手续费：" + new BigDecimal(tran_mon.getText().toString()).multiply(new BigDecimal(rate)).divide(new BigDecimal("100")) + "GPB");
                        sxfstr = new BigDecimal(tran_mon.getText().toString()).multiply(new BigDecimal(rate)).divide(new BigDecimal("100")).toString();
                    } catch (NumberFormatException e) {
                        sxf.setText("手续费：" + 0);
                    }
                } else {
                    sxf.setText("手续费：" + 0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The checks run in order (recipient, SMS code, amount, pay password) and only the first
        // failure is shown. An amount whose subZeroAndDot form is "0" counts as empty.
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tran_address.getText().length() == 0) {
                    ToastUtils.show(mContext, "请输入转账会员ID或者账号");
                } else if (code.getText().length() == 0) {
                    ToastUtils.show(mContext, "请输入验证码!");
                } else if (tran_mon.getText().length() == 0 || Util.subZeroAndDot(tran_mon.getText().toString()).equals("0")) {
                    ToastUtils.show(mContext, "请输入金额!");
                } else if (paypassword.getText().length() == 0) {
                    ToastUtils.show(mContext, "请输入支付密码!");
                } else {

                    JSONObject phoneJson = new JSONObject();
                    try {
                        phoneJson.put("PHONE", AccountManager.getUserName());
                        phoneJson.put("CODE", code.getText());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Closed in onAfter of the transfer request, on success and on failure alike.
                    UIUtils.showLoadingProgressDialog(TransferuActivity.this, "正在转账...");
                    String url = ComnConfig.www + "member/transUsdtToMember";
                    JSONObject body = new JSONObject();
                    try {
                        // The Editable values go in as objects; Android's JSONObject writes each
                        // one as its quoted text when body.toString() runs, so "usdt" travels as a
                        // JSON string.
                        body.put("toMember",tran_address.getText());
                        body.put("usdt",tran_mon.getText());
                        body.put("payPassword",paypassword.getText());
                        body.put("code",code.getText());
                        body.put("memberUsdtQteId", getIntent().getExtras().getString("recordid"));
                        // The fee from the last amount that parsed, or "0" if none has parsed yet.
                        body.put("premium",sxfstr);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The body is sent as raw JSON with the same token header as the GET requests.
                    OkHttpUtils.postString()
                            .url(url)
                            .mediaType(MediaType.parse("application/json"))
                            .content(body.toString())
                            .addHeader("Content-Type", "application/json")
                            .addHeader("token", AccountManager.getToken())
                            .build()
                            .execute(new ObjectCallback<BuyB>(mContext) {
                                @Override
                                public void onSuccess(final BuyB bean) {
                                    // On code 200 the server message is shown, and 500 ms later
                                    // the screen finishes, handing an empty intent with RESULT_OK
                                    // to the caller.
                                    if (bean.code == 200) {
                                        ToastUtils.show(mContext, bean.msg);
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                Intent intent = new Intent();
                                                setResult(RESULT_OK, intent);
                                                mActivity.finish();
                                                // Applies the slide-out animation to the finish just
                                                // requested.
                                                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                                            }
                                        }, 500);
                                    } else {
                                        // Any other code leaves the form as it was, so the user
                                        // can correct it and press Next again.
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

        //选择所属地区
        reg_state_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked area code comes back through onActivityResult under REQUEST_SEARCH.
                Intent intent = new Intent(TransferuActivity.this, AreaCodeActivity.class);
                startActivityForResult(intent, REQUEST_SEARCH);
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored. Both request codes read the "code" extra, and an empty,
        // null or literal "null" value leaves the target field unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_SEARCH) {
                String areaCode = data.getStringExtra("code");
                if (!"".equals(areaCode) && areaCode != null && !"null".equals(areaCode)) {
                    reg_state.setText(areaCode);
                }
            } else if (requestCode == REQUEST_ADDRESSSEARCH) {

                String address = data.getStringExtra("code");
                if (!"".equals(address) && address != null && !"null".equals(address)) {
                    tran_address.setText(address);
                }
            }
        }
    }

    /**
     * Fetches a captcha from the wwwt base without a token, decodes its Base64 "img" into a bitmap
     * for tximage, and keeps the returned uuid.
     */
    public void Getsgraphiccode() {
        UIUtils.showLoadingProgressDialog(this, "");
        String url = ComnConfig.wwwt + "captchaImage";

        Log.d("url", url);
        OkHttpUtils.get()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .build()
                .execute(new MyCallback<TXVcodeBean>(mContext) {
                    @Override
                    public void onSuccess(TXVcodeBean bean) {
                        if (bean.code == 200) {
                            byte[] decode = Base64.decode(bean.img, Base64.DEFAULT);
                            // decodeByteArray returns null for bytes it cannot decode, and that
                            // null clears the image.
                            Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                            tximage.setImageBitmap(bitmap);
                            uuid = bean.uuid;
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
     * 发送短信
     */
    public void sendmsg(View view) {
        UIUtils.showLoadingProgressDialog(this, "正在发送");
        String url = ComnConfig.www + "verifyCode";
        Log.d("url", url);
        OkHttpUtils.get()
                .url(url)
                .addParams("phoneOrEmail", AccountManager.getUserName())
                .addHeader("Content-Type", "application/json")
                .build()
                .execute(new MyCallback<VcodeBean>(mContext) {
                    @Override
                    public void onSuccess(VcodeBean bean) {
                        if (bean.code == 200) {
                            // A quick second send replaces the countdown still running.
                            if (mdDisposable != null) {
                                mdDisposable.dispose();
                            }
                            //倒计时
                            mdDisposable = Flowable.intervalRange(0, 60, 0, 1, TimeUnit.SECONDS)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .doOnNext(new Consumer<Long>() {
                                        @Override
                                        public void accept(Long aLong) throws Exception {
                                            tvSendMessage.setEnabled(false);
                                            tvSendMessage.setBackgroundResource(R.drawable.base_button_disabled);
                                            tvSendMessage.setText((60 - aLong) + "s");
                                        }
                                    })
                                    .doOnComplete(new Action() {
                                        @Override
                                        public void run() throws Exception {
                                            tvSendMessage.setEnabled(true);
                                            tvSendMessage.setText("获取验证码");
                                            // The text color is set only here, on completion; the
                                            // ticks change only the text, the enabled flag and the
                                            // background.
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tximage:
                break;
        }

    }

    /**
     * Disposing stops further ticks from touching views of a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mdDisposable != null) {
            mdDisposable.dispose();
        }
    }

    /**
     * Accepts a keystroke only when the existing text with the new text appended parses as a float
     * within min and max. Returning null keeps the input and returning "" drops it. The candidate
     * is built by appending at the end, whatever dstart and dend say.
     */
    public class InputFilterMinMax implements InputFilter {

        private float min, max;

        public InputFilterMinMax(float min, float max) {
            this.min = min;
            this.max = max;
        }

        public InputFilterMinMax(String min, String max) {
            // Float.parseFloat throws NumberFormatException for text that is not a number, so this
            // constructor fails on such strings.
            this.min = Float.parseFloat(min);
            this.max = Float.parseFloat(max);
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            try {
                // A "." typed into an empty field is turned into "0.".
                if (source.equals(".") && dest.toString().length() == 0) {
                    return "0.";
                }
// 判断小数点后两位数字
                if (dest.toString().contains(".")) {
                    // The substring starts at the dot, so a length of 3 means two decimals
                    // already; "12.34" followed by "5" is dropped.
                    int index = dest.toString().indexOf(".");
                    String decimals = dest.toString().substring(index);
                    if (decimals.length() == 3) {
                        return "";
                    }
                }
// 拼接出新的字符
                String text = dest.toString();
                text = text + source.toString();
                // Text that does not parse, such as a second ".", throws here; the catch drops the
                // input.
                float input = Float.parseFloat(text);
                if (isInRange(min, max, input))
                    return null;
            } catch (Exception nfe) {
            }
            return "";
        }

        private boolean isInRange(float min, float max, float c) {
            // Inclusive at both ends and order-free: (1, 10) and (10, 1) both accept 1 through 10.
            return max > min ? c >= min && c <= max : c >= max && c <= min;
        }
    }

    /**
     * Limits the digits after the first '.' or ',' already in the field, and rejects a second
     * separator.
     */
    public class DecimalDigitsInputFilter implements InputFilter {

        private final int decimalDigits;

        /**
         * 设置小数位数控制
         */
        public DecimalDigitsInputFilter(int decimalDigits) {
            this.decimalDigits = decimalDigits;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            // Finds the first separator in the existing text, or -1 when there is none.
            int length = dest.length();
            // 查找已有小数点（或逗号）的位置
            int dotPos = 0;
            while (true) {
                if (dotPos >= length) {
                    dotPos = -1;
                    break;
                }
                char c = dest.charAt(dotPos);
                if (c == '.' || c == ',') {
                    break;
                }
                dotPos++;
            }
            if (dotPos >= 0) {
                // A second separator is always rejected, whatever decimalDigits is.
                if (!source.equals(".") && !source.equals(",")) {
                    // Edits that end at or before the separator change only the integer part, so
                    // they are always allowed.
                    if (dend <= dotPos) {
                        return null;
                    }
                    // length - dotPos counts the separator plus the existing decimals. With 2
                    // digits allowed, "3.4" gives 3 - 1 = 2 and accepts a digit, while "3.45"
                    // gives 3 and rejects one.
                    if (length - dotPos <= decimalDigits) {
                        return null;
                    }
                }
                return "";
            }
            // Without a separator anything passes, including the first separator.
            return null;
        }
    }

}
