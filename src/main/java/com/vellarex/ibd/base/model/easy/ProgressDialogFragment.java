/*
 * A dialog fragment that shows a title and a message, both read from its arguments bundle. It has
 * no window title bar and does not close on outside touches. Callers build it through newInstance,
 * which stores the two strings under the "title" and "msg" keys that onCreateView later reads.
 */
package com.vellarex.ibd.base.model.easy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.vellarex.ibd.base.model.R;

/**
 * <b>Description:</b> 进度条Dialog<br/>
 */
public class ProgressDialogFragment extends DialogFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // 去除标题栏
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        View view = inflater.inflate(R.layout.base_dialog_progress, container);
        TextView tvTitle = view.findViewById(R.id.tv_base_progress_title);
        TextView tvMsg = view.findViewById(R.id.tv_base_progress_msg);
        // Requires arguments to be set, as newInstance does; a fragment built with the plain
        // constructor has none to read here.
        Bundle args = getArguments();
        String title = args.getString("title");
        String msg = args.getString("msg");
        tvTitle.setText(title);
        tvMsg.setText(msg);

        // 点击外部，不能关闭Dialog
        getDialog().setCanceledOnTouchOutside(false);

        return view;
    }

    /**
     * 传递数据
     */
    public static ProgressDialogFragment newInstance(String title, String msg) {
        ProgressDialogFragment progressDialogFragment = new ProgressDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("msg", msg);
        // Passing the strings as arguments rather than fields lets the platform restore them when
        // it recreates the fragment.
        progressDialogFragment.setArguments(bundle);

        return progressDialogFragment;
    }


}
