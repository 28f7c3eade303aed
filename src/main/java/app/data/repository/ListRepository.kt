package app.data.repository

import app.data.repository.source.DataSource

/** The list screen's repository over the shared [DataSource]. */
class ListRepository(val dataSource: DataSource)
