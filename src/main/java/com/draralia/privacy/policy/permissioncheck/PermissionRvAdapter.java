/*
 * Binds a title-to-description map to a vertical list of rows, each with a title text and a
 * description text. The constructor copies the map's keys into mTitleList once, which fixes the
 * row order to the map's iteration order. Each bind then looks up the row's description by that
 * title.
 */
package com.draralia.privacy.policy.permissioncheck;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draralia.privacy.policy.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PermissionRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private HashMap<String, String> mDatas;
    private List<String> mTitleList;

    public PermissionRvAdapter(Context context, HashMap<String, String> datas) {
        mContext = context;
        mDatas = datas;
        mTitleList = new ArrayList<>();

        // Keys are copied only here, so later changes to the map do not reach the row order.
        // getItemCount reads the map's size, which matches this list only while the map is
        // unchanged.
        for (Map.Entry<String, String> entry : mDatas.entrySet()){
            mTitleList.add(entry.getKey());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.permission_adapter_item, parent, false);
        PermissionHolder holder = new PermissionHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final PermissionHolder permissionHolder = (PermissionHolder) holder;

        permissionHolder.mPermissionTitle.setText(mTitleList.get(position));
        // The description is fetched through the title at the same position, so the two texts in a
        // row always come from one map entry.
        permissionHolder.mPermissionDesc.setText(mDatas.get(mTitleList.get(position)));

    }

    @Override
    public int getItemCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    /**
     * Caches the title and description views of one inflated permission_adapter_item row, so
     * binding does not search the view tree again.
     */
    static class PermissionHolder extends RecyclerView.ViewHolder{

        public TextView mPermissionTitle;
        public TextView mPermissionDesc;

        public PermissionHolder(View itemView) {
            super(itemView);

            mPermissionTitle = itemView.findViewById(R.id.permission_item_title);
            mPermissionDesc = itemView.findViewById(R.id.permission_item_desc);
        }
    }

}
