/*
 * Runs a transfer-out screen. It shows the amount from the launching intent, asks the server for
 * the fee and gpb figures, collects an address, an SMS code and a payment password, and posts the
 * transfer as JSON. initData opens a loading dialog, and the onAfter of the loadFee request closes
 * it. initView calls loadFee once at start, and a text watcher calls it again when the amount text
 * changes. The fee and gpb results are cached in sxfstr and gpbstr, and the submit handler sends
 * those cached values. The address and area code arrive through onActivityResult from picker and
 * scanner screens. A successful SMS send starts a countdown, which onDestroy disposes.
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

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the click listener of the captcha image in initView; the onClick dispatch is at
 * the end of the class.
 */
public class MentionuActivity extends BaseActivity  implements View.OnClickListener{


      @BindView(R.id.addresstcLin)
      LinearLayout addresstcLin;
      @BindView(R.id.addresstctext)
      TextView addresstctext;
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
      CheckBox checkBox;
      @BindView(R.id.tximage)
      ImageView  tximage;
      @BindView(R.id.txcode)
      EditText txcode;
      @BindView(R.id.saoyisao)
      ImageView saoyisao;
      /**
       * Set from the last successful loadFee response and sent as-is in the transfer body. When
       * the amount text becomes empty, sxfstr is reset to "0" and gpbstr is left unchanged.
       */
      String sxfstr="0";
      String gpbstr="0";
      //图片验证码返回的 uuid
      private String uuid="";
      /**
       * Holds the countdown subscription that sendmsg creates, so onDestroy can stop it. It stays
       * null until an SMS code has been sent successfully.
       */
      private Disposable mdDisposable;
      /**
       * initData gives these defaults; only minje is overwritten later, by loadMinimumAmount.
       */
      String rate;
      String minje;
      String needxz;
      /**
       * The scanner and the address list both report under REQUEST_ADDRESSSEARCH, so one branch of
       * onActivityResult handles both, and both must return the address in the "code" extra.
       */
      public static final int REQUEST_SEARCH = 100; //选择区域
      public static final int REQUEST_ADDRESSSEARCH = 101; //选择地址

      @Override
      protected int getLayoutId() {
            return R.layout.activity_mentionu;
      }

      @Override
      protected void initData() {
            super.initData();
            // This dialog stays up until a request callback whose onAfter calls
            // cancelProgressDialog, such as the one in loadFee.
            UIUtils.showLoadingProgressDialog(this, "加载中...");

            // String defaults that hold until a server value replaces them.
            rate = "1";
            needxz="0";
            minje="0";
      }

      /**
       * 查询参数配置，更新最小数量提示
       */
      public void loadMinimumAmount() {
            // Takes configValue2 of the cfg_money_url config entry as the minimum amount. Only a
            // code-200 response changes the hint. This request opens no dialog and closes none.
            String url = ComnConfig.www + "member/getConfig?key=cfg_money_url";
            OkHttpUtils.get()
                    .url(url)
                    .addHeader("Content-Type", "application/json")
                    .addHeader("token", AccountManager.getToken())
                    .build()
                    .execute(new ObjectCallback<TransBean>(mContext) {
                          @Override
                          public void onSuccess(TransBean bean) {
                                if (bean.code== 200) {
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
                          public void onAfter(int id) {
                                super.onAfter(id);
                          }
                    });
      }
      /**
       * 计算转出的手续费和gpb数量
       */
      public void loadFee() {
            // Sends the record id from the launching intent together with the current amount text.
            // The intent must carry a "recordid" extra.
            String url = ComnConfig.www + "member/getPremiumByUsdt";
            OkHttpUtils.get()
                    .url(url)
                    .addHeader("Content-Type", "application/json")
                    .addHeader("token", AccountManager.getToken())
                    .addParams("memberUsdtQteId",getIntent().getExtras().getString("recordid"))
                    .addParams("numUsdt",tran_mon.getText().toString())
                    .build()
                    .execute(new ObjectCallback<TransBean>(mContext) {
                          @Override
                          public void onSuccess(TransBean bean) {
                                if (bean.code == 200) {
                                      // Here the unit suffix is appended before Util.subZeroAndDot
                                      // runs. The cached values below pass the raw numbers,
                                      // without a suffix.
                                      kygpb.setText("原gpb数量："+ Util.subZeroAndDot(bean.data.getGpb()+"gpb"));
                                      sxf.setText("手续费："+Util.subZeroAndDot(bean.data.getPremium()+"GPB"));
                                      sxfstr = Util.subZeroAndDot(bean.data.getPremium());
                                      gpbstr = Util.subZeroAndDot(bean.data.getGpb());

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
                                // Closes the loading dialog that initData opened, once the first
                                // fee request finishes.
                                UIUtils.cancelProgressDialog();

                          }
                    });
      }

      @Override
      protected void initView() {
            super.initView();
            mToolbar.setTitle("转出");
            initToolbarBack(mToolbar);

            checkBox=findViewById(R.id.cbRem);


            // Keeps the first three characters and everything from index 7 on. For example,
            // 13812345678 is shown as 138****5678. The username must be at least seven characters
            // long.
            phone.setText(AccountManager.getUserName().substring(0,3)+"****"+AccountManager.getUserName().substring(7,AccountManager.getUserName().length()));
            kyxz.setText("可用星值："+AccountManager.getXz());
            // This runs before the text watcher is attached below, so it does not trigger loadFee;
            // the explicit call on the next line does.
            tran_mon.setText(Util.subZeroAndDot(getIntent().getExtras().getString("usdt")));
            loadFee();
            // The hint comes from the "mn" extra. loadMinimumAmount would replace it with the
            // server value.
            tran_mon.setHint("最小数量"+getIntent().getExtras().getString("mn"));
            // Because the field is disabled, the amount stays at the "usdt" extra unless code sets
            // it.
            tran_mon.setEnabled(false);
             tximage.setOnClickListener(this);

            // The box starts checked unless the available xz value is exactly the string "0".
            if (AccountManager.getXz().equals("0")){
                  checkBox.setChecked(false);
            }else{
                  checkBox.setChecked(true);

            }
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                  @Override
                  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {



                              if (isChecked) {
                                    if (AccountManager.getXz().equals("0")) {
                                          ToastUtils.show(mContext, "对不起，星值不足");
                                          // setChecked(false) fires this listener again with
                                          // isChecked false, which does nothing, so it does not
                                          // recurse.
                                          checkBox.setChecked(false);
                                    }
                              }



                  }
            });
            tran_mon.addTextChangedListener(new TextWatcher() {
                  @Override
                  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                  }

                  @Override
                  public void onTextChanged(CharSequence s, int start, int before, int count) {

                  }

                  @Override
                  public void afterTextChanged(Editable s) {

                        // An empty amount skips the request and shows a zero fee. Any non-empty
                        // text asks the server again.
                        if (s.toString().length()!=0){
                              loadFee();
                        }else {
                              sxf.setText("手续费："+"0GPB");
                              sxfstr="0";
                        }
                  }
            });

            //扫一扫
            saoyisao.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                        Intent intent = new Intent(MentionuActivity.this, ScancodeActivity.class);
                        // The "from" extra tells the scanner which screen called it. The scanned
                        // value comes back under REQUEST_ADDRESSSEARCH.
                        intent.putExtra("from", "trans");
                        startActivityForResult(intent, REQUEST_ADDRESSSEARCH);
                  }
            });

              next.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                              // The checks run in this order and stop at the first failure:
                              // placeholder address, empty code, empty or zero amount, amount
                              // above the "usdt" extra, empty password. For example, an amount of
                              // 12.5 with a "usdt" extra of 10 shows the over-limit toast.
                              if (tran_address.getText().toString().equals("请选择转出地址")) {
                                    ToastUtils.show(mContext, "请选择转出地址");
                              }else if (code.getText().length() == 0) {
                                    ToastUtils.show(mContext, "请输入验证码!");
                              }else if (tran_mon.getText().length() == 0 || Util.subZeroAndDot(tran_mon.getText().toString()).equals("0")) {
                                    ToastUtils.show(mContext, "请输入金额!");
                              }else if ((Float.valueOf(tran_mon.getText().toString()))>(Float.valueOf(getIntent().getExtras().getString("usdt")))){
                                    ToastUtils.show(mContext, "转出金额不得大于可转金额");
                              }

                              else if (paypassword.getText().length() == 0) {
                                    ToastUtils.show(mContext, "请输入支付密码!");
                              }else {
                                    JSONObject info = new JSONObject();
                                    try {
                                          info.put("PHONE", AccountManager.getUserName());
                                          info.put("CODE", code.getText());
                                    } catch (JSONException e) {
                                          e.printStackTrace();
                                    }
                                    // This dialog is closed in the onAfter of the transfer
                                    // request.
                                    UIUtils.showLoadingProgressDialog(MentionuActivity.this, "正在转出...");
                                    String url = ComnConfig.www + "member/transUsdt";
                                    JSONObject json = new JSONObject();
                                    try {
                                          // Editable values are put in directly; org.json writes
                                          // non-standard values as quoted strings of their
                                          // toString, which here is the current text.
                                          json.put("toMember", tran_address.getText());
                                          json.put("usdt", tran_mon.getText());
                                          json.put("payPassword", paypassword.getText());
                                          json.put("code", code.getText());
                                          json.put("memberUsdtQteId", getIntent().getExtras().getString("recordid"));
                                          // These are the fee and gpb figures last cached by
                                          // loadFee, not values recomputed at submit time.
                                          json.put("premium", sxfstr);
                                          json.put("gpb", gpbstr);

                                    } catch (JSONException e) {
                                          e.printStackTrace();
                                    }

                                    OkHttpUtils.postString()
                                            .url(url)
                                            .mediaType(MediaType.parse("application/json"))
                                            .content(json.toString())
                                            .addHeader("Content-Type", "application/json")
                                            .addHeader("token", AccountManager.getToken())
                                            .build()
                                            .execute(new ObjectCallback<BuyB>(mContext) {
                                                  @Override
                                                  public void onSuccess(BuyB bean) {
                                                        // On code 200 it waits 500 ms, returns result code
                                                        // 99999 with an empty intent, and finishes with the
                                                        // push_right animations.
                                                        if (bean.code == 200) {
                                                              ToastUtils.show(mContext, bean.msg);

                                                              new Handler().postDelayed(new Runnable() {
                                                                    public void run() {
                                                                          Intent returnIntent = new Intent();
                                                                          setResult(99999, returnIntent);
                                                                          mActivity.finish();
                                                                          overridePendingTransition(R.anim.push_right_in,
                                                                                  R.anim.push_right_out);
                                                                    }
                                                              }, 500);

                                                        }else{
                                                              // Any other code only shows the server message, so
                                                              // the form keeps its input for another try.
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

            addresstctext.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                        Intent intent = new Intent(MentionuActivity.this, ForwardAddressActivity.class);
                        startActivityForResult(intent, REQUEST_ADDRESSSEARCH);
                  }
            });
                        // The area picker reports under REQUEST_SEARCH, and its result fills
                        // reg_state.
                        reg_state_select.setOnClickListener(new View.OnClickListener() {
                              @Override
                              public void onClick(View view) {
                                    //选择区域
                                    Intent intent = new Intent(MentionuActivity.this, AreaCodeActivity.class);
                                    startActivityForResult(intent, REQUEST_SEARCH);
                              }
                        });
      }



      @Override
      public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // A cancelled picker returns a code other than RESULT_OK and changes nothing. data is
            // read only inside this check.
            if (resultCode == RESULT_OK) {
                  if (requestCode == REQUEST_SEARCH) {
                        String areaCode = data.getStringExtra("code");
                        // Ignores an empty value, null, and the literal text "null". Checking null
                        // after equals is harmless, because "".equals(null) returns false.
                        if (!"".equals(areaCode) && areaCode != null && !"null".equals(areaCode)) {
                              reg_state.setText(areaCode);
                        }

                  }else if (requestCode == REQUEST_ADDRESSSEARCH) {
                        String address = data.getStringExtra("code");
                        if (!"".equals(address) && address != null && !"null".equals(address)) {
                              tran_address.setText(address);
                        }
                  }
            }
      }
      /**
       * 获取图片验证码
       */
      public void Getsgraphiccode() {
            // Uses the wwwt base rather than www and sends no token header.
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

                                      // Decodes the base64 img field into bytes. If they are not a
                                      // decodable image, decodeByteArray returns null and the
                                      // image view is cleared.
                                      byte[] decodedString = Base64.decode(bean.img, Base64.DEFAULT);
                                      Bitmap bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                                      tximage.setImageBitmap(bitmap);
                                      uuid = bean.uuid; //记录验证码的 uuid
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
       * 获取手机验证码，成功后开始 60 秒倒计时
       */
      public void sendmsg(View v) {
            // The View parameter is not read; the public void (View) signature is the form a
            // layout onClick handler needs.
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
                                      // intervalRange(0, 60, 0, 1, SECONDS) emits 0 through 59
                                      // once a second, starting at once, so the label shows 60s
                                      // down to 1s. The stream completes right after the tick at
                                      // 59 s. Ticks arrive on a background scheduler, so observeOn
                                      // moves them to the main thread before they touch views.
                                      mdDisposable= Flowable.intervalRange(0, 60, 0, 1, TimeUnit.SECONDS)
                                              .observeOn(AndroidSchedulers.mainThread())
                                              .doOnNext(new Consumer<Long>() {
                                                    @Override
                                                    public void accept(Long aLong) throws Exception {
                                                          // The button is disabled again on every tick, so it
                                                          // cannot start another request while the countdown
                                                          // runs.
                                                          tvSendMessage.setEnabled(false);
                                                          tvSendMessage.setBackgroundResource(R.drawable.base_button_disabled);
                                                          tvSendMessage.setText(60 - aLong + "s");
                                                    }
                                              })
                                              .doOnComplete(new Action() {
                                                    @Override
                                                    public void run() throws Exception {
                                                          // Completion restores the enabled state, label,
                                                          // colour and background that the ticks changed.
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


      @Override
      public void onClick(View v) {
            switch (v.getId()) {
                  case R.id.tximage:

                        break;
            }
      }

      @Override
      protected void onDestroy() {
            super.onDestroy();
            // Stops the countdown so no tick or completion updates the views of a destroyed
            // activity.
            if (mdDisposable != null) {
                  mdDisposable.dispose();
            }
      }


      /**
       * Input filter that, once the existing text contains '.' or ',', rejects a second separator
       * and rejects insertions after the separator once decimalDigits digits follow it.
       */
      public class DecimalDigitsInputFilter implements InputFilter {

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
                  // Finds the first separator in the current text. If there is none, pointIndex
                  // stays -1 and every input is accepted.
                  int pointIndex = -1;
                  for (int i = 0; i < dest.length(); i++) {
                        char c = dest.charAt(i);
                        if (c == '.' || c == ',') {
                              pointIndex = i;
                              break;

                        }
                  }
                  if (pointIndex >= 0) {
                        if (source.equals(".") || source.equals(",")) {
                              return "";
                        } else {
                              // 验证小数位精度是否正确
                              if (dend > pointIndex) {
                                    // decLen counts the separator as well as the digits after it.
                                    // With decimalDigits 2: "3.1" gives 2, which is allowed, so
                                    // typing makes "3.12"; "3.12" gives 3, which is refused.
                                    int decLen = dest.length() - pointIndex;
                                    if (decLen <= decimalDigits) {
                                          return null;
                                    } else {
                                          return "";
                                    }
                              } else {
                                    // Insertions before the separator are never limited by the
                                    // decimal count.
                                    return null;
                              }
                        }
                  }
                  return null;
            }
      }


      /**
       * Accepts an edit only if the existing text with the new text appended parses to a float
       * within min and max. It also refuses any input once two digits follow a point.
       */
      public class InputFilterMinMax implements InputFilter {

            private float min, max;

            public InputFilterMinMax(float min, float max) {
                  this.min = min;
                  this.max = max;
            }

            /**
             * Float.valueOf throws NumberFormatException here if either string is not a number.
             */
            public InputFilterMinMax(String min, String max) {
                  this.min = Float.valueOf(min);
                  this.max = Float.valueOf(max);
            }

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                  try {
                        // Typing "." into an empty field inserts "0." instead.
                        if (source.equals(".")&& dest.toString().length() == 0){
                              return "0.";
                        }
                        if (dest.toString().contains(".")){
                              int index = dest.toString().indexOf(".");
                              // The substring starts at the point, so a length of 3 means two
                              // decimals. For example, "4.25" gives ".25", and any further input
                              // is then refused, even at a position before the point.
                              String str = dest.toString().substring(index);
                              if (str.length() == 3){
                                    return "";
                              }
                        }
                        // source is always appended at the end, whatever dstart is. With min 0 and
                        // max 100, dest "9" plus source "5" checks 95 and is accepted, while "10"
                        // plus "5" checks 105 and is refused. Text that does not parse falls into
                        // the catch and is refused.
                        Float input = Float.valueOf(dest.toString() + source.toString());
                        if (isInRange(min, max, input))
                              return null;
                  } catch (Exception nfe) { }
                  return "";
            }

            private boolean isInRange(float a, float b, float c) {
                  // Accepts the bounds in either order, and both ends are inclusive; for example,
                  // (100, 0) behaves the same as (0, 100).
                  return b > a ? c >= a && c <= b : c >= b && c <= a;
            }

      }



}
