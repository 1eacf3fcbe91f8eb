/*
 * Form screen that adds, edits or deletes one saved address, made of a name, an address and a
 * default flag. The "tag" extra picks the mode: "1" means add with the delete button hidden, and
 * any other value means edit, with the fields pre-filled from the "name", "address" and "ismr"
 * extras. The commit handler validates the input and posts JSON to member/addAddress or
 * member/editAddress; the delete handler posts only the id to member/delAddress. On a response
 * code of 200 either handler returns RESULT_OK and closes the screen. The scan icon opens
 * ScancodeActivity, and onActivityResult copies the scanned text into the address field.
 */
package com.xt.qxzc.ui.activity.my.mentionmoney.forwardaddress;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;

import com.xt.qxzc.R;
import com.xt.qxzc.common.ComnConfig;
import com.xt.qxzc.common.callback.ObjectCallback;
import com.xt.qxzc.common.utils.AccountManager;
import com.xt.qxzc.common.utils.TextInputUtil;
import com.xt.qxzc.common.utils.ToastUtils;
import com.xt.qxzc.common.utils.UIUtils;
import com.xt.qxzc.ui.activity.my.scancode.ScancodeActivity;
import com.xt.qxzc.ui.base.BaseActivity;
import com.xt.qxzc.ui.bean.contract.BuyB;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class AddAdressActivity extends BaseActivity {

    /**
     * Name input. Its text is sent as "name" and must pass the empty and special-character checks.
     */
    @BindView(R.id.inviter_parent)
    EditText inviter_parent;

    /**
     * Address input. Its text is sent as "address", and a successful scan writes into it.
     */
    @BindView(R.id.nickname)
    EditText nickname;

    @BindView(R.id.saoyisao)
    ImageView saoyisao;

    @BindView(R.id.commit)
    TextView commit;

    /**
     * Shown only in edit mode, because deleting needs the "addressid" of an existing entry.
     */
    @BindView(R.id.delete)
    TextView delete;

    @BindView(R.id.tool_switch)
    Switch tool_switch;

    /**
     * Holds "1" or "0" and is sent as flgDefault; it follows the switch (its edit-mode start and the listener).
     */
    String ischecked;

    @Override
    protected void initView() {
        super.initView();

        mToolbar.setTitle("新增地址");
        initToolbarBack(mToolbar);
        // Reset to "0" before the mode check, so add mode always starts as not default.
        ischecked = "0";

        // The "tag" extra must be present, since getStringExtra returns null for a missing extra
        // and calling equals on null throws.
        if (getIntent().getStringExtra("tag").equals("1")) {
            delete.setVisibility(View.GONE);
        } else {
            delete.setVisibility(View.VISIBLE);
            inviter_parent.setText(getIntent().getStringExtra("name"));
            nickname.setText(getIntent().getStringExtra("address"));

            // Only the exact value "1" marks the entry as default; any other value leaves the
            // switch off.
            if (getIntent().getStringExtra("ismr").equals("1")) {
                // The change listener is attached further down, so this call does not fire it;
                // that is why ischecked is set by hand on the next line.
                tool_switch.setChecked(true);
                ischecked = "1";
            } else {
                tool_switch.setChecked(false);
            }

        }

        saoyisao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(AddAdressActivity.this, ScancodeActivity.class);
                in.putExtra("from", "address");
                // The result comes back to onActivityResult under REQUEST_SEARCH.
                startActivityForResult(in, REQUEST_SEARCH);
            }
        });

        // From here on, each user toggle updates ischecked, and commit sends that value.
        tool_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ischecked = "1";
                } else {
                    ischecked = "0";
                }
            }
        });

        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order (name present, name valid, address present). The first one
                // that fails shows a toast and returns before any dialog or request.
                if (inviter_parent.getText().length() == 0) {
                    ToastUtils.show(mContext, "请输入姓名!");
                    return;
                }
                //判断包含特殊字符
                if (!TextInputUtil.isValidString(inviter_parent.getText().toString())) {
                    ToastUtils.show(mContext, "姓名不允许输入特殊字符等!");
                    return;
                }

                if (nickname.getText().length() == 0) {
                    ToastUtils.show(mContext, "请输入地址");
                    return;
                }

                // The dialog opens only after validation passes; onAfter in the callback closes
                // it.
                UIUtils.showLoadingProgressDialog(AddAdressActivity.this, "正在提交...");

                JSONObject param = new JSONObject();
                String url;

                // The mode is read again from "tag" at submit time. Add sends address, name and
                // flag, and edit also sends "id".
                if (getIntent().getStringExtra("tag").equals("1")) {
                    url = ComnConfig.www + "member/addAddress";
                    try {
                        param.put("address", nickname.getText());
                        param.put("name", inviter_parent.getText());
                        param.put("flgDefault", ischecked);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    url = ComnConfig.www + "member/editAddress";
                    try {
                        // "addressid" comes from the list screen when it opens edit mode.
                        param.put("id", getIntent().getStringExtra("addressid"));
                        param.put("address", nickname.getText());
                        param.put("name", inviter_parent.getText());
                        param.put("flgDefault", ischecked);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // The body is the JSON text, and the token header comes from AccountManager.
                OkHttpUtils.postString()
                        .url(url)
                        .mediaType(MediaType.parse("application/json"))
                        .content(param.toString())
                        .addHeader("Content-Type", "application/json")
                        .addHeader("token", AccountManager.getToken())
                        .build()
                        .execute(new ObjectCallback<BuyB>(mContext) {
                            @Override
                            public void onSuccess(BuyB bean) {
                                // Only code 200 counts as success. Any other code shows the
                                // server's msg and leaves the form open so the user can retry.
                                if (bean.code == 200) {
                                    ToastUtils.show(mContext, bean.msg);
                                    // Closing waits 500 ms, so the screen stays up briefly after
                                    // the success toast appears.
                                    new Handler().postDelayed(new Runnable() {
                                        public void run() {
                                            Intent intent = new Intent();
                                            // RESULT_OK makes ForwardAddressActivity reload its
                                            // list.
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
                            public void onAfter(int id) {
                                // Closes the progress dialog that was opened before the request.
                                super.onAfter(id);
                                UIUtils.cancelProgressDialog();
                            }
                        });
            }
        });

        // Deletes at once without asking for confirmation; only the "addressid" extra is sent.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                UIUtils.showLoadingProgressDialog(AddAdressActivity.this, "正在删除...");

                JSONObject param = new JSONObject();
                String url;

                url = ComnConfig.www + "member/delAddress";
                try {
                    param.put("id", getIntent().getStringExtra("addressid"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                OkHttpUtils.postString()
                        .url(url)
                        .mediaType(MediaType.parse("application/json"))
                        .content(param.toString())
                        .addHeader("Content-Type", "application/json")
                        .addHeader("token", AccountManager.getToken())
                        .build()
                        .execute(new ObjectCallback<BuyB>(mContext) {
                            @Override
                            public void onSuccess(BuyB bean) {
                                // Same success rule as commit: only code 200 closes the screen
                                // with RESULT_OK.
                                if (bean.code == 200) {
                                    ToastUtils.show(mContext, bean.msg);
                                    new Handler().postDelayed(new Runnable() {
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
                            public void onAfter(int id) {
                                super.onAfter(id);
                                UIUtils.cancelProgressDialog();
                            }
                        });
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled scans leave the field unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_SEARCH:
                    // The scanner returns its text under the "code" key.
                    String address = data.getStringExtra("code");
                    // An empty string, null or the literal text "null" is ignored. The "".equals
                    // check comes first, so a null value does not throw.
                    if (!"".equals(address)
                            && address != null && !"null".equals(address)) {
                        nickname.setText(address);
                    }
                    break;
            }
        }
    }

    /**
     * Request code used when starting the scanner.
     */
    public static final int REQUEST_SEARCH = 100;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_adress;
    }

}
