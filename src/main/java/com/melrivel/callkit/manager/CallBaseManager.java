/*
 * Stores the other party's id and the call's score type for a manager built on BasePresenter. Both
 * come from the constructor; afterward only the target id can be replaced, and onDestroy releases
 * nothing.
 */
package com.melrivel.callkit.manager;

import com.garsatix.manager.base.BasePresenter;
import com.melrivel.callkit.base.enums.CallScoreType;

public class CallBaseManager extends BasePresenter {
    private String targetId;

    private CallScoreType scoreType ;

    public CallBaseManager(String targetId, CallScoreType scoreType){
        this.targetId = targetId;
        this.scoreType = scoreType ;

    }

    @Override
    public void onDestroy() {

    }

    public void setTargetId(String targetId){
        this.targetId=targetId;
    }

    public String getTargetId(){
        return targetId;
    }


    public CallScoreType getScoreType() {
        return scoreType;
    }
}
