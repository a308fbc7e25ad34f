/*
 * Shows favourite flights as rows, each with its flight number and a heart icon whose fill follows
 * the flight's isFavorite flag. onDataChange replaces the list and redraws every row; until then
 * the list is empty. Taps on the row and taps on the heart go to separate callbacks on the
 * supplied interface, each with the flight and its current adapter position.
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
import com.torrilia.moscowsvoairportguide.model.SearchFlight;
import com.torrilia.moscowsvoairportguide.utils.OnFavoriteFlightClickInterface;

import java.util.ArrayList;
import java.util.List;

public class FavoriteFlightAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<SearchFlight> flightList = new ArrayList<>();
    private OnFavoriteFlightClickInterface onFavoriteFlightClickInterface;

    public FavoriteFlightAdapter(Context context, OnFavoriteFlightClickInterface onFavoriteFlightClickInterface) {
        this.mContext = context;
        this.onFavoriteFlightClickInterface = onFavoriteFlightClickInterface;
    }

    public void onDataChange(List<SearchFlight> mList) {
        flightList = mList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.favorite_flight_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SearchFlight flight = flightList.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tvFlightNo.setText(flight.getFlightNo());
        // Both branches set the icon, so a recycled row never keeps the icon of the flight it
        // showed before.
        if (flight.isFavorite) {
            viewHolder.favIcon.setImageResource(R.drawable.ic_favorite_fill);
        } else {
            viewHolder.favIcon.setImageResource(R.drawable.ic_favorite_border);
        }
        // The position is read when the click happens, not at bind time, so it accounts for moves
        // since the bind; RecyclerView returns NO_POSITION (-1) if the item was removed and the
        // layout has not caught up yet.
        viewHolder.itemView.setOnClickListener(view -> onFavoriteFlightClickInterface.onFlightClick(flight, holder.getBindingAdapterPosition()));
        viewHolder.favIcon.setOnClickListener(view -> onFavoriteFlightClickInterface.onFavoriteFlightClick(flight, holder.getBindingAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return flightList.size();
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvFlightNo;
        ImageView favIcon;

        ViewHolder(View itemView) {
            super(itemView);
            favIcon = itemView.findViewById(R.id.favBtn);
            tvFlightNo = itemView.findViewById(R.id.tvFlightNo);
        }
    }
}
