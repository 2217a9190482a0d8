package scheduling

/** How uploads are scheduled. */
class SchedulerConfig
