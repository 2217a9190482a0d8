/*
 * Keeps a table of on/off switches for numbered rules, built in the private constructor from fixed
 * feature-id groups and evaluated against the feature registry's capability flags and
 * enabled/disabled id sets. Stored disabled and enabled id lists are loaded from preferences at
 * construction, and updateFromBundle changes and saves them later. refresh turns the rules into a
 * Boolean map that isEnabled reads without locking. Secondary rules are evaluated only after
 * primary results exist, because they depend on them.
 */
package cn.jiguang.commons.report;

import android.os.Bundle;
import android.text.TextUtils;

import cn.jiguang.log.ErrorLogger;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

import util.LogBuilder;

/**
 * 行为总开关，支持多类型与多规则
 */
public final class ActionGate {

	private static final String TAG = NPStringFog.decode("");

	private final HashMap<Integer, HashSet<Integer>> primaryRules = new HashMap<>();
	private final HashMap<Integer, HashSet<Integer>> secondaryRules = new HashMap<>();
	/**
	 * Replaced whole by refresh instead of being edited in place, so readers of this volatile
	 * field see either the old map or the complete new one.
	 */
	private volatile HashMap<Integer, Boolean> enabledMap = new HashMap<>();

	/**
	 * 将数字集合转换为 JSONArray 格式的字符串
	 * @param ids 数字集合
	 * @return JSONArray 格式的字符串，如 [1,2,3]，若集合为空或转换失败则返回默认值
	 */
	private static String toJsonArray(HashSet<Integer> ids) {
		// Also returned when JSON building fails, so callers always get a string to store.
		String empty = NPStringFog.decode("");
		if (ids == null || ids.isEmpty()) {
			return empty;
		}
		try {
			JSONArray arr = new JSONArray();
			// Element order follows HashSet iteration, so {3,1,2} may come out as "[1,2,3]"; only
			// membership matters to the parser in the constructor.
			for (Integer id : ids) {
				arr.put(id);
			}
			return arr.toString();
		} catch (Throwable t) {
			ErrorLogger.report(t, new StringBuilder(NPStringFog.decode("")), NPStringFog.decode(""));
			return empty;
		}
	}

	public static ActionGate getInstance() {
		// The shared instance comes from ActionGateHolder; the constructor below builds a separate
		// object on each call.
		return ActionGateHolder.getInstance();
	}

	public ActionGate(byte b) {
		// The byte argument is ignored; this only exposes the private constructor.
		this();
	}

	private ActionGate() {

		// 设置具体 API 功能点规则
		addPrimaryRule(1502, 2000, 3000, 1000);

		// Each call maps a rule id to the feature ids it touches; a repeated rule id would replace
		// the earlier set.
		addPrimaryRule(1100, 2001, 3001, 1001);
		addPrimaryRule(1101, 2001, 3001, 1001);
		addPrimaryRule(1104, 2001, 3001, 1001);
		addPrimaryRule(1112, 2001, 3001, 1001);
		addPrimaryRule(1102, 2001, 3001, 1001);
		addPrimaryRule(1110, 2001, 3001, 1001);
		addPrimaryRule(1108, 2001, 3001, 1001);
		addPrimaryRule(1109, 2001, 3001, 1001);

		addPrimaryRule(1013, 3003);
		addPrimaryRule(1014, 3004);
		addPrimaryRule(1015, 3007);
		addPrimaryRule(1011, 3008);

		addPrimaryRule(1017, 3005, 2006);
		addPrimaryRule(1009, 2005, 3006);
		addPrimaryRule(1010, 2009, 3009, 1005);

		addPrimaryRule(1505, 2003, 3010, 1012);

		addPrimaryRule(1608, 1006, 2010, 3011);

		addPrimaryRule(1601, 2004, 3012, 1007);

		addPrimaryRule(1501, 1008, 2011, 3013);

		addPrimaryRule(2004, 2007, 3014, 1003);
		addPrimaryRule(1012, 2008, 3015);

		addPrimaryRule(2005, 3016, 1010, 2012);

		addPrimaryRule(2201, 3017, 2013);

		addPrimaryRule(2400, 1014);

		// 设置二级开关规则（依赖一级开关）
		addSecondaryRule(1610, 1608, 1601);
		addSecondaryRule(1611, 1608, 1601);
		// Rules are registered before this block because refresh at the end evaluates whatever is
		// in primaryRules and secondaryRules at that moment.
		try {
			PrefStore store = PrefStore.getInstance();
			FeatureRegistry reg = FeatureRegistryHolder.getInstance();
			reg.refreshEnabledIds();
			String disabled = store.getString(NPStringFog.decode(""), "");
			String enabled = store.getString(NPStringFog.decode(""), "");
			if (TextUtils.isEmpty(disabled) && TextUtils.isEmpty(enabled)) {
				Logger2.debug(TAG, NPStringFog.decode(""));
			} else {
				if (!disabled.isEmpty()) {
					try {
						JSONArray arr = new JSONArray(disabled);
						for (int i = 0; i < arr.length(); i++) {
							int id = arr.getInt(i);
							reg.disableId(id);
							reg.addDisabledId(id);
						}
					} catch (JSONException e) {
						Logger2.error(TAG, NPStringFog.decode("") + e.getMessage());
					}
				}
				// The enabled list is applied after the disabled list, so for an id in both,
				// clearDisabledId and enableId run last.
				if (!enabled.isEmpty()) {
					try {
						JSONArray arr = new JSONArray(enabled);
						for (int i = 0; i < arr.length(); i++) {
							int id = arr.getInt(i);
							reg.clearDisabledId(id);
							reg.enableId(id);
						}
					} catch (JSONException e) {
						Logger2.error(TAG, NPStringFog.decode("") + e.getMessage());
					}
				}
				Logger2.debug(TAG, NPStringFog.decode("") + reg.getDisabledIds().size() + NPStringFog.decode("") + reg.getEnabledIds().size());
			}
			// Also runs when nothing was stored, so the map reflects the registry's current
			// capability flags.
			refresh();
		} catch (Throwable t) {
			ErrorLogger.report(t, new StringBuilder(NPStringFog.decode("")), TAG);
		}
	}

	/**
	 * 刷新开关状态缓存
	 */
	private void refresh() {
		FeatureRegistry reg = FeatureRegistryHolder.getInstance();
		// A copy, so every rule in this pass is checked against the same snapshot.
		HashSet<Integer> enabledIds = new HashSet<>(reg.getEnabledIds());

		boolean adapterOk = reg.hasAdapter;
		boolean pluginOk = reg.hasPlugin;
		boolean verifyOk = reg.hasVerifyApi;

		HashMap<Integer, Boolean> newMap = new HashMap<>(primaryRules.size());
		for (Map.Entry<Integer, HashSet<Integer>> entry : primaryRules.entrySet()) {
			int ruleId = entry.getKey();
			// Rule ids that also have a secondary entry are skipped here and handled in the second
			// loop after their parents.
			if (secondaryRules.containsKey(ruleId)) {
				continue;
			}
			// Starts true so a rule whose evaluation throws is still stored as enabled.
			boolean enabled = true;
			try {
				enabled = evaluateRule(ruleId, entry.getValue(), enabledIds, adapterOk, pluginOk, verifyOk);
				newMap.put(ruleId, enabled);
			} catch (Throwable t) {
				Logger2.error(TAG, NPStringFog.decode("") + ruleId);
				newMap.put(ruleId, enabled);
			}
		}
		for (Map.Entry<Integer, HashSet<Integer>> entry : secondaryRules.entrySet()) {
			int ruleId = entry.getKey();
			boolean ok = false;
			// A missing parent counts the same as a disabled one; one enabled parent is enough.
			for (int rid : entry.getValue()) {
				Boolean ruleOk = newMap.get(rid);
				if (ruleOk != null && ruleOk) {
					ok = true;
					break;
				}
			}
			if (ok) {
				HashSet<Integer> ruleIds = primaryRules.get(ruleId);
				// Without its own primary entry no value is stored, so isEnabled reports the rule
				// as enabled.
				if (ruleIds != null) {
					try {
						ok = evaluateRule(ruleId, ruleIds, enabledIds, adapterOk, pluginOk, verifyOk);
						newMap.put(ruleId, ok);
					} catch (Throwable t) {
						Logger2.error(TAG, NPStringFog.decode("") + ruleId);
						newMap.put(ruleId, ok);
					}
				}
			} else {
				newMap.put(ruleId, false);
				Logger2.debug(TAG, NPStringFog.decode("") + ruleId);
			}
		}
		enabledMap = newMap;
		Logger2.debug(TAG, NPStringFog.decode("") + newMap.size());
	}

	/**
	 * 评估单个规则是否允许（核心逻辑）
	 */
	private static boolean evaluateRule(int ruleId, HashSet<Integer> ruleIds, HashSet<Integer> enabledIds,
			boolean adapterOk, boolean pluginOk, boolean verifyOk) {
		// An empty feature set never blocks a rule.
		if (ruleIds == null || ruleIds.isEmpty()) {
			return true;
		}
		boolean hasA = false, hasPlug = false, hasV = false, hasWhite = false;
		for (int fid : ruleIds) {
			// Ids outside 1000–3999 set no group flag and only count through the enabledIds check.
			if (fid >= 1000 && fid <= 1999) {
				hasA = true;
			} else if (fid >= 2000 && fid <= 2999) {
				hasPlug = true;
			} else if (fid >= 3000 && fid <= 3999) {
				hasV = true;
			}
			if (enabledIds.contains(fid)) {
				hasWhite = true;
			}
		}
		boolean involved = (hasA && adapterOk) || (hasPlug && pluginOk) || (hasV && verifyOk);
		int count = (hasA ? 1 : 0) + (hasPlug ? 1 : 0) + (hasV ? 1 : 0);
		// Rule 2400 skips the group logic: with {1014} it is enabled unless adapterOk is true and
		// 1014 is absent from enabledIds.
		if (ruleId == 2400) {
			return !involved || hasWhite;
		}
		// Example, rule 1013 {3003}: count is 1; adapterOk true gives true, but with only verifyOk
		// true and 3003 not enabled it reaches the final return false.
		if (count == 1) {
			if (hasV && (adapterOk || pluginOk)) {
				return true;
			}
			if (hasPlug && (adapterOk || verifyOk)) {
				return true;
			}
			if (hasA && (pluginOk || verifyOk)) {
				return true;
			}
			if (hasWhite) {
				return true;
			}
		} else if (count == 2) {
			if (hasPlug && hasV && adapterOk) {
				return true;
			}
			if (hasA && hasV && pluginOk) {
				return true;
			}
			if (hasA && hasPlug && verifyOk) {
				return true;
			}
			if (hasWhite) {
				return true;
			}
		}
		// Three-group rules such as 1502 {2000, 3000, 1000} land here directly: true only if an id
		// is in enabledIds or no present group's flag is set.
		if (hasWhite) {
			return true;
		}
		if (!involved) {
			return true;
		}
		Logger2.debug(NPStringFog.decode(""), LogBuilder.format(NPStringFog.decode(""), ruleId, count, NPStringFog.decode(""),
				NPStringFog.decode(""))
				.append(hasA).append(NPStringFog.decode("")).append(hasPlug).append(NPStringFog.decode(""))
				.append(hasV).append(NPStringFog.decode(""))
				.append(adapterOk).append(NPStringFog.decode("")).append(pluginOk).append(NPStringFog.decode(""))
				.append(verifyOk).toString());
		return false;
	}

	/**
	 * 查询规则是否启用
	 */
	public final boolean isEnabled(int ruleId) {
		Boolean enabled = enabledMap.get(ruleId);
		// An unknown rule id, or one never stored, counts as enabled.
		return enabled == null || enabled;
	}

	/**
	 * 查询功能点是否未被关闭
	 */
	public final boolean isFeatureAllowed(int featureId) {
		return !FeatureRegistryHolder.getInstance().getDisabledIds().contains(featureId);
	}

	/**
	 * 从 Bundle 更新开关状态
	 */
	public final void updateFromBundle(Bundle bundle) {
		boolean needSave = false;
		try {
			// A null or empty bundle changes nothing and saves nothing.
			if (bundle == null || bundle.size() == 0) {
				Logger2.debug(TAG, NPStringFog.decode(""));
				return;
			}
			//主要判断是否有移除和新增的接口数组
			if (!bundle.containsKey(NPStringFog.decode("")) && !bundle.containsKey(NPStringFog.decode(""))) {
				return;
			}
			// Either list may be absent; an absent one is treated as empty.
			ArrayList<Integer> remove = (ArrayList<Integer>) bundle.getSerializable(NPStringFog.decode(""));
			if (remove == null) {
				remove = new ArrayList<>();
			}
			ArrayList<Integer> add = (ArrayList<Integer>) bundle.getSerializable(NPStringFog.decode(""));
			if (add == null) {
				add = new ArrayList<>();
			}
			Logger2.debug(TAG, NPStringFog.decode("") + remove.size() + NPStringFog.decode("") + add.size());
			// Registry changes and refresh run under this object's lock so concurrent updates do
			// not interleave; the save below runs outside it.
			synchronized (this) {
				FeatureRegistry reg = FeatureRegistryHolder.getInstance();
				if (!remove.isEmpty()) {
					for (Integer id : remove) {
						if (reg.isEnabled(id.intValue())) {
							boolean ok1 = reg.disableId(id);
							boolean ok2 = reg.addDisabledId(id);
							if (ok1 || ok2) {
								needSave = true;
							}
						}
					}
				}
				if (!add.isEmpty()) {
					for (Integer id : add) {
						if (reg.isEnabled(id.intValue())) {
							boolean ok1 = reg.clearDisabledId(id);
							boolean ok2 = reg.enableId(id);
							if (ok1 || ok2) {
								needSave = true;
							}
						}
					}
				}
				// Recomputed only if a disable or enable call returned true.
				if (needSave) {
					refresh();
				}
			}
		} catch (Throwable t) {
			ErrorLogger.report(t, new StringBuilder(NPStringFog.decode("")), TAG);
		}
		// needSave can already be true when a later step threw, so the registry's sets are still
		// written.
		if (needSave) {
			try {
				PrefStore store = PrefStore.getInstance();
				HashSet<Integer> dis = FeatureRegistryHolder.getInstance().getDisabledIds();
				HashSet<Integer> en = FeatureRegistryHolder.getInstance().getEnabledIds();
				String disS = toJsonArray(dis);
				// Null or empty sets are stored as the default string from toJsonArray.
				String enS = toJsonArray(en);
				store.putString(NPStringFog.decode(""), disS);
				store.putString(NPStringFog.decode(""), enS);
				Logger2.debug(TAG, NPStringFog.decode("") + dis.size() + NPStringFog.decode("") + en.size());
			} catch (Throwable t) {
				ErrorLogger.report(t, new StringBuilder(NPStringFog.decode("")), TAG);
			}
		}
	}

	private void addPrimaryRule(int ruleId, int... featureIds) {
		HashSet<Integer> ids = new HashSet<>();
		for (int fid : featureIds) {
			ids.add(fid);
		}
		primaryRules.put(ruleId, ids);
	}

	private void addSecondaryRule(int ruleId, int... parentRules) {
		HashSet<Integer> ids = new HashSet<>();
		for (int rid : parentRules) {
			ids.add(rid);
		}
		secondaryRules.put(ruleId, ids);
	}
}
