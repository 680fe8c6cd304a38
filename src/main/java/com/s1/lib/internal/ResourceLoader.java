/*
 * Each addResource call records a folder and a file, and load() parses every recorded file into
 * name-to-text maps for strings and colours. getDrawable searches the recorded folders in order.
 * The getters only read those maps, so they find nothing until load() has run.
 */
package com.s1.lib.internal;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A plugin's strings, colours and images from its asset folder: values files in the form of
 * Android's values XML (string and color elements) and images as drawable/NAME.png.
 */
public class ResourceLoader {
	private final Context context;
	private final List<String> dirs = new ArrayList<String>();
	private final List<String> files = new ArrayList<String>();
	private final Map<String, String> strings = new HashMap<String, String>();
	private final Map<String, String> colors = new HashMap<String, String>();

	public ResourceLoader(Context context) {
		this.context = context;
	}

	/** Loads the folder's values.xml. */
	public void loadResources(String assetDir) {
		addResource(assetDir, "string", "values.xml");
		// load() re-reads every file added so far, so earlier files are parsed again.
		load();
	}

	public void addResource(String dir, String type, String file) {
		dirs.add(dir);
		files.add(dir + "/" + file);
	}

	public void load() {
		for (String file : files) {
			try {
				InputStream in = context.getAssets().open(file);
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(in, "UTF-8");
				// Only start tags count; an element of another kind is skipped, though elements
				// nested in it are still visited.
				for (int ev = parser.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = parser.next()) {
					if (ev != XmlPullParser.START_TAG) {
						continue;
					}
					String tag = parser.getName();
					String name = parser.getAttributeValue(null, "name");
					if ("string".equals(tag)) {
						strings.put(name, parser.nextText());
					} else if ("color".equals(tag)) {
						// Colour text is trimmed for Color.parseColor; string text is kept
						// exactly.
						colors.put(name, parser.nextText().trim());
					}
				}
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public String getString(String name) {
		return strings.get(name);
	}

	public int getColor(String name) {
		String value = colors.get(name);
		// An unknown name gives 0; a known one is parsed, so "#FF0000" gives 0xFFFF0000.
		return value == null ? 0 : Color.parseColor(value);
	}

	public Drawable getDrawable(String name) {
		// The first folder, in the order added, that holds drawable/NAME.png wins: folder "a" and
		// name "logo" opens "a/drawable/logo.png"; if no folder has it the method returns null.
		for (String dir : dirs) {
			try {
				InputStream in = context.getAssets().open(dir + "/drawable/" + name + ".png");
				Drawable d = Drawable.createFromStream(in, name);
				in.close();
				return d;
			} catch (Exception e) {
				// not in this folder
			}
		}
		return null;
	}
}
