/*
 * View-side callbacks for a search: SearchPresenter calls searchAfter before sending, searchFinish
 * on completion, then success or failure.
 */
package com.vellarex.busintelligentonline.functional.forecast.search;

import com.vellarex.busintelligentonline.model.LineStation;

import java.util.ArrayList;

public interface ISearch {

    void searchSuccess(ArrayList<LineStation> lineStations);

    void locationFail();

    void searchFail(String msg);

    void searchAfter();

    void searchFinish();
}
