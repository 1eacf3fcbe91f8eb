/*
 * Shows a purchase screen for one contract whose details arrive as Intent extras, and submits a
 * purchase order for it. initView fills the labels from those extras, limits the amount field to
 * one decimal place and recomputes an estimate whenever the amount changes. initData loads the
 * user's usable balance and the latest exchange rate; the rate lands in tm_yqrs, which the amount
 * watcher multiplies by. A purchase needs a nonzero "tznumber" extra, a verification code, an
 * amount and a six-character payment password, then posts JSON with the token header. sendmsg
 * requests a code for the logged-in account and runs a 60-second button countdown that onDestroy
 * disposes.
 */
package com.xt.qxzc.ui.activity.contract.clickcontract;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.example.paydialogutil.PayDialog;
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
import com.xt.qxzc.ui.base.BaseActivity;
import com.xt.qxzc.ui.bean.contract.BuyB;
import com.xt.qxzc.ui.bean.lastrate.LastRateBean;
import com.xt.qxzc.ui.bean.user.TXVcodeBean;
import com.xt.qxzc.ui.bean.user.VcodeBean;
import com.xt.qxzc.ui.bean.user.userBean;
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

public class BuyContractNewActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code passed to AreaCodeActivity; onActivityResult only handles results that come
     * back with this code.
     */
    public static final int REQUEST_SEARCH = 100;
    EditText phone;
    LinearLayout reg_state_select;
    TextView reg_state;
    TextView tvSendMessage;
    EditText code;
    EditText gpbnumber;
    @BindView(R.id.tm_yqrs)
    TextView tm_yqrs;
    @BindView(R.id.yu)
    TextView yu;
    @BindView(R.id.tximage)
    ImageView tximage;
    @BindView(R.id.txcode)
    EditText txcode;
    @BindView(R.id.buyclick)
    TextView buyclick;
    @BindView(R.id.heyname)
    TextView heyname;
    @BindView(R.id.hyprofit)
    TextView hyprofit;

    /**
     * Holds the uuid returned with the most recent captcha image from Getsgraphiccode; it starts
     * as an empty string.
     */
    private String uuid = "";
    /**
     * Countdown subscription started by a successful sendmsg; kept so onDestroy can stop the ticks
     * from updating tvSendMessage after the screen is gone.
     */
    private  Disposable mdDisposable;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_buy_contract_new;
    }
    @BindView(R.id.hygoumai)
    TextView hygoumai;
    @BindView(R.id.levelname)
    TextView levelname;
    @BindView(R.id.heylx)
    TextView heylx;
    /**
     * Contract id taken from the "hyid" extra and sent as "contractId" in the purchase request.
     */
    private String hyid;
    @BindView(R.id.remark)
    TextView remark;
    @BindView(R.id.createtime)
    TextView createtime;
    @BindView(R.id.kygpb)
    TextView kygpb;

    @Override
    protected void initData() {
        super.initData();
        // The two requests are independent; only Capturetimelyratio shows a loading dialog, and
        // its completion hides it.
        initUserInfo();
        Capturetimelyratio();
    }

    @Override
    protected void initView() {
        super.initView();
        mToolbar.setTitle("合约");
        initToolbarBack(mToolbar);
        heyname.setText(getIntent().getStringExtra("mz"));
        createtime.setText("发布时间："+getIntent().getStringExtra("sj"));
        // The "ll" extra must be a numeric string (null or non-numeric throws here); it is scaled
        // by 100, e.g. "0.05" gives "5.00" before Util.subZeroAndDot formats it.
        hyprofit.setText(Util.subZeroAndDot(new BigDecimal(getIntent().getStringExtra("ll")).multiply(new BigDecimal("100")).toString()));
        // Shows the allowed range as "qg<amount<=qgmax", so the lower bound is exclusive and the
        // upper inclusive.
        hygoumai.setText(getIntent().getStringExtra("qg")+"<投资数量<="+getIntent().getStringExtra("qgmax")+"u");
        remark.setText(getIntent().getStringExtra("remark"));
        levelname.setText("("+getIntent().getStringExtra("hylevel")+"级)");
        // Any "hytype" other than "0" is shown as a special contract; the extra must be present or
        // equals throws.
        heylx.setText(getIntent().getStringExtra("hytype").equals("0")?"普通合约":"特殊合约");
        hyid=getIntent().getStringExtra("hyid");
        tvSendMessage = findViewById(R.id.tvSendMessage);
        phone = findViewById(R.id.phone);
        code = findViewById(R.id.code);
        reg_state_select = findViewById(R.id.reg_state_select);
        reg_state = findViewById(R.id.reg_state);
        gpbnumber=findViewById(R.id.gpbnumber);
        // Allows at most one digit after the decimal separator; see DecimalDigitsInputFilter.
        gpbnumber.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(1)});
        // The hint shows the exclusive minimum plus 0.1, e.g. qg "100" gives "最低投资100.1u",
        // matching the one-decimal input limit.
        SpannableString spannableString = new SpannableString("最低投资"+Util.subZeroAndDot(new BigDecimal(getIntent().getStringExtra("qg")).add(new BigDecimal("0.1")).toString())+"u");//定义hint的值
        gpbnumber.setHint(spannableString);
        // Masks the account name by keeping characters 0–2 and everything from index 7, e.g.
        // "12345678901" becomes "123****8901"; a name shorter than 7 characters throws
        // StringIndexOutOfBoundsException.
        phone.setText(AccountManager.getUserName().substring(0,3)+"****"+AccountManager.getUserName().substring(7,AccountManager.getUserName().length()));
        phone.setEnabled(false);
        tximage.setOnClickListener(this);
        gpbnumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length()>0){
                    try {
                        // Estimate is amount times the displayed rate, e.g. 2.5 × 6.8 gives 17.00
                        // (BigDecimal keeps the summed scale); if the rate has not loaded yet, or
                        // the amount is only ".", parsing fails and the catch shows 0.
                        BigDecimal yuhy=new BigDecimal(gpbnumber.getText().toString()).multiply(new BigDecimal(tm_yqrs.getText().toString()));
                        yu.setText("（USDT约："+yuhy+"）");
                    } catch (NumberFormatException e) {
                        // 输入尚不是完整数字（如只有小数点）时按0显示
                        yu.setText("（USDT约：0）");
                    }
                }else if(s.length()==0){
                    yu.setText("（USDT约：0）");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        buyclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The purchase cap check runs before any input validation; only the literal "0"
                // blocks, and a missing "tznumber" extra throws.
                if(getIntent().getStringExtra("tznumber").equals("0")){
                    ToastUtils.show(mContext, "该合约已达购买上限");
                    return;
                }
                // Only emptiness is checked for the code and the amount; the amount range is not
                // compared here, so the server's reply decides.
                if (code.getText().length() == 0) {
                    ToastUtils.show(mContext, "请输入验证码!");
                    return;
                }
                if (gpbnumber.getText().length() == 0) {
                    ToastUtils.show(mContext, "请输入GPB数量!");
                    return;
                }
                final PayDialog payDialog = new PayDialog(BuyContractNewActivity.this);
                    payDialog.setText("请输入支付密码", "", "", "", "")
                            .setListener(new PayDialog.DialogListener() {
                                @Override
                                public void leftBtn() {//左边按钮的点击事件
                                }

                                @Override
                                public void rightBtn() {//右边按钮的点击事件
                                }

                                @Override
                                public void centerBtn() {//中间按钮的点击事件

                                }

                                @Override
                                public void fillContent(final String s) {//密码输入结束后的回调方法
                                    // Only a six-character password submits; shorter input leaves
                                    // the dialog open, and the dialog is dismissed before the
                                    // loading dialog appears.
                                    if(s.length()==6){
                                        payDialog.dismiss();
                                        UIUtils.showLoadingProgressDialog(BuyContractNewActivity.this,"正在提交...");
                                        String url = ComnConfig.www + "member/addMemContractUsdt";
                                        JSONObject jsonObject = new JSONObject();
                                        try {
                                            jsonObject.put("memberId", AccountManager.getUserId());
                                            jsonObject.put("contractId", hyid);
                                            jsonObject.put("buyUsdt",gpbnumber.getText());
                                            jsonObject.put("type",getIntent().getStringExtra("hytype"));
                                            jsonObject.put("payPassword",s);
                                            jsonObject.put("code",code.getText());
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        // The token header ties the order to the logged-in
                                        // session; the body carries the member id, contract id,
                                        // amount, type, payment password and verification code.
                                        OkHttpUtils.postString()
                                                .url(url)
                                                .mediaType(MediaType.parse("application/json"))
                                                .content(jsonObject.toString())
                                                .addHeader("Content-Type", "application/json")
                                                .addHeader("token", AccountManager.getToken())
                                                .build()
                                                .execute(new ObjectCallback<BuyB>(mContext) {
                                                    @Override
                                                    public void onSuccess(final BuyB result) {
                                                        // Only code 200 counts as success; any other code
                                                        // shows the server's msg and keeps the screen open.
                                                        if(result.code==200){
                                                            ToastUtils.show(mContext, "投资成功");
                                                            // Closes the screen 500 ms after the success toast,
                                                            // using the slide-right transition.
                                                            new Handler().postDelayed(new Runnable() {
                                                                public void run() {
                                                                    mActivity.finish();
                                                                    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                                                                }
                                                            }, 500);
                                                        }else{
                                                            ToastUtils.show(mContext, result.msg);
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
                    payDialog.show();
                }
        });
        reg_state_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BuyContractNewActivity.this, AreaCodeActivity.class);
                startActivityForResult(intent, REQUEST_SEARCH);

            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so reg_state keeps its previous text.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_SEARCH:
                    String code = data.getStringExtra("code");
                    // Rejects an empty result, null and the literal string "null"; "".equals goes
                    // first so a null code cannot throw.
                    if (!"".equals(code) && null != code && !"null".equals(code)) {
                        reg_state.setText(code);
                    }
                    break;
            }
        }
    }

    /**
     * Fetches a captcha from the ComnConfig.wwwt base without a token header; on code 200 the
     * Base64 "img" field is decoded into a bitmap for tximage and its uuid is stored.
     */
    public void Getsgraphiccode() {
        UIUtils.showLoadingProgressDialog(this,"");
        String url = ComnConfig.wwwt+"captchaImage";
        Log.d("url", url);
        OkHttpUtils.get().url(url)
                .addHeader("Content-Type", "application/json")
                .build()
                .execute(new MyCallback<TXVcodeBean>(mContext) {
                    @Override
                    public void onSuccess(TXVcodeBean bean) {
                        if (bean.code == 200) {
                            byte[] decodedString = Base64.decode(bean.img, Base64.DEFAULT);
                            Bitmap decodedBitmap= BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                            tximage.setImageBitmap(decodedBitmap);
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
     * Requests a verification code for the logged-in account name; only a code-200 reply starts
     * the resend countdown, and any other reply shows the server's msg.
     */
    public void sendmsg(View view) {
        UIUtils.showLoadingProgressDialog(this, "正在发送");
        String url = ComnConfig.www + "verifyCode";
        Log.d("url", url);
        OkHttpUtils.get().url(url)
                .addParams("phoneOrEmail",AccountManager.getUserName())
                .addHeader("Content-Type", "application/json")
                .build()
                .execute(new MyCallback<VcodeBean>(mContext) {
                    @Override
                    public void onSuccess(VcodeBean bean) {
                        if (bean.code == 200) {
                            ToastUtils.show(mContext, "发送成功");
                            // intervalRange emits 0 through 59, the first at once and then one per
                            // second, so the label counts from "60s" down to "1s" before
                            // doOnComplete re-enables the button.
                            mdDisposable = Flowable.intervalRange(0, 60, 0, 1, TimeUnit.SECONDS)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .doOnNext(new Consumer<Long>() {
                                        @Override
                                        public void accept(Long aLong) throws Exception {
                                            // Disabling on every tick keeps the button locked for
                                            // the whole 60 seconds.
                                            tvSendMessage.setEnabled(false);
                                            tvSendMessage.setBackgroundResource(R.drawable.base_button_disabled);
                                            tvSendMessage.setText( 60-aLong + "s");
                                        }
                                    }).doOnComplete(new Action() {
                                        @Override
                                        public void run() throws Exception {
                                            tvSendMessage.setEnabled(true);
                                            tvSendMessage.setText("获取验证码");
                                            tvSendMessage.setTextColor(getResources().getColor(R.color.base_main_color));
                                            tvSendMessage.setBackgroundResource(R.drawable.send_message);
                                        }
                                    }).subscribe();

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
            default:
                break;
        }
    }

    /**
     * Stores the usable balance in preferences under "usableUsdt" and shows it formatted; a
     * non-200 reply or a network failure leaves the label unchanged.
     */
    public void initUserInfo() {
        String url = ComnConfig.www+"member/getInfoByUsdt";
        OkHttpUtils.get().url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("token", AccountManager.getToken())
                .build()
                .execute(new ObjectCallback<userBean>(mContext) {
                    @Override
                    public void onSuccess(userBean result) {
                        if(result.code==200){
                            UtilPreferences.putString(mContext,"usableUsdt",result.data.getUsableUsdt());
                            kygpb.setText("(可用GPB数量："+Util.subZeroAndDot(result.data.getUsableUsdt())+")");
                        }
                    }
                });
    }

    /**
     * On code 200 with non-empty data, puts the formatted rate into tm_yqrs, which the amount
     * watcher reads; otherwise the label keeps its previous text.
     */
    public void Capturetimelyratio() {
        UIUtils.showLoadingProgressDialog(this, "获取中...");
        String url = ComnConfig.www + "getLastRate";
        OkHttpUtils.get().url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("token", AccountManager.getToken())
                .build()
                .execute(new MyCallback<LastRateBean>(mContext) {
                    @Override
                    public void onSuccess(LastRateBean exchangerateBean) {
                        if (exchangerateBean.code == 200) {
                            if (!Util.isEmpty(exchangerateBean.data)) {
                                tm_yqrs.setText(Util.subZeroAndDot(exchangerateBean.data.getExchangeRate()));
                            }
                        }
                    }

                    @Override
                    public void onFail() {
                        super.onFail();
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        UIUtils.cancelProgressDialog();
                    }
                });
    }
    /**
     * 限制输入的小数位数
     */
    public class DecimalDigitsInputFilter implements InputFilter {

        /**
         * Maximum number of digits allowed after the first '.' or ',' in the field.
         */
        private final int decimalDigits;

        public DecimalDigitsInputFilter(int decimalDigits) {
            this.decimalDigits = decimalDigits;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // 查找已输入内容中的小数分隔符位置
            int length = dest.length();
            // Only the first separator in the current text counts; -1 means the text has none.
            int dotIndex = -1;
            for (int i = 0; i < length; i++) {
                char c = dest.charAt(i);
                if (c == '.' || c == ',') {
                    dotIndex = i;
                    break;
                }
            }
            // Without a separator, every edit is accepted, including the first separator.
            if (dotIndex >= 0) {
                // 已有分隔符时不再接受分隔符，小数部分超出位数时拒绝输入
                if (!source.equals(".") && !source.equals(",")) {
                    // Edits that end at or before the separator change the integer part and are
                    // always accepted.
                    if (dend <= dotIndex) {
                        return null;
                    }
                    // Accepts while the existing fraction is shorter than the limit; with limit 1,
                    // "12." (length 3, separator at 2) takes "5", but "12.5" (length 4) rejects
                    // more digits.
                    if (length - dotIndex <= decimalDigits) {
                        return null;
                    }
                }
                // Returning "" discards the inserted text; this also rejects a second separator.
                return "";
            }
            // Returning null keeps the edit as typed.
            return null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null until a code has been sent successfully, so it is disposed only if the countdown
        // was started.
        if(null!=mdDisposable){
            mdDisposable.dispose();
        }
    }
}
