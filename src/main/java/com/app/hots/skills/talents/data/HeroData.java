/*
 * Groups the JSON-mapped data types for a hero as static nested classes. Hero is the top level; it
 * holds abilities, talents grouped under string keys, stat lists, ratings, skins, role and
 * universe. Jackson binds JSON to these classes through their setters and no-arg constructors.
 * @JsonProperty renames the JSON keys name, icon and description to the prefixed Java fields, and
 * maps heroAbilitiesV2 and heroTalentsV2 onto heroAbilities and heroTalents.
 */
package com.app.hots.skills.talents.data;

import java.util.List;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonProperty;

public class HeroData
{
	/**
	 * Describes one ability of a hero. It has no declared constructor, so the implicit no-arg one
	 * is available to Jackson.
	 */
	public static class HeroAbility
	{
        /**
         * The JSON key "name" binds here, while the Java accessors keep the name abilityName.
         */
        @JsonProperty("name")
		private String abilityName;

		/**
		 * cooldown is a primitive int, so a missing JSON value leaves it at 0. manaCost below is
		 * an Integer and stays null when absent.
		 */
		private int cooldown;

		private String shortcut;

        @JsonProperty("description")
		private String abilityDesc;

		private String aimType;

		private Integer manaCost;

		/**
		 * heroic, trait and mount are Boolean wrappers and are null when the JSON omits them.
		 * Unboxing them into a boolean then throws NullPointerException.
		 */
		private Boolean heroic;

		private Boolean trait;

		private Boolean mount;

        /**
         * The JSON key "icon" binds here and holds the image reference as a string.
         */
        @JsonProperty("icon")
		private String abilityImg;

		public String getAbilityName()
		{
			return abilityName;
		}

		public void setAbilityName(String abilityName)
		{
			this.abilityName = abilityName;
		}

		public int getCooldown()
		{
			return cooldown;
		}

		public void setCooldown(int cooldown)
		{
			this.cooldown = cooldown;
		}

		public String getShortcut()
		{
			return shortcut;
		}

		public void setShortcut(String shortcut)
		{
			this.shortcut = shortcut;
		}

		public String getAimType()
		{
			return aimType;
		}

		public void setAimType(String aimType)
		{
			this.aimType = aimType;
		}

		public Integer getManaCost()
		{
			return manaCost;
		}

		public void setManaCost(Integer manaCost)
		{
			this.manaCost = manaCost;
		}

		public Boolean getHeroic()
		{
			return heroic;
		}

		public void setHeroic(Boolean heroic)
		{
			this.heroic = heroic;
		}

		public Boolean getTrait()
		{
			return trait;
		}

		public void setTrait(Boolean trait)
		{
			this.trait = trait;
		}

		public Boolean getMount()
		{
			return mount;
		}

		public void setMount(Boolean mount)
		{
			this.mount = mount;
		}

		public String getAbilityImg()
		{
			return abilityImg;
		}

		public void setAbilityImg(String abilityImg)
		{
			this.abilityImg = abilityImg;
		}

		public String getAbilityDesc()
		{
			return abilityDesc;
		}

		public void setAbilityDesc(String abilityDesc)
		{
			this.abilityDesc = abilityDesc;
		}
	}

	/**
	 * Holds one stat as three strings: name, base value and gain. Nothing is parsed as a number.
	 */
	public static class HeroStat
	{
		private String statName;
		private String statBase;
		private String statGain;

		/**
		 * Jackson uses this no-arg constructor before filling the fields through the setters.
		 */
		public HeroStat()
		{

		}

		public HeroStat(String statName, String statBase, String statGain)
		{
			this.statName = statName;
			this.statBase = statBase;
			this.statGain = statGain;
		}

		public String getStatName()
		{
			return statName;
		}

		public void setStatName(String statName)
		{
			this.statName = statName;
		}

		public String getStatBase()
		{
			return statBase;
		}

		public void setStatBase(String statBase)
		{
			this.statBase = statBase;
		}

		public String getStatGain()
		{
			return statGain;
		}

		public void setStatGain(String statGain)
		{
			this.statGain = statGain;
		}

		@Override
		public String toString()
		{
			return "HeroStat [statName=" + statName + ", statBase=" + statBase + ", statGain=" + statGain + "]";
		}
	}

	/**
	 * Describes one talent. Name, icon and description are renamed from JSON the same way as in
	 * HeroAbility.
	 */
	public static class HeroTalent
	{
        @JsonProperty("name")
		private String talentName;

        @JsonProperty("icon")
		private String talentImg;

        @JsonProperty("description")
		private String talentDesc;

        /**
         * win and pick are primitive doubles that default to 0.0 when absent. cooldown is an
         * Integer and stays null.
         */
        private double win;
        private double pick;

        private Integer cooldown;

		public HeroTalent()
		{

		}

		/**
		 * This constructor sets only the three text fields, leaving win and pick at 0.0 and
		 * cooldown null.
		 */
		public HeroTalent(String name, String img, String desc)
		{
			this.talentName = name;
			this.talentImg = img;
			this.talentDesc = desc;
		}

		public String getTalentName()
		{
			return talentName;
		}

		public void setTalentName(String name)
		{
			this.talentName = name;
		}

		public String getTalentImg()
		{
			return talentImg;
		}

		public void setTalentImg(String img)
		{
			this.talentImg = img;
		}

		public String getTalentDesc()
		{
			return talentDesc;
		}

		public void setTalentDesc(String desc)
		{
			this.talentDesc = desc;
		}

		@Override
		public String toString()
		{
			// The output leaves out win, pick and cooldown.
			return "HeroTalent [talentName=" + talentName + ", talentImg=" + talentImg + ", talentDesc=" + talentDesc + "]";
		}

		public double getWin() {
			return win;
		}

		public void setWin(double win) {
			this.win = win;
		}

		public double getPick() {
			return pick;
		}

		public void setPick(double pick) {
			this.pick = pick;
		}

        public Integer getCooldown() {
            return cooldown;
        }

        public void setCooldown(Integer cooldown) {
            this.cooldown = cooldown;
        }
    }

	/**
	 * A hero name paired with a list of HeroStat. Hero keeps a list of these.
	 */
	public static class HeroStats
	{
		private String heroName;

		private List<HeroStat> stats;

		public HeroStats()
		{

		}

		public String getHeroName()
		{
			return heroName;
		}

		public void setHeroName(String heroName)
		{
			this.heroName = heroName;
		}

		public List<HeroStat> getStats()
		{
			return stats;
		}

		public void setStats(List<HeroStat> stats)
		{
			this.stats = stats;
		}

		public HeroStats(String heroName, List<HeroStat> stats)
		{
			this.heroName = heroName;
			this.stats = stats;
		}

		@Override
		public String toString()
		{
			return "HeroStats [heroName=" + heroName + ", stats=" + stats + "]";
		}
	}

	/**
	 * Four integer scores. Each is 0 when the JSON omits it, because the fields are primitives.
	 */
	public static class HeroRatings
	{
		private int damage;
		private int utility;
		private int survivability;
		private int complexity;

		public int getDamage()
		{
			return damage;
		}

		public void setDamage(int damage)
		{
			this.damage = damage;
		}

		public int getUtility()
		{
			return utility;
		}

		public void setUtility(int utility)
		{
			this.utility = utility;
		}

		public int getSurvivability()
		{
			return survivability;
		}

		public void setSurvivability(int survivability)
		{
			this.survivability = survivability;
		}

		public int getComplexity()
		{
			return complexity;
		}

		public void setComplexity(int complexity)
		{
			this.complexity = complexity;
		}
	}

	/**
	 * The top-level hero record. It has no declared constructor, so Jackson uses the implicit
	 * no-arg one.
	 */
	public static class Hero
	{
		private String name;
		private String title;
		private String desc;
		private String difficulty;
		/**
		 * universe and role are enums. Jackson matches the JSON string to a constant name, and a
		 * string with no matching constant makes the whole read fail.
		 */
		private UniverseEnum universe;
		private String imgUrl;
		private List<HeroStats> heroStats;
		/**
		 * Binds the JSON key heroAbilitiesV2, so a plain heroAbilities key in the JSON does not
		 * land here.
		 */
		@JsonProperty("heroAbilitiesV2")
		private List<HeroAbility> heroAbilities;
		/**
		 * Binds heroTalentsV2, a JSON object whose string keys each group a list of talents, with
		 * each list kept in JSON order.
		 */
		@JsonProperty("heroTalentsV2")
		private Map<String, List<HeroTalent>> heroTalents;

		private HeroRatings ratings;

		private RoleEnum role;
		/**
		 * price is kept as a string, so any currency or format text passes through unchanged.
		 */
		private String price;
		private List<SkinDataLegacy> skins;
		private String heroesFireName;

		private List<String> tags;

		public String getName()
		{
			return name;
		}

		public void setName(String name)
		{
			this.name = name;
		}

		public String getTitle()
		{
			return title;
		}

		public void setTitle(String title)
		{
			this.title = title;
		}

		public String getDesc()
		{
			return desc;
		}

		public void setDesc(String desc)
		{
			this.desc = desc;
		}

		public UniverseEnum getUniverse()
		{
			return universe;
		}

		public void setUniverse(UniverseEnum universe)
		{
			this.universe = universe;
		}

		public String getImgUrl()
		{
			return imgUrl;
		}

		public void setImgUrl(String imgUrl)
		{
			this.imgUrl = imgUrl;
		}

		@Override
		public String toString()
		{
			// The output leaves out difficulty, ratings, role, price, skins, tags and
			// heroesFireName.
			return "Hero [name=" + name + ", title=" + title + ", desc=" + desc + ", universe=" + universe + ", imgUrl=" + imgUrl + ", heroStats=" + heroStats + ", heroAbilities=" + heroAbilities + ", heroTalents=" + heroTalents + "]";
		}

		public List<HeroStats> getHeroStats()
		{
			return heroStats;
		}

		public void setHeroStats(List<HeroStats> heroStats)
		{
			this.heroStats = heroStats;
		}

		public List<HeroAbility> getHeroAbilities()
		{
			return heroAbilities;
		}

		public void setHeroAbilities(List<HeroAbility> heroAbilities)
		{
			this.heroAbilities = heroAbilities;
		}

		public Map<String, List<HeroTalent>> getHeroTalents()
		{
			return heroTalents;
		}

		public void setHeroTalents(Map<String, List<HeroTalent>> heroTalents)
		{
			this.heroTalents = heroTalents;
		}

		public RoleEnum getRole()
		{
			return role;
		}

		public void setRole(RoleEnum role)
		{
			this.role = role;
		}

		public String getPrice()
		{
			return price;
		}

		public void setPrice(String price)
		{
			this.price = price;
		}

		public List<SkinDataLegacy> getSkins()
		{
			return skins;
		}

		public void setSkins(List<SkinDataLegacy> skins)
		{
			this.skins = skins;
		}

		public String getHeroesFireName()
		{
			return heroesFireName;
		}

		public void setHeroesFireName(String heroesFireName)
		{
			this.heroesFireName = heroesFireName;
		}

        public String getDifficulty() {
            return difficulty;
        }

        public void setDifficulty(String difficulty) {
            this.difficulty = difficulty;
        }

		public HeroRatings getRatings()
		{
			return ratings;
		}

		public void setRatings(HeroRatings ratings)
		{
			this.ratings = ratings;
		}

		public List<String> getTags() {
			return tags;
		}

		public void setTags(List<String> tags) {
			this.tags = tags;
		}
	}
}
