/*
 * Lets the user send one of two assets, picked by the coin radio group, either to another member
 * by numeric ID or to an exchange address. The server quotes the fee first. Each change of amount,
 * coin or transfer type runs requestFeePreview, which clears the held quote and asks the
 * fee-preview endpoint; only the reply to the latest request is kept. showConfirmDialog needs a
 * current quote and a balance from loadAssetBalance that covers the quoted total. Confirming calls
 * submitTransfer, which posts to the internal or external endpoint and reloads balances on
 * success.
 */
package com.xt.qxzc.ui.activity.transfer;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.xt.qxzc.R;
import com.xt.qxzc.common.ComnConfig;
import com.xt.qxzc.common.callback.MyCallback;
import com.xt.qxzc.common.utils.AccountManager;
import com.xt.qxzc.common.utils.Util;
import com.xt.qxzc.ui.base.BaseActivity;
import com.xt.qxzc.ui.base.SimpleResp;
import com.xt.qxzc.ui.bean.assets.UserAssetsResp;
import com.xt.qxzc.ui.bean.trans.TransferFeePreviewResp;
import com.zhy.http.okhttp.OkHttpUtils;

import java.math.BigDecimal;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 灵宝/灵石划转页面
 * 1、内部转账：填写会员ID
 * 2、交易所转账：填写交易所地址
 */
public class TransferLbActivity extends BaseActivity {

    private RadioGroup rgTransferType;
    private RadioGroup rgCoinType;
    private EditText etTargetId;
    private TextView tvTargetInfo;
    private EditText etAmount;
    private TextView tvFeeTip;
    private TextView tvCalcResult;

    private Button btnSubmit;
    private Button btnRecordList;
    private TextView tvBalanceAllTip;


    /**
     * 0 selects the first coin, sent as TREASURE and checked against mLingbaoBalance; 1 selects
     * the second, sent as STONE and checked against mLingshiBalance. The same ternary repeats this
     * mapping in several methods.
     */
    private int coinType = 0;
    /**
     * Only "INTERNAL" is ever tested; any other value takes the exchange-address path. The same
     * string is sent as transferType in the fee-preview request.
     */
    private String transferType = "INTERNAL";

    /**
     * 点击提交后：立即禁用，防止重复点击
     */
    private boolean mTransferSubmitting = false;

    /**
     * 当前余额
     */
    private BigDecimal mLingbaoBalance = BigDecimal.ZERO;
    /**
     * Both balances start at zero and stay zero until loadAssetBalance succeeds. A confirm before
     * then fails the balance check for any positive quoted total.
     */
    private BigDecimal mLingshiBalance = BigDecimal.ZERO;
    /**
     * 预览计算结果（由 fee-preview 返回）
     */
    private BigDecimal previewFee;
    /**
     * These two are set from the same reply as previewFee. The dialog reads them only after its
     * previewFee null check has passed.
     */
    private BigDecimal previewTotalDeduct;
    private BigDecimal previewReceiveAmount;
    /**
     * 当前费率（从后端获取）
     */
    private BigDecimal currentRate = BigDecimal.ZERO;
    /**
     * Counts fee-preview requests; only the answer to the latest one is shown and kept.
     */
    private int mPreviewSeq = 0;


    @Override
    protected void initView() {
        super.initView();
        mToolbar.setTitle("灵宝/灵石转账");
        initToolbarBack(mToolbar);

        rgTransferType = findViewById(R.id.rgTransferType);
        rgCoinType = findViewById(R.id.rgCoinType);

        etTargetId = findViewById(R.id.etTargetId);
        tvTargetInfo = findViewById(R.id.tvTargetInfo);

        etAmount = findViewById(R.id.etAmount);

        tvFeeTip = findViewById(R.id.tvFeeTip);
        tvCalcResult = findViewById(R.id.tvCalcResult);

        btnSubmit = findViewById(R.id.btnSubmit);
        btnRecordList = findViewById(R.id.btnRecordList);

        tvBalanceAllTip = findViewById(R.id.tvBalanceAllTip);

        // 转账类型切换
        rgTransferType.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rbInternal) {
                transferType = "INTERNAL";
            } else {
                transferType = "EXTERNAL";
            }
            // 切换时清空输入框与提示信息
            etTargetId.setText("");
            // Clearing the target keeps a member ID from being sent as an address, or an address
            // as an ID, after a switch.
            tvTargetInfo.setVisibility(View.GONE);

            // updateTargetUi also asks for a new fee preview, because transferType is part of that
            // request.
            updateTargetUi();
        });

        // 币种切换
        rgCoinType.setOnCheckedChangeListener((group, checkedId) -> {
            // Changing the coin asks for a new quote, because assetType is part of the preview
            // request.
            coinType = (checkedId == R.id.rbLingBao) ? 0 : 1;
            requestFeePreview();
        });

        // 金额变化时重新获取手续费预览
        etAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs on every edit, including the setText("") done in clearInput. Each call
                // raises the sequence number, so replies for partly typed input are dropped.
                requestFeePreview();
            }
        });

        etTargetId.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) return;

            String idStr = etTargetId.getText().toString().trim();
            if (TextUtils.isEmpty(idStr)) return;

            if ("INTERNAL".equals(transferType)) {

            }
        });
        btnSubmit.setOnClickListener(v -> showConfirmDialog());
        btnRecordList.setOnClickListener(v -> startActivity(new Intent(TransferLbActivity.this, TransfernewRecordActivity.class)));
        // updateTargetUi sets the hint and starts a preview, which clears the quote because the
        // amount is still empty. refreshBalanceUi then shows zeros until the asynchronous asset
        // request answers.
        updateTargetUi();
        loadAssetBalance();
        refreshBalanceUi();
    }


    /**
     * 拉取用户资产：用于展示灵宝/灵石余额
     */
    private void loadAssetBalance() {
        // Fetches the balances from the home endpoint with the stored token. The balance check in
        // the confirm dialog depends on them.
        String url = ComnConfig.www + "consensus/home";

        OkHttpUtils.get()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", AccountManager.getToken())
                .build()
                .execute(new MyCallback<UserAssetsResp>(mContext) {
            @Override
            public void onSuccess(UserAssetsResp resp) {
                // A code other than 200 or missing assets resets both balances to zero. That
                // blocks confirming until a later load succeeds.
                if (resp.code != 200 || resp.data == null || resp.data.assets == null) {
                    mLingbaoBalance = BigDecimal.ZERO;
                    mLingshiBalance = BigDecimal.ZERO;
                    refreshBalanceUi();
                    return;
                }
                UserAssetsResp.AssetsBean assets = resp.data.assets;
                // A null amount for either asset counts as zero.
                mLingbaoBalance = (assets.treasure == null) ? BigDecimal.ZERO : assets.treasure;
                mLingshiBalance = (assets.stone == null) ? BigDecimal.ZERO : assets.stone;
                refreshBalanceUi();
            }

            @Override
            public void onFail() {
                super.onFail();
            }


        });
    }

    /**
     * Writes both balances into one line of text. It runs after every balance load and after a
     * failed fee preview.
     */
    private void refreshBalanceUi() {
        final String lb = Util.subZeroAndDot(mLingbaoBalance.toPlainString());
        final String ls = Util.subZeroAndDot(mLingshiBalance.toPlainString());
        tvBalanceAllTip.setText(String.format("灵宝：%s ｜ 灵石：%s", lb, ls));
    }


    /**
     * 根据选择的转账类型更新输入框提示
     */
    private void updateTargetUi() {
        // Only the exchange branch hides the target info text; the internal branch leaves its
        // visibility as it is.
        if ("INTERNAL".equals(transferType)) {
            etTargetId.setHint("输入对方会员ID");
        } else {
            etTargetId.setHint("输入交易所接收地址");
            tvTargetInfo.setVisibility(View.GONE);
        }
        requestFeePreview();
    }

    /**
     * 调用接口获取费率和手续费
     */
    private void requestFeePreview() {
        // Any change makes an earlier answer stale.
        final int seq = ++mPreviewSeq;
        // An empty amount clears the texts and the whole quote and sends no request. The sequence
        // number was already raised, so any reply still in flight is ignored.
        final String amountStr = etAmount.getText().toString().trim();
        if (TextUtils.isEmpty(amountStr)) {
            tvCalcResult.setText("");
            tvFeeTip.setText("");
            previewFee = null;
            previewTotalDeduct = null;
            previewReceiveAmount = null;

            return;
        }

        BigDecimal inputAmount;
        try {
            // new BigDecimal rejects text such as "abc" or "1.2.3". Only previewFee is cleared
            // here, which is enough to block the confirm dialog.
            inputAmount = new BigDecimal(amountStr);
        } catch (Exception e) {
            tvCalcResult.setText("输入金额非法");
            previewFee = null;
            return;
        }

        // Zero and negative amounts, such as "0" or "-5", stop here without a request.
        if (inputAmount.compareTo(BigDecimal.ZERO) <= 0) {
            tvCalcResult.setText("金额必须大于0");
            previewFee = null;
            return;
        }

        final String assetType = (coinType == 0) ? "TREASURE" : "STONE";

        JSONObject body = new JSONObject();
        try {
            body.put("assetType", assetType);
            body.put("transferType", transferType); // INTERNAL / EXTERNAL
            // The amount goes out as the BigDecimal's string, so input such as "1e3" is sent as
            // "1E+3".
            body.put("amount", inputAmount.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = ComnConfig.www + "consensus/transfers/fee-preview";
        // The preview of the previous amount, coin or type no longer holds: confirm waits for
        // this one.
        previewFee = null;

        OkHttpUtils.postString()
                .url(url)
                .mediaType(MediaType.parse("application/json"))
                .content(body.toString())
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", AccountManager.getToken())
                .build()
                .execute(new MyCallback<TransferFeePreviewResp>(mContext) {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                    }

                    @Override
                    public void onSuccess(TransferFeePreviewResp resp) {
                        // A reply whose number no longer matches mPreviewSeq belongs to older
                        // input and is dropped. This stops a slow answer for "10" from overwriting
                        // the quote for "100".
                        if (seq != mPreviewSeq) return;
                        // A server error shows the server's message (or a default text), clears
                        // the quote, and resets the shown rate to zero.
                        if (resp.code != 200 || resp.data == null) {
                            tvFeeTip.setText("");
                            tvCalcResult.setText(TextUtils.isEmpty(resp.msg) ? "获取费率失败" : resp.msg);
                            previewFee = null;
                            previewTotalDeduct = null;
                            previewReceiveAmount = null;
                            currentRate = BigDecimal.ZERO;
                            return;
                        }
                        TransferFeePreviewResp.DataBean dataBean = resp.data;
                        // Fee, total deduction and net amount are taken from the server as given;
                        // nothing here checks that the total equals amount plus fee.
                        previewFee = dataBean.feeAmount;
                        previewTotalDeduct = dataBean.totalAmount;
                        previewReceiveAmount = dataBean.netAmount;
                        currentRate = dataBean.feeRate;
                        tvFeeTip.setText(String.format("当前费率：%s",
                                formatDecimal(currentRate)));

                        tvCalcResult.setText(String.format("手续费：%s，总扣除：%s，对方实收：%s",
                                formatDecimal(previewFee),
                                formatDecimal(previewTotalDeduct),
                                formatDecimal(previewReceiveAmount)
                        ));
                    }

                    @Override
                    public void onFail() {
                        super.onFail();
                        // The same staleness check applies on failure. A current failure clears
                        // the quote, so confirming waits for the next edit to trigger a new
                        // preview.
                        if (seq != mPreviewSeq) return;
                        tvCalcResult.setText("网络异常，获取费率失败");
                        previewFee = null;
                        currentRate = BigDecimal.ZERO;
                        refreshBalanceUi();
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                    }
                });
    }


    /**
     * 格式化BigDecimal显示：去掉多余末尾0
     */
    private String formatDecimal(BigDecimal value) {
        // Examples: null shows as "0"; 1.2500 becomes "1.25"; 100 becomes 1E+2 after
        // stripTrailingZeros, and toPlainString turns it back into "100".
        if (value == null) value = BigDecimal.ZERO;
        return value.stripTrailingZeros().toPlainString();
    }
    /**
     * 点击转账：弹窗确认
     */
    private void showConfirmDialog() {
        final String targetId = etTargetId.getText().toString().trim();
        final String amountStr = etAmount.getText().toString().trim();
        if (TextUtils.isEmpty(targetId)) {
            Toast.makeText(TransferLbActivity.this, "请输入" + ("INTERNAL".equals(transferType) ? "对方会员ID" : "交易所地址"), Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(amountStr)) {
            Toast.makeText(TransferLbActivity.this, "请输入转账数量", Toast.LENGTH_SHORT).show();
            return;
        }
        // A null previewFee means the quote is missing, failed or outdated. Each edit of amount,
        // coin or type clears it at once, so a non-null quote matches the current inputs.
        if (previewFee == null) {
            Toast.makeText(TransferLbActivity.this, "请等待费率加载完成", Toast.LENGTH_SHORT).show();
            return;
        }
        BigDecimal balance = (coinType == 0) ? mLingbaoBalance : mLingshiBalance;
        // Compares the total deduction, fee included, with the selected coin's balance. For
        // example, a balance of 100 refuses a total of 100.5 but accepts 100.
        if (previewTotalDeduct.compareTo(balance) > 0) {
            Toast.makeText(
                    TransferLbActivity.this,
                    "余额不足，当前余额：" + formatDecimal(balance) + "，需扣除：" + formatDecimal(previewTotalDeduct),
                    Toast.LENGTH_SHORT
            ).show();
            return;
        }

        BigDecimal inputAmount;
        try {
            // Once previewFee is set, this text has already passed the preview's parse. It is
            // parsed again here to get the value used by the dialog and by the submission.
            inputAmount = new BigDecimal(amountStr);
        } catch (Exception e) {
            Toast.makeText(TransferLbActivity.this, "金额格式错误", Toast.LENGTH_SHORT).show();
            return;
        }
        String coinName = (coinType == 0) ? "灵宝" : "灵石";
        // 自定义布局
        View dialogView = LayoutInflater.from(this)
                .inflate(R.layout.dialog_transfer_confirm, null);

        TextView tvDialogDetail = dialogView.findViewById(R.id.tvDialogDetail);
        Button btnCancel = dialogView.findViewById(R.id.btnCancel);
        Button btnConfirm = dialogView.findViewById(R.id.btnConfirm);

        tvDialogDetail.setText(String.format(
                "%s：%s\n转账币种：%s\n转账数量：%s\n费率：%s\n手续费：%s\n账户合计扣除：%s\n对方实收：%s",
                ("INTERNAL".equals(transferType) ? "转账对象ID" : "接收地址"),
                targetId,
                coinName,
                formatDecimal(inputAmount),
                formatDecimal(currentRate),
                formatDecimal(previewFee),
                formatDecimal(previewTotalDeduct),
                formatDecimal(previewReceiveAmount)
        ));

        // Back presses and outside taps cannot close the dialog, since it is not cancelable; only
        // its two buttons dismiss it.
        AlertDialog dialog = new AlertDialog.Builder(TransferLbActivity.this)
                .setView(dialogView)
                .setCancelable(false)
                .create();

        btnCancel.setOnClickListener(v -> dialog.dismiss());

        btnConfirm.setOnClickListener(v -> {
            dialog.dismiss();
            // Submits the target and amount captured when the dialog opened, even if the fields
            // change while it is showing.
            submitTransfer(targetId, inputAmount);
        });

        dialog.show();
    }


    private void submitTransfer(String targetIdStr, BigDecimal inputAmount) {
        // Blocks a second submission while a request is still running. The flag and the button are
        // restored in onAfter or on each early return below.
        if (mTransferSubmitting) {
            Toast.makeText(TransferLbActivity.this, "请勿重复提交", Toast.LENGTH_SHORT).show();
            return;
        }
        mTransferSubmitting = true;
        btnSubmit.setEnabled(false);

        final String assetType = (coinType == 0) ? "TREASURE" : "STONE";
        // A new random id is made for each submission, so a retry after a failure sends a
        // different id.
        final String requestId = UUID.randomUUID().toString();

        JSONObject body = new JSONObject();
        try {
            body.put("requestId", requestId);
            body.put("assetType", assetType);
            body.put("amount", inputAmount.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            mTransferSubmitting = false;
            btnSubmit.setEnabled(true);
            return;
        }

        String url;
        if ("INTERNAL".equals(transferType)) {
            long toMemberId;
            try {
                // Non-digit IDs, and numbers beyond the long range, throw here and end the
                // submission with a message.
                toMemberId = Long.parseLong(targetIdStr);
            } catch (NumberFormatException e) {
                Toast.makeText(TransferLbActivity.this, "会员ID必须为数字", Toast.LENGTH_SHORT).show();
                mTransferSubmitting = false;
                btnSubmit.setEnabled(true);
                return;
            }

            try {
                body.put("toMemberId", toMemberId);
            } catch (JSONException e) {
                e.printStackTrace();
                mTransferSubmitting = false;
                btnSubmit.setEnabled(true);
                return;
            }

            url = ComnConfig.www + "consensus/transfers/internal";
        } else {
            try {
                body.put("recipientAddress", targetIdStr);
            } catch (JSONException e) {
                e.printStackTrace();
                mTransferSubmitting = false;
                btnSubmit.setEnabled(true);
                return;
            }

            url = ComnConfig.www + "consensus/transfers/external";
        }

        OkHttpUtils.postString()
                .url(url)
                .mediaType(MediaType.parse("application/json"))
                .content(body.toString())
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", AccountManager.getToken())
                .build()
                .execute(new MyCallback<SimpleResp>(mContext) {

                    @Override
                    public void onSuccess(SimpleResp resp) {
                        // Any other code shows the server message and keeps the input, so the user
                        // can try again.
                        if (resp.code != 200 && resp.code != 202) {
                            Toast.makeText(TransferLbActivity.this,
                                    TextUtils.isEmpty(resp.msg) ? "转账失败" : resp.msg,
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // 200 与 202 均视为提交成功
                        Toast.makeText(TransferLbActivity.this,
                                "转账提交成功",
                                Toast.LENGTH_SHORT).show();
                        // clearInput also reloads balances, so the next balance check uses the
                        // updated figures from the server.
                        clearInput();
                    }

                    @Override
                    public void onFail() {
                        super.onFail();
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        // Reset here rather than in onSuccess or onFail, so a single place
                        // re-enables submission after the request ends.
                        mTransferSubmitting = false;
                        btnSubmit.setEnabled(true);
                    }
                });
    }
    /**
     * 清空输入
     */
    private void clearInput() {
        // Clearing etAmount fires the watcher, which raises the sequence and clears the quote. The
        // explicit resets below leave the same state either way.
        etTargetId.setText("");
        etAmount.setText("");
        tvTargetInfo.setVisibility(View.GONE);
        tvCalcResult.setText("");
        tvFeeTip.setText("");

        previewFee = null;
        previewTotalDeduct = null;
        previewReceiveAmount = null;
        currentRate = BigDecimal.ZERO;
        loadAssetBalance();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_transfer_lb;
    }
}
