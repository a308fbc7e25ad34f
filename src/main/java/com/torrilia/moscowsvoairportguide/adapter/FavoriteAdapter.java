/*
 * Lists favourite airports, each with its distance from a reference point. onDataChange supplies
 * the list and the point's latitude and longitude together, then redraws every row; before the
 * first call the list is empty and the point is 0,0. Each bind recomputes the distance. Taps go to
 * the listener: the heart icon to onFavoriteClick and the rest of the row to onItemClick, each
 * with the bound position and airport.
 */
package com.torrilia.moscowsvoairportguide.adapter;

import android.content.Context;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.torrilia.moscowsvoairportguide.R;
import com.torrilia.moscowsvoairportguide.model.AirportDetails;
import com.torrilia.moscowsvoairportguide.utils.callbacks.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class FavoriteAdapter extends RecyclerView.Adapter<FavoriteAdapter.MyViewHolder> {

    private Context mContext;
    private List<AirportDetails> list = new ArrayList<>();
    private OnItemClickListener<AirportDetails> listener;
    /**
     * Reference point in degrees, changed only through onDataChange.
     */
    private double latitude, longitude;


    public void onDataChange(List<AirportDetails> mList, double latitude, double longitude) {
        this.list = mList;
        this.latitude = latitude;
        this.longitude = longitude;
        notifyDataSetChanged();
    }

    public FavoriteAdapter(Context context, OnItemClickListener<AirportDetails> listener) {
        this.mContext = context;
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_fav, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder myViewHolder, final int i) {

        myViewHolder.tvName.setText(list.get(i).getName());
        myViewHolder.tvName.setTextColor(ContextCompat.getColor(mContext, R.color.colorDayNightBlue));
        myViewHolder.viewLine.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorDayNightBlue));
        myViewHolder.tvCity.setText(list.get(i).getCity());

        // distanceBetween puts the distance in metres into results[0]; with two slots it also
        // stores the initial bearing in results[1], which is not read.
        final float[] results = new float[2];

        // The airport's coordinates are stored as strings and parsed here; a value that is not a
        // decimal number makes parseDouble throw, and the bind fails.
        Location.distanceBetween(latitude, longitude, Double.parseDouble(list.get(i).getLat()), Double.parseDouble(list.get(i).getLng()), results);
        // Metres are divided into kilometres as a float and then rounded each way: 12345 m gives
        // 12.345 km, shown as "12 Km / 8 miles" because 12.345 × 0.621371 ≈ 7.67 rounds to 8.
        String kms = String.valueOf(Math.round(results[0] / 1000)) + " Km / " + String.valueOf(convertKmsToMiles(results[0] / 1000)) + " miles";
        myViewHolder.tvDistance.setText(kms);

        myViewHolder.ivFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onFavoriteClick(i, list.get(i));
            }
        });

        myViewHolder.layMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the row as pressed before handing off; bind resets the colour when the
                // row is recycled.
                myViewHolder.tvName.setTextColor(ContextCompat.getColor(mContext, R.color.colorPressed));
                myViewHolder.viewLine.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorPressed));
                listener.onItemClick(i, list.get(i));
            }
        });

    }

    /**
     * Multiplies by miles per kilometre and rounds to the nearest whole number; the long from
     * Math.round is cast to int. For example 10 km gives 6.21, which becomes 6.
     */
    public int convertKmsToMiles(float kms){
        return (int) Math.round(kms * 0.621371);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tvCity, tvName, tvDistance;
        private ImageView ivFav;
        private RelativeLayout layMain;
        private View viewLine;

        public MyViewHolder(final View itemView) {
            super(itemView);
            tvCity = itemView.findViewById(R.id.tv_city);
            tvName = itemView.findViewById(R.id.tv_name);
            ivFav = itemView.findViewById(R.id.iv_fav);
            layMain = itemView.findViewById(R.id.lay_main);
            tvDistance = itemView.findViewById(R.id.distance);
            viewLine = itemView.findViewById(R.id.view_line);
        }
    }
}
