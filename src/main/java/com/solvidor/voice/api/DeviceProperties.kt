package com.solvidor.voice.api

import android.content.Context
import java.util.UUID

/**
 * Device properties stored in SharedPreferences.
 *
 */
class DeviceProperties {
    companion object {
        private const val SOLVIDOR_CLIENT_DEVICE_ID = "SOLVIDOR_CLIENT_DEVICE_ID"

        /**
         * Function to access the unique deviceId stored in SharedPreferences.
         * If no deviceId exists we generate a new UUID and store this into SharedPreferences, or else just return the accessed deviceId.
         *
         * @param context
         * @return String representing the deviceId.
         */
        fun deviceId(context: Context): String {
            val sharedPref = context.getSharedPreferences(
                SOLVIDOR_CLIENT_DEVICE_ID, Context.MODE_PRIVATE
            )

            // A stored id is returned as is, so it stays the same across calls and restarts until
            // removeDeviceId clears it.
            return if (sharedPref.getString(SOLVIDOR_CLIENT_DEVICE_ID, null) != null) {
                sharedPref.getString(SOLVIDOR_CLIENT_DEVICE_ID, null)!!
            } else {
                val uuid = UUID.randomUUID().toString()
                with(sharedPref.edit()) {
                    putString(SOLVIDOR_CLIENT_DEVICE_ID, uuid)
                    // apply() updates the in-memory preferences at once and writes to disk in the
                    // background, so later reads in this process already see this id.
                    apply()
                }
                uuid
            }
        }

        /**
         * Once the key is removed, the next deviceId call stores and returns a new random UUID.
         */
        fun removeDeviceId(context: Context) {
            val sharedPref = context.getSharedPreferences(
                SOLVIDOR_CLIENT_DEVICE_ID, Context.MODE_PRIVATE
            )

            with(sharedPref.edit()) {
                remove(SOLVIDOR_CLIENT_DEVICE_ID)
                apply()
            }
        }
    }
}
