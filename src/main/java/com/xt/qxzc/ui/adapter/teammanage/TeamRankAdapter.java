/*
 * Binds ranking rows to item_team_rank. The adapter keeps its own list: setNewData empties and
 * refills it for a first page, and addData extends it for later pages, and both then redraw. Each
 * bind shows a rank number, member name, team spiritual power, team size and medal name.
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
import com.xt.qxzc.ui.bean.teammanage.TeamRankPageResp;

import java.util.ArrayList;
import java.util.List;

/**
 * 灵力排名列表：名次、账号、团队灵力、团队人数、勋章。setNewData 替换，addData 追加下一页。
 */
public class TeamRankAdapter extends RecyclerView.Adapter<TeamRankAdapter.VH> {

    private List<TeamRankPageResp.TeamRankItem> mData = new ArrayList<>();

    public void setNewData(List<TeamRankPageResp.TeamRankItem> list) {
        // Items are copied into the adapter's own list, so later changes to the caller's list are
        // not seen. A null list makes addAll throw.
        mData.clear();
        mData.addAll(list);
        notifyDataSetChanged();
    }

    public void addData(List<TeamRankPageResp.TeamRankItem> list) {
        mData.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_team_rank, parent, false);
        return new VH(v);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        TeamRankPageResp.TeamRankItem item = mData.get(position);
        // rankNo is shown as the server sent it, not derived from the row's position in the list.
        holder.tvRank.setText(String.valueOf(item.rankNo));
        holder.tvName.setText(item.memberName);
        // A null power shows "0"; otherwise its plain decimal string goes through
        // Util.subZeroAndDot.
        String power = item.teamSpiritualPower == null ? "0" : Util.subZeroAndDot(item.teamSpiritualPower.toPlainString());
        holder.tvPower.setText("团队灵力：" + power);
        holder.tvTeam.setText("团队人数：" + item.teamMemberCount);
        // A null medalName shows the no-medal text instead.
        holder.tvMedal.setText(item.medalName == null ? "暂无勋章" : item.medalName);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public static class VH extends RecyclerView.ViewHolder {
        TextView tvRank, tvName, tvPower, tvTeam, tvMedal;

        public VH(@NonNull View itemView) {
            super(itemView);
            tvRank = itemView.findViewById(R.id.tv_rank);
            tvName = itemView.findViewById(R.id.tv_name);
            tvPower = itemView.findViewById(R.id.tv_power);
            tvTeam = itemView.findViewById(R.id.tv_team);
            tvMedal = itemView.findViewById(R.id.tv_medal);
        }
    }
}
