/*
 * onCreateView builds the view, the bindings and the presenter only the first time. Later calls
 * reuse the cached root after removing it from its old parent, since a view may have only one
 * parent. onViewCreated is guarded by viewReady, so initView and initData run once per fragment
 * instance rather than once per view creation. Teardown is in onDestroy, not onDestroyView, so the
 * bindings and presenter outlive the view leaving the screen.
 */
package com.jalridor.wallpaper.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.Unbinder;
import io.reactivex.ObservableTransformer;
import io.reactivex.subjects.PublishSubject;

/**
 * Base of the app's pages: inflates getLayoutId(), binds the views, attaches the presenter, then
 * runs initView and initData once the view exists. The view is made once and kept until the page is
 * destroyed.
 */
public abstract class BaseFragment<P extends BasePresenter> extends Fragment {
    public P mPresenter;
    private Unbinder unbinder;
    private View root;
    /**
     * Set on the first onViewCreated and never reset.
     */
    private boolean viewReady;
    private final PublishSubject<Object> destroyed = PublishSubject.create();

    public abstract int getLayoutId();

    public abstract void initData();

    public abstract void initView(View root);

    public P getPresenter() {
        return null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (root != null) {
            // A pager that let this page go and takes it back gets the same view, with its list and state.
            if (root.getParent() != null) {
                ((ViewGroup) root.getParent()).removeView(root);
            }
            return root;
        }
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        root = inflater.inflate(getLayoutId(), container, false);
        // Reuses the activity's reflective binder, with the fragment as the target and the
        // inflated root as the source.
        unbinder = BaseActivity.bind(this, root);
        mPresenter = getPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!viewReady) {
            viewReady = true;
            initView(view);
            initData();
        }
    }

    @Override
    public void onDestroy() {
        // Streams wrapped with bindToLife end here, at fragment destruction, not when the view is
        // dropped.
        destroyed.onNext(this);
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        // Null after the first unbind, so a second onDestroy pass cannot unbind twice.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroy();
    }

    public <T> ObservableTransformer<T, T> bindToLife() {
        return upstream -> upstream.takeUntil(destroyed);
    }
}
