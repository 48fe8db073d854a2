/*
 * Backs a RecyclerView of messages: setNewData replaces the whole list and triggers a full
 * refresh, and each row is an ItemMessagesView filled with the message at its position.
 */
package com.vellarex.busintelligentonline.functional.other.message;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MyHolder> {

    private ArrayList<UserMessage> data = new ArrayList<>();

    /**
     * Clears first, so a null or empty argument leaves the list empty rather than keeping old
     * rows; the caller's items are added to the adapter's own list.
     */
    public void setNewData(ArrayList<UserMessage> data){
        this.data.clear();
        if (data!=null&&!data.isEmpty()){
            this.data.addAll(data);
        }
        notifyDataSetChanged();
    }
    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return   new MyHolder(new ItemMessagesView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        holder.view.setUserMessage(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static  class  MyHolder extends  RecyclerView.ViewHolder{
        ItemMessagesView view;
        public MyHolder(View itemView) {
            super(itemView);
            // The cast holds because onCreateViewHolder always passes an ItemMessagesView.
            view = (ItemMessagesView) itemView;
        }
    }

}
