package com.privetia.app.ui.home

/**
 * Keys for the movie list query parameters.
 */
const val PARAM_CLASS = "class"
const val PARAM_AREA = "area"
const val PARAM_SORT = "sort"
const val PARAM_PAGE = "page"
const val PARAM_YEAR = "year"
const val PARAM_PAGESIZE = "pagesize"
const val PARAM_INDEX = "index"
