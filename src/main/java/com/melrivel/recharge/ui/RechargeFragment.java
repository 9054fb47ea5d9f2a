/*
 * Shows a vertical list of recharge options passed in the fragment arguments. Taps are forwarded,
 * together with the refer string, to a listener set by the host. initData fills listBeanList from
 * the arguments first, then initUI wraps that same list in the adapter, so the data must be ready
 * before the UI is built.
 */
package com.melrivel.recharge.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.baselibrary.bean.recharge.RechargeBean;
import com.android.baselibrary.widget.title.TitleBuilder;
import com.garsatix.manager.base.BaseFragment;
import com.melrivel.recharge.adapter.RechargeListAdapter;
import com.melrivel.sleep.recharge.R;

import java.util.ArrayList;
import java.util.List;

public class RechargeFragment extends BaseFragment{
    /**
     * Argument key for the serializable list of price items.
     */
    public  static  final  String EXTRA_TEXT = "extra_text";

    private RecyclerView mRecyclerView;
    private List<RechargeBean.ListBean> listBeanList = new ArrayList<>();
    private RechargeListAdapter mRechargeListAdapter;
    private RechargeFragmentLisenter mRechargeFragmentLisenter;
    private  String refer = "";

    public void setmRechargeFragmentLisenter(RechargeFragmentLisenter rechargeFragmentLisenter) {
        this.mRechargeFragmentLisenter = rechargeFragmentLisenter;
    }

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_recharge_v2;
    }

    @Override
    public void initToolBar(TitleBuilder titleBuilder) {
        setToolBarVisible(View.GONE);
    }

    @Override
    public void initUiAndListener(View view) {
        initData();
        initUI(view);
    }

    private void initData() {
        Bundle bundle = getArguments();
        listBeanList.clear();
        if(bundle != null){
            List<RechargeBean.ListBean>  listBeans = (List<RechargeBean.ListBean>) bundle.getSerializable(EXTRA_TEXT);
            // Bundle.getString returns null when the key is missing, so refer can become null
            // here.
            refer = bundle.getString("refer");
            if(listBeans != null){
                listBeanList.addAll(listBeans);
            }

            // An extra item of type 2 is appended after the options, but only when arguments
            // exist; with no arguments the list stays empty.
            RechargeBean.ListBean listBean = new RechargeBean.ListBean();
            listBean.setItemType(2);
            listBeanList.add(listBean);
        }
    }

    private void initUI(View view){
        mRecyclerView = view.findViewById(R.id.recharge_recycle_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);//设置为垂直布局，这也是默认的
        layoutManager.setSmoothScrollbarEnabled(true);
        mRecyclerView.setLayoutManager(layoutManager);
        mRechargeListAdapter = new RechargeListAdapter(listBeanList);
        mRecyclerView.setAdapter(mRechargeListAdapter);
        //点击效果
        mRechargeListAdapter.setmRechargeListAdapterLisenter(new RechargeListAdapter.RechargeListAdapterLisenter() {
            @Override
            public void onClickPrice(RechargeBean.ListBean bean) {
                // Taps are ignored until a listener is set through setmRechargeFragmentLisenter.
                if(mRechargeFragmentLisenter != null){
                    mRechargeFragmentLisenter.getOrder(bean,refer);
                }
            }
        });
    }

    public interface RechargeFragmentLisenter {
      void getOrder(RechargeBean.ListBean bean, String refer);
    }
}
