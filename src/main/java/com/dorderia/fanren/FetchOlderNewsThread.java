/*
 * Background fetch of older news: it works like FetchLatestNewsThread but uses the older-news URL
 * and passes true to saveJsonData.
 */
package com.dorderia.fanren;

import static com.dorderia.fanren.InGameBrowser.*;

import org.json.JSONException;
import org.json.JSONObject;

final class FetchOlderNewsThread extends Thread {
	@Override
	public final void run() {
		String loadedContent = postData(olderNewsUrlTemplate.replace(
				"LAST_ID",
				getLastNewsIndex()), solveTemplate(requestTemplate));
		JSONObject content;
		try {
			content = new JSONObject(loadedContent + "");
			saveJsonData(content, true);
		} catch (JSONException e) {
		}
	}
}
