/*
 * Holds per-process login data as a lazily created singleton. init creates it once, stores the
 * Context and reads the saved config-status flag, and getInstance asserts that init has already
 * run. The other members are plain accessors for account, password, address and login message
 * values that are set elsewhere.
 */
package com.renlator.user;

import android.content.Context;

import com.renlator.util.ConfigUtil;
import com.renlator.util.RuntimeExceptionUtil;
import com.renlator.util.TagUtil;

public class User {

    private boolean mAdmin;
    private String mAccountUser;
    private String mUserPassword;
    private String mIp;
    /**
     * The port is kept as text, in the same form as it is set.
     */
    private String mPort;
    private Context mContext;
    private int mUserId;
    /**
     * Separate from instance creation; only setIsInitiatedTrue changes it, and this class never
     * resets it.
     */
    private static boolean IsInitiated = false;
    private String mLoginMessage;
   
    /**
     * Static, yet it is reached through instance methods.
     */
    private static boolean mIsGetConfigStatus; //是否获取配置状态标志
    
    private static User instance = null;
    
    /**
     * 获取User单例，须先调用init
     * @return the instance
     */
    public static synchronized User getInstance(){
        RuntimeExceptionUtil.Assert(instance!=null, "the context of the User hasn't been initiated.");
        return instance;
    }
    
    /**
     * 初始化User单例
     * @param context
     * @return
     */
    public static synchronized User init(Context context){
        // Later calls return the existing instance and ignore the new context, so the first
        // context is kept.
        if(instance==null){
            instance = new User();
            instance.mContext = context;
            // Passes true as the fallback when no value has been saved.
            mIsGetConfigStatus = ConfigUtil.getBoolean(TagUtil.SHARE_PRE_CONFIG_GET_STATUS, true);
        }
        return instance;
    }
    
    //单例模式
    private User() {
    }
    
    public void setIsGetConfigStatus(boolean b)
    {
        // Changes only the value in memory; nothing is written back through ConfigUtil.
        mIsGetConfigStatus = b;
    }
    
    public boolean isGetConfigStatus()
    {
        return mIsGetConfigStatus;
    }
   
    public static synchronized boolean isInitiated(){
        return IsInitiated;
    }
    public static void setIsInitiatedTrue(){
    	IsInitiated = true;
    }
    
    public void setUserId(int id){
        mUserId = id;
    }
    public int getUserId(){
        return mUserId;
    }
    
    //设置是否是管理员账户
    public void setAdminFlag(boolean b) {
        mAdmin = b;
    }

    //判断是否是管理员账户
    public boolean getAdminFlag() {
        return mAdmin;
    }

    public String getAccountUser() {
        return mAccountUser;
    }

    public void setAccountUser(String accountUser) {
        mAccountUser = accountUser;
    }

    public void setUserPassword(String userpwd) {
        mUserPassword = userpwd;
    }

    public String getUserPassword() {
        return mUserPassword;
    }

    public void setIp(String userip) {
        mIp = userip;
    }

    public String getIp() {
        return mIp;
    }

    public void setPort(String userport) {
        mPort = userport;
    }

    public String getPort() {
        return mPort;
    }
    
    public void setLoginMessage(String m){
    	mLoginMessage = m;
    }
    
    public String getLoginMessage(){
    	return mLoginMessage;
    }
    
    public Context getContext(){
        return mContext;
    }
}
