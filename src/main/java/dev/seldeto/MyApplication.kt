/*
 * Activates AppMetrica analytics when the process starts, using a key read from string resources,
 * then turns on automatic activity tracking for the whole application.
 */
package dev.seldeto

import android.app.Application
import com.buwheal.seeds.R
import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.YandexMetricaConfig

class MyApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        val config = YandexMetricaConfig.newConfigBuilder(applicationContext.getString(R.string.app_metrica_key)).build()
        YandexMetrica.activate(applicationContext, config)
        YandexMetrica.enableActivityAutoTracking(this)
    }
}
