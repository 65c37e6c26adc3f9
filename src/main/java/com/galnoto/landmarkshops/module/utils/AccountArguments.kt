/*
 * Wraps an optional bundle of arguments for the account presenter.
 */
package com.galnoto.landmarkshops.module.utils

import android.os.Bundle

class AccountArguments(val bundle: Bundle?)
