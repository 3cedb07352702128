package com.privetia.app.viewmodel

import com.privetia.app.model.MovieListBean
import com.privetia.app.model.MovieMap

class HomeViewModelGetMovieQueryListClosure3(private val type: Int, private val model: HomeViewModel) :
    (MovieListBean) -> Unit {
    override fun invoke(result: MovieListBean) {
        model.movieListData.value = MovieMap(type, result.list)
    }
}
