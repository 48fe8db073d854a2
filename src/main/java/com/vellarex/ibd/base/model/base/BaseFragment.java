/*
 * onCreateView wraps the subclass's view from initRootView in a FrameLayout with a hidden status
 * layer above it. onViewCreated then runs initChildView and initListener. The show*Status methods
 * inflate UiStatusManager's layout for a status into that layer and make it visible. A tapped
 * retry view reports the status to the UiStatusListener. bindPageStatusView can move the layer so
 * it covers just one child view.
 */
package com.vellarex.ibd.base.model.base;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.fengchen.uistatus.UiStatusManager;
import com.google.android.material.snackbar.Snackbar;
import com.vellarex.ibd.base.model.easy.ProgressDialogFragment;

/**
 * Fragment base: subclasses build their view in initRootView, then fill it in initChildView and
 * initListener. It shows a progress dialog, toasts, snack bars and the page statuses (1 loading,
 * 3 load error, 4 empty, 5 not logged in) that the application registers with UiStatusManager.
 */
public abstract class BaseFragment extends Fragment {
    private String tabName = "";
    /**
     * Held so closedDialog can dismiss it; it is null while no dialog is shown.
     */
    private ProgressDialogFragment progressDialog;
    /**
     * Created in onCreateView; it is null before then, and the status methods check for that.
     */
    private FrameLayout statusLayer;
    private UiStatusListener uiStatusListener;

    public abstract View initRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public void initChildView() {
    }

    public void initListener() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The page-status layer lies over the content and stays hidden until a status is shown.
        FrameLayout root = new FrameLayout(inflater.getContext());
        // The subclass view is added first, so the status layer added after it draws on top.
        root.addView(initRootView(inflater, root, savedInstanceState));
        statusLayer = new FrameLayout(inflater.getContext());
        statusLayer.setVisibility(View.GONE);
        // -1 is MATCH_PARENT, so the layer covers all of the content.
        root.addView(statusLayer, new FrameLayout.LayoutParams(-1, -1));
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs after the view exists, so getChildView and requireView work from here on.
        initChildView();
        initListener();
    }

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    /**
     * Called by the host activity; true consumes the key.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The default returns false, so the host activity handles every key.
        return false;
    }

    public <T extends View> T getChildView(int id) {
        // requireView throws before onCreateView returns or after the view is destroyed.
        return requireView().findViewById(id);
    }

    public <T extends View> T findViewById(int id) {
        return getChildView(id);
    }

    public void showLongToast(String msg) {
        // No toast is shown while the fragment has no context.
        if (getContext() != null) Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
    }

    public void showLongToast(int resId) {
        showLongToast(getString(resId));
    }

    public void snackBarInfo(int resId) {
        snackBarInfo(getString(resId));
    }

    public void snackBarInfo(String msg) {
        // getView is null before the view exists or after it is destroyed; nothing is shown then.
        if (getView() != null) Snackbar.make(getView(), msg, Snackbar.LENGTH_LONG).show();
    }

    public void snackBarInfo(int msgId, int actionId, View.OnClickListener listener) {
        snackBarInfo(getString(msgId), getString(actionId), listener);
    }

    public void snackBarInfo(String msg, String action, View.OnClickListener listener) {
        if (getView() != null) Snackbar.make(getView(), msg, Snackbar.LENGTH_LONG).setAction(action, listener).show();
    }

    public void finishThis() {
        if (getActivity() != null) getActivity().finish();
    }

    public void buildDialog() {
        buildDialog("提示", "正在加载...");
    }

    public void buildDialog(String title, String msg) {
        // A dialog already showing is dismissed first, so repeated calls leave a single dialog.
        closedDialog();
        progressDialog = ProgressDialogFragment.newInstance(title, msg);
        progressDialog.show(getChildFragmentManager(), "progress");
    }

    public void closedDialog() {
        // dismissAllowingStateLoss does not throw when called after the state has been saved.
        if (progressDialog != null) progressDialog.dismissAllowingStateLoss();
        progressDialog = null;
    }

    public void setUiStatusListener(UiStatusListener listener) {
        uiStatusListener = listener;
    }

    /**
     * Shows the page statuses over this view only, instead of over the whole page.
     */
    public void bindPageStatusView(View target) {
        // target must already sit in a ViewGroup, and onCreateView must have run so that
        // statusLayer exists.
        ViewGroup parent = (ViewGroup) target.getParent();
        int index = parent.indexOfChild(target);
        // The index and params are kept so the wrapper takes target's exact slot. For example, a
        // target at index 2 with weight params puts the wrapper at index 2 with those same params.
        ViewGroup.LayoutParams params = target.getLayoutParams();
        parent.removeView(target);
        FrameLayout wrapper = new FrameLayout(target.getContext());
        wrapper.addView(target, new FrameLayout.LayoutParams(-1, -1));
        ((ViewGroup) statusLayer.getParent()).removeView(statusLayer);
        // Added after target, so the layer draws over target only.
        wrapper.addView(statusLayer, new FrameLayout.LayoutParams(-1, -1));
        parent.addView(wrapper, index, params);
    }

    public void showPageLoadingStatus() {
        showPageStatus(1);
    }

    public void showPageErrorStatus() {
        showPageStatus(3);
    }

    public void showPageEmptyStatus() {
        showPageStatus(4);
    }

    public void showPageNotLoginStatus() {
        showPageStatus(5);
    }

    public void showPageContentStatus() {
        if (statusLayer != null) statusLayer.setVisibility(View.GONE);
    }

    private void showPageStatus(int status) {
        // Before onCreateView has created the layer, the call is ignored.
        if (statusLayer == null) return;
        // Old status views are cleared so that only the newest one shows.
        statusLayer.removeAllViews();
        View statusView = LayoutInflater.from(statusLayer.getContext())
                .inflate(UiStatusManager.getInstance().getLayoutId(status), statusLayer, false);
        statusLayer.addView(statusView);
        // A layout without this status's retry view gets no click handler.
        View retry = statusView.findViewById(UiStatusManager.getInstance().getRetryViewId(status));
        if (retry != null) {
            retry.setOnClickListener(v -> {
                // The captured status is passed back; for example, tapping retry on the error
                // layer reports 3.
                if (uiStatusListener != null) uiStatusListener.onUiStatusListener(status);
            });
        }
        // The layer stays visible until showPageContentStatus hides it.
        statusLayer.setVisibility(View.VISIBLE);
    }
}
