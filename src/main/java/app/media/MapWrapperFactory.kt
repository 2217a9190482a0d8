/*
 * Wraps a map in a TaskInvoker, always passing 5 as the second argument.
 */
package app.media

import app.camera.factory.TaskInvoker

fun Map<out Any?, Any?>.wrapMap(): TaskInvoker = TaskInvoker(this, 5)
