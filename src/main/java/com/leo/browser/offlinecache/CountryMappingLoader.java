/*
 * Parses a bundled XML asset of countries into a shared static list and returns one shared loader
 * instance. Each start tag named country becomes a CountryEntry whose attributes p, s and name
 * fill the code, short code and name. Other tags and text are skipped. The list is filled only
 * while it is empty, so later calls reuse it. An I/O or parse failure is printed and leaves
 * whatever entries were read before it.
 */
package com.leo.browser.offlinecache;

import android.content.Context;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class CountryMappingLoader {
    private static final String TAG = CountryMappingLoader.class.getName();
    public static final List countries = new ArrayList();
    private static final CountryMappingLoader instance = new CountryMappingLoader();
    /**
     * Set only while still null, so the first non-null context passed in is kept for every later
     * call.
     */
    private static Context context;
    
    /**
     * Loads the country mapping from the assets once, the first time a context is available.
     */
    public static CountryMappingLoader getInstance(final Context c) {
        if (context == null) {
            context = c;
        }
        
        // If the asset yields no country tags, the list stays empty and every call reads the file
        // again.
        if (countries.size() == 0) {
            if (context != null) {
                
                InputStreamReader fileReader = null;
                try {
                    fileReader = new InputStreamReader(context.getAssets().open("trends/country_mapping.xml"));
                    XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
                    parser.setInput(fileReader);
                    int event = parser.getEventType();
                    // Reassigned for each country tag; attributes are read at the start tag
                    // because the entry is added right away.
                    CountryEntry entry = null;
                    while (event != XmlPullParser.END_DOCUMENT) {
                        switch (event) {
                            case XmlPullParser.START_TAG:
                                String tagName = parser.getName();
                                if (tagName.equals("country")) {
                                    entry = new CountryEntry();
                                    // Unknown attributes are ignored, so a missing p, s or name
                                    // leaves that field null.
                                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                                        String attr = parser.getAttributeName(i);
                                        String value = parser.getAttributeValue(i);
                                        if (attr.equals("p")) {
                                            entry.setCountryCode(value);
                                        } else if (attr.equals("s")) {
                                            entry.setShortCode(value);
                                        } else if (attr.equals("name")) {
                                            entry.setCountryName(value);
                                        }
                                    }
                                    // Added even when no attribute matched, giving an entry whose
                                    // fields are all null.
                                    countries.add(entry);
                                }
                            // Start tags fall through into this case and stop here, so end tags
                            // and text need no work.
                            case XmlPullParser.END_TAG:
                                break;
                            case XmlPullParser.TEXT:
                                break;
                        }
                        event = parser.next();
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                } catch (XmlPullParserException ex) {
                    ex.printStackTrace();
                } finally {
                    // Closed in every outcome, including a failed open, where the reader is still
                    // null and is skipped.
                    if (fileReader != null) {
                        try {
                            fileReader.close();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        }
        
        return instance;
    }
}
