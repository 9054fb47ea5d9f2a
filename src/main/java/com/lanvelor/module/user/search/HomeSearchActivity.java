/*
 * Search screen: the user types a query and submits it from the search button or the keyboard's
 * send/Enter action. The presenter's searchGirl runs the search and hands the results back through
 * refreshListCallBack, which refills the list. Every submit or exit first hides the soft keyboard
 * through the shared InputMethodManager field. Tapping a result opens a detail route built from
 * the item's id, unless the list is still scrolling. On start the query field takes focus and the
 * window asks for the keyboard to be shown.
 */
package com.lanvelor.module.user.search;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.baselibrary.util.DeviceUtils;
import com.android.baselibrary.widget.title.TitleBuilder;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.lanvelor.R;
import com.lanvelor.module.user.search.adapter.HomeSearchAdapter;
import com.lanvelor.module.user.search.iview.IHomeSearchView;
import com.lanvelor.module.user.search.presenter.HomeSearchPresenter;
import com.garsatix.manager.base.activity.BaseActivity;
import com.garsatix.manager.router.RouterUtil;
import com.melrivel.common.entity.home.HomeSearchBean;

import java.util.ArrayList;
import java.util.List;

//首页搜索
public class HomeSearchActivity extends BaseActivity<HomeSearchPresenter> implements IHomeSearchView{

    private  RecyclerView mRecyclerView;
    private  EditText mEditText;
    private  HomeSearchAdapter mHomeSearchAdapter;
    /**
     * The adapter is built with this list, and refreshListCallBack clears it before new results
     * are added.
     */
    private List<HomeSearchBean.ListBean> mListInfoItem=new ArrayList<>();
    private InputMethodManager manager;
    private View home_search_title_top;

    @Override
    protected void onTitleClickListen(TitleBuilder.TitleButton code) {
        switch (code) {
            case LEFT:
                if (getCurrentFocus().getWindowToken() != null) {
                    manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
                }
                finish();
                break;
        }
    }

    @Override
    public void initToolBar(TitleBuilder titleBuilder) {
        // The standard toolbar is hidden; the search bar and cancel button come from the layout
        // views wired in initUiAndListener.
        setToolBarVisible(View.GONE);
    }

    @Override
    public void initUiAndListener(Bundle savedInstanceState) {
        home_search_title_top=findViewById(R.id.home_search_title_top);
        // The cast requires the spacer's parent in activity_home_search to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams)home_search_title_top.getLayoutParams();
        // From API 19 the spacer's height is set to the status bar height; below that it keeps the
        // height given in the layout.
        if (Build.VERSION.SDK_INT >= 19){
            layoutParams.height= DeviceUtils.getStatusBarHeight(this);
        }
        manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        RelativeLayout mRelativeLayout = findViewById(R.id.home_search_bt);
        mEditText=findViewById(R.id.home_search_edit_text);
        TextView mTextView=findViewById(R.id.home_search_cancel);
        mRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input gets a toast and no query is sent; whitespace-only text still has
                // length above 0 and is sent.
                if (mEditText.getText().toString().length() > 0) {
                    if (getCurrentFocus().getWindowToken() != null) {
                        manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    mPresenter.searchGirl(mEditText.getText().toString());
                } else {
                    ToastUtil.showToast("请输入昵称或呼呼号");
                }
            }
        });
        mTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getCurrentFocus().getWindowToken() != null) {
                    manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
                }
                finish();
            }
        });

        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME send action or an Enter key is handled here; any other action
                // returns false so the default handling runs.
                if ((actionId == EditorInfo.IME_ACTION_SEND)
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // the IME send action may arrive without a key event
                    if (event != null && event.getAction() != KeyEvent.ACTION_UP) {
                        // Enter delivers both a down and an up event, so the down event is
                        // consumed and only the up event searches, which keeps one keypress from
                        // searching twice.
                        return true;
                    }
                    if (mEditText.getText().toString().length() > 0) {

                        if (getCurrentFocus().getWindowToken() != null) {
                            manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                        mPresenter.searchGirl(mEditText.getText().toString());
                    } else {
                        ToastUtil.showToast("请输入昵称或呼呼号");
                    }
                    return true;
                }
                return false;
            }
        });

        mRecyclerView=findViewById(R.id.home_search_recycler);
        // From here on this local shadows the InputMethodManager field; the listeners above were
        // declared earlier and still use the field.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mHomeSearchAdapter = new HomeSearchAdapter(R.layout.item_home_seach, mListInfoItem);
        mRecyclerView.setAdapter(mHomeSearchAdapter);
        mHomeSearchAdapter.setOnclickLisener(new HomeSearchAdapter.HomeSearchItemInterface() {
            @Override
            public void onClick(HomeSearchBean.ListBean mListBean) {
                // A tap while the list is scrolling (state 0 is idle) only stops the scroll and
                // opens nothing.
                if(mRecyclerView.getScrollState()!=0){
                    mRecyclerView.stopScroll();
                    return;
                }
                // The item is converted to a home list bean to read its id, and the route string
                // is opened with this activity as the context.
                String url = "huhuspeed://userInfo/girl_detail_activity?id="+mListBean.convertToHomeListBean().getId();
                RouterUtil.openActivityByRouter(HomeSearchActivity.this, url);
            }
        });

        // Focusing the field and setting the soft input mode to always visible opens the keyboard
        // as soon as the screen appears.
        mEditText.setFocusable(true);
        mEditText.setFocusableInTouchMode(true);
        mEditText.requestFocus();
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_home_search;
    }

    @Override
    public void refreshListCallBack(List<HomeSearchBean.ListBean> list) {
        // Clears the list the adapter was built with, then passes the new results to addData.
        mListInfoItem.clear();
        mHomeSearchAdapter.addData(list);
    }
}
