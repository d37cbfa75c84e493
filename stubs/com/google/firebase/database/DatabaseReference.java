/* Stand-in for Firebase's DatabaseReference: one node of the in-memory tree. */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DatabaseReference {
	private final String key;
	private final DatabaseReference parent;
	private final Map<String, DatabaseReference> children = new LinkedHashMap<String, DatabaseReference>();
	private final List<ValueEventListener> listeners = new ArrayList<ValueEventListener>();
	private Object value;

	DatabaseReference() {
		this(null, null);
	}

	private DatabaseReference(String key, DatabaseReference parent) {
		this.key = key;
		this.parent = parent;
	}

	public synchronized DatabaseReference child(String path) {
		DatabaseReference node = this;
		for (String name : path.split("/")) {
			DatabaseReference next = node.children.get(name);
			if (next == null) {
				next = new DatabaseReference(name, node);
				node.children.put(name, next);
			}
			node = next;
		}
		return node;
	}

	/** Stores a leaf value, or a Map as child nodes, then tells the listeners on the way up. */
	public void setValue(Object newValue) {
		store(newValue);
		// Only this node and its ancestors are told, synchronously on the calling thread; Firebase
		// also notifies listeners on changed descendants and delivers on the main thread.
		for (DatabaseReference node = this; node != null; node = node.parent) {
			node.notifyListeners();
		}
	}

	private synchronized void store(Object newValue) {
		children.clear();
		value = null;
		if (newValue instanceof Map) {
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) newValue).entrySet()) {
				child(String.valueOf(entry.getKey())).store(entry.getValue());
			}
		} else {
			value = newValue;
		}
	}

	public ValueEventListener addValueEventListener(ValueEventListener listener) {
		synchronized (this) {
			listeners.add(listener);
		}
		// Fires at once on the calling thread, where Firebase delivers the first snapshot
		// asynchronously.
		listener.onDataChange(snapshot());
		return listener;
	}

	private void notifyListeners() {
		List<ValueEventListener> current;
		synchronized (this) {
			current = new ArrayList<ValueEventListener>(listeners);
		}
		for (ValueEventListener listener : current) {
			listener.onDataChange(snapshot());
		}
	}

	synchronized DataSnapshot snapshot() {
		List<DataSnapshot> snapshots = new ArrayList<DataSnapshot>();
		for (DatabaseReference node : children.values()) {
			snapshots.add(node.snapshot());
		}
		return new DataSnapshot(key, value, snapshots);
	}
}
