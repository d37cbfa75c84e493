/*
 * Stand-in for Firebase Realtime Database: an in-memory tree in this process, with no network.
 * It holds only what the program's own calls (or a test's) put there.
 */
package com.google.firebase.database;

public class FirebaseDatabase {
	private static FirebaseDatabase instance;
	private final DatabaseReference root = new DatabaseReference();

	public static synchronized FirebaseDatabase getInstance() {
		if (instance == null) {
			instance = new FirebaseDatabase();
		}
		return instance;
	}

	public DatabaseReference getReference() {
		return root;
	}
}
