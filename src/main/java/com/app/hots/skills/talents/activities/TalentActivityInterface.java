/*
 * Declares one method that returns talent overrides as Double arrays keyed by string.
 */
package com.app.hots.skills.talents.activities;

import java.util.Map;

public interface TalentActivityInterface {

    public Map<String,Double[]> getTalentOverrides();


}
