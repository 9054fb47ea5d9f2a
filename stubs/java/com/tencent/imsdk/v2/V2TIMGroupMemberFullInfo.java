// Stand-in for the Tencent IM SDK (not served by any registry): a group member as the member list reports it.
package com.tencent.imsdk.v2;

public class V2TIMGroupMemberFullInfo extends V2TIMGroupMemberInfo {
    V2TIMGroupMemberFullInfo(String userID) {
        super(userID);
    }
}
