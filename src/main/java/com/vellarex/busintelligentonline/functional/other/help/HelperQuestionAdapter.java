/*
 * Shows each Problem as a button labelled with its title. Tapping a button opens
 * HelperDetailsFragment through ActiveOpenUtils, with a bundle holding a fixed "title" and the
 * problem's title and answer. The adapter keeps its own list, which setNewData refills.
 */
package com.vellarex.busintelligentonline.functional.other.help;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.vellarex.busintelligentonline.functional.other.help.HelperInfoBean.Problem;
import com.vellarex.datong.intelligence.travel.R;
import com.vellarex.datong.intelligence.travel.base.ActiveOpenUtils;

import java.util.ArrayList;

public final class HelperQuestionAdapter extends RecyclerView.Adapter<HelperQuestionAdapter.MyHolder> {
    private ArrayList<Problem> data = new ArrayList<>();

    private Activity activity;

    /**
     * Returns the live list, so a caller that changes it must also call a notify method itself.
     */
    public ArrayList<Problem> getData() {
        return data;
    }

    public HelperQuestionAdapter(Activity activity){
        this.activity = activity;
    }


    /**
     * Items are copied into the adapter's own list, so later changes to the caller's list do not
     * change the rows. A null argument makes addAll throw after the old rows have already been
     * cleared.
     */
    public void setNewData(ArrayList<Problem> data){
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_helper_question,parent,false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        Problem problem = data.get(position);
        holder.button.setText(problem.getCommTitle());

        // A new listener is set on each bind and captures the Problem at that position, so a
        // recycled button always opens the item it currently shows.
        holder.button.setOnClickListener(v -> {
            Bundle bundle2 = new Bundle();
            bundle2.putString("title", "详情");
            bundle2.putString("subTitle", problem.getCommTitle());
            bundle2.putString("content",problem.getCommProblem());
            ActiveOpenUtils.INSTANCE.startFragment(activity, HelperDetailsFragment.class.getName(),bundle2);
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up the button once per view, so binding does not call findViewById again.
     */
    static class MyHolder extends RecyclerView.ViewHolder {
        Button button;
        public MyHolder(View itemView) {
            super(itemView);
            button = itemView.findViewById(R.id.item_helper_question_btn);
        }
    }
}
