/*
 * Opens the configured download link when the dialog's positive button is pressed, then shows the
 * follow-up notice dialog through InitConfigHelper.
 */
package com.dornero.android.impl;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.s1.lib.config.InitConfig;

final class DownloadClickListener implements DialogInterface.OnClickListener {
	final InitConfig config; 
	final SkynetPlugin plugin; 
	
	DownloadClickListener(InitConfig config, SkynetPlugin plugin) {
		this.config = config;
        this.plugin = plugin;
	}

    @Override
    public final void onClick(final DialogInterface dialog, int which) {
        try {
            if (config.down_url != null
                    && config.down_url.toLowerCase().startsWith("http")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                        .parse(config.down_url));
                // Needed because the activity is started from the plugin's application context
                // rather than from an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                plugin.getApplicationContext().startActivity(
                        intent);

                InitConfigHelper.showNoticeDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
