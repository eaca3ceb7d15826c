/*
 * Scrapes a hero's wiki page for its list of guides and turns each guide link into a GuideDTO.
 * getGuides fetches the page through getDocumentFromURL, collects the anchors inside the
 * browse-guides element, skips pagination links, and passes each remaining anchor to the parse
 * helpers. Those helpers cut fields out of the element's HTML or text with the subStr family of
 * substring helpers. All members are static, and no state is shared between calls.
 */
package com.app.hots.skills.talents.clients;

import com.app.hots.skills.talents.data.GuideDTO;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class GuideClient {
    private static final String URL = "http://www.heroesfire.com/hots/wiki/heroes/";

    /**
     * The hero string is appended to the base URL without encoding. Network and parse failures
     * propagate as IOException.
     */
    public static List<GuideDTO> getGuides(String hero) throws IOException{
        List<GuideDTO> guides = new ArrayList<>();

        Document doc = getDocumentFromURL(URL + hero);

        // A page without an element with id browse-guides has no guides.
        Element el = doc.getElementById("browse-guides");
        if (el == null) {
            return guides;
        }
        Elements els = el.getElementsByTag("a");

        System.out.println(els.size());

        for(int i=0; i<els.size(); i++) {
            Element guide = els.get(i);
            // The check runs against the anchor's full HTML, so any anchor whose href or markup
            // contains "?page" counts as a pagination link and is dropped.
            String guideString = guide.toString();
            if(guideString.contains("?page")) {
                continue;
            }

            // Takes the text between the first href=" and the next quote, so <a href="/g/x"
            // class="c"> yields /g/x.
            String url = subStr(guideString, "href=\"", "\"");
            String name = parseName(guide);
            String updated = parseUpdated(guide);
            String votes = parseVotes(guide);
            String views = parseViews(guide);
            String rating = parseRating(guide);

            GuideDTO guidedto = new GuideDTO(url, name, votes, views, rating, updated);

            guides.add(guidedto);
        }

        return guides;
    }

    /**
     * Looks at the first percent element inside the first guide-votes element and returns its HTML
     * between "10px *" and "- 1px", trimmed. For example, "calc(10px * 72 - 1px)" gives "72".
     * Returns null when either element is missing.
     */
    private static String parseRating(Element guide) {
        Elements els = guide.getElementsByClass("guide-votes");
        if(els.size() > 0) {
            els = els.get(0).getElementsByClass("percent");
            if(els.size() > 0) {
                return subStr(els.get(0).toString(), "10px *", "- 1px").trim();
            }
        }
        return null;
    }

    private static Document getDocumentFromURL(String url) throws IOException {
        // A 10-second timeout applies to the connection and the read, and a fixed user-agent
        // string is sent.
        return Jsoup.connect(url).timeout(10 * 1000).userAgent("Mozilla").get();
    }

    /**
     * Returns the third word of the "votes" text, or an empty string when it doesn't have exactly three words.
     */
    private static String parseViews(Element guide) {
        Elements els = guide.getElementsByClass("votes");
        if(els.size() > 0) {
            String[] words = els.get(0).text().trim().split(" ");
            if(words.length == 3) {
                return words[2];
            }
        }
        return "";
    }

    /**
     * Returns the text before the first space of the trimmed inner HTML of the first rank element,
     * so "12 votes" gives "12". Returns null when there is no guide-votes element.
     */
    private static String parseVotes(Element guide) {
        Elements els = guide.getElementsByClass("guide-votes");
        return els.size() > 0 ? subStrEnd(els.get(0).getElementsByClass("rank").get(0).html().trim(), " ") : null;
    }

    /**
     * Returns everything after the first "Updated" in the created element's HTML, trimmed, so
     * "Updated 3 days ago" gives "3 days ago".
     */
    private static String parseUpdated(Element guide) {
        Elements els = guide.getElementsByClass("created");
        return els.size() > 0 ? subStrInd(els.get(0).html(), "Updated").trim() : null;
    }

    /**
     * Returns the inner HTML of the first h4 tag in the desc element, including any markup inside
     * it.
     */
    private static String parseName(Element guide) {
        Elements els = guide.getElementsByClass("desc");
        return els.size() > 0 ? subStr(els.get(0).html(), "<h4>", "</h4>") : null;
    }

    /**
     * Returns the text after the first occurrence of sub. When sub is absent, indexOf returns -1
     * and the cut starts at sub.length() - 1.
     */
    private static String subStrInd(String string, String sub) {
        return string.substring(string.indexOf(sub) + sub.length());
    }

    /**
     * Returns the text before the first occurrence of sub. When sub is absent, substring(0, -1)
     * throws StringIndexOutOfBoundsException.
     */
    private static String subStrEnd(String string, String sub) {
        return string.substring(0, string.indexOf(sub));
    }

    /**
     * Returns the text between the first start and the first end found after it.
     */
    private static String subStr(String string, String start, String end) {
        return subStrEnd(subStrInd(string, start), end);
    }
}
