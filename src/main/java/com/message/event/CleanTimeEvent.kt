package com.message.event

/** EventBus message: the auto-clean time of day changed (milliseconds since midnight). */
data class CleanTimeEvent(val time: Long)
