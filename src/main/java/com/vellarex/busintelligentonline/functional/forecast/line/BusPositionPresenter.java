/*
 * Requests live bus positions for a line, decodes each bus's encoded fields on a single-thread
 * executor and posts the list through MyHandler to the callback held in instance. The two filter
 * methods share that executor and handler, so their results arrive in the order the tasks were
 * submitted, tagged what 0, 1 or 2. cancel() stops the pending request and shuts the executor
 * down. getService() makes a new executor when decode or filter runs again.
 */
package com.vellarex.busintelligentonline.functional.forecast.line;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.vellarex.baseapp.utlis.LogUtil;
import com.vellarex.busintelligentonline.config.LocationConfig;
import com.vellarex.busintelligentonline.http.RetrofitHelper;
import com.vellarex.busintelligentonline.model.ResultBean;
import com.vellarex.datong.intelligence.travel.base.MyApp;
import com.vellarex.ibd.base.model.base.BasePresenter;
import com.vellarex.single.sign.SignAgint;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BusPositionPresenter extends BasePresenter<BusPositionCallback> {

    private HKBusPositionService positionService;
    private Call<ResultBean<BusPositionResultBean>> call;
    /**
     * Under Android's Handler rules this binds to the looper of the thread that constructs the
     * presenter, so every executor result is delivered on that thread.
     */
    private MyHandler handler = new MyHandler(this);
    private ExecutorService service = Executors.newSingleThreadExecutor();

    /**
     * Swaps in a fresh executor once cancel() has shut the current one down.
     */
    private ExecutorService getService() {
        if (service.isShutdown())
            service = Executors.newSingleThreadExecutor();
        return service;
    }

    public BusPositionPresenter() {
        this.positionService = RetrofitHelper.getEBusClient().create(HKBusPositionService.class);
    }

    public void getBusPosition(String lineId, String lineType) {
        BusPositionBean busPositionBean = new BusPositionBean(lineId, lineType, LocationConfig.getCityCode());
        Log.d("BusPositionPresenter", "请求所有车辆 lineId = " + lineId + " lineType = " + lineType);
        call = positionService.getBusPosition(busPositionBean);
        if (instance != null)
            instance.onRequestBegin(this);
        call.enqueue(new Callback<ResultBean<BusPositionResultBean>>() {
            @Override
            public void onResponse(Call<ResultBean<BusPositionResultBean>> call, Response<ResultBean<BusPositionResultBean>> response) {
                // With no callback attached, or once cancelled, the response is dropped and no
                // finish or fail is sent.
                if (instance == null || call.isCanceled()) {
                    return;
                }
                instance.onRequestFinish(BusPositionPresenter.this);
                // Success needs HTTP 200, a successful head and a non-empty busInfos list. An
                // empty list is reported like a network error, through onFail with an empty
                // message.
                if (response.code() == 200 && response.body().getHead().isSuccess() && response.body().getData().getBusInfos() != null
                        && !response.body().getData().getBusInfos().isEmpty()) {
                    decode(response.body().getData().getBusInfos());
                } else {
                    Log.d("BusPositionPresenter", "请求所有车辆 onResponse 无数据");
                    instance.onFail(BusPositionPresenter.this, "");
                }
            }

            @Override
            public void onFailure(Call<ResultBean<BusPositionResultBean>> call, Throwable t) {
                if (instance == null || call.isCanceled()) {
                    return;
                }
                instance.onRequestFinish(BusPositionPresenter.this);
                instance.onFail(BusPositionPresenter.this, "");
            }
        });
    }

    /*解析*/
    private void decode(ArrayList<PositionBean> positionBeans) {
        // The try covers only submitting the task. The loop runs later on the executor thread,
        // changes each bean in place and posts that same list with what 0.
        try {
            getService().execute(() -> {
                for (PositionBean bean : positionBeans) {
                    if (!TextUtils.isEmpty(bean.getSeqEncode()))
                        bean.setSeq(SignAgint.decodeBusSeq(bean.getSeqEncode()));
                    String busNum = bean.getBusNum();
                    // Only the characters after the first are decoded: for "A123" the result is
                    // "A" plus decodeBusNum("123").
                    if (!TextUtils.isEmpty(busNum))
                        bean.setBusNum(busNum.substring(0, 1) + SignAgint.decodeBusNum(busNum.substring(1, busNum.length())));
                    bean.setPosition(SignAgint.decodePosition(bean.getRelativePosition()));
                    bean.setLat(SignAgint.decodeLatlng(String.valueOf(bean.getLat())));
                    bean.setLng(SignAgint.decodeLatlng(String.valueOf(bean.getLng())));
                }
                LogUtil.i(MyApp.getGson().toJson(positionBeans));
                handler.sendMessage(handler.obtainMessage(0, positionBeans));
            });
        }catch (Exception e){

        }
    }

    /*筛选站序在当前站序之内的车辆*/
    public void filter(ArrayList<PositionBean> positionBeans, int currentOrderSeq) {
        // Copies buses with seq above 0 and at most currentOrderSeq into a new list, in input
        // order, and posts it with what 1. For seqs 0, 2, 5 and 7 with currentOrderSeq 5, the
        // buses at 2 and 5 are kept.
        getService().execute(() -> {
            ArrayList<PositionBean> tempList = new ArrayList<>();
            for (PositionBean bean : positionBeans) {
                if (bean.getSeq() > 0 && bean.getSeq() <= currentOrderSeq)
                    tempList.add(bean);
            }
            handler.sendMessage(handler.obtainMessage(1, tempList));
        });
    }

    /*用实时车辆数据替换计划班次，rideDirection为0时比较站序位置，否则按经纬度判断*/
    public void filter(ArrayList<PositionBean> allDatas,ArrayList<PositionBean> planDatas, int rideDirection) {
        getService().execute(() -> {
            // If either list is null or empty, planDatas is posted as it is, which may be null.
            if(allDatas==null||planDatas==null||allDatas.isEmpty()||planDatas.isEmpty()){
                handler.sendMessage(handler.obtainMessage(2, planDatas));
                return;
            }
            try {
                ArrayList<PositionBean> tempList = new ArrayList<>();
                PositionBean next;
                // The output keeps the order and length of planDatas. Only the first live bus with
                // the same busNum is checked, because both branches break after it.
                for (PositionBean curr : planDatas) {
                    boolean has = false;
                    int size = allDatas.size();
                    for (int i = 0; i < size; i++) {
                        next = allDatas.get(i);
                        if (curr.getBusNum().equals(next.getBusNum())) {
                            if (rideDirection == 0) {
                                // Swaps when the live bus is further on by seq plus position and
                                // its seq is less than two above the plan's. Plan 3 + 0.5 against
                                // live 4 + 0.2 gives 3.5 - 4.2 < 0 and 4 - 3 = 1 < 2, so the live
                                // bus is used. A live seq of 5 keeps the plan.
                                if (curr.getSeq() +curr.getPosition()- (next.getSeq()+next.getPosition()) < 0 && next.getSeq() - curr.getSeq() < 2) {
                                    tempList.add(next);
                                    has = true;
                                }
                                break;
                            } else {
                                // Other directions swap only when the planned bus has lat or lng
                                // equal to 0.
                                if (curr.getLat() == 0 || curr.getLng() == 0) {
                                    tempList.add(next);
                                    has = true;
                                }
                                break;
                            }
                        }
                    }
                    if (!has)
                        tempList.add(curr);
                }
                handler.sendMessage(handler.obtainMessage(2, tempList));
            }catch (Exception ex){
                handler.sendMessage(handler.obtainMessage(2, planDatas));
            }
        });
    }

    /**
     * Holds the presenter weakly. Messages that arrive while no callback is attached are dropped;
     * otherwise the list goes to the callback method chosen by the what code.
     */
    class MyHandler extends Handler {
        private WeakReference<BusPositionPresenter> reference;

        public MyHandler(BusPositionPresenter presenter) {
            reference = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (reference.get().instance != null) {
                ArrayList<PositionBean> positionBeans = (ArrayList<PositionBean>) msg.obj;
                switch (msg.what) {
                    case 0:
                        instance.onBusPositionSuccess(positionBeans);
                        break;
                    case 1:
                        instance.filterCallback1(positionBeans);
                        break;
                    case 2:
                        instance.filterCallback2(positionBeans);
                        break;
                }
            }

        }
    }

    /**
     * A cancelled request returns at its isCanceled() check without sending callbacks. shutdown()
     * still lets tasks already queued finish and post their results.
     */
    public void cancel() {
        if (call != null)
            call.cancel();
        service.shutdown();
    }

    /*获取就近班次*/
    public int getNearBusSeq(ArrayList<PositionBean> busInfos, int orderNumber) {
        // Returns an index into busInfos, not a seq. Each bus after the first whose seq is at most
        // orderNumber sets index to itself when orderNumber minus the previous seq exceeds its own
        // seq minus orderNumber, and to the previous bus otherwise; the last such bus wins. For
        // seqs 2, 4 and 7 with orderNumber 5, i = 1 gives 3 > -1, so the index is 1, and seq 7 is
        // skipped. The result is 0 when no bus past index 0 qualifies.
        int index = 0;
        int size = busInfos.size();
        for (int i = 0; i < size; i++) {
            if (orderNumber >= busInfos.get(i).getSeq()) {
                int tempOrderNumber = busInfos.get(i).getSeq();
                if (i > 0) {
                    if (orderNumber - busInfos.get(i - 1).getSeq() > tempOrderNumber - orderNumber)
                        index = i;
                    else
                        index = i - 1;
                }
            }
        }
        return index;
    }
}
