/*
 * Adapter for partner records shown in item_partner_record rows. It keeps the list it is given by
 * reference, and setData points it at a new list.
 */
package com.xt.qxzc.ui.adapter.partner;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xt.qxzc.R;
import com.xt.qxzc.ui.bean.partnerrecord.PartnerRecordBean;

import java.util.List;

public class PartnerAdapter extends RecyclerView.Adapter<PartnerAdapter.VH> {

    private List<PartnerRecordBean> list;

    public PartnerAdapter(List<PartnerRecordBean> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_partner_record, parent, false);
        return new VH(v);
    }

    @Override
    public void onBindViewHolder(@NonNull VH h, int position) {
        PartnerRecordBean item = list.get(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built or reset with null without
        // failing here.
        return list == null ? 0 : list.size();
    }

    /**
     * Swaps in the caller's list and rebinds every row; later changes to that same list show only
     * after another refresh.
     */
    public void setData(List<PartnerRecordBean> newList) {
        this.list = newList;
        notifyDataSetChanged(); // 刷新列表
    }

    // viewHolder
    public static class VH extends RecyclerView.ViewHolder {
        TextView tvTitle, tvTime;

        public VH(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvTime = itemView.findViewById(R.id.tvTime);
        }
    }
}
