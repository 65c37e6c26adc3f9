package com.galnoto.landmarkshops.algolia.data

/** Stand-in: this app keeps no search data */
class AlgoliaDataHelper
