/*
 * Shows search-history keywords in a RecyclerView, followed by one extra footer row that holds a
 * clear button. setNewData replaces the list and caches its size in count, and getItemViewType and
 * onBindViewHolder use that count to tell the footer (position equal to count) from keyword rows.
 * Taps go to the Callback set by setCallback: a keyword row passes its name to click, and the
 * footer calls clear. Both handlers ignore fast repeated taps through BtnClickUtils.
 */
package com.vellarex.busintelligentonline.functional.forecast.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vellarex.baseapp.utlis.BtnClickUtils;
import com.vellarex.busintelligentonline.model.HistoryKeyword;
import com.vellarex.datong.intelligence.travel.R;

import java.util.ArrayList;
import java.util.List;

public final class SearchHistoryAdapter extends RecyclerView.Adapter<SearchHistoryAdapter.MyHolder> {
    private Context context;
    private ArrayList<HistoryKeyword> data;
    private static final int IS_NORMAL = 0;
    private static final int IS_FOOTER = 1;

    public interface Callback {
        // 点击更新数据
        void click(String data);

        // 清除历史记录
        void clear();
    }

    // 数据总数
    private int count = 0;

    /**
     * count must be refreshed here together with data, because footer detection uses count, not
     * data.size().
     */
    public void setNewData(List<HistoryKeyword> list) {
        data.clear();
        data.addAll(list);
        count = data.size();
        notifyDataSetChanged();
    }

    public SearchHistoryAdapter(Context context) {
        this.context = context;
        data = new ArrayList<>();
    }

    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;
        if (viewType == IS_NORMAL) {
            view = LayoutInflater.from(context).inflate(R.layout.item_search_history, parent, false);
        } else {
            // footer
            view = LayoutInflater.from(context).inflate(R.layout.item_clear_btn, parent, false);
        }
        return new MyHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        // With an empty list the only position is 0, and it is the footer. Only a footer holder
        // has clear set, so this branch must return before touching history or root.
        if (count == 0 || position == count) {
            holder.clear.setOnClickListener(v -> {
                if (BtnClickUtils.isFastDoubleClick()) {
                    return;
                }

                if (callback != null) {
                    callback.clear();
                }

            });
            return;
        }

        holder.history.setText(data.get(position).getName());
        holder.root.setOnClickListener(v -> {
            if (BtnClickUtils.isFastDoubleClick()) {
                return;
            }

            if (callback != null) {
                // Passes the keyword's name, looked up by the position captured when this row was
                // bound.
                callback.click(data.get(position).getName());
            }

        });

    }

    @Override
    public int getItemCount() {
        // Always one more than the keyword count, so the clear footer shows even when the history
        // is empty; with 3 keywords, positions 0 to 2 are rows and 3 is the footer.
        return data.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (count == 0) {
            return IS_FOOTER;
        }
        if (position == count) {
            return IS_FOOTER;
        }
        return IS_NORMAL;
    }

    static class MyHolder extends RecyclerView.ViewHolder {
        public MyHolder(@NonNull View itemView, int viewType) {
            super(itemView);
            // Only the view fields for this holder's type are set; the others stay null.
            if (viewType == IS_NORMAL) {
                history = itemView.findViewById(R.id.item_search_history_name);
                root = (RelativeLayout) itemView;
            } else {
                clear = itemView;
            }
        }

        TextView history;
        RelativeLayout root;
        View clear;
    }

    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
