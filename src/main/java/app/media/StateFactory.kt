package app.media

import app.values.BooleanState
import app.values.Clock
import app.values.Counter
import app.values.ObjectState
import app.values.StateDefaults

fun newBooleanState(init: Boolean): BooleanState = BooleanState(init, StateDefaults)

fun newIntState(init: Int): Counter = Counter(init, StateDefaults)

fun newNullState(): Clock = Clock(StateDefaults)

fun newObjectState(init: Any?): ObjectState = ObjectState(init, StateDefaults)
