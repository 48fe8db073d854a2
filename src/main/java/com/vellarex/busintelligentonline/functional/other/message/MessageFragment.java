/*
 * Shows the city's messages in a RecyclerView built in code and records each shown message id in
 * the notice store. initChildView builds the adapter, writes any cached notices to the database,
 * then asks the presenter to fetch; the presenter answers through onMessageSuccess or onFail. The
 * adapter has to exist before onResume refreshes it, so initChildView must run first.
 */
package com.vellarex.busintelligentonline.functional.other.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vellarex.busintelligentonline.cache.NoticeCache;
import com.vellarex.busintelligentonline.dao.NoticeDaoUtils;
import com.vellarex.busintelligentonline.functional.other.notice.NoticeBean;
import com.vellarex.ibd.base.model.base.BaseMvpFragment;

import java.util.ArrayList;

public class MessageFragment extends BaseMvpFragment<MessageCallback, MessagePresenter>
        implements MessageCallback {

    RecyclerView recyclerView;
    private MessageAdapter adapter;

    @Override
    public View initRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The RecyclerView itself is the root view, so no layout file is inflated.
        recyclerView = new RecyclerView(getContext());
        return recyclerView;
    }

    @Override
    public MessagePresenter initPresenter() {
        return new MessagePresenter();
    }

    @Override
    public void onRequestBegin(Object sender) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds every row on return to the screen, relying on initChildView having created the
        // adapter.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void initChildView() {
        adapter = new MessageAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        //处理上一条消息是未读的情况
        if (!NoticeCache.getCache().isEmpty()){
            NoticeDaoUtils.insertAllRepeat(NoticeCache.getCache());
        }
        // The fetch starts last, after the adapter is attached, so the result has a list to land
        // in.
        presenter.getMessageInCity();
    }

    @Override
    public void onRequestFinish(Object sender) {
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onFail(Object sender, String message) {
        showLongToast(message);
    }

    @Override
    public void onMessageSuccess(ArrayList<UserMessage> data) {
        // The adapter is updated even for null, which empties the list.
        adapter.setNewData(data);
        if (data == null) return;
        // Each message becomes a NoticeBean holding only its message id, with its other fields
        // left unset, and the whole batch is then passed to insertAllRepeat.
        ArrayList<NoticeBean> notices = new ArrayList<>();
        for (UserMessage message : data) {
            NoticeBean bean = new NoticeBean();
            bean.setNoticeId(message.getMessageId());
            notices.add(bean);
        }
        NoticeDaoUtils.insertAllRepeat(notices);
    }
}
