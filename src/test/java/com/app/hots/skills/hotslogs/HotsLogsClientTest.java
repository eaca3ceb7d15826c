package com.app.hots.skills.hotslogs;

import com.app.hots.skills.hotslogs.dto.HeroWinStats;
import com.app.hots.skills.hotslogs.dto.HotsLogsTest;
import com.app.hots.skills.hotslogs.dto.LeagueOverviewStats;
import com.app.hots.skills.hotslogs.dto.PlayerProfileData;
import com.app.hots.skills.talents.data.HeroData;

import org.junit.BeforeClass;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import standin.StandIn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * HotsLogsTest and the HotsLogs client against the stand-in internet.
 */
public class HotsLogsClientTest {

    @BeforeClass
    public static void internet() throws Exception {
        StandIn.start();
    }

    @Test
    public void hotsLogsTestPrintsAbathursWinStatsAgainstTheOtherHeroes() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            HotsLogsTest.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        String text = printed.toString("UTF-8");
        assertTrue(text, text.contains("winPercent=0.482, character=Kael'thas"));
        assertTrue(text, text.contains("winPercent=0.502, character=Uther"));
        assertFalse(text, text.contains("character=Abathur"));
    }

    @Test
    public void aSearchListsSeveralPlayersAndOpensTheProfileOfASingleOne() throws Exception {
        assertEquals(2, ((List<?>) HotsLogsClient.getSearchResults("storm")).size());
        assertTrue(((List<?>) HotsLogsClient.getSearchResults("nobody")).isEmpty());

        PlayerProfileData profile = (PlayerProfileData) HotsLogsClient.getSearchResults("zera");
        assertEquals("Zeratulite", profile.getProfileName());
        assertEquals("1482031", profile.getPlayerId());
    }

    @Test
    public void aHeroWithoutTalentRowsHasNoTalentStats() throws Exception {
        assertNull(HotsLogsClient.getTalentStats(hero("Sonya")));
        assertArrayEquals(new Double[] { 70.3, 49.7 }, HotsLogsClient.getTalentStats(hero("Abathur")).get("deep burrow"));
    }

    @Test
    public void theLeagueNumberPicksThatLeaguesNumbers() throws Exception {
        assertEquals(8395, gamesOf("Abathur", HotsLogsClient.getLeagueOverviewStats(-1)));
        assertEquals(1561, gamesOf("Abathur", HotsLogsClient.getLeagueOverviewStats(2)));
    }

    private static HeroData.Hero hero(String name) {
        HeroData.Hero hero = new HeroData.Hero();
        hero.setName(name);
        return hero;
    }

    private static int gamesOf(String hero, LeagueOverviewStats stats) {
        for (HeroWinStats s : stats.getStats()) {
            if (s.getCharacter().equals(hero)) {
                return s.getGamesPlayed();
            }
        }
        throw new AssertionError(hero + " missing");
    }
}
