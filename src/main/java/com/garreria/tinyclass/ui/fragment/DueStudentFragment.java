/*
 * Lists the students who have not submitted, for the session's class and the selected class part,
 * with pull-to-refresh and paging of 20 items. initViews builds the presenter, list and adapter,
 * builds the tabs and starts the first load. setListeners then makes tab selection switch
 * classPartId and reload. onRefresh and loadMore ask the presenter for a page. showUnSubmitList
 * appends each result and either advances page or sets noMoreData.
 */
package com.garreria.tinyclass.ui.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.garreria.tinyclass.R;
import com.garreria.tinyclass.api.contract.StudentContract;
import com.garreria.tinyclass.api.presenter.StudentPresenter;
import com.garreria.tinyclass.bean.StudentInfoBean;
import com.garreria.tinyclass.bean.UnSubmitBean;
import com.garreria.tinyclass.bean.entity.BaseResp;
import com.garreria.tinyclass.bean.entity.ClassPart;
import com.garreria.tinyclass.bean.entity.UnSubmit;
import com.garreria.tinyclass.session.UserSession;
import com.garreria.tinyclass.ui.adapter.DueStudentAdapter;
import com.garreria.tinyclass.utils.ToastUtils;
import com.garreria.tinyclass.scroll.EndlessScrollListener;
import com.garreria.tinyclass.scroll.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class DueStudentFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, StudentContract.StudentView, OnLoadMoreListener {

    private List<UnSubmit> unSubmitList;
    private DueStudentAdapter adapter;
    private List<ClassPart> classParts;
    /**
     * Id of the selected class part sent with each request; it stays 0 until a tab selection
     * reaches the listener.
     */
    private int classPartId;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipe_refresh_widget)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;

    private LinearLayoutManager layoutManager;

    private StudentContract.StudentPresenter presenter;

    public static DueStudentFragment newInstance() {
        Bundle args = new Bundle();
        DueStudentFragment fragment = new DueStudentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_due_student, container, false);
    }

    @Override
    protected void initViews(boolean isFirstCreate) {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.recycler_color1,
                R.color.recycler_color2,
                R.color.recycler_color3,
                R.color.recycler_color4);

        presenter = new StudentPresenter(this);

        unSubmitList = new ArrayList<>();
        // Tabs are indexed against this list, so it must keep the order updateTabs used to add
        // them.
        classParts = UserSession.getInstance().getClassList();

        // recyclerview
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new DueStudentAdapter(unSubmitList);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.addOnScrollListener(new EndlessScrollListener(this, adapter, layoutManager));

        // updateTabs runs before setListeners registers the tab listener, so the first tab being
        // selected on add does not reload; onRefresh below does the first load with classPartId 0.
        updateTabs();

        onRefresh();
    }

    @Override
    protected void setListeners() {
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (classParts != null) {
                    // Tab position maps straight to a class part, since updateTabs adds one tab
                    // per part in list order.
                    classPartId = classParts.get(tab.getPosition()).getId();
                    onRefresh();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void showLoading() {
        mSwipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void hideLoading() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void loadMore() {
        // No request while the refresh indicator is showing, which showLoading turns on, or after
        // a short page has set noMoreData.
        if (!mSwipeRefreshLayout.isRefreshing() && !noMoreData) {
            // page is the next page to fetch, already advanced by showUnSubmitList.
            presenter.loadUnSubmitted(UserSession.getInstance().getClassId(), classPartId, page,20);
        }
    }

    @Override
    public void showError(int errorCode, String message) {
        ToastUtils.show(message);
    }

    @Override
    public void showStudentInfo(StudentInfoBean bean) {

    }

    @Override
    public void showStudentResult(BaseResp resp) {

    }

    @Override
    public void showUnSubmitList(UnSubmitBean bean) {
        List<UnSubmit> items = bean.getDayList();
        // 初始化
        if (page == 0) {
            unSubmitList.clear();
            adapter.notifyDataSetChanged();
        }
        int previousItems = unSubmitList.size();
        unSubmitList.addAll(items);
        // A full page of 20 means more may follow: e.g. 20 items move page from 0 to 1 for the
        // next loadMore, while 7 items set noMoreData and page stays.
        if (!items.isEmpty() && items.size() == 20) {
            page++;
            noMoreData = false;
        } else {
            noMoreData = true;
        }
        // The inserted range starts at the old size, which is 0 after a page-0 result.
        adapter.notifyItemRangeInserted(previousItems, items.size());
    }

    @Override
    public void onRefresh() {
        // Resets to the first page; noMoreData is recomputed when the result arrives.
        page = 0;
        presenter.loadUnSubmitted(UserSession.getInstance().getClassId(), classPartId, page, 20);
    }

    public void updateTabs() {
        mTabLayout.removeAllTabs();
        if (classParts == null) {
            mTabLayout.setVisibility(View.GONE);
        } else {
            // With no list or fewer than two parts the tab bar is hidden and has no tabs, so
            // classPartId stays 0.
            if (classParts.size() < 2) {
                mTabLayout.setVisibility(View.GONE);
            } else {
                mTabLayout.setVisibility(View.VISIBLE);
                for (ClassPart part : classParts) {
                    mTabLayout.addTab(mTabLayout.newTab().setText(part.getClassPartName()));
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // The presenter is detached before the base class hands the fragment to the leak watcher.
        presenter.detach();
        super.onDestroy();
    }
}
