package com.zq.ysyk.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.model.JvmDevice;

/**
 * The device picked on the home screen, shared with the remote screen.
 */
public class JvmModel extends ViewModel {
    public static final MutableLiveData<JvmDevice> selectedDevice = new MutableLiveData<>();

    public MutableLiveData<JvmDevice> getSelectedDevice() {
        return selectedDevice;
    }
}
