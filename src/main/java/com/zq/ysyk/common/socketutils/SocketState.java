/*
 * A singleton holding shared message codes and timing values as instance fields. RemoteCtrl tags
 * image messages with getImageData_success, so handlers compare msg.what against these fields.
 */
package com.zq.ysyk.common.socketutils;

public class SocketState {

    public static volatile SocketState socketState = null;
    public final int connection_time_1000 = 1000;
    public final int connection_time_100 = 100;
    public final int connection_time_50 = 50;
    public final int connection_act_time = 1000;
    public final int connection_error = 500;
    public final int connection_start = 0;
    public final int getImageData_success = 4;
    public final int ACTION_DOWN = 5;
    public final int SET_YSBL = 6;
    public final int OnceClick = 1001;
    public final int DoubleClick = 1002;

    public static SocketState getSocketState() {
        if (null == socketState) {
            synchronized (SocketState.class) {
                if (null == socketState) socketState = new SocketState();
            }
        }
        return socketState;
    }
}
