package source

/** Where a flow's data comes from. */
class DataSource
