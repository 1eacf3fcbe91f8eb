/*
 * Runs a screen that transfers GPB to another member: it loads the minimum amount and the fee rule
 * from the server config, shows the available GPB and star value (星值), and posts the transfer with
 * an SMS code and pay password. initData sets defaults for rate, needxz and minje, then fires two
 * config requests whose replies overwrite them; the amount watcher and the success handler both
 * read these shared fields. The amount field is limited by two input filters, one for decimal
 * places and one for the range from zero to the available GPB. After a successful transfer the
 * locally stored balances are reduced to match it and the screen closes with RESULT_OK. Address,
 * scanner and area-code pickers hand their values back through onActivityResult.
 */
package com.xt.qxzc.ui.activity.my.mentionmoney;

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
import android.widget.CompoundButton;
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
import com.xt.qxzc.common.utils.UtilPreferences;
import com.xt.qxzc.ui.activity.my.AreaCodeActivity;
import com.xt.qxzc.ui.activity.my.mentionmoney.forwardaddress.ForwardAddressActivity;
import com.xt.qxzc.ui.activity.my.scancode.ScancodeActivity;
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
 * 转出
 */
public class MentionmoneyActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.addresstcLin)
    LinearLayout addresstcLin;
    @BindView(R.id.addresstctext)
    TextView addresstctext;
    @BindView(R.id.kygpb)
    TextView kygpb;
    @BindView(R.id.kyxz)
    TextView kyxz;
    @BindView(R.id.tran_mon)
    EditText tran_mon;
    @BindView(R.id.sxf)
    TextView sxf;
    @BindView(R.id.tran_address)
    EditText tran_address;
    @BindView(R.id.saoyisao)
    ImageView saoyisao;
    @BindView(R.id.next)
    TextView next;
    @BindView(R.id.phone)
    EditText phone;
    @BindView(R.id.code)
    EditText code;
    @BindView(R.id.tvSendMessage)
    TextView tvSendMessage;
    @BindView(R.id.paypassword)
    EditText paypassword;
    /**
     * Holds the running resend countdown so that a second send and onDestroy can stop it.
     */
    private Disposable mdDisposable;
    /**
     * Fee percentage as a decimal string, read by the amount watcher and by the local balance
     * update after a transfer.
     */
    String rate;
    /**
     * Star value a transfer costs when it pays the fee; it is compared with Integer.parseInt, so
     * it must hold an integer string.
     */
    String needxz;
    /**
     * Minimum transfer amount from the cfg_money_url config, shown only as the amount field's
     * hint.
     */
    String minje;
    /**
     * Id of the captcha image last loaded, replaced by each successful captcha reply.
     */
    private String uuid = "";
    @BindView(R.id.reg_state)
    TextView reg_state;
    @BindView(R.id.reg_state_select)
    LinearLayout reg_state_select;
    public static final int REQUEST_SEARCH = 100;
    /**
     * Both the scanner and the address list return under this code, so either result lands in the
     * address field.
     */
    public static final int REQUEST_ADDRESSSEARCH = 101;
    CheckBox checkBox;//是否使用星值抵扣手续费

    @BindView(R.id.txcode)
    EditText txcode;
    @BindView(R.id.tximage)
    ImageView tximage;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_mentionmoney;
    }

    @Override
    protected void onDestroy() {
        // Disposing stops the countdown so its callbacks no longer touch the button after the
        // screen is gone.
        super.onDestroy();
        if (mdDisposable != null)
            mdDisposable.dispose();
    }

    @Override
    protected void initData() {
        super.initData();
        // This dialog is closed by loadMinimumAmount's onAfter; the second config request
        // does not close it.
        UIUtils.showLoadingProgressDialog(this, "加载中...");
        // Defaults give the fee watcher and the balance update parseable values if a config
        // request fails or has not answered yet.
        rate = "1";
        needxz = "0";
        minje = "0";
        // Both requests run at the same time, so their replies can arrive in either order.
        loadMinimumAmount();
        loadFeeRate();
    }

    /**
     * 获取最小转出数量
     */
    public void loadMinimumAmount() {
        String url = ComnConfig.www + "member/getConfig?key=" + "cfg_money_url";
        OkHttpUtils
                .get()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("token", AccountManager.getToken())
                .build()
                .execute(new ObjectCallback<TransBean>(mContext) {
                    @Override
                    public void onSuccess(TransBean bean) {
                        // A reply other than 200 leaves minje at "0" and shows nothing.
                        if (bean.code == 200) {
                            minje=bean.data.getConfigValue2();
                            tran_mon.setHint("最小数量"+minje);
                        }
                    }

                    @Override
                    public void onFail() {
                        super.onFail();
                        ToastUtils.show(mContext, "网络请求失败，请重试");
                    }

                    @Override
                    public void onAfter(int status) {
                        super.onAfter(status);
                        UIUtils.cancelProgressDialog();
                    }
                });
    }


    /**
     * 获取手续费费率及星值抵扣规则
     */
    public void loadFeeRate() {
        String url = ComnConfig.www + "member/getConfig?key=" + "cfg_rule_zz";
        OkHttpUtils
                .get()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("token", AccountManager.getToken())
                .build()
                .execute(new ObjectCallback<TransBean>(mContext) {
                    @Override
                    public void onSuccess(TransBean bean) {
                        if (bean.code == 200) {
                            // The value is a percent: configValue2 "1" means a fee of 1% of the
                            // amount.
                            rate = bean.data.getConfigValue2();
                            needxz = bean.data.getConfigValue1();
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
        mToolbar.setTitle("转出");
        initToolbarBack(mToolbar);
        checkBox = findViewById(R.id.cbRem);
        // Masks the user name as its first three characters, four asterisks, and everything from
        // index 7 on, e.g. "abcdefghijk" shows as "abc****hijk"; substring(7, …) needs a name at
        // least seven characters long.
        phone.setText(AccountManager.getUserName().substring(0,3)+"****"+AccountManager.getUserName().substring(7,AccountManager.getUserName().length()));
        // The range filter below reads the same value once here, so its upper bound does not
        // follow later balance changes.
        kygpb.setText("可转GPB数量：" + Util.subZeroAndDot(AccountManager.getEGpb()));
        kyxz.setText("可用星值：" + AccountManager.getXz());
        // setFilters replaces the whole filter array, so the one-decimal filter and the range filter
        // go in together.
        tran_mon.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(1), new InputFilterMinMax("0", Util.subZeroAndDot(AccountManager.getEGpb()))});
        tximage.setOnClickListener(this);
        // The box starts checked only when the stored star value is not the string "0".
        if (AccountManager.getXz().equals("0")) {
            checkBox.setChecked(false);
        } else {
            checkBox.setChecked(true);
        }
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Unchecking inside the listener calls it again with isChecked false, which
                    // does nothing, so there is no loop.
                    if (AccountManager.getXz().equals("0")) {
                        ToastUtils.show(mContext, "对不起，星值不足");
                        checkBox.setChecked(false);
                    }
                }
            }
        });
        tran_mon.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (charSequence.length() > 0) {
                    // Fee = amount * rate / 100, e.g. 50 at rate "1" shows 0.5. Dividing by 100
                    // always gives a terminating decimal, so BigDecimal.divide without a scale
                    // cannot throw here. rate stays "1" until the config reply replaces it. A text
                    // not yet a number (a lone "." left by deleting the 0 of "0.") shows 0.
                    try {
                        sxf.setText("手续费：" + new BigDecimal(tran_mon.getText().toString()).multiply(new BigDecimal(rate)).divide(new BigDecimal("100")));
                    } catch (NumberFormatException e) {
                        sxf.setText("手续费：0");
                    }
                } else {
                    sxf.setText("手续费：0");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        saoyisao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MentionmoneyActivity.this, ScancodeActivity.class);
                intent.putExtra("from", "trans");
                // The scanner's text comes back in the "code" extra and is handled by the
                // REQUEST_ADDRESSSEARCH branch.
                startActivityForResult(intent, REQUEST_ADDRESSSEARCH);
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Compares the field's text, not its hint, with the prompt string, so only a field
                // holding that exact text is stopped here.
                if (tran_address.getText().toString().equals("请选择转出地址")) {
                    ToastUtils.show(mContext, "请选择转出地址");
                    return;
                }
                if (phone.getText().length() == 0) {
                    ToastUtils.show(mContext, "请输入手机号!");
                    return;
                }
                if (code.getText().length() == 0) {
                    ToastUtils.show(mContext, "请输入验证码!");
                    return;
                }
                if (tran_mon.getText().length() == 0) {
                    ToastUtils.show(mContext, "请输入金额!");
                    return;
                } else if (!Util.subZeroAndDot(tran_mon.getText().toString()).equals("0")) {
                    if (paypassword.getText().length() == 0) {
                        ToastUtils.show(mContext, "请输入支付密码!");
                        return;
                    } else {
                            JSONObject object = new JSONObject();
                            try {
                                object.put("PHONE", AccountManager.getUserName());
                                object.put("CODE", code.getText());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // The dialog is closed by the transfer callback's onAfter, whether the
                            // request succeeds or fails.
                            UIUtils.showLoadingProgressDialog(MentionmoneyActivity.this, "正在转出...");
                            String url = ComnConfig.www + "member/transGbp";
                            // xzFlg "1" asks for the fee to be paid in star value, "0" for it to
                            // be taken from GPB.
                            String isXz = "0";
                            if (checkBox.isChecked()) {
                                isXz = "1";
                            }
                            JSONObject jsonObject = new JSONObject();
                            try {
                                // Sends the field texts as they stand; the amount has already
                                // passed both input filters.
                                jsonObject.put("toMember", tran_address.getText());
                                jsonObject.put("gpb", tran_mon.getText());
                                jsonObject.put("payPassword", paypassword.getText());
                                jsonObject.put("code", code.getText());
                                jsonObject.put("xzFlg", isXz);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            OkHttpUtils
                                    .postString()
                                    .url(url)
                                    .mediaType(MediaType.parse("application/json"))
                                    .content(jsonObject.toString())
                                    .addHeader("Content-Type", "application/json")
                                    .addHeader("token", AccountManager.getToken())
                                    .build()
                                    .execute(new ObjectCallback<BuyB>(mContext) {
                                        @Override
                                        public void onSuccess(BuyB bean) {
                                            if (bean.code == 200) {
                                                ToastUtils.show(mContext,bean.msg);
                                                // Mirrors the server's deduction in the stored
                                                // balances so that other screens show the new values
                                                // without reloading.
                                                if (checkBox.isChecked()) {
                                                    if (AccountManager.getXz().equals("0")) {
                                                        // With the box checked but no star value, the fee
                                                        // comes from GPB: usable 100, amount 50, rate "1"
                                                        // gives 100 − 50 − 0.5 = 49.5.
                                                        UtilPreferences.putString(mContext, "usableGpb", new BigDecimal(AccountManager.getUGpb()).subtract(new BigDecimal(tran_mon.getText().toString())).subtract(new BigDecimal(tran_mon.getText().toString()).multiply(new BigDecimal(rate)).divide(new BigDecimal("100"))).toString());
                                                    } else {
                                                        // The test is strict: a star value equal to needxz
                                                        // counts as not enough, and GPB pays the fee. E.g.
                                                        // star value 10 and needxz 5 leave star value 5, and
                                                        // usable 100 minus amount 50 leaves 50 with no fee.
                                                        if (Integer.parseInt(AccountManager.getXz()) > Integer.parseInt(needxz)) {
                                                            UtilPreferences.putString(mContext, "xz", new BigDecimal(AccountManager.getXz()).subtract(new BigDecimal(needxz)).toString());
                                                            UtilPreferences.putString(mContext, "usableGpb", new BigDecimal(AccountManager.getUGpb()).subtract(new BigDecimal(tran_mon.getText().toString())).toString());
                                                        } else {
                                                            UtilPreferences.putString(mContext, "usableGpb", new BigDecimal(AccountManager.getUGpb()).subtract(new BigDecimal(tran_mon.getText().toString())).subtract(new BigDecimal(tran_mon.getText().toString()).multiply(new BigDecimal(rate)).divide(new BigDecimal("100"))).toString());
                                                        }
                                                    }
                                                } else {
                                                    // Unchecked: usable GPB loses both the amount and
                                                    // the fee computed from rate.
                                                    UtilPreferences.putString(mContext, "usableGpb", new BigDecimal(AccountManager.getUGpb()).subtract(new BigDecimal(tran_mon.getText().toString())).subtract(new BigDecimal(tran_mon.getText().toString()).multiply(new BigDecimal(rate)).divide(new BigDecimal("100"))).toString());
                                                }
                                                //延时跳转
                                                new Handler().postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        Intent intent = new Intent();
                                                        setResult(RESULT_OK, intent);
                                                        mActivity.finish();
                                                        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                                                    }
                                                }, 500);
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
                                        public void onAfter(int status) {
                                            super.onAfter(status);
                                            UIUtils.cancelProgressDialog();
                                        }
                                    });
                    }
                } else {
                    ToastUtils.show(mContext, "请输入金额!");
                    return;
                }
            }
        });

        addresstctext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MentionmoneyActivity.this, ForwardAddressActivity.class);
                startActivityForResult(intent, REQUEST_ADDRESSSEARCH);
            }
        });
        reg_state_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MentionmoneyActivity.this, AreaCodeActivity.class);
                startActivityForResult(intent, REQUEST_SEARCH);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed pickers change nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_SEARCH) {
                String code = data.getStringExtra("code");
                // "".equals is tried before the null check; it returns false for null, so the
                // order is harmless, and the literal "null" is also rejected.
                if (!"".equals(code) && code != null && !"null".equals(code)) {
                    reg_state.setText(code);
                }
            } else if (requestCode == REQUEST_ADDRESSSEARCH) {
                // The address picker and the scanner both return their text under the "code"
                // extra.
                String address = data.getStringExtra("code");
                if (!"".equals(address) && address != null && !"null".equals(address)) {
                    tran_address.setText(address);
                }
            }
        }

    }

    /**
     * 获取图形验证码
     */
    public void Getsgraphiccode() {
        // Uses the wwwt base address and sends no token header, unlike the member requests.
        UIUtils.showLoadingProgressDialog(this, "");
        String url = ComnConfig.wwwt+"captchaImage";
        Log.d("url", url);
        OkHttpUtils
                .get()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .build()
                .execute(new MyCallback<TXVcodeBean>(mContext) {
                    @Override
                    public void onSuccess(TXVcodeBean bean) {
                        if (bean.code == 200) {
                            // The reply carries the image as Base64 text, decoded to bytes and
                            // then into a Bitmap for the image view.
                            byte[] decodedString = Base64.decode(bean.img,
                                    Base64.DEFAULT);
                            Bitmap decodedByte = BitmapFactory.decodeByteArray(
                                    decodedString, 0, decodedString.length);
                            tximage.setImageBitmap(decodedByte);

                            // Kept so a later request can refer to the captcha that is showing.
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
                    public void onAfter(int status) {
                        super.onAfter(status);
                        UIUtils.cancelProgressDialog();
                    }
                });
    }

    public void sendmsg(View v) {
        UIUtils.showLoadingProgressDialog(this, "正在发送");
        // The code goes to the full stored user name, not to the masked text in the phone field.
        String url = ComnConfig.www + "verifyCode";
        Log.d("url", url);
        OkHttpUtils
                .get()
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
                            // intervalRange(0, 60, 0, 1, SECONDS) emits 0 to 59, the first at once
                            // and then one per second, so the label runs "60s" down to "1s".
                            mdDisposable = Flowable.intervalRange(0, 60, 0, 1, TimeUnit.SECONDS)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .doOnNext(new Consumer<Long>() {
                                        @Override
                                        public void accept(Long num) throws Exception {
                                            // The button is disabled on every tick, so it stays
                                            // off for the whole minute.
                                            tvSendMessage.setEnabled(false);
                                            tvSendMessage.setBackgroundResource(R.drawable.base_button_disabled);
                                            tvSendMessage.setText("" + (60 - num) + "s");
                                        }
                                    })
                                    .doOnComplete(new Action() {
                                        @Override
                                        public void run() throws Exception {
                                            // Runs once, about a minute after the first tick, and
                                            // restores the button's text, colour and background.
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
                    public void onAfter(int status) {
                        super.onAfter(status);
                        UIUtils.cancelProgressDialog();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }


    /**
     * 限制小数位数
     */
    public class DecimalDigitsInputFilter implements InputFilter {

        /**
         * Number of digits allowed after the separator; 1 where initView installs it.
         */
        private final int decimalDigits;

        /**
         * Constructor.
         *
         * @param decimalDigits maximum decimal digits
         */
        public DecimalDigitsInputFilter(int decimalDigits) {
            this.decimalDigits = decimalDigits;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Finds the first '.' or ',' in the current text; dotPos stays −1 when there is none.
            int dotPos = -1;
            int len = dest.length();
            for (int i = 0; i < len; i++) {
                char c = dest.charAt(i);
                if (c == '.' || c == ',') {
                    dotPos = i;
                    break;
                }
            }
            if (dotPos >= 0) {

                // protects against many dots
                if (source.equals(".") || source.equals(","))
                    return "";
                // if the text is entered before the dot
                if (dend <= dotPos)
                    return null;

                // len − dotPos counts the separator plus the digits after it: with one digit
                // allowed, "12." gives 3 − 2 = 1 and accepts, while "12.5" gives 4 − 2 = 2 and
                // rejects the next key.
                if (len - dotPos > decimalDigits)
                    return "";
            }

            // Returning null keeps the typed text unchanged; returning "" discards it.
            return null;
        }

    }


    public class InputFilterMinMax implements InputFilter {

        /**
         * Bounds of the allowed value; isInRange accepts them in either order.
         */
        private float min, max;

        public InputFilterMinMax(float min, float max) {
            this.min = min;
            this.max = max;
        }

        /**
         * Float.valueOf throws NumberFormatException on a non-numeric string, so both arguments
         * must parse.
         */
        public InputFilterMinMax(String min, String max) {
            this.min = Float.valueOf(min);
            this.max = Float.valueOf(max);
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            try {
                // A "." typed into an empty field becomes "0.", so the text always starts with a
                // digit. Android runs filters in array order, and the decimal filter passes "."
                // through here unchanged.
                if (source.equals(".") && dest.toString().length() == 0) {
                    return "0.";
                }
                // Rejects the key when the separator already has two digits after it, e.g. "1.25",
                // since the substring from the dot is then three characters long.
                if(dest.toString().contains(".")){
                    int index=dest.toString().indexOf(".");
                    int length=dest.toString().substring(index).length();
                    if(length==3){
                        return "";
                    }
                }
                // The candidate is the old text with the new text appended, e.g. "12" plus "3"
                // tests 123 against the bounds, whatever the cursor position.
                float input = Float.valueOf(dest.toString() + source.toString());
                if (isInRange(min, max, input))
                    return null;
            } catch (Exception nfe) {
            }
            // Reached when the value is out of range or the parse throws, so the key is discarded.
            return "";
        }

        private boolean isInRange(float a, float b, float c) {
            // Checks c against the interval whichever bound is larger, e.g. a=0, b=50 accepts 0 to
            // 50 inclusive.
            return b > a ? c >= a && c <= b : c >= b && c <= a;
        }
    }
}
