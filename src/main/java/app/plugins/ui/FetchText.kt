package app.plugins.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Fetches url on the IO dispatcher and returns its lines joined with nothing between them. */
@Suppress("UNCHECKED_CAST")
suspend fun fetchText(url: String): String =
    withContext(Dispatchers.IO, FetchTextLambda(url, null) as suspend CoroutineScope.() -> String)
