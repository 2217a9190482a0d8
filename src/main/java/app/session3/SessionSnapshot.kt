/*
 * Groups a session's collections, optional config and record, attribute map and two report
 * callbacks into one value.
 */
package app.session3

import app.config.SessionConfig
import app.model.Record

/**
 * Only config, options and fallback may be null; the star-projected collections here allow reading
 * but not adding elements.
 */
internal data class SessionSnapshot(
    val keys: LinkedHashSet<*>,
    val items: ArrayList<*>,
    val labels: ArrayList<*>,
    val groups: ArrayList<*>,
    val entries: ArrayList<*>,
    val config: SessionConfig?,
    val options: Record?,
    val attributes: HashMap<*, *>,
    val primary: IReportCallback,
    val fallback: IReportCallback?
)
