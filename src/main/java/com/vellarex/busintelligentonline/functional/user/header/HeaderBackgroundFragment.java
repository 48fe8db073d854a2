/*
 * Lets the user pick one of four header backgrounds. Each of four views in the inflated layout is
 * wired to onViewClicked, which saves the chosen index as an int preference and then closes the
 * hosting activity.
 */
package com.vellarex.busintelligentonline.functional.user.header;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vellarex.baseapp.utlis.PreferencesUtils;
import com.vellarex.datong.intelligence.travel.R;
import com.vellarex.ibd.base.model.base.BaseFragment;

public class HeaderBackgroundFragment extends BaseFragment {

    @Override
    public View initRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout attributes on the XML root are not applied
        // against any container.
        View rootView = inflater.inflate(R.layout.fragment_icon_bg, null);
        rootView.findViewById(R.id.bg4).setOnClickListener(this::onViewClicked);
        rootView.findViewById(R.id.bg3).setOnClickListener(this::onViewClicked);
        rootView.findViewById(R.id.bg2).setOnClickListener(this::onViewClicked);
        rootView.findViewById(R.id.bg1).setOnClickListener(this::onViewClicked);
        return rootView;
    }

    @Override
    public void initChildView() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void onViewClicked(View view) {
        // Index mapping: bg1 and any other id keep 0, bg2 gives 1, bg3 gives 2 and bg4 gives 3.
        // Any reader of this preference must use the same order.
        int select = 0;
        switch (view.getId()) {
            case R.id.bg2:
                select = 1;
                break;
            case R.id.bg3:
                select = 2;
                break;
            case R.id.bg4:
                select = 3;
                break;
        }
        PreferencesUtils.putInt(getContext(), "USER_HEARD_ICON_BACKGROUND", select);
        getActivity().finish();
    }


}
