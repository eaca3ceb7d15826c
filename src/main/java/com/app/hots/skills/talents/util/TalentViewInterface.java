package com.app.hots.skills.talents.util;

/**
 * Implemented by views that can refresh their talent builds.
 */
public interface TalentViewInterface {
    void refreshBuilds();
}
