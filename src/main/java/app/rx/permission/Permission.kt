package app.rx.permission

/**
 * The answer to a permission request: [granted] is true when every permission asked for in [name] was granted.
 */
data class Permission(val name: String, val granted: Boolean)
