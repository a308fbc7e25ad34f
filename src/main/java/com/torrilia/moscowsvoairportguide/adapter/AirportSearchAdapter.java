/*
 * Supplies airport suggestions to a list widget and narrows them by typed prefix. mFilteredList
 * keeps the full list from the constructor and is the source of every filter pass, while mList is
 * the list on screen that getItem, getCount and getView read. Each filter pass builds a new list
 * from the full one, and publishResults swaps it into mList before the refresh. Tapping a row
 * passes its airport to the click listener, if one was given.
 */
package com.torrilia.moscowsvoairportguide.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrilia.moscowsvoairportguide.R;
import com.torrilia.moscowsvoairportguide.model.AirportDetailsLight;
import com.torrilia.moscowsvoairportguide.utils.OnRecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class AirportSearchAdapter extends ArrayAdapter<AirportDetailsLight.AirportLight> {

    Context context;
    private int resource, textViewResourceId;
    private List<AirportDetailsLight.AirportLight> mList;
    /**
     * Full, unfiltered list; every query starts from it, so widening a query brings back earlier
     * matches.
     */
    private List<AirportDetailsLight.AirportLight> mFilteredList;
    private OnRecyclerItemClickListener mOnRecyclerItemClickListener;
    private AirportFilter mAirportFilter;


    public AirportSearchAdapter(Context context, int resource, int textViewResourceId, List<AirportDetailsLight.AirportLight> mList, OnRecyclerItemClickListener onRecyclerItemClickListener) {
        super(context, resource, textViewResourceId, mList);
        this.context = context;
        this.resource = resource;
        this.textViewResourceId = textViewResourceId;
        this.mList = mList;
        this.mFilteredList = mList;
        this.mOnRecyclerItemClickListener = onRecyclerItemClickListener;
    }

    /**
     * Overridden together with getCount so that positions index the filtered mList, not the list
     * given to the superclass.
     */
    @Override
    public AirportDetailsLight.AirportLight getItem(int position) {
        return mList.get(position);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = convertView;
        final RecordHolder holder;
        // A null convertView means there is no row to recycle, so one is inflated and its views
        // are cached in a RecordHolder tag; a recycled row reuses the cached holder and skips the
        // findViewById lookups.
        if (row == null) {
            row = inflater.inflate(R.layout.search_airport_item, parent, false);
            holder = new RecordHolder();

            holder.name = row.findViewById(R.id.name);
            holder.city = row.findViewById(R.id.city);
            holder.arrowBtn = row.findViewById(R.id.arrowBtn);

            row.setTag(holder);
        } else {
            holder = (RecordHolder) row.getTag();
        }

        final AirportDetailsLight.AirportLight airportDetails = mList.get(position);
        holder.name.setText(airportDetails.getName());
        holder.city.setText(airportDetails.getIATA() + ", " + airportDetails.getCity());
        holder.arrowBtn.setImageResource(R.drawable.ic_arrow_right_x);

        // Set again on every bind so that a recycled row reports the airport it now shows, not an
        // earlier one.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnRecyclerItemClickListener != null)
                    mOnRecyclerItemClickListener.onItemClick(airportDetails);
            }
        });

        return row;
    }

    private static class RecordHolder {
        TextView name, city;
        ImageView arrowBtn;
    }

    @Override
    public Filter getFilter() {
        if (mAirportFilter == null)
            mAirportFilter = new AirportFilter();
        return mAirportFilter;
    }

    private class AirportFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            // A null or empty query brings back the full list.
            if (constraint == null || constraint.toString().isEmpty()) {
                filterResults.count = mFilteredList.size();
                filterResults.values = mFilteredList;
            } else {
                List<AirportDetailsLight.AirportLight> list = new ArrayList<>();
                for (AirportDetailsLight.AirportLight airportDetails : mFilteredList) {
                    // Case-insensitive prefix match on the name, IATA code or city; for example
                    // the query "sv" keeps an airport whose IATA code is "SVO". Each airport is
                    // added at most once, in the order of the full list.
                    if (airportDetails.getName().toLowerCase().startsWith(constraint.toString().toLowerCase()) ||
                            airportDetails.getIATA().toLowerCase().startsWith(constraint.toString().toLowerCase()) ||
                            airportDetails.getCity().toLowerCase().startsWith(constraint.toString().toLowerCase())) {
                        list.add(airportDetails);
                    }
                }


                filterResults.count = list.size();
                filterResults.values = list;

            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Filter calls this on the UI thread after performFiltering has run on a worker
            // thread, so mList changes only here, just before the redraw.
            mList = (List<AirportDetailsLight.AirportLight>) results.values;
            notifyDataSetChanged();
        }
    }
}
