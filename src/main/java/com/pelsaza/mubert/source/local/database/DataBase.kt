/*
 * Defines a Room database over LocalDataHolder and keeps one shared instance, which callers must
 * create through initialize before reading it.
 */
package com.pelsaza.mubert.source.local.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = [LocalDataHolder::class], version = 1, exportSchema = false)
abstract class DataBase : RoomDatabase() {

    companion object {
        var instance: DataBase? = null
            private set

        fun initialize(context: Context) {
            // Later calls keep the first database and ignore their context.
            if (instance == null) {
                instance = Room
                    .databaseBuilder(context, DataBase::class.java, "_db")
                    .build()
            }
        }
    }
}
