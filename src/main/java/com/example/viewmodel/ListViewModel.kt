package com.example.viewmodel

import androidx.lifecycle.ViewModel
import app.data.repository.ListRepository

/** The list screen's view model over its [ListRepository]. */
class ListViewModel(val repository: ListRepository) : ViewModel()
