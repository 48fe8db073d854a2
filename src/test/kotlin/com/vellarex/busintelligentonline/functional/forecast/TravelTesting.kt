package com.vellarex.busintelligentonline.functional.forecast

import android.view.View
import android.widget.LinearLayout
import androidx.core.view.children
import com.vellarex.busintelligentonline.functional.forecast.home.HomeFragment
import com.vellarex.busintelligentonline.functional.forecast.near.ItemStationView
import com.vellarex.busintelligentonline.functional.forecast.near.NearbyStationFragment
import com.vellarex.datong.intelligence.travel.R
import com.vellarex.datong.intelligence.travel.modular.MainActivity
import com.vellarex.testing.settleUntil
import org.robolectric.Robolectric

/** The travel tab as the app starts it (MainActivity's first page), once its nearby stations are listed. */
fun openTravelTab(): MainActivity {
    val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    settleUntil { main.nearby()?.view != null && main.rows().any { it is ItemStationView } }
    return main
}

fun MainActivity.home(): HomeFragment = supportFragmentManager.fragments.first { it is HomeFragment } as HomeFragment

fun MainActivity.nearby(): NearbyStationFragment? =
    home().childFragmentManager.fragments.firstOrNull { it is NearbyStationFragment } as NearbyStationFragment?

/** The rows of the nearby list: ItemStationView, ItemLineView, or the error view. */
fun MainActivity.rows(): List<View> = nearby()!!.requireView().findViewById<LinearLayout>(R.id.scrollView).children.toList()
