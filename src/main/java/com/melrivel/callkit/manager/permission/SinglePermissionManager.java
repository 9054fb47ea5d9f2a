/*
 * Tracks and requests the microphone and camera permissions that a one-to-one call needs.
 * requestCallPermissions builds a permission list from the media type and, for one user type only,
 * asks the system for it through the Rong IM helper. checkPermisson requests nothing: it probes
 * the current grant state and stores it in two flags that the getters read. Both methods first ask
 * the shared call session whether it contains another mode, and if it does they treat every
 * permission as granted.
 */
package com.melrivel.callkit.manager.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import com.android.baselibrary.logger.AsyncBaseLogs;
import com.android.baselibrary.permisson.PermissionUtils;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.melrivel.callkit.base.enums.CallScoreType;
import com.melrivel.callkit.manager.CallBaseManager;
import com.melrivel.calllib.bussiness.CallWorkService;
import com.melrivel.calllib.config.CallEnums;

import io.rong.imkit.utilities.PermissionCheckUtil;

/**
 * Both flags start as true, so callers see permissions as granted until checkPermisson or a setter
 * changes them.
 */
public class SinglePermissionManager extends CallBaseManager {

    /**
     * 是否拥有麦克风权限
     */
    private boolean hasAudioPermisson = true;

    /**
     * 是否拥有摄像头权限
     */
    private boolean hasVideoPermisson = true;

    public SinglePermissionManager(String targetId , CallScoreType callScoreType) {
        super(targetId , callScoreType);
    }


    public boolean isHasAudioPermisson() {
        return hasAudioPermisson;
    }

    public void setHasAudioPermisson(boolean hasAudioPermisson) {
        this.hasAudioPermisson = hasAudioPermisson;
    }

    public boolean isHasVideoPermisson() {
        return hasVideoPermisson;
    }

    public void setHasVideoPermisson(boolean hasVideoPermisson) {
        this.hasVideoPermisson = hasVideoPermisson;
    }



    /**
     * @return  true  已有权限   false  没有权限
     */
    public boolean requestCallPermissions(Context context , CallEnums.CallMediaType callMediaType , int requestCode){

        // While the current session contains another mode, no request is made and the caller is
        // told the permissions are already held, so no system dialog appears.
        if(CallWorkService.getInstance().getCallSession().getIsContainOtherMode()){
            return true;
        }

        String[] permissions =null;
        // Audio calls need only the microphone. Any other media type, null included, needs the
        // camera and the microphone.
        if(callMediaType != null && callMediaType == CallEnums.CallMediaType.AUDIO){
            permissions =new String[1];
            permissions[0] = Manifest.permission.RECORD_AUDIO;
            AsyncBaseLogs.makeLog(getClass() , "语音权限");
        }else{
            permissions =new String[2];
            permissions[0]= Manifest.permission.CAMERA;
            permissions[1] = Manifest.permission.RECORD_AUDIO;
            AsyncBaseLogs.makeLog(getClass() , "视频权限");
        }
        // 男士不请求权限
        if(UserStorage.getInstance().getUserType() == UserType.MARK_USER){
            // The context is cast to Activity, so callers on this path must pass an Activity. A
            // false result means some permission is not yet granted; the user's answer comes back
            // later under requestCode.
            if (!PermissionCheckUtil.requestPermissions((Activity) context, permissions, requestCode)) {
                AsyncBaseLogs.makeLog(getClass() , "未检测到权限");
                return false;
            }else{
                return true;
            }
        }else{
            // Every user type other than MARK_USER gets true here without any check or request.
            AsyncBaseLogs.makeLog(getClass() , "检测到权限");
            return true;
        }
    }


    /**
     * For AUDIO only the audio flag is rewritten, so the video flag keeps whatever value it had
     * before; every other media type, null included, refreshes both flags. Inside another-mode
     * sessions both flags are forced to true.
     */
    public void checkPermisson(Context context , CallEnums.CallMediaType callMediaType){

        if(CallWorkService.getInstance().getCallSession().getIsContainOtherMode()){
            setHasAudioPermisson(true);
            setHasVideoPermisson(true);
            return;
        }

        if(callMediaType == CallEnums.CallMediaType.AUDIO){
            //检测语音权限
            if(PermissionUtils.checkRecorderPermission(context)){
                setHasAudioPermisson(true);
            }else{
                setHasAudioPermisson(false);
            }
        }else{
            //检测语音权限
            if(PermissionUtils.checkRecorderPermission(context)){
                setHasAudioPermisson(true);
            }else{
                setHasAudioPermisson(false);
            }

            //检测相机权限
            if(PermissionUtils.cameraIsCanUse()){
                setHasVideoPermisson(true);
            }else{
                setHasVideoPermisson(false);
            }
        }
    }
}
