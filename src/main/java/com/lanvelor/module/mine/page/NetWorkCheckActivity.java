/*
 * Runs a network diagnosis page. A TraceTask for one host is set up with app, device and user
 * details and then started. Each log line it reports is appended to the text view, which scrolls
 * to the bottom. When the task finishes, the collected text is saved to a timestamped file. After
 * a delay, a dialog offers to share that file through ShareManager's WeChat file share or to copy
 * the text to the clipboard. start, startPing and startUpd build a separate report of device, SIM
 * and IP details followed by pings run one after another over pingList, written to the same text
 * view.
 */
package com.lanvelor.module.mine.page;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.android.baselibrary.BaseApplication;
import com.android.baselibrary.logger.AsyncBaseLogs;
import com.android.baselibrary.ping.NetPingManager;
import com.android.baselibrary.ping.base.TaskCallBack;
import com.android.baselibrary.ping.base.TraceTask;
import com.android.baselibrary.ping.utils.ClipboardUtils;
import com.android.baselibrary.util.DeviceUtils;
import com.android.baselibrary.util.FileUtils;
import com.android.baselibrary.util.GetTimeUtil;
import com.android.baselibrary.util.IPUtils;
import com.android.baselibrary.util.NetWorkUtils;
import com.android.baselibrary.util.SimUtils;
import com.android.baselibrary.widget.title.TitleBuilder;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.lanvelor.R;
import com.garsatix.manager.base.activity.BaseActivity;
import com.garsatix.manager.share.ShareManager;
import com.garsatix.manager.user.UserStorage;
import com.melrivel.common.config.Constants;
import com.melrivel.common.entity.person.ShareBean;

import java.util.ArrayList;
import java.util.List;

public class NetWorkCheckActivity extends BaseActivity implements View.OnClickListener, TaskCallBack {

    @BindView(R.id.tv_text)
    TextView tv_text;
    @BindView(R.id.tv_loading)
    TextView tv_loading;
    @BindView(R.id.scroll_view)
    ScrollView scroll_view;
    /**
     * Holds the report built by start and startPing. Each step sets the whole builder into tv_text
     * again, so the view always shows the full text so far.
     */
    private StringBuilder builder;
    /**
     * Hosts that startPing visits in order. initPingList clears the list before refilling it, so
     * calling it twice leaves no duplicates.
     */
    private List<String> pingList = new ArrayList<>();
    private TraceTask traceTask;

    /**
     * 标题栏
     *
     * @param type
     */
    @Override
    protected void onTitleClickListen(TitleBuilder.TitleButton type) {
        switch (type) {
            case LEFT:
                finish();
                break;
        }
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_network_check;
    }

    /**
     * 标题栏初始化
     *
     * @param titleBuilder
     */
    @Override
    public void initToolBar(TitleBuilder titleBuilder) {
        titleBuilder.setMiddleTitleText("网络检测").setLeftDrawable(R.mipmap.icon_title_back_black);
    }

    /**
     * 控件初始化
     *
     * @param savedInstanceState
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void initUiAndListener(Bundle savedInstanceState) {
        builder = new StringBuilder("");
        // The task targets one host and reports back through this activity's TaskCallBack methods:
        // onUpdated for each log line, then onFinish or onFailed.
        traceTask = new TraceTask(getApplication(), "api.appone.example", this);
        traceTask.setAppVersion(BaseApplication.getInstance().getAppVersionName());
        traceTask.setAppName("示例应用极速版");
        traceTask.setAppCode(BaseApplication.getInstance().getAppVersionCode() + "");
        traceTask.setDeviceId(DeviceUtils.getAndroidId(this));
        traceTask.setUserId(UserStorage.getInstance().getUid() + "");
        traceTask.setAlwaysPing(true);
        traceTask.doTask();
        // The loading label stays visible until onFinish hides it; onFailed leaves it showing.
        tv_loading.setVisibility(View.VISIBLE);
    }

    private void initPingList() {
        pingList.clear();
        pingList.add("api.appone.example");
        pingList.add("api1.apptwo.example");
        pingList.add("api.apptwo.example");
        pingList.add("static.apptwo.example");
        pingList.add("www.appone.example");
        pingList.add("nav.cn.ronghub.com");
    }

    @Override
    public void onClick(View v) {
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void start() {
        // Starts a fresh builder, so a second run replaces the earlier report instead of adding to
        // it.
        builder = new StringBuilder("");
        builder.append("开始诊断...");
        tv_text.setText(builder);
        builder.append("\n诊断时间:" + GetTimeUtil.long2String(System.currentTimeMillis()));
        tv_text.setText(builder);
        builder.append("\n应用版本:" + BaseApplication.getInstance().getAppVersionName());
        tv_text.setText(builder);
        builder.append("\n应用版本号:" + BaseApplication.getInstance().getAppVersionCode());
        tv_text.setText(builder);
        builder.append("\n用户ID:" + UserStorage.getInstance().getUid());
        tv_text.setText(builder);
        builder.append("\n机器类型:" + DeviceUtils.getInfo(this));
        tv_text.setText(builder);
        builder.append("\n系统版本:" + DeviceUtils.getSDKVersion());
        tv_text.setText(builder);
        builder.append("\n机器ID:" + Build.SERIAL);
        tv_text.setText(builder);
        builder.append("\n运营商:" + SimUtils.getOperator(this));
        tv_text.setText(builder);
        builder.append("\nISOCountryCode:" + SimUtils.getCountryZipCode(this));
        tv_text.setText(builder);
        builder.append("\nMobileCountryCode:" + SimUtils.getMCC(this));
        tv_text.setText(builder);
        builder.append("\nMobileNetworkCode:" + SimUtils.getMNC(this));
        tv_text.setText(builder);
        builder.append("\n当前联网类型:" + NetWorkUtils.getNetWorkType(this));
        tv_text.setText(builder);
        builder.append("\n当前是否联网:" + (NetWorkUtils.isNetConnected(this) ? "已联网" : "未联网"));
        tv_text.setText(builder);
        builder.append("\n本地DNS:" + IPUtils.getDns(this));
        tv_text.setText(builder);
        builder.append("\nIP:" + IPUtils.getIPAddress(this));
        tv_text.setText(builder);
        builder.append("\n本地网关:" + IPUtils.getGateWay());
        tv_text.setText(builder);
        builder.append("\n\n\n\n开始检测CPU主频...");
        tv_text.setText(builder);
        builder.append("\nCPU frequency:" + DeviceUtils.getMaxCpuFreq() + "Hz");
        tv_text.setText(builder);
        builder.append("\n\n\n开始Ping...");
        tv_text.setText(builder);
        // Pinging starts at index 0, and startPing walks the rest of the list itself.
        startPing(builder, 0);
    }

    /**
     * Pings one host per call and starts the next one only from that host's delay callback, so
     * hosts run one after another rather than in parallel. With three hosts, index 0 finishes,
     * then 1, then 2; because 2 equals size - 1, the chain ends in startUpd.
     */
    private void startPing(final StringBuilder builder, final int index) {
        AsyncBaseLogs.makeELog("startPing---->" + pingList.get(index));
        builder.append("\n\n域名：" + pingList.get(index));
        tv_text.setText(builder);
        NetPingManager t = new NetPingManager(pingList.get(index), new NetPingManager.IOnNetPingListener() {
            @Override
            public void ontDelay(final String log) {
                // Appending the log and starting the next ping both happen on the UI thread, so
                // builder and tv_text are only touched there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        builder.append("\n" + log);
                        tv_text.setText(builder);
                        // The scroll is posted so it runs after the new text has been laid out;
                        // scrolling at once could stop short of the last line.
                        scroll_view.post(new Runnable() {
                            @Override
                            public void run() {
                                scroll_view.fullScroll(ScrollView.FOCUS_DOWN);
                            }
                        });
                        if (index >= pingList.size() - 1) {
                            startUpd(builder);
                        } else {
                            startPing(builder, index + 1);
                        }
                    }
                });
            }

            @Override
            public void onError(String error) {

            }

        });
        t.startPing();

    }

    /**
     * Only writes the bandwidth heading into the report.
     */
    private void startUpd(StringBuilder builder) {
        builder.append("\n\n开始带宽检测...");
        tv_text.setText(builder);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onUpdated(String log) {
        AsyncBaseLogs.makeELog("onUpdated--->" + log);
        // Appends the task's log straight to the view rather than to builder, so these lines are
        // not part of the report that start builds.
        tv_text.append(log);
        scroll_view.post(new Runnable() {
            @Override
            public void run() {
                scroll_view.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }

    @Override
    public void onFinish(String route) {
        tv_loading.setVisibility(View.GONE);
        // The text that is saved and copied is everything in tv_text at this moment, captured
        // before the delayed dialog appears.
        final String info = tv_text.getText().toString();
        // The file name carries the current time in milliseconds, so runs finishing in different
        // milliseconds write different files.
        final String name = "network_" + System.currentTimeMillis();
        FileUtils.saveTxt(info, Constants.SAVE_TXT, name);
        // The dialog appears 1500 ms after the file is saved.
        tv_text.postDelayed(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(NetWorkCheckActivity.this).setTitle("诊断结束").setMessage("请将诊断信息复制或微信分享给客服，谢谢")
                    .setCancelable(true).setPositiveButton("分享到微信", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ShareBean.ShareInfo shareInfo = new ShareBean.ShareInfo();
                            shareInfo.setTitle(name + ".txt");
                            shareInfo.setInfo("网络检测文件");
                            // The file path is rebuilt from Constants.SAVE_TXT and the same name
                            // plus .txt, so it has to match how FileUtils.saveTxt names the file.
                            ShareManager.shareWxToFriendFile(shareInfo, Constants.SAVE_TXT + "/" + name + ".txt", new ShareManager.ISendWxCallBack() {
                                @Override
                                public void onSendSucess() {
                                    ToastUtil.showToast("分享成功");
                                }

                                @Override
                                public void onError(String error) {
                                    ToastUtil.showToast("分享失败");
                                }
                            });

                        }
                    }).setNegativeButton("复制到剪切板", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {// 创建按钮的响应事件
                            // Copies the text captured in info rather than reading the saved file.
                            ClipboardUtils.copyToClipboard(NetWorkCheckActivity.this, info);
                            Toast.makeText(getApplicationContext(), "复制诊断信息成功!", Toast.LENGTH_SHORT).show();
                        }
                    }).show();
            }
        }, 1500);
    }

    @Override
    public void onFailed(Exception e) {
        // On failure the loading label is not hidden; the message is both appended to the text and
        // shown as a toast.
        tv_text.append("诊断失败:" + e.getMessage());
        Toast.makeText(this, "诊断失败:" + e.getMessage(), Toast.LENGTH_SHORT).show();
    }

}
