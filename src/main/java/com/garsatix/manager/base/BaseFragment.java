/*
 * Base fragment that wraps each subclass layout inside a shared title-bar layout, builds the title
 * bar and creates a presenter bound to itself. The root view is built once and reused across view
 * recreation. Show/hide and resume/pause events are turned into page start/end analytics calls,
 * with mVisiable tracking whether the fragment is currently shown. It also implements IBaseView
 * with a single reusable loading HUD. On destroy it tears down EventBus registration, the
 * presenter and the HUD.
 */
package com.garsatix.manager.base;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.android.baselibrary.R;
import com.android.baselibrary.util.DeviceUtils;
import com.android.baselibrary.util.TUtil;
import com.android.baselibrary.widget.title.TitleBuilder;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;

import org.simple.eventbus.EventBus;

public abstract class BaseFragment<T extends BasePresenter> extends Fragment implements IBaseView, TitleBuilder.TitleBuilderListener {

    public TitleBuilder mTitleBuilder;
    /**
     * Cached root; once non-null, onCreateView returns it again instead of inflating a new tree.
     */
    protected View mRootView;
    protected FrameLayout mContainerView;
    public T mPresenter;
    /**
     * Spacer view whose height is set to the status-bar height in initNavigationBar.
     */
    protected View mStatusTv;
    private KProgressHUD mLoadingView;
    /**
     * True while the fragment is shown; decides whether onPause sends a page-end event.
     */
    private boolean mVisiable;


    /**
     * Makes the first onResume count as visible even though onHiddenChanged has not been called
     * yet.
     */
    private boolean mFirstInit = true;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }


    protected Activity mContext;

    /**
     * Subclass hooks run in this order on first creation: getLayoutView, initToolBar (from
     * initNavigationBar), then initUiAndListener with mPresenter already set.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mRootView == null) {
            int layoutId = getLayoutView();
            mContext = getActivity();
            // The shared title-bar layout is the root; the subclass layout goes into its
            // title_container.
            mRootView = inflater.inflate(R.layout.activity_title_bar, container, false);
            mContainerView = mRootView.findViewById(R.id.title_container);
            mStatusTv = mRootView.findViewById(R.id.status_tv);
            View childView = getActivity().getLayoutInflater().inflate(layoutId, null);
            mContainerView.addView(childView);
            initNavigationBar();
            if (useEventBus()) {
                // Unregistering first keeps a repeated registration from happening if the fragment
                // was already registered.
                EventBus.getDefault().unregister(this);
                EventBus.getDefault().register(this);
            }
            //泛型
            mPresenter = (T) TUtil.getT(this, 0);
            // TUtil.getT can yield null, in which case the fragment runs without a presenter and
            // onDestroy skips it.
            if (mPresenter != null) {
                mPresenter.setIView(this);
            }
            initUiAndListener(mRootView);
        } else {
            // A View can have only one parent, so the cached root is detached from its previous
            // container before being returned again.
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }
        return mRootView;
    }

    protected boolean useEventBus() {
        return false;
    }

    private void initNavigationBar() {
        mTitleBuilder = new TitleBuilder(getActivity());
        View titleView = mRootView.findViewById(R.id.id_title_bar);
        mTitleBuilder.initBar(titleView);
        mTitleBuilder.setTitleBuilderListener(this);
        ViewGroup.LayoutParams lp = mStatusTv.getLayoutParams();
        // The cast requires status_tv to sit in a RelativeLayout; on API 19 and above the spacer
        // takes the status-bar height, below that it keeps its layout height.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) lp;
        if (Build.VERSION.SDK_INT >= 19) {
            layoutParams.height = DeviceUtils.getStatusBarHeight(getActivity());
        }
        initToolBar(mTitleBuilder);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Example: the first resume sends page start; a later resume after the fragment was hidden
        // sends nothing until onHiddenChanged(false).
        if (mFirstInit) {
            mVisiable = true;
            mFirstInit = false;
            MobclickAgent.onPageStart(this.getClass().getName());
        } else {
            if (mVisiable) {
                MobclickAgent.onPageStart(this.getClass().getName());
            }
        }
    }

    /**
     * Sends page start when shown and page end when hidden, keeping mVisiable in step so onPause
     * and onResume do not double count.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            mVisiable = true;
            MobclickAgent.onPageStart(this.getClass().getName());
        } else {
            mVisiable = false;
            MobclickAgent.onPageEnd(this.getClass().getName());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mVisiable) {
            MobclickAgent.onPageEnd(this.getClass().getName());
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Clears the support Fragment's private mChildFragmentManager by reflection; a missing
            // field is rethrown as RuntimeException, an access failure is only printed.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * i is a View visibility constant and is applied to both the title bar and its divider line.
     */
    public void setToolBarVisible(int i) {
        mRootView.findViewById(R.id.id_title_bar).setVisibility(i);
        mRootView.findViewById(R.id.title_line).setVisibility(i);
    }

    public void hiddenTitleLine() {
        mRootView.findViewById(R.id.title_line).setVisibility(View.GONE);
    }

    @Override
    public void onTitleButtonClicked(TitleBuilder.TitleButton titleButton) {

    }

    public abstract void initUiAndListener(View view);

    /**
     * 布局
     */
    protected abstract int getLayoutView();

    public abstract void initToolBar(TitleBuilder builder);

    @Override
    public void showDialogLoading(String tip) {
        // A HUD is created only when none exists and the activity is still alive; otherwise an
        // existing hidden HUD is shown again, and a new tip is ignored.
        if (getActivity() != null && !getActivity().isFinishing() && null == mLoadingView) {
            mLoadingView = KProgressHUD.create(getActivity())
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
            // A null or empty tip leaves the spinner without a label.
            if (tip != null && tip.length() > 0) {
                mLoadingView.setLabel(tip);
            }
            mLoadingView.setCancellable(false);
            // The HUD stays non-cancellable unless a subclass overrides isSetLoadingCancel to
            // return true; then cancelling it calls loadingCancel.
            if (isSetLoadingCancel()) {
                mLoadingView.setCancellable(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        loadingCancel();
                    }
                });
            }

            if (!getActivity().isFinishing()) {
                mLoadingView.show();
            }
        } else {
            if (mLoadingView != null && !mLoadingView.isShowing() && !getActivity().isFinishing()) {
                mLoadingView.show();
            }
        }
    }

    protected boolean isSetLoadingCancel() {
        return false;
    }

    @Override
    public void showNetError(String msg, int status) {
    }

    /**
     * Clearing mLoadingView makes the next showDialogLoading build a fresh HUD with its new tip.
     * IllegalArgumentException from dismiss is only printed.
     */
    @Override
    public void hideDialogLoading() {


        if (mLoadingView != null) {
            try {
                mLoadingView.dismiss();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        mLoadingView = null;
    }

    protected void loadingCancel() {
    }

    /**
     * A null bundle starts the activity with no extras.
     */
    public void openActivity(Class<?> class1) {
        openActivity(class1, null);
    }

    public void openActivity(Class<?> class1, Bundle bundle) {
        Intent localIntent = new Intent(getActivity(), class1);
        if (bundle != null) {
            localIntent.putExtras(bundle);
        }
        startActivity(localIntent);
    }

    protected void openActivity(Class<?> class1, Bundle bundle, int reCode) {
        Intent localIntent = new Intent(getActivity(), class1);
        if (bundle != null) {
            localIntent.putExtras(bundle);
        }
        startActivityForResult(localIntent, reCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Request 24 calls onRequestMatchPermissionsSuccess only when at least three results exist
        // and the first three are all granted, e.g. [GRANTED, GRANTED, DENIED] calls nothing.
        // Request 25 needs the first two granted.
        if (requestCode == 24) {
            if (grantResults.length > 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED
                    && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                //配对视频
                onRequestMatchPermissionsSuccess();
            }
        } else if (requestCode == 25) {
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                //配对音频
                onRequestAudioLivePermissionsSuccess();

            }
        }
    }

    /**
     * Empty hooks for subclasses to override after requests 24 and 25 succeed.
     */
    public void onRequestMatchPermissionsSuccess(){}
    public void onRequestAudioLivePermissionsSuccess(){}

    /**
     * EventBus unregister mirrors the register done in onCreateView under the same useEventBus
     * flag.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (useEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        // Hides and clears any HUD still showing so it does not outlive the fragment.
        hideDialogLoading();
    }
}
