// Stand-in for the QQ wallet open SDK (com.tencent.mobileqq.openpay, not served by any registry; billing):
// an answer from QQ.
package com.tencent.mobileqq.openpay.data.base;

public class BaseResponse {
    public int retCode = -1;
    public String retMsg;
    public String apiName;

    public boolean isSuccess() {
        return retCode == 0;
    }
}
