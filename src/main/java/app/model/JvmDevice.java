/*
 * Describes one cloud phone: its deviceUsername, name, code, number, remark and authTime, the host
 * ip with its port and dataPort, and the latest preview frame. Because it is Serializable it can
 * travel in an Intent or Bundle, but the screenshot is transient, so a copy that went through
 * serialization arrives without one.
 */
package app.model;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * A cloud phone of the user, with the remote-control host it is reached through.
 */
public class JvmDevice implements Serializable {
    public String deviceUsername;
    public String deviceName;
    public String deviceCode;
    public int deviceNum;
    public String remark;
    public String authTime;
    public String ip;
    public int port;
    public int dataPort;
    /**
     * Left out of serialization because Bitmap is not Serializable; when it is null, the home list
     * shows its loading image.
     */
    public transient Bitmap screenshot;

    public JvmDevice(String deviceUsername, String deviceName, String deviceCode, int deviceNum, String remark, String authTime, String ip, int port, int dataPort, Bitmap screenshot) {
        this.deviceUsername = deviceUsername;
        this.deviceName = deviceName;
        this.deviceCode = deviceCode;
        this.deviceNum = deviceNum;
        this.remark = remark;
        this.authTime = authTime;
        this.ip = ip;
        this.port = port;
        this.dataPort = dataPort;
        this.screenshot = screenshot;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public int getDeviceNum() {
        return deviceNum;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    public int getDataPort() {
        return dataPort;
    }

    public Bitmap getScreenshot() {
        return screenshot;
    }

    public void setScreenshot(Bitmap screenshot) {
        this.screenshot = screenshot;
    }
}
