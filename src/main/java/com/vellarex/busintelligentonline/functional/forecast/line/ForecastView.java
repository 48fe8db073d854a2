/*
 * Shows one stop's forecast from the view_forecast_info layout as two text lines and a colored
 * status bar. text1 gets the station distance as HTML with a grey label and a green number. text2
 * gets a status string or the minutes until arrival. Each setter changes only the lines it
 * touches, so values left by an earlier call stay on screen.
 */
package com.vellarex.busintelligentonline.functional.forecast.line;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellarex.busintelligentonline.functional.forecast.surveillance.ForecastInfo;
import com.vellarex.datong.intelligence.travel.R;

public class ForecastView extends RelativeLayout {

    TextView text1;
    TextView text2;
    View status_view;

    public ForecastView(Context context) {
        this(context, null);
    }

    public ForecastView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ForecastView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_forecast_info, this);
        text1 = findViewById(R.id.text1);
        text2 = findViewById(R.id.text2);
        status_view = findViewById(R.id.status_view);
    }

    /**
     * Status 1 and status 4 each set a fixed string in text2, and 4 also sets text1 to 0 stations.
     * Any other status writes the arrival minutes, also into text2, and leaves text1 as it was.
     */
    public void setBusPredictResultBean(ForecastInfo info) {
        int status = info.getBusStatus();
        switch (status) {
            case 1:
                text2.setText(R.string.fragment_line_arrive_reach);
                break;
            case 4:
                setDiffStation(0);
                text2.setText(R.string.fragment_line_arrive_already);
                break;
            default:
                setArriveTime(info.getArrivalTime());
                break;
        }

    }

    public void setDiffStation(int diffStation) {
        setDiffStation(String.valueOf(diffStation));
    }

    /**
     * For 3 the HTML is the grey label, then 3 in #2CC561, then the grey unit, rendered through
     * Html.fromHtml.
     */
    public void setDiffStation(String diffStation) {
        StringBuilder span = new StringBuilder(32);
        span.append("<font color='#999999'>距离本站</font>")
                .append("<font color='#2CC561'>").append(diffStation).append("</font>")
                .append("<font color='#999999'>站</font>");
        text1.setText(Html.fromHtml(span.toString()));
    }

    /**
     * Same layout as setDiffStation, but with the minute labels and written into text2.
     */
    private void setArriveTime(String arriveTime) {
        StringBuilder span = new StringBuilder(32);
        span.append("<font color='#999999'>预计到站</font>")
                .append("<font color='#2CC561'>").append(arriveTime).append("</font>")
                .append("<font color='#999999'>分钟</font>");
        this.text2.setText(Html.fromHtml(span.toString()));
    }

    /*根据预测状态设置提示文字与距离站数*/
    public void setForecastStatus(int type, int positionSeq) {
        // Types 0 to 3 each pick a status string for text2, and any other type behaves like 1.
        // Every branch also writes positionSeq into text1 as the station distance.
        switch (type) {
            case 0:
                setBeforeTime(positionSeq);
                break;
            case 1:
                setWaitBus(positionSeq);
                break;
            case 2:
                setAfterTime(positionSeq);
                break;
            case 3:
                setWaitData(positionSeq);
                break;
            default:
                setWaitBus(positionSeq);
                break;
        }
    }

    private void setWaitBus(int positionSeq) {
        text2.setText(R.string.fragment_line_wait);
        setDiffStation(positionSeq);
    }

    private void setBeforeTime(int positionSeq) {
        text2.setText(R.string.fragment_line_before_time);
        setDiffStation(positionSeq);
    }

    private void setAfterTime(int positionSeq) {
        text2.setText(R.string.fragment_line_after_time);
        setDiffStation(positionSeq);
    }

    private void setWaitData(int positionSeq) {
        text2.setText(R.string.fragment_line_wait_data);
        setDiffStation(positionSeq);
    }


    /**
     * 空载率
     * loadRate 0 没有空载率 1 第1档 2 第2档 ...
     */

    public void setLoadRateFlag(int loadRate) {

        // 1 and 5 are green, 2 is yellow, 3 and 4 are red, and 0 or any other value is
        // transparent. Green and red come from com.vellarex.user.R, yellow from the app's own R.
        switch (loadRate) {
            case 1:
            case 5:
                status_view.setBackgroundColor(getResources().getColor(com.vellarex.user.R.color.green));
                break;
            case 2:
                status_view.setBackgroundColor(getResources().getColor(R.color.yellow));
                break;
            case 3:
            case 4:
                status_view.setBackgroundColor(getResources().getColor(com.vellarex.user.R.color.red));
                break;
            default:
                status_view.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                break;
        }
    }
}
