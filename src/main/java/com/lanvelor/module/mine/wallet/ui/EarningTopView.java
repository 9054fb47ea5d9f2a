/*
 * Builds the top section of the earnings page. It inflates its layout, wires several buttons and
 * two account fields (number and name) to an EarningTopViewLisenter, and embeds an
 * EarningStateView whose certification taps it passes on through onClickCert. The host pushes data
 * in with the refresh methods and switches parts of the layout with enableEdit, disEnableEdit,
 * hiddenTip and showBottomMargin. The withdraw button and the set-account row show a toast to
 * UserType.NOMAL_USER users instead of calling the listener. Every listener call is skipped when
 * no listener has been set. The save button's background and text colour follow whether both
 * fields hold text.
 */
package com.lanvelor.module.mine.wallet.ui;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.baselibrary.widget.toast.ToastUtil;
import com.lanvelor.R;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;

/**
 * - 收益首页顶部视图
 */

public class EarningTopView extends LinearLayout implements EarningStateView.EarningStateViewListener {

    private TextView tipView, blanceTextView, balanceTaxText;
    private LinearLayout moreRightView, editContentView,  bottomView,setAccount;
    private RelativeLayout commitContentView;
    private Button commitBtn, saveBtn,exchangeBtn;
    private View lineView, bottomMargin;
    private ImageView helpView;

    private RelativeLayout topView;
    /**
     * Embedded status row. Its certification taps come back to this class's onClickCert.
     */
    private EarningStateView mStateView;

    /**
     * Optional host callback. Every click handler checks it for null before calling it.
     */
    private EarningTopViewLisenter iEarningTopViewLisenter;
    private EditText numberEdit, nameEdit;

    public void setEarningTopViewLisenter(EarningTopViewLisenter iEarningTopViewLisenter) {
        this.iEarningTopViewLisenter = iEarningTopViewLisenter;
    }

    public EarningTopView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.earning_top_layout, this);
        initUI();
    }

    public EarningTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.earning_top_layout, this);
        initUI();
    }


    private void initUI() {
        // Registers this view as the status row's listener, which is how certification taps reach
        // the host.
        mStateView = findViewById(R.id.earning_state_view);
        mStateView.setEarningStateViewListener(this);
        topView = findViewById(R.id.earning_top_view);
        bottomView = findViewById(R.id.earning_bottom_view);
        tipView = findViewById(R.id.wallet_tip_view);
        lineView = findViewById(R.id.wallet_line_view);
        editContentView = findViewById(R.id.wallet_edit_content_view);
        commitContentView = findViewById(R.id.wallet_commit_content_view);
        moreRightView = findViewById(R.id.wallet_right_view);
        blanceTextView = findViewById(R.id.wallet_balance_view);
        balanceTaxText = findViewById(R.id.wallet_balance_tax);
        commitBtn = findViewById(R.id.wallet_commit_top_button);
        exchangeBtn = findViewById(R.id.wallet_exchange_top_button);
        saveBtn = findViewById(R.id.wallet_commit_button);
        setAccount = findViewById(R.id.wallet_set_account);

        nameEdit = findViewById(R.id.alipay_name_text);
        numberEdit = findViewById(R.id.alipay_number_text);

        bottomMargin = findViewById(R.id.wallet_bottom_margin);

        helpView = findViewById(R.id.wallet_help);

        numberEdit.clearFocus();

        // Must run after all the lookups above, because initAction dereferences these fields
        // without null checks.
        initAction();
    }

    private void initAction() {
        moreRightView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iEarningTopViewLisenter != null) {
                    iEarningTopViewLisenter.onPushHelpPage();
                }
            }
        });
        // Withdraw button. It first gates on user type. Then, if both fields are non-empty, it
        // submits with onCommit; otherwise it sends the current values to onChangeAccount. For
        // example, number "abc" with an empty name calls onChangeAccount("abc", "").
        commitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UserStorage.getInstance().getUserType()==UserType.NOMAL_USER){
                    ToastUtil.showToast("仅红娘可提现");
                    return;
                }
                String number = numberEdit.getText().toString();
                String name = nameEdit.getText().toString();
                if (number.length()>0 && name.length()>0){
                    if (iEarningTopViewLisenter != null) {
                        iEarningTopViewLisenter.onCommit(number, name);
                    }
                }else {
                    if (iEarningTopViewLisenter != null) {
                        iEarningTopViewLisenter.onChangeAccount(number, name);
                    }
                }
            }
        });

        exchangeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (iEarningTopViewLisenter != null) {
                    iEarningTopViewLisenter.onExchange();
                }
            }
        });

        // Save button. It has no user-type gate. It calls onCommit only when both fields hold
        // text; otherwise the tap does nothing.
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String number = numberEdit.getText().toString();
                String name = nameEdit.getText().toString();
                if (number.length()>0 && name.length()>0){
                    if (iEarningTopViewLisenter != null) {
                        iEarningTopViewLisenter.onCommit(number, name);
                    }
                }
            }
        });
        // Set-account row. After the same user-type gate, it always calls onChangeAccount with
        // whatever the fields hold, even if they are empty.
        setAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UserStorage.getInstance().getUserType()==UserType.NOMAL_USER){
                    ToastUtil.showToast("仅红娘可提现");
                    return;
                }
                if (iEarningTopViewLisenter != null){
                    iEarningTopViewLisenter.onChangeAccount(numberEdit.getText().toString(),nameEdit.getText().toString());
                }
            }
        });
        helpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (iEarningTopViewLisenter != null){
                    iEarningTopViewLisenter.showHelpToast();
                }
            }
        });

        // The number and name watchers apply the same rule and each reads both fields. Editing
        // either one therefore recolours the save button: with number "123" and an empty name it
        // stays gray, and typing one name character turns it to the main colour with black text.
        numberEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // The annotation only marks the API level for lint; it does not gate the code at
            // runtime.
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void afterTextChanged(Editable s) {
                if (numberEdit.getText().toString().length()>0 && nameEdit.getText().toString().length()>0) {
                    saveBtn.setBackgroundResource(R.drawable.main_color_corners);
                    saveBtn.setTextColor(0xFF000000);
                }else{
                    saveBtn.setBackgroundResource(R.drawable.light_gray_color_corners);
                    saveBtn.setTextColor(0xFFBABABA);
                }
            }
        });
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void afterTextChanged(Editable s) {
                if (nameEdit.getText().toString().length()>0 && numberEdit.getText().toString().length()>0) {
                    saveBtn.setBackgroundResource(R.drawable.main_color_corners);
                    saveBtn.setTextColor(0xFF000000);
                }else{
                    saveBtn.setBackgroundResource(R.drawable.light_gray_color_corners);
                    saveBtn.setTextColor(0xFFBABABA);
                }
            }
        });

        // setFilters replaces the whole filter array on each field, so these calls set the final
        // filter list for both fields.
        setEditTextInhibitInputSpace(numberEdit);
        setEditTextNameInputSpace(nameEdit);
    }


    //禁止输入空格
    public void setEditTextInhibitInputSpace(EditText editText) {
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (" ".equals(source)) {
                    return "";
                }
                return null;
            }
        };
        editText.setFilters(new InputFilter[]{filter});
    }


    //禁止输入空格
    public void setEditTextNameInputSpace(EditText editText) {
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (" ".equals(source)) {
                    return "";
                }
                return null;
            }
        };
        // Filters run in array order: the space check first, then the 8-character limit on
        // whatever remains.
        editText.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(8)});
    }

    //禁用编辑
    public void disEnableEdit() {
        setAccount.setVisibility(GONE);
    }

    //启用编辑
    public void enableEdit() {
        topView.setVisibility(View.GONE);
        bottomView.setVisibility(View.GONE);
        editContentView.setVisibility(View.VISIBLE);
        commitContentView.setVisibility(View.VISIBLE);
        saveBtn.setText("确定");
    }

    /**
     * Hides the divider line and the bottom section.
     */
    public void hiddenTip() {
        lineView.setVisibility(View.GONE);
        bottomView.setVisibility(View.GONE);
    }

    /**
     * true shows the bottom spacer; false removes it from the layout.
     */
    public void showBottomMargin(boolean real) {
        bottomMargin.setVisibility(real ? VISIBLE : GONE);
    }

    public void refreshBalance(String price) {
        blanceTextView.setText(price);
    }
    public void refreshBalanceTax(String tax) {
        balanceTaxText.setText(tax);
    }
    /**
     * The name is set before the number. Each setText fires the matching text watcher, and after
     * the second call the save button's look matches both new values.
     */
    public void refreshAccountAndName(String number,String name) {
        nameEdit.setText(name);
        numberEdit.setText(number);
    }

    /**
     * Moves the cursor to the end of the number field. This is skipped when the field is empty.
     */
    public void refreshEditSelector(){
        if (!TextUtils.isEmpty(numberEdit.getText().toString())){
            numberEdit.setSelection(numberEdit.getText().toString().length());
        }
    }

    /**
     * Forwards to the status row, where the user-type check, the close flag and the state value
     * decide what is shown.
     */
    public void refreshEarnState(boolean isClose,String time,int state){
        if (mStateView != null){
            mStateView.showState(isClose,time,state);
        }
    }

    /**
     * Relays certification taps from the embedded status row to the host, if a listener is set.
     */
    @Override
    public void onClickCert() {
        if (iEarningTopViewLisenter!=null){
            iEarningTopViewLisenter.onClickCert();
        }
    }

    /**
     * Host callbacks. onCommit and onChangeAccount receive the account number first and the name
     * second, both taken as raw field text.
     */
    public interface EarningTopViewLisenter {
        void onPushHelpPage();
        void onCommit(String number, String name);
        void onChangeAccount(String number, String name);
        void showHelpToast();

        void onExchange();

        void onClickCert();
    }


}
