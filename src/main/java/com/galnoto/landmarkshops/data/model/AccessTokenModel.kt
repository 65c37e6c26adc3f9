/*
 * Holds a token and its expiry, both kept as strings.
 */
package com.galnoto.landmarkshops.data.model

class AccessTokenModel(val access_token: String, val expires_in: String)
