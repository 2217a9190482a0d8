/*
 * Creates boolean, integer, nullable and object state holders, each given the same StateDefaults
 * object, with the nullable holder taking no initial value.
 */
package app.media

import app.values.BooleanState
import app.values.NullableState
import app.values.Counter
import app.values.ObjectState
import app.values.StateDefaults

fun newBooleanState(init: Boolean): BooleanState = BooleanState(init, StateDefaults)

fun newIntState(init: Int): Counter = Counter(init, StateDefaults)

fun newNullState(): NullableState = NullableState(StateDefaults)

fun newObjectState(init: Any?): ObjectState = ObjectState(init, StateDefaults)
