package app.datastore

import java.util.Collections

// Hands a mutable copy of these preferences to the block and returns the copy
suspend inline fun PreferencesState.CopyPreferences(
  block: suspend PreferencesState.() -> Unit
): PreferencesState {
  // The copy starts uncompleted, and edits to its new map never reach the receiver's map.
  val pref = PreferencesState(Collections.unmodifiableMap(preferencesMap).toMutableMap(), false)
  pref.block()
  return pref
}
