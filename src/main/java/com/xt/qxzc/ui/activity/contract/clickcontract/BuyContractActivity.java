/*
 * Shows one contract's details, passed in as Intent extras, and lets the logged-in member invest
 * GPB in it. initView fills the labels from the extras, masks the account name, gives the amount
 * field a one-decimal filter, and wires the buy and area-code buttons. initData then fetches the
 * member's usable GPB. A purchase needs a verification code (requested through sendmsg) and an
 * amount, then a six-character payment password from PayDialog, before the JSON request is posted
 * with the login token. The SMS countdown is kept in mdDisposable so that onDestroy can stop it.
 */
package com.xt.qxzc.ui.activity.contract.clickcontract;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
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

public class BuyContractActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.heyname)
    TextView heyname;
    @BindView(R.id.levelname)
    TextView levelname;
    @BindView(R.id.createtime)
    TextView createtime;
    @BindView(R.id.hyprofit)
    TextView hyprofit;
    @BindView(R.id.hygoumai)
    TextView hygoumai;
    @BindView(R.id.buyclick)
    TextView buyclick;
    @BindView(R.id.heylx)
    TextView heylx;
    @BindView(R.id.remark)
    TextView remark;
    /**
     * Contract id copied from the "hyid" extra in initView and sent as contractId with the
     * purchase.
     */
    private String hyid;
    @BindView(R.id.tximage)
    ImageView tximage;
    @BindView(R.id.txcode)
    EditText txcode;
    /**
     * Countdown subscription from the latest successful sendmsg, kept so onDestroy can dispose it.
     */
    private Disposable mdDisposable;
   /**
    * Captcha id from the last Getsgraphiccode response; it stays empty until one arrives.
    */
   private String uuid="";
   @BindView(R.id.kygpb)
   TextView kygpb;
    @Override
    protected void initData() {
        super.initData();
        initUserInfo();
    }

    @Override
    protected void initView() {
        super.initView();
        mToolbar.setTitle("合约");
        initToolbarBack(mToolbar);
        heyname.setText(getIntent().getStringExtra("mz"));
        createtime.setText("发布时间：" + getIntent().getStringExtra("sj"));
        // The "ll" extra is a ratio scaled to a percentage with BigDecimal, e.g. "0.05" × 100 =
        // "5.00", then passed through Util.subZeroAndDot for display; the BigDecimal constructor
        // throws if the extra is missing or not numeric.
        hyprofit.setText(Util.subZeroAndDot(new BigDecimal(getIntent().getStringExtra("ll")).multiply(new BigDecimal("100")).toString()));
        // Shows the allowed range as min < amount <= max, so the "qg" value itself is exclusive.
        hygoumai.setText(getIntent().getStringExtra("qg") + "<投资数量<=" + getIntent().getStringExtra("qgmax") + "GPB");
        remark.setText(getIntent().getStringExtra("remark"));
        levelname.setText("(" + getIntent().getStringExtra("hylevel") + "级)");
        // Type "0" picks the first label and any other value the second; the extra must be present
        // or equals throws.
        heylx.setText(getIntent().getStringExtra("hytype").equals("0") ? "普通合约" : "特殊合约");

        hyid = getIntent().getStringExtra("hyid");
        // These views are looked up here rather than through the generated binding, so unbind does
        // not clear them.
        tvSendMessage = findViewById(R.id.tvSendMessage);
        phone = findViewById(R.id.phone);

        code = findViewById(R.id.code);
        reg_state_select = findViewById(R.id.reg_state_select);
        reg_state = findViewById(R.id.reg_state);
        gpbnumber= findViewById(R.id.gpbnumber);
        // Limits typed amounts to one digit after the decimal separator; see
        // DecimalDigitsInputFilter.
        gpbnumber.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(1)});
        // The hint shows the exclusive minimum plus 0.1, the smallest one-decimal value above it,
        // e.g. qg "10" gives "10.1".
        SpannableString ss=new SpannableString("最低投资"+Util.subZeroAndDot(new BigDecimal(getIntent().getStringExtra("qg")).add(new BigDecimal("0.1")).toString())+"GPB");
        //输入hint提示信息
        gpbnumber.setHint(ss);
       // Keeps the first three characters and everything from index 7, e.g. "13812345678" becomes
       // "138****5678"; a name shorter than seven characters makes substring throw.
       phone.setText(AccountManager.getUserName().substring(0, 3) + "****" + AccountManager.getUserName().substring(7, AccountManager.getUserName().length()));
       phone.setEnabled(false);
        tximage.setOnClickListener(this);

       buyclick.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               // A "tznumber" of "0" blocks buying before any input is checked.
               if(getIntent().getStringExtra("tznumber").equals("0")){
                   ToastUtils.show(mContext,"该合约已达购买上限");
               }else{
                   // Only emptiness of the code and amount fields is checked at this point.
                   if (code.getText().length()==0) {
                       ToastUtils.show(mContext,"请输入验证码!");
                   }else if(gpbnumber.getText().length()==0){
                       ToastUtils.show(mContext,"请输入GPB数量!");
                   }else{
                       final PayDialog payDialog= new PayDialog(BuyContractActivity.this);
                       payDialog.setText("请输入支付密码", "", "", "", "")
                               .setListener(new PayDialog.DialogListener() {
                                   @Override
                                   public void leftBtn() {

                                   }

                                   @Override
                                   public void centerBtn() {

                                   }

                                   @Override
                                   public void rightBtn() {

                                   }

                                   @Override
                                   public void fillContent(String content) {
                                       // The dialog reports every change to the entry; the request
                                       // is built only once six characters are in, and the dialog
                                       // is dismissed before submitting.
                                       if (content.length() == 6) {
                                           payDialog.dismiss();

                                           /**
                                            * 支付
                                            */
                                           UIUtils.showLoadingProgressDialog(BuyContractActivity.this, "正在提交...");
                                           String url = ComnConfig.www + "member/addMemContractGpb";

                                           // buyGpb and code carry the raw field contents, type
                                           // repeats the "hytype" extra, and payPassword is the
                                           // dialog entry; a JSONException is only printed, so the
                                           // request is still sent with the fields added so far.
                                           JSONObject jsonObject=new JSONObject();
                                           try {
                                               jsonObject.put("memberId", AccountManager.getUserId());
                                               jsonObject.put("contractId",hyid);
                                               jsonObject.put("buyGpb",gpbnumber.getText());
                                               jsonObject.put("type",getIntent().getStringExtra("hytype"));
                                               jsonObject.put("payPassword",content);
                                               jsonObject.put("code",code.getText());
                                           } catch (JSONException e) {
                                               e.printStackTrace();
                                           }
                                           OkHttpUtils.postString().url(url).mediaType(MediaType.parse("application/json"))
                                                   .content(jsonObject.toString()).addHeader("Content-Type", "application/json")
                                                   .addHeader("token", AccountManager.getToken())
                                                   .build().execute(new ObjectCallback<BuyB>(BuyContractActivity.this.mContext) {
                                               @Override
                                               public void onSuccess(BuyB bean) {
                                                   // Business code 200 means success: the toast shows,
                                                   // and the 500 ms delay leaves it visible before the
                                                   // screen finishes with a slide animation.
                                                   if (bean.code == 200) {
                                                       ToastUtils.show(mContext,"投资成功");
                                                       new Handler().postDelayed(new Runnable() {
                                                           public void run() {
                                                               mActivity.finish();
                                                               overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                                                           }
                                                       }, 500);
                                                   } else {
                                                       // Any other code shows the server's msg text.
                                                       ToastUtils.show(mContext,(bean.msg));
                                                   }
                                               }
                                               @Override
                                               public void onFail() {
                                                   super.onFail();
                                                   ToastUtils.show(mContext,"网络请求失败，请重试");
                                               }
                                               @Override
                                               public void onAfter(int id) {
                                                   // Closes the loading dialog shown at submit time,
                                                   // after the success or failure handler has run.
                                                   super.onAfter(id);
                                                   UIUtils.cancelProgressDialog();
                                               }
                                           });
                                       }
                                   }
                               });
                       payDialog.show();




                   }
               }
           }
       });
        //区号选择
        reg_state_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BuyContractActivity.this, AreaCodeActivity.class);
                // The chosen code comes back in onActivityResult, matched by REQUEST_SEARCH.
                startActivityForResult(intent, REQUEST_SEARCH);
            }
        });

    }

    /**
     * Request code that ties the area-code picker's result to onActivityResult.
     */
    public static final int REQUEST_SEARCH = 100;
    LinearLayout reg_state_select;
    TextView reg_state;
    TextView tvSendMessage;
    EditText phone;
    EditText code;
    EditText gpbnumber;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //区号选择
        if (resultCode == RESULT_OK && requestCode == REQUEST_SEARCH) {
            String code = data.getStringExtra("code");
            // The "".equals test comes first and is null-safe; empty, null and the literal "null"
            // are all rejected, so reg_state keeps its previous text in those cases.
            if (!"".equals(code) && code != null && !"null".equals(code)) {
                reg_state.setText(code);
            }
        }
    }


    /**
     * 获取图形验证码
     */
    public void Getsgraphiccode() {
        // Fetches a captcha from the wwwt base without a token; on code 200 it shows the image and
        // keeps its uuid.
        UIUtils.showLoadingProgressDialog(this, "");
        String url = ComnConfig.wwwt + "captchaImage";
        Log.d("url", url);
        OkHttpUtils.get().url(url)
                .addHeader("Content-Type", "application/json")
                .build().execute(new MyCallback<TXVcodeBean>(mContext) {
            @Override
            public void onSuccess(TXVcodeBean bean) {
                if (bean.code == 200) {
                    // img is Base64 text; if the decoded bytes are not an image, decodeByteArray
                    // returns null and the ImageView is cleared.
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


    public void sendmsg(View view) {

        // Requests a verification code for the full, unmasked account name; success starts a
        // 60-second lock on the send button.
        UIUtils.showLoadingProgressDialog(this, "正在发送");
        String url = ComnConfig.www + "verifyCode";
        Log.d("url", url);
        OkHttpUtils.get().url(url)
                .addParams("phoneOrEmail", AccountManager.getUserName())
                .addHeader("Content-Type", "application/json").build().execute(new MyCallback<VcodeBean>(mContext) {
            @Override
            public void onSuccess(VcodeBean bean) {
                if (bean.code == 200) {
                    // intervalRange(0, 60, 0, 1 s) emits 0..59 once a second, starting
                    // immediately, so the label counts down from 60s to 1s; completion after the
                    // last tick re-enables the button and restores its style.
                    mdDisposable = Flowable.intervalRange(0, 60, 0, 1, TimeUnit.SECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnNext(new Consumer<Long>() {
                                @Override
                                public void accept(Long aLong) throws Exception {
                                    tvSendMessage.setEnabled(false);
                                    tvSendMessage.setBackgroundResource(R.drawable.base_button_disabled);
                                    tvSendMessage.setText(60 - aLong + "s");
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
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }


    public void initUserInfo() {
        // Fetches member info with the token; on code 200 it caches usableGpb in preferences and
        // shows it, and any other code leaves the label unchanged.
        String url = ComnConfig.www + "member/getInfoByGpb";

        OkHttpUtils.get().url(url)
                .addHeader("Content-Type", "application/json").addHeader("token", AccountManager.getToken())
                .build().execute(new ObjectCallback<userBean>(mContext) {
            @Override
            public void onSuccess(userBean bean) {
                if (bean.code == 200) {
                    UtilPreferences.putString(mContext, "usableGpb", bean.data.getUsableGpb());
                    kygpb.setText("(可用GPB数量："+Util.subZeroAndDot(bean.data.getUsableGpb())+")");
                }
            }
        });
    }

    /**
     * Allows at most decimalDigits characters after the first '.' or ','; returning null accepts
     * the edit, and returning "" drops the inserted text.
     */
    public class DecimalDigitsInputFilter implements InputFilter {
        private final int decimalDigits;

        public DecimalDigitsInputFilter(int decimalDigits) {
            this.decimalDigits = decimalDigits;
        }



        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Finds the first separator in the current text; without one (dotPos stays -1), every
            // edit passes.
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
                if (source.equals(".") || source.equals(",")) {
                    return "";
                }
                // edits before the separator are always allowed
                if (dend <= dotPos) {
                    return null;
                }
                // With decimalDigits 1: dest "12." gives 3 - 2 = 1, which is not > 1, so "12.3" is
                // accepted; dest "12.3" gives 2 > 1, so further digits are rejected. A deletion
                // has an empty source, so returning "" still lets it through.
                if (len - dotPos > decimalDigits) {
                    return "";
                }
            }
            return null;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops a running countdown from updating tvSendMessage after the activity is
        // destroyed.
        if (mdDisposable != null) {
            mdDisposable.dispose();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_buy_contract;
    }
}
