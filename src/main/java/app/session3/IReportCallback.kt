package app.session3

/** Type only: SessionSnapshot holds its primary and fallback ones. */
interface IReportCallback
