package com.vellarex.datong.intelligence.travel.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import com.vellarex.busintelligentonline.view.ToolbarView;
import com.vellarex.datong.intelligence.travel.R;
import com.vellarex.ibd.base.model.base.BaseActivity;
import com.vellarex.ibd.base.model.base.BaseFragment;
import com.vellarex.ibd.base.model.easy.ErrorInfoFragment;

/**
 * Hosts one fragment, named by the "className" extra, under a ToolbarView whose title is the
 * "title" extra; the fragment gets all extras as its arguments. The toolbar's back button finishes
 * the activity, and a fragment may take over the right-hand menu through getToolbar(). Key presses
 * go to a BaseFragment first.
 */
public class ManagerActivity extends BaseActivity {

    private ToolbarView toolbar;
    private Fragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager);
        toolbar = findViewById(R.id.toolbar);
        String title = getIntent().getStringExtra("title");
        toolbar.setTitle(title == null ? "" : title);
        toolbar.setBackClick(this::finish);

        fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment == null) {
            fragment = createFragment(getIntent().getStringExtra("className"));
            Bundle arguments = getIntent().getExtras();
            fragment.setArguments(arguments == null ? new Bundle() : arguments);
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }
    }

    private Fragment createFragment(String className) {
        if (!TextUtils.isEmpty(className)) {
            try {
                return (Fragment) Class.forName(className).newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new ErrorInfoFragment();
    }

    public ToolbarView getToolbar() {
        return toolbar;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (fragment instanceof BaseFragment && ((BaseFragment) fragment).onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
