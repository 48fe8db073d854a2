/*
 * Shows one help question's title and answer, read from the "subTitle" and "content" arguments
 * that HelperQuestionAdapter puts in its bundle.
 */
package com.vellarex.busintelligentonline.functional.other.help;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vellarex.datong.intelligence.travel.R;
import com.vellarex.ibd.base.model.base.BaseFragment;

public class HelperDetailsFragment extends BaseFragment {
    /**
     * 问题的标题
     */
    TextView fgHelperTitleTxt;
    /**
     * 问题的详情内容
     */
    TextView fgHelperTextText;


    @Override
    public void initChildView() {
        // Arguments are required; without them getArguments returns null and the next line throws.
        // This method also needs initRootView to have assigned the two TextViews first.
        Bundle bundle = getArguments();
        String subTitle = bundle.getString("subTitle");
        String content = bundle.getString("content");
        // A missing key gives null, which TextView shows as empty text.
        fgHelperTitleTxt.setText(subTitle);
        fgHelperTextText.setText(content);
    }
    @Override
    public void initListener() {

    }
    @Override
    public View initRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_helper_details, null);
        //问题的标题
        fgHelperTitleTxt = view.findViewById(R.id.fg_helper_title_txt);
        //问题的详情内容
        fgHelperTextText = view.findViewById(R.id.fg_helper_text_text);
        return view;
    }
}
