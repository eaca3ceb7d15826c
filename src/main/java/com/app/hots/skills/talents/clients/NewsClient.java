/*
 * Fetches the blog index under a given site root and turns each news list item into a NewsEntry
 * holding title, link, date and description HTML. getNews builds the index URL and takes the items
 * from the first news-index-section element. It cuts the link and title out of raw HTML with the
 * same substring helpers the guide client uses.
 */
package com.app.hots.skills.talents.clients;

import com.app.hots.skills.talents.data.NewsEntry;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class NewsClient {
    private static final String URI_END = "/heroes/en/blog/";

    /**
     * url is the site root, joined to URI_END and to relative links as given. Every lookup takes
     * get(0), so an item lacking an anchor, title, date or description element throws
     * IndexOutOfBoundsException.
     */
    public static List<NewsEntry> getNews(String url) throws Exception{
        List<NewsEntry> news = new ArrayList<>();

        Document doc = getDocumentFromURL(url + URI_END);

        Elements rows = doc.getElementsByClass("news-index-section").get(0).getElementsByClass("news-list__item");

        for(int rowIdx = 0; rowIdx < rows.size(); rowIdx++) {
            Element row = rows.get(rowIdx);

            String uri = subStr(row.getElementsByTag("a").get(0).toString(), "href=\"", "\">");
            // Relative links get the root prefixed: root R with href "/heroes/en/blog/5" becomes R
            // + "/heroes/en/blog/5".
            uri = uri.startsWith("http") ? uri : url + uri;

            // Takes the HTML between the first ">" and "</a>" in the title element, which is the
            // content of the anchor inside it.
            String title = subStr(row.getElementsByClass("news-list__item__title").get(0).html(), ">", "</a>");
            String date = row.getElementsByClass("publish-date").get(0).html();
            String content = row.getElementsByClass("news-list__item__description").get(0).html();

            news.add(new NewsEntry(title, uri, date, content));
        }

        return news;
    }

    private static String subStrInd(String string, String sub) {
        return string.substring(string.indexOf(sub) + sub.length());
    }

    private static String subStrEnd(String string, String sub) {
        return string.substring(0, string.indexOf(sub));
    }

    private static String subStr(String string, String start, String end) {
        return subStrEnd(subStrInd(string, start), end);
    }

    private static Document getDocumentFromURL(String url) throws IOException {
        return Jsoup.connect(url).timeout(10 * 1000).userAgent("Mozilla").get();
    }
}
