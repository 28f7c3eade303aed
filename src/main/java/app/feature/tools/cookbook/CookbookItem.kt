package app.feature.tools.cookbook

/**
 * One cookbook entry (a row of the cookbook table).
 */
data class CookbookItem(val id: Long, val name: String, val content: String)
