/*
 * Shows the signed-in user's profile page: an avatar header with nickname and signature rows above
 * a paged list of the user's own posts. DataPresenter does the fetching and saving, and it reports
 * back through the DataView callbacks implemented here, such as refreshAudistList, callBackToMine,
 * resultCallBack and the like, cover and delete results. Changing the avatar is a chain of
 * activity results: camera (100) or gallery (101), then the clip screen (102), then an upload
 * through the presenter. The page counter, the audit flag and the list shared with the adapter are
 * the state that these callbacks and the event-bus subscribers read and change.
 */
package com.lanvelor.module.mine.page;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.android.baselibrary.logger.AsyncBaseLogs;
import com.android.baselibrary.permisson.PermissionManager;
import com.android.baselibrary.permisson.PermissonCallBack;
import com.android.baselibrary.util.EventBusUtil;
import com.android.baselibrary.util.GlideUtils;
import com.android.baselibrary.util.StringUtils;
import com.android.baselibrary.widget.dialog.CustomDialog;
import com.android.baselibrary.widget.headimage.ClipImageActivity;
import com.android.baselibrary.widget.title.TitleBuilder;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.app.dynamic.adapter.DynamicAdapter;
import com.app.dynamic.event.DynamicDeleteEvent;
import com.app.dynamic.event.DynamicEvent;
import com.app.dynamic.event.DynamicListUpdateEvent;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.lanvelor.R;
import com.lanvelor.event.HeadViewEvent;
import com.lanvelor.event.NickNameEvent;
import com.lanvelor.event.SignEvent;
import com.lanvelor.module.mine.Presenter.DataPresenter;
import com.lanvelor.module.mine.view.DataView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.garsatix.manager.base.activity.BaseActivity;
import com.garsatix.manager.bigimage.ImageInfoActivity;
import com.garsatix.manager.router.RouterUtil;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.garsatix.uikit.actionsheet.ActionSheet;
import com.garsatix.uikit.actionsheet.bean.ActionSheetBean;
import com.soundcloud.android.crop.Crop;
import com.melrivel.calllib.bussiness.utils.CallCheckUtil;
import com.melrivel.common.AppCommon;
import com.melrivel.common.entity.dynamic.DynamicBean;
import com.melrivel.common.entity.person.DiaryBean;
import com.melrivel.common.entity.person.MineBean;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * The activity is both the DataView that the presenter calls back and the load-more listener for
 * the post list.
 */
public class MineDataActivity extends BaseActivity<DataPresenter> implements BaseQuickAdapter.RequestLoadMoreListener, DataView {


    /**
     * Holds the inflated profile header as an adapter header view, followed by one row per post.
     */
    @BindView(R.id.data_recycler_view)
    RecyclerView mRecyclerView;



    private DynamicAdapter mDynamicAdapter;
    /**
     * Set only once the camera permission is granted and the picker sheet is shown; results for
     * requests 100 and 101 are ignored unless it is true.
     */
    private boolean isSendPhoto = false;
    private ActionSheet mActionSheet;
    private RelativeLayout dataTouchView;
    private ImageView headCameraImageView;
    private TextView headCameraTextView;
    private RoundedImageView headImageView;
    /**
     * The file the camera writes to; it is read back on request 100 and deleted once the crop
     * result for request 102 arrives.
     */
    private File tempFile;
    private RelativeLayout nickBackView;
    private TextView nickTextView;
    private RelativeLayout signBackView;
    private TextView signTextView;
    /**
     * True while an uploaded avatar is waiting for review; while it is set, tapping the header
     * shows a toast instead of opening the picker.
     */
    private boolean isAudist = false;
    /**
     * Passed to DynamicAdapter as its data list, so appends and removals on it followed by
     * notifyDataSetChanged change the rows shown.
     */
    private List<DynamicBean.ListData> mListInfoItem = new ArrayList<>();

    /**
     * The next page to request. It starts at 1 and is increased only after a page loads with
     * items, so it equals one plus the number of pages loaded.
     */
    private int page = 1;
    /**
     * The raw signature text from the server or from a SignEvent; it may be null until the first
     * profile callback.
     */
    private String positonText;


    @Override
    protected int getLayoutView() {
        return R.layout.activity_mine_data;
    }

    @Override
    protected void onTitleClickListen(TitleBuilder.TitleButton button) {
        switch (button) {
            case LEFT:
                finish();
                break;
        }
    }


    @Override
    public void initToolBar(TitleBuilder builder) {
        builder.setMiddleTitleText("资料设置")
                .setLeftDrawable(R.mipmap.icon_title_back_black);
    }

    @Override
    public void initUiAndListener(Bundle savedInstanceState) {
        initActionSheet();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        // The adapter must exist before initHeaderView runs, because the header is attached with
        // addHeaderView.
        mDynamicAdapter = new DynamicAdapter(R.layout.dynamic_user_item_layout, mListInfoItem);
        // This type value is also sent as the type parameter of the post-detail route built in
        // gotoDynamicDetail.
        mDynamicAdapter.setType(1);
        mRecyclerView.setAdapter(mDynamicAdapter);
        mDynamicAdapter.setmDynamicAdapterDeleteLisenter(new DynamicAdapter.DynamicAdapterDeleteLisenter() {
            @Override
            public void delete(DynamicBean.ListData listData) {
                showDialog(listData);
            }

            @Override
            public void setCover(DynamicBean.ListData listData) {
                // Toggles the cover flag: a post already marked as cover (1) is sent with 0 to
                // clear it, and any other value is sent with 1 to set it.
                if (listData.getVideo_cover().getToCover() == 1) {
                    mPresenter.setCover(listData.getId(), listData.getVideo_cover().getMomentId(), 0);
                } else {
                    mPresenter.setCover(listData.getId(), listData.getVideo_cover().getMomentId(), 1);
                }
            }
        });
        mDynamicAdapter.setmDynamicAdapterImageLisenter(new DynamicAdapter.DynamicAdapterImageLisenter() {
            @Override
            public void gotoBigImage(DynamicBean.ListData listInfoBean, int position) {
                // Collects every image URL of the post so the viewer can page through all of them,
                // opening at the tapped index.
                ArrayList<String> imgUrls = new ArrayList<String>();
                for (DynamicBean.ImgData imgData : listInfoBean.getImgs()) {
                    imgUrls.add(imgData.getImg_url());
                }
                MineDataActivity.this.gotoBigImage(imgUrls, position);
            }
        });
        mDynamicAdapter.setmDynamicAdapterLisenter(new DynamicAdapter.DynamicAdapterLisenter(){

            @Override
            public void zan(DynamicBean.ListData listInfoBean, int adapterPosition) {
                mPresenter.fetchZanData(listInfoBean.getId(), adapterPosition);
            }

            @Override
            public void unZan(DynamicBean.ListData listInfoBean, int adapterPosition) {
                mPresenter.fetchUnZanData(listInfoBean.getId(), adapterPosition);
            }

            @Override
            public void gotoTopic(DynamicBean.ListData listInfoBean, String defaultTopicId) {//话题
                // The topic text is URI-encoded so that spaces or '&' in it cannot break the query
                // string.
                String url = "huhuspeed://dynamic/dynamic_topic_activity?topic=" + Uri.encode(listInfoBean.getTopic()) + "&topic_id=" + listInfoBean.getTopicId();
                RouterUtil.openActivityByRouter(MineDataActivity.this, url);
            }

            @Override
            public void gotoDynamicDetail(DynamicBean.ListData listInfoBean) {//动态详情
                // The whole post is serialised to JSON and encoded into the route URL, so the
                // detail screen receives the data without fetching it again.
                Gson gs = new Gson();
                String json = gs.toJson(listInfoBean);
                String url = "huhuspeed://dynamic/dynamic_detail_activity?dynamic_id=" + listInfoBean.getId() + "&type=" + mDynamicAdapter.getType() + "&json=" + Uri.encode(json);
                RouterUtil.openActivityByRouter(MineDataActivity.this, url);
            }

            @Override
            public void gotoUserDetail(DynamicBean.ListData listInfoBean) {
            }

            @Override
            public void gotoGirlDetail(DynamicBean.ListData listInfoBean) {
            }

            @Override
            public void gotoChat(DynamicBean.ListData listInfoBean) {
            }

            @Override
            public void gotoRoom(DynamicBean.ListData listInfoBean) {

            }
        });
        mDynamicAdapter.openLoadAnimation();
        // The adapter calls onLoadMoreRequested when the list scrolls to its end.
        mDynamicAdapter.setOnLoadMoreListener(this);


        // Must run after the adapter is set up, and before initData, which writes into the
        // nickname view created here.
        initHeaderView();
        initData();
        // Three independent requests: the profile (signature), the avatar audit state and the
        // first page of posts. Each one reports to its own callback.
        mPresenter.fetchMyUserData();
        mPresenter.fetchAuditPicDatas();
        mPresenter.fetchListData(page);


    }


    private void initActionSheet() {
        // The item indices matter: onActionSheetItem treats index 0 as the camera and any other
        // index as the gallery.
        List<ActionSheetBean> items = new ArrayList<>();
        ActionSheetBean titleItem = new ActionSheetBean(0, "拍照");
        ActionSheetBean categoryItem = new ActionSheetBean(1, "从手机相册中选取");
        items.add(titleItem);
        items.add(categoryItem);
        mActionSheet = new ActionSheet(this);
        mActionSheet.addItems(items);
        mActionSheet.setiActionSheetOnClickLisenter(new ActionSheet.ActionSheetOnClickLisenter() {
            @Override
            public void onActionSheetItem(ActionSheetBean actionSheetBean) {
                mActionSheet.dismiss();
                if (actionSheetBean.getIndex() == 0) {
                    // While CallCheckUtil reports a single video call as open, the camera is not
                    // launched and a toast is shown instead.
                    if (CallCheckUtil.isOpenSinglePro()){
                        ToastUtil.showToast("开启视频聊中，无法拍照");
                    }else {
                        gotoCamera();
                    }
                } else {
                    gotoSelectImgActivity();
                }
            }
        });
    }

    private void initHeaderView() {
        // The RecyclerView's parent is passed only so the layout parameters resolve; attach is
        // false because the adapter adds the view as a header.
        View view = getLayoutInflater().inflate(R.layout.data_header_view, (ViewGroup) mRecyclerView.getParent(), false);
        dataTouchView = view.findViewById(R.id.data_head_touch_view);
        headImageView = view.findViewById(R.id.data_head_img_view);
        headCameraImageView = view.findViewById(R.id.head_camera_img);
        headCameraTextView = view.findViewById(R.id.head_camera_text);
        nickBackView = view.findViewById(R.id.nick_name_back_view);
        nickTextView = view.findViewById(R.id.nick_name);
        signBackView = view.findViewById(R.id.sign_back_view);
        signTextView = view.findViewById(R.id.sign_name);
        signBackView.setVisibility(View.VISIBLE);
        mDynamicAdapter.addHeaderView(view);


        dataTouchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The camera permission is checked even when the gallery is chosen later, because
                // the sheet is shown only from hasPermisson.
                if (!isAudist) {
                    PermissionManager.checkCameraPermisstion(MineDataActivity.this, new PermissonCallBack() {
                        @Override
                        public void hasPermisson() {
                            isSendPhoto = true;
                            mActionSheet.show();
                        }

                        @Override
                        public void noHasPermisson() {
                            PermissionManager.showPermissonDialog("CAMERA_PERMISSION");
                        }

                        @Override
                        public void noHasPermissionAndReject() {
                            PermissionManager.showPermissonDialog("CAMERA_PERMISSION");
                        }
                    });
                    return;
                }
                ToastUtil.showToast("审核中,请等待");
            }
        });
        nickBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // The current nickname is passed under KEY_INTENT_ACTIVITY so that
                // NickNameActivity can show it for editing.
                bundle.putString("KEY_INTENT_ACTIVITY", UserStorage.getInstance().getNickName());
                openActivity(NickNameActivity.class, bundle);
            }
        });

        signBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // Replaced with an empty string so that SignInfoActivity never receives a null
                // signature before the profile callback has arrived.
                if (positonText == null) {
                    positonText = "";
                }
                bundle.putString("KEY_INTENT_ACTIVITY", positonText);
                openActivity(SignInfoActivity.class, bundle);
            }
        });
    }

    private void initData() {
        nickTextView.setText(UserStorage.getInstance().getNickName());
    }

    @Override
    public void refreshAudistList(DiaryBean diaryBean, List<DiaryBean.DataList> items) {
        if (diaryBean.getData().getHead_img() == null || diaryBean.getData().getHead_img().getImg_url() == null) {
            isAudist = false;
            headCameraImageView.setVisibility(View.VISIBLE);
            headCameraTextView.setVisibility(View.GONE);
            String headerImageUrl = UserStorage.getInstance().getHeaderImg();
            GlideUtils.getInstance().LoadContextBitmap(this, headerImageUrl, headImageView,
                    R.mipmap.touxiang, R.mipmap.touxiang);
        } else {
            isAudist = true;
            headCameraImageView.setVisibility(View.GONE);
            headCameraTextView.setVisibility(View.VISIBLE);
            String headImageUrl = diaryBean.getData().getHead_img().getImg_url();
            // A pending entry with an empty URL still counts as under review but shows the default
            // placeholder image.
            if (StringUtils.isEmpty(headImageUrl)) {
                headImageView.setImageResource(R.mipmap.touxiang);
            } else {
                GlideUtils.getInstance().LoadContextBitmap(this, headImageUrl, headImageView,
                        R.mipmap.touxiang, R.mipmap.touxiang);
            }
        }
    }

    @Override
    public void onLoadMoreRequested() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (page > 1) {
                    mPresenter.fetchListData(page);
                }
            }

        }, 100);
    }

    public void gotoCamera() {
        try {
            // The camera output is also registered in MediaStore with the temp file path as its
            // DATA column, and the returned content Uri is given as EXTRA_OUTPUT.
            tempFile = mPresenter.createCameraTempFile();
            //跳转到调用系统相机
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.DATA, tempFile.getAbsolutePath());
            Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(cameraIntent, 100);
        } catch (java.lang.SecurityException e) {
            e.printStackTrace();
            ToastUtil.showToast("请打开相机权限");
        }

    }

    public void gotoSelectImgActivity() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        String title = "请选择图片";
        // The chooser lets the user pick any app that handles ACTION_PICK for images. The result
        // comes back with request code 101.
        startActivityForResult(Intent.createChooser(intent, title), 101);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                if (resultCode == RESULT_OK) {
                    if (isSendPhoto) {
                        // The camera result is read from tempFile, not from the Intent, because
                        // with EXTRA_OUTPUT the image is written to the given location.
                        Uri imgUri = Uri.fromFile(tempFile);
                        gotoClipActivity(imgUri);
                    }
                }
                break;
            case 101:
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    if (isSendPhoto) {
                        String path = AppCommon.getRealFilePathFromUri(getApplicationContext(), uri);
                        // The content Uri is resolved to a file path only to reject HEIC images
                        // before cropping. If the path cannot be resolved, the image goes through
                        // unchecked.
                        if (!TextUtils.isEmpty(path) && path.endsWith(".heic")) {
                            ToastUtil.showToast("暂不支持heic格式图片");
                            return;
                        }
                        gotoClipActivity(uri);
                    }
                }
                break;
            case 102:
                // The temp camera file is deleted after any crop result, success or not. A gallery
                // crop may still leave tempFile set from an earlier camera attempt.
                handleCrop(resultCode, data);
                if (tempFile != null) {
                    tempFile.delete();
                }
                break;
        }
    }

    public void gotoClipActivity(Uri uri) {
        // A null Uri, for example a gallery result without data, simply ends the flow without
        // opening the clip screen.
        if (uri == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, ClipImageActivity.class);
        intent.setData(uri);
        startActivityForResult(intent, 102);
    }

    private void handleCrop(int resultCode, Intent result) {
        if (resultCode == RESULT_OK) {
            // The cropped image comes back as a Uri in the result data, and it is turned into a
            // file path for the upload.
            Uri cropImageUri = result.getData();
            if (cropImageUri == null) {
                return;
            }
            String picPath = AppCommon.getRealFilePathFromUri(getApplicationContext(), cropImageUri);
            // MARK_USER accounts upload through saveGirlAvatar; every other user type uses
            // saveAvatar. Both are expected to end in refreshHeadImage.
            if (UserStorage.getInstance().getUserType() == UserType.MARK_USER) {
                mPresenter.saveGirlAvatar(picPath);
            } else mPresenter.saveAvatar(picPath);
        } else if (resultCode == Crop.RESULT_ERROR) {
            ToastUtil.showToast(Crop.getError(result).getMessage());
        }
    }


    @Override
    public void refreshHeadImage(String headImage) {
        // After an upload the new avatar is under review, so further taps on the header are
        // blocked, the same as in refreshAudistList's pending branch.
        isAudist = true;
        headCameraImageView.setVisibility(View.GONE);
        headCameraTextView.setVisibility(View.VISIBLE);
        GlideUtils.getInstance().LoadContextBitmap(this, headImage, headImageView,
                R.mipmap.touxiang2, R.mipmap.touxiang2);
        // Updates the chat SDK's cached user info before telling other screens, through
        // HeadViewEvent, that the avatar changed.
        changeRongyunUserInfo();
        ///发头像改变的event
        EventBusUtil.postEventByEventBus(new HeadViewEvent(), "HeadViewEvent");
    }

    @Override
    public void callBackToMine(MineBean myselfInfoBean) {
        // A null or empty signature shows the placeholder prompt. positonText still keeps the raw
        // value, which may be null.
        if (myselfInfoBean.getData().getInfo() == null) {
            signTextView.setText("设置下签名吧");
        } else if (myselfInfoBean.getData().getInfo().length() == 0) {
            signTextView.setText("设置下签名吧");
        } else {
            signTextView.setText(myselfInfoBean.getData().getInfo());
        }
        positonText = myselfInfoBean.getData().getInfo();
    }

    @Override
    public void resultCallBack(DynamicBean listInfoBean) {
        // A response missing data, moments or the list is treated as no posts at all: an
        // empty-state footer is added and load-more is ended.
        if (listInfoBean.getData() == null || listInfoBean.getData().getMoments()== null || listInfoBean.getData().getMoments().getList()== null) {
            View myView = getLayoutInflater().inflate(R.layout.no_loding, (ViewGroup) mRecyclerView.getParent(), false);
            TextView textView = myView.findViewById(R.id.tv_no_more_data);
            textView.setText("暂无动态");
            mDynamicAdapter.addFooterView(myView);
            mDynamicAdapter.loadMoreEnd(true);
            return;
        }
        // Only the first page clears old items; for later pages an empty list simply falls
        // through, adds nothing and increases page.
        if (page == 1) {
            mListInfoItem.clear();
            if (listInfoBean.getData().getMoments().getList() != null && listInfoBean.getData().getMoments().getList().size() == 0) {
                View myView = getLayoutInflater().inflate(R.layout.no_loding, (ViewGroup) mRecyclerView.getParent(), false);
                TextView textView = myView.findViewById(R.id.tv_no_more_data);
                textView.setText("暂无动态");
                mDynamicAdapter.addFooterView(myView);
                mDynamicAdapter.loadMoreEnd(true);
                return;
            }
        }

        List<DynamicBean.ListData> pageDataItems = new ArrayList<>();
        pageDataItems = listInfoBean.getData().getMoments().getList();
        // Seeds UserStorage with each post's like state, like count and comment count, keyed by
        // the id as a string, so other screens can read and update them.
        for (DynamicBean.ListData temp : pageDataItems) {
            UserStorage.getInstance().updateZan(temp.getId() + "", temp.isLike(), temp.getLikeCount());
            UserStorage.getInstance().updatePing(temp.getId() + "", temp.getCommentsCount());
        }
        // Increased before the items are added, so the next load-more requests the following page.
        page++;
        mDynamicAdapter.addData(pageDataItems);
        // isLastPage stops further load-more calls; otherwise loadMoreComplete lets the next
        // scroll to the end trigger one.
        if (listInfoBean.getData().getMoments().isLastPage()) {
            mDynamicAdapter.loadMoreEnd();
        } else {
            mDynamicAdapter.loadMoreComplete();
        }
    }

    @Override
    public void zanSuccess(int position) {
        AsyncBaseLogs.makeELog("zanSuccess===" + position);
        // The position is an adapter position that includes the header. With one header, position
        // 3 maps to mListInfoItem.get(2). Nothing is done if that row is not currently bound to a
        // view holder.
        RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(position);
        if (holder != null && holder instanceof BaseViewHolder) {
            mDynamicAdapter.setZan((BaseViewHolder) holder, mListInfoItem.get(position - mDynamicAdapter.getHeaderLayoutCount()));
        }
    }

    @Override
    public void unZanSuccess(int position) {
        // Same mapping as zanSuccess; setZan redraws the row from the item's current like state.
        RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(position);
        if (holder != null && holder instanceof BaseViewHolder) {
            mDynamicAdapter.setZan((BaseViewHolder) holder, mListInfoItem.get(position - mDynamicAdapter.getHeaderLayoutCount()));
        }
    }


    @Override
    public void deleteSuccess(int id) {
        // Removes only the first item with a matching id, then refreshes the whole list. An empty
        // list gets the same empty-state footer as resultCallBack.
        for (DynamicBean.ListData temp : mListInfoItem) {
            if (temp.getId() == id) {
                mListInfoItem.remove(temp);
                break;
            }
        }
        mDynamicAdapter.notifyDataSetChanged();
        if (mListInfoItem.size() == 0) {
            View myView = getLayoutInflater().inflate(R.layout.no_loding, (ViewGroup) mRecyclerView.getParent(), false);
            TextView textView = myView.findViewById(R.id.tv_no_more_data);
            textView.setText("暂无动态");
            mDynamicAdapter.addFooterView(myView);
            mDynamicAdapter.loadMoreEnd(true);
        }
        ToastUtil.showToast("删除成功");
        DynamicEvent dynamicEvent = new DynamicEvent();
        // The DynamicEvent with isRefreshTop true is posted after the local removal so that other
        // lists showing posts reload.
        dynamicEvent.setIsRefreshTop(true);
        EventBusUtil.postEventByEventBus(dynamicEvent, "DynamicEvent");
    }

    @Override
    public void coverSuccess(int id, int posi, int type) {
        // Type 0 clears the cover flag on the matching post only. Type 1 sets it on the matching
        // post and clears it on every other loaded post, so at most one post is marked.
        if (type == 0) {
            ToastUtil.showToast("取消成功");
            for (DynamicBean.ListData temp : mListInfoItem) {
                if (temp.getId() == id) {
                    temp.getVideo_cover().setToCover(0);
                    break;
                }
            }
            mDynamicAdapter.notifyDataSetChanged();
        } else {
            ToastUtil.showToast("设置成功");
            for (DynamicBean.ListData temp : mListInfoItem) {
                if (temp.getId() == id) {
                    temp.getVideo_cover().setToCover(1);
                } else {
                    temp.getVideo_cover().setToCover(0);
                }
            }
            mDynamicAdapter.notifyDataSetChanged();
        }
    }


    private void showDialog(DynamicBean.ListData listData) {
        // A second tap within 500 ms of the last one is ignored, so two delete dialogs cannot
        // stack up.
        if (AppCommon.isFastDoubleClick(500)) {
            return;
        }
        AppCommon.showNomalAlert(this, "提示", "确定要删除此动态吗？", true, new CustomDialog.CustomDialogButtonClickLisener() {
            @Override
            public void onCommit(CustomDialog dialog) {
                dialog.dismiss();
                // The delete request is sent only after confirmation; the list changes later, in
                // deleteSuccess.
                mPresenter.deleteData(listData.getId());
            }

            @Override
            public void onCancel(CustomDialog dialog) {
                dialog.dismiss();
            }
        });
    }


    /**
     * The subscribers below are registered because useEventBus returns true, and each one is
     * matched by the tag string on its event.
     */
    @Subscriber(tag = "NickNameEvent")
    void refreshNickName(NickNameEvent nickName) {
        nickTextView.setText(nickName.getUserName());
    }

    @Subscriber(tag = "SignEvent")
    void refreshSignInfo(SignEvent signInfo) {
        signTextView.setText(signInfo.getSignInfo());
        positonText = signInfo.getSignInfo();
    }

    private void changeRongyunUserInfo() {
        // Skipped when there is no chat user id. Otherwise the cached info and the current user
        // info are both rebuilt from UserStorage's nickname and avatar URL.
        if (UserStorage.getInstance().getRongYunUserId() != null) {
            RongIM.getInstance().refreshUserInfoCache(new UserInfo(UserStorage.getInstance().getRongYunUserId(), UserStorage.getInstance().getNickName(),
                    Uri.parse(UserStorage.getInstance().getHeaderImg())));
            RongIM.getInstance().setCurrentUserInfo(new UserInfo(UserStorage.getInstance().getRongYunUserId(), UserStorage.getInstance().getNickName(),
                    Uri.parse(UserStorage.getInstance().getHeaderImg())));
        }
    }

    private void gotoBigImage(ArrayList<String> imgURLList, int current_position) {
        // ImageInfoActivity reads the URL list and the start index from the extras imgURLList and
        // current_position.
        Intent intent = new Intent(MineDataActivity.this, ImageInfoActivity.class);
        intent.putStringArrayListExtra("imgURLList", imgURLList);
        intent.putExtra("current_position", current_position);
        startActivity(intent);
    }


    @Subscriber(tag = "DynamicListUpdateEvent")
    private void updateUI(DynamicListUpdateEvent dynamicEvent) {
        // 更新动态数据对应显示的控件，如评论数和点赞数
        new Handler().post(new Runnable() {
            public void run() {
                mDynamicAdapter.notifyDataSetChanged();
            }
        });
    }

    @Subscriber(tag = "DynamicDeleteEvent")
    private void deleteDynamic(final DynamicDeleteEvent event) {
        // 只处理类型为0的删除事件，从列表中移除对应动态
        new Handler().post(new Runnable() {
            public void run() {
                // The removal and the empty-state footer repeat deleteSuccess, but without the
                // toast or the refresh event, because the delete was carried out elsewhere.
                if (event.getType() == 0) {
                    for (DynamicBean.ListData temp : mListInfoItem) {
                        if (temp.getId() == event.getDynamic_id()) {
                            mListInfoItem.remove(temp);
                            break;
                        }
                    }
                    mDynamicAdapter.notifyDataSetChanged();
                    if (mListInfoItem.size() == 0) {
                        View myView = getLayoutInflater().inflate(R.layout.no_loding, (ViewGroup) mRecyclerView.getParent(), false);
                        TextView textView = myView.findViewById(R.id.tv_no_more_data);
                        textView.setText("暂无动态");
                        mDynamicAdapter.addFooterView(myView);
                        mDynamicAdapter.loadMoreEnd(true);
                    }
                }
            }
        });
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }


}
