/*
 * Receives the result of reading channel attributes, either as a key-value map or as an error code
 * with a message.
 */
package com.melrivel.calllib.adapter.iim;

import java.util.Map;

public interface IGroupAttributesListener {

    void onSuccess(Map<String, String> map);

    void onError(int code, String msg);
}
