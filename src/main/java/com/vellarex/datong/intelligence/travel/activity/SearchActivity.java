/*
 * Runs a search screen that finds stations by keyword for the current city and shows live
 * forecasts for the results. One RecyclerView swaps between three adapters: saved history at
 * start, keyword suggestions while typing, and station results after a search. A search saves the
 * keyword, hides the keyboard, shows the results adapter and asks SearchPresenter for data. When
 * results arrive, getForecast asks LineForecastPresenter for forecasts, and each finished request
 * reposts forecastRunnable. Most callbacks check which adapter is attached, so forecasts only
 * touch the list while results are on screen.
 */
package com.vellarex.datong.intelligence.travel.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vellarex.baseapp.utlis.KeyBoardUtils;
import com.vellarex.busintelligentonline.config.LocationConfig;
import com.vellarex.busintelligentonline.dao.HistoryDaoUtils;
import com.vellarex.busintelligentonline.dao.KeywordDaoUtils;
import com.vellarex.busintelligentonline.functional.forecast.forecast.LineForecastBean;
import com.vellarex.busintelligentonline.functional.forecast.forecast.LineForecastCallback;
import com.vellarex.busintelligentonline.functional.forecast.forecast.LineForecastPresenter;
import com.vellarex.busintelligentonline.functional.forecast.forecast.LineInfo;
import com.vellarex.busintelligentonline.functional.forecast.forecast.LineInfoBean;
import com.vellarex.busintelligentonline.functional.forecast.forecast.ProgrammeServiceFactory;
import com.vellarex.busintelligentonline.functional.forecast.search.ISearch;
import com.vellarex.busintelligentonline.functional.forecast.search.SearchHistoryAdapter;
import com.vellarex.busintelligentonline.functional.forecast.search.SearchPresenter;
import com.vellarex.busintelligentonline.functional.forecast.search.SearchShortCutAdapter;
import com.vellarex.busintelligentonline.functional.forecast.stations.StationsAdapter;
import com.vellarex.busintelligentonline.functional.other.about.Keyword;
import com.vellarex.busintelligentonline.functional.user.collection.RefreshCollectionEvent;
import com.vellarex.busintelligentonline.model.HistoryKeyword;
import com.vellarex.busintelligentonline.model.LineStation;
import com.vellarex.datong.intelligence.travel.R;
import com.vellarex.ibd.base.model.base.BaseMvpActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchActivity extends BaseMvpActivity<ISearch, SearchPresenter>
        implements ISearch, LineForecastCallback {

    EditText searchEdt;
    RecyclerView resultRecyclerView;

    FrameLayout frameLayoutAd;
    private SearchHistoryAdapter historyAdapter;
    private StationsAdapter resultAdapter;
    private SearchShortCutAdapter shortCutAdapter;

    /**
     * Shared by onRequestFinish, search, onPause and onDestroy, so removeCallbacks with this one
     * instance cancels any queued forecast refresh.
     */
    private Runnable forecastRunnable;
    private Handler mHandler;
    private LineForecastPresenter forecastPresenter;

    @Override
    public SearchPresenter initPresenter() {
        // The forecast presenter reports back through this activity's LineForecastCallback
        // methods, so it is bound here and unbound in onDestroy.
        forecastPresenter = new LineForecastPresenter();
        forecastPresenter.bindView(this);
        // A Handler made with no Looper argument uses the calling thread's Looper, so delayed
        // forecasts run on that thread.
        mHandler = new Handler();
        forecastRunnable = () -> SearchActivity.this.getForecast();
        return new SearchPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SearchActivity");
        // Restarts the refresh loop that onPause stopped, but only when results are shown and
        // there is at least one row to forecast.
        if (resultRecyclerView.getAdapter() instanceof StationsAdapter && !resultAdapter.getData().isEmpty()) {
            getForecast();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SearchActivity");
        // Drops any queued refresh; while paused, onRequestFinish's RESUMED check also stops a
        // request in flight from queuing another.
        mHandler.removeCallbacks(forecastRunnable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so events stop reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
        forecastPresenter.unBindView();
        // Without this, a refresh queued up to 12000 ms earlier could still run after the screen
        // is gone.
        mHandler.removeCallbacks(forecastRunnable);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshCollectionEvent event) {
        // A collection change redraws result rows only; history and suggestion lists are left as
        // they are.
        if (resultRecyclerView.getAdapter() instanceof StationsAdapter) {
            resultAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_search);
        searchEdt = findViewById(R.id.activity_search_edt);
        resultRecyclerView = findViewById(R.id.activity_search_result_recyclerView);
        frameLayoutAd = findViewById(R.id.frameLayout_ad);

        findViewById(R.id.activity_search_cancle).setOnClickListener(this::onViewClicked);
        findViewById(R.id.activity_search_btn).setOnClickListener(this::onViewClicked);

        resultRecyclerView.setHasFixedSize(true);
        resultRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        resultRecyclerView.setItemAnimator(new DefaultItemAnimator());

        historyAdapter = new SearchHistoryAdapter(this);
        resultAdapter = new StationsAdapter();

        List<HistoryKeyword> histories = HistoryDaoUtils.getHistory(LocationConfig.getCityCode());
        historyAdapter.setCallback(new SearchHistoryAdapter.Callback() {
            @Override
            public void clear() {
                HistoryDaoUtils.clearHistory(LocationConfig.getCityCode());
                resultRecyclerView.setAdapter(resultAdapter);
            }

            @Override
            public void click(String text) {
                // A tapped history entry is put into the field first, so the search runs on the
                // same text the user sees.
                searchEdt.setText(text);
                searchEdt.clearFocus();
                KeyBoardUtils.setEditTextViewCursor(searchEdt);
                search(searchEdt.getText().toString());
            }
        });
        // With no saved history for this city (null or empty), the screen starts on the empty
        // results adapter.
        if (histories == null || histories.isEmpty()) {
            resultRecyclerView.setAdapter(resultAdapter);
        } else {
            resultRecyclerView.setAdapter(historyAdapter);
            historyAdapter.setNewData(histories);
        }

        shortCutAdapter = new SearchShortCutAdapter(this);
        shortCutAdapter.setClickListener((v, t) -> {
            // The tapped suggestion's text replaces the input and is searched right away, like a
            // history tap.
            searchEdt.setText(t.toString());
            search(searchEdt.getText().toString());
            KeyBoardUtils.setEditTextViewCursor(searchEdt);
        });
    }

    @Override
    public void initListener() {
        searchEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the field brings back the results adapter, so the last results show
                // again.
                if (TextUtils.isEmpty(s.toString())) {
                    resultRecyclerView.setAdapter(resultAdapter);
                } else {
                    // The local keyword store is queried for the current city on every change. For
                    // example, typing "1" shows matching suggestions if any exist, otherwise the
                    // previous results.
                    List<Keyword> keyWords = KeywordDaoUtils.getKeyWords(s.toString(), LocationConfig.getCityCode());
                    if (keyWords == null || keyWords.isEmpty()) {
                        resultRecyclerView.setAdapter(resultAdapter);
                    } else {
                        shortCutAdapter.setNewData(keyWords);
                        resultRecyclerView.setAdapter(shortCutAdapter);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        searchEdt.setOnEditorActionListener((v, actionId, event) -> {
            // IME actions often arrive with a null event, so the null check lets the search action
            // through without a NullPointerException. Returning true consumes the key so the
            // editor takes no default action.
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                search(searchEdt.getText().toString());
                return true;
            }
            return false;
        });
    }

    private void search(String keyword) {
        // A blank keyword shows a toast and returns before anything is saved or requested.
        if (TextUtils.isEmpty(keyword)) {
            showLongToast(R.string.fragment_helper_empty_error);
            return;
        }
        searchEdt.clearFocus();
        // 保存搜索记录
        HistoryDaoUtils.saveHistory(keyword, LocationConfig.getCityCode());
        // 隐藏软键盘
        KeyBoardUtils.closeKeyboard(searchEdt);
        // Results are shown before the request starts, so the reply fills the visible list.
        resultRecyclerView.setAdapter(resultAdapter);
        // Cancels the refresh for the old results so it doesn't fire while the new search is
        // running.
        mHandler.removeCallbacks(forecastRunnable);
        presenter.searchTask(keyword);
    }

    private void getForecast() {
        // The request is built from whatever rows the results adapter holds now, so it must run
        // after setNewData.
        ArrayList<LineInfoBean> busStation = forecastPresenter.busStop(resultAdapter.getData());
        LineInfo lineInfo = new LineInfo();
        lineInfo.setCityCode(LocationConfig.getCityCode());
        lineInfo.setLines(busStation);
        // Called from onResume, searchSuccess and the delayed runnable; each finished request
        // comes back through onRequestFinish, which keeps the loop going.
        forecastPresenter.getStationForecastInfo(lineInfo, ProgrammeServiceFactory.BUS_STOP_PLATE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, finishThis applies the close transition.
        finishThis();
    }

    private void finishThis() {
        finish();
        // Called right after finish, this sets the exit animation for the closing screen.
        overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
    }

    /**
     * 搜索成功
     */
    @Override
    public void searchSuccess(ArrayList<LineStation> data) {
        resultAdapter.setNewData(data);
        resultRecyclerView.scrollToPosition(0);
        // Starts the forecast loop at once, not after the 12000 ms delay.
        getForecast();
    }

    @Override
    public void searchFail(String msg) {
        showLongToast(msg);
        // Empties the list. No refresh is queued, since search removed it and an empty list stops
        // onRequestFinish from posting.
        resultAdapter.setNewData(new ArrayList<>());
    }

    @Override
    public void searchAfter() {

    }

    @Override
    public void searchFinish() {

    }

    @Override
    public void locationFail() {
        showLongToast(getString(R.string.location_commit_error));
    }

    @Override
    public void onRequestBegin(Object requestTask) {

    }

    @Override
    public void onRequestFinish(Object requestTask) {
        // Each finished forecast request schedules the next one 12000 ms later, in place of any
        // pending one. The loop ends when another adapter is attached, the results are empty or
        // the screen is paused; onResume starts it again.
        if (requestTask instanceof LineForecastPresenter
                && resultRecyclerView.getAdapter() instanceof StationsAdapter) {
            if (!resultAdapter.getData().isEmpty()
                    && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                // 12 秒后刷新预报
                mHandler.removeCallbacks(forecastRunnable);
                mHandler.postDelayed(forecastRunnable, 12000L);
            }
        }
    }

    @Override
    public void onForecastSuccess(ArrayList<LineForecastBean> result) {
        // Forecasts are ignored while suggestions or history are shown.
        if (resultRecyclerView.getAdapter() instanceof StationsAdapter) {
            try {
                int size = result.size();
                for (int i = 0; i < size; i++) {
                    // Forecast i is matched to result row i by position. If there are more
                    // forecasts than rows, get throws; the catch ends the loop with earlier rows
                    // updated but without calling notifyDataSetChanged.
                    LineStation station = resultAdapter.getData().get(i);
                    station.setBean(result.get(i));
                    resultAdapter.getData().set(i, station);
                }
                resultAdapter.notifyDataSetChanged();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onFail(Object task, String msg) {

    }

    public void onViewClicked(View view) {
        // The cancel button closes the screen with the same animation as back, and the search
        // button searches the current text.
        switch (view.getId()) {
            case R.id.activity_search_cancle:
                finishThis();
                break;
            case R.id.activity_search_btn:
                search(searchEdt.getText().toString());
                break;
        }
    }
}
