/*
 * Shows a read-only list of airlines in a RecyclerView, one row per AirlineDetails entry, each
 * with its label and a fixed right-arrow icon. The list given to the constructor is kept by
 * reference, not copied, so when the owner adds or removes entries it must notify the adapter
 * before the rows change. No click handling is attached to the rows.
 */
package com.torrilia.moscowsvoairportguide.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torrilia.moscowsvoairportguide.R;
import com.torrilia.moscowsvoairportguide.model.AirlineDetails;

import java.util.List;

public class AirlineSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context mContext;
    List<AirlineDetails> detailsList;

    public AirlineSearchAdapter(Context mContext, List<AirlineDetails> detailsList) {
        this.mContext = mContext;
        this.detailsList = detailsList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.airline_search_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AirlineDetails details = detailsList.get(position);
        // The cast succeeds because onCreateViewHolder creates only this adapter's ViewHolder
        // type.
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.name.setText(details.getAirlineLabel());
        viewHolder.arrowBtn.setImageResource(R.drawable.ic_arrow_right_x);
    }

    @Override
    public int getItemCount() {
        return detailsList.size();
    }

    private class ViewHolder extends RecyclerView.ViewHolder {

        TextView iata, name;
        ImageView arrowBtn;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            arrowBtn = itemView.findViewById(R.id.arrowBtn);

        }
    }
}
