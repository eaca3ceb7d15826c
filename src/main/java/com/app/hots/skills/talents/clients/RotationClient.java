/*
 * Downloads the free rotation wiki page and returns the hero names it shows, one per hero-tile
 * element, in document order.
 */
package com.app.hots.skills.talents.clients;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class RotationClient {
    private static final String URL = "http://heroesofthestorm.gamepedia.com/Free_rotation";

    public static List<String> getFreeRotation() throws Exception {

        List<String> heroNames = new ArrayList<>();

        Document doc = getDocumentFromURL(URL);

        Elements heroTiles = doc.getElementsByClass("hero-tile");

        for (int i = 0; i < heroTiles.size(); i++) {
            // The name is the text of the first child of the tile's second child. A tile with
            // fewer children throws IndexOutOfBoundsException.
            heroNames.add(heroTiles.get(i).child(1).child(0).text());
        }

        return heroNames;
    }

    private static Document getDocumentFromURL(String url) throws IOException {
        return Jsoup.connect(url).timeout(10 * 1000).userAgent("Mozilla").get();
    }
}
