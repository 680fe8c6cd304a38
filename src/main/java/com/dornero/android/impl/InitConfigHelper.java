/*
 * Fetches the server init config and acts on it. requestServerConfig posts the app key and
 * signature to app/init, and InitConfigCallback hands the parsed InitConfig to handleInitConfig.
 * That method may show a blocking download-or-exit dialog, then stores the config as a Gson JSON
 * string encrypted with configStore, in server_config.data under the app files directory.
 * showNoticeDialog is the second dialog, opened by DownloadClickListener after the download link
 * is launched.
 */
package com.dornero.android.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.s1.lib.config.InitConfig;
import com.s1.lib.config.SkynetConfig;
import com.s1.lib.internal.ApiClient;
import com.s1.lib.internal.SkynetCache;
import com.s1.lib.util.AppUtils;
import com.s1.lib.util.CommonUtils;
import com.s1.lib.util.StringCipher;

import java.io.File;
import java.util.HashMap;

public final class InitConfigHelper {

    private static final String SERVER_CONFIG_FILE = "server_config.data";

    static StringCipher configStore = new StringCipher("initconfig");

    static void handleInitConfig(InitConfig config) {
        SkynetPlugin plugin = SkynetPlugin.getInstance();

        Activity activity = SkynetCache.get().getCurrentActivity();

        // The dialog only appears when fake is set, but the file below is written either way.
        if (config.fake) {

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(plugin.getString("dialog_initconfig_msg"));
            builder.setCancelable(false);
            builder.setPositiveButton(plugin.getString("DOWNLOAD"), new DownloadClickListener(config, plugin));
            builder.setNegativeButton(plugin.getString("EXIT"), new ExitClickListener());

            try {
                builder.show();
            } catch (WindowManager.BadTokenException e) {
                // the activity window is no longer valid; the dialog is skipped
            }
        }

        // The old file is removed first so that the file holds only the latest config.
        File file = new File(plugin.getApplicationContext().getFilesDir(),
                SERVER_CONFIG_FILE);
        try {
            if (file.exists()) {
                file.delete();
            }

            Gson gson = new Gson();
            String msg = gson.toJson(config);
            CommonUtils.writeFile(file, configStore.encrypt(msg).getBytes());
        } catch (Exception e) {
            if (SkynetConfig.DEBUG_VERSION) {
                e.printStackTrace();
            }
        }
    }

	public static void requestServerConfig() {
		SkynetPlugin plugin = SkynetPlugin.getInstance();

		HashMap<String, Object> params = new HashMap<String, Object>();

		params.put("appkey", SkynetCache.get().getConsumerKey());
		params.put("sign", AppUtils.getSign(plugin.getApplicationContext()));

		ApiClient.request("POST",
				SkynetConfig.APP_INIT_PREFIX
						+ "app/init", params, 4352,
                InitConfig.class, new InitConfigCallback());
	}

    static void showNoticeDialog() {
        SkynetPlugin plugin = SkynetPlugin.getInstance();

        Activity activity = SkynetCache.get().getCurrentActivity();

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(plugin.getString("dialog_initconfig_msg_2"));
        // Back presses can't close it, so the only way out is the confirm button handled by
        // NoticeConfirmListener.
        builder.setCancelable(false);
        builder.setPositiveButton(plugin.getString("chat_btn_sure"), new NoticeConfirmListener(plugin));

        builder.show();
    }
}
