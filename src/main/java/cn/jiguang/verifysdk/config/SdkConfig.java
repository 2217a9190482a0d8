/*
 * Builds an SdkConfig from a JSON string: two rule groups (operator and SIM), timeouts, report
 * limits, an app token and host names, plus weighted random selection over the rules. For each
 * group, parse reads three arrays through parseRules and marks rules whose names PrefsCache stores
 * as disabled. filterByNames then keeps only names from OperatorInfo.getAvailableNames, and
 * sortAll orders them by descending priority. Selection reads only these active lists: it takes
 * the enabled rules that share the top priority and picks one with odds proportional to weight.
 * disableRule flips a rule's flag and stores its name, so the next parse marks that name disabled
 * again.
 */
package cn.jiguang.verifysdk.config;

import android.text.TextUtils;

import cn.jiguang.verifysdk.prefs.PrefsCache;
import cn.jiguang.verifysdk.device.VerifyLog;
import cn.jiguang.verifysdk.operator.OperatorInfo;
import cn.jiguang.verifysdk.test.TestReporter;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配置控制相关
 */
public class SdkConfig {

	/**
	 * Stays at this initial value unless parse finds a non-empty key value that differs,
	 * case-insensitively, from a decoded constant.
	 */
	private String key = NPStringFog.decode("");

	/**
	 * 运营商相关策略规则
	 */
	public OperatorRules operatorRules;
	/**
	 * sim相关策略规则
	 */
	public SimRules simRules;
	/**
	 * Public lists hold every parsed rule, and private active lists hold the subset rebuilt by
	 * filterByNames. Picking, disabling and readiness checks read only the active lists, so they
	 * see nothing until filterByNames has run.
	 */
	public static class OperatorRules {

		public List<Rule> primaryRules = new ArrayList<Rule>(1);
		public List<Rule> secondaryRules = new ArrayList<Rule>(2);
		public List<Rule> fallbackRules = new ArrayList<Rule>(1);

		private List<Rule> activePrimary = new ArrayList<Rule>(1);
		private List<Rule> activeSecondary = new ArrayList<Rule>(2);
		private List<Rule> activeFallback = new ArrayList<Rule>(1);

		/**
		 * Read by parse with optInt, so it is 0 when the key is missing or not numeric.
		 */
		public int tryNextRule;
		/**
		 * These four values are filled by filterByNames from rules whose name matches a decoded
		 * constant. If several rules match, the last one wins, and all four stay null when none
		 * matches.
		 */
		public String primaryValue;
		public String primaryExtra;
		public String fallbackValue;
		public String fallbackExtra;

		/**
		 * 策略匹配选择
		 */
		public Rule pickRule(boolean isActive) {
			//按权重随机选出
			Rule selectRule = SdkConfig.selectRule(activeSecondary, isActive);
			// Only the active secondary list feeds this pick. The result is null for an empty
			// list, or when every top-priority rule stays disabled and isActive is false.
			VerifyLog.debug(NPStringFog.decode(""), NPStringFog.decode("") + selectRule);
			return selectRule;
		}

		/**
		 * 将指定名字的rule标记为禁用
		 */
		public void disableRule(String name) {
			// Lookup order is secondary, fallback, then primary, with an exact name match. A name
			// found in several lists therefore disables only the first copy found, and an empty or
			// unknown name changes nothing.
			Rule rule = SdkConfig.findRule(name, activeSecondary);
			if (rule == null) {
				rule = SdkConfig.findRule(name, activeFallback);
			}
			if (rule == null) {
				rule = SdkConfig.findRule(name, activePrimary);
			}
			if (rule != null) {
				rule.disabled = true;
				// The stored name is passed back into parseRules on the next parse. There it marks
				// every rule with that name, in all three lists, as disabled.
				PrefsCache.addDisabledOperatorRule(rule.name);
			}
		}
		/**
		 * 过滤出有效配置列表
		 */
		public void filterByNames(Set<String> activeNames) {
			// The active lists hold the same Rule objects as the configured lists. filterRules may
			// also rewrite their weights to 1, which changes the configured rules too.
			this.activePrimary = filterRules(activeNames, primaryRules);
			this.activeSecondary = filterRules(activeNames, secondaryRules);
			this.activeFallback = filterRules(activeNames, fallbackRules);

			//提取个别KEY的值，方便直接使用
			for (Rule rule : activePrimary) {
				if (NPStringFog.decode("").equals(rule.name)) {
					primaryValue = rule.value;
					primaryExtra = rule.extra;
				}
			}
			// Fallback values come from the fallback list, while primary values above come from
			// the primary list.
			for (Rule rule : activeFallback) {
				if (NPStringFog.decode("").equals(rule.name)) {
					fallbackValue = rule.value;
					fallbackExtra = rule.extra;
				}
			}
		}

		/**
		 * Collections.sort is stable, so rules of equal priority keep their order from the config
		 * array. Both collectTopPriority and the cumulative weight walk rely on that order.
		 */
		public void sortAll() {
			SdkConfig.sortRules(activePrimary);
			SdkConfig.sortRules(activeSecondary);
			SdkConfig.sortRules(activeFallback);
		}

		/**
		 * Returns true only when none of the three active lists holds a complete rule. An empty
		 * list counts as having none.
		 */
		public boolean hasNoCompleteRules() {
			boolean noCompleteRules = SdkConfig.hasNoCompleteRules(activePrimary);
			boolean noCompleteRules1 = SdkConfig.hasNoCompleteRules(activeSecondary);
			boolean noCompleteRules2 = SdkConfig.hasNoCompleteRules(activeFallback);
			return noCompleteRules && noCompleteRules1 && noCompleteRules2;
		}

		/**
		 * Static accessors expose the private active lists, and hasRules reads them through these.
		 */
		public static List getActivePrimary(OperatorRules operatorRules) {
			return operatorRules.activePrimary;
		}

		public static List getActiveSecondary(OperatorRules operatorRules) {
			return operatorRules.activeSecondary;
		}

		public static List getActiveFallback(OperatorRules operatorRules) {
			return operatorRules.activeFallback;
		}

		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append(NPStringFog.decode(""));
			sb.append(Arrays.toString(primaryRules.toArray()));
			sb.append(NPStringFog.decode(""));
			sb.append(Arrays.toString(secondaryRules.toArray()));
			sb.append(NPStringFog.decode(""));
			sb.append(Arrays.toString(fallbackRules.toArray()));
			sb.append(NPStringFog.decode(""));
			sb.append(Arrays.toString(activePrimary.toArray()));
			sb.append(NPStringFog.decode(""));
			sb.append(Arrays.toString(activeSecondary.toArray()));
			sb.append(NPStringFog.decode(""));
			sb.append(Arrays.toString(activeFallback.toArray()));
			sb.append(NPStringFog.decode(""));
			sb.append(tryNextRule);
			sb.append('}');
			return sb.toString();
		}
	}
	//基础配置
	public int padding;

	public long timeoutMs = 600000L;

	public long cacheMs = 600000L;

	public long retryMs = 600000L;

	public Limits limits;

	public Tokens tokens;

	public Hosts hosts;

	public SdkConfig() {
		this.operatorRules = new OperatorRules();
		this.simRules = new SimRules();
		this.limits = new Limits();
		this.tokens = new Tokens();
		this.hosts = new Hosts();
	}

	public String getKey() {
		return key;
	}


	/**
	 * One config entry. parseRules guarantees that name, value and extra are non-null and that
	 * name and value are not blank. disabled is set by parse or disableRule and cleared by
	 * collectAfterReset.
	 */
	public static class Rule {
		public String name;//名字
		public String value;//值
		public String extra;//规则
		public int priority;//优先级
		/**
		 * A rule with weight 0 or less leaves the active list, unless every active rule has such a
		 * weight; then all of them are set to 1.
		 */
		public int weight;//权重
		public boolean disabled = false;

		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append(NPStringFog.decode(""));
			sb.append(name);
			sb.append(NPStringFog.decode(""));
			sb.append(value);
			sb.append(NPStringFog.decode(""));
			sb.append(extra);
			sb.append(NPStringFog.decode(""));
			sb.append(priority);
			sb.append(NPStringFog.decode(""));
			sb.append(weight);
			sb.append(NPStringFog.decode(""));
			sb.append(disabled);
			sb.append('}');
			return sb.toString();
		}
	}

	/**
	 * Same layout as OperatorRules, but any of the three active lists can be searched, and a name
	 * lookup ignores case.
	 */
	public static class SimRules {

		public List<Rule> primaryRules = new ArrayList<Rule>(3);
		public List<Rule> secondaryRules = new ArrayList<Rule>(3);
		public List<Rule> fallbackRules = new ArrayList<Rule>(2);

		private List<Rule> activePrimary = new ArrayList<Rule>(3);
		private List<Rule> activeSecondary = new ArrayList<Rule>(3);
		private List<Rule> activeFallback = new ArrayList<Rule>(2);

		public int tryNextRule;
		//PRIMARY
		public String primaryValue;
		public String primaryExtra;

		public Rule findPrimary(String from, boolean isActive) {
			Rule rule = findInList(from, isActive, activePrimary);
			VerifyLog.debug(NPStringFog.decode(""), NPStringFog.decode("") + rule);
			return rule;
		}

		public Rule findSecondary(String from, boolean isActive) {
			Rule rule = findInList(from, isActive, activeSecondary);
			VerifyLog.debug(NPStringFog.decode(""), NPStringFog.decode("") + rule);
			return rule;
		}

		public Rule findFallback(String from, boolean isActive) {
			Rule rule = findInList(from, isActive, activeFallback);
			VerifyLog.debug(NPStringFog.decode(""), NPStringFog.decode("") + rule);
			return rule;
		}

		/**
		 * With a null name, this does a weighted pick that honours the disabled flags. Otherwise
		 * it returns the first rule whose name matches ignoring case, even if that rule is
		 * disabled, or null if none matches.
		 */
		private Rule findInList(String from, boolean isActive, List<Rule> activeRules) {
			if (from == null) {
				return SdkConfig.selectRule(activeRules, isActive);
			} else {
				for (Rule activeRule : activeRules) {
					if (from.equalsIgnoreCase(activeRule.name)) {
						return activeRule;
					}
				}
			}
			return null;
		}

		/**
		 * 将指定名字的rule标记为禁用
		 */
		public void disableRule(String name) {
			// Unlike findInList, this lookup is case-sensitive, so a name that differs only in
			// case is not disabled.
			Rule rule = SdkConfig.findRule(name, activeSecondary);
			if (rule == null) {
				rule = SdkConfig.findRule(name, activeFallback);
			}
			if (rule == null) {
				rule = SdkConfig.findRule(name, activePrimary);
			}
			if (rule != null) {
				rule.disabled = true;
				PrefsCache.addDisabledSimRule(rule.name);
			}
		}

		/**
		 * 过滤出有效配置列表
		 */
		public void filterByNames(Set<String> activeNames) {
			this.activePrimary = filterRules(activeNames, primaryRules);
			this.activeSecondary = filterRules(activeNames, secondaryRules);
			this.activeFallback = filterRules(activeNames, fallbackRules);
			// Only the primary list supplies values here; SimRules keeps no fallback value or
			// extra.
			for (Rule rule : activePrimary) {
				if (NPStringFog.decode("").equals(rule.name)) {
					primaryValue = rule.value;
					primaryExtra = rule.extra;
				}
			}
		}

		public void sortAll() {
			SdkConfig.sortRules(activePrimary);
			SdkConfig.sortRules(activeSecondary);
			SdkConfig.sortRules(activeFallback);
		}

		public boolean hasNoCompleteRules() {
			boolean noCompleteRules = SdkConfig.hasNoCompleteRules(activePrimary);
			boolean noCompleteRules1 = SdkConfig.hasNoCompleteRules(activeSecondary);
			boolean noCompleteRules2 = SdkConfig.hasNoCompleteRules(activeFallback);
			return noCompleteRules && noCompleteRules1 && noCompleteRules2;
		}

		public static List getActivePrimary(SimRules simRules) {
			return simRules.activePrimary;
		}

		public static List getActiveFallback(SimRules simRules) {
			return simRules.activeFallback;
		}

		public static List getActiveSecondary(SimRules simRules) {
			return simRules.activeSecondary;
		}

		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append(NPStringFog.decode(""));
			sb.append(Arrays.toString(primaryRules.toArray()));
			sb.append(NPStringFog.decode(""));
			sb.append(Arrays.toString(secondaryRules.toArray()));
			sb.append(NPStringFog.decode(""));
			sb.append(Arrays.toString(fallbackRules.toArray()));
			sb.append(NPStringFog.decode(""));
			sb.append(Arrays.toString(activePrimary.toArray()));
			sb.append(NPStringFog.decode(""));
			sb.append(Arrays.toString(activeSecondary.toArray()));
			sb.append(NPStringFog.decode(""));
			sb.append(Arrays.toString(activeFallback.toArray()));
			sb.append(NPStringFog.decode(""));
			sb.append(tryNextRule);
			sb.append('}');
			return sb.toString();
		}
	}

	/**
	 * A non-static inner class created in the SdkConfig constructor. parse overwrites five of
	 * these with optInt, which gives 0 for a missing key; batchSize is not read from the config.
	 */
	public class Limits {
		public int tokenReport = 1;
		public int loginReport = 1;
		public int preLoginReport = 1;
		public int batchSize = 1;
		public int requestReport = 1;
		public int statusReport = 1;
	}

	/**
	 * parse sets appToken only when the config gives a non-empty string; otherwise it stays null.
	 */
	public class Tokens {
		public String appToken = null;
		public String appSecret = null;
	}

	/**
	 * Each host is replaced only by a non-empty string from the config.
	 */
	public class Hosts {
		public String primaryHost = null;
		public String backupHost = null;
		public String fallbackHost = null;
	}

	/**
	 * The whole build runs under the class lock, so concurrent parses run one at a time, including
	 * their PrefsCache and OperatorInfo calls. JSONException comes only from malformed top-level
	 * JSON; a missing or non-object section is skipped and keeps its defaults.
	 */
	public static SdkConfig parse(String jsonStr) throws JSONException {
		SdkConfig sdkConfig = null;
		synchronized (SdkConfig.class) {
			String head = NPStringFog.decode("");
			VerifyLog.debug(NPStringFog.decode(""), head + jsonStr);

			JSONObject jsonObject = new JSONObject(jsonStr);
			sdkConfig = new SdkConfig();

			String key = jsonObject.optString(NPStringFog.decode(""), NPStringFog.decode(""));
			if (!TextUtils.isEmpty(key) && !NPStringFog.decode("").equalsIgnoreCase(key)) {
				sdkConfig.key = key;
			}

			//运营商规则
			if (jsonObject.has(NPStringFog.decode(""))) {
				JSONObject operatorRules = jsonObject.optJSONObject(NPStringFog.decode(""));
				if (operatorRules != null && sdkConfig.operatorRules != null) {
					// Disabled names are read once per group and shared by that group's three
					// lists.
					String[] disabledNames = PrefsCache.getDisabledOperatorRules(new String[0]);

					List<Rule> primaryList = sdkConfig.operatorRules.primaryRules;
					parseRules(NPStringFog.decode(""), operatorRules, primaryList, disabledNames);

					List<Rule> secondaryList = sdkConfig.operatorRules.secondaryRules;
					parseRules(NPStringFog.decode(""), operatorRules, secondaryList, disabledNames);

					List<Rule> fallbackList = sdkConfig.operatorRules.fallbackRules;
					parseRules(NPStringFog.decode(""), operatorRules, fallbackList, disabledNames);

					// Order matters: all three lists are parsed, then filtered by available names,
					// then sorted. Pick logic assumes a filtered list sorted by descending
					// priority.
					sdkConfig.operatorRules.filterByNames(OperatorInfo.getAvailableNames());
					sdkConfig.operatorRules.sortAll();
					sdkConfig.operatorRules.tryNextRule = operatorRules.optInt(NPStringFog.decode(""));
				}
			}

			//SIM规则
			if (jsonObject.has(NPStringFog.decode(""))) {
				JSONObject simRules = jsonObject.optJSONObject(NPStringFog.decode(""));
				if (simRules != null && sdkConfig.simRules != null) {
					String[] disabledNames = PrefsCache.getDisabledSimRules(new String[0]);

					List<Rule> primaryList = sdkConfig.simRules.primaryRules;
					parseRules(NPStringFog.decode(""), simRules, primaryList, disabledNames);

					List<Rule> secondaryList = sdkConfig.simRules.secondaryRules;
					parseRules(NPStringFog.decode(""), simRules, secondaryList, disabledNames);

					List<Rule> fallbackList = sdkConfig.simRules.fallbackRules;
					parseRules(NPStringFog.decode(""), simRules, fallbackList, disabledNames);

					sdkConfig.simRules.filterByNames(OperatorInfo.getAvailableNames());
					sdkConfig.simRules.sortAll();
					sdkConfig.simRules.tryNextRule = simRules.optInt(NPStringFog.decode(""));
				}
			}

			//基础配置
			if (jsonObject.has(NPStringFog.decode(""))) {
				// Only runs when the key exists: a value that is not an int gives 1. A missing key
				// leaves the field default of 0.
				sdkConfig.padding = jsonObject.optInt(NPStringFog.decode(""), 1);
			}

			if (jsonObject.has(NPStringFog.decode(""))) {
				JSONObject timeouts = jsonObject.optJSONObject(NPStringFog.decode(""));
				if (timeouts != null) {
					// A missing, zero or negative value keeps the 600000 ms default. For example,
					// 0 keeps 600000, while 30000 replaces it.
					long vaildTimeMs = timeouts.optLong(NPStringFog.decode(""));
					long retryMs = timeouts.optLong(NPStringFog.decode(""));
					long cacheMs = timeouts.optLong(NPStringFog.decode(""));
					if (vaildTimeMs > 0) {
						sdkConfig.timeoutMs = vaildTimeMs;
					}
					if (retryMs > 0) {
						sdkConfig.retryMs = retryMs;
					}
					if (cacheMs > 0) {
						sdkConfig.cacheMs = cacheMs;
					}
				}
			}

			//限制配置
			if (jsonObject.has(NPStringFog.decode(""))) {
				JSONObject limits = jsonObject.optJSONObject(NPStringFog.decode(""));
				if (limits != null && sdkConfig.limits != null) {
					sdkConfig.limits.requestReport = limits.optInt(NPStringFog.decode(""));
					sdkConfig.limits.tokenReport = limits.optInt(NPStringFog.decode(""));
					sdkConfig.limits.loginReport = limits.optInt(NPStringFog.decode(""));
					sdkConfig.limits.preLoginReport = limits.optInt(NPStringFog.decode(""));
					sdkConfig.limits.statusReport = limits.optInt(NPStringFog.decode(""));
				}
			}

			//tokens配置
			if (jsonObject.has(NPStringFog.decode(""))) {
				JSONObject tokens = jsonObject.optJSONObject(NPStringFog.decode(""));
				if (tokens != null) {
					// A missing key yields null and an empty string is ignored, so either case
					// keeps the null default.
					String appToken = tokens.optString(NPStringFog.decode(""), null);
					if (!TextUtils.isEmpty(appToken)) {
						sdkConfig.tokens.appToken = appToken;
					}
				}
			}

			//hosts配置
			if (jsonObject.has(NPStringFog.decode(""))) {
				JSONObject hosts = jsonObject.optJSONObject(NPStringFog.decode(""));
				if (hosts != null) {
					String primaryHost = hosts.optString(NPStringFog.decode(""), null);
					if (!TextUtils.isEmpty(primaryHost)) {
						sdkConfig.hosts.primaryHost = primaryHost;
					}

					String backupHost = hosts.optString(NPStringFog.decode(""), null);
					if (!TextUtils.isEmpty(backupHost)) {
						sdkConfig.hosts.backupHost = backupHost;
					}

					String fallbackHost = hosts.optString(NPStringFog.decode(""), null);
					if (!TextUtils.isEmpty(fallbackHost)) {
						sdkConfig.hosts.fallbackHost = fallbackHost;
					}
				}
			}
			String tail = NPStringFog.decode("");
			VerifyLog.debug(NPStringFog.decode(""), tail + sdkConfig.toString());
		}
		return sdkConfig;
	}

	/**
	 * Reads the array under cfgKey and appends a Rule for each valid object; a missing or
	 * non-array entry leaves rulesList untouched. Elements that are not objects are skipped.
	 * Entries with a missing field, a name or value equal to a decoded constant, or a name or
	 * value that is blank after trimming are logged and dropped.
	 */
	private static void parseRules(String cfgKey, JSONObject rules, List<Rule> rulesList, String[] disabledNames) {
		JSONArray jsonArray = rules.optJSONArray(cfgKey);
		if (jsonArray != null) {
			for (int j = 0; j < jsonArray.length(); j++) {
				JSONObject ccObj = jsonArray.optJSONObject(j);
				if (ccObj == null) {
					continue;
				}

				String name = ccObj.optString(NPStringFog.decode(""), null);
				String value = ccObj.optString(NPStringFog.decode(""), null);
				String extra = ccObj.optString(NPStringFog.decode(""), null);
				// priority and weight default to 0 when absent.
				int priority = ccObj.optInt(NPStringFog.decode(""), 0);
				int weight = ccObj.optInt(NPStringFog.decode(""), 0);

				if (name == null || value == null || extra == null
						|| NPStringFog.decode("").equals(name)
						|| NPStringFog.decode("").equals(value)
						|| "".equals(name.trim())
						|| "".equals(value.trim())) {
					String head = NPStringFog.decode("");
					VerifyLog.debug(NPStringFog.decode(""), head + ccObj);
					VerifyLog.debug(NPStringFog.decode(""), NPStringFog.decode("") + name);
					VerifyLog.debug(NPStringFog.decode(""), NPStringFog.decode("") + value);
					VerifyLog.debug(NPStringFog.decode(""), NPStringFog.decode("") + extra);
					VerifyLog.debug(NPStringFog.decode(""), NPStringFog.decode("") + priority);
					VerifyLog.debug(NPStringFog.decode(""), NPStringFog.decode("") + weight);
					continue;
				}

				//封装的对象
				Rule rule = new Rule();
				rule.name = name;
				rule.value = value;
				rule.extra = extra;
				rule.priority = priority;
				rule.weight = weight;

				//本地已禁用的名字标记为禁用
				for (String disabledName : disabledNames) {
					if (rule.name.equals(disabledName)) {
						rule.disabled = true;
					}
				}
				// Rules are added in array order, and the stable sort keeps that order within each
				// priority.
				rulesList.add(rule);
			}
		}
	}

	public static List filterRules(Set set, List list) {
		return collectValidRules(set, list);
	}

	/**
	 * key name from set
	 *
	 * @param nameSet 可以生效的key set
	 * @param rules   rule规则
	 */
	private static List<Rule> collectValidRules(Set<String> nameSet, List<Rule> rules) {
		// Keeps the rules whose name is in nameSet. With weights A=3, B=0, C=2, the total is 5 and
		// the result is [A, C]. With weights A=0, B=-1, the total is 0, so both get weight 1 and
		// both stay. Every rule that survives here has a positive weight.
		ArrayList<Rule> validRules = new ArrayList<Rule>();
		ArrayList<Rule> activeRules = new ArrayList<Rule>();
		int totalWeight = 0;
		for (Rule rule : rules) {
			if (nameSet.contains(rule.name)) {
				activeRules.add(rule);
				if (rule.weight > 0) {
					totalWeight = totalWeight + rule.weight;
				}
			}
		}
		int size = activeRules.size();
		if (totalWeight == 0) {
			for (int i = 0; i < size; i++) {
				Rule rule = activeRules.get(i);
				rule.weight = 1;
			}
			validRules.addAll(activeRules);
			return validRules;
		} else {
			for (int i = 0; i < size; i++) {
				Rule rule = activeRules.get(i);
				if (rule.weight > 0) {
					validRules.add(rule);
				}
			}
		}
		return validRules;
	}

	/**
	 * 根据key值找到对应的Rule
	 */
	public static Rule findRule(String key, List rules) {
		return findRuleByName(key, rules);
	}

	/**
	 * 根据key的名字找到对应的rule
	 */
	private static Rule findRuleByName(String key, List<Rule> rules) {
		// A null or empty key returns null; names are compared exactly.
		if (TextUtils.isEmpty(key)) {
			return null;
		}
		int length = rules.size();
		for (int i = 0; i < length; i++) {
			Rule rule = rules.get(i);
			if (key.equals(rule.name)) {
				return rule;
			}
		}
		return null;
	}

	public static void sortRules(List rules) {
		sortByPriority(rules);
	}

	public static Rule selectRule(List rules, boolean isActive) {
		return selectWeightedRule(rules, isActive);
	}

	/**
	 * 按优先级和权重选出rule
	 */
	private static Rule selectWeightedRule(List<Rule> rules, boolean isActive) {

		//rule 权重选出策略

		int size = rules.size();
		Rule rule = null;

		// A single rule is returned even if disabled, with no reset. An empty list falls through
		// and returns null.
		if (1 == size) {
			rule = rules.get(0);
		} else if (size > 1) {
			//取出未禁用的最高优先级rules
			ArrayList<Rule> topPriority = collectTopPriority(rules);
			//全部被禁用并且是活跃状态时
			//重置本地保存的禁用状态后重新选取
			if (topPriority.isEmpty() && isActive) {
				// Clears stored entries through PrefsCache and re-enables every rule in this list
				// only, then takes the leading priority group again.
				topPriority = collectAfterReset(rules);
			}
			//如果最后还是空,返回null
			if (topPriority.isEmpty()) {
				return null;
			}
			if (1 == topPriority.size()) {
				//只有一个直接返回
				rule = topPriority.get(0);
			} else {
				//两个以上的比较
				int weightSum = 0;
				// Rules in an active list have positive weights, so weightSum is above 0 here.
				for (Rule ri : topPriority) {
					VerifyLog.debug(NPStringFog.decode(""), NPStringFog.decode("") + ri);
					if (ri.weight > 0) {
						weightSum = weightSum + ri.weight;
					}
				}
				//新建一个随机数进行匹配
				Random random = new Random();
				// offset lies in 1..weightSum. With weights 3 and 2, the sum is 5: offsets 1–3
				// pick the first rule and 4–5 the second, giving odds of 60% and 40%.
				int offset = 1 + random.nextInt(weightSum);
				VerifyLog.debug(NPStringFog.decode(""), NPStringFog.decode("") + offset);
				TestReporter.report(5012, NPStringFog.decode(""), new Object[]{offset});

				int cum = 0;
				for (Rule ri : topPriority) {
					if (ri.weight > 0) {
						cum = cum + ri.weight;
					}
					if (offset <= cum) {
						return ri;
					}
				}
				// Reached only if the cumulative walk never covers offset; the first rule is then
				// returned.
				rule = topPriority.get(0);
			}
		}
		return rule;
	}

	//返回未禁用且与首个优先级相同的rule列表
	private static ArrayList<Rule> collectTopPriority(List<Rule> rules) {
		// Expects a list sorted by descending priority. It skips disabled rules and stops at the
		// first enabled rule whose priority differs from the first one kept. For priorities [5
		// disabled, 5, 3] it returns the second rule; for [5 disabled, 3, 3] it returns both 3s.
		int size = rules.size();
		ArrayList<Rule> topPriority = new ArrayList<Rule>();
		for (int i = 0; i < size; i++) {
			Rule ri = rules.get(i);
			if (!ri.disabled) {
				if (!topPriority.isEmpty()
						&& topPriority.get(0).priority != ri.priority) {
					break;
				}
				topPriority.add(ri);
			}
		}
		return topPriority;
	}

	//重置rules里rule有问题的值
	private static ArrayList<Rule> collectAfterReset(List<Rule> rules) {
		PrefsCache.clearEntries();
		int size = rules.size();
		for (int i = 0; i < size; i++) {
			Rule ri = rules.get(i);
			//重置rule中无效的状态
			ri.disabled = false;
		}
		ArrayList<Rule> topPriority = new ArrayList<Rule>();
		// Every rule was just re-enabled, so the leading priority group is taken without a
		// disabled check.
		for (int i = 0; i < size; i++) {
			Rule ri = rules.get(i);
			if (!topPriority.isEmpty()
					&& topPriority.get(0).priority != ri.priority) {
				break;
			}
			topPriority.add(ri);
		}
		return topPriority;
	}

	public static boolean hasNoCompleteRules(List rules) {
		return lacksCompleteRules(rules);
	}

	/**
	 * A rule is complete when value is non-empty and either extra is non-empty or name equals a
	 * decoded constant. An empty list returns true. name is non-null because parseRules guarantees
	 * it.
	 */
	private static boolean lacksCompleteRules(List<Rule> rules) {
		for (Rule rule : rules) {
			String n = rule.value;
			String v = rule.extra;
			boolean un = rule.name.equals(NPStringFog.decode(""));
			if (!TextUtils.isEmpty(n)
					&& (!TextUtils.isEmpty(v) || un)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 按优先级从高到低排序
	 */
	private static Comparator<Rule> priorityComparator = new Comparator<Rule>() {
		@Override
		public int compare(Rule r1, Rule r2) {
			return (r2.priority - r1.priority);
		}
	};

	private static void sortByPriority(List<Rule> rules) {
		Collections.sort(rules, priorityComparator);
	}

	/**
	 * type is compared with two decoded constants, one per group. Returns true when any active
	 * list of the matching group is non-empty; an unknown type returns false.
	 */
	public boolean hasRules(String type) {
		if (NPStringFog.decode("").equals(type)) {
			if (OperatorRules.getActiveSecondary(operatorRules).size() > 0
					|| OperatorRules.getActivePrimary(operatorRules).size() > 0
					|| OperatorRules.getActiveFallback(operatorRules).size() > 0) {
				return true;
			}
		} else if (NPStringFog.decode("").equals(type)) {
			if (SimRules.getActiveSecondary(simRules).size() > 0
					|| SimRules.getActivePrimary(simRules).size() > 0
					|| SimRules.getActiveFallback(simRules).size() > 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * For a known group, returns hasNoCompleteRules, so the result is true when no active rule is
	 * complete. An unknown type or a null group returns true.
	 */
	public boolean isReady(String type) {
		if (NPStringFog.decode("").equals(type)) {
			if (operatorRules == null) {
				return true;
			}
			boolean ready = operatorRules.hasNoCompleteRules();
			VerifyLog.debug(NPStringFog.decode(""), NPStringFog.decode("") + operatorRules + NPStringFog.decode("") + ready);
			return ready;
		} else if (NPStringFog.decode("").equals(type)) {
			if (simRules == null) {
				return true;
			}
			boolean ready = simRules.hasNoCompleteRules();
			VerifyLog.debug(NPStringFog.decode(""), NPStringFog.decode("") + simRules + NPStringFog.decode("") + ready);
			return ready;
		}

		return true;
	}

	/**
	 * Used in the debug log at the end of parse; tokens and hosts are left out.
	 */
	@Override
	public String toString() {
		return NPStringFog.decode("") + operatorRules
				+ NPStringFog.decode("") + simRules
				+ NPStringFog.decode("") + limits
				+ NPStringFog.decode("") + timeoutMs
				+ NPStringFog.decode("") + cacheMs
				+ NPStringFog.decode("") + retryMs
				+ NPStringFog.decode("") + padding
				+ '}';
	}
}
