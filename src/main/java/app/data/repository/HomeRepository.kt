package app.data.repository

import app.data.repository.source.DataSource

/** The home screen's repository over the shared [DataSource]. */
class HomeRepository(val dataSource: DataSource)
