/*
 * Base for the app's screens. onCreate inflates getLayoutId, registers the activity with
 * AppManager and binds views with ButterKnife, then calls initData, so bound views are ready
 * there; onDestroy releases the binding. Helpers cover toasts, window dimming, string checks, an
 * MD5 hex digest and a version comparison. They also cover a private "userdata" preferences store,
 * which logout empties before returning to the login screen.
 */
package com.zq.ysyk.common;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.common.AppManager;
import app.model.UserInfo;

import com.zq.ysyk.ui.LoginActivity;
import com.zq.ysyk.viewmodel.LoginUserModel;

import java.security.MessageDigest;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class BaseActivity extends FragmentActivity {

    public Unbinder unbinder = null;
    public LoginUserModel userModel;

    public abstract int getLayoutId();

    public abstract void initData(Bundle savedInstanceState);

    public void showToast(int messageResId)
    {
        Toast.makeText(getApplicationContext(), messageResId, Toast.LENGTH_SHORT).show();
    }

    /** 检查版本更新 */
    public boolean isVersionNewer(String newv)
    {
        // The local number joins versionCode and versionName with the dots removed; versionCode 3
        // with versionName "1.2" gives 312. This is compared as an integer with newv stripped of
        // dots. Any other non-digit character makes parseInt throw NumberFormatException.
        if (!isValid(newv)) return false;
        String v1 = "1.0";
        int v2 = 1;
        try {
            // If the package lookup fails, the defaults 1 and "1.0" give a local value of 110.
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
            v2 = pi.versionCode;
            v1 = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String localv1 = v2 + v1;
        localv1 = localv1.replace(".", "");
        newv = newv.replace(".", "");
        int newver = Integer.parseInt(newv);
        int localver = Integer.parseInt(localv1);
        return localver < newver;
    }

    /**
     * MD5加密，返回十六进制字符串
     * @param text
     * @return
     */
    public String md5(String text) {
        MessageDigest md5;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            e.printStackTrace();
            // Returns an empty string when the MD5 algorithm is unavailable.
            return "";
        }
        // Each char is narrowed to its low 8 bits before hashing, so text outside Latin-1 does not
        // hash as its UTF-8 bytes.
        char[] ch = text.toCharArray();
        byte[] byteArray = new byte[ch.length];

        for (int i = 0; i < ch.length; i++)
            byteArray[i] = (byte) ch[i];

        byte[] md5Bytes = md5.digest(byteArray);
        StringBuffer hexValue = new StringBuffer();
        for (int i = 0; i < md5Bytes.length; i++) {
            // The mask undoes Java's signed bytes, and the leading zero keeps two digits per byte:
            // 32 hex characters in all.
            int val = md5Bytes[i] & 0xff;
            if (val < 16) {
                hexValue.append("0");
            }
            hexValue.append(Integer.toHexString(val));
        }
        return hexValue.toString();
    }

    /**
     * 根据法则验证是否手机号码
     *
     * @param mobile 待校验号码
     *
     * @return boolean
     */
    public boolean isPhoneNumber(String mobile) {
        // Length is checked before the regex: 11 characters means a known prefix followed by 8
        // more digits.
        if (mobile.length() != 11) return false;
        String regex = "^((13[0-9])|(14[5,7,9])|(15([0-3]|[5-9]))|(166)|(17[0,1,3,5,6,7,8])|(18[0-9])|(19[8|9]))\\d{8}$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(mobile);
        return m.matches();
    }

    /**读取缓存用户数据
     * @param key
     * @return*/
    public String getUserData(String key){
        // This is the same "userdata" file that saveUserData and clearUserData use; a key never
        // saved returns null.
        SharedPreferences sp = BaseActivity.this.getSharedPreferences("userdata",MODE_PRIVATE);
        return sp.getString(key,null);
    }

    public void showToastText(String text){
        Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        AppManager.getInstance().addActivity(BaseActivity.this);
        unbinder = ButterKnife.bind(this);
        initData(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    public Boolean isValid(String value){
        // Returns false for null, empty or the literal text "null", and true otherwise.
        return value == null || value.equals("") || value.equals("null")? false : true;
    }

    /**缓存用户数据
     * @param key
     * @param value*/
    public void saveUserData(String key,String value){
        SharedPreferences sp = BaseActivity.this.getSharedPreferences("userdata",MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key,value);
        // commit writes to storage before returning.
        editor.commit();
    }
    /**清除用户数据*/
    public void clearUserData(){
        SharedPreferences sp = BaseActivity.this.getSharedPreferences("userdata",MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * 1 is fully opaque and 0 fully transparent.
     */
    public void setWindowAlpha(float f){
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = f;
        getWindow().setAttributes(lp);
    }

    //清除数据-->退出登录
    public void logout(Activity activity){
        // Preferences are wiped and the shared user info is reset to empty strings before the
        // login screen starts; AppManager then finishes the registered activities. userModel must
        // be set before this is called.
        clearUserData();
        //清除 保存的 userModel 对象中的数据
        userModel.getUserInfo().postValue(new UserInfo("","","",""));
        Intent intent = new Intent();
        intent.setClass(activity,LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        AppManager.getInstance().finishAll();
    }

}
