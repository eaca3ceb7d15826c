/*
 * Robolectric tests that drive the talent screens end to end: picking, saving, loading, deleting
 * and sharing builds in the calculator; listing popular and saved builds; opening heroesfire
 * calculator links; and round-tripping share codes. Each test reaches its screens through the
 * statically imported HeroScreen helpers. It reads the screens back as '|'-joined text, so
 * expectations are pipe strings with a trailing '|'. StandIn.start() runs before every test.
 */
package com.app.hots.skills.talents;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.app.hots.skills.hotslogs.dto.PopularBuild;
import com.app.hots.skills.talents.activities.*;
import com.app.hots.skills.talents.data.*;
import com.app.hots.skills.talents.util.SettingsRepository;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.util.concurrent.PausedExecutorService;

import java.util.Arrays;

import standin.StandIn;

import static com.app.hots.skills.talents.HeroScreen.*;
import static com.app.hots.skills.talents.data.HeroesFireUtil.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.showedToast;

@RunWith(RobolectricTestRunner.class)
public class TalentBuildsTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    /**
     * Tier texts in order: the assertions expect a chosen tier to show its talent's number counted
     * from 1, and an unchosen tier its 'Lvl N' heading.
     */
    static String tiers(View calc) {
        return texts(calc.findViewById(R.id.hero_talents_tier_layout));
    }

    /**
     * Acts on whichever dialog is open at the time of each call: it fills the text field, then
     * presses the button.
     */
    static void enter(int field, String text, int button) {
        ((TextView) dialog().findViewById(field)).setText(text);
        click(dialog(), button);
    }

    @Test
    public void talentCalculatorPicksSavesLoadsDeletesAndShares() {
        Activity activity = heroTab("Abathur", "Talents");
        View calc = screen(activity);
        tap(calc, "Deep Burrow");
        // Deep Burrow is expected as talent 2 of the first tier, with the other six tiers left
        // unchosen.
        assertEquals("2|Lvl 4|Lvl 7|Lvl 10|Lvl 13|Lvl 16|Lvl 20|", tiers(calc));
        assertNotNull(find(calc, "Quick Drones"));
        click(calc, R.id.hero_talents_view_save);
        // A one-character name must be refused with a toast while the dialog stays open; a longer
        // name saves and closes the dialog.
        enter(R.id.save_build_diag_save_name, "x", R.id.save_build_diag_save);
        assertTrue(showedToast("Name must be at least 2 characters") && dialog().isShown());
        enter(R.id.save_build_diag_save_name, "Mines", R.id.save_build_diag_save);
        assertTrue(showedToast("Save Successful") && !dialog().isShown());

        click(calc, R.id.hero_talents_view_share);
        // The fragment is the encoded build. The digits after the leading 1 are one per tier, with
        // 0 for none, so 12000000 matches the single 2 picked above.
        String url = "http://www.heroesfire.com/hots/talent-calculator/abathur#" + fromNumber(12000000);
        assertEquals(url + "|", texts(dialog().findViewById(R.id.share_build_url)));
        click(dialog(), R.id.share_build_diag_open_url);
        assertEquals(Uri.parse(url), shadowOf(activity).getNextStartedActivity().getData());
        click(dialog(), R.id.share_build_diag_share_url);
        // The share button starts a chooser, so the actual send intent is read from its
        // EXTRA_INTENT extra.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(url));
        // Loading 11020000 replaces the calculator's picks with tier 1 as talent 1 and tier 3 as
        // talent 2. Loading Mines afterwards restores the saved 2.
        enter(R.id.share_build_load_code, fromNumber(11020000), R.id.share_build_diag_load);
        assertEquals("1|Lvl 4|2|Lvl 10|Lvl 13|Lvl 16|Lvl 20|", tiers(calc));
        click(calc, R.id.hero_talents_view_load);
        tap(dialog(), "Mines");
        assertEquals("2|Lvl 4|Lvl 7|Lvl 10|Lvl 13|Lvl 16|Lvl 20|", tiers(calc));

        click(calc, R.id.hero_talents_view_load);
        // A long click on a saved build deletes it, so reopening the load dialog finds no builds
        // and shows a toast instead of a list.
        item(dialog(), "Mines").performLongClick();
        click(calc, R.id.hero_talents_view_load);
        assertTrue(showedToast("Delete Successful") && showedToast("Hero has no builds yet."));
        click(calc, R.id.hero_talents_help);
        assertTrue(texts(dialog()).contains("Tap a talent to add it to the build"));
    }

    @Test
    public void buildsTabListsPopularMostGamesFirstAndTheUsersOwn() {
        // Robolectric's PausedExecutorService holds submitted tasks until runAll. That lets the
        // Mine tab be chosen before the popular builds finish.
        PausedExecutorService fetch = Robo.holdBackgroundWork();
        Activity activity = heroTab("Abathur", "Builds");
        View list = activity.findViewById(R.id.hero_builds_container);
        click(screen(activity), R.id.hero_builds_mine); // before the popular builds land
        fetch.runAll();
        Robo.settle(100);
        // Popular builds that arrive late must not replace the Mine tab's empty message.
        assertEquals("No Builds Yet|", texts(list));
        click(screen(activity), R.id.hero_builds_popular);
        // Builds must be listed with the most games first: 1843, then 1207, then 654. All three
        // must also be kept in PopularBuildCache.
        assertTrue(texts(list).matches("1843 games, 52.4 % wins.\\|.*1207 games.*654 games.*"));
        assertEquals(3, PopularBuildCache.getBuilds(activity, "Abathur").size());
        tap(list, "1207 games");
        assertTrue(texts(dialog()).endsWith("%|OK|Save|"));
        tap(dialog(), "Save");
        enter(R.id.save_build_diag_save_name, "Spores", R.id.save_build_diag_save);

        click(screen(activity), R.id.hero_builds_mine);
        // The build saved from the 1207-game row is listed with its seven tier numbers.
        assertTrue(texts(list).matches("Spores .*\\|1\\|2\\|2\\|2\\|1\\|1\\|2\\|"));
        tap(list, "Spores");
        // Own builds offer Edit and Delete where popular builds offered Save.
        assertTrue(texts(dialog()).endsWith("%|OK|Edit|Delete|"));
    }

    @Test
    public void myBuildsListsByHeroDeletesAndEditsInTheEditor() {
        Activity app = heroTab("Uther", "Info");
        // Stored arrays count from 0, with -1 for an unchosen tier. The list shows them counted
        // from 1, with n/a for unchosen, so {1,0,-1,0,2,0,1} reads 2|1|n/a|1|3|1|2.
        TalentHandler.saveBuild(app, HeroRepository.getHero("Uther"), "Holy", new int[] { 0, 1, 2, 0, 1, 0, 2 });
        TalentHandler.saveBuild(app, HeroRepository.getHero("Abathur"), "Mines", new int[] { 1, 0, -1, 0, 2, 0, 1 });
        Activity activity = Robolectric.buildActivity(MyBuildsActivity.class, new Intent(app, MyBuildsActivity.class)).setup().get();
        View list = activity.findViewById(R.id.my_builds_container);
        // Builds of every hero are listed; the Abathur build Mines is expected ahead of Holy.
        assertTrue(texts(list).matches("Mines .*\\|2\\|1\\|n/a\\|1\\|3\\|1\\|2\\|Holy .*"));
        tap(list, "Mines");
        tap(dialog(), "Delete");
        assertTrue(texts(list).matches("Holy .*\\|1\\|2\\|3\\|1\\|2\\|1\\|3\\|"));

        tap(list, "Holy");
        tap(dialog(), "Edit");
        // The intent that Edit started is used to build the editor, so the editor receives the
        // build that intent carries.
        View calc = screen(Robolectric.buildActivity(BuildEditorActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get());
        assertEquals("1|2|3|1|2|1|3|", tiers(calc));
        tap(calc, "Gentle Touch");
        click(calc, R.id.hero_talents_view_save);
        // Saving the edit must keep a single build, with only its first tier changed from 0 to 1.
        click(dialog(), R.id.save_build_diag_save);
        assertTrue(showedToast("Edit Successful"));
        assertEquals(1, TalentHandler.getAllBuilds(app).size());
        assertArrayEquals(new int[] { 1, 1, 2, 0, 1, 0, 2 }, TalentHandler.getAllBuilds(app).get(0).getBuild());
    }

    @Test
    public void aTalentCalculatorLinkOpensTheEditorWithItsBuild() {
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://www.heroesfire.com/hots/talent-calculator/sgt-hammer#" + fromNumber(13020103)));
        assertEquals(BuildEditorActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        // Stored rates for long fuse are pick 12.5 and win 50.0, which the editor is expected to
        // show as a picked percentage.
        SettingsRepository.putString(RuntimeEnvironment.getApplication(), "HSLOGS_TALENT_STATS_OVERRIDE_sgt-hammer", "{\"long fuse\":[12.5,50.0]}");
        View editor = screen(Robolectric.buildActivity(BuildEditorActivity.class, link).setup().get());
        // 13020103 decodes to tiers 3, none, 2, none, 1, none, 3.
        assertEquals("3|Lvl 4|2|Lvl 10|1|Lvl 16|3|", tiers(editor));
        assertNotNull(find(editor, "Picked: 12.5%")); // the stored talent rates
        // Without a fragment, every tier stays unchosen.
        link.setData(Uri.parse("http://www.heroesfire.com/hots/talent-calculator/uther")); // no build
        assertEquals("Lvl 1|Lvl 4|Lvl 7|Lvl 10|Lvl 13|Lvl 16|Lvl 20|", tiers(screen(Robolectric.buildActivity(BuildEditorActivity.class, link).setup().get())));
    }

    @Test
    public void shareCodesRoundTripWithUnchosenTiers() {
        for (int[] build : new int[][] { { 0, -1, 2, -1, 1, -1, -1 }, { -1, -1, -1, -1, -1, -1, -1 }, { 2, 1, 1, 1, 2, 2, 2 } }) {
            // Builds with unchosen tiers, with no tier chosen, and with the highest index 2 in
            // several tiers must each come back unchanged.
            assertArrayEquals(build, decodeHeroesBuild(fromNumber(fromIntArray(build))));
        }
        // The out-of-range -2 in the last tier is expected back as -1 (unchosen), while the other
        // tiers keep their values.
        assertArrayEquals(new int[] { 0, 1, 1, 1, 0, 1, -1 }, decodeHeroesBuild(fromNumber(fromIntArray(new int[] { 0, 1, 1, 1, 0, 1, -2 }))));
    }

    @Test
    public void popularBuildsMarkAPlayersChoiceAndAnUnknownTalentAndFallBackToTheCache() {
        View list = heroTab("Sgt. Hammer", "Builds").findViewById(R.id.hero_builds_container);
        Robo.await(() -> find(list, "410 games") != null);
        // The first build shows one tier as n/a and the second shows three tiers as Any; these are
        // the two markings this test checks.
        assertEquals("1290 games, 50.3 % wins.|1|2|1|n/a|1|2|1|410 games.|2|1|2|2|Any|Any|Any|", texts(list));

        HeroData.Hero hammer = HeroRepository.getHero("Sgt. Hammer");
        hammer.setName("sgt-hammer"); // found by the app, 404 at HotsLogs
        // The finally block restores the name, so the rename does not outlast this test even when
        // an assertion throws.
        try {
            Activity activity = heroTab("sgt-hammer", "Builds");
            View failed = activity.findViewById(R.id.hero_builds_container);
            Robo.await(() -> find(failed, "Unable to get popular builds at this time.\nPopular builds are from") != null);
            assertTrue(showedToast("Failed to get Popular builds, connected?"));

            // A cached build holds Long Fuse and six empty tiers. Switching tabs away and back
            // reloads the list, which must then show the cached build under the failure notice.
            PopularBuildCache.update(activity, "sgt-hammer", Arrays.asList(new PopularBuild(777, ".", "Long Fuse,,,,,,".split(",", 7))));
            click(screen(activity), R.id.hero_builds_mine);
            click(screen(activity), R.id.hero_builds_popular);
            Robo.await(() -> find(failed, "777 games") != null);
            // Here the cached empty tiers read n/a, not Any as on the fetched list.
            assertTrue(texts(failed).matches("Unable to get popular builds at this time.\nHowever the App saved(.|\n)*\\|777 games.\\|1(\\|n/a){6}\\|"));
        } finally {
            hammer.setName("Sgt. Hammer");
        }
    }
}
