// Stand-in for UMeng crash reporting (com.umeng.umsdk:apm, not served by any registry): gives extra
// text for a crash report.
package com.umeng.umcrash;

public interface UMCrashCallback {
    String onCallback();
}
