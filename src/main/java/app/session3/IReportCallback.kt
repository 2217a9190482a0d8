package app.session3

/** Type only: SessionSnapshot holds its primary and fallback ones; no member of it is called in the tree. */
interface IReportCallback
