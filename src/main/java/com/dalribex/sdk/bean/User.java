/*
 * Holds the current user's profile and settings, backed by the "User" SharedPreferences file. The
 * constructor loads stored values, decodes uid, session_key and session_id with CodeUtil.Decode,
 * and mirrors uid and ifLogin into static AppConfig fields. Many setters update the field and
 * commit the same key at once through one shared editor. Others change memory only, so their
 * values are lost when the object is rebuilt. clearLogin wipes login state from memory, AppConfig
 * and preferences together.
 */
package com.dalribex.sdk.bean;

import android.app.Application;
import android.content.SharedPreferences;

import com.dalribex.sdk.BaseApplication;
import com.dalribex.sdk.config.AppConfig;
import com.dalribex.sdk.util.CodeUtil;
import com.dalribex.sdk.util.StringUtil;

public class User {

    private String city;

    private String cityId = "";

    private String uid = "";

    private String ifLogin = "";

    private boolean isLogin;

    private String userName;

    private String pushUserId;

    public String nickName;

    private int age;

    public String sex;

    private String email;

    private String photoUrl;

    private String createTime;

    private boolean isNewMessage;

    private String userPhone;

    private boolean isAlarm;

    private boolean isVibration;

    private boolean isRemindMessage;

    private boolean isFirstRun;

    private boolean isFirstLoad;// 是否首次加载主界面

    private int background;

    private String loginIp;// 登录的ip

    private int backgroundId;// 皮肤的Id

    /**
     * Taken from the preferences in the constructor and shared by every persisting setter. It
     * stays null if the constructor threw before assigning it, and then those setters fail with
     * NullPointerException.
     */
    private SharedPreferences.Editor editor;

    private boolean update;

    private String user_token = "";

    private String session_id = "";

    private String session_key = "";

    /**
     * 是否已经有检查更新
     */
    public boolean isUpdate() {
        // Reads the "update" flag loaded in the constructor, which is false when the key was never
        // written.
        return update;
    }

    public void setUpdate(boolean update) {
        this.update = update;
        editor.putBoolean("update", update);
        editor.commit();
    }

    public String getUserPhone() {
        return userPhone;
    }

    /**
     * Kept in memory only; it is neither written to preferences nor read back in the constructor.
     */
    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public int getBackgroundId() {
        return backgroundId;
    }

    public void setBackgroundId(int backgroundId) {
        this.backgroundId = backgroundId;
        editor.putInt("backgroundId", backgroundId);
        editor.commit();
    }

    public boolean isNewMessage() {
        return isNewMessage;
    }

    public String getLoginIp() {
        return loginIp;
    }

    public void setLoginIp(String loginIp) {
        this.loginIp = loginIp;
        editor.putString("loginIp", loginIp);
        editor.commit();
    }

    public void setNewMessage(boolean isNewMessage) {
        this.isNewMessage = isNewMessage;
        editor.putBoolean("isNewMessage", isNewMessage);
        editor.commit();
    }

    public boolean isAlarm() {
        return isAlarm;
    }

    public void setAlarm(boolean isAlarm) {
        this.isAlarm = isAlarm;
        editor.putBoolean("isAlarm", isAlarm);
        editor.commit();
    }

    public boolean isVibration() {
        return isVibration;
    }

    public void setVibration(boolean isVibration) {
        this.isVibration = isVibration;
        editor.putBoolean("isVibration", isVibration);
        editor.commit();
    }

    public boolean isRemindMessage() {
        return isRemindMessage;
    }

    public void setRemindMessage(boolean isRemindMessage) {
        this.isRemindMessage = isRemindMessage;
        editor.putBoolean("isRemindMessage", isRemindMessage);
        editor.commit();
    }

    public int getBackground() {
        return background;
    }

    public void setBackground(int background) {
        this.background = background;
        editor.putInt("background", background);
        editor.commit();
    }


    public String getUser_token() {
        return user_token;
    }

    public void setUser_token(String user_token) {
        this.user_token = user_token;
        editor.putString("user_token", user_token);
        editor.commit();
    }

    /**
     * 清除登录信息
     */
    public void clearLogin() {
        // Resets the in-memory identity and session fields first, so the getters return empty
        // values even before the commit below.
        uid = "";
        ifLogin = "";
        isLogin = false;
        session_key = "";
        session_id = "";
        user_token = "";
        nickName = "";
        // The chained assignment sets IfLogin to "" and then Uid to the same value.
        AppConfig.Uid = AppConfig.IfLogin = "";
        // Only identity and session keys are removed, while photoUrl, loginIp and the settings
        // flags stay stored.
        editor.remove("nickName");
        editor.remove("session_key");
        editor.remove("session_id");
        editor.remove("uid");
        editor.remove("ifLogin");
        editor.remove("user_token");
        editor.commit();
        // Also clears the keys handled by PerferenceUtil.removeFixKey, which decides that set.
        BaseApplication.getPerferenceUtil().removeFixKey();
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        // The field and AppConfig.Uid hold the decoded value while the preference keeps the raw
        // argument. For a non-empty value the constructor decodes again on load, so both paths
        // give the same decoded uid.
        this.uid = CodeUtil.Decode(uid);
        AppConfig.Uid = this.uid;
        editor.putString("uid", uid);
        editor.commit();
    }

    public String getIfLogin() {
        return ifLogin;
    }

    /**
     * ifLogin is stored and mirrored to AppConfig.IfLogin exactly as given, without decoding.
     */
    public void setIfLogin(String ifLogin) {
        this.ifLogin = ifLogin;
        AppConfig.IfLogin = ifLogin;
        editor.putString("ifLogin", ifLogin);
        editor.commit();
    }

    public boolean isLogin() {
        return isLogin;
    }

    /**
     * Memory only: the constructor starts from false and works the flag out again from stored
     * values.
     */
    public void setLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    public User(Application application) {
        // Any exception during loading is swallowed, which leaves the remaining fields at their
        // declared defaults.
        try {
            // Mode 0 is Context.MODE_PRIVATE.
            SharedPreferences sharedPre = application.getSharedPreferences("User", 0);

            editor = sharedPre.edit();
            isLogin = false;
            uid = sharedPre.getString("uid", "");
            // An empty uid is kept as is instead of being passed to Decode.
            if (!StringUtil.isEmpty(uid)) {
                uid = CodeUtil.Decode(uid);
            }
            ifLogin = sharedPre.getString("ifLogin", "");
            // AppConfig receives the decoded uid, matching what setUid assigns.
            AppConfig.Uid = uid;
            AppConfig.IfLogin = ifLogin;
            session_key = sharedPre.getString("session_key", "");
            session_id = sharedPre.getString("session_id", "");

            // user_token is stored and read without any decoding.
            user_token = sharedPre.getString("user_token", "");

            // Both session values are decoded only when both are non-empty. For example, a stored
            // session_key with an empty session_id leaves session_key in its raw stored form and
            // isLogin false.
            if (!StringUtil.isEmpty(session_key) && !StringUtil.isEmpty(session_id)) {
                session_key = CodeUtil.Decode(session_key);
                session_id = CodeUtil.Decode(session_id);
                // isLogin becomes true only when session_key, session_id, uid and ifLogin are all
                // non-empty.
                if (!StringUtil.isEmpty(uid) && !StringUtil.isEmpty(ifLogin)) {
                    isLogin = true;
                }
            }

            photoUrl = sharedPre.getString("photoUrl", "");
            nickName = sharedPre.getString("nickName", "");
            loginIp = sharedPre.getString("loginIp", "");
            background = sharedPre.getInt("background", 0);
            backgroundId = sharedPre.getInt("backgroundId", 0);
            isNewMessage = sharedPre.getBoolean("isNewMessage", false);
            isAlarm = sharedPre.getBoolean("isAlarm", false);
            isVibration = sharedPre.getBoolean("isVibration", false);
            isRemindMessage = sharedPre.getBoolean("isRemindMessage", false);
            // The first-run and first-load flags default to true when their keys are absent,
            // unlike the other booleans.
            isFirstRun = sharedPre.getBoolean("isFirstRun", true);
            isFirstLoad = sharedPre.getBoolean("isFirstLoad", true);
            update = sharedPre.getBoolean("update", false);
        } catch (Exception e) {

        }
    }

    public boolean isFirstRun() {
        return isFirstRun;
    }

    public boolean isFirstLoad() {
        return isFirstLoad;
    }

    public void setFirstLoad(boolean isFirstLoad) {
        // 是否首次加载主界面
        this.isFirstLoad = isFirstLoad;
        editor.putBoolean("isFirstLoad", isFirstLoad);
        editor.commit();
    }

    public void setFirstRun(boolean isFirstRun) {
        this.isFirstRun = isFirstRun;
        editor.putBoolean("isFirstRun", isFirstRun);
        editor.commit();
    }

    public String getUserName() {
        return userName;
    }

    /**
     * userName, age, sex, email, createTime, city and cityId have setters that change memory only,
     * so they reset when a new User is built.
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPushUserId() {
        return pushUserId;
    }

    public void setPushUserId(String pushUserId) {
        this.pushUserId = pushUserId;
        // pushUserId is committed but never read back in the constructor, so a new User returns
        // null until it is set again.
        editor.putString("pushUserId", pushUserId);
        editor.commit();
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
        editor.putString("nickName", nickName);
        editor.commit();
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(final String url) {
        this.photoUrl = url;
        // Commits photoUrl, the field just assigned from url, under the same key the constructor
        // reads.
        editor.putString("photoUrl", photoUrl);
        editor.commit();
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        // Same split as setUid: the field holds the decoded value while the raw argument is
        // stored, and the constructor decodes it on load.
        this.session_id = CodeUtil.Decode(session_id);
        editor.putString("session_id", session_id);
        editor.commit();
    }

    public String getSession_key() {
        return session_key;
    }

    public void setSession_key(String session_key) {
        // Decoded in memory and stored raw; on load it is decoded only when session_id is also
        // non-empty.
        this.session_key = CodeUtil.Decode(session_key);
        editor.putString("session_key", session_key);
        editor.commit();
    }

    @Override
    public String toString() {
        // Lists every field by name, including the editor reference and the decoded session
        // values.
        return "User [city=" + city + ", cityId=" + cityId + ", uid=" + uid + ", ifLogin=" + ifLogin
                + ", isLogin=" + isLogin + ", userName=" + userName + ", pushUserId=" + pushUserId
                + ", nickName=" + nickName + ", age=" + age + ", sex=" + sex + ", email=" + email
                + ", photoUrl=" + photoUrl + ", createTime=" + createTime + ", isNewMessage=" + isNewMessage
                + ", isAlarm=" + isAlarm + ", isVibration=" + isVibration + ", isRemindMessage=" + isRemindMessage
                + ", isFirstRun=" + isFirstRun + ", isFirstLoad=" + isFirstLoad + ", background=" + background
                + ", loginIp=" + loginIp + ", backgroundId=" + backgroundId + ", editor=" + editor + ", userPhone="
                + userPhone + ", update=" + update + ", user_token=" + user_token + ", session_id=" + session_id
                + ", session_key=" + session_key + "]";
    }

}
