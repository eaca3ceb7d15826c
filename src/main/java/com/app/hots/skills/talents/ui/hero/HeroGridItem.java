/*
 * Builds one cell of a hero selection grid. The constructor inflates the layout and shows the
 * portrait, the free flag, the optional name, and the universe and role icons, then looks up the
 * hero's popularity and win rate in the supplied pick stats. The name colour reflects favourite
 * and owned flags read from ExtraHeroStatuses, and update can be called again after those flags
 * change. showStats toggles the stats lines later without rebuilding the cell. filter decides
 * whether the cell matches the grid's universe, role, favourite, owned and search settings, and it
 * re-reads the stored flags on each call.
 */
package com.app.hots.skills.talents.ui.hero;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.hots.skills.hotslogs.dto.HeroPickStats;
import com.app.hots.skills.talents.R;
import com.app.hots.skills.talents.data.ExtraHeroStatuses;
import com.app.hots.skills.talents.data.HeroData;
import com.app.hots.skills.talents.data.RoleEnum;
import com.app.hots.skills.talents.data.UniverseEnum;
import com.app.hots.skills.talents.ui.DrawableHelper;

import java.io.IOException;
import java.util.List;
import java.util.Set;

public class HeroGridItem extends RelativeLayout {

    private HeroData.Hero hero;
    private TextView pop;
    private TextView win;
    private TextView name;
    /**
     * These stay 0.0 when no pick stats entry matches this hero's name.
     */
    private double popD = 0D;
    private double winD = 0D;
    private boolean isFree;

    public HeroGridItem(Context context,
                        HeroData.Hero hero,
                        boolean smallPortrait,
                        boolean includeName,
                        boolean isFree,
                        List<HeroPickStats> heroPickStats,
                        boolean gridStatsEnabled,
                        boolean colorBlind) throws IOException {

		super(context);
		inflate(context, R.layout.hero_grid_item, this);

        this.hero = hero;
        this.isFree = isFree;
		ImageView imageView = (ImageView) findViewById(R.id.hero_portrait);
        // smallPortrait picks the high-density portrait loader and also the shortened "P:"/"W:"
        // labels further down.
        if(smallPortrait) {
    		imageView.setImageDrawable(DrawableHelper.getHeroPortraitHighDensity(context, hero));
        } else {
    		imageView.setImageDrawable(DrawableHelper.getHeroPortrait(context, hero));
        }
		
		//set the free flag if the hero is free
        if(isFree) {
			findViewById(R.id.hero_free_flag).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.hero_free_flag).setVisibility(View.GONE);
		}
		
		//set the name to the hero name
        name = (TextView) findViewById(R.id.hero_grid_name);
		if(includeName) {
            this.name.setText(hero.getName());
		} else {
            // INVISIBLE rather than GONE, so the hidden name still keeps its space in the layout.
            this.name.setVisibility(View.INVISIBLE);
		}

        ImageView uniIcon = (ImageView) findViewById(R.id.hero_icon_universe);
        uniIcon.setImageResource(hero.getUniverse().getDrawable());
		
		ImageView roleIcon = (ImageView) findViewById(R.id.hero_icon_role);
        roleIcon.setImageResource(hero.getRole().getDrawable());
		
		this.pop = (TextView) findViewById(R.id.hero_grid_popularity);
		this.win = (TextView) findViewById(R.id.hero_grid_win);

        popD = 0D;
        winD = 0D;

        // The match ignores case, and if several entries match, the last one wins; for example,
        // entries named "Name" and "name" both match and the later values are kept.
        for(HeroPickStats hps: heroPickStats) {
            if(hps.getName().equalsIgnoreCase(hero.getName())) {
                popD = hps.getPopularity();
                winD = hps.getWin();
            }
        }

        if(smallPortrait) {
            // The doubles are concatenated directly, so 52.3 shows as "P: 52.3%" and a missing
            // entry as "P: 0.0%".
            pop.setText("P: " + popD + "%");
            win.setText("W: " + winD + "%");
        } else {
		    pop.setText("Pop: " + popD + "%");
            win.setText("Win: " + winD + "%");
        }

		if(gridStatsEnabled) {
            pop.setVisibility(VISIBLE);
            win.setVisibility(VISIBLE);
		} else {
            pop.setVisibility(GONE);
            win.setVisibility(GONE);
		}

        // Applies the first name colour, using the same logic later calls to update use.
        update(colorBlind);
	}

	public Double getWinRate() {
		return winD;
	}

	public Double getPopularity() {
		return popD;
	}

	public HeroData.Hero getHero() {
        return hero;
	}

    public void showStats(boolean gridStatsEnabled) {
        if(gridStatsEnabled) {
            pop.setVisibility(VISIBLE);
            win.setVisibility(VISIBLE);
        } else {
            pop.setVisibility(GONE);
            win.setVisibility(GONE);
        }
	}

    /**
     * Colours are applied in rising priority: the default text colour, then owned, then favourite.
     * A hero that is both owned and a favourite shows the favourite colour, or stat_mana when
     * colorBlind is set.
     */
    public void update(boolean colorBlind) {
        boolean isFav = ExtraHeroStatuses.getFavorite(getContext(), hero.getName());
        boolean isOwn = ExtraHeroStatuses.getOwned(getContext(), hero.getName());
        name.setTextColor(getResources().getColor(R.color.hotstext));
        if(isOwn) {
            name.setTextColor(getResources().getColor(R.color.owned));
        }
        if(isFav) {
            name.setTextColor(getResources().getColor(colorBlind?R.color.stat_mana:R.color.favorite));
        }
    }

    public boolean filter(Set<UniverseEnum> universes,
                        Set<RoleEnum> roles,
                        boolean filterFav,
                        boolean filterOwned,
                        String searchText) {

        // FREE_HERO is held in the role set like a role; notAllRoles is true whenever at least one
        // RoleEnum value is unselected.
        boolean freeHeroes = roles.contains(RoleEnum.FREE_HERO);
        boolean notAllRoles = roles.size() != RoleEnum.values().length;
        boolean universeOK = universes.contains(hero.getUniverse());
        boolean roleOK = roles.contains(hero.getRole());
        boolean heroFav = ExtraHeroStatuses.getFavorite(getContext(), hero.getName());
        boolean heroOwned = ExtraHeroStatuses.getOwned(getContext(), hero.getName());
        boolean result = false;

        // Only the hero name is lowercased, so searchText is expected in lower case; an empty
        // searchText matches every hero.
        if(hero.getName().toLowerCase().contains(searchText)) {
            // The free-hero branch is used when FREE_HERO is selected and at least one other role
            // is not; filterFav is not consulted in this branch.
            if (freeHeroes && notAllRoles) {
                //roles with free hero
                if (freeHeroes && roles.size() == 1 && isFree && !filterOwned) {
                    result = universeOK;
                } else {
                    //other combos
                    if (filterOwned) {
                        // When only FREE_HERO is selected and the owned filter is on, the role is
                        // ignored and the hero passes if it is owned or currently free.
                        if (freeHeroes && roles.size() == 1) {
                            if (universeOK && (heroOwned || isFree)) {
                                result = true;
                            }
                        } else {
                            if (universeOK && roleOK && (heroOwned || isFree)) {
                                result = true;
                            }
                        }
                    } else {
                        // Without the owned filter, the hero must be free and also match a
                        // selected role; with roles = {FREE_HERO} alone, a hero that is not free
                        // ends here and fails.
                        if (universeOK && roleOK && isFree) {
                            result = true;
                        }
                    }
                }
            } else {
                // General branch, taken when FREE_HERO is unselected or every role is selected:
                // each enabled favourite or owned filter must hold, and both the universe and the
                // role must match.
                if((!filterFav || heroFav)
                        && (!filterOwned || heroOwned)
                        && universeOK
                        && roleOK) {

                    result = true;
                }

            }
        }
        return result;
    }
}
