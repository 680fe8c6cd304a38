/*
 * Holds the server and ad endpoint URLs as public static fields and switches them as a group
 * between official, sandbox, debug and test modes (numbers 1 to 4, with -1 read as 1). checkConfig
 * is the entry point: it takes the mode from config.data on external storage when an installed
 * config package passes a hash check, otherwise from server_config.data in the app's files
 * directory, and hands it to setupMode. setupMode latches the debug-log flag, reads the game type
 * from SkynetPrefs, rewrites the URL fields for the mode and, in official mode, runs
 * OfficialModeInit. initMode and checkConfigIgnoreServer re-select URLs later and depend on
 * GAME_TYPE and CONFIG_VERIFIED left by an earlier checkConfig.
 */
package com.s1.lib.config;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.s1.lib.debug.DebugSwitch;
import com.s1.lib.util.PackageUtil;
import com.s1.lib.util.StringCipher;
import com.s1.lib.util.KeyProvider;
import com.s1.lib.util.FileUtil;
import com.s1.lib.internal.SkynetPrefs;
import com.s1.lib.internal.OfficialModeInit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class SkynetConfig {
	private static final String TPAY_URL = "http://tpay.gameplatform.example/";
	private static final String TEST_PAY_URL = "http://test.pay.gameplatform.example/";
	private static final String SNS_GS_URL = "https://sns.gs.gameplatform.example:443/";
	private static final String DEV_SNS_URL = "http://dev.sns.sdk.devlab.example/";
	/**
	 * Mode numbers shared by initMode and setupMode; any other value apart from -1 matches no
	 * case, so the URL fields keep their values while CURRENT_MODE still takes the number.
	 */
	public static final int DEBUG_MODE = 3;
	public static String DGC_DEFAULT_CHECK_URL;
	private static final String DEV_SNS_URL_ALT = "http://dev.sns.sdk.devlab.example/";
	private static final String DEV_SNS_URL_ALT2 = "http://dev.sns.sdk.devlab.example/";
	public static final String TALVETRO_ONLINE_VERSION = "v2.1.0.1";
	public static final int OFFICIAL_MODE = 1;
	/**
	 * Mode used whenever -1 is passed, which is what the fallback paths in checkConfig and
	 * checkConfigIgnoreServer pass.
	 */
	private static final int DEFAULT_MODE = 1;
	public static final int SANDBOX_MODE = 2;
	/**
	 * Game type used when the prefs value is missing, unparsable or other than 1 or 2; it is also
	 * the value before setupMode first runs.
	 */
	private static final int SANDBOX_GAME_TYPE = 2;
	public static final int TEST_MODE = 4;
	/**
	 * Set by the first determineDebug call so the back_d scan runs once per process; later calls
	 * return without looking again.
	 */
	private static boolean DEBUG_CHECKED;
	private static final String SERVER_CONFIG_FILE = "server_config.data";
	private static final String CONFIG_FILE = "config.data";
	private static final String LOG_TAG = "Skynet";
	/**
	 * Assigned only by checkConfig; it has package access.
	 */
	static Context appContext;
	/**
	 * Created lazily on the main looper so a message can be posted to the UI thread from whatever
	 * thread runs setup.
	 */
	private static Handler mainHandler;
	private static final String TEST_FEED_URL = "http://test.feed.online.devlab.example/";
	private static final String TEST_SECURE_URL = "http://test.secure.devlab.example:81/";
	private static final String IN1_SERVICE_URL = "https://in1.service.gameplatform.example:443/";
	private static final String IN1_FEED_URL = "https://in1.feed.gameplatform.example:443/";
	private static final String IN1_SECURE_URL = "https://in1.secure.gameplatform.example:443/";
	private static final String V1_FEED_URL = "http://v1-feed.gamevendor.example/";
	private static final String TEST_FEED_URL_ALT = "http://test.feed.online.devlab.example/";
	private static final String TEST_SECURE_ONLINE_URL = "http://test.secure.online.devlab.example:81/";
	private static final String OL_SERVICE_URL = "https://ol.service.gameplatform.example:443/";
	private static final String OL_FEED_URL = "https://ol.feed.gameplatform.example:443/";
	private static final String OL_SECURE_URL = "https://ol.secure.gameplatform.example:443/";
	private static final String OL_FEED_URL_ALT = "https://ol.feed.gameplatform.example:443/";
	private static final String TEST_UNION_FEED_URL = "http://test.union.feed.devlab.example:900/";
	private static final String UNOL_FEED_URL = "https://unol.feed.gameplatform.example/";
	private static final String TEST_SECURE_SNS_URL = "http://test.secure.sns.devlab.example:81/";
	private static final String OL_SERVICE_URL_ALT = "https://ol.service.gameplatform.example:443/";
	private static final String OL_SNS_FEED_URL = "https://ol.sns.feed.gameplatform.example:80/";
	private static final String OL_SNS_SECURE_URL = "https://ol.sns.secure.gameplatform.example:443/";
	private static final String OL_FEED_URL_ALT2 = "https://ol.feed.gameplatform.example:443/";
	private static final String IN1_SERVICE_URL_ALT = "https://in1.service.gameplatform.example:443/";
	private static final String IN1_SNS_FEED_URL = "https://in1.sns.feed.gameplatform.example:80/";
	private static final String IN1_SNS_SECURE_URL = "https://in1.sns.secure.gameplatform.example:80/";
	private static final String V1_FEED_URL_ALT = "http://v1-feed.gamevendor.example/";
	private static final String SDK_PAY_URL = "https://sdkpay.gameplatform.example/";
	private static final String PAYV2_DEV_URL = "http://payv2.dev.devlab.example/";
	public static boolean DEBUG_VERSION;
	public static boolean TEST_VERSION;
	/**
	 * Last mode number applied by initMode or setupMode, after -1 was replaced by 1; starts as
	 * OFFICIAL_MODE.
	 */
	public static int CURRENT_MODE;
	public static String IDSKPPW_UNOL_URL;
	/**
	 * These URL fields are rewritten in place by each mode switch; a mode that does not assign a
	 * field leaves its previous value, e.g. sandbox keeps the DGC_AD_* and APP_INIT_PREFIX values
	 * from before.
	 */
	public static String SKYNET_SERVICE_URL;
	public static String SKYNET_FEED_URL;
	public static String SKYNET_SECURE_URL;
	public static String APP_INIT_PREFIX;
	public static String SKYNET_PAYMENT_URL;
	public static String SKYNET_SNS_URL;
	private static final String API_MOBGI_URL = new StringBuilder(32).append("h").append("t").append('t').append("p").append(":").append("/").append("/ap").append("i").append(".a").append("d").append("net").append("wo").append("rk.ex").append("ample/").toString();
	private static final String LAN_TEST_URL = new StringBuilder(32).append("h").append("t").append("t").append("p").append(":").append("/").append("/19").append("2").append(".16").append("8.").append("2").append(".32").append(":8").append("080/").toString();
	private static final String TEST_APIMOBGI_URL = new StringBuilder(32).append("h").append("t").append("t").append("p").append(":").append("/").append("/test").append(".").append("ap").append("i.ad").append("network").append(".example/").toString();
	private static final String STAT_MOBGI_URL = new StringBuilder(32).append("h").append("t").append("t").append("p").append(":").append("/").append("/st").append("at").append(".a").append("d").append("net").append("work").append(".ex").append("ample/").toString();
	private static final String TEST_STAT_MOBGI_URL = new StringBuilder(32).append("h").append("t").append("t").append("p").append(":").append("/").append("/te").append("st").append(".s").append("tat.ad").append("net").append("work").append(".ex").append("ample/").toString();
	private static final String LAN_TEST_URL_2 = new StringBuilder(32).append("h").append("t").append("t").append("p").append(":").append("/").append("/19").append("2").append(".16").append("8.2").append(".32").append(":80").append("81/").toString();
	private static String PUSH_MOBGI_URL;
	private static String TEST_P8_MOBGI_URL;
	private static String DEV_P8_MOBGI_URL;
	private static String API_P8_MOBGI_URL;
	private static String TEST_API_P8_MOBGI_URL;
	private static String LAN_PUSH_API_URL;
	public static String DGC_AD_URL;
	public static String DGC_AD_ANALYSIS_URL;
	public static String DGC_AD_PUSH_URL;
	public static String DGC_AD_PUSH_API_URL;
	public static String SKYNET_DOMAIN_URL;
	public static String DGC_CHECK_URL;
	public static String DGC_GAME_CHECK_URL;
	/**
	 * 1 marks an online game, 2 anything else; set by setupMode from SkynetPrefs and read by the
	 * mode switches to choose between URL sets.
	 */
	private static int GAME_TYPE;
	/**
	 * Becomes true in checkConfig once the config package, its hash and the decrypted config.data
	 * all check out; it is never reset here, and it gates both the back_d debug switch and
	 * checkConfigIgnoreServer's use of config.data.
	 */
	private static boolean CONFIG_VERIFIED;
	/**
	 * Fixed-key cipher for server_config.data, unlike config.data, which is decrypted with the key
	 * from KeyProvider.
	 */
	private static StringCipher CONFIG_CRYPTO;
	/**
	 * External-storage directory that holds config.data and the back_d folder; created in the
	 * static block.
	 */
	public static final String SDCARD_ROOT_DIR;
	public static boolean isOnlineGame()
	{
		// Reflects the game type chosen by the last setupMode; before that it returns false, as
		// GAME_TYPE starts at 2.
		return GAME_TYPE == 1;
	}
	
	public static String getCheckGameUrl(Context context)
	{
		// Builds a per-app file URL: for package com.example.game the result is DGC_GAME_CHECK_URL
		// followed by sdk-com.example.game-domain.dat.
		return DGC_GAME_CHECK_URL + "sdk-" + context.getPackageName() + "-domain.dat";
	}
	
	public static String getCommonCheckUrl(int type)
	{
		// Type 1 gives SKYNET_DOMAIN_URL and type 2 DGC_CHECK_URL; any other type returns null, so
		// callers must check the result.
		String url = null;
		switch(type)
		{
			case 1:
				url = SKYNET_DOMAIN_URL;
				break;
			case 2:
				url = DGC_CHECK_URL;
				break;
		}
		return url;
	}

	private static void applyServerMode(int pf) {
		if (pf == -1)
		{
			pf = DEFAULT_MODE;
		}
		
		switch(pf)
		{
			case OFFICIAL_MODE:
				if(GAME_TYPE == 1)
				{
					SKYNET_SERVICE_URL = "https://ol.service.gameplatform.example:443/";
					SKYNET_FEED_URL = "https://ol.feed.gameplatform.example:443/";
					IDSKPPW_UNOL_URL = "https://unol.feed.gameplatform.example/";
					SKYNET_SECURE_URL = "https://ol.secure.gameplatform.example:443/";
					APP_INIT_PREFIX = "https://ol.feed.gameplatform.example:443/";
				}
				else
				{
					SKYNET_SERVICE_URL = "https://in1.service.gameplatform.example:443/";
					SKYNET_FEED_URL = "https://in1.feed.gameplatform.example:443/";
					SKYNET_SECURE_URL = "https://in1.secure.gameplatform.example:443/";
					APP_INIT_PREFIX = "http://v1-feed.gamevendor.example/";
				}
				DGC_AD_URL = API_MOBGI_URL;
				DGC_AD_ANALYSIS_URL = STAT_MOBGI_URL;
				SKYNET_PAYMENT_URL = "https://sdkpay.gameplatform.example/";
				IDSKPPW_UNOL_URL = "https://unol.feed.gameplatform.example/";
				SKYNET_SNS_URL = SNS_GS_URL;
				DGC_AD_PUSH_URL = PUSH_MOBGI_URL;
				DGC_AD_PUSH_API_URL = API_P8_MOBGI_URL;
				break;
			case SANDBOX_MODE:
				SKYNET_SERVICE_URL = "http://sb1.service.gameplatform.example:80/";
				SKYNET_FEED_URL = "http://tol.feed.gameplatform.example/";
				SKYNET_SECURE_URL = "http://tol.secure.gameplatform.example/";
				SKYNET_PAYMENT_URL = TPAY_URL;
				SKYNET_SNS_URL = DEV_SNS_URL;
				break;
			case DEBUG_MODE:
				if(mainHandler == null)
				{
					mainHandler = new Handler(Looper.getMainLooper());
				}
					mainHandler.post(new MessageRunnable("前方高能===========》这里是测试环境"));
				
				if(GAME_TYPE == 1)
				{
					SKYNET_FEED_URL = TEST_FEED_URL_ALT;
					IDSKPPW_UNOL_URL = TEST_UNION_FEED_URL;
					SKYNET_SECURE_URL = TEST_SECURE_ONLINE_URL;
				}
				else
				{
					SKYNET_FEED_URL = TEST_FEED_URL_ALT;
					SKYNET_SECURE_URL = TEST_SECURE_URL;
					IDSKPPW_UNOL_URL = TEST_UNION_FEED_URL;
				}
				SKYNET_SERVICE_URL = "http://test.service.devlab.example:81/";	
				DGC_AD_URL = LAN_TEST_URL;
				DGC_AD_ANALYSIS_URL = LAN_TEST_URL_2;
				IDSKPPW_UNOL_URL = TEST_UNION_FEED_URL;
				SKYNET_PAYMENT_URL = PAYV2_DEV_URL;
				SKYNET_SNS_URL = DEV_SNS_URL;
				DGC_AD_PUSH_URL = DEV_P8_MOBGI_URL;
				DGC_AD_PUSH_API_URL = LAN_PUSH_API_URL;
				break;
			case TEST_MODE:
				SKYNET_SERVICE_URL = "http://test.service.gameplatform.example/";
				SKYNET_FEED_URL = "http://test.feed.gameplatform.example/";
				SKYNET_SECURE_URL = "http://test.secure.gameplatform.example/";
				DGC_AD_URL = TEST_APIMOBGI_URL;
				DGC_AD_ANALYSIS_URL = TEST_STAT_MOBGI_URL;
				SKYNET_PAYMENT_URL = TEST_PAY_URL;
				SKYNET_SNS_URL = DEV_SNS_URL;
				DGC_AD_PUSH_URL = TEST_P8_MOBGI_URL;
				DGC_AD_PUSH_API_URL = TEST_API_P8_MOBGI_URL;
		}
		
		CURRENT_MODE = pf;
	}
	
	/**
	 * Re-selects the URL fields for a mode without touching GAME_TYPE, the debug flag or
	 * OfficialModeInit, so it relies on GAME_TYPE from an earlier setupMode. With isSns true,
	 * official mode uses the OL SNS feed and secure hosts whatever the game type, and debug mode
	 * uses TEST_SECURE_SNS_URL. Unlike setupMode, its debug case posts no message to the main
	 * thread.
	 */
	public static void initMode(int pf,boolean isSns) {
		if (pf == -1)
		{
			pf = DEFAULT_MODE;
		}
		
		switch(pf)
		{
			case OFFICIAL_MODE:
				if (isSns) {
					SKYNET_SERVICE_URL = OL_SERVICE_URL;
					SKYNET_FEED_URL = OL_SNS_FEED_URL;
					SKYNET_SECURE_URL = OL_SNS_SECURE_URL;
					APP_INIT_PREFIX = OL_FEED_URL;
				} else {
					// Without isSns, an online game (type 1) gets the same hosts as the SNS
					// branch; other games get the IN1 set and the V1 feed prefix.
					if (GAME_TYPE == 1) {
						SKYNET_SERVICE_URL = OL_SERVICE_URL;
						SKYNET_FEED_URL = OL_SNS_FEED_URL;
						SKYNET_SECURE_URL = OL_SNS_SECURE_URL;
						APP_INIT_PREFIX = OL_FEED_URL;
					} else {
						SKYNET_SERVICE_URL = IN1_SERVICE_URL;
						SKYNET_FEED_URL = IN1_SNS_FEED_URL;
						SKYNET_SECURE_URL = IN1_SNS_SECURE_URL;
						APP_INIT_PREFIX = V1_FEED_URL;
					}
				}
				// These assignments follow both branches, so official mode resets the ad, payment,
				// union-feed, SNS and push URLs that debug or test mode may have changed.
				DGC_AD_URL = API_MOBGI_URL;
				DGC_AD_ANALYSIS_URL = STAT_MOBGI_URL;
				SKYNET_PAYMENT_URL = "https://sdkpay.gameplatform.example/";
				IDSKPPW_UNOL_URL = "https://unol.feed.gameplatform.example/";
				SKYNET_SNS_URL = SNS_GS_URL;
				DGC_AD_PUSH_URL = PUSH_MOBGI_URL;
				DGC_AD_PUSH_API_URL = API_P8_MOBGI_URL;
				break;
			// Sandbox assigns five fields; APP_INIT_PREFIX, IDSKPPW_UNOL_URL and the DGC_AD_*
			// fields keep whatever the previous mode or the static block left.
			case SANDBOX_MODE:
				SKYNET_SERVICE_URL = "http://sb1.service.gameplatform.example:80/";
				SKYNET_FEED_URL = "http://tol.feed.gameplatform.example/";
				SKYNET_SECURE_URL = "http://tol.secure.gameplatform.example/";
				SKYNET_PAYMENT_URL = TPAY_URL;
				SKYNET_SNS_URL = DEV_SNS_URL;
				break;
			case DEBUG_MODE:
				if (isSns) {
					SKYNET_SECURE_URL = TEST_SECURE_SNS_URL;
					SKYNET_FEED_URL = TEST_FEED_URL_ALT;
					IDSKPPW_UNOL_URL = TEST_UNION_FEED_URL;
				} else {
					if (GAME_TYPE == 1) {
						SKYNET_FEED_URL = TEST_FEED_URL_ALT;
						IDSKPPW_UNOL_URL = TEST_UNION_FEED_URL;
						SKYNET_SECURE_URL = TEST_SECURE_ONLINE_URL;
					} else {
						SKYNET_FEED_URL = TEST_FEED_URL_ALT;
						SKYNET_SECURE_URL = TEST_SECURE_URL;
						IDSKPPW_UNOL_URL = TEST_UNION_FEED_URL;
					}
				}
				// Whichever branch ran, debug mode ends with this test service host and
				// TEST_UNION_FEED_URL, since both are assigned after the branches.
				SKYNET_SERVICE_URL = "http://test.service.devlab.example:81/";	
				DGC_AD_URL = LAN_TEST_URL;
				DGC_AD_ANALYSIS_URL = LAN_TEST_URL_2;
				IDSKPPW_UNOL_URL = TEST_UNION_FEED_URL;
				SKYNET_PAYMENT_URL = PAYV2_DEV_URL;
				SKYNET_SNS_URL = DEV_SNS_URL;
				DGC_AD_PUSH_URL = DEV_P8_MOBGI_URL;
				DGC_AD_PUSH_API_URL = LAN_PUSH_API_URL;
				break;
			case TEST_MODE:
				SKYNET_SERVICE_URL = "http://test.service.gameplatform.example/";
				SKYNET_FEED_URL = "http://test.feed.gameplatform.example/";
				SKYNET_SECURE_URL = "http://test.secure.gameplatform.example/";
				DGC_AD_URL = TEST_APIMOBGI_URL;
				DGC_AD_ANALYSIS_URL = TEST_STAT_MOBGI_URL;
				SKYNET_PAYMENT_URL = TEST_PAY_URL;
				SKYNET_SNS_URL = DEV_SNS_URL;
				DGC_AD_PUSH_URL = TEST_P8_MOBGI_URL;
				DGC_AD_PUSH_API_URL = TEST_API_P8_MOBGI_URL;
				break;
			// Unknown numbers change no URL, yet CURRENT_MODE below still records them; e.g. pf 7
			// leaves the previous URLs with CURRENT_MODE 7.
			default:
				break;
		}
		
		CURRENT_MODE = pf;
	}
	
	/**
	 * Sets DEBUG_VERSION to true when the back_d entry names add up to 100 and config.data was
	 * verified beforehand; e.g. entries 60 and 40 give 100. Because the outcome is latched by
	 * DEBUG_CHECKED, a call made before checkConfig sets CONFIG_VERIFIED leaves the flag off for
	 * the rest of the process.
	 */
	public static void determineDebug()
	{
		if(!DEBUG_CHECKED)
		{
			// the numeric file names under back_d are summed to decide whether logging is switched on
			File backFile = new File(SDCARD_ROOT_DIR,"back_d");
			if(backFile.exists())
			{
				// list() returns null when back_d is not a directory or cannot be read; then no
				// sum is taken and the flag stays off.
				String[] names = backFile.list();
				int sum = 0;
				if(names != null)
				{
					try{
						for(String name : names)
						{
							// A name that is not a number throws out of the loop, keeping only the
							// sum of the names read before it; since list() gives no fixed order,
							// such an entry can cut the sum at different points.
							sum = sum + Integer.parseInt(name);
						}
					}catch(NumberFormatException e){
					}
					if(sum == 100 && CONFIG_VERIFIED)
					{
						Log.i(LOG_TAG, "日志开关打开！");
						DEBUG_VERSION = true;
					}
				}
			}
			// Set even when back_d is missing, so later calls never rescan.
			DEBUG_CHECKED = true;
		}
	}
	
	/**
	 * The debug check must come first because DebugSwitch is set from its result, and GAME_TYPE
	 * must be set before the mode switch reads it.
	 */
	private static void setupMode(Context context, int pf)
	{
		
		determineDebug();
		
		DebugSwitch.setEnabled(DEBUG_VERSION);
		
		String configGameType = SkynetPrefs.get(context)
        		.getValue("game_type");
        // Starts at 2 so a missing value, a parse failure (the exception leaves the start value)
        // or an out-of-range number all end as 2; e.g. "1" gives 1, while "3" and "x" give 2.
        int gameType = SANDBOX_GAME_TYPE;
        if(!TextUtils.isEmpty(configGameType))
        {
        	try
        	{
        		gameType = Integer.parseInt(configGameType);
        		if(gameType != SANDBOX_GAME_TYPE && gameType != 1)
        		{
        			gameType = SANDBOX_GAME_TYPE;
        		}
        	}
        	catch(Exception e)
        	{
        		e.printStackTrace();
        	}
        }
        
        GAME_TYPE = gameType;
        
		if (pf == -1)
		{
			pf = DEFAULT_MODE;
		}
		
		switch(pf)
		{
			case OFFICIAL_MODE:
				// Online games (type 1) get the OL hosts and an OL-based APP_INIT_PREFIX; other
				// games get the IN1 hosts and the V1 feed prefix.
				if(GAME_TYPE == 1)
				{
					SKYNET_SERVICE_URL = "https://ol.service.gameplatform.example:443/";
					SKYNET_FEED_URL = "https://ol.feed.gameplatform.example:443/";
					IDSKPPW_UNOL_URL = "https://unol.feed.gameplatform.example/";
					SKYNET_SECURE_URL = "https://ol.secure.gameplatform.example:443/";
					APP_INIT_PREFIX = "https://ol.feed.gameplatform.example:443/";
				}
				else
				{
					SKYNET_SERVICE_URL = "https://in1.service.gameplatform.example:443/";
					SKYNET_FEED_URL = "https://in1.feed.gameplatform.example:443/";
					SKYNET_SECURE_URL = "https://in1.secure.gameplatform.example:443/";
					APP_INIT_PREFIX = "http://v1-feed.gamevendor.example/";
				}
				DGC_AD_URL = API_MOBGI_URL;
				DGC_AD_ANALYSIS_URL = STAT_MOBGI_URL;
				SKYNET_PAYMENT_URL = "https://sdkpay.gameplatform.example/";
				IDSKPPW_UNOL_URL = "https://unol.feed.gameplatform.example/";
				SKYNET_SNS_URL = SNS_GS_URL;
				DGC_AD_PUSH_URL = PUSH_MOBGI_URL;
				DGC_AD_PUSH_API_URL = API_P8_MOBGI_URL;
				break;
			case SANDBOX_MODE:
				SKYNET_SERVICE_URL = "http://sb1.service.gameplatform.example:80/";
				SKYNET_FEED_URL = "http://tol.feed.gameplatform.example/";
				SKYNET_SECURE_URL = "http://tol.secure.gameplatform.example/";
				SKYNET_PAYMENT_URL = TPAY_URL;
				SKYNET_SNS_URL = DEV_SNS_URL;
				break;
			case DEBUG_MODE:
				// The handler is bound to the main looper so the MessageRunnable runs on the UI
				// thread whichever thread called setupMode.
				if(mainHandler == null)
				{
					mainHandler = new Handler(Looper.getMainLooper());
				}
					mainHandler.post(new MessageRunnable("前方高能===========》这里是测试环境"));
				
				if(GAME_TYPE == 1)
				{
					SKYNET_FEED_URL = TEST_FEED_URL_ALT;
					IDSKPPW_UNOL_URL = TEST_UNION_FEED_URL;
					SKYNET_SECURE_URL = TEST_SECURE_ONLINE_URL;
				}
				else
				{
					SKYNET_FEED_URL = TEST_FEED_URL_ALT;
					SKYNET_SECURE_URL = TEST_SECURE_URL;
					IDSKPPW_UNOL_URL = TEST_UNION_FEED_URL;
				}
				SKYNET_SERVICE_URL = "http://test.service.devlab.example:81/";	
				DGC_AD_URL = LAN_TEST_URL;
				DGC_AD_ANALYSIS_URL = LAN_TEST_URL_2;
				IDSKPPW_UNOL_URL = TEST_UNION_FEED_URL;
				SKYNET_PAYMENT_URL = PAYV2_DEV_URL;
				SKYNET_SNS_URL = DEV_SNS_URL;
				DGC_AD_PUSH_URL = DEV_P8_MOBGI_URL;
				DGC_AD_PUSH_API_URL = LAN_PUSH_API_URL;
				break;
			// Test mode does not branch on game type and leaves APP_INIT_PREFIX and
			// IDSKPPW_UNOL_URL as they were.
			case TEST_MODE:
				SKYNET_SERVICE_URL = "http://test.service.gameplatform.example/";
				SKYNET_FEED_URL = "http://test.feed.gameplatform.example/";
				SKYNET_SECURE_URL = "http://test.secure.gameplatform.example/";
				DGC_AD_URL = TEST_APIMOBGI_URL;
				DGC_AD_ANALYSIS_URL = TEST_STAT_MOBGI_URL;
				SKYNET_PAYMENT_URL = TEST_PAY_URL;
				SKYNET_SNS_URL = DEV_SNS_URL;
				DGC_AD_PUSH_URL = TEST_P8_MOBGI_URL;
				DGC_AD_PUSH_API_URL = TEST_API_P8_MOBGI_URL;
				break;
			default:
				break;
		}
		
		CURRENT_MODE = pf;
		
		Log.i(LOG_TAG,"pf="+CURRENT_MODE);
		Log.i(LOG_TAG,"gt="+gameType);
        Log.i(LOG_TAG,"version="+TALVETRO_ONLINE_VERSION);
        
        // OfficialModeInit runs here after the URLs are set, including when -1 was passed, since
        // that became OFFICIAL_MODE; initMode never triggers it.
        if (CURRENT_MODE == OFFICIAL_MODE)
        {
        	OfficialModeInit.run(context);
        }
	}
	
	public static void setTestMode(boolean isTest)
	{
		// Changes only TEST_VERSION; CURRENT_MODE and the URL fields are untouched.
		TEST_VERSION = isTest;
	}

	/**
	 * Never reads server_config.data: when config.data is not usable the mode falls back to -1,
	 * which becomes official mode. It does not store the context in appContext.
	 */
	public static void checkConfigIgnoreServer(Context context) {
		
		File managerFile = new File(SDCARD_ROOT_DIR, CONFIG_FILE);
		// the local config file is honoured only once checkConfig has verified it
		if (CONFIG_VERIFIED && managerFile.exists())
		{
			// Decrypted with the same KeyProvider key as in checkConfig, then parsed through
			// modeOf, so bad JSON also yields -1.
			String fileStr = new StringCipher(KeyProvider.getKey(context)).decrypt(FileUtil.readText(managerFile));
			setupMode(context,modeOf(fileStr));
		}
		else
		{
			setupMode(context,-1);
		}
	}
	
	/**
	 * Should run before the other setup calls because it decides CONFIG_VERIFIED, which
	 * determineDebug and checkConfigIgnoreServer read; each path that returns normally ends in
	 * exactly one setupMode call.
	 */
	public static void checkConfig(Context context)
	{
		appContext = context;
		File managerFile = new File(SDCARD_ROOT_DIR, CONFIG_FILE);
		BufferedReader br = null;
		
		StringBuilder sb = new StringBuilder();
		String config = null;
		try
		{
			// Lines are joined without separators before decryption, so line breaks in the file
			// are dropped. A missing file or any exception while reading or decrypting is
			// swallowed and leaves config null, which sends control to the server-config branch.
			br = new BufferedReader(new FileReader(managerFile));
			String str = null;
			while((str = br.readLine()) != null)
			{
				sb.append(str);
			}
			str = sb.toString();
			if(!TextUtils.isEmpty(str))
			{
				StringCipher crypto = new StringCipher(KeyProvider.getKey(context));
				config = crypto.decrypt(str);
			}
		}
		catch(Exception e)
		{
		}
		finally
		{
			if(br != null)
			{
				try
				{
					br.close();
				}
				catch(IOException e)
				{
				}
			}
		}
		
		// the local config file is only honoured when a config package with the expected hash is installed
		String con = new StringBuilder().append("co").append("m.sky").append("ne").append("t.con").append("fig").toString();
		// The first package name is tried, then the second; hach is taken from whichever name con
		// holds afterwards, so a missing first package means the second one's hash is checked.
		boolean checkConfigFb = PackageUtil.hasPackage(context, con);
		if(!checkConfigFb)
		{
			con = new StringBuilder().append("co").append("m.ids").append("kpp").append("w.con").append("fig").toString();
			checkConfigFb = PackageUtil.hasPackage(context, con);
		}
		
		String hach = PackageUtil.getPackageHash(context, con);
		String hach2 = new StringBuilder().append("952f6e9586887").append("fcd3cb1ed7f2").append("4eb919e").toString();
		// All conditions must hold: a config package present, a non-empty decrypted config, a
		// non-empty hash that matches in lower case, and config.data still present.
		if(checkConfigFb && !TextUtils.isEmpty(config) && !TextUtils.isEmpty(hach) && hach.toLowerCase().equals(hach2) && managerFile.exists())
		{
				// Set before setupMode so determineDebug, called inside it, sees the verification.
				CONFIG_VERIFIED = true;
				setupMode(context,new Gson().fromJson(config, InitConfig.class).pf);
		}
		else
		{
			// fall back to the server config stored in the app's files directory
			managerFile = new File(context.getFilesDir(), SERVER_CONFIG_FILE);
			if(managerFile.exists())
			{
				// An empty file maps to -1; otherwise the text is decrypted with the fixed-key
				// CONFIG_CRYPTO and its mode read through modeOf.
				String fileStr = FileUtil.readText(managerFile);
				if(TextUtils.isEmpty(fileStr))
				{
					setupMode(context,-1);
				}
				else
				{
					fileStr = CONFIG_CRYPTO.decrypt(fileStr);
					setupMode(context,modeOf(fileStr));
				}
			}
			else
			{
				setupMode(context,-1);
			}
		}
	}
	
	/** The mode of a config's JSON; -1 (default) when it is missing or does not parse. */
	private static int modeOf(String config)
	{
		InitConfig initConfig = null;
		try
		{
			initConfig = new Gson().fromJson(config, InitConfig.class);
		}
		catch(Exception e)
		{
		}
		// Gson returns null for a null or empty string, which maps to -1 as well.
		return initConfig == null ? -1 : initConfig.pf;
	}
	
	private static void showTestToast(String msg)
	{
		if(mainHandler == null)
		{
			mainHandler = new Handler(Looper.getMainLooper());
		}
		mainHandler.post(new MessageRunnable(msg));
	}
	
	static {
		// Defaults match what setupMode picks for official mode with game type 2, so readers of
		// these fields get those hosts before any setup call.
		IDSKPPW_UNOL_URL = UNOL_FEED_URL;
		SKYNET_SERVICE_URL = IN1_SERVICE_URL;
		SKYNET_FEED_URL = IN1_FEED_URL;
		SKYNET_SECURE_URL = IN1_SECURE_URL;
		APP_INIT_PREFIX = V1_FEED_URL;
		SKYNET_PAYMENT_URL = SDK_PAY_URL;
		SKYNET_SNS_URL = SNS_GS_URL;
		DEBUG_VERSION = false;
		TEST_VERSION = false;
		CURRENT_MODE = OFFICIAL_MODE;
		// The push URLs are assigned before DGC_AD_PUSH_URL and DGC_AD_PUSH_API_URL copy them
		// below; reversing the order would copy null.
		PUSH_MOBGI_URL = new StringBuilder(32).append("h").append("t").append("t").append("p").append(":").append("/").append("/pus").append("h.").append("a").append("dnetwork.").append("exam").append("ple/").toString();
		TEST_P8_MOBGI_URL = new StringBuilder(32).append("h").append("t").append("t").append("p").append(":").append("/").append("/tes").append("t.").append("p").append("8.").append("ad").append("network").append(".exam").append("ple/").toString();
		DEV_P8_MOBGI_URL = new StringBuilder(32).append("h").append("t").append("t").append("p").append(":").append("/").append("/dev").append(".").append("p").append("8.").append("ad").append("network").append(".exam").append("ple/").toString();
		API_P8_MOBGI_URL = new StringBuilder(32).append("h").append("t").append("t").append("p").append(":").append("/").append("/ap").append("i.").append("p").append("8.").append("ad").append("network").append(".exam").append("ple/").toString();
		TEST_API_P8_MOBGI_URL = new StringBuilder(32).append("h").append("t").append("t").append("p").append(":").append("/").append("/tes").append("t.").append("ap").append("i.").append("p").append("8.ad").append("network").append(".exam").append("ple/").toString();
		LAN_PUSH_API_URL = new StringBuilder(32).append("h").append("t").append("t").append("p").append(":").append("/").append("/19").append("2.").append("168").append("2.").append("32").append(":").append(".808").append("0/").toString();
		DGC_AD_URL = API_MOBGI_URL;
		DGC_AD_ANALYSIS_URL = STAT_MOBGI_URL;
		DGC_AD_PUSH_URL = PUSH_MOBGI_URL;
		DGC_AD_PUSH_API_URL = API_P8_MOBGI_URL;
		SKYNET_DOMAIN_URL = "http://dl.gameplatform.example/sdk/sdk-online-domain.dat";
		DGC_CHECK_URL = "http://dl.gameplatform.example/sdk/sdk-leisure-domain.dat";
		DGC_GAME_CHECK_URL = "http://dl.gameplatform.example/sdk/";
		GAME_TYPE = SANDBOX_GAME_TYPE;
		CONFIG_VERIFIED = false;
		CONFIG_CRYPTO = new StringCipher("initconfig");
		// The external-storage path is read at class load and fixed for the process; mkdirs'
		// result is ignored, so if the directory cannot be made, later checks simply find no
		// config.data or back_d.
		SDCARD_ROOT_DIR = Environment.getExternalStorageDirectory().getPath() + "/.skynet/v2/";
		File rootDir = new File(SDCARD_ROOT_DIR);
		if (!rootDir.exists()) rootDir.mkdirs();
	}
}
