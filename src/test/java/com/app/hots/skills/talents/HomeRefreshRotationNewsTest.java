/*
 * Checks the home screen's daily refresh of the hero rotation and popularity stats, plus the
 * Rotation, News and Tips screens it opens. The static helpers here are also used by other tests.
 * home backdates ROTATE_TS and HEROESPOPSTATS_TS before building MainActivity, open and started
 * turn an intent the app sent into a running activity, and text joins TextView texts by id.
 * Traffic goes through the JVM proxy port, which proxy moves between the StandIn.start() port, an
 * empty local HttpServer and a closed socket to give stored, empty and failed fetches.
 */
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

import static com.app.hots.skills.talents.R.id.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.*;

@RunWith(RobolectricTestRunner.class)
public class HomeRefreshRotationNewsTest {

    @Before
    public void standIn() throws Exception {
        // Tests call this again after moving the proxy, to send traffic back to the StandIn port.
        proxy(StandIn.start().port);
    }

    /** Points the JVM's proxy at the port (@Before: the stand-in). */
    static void proxy(int port) {
        // Only the port properties change, so a test can move all HTTP and HTTPS traffic to
        // another listener mid-test.
        System.setProperty("http.proxyPort", "" + port);
        System.setProperty("https.proxyPort", "" + port);
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** The home screen, its daily refreshes done the given hours ago. */
    static Activity home(long hours) {
        // hours is a long, so the product cannot overflow. For example, 25 puts both timestamps
        // 90,000,000 ms in the past.
        long ts = System.currentTimeMillis() - hours * 3600000;
        // commit writes synchronously, so MainActivity reads the backdated values when it is built
        // on the next line.
        prefs().edit().putLong("ROTATE_TS", ts).putLong("HEROESPOPSTATS_TS", ts).commit();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps the view; starts the activity the app sent. */
    static Activity open(Activity from, int id) throws Exception {
        from.findViewById(id).performClick();
        return started(from);
    }

    static Activity started(Activity from) throws Exception {
        // The start may follow background work, so the loop waits until an intent is pending
        // before taking it.
        Robo.await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent i = shadowOf(from).getNextStartedActivity();
        // The activity class comes from the intent's component name, and the intent is passed on
        // so its extras reach the new activity.
        return Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup().get();
    }

    /** The texts of v's views of the ids, or of v. */
    static String text(View v, int... ids) {
        // With no ids, v itself must be a TextView. Otherwise each id's text is appended,
        // separated by single spaces.
        String s = ids.length == 0 ? ((TextView) v).getText().toString() : "";
        for (int id : ids) {
            s += (s.isEmpty() ? "" : " ") + ((TextView) v.findViewById(id)).getText();
        }
        return s;
    }

    static ViewGroup group(Activity a, int id) {
        return (ViewGroup) a.findViewById(id);
    }

    static String rows(Activity a) {
        // Child counts of the three rotation rows, for example "3 2 1" for six heroes.
        return group(a, hero_rotation_ll_base).getChildCount() + " " + group(a, hero_rotation_ll_base2).getChildCount() + " "
                + group(a, hero_rotation_ll_extra).getChildCount();
    }

    @Test
    public void firstStartRefreshesThenOnlyAfterADayOrAnEmptyRotation() throws Exception {
        Activity home = AppStart.launch();
        Robo.await(() -> prefs().contains("ROTATE_LIST") && prefs().contains("HEROPICKSTATS"));
        assertTrue(showedToast("Hero Rotation Updated") && showedToast("Heroes Popularity & Win Stats Updated."));
        GridView grid = (GridView) open(home, main_btn_heroes).findViewById(hero_gridview);
        // Builds position 3's view straight from the adapter, with no recycled view, to read Sgt.
        // Hammer's tile.
        View hammer = grid.getAdapter().getView(3, null, grid);
        assertEquals("Sgt. Hammer Win: 49.4%", text(hammer, hero_grid_name, hero_grid_win));
        assertEquals(View.VISIBLE, hammer.findViewById(hero_free_flag).getVisibility());

        prefs().edit().putString("ROTATE_LIST", "[]").commit();
        home(23);
        Robo.settle(1500);
        // The count stays at the two first-start toasts, so the 23-hour start showed no update
        // toast.
        assertEquals(2, shownToastCount());
        // Port 0 lets the system choose a free port, and the handler answers every path with 200.
        HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0); // empty pages: no hero tiles
        empty.createContext("/", x -> {
            // A length of -1 sends the headers with no body.
            x.sendResponseHeaders(200, -1);
            x.close();
        });
        empty.start();
        proxy(empty.getAddress().getPort());
        home(25);
        Robo.settle(2000);
        empty.stop(0);
        // The empty page leaves the stored empty rotation as it was.
        assertEquals("[]", prefs().getString("ROTATE_LIST", null));

        standIn();
        // Built without changing the timestamps, once traffic is back on the StandIn port.
        Robolectric.buildActivity(MainActivity.class).setup();
        Robo.await(() -> prefs().getString("ROTATE_LIST", "").contains("Sergeant Hammer"));
    }

    @Test
    public void rotationShowsStoredOrSyncsAndOpensHeroes() throws Exception {
        // "Nobody" cannot be resolved to a hero, which gives the toast below; the six others are
        // laid out 3, 2 and 1.
        prefs().edit().putString("ROTATE_LIST", "[\"Uther\",\"Sonya\",\"E.T.C\",\"Abathur\",\"Nobody\",\"Kael'thas\",\"Sergeant Hammer\"]").commit();
        Activity home = home(1);
        Activity a = open(home, main_btn_rotation);
        assertEquals(new java.sql.Date(prefs().getLong("ROTATE_TS", 0)).toString(), text(a.findViewById(hero_rotation_last_update)));
        assertTrue(showedToast("Unable to determine hero"));
        assertEquals("3 2 1", rows(a));
        a.findViewById(hero_rotation_sync).performClick();
        // Syncing refetches the rotation, which fills the first two rows and leaves the extra row
        // empty.
        Robo.await(() -> rows(a).equals("3 3 0"));

        // With no stored list, simply opening the screen fetches the rotation.
        prefs().edit().remove("ROTATE_LIST").commit();
        Activity b = open(home, main_btn_rotation);
        Robo.await(() -> rows(b).equals("3 3 0"));
        group(b, hero_rotation_ll_base2).getChildAt(0).performClick();
        assertEquals("Sgt. Hammer", started(b).getIntent().getStringExtra("HERO"));
    }

    static ViewGroup news(Activity home) throws Exception {
        ViewGroup list = group(open(home, main_btn_news), layout_container);
        // The first child is either a news item or the failure TextView, so the wait accepts
        // either one.
        Robo.await(() -> list.getChildAt(0) instanceof NewsItem || list.getChildAt(0) instanceof TextView);
        return list;
    }

    @Test
    public void newsPerRealmOpensPostsAndRetries() throws Exception {
        Activity home = home(1);
        // The realm setting defaults to EU.
        ViewGroup eu = news(home);
        assertEquals("Heroes Patch Notes - March 1 1 March 2016 New talents for Abathur and Uther.",
                text(eu.getChildAt(0), news_head, news_date, news_content));
        eu.getChildAt(1).performClick();
        Intent link = shadowOf((Activity) eu.getContext()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + "http://eu.battle.net/heroes/en/blog/20040102", link.getAction() + link.getDataString());

        // Changing news_realm before the screen reopens switches which realm's posts are listed.
        prefs().edit().putString("news_realm", "US").commit();
        assertEquals("Sgt. Hammer Hero Week February 26, 2016", text(news(home).getChildAt(1), news_head, news_date));

        // The socket is closed as soon as its port is read, so nothing listens there and every
        // fetch fails.
        try (ServerSocket closed = new ServerSocket(0)) {
            proxy(closed.getLocalPort());
        }
        int toasts = shownToastCount();
        ViewGroup list = news(home);
        // One failed load adds two toasts.
        assertEquals(toasts + 2, shownToastCount());
        assertTrue(text(list.getChildAt(0)).startsWith("Failed to get News, make sure"));
        standIn();
        // Tapping the failure row retries, and it runs after standIn() has restored the proxy.
        list.getChildAt(0).performClick();
        Robo.await(() -> list.getChildCount() == 3);
    }

    @Test
    public void tipsShowEveryBundledTip() throws Exception {
        ViewGroup tips = group(open(home(1), main_btn_tips), layout_container);
        // The Tips screen reuses the news row layout, with the date field hidden.
        assertEquals(4, tips.getChildCount());
        assertEquals("Watch the minimap", text(tips.getChildAt(0), news_head));
        assertEquals(View.GONE, tips.getChildAt(0).findViewById(news_date).getVisibility());
    }
}
