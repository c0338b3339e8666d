/*
 * Base for the app's fragments. onCreateView asks the subclass for its root view, binds annotated
 * views into it, then runs initViews and setListeners in that order. onDestroy hands the fragment
 * to the leak watcher when one exists. page and noMoreData are shared paging state for subclasses
 * that load lists in pages.
 */
package com.garreria.tinyclass.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.garreria.tinyclass.BaseAppLike;
import com.squareup.leakcanary.RefWatcher;

public abstract class BaseFragment extends Fragment {

    protected Context context;

    protected int page;
    protected boolean noMoreData;
    protected final String className = this.getClass().getName();
    protected View rootView;

    protected abstract void initViews(boolean isFirstCreate);
    protected abstract void setListeners();
    protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = createView(inflater, container, savedInstanceState);

        ButterKnife.bind(this, rootView);
        // Views are bound first so initViews can use them; the flag is true only when no saved
        // state was passed in.
        initViews(savedInstanceState == null);
        setListeners();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RefWatcher refWatcher = BaseAppLike.getRefWatcher();
        if (refWatcher != null) {
            refWatcher.watch(this);
        }
    }
}
