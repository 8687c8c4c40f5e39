/*
 * Pulls the playable parts out of a VAST XML string in one pass of Android's XmlPullParser and
 * fills public fields that callers read after parse returns. Tags are matched by name wherever
 * they occur, so nesting is ignored and repeated tags add to the lists; only the first MediaFile
 * is kept. Progress events are held back until the pass ends, because an offset given as a time
 * needs Duration, which may appear later in the document.
 */
package com.obtador.ads.core.vast.parser;

import android.content.Context;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a VAST document's linear ad: media file, duration, click through, impressions and tracking events.
 */
public class VastParser {
    public String mediaUrl;
    public int width;
    public int height;
    public int duration;
    public String clickThrough;
    public final ArrayList<String> impressions = new ArrayList<>();
    public final ArrayList<String> clickTrackings = new ArrayList<>();
    public final List<Tracking> trackings = new ArrayList<>();
    public final List<ProgressTracking> progress = new ArrayList<>();

    /**
     * The constructor stores nothing; the XML has to be given to parse.
     */
    public VastParser(String vastXml, Context context) {
    }

    /**
     * @param errors gets the document's Error urls
     * @return this parser, holding what it read
     */
    public VastParser parse(String vastXml, List<String> errors) {
        List<String[]> offsets = new ArrayList<>();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(vastXml));
            for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                if (type != XmlPullParser.START_TAG) {
                    continue;
                }
                String name = parser.getName();
                // mediaUrl == null keeps the first MediaFile together with its width and height; a
                // missing or non-numeric size becomes 0.
                if ("MediaFile".equals(name) && mediaUrl == null) {
                    width = toInt(parser.getAttributeValue(null, "width"));
                    height = toInt(parser.getAttributeValue(null, "height"));
                    // nextText leaves the parser on the element's END_TAG, so the loop's next()
                    // carries on after this element.
                    mediaUrl = parser.nextText().trim();
                } else if ("Tracking".equals(name)) {
                    String event = parser.getAttributeValue(null, "event");
                    String offset = parser.getAttributeValue(null, "offset");
                    String url = parser.nextText().trim();
                    // A progress event with no offset is kept as an ordinary Tracking whose event
                    // is progress.
                    if ("progress".equals(event) && offset != null) {
                        offsets.add(new String[]{offset, url});
                    } else {
                        trackings.add(new Tracking(event, url));
                    }
                } else if ("Duration".equals(name)) {
                    // e.g. 00:00:30.500 gives 30.
                    duration = toSeconds(parser.nextText().trim());
                } else if ("ClickThrough".equals(name)) {
                    clickThrough = parser.nextText().trim();
                } else if ("ClickTracking".equals(name)) {
                    clickTrackings.add(parser.nextText().trim());
                } else if ("Impression".equals(name)) {
                    impressions.add(parser.nextText().trim());
                } else if ("Error".equals(name)) {
                    // errors must be non-null when the document has Error tags, or the add throws
                    // and ends the pass.
                    errors.add(parser.nextText().trim());
                }
            }
        } catch (Exception e) {
            // A malformed document stops the pass where it failed; whatever was read before is
            // kept, and the progress step below still runs.
            e.printStackTrace();
        }
        // offsets are "25%" or a time of the video
        for (String[] offset : offsets) {
            // e.g. 25% gives 25.0, and 00:00:15 with a duration of 30 gives 15 * 100 / 30 = 50.0;
            // a time offset with no positive duration gives 0, and a non-numeric percent throws
            // out of parse.
            float percent = offset[0].endsWith("%")
                    ? Float.parseFloat(offset[0].substring(0, offset[0].length() - 1))
                    : duration > 0 ? toSeconds(offset[0]) * 100f / duration : 0f;
            progress.add(new ProgressTracking(percent, offset[1]));
        }
        return this;
    }

    /** The tracking events of one name. */
    public List<Tracking> tracking(String event) {
        // Builds a new list on each call, in document order; an unknown name gives an empty list.
        List<Tracking> found = new ArrayList<>();
        for (Tracking tracking : trackings) {
            if (event.equals(tracking.event)) {
                found.add(tracking);
            }
        }
        return found;
    }

    private static int toInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            // A null value lands here too, since Integer.parseInt(null) throws
            // NumberFormatException.
            return 0;
        }
    }

    /** HH:MM:SS or HH:MM:SS.mmm to whole seconds. */
    private static int toSeconds(String time) {
        String[] parts = time.split(":");
        // e.g. 30 or 00:30 does not have three parts and gives 0.
        if (parts.length != 3) {
            return 0;
        }
        // The cast drops fractional seconds: 01:02:03.9 gives 3600 + 120 + 3 = 3723; non-numeric
        // seconds throw NumberFormatException to the caller.
        return toInt(parts[0]) * 3600 + toInt(parts[1]) * 60 + (int) Float.parseFloat(parts[2]);
    }
}
