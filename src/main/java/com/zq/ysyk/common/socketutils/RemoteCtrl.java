/*
 * Java side of the native "remote" library, loaded when the class is first initialized. The
 * singleton's native methods start, connect, set rates and send TouchCmd objects. ImageCallback
 * forwards received image bytes and an error code to the Handler registered with setHandler.
 */
package com.zq.ysyk.common.socketutils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class RemoteCtrl {

    public static volatile RemoteCtrl remoteCtrl=null;
    public Handler handler;

    public static RemoteCtrl getRemoteCtrl(){
        if(null == remoteCtrl){
            synchronized (RemoteCtrl.class){
                if(null == remoteCtrl) remoteCtrl = new RemoteCtrl();
            }
        }
        return remoteCtrl;
    }

    public native int Start(int mode);

    public native int Stop();

    public native int Connect(String host, int port, int type, String token, int size);

    public native int DisConnect();

    public native int SetRate(int rate);

    public native int GetRate();

    public native int SendCmd(TouchCmd cmd);

    static{
        System.loadLibrary("remote");
    }

    public void setHandler(Handler handler){
        this.handler = handler;
    }

    /**
     * The bytes go under "request" and the error under "error"; type is not forwarded. setHandler
     * must be called before any callback.
     */
    public void ImageCallback(byte[] mainbody,int type,int error){
        Message msg = Message.obtain();
        msg.what = SocketState.getSocketState().getImageData_success;
        Bundle bundle = new Bundle();
        bundle.putByteArray("request",mainbody);
        bundle.putInt("error",error);
        msg.setData(bundle);
        this.handler.sendMessage(msg);
    }
}
