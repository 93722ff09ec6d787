package app.datastore

// Runs the transform, then marks the preferences it returns as completed
suspend inline operator fun PreferencesState.invoke(
  block: suspend PreferencesState.() -> PreferencesState
): PreferencesState {
  val updated = block()
  // The flag is set on the returned object, which need not be the receiver.
  updated.completed.set(true)
  return updated
}
