/*
 * Turns a list of airport records into search-result rows for a RecyclerView. onCreateViewHolder
 * inflates one search_airport_item row and wraps it in the private ViewHolder, which looks up its
 * three views once. onBindViewHolder then fills those views from the record at the row's position.
 * The adapter keeps the list it was given rather than a copy, and the row count is that list's
 * size.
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
import com.torrilia.moscowsvoairportguide.model.AirportDetailsLight;

import java.util.List;

/**
 * The time calculator's search results: one row per airport with its name and "IATA, City"; taps
 * are read by a RecyclerItemClickListener on the list.
 */
public class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context mContext;
    List<AirportDetailsLight.AirportLight> detailsList;

    public SearchAdapter(Context mContext, List<AirportDetailsLight.AirportLight> detailsList) {
        this.mContext = mContext;
        this.detailsList = detailsList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent is passed
        // so the layout's own sizes apply.
        View view = LayoutInflater.from(mContext).inflate(R.layout.search_airport_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AirportDetailsLight.AirportLight airport = detailsList.get(position);
        // The cast holds because onCreateViewHolder only ever creates this ViewHolder.
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.name.setText(airport.getName());
        // For example, IATA "SVO" and city "Moscow" show as "SVO, Moscow".
        viewHolder.city.setText(airport.getIATA() + ", " + airport.getCity());
        viewHolder.arrowBtn.setImageResource(R.drawable.ic_arrow_right_x);
    }

    @Override
    public int getItemCount() {
        return detailsList.size();
    }

    private class ViewHolder extends RecyclerView.ViewHolder {

        TextView name, city;
        ImageView arrowBtn;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            city = itemView.findViewById(R.id.city);
            arrowBtn = itemView.findViewById(R.id.arrowBtn);
        }
    }
}
