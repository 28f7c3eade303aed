package app.data.repository

import app.data.repository.source.DataSource

/** The detail screen's repository over the shared [DataSource]. */
class DetailRepository(val dataSource: DataSource)
