package app.data.repository.source

/** The data source the repositories share (one instance, a Koin single in RouteTable). */
class DataSource
