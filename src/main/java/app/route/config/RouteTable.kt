@file:JvmName("RouteTable")

package app.route.config

import app.data.repository.DetailRepository
import app.data.repository.HomeRepository
import app.data.repository.ListRepository
import app.data.repository.source.DataSource
import com.example.viewmodel.DetailViewModel
import com.example.viewmodel.HomeViewModel
import com.example.viewmodel.ListViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

// View models, each resolving its repository from detailRoute
val homeRoute = module {
    viewModel { HomeViewModel(get()) }
    viewModel { ListViewModel(get()) }
    viewModel { DetailViewModel(get()) }
}

// Shared data source and the repositories built on it
val detailRoute = module {
    // single keeps one DataSource, so all three repositories share the same instance.
    single { DataSource() }
    single { HomeRepository(get()) }
    single { ListRepository(get()) }
    single { DetailRepository(get()) }
}

/**
 * Load both together; homeRoute's get() calls cannot resolve without detailRoute's definitions.
 */
val routes = listOf(
    homeRoute,
    detailRoute
)
