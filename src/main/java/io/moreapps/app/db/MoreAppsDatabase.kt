/*
 * Room database declaring a single DAO accessor, which returns UpdateSource.
 */
package io.moreapps.app.db

import androidx.room.RoomDatabase
import app.data.update.UpdateSource

abstract class MoreAppsDatabase : RoomDatabase() {

    abstract fun updateDao() : UpdateSource
}
