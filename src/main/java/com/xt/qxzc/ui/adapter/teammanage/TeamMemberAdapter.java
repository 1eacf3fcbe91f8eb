/*
 * Binds team member rows to item_team_member. The adapter keeps its own list: setNewData empties
 * and refills it for a first page, and addData extends it for later pages, and both then redraw.
 * Each bind shows one member's name, depth text, spiritual power, activity status and registration
 * time.
 */
package com.xt.qxzc.ui.adapter.teammanage;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xt.qxzc.R;
import com.xt.qxzc.common.utils.Util;
import com.xt.qxzc.ui.bean.teammanage.TeamMemberPageResp;

import java.util.ArrayList;
import java.util.List;

/**
 * 团队成员列表：一行一个成员。setNewData 替换，addData 追加下一页。
 */
public class TeamMemberAdapter extends RecyclerView.Adapter<TeamMemberAdapter.VH> {

    private List<TeamMemberPageResp.TeamMemberItem> mData = new ArrayList<>();

    public void setNewData(List<TeamMemberPageResp.TeamMemberItem> list) {
        // Items are copied into the adapter's own list, so later changes to the caller's list are
        // not seen. A null list makes addAll throw.
        mData.clear();
        mData.addAll(list);
        notifyDataSetChanged();
    }

    public void addData(List<TeamMemberPageResp.TeamMemberItem> list) {
        mData.addAll(list);
        // This redraws every row rather than notifying only the appended range.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_team_member, parent, false);
        return new VH(v);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        TeamMemberPageResp.TeamMemberItem item = mData.get(position);
        holder.tvName.setText(item.memberName);
        holder.tvDepth.setText(item.getDepthDesc());
        // A null power shows "0"; otherwise its plain decimal string goes through
        // Util.subZeroAndDot.
        String power = item.spiritualPower == null ? "0" : Util.subZeroAndDot(item.spiritualPower.toPlainString());
        holder.tvSpirit.setText("灵力值：" + power);
        // Only status 1 reads as active; every other value shows as inactive.
        holder.tvStatus.setText(item.status == 1 ? "状态：活跃" : "状态：未活跃");
        holder.tvTime.setText("注册时间：" + item.registeredTime);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public static class VH extends RecyclerView.ViewHolder {
        TextView tvName, tvDepth, tvSpirit, tvStatus, tvTime;

        public VH(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvDepth = itemView.findViewById(R.id.tv_depth);
            tvSpirit = itemView.findViewById(R.id.tv_spirit);
            tvStatus = itemView.findViewById(R.id.tv_status);
            tvTime = itemView.findViewById(R.id.tv_time);
        }
    }
}
