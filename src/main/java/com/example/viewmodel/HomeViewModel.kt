package com.example.viewmodel

import androidx.lifecycle.ViewModel
import app.data.repository.HomeRepository

/** The home screen's view model over its [HomeRepository]. */
class HomeViewModel(val repository: HomeRepository) : ViewModel()
