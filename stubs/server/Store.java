// 后台接口替身 (server.NiluServer) 的一部分
package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The backend stand-in's data: named tables of rows kept in memory. Each row gets a String "id"
 * from its table's counter when it has none.
 */
public class Store {

	private final Map<String, List<Map<String, Object>>> tables = new HashMap<String, List<Map<String, Object>>>();
	private final Map<String, Integer> ids = new HashMap<String, Integer>();

	public synchronized void clear() {
		tables.clear();
		ids.clear();
	}

	/** The table itself (live). */
	public synchronized List<Map<String, Object>> all(String table) {
		List<Map<String, Object>> rows = tables.get(table);
		if (rows == null) {
			rows = new ArrayList<Map<String, Object>>();
			tables.put(table, rows);
		}
		return rows;
	}

	public synchronized Map<String, Object> insert(String table, Object... kv) {
		Map<String, Object> row = NiluServer.map(kv);
		if (!row.containsKey("id")) {
			int id = ids.containsKey(table) ? ids.get(table) + 1 : 1;
			ids.put(table, id);
			row = new LinkedHashMap<String, Object>(row);
			row.put("id", String.valueOf(id));
		}
		all(table).add(row);
		return row;
	}

	/** Rows whose fields equal the given values (compared as text). */
	public synchronized List<Map<String, Object>> where(String table, Object... kv) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : all(table)) {
			boolean match = true;
			for (int i = 0; i + 1 < kv.length && match; i += 2) {
				match = String.valueOf(kv[i + 1]).equals(String.valueOf(row.get(kv[i])));
			}
			if (match) {
				out.add(row);
			}
		}
		return out;
	}

	public Map<String, Object> first(String table, Object... kv) {
		List<Map<String, Object>> rows = where(table, kv);
		return rows.isEmpty() ? null : rows.get(0);
	}

	public Map<String, Object> find(String table, String id) {
		return first(table, "id", id);
	}

	public int count(String table, Object... kv) {
		return where(table, kv).size();
	}

	/** Deletes the matching rows; returns how many went. */
	public synchronized int delete(String table, Object... kv) {
		List<Map<String, Object>> rows = where(table, kv);
		all(table).removeAll(rows);
		return rows.size();
	}
}
