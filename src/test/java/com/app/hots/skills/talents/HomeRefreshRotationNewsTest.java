package com.app.hots.skills.talents;

import android.app.Activity;
import android.content.*;
import android.preference.PreferenceManager;
import android.view.*;
import android.widget.*;

import com.app.hots.skills.talents.activities.MainActivity;
import com.app.hots.skills.talents.ui.NewsItem;
import com.sun.net.httpserver.HttpServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.net.*;

import standin.StandIn;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.*;

@RunWith(RobolectricTestRunner.class)
public class HomeRefreshRotationNewsTest {

    @Before
    public void standIn() throws Exception {
        proxy(StandIn.start().port);
    }

    /** Points the JVM's proxy at the port; @Before points it back at the stand-in. */
    static void proxy(int port) {
        System.setProperty("http.proxyPort", "" + port);
        System.setProperty("https.proxyPort", "" + port);
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** The home screen, its daily refreshes done the given hours ago. */
    static Activity home(long hours) {
        long ts = System.currentTimeMillis() - hours * 3600000;
        prefs().edit().putLong("ROTATE_TS", ts).putLong("HEROESPOPSTATS_TS", ts).commit();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps the view of the id and starts the activity the app sent. */
    static Activity open(Activity from, int id) throws Exception {
        from.findViewById(id).performClick();
        return started(from);
    }

    static Activity started(Activity from) throws Exception {
        Intent i = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup().get();
    }

    /** The texts of the view's views of the ids (or its own), space-separated. */
    static String text(View v, int... ids) {
        String s = ids.length == 0 ? ((TextView) v).getText().toString() : "";
        for (int id : ids) {
            s += (s.isEmpty() ? "" : " ") + ((TextView) v.findViewById(id)).getText();
        }
        return s;
    }

    static ViewGroup group(Activity a, int id) {
        return (ViewGroup) a.findViewById(id);
    }

    /** The rotation's row sizes: first, second, below. */
    static String rows(Activity a) {
        return group(a, R.id.hero_rotation_ll_base).getChildCount() + " " + group(a, R.id.hero_rotation_ll_base2).getChildCount() + " "
                + group(a, R.id.hero_rotation_ll_extra).getChildCount();
    }

    @Test
    public void firstStartStoresTheRotationAndStatsAndTheGridShowsThem() throws Exception {
        Activity home = AppStart.launch();
        Robo.await(() -> prefs().contains("ROTATE_LIST") && prefs().contains("HEROPICKSTATS"));
        assertTrue(prefs().contains("ROTATE_TS") && prefs().contains("HEROESPOPSTATS_TS"));
        assertTrue(showedToast("Hero Rotation Updated") && showedToast("Heroes Popularity & Win Stats Updated."));

        GridView grid = (GridView) open(home, R.id.main_btn_heroes).findViewById(R.id.hero_gridview);
        View hammer = grid.getAdapter().getView(3, null, grid);
        assertEquals("Sgt. Hammer Win: 49.4%", text(hammer, R.id.hero_grid_name, R.id.hero_grid_win));
        assertEquals(View.VISIBLE, hammer.findViewById(R.id.hero_free_flag).getVisibility());
    }

    @Test
    public void noSecondFetchWithinADayAndAnEmptyRotationIsTriedAgainOnTheNextStart() throws Exception {
        prefs().edit().putString("ROTATE_LIST", "[\"Uther\"]").commit();
        home(23);
        Robo.settle(1500);
        assertEquals(0, shownToastCount());

        HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0); // empty pages: no hero tiles
        empty.createContext("/", x -> {
            x.sendResponseHeaders(200, -1);
            x.close();
        });
        empty.start();
        proxy(empty.getAddress().getPort());
        home(25);
        Robo.settle(2000);
        empty.stop(0);
        assertEquals("[\"Uther\"]", prefs().getString("ROTATE_LIST", null));
        assertTrue(System.currentTimeMillis() - prefs().getLong("ROTATE_TS", 0) > 86400000);

        standIn();
        Robolectric.buildActivity(MainActivity.class).setup();
        Robo.await(() -> prefs().getString("ROTATE_LIST", "").contains("Sergeant Hammer"));
        assertTrue(showedToast("Hero Rotation Updated"));
    }

    @Test
    public void rotationShowsTheStoredListOrSyncsAndATapOpensTheHero() throws Exception {
        prefs().edit().putString("ROTATE_LIST", "[\"Uther\",\"Sonya\",\"E.T.C\",\"Abathur\",\"Nobody\",\"Kael'thas\",\"Sergeant Hammer\"]").commit();
        Activity home = home(1);
        Activity a = open(home, R.id.main_btn_rotation);
        assertEquals(new java.sql.Date(prefs().getLong("ROTATE_TS", 0)).toString(), text(a.findViewById(R.id.hero_rotation_last_update)));
        assertTrue(showedToast("Unable to determine hero"));
        assertEquals("3 2 1", rows(a));
        a.findViewById(R.id.hero_rotation_sync).performClick();
        Robo.await(() -> rows(a).equals("3 3 0"));

        prefs().edit().remove("ROTATE_LIST").commit();
        Activity b = open(home, R.id.main_btn_rotation);
        Robo.await(() -> rows(b).equals("3 3 0"));
        assertEquals("E.T.C.", text(group(b, R.id.hero_rotation_ll_base).getChildAt(2), R.id.hero_grid_name));
        group(b, R.id.hero_rotation_ll_base2).getChildAt(0).performClick();
        assertEquals("Sgt. Hammer", started(b).getIntent().getStringExtra("HERO"));
    }

    static ViewGroup news(Activity home) throws Exception {
        ViewGroup list = group(open(home, R.id.main_btn_news), R.id.layout_container);
        Robo.await(() -> list.getChildAt(0) instanceof NewsItem || list.getChildAt(0) instanceof TextView);
        return list;
    }

    @Test
    public void newsComesFromTheRealmSettingAndATapOpensThePost() throws Exception {
        Activity home = home(1);
        ViewGroup eu = news(home);
        assertEquals(3, eu.getChildCount());
        assertEquals("Heroes Patch Notes - March 1 1 March 2016 New talents for Abathur and Uther.",
                text(eu.getChildAt(0), R.id.news_head, R.id.news_date, R.id.news_content));
        eu.getChildAt(1).performClick();
        Intent link = shadowOf((Activity) eu.getContext()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + "http://eu.battle.net/heroes/en/blog/20040102", link.getAction() + link.getDataString());

        prefs().edit().putString("news_realm", "US").commit();
        assertEquals("Sgt. Hammer Hero Week February 26, 2016", text(news(home).getChildAt(1), R.id.news_head, R.id.news_date));
    }

    @Test
    public void aFailedNewsFetchIsTriedOnceMoreThenOffersTapToRetry() throws Exception {
        Activity home = home(1);
        try (ServerSocket closed = new ServerSocket(0)) {
            proxy(closed.getLocalPort());
        }
        ViewGroup list = news(home);
        assertEquals(2, shownToastCount());
        assertTrue(text(list.getChildAt(0)).startsWith("Failed to get News, make sure"));
        standIn();
        list.getChildAt(0).performClick();
        Robo.await(() -> list.getChildCount() == 3);
    }

    @Test
    public void tipsShowARowPerBundledTipWithoutADate() throws Exception {
        Activity home = home(1);
        ViewGroup tips = group(open(home, R.id.main_btn_tips), R.id.layout_container);
        assertEquals(4, tips.getChildCount());
        assertEquals("Watch the minimap", text(tips.getChildAt(0), R.id.news_head));
        assertEquals(View.GONE, tips.getChildAt(3).findViewById(R.id.news_date).getVisibility());
    }
}
