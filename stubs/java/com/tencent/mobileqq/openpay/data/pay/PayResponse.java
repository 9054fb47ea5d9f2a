// Stand-in for the QQ wallet open SDK (com.tencent.mobileqq.openpay, not served by any registry; billing):
// the answer to a payment.
package com.tencent.mobileqq.openpay.data.pay;

import com.tencent.mobileqq.openpay.data.base.BaseResponse;

public class PayResponse extends BaseResponse {
    public String serialNumber;
}
