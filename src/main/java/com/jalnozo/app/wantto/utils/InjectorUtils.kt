/*
 * Builds the WantHackersViewModel factory by hand. Each call creates a new WantRepository and a
 * new MediaRepository from the given context, and both share NetworkUtil.
 */
package com.jalnozo.app.wantto.utils

import android.content.Context
import com.jalnozo.app.wantto.repository.MediaRepository
import com.jalnozo.app.wantto.repository.WantRepository
import com.jalnozo.app.wantto.viewmodels.WantHackersViewModel

object InjectorUtils {

    /**
     * NetworkUtil is returned as a value of its own type, so it is a Kotlin object, one instance
     * for the whole process.
     */
    private fun provideNetworkUtil() : NetworkUtil {

        return NetworkUtil

    }

    private fun provideWantRepository(context: Context) : WantRepository {

        return WantRepository(provideNetworkUtil(), context)
    }

    private fun provideMeidaRepository(context: Context) : MediaRepository {

        return MediaRepository(provideNetworkUtil(), context)
    }

    fun provideWantHackersViewModel(context: Context) : WantHackersViewModel.Factory {

        return WantHackersViewModel.Factory (provideWantRepository(context), provideMeidaRepository(context))
    }
}
