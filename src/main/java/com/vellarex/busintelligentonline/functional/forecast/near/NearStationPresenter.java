/*
 * Loads stations near the device and hands them to the view in display order. getNearStationTask
 * checks the network, converts the stored position with GPSUtils and posts it through
 * HKNearStationService. On success it keeps the raw station list in src and passes the stations to
 * classifyStation. classifyStation splits them on a background AsyncTask by whether any of their
 * lines is stored locally, then flattens them into StationClassifyBean rows. The rows are
 * published on the main thread through NearStationCallback.onPublish. Every asynchronous step
 * checks again that the view (instance) is still attached before calling it.
 */
package com.vellarex.busintelligentonline.functional.forecast.near;

import android.os.AsyncTask;

import com.vellarex.baseapp.utlis.NetWorkUtils;
import com.vellarex.busintelligentonline.config.LocationConfig;
import com.vellarex.busintelligentonline.dao.LocalCommonUtils;
import com.vellarex.busintelligentonline.functional.amap.util.GPSUtils;
import com.vellarex.busintelligentonline.http.RetrofitHelper;
import com.vellarex.busintelligentonline.model.LineStation;
import com.vellarex.busintelligentonline.model.ResultBean;
import com.vellarex.datong.intelligence.travel.base.MyApp;
import com.vellarex.ibd.base.model.base.BasePresenter;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NearStationPresenter extends BasePresenter<NearStationCallback>{

    /**
     * Raw station list from the latest successful response. It is replaced wholesale on each
     * success and left unchanged on failure.
     */
    private ArrayList<NearStationResultBean.StationInfo> src;

    public NearStationPresenter(){
        src = new ArrayList<>();
    }

    public ArrayList<NearStationResultBean.StationInfo> getSrc() {
        return src;
    }


    public void getNearStationTask(){
        // Does nothing, not even a request, when no view is attached.
        if(instance == null){return;}
        // An APN type of 0 reports noNet without sending any request or calling onRequestBegin.
        if (NetWorkUtils.getAPNType(MyApp.getContext()) == 0){
            instance.noNet();
        }else{
            instance.onRequestBegin(this);
            // GPSUtils converts the stored (lat, lng) pair. The result is read as [0] latitude and
            // [1] longitude.
            double[] latlng = GPSUtils.gcj02_To_Bd09(LocationConfig.getLat(), LocationConfig.getLng());
            String latitude = String.valueOf(latlng[0]);
            String longitude = String.valueOf(latlng[1]);
            // Arguments go in the constructor's order, longitude first. The user id is sent as an
            // empty string.
            NearStationBean body = new NearStationBean(longitude,latitude, LocationConfig.getCityName(),LocationConfig.getCityCode(),"");
            HKNearStationService serviceCall = RetrofitHelper.getEBusClient().create(HKNearStationService.class);
            serviceCall.getNearStations(body).enqueue(new Callback<ResultBean<NearStationResultBean>>() {
                @Override
                public void onResponse(Call<ResultBean<NearStationResultBean>> call, Response<ResultBean<NearStationResultBean>> response) {
                    // The view may have detached while the call was in flight.
                    if(instance == null){return;}
                    instance.onRequestFinish(NearStationPresenter.this);
                    // Success needs HTTP 200, a successful head and non-null data. Anything else
                    // calls onFail with an empty message.
                    if(response.code() == 200&&response.body().getHead().isSuccess()&&response.body().getData()!=null){
                        // src is cleared first so getSrc never mixes stations from two responses.
                        src.clear();
                        src.addAll(response.body().getData().getStations());
                        classifyStation(response.body().getData().getStations());
                    }else {
                        instance.onFail(NearStationPresenter.this,"");
                    }
                }

                @Override
                public void onFailure(Call<ResultBean<NearStationResultBean>> call, Throwable t) {
                    // Transport failures finish the request and pass the throwable's message to
                    // onFail.
                    if(instance == null){return;}
                    instance.onRequestFinish(NearStationPresenter.this);
                    instance.onFail(NearStationPresenter.this,t.getMessage());

                }
            });
        }
    }

    //对得到的数据集分类发布
    public void classifyStation(ArrayList<NearStationResultBean.StationInfo> data){
        // LocalCommonUtils.query runs for every line, so the classification runs off the main
        // thread. The result is published in onPostExecute on the main thread.
        new AsyncTask<Void,Void,ArrayList<StationClassifyBean>>(){
            @Override
            protected ArrayList<StationClassifyBean> doInBackground(Void... params) {

                ArrayList<StationClassifyBean> result = new ArrayList<>();
                ArrayList<NearStationResultBean.StationInfo> topList = new ArrayList<>();
                ArrayList<NearStationResultBean.StationInfo> other = new ArrayList<>();
                for(NearStationResultBean.StationInfo stationInfo : data){
                    // A station counts as common as soon as one of its lines matches a local
                    // record. It goes into topList or other, never both, and keeps its response
                    // order within the list.
                    boolean isIn = false;
                    for(LineStation in: stationInfo.getLineStations()){
                        LoacalCommonLine temp = LocalCommonUtils.query(in.getStationId(),in.getLineId());
                        if(temp!=null){
                            topList.add(stationInfo);
                            isIn = true;
                            break;
                        }
                    }
                    if(!isIn){
                        other.add(stationInfo);
                    }
                }

                // index keeps counting across both loops, so station rows get consecutive
                // positions from 0, with common stations first.
                int index = 0;
                for(NearStationResultBean.StationInfo stationInfo : topList){
                    StationClassifyBean tempStation = new StationClassifyBean();
                    tempStation.setType(0);
                    tempStation.setStationInfo(stationInfo);
                    // Flag 1 marks a common-station header, flag 2 marks the first non-common
                    // station and flag 0 marks the rest. Type 0 is a station row and type 1 is a
                    // line row.
                    tempStation.setFlag(1);
                    tempStation.setPosition(index);
                    tempStation.setShow(true);
                    result.add(tempStation);
                    int c = 0;
                    for(LineStation line:stationInfo.getLineStations()){
                        // c counts only the matching lines added, so at most four line rows follow
                        // a station. After the fourth is added, c is 4 and the next iteration
                        // stops.
                        if(c>3) break;
                        LoacalCommonLine temp = LocalCommonUtils.query(line.getStationId(),line.getLineId());
                        if(temp!=null){
                            StationClassifyBean tempLine = new StationClassifyBean();
                            tempLine.setType(1);
                            tempLine.setLineStation(line);
                            tempLine.setFlag(0);
                            // Only the first common station's line rows start visible. For
                            // example, common stations A (two local lines) and B (one) plus other
                            // station C give A(0), A-line, A-line shown, B(1), B-line hidden, C(2,
                            // flag 2).
                            if(index == 0){
                                tempLine.setShow(true);
                            }else{
                                tempLine.setShow(false);
                            }
                            result.add(tempLine);
                            c++;
                        }
                    }
                    index++;
                }
                int otherIndex = 0;
                for(NearStationResultBean.StationInfo stationInfo : other){
                    StationClassifyBean tempStation = new StationClassifyBean();
                    tempStation.setType(0);
                    tempStation.setStationInfo(stationInfo);
                    // Non-common stations get no line rows, only a station row that continues the
                    // shared position count.
                    tempStation.setPosition(index);
                    tempStation.setShow(true);
                    index++;
                    if(otherIndex == 0){
                        tempStation.setFlag(2);
                    }else{
                        tempStation.setFlag(0);
                    }
                    result.add(tempStation);
                    otherIndex++;
                }
                return result;
            }

            @Override
            protected void onPostExecute(ArrayList<StationClassifyBean> stationClassifyBeen) {
                super.onPostExecute(stationClassifyBeen);
                // The view may have detached while the background task ran.
                if(instance == null) return;
                instance.onPublish(stationClassifyBeen);
            }
        }.execute();
    }
}
