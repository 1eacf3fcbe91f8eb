/*
 * Lists referred users, each row showing the member name, a labelled spiritual power value and an
 * active or inactive status. Items are copied into an internal list by setNewData, which replaces
 * it, or by addData, which appends another page; both redraw all rows.
 */
package com.xt.qxzc.ui.adapter.refer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xt.qxzc.R;
import com.xt.qxzc.ui.bean.refer.ReferUserPageResp;

import java.util.ArrayList;
import java.util.List;

public class ReferUserAdapter extends RecyclerView.Adapter<ReferUserAdapter.VH> {

    private List<ReferUserPageResp.ReferUserItem> mData = new ArrayList<>();

    /**
     * Clears before copying, so the rows shown are exactly the given list; a null list makes
     * addAll throw.
     */
    public void setNewData(List<ReferUserPageResp.ReferUserItem> list) {
        mData.clear();
        mData.addAll(list);
        notifyDataSetChanged();
    }

    public void addData(List<ReferUserPageResp.ReferUserItem> list) {
        mData.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_refer_user, parent, false);
        return new VH(v);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        ReferUserPageResp.ReferUserItem item = mData.get(position);

        holder.tvName.setText(item.getMemberName());  // 用户名

        String spiritStr = "灵力值：" + item.getSpiritualPower();  // 灵力值
        holder.tvSpirit.setText(spiritStr);

        // Only status 1 counts as active; 0 or any other value, e.g. 2, shows the inactive label.
        String statusStr = item.status == 1
                ? "状态：活跃"
                : "状态：未活跃";
        holder.tvStatus.setText(statusStr);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Looks up the three text views once per inflated row so each later bind can reuse them.
     */
    public static class VH extends RecyclerView.ViewHolder {
        TextView tvName, tvSpirit, tvStatus;

        public VH(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvSpirit = itemView.findViewById(R.id.tv_spirit);
            tvStatus = itemView.findViewById(R.id.tv_status);
        }
    }
}
