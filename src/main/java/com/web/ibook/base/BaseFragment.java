/*
 * Base class for the app's fragments. Subclasses supply a layout id and an initView hook, and get
 * view inflation with ButterKnife binding, a lazily created loading dialog, and page-start and
 * page-end analytics. Analytics are reported only for the three tab fragments, and only while the
 * fragment is both resumed and user-visible. For that reason onResume, onPause and
 * setUserVisibleHint each check the other condition before reporting. onDestroyView unbinds the
 * views and dismisses any dialog still showing.
 */
package com.web.ibook.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.web.ibook.analytics.AnalyticsTracker;
import com.web.ibook.widget.LoadingDialog;

public abstract class BaseFragment extends Fragment {
    Unbinder unbinder;
    private LoadingDialog loadingDialog;

    /**
     * These are matched against getClass().getSimpleName(), so renaming one of these tab
     * subclasses silently stops its analytics.
     */
    private final String shelfTag = "BookShelfFragment";
    private final String cityTag = "BookCityFragment";
    private final String mineTag = "MineFragment";

    /**
     * Holds the last value passed to setUserVisibleHint. It starts false, so a fragment whose hint
     * is never set reports nothing from onResume or onPause.
     */
    private boolean userVisible = false;

    public boolean isTabFragment(String fragmentName) {
        return shelfTag.equals(fragmentName) || cityTag.equals(fragmentName) || mineTag.equals(fragmentName);
    }

    public void reportPageStart() {
        String fragmentName = getClass().getSimpleName();
        if (isTabFragment(fragmentName)) {
            AnalyticsTracker.getInstance(getContext()).onPageStart(fragmentName);
        }
    }

    public void reportPageEnd() {
        String fragmentName = getClass().getSimpleName();
        if (isTabFragment(fragmentName)) {
            AnalyticsTracker.getInstance(getContext()).onPageEnd(fragmentName);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (userVisible) {
            reportPageStart();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (userVisible) {
            reportPageEnd();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.userVisible = isVisibleToUser;

        // Handles a visibility change while the fragment stays resumed, such as switching tabs. If
        // the fragment is not resumed, onResume reports the start later instead.
        if (isVisibleToUser) {
            if (isResumed()) {
                reportPageStart();
            }
        } else {
            if(isResumed()) {
                reportPageEnd();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // The returned Unbinder is needed by onDestroyView, which calls unbind on it.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public abstract int getLayoutId();

    /** The fragment's view, which the support library of this build has no accessor for. */
    public final View requireView() {
        View view = getView();
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " did not return a View from onCreateView() or this was called before onCreateView().");
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has bound the views, so initView can use them.
        initView();
    }

    protected abstract void initView();

    protected void showLoading() {
        // Created on first use with the current activity and reused afterwards.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }

        loadingDialog.show();
    }
}
