/*
 * Row view for one bookable line: it shows the start and destination and a button whose look and
 * click action depend on custStatus. Status "1" gets the grey cancel style, and a click opens a
 * confirm popup whose commit runs cancelTask. cancelTask sets the status to "2" at once and posts
 * BusCustomRefreshEvent for the row, then calls the cancel endpoint and puts "1" back, with
 * another event, on any unsuccessful outcome. Any other status gets the blue apply style, and a
 * click opens ApplyFragment with the position and carid arguments that ApplyPresenter reads.
 */
package com.vellarex.busintelligentonline.functional.custom.home;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellarex.baseapp.utlis.Language;
import com.vellarex.baseapp.utlis.LogUtil;
import com.vellarex.baseapp.utlis.ToastUtil;
import com.vellarex.busintelligentonline.functional.custom.apply.ApplyFragment;
import com.vellarex.busintelligentonline.http.RetrofitHelper;
import com.vellarex.busintelligentonline.model.ResultBean;
import com.vellarex.busintelligentonline.view.FullScreenPopupWindow;
import com.vellarex.datong.intelligence.travel.R;
import com.vellarex.datong.intelligence.travel.base.ActiveOpenUtils;
import com.vellarex.datong.intelligence.travel.base.MyApp;
import com.vellarex.ibd.base.model.cache.UserLoginCache;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 显示预约的班线的item
 */
public class ItemBusCustomView extends LinearLayout implements View.OnClickListener {

    private TextView content; // 班线的出发地和目的地
    private Button button; // 申请按钮

    /**
     * Last bound line and its adapter position; set only in setBean and read by onClick, so a
     * click before the first bind is ignored.
     */
    private BusCustomResultBean.CustomLine bean;
    private int position;


    public ItemBusCustomView(Context context) {
        this(context, null);
    }

    public ItemBusCustomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the row layout into this LinearLayout itself, then wires the button to this view's
     * onClick.
     */
    public ItemBusCustomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.item_bus_custome, this);
        content = findViewById(R.id.item_bus_customer_title);
        button = findViewById(R.id.item_bus_customer_btn);
        button.setOnClickListener(this);
    }

    /**
     * 给控件设置数据
     * @param bean     班线bean
     * @param position 列表中的位置
     */
    public void setBean(BusCustomResultBean.CustomLine bean, int position) {
        this.bean = bean;
        this.position = position;
        // Start and destination fill the two format arguments of the statrAndDest string.
        content.setText(getContext().getString(R.string.statrAndDest, bean.getStartPlace(), bean.getDest()));
        // The status is checked again on click, so style and action stay in step as long as
        // setBean is called after each status change.
        if (bean.getCustStatus().equals("1")) { // 取消预约
            button.setBackgroundResource(R.drawable.border_rect_grey);
            button.setTextColor(getContext().getResources().getColorStateList(com.vellarex.user.R.color.white));
            button.setText(R.string.fragment_custom_apply_no);
        } else {
            button.setBackgroundResource(R.drawable.btn_blue_status);
            button.setTextColor(getContext().getResources().getColor(R.color.topText));
            button.setText(R.string.fragment_custom_apply);
        }
    }

    @Override
    public void onClick(View v) {
        // No bean means the row has not been bound yet.
        if (this.bean == null) return;
        if (bean.getCustStatus().equals("1")) { // 弹窗
            cancel(this.bean,position);
        } else { // 申请
           // "position" and "carid" are the keys ApplyPresenter.commitTask reads; the same
           // position comes back in JoinCustomEven after a successful join.
           Bundle bundle = new Bundle();
            String bid = this.bean.getCustId();
            bundle.putInt("position", position);
            bundle.putString("carid", bid);
            bundle.putString("title", getContext().getString(R.string.fragment_custom_apply_title));
            ActiveOpenUtils.INSTANCE.startFragment(getContext(), ApplyFragment.class.getName(), bundle);
        }
    }

    /**
     * 取消预约的逻辑
     * @param bean     班线bean
     * @param position 列表中的位置
     */
    private void cancel(BusCustomResultBean.CustomLine bean, int position) {
        // 设置弹窗的ui
        View view = LayoutInflater.from(getContext()).inflate(R.layout.popup_second_choses, null, false);
        // The cancel button only closes the popup; the commit button is relabelled and closes the
        // popup before starting the cancel request.
        Button dismiss = view.findViewById(R.id.popup_cancel);
        Button commit = view.findViewById(R.id.popup_commit);
        commit.setText(R.string.fragment_bus_customer_cancel);
        FullScreenPopupWindow window = new FullScreenPopupWindow(getContext(), view);
        // 展示ppw的逻辑
        dismiss.setOnClickListener(v -> window.dismiss());
        commit.setOnClickListener(v -> {
            window.dismiss();
            cancelTask(bean, position);
        });
        window.show();
    }

    /**
     * 点击取消预约线路，提交取消的任务
     *
     * @param bean 班线bean
     */
    private void cancelTask(BusCustomResultBean.CustomLine bean, int position) {
        String custId = bean.getCustId();
        // The bean is the same object held in the adapter's list, so this optimistic change is
        // what the row shows next; for a row at position 3, the status becomes "2" and an event
        // for 3 is posted before any reply.
        bean.setCustStatus("2");
        EventBus.getDefault().post(new BusCustomRefreshEvent(position));
        // The login token is sent as userId; a logged-out user sends an empty string.
        String userId = UserLoginCache.isIsLogin() ? UserLoginCache.getToken() : "";
        BusCustomCancelBean cancelBean = new BusCustomCancelBean(custId, userId);
        Call<ResultBean<String>> call = RetrofitHelper.getEBusClient().create(HKCustomCancelService.class).cancel(cancelBean);
        call.enqueue(new Callback<ResultBean<String>>() {
            @Override
            public void onResponse(Call<ResultBean<String>> call, Response<ResultBean<String>> response) {
                // On HTTP 200 the server message is toasted and only an unsuccessful head restores
                // "1".
                if (response.code() == 200) {
                    ToastUtil.showLongToast(MyApp.getContext(),response.body().getHead().getMsg());
                    boolean isSuccess = response.body().getHead().isSuccess();
                    if (!isSuccess) {
                        bean.setCustStatus("1");
                        EventBus.getDefault().post(new BusCustomRefreshEvent(position));
                    }
                } else {
                    // Any other status restores "1" silently, without a toast.
                    bean.setCustStatus("1");
                    EventBus.getDefault().post(new BusCustomRefreshEvent(position));
                }
            }

            @Override
            public void onFailure(Call<ResultBean<String>> call, Throwable throwable) {
                // Network or conversion failure shows the network-error toast and restores "1".
                LogUtil.e(throwable.getMessage());
                ToastUtil.showLongToast(MyApp.getContext(), Language.getResString(Language.NETWORK_ERROR));
                bean.setCustStatus("1");
                EventBus.getDefault().post(new BusCustomRefreshEvent(position));
            }
        });
    }
}
