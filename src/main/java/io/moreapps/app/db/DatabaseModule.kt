/*
 * Supplies one Room database, stored under the name moreapps, built so that queries may run on the
 * main thread.
 */
package io.moreapps.app.db

import android.content.Context
import androidx.room.Room
import io.moreapps.app.di.Provides
import javax.inject.Singleton

object DatabaseModule {

    @Provides
    @Singleton
    fun database(
        context: Context
    ) : MoreAppsDatabase = Room.databaseBuilder(
            context, MoreAppsDatabase::class.java, "moreapps")
        .allowMainThreadQueries()
        .build()
}
