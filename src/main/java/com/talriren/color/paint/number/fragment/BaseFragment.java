/*
 * Inflates the subclass's layout, binds its views with ButterKnife, and once the view exists runs
 * four optional setup hooks in a fixed order. The binding is released when the view is destroyed,
 * so bound fields are usable only between onCreateView and onDestroyView.
 */
package com.talriren.color.paint.number.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 三个标签页及其分类页的基类：加载子类给出的布局，通过其 _ViewBinding 绑定视图，
 * 然后调用子类实现的初始化方法（各子类只实现其中一个）。
 */
public abstract class BaseFragment extends Fragment {
    private Unbinder unbinder;

    public abstract int getLayoutId();

    public void initView() {
    }

    public void initViews() {
    }

    public void initData() {
    }

    public void setupRecyclerView() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Fragments inflate with attachToRoot false because the FragmentManager adds the returned
        // view to the container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initViews();
        initData();
        setupRecyclerView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind clears the bound view fields, so hooks must not touch them after this point.
        unbinder.unbind();
    }
}
