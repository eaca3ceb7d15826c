package com.app.hots.skills.talents.ui.hero;

/**
 * Callback from the Dialog so we know which name to save with.
 */
public interface SaveBuildCallback {
	/**
	 * Called after the user saved the build.
	 * 
	 * @param buildName the name to save the build under
	 */
	void saveBuild(String buildName);
}
