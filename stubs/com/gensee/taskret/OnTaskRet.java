/* Stand-in for the Gensee live-broadcast SDK's task result callback. */
package com.gensee.taskret;

public interface OnTaskRet {
    void onTaskRet(boolean ok, int code, String message);
}
