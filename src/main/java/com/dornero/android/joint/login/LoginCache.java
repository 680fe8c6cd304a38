/*
 * Stores login data in the private "user" SharedPreferences file: an encrypted access token and
 * secret, the last username and uid, the last login type, and an optional quick-login name with an
 * encrypted password. Tokens and quick passwords pass through StringCipher under fixed keys before
 * they are written and are decrypted when read. Each save method opens its own Editor and calls
 * commit(), which writes synchronously before returning. The string readers return null when their
 * key is absent.
 */
package com.dornero.android.joint.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.s1.lib.util.StringCipher;

public final class LoginCache {
	private SharedPreferences prefs;
	
	public LoginCache(Context context) {
		prefs = context.getSharedPreferences("user", Context.MODE_PRIVATE);
	}

	private static final String DEFAULT_USERNAME = "DefaultUsername";
    private static final String DEFAULT_USER_ID = "DefaultUserId";
    
    /**
     * The token and the secret are encrypted under different keys, and the quick password reuses
     * the secret's key.
     */
    private static final String TOKEN_CIPHER_KEY = new StringBuilder().append("a").append('c').append('c').append('t').append('0').append('k').append('e').append('n').toString();
    private static final String SECRET_CIPHER_KEY = new StringBuilder().append("a").append('c').append('5').append('e').append('c').append('r').append('e').append("T").toString();
    static final String ACCESS_TOKEN_KEY = "tk";
    static final String SECRET_KEY = "se";
    
	private String readAccessToken() {
	    
	    String result = null;
	    
	    String value = prefs.getString(ACCESS_TOKEN_KEY, null);
	    if (value != null) {
	        try {
	            // A decryption exception is swallowed and result stays null, so callers cannot
	            // tell a corrupt token from a missing one.
	            result = new StringCipher(TOKEN_CIPHER_KEY).decrypt(value);
	        } catch (Exception e) {
	            
	        }
	    }
	    
	    return result;
	}
	
	private String readSecret() {
	    String value = prefs.getString(SECRET_KEY, null);
        if (value != null) {
            // Unlike readAccessToken, this method does not catch an exception thrown by decrypt,
            // so it reaches the caller.
            value = new StringCipher(SECRET_CIPHER_KEY).decrypt(value);
        } 
        return value;
	}
	
	static final String LAST_USERNAME_KEY = "last_uname";
    static final String LAST_UID_KEY = "last_uid";
    static final String LAST_LOGIN_TYPE_KEY = "last_login_type";
	static final String IS_QUICK_KEY = "is_quick";
    static final String QUICK_PASSWORD_KEY = "quick_p";
    static final String QUICK_LOGIN_NAME_KEY = "quickly_login_name";
    private String readLastUsername() {
	    return prefs.getString(LAST_USERNAME_KEY, null);
	}
	
	private String readLastUid() {
	    return prefs.getString(LAST_UID_KEY, null);
	}
	
	public final void saveTokens(String access_token, String secret) {
	    StringCipher cipher =  new StringCipher(TOKEN_CIPHER_KEY);
	    StringCipher secretCipher =  new StringCipher(SECRET_CIPHER_KEY);
	    String cipher_token = cipher.encrypt(access_token);
	    String cipher_secret = secretCipher.encrypt(secret);
	    Editor editor = prefs.edit();
	    editor.putString(ACCESS_TOKEN_KEY, cipher_token);
        editor.putString(SECRET_KEY, cipher_secret);
        // commit() applies both encrypted values in a single synchronous write.
        editor.commit();
	}
	
	/**
	 * 记录登录用户和ID 
	 */
	public final void saveLastLogin(String username, String uid) {
	    Editor editor = prefs.edit();
	    editor.putString(LAST_USERNAME_KEY, username);
        editor.putString(LAST_UID_KEY, uid);
        editor.commit();
	    
	}
	// login type
	private void saveLastLoginType(int type) {
        Editor editor = prefs.edit();
        editor.putInt(LAST_LOGIN_TYPE_KEY, type);
        editor.commit();
    }
	
	private int readLastLoginType() {
		// Returns 1 when no login type has been saved.
		return prefs.getInt(LAST_LOGIN_TYPE_KEY, 1);
	}
	// quick password
	private String readQuickPassword() {
        String value = null;
        // The password is read only while the is_quick flag is true; saveQuickLogin with false
        // removes that flag together with the name and password.
        if (prefs.getBoolean(IS_QUICK_KEY, false)) {
            value = prefs.getString(QUICK_PASSWORD_KEY, null);
            value = new StringCipher(SECRET_CIPHER_KEY).decrypt(value);
        } 
        return value;
    }
	
	private String readQuickLoginName() {
        String value = null;
        if (prefs.getBoolean(IS_QUICK_KEY, false)) { 
            value = prefs.getString(QUICK_LOGIN_NAME_KEY, null);
        }
        return value;
    }  
	
	private void saveQuickLogin(String quickly_name, boolean is_quick, String quickly_password) {
        Editor editor = prefs.edit();
        // Enabling writes the name, flag and encrypted password; disabling removes all three keys,
        // and either way one commit follows.
        if (is_quick) {
            editor.putString(QUICK_LOGIN_NAME_KEY, quickly_name);
            editor.putBoolean(IS_QUICK_KEY, is_quick);
            String quickly_password_encode = new StringCipher(SECRET_CIPHER_KEY).encrypt(quickly_password);
            editor.putString(QUICK_PASSWORD_KEY, quickly_password_encode);
        } 
        else {
            editor.remove(QUICK_LOGIN_NAME_KEY);
            editor.remove(IS_QUICK_KEY);
            editor.remove(QUICK_PASSWORD_KEY);   
        }
        editor.commit();
    }
	
	/**
	 * Changes only the name; the flag and the password keep their stored values.
	 */
	private void saveQuickLoginName(String quickly_name) {
        Editor editor = prefs.edit();
        editor.putString(QUICK_LOGIN_NAME_KEY, quickly_name);
        editor.commit();
    }

}
