/*
 * Shows user reviews as rows, each with the review text and its timestamp rendered by
 * CommonMethods.utcLongToNormal. The list given to the constructor is kept by reference and there
 * is no method to replace it, so changes the owner makes to it appear only after the owner
 * notifies the adapter.
 */
package com.torrilia.moscowsvoairportguide.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torrilia.moscowsvoairportguide.R;
import com.torrilia.moscowsvoairportguide.model.UserReview;
import com.torrilia.moscowsvoairportguide.utils.CommonMethods;

import java.util.List;

public class ReviewAdapter extends RecyclerView.Adapter<ReviewAdapter.MyViewHolder> {

    private Context mContext;
    private List<UserReview> mList;

    public ReviewAdapter(Context context, List<UserReview> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_review, viewGroup, false);
        return new ReviewAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int i) {
        myViewHolder.tvReview.setText(mList.get(i).getReview());
        // Every row passes the same fixed pattern string, and the helper, not this adapter,
        // converts the timestamp.
        myViewHolder.tvTime.setText(CommonMethods.utcLongToNormal(mList.get(i).getTimestamp(), "dd MMM, yyyy"));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvTime, tvReview;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvReview = itemView.findViewById(R.id.tv_review);
            tvTime = itemView.findViewById(R.id.tv_time);
        }
    }
}
