/*
 * Renders the main menu as rows, each with the icon and name from a MainMenu entry; tapping a row
 * passes that MainMenu to the click listener. The list is empty until onDataChange swaps in a new
 * one and redraws every row. The list object passed in is kept as is, not copied.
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
import com.torrilia.moscowsvoairportguide.model.MainMenu;
import com.torrilia.moscowsvoairportguide.utils.OnRecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class MainMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<MainMenu> menuList = new ArrayList<>();
    private OnRecyclerItemClickListener onRecyclerItemClickListener;

    public MainMenuAdapter(Context context, OnRecyclerItemClickListener onRecyclerItemClickListener) {
        this.mContext = context;
        this.onRecyclerItemClickListener = onRecyclerItemClickListener;
    }

    public void onDataChange(List<MainMenu> mList) {
        menuList = mList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_main_menu_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MainMenu menu = menuList.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        // getMenuIcon is used as a drawable resource id, so it must hold a valid R.drawable value.
        viewHolder.icon.setImageResource(menu.getMenuIcon());
        viewHolder.name.setText(menu.getMenuName());
        // A new listener replaces the old one on each bind, so a recycled row reports the menu
        // item it now shows; the listener given to the constructor must be non-null, or the tap
        // throws.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRecyclerItemClickListener.onItemClick(menu);
            }
        });
    }

    @Override
    public int getItemCount() {
        return menuList.size();
    }

    private class ViewHolder extends RecyclerView.ViewHolder {

        TextView name;
        ImageView icon;

        ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.menuIcon);
            name = itemView.findViewById(R.id.menuName);
        }
    }
}
