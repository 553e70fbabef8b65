package com.ellerix.famiguard.base;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.ellerix.famiguard.base.basemvp.BasActivity;

/**
 * Subclasses supply the layout and view setup; the layout is set before ButterKnife binds, so
 * bound fields exist when initView runs.
 */
public abstract class BaseActivity extends BasActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(setLayoutID());
        ButterKnife.bind(this);
        initView();
    }

    public abstract int setLayoutID();

    public abstract void initView();

}
