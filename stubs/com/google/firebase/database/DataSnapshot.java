/* Stand-in for Firebase's DataSnapshot: a copy of one node of the in-memory tree. */
package com.google.firebase.database;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
	private final String key;
	private final Object value;
	private final List<DataSnapshot> children;

	DataSnapshot(String key, Object value, List<DataSnapshot> children) {
		this.key = key;
		this.value = value;
		this.children = children;
	}

	public Iterable<DataSnapshot> getChildren() {
		return children;
	}

	public DataSnapshot child(String name) {
		for (DataSnapshot snapshot : children) {
			if (snapshot.key.equals(name)) {
				return snapshot;
			}
		}
		return new DataSnapshot(name, null, new java.util.ArrayList<DataSnapshot>());
	}

	/** The leaf value, a Map of the children, or null for an empty node. */
	public Object getValue() {
		if (children.isEmpty()) {
			return value;
		}
		// Always a Map here; Firebase returns a List for array-like integer keys.
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (DataSnapshot snapshot : children) {
			map.put(snapshot.key, snapshot.getValue());
		}
		return map;
	}
}
