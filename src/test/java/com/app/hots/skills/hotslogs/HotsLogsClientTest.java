/*
 * Runs the HotsLogs code against StandIn, which is started once for the whole class. One test
 * captures what HotsLogsTest.main prints and checks that output. The other checks that
 * getTalentStats returns null for a hero that has nothing set but a name.
 */
package com.app.hots.skills.hotslogs;

import com.app.hots.skills.hotslogs.dto.HotsLogsTest;
import com.app.hots.skills.talents.data.HeroData;

import org.junit.BeforeClass;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import standin.StandIn;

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
        // Autoflush and UTF-8 are used on both the writing and the reading side, so every printed
        // line reaches the buffer and decodes as it was written.
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            HotsLogsTest.main(new String[0]);
        } finally {
            // Restored in finally so that a failing main does not leave later output going into
            // the buffer.
            System.setOut(out);
        }
        String text = printed.toString("UTF-8");
        assertTrue(text, text.contains("winPercent=0.482, character=Kael'thas"));
        assertTrue(text, text.contains("winPercent=0.502, character=Uther"));
        // The hero being queried must not appear in its own list of opponents.
        assertFalse(text, text.contains("character=Abathur"));
    }

    @Test
    public void aHeroWithoutTalentRowsHasNoTalentStats() throws Exception {
        assertNull(HotsLogsClient.getTalentStats(hero("Sonya")));
    }

    private static HeroData.Hero hero(String name) {
        HeroData.Hero hero = new HeroData.Hero();
        hero.setName(name);
        return hero;
    }
}
