// Stand-in for MoEngage's background job (see README): a named piece of work for the task handler.
package com.moengage.core.internal.executor

class Job(val tag: String, val isSync: Boolean, val block: () -> Unit)
