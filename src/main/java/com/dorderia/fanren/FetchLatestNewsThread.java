/*
 * Background fetch of newer news: it puts the last stored news index in place of LAST_ID in the
 * latest-news URL, posts the filled request template, and passes the parsed JSON to saveJsonData
 * with false.
 */
package com.dorderia.fanren;

import static com.dorderia.fanren.InGameBrowser.*;

import org.json.JSONException;
import org.json.JSONObject;

final class FetchLatestNewsThread extends Thread {
	@Override
	public final void run() {
		String lastIndex = getLastNewsIndex();
		String loadedContent = postData(latestNewsUrlTemplate.replace("LAST_ID",
				lastIndex), solveTemplate(requestTemplate));
		JSONObject content;
		try {
			// If postData returns null, appending "" gives the text "null", which does not parse
			// as an object, so the exception is caught and nothing is saved.
			content = new JSONObject(loadedContent + "");
			saveJsonData(content, false);
		} catch (JSONException e) {
		}
	}
}
