/*
 * Builds QueryRequest objects from a primary string and an optional secondary one, so the list
 * holds one or two entries in that order.
 */
package app.media

import app.dispatch2.Config
import app.dispatch2.Node
import app.dispatch2.Tag
import app.query.QueryRequest

fun newRequest(
    primary: String,
    secondary: String?,
    filters: Config,
): QueryRequest {
    val list = mutableListOf(primary)
    secondary?.let { list.add(it) }
    return QueryRequest(list, filters)
}

fun newRequestFromPair(
    preferred: Tag,
    fallback: Tag?,
): QueryRequest {
    val secondary = fallback?.label?.text()
    // The cast throws ClassCastException if the preferred tag's node is not a Node.
    val settings = (preferred.node as Node).settings
    val primary = preferred.label.text()
    return newRequest(primary, secondary, settings)
}
