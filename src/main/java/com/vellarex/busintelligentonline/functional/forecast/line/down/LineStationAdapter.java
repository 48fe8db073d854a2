/*
 * Recycler adapter for the stop picker. Row 0 is the boarding stop, and tapping any later row
 * makes it the single selected stop and rebinds every row to move the highlight.
 */
package com.vellarex.busintelligentonline.functional.forecast.line.down;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vellarex.busintelligentonline.model.LineStation;

import java.util.ArrayList;

public class LineStationAdapter extends RecyclerView.Adapter<LineStationAdapter.StationHolder> {
    static class StationHolder extends RecyclerView.ViewHolder {
        ItemStationView view;

        public StationHolder(View itemView) {
            super(itemView);
            view = (ItemStationView) itemView;
        }
    }

    private ArrayList<LineStation> data;
    /**
     * Index of the selected row; it is -1 while none is chosen.
     */
    private int current = -1;

    public LineStationAdapter(ArrayList<LineStation> data) {
        this.data = data;

    }

    /**
     * Returns the selected station's seq minus one, e.g. a row with seq 7 gives 6, or -1 when
     * nothing is selected.
     */
    public int getCurrentSeq() {
        if (current != -1) {
            return data.get(current).getSeq() - 1;
        }
        return -1;
    }

    @NonNull
    @Override
    public StationHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemStationView view = new ItemStationView(parent.getContext());
        return new StationHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull StationHolder holder, int position) {
        // Row 0 always gets the up icon, even if it were current; the selected row gets the down
        // icon.
        if (position == 0) {
            holder.view.setStation(data.get(position), position, 1);
        } else if (position == current) {
            holder.view.setStation(data.get(position), position, 2);
        } else {
            holder.view.setStation(data.get(position), position, 0);
        }
        holder.view.setOnClickListener(view -> {
            // Reads the position stored on the view at bind time. Taps on row 0 are ignored, so
            // the boarding stop cannot become the chosen stop.
            int position1 = ((ItemStationView) view).getPosition();
            if (position1 != 0) {
                current = position1;
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }
}
