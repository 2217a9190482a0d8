package app.query

import app.dispatch2.Config

/** A query for [names], in order of preference, under [filters]. */
class QueryRequest(val names: List<String>, val filters: Config)
