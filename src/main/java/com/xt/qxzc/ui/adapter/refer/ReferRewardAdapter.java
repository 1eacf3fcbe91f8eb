/*
 * Lists referral reward entries, each row showing a remark, a signed and coloured amount, the
 * asset type and the creation time. Pages arrive through setNewData, which replaces the held list,
 * or addData, which appends to it. Both redraw every row. Items are copied into an internal list
 * that is never handed out.
 */
package com.xt.qxzc.ui.adapter.refer;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xt.qxzc.R;
import com.xt.qxzc.common.utils.Util;
import com.xt.qxzc.ui.bean.refer.ReferRewardPageResp;

import java.util.ArrayList;
import java.util.List;

public class ReferRewardAdapter extends RecyclerView.Adapter<ReferRewardAdapter.VH> {
    // 初始化列表，避免 null
    private List<ReferRewardPageResp.RewardItem> mData = new ArrayList<>();

    /**
     * Copies the items in rather than keeping the caller's list; a null argument makes addAll
     * throw.
     */
    public void setNewData(List<ReferRewardPageResp.RewardItem> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Appends the next page after the existing rows; nothing is de-duplicated, so passing the same
     * page twice shows its items twice.
     */
    public void addData(List<ReferRewardPageResp.RewardItem> data) {
        mData.addAll(data);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_refer_reward, parent, false);
        return new VH(v);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        ReferRewardPageResp.RewardItem item = mData.get(position);

        // ==============================
        // 1. 绘制页面数据
        // ==============================
        holder.tvSourceName.setText(item.getRemark());

        // 金额格式化，去掉多余的零和小数点
        String amountStr = item.getAmount().toPlainString();
        amountStr = Util.subZeroAndDot(amountStr);

        // Only the exact value "IN" counts as income; a null or any other direction is shown in
        // red with a minus sign. Putting the literal first avoids a null pointer.
        if ("IN".equals(item.direction)) {
            // 收入 绿色 +
            holder.tvAmount.setTextColor(Color.GREEN);
            holder.tvAmount.setText("+" + amountStr);
        } else {
            // 支出 红色 -
            holder.tvAmount.setTextColor(Color.RED);
            holder.tvAmount.setText("-" + amountStr);
        }

        holder.tvType.setText(item.getAssetType());
        holder.tvTime.setText(item.getCreateTime());
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public static class VH extends RecyclerView.ViewHolder {
        TextView tvSourceName, tvAmount, tvType, tvTime;

        public VH(@NonNull View itemView) {
            super(itemView);
            tvSourceName = itemView.findViewById(R.id.tv_source_name);
            tvAmount = itemView.findViewById(R.id.tv_amount);
            tvType = itemView.findViewById(R.id.tv_type);
            tvTime = itemView.findViewById(R.id.tv_time);
        }
    }
}
