/*
 * onCreate runs in a fixed order. It sets the content view first, because binding searches the
 * window's views. The presenter is attached before initView and initData, because those hooks may
 * use both the bound views and the presenter. onDestroy first signals a subject that ends every
 * stream wrapped with bindToLife, then detaches, dismisses and unbinds. The reflective bind here
 * is also used by BaseFragment.
 */
package com.jalridor.wallpaper.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.Unbinder;
import io.reactivex.ObservableTransformer;
import io.reactivex.subjects.PublishSubject;

/**
 * Base of the app's screens: content view, view binding, presenter, then initView and initData.
 */
public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity {
    public P mPresenter;
    private Unbinder unbinder;
    private ProgressDialog loadingDialog;
    /**
     * Emits once, in onDestroy. A PublishSubject sends nothing to streams that subscribe later, so
     * a stream wrapped after destruction is not ended by it.
     */
    private final PublishSubject<Object> destroyed = PublishSubject.create();

    public abstract void initContentView();

    public abstract void initData();

    public abstract void initView(Bundle savedInstanceState);

    /**
     * The default null means no presenter; a subclass overrides this to supply one, and attachView
     * then receives this activity.
     */
    public P getPresenter() {
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView();
        // Binds against the decor view so every view in the window can be found; this must follow
        // initContentView so the layout is already in place.
        unbinder = bind(this, getWindow().getDecorView());
        mPresenter = getPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
        initView(savedInstanceState);
        initData();
    }

    @Override
    public void onDestroy() {
        // Signalled before detaching, so wrapped streams stop before the presenter's view
        // reference becomes null.
        destroyed.onNext(this);
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        // Called on the main thread here, so runOnUiThread runs the dismissal at once, before the
        // views are unbound.
        closeLoading();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroy();
    }

    public <T> ObservableTransformer<T, T> bindToLife() {
        // At the destroy signal, takeUntil completes the downstream and disposes the upstream.
        return upstream -> upstream.takeUntil(destroyed);
    }

    public void showLoading() {
        runOnUiThread(() -> {
            // Checked on the UI thread itself, so background callers can request the dialog and a
            // closing activity gets none.
            if (isFinishing() || isDestroyed()) {
                return;
            }
            // One dialog per activity, created on first use and reused; back presses cannot cancel
            // it.
            if (loadingDialog == null) {
                loadingDialog = new ProgressDialog(this);
                loadingDialog.setCancelable(false);
            }
            loadingDialog.show();
        });
    }

    public void closeLoading() {
        runOnUiThread(() -> {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Calls the generated X_ViewBinding(X, View) of the nearest class up the chain that has one.
     * A class without a binding binds nothing.
     */
    static Unbinder bind(Object target, View source) {
        // Walks from the runtime class up toward Object, so a subclass without its own binding
        // class uses the nearest parent's.
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Class<?> binding = Class.forName(c.getName() + "_ViewBinding", true, c.getClassLoader());
                // The constructor is looked up with the exact class it was generated for, for
                // example TrimVideoActivity_ViewBinding(TrimVideoActivity, View).
                return (Unbinder) binding.getConstructor(c, View.class).newInstance(target, source);
            } catch (ClassNotFoundException e) {
                // try the superclass
            } catch (ReflectiveOperationException e) {
                // Any reflection failure other than a missing class, such as a missing constructor
                // or one that throws, is rethrown unchecked.
                throw new RuntimeException("Unable to bind views for " + target, e);
            }
        }
        // No binding found anywhere gives null, which both base classes check before unbinding.
        return null;
    }
}
