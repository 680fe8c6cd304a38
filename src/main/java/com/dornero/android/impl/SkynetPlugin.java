/*
 * Singleton plugin that sets up the SDK and serves its resources and settings. onInitialize must
 * run first, because it creates the ResourceLoader and SkynetPrefs that getString, getDrawable and
 * getConfig read. initialize then starts an update check, requests the server init config and sets
 * up CoreSdk. requestApi sends arbitrary API calls and reports their outcome through
 * PluginResponseCallback.
 */
package com.dornero.android.impl;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;

import com.s1.core.CoreSdk;
import com.s1.lib.internal.ApiClient;
import com.s1.lib.internal.ResourceLoader;
import com.s1.lib.internal.SkynetCache;
import com.s1.lib.internal.SkynetPrefs;
import com.s1.lib.plugin.Plugin;
import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.PluginResultHandler;

import java.util.HashMap;

public class SkynetPlugin extends Plugin {
        
    private static SkynetPlugin instance;
    
    private SkynetPrefs config;

    private ResourceLoader resources;
        
    private SkynetPlugin() {
        super();
    }
    
    /**
     * Created lazily on the first call, with no locking.
     */
    public static SkynetPlugin getInstance() {
        if (instance == null) {
            instance = new SkynetPlugin();
        }
        return instance;
    }
    
    
    public void initialize(Activity activity, String appId, String appKey,
            PluginResultHandler initHandler, boolean init_unol) { 
        
        PluginManager.getDefault(activity);
        
        // check for updates in the background
        new UpdateChecker(this).checkUpdate(new UpdateCheckHandler(this));
        
        InitConfigHelper.requestServerConfig();                
        
        // CoreSdk receives the cached SDK version followed by an underscore.
        CoreSdk.setup(true,
                SkynetCache.get().getSdkVersion() + "_");
        CoreSdk.init(getApplicationContext(), appId, SkynetCache.get().getChannelId());
    }
    
    public String getConfig(String name) {
        return this.config.getValue(name);
    }

    @Override
    protected void onInitialize(Context context) {    	    	
        resources = new ResourceLoader(context);
        config = SkynetPrefs.get(context);
        // Resources under "skynet/impl" are loaded once here, and resources stays null until this
        // runs.
        resources.loadResources("skynet/impl");
    }
    
    public void requestApi(String method, String url, boolean requireToken,
            HashMap<String, Object> params, PluginResultHandler cb) {
            
        // requireToken picks request type 4353, otherwise 4352. null is passed as the result
        // class.
        int api_type = requireToken ? 4353 : 4352;
        ApiClient.request(method, url, params, api_type, null,
                new PluginResponseCallback(this, cb));
    }

    
    
    @Override
    public String getString(String name) {
        
        return resources.getString(name);
    }

    @Override
    public Drawable getDrawable(String name) {

        return resources.getDrawable(name);
    }    
}
