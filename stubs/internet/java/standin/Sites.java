// Stand-in for the web sites the app reads: builds each page or JSON answer from standin/data.json
// in the markup the app's parsers expect; it is not part of the app.
package standin;

import java.io.*;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

/** Answers by host, path and query; an unknown host, path, hero, player, league or page is 404. */
final class Sites {
	record Resp(int code, String type, String body, String location) {
	}

	static final String HTML = "text/html; charset=utf-8";
	static final Resp NOT_FOUND = new Resp(404, HTML, "<html><body><h1>404 - Not Found</h1></body></html>", null);
	static final String[] LEAGUES = { "Master", "Diamond", "Platinum", "Gold", "Silver", "Bronze" };
	static final String[] ROLES = { "Warrior", "Assassin", "Support", "Specialist" };
	static final int[] LEVELS = { 1, 4, 7, 10, 13, 16, 20 };
	static final int GUIDES_PER_PAGE = 4;

	private final Map<String, Object> d;
	private final List<Object> heroes, leagues;

	Sites() throws IOException {
		try (InputStream in = Sites.class.getResourceAsStream("/standin/data.json")) {
			if (in == null) {
				throw new FileNotFoundException("standin/data.json is not on the class path");
			}
			// decimals as BigDecimal, so figures are written as the data has them
			d = map(new ObjectMapper().configure(DeserializationConfig.Feature.USE_BIG_DECIMAL_FOR_FLOATS, true).readValue(in, Map.class));
		}
		heroes = list(d.get("heroes"));
		leagues = list(d.get("leagues")).stream().map(Sites::num).collect(Collectors.<Object>toList());
	}

	Resp answer(String host, String target) {
		String path = target.replaceFirst("\\?.*", "");
		Map<String, String> q = new HashMap<>();
		for (String kv : target.substring(path.length()).replaceFirst("^\\?", "").split("&")) {
			String[] p = kv.split("=", 2);
			q.put(URLDecoder.decode(p[0], StandardCharsets.UTF_8), p.length < 2 ? "" : URLDecoder.decode(p[1], StandardCharsets.UTF_8));
		}
		String[] p = path.split("/", -1);
		switch (host + (p.length > 3 ? "/" + p[1] + "/" + p[2] + "/*" : path)) {
		case "www.hotslogs.com/API/SitewideHeroes/*":
			return p.length == 5 && p[3].equals("Current") ? leagueJson(league(p[4])) : NOT_FOUND;
		case "www.hotslogs.com/API/HeroDetail/*":
			return p.length == 5 ? vsJson(hero(decode(p[3])), league(p[4])) : NOT_FOUND;
		case "www.hotslogs.com/Sitewide/HeroDetails":
			return heroPage(hero(q.get("Hero")));
		case "www.hotslogs.com/PlayerSearch":
			return search(q.getOrDefault("Name", "").toLowerCase(Locale.ROOT));
		case "www.hotslogs.com/Player/Profile":
			return profile(q.get("PlayerID"));
		case "www.hotslogs.com/":
		case "www.hotslogs.com/Default":
			return home();
		case "eu.battle.net/heroes/en/*":
		case "us.battle.net/heroes/en/*":
			return path.matches("/heroes/en/blog/?") ? news(host.substring(0, 2)) : NOT_FOUND;
		case "www.heroesfire.com/hots/wiki/*":
			return p.length == 5 && p[3].equals("heroes") ? guides(decode(p[4]), q.get("page")) : NOT_FOUND;
		case "heroesofthestorm.gamepedia.com/Free_rotation":
			return rotation();
		default:
			return NOT_FOUND;
		}
	}

	// ---- www.hotslogs.com ----

	Resp leagueJson(int li) {
		if (li < 0) {
			return NOT_FOUND;
		}
		StringJoiner j = new StringJoiner(",", "{\"League\":" + leagues.get(li) + ",\"SitewideCharacterStatisticArray\":[", "]}");
		for (Object h : heroes) {
			List<Object> s = sitewide(h, li); // games, bans, win %
			j.add(stat(h, s.get(0), ",\"GamesBanned\":" + s.get(1), s.get(2)));
		}
		return json(j);
	}

	/**
	 * "WinPercentVsOtherHeroes" alone (the app's binding for it rejects other keys). The data holds
	 * win % per league against the other heroes in list order; games = hero's games x their popularity.
	 */
	Resp vsJson(String hero, int li) {
		if (hero == null || li < 0) {
			return NOT_FOUND;
		}
		Iterator<Object> win = list(list(map(d.get("vs")).get(hero)).get(li)).iterator();
		StringJoiner j = new StringJoiner(",", "{\"WinPercentVsOtherHeroes\":[", "]}");
		for (Object o : heroes) {
			if (!o.equals(hero)) {
				j.add(stat(o, num(sitewide(hero, li).get(0)).multiply(num(map(d.get("popularity")).get(o))).movePointLeft(2).longValue(), "",
						win.next()));
			}
		}
		return json(j);
	}

	static String stat(Object hero, Object games, String bans, Object win) {
		return "{\"Character\":\"" + hero + "\",\"GamesPlayed\":" + games + bans + ",\"WinPercent\":" + num(win).movePointLeft(2)
				+ ",\"HeroPortraitURL\":\"https://www.hotslogs.com/Images/Heroes/Portraits/" + slug(hero) + ".png\"}";
	}

	/** The first master table's body rows; cells 1, 4 and 5 are name, popularity and win. */
	Resp home() {
		return page("HOTS Logs", "<h1>Hero Statistics</h1>" + grid("RadGridHeroStatistics", "|Hero|Games Played|Games Banned|Popularity|Win Percent",
				rows(heroes, (Object h) -> {
					List<Object> s = sitewide(h, league("-1"));
					return tr("", img("Heroes/Portraits/" + slug(h), null), heroLink(h), thousands(s.get(0)), thousands(s.get(1)),
							pct(map(d.get("popularity")).get(h)), pct(s.get(2)));
				})));
	}

	/** Talent rows with ids numbered from 0 (cells 3, 6, 7: name, pick, win), then the builds grid. */
	Resp heroPage(String hero) {
		if (hero == null) {
			return NOT_FOUND;
		}
		String id = "ctl00_MainContent_RadGridHeroTalentStatistics";
		Object games = sitewide(hero, league("-1")).get(0);
		StringBuilder rows = new StringBuilder();
		List<Object> talents = list(map(d.get("talents")).getOrDefault(hero, List.of())); // level, name, pick %, win % or null
		for (int i = 0; i < talents.size(); i++) {
			List<Object> t = list(talents.get(i));
			Object level = t.get(0);
			rows.append(i > 0 && list(talents.get(i - 1)).get(0).equals(level) ? ""
					: "<tr class=\"rgGroupHeader\"><td colspan=\"8\">Level: " + level + "</td></tr>");
			rows.append(tr(" class=\"rg" + (i % 2 == 0 ? "Row" : "AltRow") + "\" id=\"" + id + "_ctl00__" + i + "\"", "", level,
					img("Talents/" + slug(t.get(1)), null), esc(t.get(1)), "Level " + level + " talent",
					thousands(num(games).multiply(num(t.get(2))).movePointLeft(2)), pct(t.get(2)), t.get(3) == null ? "" : pct(t.get(3))));
		}
		int[] n = { 0 };
		String builds = rows(map(d.get("builds")).get(hero), (List<Object> b) -> { // games, win % or null, 7 talents ("" = player's choice)
			StringBuilder cells = new StringBuilder("<tr class=\"rg" + (n[0]++ % 2 == 0 ? "Row" : "AltRow") + "\"><td>" + thousands(b.get(0)) + "</td><td>"
					+ (b.get(1) == null ? "" : pct(b.get(1))) + "</td>");
			for (int c = 0; c < 7; c++) {
				Object t = list(b.get(2)).get(c);
				cells.append("<td>").append(t.equals("") ? "" : img("Talents/" + slug(t), t + ": Level " + LEVELS[c] + " talent of " + hero));
				cells.append("</td>");
			}
			return cells + "</tr>";
		});
		return page(hero + " - HOTS Logs", "<h1 class=\"section-title\">" + esc(hero) + "</h1>"
				+ grid(id, "|Level||Talent|Description|Games Played|Popularity|Win Percent", rows) + "<h2>Popular Talent Builds</h2>"
				+ grid("ctl00_MainContent_RadGridPopularTalentBuilds", "Games Played|Win Percent|1|4|7|10|13|16|20", builds));
	}

	/** Players whose name contains the text; exactly one redirects to its profile, none has no grid. */
	Resp search(String name) {
		List<Object> hits = new ArrayList<>(list(d.get("players")));
		hits.removeIf(p -> !str(map(p).get("name")).toLowerCase(Locale.ROOT).contains(name));
		if (hits.size() == 1) {
			String to = "/Player/Profile?PlayerID=" + map(hits.get(0)).get("id");
			return new Resp(302, HTML, "<html><body><a href=\"" + to + "\">Object moved</a></body></html>", to);
		}
		String rows = rows(hits, (Map<String, Object> p) -> tr("", p.get("id"), "", p.get("region"), "<a href=\"/Player/Profile?PlayerID=" + p.get("id")
				+ "\">" + esc(p.get("name")) + "</a>", p.get("mmr"), p.get("games")));
		return page("Player Search", "<h1 class=\"section-title\">Player Search</h1>"
				+ (hits.isEmpty() ? "<p>No players found.</p>" : grid("RadGridPlayerSearch", "PlayerID||Region|Name|MMR|Games Played", rows)));
	}

	Resp profile(String id) {
		for (Object o : list(d.get("players"))) {
			Map<String, Object> p = map(o);
			if (str(p.get("id")).equals(id)) {
				String general = rows(p.get("leagues"), (List<Object> l) -> { // label, league 0-5 (the icon's last digit), MMR
					int league = num(l.get(1)).intValue();
					return tr("", l.get(0), img("Leagues/" + league, null) + " <span>" + LEAGUES[league] + ": " + l.get(2) + "</span>");
				}) + tr("", "Combined Hero Level", p.get("level")) + tr("", "Total Games Played", p.get("games"))
						+ tr("", "Total Time Played", p.get("time"));
				StringBuilder roles = new StringBuilder();
				for (int r = 0; r < 4; r++) { // rows 1 and 2 of each: games, win %
					List<Object> role = list(list(p.get("roles")).get(r));
					roles.append("<table><tbody><tr><th>" + ROLES[r] + "</th></tr>" + tr("", role.get(0)) + tr("", pct(role.get(1))) + "</tbody></table>");
				}
				return page(p.get("name") + " - HOTS Logs", "<form method=\"post\" action=\"./Profile?PlayerID=" + id + "\" id=\"ctl01\">"
						+ "<h1 class=\"section-title\">Player Profile: " + esc(p.get("name")) + "</h1>" + grid("generalStats", "Statistic|Value", general)
						+ "<div class=\"DivProfilePlayerRoleStatistic\">" + roles + "</div>"
						+ grid("heroStatistics", "||Hero|Level|Games Played|Avg Length|Win Percent", rows(p.get("heroes"), (List<Object> h) -> tr("", "",
								img("Heroes/Portraits/" + slug(h.get(0)), null), heroLink(h.get(0)), h.get(1), h.get(2), h.get(3), pct(h.get(4)))))
						+ grid("mapStatistics", "|||Map|Games Played|Avg Length|Win Percent", rows(p.get("maps"), (List<Object> m) -> tr("", "", "",
								img("Maps/" + slug(m.get(0)), null), esc(m.get(0)), m.get(1), m.get(2), pct(m.get(3)))))
						+ grid("winRateVsOtherHeroes", "|Hero|Games Played|Win Percent", rows(p.get("vs"), (List<Object> w) -> tr("",
								img("Heroes/Portraits/" + slug(w.get(0)), null), heroLink(w.get(0)), w.get(1), pct(w.get(2)))))
						+ "</form>");
			}
		}
		return NOT_FOUND;
	}

	// ---- the other sites ----

	/** Blog index; a row's first link has href as its last attribute, as the app cuts it at "\">". */
	Resp news(String realm) {
		return page("Heroes of the Storm - News", "<div class=\"news-index-section\"><h2>Latest News</h2><ul class=\"news-list\">"
				+ rows(map(d.get("news")).get(realm), (List<Object> n) -> { // title, link, date, text
					String a = "<a href=\"" + esc(n.get(1)) + "\">";
					return "<li class=\"news-list__item\">" + a.replace("<a ", "<a class=\"news-list__item__thumbnail\" ")
							+ "<img src=\"/heroes/static/images/blog/" + slug(n.get(0)) + ".jpg\" alt=\"\"></a><div class=\"news-list__item__content\">"
							+ "<h3 class=\"news-list__item__title\">" + a + esc(n.get(0)) + "</a></h3><span class=\"publish-date\">" + esc(n.get(2))
							+ "</span><p class=\"news-list__item__description\">" + esc(n.get(3)) + "</p></div></li>";
				}) + "</ul></div>");
	}

	/** Guides for a heroesFireName, GUIDES_PER_PAGE a page; the "?page=" links are the pagination. */
	Resp guides(String hero, String page) {
		List<Object> all = list(map(d.get("guides")).get(hero));
		int pages = all == null ? 0 : Math.max(1, (all.size() + GUIDES_PER_PAGE - 1) / GUIDES_PER_PAGE);
		int pg = page == null ? 1 : Integer.parseInt(page);
		if (pg < 1 || pg > pages) {
			return NOT_FOUND;
		}
		StringBuilder links = new StringBuilder();
		for (int k = 1; pages > 1 && k <= pages; k++) {
			links.append("<a href=\"/hots/wiki/heroes/" + hero + "?page=" + k + "\">" + k + "</a>");
		}
		List<Object> shown = all.subList((pg - 1) * GUIDES_PER_PAGE, Math.min(all.size(), pg * GUIDES_PER_PAGE));
		return page("HeroesFire - Guides", "<h1>Guides</h1><div id=\"browse-guides\"><div class=\"browse-list\">"
				+ rows(shown, (List<Object> g) -> "<a class=\"browse-item\" href=\"http://www.heroesfire.com" + esc(g.get(0)) + "\"><div class=\"desc\"><h4>" + esc(g.get(1))
						+ "</h4><span class=\"created\">by " + esc(g.get(2)) + " | Updated " + esc(g.get(3)) + "</span></div>"
						// path (href made absolute: the app opens it as written), title, author, updated, votes, views, rating out of 10 or null (not rated yet: no votes block)
						+ (g.get(6) == null ? "" : "<div class=\"guide-votes\"><span class=\"rank\">" + g.get(4) + " votes</span>"
								+ "<div class=\"rating\"><div class=\"percent\" style=\"width: calc(10px * " + g.get(6) + " - 1px)\"></div></div></div>")
						+ "<div class=\"votes\">Total Views: " + thousands(g.get(5)) + "</div></a>")
				+ "</div><div class=\"pagination\">" + links + "</div></div>");
	}

	/** Hero tiles: the name, as the wiki writes it, is the first child of the tile's second child. */
	Resp rotation() {
		return page("Free rotation - Heroes of the Storm Wiki", "<h1>Free rotation</h1><div class=\"hero-rotation\">"
				+ rows(d.get("rotation"), (String n) -> {
					String a = "<a href=\"/" + esc(n.replace(' ', '_')) + "\">";
					return "<div class=\"hero-tile\">" + a + "<img src=\"/media/" + slug(n) + "_portrait.png\"></a><div class=\"hero-tile-name\">"
							+ a + esc(n) + "</a></div></div>";
				}) + "</div>");
	}

	// ---- helpers ----

	String hero(String name) {
		return (String) heroes.stream().filter(h -> str(h).equalsIgnoreCase(str(name).trim())).findFirst().orElse(null);
	}

	int league(String s) {
		return s.matches("-?\\d+") ? leagues.indexOf(num(s)) : -1;
	}

	List<Object> sitewide(Object hero, int li) {
		return list(list(map(d.get("sitewide")).get(hero)).get(li));
	}

	static String decode(String pathPart) {
		return URLDecoder.decode(pathPart.replace("+", "%2B"), StandardCharsets.UTF_8);
	}

	static Resp json(Object body) {
		return new Resp(200, "application/json; charset=utf-8", body.toString(), null);
	}

	static Resp page(String title, String body) {
		return new Resp(200, HTML, "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body>"
				+ body + "</body></html>", null);
	}

	/** A master table (colgroup, thead, tbody) in a div; heads are "|"-separated. */
	static String grid(String divId, String heads, CharSequence rows) {
		return "<div id=\"" + divId + "\"><table class=\"rgMasterTable\"" + (divId.startsWith("ctl00") ? " id=\"" + divId + "_ctl00\">" : ">")
				+ "<colgroup>" + "<col>".repeat(heads.split("\\|", -1).length) + "</colgroup><thead><tr><th>" + heads.replace("|", "</th><th>")
				+ "</th></tr></thead><tbody>" + rows + "</tbody></table></div>";
	}

	/** The markup that f makes for each item (a list, map or string from the data), joined. */
	@SuppressWarnings("unchecked")
	static <T> String rows(Object items, Function<T, String> f) {
		StringBuilder b = new StringBuilder();
		for (Object o : items == null ? List.of() : list(items)) {
			b.append(f.apply((T) o));
		}
		return b.toString();
	}

	static String tr(String attrs, Object... cells) {
		return "<tr" + attrs + "><td>" + String.join("</td><td>", Arrays.stream(cells).map(Sites::str).toArray(String[]::new)) + "</td></tr>";
	}

	static String heroLink(Object hero) {
		return "<a href=\"/Sitewide/HeroDetails?Hero=" + esc(hero) + "\">" + esc(hero) + "</a>";
	}

	static String img(String name, String title) {
		return "<img src=\"/Images/" + name + ".png\"" + (title == null ? "" : " title=\"" + esc(title) + "\"") + ">";
	}

	static String pct(Object n) {
		return n + " %";
	}

	static String thousands(Object n) {
		return String.format(Locale.US, "%,d", num(n).longValue());
	}

	static String slug(Object s) {
		return str(s).replaceAll("[^A-Za-z0-9]", "");
	}

	static String esc(Object s) {
		return str(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	static String str(Object o) {
		return String.valueOf(o);
	}

	static BigDecimal num(Object o) {
		return new BigDecimal(str(o));
	}

	@SuppressWarnings("unchecked")
	static List<Object> list(Object o) {
		return (List<Object>) o;
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> map(Object o) {
		return (Map<String, Object>) o;
	}
}
