/*
 * Lists shortcut keywords in a RecyclerView, one row per Keyword, each showing its line name.
 * setNewData replaces the whole list and redraws. A tap on a row calls the listener from
 * setClickListener with the tapped view and the line name as data. Rows reuse the search history
 * row layout, so they look like history entries.
 */
package com.vellarex.busintelligentonline.functional.forecast.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vellarex.busintelligentonline.functional.other.about.Keyword;
import com.vellarex.datong.intelligence.travel.R;

import java.util.ArrayList;
import java.util.List;

public final class SearchShortCutAdapter extends RecyclerView.Adapter<SearchShortCutAdapter.MyHolder> {
    private Context context;
    private ArrayList<Keyword> data;

    public interface IRecyclerViewClickListener {
        void onClick(View view, Object data);
    }

    private IRecyclerViewClickListener clickListener;

    public void setClickListener(IRecyclerViewClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public SearchShortCutAdapter(Context context) {
        this.context = context;
        data = new ArrayList<>();
    }

    public void setNewData(List<Keyword> list) {
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is ignored.
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_history, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {

        Keyword keyword = data.get(position);

        holder.textView.setText(keyword.getLineName());
        holder.rootView.setOnClickListener(v -> {
            // clickListener must be set before any row is tapped, because this lambda calls it
            // without a null check.
            clickListener.onClick(v, keyword.getLineName());
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class MyHolder extends RecyclerView.ViewHolder {
        public MyHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.item_search_history_name);
            rootView = itemView;
        }

        TextView textView;
        View rootView;
    }
}
