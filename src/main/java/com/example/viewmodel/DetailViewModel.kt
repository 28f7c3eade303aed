package com.example.viewmodel

import androidx.lifecycle.ViewModel
import app.data.repository.DetailRepository

/** The detail screen's view model over its [DetailRepository]. */
class DetailViewModel(val repository: DetailRepository) : ViewModel()
