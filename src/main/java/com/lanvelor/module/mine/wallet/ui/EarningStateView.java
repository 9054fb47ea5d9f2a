/*
 * Shows a status row on the earnings page that starts hidden and only appears through showState,
 * and only for users whose type is not UserType.NOMAL_USER. Both constructors inflate the same
 * layout and then look up the child views, so initUI can rely on them. Taps on the first task row
 * go to an optional listener; if none is set, the tap does nothing.
 */
package com.lanvelor.module.mine.wallet.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvelor.R;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;

public class EarningStateView extends LinearLayout {

    /**
     * May stay null. It is read at click time, so it can be set after construction.
     */
    private EarningStateViewListener iEarningStateViewListener;

    public void setEarningStateViewListener(EarningStateViewListener iEarningStateViewListener){
        this.iEarningStateViewListener = iEarningStateViewListener;
    }

    public EarningStateView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.earning_state_layout, this);
        initUI();
    }

    public EarningStateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.earning_state_layout, this);
        initUI();
    }

    private TextView  titleView, timeView, stateView;
    private RelativeLayout taskView1, taskView2;
    private View lineView;

    private void initUI() {
        // Starts GONE so nothing shows until showState has checked the user type and the close
        // flag.
        setVisibility(View.GONE);
        titleView = findViewById(R.id.earning_state_title);
        taskView1 = findViewById(R.id.earning_state_task1);
        taskView2 = findViewById(R.id.earning_state_task2);
        timeView = findViewById(R.id.earning_state_time);
        lineView = findViewById(R.id.earning_state_line);
        stateView = findViewById(R.id.earning_right_text);
        // Only the first task row reports taps, and it reports them as onClickCert.
        taskView1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (iEarningStateViewListener != null){
                    iEarningStateViewListener.onClickCert();
                }
            }
        });
    }

    /**
     * The user-type check runs first, so NOMAL_USER users never see the row, whatever isClose
     * says. Otherwise isClose hides the row and clears the time. When the row is open, a null time
     * shows the fallback text, state 1 shows the certified label, and any other value, such as 0
     * or 2, shows the prompt to certify.
     */
    public void showState(boolean isClose, String time, int state){

        if (UserStorage.getInstance().getUserType()==UserType.NOMAL_USER){
            setVisibility(View.GONE);
            return;
        }
        if (isClose){
            timeView.setText("");
            setVisibility(View.GONE);
        }else {
            setVisibility(View.VISIBLE);
            if (time != null){
                timeView.setText(time);
            }else {
                timeView.setText("未知");
            }
            if (state == 1){
                stateView.setText("已认证");
            }else {
                stateView.setText("去认证");
            }
        }
    }

    public interface EarningStateViewListener{
        void onClickCert();
    }
}
