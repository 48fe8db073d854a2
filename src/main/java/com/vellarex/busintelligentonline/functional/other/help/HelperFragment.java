/*
 * Lists help questions for the current city. initRootView finds the RecyclerView; initChildView
 * sets up the adapter, layout and divider, then asks HelperPresenter for problem type "2". A
 * successful fetch replaces the adapter's rows. A failure shows a snackbar whose retry action
 * repeats the same request.
 */
package com.vellarex.busintelligentonline.functional.other.help;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vellarex.baseapp.utlis.Language;
import com.vellarex.busintelligentonline.view.HorizontalDividerItemDecoration;
import com.vellarex.datong.intelligence.travel.R;
import com.vellarex.ibd.base.model.base.BaseMvpFragment;

import java.util.ArrayList;

public class HelperFragment extends BaseMvpFragment<HelperCallback, HelperPresenter>implements HelperCallback {
    /**
     * 显示反馈问题的列表
     */
    RecyclerView recyclerView;
    /**
     * 适配器
     */
    private HelperQuestionAdapter adapter;

    @Override
    public HelperPresenter initPresenter() {
        return new HelperPresenter();
    }

    @Override
    public View initRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_helper,null);
        //显示反馈问题的列表
        recyclerView = view.findViewById(R.id.fg_helper_recyclerView);
        return view;
    }



    @Override
    public void initChildView() {
        adapter = new HelperQuestionAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        // Marks the list's own size as not depending on its item changes, which lets
        // notifyDataSetChanged skip relaying out the RecyclerView itself.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // A transparent 1-pixel divider adds spacing between rows without a visible line.
        recyclerView.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(getActivity())
                        .colorResId(android.R.color.transparent)
                        .size(1)
                        .build());
        // The retry in onFail requests the same type "2", so the two values must be changed
        // together.
        presenter.onTakeData("2");

    }

    @Override
    public void onFail(Object source, String info) {
        snackBarInfo(info, Language.getResString(Language.TRY_AGAIN),v -> {
            presenter.onTakeData("2");
        });

    }

    @Override
    public void onHelperInfoSuccess(ArrayList<HelperInfoBean.Problem> problems) {
        adapter.setNewData(problems);
    }

    /**
     * Begin and finish are ignored, so this screen shows nothing while loading.
     */
    @Override
    public void onRequestBegin(Object source) {

    }

    @Override
    public void onRequestFinish(Object source) {

    }

    @Override
    public void initListener() {

    }
}
